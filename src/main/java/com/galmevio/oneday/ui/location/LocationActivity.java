/*
 * City picker screen that shows a fixed list of cities, tries to fill in the current city from the
 * device's last known location, and saves the chosen region when the user backs out. onCreate
 * builds the adapter and handler, wires the views, then posts message 1. The handler runs
 * loadCityList, which fills the list and posts message 2 after 200 ms to run locateCurrentCity.
 * Tapping a row rebuilds the shared RegionHelper2 model from that row and shows its name.
 * onBackPressed saves that model as JSON under the "location_city" preference.
 */
package com.galmevio.oneday.ui.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.RegionModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.callback2.RecyclerClickListener;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.ui.policy.adapter.PolicyLayoutType;
import com.galmevio.oneday.ui.policy.adapter.SpacingItemDecoration;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PermissionUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.RegionHelper2;
import com.galmevio.oneday.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends TitleActivity
        implements View.OnClickListener, NetContentCallback, RecyclerClickListener {

    /**
     * Shows the located city, the chosen city or a location error text, whichever was set last.
     */
    TextView cityView;
    private RecyclerView cityRecyclerView;
    private CityAdapter cityAdapter;
    private LocationHandler locationHandler;

    /**
     * Must run before initViews, which attaches cityAdapter to the list, and before onCreate
     * posts to locationHandler.
     */
    private void initData() {
        cityAdapter = new CityAdapter(this);
        // Row taps come back to onRecyclerClick with the tapped position.
        cityAdapter.setOnRecyclerClickListener(this);
        locationHandler = new LocationHandler(this);
    }

    private void initViews() {
        // titleView, leftImage and progressView are inherited from TitleActivity.
        titleView.setText(R.string.city_list);
        leftImage.setOnClickListener(this);
        findViewById(R.id.location_refresh_view).setOnClickListener(this);
        cityView = (TextView) findViewById(R.id.location_cur_city_view);

        cityRecyclerView = (RecyclerView) findViewById(R.id.city_recycler_view);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityRecyclerView.addItemDecoration(new SpacingItemDecoration(this, PolicyLayoutType.List, 1));
        cityRecyclerView.setAdapter(cityAdapter);
    }

    final void locateCurrentCity() {
        // On API 23 and above, missing location permission stops here and shows the dialog instead
        // of querying a location.
        if (PermissionUtils.isAbove23() && !PermissionUtils.checkPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showGpsDialog();
        } else {
            // 获取location manager
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            // 为获取地理位置信息时设置查询条件
            String bestProvider = locationManager.getBestProvider(AppUtils.getCriteria(), true);
            // The true flag asks only for enabled providers, so null means none is on and the
            // first error text is shown.
            if (bestProvider == null) {
                //No provider available
                cityView.setText(R.string.location_error_1);
                return;
            }
            // 获取位置信息
            @SuppressLint("MissingPermission") @SuppressWarnings({"MissingPermission"})
            Location location = locationManager.getLastKnownLocation(bestProvider);
            // With no cached fix the text stays as it was; no new location request is made here.
            if (location == null) {
                return;
            }

            // 初始化获取地址信息的Geocoder
            Geocoder geocoder = new Geocoder(this);
            List<Address> addresses = null;
            try {
                // Asks for at most one address; a network or service failure throws IOException
                // and shows the second error text.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
                cityView.setText(R.string.location_error_2);
            }
            // An empty result leaves the text unchanged; otherwise the city is the first address's
            // locality.
            if (addresses != null && addresses.size() > 0) {
                String city = addresses.get(0).getLocality();
                cityView.setText(city);
            }
        }
    }

    final void loadCityList() {
        // Builds seven entries from fixed names, all with the same default region id, so the rows
        // differ only by name.
        List<RegionModel> data = new ArrayList<>();
        String[] cityNames = {"深圳市", "北京市", "上海市", "广州市", "南京市", "重庆市", "杭州市"};
        for (int i = 0; i < cityNames.length; i++) {
            RegionModel regionModel = new RegionModel();
            regionModel.setRegionId(Constants.DEFAULT_REGION_ID);
            regionModel.setRegionName(cityNames[i]);
            data.add(regionModel);
        }
        cityAdapter.setData(data);
        // The progress view hides after 100 ms, and location runs 200 ms after the list is set,
        // through the handler.
        progressView.hideDelayed(100);
        locationHandler.sendEmptyMessageDelayed(2, 200);
    }

    private void showGpsDialog() {
        DoubleButtonDialog.newInstance(false, null, getString(R.string.location_service_is_close),
                getString(R.string.cancel), getString(R.string.action_settings),
                new OpenGpsClickListener(this)).show(getSupportFragmentManager(), "open_gps");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LocationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_location;
    }

    @Override
    public void onBackPressed() {
        // super runs first, then the region is saved; it stores whatever RegionHelper2 holds,
        // whether or not a row was tapped on this screen.
        super.onBackPressed();
        String locationCity = JsonUtils.toJsonString(RegionHelper2.getInstance().getRegionModel());
        PreferenceStore.setStringFixedExtra("location_city", locationCity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_view:
                this.onBackPressed();
                break;
            case R.id.location_refresh_view:
                // The refresh button only shows a toast; it does not locate again.
                ToastUtils.showWarnShort(this, "刷新");
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        // Message 1 makes the handler call loadCityList, which in turn schedules the location
        // lookup.
        locationHandler.sendEmptyMessage(1);
    }

    @Override
    public void onNetContent(NetReturnModel result) {
        if (result.status == -1) {
        }
    }

    @Override
    public void onRecyclerClick(int position) {
        // Guards against an empty or null list and against negative positions before reading the
        // row.
        if (AppUtils.listIsEmpty(cityAdapter.getData()) || position < 0 ||
                position > cityAdapter.getData().size()) {
            return;
        }
        RegionModel model = cityAdapter.getData().get(position);
        // Replaces the shared region model with the tapped row, then reads the name back from it
        // for display.
        RegionHelper2.getInstance().rebuildRegionModel(model);
        cityView.setText(RegionHelper2.getInstance().getRegionName());
    }
}
