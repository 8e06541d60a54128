/*
 * Screen for two flows chosen by the "code" intent extra: 1 registers a new account and 2 resets a
 * forgotten password. The user enters a mobile, a password and a verification code requested by
 * SMS or voice through VerifyCodeHelper. submit validates the fields and calls AccountApi, and
 * replies come back through onNetContent, routed by request URL. Failures re-enable the code
 * buttons or hide the progress dialog. A successful register or reset parses the user, stores it,
 * sets up push with the user id as alias, then finishes; registration also marks the share code
 * red point and may open the success screen.
 */
package com.galmevio.oneday.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.base.DestroyTrackingActivity;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.AccountApi;
import com.galmevio.oneday.core.api.VerifyCodeApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.notification.jpush.JpushMessageHandler;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.ui.dialog.ProtocolDialog;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.util.VerifyCodeHelper;
import com.galmevio.oneday.util.ViewUtils;

/**
 * 注册
 */
public class RegisterActivity extends DestroyTrackingActivity
        implements View.OnClickListener, CheckBox.OnCheckedChangeListener, NetContentCallback {

    private TextView titleView;
    private EditText phoneEditText;
    private EditText passwordEditText;
    private EditText vcodeEditText;
    private TextView getVcodeView;
    private CheckBox passwordEyeBox;
    private CheckBox agreeCheckBox;
    private TextView agreementView;
    private TextView voiceVerifyView;
    private Button finishButton;

    /**
     * 1 for registration and 2 for password reset; any other value leaves the title unset and
     * makes submit send nothing.
     */
    private int registerType;
    /**
     * 1 requests the code by text message; a voice request sets it to 2 before asking.
     */
    private int vcodeChannel = 1;

    /**
     * Created on the first code request and reused for every later one.
     */
    private VerifyCodeHelper vcodeTimer;

    private AccountApi presenter;
    private VerifyCodeApi voiceHelper;
    private ProgressDialog progressDialog;

    private UserModel user;
    /**
     * Code purpose sent with each request: "default" for registration and "security" for password
     * reset, set in initRegisterType.
     */
    private String vcodeType;

    private void onRequestError(NetReturnModel result) {
        String url = result.url;
        if ("https://api.app.example/v1/auth/vcode/create".equals(url)
                || "https://api.app.example/v1/auth/vcode/voice/create".equals(url)) {
            // A failed code request re-enables both the text and the voice buttons and stops the
            // countdown so the user can ask again.
            getVcodeView.setEnabled(true);
            voiceVerifyView.setEnabled(true);
            getVcodeView.setText(getString(R.string.again_get_vcode));
            if (vcodeTimer != null) {
                vcodeTimer.stop();
            }
        } else if ("https://api.insure.example/v1/auth/register".equals(url)
                || "https://api.insure.example/v1/auth/forget_pwd".equals(url)) {
            // A failed register or reset only closes the progress dialog, so the form can be sent
            // again.
            hideProgress();
        }
    }

    private void onRegisterResult(Object data) {
        // The user must be parsed before saveUserAndEnter, which reads its id and token.
        user = JsonUtils.parseObject(data, UserModel.class);
        saveUserAndEnter();

        hideProgress();

        // 分享码开服务有红点
        if (!PreferenceStore.contains("share_code_red_point")) {
            // Sets the red point only when the key is absent, so a flag already stored, whether
            // shown or cleared, is kept.
            PreferenceStore.setUIRedPoint("share_code_red_point",
                    true);
        }

        // 跳转领取成功界面
        if (user.getExtraData() != null && user.getExtraData().getRegisterCoupon() == 1) {
            // Opens the success screen only when the reply's extra data exists and its coupon flag
            // is 1, passing on the coupon text.
            RegisterSuccessActivity.startActivity(this, user.getExtraData().getRegisterCouponDesc());
        }

        // Runs in both cases, so this screen closes even after starting the success screen.
        finishAndExit();
    }

    private void showProgressDialog(String message) {
        progressDialog = ProgressDialog.newInstance(message);
        // Each call makes a new dialog and keeps only the latest one in progressDialog for
        // hideProgress.
        progressDialog.show(getSupportFragmentManager(), "msg");
    }

    private void forgetPassword(String mobile, String password, String vcode) {
        showProgressDialog(getString(R.string.retrieving));
        presenter.forgetPsd(mobile, password, vcode);
    }

    private void onForgetResult(Object data) {
        // A reset reply is handled like a registration: the returned user is stored and signed in.
        user = JsonUtils.parseObject(data, UserModel.class);
        saveUserAndEnter();
        finishAndExit();
    }

    private void registerAccount(String mobile, String password, String vcode) {
        showProgressDialog(getString(R.string.registering));
        presenter.registerAccount(mobile, password, vcode);
    }

    private void togglePasswordVisible(boolean isShowPsd) {
        if (isShowPsd) {
            // 设置EditText文本为可见的
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            // 设置EditText文本为隐藏的
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // setChecked notifies only when the state changes, so calling it from onCheckedChanged
        // does not loop; from initViews it keeps the box in step with the field.
        passwordEyeBox.setChecked(isShowPsd);
        passwordEditText.postInvalidate();
        // 切换后将光标定位到末尾
        int index = passwordEditText.getText().length();
        passwordEditText.setSelection(index);
    }

    private void initData() {
        // A missing extra gives 0, which matches neither flow.
        registerType = getIntent().getIntExtra("code", 0);
        presenter = new AccountApi(this);
        voiceHelper = new VerifyCodeApi(this);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.top_center_view);
        phoneEditText = (EditText) findViewById(R.id.phone_ed);
        passwordEditText = (EditText) findViewById(R.id.password_ed);
        vcodeEditText = (EditText) findViewById(R.id.vcode_ed);
        getVcodeView = (TextView) findViewById(R.id.get_vcode_tv);
        passwordEyeBox = (CheckBox) findViewById(R.id.psd_eye_cb);
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_register_agreement_cb);
        agreementView = (TextView) findViewById(R.id.register_agreement_tv);
        finishButton = (Button) findViewById(R.id.finish_btn);
        voiceVerifyView = (TextView) findViewById(R.id.voice_verify_tv);
        voiceVerifyView.setOnClickListener(this);
        getVcodeView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        findViewById(R.id.top_left_view).setOnClickListener(this);
        passwordEyeBox.setOnCheckedChangeListener(this);
        agreeCheckBox.setOnCheckedChangeListener(this);
        // Starts with the password hidden and the eye box unchecked.
        togglePasswordVisible(false);

    }

    private void initRegisterType() {
        if (registerType == 1) {
            // 注册
            vcodeType = "default";
            titleView.setText(getString(R.string.register_account));
            // Registration keeps the finish button disabled until the agreement box is checked.
            finishButton.setEnabled(false);
        } else if (registerType == 2) {
            // 密码重置
            vcodeType = "security";
            titleView.setText(getString(R.string.password_retrieve));
            finishButton.setText(getString(R.string.confirm));
            // Hides the whole row that holds the agreement box; in this flow the finish button is
            // never disabled.
            View view = (View) agreeCheckBox.getParent();
            ViewUtils.viewVisible(view, View.GONE);
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    private void submit() {
        String mobile = StringUtils.trim(phoneEditText.getText().toString());
        String password = StringUtils.trim(passwordEditText.getText().toString());
        String vcode = StringUtils.trim(vcodeEditText.getText().toString());

        // Checks run in order and stop at the first failure, so an empty password together with a
        // bad mobile shows only the fill-in-all warning.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password) || TextUtils.isEmpty(vcode)) {
            ToastUtils.showWarnShort(this, getString(R.string.input_all_info));
            return;
        }
        if (!ValidateUtils.checkMobile(mobile)) {
            ToastUtils.showWarnShort(this, getString(R.string.input_right_phone));
            return;
        }
        if (!ValidateUtils.checkPassword(password)) {
            ToastUtils.showWarnShort(this, getString(R.string.input_right_password));
            return;
        }
        if (!ValidateUtils.checkDigit(vcode)) {
            ToastUtils.showWarnShort(this, getString(R.string.input_right_vcode));
            return;
        }

        // Any type other than 1 or 2 passes validation but sends nothing.
        switch (registerType) {
            case 1:
                registerAccount(mobile, password, vcode);
                break;
            case 2:
                forgetPassword(mobile, password, vcode);
                break;
            default:
        }
    }

    private void requestVcode() {
        String mobile = StringUtils.trim(phoneEditText.getText().toString());
        if (AppUtils.checkMobile(this, mobile)) {
            //发送验证码
            if (vcodeTimer == null) {
                vcodeTimer = new VerifyCodeHelper(this, getVcodeView, voiceVerifyView, voiceHelper);
            }
            // Sends the current channel, the mobile and the code purpose; a failure of this
            // request comes back through onNetContent to onRequestError.
            vcodeTimer.start(vcodeChannel, mobile, vcodeType);
        }
    }

    private void saveUserAndEnter() {
        // Device info is uploaded with the new user's id and token before the user is stored.
        AppUtils.uploadDeviceInfo(this, user.getUserId(), user.getAccessToken());
        // The stored mobile is the one typed on this screen, not a value from the reply.
        user.setMobile(StringUtils.trim(phoneEditText.getText().toString()));
        UserInfoManager.getInstance().setUserInfo(user);

        UxinbaoApplication application = (UxinbaoApplication) getApplication();
        // Push is set up only after the user is stored, and then the alias is bound to the user
        // id.
        application.initJPush();
        JpushMessageHandler.getInstance().setAlisa(this, user.getUserId());
        // notifyUserUpdate is inherited from DestroyTrackingActivity.
        notifyUserUpdate(user);
    }

    private void finishAndExit() {
        this.finish();
        ActivityStack.getInstance().finishActivity();
    }

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The type travels as the "code" extra that initData reads.
        intent.putExtra("code", type);
        context.startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.psd_eye_cb:
                togglePasswordVisible(isChecked);
                break;
            case R.id.agree_register_agreement_cb:
                // Checking the agreement enables the finish button, and unchecking it disables the
                // button again.
                if (isChecked) {
                    finishButton.setEnabled(true);
                } else {
                    finishButton.setEnabled(false);
                }
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_vcode_tv:
                requestVcode();
                break;
            case R.id.voice_verify_tv:
                // Switches to the voice channel before asking, through the same VerifyCodeHelper.
                vcodeChannel = 2;
                requestVcode();
                break;
            case R.id.register_agreement_tv:
                ProtocolDialog.newInstance("", "https://page.carinsure.example/web/law/register")
                        .show(getSupportFragmentManager(), "protocol");
                break;
            case R.id.top_left_view:
                finish();
                break;
            case R.id.finish_btn:
                submit();
                break;
            default:
        }
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initData();
        initViews();
        initRegisterType();
    }

    @Override
    public void onNetContent(NetReturnModel result) {
        // A status of -1 marks a failed request; other replies are matched by URL, and unmatched
        // ones are ignored.
        if (result.status == -1) {
            onRequestError(result);
        } else if ("https://api.insure.example/v1/auth/register".equals(result.url)) {
            onRegisterResult(result.result);
        } else if ("https://api.insure.example/v1/auth/forget_pwd".equals(result.url)) {
            onForgetResult(result.result);
        }
    }

}
