/*
 * Lists the user's coupons and lets them redeem a share code for a new one, optionally acting as a
 * picker that returns a chosen coupon to the caller. Setup follows the fragment lifecycle:
 * onAttach reads the mode, onCreateView builds the request, handler and adapter, onViewCreated
 * binds the views and starts the list request, and onStart sets the title. Both requests answer
 * through the RequestCallback methods, which post work to the handler and pick the reaction by
 * comparing the tag with the two URL constants. A successful redemption clears couponList and
 * reloads it, because list responses are appended rather than replacing the list.
 */
package com.galmevio.oneday.ui.coupon.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.R;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.bean.CouponModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.http.request.CouponRequest;
import com.galmevio.oneday.core.http.callback.RequestCallback;
import com.galmevio.oneday.core.update.UpdateManager;
import com.galmevio.oneday.ui.coupon.adapter.CouponAdapter;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.widget.DialogUtils;
import com.galmevio.oneday.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class MyCouponFragment extends Fragment implements View.OnClickListener, RequestCallback, AdapterView.OnItemClickListener {
	private static final String URL_COUPON_LIST = "https://api.carins.example/app-alpha/v1/coupons/list";
	private static final String URL_COUPON_CREATE = "https://api.carins.example/app-alpha/v1/coupons/create";
	
	private TextView titleView;
	private EditText shareCodeInput;
	private ListView listView;
	private TextView hintView;
	private Button submitButton;
	private ProgressView progressView;
	
	/**
	 * Set once in onAttach from the host intent; when true, the list drops coupons whose status is
	 * not 0, and tapping a row returns that coupon as the activity result.
	 */
	private boolean isClickMode;// 是否可以点击，进行优惠券的选择
	
	private CouponAdapter couponAdapter;
	/**
	 * Handed to the adapter's constructor in initData and later through setData; list responses
	 * append to it, so a reload must clear it first or rows would repeat.
	 */
	private List<CouponModel> couponList = new ArrayList<CouponModel>();
	
	/**
	 * Created only when a redemption starts and stays null for list loads, which
	 * dismissLoadingDialog tolerates.
	 */
	private Dialog loadingDialog;
	private CouponRequest couponRequest;
	private UserModel userModel;
	private Handler handler;
	
	/**
	 * Must run after initData, because it hands couponAdapter to the ListView; called earlier, the
	 * ListView would get a null adapter.
	 */
	private void initViews(View view){
		titleView = (TextView) view.findViewById(R.id.top_center_view);
		View topLeftView = (View) view.findViewById(R.id.top_left_view);
		topLeftView.setOnClickListener(this);
		hintView = (TextView) view.findViewById(R.id.coupon_hint_tv);
		progressView = (ProgressView) view.findViewById(R.id.progress_view);
		shareCodeInput = (EditText) view.findViewById(R.id.input_share_coed_ed);
		submitButton = (Button) view.findViewById(R.id.add_coupon_submit_btn);
		submitButton.setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.coupon_listview);
		listView.setAdapter(couponAdapter);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Handles a list response that has already been parsed into JSON: an array adds every parsed
	 * coupon, a single object adds one, and any other type adds nothing. In click mode it then
	 * keeps only status-0 coupons, so statuses [0, 1, 0] leave two entries. An empty result shows
	 * the no-coupon toast and hides the hint.
	 */
	private void handleCouponList(Object o){
		dismissLoadingDialog();
		
		if(o instanceof JSONArray){
			List<CouponModel> ret = JsonUtils.parseArray(o, CouponModel.class);
			couponList.addAll(ret);
		}else if(o instanceof JSONObject){
			CouponModel ret = JsonUtils.parseObject(o, CouponModel.class);
			couponList.add(ret);
		}
		
		if(isClickMode){// 去掉无效优惠券
			List<CouponModel> newList = new ArrayList<CouponModel>();
			for(CouponModel item : couponList){
				if(item.getStatus() == 0){
					newList.add(item);
				}
			}
			
			couponList.clear();
			// From here couponList refers to the filtered list, so the positions onItemClick
			// receives index the filtered entries.
			couponList = newList;
		}

		if(couponList != null && couponList.size() != 0){
			couponAdapter.setData(couponList);
		}else{
			ToastUtils.showShort(getActivity(), getString(R.string.no_coupon));
			hintView.setVisibility(View.GONE);
		}
		
		progressView.hide();
	}
	
	/**
	 * The response body is not read; the refresh reloads the whole list so the new coupon appears
	 * in it.
	 */
	private void onExchangeSuccess(Object o){
		dismissLoadingDialog();
		shareCodeInput.setText("");
		ToastUtils.showShort(getActivity(), getString(R.string.exchange_coupon_success));
		refreshCoupon();
	}
	
	private void showRequestError(String error){
		progressView.hide();
		ToastUtils.showShort(getActivity(), error);
		hintView.setVisibility(View.GONE);
	}
	
	/**
	 * Leaves progressView untouched, because a redemption's progress is shown only by
	 * loadingDialog.
	 */
	private void onExchangeError(String error){
		dismissLoadingDialog();
		ToastUtils.showShort(getActivity(), error);
	}
	
	private void initData(){
		couponRequest = new CouponRequest(this);
		handler = new Handler();
		couponAdapter = new CouponAdapter(getActivity(), couponList);
		userModel = UserInfoManager.getInstance().getUserInfo();
	}
	
	/**
	 * Does nothing without a user model; onRequest* matches the answer against URL_COUPON_LIST.
	 */
	private void loadCoupons(){
		if(userModel != null){
			couponRequest.getCouponInfo(URL_COUPON_LIST, userModel.getUserId(), userModel.getAccessToken());
		}
	}
	
	private void exchangeCoupon(){
		if(userModel != null){
			// The code is trimmed first, so input made only of spaces counts as empty and is
			// rejected before any dialog or request.
			String shareCode = StringUtils.trim(shareCodeInput.getText().toString());
			if(TextUtils.isEmpty(shareCode)){
				ToastUtils.showShort(getActivity(), getString(R.string.share_code_is_empty));
				return;
			}
			
			// Assigned before the request is sent, so the create-tag callbacks can dismiss it.
			loadingDialog = DialogUtils.createHintDialog(getActivity(), getString(R.string.add_coupon_loading));
			couponRequest.exchangeCoupon(URL_COUPON_CREATE, userModel.getUserId(), userModel.getAccessToken(), shareCode);
		}
	}
	
	private void dismissLoadingDialog(){
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	final void showNetworkError() {
		progressView.hide();
		ToastUtils.showShort(getActivity(), getString(R.string.net_exception));
		hintView.setVisibility(View.GONE);
	}
	
	/**
	 * Reached only when the redemption request fails outright: the dialog closes and no toast is
	 * shown.
	 */
	final void onRequestFinished() {
		dismissLoadingDialog();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Intent intent = activity.getIntent();
		// Defaults to false, so launches through the plain startActivity give a view-only list.
		isClickMode = intent.getBooleanExtra("isClick", false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_view:
			// Sets RESULT_OK with no data, so a caller waiting for a pick receives a null Intent
			// and treats it as no coupon chosen.
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
			break;
		case R.id.add_coupon_submit_btn:
			exchangeCoupon();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_coupon, container, false);
		
		// Runs before onViewCreated, so the adapter and request already exist when initViews and
		// loadCoupons use them.
		initData();
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler = null;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {
		// Taps do nothing outside click mode. In click mode the coupon is put on the activity's
		// own launch intent, which is then returned as result data under the coupon key.
		if(isClickMode){
			CouponModel coupon = couponList.get(position);
			// Status 0 is the only status accepted as usable, matching the filter in
			// handleCouponList.
			if(coupon.getStatus() == 0){
				Intent intent = getActivity().getIntent();
				intent.putExtra("coupon", coupon);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}else{
				ToastUtils.showShort(getActivity(), getString(R.string.coupon_invalid));
			}
		}
	}
	
	@Override
	public void onRequestException(final String tag, int code, final String message) {
		// Each callback posts its work to handler, which initData created on the thread that ran
		// onCreateView, so the view updates run on that thread.
		HandlerUtils.postHandler(handler, new Runnable() {
			
			@Override
			public void run() {
				if(URL_COUPON_LIST.equals(tag)){
					showRequestError(message);
				}else if(URL_COUPON_CREATE.equals(tag)){
					onExchangeError(message);
				}
			}
		});
	}

	@Override
	public void onRequestFailure(final String tag) {
		// A failed list request shows the network-error toast; a failed redemption only closes the
		// dialog.
		HandlerUtils.postHandler(handler, new Runnable() {
			
			@Override
			public void run() {
				if(URL_COUPON_LIST.equals(tag)){
					showNetworkError();
				}else if(URL_COUPON_CREATE.equals(tag)){
					onRequestFinished();
				}
			}
		});
	}

	@Override
	public void onRequestSuccess(final String tag, final Object o) {
		HandlerUtils.postHandler(handler, new Runnable() {
			
			@Override
			public void run() {
				if(URL_COUPON_LIST.equals(tag)){
					handleCouponList(o);
				}else if(URL_COUPON_CREATE.equals(tag)){
					onExchangeSuccess(o);
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Relies on initViews having run in onViewCreated, which comes before onStart.
		titleView.setText(getString(R.string.my_coupon));
		PreferenceStore.setUIRedPoint("coupon_red_point", false);//去除小红点
		UpdateManager.getInstance().update(17);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		loadCoupons();
	}
	
	/**
	 * The adapter gets an empty list first, so old rows vanish while the request is pending; the
	 * clear is needed because handleCouponList appends.
	 */
	public void refreshCoupon(){
		if(couponList.size() > 0){
			couponList.clear();
			couponAdapter.setData(couponList);
		}
		
		loadCoupons();
	}
}
