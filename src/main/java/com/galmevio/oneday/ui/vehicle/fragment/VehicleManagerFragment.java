/*
 * Lists the current user's vehicles and sends each tap to either the add screen or the detail
 * screen. initData runs while the view is inflated and builds the adapter over the vehicles list,
 * the request helper, the handler and the user. onViewCreated then binds the views and sends the
 * list request. Request callbacks are posted to the handler as runnables, and a return from
 * another screen with request code 111 sends the request again.
 */
package com.galmevio.oneday.ui.vehicle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.core.http.api.VehicleApi;
import com.galmevio.oneday.core.http.callback.RequestCallback;
import com.galmevio.oneday.ui.vehicle.VehicleAddActivity;
import com.galmevio.oneday.ui.vehicle.VehicleDetailActivity;
import com.galmevio.oneday.ui.vehicle.adapter.VehicleAdapter;
import com.galmevio.oneday.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class VehicleManagerFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,RequestCallback {
	private ListView vehicleListView;
	
	VehicleAdapter vehicleAdapter;
	/**
	 * Passed to the adapter's constructor in initData.
	 */
	List<VehicleModel> vehicles = new ArrayList<VehicleModel>();
	
	private TextView titleView;
	/**
	 * Makes onStart set the title only on the first start; later starts leave the text as it is.
	 */
	private boolean titlePending = true;
	TextView emptyView;
	ProgressView progressView;
	
	private VehicleApi vehicleRequest;
	private Handler handler;
	private UserModel user;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for request code 111 whatever the result code is; other codes are ignored.
		if(requestCode == 111) {
			loadVehicles();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.top_left_view:
			getActivity().finish();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_vehicle_manager,container, false);
		initData();
		return mView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After destruction, callbacks still reach HandlerUtils.postHandler, but with a null
		// handler.
		handler = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Object object = vehicleAdapter.getItem(position);
		// The adapter can return a String item, which opens the add screen with an empty vehicle
		// id.
		if(object instanceof String) {
			VehicleAddActivity.startActivityForResult(getActivity(), "");
		} else if (object instanceof VehicleModel) {
			VehicleModel vehicle = (VehicleModel) vehicleAdapter.getItem(position);
			// Status -1 or 0 reopens the add screen for that vehicle's id. Any other status, for
			// example 1, opens the detail screen with the id and the status.
			if(vehicle.getStatus() == -1 || vehicle.getStatus() == 0) {
				VehicleAddActivity.startActivityForResult(getActivity(), vehicle.getVehicleId());
			} else {
				VehicleDetailActivity.startActivity(getActivity(),  vehicle.getVehicleId(),vehicle.getStatus());
			}
		}
	}

	/**
	 * Each callback wraps its arguments in a runnable and passes it to HandlerUtils.postHandler
	 * with the current handler field.
	 */
	@Override
	public void onRequestException(String path, int code, String error) {
		HandlerUtils.postHandler(handler, new ManagerExceptionRunnable(this,error));
	}

	@Override
	public void onRequestFailure(String path) {
		HandlerUtils.postHandler(handler, new ManagerFailureRunnable(this));
	}

	@Override
	public void onRequestSuccess(String path, Object object) {
		HandlerUtils.postHandler(handler, new ManagerSuccessRunnable(this,object));
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(titlePending) {
			titlePending = false;
			titleView.setText(getString(R.string.vehicle_manager));			
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		loadVehicles();
	}

	private void initViews(View mView) {
		titleView = (TextView) mView.findViewById(R.id.top_center_view);
		View backBtn = mView.findViewById(R.id.top_left_view);
		backBtn.setOnClickListener(this);
		
		vehicleListView = (ListView) mView.findViewById(R.id.vehicle_listview);
		// vehicleAdapter is already built, because onCreateView ran initData before onViewCreated.
		vehicleListView.setAdapter(vehicleAdapter);
		vehicleListView.setOnItemClickListener(this);
		
		emptyView = (TextView) mView.findViewById(R.id.current_no_vehicle);
		progressView = (ProgressView) mView.findViewById(R.id.vehicle_manager_progress_view);
		
	}
	
	
	private void initData() {
		vehicleAdapter = new VehicleAdapter(getActivity(), vehicles);
		vehicleRequest = new VehicleApi(this);
		handler = new Handler();
		UserInfoManager instance = UserInfoManager.getInstance();
		user = instance.getUserInfo();
	}
	
	private void loadVehicles() {
		// Skipped when there is no user info, so the list keeps whatever it currently shows.
		if(user != null) {
			String url = "https://api.carapp.example/uxbapp-alpha/v1/vehicles/list";
			// Sends the user's id and token, followed by the fixed arguments 0, -1 and -1.
			vehicleRequest.getVehicleInfoList(url, user.getUserId(), user.getAccessToken(), 0, -1, -1);
		}
	}

}
