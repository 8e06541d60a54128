/*
 * Withdrawal form. The balance figures come from the launching intent, the latest bank card and
 * the bank list are fetched on create, and the user enters cardholder, card number, bank, amount
 * and password. Submitting validates the fields locally, shows a progress dialog and requests an
 * encryption key. The key response is routed to onEncryptKeyLoaded, which encrypts the password
 * with RSA and sends the withdrawal. Every network result arrives through onNetContent, which
 * routes it by request URL; a successful withdrawal sets RESULT_OK and finishes. A registered
 * observer keeps userModel current when the user changes.
 */
package com.galmevio.oneday.ui.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.AuthEncryptModel;
import com.galmevio.oneday.bean.BankCardModel;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.BankcardApi;
import com.galmevio.oneday.core.api.UserApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.db.model.BankModel;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.core.dispatch.ModelObserver;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.ui.dialog.ProtocolLogicDialog;
import com.galmevio.oneday.ui.dialog.WheelViewDialog;
import com.galmevio.oneday.ui.login.SetPsdActivity;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现申请页
 */
public class WithdrawActivity extends TitleActivity implements TextWatcher, View.OnClickListener,
        NetContentCallback {
    private EditText cardholderNameEt, cardNumEt, moneyEt, passwordEt;
    private TextView forgetPsdTv, freezeTv;
    /**
     * Package-visible so BankSelectListener can write the chosen name; its text is also the bank
     * name sent with the request.
     */
    TextView bankNameTv;
    private Button confirmBtn;
    /**
     * Hidden by the bank-card response, whether it succeeds or fails, or straight away in loadData
     * when no user is logged in.
     */
    private ProgressView progressView2;

    private ModelObserver balanceObserver;
    private UserModel userModel;
    /**
     * Starts empty and is replaced by the server's bank list in onNetContent; BankSelectListener
     * indexes it by wheel position.
     */
    List<BankModel> bankList;
    /**
     * Read from intent extras in initViews. balance limits the amount field and the amount
     * allowed; totalBalance and blockedFunds only feed the frozen-funds notice.
     */
    private double totalBalance, balance, blockedFunds;
    /**
     * Requests the encryption key that submitWithdraw needs before the withdrawal can be sent.
     */
    private UserApi encryptPresenter;
    private ProgressDialog applyDialog;
    /**
     * Created only in loadData and only when a user is logged in; while it is null, submitWithdraw
     * does nothing.
     */
    private BankcardApi withdrawPresenter;

    /**
     * A USER_CHANGE event replaces userModel, so later requests use the new token and id; every
     * other event type is ignored.
     */
    void handleObserverModel(MainObserverModel model) {
        switch (model.type) {
            case MainObserverModel.USER_CHANGE:
                userModel = (UserModel) model.obj;
                break;
        }
    }

    /**
     * Second step of a submit. It reads the form fields again when the key arrives rather than
     * reusing the values checked in submitWithdraw, then sends the amount and the encrypted
     * password. If the key response does not parse, it closes the dialog and shows a network error
     * toast.
     */
    private void onEncryptKeyLoaded(Object response) {
        AuthEncryptModel authModel = JsonUtils.parseObject(response, AuthEncryptModel.class);
        if (authModel != null) {
            String cardholderName = StringUtils.trim(cardholderNameEt.getText().toString());
            String cardNumber = StringUtils.trim(cardNumEt.getText().toString());
            String bankName = bankNameTv.getText().toString();
            String money = StringUtils.trim(moneyEt.getText().toString());
            String password = StringUtils.trim(passwordEt.getText().toString());
            // Only the password is encrypted; the name, card number and bank name go out as
            // entered.
            withdrawPresenter.applyWithdraw(userModel.getAccessToken(), userModel.getUserId(),
                    userModel.getMobile(), cardholderName, cardNumber, bankName,
                    Double.valueOf(money), AppUtils.encryptByPublicKeyFromRSA(password, authModel.getPublicKey()));
        } else {
            dismissApplyDialog();
            ToastUtils.showWarnShort(this, R.string.net_exception);
        }
    }

    /**
     * Must run before setupViews, which sizes the amount field from balance, and before loadData,
     * which reads blockedFunds; a missing extra reads as 0.0.
     */
    private void initViews() {
        totalBalance = getIntent().getDoubleExtra("totalBalance", 0.0);
        balance = getIntent().getDoubleExtra("balance", 0.0);
        blockedFunds = getIntent().getDoubleExtra("blockedFunds", 0.0);
    }

    /**
     * The observer registered here is removed in onDestroy, so the two calls must stay paired;
     * userModel may start as null.
     */
    private void initData() {
        encryptPresenter = new UserApi(this);
        userModel = UserInfoManager.getInstance().getUserInfo();
        bankList = new ArrayList<>();
        balanceObserver = new WithdrawObserver(this);
        MainObservable.getInstance().addObserver(balanceObserver);
    }

    private void setupViews() {
        titleView.setText(getString(R.string.withdraw));
        leftImage.setOnClickListener(this);
        rightImage.setImageResource(R.drawable.help);
        ViewUtils.viewVisible(rightImage, View.VISIBLE);
        progressView2 = (ProgressView) findViewById(R.id.progress_view);
        cardholderNameEt = (EditText) findViewById(R.id.widthdraw_cardholder_name_ed);
        cardNumEt = (EditText) findViewById(R.id.widthdraw_card_num_ed);
        bankNameTv = (TextView) findViewById(R.id.withdraw_bank_name_tv);
        moneyEt = (EditText) findViewById(R.id.widthdraw_money_sum_ed);
        InputFilter[] filters = new InputFilter[1];
        // Limits input length to the length of the balance formatted to two decimals. For example,
        // 123.45 becomes "123.45" and allows 6 characters, while 100.0 becomes "100.00" and allows 6.
        filters[0] = new InputFilter.LengthFilter(StringUtils.buildTwoDecimalString(balance).length());
        moneyEt.setFilters(filters);
        // The hint shows the available balance to two decimals, matching the cap checked on
        // submit.
        moneyEt.setHint(getString(R.string.cur_can_get_how_much_yuan, StringUtils.buildTwoDecimalString(balance)));
        passwordEt = (EditText) findViewById(R.id.withdraw_psd_ed);
        forgetPsdTv = (TextView) findViewById(R.id.withdraw_forget_psd_tv);
        confirmBtn = (Button) findViewById(R.id.comfirm_withdraw_btn);
        freezeTv = (TextView) findViewById(R.id.withdraw_freeze_tv);

        rightImage.setOnClickListener(this);
        forgetPsdTv.setOnClickListener(this);
        // This activity is the text watcher; its onTextChanged removes edits that break the amount
        // format.
        moneyEt.addTextChangedListener(this);
        bankNameTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    /**
     * The frozen-funds notice appears only when blockedFunds is non-zero. With a user logged in,
     * two requests go out and the progress view stays until the bank-card response hides it.
     * Without a user nothing is requested, so the bank list stays empty and tapping the bank field
     * only shows a network toast.
     */
    private void loadData() {
        if (blockedFunds != 0) {
            freezeTv.setVisibility(View.VISIBLE);
            freezeTv.setText(getString(R.string.freeze_money, StringUtils.buildTwoDecimalString(totalBalance),
                    StringUtils.buildTwoDecimalString(blockedFunds)));
        }
        if (userModel != null) {
            // 获取最新绑定的银行卡
            withdrawPresenter = new BankcardApi(this, this);
            withdrawPresenter.getBankcardLatest(userModel.getAccessToken(), userModel.getUserId());
            // 查询银行列表
            withdrawPresenter.getBankList(userModel.getAccessToken());
        } else {
            progressView2.hide();
        }
    }

    private void showBankPicker() {
        WheelViewDialog dialog = new WheelViewDialog<BankModel>();
        // Preselects the bank currently shown; -1 leaves the wheel on the first entry.
        dialog.init(bankList, findSelectedBankIndex(), null);
        // The listener reads bankList when a choice is made, not when the dialog opens.
        dialog.setOnWheelViewSelectedListener(new BankSelectListener(this));
        dialog.show(getSupportFragmentManager(), "wheel_view");
    }

    /**
     * Matches on the exact bank name. Returns -1 when the field is empty or the name is not in the
     * list, so the wheel starts on the first bank and picking it still counts as a change.
     */
    private int findSelectedBankIndex() {
        String curBankName = bankNameTv.getText().toString();
        if (!TextUtils.isEmpty(curBankName)) {
            int len = bankList.size();
            for (int i = 0; i < len; i++) {
                if (bankList.get(i).getBankName().equals(curBankName)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 判断所填写信息合法性，提交提现申请
     */
    private void submitWithdraw() {
        // With no user or no BankcardApi, the method returns without any message.
        if (userModel != null && withdrawPresenter != null) {
            String cardholderName = StringUtils.trim(cardholderNameEt.getText().toString());
            String cardNumber = StringUtils.trim(cardNumEt.getText().toString());
            String bankName = bankNameTv.getText().toString();
            String money = StringUtils.trim(moneyEt.getText().toString());
            String password = StringUtils.trim(passwordEt.getText().toString());

            // Checks run in this order and only the first failure is shown: missing fields, card
            // number format, empty amount, amount format, then password format.
            if (TextUtils.isEmpty(cardholderName) || TextUtils.isEmpty(cardNumber)|| TextUtils.isEmpty(bankName) || TextUtils.isEmpty(password)) {
                ToastUtils.showWarnShort(this, getString(R.string.input_all_info));
            } else if (!ValidateUtils.checkBankCard(cardNumber)) {
                ToastUtils.showWarnShort(this, getString(R.string.input_right_card_num));
            } else if (TextUtils.isEmpty(money)) {
                ToastUtils.showWarnShort(this, getString(R.string.withdraw_limit));
            } else if (!ValidateUtils.checkDigit(money) && !ValidateUtils.checkDecimals(money)) {
                ToastUtils.showWarnShort(this, getString(R.string.withdraw_digist));
            } else if (!ValidateUtils.checkPassword(password)) {
                ToastUtils.showWarnShort(this, getString(R.string.input_right_password));

            } else {
                double dMoney = Double.valueOf(money);
                // The balance is compared through its two-decimal string. For example, with a
                // balance of 100.0, an amount of "100" passes and "100.01" gets the maximum-limit
                // toast.
                double dBalance = Double.valueOf(StringUtils.buildTwoDecimalString(balance));
                // A zero balance is reported before the amount is compared.
                if(dBalance==0){
                    ToastUtils.showWarnShort(this, getString(R.string.balance_is_zero));
                }else {
                    if (dMoney > dBalance) {
                        ToastUtils.showWarnShort(this, getString(R.string.withdraw_max_limit, dBalance));
                    } else if (dMoney <= 0) {
                        ToastUtils.showWarnShort(this, getString(R.string.withdraw_limit));
                    } else {
                        // Kept in a field so that a later response can close it: any failure, or
                        // the withdrawal result.
                        applyDialog = ProgressDialog.newInstance(getString(R.string.apply_withdraw));
                        applyDialog.show(getSupportFragmentManager(), "withdraw");
                        // Only the key is requested here; the withdrawal itself is sent from
                        // onEncryptKeyLoaded.
                        encryptPresenter.autoEncrypt(userModel.getAccessToken());
                    }
                }
            }
        }
    }

    /**
     * Has no effect before the first submit, while applyDialog is still null.
     */
    private void dismissApplyDialog() {
        if (applyDialog != null) {
            applyDialog.hide();
        }
    }

    /**
     * The extra keys must match those read in initViews; requestCode lets the caller receive the
     * RESULT_OK set after a successful withdrawal.
     */
    public static void startActivityForResult(Activity from, double totalBalance, double balance,
                                              double blockedFunds, int requestCode) {
        Intent intent = new Intent(from, WithdrawActivity.class);
        intent.putExtra("totalBalance", totalBalance);
        intent.putExtra("balance", balance);
        intent.putExtra("blockedFunds", blockedFunds);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Prefills the form from the last bound card, and a realNameAuth of 1 disables and greys the
     * cardholder field. The cursor moves to the end of the owner name. The progress view hides
     * whether or not the response parsed.
     */
    protected void onBankCardLoaded(Object response) {
        BankCardModel bankCardModel = JsonUtils.parseObject(response, BankCardModel.class);
        if (bankCardModel != null) {
            if (bankCardModel.getRealNameAuth() == 1) {
                cardholderNameEt.setEnabled(false);
                cardholderNameEt.setTextColor(getResources().getColor(R.color.color_999999));
            }
            cardNumEt.setText(bankCardModel.getBankAccount());
            bankNameTv.setText(bankCardModel.getBankName());
            if (!TextUtils.isEmpty(bankCardModel.getOwner())) {
                cardholderNameEt.setText(bankCardModel.getOwner());
                cardholderNameEt.setSelection(bankCardModel.getOwner().length());
            }
        }
        progressView2.hide();
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    protected void onWithdrawSuccess(Object response) {
        dismissApplyDialog();
        ToastUtils.showOKShort(this, getString(R.string.apply_confirm_success));
        // Tells the caller, which started this screen with startActivityForResult, that a
        // withdrawal was submitted.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public int initContentView() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void onClick(View view) {
        // Routes by view id. The left title icon closes the screen, the right one opens the
        // withdrawal help page, and the bank field opens the picker only once a bank list has
        // loaded.
        switch (view.getId()) {
            case R.id.withdraw_forget_psd_tv:
                SetPsdActivity.startActivity(this, 3);
                break;
            case R.id.top_left_view:
                finish();
                break;
            case R.id.top_right_view:
                ProtocolLogicDialog.newInstance("https://page.app.example/web/about/withdraw").show(getSupportFragmentManager(), "withdraw_help_link");
                break;
            case R.id.withdraw_bank_name_tv:
                if (bankList != null && bankList.size() > 0) {
                    showBankPicker();
                } else {
                    ToastUtils.showWarnShort(this, getString(R.string.cur_net_instability));
                }
                break;
            case R.id.comfirm_withdraw_btn:
                submitWithdraw();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: intent extras, then presenters and the observer, then views sized from
        // balance, then the network loads that fill those views.
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        setupViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer so the shared observable no longer reaches this activity after
        // it is destroyed.
        MainObservable.getInstance().deleteObserver(balanceObserver);
    }

    @Override
    public void onNetContent(NetReturnModel model) {
        // Every response except a successful encryption key response closes the apply dialog,
        // bank-card loads included. A status -1 bank-card response hides the progress view; other
        // -1 responses are otherwise ignored, and the rest are routed by request URL.
        if (-1 == model.status || !"https://api.app.example/v1/auth/encrypt".equals(model.url)) {
            dismissApplyDialog();
        }
        if (-1 != model.status) {
            if ("https://api.app.example/v1/wallets/withdraw/pwd".equals(model.url)) {// 提现申请
                // Any status other than -1 on this URL counts as success.
                onWithdrawSuccess(model.result);
            } else if ("https://api.app.example/v1/bankcards/latest".equals(model.url)) {
                onBankCardLoaded(model.result);
            } else if ("https://api.app.example/v1/bankcards/banks".equals(model.url)) {
                if (model.result != null) {
                    // Unchecked cast, so the result must already be a List of BankModel; a null
                    // result keeps the previous list.
                    bankList = (List<BankModel>) model.result;
                }
            } else if ("https://api.app.example/v1/auth/encrypt".equals(model.url)) {
                onEncryptKeyLoaded(model.result);
            }
        } else if ("https://api.app.example/v1/bankcards/latest".equals(model.url)) {
            progressView2.hide();
        }
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // On a bad edit, removes only the inserted text (arg3 characters at arg1) and keeps the rest.
        // For example, typing "5" after "12.3" in "12.34" leaves "12.34". The setText call runs this
        // method again, and the restored text then passes the checks.
        String tmpStr = moneyEt.getText().toString();
        // Chinese characters or letters are removed first. Anything else that fails the pattern
        // (digits, at most one dot, at most two decimals) is removed the same way, e.g. a second
        // "." or a third decimal digit.
        if (ValidateUtils.checkChinese(tmpStr) || ValidateUtils.checkLetter(tmpStr)) {
            String str = tmpStr.substring(0, arg1) + tmpStr.substring(arg1 + arg3);
            moneyEt.setText(str);
            moneyEt.setSelection(arg1);
        } else if (!tmpStr.matches("^[0-9]*\\.?[0-9]{0,2}$")) {
            String str = tmpStr.substring(0, arg1) + tmpStr.substring(arg1 + arg3);
            moneyEt.setText(str);
            moneyEt.setSelection(arg1);
        }
    }
}
