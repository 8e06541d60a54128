/*
 * Hosts either the create-quote fragment or the quote-record fragment in one container, chosen by
 * an integer index: 10 for create, 11 for record. The index arrives in the launch intent, can be
 * changed through changeFragment, and is kept both in currentIndex and in the intent extra. An
 * observer registered on MainObservable in onCreate and removed in onDestroy lets a type-16 event
 * move the screen from create to record. Activity results are forwarded to the fragment that
 * matches the request code.
 */
package com.galmevio.oneday.ui.quote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.base.DestroyTrackingActivity;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.core.dispatch.ModelObserver;
import com.galmevio.oneday.ui.quote.fragment.QuoteCreateFragment;
import com.galmevio.oneday.ui.quote.fragment.QuoteRecordFragment;
import com.galmevio.oneday.widget.ProgressView;

/**
 * 报价创建与报价记录页面
 */
@Deprecated
public class QuoteActivity extends DestroyTrackingActivity implements View.OnClickListener {
    private QuoteCreateFragment createFragment;
    private QuoteRecordFragment recordFragment;

    private ModelObserver observer;

    private TextView titleView;
    private ProgressView progressView;

    /**
     * Index last passed to showFragment. handleObserverModel reads it so that it acts only while
     * the create fragment is up.
     */
    private int currentIndex;

    /**
     * Only type 16 while on index 10 triggers a switch. For example, the same event on index 11
     * does nothing.
     */
    void handleObserverModel(MainObserverModel model) {
        if (16 == model.type) {
            if (currentIndex == 10) {
                changeFragment(11);
            }
        }
    }

    private void initObserver() {
        observer = new QuoteActivityObserver(this);
        // 添加观察者,在onDestroy中移除
        MainObservable.getInstance().addObserver(observer);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.top_center_view);
        findViewById(R.id.top_left_view).setOnClickListener(this);
        // Default title until showFragment sets one. An index other than 10 or 11 leaves it as is.
        titleView.setText(getString(R.string.quote_record));
        progressView = (ProgressView) findViewById(R.id.progress_view);
        progressView.hide();
    }

    private void loadInitialFragment() {
        showFragment(getIntent().getIntExtra("index", 0));
    }

    private void createCreateFragment() {
        createFragment = new QuoteCreateFragment();
    }

    private void createRecordFragment() {
        recordFragment = new QuoteRecordFragment();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a context that is not an Activity.
     */
    public static void startActivity(Context context, String vehicleId, int index, int recordStatus) {
        Intent intent = new Intent(context, QuoteActivity.class);
        intent.putExtra("vehicleId", vehicleId);
        intent.putExtra("index", index);
        intent.putExtra("recordStatus", recordStatus);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Writes the index back into the launching intent before showing the fragment, so later
     * getIntent reads match the screen shown.
     */
    public void changeFragment(int index) {
        Intent intent = getIntent();
        intent.putExtra("index", index);
        setIntent(intent);

        showFragment(index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request code 10 belongs to the create fragment, and any other code goes to the
            // record fragment. Results other than RESULT_OK are dropped.
            if (10 == requestCode) {
                createFragment.onActivityResult(requestCode, resultCode, data);
            } else {
                recordFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_left_view:
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);
        initObserver();
        initViews();
        loadInitialFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with initObserver, so MainObservable stops delivering events to a destroyed
        // activity.
        MainObservable.getInstance().deleteObserver(observer);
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
        ActivityStack.getInstance().removeActivity(this);
    }

    public void showFragment(int index) {
        currentIndex = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each switch builds a new fragment and replaces the container contents, so a fragment's
        // state does not survive a switch.
        if (index == 10) {
            createCreateFragment();
            transaction.replace(R.id.fragment_quote, createFragment);
            titleView.setText(getString(R.string.create_quote));
        } else if (index == 11) {
            createRecordFragment();
            transaction.replace(R.id.fragment_quote, recordFragment);
            titleView.setText(getString(R.string.quote_record));
        }
        // Allows the commit even after the activity's state has been saved, as when an observer
        // event arrives while it is in the background. The replaced state may then be lost.
        transaction.commitAllowingStateLoss();
    }
}
