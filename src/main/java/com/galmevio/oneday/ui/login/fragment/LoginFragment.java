/*
 * Runs phone-and-password login: onCreateView creates the presenters and a Handler, onViewCreated
 * wires the views, and a login click validates input and sends the login request with its URL as
 * the tag. Presenter callbacks are reposted to the Handler and dispatched by tag. A login success
 * stores the user, uploads device details, finishes the host activity, sets up JPush and publishes
 * a LOGIN_TYPE update. The loggingIn flag blocks repeat clicks until success or showLoginError
 * clears it, and device-upload errors are ignored so they never undo a login.
 */
package com.galmevio.oneday.ui.login.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.bean.DeviceModel;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.net.callback.RequestCallback;
import com.galmevio.oneday.core.net.presenter.DevicePresenter;
import com.galmevio.oneday.core.net.presenter.RegisterPresenter;
import com.galmevio.oneday.core.observer.UpdateManager;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.notification.jpush.JPushAliasManager;
import com.galmevio.oneday.ui.login.RegisterActivity;
import com.galmevio.oneday.ui.login.ResetPsdActivity;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.NetworkUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.widget.DialogUtils;

public class LoginFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		RequestCallback {

	private TextView titleView;
	private EditText phoneEdit, passwordEdit;
	private CheckBox passwordToggle;
	private Button loginButton;

	/**
	 * Host activity captured in onAttach; used for toasts, the loading dialog and JPush calls.
	 */
	Context context;
	private RegisterPresenter loginPresenter;
	private DevicePresenter devicePresenter;
	private Dialog loadingDialog;
	/**
	 * True from the moment a login request is sent until its success or error is handled; onClick
	 * skips attemptLogin while it is set.
	 */
	private boolean loggingIn;
	private UserModel user;
	/**
	 * Created in onCreateView on the thread that builds the view, so posted callbacks run there;
	 * set to null in onDestroy.
	 */
	private Handler handler;

	private void initViews(View view) {
		titleView = (TextView) view.findViewById(R.id.top_center_view);
		phoneEdit = (EditText) view.findViewById(R.id.phone_ed);
		passwordEdit = (EditText) view.findViewById(R.id.password_ed);
		passwordToggle = (CheckBox) view.findViewById(R.id.login_psd_eye_cb);
		view.findViewById(R.id.top_left_view).setOnClickListener(this);
		loginButton = (Button) view.findViewById(R.id.login_btn);
		view.findViewById(R.id.forget_psd_tv).setOnClickListener(this);
		view.findViewById(R.id.goto_register_tv).setOnClickListener(this);
		passwordToggle.setOnCheckedChangeListener(this);
		loginButton.setOnClickListener(this);
		// Starts with the password masked and the eye checkbox unchecked.
		setPasswordVisible(false);
	}

	private void publishUserUpdate(UserModel userModel) {
		// Reuses the model object UpdateManager hands out, filling in type and payload before
		// starting the update.
		MainObserverModel updateModel = UpdateManager.getInstance().getObserverModel();
		updateModel.type = MainObserverModel.LOGIN_TYPE;
		updateModel.obj = userModel;
		UpdateManager.getInstance().startUpdate(updateModel);
	}

	private void setPasswordVisible(boolean visible) {
		if (visible) {
			passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// Keeps the checkbox in step when called from initViews; from onCheckedChanged the state
		// already matches, so CompoundButton does not fire the listener again.
		passwordToggle.setChecked(visible);
		passwordEdit.postInvalidate();
		// 设置光标到最后
		Editable etext = passwordEdit.getText();
		// Swapping the transformation method can move the caret, so it is put back after the last
		// character.
		int position = etext.length();
		passwordEdit.setSelection(position);
	}

	private void showLoginError(String msg) {
		dismissLoadingDialog();
		// Clearing the flag lets the login button send another attempt.
		loggingIn = false;
		ToastUtils.showShort(context, msg);
		PreferenceStore.setLoginStatus(false);
	}

	private void initPresenters() {
		loginPresenter = new RegisterPresenter(this);
		devicePresenter = new DevicePresenter(this);
		handler = new Handler();
	}

	// 上传推送注册id、用户id、imei等
	private void uploadDeviceInfo() {
		// Must run after user is parsed, since the user id and access token come from it.
		String token = JPushInterface.getRegistrationID(context);
		DeviceModel deviceModel = new DeviceModel();
		deviceModel.setRegistrationId(token);
		deviceModel.setUserId(user.getUserId());
		deviceModel.setImei(AppUtils.getIMEI(context));
		deviceModel.setBrand(AppUtils.getBrand());
		deviceModel.setModel(AppUtils.getModel());
		deviceModel.setMac(AppUtils.getLocalMacAddress(context));
		deviceModel.setOsVersion(AppUtils.getOsVersion());
		deviceModel.setOs("Android");
		// The request URL doubles as the callback tag, which is how onRequestException and
		// onRequestFailure recognise and ignore this request.
		devicePresenter.saveDeviceInfo("https://api.service.example/app-alpha/v1/devices/create",
				user.getAccessToken(), deviceModel);
	}

	private void clearInputs() {
		phoneEdit.setText("");
		passwordEdit.setText("");
	}

	private void attemptLogin() {
		if (!NetworkUtils.networkCanUse(getActivity())) {
			ToastUtils.showShort(getActivity(), getString(R.string.no_net));
			return;
		}
		String number = StringUtils.trim(phoneEdit.getText().toString());
		String psd = StringUtils.trim(passwordEdit.getText().toString());
		// The combined hint shows only when both fields are empty; a single empty field falls
		// through to the phone or password format check.
		if (TextUtils.isEmpty(number) && TextUtils.isEmpty(psd)) {
			ToastUtils.showShort(context, getString(R.string.input_all_info));
			return;
		} else if (!ValidateUtils.checkMobile(number)) {
			ToastUtils.showShort(context, getString(R.string.input_right_phone));
			return;
		} else if (!ValidateUtils.checkPassword(psd)) {
			ToastUtils.showShort(context, getString(R.string.input_right_password));
			return;
		}

		// Set before the request goes out so a second tap cannot send a duplicate login.
		loggingIn = true;
		loadingDialog = DialogUtils.createHintDialog(context, context.getString(R.string.logining));
		loginPresenter.login("https://api.service.example/app-alpha/v1/auth/login_via_pwd", number, psd);

	}

	private void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	// 设备信息上传成功，无需处理
	protected void onSaveDeviceSuccess(Object jsonObject) {
	}

	protected void onLoginSuccess(Object jsonObject) {
		// user must be assigned here first, because uploadDeviceInfo and every later step read it.
		user = JsonUtils.parseObject(jsonObject, UserModel.class);
		uploadDeviceInfo();
		dismissLoadingDialog();
		loggingIn = false;
		ToastUtils.showShort(context, context.getString(R.string.login_success));
		PreferenceStore.setLoginStatus(true);
		PreferenceStore.setUserId(user.getUserId());
		// The stored mobile is the raw field text, not the trimmed number that was sent.
		user.setMobile(phoneEdit.getText().toString());
		UserInfoManager.getInstance().setUserInfo(user);
		// finish only schedules teardown, so getActivity() is still usable on the next lines
		// within this same posted run.
		getActivity().finish();
		((UxinbaoApplication) getActivity().getApplication()).initJpush();
		JPushAliasManager.getInstance().setAlisa(context, user.getUserId());
		publishUserUpdate(user);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.login_psd_eye_cb:
			setPasswordVisible(isChecked);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_view:
			// The back arrow closes the host activity without touching the inputs or the login
			// flag.
			getActivity().finish();
			break;
		case R.id.goto_register_tv:
			clearInputs();
			// Inputs are cleared and the current activity is added to ActivityStack before the
			// register screen is opened.
			ActivityStack.getInstance().addActivity(getActivity());
			RegisterActivity.startActivity(getActivity());
			break;
		case R.id.forget_psd_tv:
			clearInputs();
			ActivityStack.getInstance().addActivity(getActivity());
			ResetPsdActivity.startActivity(getActivity());
			break;
		case R.id.login_btn:
			// Ignored while a login is in flight.
			if (!loggingIn)
				attemptLogin();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		initPresenters();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler = null;
	}

	@Override
	public void onRequestException(String tag, int errCode, final String errMessage) {
		// Device-upload errors are dropped so they neither show a login error nor reset the saved
		// login status.
		if ("https://api.service.example/app-alpha/v1/devices/create".equals(tag))
			return;
		// Reposting to handler runs showLoginError on the thread that created the handler in
		// onCreateView.
		HandlerUtils.postHandler(handler, new Runnable() {
			@Override
			public void run() {
				showLoginError(errMessage);
			}
		});
	}

	@Override
	public void onRequestFailure(String tag) {
		if ("https://api.service.example/app-alpha/v1/devices/create".equals(tag))
			return;
		HandlerUtils.postHandler(handler, new Runnable() {
			@Override
			public void run() {
				showLoginError(getString(R.string.login_failed));
			}
		});
	}

	@Override
	public void onRequestSuccess(final String tag, final Object jsonObject) {
		HandlerUtils.postHandler(handler, new Runnable() {
			@Override
			public void run() {
				// Dispatch is by the request URL used as the tag; any other tag is ignored.
				if ("https://api.service.example/app-alpha/v1/auth/login_via_pwd".equals(tag)) {
					onLoginSuccess(jsonObject);
				} else if ("https://api.service.example/app-alpha/v1/devices/create".equals(tag)) {
					onSaveDeviceSuccess(jsonObject);
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// titleView exists by now because onViewCreated runs before onStart.
		titleView.setText(getString(R.string.login));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}
}
