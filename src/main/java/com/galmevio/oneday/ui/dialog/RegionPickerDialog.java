/*
 * Three linked wheels for choosing a province, city and district, shown at the bottom of the
 * screen. Lifecycle order matters: onAttach stores the context, onViewCreated builds the API, user
 * and adapters and binds the wheels, and onActivityCreated adds prompt items and starts
 * CheckRegionDigestTask. Data then comes from the database through the load tasks or from the
 * server through onNetContent, which fills the shared lists, caches the JSON and posts messages to
 * RegionHandler to refresh the adapters. Starting to scroll a wheel resets the wheels below it to
 * their prompts, and stopping loads the next level.
 */
package com.galmevio.oneday.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.RegionModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.util.task.TaskExecutor;
import com.galmevio.oneday.core.api.AddressApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.db.helper.CityHelper;
import com.galmevio.oneday.core.db.helper.ProvinceHelper;
import com.galmevio.oneday.core.db.helper.RegionHelper;
import com.galmevio.oneday.core.db.model.CityInfo;
import com.galmevio.oneday.core.db.model.ProvinceInfo;
import com.galmevio.oneday.core.db.model.RegionInfo;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.address.adapter.WheelItemAdapter;
import com.galmevio.oneday.ui.dialog.callback.ResultCallback;
import com.galmevio.oneday.util.DigestManager;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.RegionHelper2;
import com.galmevio.oneday.widget.wheelview.WheelScrollListener;
import com.galmevio.oneday.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class RegionPickerDialog extends DialogFragment implements View.OnClickListener, NetContentCallback, WheelScrollListener {

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;

    /**
     * Shared with the tasks and RegionHandler; the load tasks may replace these list objects,
     * which is why RegionHandler passes them to the adapters again. After loading, index 0 of
     * cities and districts is the prompt, while provinces holds only real entries.
     */
    List<RegionModel> provinces;
    List<RegionModel> cities;
    List<RegionModel> districts;

    WheelItemAdapter<RegionModel> provinceAdapter;
    WheelItemAdapter<RegionModel> cityAdapter;
    WheelItemAdapter<RegionModel> districtAdapter;

    private ResultCallback resultListener;

    private RegionModel provincePlaceholder;
    RegionModel cityPlaceholder;
    RegionModel districtPlaceholder;

    Handler handler;
    Context context;
    AddressApi regionApi;

    UserModel user;

    /**
     * These values must match the literal message codes used by RegionHandler and the load and
     * clear tasks.
     */
    private final int msgProvinceLoaded = 10;
    private final int msgCityLoaded = 11;
    private final int msgDistrictLoaded = 12;
    private final int msgReloadProvince = 13;

    public RegionPickerDialog() {
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        districts = new ArrayList<>();
        // A Handler made with no arguments binds to the current thread's Looper, so the dialog has
        // to be constructed on a thread that has one.
        handler = new RegionHandler(this);
    }

    /**
     * Needs the adapters from initAdapters. Scroll events from all three wheels come back to this
     * dialog; the district wheel's are ignored in the switch statements.
     */
    private void bindViews(View view) {
        provinceWheel = (WheelView) view.findViewById(R.id.level_one_wheelview);
        provinceWheel.setDrawShadows(true);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.addScrollingListener(this);
        cityWheel = (WheelView) view.findViewById(R.id.level_two_wheelview);
        cityWheel.setDrawShadows(true);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.addScrollingListener(this);
        districtWheel = (WheelView) view.findViewById(R.id.level_three_wheelview);
        districtWheel.setDrawShadows(true);
        districtWheel.setViewAdapter(districtAdapter);
        districtWheel.addScrollingListener(this);
        view.findViewById(R.id.finish_tv).setOnClickListener(this);
    }

    /**
     * Called from RegionHandler and after a province scroll; a null model or an empty region id
     * starts no task.
     */
    void loadCitiesFor(RegionModel province) {
        if (province != null && !TextUtils.isEmpty(province.getRegionId()))
            TaskExecutor.executeTask(new LoadCitiesTask(this, province));
    }

    /**
     * Handles the server's province reply; a null or empty parse changes nothing.
     */
    private void onProvincesLoaded(Object json) {

        List<RegionModel> provinceList = JsonUtils.parseArray(json,
                RegionModel.class);
        if (provinceList != null && provinceList.size() > 0) {

            String digest = TextUtils.isEmpty(RegionHelper2.getInstance()
                    .getRegionId()) ? Constants.DEFAULT_REGION_ID : RegionHelper2.getInstance()
                    .getRegionId();
            // Records the region digest locally so the next CheckRegionDigestTask has a value to
            // compare with the server's.
            DigestManager.getInstance().updateLocalDigest(context, "regionDigest", digest);

            RegionModel province = provinceList.get(0);
            // Replacing the list contents drops the province prompt item, so every province index
            // is a real entry.
            clearList(provinces);
            provinces.addAll(provinceList);
            // An empty message carries no province, so RegionHandler only refreshes the adapter
            // and the cities of the first province are requested directly below.
            handler.sendEmptyMessage(msgProvinceLoaded);
            regionApi.getCityInfo(user.getAccessToken(), province.getRegionId());

            // Saves one row holding the whole list, the shape LoadProvincesTask expects.
            saveProvinces();
        }
    }

    /**
     * The cache key is the province under the wheel, which onCitiesLoaded has checked is the one
     * that was requested.
     */
    private void saveCities(List<RegionModel> cityList) {
        String jsonStr = JsonUtils.toJsonString(cityList);
        CityInfo cityInfo = new CityInfo();
        cityInfo.setProvinceId(provinces.get(provinceWheel.getCurrentItem()).getRegionId());
        cityInfo.setJsonString(jsonStr);
        CityHelper.getInstance(context).insert(cityInfo);
    }

    private void loadDistrictsFor(RegionModel city) {
        if (city != null && !TextUtils.isEmpty(city.getRegionId()))
            TaskExecutor.executeTask(new LoadDistrictsTask(this, city));
    }

    private void onCitiesLoaded(Object json, String provinceId) {
        List<RegionModel> cityList = JsonUtils.parseArray(json,
                RegionModel.class);
        // A late reply for a province the user has scrolled away from is neither shown nor saved.
        if (cityList != null && cityList.size() > 0 && provinceId.equals(getProvinceId())) {
            clearList(cities);
            cities.addAll(cityList);
            // The cache gets cityList before the prompt is added, so cached lists never hold it;
            // message 11 then puts the prompt at index 0, e.g. [A, B] becomes [prompt, A, B].
            saveCities(cityList);
            handler.sendEmptyMessage(msgCityLoaded);
        }
    }

    /**
     * The key comes from the current city item, which onDistrictsLoaded has checked is the city
     * that was requested.
     */
    private void saveDistricts(List<RegionModel> regionList) {
        String jsonStr = JsonUtils.toJsonString(regionList);
        RegionInfo regionInfo = new RegionInfo();
        regionInfo.setCityId(cities.get(cityWheel.getCurrentItem()).getRegionId());
        regionInfo.setJsonString(jsonStr);
        RegionHelper.getInstance(context).insert(regionInfo);
    }

    private void onDistrictsLoaded(Object json, String cityId) {
        List<RegionModel> districtList = JsonUtils.parseArray(json,
                RegionModel.class);

        // Dropped when the city wheel has moved on, or was reset to its prompt, since the request.
        if (districtList != null && districtList.size() > 0 && cityId.equals(getCityId())) {
            clearList(districts);
            districts.addAll(districtList);
            // Saved without the prompt; message 12 prepends it, as for cities.
            saveDistricts(districtList);
            handler.sendEmptyMessage(msgDistrictLoaded);
        }
    }

    private void clearList(List<RegionModel> list) {
        if (list != null && list.size() > 0)
            list.clear();
    }

    private void initAdapters() {
        // This dialog is the callback for every AddressApi request, so all replies arrive in
        // onNetContent.
        regionApi = new AddressApi(this);
        // Read once; when null, loadRegionData and the scroll handlers start no loads and the
        // wheels keep only their prompts.
        user = UserInfoManager.getInstance().getUserInfo();
        provinceAdapter = new WheelItemAdapter<>(context, provinces);
        cityAdapter = new WheelItemAdapter<>(context, cities);
        districtAdapter = new WheelItemAdapter<>(context, districts);
    }

    /**
     * Runs before any data so each wheel has one prompt item to show; it depends on the context
     * from onAttach.
     */
    private void initPlaceholders() {
        provincePlaceholder = new RegionModel();
        cityPlaceholder = new RegionModel();
        districtPlaceholder = new RegionModel();
        provincePlaceholder.setRegionName(context.getString(R.string.choose_your_province));
        cityPlaceholder.setRegionName(context.getString(R.string.choose_your_city));
        districtPlaceholder.setRegionName(context.getString(R.string.choose_your_area));
        provinces.add(provincePlaceholder);
        cities.add(cityPlaceholder);
        districts.add(districtPlaceholder);
    }

    private void loadRegionData() {
        // The tasks need the user's access token, so nothing loads without a user.
        if (user != null)
            TaskExecutor.executeTask(new CheckRegionDigestTask(this));
    }

    public static RegionPickerDialog newInstance(ResultCallback resultListener) {
        RegionPickerDialog dialog = new RegionPickerDialog();
        dialog.setOnResultListener(resultListener);
        return dialog;
    }

    final void clearCache() {
        TaskExecutor.executeTask(new ClearRegionCacheTask(this));
    }

    final void loadProvincesFromDb() {
        TaskExecutor.executeTask(new LoadProvincesTask(this));
    }

    private void saveProvinces() {
        String jsonStr = JsonUtils.toJsonString(provinces);
        ProvinceInfo provinceInfo = new ProvinceInfo();
        provinceInfo.setJsonString(jsonStr);
        ProvinceHelper.getInstance(context).insert(provinceInfo);
    }

    /**
     * Called when the province wheel starts moving: cities and districts fall back to their prompt
     * at index 0, so a city from the previous province can be neither picked nor used as a save
     * key until onProvinceScrollFinished reloads.
     */
    private void resetCitiesOnScroll() {
        cities.clear();
        districts.clear();
        cities.add(cityPlaceholder);
        districts.add(districtPlaceholder);
        cityAdapter.setData(cities);
        districtAdapter.setData(districts);
        cityWheel.setCurrentItem(0);
        districtWheel.setCurrentItem(0);
    }

    /**
     * Same reset for districts alone when the city wheel starts moving.
     */
    private void resetDistrictsOnScroll() {
        districts.clear();
        districts.add(districtPlaceholder);
        districtAdapter.setData(districts);
        districtWheel.setCurrentItem(0);
    }

    private void onProvinceScrollFinished() {
        if (provinces == null || provinces.size() == 0) return;
        RegionModel province = provinces.get(provinceWheel.getCurrentItem());
        if (user != null) {
            loadCitiesFor(province);
        }
    }

    /**
     * Stops when the list holds only the prompt or the wheel rests on it; with cities [prompt, A,
     * B] and the wheel at 2, districts for B are loaded.
     */
    private void onCityScrollFinished() {
        if (cities == null || cities.size() == 1 || cityWheel.getCurrentItem() == 0)
            return;
        RegionModel city = cities.get(cityWheel.getCurrentItem());
        if (user != null) {
            loadDistrictsFor(city);
        }
    }

    /**
     * Each getter reads the entry under its wheel; on a prompt item it returns whatever region id
     * that item holds, since only its name is set.
     */
    public String getAreaId() {
        return districts.get(districtWheel.getCurrentItem()).getRegionId();
    }

    public String getCityId() {
        return cities.get(cityWheel.getCurrentItem()).getRegionId();
    }

    public String getProvinceId() {
        return provinces.get(provinceWheel.getCurrentItem()).getRegionId();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        initPlaceholders();
        loadRegionData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The context used for the adapters, string resources and database helpers.
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        if (getDialog() != null) {
            if (this.resultListener != null) {
                StringBuilder sb = new StringBuilder();
                // The province name is always included; city and district names are appended, with
                // no separator, only when their wheels are off the prompt. Example: province X,
                // city B at index 2, district at 0 gives "XB".
                sb.append(provinces.get(provinceWheel.getCurrentItem()).getRegionName());
                if (cityWheel.getCurrentItem() != 0)
                    sb.append(cities.get(cityWheel.getCurrentItem()).getRegionName());
                if (districtWheel.getCurrentItem() != 0)
                    sb.append(districts.get(districtWheel.getCurrentItem()).getRegionName());
                this.resultListener.onResult(sb.toString());
            }
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must come before the layout is inflated into the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_three_level_linkage, container);
    }

    @Override
    public void onNetContent(NetReturnModel model) {
        // A status of -1 drops the reply without any change.
        if (model.status == -1) return;
        // Replies are routed by request URL and unknown URLs are ignored; the parent id comes from
        // the request params so stale city and district replies can be recognised.
        if ("https://api.insure.example/v1/region/province".equals(model.url)) {
            onProvincesLoaded(model.result);
        } else if ("https://api.insure.example/v1/region/city".equals(model.url)) {
            onCitiesLoaded(model.result, (String) model.params.get("provinceId"));
        } else if ("https://api.insure.example/v1/region/district".equals(model.url)) {
            onDistrictsLoaded(model.result, (String) model.params.get("cityId"));
        }
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Only the province and city wheels lead to further loading; settling on a district needs
        // nothing more.
        switch (wheel.getId()) {
            case R.id.level_one_wheelview:
                onProvinceScrollFinished();
                break;
            case R.id.level_two_wheelview:
                onCityScrollFinished();
                break;
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        switch (wheel.getId()) {
            case R.id.level_one_wheelview:
                resetCitiesOnScroll();
                break;
            case R.id.level_two_wheelview:
                resetDistrictsOnScroll();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapters must exist before bindViews hands them to the wheels.
        initAdapters();
        bindViews(view);
    }

    public void setOnResultListener(ResultCallback resultListener) {
        this.resultListener = resultListener;
    }

}
