/*
 * Lists the user's delivery addresses for picking one, and returns the pick to the host activity
 * as the "addressModel" extra with RESULT_OK. onAttach reads the address the caller passed in as
 * the current selection. Tapping a row opens AddressManagerActivity with request code 11, after
 * which the list is fetched again. The add row opens AddressCreateActivity with code 22, and the
 * returned address is added locally. List responses go to tasks handed to HandlerUtils with the
 * fragment's Handler.
 */
package com.galmevio.oneday.ui.address.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.AddressModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.core.net.request.AddressRequester;
import com.galmevio.oneday.core.net.callback.RequestCallback;
import com.galmevio.oneday.ui.address.AddressCreateActivity;
import com.galmevio.oneday.ui.address.AddressManagerActivity;
import com.galmevio.oneday.ui.address.adapter.AddressAdapter;
import com.galmevio.oneday.ui.address.adapter.AddressItemListener;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.widget.MeasuredListView;
import com.galmevio.oneday.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class AddressFragment extends Fragment implements View.OnClickListener, RequestCallback,
		AddressItemListener {

	private TextView titleView;
	private MeasuredListView listView;
	private View addMailLayout;

	private AddressRequester requester;
	AddressAdapter adapter;
	private UserModel userInfo;
	private Handler handler;
	private AddressModel selectedAddress;
	List<AddressModel> addressList = new ArrayList<AddressModel>();
	ProgressView progressView;

	private void initViews(View baseView) {
		titleView = (TextView) baseView.findViewById(R.id.top_center_view);
		baseView.findViewById(R.id.top_left_view).setOnClickListener(this);

		progressView = (ProgressView) baseView.findViewById(R.id.progress_view);
		addMailLayout = baseView.findViewById(R.id.address_add_mail_addr_layout);
		addMailLayout.setOnClickListener(this);

		listView = (MeasuredListView) baseView.findViewById(R.id.address_listview);
		listView.setAdapter(adapter);

		adapter.setOnItemClickListener(this);

	}

	/**
	 * Runs in onCreateView so the adapter exists when initViews, from onViewCreated, sets it on
	 * the list and registers this fragment as its item listener.
	 */
	private void initData() {
		adapter = new AddressAdapter(getActivity(), null);
		requester = new AddressRequester(this);
		userInfo = UserInfoManager.getInstance().getUserInfo();
		handler = new Handler();

	}

	private void loadAddresses() {
		if (userInfo != null)
			requester.getAddressList("https://api.app.example/uxbapp-alpha/v1/delivery_address/list",
					userInfo.getUserId(), userInfo.getAccessToken());
	}

	@Override
	public void OnCheckBoxClick() {
		// Ticking a check box returns the current choice at once through onBackPressed.
		onBackPressed();
	}

	@Override
	public void OnItemClick(View rootView, int position) {
		
		// position indexes addressList, so that list must stay in step with the data given to the
		// adapter.
		AddressModel model = addressList.get(position);
		AddressManagerActivity.startActivityForResult(getActivity(), model, 11);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For a new address, the highlight is recomputed by matching addressId against
		// selectedAddress. With no match, the adapter position is left as it was. With no
		// selection, it is cleared to -1.
		if (requestCode == 22 && data != null) {// 新增地址信息
			AddressModel address = (AddressModel) data.getSerializableExtra("addressModel");
			addressList.add(address);

			if (selectedAddress != null) {
				int position = -1;
				for (int i = 0; i < addressList.size(); i++) {
					AddressModel addressModel = addressList.get(i);
					if (addressModel.getAddressId() == selectedAddress.getAddressId()) {
						position = i;
						adapter.setPosition(position);
					}
				}
				
			} else {
				adapter.setPosition(-1);
			}

			adapter.setData(addressList);

		} else if (requestCode == 11) {// 从其他Activity 详情页传回来
			requester.getAddressList("https://api.app.example/uxbapp-alpha/v1/delivery_address/list",
					userInfo.getUserId(), userInfo.getAccessToken());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		selectedAddress = (AddressModel) activity.getIntent().getSerializableExtra("addressModel");
	}

	/**
	 * While the progress view shows, the incoming selection is returned unchanged. Otherwise the
	 * adapter's highlighted row becomes the selection: a negative position keeps the previous one,
	 * and an empty list gives null. The result is RESULT_OK in every case.
	 */
	public void onBackPressed() {
		Intent intent = getActivity().getIntent();

		if (!progressView.isShowing()) {
			if (addressList.size() > 0) {
				int position = adapter.getPosition();
				if (position >= 0) {
					selectedAddress = addressList.get(position);
				}
			} else {
				selectedAddress = null;
			}
		}

		intent.putExtra("addressModel", selectedAddress);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_view:
			onBackPressed();
			break;
		case R.id.address_add_mail_addr_layout:
			AddressCreateActivity.startActivityForResult(getActivity(), 22);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_address, container, false);
		initData();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler = null;
	}

	@Override
	public void onRequestException(String url, int errorCode, String msg) {
		HandlerUtils.postHandler(handler, new AddressListExceptionTask(this, msg));
	}

	@Override
	public void onRequestFailure(String url) {
		HandlerUtils.postHandler(handler, new AddressListFailureTask(this));
	}

	@Override
	public void onRequestSuccess(String url, Object obj) {
		HandlerUtils.postHandler(handler, new AddressListSuccessTask(this, obj));
	}

	@Override
	public void onStart() {
		super.onStart();
		titleView.setText(getString(R.string.choose_mail_address));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		// The fetch starts only after initViews has attached the adapter to the list.
		loadAddresses();
	}

}
