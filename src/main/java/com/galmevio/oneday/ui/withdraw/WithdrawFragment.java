/*
 * Collects a withdrawal request (cardholder name, card number, bank and amount) and checks it
 * against a balance passed in the host intent. onCreateView reads the balance, creates the API
 * client, the handler and the current user, then binds the views. onActivityCreated then requests
 * the latest bank card and the bank list for a logged-in user. Network callbacks are posted
 * through the handler. The protected handlers fill the form from a loaded card, store the bank
 * list for the picker, and on a successful withdrawal finish the activity with RESULT_OK. While
 * the user types, the amount field is kept to digits with at most two decimals.
 */
package com.galmevio.oneday.ui.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.BankCardModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.net.api.WithdrawApi;
import com.galmevio.oneday.core.net.callback.RequestCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.widget.BankPickerDialog;
import com.galmevio.oneday.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class WithdrawFragment extends Fragment implements TextWatcher, View.OnClickListener, RequestCallback{
    private TextView titleView;
    TextView bankNameTv;
    private EditText cardholderNameEd, cardNumEd, moneyEd;
    private Button confirmButton;
    /**
     * Balance string from the "balance" intent extra. It must be present, because initViews reads
     * its length.
     */
    private String balance;
    private ProgressView progressView;
    private UserModel user;
    private WithdrawApi withdrawApi;
    /**
     * Starts empty and is replaced by the parsed bank list. onClick checks for null and empty
     * before opening the picker.
     */
    List<BankCardModel> bankCards;
    /**
     * Created in onCreateView on the UI thread, so posted runnables run on that thread.
     */
    private Handler handler;
    private BankPickerDialog bankPicker;

    private void initViews(View v){
        titleView = (TextView) v.findViewById(R.id.top_center_view);
        v.findViewById(R.id.top_left_view).setOnClickListener(this);
        titleView.setText(getString(R.string.withdraw));
        progressView = (ProgressView) v.findViewById(R.id.progress_view);
        cardholderNameEd = (EditText) v.findViewById(R.id.widthdraw_cardholder_name_ed);
        cardNumEd = (EditText) v.findViewById(R.id.widthdraw_card_num_ed);
        bankNameTv = (TextView) v.findViewById(R.id.withdraw_bank_name_tv);
        moneyEd = (EditText) v.findViewById(R.id.widthdraw_money_sum_ed);
        moneyEd.setHint(getString(R.string.how_much_withdraw, balance));
        // Caps the length at the balance's length plus three, which leaves room for a point and
        // two decimals. A balance of "100" allows six characters, such as 100.00.
        moneyEd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(balance.length() + 3)});
        confirmButton = (Button) v.findViewById(R.id.comfirm_withdraw_btn);
        moneyEd.addTextChangedListener(this);
        bankNameTv.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void readBalanceArg(){
        Intent intent = getActivity().getIntent();
        balance = intent.getStringExtra("balance");
    }

    private void initData(){
        withdrawApi = new WithdrawApi(this);
        handler = new Handler();
        user = UserInfoManager.getInstance().getUserInfo();
        bankCards = new ArrayList<BankCardModel>();
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops: required fields, card
     * number format, empty amount, numeric amount, amount above balance, then amount not above
     * zero. A signed-out user gets no feedback.
     */
    private void submitWithdraw(){
        if(user != null){
            String cardholderName = StringUtils.trim(cardholderNameEd.getText().toString());
            String cardNum = StringUtils.trim(cardNumEd.getText().toString());
            String bankName = bankNameTv.getText().toString();
            String moneyStr = StringUtils.trim(moneyEd.getText().toString());
            if(TextUtils.isEmpty(cardholderName) || TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(bankName)){
                ToastUtils.showShort(getActivity(), getString(R.string.input_all_info));
            }else if(!ValidateUtils.checkBankCard(cardNum)){
                ToastUtils.showShort(getActivity(), getString(R.string.input_right_card_num));
            }else{
                if(TextUtils.isEmpty(moneyStr)){
                    ToastUtils.showShort(getActivity(), getString(R.string.withdraw_limit));
                }else if(!ValidateUtils.checkDigit(moneyStr) && !ValidateUtils.checkDecimals(moneyStr)){
                    ToastUtils.showShort(getActivity(), getString(R.string.withdraw_digist));
                } else{
                    double money = Double.valueOf(moneyStr);
                    // Example: with balance "50.5", an amount of "60" shows the max-limit toast
                    // with 50.5. An amount of "0" or "0.00" falls through to the limit toast
                    // below.
                    if(money > Double.valueOf(balance)){
                        ToastUtils.showShort(getActivity(), getString(R.string.withdraw_max_limit, Double.valueOf(balance)));
                    }else{
                        if(money > 0){
                            String urlApply = "https://api.wallet.example/app-alpha/v1/wallets/withdraw";
                            withdrawApi.applyWithdraw(urlApply, user.getAccessToken(),
                                user.getUserId(), cardholderName, bankName, cardNum, money);
                        }else{
                            ToastUtils.showShort(getActivity(), getString(R.string.withdraw_limit));
                        }
                    }
                }
            }
        }
    }

    private void showBankPicker(){
        if(bankPicker == null){
            bankPicker = new BankPickerDialog(getActivity(), R.style.NormalDialog);
        }
        // Preselects the bank already shown in bankNameTv, or the first entry when none matches.
        bankPicker.setCurrentItem(findSelectedBankIndex());
        bankPicker.setData(bankCards);
        bankPicker.setOnSelectListener(new BankSelectListener(this));
        bankPicker.show();
    }

    /**
     * Linear search by exact bank name. An empty name or no match gives 0, so the picker starts on
     * the first bank. Callers must make sure bankCards is not null.
     */
    private int findSelectedBankIndex(){
        String bankName = bankNameTv.getText().toString();
        if(!TextUtils.isEmpty(bankName)){
            int size = bankCards.size();
            for (int i=0; i<size; i++){
                if(bankCards.get(i).getBankName().equals(bankName)){
                    return i;
                }
            }
        }
        return 0;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both requests run only when initData found a user. Responses come back through the
        // RequestCallback methods below.
        if(user != null){
            String urlBankCard = "https://api.wallet.example/app-alpha/v1/bankcards/latest";
            withdrawApi.getBankCardInfo(urlBankCard, user.getAccessToken(), user.getUserId());
            String urlBankList = "https://api.wallet.example/app-alpha/v1/bankcards/banks";
            withdrawApi.getBankList(urlBankList, user.getAccessToken());
        }
    }

    @Override public void afterTextChanged(Editable editable) {

    }

    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_view:
                getActivity().finish();
                break;
            case R.id.comfirm_withdraw_btn:
                submitWithdraw();
                break;
            case R.id.withdraw_bank_name_tv:
                // The picker opens only after a non-empty bank list has arrived; earlier taps do
                // nothing.
                if(bankCards != null && bankCards.size()>0){
                    showBankPicker();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw, container, false);
        // Order matters: the balance and data must be ready before initViews uses the balance for
        // the hint and the length filter.
        readBalanceArg();
        initData();
        initViews(view);
        return view;
    }

    @Override public void onRequestException(String api, int code, final String exception) {
        // Each callback is wrapped in a runnable and posted to the handler, so its handling runs
        // on the handler's thread.
        handler.post(new RequestExceptionRunnable(this, exception));

    }

    @Override public void onRequestFailure(String api) {
        handler.post(new RequestFailureRunnable(this));

    }

    @Override public void onRequestSuccess(final String api, final Object response) {
        handler.post(new RequestSuccessRunnable(this, api, response));
    }

    // Drops input that is not a number with at most two decimals
    @Override public void onTextChanged(CharSequence charSequence, int start, int i2, int i3) {
        String withdrawStr = moneyEd.getText().toString();
        if(ValidateUtils.checkChinese(withdrawStr) || ValidateUtils.checkLetter(withdrawStr)){
            // i3 is the number of characters just inserted at start, and cutting them restores the
            // previous text. For example, typing "a" into "12" at start 2 gives "12a", which
            // becomes "12" with the caret back at 2.
            String str = withdrawStr.substring(0, start) + withdrawStr.substring(start + i3);
            // setText fires this watcher again with the restored text, which passes both checks
            // and so changes nothing.
            moneyEd.setText(str);
            moneyEd.setSelection(start);
            return;
        }

        // Allows digits, one optional point and up to two decimals, which includes an empty
        // string, "." and ".5". "12.345" loses its last inserted character.
        if(!withdrawStr.matches("^[0-9]*\\.?[0-9]{0,2}$")){
            String str = withdrawStr.substring(0, start) + withdrawStr.substring(start + i3);
            moneyEd.setText(str);
            moneyEd.setSelection(start);
        }

    }

    protected void onBankCardInfoLoaded(Object jsonObject){
        BankCardModel card = JsonUtils.parseObject(jsonObject, BankCardModel.class);
        if(card != null){
            // A real-name-verified card locks the cardholder name field and greys its text.
            if(card.getRealNameAuth() == 1){
                cardholderNameEd.setEnabled(false);
                int color = getResources().getColor(R.color.color_gray);
                cardholderNameEd.setTextColor(color);
            }
            cardNumEd.setText(card.getBankAccount());
            bankNameTv.setText(card.getBankName());
            // The owner fills the name field only when present, with the caret placed after it.
            if(!TextUtils.isEmpty(card.getOwner())){
                cardholderNameEd.setText(card.getOwner());
                cardholderNameEd.setSelection(card.getOwner().length());
            }
        }
        progressView.hide();
    }

    protected void onBankListLoaded(Object jsonObject){
        // Replaces the list as a whole; the picker reads the new list the next time it opens.
        bankCards = JsonUtils.parseArray(jsonObject, BankCardModel.class);
    }

    protected void onWithdrawSuccess(Object jsonObject){
        ToastUtils.showShort(getActivity(), getString(R.string.apply_comfirm_success));
        Activity activity = getActivity();
        // RESULT_OK tells the activity that started this one that a withdrawal was applied, and
        // then the screen closes.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
