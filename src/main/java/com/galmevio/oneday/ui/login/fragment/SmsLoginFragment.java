/*
 * Logs a user in with a mobile number and a text or voice verification code. The code buttons
 * start a VerifyCodeHelper countdown with the login purpose, and the login button validates the
 * inputs and calls AccountApi.loginForSMS. Both Api objects report to onNetContent, which routes
 * replies by URL. A successful reply saves the user, sets up push, broadcasts a login, and for a
 * fresh registration also sets a red-point flag and may open a success page. The lifecycle order
 * matters: presenters and views are set in onViewCreated, and the agreement span is added in
 * onActivityCreated, after onAttach has set context.
 */
package com.galmevio.oneday.ui.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.core.api.AccountApi;
import com.galmevio.oneday.core.api.VerifyCodeApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.notification.jpush.JpushMessageHandler;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.ui.login.RegisterSuccessActivity;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.util.VerifyCodeHelper;

/** 验证码登录 */
public class SmsLoginFragment extends Fragment implements View.OnClickListener,NetContentCallback{

	private EditText phoneEd;
	private EditText vcodeEd;
	private TextView textVcodeTv;
	private TextView voiceVcodeTv;
	private TextView notifyTv;
	
	private AccountApi authPresenter;
	private VerifyCodeApi vcodePresenter;
	private ProgressDialog loadingDialog;
	private VerifyCodeHelper vcodeTimer;
	/**
	 * Set in onAttach and used for strings, toasts, the span text and the VerifyCodeHelper.
	 */
	private Context context;
	private UserModel userModel;
	/** 1: 短信验证码, 2: 语音验证码 */
	private int vcodeType = 1;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sms_login, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The presenters are created before the views get their listeners, so no click can reach a
		// null presenter.
		initPresenters();
		initView(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initAgreementSpan();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	
	/** 初始化相关控件*/
	private void initView(View view) {
		phoneEd = (EditText)view.findViewById(R.id.sms_login_phone_ed);
		vcodeEd = (EditText)view.findViewById(R.id.sms_login_vcode_ed);
		textVcodeTv = (TextView)view.findViewById(R.id.sms_login_text_vcode_tv);
		voiceVcodeTv = (TextView)view.findViewById(R.id.sms_login_voice_vcode_tv);
		view.findViewById(R.id.sms_login_btn).setOnClickListener(this);
		notifyTv = (TextView)view.findViewById(R.id.sms_login_notify_tv);
		
		textVcodeTv.setOnClickListener(this);
		voiceVcodeTv.setOnClickListener(this);
	}
	
	/** 初始化相关presenters*/
	private void initPresenters() {
		authPresenter = new AccountApi(SmsLoginFragment.this);
		vcodePresenter = new VerifyCodeApi(SmsLoginFragment.this);
	}
	
	/** 设置协议Span*/
	private void initAgreementSpan() {
		String content = context.getString(R.string.sms_login_notify);
		// The span runs from the first 《 to the end of the notice text, so the notice string must
		// contain that character.
		int start = content.indexOf("《");
		int end = content.length();
		SpannableString span = new SpannableString(content);
		span.setSpan(new AgreementSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		notifyTv.setText(span);
		// LinkMovementMethod is what routes taps on the TextView to AgreementSpan.onClick.
		notifyTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sms_login_text_vcode_tv://短信验证码
			vcodeType = 1;
			requestVcode();
			break;
		case R.id.sms_login_voice_vcode_tv://语音验证码
			vcodeType = 2;
			requestVcode();
			break;
		case R.id.sms_login_btn://登录
			doLogin();
			break;
		default:
			break;
		}	
	}
	
	/** 获取验证码 */
	private void requestVcode() {
		// Unlike the password screen, the number comes from the input field and is checked with
		// AppUtils.checkMobile before a code is sent.
		String phone = StringUtils.trim(phoneEd.getText().toString());
		if(AppUtils.checkMobile(context, phone)) {
			if(vcodeTimer == null) {
				vcodeTimer = new VerifyCodeHelper(context, textVcodeTv, voiceVcodeTv, vcodePresenter);
			}
			// The helper is created once and reused, keeping its countdown; the purpose passed is
			// login.
			vcodeTimer.start(vcodeType, phone, "login");
		}	
	}
	
	/** 验证码登录 */
	private void doLogin() {
		// Checks run in this order: both fields filled, valid mobile, code all digits; the first
		// failure shows a toast and stops before any request.
		String phone = StringUtils.trim(phoneEd.getText().toString());
		String vcode = StringUtils.trim(vcodeEd.getText().toString());
		if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(vcode)) {
			ToastUtils.showWarnShort(context, context.getString(R.string.input_all_info));
			return;
		}
		if(!ValidateUtils.checkMobile(phone)) {
			ToastUtils.showWarnShort(context, context.getString(R.string.input_right_phone));
			return;
		}
		if(!ValidateUtils.checkDigit(vcode)) {
			ToastUtils.showWarnShort(context, context.getString(R.string.input_right_vcode));
			return;
		}
		loadingDialog = ProgressDialog.newInstance(context.getString(R.string.logining));
		loadingDialog.show(getChildFragmentManager(), "logining");
		authPresenter.loginForSMS(phone, vcode, 1);
		
	}

	@Override
	public void onNetContent(NetReturnModel netReturnModel) {
		// Status -1 goes to handleNetFailure. Among successful replies only the code-login URL is
		// handled, so code-creation successes are left to VerifyCodeHelper.
		if(netReturnModel.status == -1) {//网络请求异常处理
			handleNetFailure(netReturnModel);
			return;
		}
		if("https://api.insure.example/v1/auth/login_via_vcode".equals(netReturnModel.url)) {//登录结果
			handleLoginResult(netReturnModel.result);
		}
			
	}

	/** 处理网络异常 */
	private void handleNetFailure(NetReturnModel netReturnModel) {
		if("https://api.app.example/v1/auth/vcode/create".equals(netReturnModel.url)
				|| "https://api.app.example/v1/auth/vcode/voice/create".equals(netReturnModel.url)) {
			// A failed code request stops the countdown and re-enables both buttons with retry
			// text. A failed login only hides the dialog.
			vcodeTimer.stop();
			textVcodeTv.setEnabled(true);
			voiceVcodeTv.setEnabled(true);
			textVcodeTv.setText(getString(R.string.again_get_vcode));
		}else if("https://api.insure.example/v1/auth/login_via_vcode".equals(netReturnModel.url)) {
			dismissLoading();
		}
	}
	
	/** 通知用户已登录*/
	private void notifyUserChanged(UserModel userModel) {
		MainObservable mainOb = MainObservable.getInstance();
		MainObserverModel observerModel = mainOb.getObserverModel();
		observerModel.type = MainObserverModel.LOGIN_TYPE;
		observerModel.obj = userModel;
		mainOb.startUpdate(observerModel);
	}

	/** 处理登录结果*/
	private void handleLoginResult(Object result) {
		// On success the order is: upload device info, hide the dialog, save the typed mobile into
		// the user, persist the user, set up push with the user id as alias, broadcast the login,
		// handle registration extras, then close this activity and the one tracked by
		// ActivityStack.
		userModel = JsonUtils.parseObject(result, UserModel.class);
		if(userModel != null) {
			AppUtils.uploadDeviceInfo(context, userModel.getUserId(), userModel.getAccessToken());
			dismissLoading();
			userModel.setMobile(StringUtils.trim(phoneEd.getText().toString()));
			UserInfoManager.getInstance().setUserInfo(userModel);
			((UxinbaoApplication) getActivity().getApplication()).initJPush();
			JpushMessageHandler.getInstance().setAlisa(context, userModel.getUserId());
			notifyUserChanged(userModel);
			// A value of 1 marks a fresh registration. The red-point flag is written only if the
			// key is absent, so an existing value is never overwritten.
			if(userModel.getIsRegisterSuccess() == 1) {
				if(!PreferenceStore.contains("share_code_red_point")) {
					PreferenceStore.setUIRedPoint("share_code_red_point", true);
				}
				// The success page opens only when extra data is present and its register coupon
				// value is 1, and it shows the description from that extra data.
				if(userModel.getExtraData() != null && userModel.getExtraData().getRegisterCoupon() == 1) {
					RegisterSuccessActivity.startActivity(context, userModel.getExtraData().getRegisterSuccessDesc());
				}
			}
			getActivity().finish();
			// Also closes the activity that ActivityStack tracks, such as the one recorded before
			// the register or forget-password flow opened.
			ActivityStack.getInstance().finishActivity();
		}else {
			dismissLoading();
			ToastUtils.showWarnShort(getActivity(), getString(R.string.resultMessage_request_fail));
		}
	}

	/** 隐藏弹框 */
	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.hide();
		}
	}
	
}
