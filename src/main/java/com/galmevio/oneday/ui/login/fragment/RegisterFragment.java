/*
 * Runs the registration screen: the user enters a phone number, requests an SMS or voice
 * verification code, types a password and, once the agreement box is checked, submits. The
 * presenters report back through the RequestCallback methods, which post onto the fragment's
 * Handler and branch on the request URL. Every code request disables the links and restarts a
 * countdown timer object, and after three voice requests both links are refused. A successful
 * registration parses the user, uploads device details, stores login state and the push alias,
 * notifies observers through UpdateManager, may open a coupon screen, and then finishes the
 * activity.
 */
package com.galmevio.oneday.ui.login.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.bean.DeviceModel;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.observer.UpdateManager;
import com.galmevio.oneday.core.request.callback.RequestCallback;
import com.galmevio.oneday.core.request.presenter.DevicePresenter;
import com.galmevio.oneday.core.request.presenter.RegisterPresenter;
import com.galmevio.oneday.core.request.presenter.VerifyCodePresenter;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.notification.jpush.JPushAliasManager;
import com.galmevio.oneday.ui.login.RegisterSuccessActivity;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.DialogUtils;
import com.galmevio.oneday.widget.ProtocolDialog;

/**
 * 用户注册Fragment
 */
public class RegisterFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RequestCallback {
    /**
     * Holds the Activity passed to onAttach; every toast and string lookup in this class goes
     * through it, so it is only usable once the fragment is attached.
     */
    Context context;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * Top-left button; a tap finishes the hosting activity.
     */
    private ImageButton backButton;
    /**
     * 手机号输入框
     */
    private EditText phoneEdit;
    /**
     * 密码输入框
     */
    private EditText passwordEdit;
    /**
     * 验证码输入框
     */
    private EditText vcodeEdit;
    /**
     * 获取验证码
     */
    TextView getVCodeView;
    /**
     * 语音验证
     */
    TextView voiceVerifyView;
    /**
     * 密码是否显示
     */
    private CheckBox psdEyeCheckBox;
    /**
     * 是否同意注册协议
     */
    private CheckBox agreeCheckBox;
    /**
     * 注册协议
     */
    private TextView registerAgreementView;
    /**
     * 完成
     */
    private Button finishButton;
    //注册进度对话框
    private Dialog hintDialog;
    //验证码发送对象
    private VerifyCodePresenter vCodePresenter;
    //注册请求对象
    private RegisterPresenter registerPresenter;
    //保存设备相关信息
    private DevicePresenter devicePresenter;
    //线程处理对象
    private Handler handler;
    //倒计时60秒
    private long countDownMillis = 60000;
    //间隔1s
    long tickInterval = 1000;
    /**
     * 验证方式：1为短信，2为语音
     */
    int verifyMode = 1;
    //记录语音验证的次数，用户主动点击语音验证，避免次数太多用户查询不到
    private int voiceClickCount = 0;
    /**
     * Replaced on each code request and on each SMS-code response, and the old instance is
     * cancelled first, so at most one countdown from this field runs at a time.
     */
    RegisterVCodeTimer vCodeTimer;
    int vcodeWaitSeconds = 30;

    //注册的用户信息
    private UserModel userModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // The presenters take this fragment as their RequestCallback, so their results arrive in
        // onRequestSuccess, onRequestFailure and onRequestException below.
        initPresenters();
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews already ran on this same view in onCreateView; this second run looks up the
        // same widgets, registers the same listeners again and resets password masking and the
        // disabled finish button.
        initViews(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Depends on context from onAttach and titleView from initViews, both of which are set
        // before onStart.
        titleView.setText(context.getString(R.string.register_account));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, any late response is handed to HandlerUtils.postHandler with a null Handler.
        handler = null;
        if (vCodeTimer != null) {
            vCodeTimer.cancel();
        }
    }

    /**
     * 初始化界面
     *
     * @param view
     */
    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.top_center_view);
        backButton = (ImageButton) view.findViewById(R.id.top_left_view);
        phoneEdit = (EditText) view.findViewById(R.id.phone_ed);
        passwordEdit = (EditText) view.findViewById(R.id.password_ed);
        vcodeEdit = (EditText) view.findViewById(R.id.vcode_ed);
        getVCodeView = (TextView) view.findViewById(R.id.get_vcode_tv);
        psdEyeCheckBox = (CheckBox) view.findViewById(R.id.psd_eye_cb);
        agreeCheckBox = (CheckBox) view.findViewById(R.id.agree_register_agreement_cb);
        registerAgreementView = (TextView) view.findViewById(R.id.register_agreement_tv);
        finishButton = (Button) view.findViewById(R.id.finish_btn);
        voiceVerifyView = (TextView) view.findViewById(R.id.voice_verify_tv);

        //点击事件监听
        voiceVerifyView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        getVCodeView.setOnClickListener(this);
        registerAgreementView.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        psdEyeCheckBox.setOnCheckedChangeListener(this);
        agreeCheckBox.setOnCheckedChangeListener(this);

        // Starts masked, which also unchecks the eye box and moves the cursor to the end.
        setPasswordVisible(false);
        // Stays disabled until the agreement box is checked in onCheckedChanged.
        finishButton.setEnabled(false);
    }

    /**
     * 初始化请求对象
     */
    private void initPresenters() {
        vCodePresenter = new VerifyCodePresenter(this);
        registerPresenter = new RegisterPresenter(this);
        devicePresenter = new DevicePresenter(this);
        // Created without a Looper argument, so it binds to the thread running onCreateView, the
        // main thread; the callbacks posted to it can therefore touch views.
        handler = new Handler();
    }

    /**
     * 显示密码或不显示
     *
     * @param visible true显示密码，false不显示
     */
    private void setPasswordVisible(boolean visible) {
        if (visible) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // setChecked only notifies the listener when the state actually changes, so calling it
        // from the eye box's own listener does not recurse.
        psdEyeCheckBox.setChecked(visible);
        passwordEdit.postInvalidate();
        // The cursor goes to the end of the text, for example offset 8 for an eight-character
        // password, so it sits after the last character after each toggle.
        int cursorOffset = passwordEdit.getText().length();
        passwordEdit.setSelection(cursorOffset);
    }

    /**
     * 检查用户名是否是手机号码
     *
     * @param phone
     * @return
     */
    private boolean checkPhone(String phone) {

        //如果输入的手机号为空
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(context, context.getString(R.string.input_your_phone_num));
            return false;
        }

        //如果输入的手机号不是手机号
        if (!ValidateUtils.checkMobile(phone)) {
            ToastUtils.showShort(context, context.getString(R.string.input_right_phone));
            return false;
        }
        return true;
    }

    /**
     * 点击获取验证码后，说明用户需要验证
     */
    private void requestVCode() {

        //如果语音验证点击达到3次
        if (voiceClickCount >= 3) {
            // The limit is checked before the mode, so once voiceClickCount reaches 3 the SMS link
            // is refused with this toast as well as the voice link.
            ToastUtils.showShort(context, context.getString(R.string.voice_click_busy));
            return;
        }

        //获取手机号码
        String phone = StringUtils.trim(phoneEdit.getText().toString());

        // An empty or malformed number shows a toast inside checkPhone and skips both the request
        // and the timer restart.
        if (checkPhone(phone)) {
            //如果是短信验证
            if (verifyMode == 1) {
                //禁止用户操作
                getVCodeView.setEnabled(false);

                // The SMS link stays disabled after this call; sendVCode later reads that disabled
                // state to decide whether to restart the countdown.
                vCodePresenter.getVCode("https://api.service.example/app-alpha/v1/auth/vcode/create", phone, "");

            }//语音验证
            else if (verifyMode == 2) {
                // The voice link sets verifyMode to 2 and the SMS link sets it back to 1, so only
                // voice taps take this branch and count toward the limit.
                voiceClickCount++;//语音按钮主动点击次数加1

                getVCodeView.setEnabled(false);//禁用获取验证码文本
                // While disabled, this link tells sendVCode that a voice request is pending.
                voiceVerifyView.setEnabled(false);//禁止语音验证
                voiceVerifyView.setText(getString(R.string.wait_verify));//正在验证

                vCodePresenter.getVoiceVCode("https://api.service.example/app-alpha/v1/auth/vcode/voice/create", phone, "");
            }

            //取消之前的倒计时
            if (vCodeTimer != null) {
                vCodeTimer.cancel();
            }
            // Built with 60000 ms and 1000 ms, a 60-second countdown in one-second ticks; it
            // restarts from the full time on each request.
            vCodeTimer = new RegisterVCodeTimer(this, countDownMillis, tickInterval);

            //开始倒计时
            vCodeTimer.start();
        }

    }

    /**
     * 显示语音验证提示
     */
    final void showVoiceVerifyHint() {
        SpannableString hintString = new SpannableString(getString(R.string.please_use_voice_verify));
        //设置红色字体
        hintString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red)), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //加下划线
        hintString.setSpan(new UnderlineSpan(), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        voiceVerifyView.setText(hintString);

        ViewUtils.viewVisible(voiceVerifyView, View.VISIBLE);
    }

    /**
     * 用户点击主动注册操作
     */
    private void submitRegister() {
        //获取手机号码
        String phone = StringUtils.trim(phoneEdit.getText().toString());
        //获取密码
        String psd = StringUtils.trim(passwordEdit.getText().toString());
        //获取验证码
        String vcode = StringUtils.trim(vcodeEdit.getText().toString());

        //全部输入才允许提交
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(psd) || TextUtils.isEmpty(vcode)) {
            ToastUtils.showShort(context, context.getString(R.string.input_all_info));
            return;
        }

        //如果手机号输入错误
        if (!ValidateUtils.checkMobile(phone)) {
            ToastUtils.showShort(context, context.getString(R.string.input_right_phone));
            return;
        }

        //如果密码错误
        if (!ValidateUtils.checkPassword(psd)) {
            ToastUtils.showShort(context, context.getString(R.string.input_right_password));
            return;
        }

        //如果验证码错误
        if (!ValidateUtils.checkDigit(vcode)) {
            ToastUtils.showShort(context, context.getString(R.string.input_right_vcode));
            return;
        }
        //显示注册等待框
        hintDialog = DialogUtils.createHintDialog(context, context.getString(R.string.registering));

        //发送请求
        registerPresenter.register("https://api.service.example/app-alpha/v1/auth/register", phone, psd, vcode);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.psd_eye_cb:
                setPasswordVisible(isChecked);
                break;
            case R.id.agree_register_agreement_cb: {
                // Finish is enabled exactly while the agreement box is checked.
                if (isChecked) {
                    finishButton.setEnabled(true);
                } else {
                    finishButton.setEnabled(false);
                }
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_view: //退出
                getActivity().finish();
                break;

            case R.id.get_vcode_tv://请求短信验证方式
                // Each SMS tap puts the mode back to 1 before requesting.
                verifyMode = 1;
                requestVCode();
                break;

            case R.id.voice_verify_tv://请求语音验证
                // Switches to voice mode until the SMS link is tapped again.
                verifyMode = 2;
                requestVCode();
                break;

            case R.id.finish_btn://完成
                submitRegister();
                break;

            case R.id.register_agreement_tv://阅读注册协议

                // Shows the agreement page in a ProtocolDialog over the hosting activity.
                ProtocolDialog.showProtocolDialog(getActivity(), "http://page.service.example/app-alpha/law/register");

                break;

        }

    }

    @Override
    public void onRequestSuccess(final String url, final Object response) {

        // The work runs on the main-thread Handler and is dispatched by exact URL equality; a
        // success for any other URL is ignored.
        HandlerUtils.postHandler(handler, new Runnable() {
            @Override
            public void run() {
                //注册请求
                if (url.equals("https://api.service.example/app-alpha/v1/auth/register")) {
                    onRegisterSuccess(response);
                }//发送短信验证码请求
                else if (url.equals("https://api.service.example/app-alpha/v1/auth/vcode/create")) {
                    sendVCode(response);
                }//发送语音验证码请求
                else if (url.equals("https://api.service.example/app-alpha/v1/auth/vcode/voice/create")) {
                    onVoiceVCodeResponse(response);
                }//保存设备信息
                else if (url.equals("https://api.service.example/app-alpha/v1/devices/create")) {
                    onDeviceSaved(response);
                }

            }
        });

    }

    @Override
    public void onRequestFailure(String url) {
        // A network failure and a server error both go through showErrorMessage, which closes the
        // register dialog and shows a toast; only the message text differs.
        showErrorMessage(context.getString(R.string.net_exception));
    }

    @Override
    public void onRequestException(String url, int code, String msg) {
        showErrorMessage(msg);
    }

    private void showErrorMessage(final String error) {

        HandlerUtils.postHandler(handler, new Runnable() {
            @Override
            public void run() {
                dismissHintDialog();
                ToastUtils.showShort(context, error);
            }
        });

    }

    /**
     * 设备信息保存请求的回调
     *
     * @param response
     */
    private void onDeviceSaved(Object response) {
    }

    /**
     * 语音验证码请求的回调
     *
     * @param response
     */
    private void onVoiceVCodeResponse(Object response) {
    }

    /**
     * 发送验证码
     *
     * @param response
     */
    private void sendVCode(Object response) {
        // The number is read again when the response arrives, so an edit made while the request
        // was in flight changes the number that is used.
        String phone = StringUtils.trim(phoneEdit.getText().toString());

        //语音验证按钮不可用
        if (!voiceVerifyView.isEnabled()) {
            vCodePresenter.getVoiceVCode("https://api.service.example/app-alpha/v1/auth/vcode/voice/create", phone, "");
        }

        //获取验证码按钮不可用
        if (!getVCodeView.isEnabled()) {
            //取消之前的倒计时
            if (vCodeTimer != null) {
                vCodeTimer.cancel();
            }
            vCodeTimer = new RegisterVCodeTimer(this, countDownMillis, tickInterval);
            vCodeTimer.start();
        }

    }

    /**
     * 注册成功后的处理方法
     *
     * @param response
     */
    final void onRegisterSuccess(Object response) {
        //将JSON数据转化成用户模型对象
        userModel = JsonUtils.parseObject(response, UserModel.class);

        //上传用户设备信息
        uploadDeviceInfo();

        //隐藏进度对话框
        dismissHintDialog();

        //设置手机号
        userModel.setMobile(StringUtils.trim(phoneEdit.getText().toString()));

        //注册成功后，保存用户信息
        UserInfoManager.getInstance().setUserInfo(userModel);

        //标识用户登录成功
        PreferenceStore.setLoginStatus(true);

        // 设置当前用户Id
        PreferenceStore.setUserId(userModel.getUserId());

        // 首次登录，添加分享码红点
        if (!PreferenceStore.contains("share_code_red_point")) {
            PreferenceStore.setUIRedPoint("share_code_red_point", true);
        }

        // 初始化JPush
        ((UxinbaoApplication) getActivity().getApplication()).initJpush();

        // 设置别名
        JPushAliasManager.getInstance().setAlisa(context, userModel.getUserId());

        //通知界面用户登录
        notifyLoginUpdate(userModel);

        //如果注册赠送优惠券，跳转注册成功界面
        if (userModel.getExtraData() != null && userModel.getExtraData().getRegisterCoupon() == 1) {
            RegisterSuccessActivity.startActivity(context, userModel.getExtraData().getRegisterPrice());
        }

        // The hosting activity finishes in either case, and ActivityStack then finishes one more
        // activity from its own stack.
        getActivity().finish();

        //退出到前一个界面
        ActivityStack.getInstance().finishActivity();

    }

    /**
     * 上传用户设备信息，如MAC地址、系统版本、极推ID等。
     */
    private void uploadDeviceInfo() {

        // The JPush registration id for this device is sent as part of the device record.
        String registerId = JPushInterface.getRegistrationID(context); //获取极光推送ID

        DeviceModel deviceInfo = new DeviceModel();
        deviceInfo.setRegistrationId(registerId);
        deviceInfo.setUserId(userModel.getUserId());
        deviceInfo.setImei(AppUtils.getIMEI(context));
        deviceInfo.setBrand(AppUtils.getBrand());
        deviceInfo.setModel(AppUtils.getModel());
        deviceInfo.setMac(AppUtils.getLocalMacAddress(context));
        deviceInfo.setOsVersion(AppUtils.getOsVersion());
        deviceInfo.setOs("Android");

        //发送设备信息给后台
        devicePresenter.saveDeviceInfo("https://api.service.example/app-alpha/v1/devices/create", userModel.getAccessToken(), deviceInfo);

    }

    /**
     * 通知界面用户登录成功
     *
     * @param userModel
     */
    private void notifyLoginUpdate(UserModel userModel) {
        //通知界面用户登录
        MainObserverModel observerModel = UpdateManager.getInstance().getObserverModel();
        // Takes the observer model from UpdateManager, marks it as a login with this user, and
        // passes it back to startUpdate.
        observerModel.type = MainObserverModel.LOGIN_TYPE;
        observerModel.obj = userModel;
        UpdateManager.getInstance().startUpdate(observerModel);

    }

    /**
     * 执行对话框取消
     */
    final void dismissHintDialog() {
        // hintDialog stays null until the first submit and may already be closed, so both checks
        // are needed before dismiss.
        if (hintDialog != null && hintDialog.isShowing()) {
            hintDialog.dismiss();
        }
    }


    protected void onVerifyResponse(Object jsonObject) {
        return;
    }

}
