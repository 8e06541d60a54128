/*
 * Dialog-styled screen where the user confirms submitting Qting data by typing a password, with an
 * eye checkbox to show it and a checkbox for agreeing to the insurance terms. The launcher passes
 * the plate number, record id, JSON data and policy id as intent extras. onCreate reads them,
 * takes the current user and builds the requester before wiring the views. The finish button
 * checks agreement first, then the password, then parses the JSON into QtingDateModel items and
 * sends them with the user's token and id. Request callbacks are posted to a Handler made on the
 * main thread, so the result runnables run there.
 */
package com.galmevio.oneday.ui.qting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.base.BaseActivity;
import com.galmevio.oneday.bean.QtingDateModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.net.request.QtingRequester;
import com.galmevio.oneday.core.net.callback.RequestCallback;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.ScreenUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.widget.ProtocolDialog;

import java.util.List;

/**
 * Qting 提交密码确认界面
 *
 */
public class QtingComfirmActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RequestCallback {

	/**
	 * Created in onCreate on the main thread, so runnables posted to it from the request callbacks
	 * run on that thread.
	 */
	private Handler handler;
	/**
	 * Snapshot of the logged-in user, taken once in initData; when it is null, submitPassword does
	 * nothing at all.
	 */
	private UserModel user;
	private QtingRequester qtingRequester;
	private String qtingId;
	/**
	 * JSON array text kept as a string and parsed only when the user submits.
	 */
	private String qtingData;
	private String plateNo;
	/**
	 * When missing or empty, tapping the agreement layout opens nothing.
	 */
	private String policyId;
	EditText passwordEdit;
	private CheckBox passwordEyeCheckBox;
	private CheckBox agreeCheckBox; //是否同意车险协议


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Has to come before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qting_comfirm);
		initWindow();
		// Extras have to be read before initView, which puts plateNo into the title view.
		readIntentExtras();
		initData();
		initView();
	}

	private void readIntentExtras() {
		plateNo = getIntent().getStringExtra("plateNo");
		qtingId = getIntent().getStringExtra("qtingId");
		qtingData = getIntent().getStringExtra("qtingData");
		policyId = getIntent().getStringExtra("policyId");
	}

	private void initData() {
		handler = new Handler();
		user = UserInfoManager.getInstance().getUserInfo();
		qtingRequester = new QtingRequester(this);
	}

	private void initView() {
		TextView vehiclePlateNo = (TextView) findViewById(R.id.qting_comfirm_vehicle_plateNo_tv);
		passwordEdit = (EditText) findViewById(R.id.qting_comfirm_psd_ed);
		passwordEyeCheckBox = (CheckBox) findViewById(R.id.qting_comfirm_psd_eye_cb);
		passwordEyeCheckBox.setOnCheckedChangeListener(this);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_car_insurance_agreement_cb);
		ImageButton closeBtn = (ImageButton) findViewById(R.id.qting_comfirm_close_ib);
		View finishBtn = findViewById(R.id.qting_comfirm_finish_btn);
		View qtingAgreementLayout = findViewById(R.id.qting_comfirm_agreement_layout);
		closeBtn.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		qtingAgreementLayout.setOnClickListener(this);
		vehiclePlateNo.setText(plateNo);
		// Starts masked, and this call also leaves the eye checkbox unchecked.
		setPasswordVisible(false);
	}

	private void initWindow() {
		getWindow().setGravity(Gravity.CENTER);
		LayoutParams params = getWindow().getAttributes();
		// Eight tenths of the screen width; multiplying before dividing keeps integer precision,
		// so a 1080 px screen gives 1080 * 8 / 10 = 864 px.
		params.width = ScreenUtils.getScreenWidth(this) * 8 / 10;
		getWindow().setBackgroundDrawableResource(R.drawable.shape_bg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qting_comfirm_close_ib:
			finish();
			break;
		case R.id.qting_comfirm_finish_btn:
			boolean isAgree = agreeCheckBox.isChecked(); // 是否同意车险协议
			// Without agreement nothing is sent, and the user only gets a hint toast.
			if (isAgree) {
				submitPassword();
			} else {
				ToastUtils.showShort(this, getString(R.string.qting_law_hint));
			}
			break;
			case R.id.qting_comfirm_agreement_layout:
				// The policy id is appended as a policyId query parameter on the agreement page
				// address shown in the dialog.
				if (!TextUtils.isEmpty(policyId)){
					String url = StringUtils.concat("http://page.carinsure.example/app-alpha/law/qting", "?policyId=", policyId);

					ProtocolDialog.showProtocolDialog(this, url);
				}
				break;
		}
	}
	

	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setPasswordVisible(isChecked);
	}
	
	/**
	 * 显示/隐藏密码
	 * @param isVisible
	 */
	private void setPasswordVisible(boolean isVisible){
		if (isVisible){
			passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {   
			passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// setChecked calls the listener only when the state really changes, so calling this from
		// onCheckedChanged does not loop.
		passwordEyeCheckBox.setChecked(isVisible);
		passwordEdit.postInvalidate();
		// 切换后将EditText光标置于末尾
		int pos = passwordEdit.getText().length();
		passwordEdit.setSelection(pos);
	}
	

	/**
	 * 提交密码
	 */
	private void submitPassword() {
		if (user != null) {
			String password = passwordEdit.getText().toString();
			// Checks run in order: an empty password, then one that fails
			// ValidateUtils.checkPassword, each with its own toast; only a password passing both
			// is sent.
			if (TextUtils.isEmpty(password)) {
				ToastUtils.showShort(this, getString(R.string.input_psd));
			} else {
				if (!ValidateUtils.checkPassword(password)) {
					ToastUtils.showShort(this, getString(R.string.input_right_password));
				} else {
					String url = "https://api.carinsure.example/app-alpha/v1/qting/update";
					// A null or malformed qtingData gives whatever JsonUtils.parseArray returns,
					// and that result is passed on unchanged.
					List<QtingDateModel> dataList = JsonUtils.parseArray(qtingData, QtingDateModel.class);
					qtingRequester.saveQtingInfo(url, user.getAccessToken(), user.getUserId(), password, qtingId, dataList);
				}
			}
		}
	}
	
	@Override
	public void onRequestSuccess(String requestedUrl, Object data) {
		// Posted to handler so the success handling runs on the main thread, whatever thread the
		// requester calls back on.
		handler.post(new QtingSuccessRunnable(this, data));
	}

	@Override
	public void onRequestFailure(String requestedUrl) {
		handler.post(new QtingFailureRunnable(this));
	}

	@Override
	public void onRequestException(String requestedUrl, int code, String message) {
		handler.post(new QtingExceptionRunnable(this, message, code));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors onResume, so the push SDK and the base receiver are paused and resumed together
		// with this screen.
		JPushInterface.onPause(this);
		unregReceiver();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		regReceiver();
	}
	
	/**
	 * The result returns to the caller's onActivityResult under requestCode; the four strings
	 * become the extras read in readIntentExtras.
	 */
	public static void startActivityForResult(Activity activity, int requestCode, String qtingId, String plateNo, String qtingData, String policyId){
		Intent intent = new Intent(activity, QtingComfirmActivity.class);
		intent.putExtra("qtingId", qtingId);
		intent.putExtra("plateNo", plateNo);
		intent.putExtra("qtingData", qtingData);
		intent.putExtra("policyId", policyId);
		activity.startActivityForResult(intent, requestCode);
	}
	
}
