/*
 * Shows a bottom-anchored, full-width wheel picker over the amount strings passed in the launching
 * intent, and returns the chosen index. A caller uses startActivityForResult, which packs the
 * strings, the starting wheel index and two pass-through values. onCreate reads them in initData
 * before initViews binds the adapter, so that order matters. The finish button sends the launching
 * intent back with "currentItem" added, so "position" and "modelType" return to the caller
 * unchanged.
 */
package com.galmevio.oneday.ui.quote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity;
import com.galmevio.oneday.util.ScreenUtils;
import com.galmevio.oneday.widget.wheelview.WheelView;

/**
 * 选择保额界面
 */
@Deprecated
public class KindChooseAmountActivity extends BaseActivity implements View.OnClickListener {
    private KindChooseAmountAdapter adapter;
    private TextView finishView;
    private WheelView wheelView;

    private String[] sources;
    private int itemPosition;

    /**
     * Must run after setContentView. It sets the width attribute to the full screen width and pins
     * the window to the bottom edge.
     */
    private void initWindow() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = ScreenUtils.getScreenWidth(this);
    }

    private void initData() {
        sources = getIntent().getStringArrayExtra("source");
        itemPosition = getIntent().getIntExtra("itemPosition", 0);
        adapter = new KindChooseAmountAdapter(this, this, sources, 0);
        adapter.setItemResource(R.layout.date_year);
        adapter.setItemTextResource(R.id.tv_year);
    }

    private void initViews() {
        finishView = (TextView) findViewById(R.id.kind_choose_amount_finish_tv);
        finishView.setOnClickListener(this);
        wheelView = (WheelView) findViewById(R.id.kind_choose_amount_view);
        wheelView.setViewAdapter(adapter);
        wheelView.setDrawShadows(true);
        wheelView.setCurrentItem(itemPosition);
    }

    /**
     * position and modelType are not read here. They ride in the intent only so onClick can hand
     * them back with the result.
     */
    public static void startActivityForResult(Activity act, String[] sources, int itemPosition, int position, int modelType, int requestCode) {
        Intent intent = new Intent(act, KindChooseAmountActivity.class);
        intent.putExtra("source", sources);
        intent.putExtra("itemPosition", itemPosition);
        intent.putExtra("position", position);
        intent.putExtra("modelType", modelType);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.kind_choose_amount_finish_tv:
            // Reuses the launching intent as the result, so the caller gets its own extras back
            // alongside the selection.
            Intent intent = getIntent();
            intent.putExtra("currentItem", wheelView.getCurrentItem());
            setResult(Activity.RESULT_OK, intent);
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window are ignored, so a RESULT_OK reply comes only from the finish
        // button.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_kind_choose_amount);
        initWindow();
        initData();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        unregReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        regReceiver();
    }

}
