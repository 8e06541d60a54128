/*
 * Runs a two-step password reset. First, the phone number and a verification code are sent to the
 * code-login endpoint; on success the returned user is kept and the screen switches to a password
 * field, whose value is then posted together with that user's id and access token. isVerified
 * records which step is showing, and both the next button and the back button branch on it. Code
 * requests switch between SMS and voice through verifyMode, are refused after three voice
 * requests, and restart a countdown timer each time. Request callbacks are posted to the
 * fragment's Handler and routed by URL; failures hide the wait dialog and show the message.
 */
package com.galmevio.oneday.ui.login.fragment;

import android.app.Dialog;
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

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.request.callback.RequestCallback;
import com.galmevio.oneday.core.request.presenter.RegisterPresenter;
import com.galmevio.oneday.core.request.presenter.VerifyCodePresenter;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.DialogUtils;

/**
 * 用户重置密码
 */
public class ResetPsdFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, RequestCallback {
    //标题view
    private TextView titleView;
    /**
     * Back button; routed through onBackPress, which leaves the password step before it ever
     * finishes the activity.
     */
    private ImageButton backButton;
    //手机输入框
    private EditText phoneEdit;
    //密码输入框
    private EditText passwordEdit;
    //验证码输入框
    private EditText vcodeEdit;
    //获取验证码文本框
    TextView getVCodeView;
    //语音验证码发送
    TextView voiceVerifyView;
    //是否可见密码复选框
    private CheckBox psdEyeCheckBox;
    //下一步
    private Button nextButton;

    /**
     * 手机输入布局
     */
    private View phoneLayout;
    /**
     * 密码输入布局
     */
    private View passwordLayout;
    /**
     * 验证码输入布局
     */
    private View vcodeLayout;

    //提示对话框
    Dialog hintDialog;

    /**
     * 存放当前的用户信息
     */
    private UserModel user;

    //验证码接口调用
    private VerifyCodePresenter vCodePresenter;
    //保存重置密码的异步请求
    private RegisterPresenter resetPresenter;
    //处理异步请求回调
    private Handler handler;

    /**
     * Replaced on each code request, and cancelled once the code login succeeds.
     */
    ResetVCodeTimer vCodeTimer;

    //是否验证成功
    private boolean isVerified;
    //倒计时60秒
    private long countDownMillis = 60000;
    //间隔1s
    long tickInterval = 1000;
    /**
     * 1 requests an SMS code and 2 a voice code. The voice link sets 2 and the SMS link sets it
     * back to 1.
     */
    int verifyMode = 1;
    //记录语音验证的次数，用户主动点击语音验证，避免次数太多用户查询不到
    private int voiceClickCount = 0;
    int vcodeWaitSeconds = 30;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the presenters are set up here; the views are bound in onViewCreated, which runs
        // before onStart reads titleView.
        View view = inflater.inflate(R.layout.fragment_resetpsd, container, false);

        initPresenters();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        titleView.setText(getString(R.string.reset_psw));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
        if (vCodeTimer != null) {
            vCodeTimer.cancel();
        }
        // The wait dialog is dismissed here, because during normal use this screen only hides it.
        if (hintDialog != null) {
            hintDialog.dismiss();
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
        nextButton = (Button) view.findViewById(R.id.next_btn);

        phoneLayout = view.findViewById(R.id.phone_layout);
        passwordLayout = view.findViewById(R.id.password_layout);
        vcodeLayout = view.findViewById(R.id.vcode_layout);
        voiceVerifyView = (TextView) view.findViewById(R.id.voice_verify_tv);

        //语音验证
        voiceVerifyView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        getVCodeView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        psdEyeCheckBox.setOnCheckedChangeListener(this);

        // The password field starts masked, with the eye box unchecked.
        setPasswordVisible(false);
    }

    /**
     * 初始化请求对象
     */
    private void initPresenters() {
        vCodePresenter = new VerifyCodePresenter(this);
        resetPresenter = new RegisterPresenter(this);
        // Bound to the thread running onCreateView, the main thread, so callbacks posted here can
        // update views.
        handler = new Handler();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The eye box is the only view that registers this listener, so there is no id check.
        setPasswordVisible(isChecked);
    }

    /**
     * 设置密码是否显示
     *
     * @param visible
     */
    private void setPasswordVisible(boolean visible) {
        if (visible) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        psdEyeCheckBox.setChecked(visible);
        passwordEdit.postInvalidate();
        int cursorOffset = passwordEdit.getText().length();
        passwordEdit.setSelection(cursorOffset);
    }

    /**
     * 点击获取验证码
     */
    private void requestVCode() {
        //如果超过3次
        if (voiceClickCount >= 3) {
            // As with the voice limit elsewhere, a count of 3 blocks the SMS link too, because the
            // check comes before the mode.
            ToastUtils.showShort(getActivity(), getString(R.string.voice_click_busy));
            return;
        }

        //获取手机号
        String phone = StringUtils.trim(phoneEdit.getText().toString());

        //如果手机号为空
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(getActivity(), getString(R.string.input_your_phone_num));
            return;
        }

        //不是手机号码
        if (!ValidateUtils.checkMobile(phone)) {
            ToastUtils.showShort(getActivity(), getString(R.string.input_right_phone));
            return;
        }
        //短信验证
        if (verifyMode == 1) {

            //禁用验证码
            getVCodeView.setEnabled(false);
            //发送获取验证请求
            vCodePresenter.getVCode("https://api.service.example/app-alpha/v1/auth/vcode/create", phone, "login");

        } else if (verifyMode == 2) {
            //语音验证次数增加
            voiceClickCount++;

            //禁用验证码
            getVCodeView.setEnabled(false);

            //正在验证
            voiceVerifyView.setEnabled(false);
            voiceVerifyView.setText(getString(R.string.wait_verify));

            //语音验证码请求
            vCodePresenter.getVoiceVCode("https://api.service.example/app-alpha/v1/auth/vcode/voice/create", phone, "login");

        }

        //取消当前倒计时
        if (vCodeTimer != null) {
            vCodeTimer.cancel();
        }

        //重新设置定时器
        vCodeTimer = new ResetVCodeTimer(this, countDownMillis, tickInterval);

        vCodeTimer.start();
    }

    /**
     * 提示语音验证
     */
    final void showVoiceVerifyHint() {
        SpannableString hintString = new SpannableString(getString(R.string.please_use_voice_verify));
        //红色字体
        hintString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red)), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintString.setSpan(new UnderlineSpan(), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        voiceVerifyView.setText(hintString);
        ViewUtils.viewVisible(voiceVerifyView, View.VISIBLE);
    }

    /**
     * 点击下一步
     */
    private void submitNext() {
        //如果验证成功，user不为空
        if (isVerified && user != null) {
            //获取密码
            String psd = StringUtils.trim(passwordEdit.getText().toString());

            //psd为空
            if (TextUtils.isEmpty(psd)) {
                ToastUtils.showShort(getActivity(), getString(R.string.input_new_psd));
                return;
            }

            //判断密码是否可用
            if (!ValidateUtils.checkPassword(psd)) {
                ToastUtils.showShort(getActivity(), getString(R.string.input_right_password));
                return;
            }

            //发送重置密码请求
            resetPresenter.resetPsd("https://api.service.example/app-alpha/v1/users/password/create", user.getUserId(), user.getAccessToken(), psd);

        } else {
            //获取电话号码
            String phone = StringUtils.trim(phoneEdit.getText().toString());
            //获取验证码
            String vcode = StringUtils.trim(vcodeEdit.getText().toString());

            //手机号和验证码都为空
            if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(vcode)) {
                ToastUtils.showShort(getActivity(), getString(R.string.input_all_info));
                return;
            }

            //验证手机号码
            if (!ValidateUtils.checkMobile(phone)) {
                ToastUtils.showShort(getActivity(), getString(R.string.input_right_phone));
                return;
            }

            //验证验证码是否正确
            if (!ValidateUtils.checkDigit(vcode)) {
                ToastUtils.showShort(getActivity(), getString(R.string.input_right_vcode));
                return;
            }

            //显示等待对话框
            if (hintDialog != null) {
                hintDialog.show();
            } else {
                hintDialog = DialogUtils.createHintDialog(getActivity(), getString(R.string.check_vcode));
            }

            //验证码登录校验
            vCodePresenter.loginForVCode("https://api.service.example/app-alpha/v1/auth/login_via_vcode", phone, vcode);
        }

    }

    /**
     * 第一步操作
     */
    private void showPhoneStep() {
        // Phone step: phone and code inputs are shown and the password input is hidden.
        phoneLayout.setVisibility(View.VISIBLE);
        vcodeLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.GONE);
    }

    /**
     * 第二步操作
     */
    private void showPasswordStep() {
        // Password step: the reverse of showPhoneStep.
        phoneLayout.setVisibility(View.GONE);
        vcodeLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //退出
            case R.id.top_left_view:

                onBackPress();
                break;
            //获取验证码
            case R.id.get_vcode_tv:
                verifyMode = 1;
                requestVCode();
                break;
            //语音
            case R.id.voice_verify_tv:
                verifyMode = 2;
                requestVCode();

                break;
            //下一步
            case R.id.next_btn:
                submitNext();

                break;
        }

    }

    /**
     * From the password step this returns to the phone step and clears isVerified, so the next tap
     * verifies a code again; the kept user is ignored until then. From the phone step it finishes
     * the activity.
     */
    public void onBackPress() {
        if (isVerified) {
            showPhoneStep();
            isVerified = false;
            nextButton.setText((getString(R.string.next)));
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestSuccess(final String url, final Object response) {
        HandlerUtils.postHandler(handler, new Runnable() {

            @Override
            public void run() {
                //验证码请求
                if (url.equals("https://api.service.example/app-alpha/v1/auth/vcode/create") || url.equals("https://api.service.example/app-alpha/v1/auth/vcode/voice/create")) {
                    onVCodeResponse(response);
                } //重置密码
                else if (url.equals("https://api.service.example/app-alpha/v1/users/password/create")) {
                    onResetSuccess(response);
                } //用户验证码验证
                else if (url.equals("https://api.service.example/app-alpha/v1/auth/login_via_vcode")) {
                    onUserLoaded(response);
                }

            }
        });

    }

    @Override
    public void onRequestFailure(String url) {
        // Returns early once the fragment is detached, because getString throws
        // IllegalStateException on a detached fragment.
        if (getActivity() == null) {
            return;
        }
        showError(url, getString(R.string.net_exception));
    }

    @Override
    public void onRequestException(String url, int code, String msg) {
        showError(url, msg);
    }

    private void showError(String url, final String error) {
        HandlerUtils.postHandler(handler, new Runnable() {

            @Override
            public void run() {
                // Checked again inside the runnable, because it runs later and the fragment may
                // have been detached in between.
                if(getActivity() == null){
                    return;
                }
                if (hintDialog != null) {
                    // Hidden rather than dismissed, so submitNext can show the same dialog again.
                    hintDialog.hide();
                }
                ToastUtils.showShort(getActivity(), error);
            }
        });

    }

    /**
     * 重置密码成功
     *
     * @param response
     */
    private void onResetSuccess(Object response) {
        ToastUtils.showShort(getActivity(), getString(R.string.reset_success));
        // After the toast the hosting activity finishes, closing the whole reset flow.
        getActivity().finish();
    }

    /**
     * 加载用户信息操作
     *
     * @param response
     */
    private void onUserLoaded(Object response) {
        // A null parse result counts as a failure: the toast shows, the dialog hides, and the
        // screen stays on the phone step with isVerified false.
        user = JsonUtils.parseObject(response, UserModel.class);
        //如果用户信息为空表示出现异常
        if (user == null) {
            ToastUtils.showShort(getActivity(), getString(R.string.error));
            hintDialog.hide();
            return;
        }

        //显示密码输入
        showPasswordStep();

        nextButton.setText(getString(R.string.finish));

        // The voice link is hidden because the password step needs no further codes.
        ViewUtils.viewVisible(voiceVerifyView, View.GONE);

        isVerified = true;
        // The mobile number is taken from the field text exactly as typed.
        user.setMobile(phoneEdit.getText().toString());

        hintDialog.hide();
        // The countdown is stopped once the code has been accepted.
        if (vCodeTimer != null) {
            vCodeTimer.cancel();
        }
    }

    /**
     * 验证码请求成功的回调
     *
     * @param response
     */
    private void onVCodeResponse(Object response) {
    }

}
