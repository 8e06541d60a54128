/*
 * Collects the user's password to confirm a batch of qting changes for one vehicle, in a centered
 * dialog-style window, and hands the server's result back to the caller. Pressing finish with the
 * agreement ticked validates the password, starts a spinner and requests an encryption key. The
 * network callback then routes each response by its URL: first it sends the batch with the
 * RSA-encrypted password, then it parses the batch reply. Success returns RESULT_OK with the
 * parsed result and finishes, while a failed status or unparsable body stops the spinner and
 * leaves the dialog open.
 */
package com.galmevio.oneday.ui.qting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity;
import com.galmevio.oneday.bean.AuthEncryptModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.QtingContentModel;
import com.galmevio.oneday.bean.QtingResultModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.QtingApi;
import com.galmevio.oneday.core.api.UserApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.ProtocolDialog;
import com.galmevio.oneday.ui.login.SetPsdActivity;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.ScreenUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.util.ViewUtils;

import java.util.List;

public class QtingConfirmActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, NetContentCallback {
    /**
     * qtings holds the batch as a JSON array string, which is parsed into a list only when the
     * encrypted request is sent.
     */
    private String plateNo, qtings, vehicleId;
    private EditText passwordEd;
    private CheckBox eyeCb, agreeCb;
    private ImageView proceedIv;
    private Button finishBtn;
    private UserApi encryptPresenter;
    private QtingApi qtingPresenter;
    private UserModel userModel;
    private TextView hintTv;
    /**
     * Count supplied by the caller; a value of 30 or more reveals the hint text.
     */
    private int sequenceCount;

    private void showQtingResult(Object result) {
        QtingResultModel model = JsonUtils.parseObject(result, QtingResultModel.class);
        if (model != null) {
            // The launching intent is reused as the result data, so the caller gets its own extras
            // back together with "result".
            Intent intent = getIntent();
            intent.putExtra("result", model);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // finish is not called, so the user can try again from the same dialog.
            showProgress(false);
            ToastUtils.showWarnShort(this, getString(R.string.resultMessage_request_fail));
        }
    }

    private void submitEncryptedQting(Object result) {
        AuthEncryptModel authEncryptModel = JsonUtils.parseObject(result, AuthEncryptModel.class);
        if (authEncryptModel != null) {
            // The password is read from the field at this point, not when finish was pressed, and
            // is encrypted with the public key from this reply before being sent with the token,
            // user id and vehicle id.
            String pwd = passwordEd.getText().toString();
            List<QtingContentModel> qtingContentList = JsonUtils.parseArray(qtings, QtingContentModel.class);
            qtingPresenter.updateQtingBatch(userModel.getAccessToken(), userModel.getUserId(),
                    AppUtils.encryptByPublicKeyFromRSA(pwd, authEncryptModel.getPublicKey()), vehicleId, qtingContentList);
        } else {
            showProgress(false);
            ToastUtils.showWarnShort(this, R.string.net_exception);

        }
    }

    private void togglePasswordVisible(boolean visible) {
        if (visible) {
            passwordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // setChecked with an unchanged state does not notify the listener, so calling this from
        // onCheckedChanged does not loop; when called from initViews it also syncs the checkbox to
        // the hidden state.
        eyeCb.setChecked(visible);
        passwordEd.postInvalidate();
        // Puts the cursor after the last character so typing continues at the end of the text.
        int index = passwordEd.getText().length();
        passwordEd.setSelection(index);
    }

    private void showProgress(boolean show) {
        // Animation and visibility are switched together; hiding uses GONE so the spinner takes no
        // layout space.
        ViewUtils.viewAnim(proceedIv, show);
        if (show) {
            ViewUtils.viewVisible(proceedIv, View.VISIBLE);
        } else {
            ViewUtils.viewVisible(proceedIv, View.GONE);
        }
    }

    private void readIntentExtras() {
        plateNo = getIntent().getStringExtra("plateNo");
        qtings = getIntent().getStringExtra("qtings");
        vehicleId = getIntent().getStringExtra("vehicleId");
        // The default is the field's own value, still 0 here, so a missing extra means no hint.
        sequenceCount = getIntent().getIntExtra("sequenceCount", sequenceCount);
    }

    private void initPresenters() {
        encryptPresenter = new UserApi(this);
        qtingPresenter = new QtingApi(this);
        // userModel may be null, in which case submitPassword does nothing.
        userModel = UserInfoManager.getInstance().getUserInfo();
    }

    private void initViews() {
        TextView verhiclePlateNoTv = (TextView) findViewById(R.id.qting_confirm_vehicle_plateNo_tv);
        verhiclePlateNoTv.setText(plateNo);

        passwordEd = (EditText) findViewById(R.id.qting_confirm_psd_ed);

        eyeCb = (CheckBox) findViewById(R.id.qting_confirm_psd_eye_cb);
        eyeCb.setOnCheckedChangeListener(this);


        agreeCb = (CheckBox) findViewById(R.id.agree_car_insurance_agreement_cb);

        proceedIv = (ImageView) findViewById(R.id.qting_confirm_proceed_iv);

        hintTv = (TextView) findViewById(R.id.qting_30_day_hint_tv);

        ImageButton closeIb = (ImageButton) findViewById(R.id.qting_confirm_close_ib);
        closeIb.setOnClickListener(this);

        finishBtn = (Button) findViewById(R.id.qting_confirm_finish_btn);
        finishBtn.setOnClickListener(this);
        findViewById(R.id.qting_confirm_agreement_layout).setOnClickListener(this);

        findViewById(R.id.qting_confirm_forget_psd_view).setOnClickListener(this);

        //隐藏密码
        togglePasswordVisible(false);
        showHintIfNeeded();
    }


    private void showHintIfNeeded() {
        // Visibility is only ever set to VISIBLE here, so 30 shows the hint while 29 leaves
        // whatever visibility the layout gives it.
        if (sequenceCount >= 30) {
            hintTv.setVisibility(View.VISIBLE);
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Width is 80% of the screen, multiplied before dividing so integer math keeps precision:
        // 1080 px gives 1080*8/10 = 864.
        window.getAttributes().width = ScreenUtils.getScreenWidth(this) * 8 / 10;
        window.setBackgroundDrawableResource(R.drawable.shape_bg);
    }

    private void submitPassword() {
        // Without a logged-in user the finish button silently does nothing.
        if (userModel != null) {
            String password = passwordEd.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showWarnShort(this, getString(R.string.input_psd));
                return;
            }
            // An empty field gets its own message before the format check runs.
            if (!ValidateUtils.checkPassword(password)) {
                ToastUtils.showWarnShort(this, getString(R.string.input_right_password));
                return;
            }
            // The spinner starts before the first request and is stopped by every failure path.
            showProgress(true);
            encryptPresenter.autoEncrypt(userModel.getAccessToken());
        }
    }

    /**
     * The caller picks the request code and receives RESULT_OK with a "result" extra on success;
     * qtings must be a JSON array string of qting contents.
     */
    public static void startActivityForResult(Activity context, int requestCode, String plateNo, String qtings, String vehicleId, int sequenceCount) {
        Intent startIntent = new Intent(context, QtingConfirmActivity.class);
        startIntent.putExtra("plateNo", plateNo);
        startIntent.putExtra("qtings", qtings);
        startIntent.putExtra("vehicleId", vehicleId);
        startIntent.putExtra("sequenceCount", sequenceCount);
        context.startActivityForResult(startIntent, requestCode);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        /**
         * 密码显示、隐藏
         */
        togglePasswordVisible(isChecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qting_confirm_close_ib:
                finish();
                break;
            case R.id.qting_confirm_agreement_layout:
                // Opens the agreement in a dialog; viewing it does not tick the agree box.
                ProtocolDialog.newInstance("", "https://page.insurer.example/web/law/qting").show(getSupportFragmentManager(), "protocol");
                break;
            case R.id.qting_confirm_forget_psd_view:
                // The field is cleared when leaving to reset the password, so the old password is
                // not submitted on return.
                SetPsdActivity.startActivity(this, 3);
                passwordEd.setText("");
                break;
            case R.id.qting_confirm_finish_btn:
                // The agreement box must be ticked before anything is validated or sent.
                if (agreeCb.isChecked()) {
                    submitPassword();
                } else {
                    ToastUtils.showWarnShort(this, getString(R.string.qting_law_hint));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, otherwise the window feature can no longer be
        // requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qting_confirm);
        setupWindow();
        // Extras are read before initViews because it displays plateNo and checks sequenceCount.
        readIntentExtras();
        initPresenters();
        initViews();
    }

    @Override
    public void onNetContent(NetReturnModel netReturnModel) {
        // Status -1 marks a failed request of either kind; the spinner stops, and only a password
        // error also clears the field.
        if (netReturnModel.status == -1) {
            showProgress(false);
            // The resource string is parsed as an integer and compared with the server's status
            // code.
            if (Integer.valueOf(getString(R.string.resultCode_password_error)).equals(netReturnModel.netStatus)) {
                passwordEd.setText("");
            }
        } else {
            String url = netReturnModel.url;
            // Any successful response other than the encryption-key one is treated as the batch
            // reply.
            if ("https://api.app.example/v1/auth/encrypt".equals(url)) {
                submitEncryptedQting(netReturnModel.result);
            } else {
                showQtingResult(netReturnModel.result);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        // Push pause and receiver unregistration mirror onResume, so both are active only while
        // the screen is in front.
        unregReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        regReceiver();
    }
}
