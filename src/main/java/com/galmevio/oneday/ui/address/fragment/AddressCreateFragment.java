/*
 * Collects a new delivery address (receiver, phone and street text plus a province, city and
 * district picked on three linked wheels), sends it, and returns it to the host activity. The city
 * and district lists keep a placeholder model at index 0, so a wheel at 0 means nothing is chosen.
 * A wheel that starts scrolling resets the wheels below it; when it stops, it requests the
 * children of the new choice. Callbacks wrap responses in tasks handed to HandlerUtils with the
 * fragment's Handler. Lifecycle order matters: onAttach sets context, onCreateView builds data,
 * onViewCreated binds views, and onActivityCreated requests provinces.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.AddressModel;
import com.galmevio.oneday.bean.RegionModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.core.net.request.AddressRequester;
import com.galmevio.oneday.core.net.callback.RequestCallback;
import com.galmevio.oneday.ui.address.adapter.RegionAdapter;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.widget.wheelview.OnWheelScrollListener;
import com.galmevio.oneday.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AddressCreateFragment extends Fragment implements View.OnClickListener, RequestCallback,
		OnWheelScrollListener {

	private TextView titleView;
	private TextView regionView;
	private TextView finishView;

	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText zipcodeEdit;
	private EditText addressEdit;

	private Button submitButton;
	private LinearLayout regionLayout;

	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView areaWheel;

	private AddressRequester requester;
	private RegionAdapter<RegionModel> provinceAdapter;
	private RegionAdapter<RegionModel> cityAdapter;
	private RegionAdapter<RegionModel> areaAdapter;

	private AddressModel address;
	private Context context;
	private UserModel userInfo;
	private Handler handler;
	private int scrollViewId;
	/**
	 * Placeholder models named with localized prompts; the same objects are put back on reset, and
	 * onClick compares by identity against defaultProvince to tell that provinces never loaded.
	 */
	private RegionModel defaultProvince;
	private RegionModel defaultCity;
	private RegionModel defaultArea;

	/**
	 * Response handlers replace these lists with parsed ones, so each new list is passed to its
	 * adapter through setData.
	 */
	private List<RegionModel> provinces = new ArrayList<RegionModel>();
	private List<RegionModel> cities = new ArrayList<RegionModel>();
	private List<RegionModel> areas = new ArrayList<RegionModel>();

	/**
	 * Attaches the adapters built by initData, which onCreateView runs before onViewCreated calls
	 * this.
	 */
	private void initViews(View baseView) {

		titleView = (TextView) baseView.findViewById(R.id.top_center_view);

		baseView.findViewById(R.id.top_left_view).setOnClickListener(this);

		nameEdit = (EditText) baseView.findViewById(R.id.address_consignee_name_ed);
		phoneEdit = (EditText) baseView.findViewById(R.id.address_consignee_phone_ed);
		zipcodeEdit = (EditText) baseView.findViewById(R.id.address_consignee_zipcode_ed);
		addressEdit = (EditText) baseView.findViewById(R.id.address_consignee_address_ed);

		regionView = (TextView) baseView.findViewById(R.id.address_region_tv);
		regionView.setOnClickListener(this);

		finishView = (TextView) baseView.findViewById(R.id.address_create_choose_finish_tv);
		finishView.setOnClickListener(this);

		regionLayout = (LinearLayout) baseView.findViewById(R.id.address_create_choose_region_layout);

		provinceWheel = (WheelView) baseView.findViewById(R.id.address_create_choose_provnice);
		provinceWheel.setDrawShadows(true);
		provinceWheel.setVisibility(View.VISIBLE);
		provinceWheel.setViewAdapter(provinceAdapter);
		provinceWheel.addScrollingListener(this);

		cityWheel = (WheelView) baseView.findViewById(R.id.address_create_choose_city);
		cityWheel.setDrawShadows(true);
		cityWheel.setVisibility(View.VISIBLE);
		cityWheel.setViewAdapter(cityAdapter);
		cityWheel.addScrollingListener(this);

		areaWheel = (WheelView) baseView.findViewById(R.id.address_create_choose_area);
		areaWheel.setDrawShadows(true);
		areaWheel.setVisibility(View.VISIBLE);
		areaWheel.setViewAdapter(areaAdapter);
		areaWheel.addScrollingListener(this);

		submitButton = (Button) baseView.findViewById(R.id.address_control_btn);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Needs context from onAttach for the prompt strings and adapters; the placeholders are added
	 * before the adapters are built, so each wheel starts with one prompt row.
	 */
	private void initData() {
		initDefaultRegions();
		requester = new AddressRequester(this);
		userInfo = UserInfoManager.getInstance().getUserInfo();
		handler = new Handler();
		address = new AddressModel();
		provinceAdapter = new RegionAdapter<RegionModel>(context, provinces);
		cityAdapter = new RegionAdapter<RegionModel>(context, cities);
		areaAdapter = new RegionAdapter<RegionModel>(context, areas);
	}

	private void initDefaultRegions() {
		defaultProvince = new RegionModel();
		defaultCity = new RegionModel();
		defaultArea = new RegionModel();
		defaultProvince.setRegionName(context.getString(R.string.choose_your_province));
		defaultCity.setRegionName(context.getString(R.string.choose_your_city));
		defaultArea.setRegionName(context.getString(R.string.choose_your_area));
		provinces.add(defaultProvince);
		cities.add(defaultCity);
		areas.add(defaultArea);
	}

	// 获取省级信息
	private void loadProvinces() {
		// Without a user nothing is requested, and the wheels keep only their placeholders.
		if (userInfo != null) {
			requester.getRegionInfo("https://api.app.example/uxbapp-alpha/v1/region/province",
					userInfo.getAccessToken(), null, null);
		}
	}

	/**
	 * Joins the names with no separator. The province name is always added, while city and
	 * district are added only off the placeholder. Example: province "A" with the city wheel at 0
	 * gives the text "A".
	 */
	private void confirmRegion() {
		regionLayout.setVisibility(View.GONE);

		StringBuilder builder = new StringBuilder();
		builder.append(provinces.get(provinceWheel.getCurrentItem()).getRegionName());

		if (cityWheel.getCurrentItem() != 0)
			builder.append(cities.get(cityWheel.getCurrentItem()).getRegionName());

		if (areaWheel.getCurrentItem() != 0)
			builder.append(areas.get(areaWheel.getCurrentItem()).getRegionName());

		regionView.setText(builder.toString());
	}

	/**
	 * Checks in order that the three text fields are filled, that the region text differs from the
	 * province_city_area string, and that the phone passes checkMobile; the first failing check
	 * shows its toast and stops. The local address string hides the field, hence this.address
	 * below. A city or district wheel left at 0 supplies the placeholder's region id, which is
	 * never set here.
	 */
	private void submitAddress() {
		if (userInfo != null) {
			String name = StringUtils.trim(nameEdit.getText().toString());
			String phone = StringUtils.trim(phoneEdit.getText().toString());
			String address = StringUtils.trim(addressEdit.getText().toString());

			String region = StringUtils.trim(regionView.getText().toString());

			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)
					|| TextUtils.isEmpty(address)) {
				ToastUtils.showShort(getActivity(), getString(R.string.input_all_info));
			} else if (region.equals(getActivity().getString(R.string.province_city_area))) {
				ToastUtils.showShort(getActivity(), getString(R.string.choose_your_region));
			} else if (!ValidateUtils.checkMobile(phone)) {
				ToastUtils.showShort(getActivity(), getString(R.string.input_right_phone));
			} else {
				this.address.setReceiver(name);
				this.address.setPhone(phone);
				this.address.setAddress(address);
				this.address.setProvince(provinces.get(provinceWheel.getCurrentItem()).getRegionId());
				this.address.setCity(cities.get(cityWheel.getCurrentItem()).getRegionId());
				this.address.setDistrict(areas.get(areaWheel.getCurrentItem()).getRegionId());
				this.address.setPcd(region);
				requester.createAddress("https://api.app.example/uxbapp-alpha/v1/delivery_address/create",
						userInfo.getUserId(), userInfo.getAccessToken(), this.address);
			}
		}
	}

	/**
	 * Runs when the province wheel starts moving: both lower lists drop back to their
	 * placeholders, so cities and districts of the old province can't be picked while new ones
	 * load.
	 */
	private void resetCities() {
		cities.clear();
		areas.clear();
		cities.add(defaultCity);
		areas.add(defaultArea);
		cityAdapter.setData(cities);
		areaAdapter.setData(areas);
		cityWheel.setCurrentItem(0);
		areaWheel.setCurrentItem(0);
	}

	private void resetAreas() {
		areas.clear();
		areas.add(defaultArea);
		areaAdapter.setData(areas);
		areaWheel.setCurrentItem(0);
	}

	/**
	 * Requests the cities of whichever province is under the wheel. The list from
	 * onProvincesLoaded has no placeholder, so index 0 there is a real province.
	 */
	private void loadCities() {
		if (provinces != null && provinces.size() != 0) {
			RegionModel model = provinces.get(provinceWheel.getCurrentItem());
			if (userInfo != null) {
				requester.getRegionInfo("https://api.app.example/uxbapp-alpha/v1/region/city",
						userInfo.getAccessToken(), "provinceId", model.getRegionId());
			}
		}
	}

	private void loadDistricts() {
		// A size of 1, or the wheel at 0, means the placeholder, so there is no city to ask
		// districts for.
		if (cities != null && cities.size() != 1 && cityWheel.getCurrentItem() != 0) {
			RegionModel model = cities.get(cityWheel.getCurrentItem());
			if (userInfo != null) {
				requester.getRegionInfo("https://api.app.example/uxbapp-alpha/v1/region/district",
						userInfo.getAccessToken(), "cityId", model.getRegionId());
			}
		}
	}

	/**
	 * A null or empty parse leaves the current list and wheel alone; otherwise the parsed list
	 * replaces areas with the placeholder put back at index 0, so wheel position 0 still means
	 * "none".
	 */
	protected void onAreasLoaded(Object obj) {
		List<RegionModel> list = JsonUtils.parseArray(obj, RegionModel.class);
		if (list != null && list.size() > 0) {
			areas = list;
			areas.add(0, defaultArea);
			areaAdapter.setData(areas);
		}
	}

	/**
	 * Same as onAreasLoaded, for the city wheel.
	 */
	protected void onCitiesLoaded(Object obj) {
		List<RegionModel> list = JsonUtils.parseArray(obj, RegionModel.class);
		if (list != null && list.size() > 0) {
			cities = list;
			cities.add(0, defaultCity);
			cityAdapter.setData(cities);
		}
	}

	/**
	 * Unlike cities and areas, provinces gets no placeholder, so the first row is a real province.
	 * Its cities are requested right away so the city wheel matches the province wheel's starting
	 * position.
	 */
	protected void onProvincesLoaded(Object obj) {
		List<RegionModel> list = JsonUtils.parseArray(obj, RegionModel.class);
		if (list != null && list.size() > 0) {
			RegionModel model = list.get(0);
			provinces = list;
			provinceAdapter.setData(provinces);

			requester.getRegionInfo("https://api.app.example/uxbapp-alpha/v1/region/city",
					userInfo.getAccessToken(), "provinceId", model.getRegionId());
		}
	}

	/**
	 * Dispatches on the first model's level. Level 1 fills provinces with no placeholder and asks
	 * the children endpoint for level 2 under the first province. Levels 2 and 3 replace cities or
	 * areas with the placeholder prepended. Any other level is ignored.
	 */
	protected void onRegionsLoaded(Object obj) {
		List<RegionModel> list = JsonUtils.parseArray(obj, RegionModel.class);
		if (list != null && list.size() > 0) {
			RegionModel model = list.get(0);
			if (model.getLevel() == 1) {// 省级
				provinces = list;
				provinceAdapter.setData(provinces);

				requester.getChildrenRegion("https://api.app.example/uxbapp-alpha/v1/region/children",
						userInfo.getAccessToken(), model.getRegionId(), 2);

			} else if (model.getLevel() == 2) {// 市级
				cities = list;
				cities.add(0, defaultCity);
				cityAdapter.setData(cities);
			} else if (model.getLevel() == 3) {// 区级
				areas = list;
				areas.add(0, defaultArea);
				areaAdapter.setData(areas);
			}
		}
	}

	/**
	 * Only the id comes from the response; the rest is the model filled in submitAddress. It goes
	 * back on the launching intent under "addressModel", the key AddressFragment.onActivityResult
	 * reads.
	 */
	protected void onAddressCreated(Object obj) {
		AddressModel model = JsonUtils.parseObject(obj, AddressModel.class);
		address.setAddressId(model.getAddressId());
		Intent intent = getActivity().getIntent();
		intent.putExtra("addressModel", address);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// First province request, made once initData has created requester and read userInfo.
		loadProvinces();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// initData, run later from onCreateView, needs this context.
		context = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_view:
			getActivity().finish();
			break;
		case R.id.address_region_tv:
			if (regionLayout.getVisibility() == View.VISIBLE) {
				regionLayout.setVisibility(View.GONE);
			} else {
				// Reloads when the list still holds only the placeholder, for example after an
				// earlier province request returned no rows.
				if (provinces == null || provinces.size() == 0 || provinces.get(0) == defaultProvince) {
					loadProvinces();
				}
				regionLayout.setVisibility(View.VISIBLE);

				InputMethodManager manager = ((InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE));
				// Hides the soft keyboard, using the window token of a field in the same window,
				// so the wheels aren't covered.
				manager.hideSoftInputFromWindow(zipcodeEdit.getWindowToken(), 0);
			}
			break;
		case R.id.address_create_choose_finish_tv:
			confirmRegion();
			break;
		case R.id.address_control_btn:
			submitAddress();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_address_create, container, false);
		initData();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Callbacks that arrive after this pass a null handler to HandlerUtils.postHandler.
		handler = null;
	}

	@Override
	public void onRequestException(String url, int errorCode, String msg) {
		HandlerUtils.postHandler(handler, new AddressCreateExceptionTask(this, msg));
	}

	@Override
	public void onRequestFailure(String url) {
		HandlerUtils.postHandler(handler, new AddressCreateFailureTask(this));
	}

	@Override
	public void onRequestSuccess(final String url, final Object obj) {
		// All three callbacks pass their result in a task to HandlerUtils.postHandler with the
		// Handler created in initData, not touching views here.
		HandlerUtils.postHandler(handler, new AddressCreateSuccessTask(this, url, obj));
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Only the province and city wheels load children; the district wheel ends the chain.
		scrollViewId = wheel.getId();
		switch (scrollViewId) {
		case R.id.address_create_choose_provnice:
			loadCities();
			break;
		case R.id.address_create_choose_city:
			loadDistricts();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		// The reset happens at scroll start, before the load at scroll end, so the lower wheels
		// show placeholders while the request runs.
		switch (wheel.getId()) {
		case R.id.address_create_choose_provnice:
			resetCities();
			break;
		case R.id.address_create_choose_city:
			resetAreas();
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// titleView exists here because onViewCreated binds it before onStart.
		titleView.setText(getString(R.string.add_address));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}
}
