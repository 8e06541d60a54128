/*
 * Lets a signed-in user set a new password after proving they own the mobile number stored for
 * them, using a text or voice verification code. The code buttons start a VerifyCodeHelper
 * countdown for that stored number. The confirm button validates the inputs, shows a progress
 * dialog and asks UserApi for an encryption key. All three Api objects are built with this
 * activity as their callback, so their replies arrive at onNetContent, which routes them by
 * request URL. The key reply triggers an RSA-encrypted forget-password call, and that reply
 * refreshes the stored user's tokens and broadcasts a user change, so the steps always run key,
 * then submit, then token update.
 */
package com.galmevio.oneday.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.AuthEncryptModel;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.AccountApi;
import com.galmevio.oneday.core.api.UserApi;
import com.galmevio.oneday.core.api.VerifyCodeApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.util.VerifyCodeHelper;
import com.galmevio.oneday.util.ViewUtils;

/** 设置密码  */
public class SetPsdActivity extends TitleActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,NetContentCallback{

	private EditText vcodeEd;
	private EditText passwordEd;
	private TextView textVcodeTv;
	private TextView voiceVcodeTv;
	private CheckBox eyeCb;
	private TextView mobileTv;
	/**
	 * Created anew on each submit and hidden when the key step fails, when the submit reply
	 * arrives, or when either request fails.
	 */
	private ProgressDialog loadingDialog;
	/**
	 * Created lazily on the first code request and then reused, so the countdown state is kept
	 * across repeated clicks.
	 */
	private VerifyCodeHelper vcodeTimer;
	/** 1: 短信验证码, 2: 语音验证码 */
	private int vcodeType = 1;
	
	private UserApi securityPresenter;
	/**
	 * Read from the launching intent's psd_type extra, 0 when the extra is absent.
	 */
	private int psdType;
	private AccountApi authPresenter;
	private VerifyCodeApi vcodePresenter;
	/**
	 * Snapshot of the logged-in user taken at creation; null blocks code requests and makes submit
	 * show a please-login toast.
	 */
	private UserModel userModel;
	
	@Override
	public int initContentView() {
		return R.layout.activity_set_psd;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before showMobileHint, because the hint reads userModel, which
		// initViews loads.
		initViews();
		initView();
		showMobileHint();
	}
	
	/** 初始化 */
	private void initViews() {
		psdType = getIntent().getIntExtra("psd_type", 0);
		securityPresenter = new UserApi(SetPsdActivity.this);
		authPresenter = new AccountApi(SetPsdActivity.this);
		vcodePresenter = new VerifyCodeApi(SetPsdActivity.this);
		userModel = UserInfoManager.getInstance().getUserInfo();
	}
	
	private void initView() {
		leftImage.setOnClickListener(this);
		vcodeEd = (EditText)findViewById(R.id.set_psd_vcode_ed);
		passwordEd = (EditText)findViewById(R.id.set_psd_password_ed);
		eyeCb = (CheckBox)findViewById(R.id.psd_eye_cb);
		mobileTv = (TextView)findViewById(R.id.set_psd_mobile_tv);
		textVcodeTv = (TextView)findViewById(R.id.set_psd_text_vcode_tv);
		voiceVcodeTv = (TextView)findViewById(R.id.set_psd_voice_vcode_tv);
		
		textVcodeTv.setOnClickListener(this);
		voiceVcodeTv.setOnClickListener(this);
		findViewById(R.id.set_psd_comfirm_btn).setOnClickListener(this);
		eyeCb.setOnCheckedChangeListener(this);
		// Starts with the password masked; onCheckedChanged later follows the checkbox state.
		ViewUtils.transformation(passwordEd, eyeCb, false);
		progressView.hide();
		
	}
	
	/** 显示手机获取验证码提示 */
	private void showMobileHint() {
		titleView.setText(getString(R.string.set_psd));
		// Shows characters 7 to 10, so "13812345678" gives "5678"; the hint is left unset
		// when no user or a mobile shorter than 11 characters is stored.
		String mobile = userModel == null ? null : userModel.getMobile();
		if(mobile == null || mobile.length() < 11) {
			return;
		}
		mobile = mobile.substring(7,11);
		mobileTv.setText(getString(R.string.set_psd_hint, mobile));
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ViewUtils.transformation(passwordEd, eyeCb, isChecked);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_view:
			finish();
			break;
		case R.id.set_psd_text_vcode_tv:
			// The channel is recorded before the request so that VerifyCodeHelper.start receives
			// it: 1 sends a text code, 2 a voice code.
			vcodeType = 1;
			requestVcode();
			break;
		case R.id.set_psd_voice_vcode_tv:
			vcodeType = 2;
			requestVcode();
			break;
		case R.id.set_psd_comfirm_btn:
			submitPassword();
			break;
		default:
			break;
		}	
	}

	/** 获取验证码 */
	private void requestVcode() {
		// A code is requested only when a user is stored and AppUtils.checkMobile accepts their
		// stored number; the number is never typed on this screen.
		if(userModel != null && AppUtils.checkMobile(SetPsdActivity.this, userModel.getMobile())) {
			if(vcodeTimer == null) {
				vcodeTimer = new VerifyCodeHelper(SetPsdActivity.this, textVcodeTv, voiceVcodeTv, vcodePresenter);
			}
			vcodeTimer.start(vcodeType, userModel.getMobile(), "security");
		}
	}
	
	/**
	 * Checks run in this order: logged in, both fields filled, password format, code all digits;
	 * the first failure shows a toast and stops. The password is not sent here; only an encryption
	 * key is requested, and handleEncryptResult continues the flow when the key arrives.
	 */
	private void submitPassword() {
		if(userModel == null) {
			ToastUtils.showWarnShort(SetPsdActivity.this, getString(R.string.please_login));
			return;
		}
		String vcode = StringUtils.trim(vcodeEd.getText().toString());
		String password = StringUtils.trim(passwordEd.getText().toString());
		if(TextUtils.isEmpty(vcode) || TextUtils.isEmpty(password)) {
			ToastUtils.showWarnShort(SetPsdActivity.this, getString(R.string.input_all_info));
			return;
		}
		if(!ValidateUtils.checkPassword(password)) {
			ToastUtils.showWarnShort(SetPsdActivity.this, getString(R.string.input_right_password));
			return;
		}
		if(!ValidateUtils.checkDigit(vcode)) {
			ToastUtils.showWarnShort(SetPsdActivity.this, getString(R.string.input_right_vcode));
			return;
		}
		loadingDialog = ProgressDialog.newInstance(getString(R.string.commit_data));
		loadingDialog.show(getSupportFragmentManager(), "commit_data");
		securityPresenter.autoEncrypt(userModel.getAccessToken());
		
	}

	@Override
	public void onNetContent(NetReturnModel netReturnModel) {
		// Status -1 marks a failed request. Other replies are matched by URL, and successful
		// code-creation replies fall through unhandled here.
		if(netReturnModel.status == -1) {//网络请求异常处理
			handleNetFailure(netReturnModel);
			return;
		}
		if("https://api.insure.example/v1/auth/forget_pwd".equals(netReturnModel.url)) {//修改密码结果
			handleForgetResult(netReturnModel.result);
		}else if("https://api.app.example/v1/auth/encrypt".equals(netReturnModel.url)) {
			handleEncryptResult(netReturnModel.result);
		}
	}

	/** 处理密钥对请求结果 */
	private void handleEncryptResult(Object result) {
		AuthEncryptModel encryptModel = JsonUtils.parseObject(result, AuthEncryptModel.class);
		// Without a parsed key the chain stops, so the dialog shown by submitPassword has to be
		// hidden here.
		if(encryptModel == null) {
			dismissLoading();
			ToastUtils.showWarnShort(SetPsdActivity.this, R.string.net_exception);
			return;
		}
		// The fields are read again when the key arrives, so edits made while the key request was
		// in flight are what gets submitted.
		String vcode = StringUtils.trim(vcodeEd.getText().toString());
		String password = StringUtils.trim(passwordEd.getText().toString());
		// Only the password is encrypted with the server's public key; the mobile and the code are
		// passed as they are.
		String psdEncrypted = AppUtils.encryptByPublicKeyFromRSA(password, encryptModel.getPublicKey());
		//调用接口
		authPresenter.forgetPsd(userModel.getMobile(), psdEncrypted, vcode);
		
	}

	/** 处理忘记密码结果*/
	private void handleForgetResult(Object result) {
		// This local variable shadows the field. Only the access token, refresh token and user id
		// are copied from the reply, so the stored mobile and other fields are kept.
		UserModel userModel = JsonUtils.parseObject(result, UserModel.class);
		if(userModel != null) {
			this.userModel.setAccessToken(userModel.getAccessToken());
			this.userModel.setRefreshToken(userModel.getRefreshToken());
			this.userModel.setUserId(userModel.getUserId());
			// The user is saved before the broadcast, so listeners that read UserInfoManager
			// already see the new tokens.
			UserInfoManager.getInstance().setUserInfo(this.userModel);
			notifyUserChanged();
			finish();
		}else {
			ToastUtils.showWarnShort(SetPsdActivity.this, getString(R.string.resultMessage_request_fail));
		}
		// Runs on both the success and the failure branch, so the dialog never stays up after a
		// reply.
		dismissLoading();
	}

	/** 处理网络异常 */
	private void handleNetFailure(NetReturnModel netReturnModel) {
		// A failed code request stops the countdown and re-enables both buttons with retry text. A
		// failed key or submit request only hides the progress dialog.
		if("https://api.app.example/v1/auth/vcode/create".equals(netReturnModel.url)
				|| "https://api.app.example/v1/auth/vcode/voice/create".equals(netReturnModel.url)) {
			textVcodeTv.setEnabled(true);
			voiceVcodeTv.setEnabled(true);
			textVcodeTv.setText(getString(R.string.again_get_vcode));
			if(vcodeTimer != null) {
				vcodeTimer.stop();
			}
		}else if("https://api.insure.example/v1/auth/forget_pwd".equals(netReturnModel.url)
				|| "https://api.app.example/v1/auth/encrypt".equals(netReturnModel.url)) {
			dismissLoading();
		}
	}
	
	
	
	/** 隐藏弹框 */
	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.hide();
		}
	}
	
	/** 通知用户信息已变更*/
	private void notifyUserChanged() {
		// Reuses the shared observer model held by MainObservable, filling in the type and the
		// updated user before startUpdate notifies listeners.
		MainObserverModel model = MainObservable.getInstance().getObserverModel();
		model.obj = userModel;
		model.type = MainObserverModel.USER_CHANGE;
		MainObservable.getInstance().startUpdate(model);
	}

	/**
	 * The type is passed through the psd_type extra that initViews reads; NEW_TASK is set on the
	 * intent.
	 */
	public static void startActivity(Activity context,int type) {
		Intent intent = new Intent(context, SetPsdActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("psd_type", type);
		context.startActivity(intent);
	}
}
