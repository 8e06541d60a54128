/*
 * Shows one vehicle's details. The vehicle id comes from the host activity's intent when the
 * fragment is attached, and the request helper, handler and current user are set up while the view
 * is inflated. Once the views are bound, the detail request is sent. Results arrive through the
 * RequestCallback methods, which only post runnables to the handler, so the follow-up work runs on
 * the thread that created it. Tapping the license or policy image opens a preview of that image's
 * URL with the user's access token, and setPercentImg finishes an image load by sizing the view
 * and hiding its loading label.
 */
package com.galmevio.oneday.ui.vehicle.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.util.BackgroundTask;
import com.galmevio.oneday.util.ImageUtils;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.core.http.api.VehicleApi;
import com.galmevio.oneday.core.http.callback.RequestCallback;
import com.galmevio.oneday.ui.preview.PreviewActivity;
import com.galmevio.oneday.widget.ProgressView;

public class VehicleDetailFragment extends Fragment implements View.OnClickListener, RequestCallback {
	private Handler handler;
	private VehicleApi vehicleRequest;
	/**
	 * Held only so onDestroy can cancel them; either may be null.
	 */
	BackgroundTask detailTask,secondTask;
	ProgressView progressView;


	// view
	ImageView licenseImageView,policyImageView,transferImageView,surrenderImageView;
	TextView policyLoadingView,licenseLoadingView;
	TextView ownerNameView, plateNoView, seatingView, engineNoView, modelView,vinView,issueDateView,registDateView;
	View infoLayout,drivingLayout,policyLayout;
	UserModel user;
	private String vehicleId;
	/**
	 * onClick dereferences this field, so it must be set before either image is tapped, or the
	 * click throws.
	 */
	VehicleModel vehicle;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Read at attach time, before onViewCreated sends the request; if the intent lacks the
		// extra it is null and is passed to the request as is.
		vehicleId = activity.getIntent().getStringExtra("vehicleId");
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.vehicle_detail2_license_image_iv: 
			PreviewActivity.startActivity(getActivity(), vehicle.getDrivingImgUrl(), user.getAccessToken());
			break;
		case R.id.vehicle_detail2_policy_image_iv:
			// The policy is optional; without one, a tap on its image does nothing.
			if(vehicle.getPolicy() != null) {
				PreviewActivity.startActivity(getActivity(), vehicle.getPolicy().getImageUrl(), user.getAccessToken());				
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_vehicle_detail2, container, false);
		initData();
		return mView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only unfinished tasks are cancelled; cancel(true) also interrupts a running worker
		// thread, and clearing the field keeps later code from touching the cancelled task.
		if(detailTask != null &&  detailTask.getStatus() !=AsyncTask.Status.FINISHED) {
			detailTask.cancel(true);
			detailTask = null;
		}
		
		if(secondTask != null &&  secondTask.getStatus() !=AsyncTask.Status.FINISHED) {
			secondTask.cancel(true);
			secondTask = null;
		}
	}

	/**
	 * Each callback only wraps its arguments and this fragment in a runnable and posts it to the
	 * handler from initData, so the work runs on the looper of the thread that inflated the view.
	 */
	@Override
	public void onRequestException(String path, int code, String error) {
		handler.post(new DetailExceptionRunnable(this,error));
	}

	@Override
	public void onRequestFailure(String path) {
		handler.post(new DetailFailureRunnable(this));
		
	}

	@Override
	public void onRequestSuccess(String path, Object object) {
		handler.post(new DetailSuccessRunnable(this,object));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		// Without user info no request is sent, and the fields stay as inflated.
		if(user != null) {
			String url = "https://api.carapp.example/uxbapp-alpha/v1/vehicles/show";
			vehicleRequest.getVehicleDetailInfo(url, vehicleId, user.getAccessToken());
		}
	}
	
	private void initViews(View mView) {
		ownerNameView = (TextView) mView.findViewById(R.id.vehicle_detail2_owner_name_tv);
		plateNoView = (TextView) mView.findViewById(R.id.vehicle_detail2_plateNo_tv);
		seatingView = (TextView) mView.findViewById(R.id.vehicle_detail2_seating_tv);
		engineNoView = (TextView) mView.findViewById(R.id.vehicle_detail2_engineNo_tv);
		modelView = (TextView) mView.findViewById(R.id.vehicle_detail2_model_tv);
		vinView = (TextView) mView.findViewById(R.id.vehicle_detail2_vin_tv);
		issueDateView = (TextView) mView.findViewById(R.id.vehicle_detail2_issue_date_tv);
		registDateView = (TextView) mView.findViewById(R.id.vehicle_detail2_regist_date_tv);
		licenseLoadingView = (TextView) mView.findViewById(R.id.vehicle_detail2_license_loading_tv);
		policyLoadingView = (TextView) mView.findViewById(R.id.vehicle_detail2_policy_loading_tv);
		transferImageView = (ImageView) mView.findViewById(R.id.vehicle_detail_transfer_iv);
		surrenderImageView = (ImageView) mView.findViewById(R.id.vehicle_detail_surrender_iv);
		licenseImageView = (ImageView) mView.findViewById(R.id.vehicle_detail2_license_image_iv);
		policyImageView = (ImageView) mView.findViewById(R.id.vehicle_detail2_policy_image_iv);
		infoLayout = (View) mView.findViewById(R.id.vehicle_detail_info_layout);
		drivingLayout = (View) mView.findViewById(R.id.vehicle_detail_driving_layout);
		policyLayout = (View) mView.findViewById(R.id.vehicle_detail_policy_layout);
		progressView = (ProgressView) mView.findViewById(R.id.progress_view);
		// Only the two document images get this listener; the transfer and surrender image views
		// are bound without one.
		licenseImageView.setOnClickListener(this);
		policyImageView.setOnClickListener(this);
	}
	
	private void initData() {
		// Created during onCreateView, so it binds to the UI thread's looper before any request
		// can complete.
		handler = new Handler();
		vehicleRequest = new VehicleApi(this);
		user = UserInfoManager.getInstance().getUserInfo();
	}
	
	
	
	/**
	 * Sizes imageView with a 0.6 factor from the bitmap's width and height. When bitmap is null it
	 * uses the intrinsic size of the load-failure drawable instead and disables the view, so its
	 * click listener stops firing. The loading label is hidden in both cases.
	 */
	public void setPercentImg(ImageView imageView,Bitmap bitmap,TextView loadingView) { 
		if (bitmap != null) {   
				ImageUtils.setBitmapWithWith(0.6f,imageView, getActivity(), bitmap.getWidth(), bitmap.getHeight());
		} else { 
			int resId = R.drawable.load_fail_default_bg;
			Drawable dr = getActivity().getResources().getDrawable(resId);
			ImageUtils.setBitmapWithWith(0.6f,imageView, getActivity(), dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
			imageView.setEnabled(false);
		}  
		loadingView.setVisibility(View.GONE); 
	}
}
