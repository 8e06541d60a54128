/*
 * Shows one saved delivery address for viewing, editing or deleting, with three linked wheels for
 * picking province, city and district. Setup is spread over the lifecycle: onAttach takes the
 * context and the address from the intent, onCreateView builds the placeholders, requester and
 * adapters, onViewCreated wires the views to those adapters, and onActivityCreated starts the
 * detail and province requests. Request callbacks are posted through a Handler and come back to
 * the on...Loaded and on...Success methods. Scrolling a wheel empties the wheels below it, and
 * when it stops the next level is fetched. The bottom button deletes the address until the edit
 * action is tapped, and then it saves instead.
 */
package com.galmevio.oneday.ui.address.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.AddressModel;
import com.galmevio.oneday.bean.RegionModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.core.http.api.AddressRequester;
import com.galmevio.oneday.core.http.callback.RequestCallback;
import com.galmevio.oneday.ui.address.adapter.RegionAdapter;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.widget.ProgressView;
import com.galmevio.oneday.widget.wheelview.OnWheelScrollListener;
import com.galmevio.oneday.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own request callback, click listener and wheel scroll listener, so every event lands
 * in this one class and branches on view id.
 */
public class AddressManagerFragment extends Fragment implements RequestCallback, View.OnClickListener, OnWheelScrollListener {

    private TextView titleView;
    private TextView rightActionView;
    /**
     * Hidden only when the detail response arrives.
     */
    ProgressView progressView;
    private Handler handler;
    Context context;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText zipcodeEdit;
    private EditText addressEdit;
    private Button controlButton;

    private TextView regionView;
    private TextView chooseFinishView;
    private LinearLayout regionLayout;

    /**
     * The requester reports back to this fragment; user is read once in initData and may be null,
     * in which case no request is sent.
     */
    private AddressRequester requester;
    private UserModel user;
    private AddressModel address;

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView areaWheel;

    private RegionAdapter<RegionModel> provinceAdapter;
    private RegionAdapter<RegionModel> cityAdapter;
    private RegionAdapter<RegionModel> areaAdapter;

    /**
     * Id of the wheel that most recently stopped scrolling.
     */
    private int wheelId;
    /**
     * False until the top right action is tapped; it decides whether the bottom button saves or
     * deletes and whether the region picker can open.
     */
    private boolean editable;
    /**
     * Set once the picker's finish action has run, so saveAddress then takes ids from the wheels
     * and not from the loaded address.
     */
    private boolean regionPicked;

    /**
     * City and district lists hold a placeholder at index 0 once initPlaceholders has run. Loaded
     * lists replace these references, so adapters are handed the new list each time.
     */
    private List<RegionModel> provinces = new ArrayList<RegionModel>();
    private List<RegionModel> cities = new ArrayList<RegionModel>();
    private List<RegionModel> areas = new ArrayList<RegionModel>();

    /**
     * Shared instances reused whenever the lists are reset or reloaded; their region ids are never
     * set.
     */
    private RegionModel provincePlaceholder;
    private RegionModel cityPlaceholder;
    private RegionModel areaPlaceholder;

    /**
     * Needs the adapters from initData, which onCreateView runs before onViewCreated calls this.
     */
    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.top_center_view);

        view.findViewById(R.id.top_left_view).setOnClickListener(this);

        rightActionView = (TextView) view.findViewById(R.id.top_right_view);
        rightActionView.setVisibility(View.VISIBLE);
        rightActionView.setOnClickListener(this);

        progressView = (ProgressView) view.findViewById(R.id.progress_view);

        nameEdit = (EditText) view.findViewById(R.id.address_consignee_name_ed);
        phoneEdit = (EditText) view.findViewById(R.id.address_consignee_phone_ed);
        zipcodeEdit = (EditText) view.findViewById(R.id.address_consignee_zipcode_ed);
        addressEdit = (EditText) view.findViewById(R.id.address_consignee_address_ed);

        controlButton = (Button) view.findViewById(R.id.address_control_btn);
        controlButton.setOnClickListener(this);

        regionView = (TextView) view.findViewById(R.id.address_manager_region_tv);
        regionView.setOnClickListener(this);
        chooseFinishView = (TextView) view.findViewById(R.id.address_manager_choose_finish_tv);
        chooseFinishView.setOnClickListener(this);
        regionLayout = (LinearLayout) view.findViewById(R.id.address_manager_choose_region_layout);

        // Each wheel shows three rows and reports scroll start and end back to this fragment.
        provinceWheel = (WheelView) view.findViewById(R.id.address_manager_choose_provnice);
        provinceWheel.setDrawShadows(true);
        provinceWheel.setVisibleItems(3);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.addScrollingListener(this);

        cityWheel = (WheelView) view.findViewById(R.id.address_manager_choose_city);
        cityWheel.setDrawShadows(true);
        cityWheel.setVisibleItems(3);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.addScrollingListener(this);

        areaWheel = (WheelView) view.findViewById(R.id.address_manager_choose_area);
        areaWheel.setDrawShadows(true);
        areaWheel.setVisibleItems(3);
        areaWheel.setViewAdapter(areaAdapter);
        areaWheel.addScrollingListener(this);

        // The screen opens read-only.
        setEditable(false);
    }

    /**
     * Only the four text fields are toggled; the region picker checks the stored flag instead.
     */
    private void setEditable(boolean editable) {
        this.editable = editable;

        nameEdit.setEnabled(editable);
        phoneEdit.setEnabled(editable);
        zipcodeEdit.setEnabled(editable);
        addressEdit.setEnabled(editable);
    }

    /**
     * The province list is not given a placeholder, so any wheel position names a real province
     * once the list has loaded.
     */
    private void loadCities(WheelView wheel) {
        if (provinces == null || provinces.size() == 0) {
            return;
        }

        RegionModel province = provinces.get(wheel.getCurrentItem());

        // The reply arrives in the request callbacks and reaches onCitiesLoaded.
        if (user != null) {
            requester.getRegionInfo("https://api.company.example/app-alpha/v1/region/city", user.getAccessToken(),
                    "provinceId", province.getRegionId());
        }
    }

    /**
     * Reads cityWheel rather than the wheel passed in.
     */
    private void loadAreas(WheelView wheel) {
        // A city list of size one holds only the placeholder, meaning no cities have loaded yet,
        // and a wheel at 0 sits on the placeholder, so there is no city to ask districts for.
        if (cities == null || cities.size() == 1 || cityWheel.getCurrentItem() == 0) {
            return;
        }

        RegionModel city = cities.get(cityWheel.getCurrentItem());

        if (user != null) {
            requester.getRegionInfo("https://api.company.example/app-alpha/v1/region/district", user.getAccessToken(),
                    "cityId", city.getRegionId());
        }
    }

    /**
     * Runs from onCreateView, after onAttach has set context, which the placeholder strings need.
     */
    private void initData() {
        initPlaceholders();

        requester = new AddressRequester(this);
        user = UserInfoManager.getInstance().getUserInfo();
        handler = new Handler();

        provinceAdapter = new RegionAdapter<RegionModel>(context, provinces);
        cityAdapter = new RegionAdapter<RegionModel>(context, cities);
        areaAdapter = new RegionAdapter<RegionModel>(context, areas);
    }

    /**
     * Gives each list one placeholder entry before any data loads, so each wheel has a row at
     * index 0.
     */
    private void initPlaceholders() {
        provincePlaceholder = new RegionModel();
        cityPlaceholder = new RegionModel();
        areaPlaceholder = new RegionModel();

        provincePlaceholder.setRegionName(context.getString(R.string.choose_your_province));
        cityPlaceholder.setRegionName(context.getString(R.string.choose_your_city));
        areaPlaceholder.setRegionName(context.getString(R.string.choose_your_area));

        provinces.add(provincePlaceholder);
        cities.add(cityPlaceholder);
        areas.add(areaPlaceholder);
    }

    /**
     * Closes the picker and joins the chosen names with no separator. For example, a province
     * wheel at 2 with the city and district wheels at 0 gives only that province's name, while
     * city 3 and district 2 append those names after it.
     */
    private void updateRegionText() {
        regionLayout.setVisibility(View.GONE);

        StringBuilder sb = new StringBuilder();

        RegionModel province = provinces.get(provinceWheel.getCurrentItem());
        sb.append(province.getRegionName());

        if (cityWheel.getCurrentItem() != 0) {
            RegionModel city = cities.get(cityWheel.getCurrentItem());
            sb.append(city.getRegionName());
        }

        if (areaWheel.getCurrentItem() != 0) {
            RegionModel area = areas.get(areaWheel.getCurrentItem());
            sb.append(area.getRegionName());
        }

        regionView.setText(sb.toString());
        // From here on saveAddress overwrites the province, city and district ids.
        regionPicked = true;
    }

    /**
     * Checks run in order and stop at the first that fails: a required field is empty, the region
     * text still equals the default prompt, or the phone number fails the mobile check. Only then
     * is the address changed and sent.
     */
    private void saveAddress() {
        if (user == null) {
            return;
        }

        String name = StringUtils.trim(nameEdit.getText().toString());
        String phone = StringUtils.trim(phoneEdit.getText().toString());
        String addr = StringUtils.trim(addressEdit.getText().toString());
        // The region text is saved as the pcd string, whether it came from the server or from the
        // picker.
        String pcd = StringUtils.trim(regionView.getText().toString());

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(addr)) {
            ToastUtils.showShort(getActivity(), getString(R.string.input_all_info));

            return;
        }

        // Compares against the default prompt string, so an unchanged region label blocks the
        // save.
        if (pcd.equals(getActivity().getString(R.string.province_city_area))) {
            ToastUtils.showShort(getActivity(), getString(R.string.choose_your_region));

            return;
        }

        if (!ValidateUtils.checkMobile(phone)) {
            ToastUtils.showShort(getActivity(), getString(R.string.input_right_phone));

            return;
        }

        // Changes the same AddressModel that later goes to the server, so if the request fails
        // these edits stay in memory.
        address.setReceiver(name);
        address.setPhone(phone);
        address.setAddress(addr);

        // Ids come from the current wheel positions once a region has been picked; otherwise the
        // loaded ids stay. A wheel left at 0 contributes its placeholder's unset id.
        if (regionPicked) {
            address.setProvince(provinces.get(provinceWheel.getCurrentItem()).getRegionId());
            address.setCity(cities.get(cityWheel.getCurrentItem()).getRegionId());
            address.setDistrict(areas.get(areaWheel.getCurrentItem()).getRegionId());
        }
        // Sent with the address; a successful reply finishes the activity through onUpdateSuccess.
        address.setPcd(pcd);

        requester.updateAddress("https://api.company.example/app-alpha/v1/delivery_address/update",
                user.getAccessToken(), address);
    }

    /**
     * Runs when the bottom button is tapped in read-only mode; deletes by the id of the current
     * address.
     */
    private void deleteAddress() {
        if (user != null) {
            requester.deleteAddress("https://api.company.example/app-alpha/v1/delivery_address/delete",
                    user.getAccessToken(), address.getAddressId());
        }
    }

    /**
     * Runs when the province wheel starts to move: cities and districts shrink back to just their
     * placeholders, so a partly scrolled wheel can never point at a city from the previous
     * province.
     */
    private void resetCitiesAndAreas() {
        cities.clear();
        areas.clear();

        cities.add(cityPlaceholder);
        areas.add(areaPlaceholder);

        cityAdapter.setData(cities);
        areaAdapter.setData(areas);

        // Placeholders sit at index 0, so both wheels show their prompt rows again.
        cityWheel.setCurrentItem(0);
        areaWheel.setCurrentItem(0);
    }

    /**
     * Same as resetCitiesAndAreas, but for the district level only, when the city wheel starts to
     * move.
     */
    private void resetAreas() {
        areas.clear();
        areas.add(areaPlaceholder);

        areaAdapter.setData(areas);

        areaWheel.setCurrentItem(0);
    }

    /**
     * An empty or unparsable reply leaves the placeholder-only list in place. Otherwise the
     * placeholder goes in at index 0, so district rows start at index 1.
     */
    protected void onAreasLoaded(Object object) {
        List<RegionModel> areas = JsonUtils.parseArray(object, RegionModel.class);

        if (areas != null && areas.size() > 0) {
            // The field now points at the parsed list and not the one built in initPlaceholders.
            this.areas = areas;
            this.areas.add(0, areaPlaceholder);

            areaAdapter.setData(this.areas);
        }
    }

    /**
     * Same as onAreasLoaded: a non-empty reply becomes the city list with the placeholder put in
     * front.
     */
    protected void onCitiesLoaded(Object object) {
        List<RegionModel> cities = JsonUtils.parseArray(object, RegionModel.class);

        if (cities != null && cities.size() > 0) {
            this.cities = cities;
            this.cities.add(0, cityPlaceholder);

            cityAdapter.setData(this.cities);
        }
    }

    /**
     * Province rows have no placeholder, so the wheel opens on the first real province and its
     * cities are fetched at once to fill the city wheel.
     */
    protected void onProvincesLoaded(Object object) {
        List<RegionModel> provinces = JsonUtils.parseArray(object, RegionModel.class);

        if (provinces != null && provinces.size() > 0) {
            // request cities with the first province
            RegionModel province = provinces.get(0);

            this.provinces = provinces;
            this.provinceAdapter.setData(this.provinces);

            // Reads user with no null check; onActivityCreated sends the province request only
            // when user is set.
            requester.getRegionInfo("https://api.company.example/app-alpha/v1/region/city", user.getAccessToken(),
                    "provinceId", province.getRegionId());
        }
    }

    /**
     * The server copy replaces the address passed in the intent only when it parses. Only here is
     * the progress view hidden.
     */
    protected void onDetailLoaded(Object object) {
        AddressModel parsed = JsonUtils.parseObject(object, AddressModel.class);
        if (parsed != null) {
            address = parsed;
            nameEdit.setText(address.getReceiver());
            phoneEdit.setText(address.getPhone());
            addressEdit.setText(address.getAddress());
            regionView.setText(address.getPcd());
        }

        progressView.hide();
    }

    /**
     * Returns RESULT_OK so the calling screen can tell the address changed.
     */
    protected void onUpdateSuccess(Object object) {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Shows a toast before it finishes with the same RESULT_OK as an update.
     */
    protected void onDeleteSuccess(Object object) {
        ToastUtils.showShort(context, context.getString(R.string.delete_address_success));

        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Fires the detail and province requests together; their replies may come back in either
     * order.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (user != null) {
            requester.getDetailAddress("https://api.company.example/app-alpha/v1/delivery_address/detail",
                    user.getAccessToken(), address.getAddressId());
            requester.getRegionInfo("https://api.company.example/app-alpha/v1/region/province", user.getAccessToken(),
                    null, null);
        }
    }

    /**
     * The address from the intent is what the screen uses until the detail reply replaces it; its
     * id drives the detail and delete requests.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.context = activity;

        Intent intent = activity.getIntent();
        address = (AddressModel) intent.getSerializableExtra("address");
    }

    /**
     * The bottom button and the region label both depend on editable; the finish action applies
     * the wheel choice whatever mode is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_control_btn:

                if (editable) {
                    saveAddress();
                } else {
                    deleteAddress();
                }

                break;

            case R.id.address_manager_region_tv:

                // The picker toggles open and shut only in edit mode; in read-only mode a tap does
                // nothing.
                if (editable) {
                    if (regionLayout.getVisibility() == View.VISIBLE) {
                        regionLayout.setVisibility(View.GONE);
                    } else {
                        regionLayout.setVisibility(View.VISIBLE);
                    }
                }

                break;

            case R.id.address_manager_choose_finish_tv:

                updateRegionText();

                break;

            case R.id.top_left_view:

                getActivity().finish();

                break;

            // Switches to edit mode for the rest of the screen's life; the action hides itself, so
            // there is no way back to read-only.
            case R.id.top_right_view:

                setEditable(true);
                controlButton.setText(getString(R.string.finish));
                rightActionView.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Only inflates the layout here; view lookups wait for onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_manager, container, false);

        initData();

        return view;
    }

    /**
     * Drops the handler so callbacks after this point are posted through a null handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        handler = null;
    }

    /**
     * Network callbacks are not run directly; each one is wrapped in a task and posted through the
     * handler made in initData.
     */
    @Override
    public void onRequestException(String url, int code, String message) {
        HandlerUtils.postHandler(handler, new RequestExceptionTask(this, message));
    }

    @Override
    public void onRequestFailure(String url) {
        HandlerUtils.postHandler(handler, new RequestFailureTask(this));
    }

    /**
     * The url is passed along so the success task can pick which on...Loaded or on...Success
     * method handles the reply.
     */
    @Override
    public void onRequestSuccess(String url, Object object) {
        HandlerUtils.postHandler(handler, new RequestSuccessTask(this, url, object));
    }

    /**
     * Loads the next level when a wheel stops; the district wheel has no lower level, so its id
     * matches no case.
     */
    @Override
    public void onScrollingFinished(WheelView wheel) {
        wheelId = wheel.getId();

        switch (wheelId) {

            case R.id.address_manager_choose_provnice:
                loadCities(wheel);
                break;

            case R.id.address_manager_choose_city:
                loadAreas(wheel);
                break;
        }
    }

    /**
     * Pairs with onScrollingFinished: clearing the lower lists on start and refilling them on stop
     * keeps each lower wheel in step with the one above it.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {
        switch (wheel.getId()) {
            case R.id.address_manager_choose_provnice:
                resetCitiesAndAreas();
                break;
            case R.id.address_manager_choose_city:
                resetAreas();
                break;
        }
    }

    /**
     * Sets the title and action labels; the views exist by now because onViewCreated runs before
     * onStart.
     */
    @Override
    public void onStart() {
        super.onStart();

        titleView.setText(getString(R.string.edit_address));
        rightActionView.setText(getString(R.string.edit));
    }

    /**
     * Looks up the views once onCreateView has returned the inflated layout.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }
}
