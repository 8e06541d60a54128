/*
 * Drives checkout for one order: it loads the order detail and the user's default address, then,
 * once the detail names a vehicle and insurer, the stores, all through OrderApi and AddressApi,
 * which report back to onNetContent. The user picks home POS delivery, which needs a mailing
 * address, or store payment with two mutually exclusive check boxes, while tapping either channel
 * row opens or closes its panel. Address picks come back through the hosting activity's
 * onActivityResult. confirmPayment builds one payment entry per chosen channel and sends it;
 * success notifies MainObservable, sets RESULT_OK and finishes the activity.
 */
package com.galmevio.oneday.ui.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.AddressModel;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.OrderDetailModel;
import com.galmevio.oneday.bean.PayModel;
import com.galmevio.oneday.bean.QuoteTaskModel;
import com.galmevio.oneday.bean.StoresModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.AddressApi;
import com.galmevio.oneday.core.api.OrderApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.address.AddressCreateActivity;
import com.galmevio.oneday.ui.address.AddressNActivity;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.ui.pay.stores.StoresAdapter;
import com.galmevio.oneday.ui.prompt.PromptActivity;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.widget.MeasuredListView;
import com.galmevio.oneday.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class PayFragment extends Fragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, NetContentCallback {

    /**
     * Read from the hosting activity's intent in onAttach; every order request uses it.
     */
    private String orderId;
    /**
     * Null when no user is logged in; then no data loads and payment cannot be sent.
     */
    private UserModel user;
    private Activity activity;
    private OrderApi orderPresenter;
    private AddressApi addressPresenter;
    /**
     * Starts empty and is replaced by the parsed stores response, which may be null; each check of
     * it allows for both.
     */
    private List<StoresModel> stores = new ArrayList<>();
    /**
     * The mailing address for home POS delivery; set by the default-address response or by an
     * address screen result, and cleared when the selection screen returns none.
     */
    private AddressModel address;
    /**
     * Null until the order detail loads; channel switching and payment do nothing before then.
     */
    private OrderDetailModel orderDetail;

    // views
    private TextView titleView;
    private ProgressView progressView;

    private TextView proNameView;
    private TextView totalFeeView;
    private View addAddressLayout;
    private CheckBox homePosChoose;
    private CheckBox storesChoose;
    private View posPayAddressLayout;
    private View homePosLayout;
    private View storesPayLayout;

    private TextView consigneeView;
    private TextView contactView;
    private TextView policyMailAddressView;
    private TextView addressControlView;

    private MeasuredListView storesList;
    private Button payButton;

    private ProgressDialog payingDialog;
    private StoresAdapter storesAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here because initPresenters, run later in onCreateView, passes this activity to
        // StoresAdapter.
        this.activity = activity;
        Intent intent = activity.getIntent();
        // The key matches what PayActivity's launch helpers put; a missing extra leaves orderId
        // null.
        orderId = intent.getStringExtra("orderId");
    }

    @Override
    public void onStart() {
        super.onStart();
        // titleView is bound in onViewCreated, which runs before onStart.
        titleView.setText(getString(R.string.commit_order));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 21 is the request from the add-address row to AddressCreateActivity. A returned
        // address fills the address panel and replaces the add-address row; a result without one
        // toggles the add-address row, hiding the store list when it opens.
        if (requestCode == 21) {
            if (data != null) {
                address = (AddressModel) data.getSerializableExtra("addressModel");
                if (address != null) {
                    consigneeView.setText(address.getReceiver());
                    contactView.setText(address.getPhone());
                    policyMailAddressView.setText(StringUtils.concat(address.getPcd(), address.getAddress()));

                    // bind views
                    addAddressLayout.setVisibility(View.GONE);
                    posPayAddressLayout.setVisibility(View.VISIBLE);
                } else {
                    if (addAddressLayout.getVisibility() == View.VISIBLE) {
                        addAddressLayout.setVisibility(View.GONE);
                    } else {
                        addAddressLayout.setVisibility(View.VISIBLE);
                        storesList.setVisibility(View.GONE);
                    }
                }
            }
        } else if (requestCode == 12) {
            // Code 12 comes from the change-address control through AddressNActivity. A returned
            // address replaces the shown one; none clears address, so confirmPayment asks for one
            // again, and the add-address row comes back.
            if (data != null) {
                AddressModel address2 = (AddressModel) data.getSerializableExtra("addressModel");
                if (address2 != null) {
                    address = address2;
                    consigneeView.setText(address.getReceiver());
                    contactView.setText(address.getPhone());
                    policyMailAddressView.setText(StringUtils.concat(address.getPcd(), address.getAddress()));
                } else {
                    address = null;
                    addAddressLayout.setVisibility(View.VISIBLE);
                    posPayAddressLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        // Presenters and the stores adapter are made before onViewCreated, so initViews can attach
        // the adapter and loadData can use the presenters.
        initPresenters();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNetContent(NetReturnModel returnModel) {
        // Responses are told apart by request URL. A status of -1 stops both the loading view and
        // the paying dialog, whichever request failed.
        if (returnModel.status == -1) {
            progressView.hide();
            dismissPayingDialog();
        } else if ("https://api.insure.example/v1/orders/show".equals(returnModel.url)) {
            onOrderDetailLoaded(returnModel.result);
        } else if ("https://api.insure.example/v1/delivery_address/default".equals(returnModel.url)) {
            onDefaultAddressLoaded(returnModel.result);
        } else if ("https://api.insure.example/v1/shops".equals(returnModel.url)) {
            onStoresLoaded(returnModel.result);
        } else {
            // Any response with another URL is taken as the confirm-pay reply, so a new request
            // type needs its own branch above.
            onPaySuccess(returnModel.result);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_view:
                activity.finish();
                break;
            case R.id.pay_home_pos_layout:
                // Tapping a channel row only opens or closes its panel; the check boxes decide
                // which channel is paid.
                switchPayChannel(1);
                break;
            case R.id.pay_stores_pay_layout:
                switchPayChannel(2);
                break;
            case R.id.pay_add_address_layout:
                // Both address screens return their results to the hosting activity, which
                // forwards them here with these same request codes.
                AddressCreateActivity.startActivityForResult(activity, 21);
                break;
            case R.id.pay_address_address_control_layout:
                AddressNActivity.startActivityForResult(activity, address, true, 12);
                break;
            case R.id.pay_comfirm_pay_btn:
                confirmPayment();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The home POS box cannot be cleared by the user unless the store box is checked; checking
        // it clears the store box. The store box cannot be checked while no stores are loaded.
        if (buttonView == homePosChoose) {
            if (!isChecked && !storesChoose.isChecked()) {
                homePosChoose.setChecked(true);
            } else if (isChecked) {
                storesChoose.setChecked(false);
            }
        } else if (buttonView == storesChoose) {
            if (stores == null || stores.size() == 0) {
                storesChoose.setChecked(false);
                ToastUtils.showWarnShort(activity, activity.getString(R.string.no_store_data));
            } else {
                if (isChecked) {
                    // Clearing the home box fires this listener again for it; the store box is
                    // already checked by then, so the home branch does not re-check it.
                    homePosChoose.setChecked(false);
                    posPayAddressLayout.setVisibility(View.GONE);
                    addAddressLayout.setVisibility(View.GONE);
                    storesList.setVisibility(View.VISIBLE);
                } else {
                    if (stores != null && stores.size() > 0) {
                        storesList.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * switch pay channel
     * @param channel 1 for home POS payment, 2 for store payment
     */
    private void switchPayChannel(int channel) {
        // Does nothing until the order detail has loaded.
        if (orderDetail == null) return;
        if (1 == channel) {
            // With an address, the filled address panel toggles; without one, the add-address row
            // toggles. Opening either hides the store list.
            if (address != null) {
                if (posPayAddressLayout.getVisibility() == View.VISIBLE) {
                    posPayAddressLayout.setVisibility(View.GONE);
                } else {
                    posPayAddressLayout.setVisibility(View.VISIBLE);
                    storesList.setVisibility(View.GONE);
                }
            } else {
                if (addAddressLayout.getVisibility() == View.VISIBLE) {
                    addAddressLayout.setVisibility(View.GONE);
                } else {
                    addAddressLayout.setVisibility(View.VISIBLE);
                    storesList.setVisibility(View.GONE);
                }
            }
        } else if (2 == channel) {
            // With no stores loaded only a warning shows; otherwise the store list toggles, and
            // opening it hides both address panels.
            if (stores == null || stores.size() <= 0) {
                ToastUtils.showWarnShort(activity, activity.getString(R.string.no_store_data));
                return;
            }
            if (storesList.getVisibility() == View.VISIBLE) {
                storesList.setVisibility(View.GONE);
            } else {
                storesList.setVisibility(View.VISIBLE);
                addAddressLayout.setVisibility(View.GONE);
                posPayAddressLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.top_center_view);
        view.findViewById(R.id.top_left_view).setOnClickListener(this);
        progressView = (ProgressView) view.findViewById(R.id.progress_view);

        proNameView = (TextView) view.findViewById(R.id.pay_pro_name_tv);
        totalFeeView = (TextView) view.findViewById(R.id.pay_ins_total_fee_tv);

        // bind views
        addAddressLayout = view.findViewById(R.id.pay_add_address_layout);
        homePosChoose = (CheckBox) view.findViewById(R.id.pay_home_pos_choose_cb);
        // Home POS starts checked, and the store box starts disabled until stores are loaded.
        homePosChoose.setChecked(true);
        storesChoose = (CheckBox) view.findViewById(R.id.pay_stores_pay_choose_cb);
        storesChoose.setEnabled(false);
        posPayAddressLayout = view.findViewById(R.id.pay_pos_pay_address_layout);
        homePosLayout = view.findViewById(R.id.pay_home_pos_layout);
        storesPayLayout = view.findViewById(R.id.pay_stores_pay_layout);

        // address layout
        consigneeView = (TextView) posPayAddressLayout.findViewById(R.id.pay_address_consignee_tv);
        contactView = (TextView) posPayAddressLayout.findViewById(R.id.pay_address_contact_number_tv);
        policyMailAddressView = (TextView) posPayAddressLayout.findViewById(R.id.pay_address_policy_mail_address_tv);
        addressControlView = (TextView) posPayAddressLayout.findViewById(R.id.pay_address_address_control_tv);

        // stores
        storesList = (MeasuredListView) view.findViewById(R.id.pay_stores_pay_address_listview);
        // storesAdapter was created in initPresenters, so the list gets an adapter whose data
        // comes later from onStoresLoaded.
        storesList.setAdapter(storesAdapter);

        // pay
        payButton = (Button) view.findViewById(R.id.pay_comfirm_pay_btn);

        // listener
        payButton.setOnClickListener(this);
        homePosChoose.setOnCheckedChangeListener(this);
        storesChoose.setOnCheckedChangeListener(this);
        // Runs after the listener is attached: if the box starts checked, the listener clears it
        // and shows the no-store warning, since no stores are loaded yet.
        storesChoose.setChecked(false);

        homePosLayout.setOnClickListener(this);
        storesPayLayout.setOnClickListener(this);

        addAddressLayout.setOnClickListener(this);
        view.findViewById(R.id.pay_address_address_control_layout).setOnClickListener(this);
    }

    /**
     * init presenters
     */
    private void initPresenters() {
        orderPresenter = new OrderApi(this);
        addressPresenter = new AddressApi(this);
        // Starts with no data; its count is zero until setData gets a non-empty list.
        storesAdapter = new StoresAdapter(activity, null);
        // Read once here, so loadData and confirmPayment use this user for the screen's lifetime.
        user = UserInfoManager.getInstance().getUserInfo();
    }

    /**
     * load data
     */
    private void loadData() {
        if (user != null) {
            // Detail and default address are requested together and may return in either order;
            // the stores request waits for the detail.
            orderPresenter.getOrderDetail(user.getAccessToken(), orderId);
            addressPresenter.getDefaultAddress(user.getAccessToken(), user.getUserId());
        }
    }

    private void confirmPayment() {
        if (orderDetail == null) return;
        // The listener lets at most one box stay checked, but both can end unchecked after the
        // store box is cleared, which leads to the no_select_pos warning below.
        boolean needMail = homePosChoose.isChecked();
        boolean storesPay = storesChoose.isChecked();
        if (needMail && address == null) {
            ToastUtils.showWarnShort(activity, getString(R.string.input_add_address));
            return;
        }
        String addressId = null;
        List<PayModel> payModels = new ArrayList<>();
        // Each chosen channel adds one PayModel carrying the full order total; home POS also sends
        // the address id, which the null check above guarantees is present.
        if (needMail) {
            addressId = address.getAddressId();
            PayModel payModel = new PayModel();
            payModel.setPayType(5);
            payModel.setPayFee(orderDetail.getTotalFee());
            payModels.add(payModel);
        }
        if (storesPay) {
            PayModel payModel = new PayModel();
            payModel.setPayType(6);
            payModel.setPayFee(orderDetail.getTotalFee());
            if (stores != null && stores.size() > 0) {
                // The store entry always names the first loaded store's shop id, whatever is shown
                // in the list.
                payModel.setEntity(stores.get(0).getShopId());
            }
            payModels.add(payModel);
        }

        // handle status
        if (!needMail && !storesPay) {
            ToastUtils.showWarnShort(activity, getString(R.string.no_select_pos));
        } else {
            // The paying dialog is shown before the request; onNetContent hides it on failure and
            // onPaySuccess on success.
            if (user != null) {
                payingDialog = ProgressDialog.newInstance(getString(R.string.paying));
                payingDialog.show(getChildFragmentManager(), "paying");
                orderPresenter.confirmPay(user.getAccessToken(), user.getUserId(),
                        orderId, payModels, orderDetail.getTotalFee(), addressId);
            }
        }
    }

    private void dismissPayingDialog() {
        if (payingDialog != null) {
            // hide is called on the dialog; a null payingDialog means no payment was started.
            payingDialog.hide();
        }
    }

    /**
     * on pay success
     */
    protected void onPaySuccess(Object result) {
        dismissPayingDialog();
        // The prompt code follows the channel still checked; if neither is, no prompt opens, but
        // the order change is still published and the screen closes.
        if (homePosChoose.isChecked()) {
            PromptActivity.startActivity(activity, 12);
        } else if (storesChoose.isChecked()) {
            PromptActivity.startActivity(activity, 13);
        }
        // Observers of MainObservable get ORDER_CHANGE, and RESULT_OK goes back to a caller that
        // launched through startActivityForResult.
        MainObservable.getInstance().update(MainObserverModel.ORDER_CHANGE);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * on stores info loaded
     */
    protected void onStoresLoaded(Object result) {
        // The stores field takes the parsed value even when null or empty, but the adapter ignores
        // such lists and keeps its rows; the store box is enabled only when stores exist.
        stores = JsonUtils.parseArray(result, StoresModel.class);
        storesAdapter.setData(stores);
        storesChoose.setEnabled(stores != null && stores.size() > 0);
    }

    /**
     * on address info loaded
     */
    protected void onDefaultAddressLoaded(Object result) {
        // A null response shows the add-address row. A parsed address fills and toggles the
        // address panel; one that fails to parse toggles the add-address row.
        if (result != null) {
            address = JsonUtils.parseObject(result, AddressModel.class);
            if (address != null) {
                consigneeView.setText(address.getReceiver());
                contactView.setText(address.getPhone());
                policyMailAddressView.setText(StringUtils.concat(address.getPcd(), address.getAddress()));
                if (posPayAddressLayout.getVisibility() == View.VISIBLE) {
                    posPayAddressLayout.setVisibility(View.GONE);
                } else {
                    posPayAddressLayout.setVisibility(View.VISIBLE);
                    storesList.setVisibility(View.GONE);
                }
            } else {
                if (addAddressLayout.getVisibility() == View.VISIBLE) {
                    addAddressLayout.setVisibility(View.GONE);
                } else {
                    addAddressLayout.setVisibility(View.VISIBLE);
                    storesList.setVisibility(View.GONE);
                }
            }
        } else {
            addAddressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * on order detail data loaded
     */
    protected void onOrderDetailLoaded(Object result) {
        // A failed parse leaves orderDetail null, so channel switching and payment stay disabled.
        orderDetail = JsonUtils.parseObject(result, OrderDetailModel.class);
        if (orderDetail == null) {
            ToastUtils.showWarnShort(activity, activity.getString(R.string.no_order_detail_info));
            return;
        }
        QuoteTaskModel item = orderDetail.getQuoteTask();

        String totalFee = StringUtils.buildTwoDecimalString(orderDetail.getTotalFee());
        // The company name is set only when a company is present. The stores request needs a
        // vehicle and a company, and uses the company id.
        if (item.getInsCompany() != null) {
            proNameView.setText(item.getInsCompany().getName());
        }
        totalFeeView.setText(totalFee);
        // No stores request is sent without a user, so the store box stays disabled.
        if (user != null) {
            if (item.getVehicle() != null && item.getInsCompany() != null) {
                addressPresenter.getStoreInfo(user.getAccessToken(), null, item.getVehicle().getVehicleId(),
                        orderDetail.getQuoteTask().getInsCompany().getInsCompanyId());
            }
        }
        // hide loading progress view
        progressView.hide();
    }

}
