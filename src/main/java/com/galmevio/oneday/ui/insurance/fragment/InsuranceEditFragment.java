/*
 * Collects the vehicle owner's and the insured person's names and ID numbers for a quoted policy
 * and turns them into an order that opens payment. The quote, coupon group and auto-insurance flag
 * come from the host activity's intent in onAttach, and onActivityCreated then requests the user
 * profile and the insurer's clause and pre-fills the owner fields. Every network reply arrives in
 * onNetContent, which routes it by request address: the pre-check either goes straight to
 * createOrder or first shows UserInfoDialogFragment, after which commitUserInfo updates the
 * profile and that reply triggers createOrder. A created order notifies MainObservable and
 * launches PayActivity.
 */
package com.galmevio.oneday.ui.insurance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.CouponGroupModel;
import com.galmevio.oneday.bean.InsuranceClauseModel;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.OrderModel;
import com.galmevio.oneday.bean.QuoteTaskModel;
import com.galmevio.oneday.bean.StatusModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.core.api.AppApi;
import com.galmevio.oneday.core.api.OrderApi;
import com.galmevio.oneday.core.api.UserApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.ui.dialog.ProtocolDialog;
import com.galmevio.oneday.ui.dialog.UserInfoDialogFragment;
import com.galmevio.oneday.ui.pay.PayActivity;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.widget.ProgressView;

import java.util.List;

/**
 * Serves as its own click, checkbox and network callback, so view ids and reply addresses decide
 * which handler runs.
 */
public class InsuranceEditFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, NetContentCallback {
    private Activity activity;

    /**
     * Set from intent extras in onAttach and null when the extra is absent; onActivityCreated then
     * loads nothing.
     */
    private QuoteTaskModel quoteTask;
    private InsuranceClauseModel insuranceClause;
    /**
     * Null without a coupon group extra, in which case createOrder sends null coupons.
     */
    private CouponGroupModel couponGroup;
    /**
     * False when the intent lacks the isAutoIns extra; passed unchanged to createOrder.
     */
    private boolean isAutoIns;

    private Handler handler;

    /**
     * Reused across requests; showProgress builds a new one only when this one is not showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Created anew whenever the pre-check returns status 0 and hidden by commitUserInfo.
     */
    private UserInfoDialogFragment userInfoDialog;
    private ProgressView progressView;
    private TextView titleView;
    //被保人是车主
    CheckBox insurantCheckBox;
    private CheckBox agreeLawCheckBox;
    private Button gotoPayButton;
    private TextView agreementView;
    private TextView ownerNameView;
    private TextView plateNoView;
    private TextView isInsurantView;
    private EditText ownerIdCardEdit;
    private EditText insurantNameEdit;
    EditText insurantIdCardEdit;

    /**
     * Trimmed copies of the form, refreshed by validateAndCheckOrder and by createOrder;
     * onCheckResult hands them to the info dialog.
     */
    private String ownerName;
    private String ownerIdCard;
    private String insurantName;
    private String insurantIdCard;

    /**
     * Each API object gets this fragment as its NetContentCallback, so all their replies land in
     * onNetContent.
     */
    private UserApi userPresenter;
    private OrderApi insurancePresenter;
    private AppApi clausePresenter;

    /**
     * Taken from UserInfoManager in initPresenters; when null, the pay button does nothing and
     * commitUserInfo warns instead of sending.
     */
    private UserModel currentUser;
    /**
     * Stays null until the profile reply arrives; until then checking the insured box fills
     * nothing.
     */
    UserModel fetchedUser;

    /**
     * Must run before bindListeners and onActivityCreated, which use these fields.
     */
    private void initViews(View parent) {
        titleView = (TextView) parent.findViewById(R.id.top_center_view);
        parent.findViewById(R.id.top_left_view).setOnClickListener(this);
        agreementView = (TextView) parent.findViewById(R.id.ins_detail_agreement_tv);
        agreeLawCheckBox = (CheckBox) parent.findViewById(R.id.ins_detail_agree_law_cb);
        insurantCheckBox = (CheckBox) parent.findViewById(R.id.ins_detail_is_insurant_cb);

        isInsurantView = (TextView) parent.findViewById(R.id.ins_detail_is_insurant_tv);
        ownerNameView = (TextView) parent.findViewById(R.id.ins_detail_vehicle_owner_name_tv);
        ownerIdCardEdit = (EditText) parent.findViewById(R.id.ins_detail_vehicle_owner_idcard_ed);
        ownerIdCardEdit.addTextChangedListener(new OwnerIdCardWatcher(this));
        insurantNameEdit = (EditText) parent.findViewById(R.id.ins_detail_insuranct_name_ed);
        insurantIdCardEdit = (EditText) parent.findViewById(R.id.ins_detail_insuranct_idcard_ed);
        plateNoView = (TextView) parent.findViewById(R.id.ins_detail_insuranct_plateNo_tv);

        progressView = (ProgressView) parent.findViewById(R.id.progress_view);
        gotoPayButton = (Button) parent.findViewById(R.id.ins_detail_goto_pay_btn);
        // Only the agreement checkbox enables it, and only once a clause has loaded; see
        // onCheckedChanged.
        gotoPayButton.setEnabled(false);
    }

    private void bindListeners() {
        agreementView.setOnClickListener(this);
        gotoPayButton.setOnClickListener(this);
        agreeLawCheckBox.setOnCheckedChangeListener(this);
        insurantCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Runs from onCreateView, after onAttach, so the callbacks and currentUser exist before
     * onActivityCreated sends requests.
     */
    private void initPresenters() {
        handler = new Handler();
        userPresenter = new UserApi(this);
        insurancePresenter = new OrderApi(this);
        clausePresenter = new AppApi(this);

        currentUser = UserInfoManager.getInstance().getUserInfo();
    }

    /**
     * Builds a dialog only when none exists, its inner Dialog is null, or it is not showing, so
     * validation followed by createOrder keeps a single dialog on screen.
     */
    private void showProgress() {
        if (progressDialog == null || progressDialog.getDialog() == null || !progressDialog.getDialog().isShowing()) {
            progressDialog = ProgressDialog.newInstance(activity.getString(R.string.commit_data));
            progressDialog.show(getChildFragmentManager(), "msg_progress");
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    /**
     * Last step of the order flow, reached from a status 1 pre-check or a profile update reply;
     * both paths already required a non-null currentUser. The progress stays up until
     * onOrderCreated or a status -1 reply hides it.
     */
    private void createOrder() {
        showProgress();
        // Re-reads the form rather than trusting the fields, so the order carries the current
        // inputs.
        insurantName = StringUtils.trim(insurantNameEdit.getText().toString());
        insurantIdCard = StringUtils.trim(insurantIdCardEdit.getText().toString());
        ownerIdCard = StringUtils.trim(ownerIdCardEdit.getText().toString());
        ownerName = StringUtils.trim(ownerNameView.getText().toString());

        List coupons = couponGroup != null ? couponGroup.getCoupons() : null;
        insurancePresenter.createOrder(currentUser.getAccessToken(), currentUser.getUserId(),
                quoteTask.getQuoteTaskId(), insurantName, insurantIdCard, ownerName, ownerIdCard, isAutoIns, coupons);
    }

    /**
     * Does nothing when currentUser is null. Otherwise it checks in order: owner ID present,
     * insured name present, insured ID present, both IDs pass ValidateUtils.checkIdCard, then the
     * pairing rule; the first failure shows one warning and stops.
     */
    private void validateAndCheckOrder() {
        if (currentUser != null) {

            insurantName = StringUtils.trim(insurantNameEdit.getText().toString());
            insurantIdCard = StringUtils.trim(insurantIdCardEdit.getText().toString());
            ownerIdCard = StringUtils.trim(ownerIdCardEdit.getText().toString());
            // The owner name comes from the read-only view filled from the quote's vehicle, not
            // from an edit field.
            ownerName = StringUtils.trim(ownerNameView.getText().toString());
            if (TextUtils.isEmpty(ownerIdCard)) {
                ToastUtils.showWarnShort(getActivity(), getString(R.string.input_vehicle_owner_idcard));
            } else if (TextUtils.isEmpty(insurantName)) {
                ToastUtils.showWarnShort(getActivity(), getString(R.string.input_insuranced_name));
            } else if (TextUtils.isEmpty(insurantIdCard)) {
                ToastUtils.showWarnShort(getActivity(), getString(R.string.input_insuranced_idcard));
            } else if (!(ValidateUtils.checkIdCard(ownerIdCard))) {
                ToastUtils.showWarnShort(getActivity(), getString(R.string.input_right_owner_idcard));
            } else if (!(ValidateUtils.checkIdCard(insurantIdCard))) {
                ToastUtils.showWarnShort(getActivity(), getString(R.string.input_right_ins_idcard));
            } else if (!insurantName.equals(ownerName) && insurantIdCard.equals(ownerIdCard)) {
                ToastUtils.showWarnShort(getActivity(), getString(R.string.ins_and_ower_is_not_same));
            } else {
                showProgress();
                insurancePresenter.checkBeforeCreateOrder(currentUser.getAccessToken(), currentUser.getUserId(),
                        ownerName, ownerIdCard,
                        insurantName, insurantIdCard);
                // Registers the host activity with ActivityStack; onResume removes it and
                // onOrderCreated calls finishActivity on that stack.
                ActivityStack.getInstance().addActivity(activity);
            }
        }
    }

    @Override
    public void onNetContent(NetReturnModel info) {
        // Status -1 ends any request: both progress indicators are hidden and the address is not
        // examined.
        if (info.status == -1) {
            hideProgress();
            progressView.hide();
            return;
        } else if ("https://api.app.example/v1/users/profile/show".equals(info.url)) {
            onUserProfileLoaded(info.result);
        } else if ("https://api.app.example/v1/users/profile/update".equals(info.url)) {
            createOrder();
        } else if ("https://api.insure.example/v1/orders/create/check".equals(info.url)) {
            onCheckResult(info.result);
        } else if ("https://api.insure.example/v1/ins_clauses/show".equals(info.url)) {
            onClauseLoaded(info.result);
        } else {
            // Any unmatched address is taken as the create-order reply.
            onOrderCreated(info.result);
        }

    }

    /**
     * Any status other than 1, 0 or -1, or a result that does not parse, only hides the progress.
     */
    protected void onCheckResult(Object result) {
        StatusModel statusModel = JsonUtils.parseObject(result, StatusModel.class);
        if (statusModel != null) {
            // Pre-check passed: the progress stays up while createOrder sends the order.
            if (1 == statusModel.getStatus()) {
                createOrder();
            } else if (statusModel.getStatus() == 0) {
                hideProgress();
                // The dialog receives the four values validated just before the check.
                userInfoDialog = UserInfoDialogFragment.newInstance(ownerName, ownerIdCard, insurantName, insurantIdCard);
                userInfoDialog.show(getChildFragmentManager(), "user_info_choose");
            } else if (-1 == statusModel.getStatus()) {
                hideProgress();
                ToastUtils.showWarnShort(activity, activity.getString(R.string.ins_detail_warn_information));
            } else {
                hideProgress();
            }
        } else {
            hideProgress();
        }
    }

    protected void onClauseLoaded(Object result) {
        // Stored even when null; a null clause keeps payment disabled and gives the protocol
        // dialog a generic title.
        insuranceClause = JsonUtils.parseObject(result, InsuranceClauseModel.class);
        if (insuranceClause != null) {
            agreementView.setText(activity.getString(R.string.law_name, insuranceClause.getTitle()));
        }
        // Hidden whether or not the clause parsed, so the loading view never outlives this reply.
        progressView.hide();
    }

    /**
     * Checking fills the insured fields and unchecking clears them. A real-name-verified account
     * (getRealNameAuth 1) supplies its own name and ID; otherwise the owner name and owner ID
     * inputs are copied.
     */
    private void fillInsurantInfo(boolean isOwner) {
        if (isOwner) {
            if (fetchedUser != null) {
                if (fetchedUser.getRealNameAuth() == 1) {//用户账号已经实名认证
                    insurantNameEdit.setText(fetchedUser.getName());
                    insurantIdCardEdit.setText(fetchedUser.getIdCard());
                } else {
                    insurantNameEdit.setText(ownerNameView.getText().toString());
                    insurantIdCardEdit.setText(ownerIdCardEdit.getText().toString());
                }
            }
        } else {
            insurantNameEdit.setText("");
            insurantIdCardEdit.setText("");
        }
    }

    /**
     * Sets what the insured checkbox means: the account holder when verified, otherwise the
     * vehicle owner. For a verified user whose name equals the vehicle owner name, the owner ID
     * set in onActivityCreated is replaced with the account's ID.
     */
    private void onUserProfileLoaded(Object result) {
        fetchedUser = JsonUtils.parseObject(result, UserModel.class);
        if (fetchedUser != null && fetchedUser.getRealNameAuth() == 1) {
            isInsurantView.setText(activity.getString(R.string.is_user));
            if (quoteTask.getVehicle() != null && quoteTask.getVehicle().getOwner().equals(fetchedUser.getName())) {
                ownerIdCardEdit.setText(fetchedUser.getIdCard());
            }
        } else {
            isInsurantView.setText(activity.getString(R.string.is_vehicle_owner));
        }
    }

    /**
     * Hides the progress on both branches. On success it broadcasts ORDER_CHANGE, opens payment
     * with request code 11 and calls finishActivity; a reply that does not parse only shows a
     * failure warning.
     */
    protected void onOrderCreated(Object result) {
        hideProgress();
        OrderModel orderModel = JsonUtils.parseObject(result, OrderModel.class);
        if (orderModel != null) {
            MainObservable.getInstance().update(MainObserverModel.ORDER_CHANGE);
            PayActivity.startActivityForResult(getActivity(), orderModel.getOrderId(), 11);
            ActivityStack.getInstance().finishActivity();
        } else {
            ToastUtils.showWarnShort(getActivity(), getString(R.string.resultMessage_request_fail));
        }
    }

    /**
     * The arguments shadow the fields of the same names and leave them unchanged; they go out as a
     * profile update with flag 1, whose reply makes onNetContent call createOrder, which re-reads
     * the form.
     */
    public void commitUserInfo(String ownerName, String ownerIdCard) {
        if (currentUser == null) {
            ToastUtils.showWarnShort(activity, activity.getString(R.string.account_over));
            return;
        } else {
            if (userInfoDialog != null) {
                userInfoDialog.hide();
            }
        }
        showProgress();
        userPresenter.updateUser(currentUser.getAccessToken(), currentUser.getUserId(), ownerName, ownerIdCard, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance_edit, container, false);
        // Runs before any view exists because onActivityCreated needs the APIs and currentUser.
        initPresenters();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindListeners();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a user or a quote nothing is requested and no field is pre-filled.
        if (currentUser != null && quoteTask != null) {
            userPresenter.getUser(currentUser.getAccessToken(), currentUser.getUserId());
            // Without an insurer no clause request is sent, so the agreement checkbox can never
            // enable payment.
            if (quoteTask.getInsCompany() != null) {
                titleView.setText(quoteTask.getInsCompany().getName());
                clausePresenter.getInsuranceClause(currentUser.getAccessToken(),
                        quoteTask.getInsCompany().getInsCompanyId());
            }
            if (quoteTask.getVehicle() != null) {
                ownerNameView.setText(quoteTask.getVehicle().getOwner());
                plateNoView.setText(quoteTask.getVehicle().getPlateNo());
                ownerIdCardEdit.setText(quoteTask.getVehicle().getOwnerIdCard());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0, Activity.RESULT_CANCELED, hides the pay button; requestCode and data
        // are ignored.
        if (resultCode == 0) {
            gotoPayButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        quoteTask = (QuoteTaskModel) activity.getIntent().getSerializableExtra("quoteTaskModel");
        isAutoIns = activity.getIntent().getBooleanExtra("isAutoIns", false);
        couponGroup = (CouponGroupModel) activity.getIntent().getSerializableExtra("couponModel");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.ins_detail_is_insurant_cb:
                fillInsurantInfo(isChecked);
                break;
            case R.id.ins_detail_agree_law_cb:
                // If no clause has loaded, the box is forced back off and payment stays disabled.
                if (insuranceClause != null) {
                    gotoPayButton.setEnabled(isChecked);
                } else {
                    agreeLawCheckBox.setChecked(false);
                    gotoPayButton.setEnabled(false);
                    ToastUtils.showWarnShort(getActivity(), getString(R.string.law_is_empty));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_view:
                getActivity().finish();
                break;
            case R.id.ins_detail_goto_pay_btn:
                validateAndCheckOrder();
                break;
            case R.id.ins_detail_agreement_tv:
                // The clause address is the base address, a slash, then the insurer id; the title
                // falls back to protocol_content while no clause has loaded.
                if (quoteTask != null && quoteTask.getInsCompany() != null) {
                    String title = getString(R.string.protocol_content);
                    String url = "https://page.insurance-app.example/web/clause";
                    ProtocolDialog.newInstance(insuranceClause != null ? insuranceClause.getTitle() : title,
                            StringUtils.concat(url, "/", quoteTask.getInsCompany().getInsCompanyId()))
                            .show(getChildFragmentManager(), "protocol");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, undoing the addActivity made in validateAndCheckOrder.
        ActivityStack.getInstance().removeActivity(activity);
    }
}
