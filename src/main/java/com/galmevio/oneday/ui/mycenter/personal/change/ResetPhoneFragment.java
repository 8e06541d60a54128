/*
 * Runs a two-step mobile change: the user first proves control of the current number with a
 * verification code, then the same screen switches into a new-phone mode to bind and confirm a
 * replacement. onViewCreated builds the API objects and views, and onActivityCreated then fills
 * the first step from the stored user. The commit button routes to verifyOldPhone or
 * submitNewPhone according to newPhoneMode. Both API objects report back through onNetContent,
 * which moves to the second step after a successful code check and finishes the activity with
 * RESULT_OK after a successful update.
 */
package com.galmevio.oneday.ui.mycenter.personal.change;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.UserApi;
import com.galmevio.oneday.core.api.VerifyCodeApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.util.VerifyCodeHelper;
import com.galmevio.oneday.util.ViewUtils;

public class ResetPhoneFragment extends Fragment implements View.OnClickListener, NetContentCallback {


    private VerifyCodeApi vcodePresenter;
    private UserApi unwrapPresenter;
    private EditText phoneEdit;
    private EditText vcodeEdit;
    private TextView getVcodeText;
    private Button commitButton;
    private TextView titleText;
    private TextView hintText;
    private TextView voiceVerifyText;
    private UserModel user;
    /**
     * Created on the first valid code request and reused after that; onNetContent stops it after a
     * failed send, and showNewPhoneMode clears it so the countdown for the old number does not
     * carry over to the new one.
     */
    private VerifyCodeHelper vcodeTimer;
    private ProgressDialog progressDialog;
    /**
     * False during the old-phone step and set true only by showNewPhoneMode; checkInput,
     * requestVCode and onClick all branch on it.
     */
    private boolean newPhoneMode;
    // 1 = SMS code, 2 = voice code
    private int vcodeType = 1;

    private void initViews(View view) {
        titleText = (TextView) view.findViewById(R.id.top_center_view);
        view.findViewById(R.id.top_left_view).setOnClickListener(this);
        phoneEdit = (EditText) view
                .findViewById(R.id.reset_phone_phone_ed);
        vcodeEdit = (EditText) view
                .findViewById(R.id.reset_phone_vcode_ed);
        getVcodeText = (TextView) view
                .findViewById(R.id.reset_phone_get_vcode_tv);
        voiceVerifyText = (TextView) view
                .findViewById(R.id.reset_phone_voice_verify_tv);
        commitButton = (Button) view
                .findViewById(R.id.reset_phone_commit_btn);
        hintText = (TextView) view.findViewById(R.id.reset_phone_hint_tv);
        commitButton.setOnClickListener(this);
        getVcodeText.setOnClickListener(this);
        voiceVerifyText.setOnClickListener(this);
    }

    /**
     * Ends the flow after the mobile update succeeds, returning RESULT_OK to whatever started the
     * activity.
     */
    private void finishWithResult(Object result) {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing one warning toast
     * for it. In old-phone mode the number must also match the stored mobile; verifyOldPhone
     * passes that stored mobile itself, so only the code checks can fail there. For example, an
     * empty code gives the input_vcode warning, and a code containing a letter gives
     * input_right_vcode.
     */
    private boolean checkInput(String phone, String vcode) {
        boolean ok = true;
        if (TextUtils.isEmpty(phone)) {
            int massageId = newPhoneMode ? R.string.input_new_phone
                    : R.string.input_old_phone;
            ToastUtils.showWarnShort(getActivity(), massageId);
            ok = false;
        } else if (!newPhoneMode
                && !phone.equals(user.getMobile())) {
            ToastUtils.showWarnShort(getActivity(),
                    R.string.input_old_phone);
            ok = false;
        } else if (!ValidateUtils.checkPhone(phone)) {
            ToastUtils.showWarnShort(getActivity(),
                    getString(R.string.input_right_phone));
            ok = false;
        } else if (TextUtils.isEmpty(vcode)) {
            ToastUtils.showWarnShort(getActivity(),
                    getString(R.string.input_vcode));
            ok = false;
        } else if (!ValidateUtils.checkDigit(vcode)) {
            ToastUtils.showWarnShort(getActivity(),
                    getString(R.string.input_right_vcode));
            ok = false;
        }
        return ok;
    }

    /**
     * Switches the shared views into the second step: voice codes are hidden and vcodeType goes
     * back to SMS, the countdown is cleared and the get-code label restored, and the phone field
     * is emptied and made editable for the new number.
     */
    private void showNewPhoneMode(Object result) {
        vcodeType = 1;
        ViewUtils.viewVisible(voiceVerifyText, View.GONE);
        newPhoneMode = true;
        if (vcodeTimer != null) {
            vcodeTimer.clear();
        }
        getVcodeText.setText(getString(R.string.get_vcode));
        titleText.setText(getString(R.string.binding_new_phone));
        phoneEdit.setText("");
        phoneEdit.setHint(getString(R.string.input_new_phone));
        phoneEdit.setEnabled(true);
        vcodeEdit.setText("");
        commitButton.setText(getString(R.string.confirm_modify));
        hintText.setText(getString(R.string.hint_after_change_phone));
    }

    private void showProgressDialog(String message) {
        progressDialog = ProgressDialog.newInstance(message);
        progressDialog
                .show(getChildFragmentManager(), "progress_dialog");
    }

    private void initPresenters() {
        vcodePresenter = new VerifyCodeApi(this);
        unwrapPresenter = new UserApi(this);
        user = UserInfoManager.getInstance().getUserInfo();

    }

    /**
     * Second-step commit: reads the typed new number and code, validates them in new-phone mode
     * and sends them with the user's token and id; the progress dialog is hidden again in
     * onNetContent.
     */
    private void submitNewPhone() {
        if (user == null) {
            ToastUtils.showWarnShort(getActivity(),
                    getString(R.string.please_login));
            return;
        }
        String phone = StringUtils.trim(phoneEdit.getText()
                .toString());
        String vcode = StringUtils.trim(vcodeEdit.getText()
                .toString());
        boolean ok = checkInput(phone, vcode);
        if (ok) {
            showProgressDialog(getString(R.string.binding_new_phone));
            unwrapPresenter.changeUnwrapPhone(user.getAccessToken(),
                    user.getUserId(), phone, vcode,
                    "security_mobile");
        }
    }

    /**
     * First-step commit: the number comes from the stored user, not from phoneEdit, because that
     * field holds the masked text set in onActivityCreated. A valid code is sent for checking, and
     * the reply arrives in onNetContent.
     */
    private void verifyOldPhone() {
        if (user == null) {
            ToastUtils.showWarnShort(getActivity(),
                    getString(R.string.please_login));
            return;
        }
        String phone = user.getMobile();
        String vcode = StringUtils.trim(vcodeEdit.getText()
                .toString());
        boolean ok = checkInput(phone, vcode);
        if (ok) {
            showProgressDialog(getString(R.string.verify_mobile));
            vcodePresenter.checkoutVCode(phone, vcode,
                    "security_mobile");
        }
    }

    /**
     * Sends a code of the current vcodeType to the typed number in new-phone mode, or to the
     * stored mobile in old-phone mode, since the field then shows only the masked value.
     */
    private void requestVCode() {
        String phone = newPhoneMode ? StringUtils.trim(phoneEdit
                .getText().toString()) : user.getMobile();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showWarnShort(getActivity(),
                    getString(newPhoneMode ? R.string.input_new_phone
                            : R.string.input_old_phone));
        } else if (!ValidateUtils.checkMobile(phone)) {
            ToastUtils.showWarnShort(getActivity(),
                    getString(R.string.input_right_phone));
        } else {
            // The helper needs vcodePresenter from initPresenters and both code links; it is kept
            // so later sends and the stop in onNetContent use the same instance.
            if (vcodeTimer == null) {
                vcodeTimer = new VerifyCodeHelper(getActivity(),
                        getVcodeText, voiceVerifyText, vcodePresenter);
            }
            vcodeTimer.start(vcodeType, phone,
                    "security_mobile");
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the views and user are already set here.
        titleText.setText(getString(R.string.phone_unwrap));
        // Shows the stored mobile through AppUtils.shieldStr rather than as typed text, which is
        // why the old-phone paths never read this field back.
        phoneEdit.setText(AppUtils.shieldStr(user.getMobile(), 3, 4));
        commitButton.setText(getString(R.string.next));
        hintText.setText(getString(R.string.hint_after_unwrap));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_view:
                getActivity().finish();
                break;
            case R.id.reset_phone_get_vcode_tv:
                requestVCode();
                break;
            case R.id.reset_phone_voice_verify_tv:
                // Switches to voice codes before requesting; the value stays 2 for later requests
                // until showNewPhoneMode resets it to 1.
                vcodeType = 2;
                requestVCode();
                break;
            case R.id.reset_phone_commit_btn:
                if (newPhoneMode) {
                    submitNewPhone();
                } else {
                    verifyOldPhone();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reset_phone, container,
                false);
    }

    @Override
    public void onNetContent(NetReturnModel bean) {
        // Every reply, success or failure, first hides the progress dialog.
        dismissProgressDialog();
        // On failure only code-send requests are handled: the countdown is stopped and both links
        // are re-enabled with a retry label so the user can ask again. vcodeTimer exists here
        // because requestVCode creates it before any send.
        if (bean.status.intValue() == -1) {
            if ("https://api.app.example/v1/auth/vcode/create".equals(bean.url)
                    || "https://api.app.example/v1/auth/vcode/voice/create".equals(bean.url)) {
                vcodeTimer.stop();
                getVcodeText.setEnabled(true);
                voiceVerifyText.setEnabled(true);
                getVcodeText.setText(getString(R.string.again_get_vcode));
            }
        } else {
            // A successful code check moves to the new-phone step; a successful mobile update ends
            // the activity.
            if ("https://api.app.example/v1/auth/vcode/verify".equals(bean.url)) {
                showNewPhoneMode(bean.result);
            } else if ("https://api.app.example/v1/users/mobile/update".equals(bean.url)) {
                finishWithResult(bean.result);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initPresenters runs first so user and vcodePresenter exist before anything reads them.
        initPresenters();
        initViews(view);
    }

}
