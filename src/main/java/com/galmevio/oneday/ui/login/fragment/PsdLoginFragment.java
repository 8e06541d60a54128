/*
 * Password login screen. It accepts a mobile number or a user name plus a password, calls
 * AccountApi.loginForPSD, and on the reply stores the user, sets up push and broadcasts a login
 * event. The AccountApi is built with this fragment as its callback, so replies come back through
 * onNetContent. The forget-password and register links clear the inputs, record the host activity
 * in ActivityStack and open RegisterActivity with type 2 or 1.
 */
package com.galmevio.oneday.ui.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.galmevio.oneday.R;
import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.AccountApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.notification.jpush.JpushMessageHandler;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.ui.login.RegisterActivity;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.NetworkUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;

public class PsdLoginFragment extends Fragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,NetContentCallback{
	
	private EditText phoneEd;
	private EditText passwordEd;
	private CheckBox eyeCb;
	private Button loginBtn;
	
	/**
	 * Set in onAttach and used for toasts and strings, so the validation and reply handling depend
	 * on the fragment being attached.
	 */
	private Context context;
	private AccountApi authPresenter;
	private ProgressDialog loadingDialog;
	private UserModel userModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		// The presenter exists before onViewCreated attaches any listener, so doLogin can never
		// run without it.
		initPresenter();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}
	
	private void initView(View view) {
		phoneEd = (EditText)view.findViewById(R.id.phone_ed);
		passwordEd = (EditText)view.findViewById(R.id.password_ed);
		eyeCb = (CheckBox)view.findViewById(R.id.login_psd_eye_cb);
		loginBtn = (Button)view.findViewById(R.id.login_btn);
		
		view.findViewById(R.id.forget_psd_tv).setOnClickListener(this);
		view.findViewById(R.id.goto_register_tv).setOnClickListener(this);
		eyeCb.setOnCheckedChangeListener(this);
		loginBtn.setOnClickListener(this);
		// Starts masked, and setPasswordVisible also sets the checkbox to match.
		setPasswordVisible(false);
	}
	
	/** 设置密码是否显示 */
	private void setPasswordVisible(boolean isDisplay) {
		// Swaps the transformation between plain and masked text, then sets the checkbox to the
		// same state. CompoundButton fires its listener only when the state actually changes, so
		// this does not re-enter onCheckedChanged in a loop.
		if (isDisplay) {
			passwordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			passwordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		eyeCb.setChecked(isDisplay);
		passwordEd.postInvalidate();
		CharSequence text = passwordEd.getText();
		int len = text.length();
		// Puts the cursor after the last character, e.g. at position 6 for a six-character
		// password.
		passwordEd.setSelection(len);
	}

	private void initPresenter() {
		authPresenter = new AccountApi(PsdLoginFragment.this);
	}
	
	/** 清空输入*/
	private void clearInputs() {
		phoneEd.setText("");
		passwordEd.setText("");
	}
	
	/** 密码登录*/
	private void doLogin() {
		if (!NetworkUtils.networkCanUse(getActivity())) {
			ToastUtils.showWarnShort(getActivity(), getString(R.string.no_net));
			return;
		}
		String phone = StringUtils.trim(phoneEd.getText().toString());
		String password = StringUtils.trim(passwordEd.getText().toString());
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showWarnShort(context, context.getString( R.string.loginname_or_phone_is_not_empty));
			return;
		}
		// A login name passes if checkMobile accepts it, or if checkDigit rejects it and
		// checkUserName accepts it. So a string that checkDigit accepts must be a valid mobile
		// number.
		if (!(ValidateUtils.checkMobile(phone) || (!ValidateUtils.checkDigit(phone) && ValidateUtils.checkUserName(phone)) )) {
			ToastUtils.showWarnShort(context, context.getString(R.string.input_right_loginname_or_phone));
			return;
		}

		if (TextUtils.isEmpty(password)) {
			ToastUtils.showWarnShort(context, context.getString(R.string.password_is_not_empty));
			return;
		}

		if (!ValidateUtils.checkPassword(password)) {
			ToastUtils.showWarnShort(context, getString(R.string.input_right_password));
			return;
		}

		loadingDialog = ProgressDialog.newInstance(context.getString(R.string.logining));
		loadingDialog.show(getChildFragmentManager(), "logining");
		authPresenter.loginForPSD(phone, password);
		
	}

	@Override
	public void onNetContent(NetReturnModel netReturnModel) {
		// Status -1 only hides the dialog. Every other status is handed to onLoginSuccess as a
		// login reply.
		if(netReturnModel.status == -1) {
			dismissLoading();
		}else {
			onLoginSuccess(netReturnModel.result);
		}
	}
	
	/** 隐藏弹框 */
	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.hide();
		}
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
		case R.id.login_btn:
			doLogin();
			break;
		case R.id.forget_psd_tv:
			clearInputs();
			// The host activity is recorded in ActivityStack before the register or
			// forget-password screen opens over it.
			ActivityStack.getInstance().addActivity(getActivity());
			RegisterActivity.startActivity(getActivity(), 2);
			break;
		case R.id.goto_register_tv:
			clearInputs();
			ActivityStack.getInstance().addActivity(getActivity());
			RegisterActivity.startActivity(getActivity(), 1);
			break;
		case R.id.top_left_view:
			getActivity().finish();
		default:
			break;
		}

	}
	
	/** 登录成功之后做相应的处理*/
	protected void onLoginSuccess(Object result) {
		// A reply that does not parse into a UserModel shows a request-failed toast, and the login
		// screen stays open.
		userModel = JsonUtils.parseObject(result, UserModel.class);
		if (userModel == null) {
			dismissLoading();
			ToastUtils.showWarnShort(context, context.getString(R.string.resultMessage_request_fail));
			return;
		}
		AppUtils.uploadDeviceInfo(context, userModel.getUserId(), userModel.getAccessToken());
		dismissLoading();
		ToastUtils.showOKShort(context, context.getString(R.string.login_success));
		String phone = StringUtils.trim(phoneEd.getText().toString());
		// The mobile is saved only when the user logged in with a phone number; for a user-name
		// login the reply's value is kept.
		if(ValidateUtils.checkMobile(phone)) {
			userModel.setMobile(phone);
		}
		// The user is saved before the screen closes and before push setup, which uses the reply's
		// user id as the push alias.
		UserInfoManager.getInstance().setUserInfo(userModel);
		getActivity().finish();
		((UxinbaoApplication) getActivity().getApplication()).initJPush();
		JpushMessageHandler.getInstance().setAlisa(context, userModel.getUserId());
		notifyUserChanged(userModel);
		
	}

	private void notifyUserChanged(UserModel userModel) {
		MainObservable mainOb = MainObservable.getInstance();
		MainObserverModel observerModel = mainOb.getObserverModel();
		// Same shared-model broadcast as elsewhere, tagged LOGIN_TYPE and carrying the logged-in
		// user.
		observerModel.type = MainObserverModel.LOGIN_TYPE;
		observerModel.obj = userModel;
		mainOb.startUpdate(observerModel);
	}
	


}
