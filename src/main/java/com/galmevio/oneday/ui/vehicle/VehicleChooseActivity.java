/*
 * Shows a bottom-docked, full-width picker that is opened for a result and reports back which row
 * was tapped. The caller passes the vehicle list as JSON under the "vehicle" extra with request
 * code 110. onCreate builds the window, then the data, then the list view. A tap returns RESULT_OK
 * with the row index under "position" and closes the screen.
 */
package com.galmevio.oneday.ui.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity;
import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class VehicleChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private VehicleChooseAdapter adapter;
    List<VehicleModel> vehicles = new ArrayList<>();

    /**
     * The list is serialised to JSON, so the receiver rebuilds it with JsonUtils.parseArray. The
     * caller's onActivityResult must match request code 110.
     */
    public static void startActivityForResult(Activity activity, List<VehicleModel> vehicle) {
        Intent intent = new Intent(activity, VehicleChooseActivity.class);
        String vehicles = JsonUtils.toJsonString(vehicle);
        intent.putExtra("vehicle", vehicles);
        activity.startActivityForResult(intent, 110);
    }

    private void initWindow() {
        // Bottom gravity plus a width equal to the screen width makes the window span the full
        // width along the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = ScreenUtils.getScreenWidth(this);
    }

    private void initData() {
        adapter = new VehicleChooseAdapter(this, this);

        String vehicle = getIntent().getStringExtra("vehicle");
        // With a missing or empty extra, vehicles stays the empty list from its initialiser rather
        // than null.
        if (!TextUtils.isEmpty(vehicle)) {
            vehicles = JsonUtils.parseArray(vehicle, VehicleModel.class);
        }
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.vehicle_choose_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; Android throws if the feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vehicle_choose);
        initWindow();
        // initData must come before initView, because initView hands the adapter created here to
        // the ListView. Swapping them would install a null adapter.
        initData();
        initView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The incoming intent is reused, so the result carries the original "vehicle" JSON
        // alongside the chosen row index.
        Intent intent = getIntent();
        intent.putExtra("position", position);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // regReceiver here and unregReceiver in onPause are paired, so each resume is matched by
        // one release on pause.
        JPushInterface.onResume(this);
        regReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        unregReceiver();
    }
}
