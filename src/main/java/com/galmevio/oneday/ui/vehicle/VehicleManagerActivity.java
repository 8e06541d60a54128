/*
 * Lists the current user's vehicles and lets the user add one or open one. onCreate creates the
 * API client, adapter and observer, binds the list, then requests the vehicles; onNetContent shows
 * the list reply through the adapter or as an empty-state hint. An observer registered on the
 * shared MainObservable reloads the list when a vehicle is added or refreshed elsewhere, and
 * onDestroy removes it. Tapping a row opens the detail screen for status 1 or the update screen
 * otherwise, and records that vehicle as last used.
 */
package com.galmevio.oneday.ui.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.core.api.VehicleApi;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.core.dispatch.ModelObserver;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.vehicle.adapter.VehicleListAdapter;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class VehicleManagerActivity extends TitleActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, NetContentCallback {

    private VehicleListAdapter adapter;
    private View addLayout;
    private ListView listView;

    private VehicleApi presenter;
    private UserModel user;
    private ModelObserver updateObserver;

    private List<VehicleModel> vehicles = new ArrayList<VehicleModel>();
    
    void onVehicleUpdated(MainObserverModel newModel) {
        // Only add and refresh events trigger a reload; any other type published on the shared
        // observable is ignored.
        if (newModel.type == MainObserverModel.VEHICLE_ADD_TYPE || newModel.type == MainObserverModel.VEHICLE_REFRESH) {
            progressView.show();
            loadVehicles();
        }
    }
    
    private void showVehicles(Object result) {
        this.vehicles = JsonUtils.parseArray(result, VehicleModel.class);
        // On an empty result the adapter is not given the new list, and a hint with an add button
        // replaces the list instead.
        if (AppUtils.listIsEmpty(this.vehicles)) {
            setEmptyHintViewWithClickBtn(R.string.goto_add_vehicle, R.string.new_add_vehicle, 0,
                    new VehicleManagerAddClickListener(this));
        } else {
            this.adapter.setData(this.vehicles);
            progressView.hide();
        }
    }

    private void initViews() {
        presenter = new VehicleApi(this);
        adapter = new VehicleListAdapter(this, vehicles);
        user = UserInfoManager.getInstance().getUserInfo();
        updateObserver = new VehicleManagerObserver(this);
        // Registered here and removed in onDestroy, so that the singleton observable stops holding
        // and calling this activity once it is destroyed.
        MainObservable.getInstance().addObserver(updateObserver);
    }
    
    private void findViews() {
        titleView.setText(getString(R.string.vehicle_manager));
        listView = (ListView) findViewById(R.id.vehicle_listview);
        listView.setAdapter(adapter);
        addLayout = findViewById(R.id.vehicle_add_layout);
        addLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        leftImage.setOnClickListener(this);
    }
    
    private void loadVehicles() {
        if (user != null) {
            // Two requests go out, but onNetContent acts only on the list reply, matched by its
            // URL. A reply to the add check affects this screen only if it fails, because any -1
            // status hides the progress view.
            presenter.checkUserCanAddVehicle(user.getAccessToken(), user.getUserId());
            presenter.getVehicleList(user.getAccessToken(), user.getUserId(), 0, -1, -1);
        }
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, VehicleManagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
    
    @Override
    public int initContentView() {
        return R.layout.activity_vehicle_manager;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vehicle_add_layout:
                VehicleAddActivity.startActivity(this, 1);
                break;
            case R.id.top_left_view:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        findViews();
        loadVehicles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainObservable.getInstance().deleteObserver(updateObserver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VehicleModel vehicle = adapter.getItem(position);
        // Status 1 opens the read-only detail screen, while any other status, such as -1, opens
        // the editable update screen.
        if (vehicle.getStatus() == 1) {
            VehicleDetailActivity.startActivity(this, vehicle.getVehicleId(), vehicle.getStatus());
        } else {
            VehicleUpdateActivity.startActivity(this, vehicle.getVehicleId());
        }
        // The vehicle is recorded as last used after either launch, whichever screen was opened.
        PreferenceStore.setLastUseVehicle(vehicle.getVehicleId());
    }

    @Override
    public void onNetContent(NetReturnModel response) {
        // A failure of either request hides the progress view and stops here.
        if (response.status == -1) {
            progressView.hide();
            return;
        }
        // Replies are told apart by their URL; successful replies to any other endpoint are
        // ignored.
        if ("https://api.app.example/v1/vehicles/list".equals(response.url)) {
            showVehicles(response.result);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The activity is added to ActivityStack while paused and removed again on resume, so the
        // stack holds it only while another screen covers it.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.getInstance().removeActivity(this);
    }
}
