/*
 * Shows one insurance order's details. onAttach takes the order id from the host activity's
 * intent, onCreateView builds the handler, requester and adapter, and onViewCreated binds views
 * and listeners before asking OrderRequester for the order. Request callbacks post back through
 * the handler, and only a success whose tag equals ORDER_DETAIL_URL reaches showOrderDetail, which
 * parses the data into orderDetailModel and fills each section. The info and date headers expand
 * or collapse their detail panels and flip their arrow icons. The payment header does the same
 * only when the order has payment records, and otherwise opens the pay screen.
 */
package com.galmevio.oneday.ui.order.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.bean.OrderDetailModel;
import com.galmevio.oneday.bean.PayModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.util.MoneyUtils;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.core.http.request.OrderRequester;
import com.galmevio.oneday.core.http.callback.RequestCallback;
import com.galmevio.oneday.ui.order.adapter.InsItemKindAdapter;
import com.galmevio.oneday.ui.pay.PayActivity;
import com.galmevio.oneday.widget.MeasuredListView;
import com.galmevio.oneday.widget.ProgressView;

public class OrderDetailFragment extends Fragment implements View.OnClickListener, RequestCallback {

    /**
     * Passed to getOrderDetail as the endpoint and compared with the tag in onRequestSuccess, so a
     * success carrying any other tag is dropped without rendering anything or hiding the progress
     * view.
     */
    private static final String ORDER_DETAIL_URL = "https://api.shop.example/app-alpha/v1/orders/show";

    private TextView      titleTv;
    private TextView      compNameTv;
    private TextView      totalFeeTv;
    private TextView      cashbackTv;
    private TextView      dayProfitTv;
    private TextView      businessInsTv;
    private TextView      autoInsTv;
    private TextView      insurantNameTv;
    private TextView      insurantIdcardTv;
    private TextView      businessDateTv;
    private TextView      mandatoryDateTv;
    private TextView      addressTv;
    private TextView      workTimeTv;
    private TextView      phoneTv;
    private TextView      actualOutlayTv;
    private TextView      paymentWayTv;
    private TextView      couponTv;
    private TextView      ownerNameTv;
    private TextView      ownerIdcardTv;
    private TextView      plateNoTv;
    private TextView      couponYuanTv;
    private TextView      paymentClickTv;

    private ImageView     infoArrowIv;
    private ImageView     dateArrowIv;
    private ImageView     paymentArrowIv;

    private ViewGroup     infoLayout;
    private ViewGroup     dateLayout;
    private ViewGroup     paymentLayout;
    private ViewGroup     infoDetailLayout;
    private ViewGroup     dateDetailLayout;
    private ViewGroup     paymentDetailLayout;

    ProgressView          progressView;
    private MeasuredListView   listView;

    /**
     * Read in onAttach from the host intent's "orderId" extra; when the extra is absent it is null
     * and is still sent as is by requestOrderDetail.
     */
    private String        orderId;
    private OrderRequester     requester;
    /**
     * Null until a detail response parses; onPaymentClick ignores taps while it is null.
     */
    private OrderDetailModel    orderDetailModel;
    private InsItemKindAdapter     adapter;

    /**
     * Created in initData and set to null in onDestroy; every request callback passes it to
     * HandlerUtils.postHandler to run its view updates.
     */
    private Handler       handler;

    /**
     * Snapshot of the logged-in user taken in initData; when it is null requestOrderDetail sends
     * nothing.
     */
    private UserModel     userModel;
    /**
     * Set to the host activity in onAttach and used for string lookups and for starting
     * PayActivity.
     */
    Context               context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        orderId = activity.getIntent().getStringExtra("orderId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_detail, container, false);
        // Runs before onViewCreated, so the adapter exists when initViews attaches it to the list
        // and the requester exists before requestOrderDetail uses it.
        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found and listeners bound before the request is sent, because the response
        // writes into these fields.
        initViews(view);
        bindListeners();
        requestOrderDetail();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart comes after onViewCreated, so titleTv is already bound here.
        titleTv.setText(getString(R.string.order_detail));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks that arrive after this point pass a null handler to HandlerUtils.postHandler.
        handler = null;
    }

    private void initViews(View view) {
        titleTv = (TextView) view.findViewById(R.id.top_center_view);
        view.findViewById(R.id.top_left_view).setOnClickListener(this);

        ownerNameTv = (TextView) view
                .findViewById(R.id.order_detail_vehicle_owner_name_tv);
        ownerIdcardTv = (TextView) view
                .findViewById(R.id.order_detail_vehicle_owner_idcard_tv);
        dayProfitTv = (TextView) view.findViewById(R.id.order_detail_day_profit_tv);
        compNameTv = (TextView) view.findViewById(R.id.order_detail_comp_name_tv);
        totalFeeTv = (TextView) view.findViewById(R.id.order_detail_total_fee_tv);
        cashbackTv = (TextView) view.findViewById(R.id.order_detail_cashback_tv);
        businessInsTv = (TextView) view.findViewById(R.id.order_detail_bussiness_ins_tv);
        autoInsTv = (TextView) view.findViewById(R.id.order_detail_auto_ins_tv);
        insurantNameTv = (TextView) view.findViewById(R.id.order_detail_insuranct_name_tv);
        insurantIdcardTv = (TextView) view
                .findViewById(R.id.order_detail_insuranct_idcard_tv);
        plateNoTv = (TextView) view
                .findViewById(R.id.order_detail_insuranct_plateNo_tv);
        mandatoryDateTv = (TextView) view
                .findViewById(R.id.order_detail_automobile_mandatory_date_tv);
        businessDateTv = (TextView) view
                .findViewById(R.id.order_detail_business_date_tv);
        addressTv = (TextView) view.findViewById(R.id.order_detail_address_tv);
        workTimeTv = (TextView) view.findViewById(R.id.order_detail_work_time_tv);
        phoneTv = (TextView) view.findViewById(R.id.order_detail_phone_tv);
        paymentWayTv = (TextView) view.findViewById(R.id.order_detail_payment_way_tv);
        paymentClickTv = (TextView) view
                .findViewById(R.id.order_detail_payment_click_tv);

        infoArrowIv = (ImageView) view
                .findViewById(R.id.order_detail_info_arrow_iv);
        dateArrowIv = (ImageView) view
                .findViewById(R.id.order_detail_date_arrow_iv);
        paymentArrowIv = (ImageView) view
                .findViewById(R.id.order_detail_payment_arrow_iv);

        couponYuanTv = (TextView) view.findViewById(R.id.order_detail_coupon_yuan_tv);
        couponTv = (TextView) view.findViewById(R.id.order_detail_coupon_tv);
        actualOutlayTv = (TextView) view
                .findViewById(R.id.order_detail_actual_outlay_tv);

        infoLayout = (ViewGroup) view.findViewById(R.id.order_detail_info_layout);
        dateLayout = (ViewGroup) view.findViewById(R.id.order_detail_date_layout);
        paymentLayout = (ViewGroup) view
                .findViewById(R.id.order_detail_payment_layout);
        infoDetailLayout = (ViewGroup) view
                .findViewById(R.id.order_detail_info_detail_layout);
        dateDetailLayout = (ViewGroup) view
                .findViewById(R.id.order_detail_date_detail_layout);
        paymentDetailLayout = (ViewGroup) view
                .findViewById(R.id.order_detail_payment_detail_layout);

        progressView = (ProgressView)  view
                .findViewById(R.id.progress_view);
        listView = (MeasuredListView) view
                .findViewById(R.id.order_detail_listview);
        // The adapter was built with null data; showOrderDetail supplies the item list once the
        // response arrives.
        listView.setAdapter(adapter);
    }

    private void initData() {
        handler = new Handler();
        userModel = UserInfoManager.getInstance().getUserInfo();
        requester = new OrderRequester(this);
        adapter = new InsItemKindAdapter(getActivity(), null);
    }

    private void bindListeners() {
        infoLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        paymentLayout.setOnClickListener(this);
    }

    /**
     * Sends the access token and order id; the result comes back through the RequestCallback
     * methods below.
     */
    private void requestOrderDetail() {
        if (userModel != null) {
            requester.getOrderDetail(ORDER_DETAIL_URL,
                    userModel.getAccessToken(), orderId);
        }
    }

    @Override
    public void onClick(View v) {
        // Only top_left_view and the three section headers are registered with this listener, by
        // initViews and bindListeners; top_left_view finishes the host activity.
        switch (v.getId()) {
        case R.id.top_left_view:
            getActivity().finish();
            break;

        case R.id.order_detail_info_layout:
            toggleInfoDetail();
            break;

        case R.id.order_detail_date_layout:
            toggleDateDetail();
            break;

        case R.id.order_detail_payment_layout:
            onPaymentClick();
            break;

        default:
            break;
        }
    }

    /**
     * With at least one payment record the header toggles the payment panel and its arrow; with
     * none it starts PayActivity for this order, calls ActivityStack.finishActivity and finishes
     * the host.
     */
    private void onPaymentClick() {
        if (orderDetailModel != null) {
            if (orderDetailModel.getPayDetails() != null
                    && orderDetailModel.getPayDetails().size() > 0) {
                boolean show = toggleVisibility(paymentDetailLayout);
                setArrowImage(paymentArrowIv, show);
            } else {
                // No payment yet: go to the pay screen
                PayActivity.startActivity(context, orderDetailModel.getOrderId());
                ActivityStack.getInstance().finishActivity();
                getActivity().finish();
            }
        }
    }

    private void toggleDateDetail() {
        boolean show = toggleVisibility(dateDetailLayout);
        setArrowImage(dateArrowIv, show);
    }

    private void toggleInfoDetail() {
        boolean show = toggleVisibility(infoDetailLayout);
        setArrowImage(infoArrowIv, show);
    }

    /**
     * Any state other than VISIBLE, whether INVISIBLE or GONE, becomes VISIBLE; the return value
     * is true exactly when the view was shown, which setArrowImage turns into an up arrow.
     */
    private boolean toggleVisibility(View view) {
        boolean show = false;
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            show = true;
        }
        return show;
    }

    private void setArrowImage(ImageView arrowImageView, boolean show) {
        if (show) {
            arrowImageView.setImageResource(R.drawable.arrow_up);
        } else {
            arrowImageView.setImageResource(R.drawable.arrow_down);
        }
    }

    @Override
    public void onRequestSuccess(final String requestTag, final Object data) {
        // Network callbacks are moved onto the fragment's handler before any view is touched.
        HandlerUtils.postHandler(handler, new Runnable() {

            @Override
            public void run() {
                if (ORDER_DETAIL_URL.equals(requestTag)) {
                    showOrderDetail(data);
                }
            }
        });
    }

    /**
     * Each call parses a fresh model from data, so the extra non-deductible item appended below is
     * added once per response and does not pile up across calls. Sections whose source object is
     * null keep whatever their layout shows by default.
     */
    protected void showOrderDetail(Object data) {
        orderDetailModel = JsonUtils.parseObject(data, OrderDetailModel.class);
        if (orderDetailModel != null) {
            if (orderDetailModel.getQuoteTask() != null) {
                if (orderDetailModel.getQuoteTask().getInsCompany() != null) {
                    compNameTv.setText(orderDetailModel.getQuoteTask()
                            .getInsCompany().getName());
                }
                totalFeeTv.setText(StringUtils.buildTwoDecimalString(orderDetailModel.getQuoteTask()
                        .getTotalPrice()));
                dayProfitTv.setText(StringUtils.buildTwoDecimalString(orderDetailModel.getQuoteTask()
                        .getDayProfit()));
                cashbackTv.setText(StringUtils.buildTwoDecimalString(orderDetailModel.getQuoteTask()
                        .getDiscount()));
                businessInsTv.setText(StringUtils.buildTwoDecimalString(orderDetailModel.getQuoteTask()
                        .getBiPremium()));
                // The whole compulsory-insurance row, the parent of autoInsTv, is hidden only when
                // both CI premium and tax are zero. Otherwise the second setText replaces the
                // summed text from the first, so the row shows the two amounts separately, each
                // formatted by buildTwoDecimalString and joined by add_symbol; premium 950 and tax
                // 300 show the 950 and 300 amounts side by side.
                if (orderDetailModel.getQuoteTask().getCiPremium() == 0.0
                        && orderDetailModel.getQuoteTask().getTaxPrice() == 0) {
                    ViewParent parent = autoInsTv.getParent();
                    if (parent instanceof View) {
                        ((View) parent).setVisibility(View.GONE);
                    }
                } else {
                    autoInsTv.setText(StringUtils.buildTwoDecimalString(MoneyUtils.add(orderDetailModel.getQuoteTask()
                            .getCiPremium(), orderDetailModel.getQuoteTask().getTaxPrice())));
                    autoInsTv.setText(StringUtils.concat(StringUtils.buildTwoDecimalString(orderDetailModel.getQuoteTask()
                            .getCiPremium()), context.getString(R.string.add_symbol), StringUtils.buildTwoDecimalString(orderDetailModel.getQuoteTask()
                            .getTaxPrice())));
                }

                if (orderDetailModel.getQuoteTask().getVehicle() != null) {
                    ownerNameTv.setText(orderDetailModel.getQuoteTask()
                            .getVehicle().getOwner());
                    ownerIdcardTv.setText(orderDetailModel.getQuoteTask()
                            .getVehicle().getOwnerIdCard());
                    plateNoTv.setText(String.valueOf(orderDetailModel.getQuoteTask()
                            .getVehicle().getPlateNo()));
                }

                if (orderDetailModel.getQuoteTask().getInsItemKinds() != null) {
                    // A non-zero non-deductible total becomes an extra line item labelled with the
                    // custom_kind_nonDeductible and insurance strings. It is added to the model's
                    // own list before that list is handed to the adapter.
                    if (orderDetailModel.getQuoteTask().getNonDedTotalPrice() != 0.0) {
                        //添加不计免赔险
                        InsItemKind insItemKind = new InsItemKind();
                        insItemKind.setName(getString(R.string.custom_kind_nonDeductible));
                        insItemKind.setInsAmount(getString(R.string.insurance));
                        insItemKind.setPrice(orderDetailModel.getQuoteTask().getNonDedTotalPrice());
                        orderDetailModel.getQuoteTask().getInsItemKinds().add(insItemKind);
                    }
                    adapter.setData(orderDetailModel.getQuoteTask()
                            .getInsItemKinds());
                }

                // Zero marks a missing date. When all four BI and CI timestamps are zero both date
                // texts are cleared; otherwise the business range is always formatted as start-end
                // in yyyy/MM/dd, and the compulsory row is hidden when only its two dates are
                // zero.
                if ((orderDetailModel.getQuoteTask().getBiStartDate() == 0 && orderDetailModel.getQuoteTask().getBiEndDate() == 0)
                        && (orderDetailModel.getQuoteTask().getCiStartDate() == 0 && orderDetailModel.getQuoteTask().getCiEndDate() == 0)) {
                    businessDateTv.setText("");
                    mandatoryDateTv.setText("");
                } else {
                    String bussinessDate = StringUtils.concat(DateUtils.format(orderDetailModel
                            .getQuoteTask().getBiStartDate(),
                            "yyyy/MM/dd"), "-", DateUtils.format(orderDetailModel
                            .getQuoteTask().getBiEndDate(),
                            "yyyy/MM/dd"));
                    businessDateTv.setText(bussinessDate);

                    if (orderDetailModel.getQuoteTask().getCiStartDate() == 0
                            && orderDetailModel.getQuoteTask().getCiEndDate() == 0) {
                        View parent = (View) mandatoryDateTv.getParent();
                        parent.setVisibility(View.GONE);
                    } else {
                        String compulsoryDate = StringUtils.concat(DateUtils.format(orderDetailModel
                                .getQuoteTask().getCiStartDate(),
                                "yyyy/MM/dd"), "-", DateUtils.format(orderDetailModel
                                .getQuoteTask().getCiEndDate(),
                                "yyyy/MM/dd"));
                        mandatoryDateTv.setText(compulsoryDate);
                    }
                }
            }
            
            // The coupon amount and its yuan label are filled only when a coupon exists, and
            // couponTv is made visible only in that case.
            if (orderDetailModel.getCoupon() != null) {
                couponYuanTv.setText(context.getString(R.string.yuan));
                couponTv.setText(orderDetailModel.getCoupon().getPrice());
                couponTv.setVisibility(View.VISIBLE);
            }
            actualOutlayTv.setText(StringUtils.buildTwoDecimalString(orderDetailModel.getRealPayFee().doubleValue()));
            if (orderDetailModel.getInsurant() != null) {
                insurantNameTv.setText(orderDetailModel.getInsurant().getName());
                insurantIdcardTv.setText(orderDetailModel.getInsurant().getIdCard());
            }
            // Every payment record writes into the same views, so with several records the last
            // matching one wins. Type 6 fills shop hours, address (pcd followed by address) and
            // phone; type 5 hides the work-time row and fills address and phone; other types
            // change nothing.
            if (orderDetailModel.getPayDetails() != null && orderDetailModel.getPayDetails().size() > 0) {
                for (PayModel payModel : orderDetailModel.getPayDetails()) {
                    if (payModel.getPayType() == 6) {
                        paymentWayTv.setText(context.getString(R.string.stores_pay));
                        if (payModel.getEntityObject() != null) {
                            workTimeTv.setText(payModel.getEntityObject().getShopHours());
                            addressTv.setText(StringUtils.concat(payModel.getEntityObject()
                                    .getPcd(), payModel.getEntityObject().getAddress()));
                            phoneTv.setText(payModel.getEntityObject().getPhone());
                        }
                    } else if (payModel.getPayType() == 5) {
                        paymentWayTv.setText(context.getString(R.string.home_pos_card));
                        View parent = (View) workTimeTv.getParent();
                        parent.setVisibility(View.GONE);
                        if (payModel.getEntityObject() != null) {
                            addressTv.setText(StringUtils.concat(payModel.getEntityObject()
                                    .getPcd(), payModel.getEntityObject().getAddress()));
                            phoneTv.setText(payModel.getEntityObject().getPhone());
                        }
                    }
                }
            }
            
            // For status 0 the payment-way text and arrow are replaced by paymentClickTv.
            if (orderDetailModel.getStatus() == 0) {
                paymentWayTv.setVisibility(View.GONE);
                paymentArrowIv.setVisibility(View.GONE);
                paymentClickTv.setVisibility(View.VISIBLE);
            }
        }

        // Runs even when parsing yields null, so a matched success always removes the progress
        // view.
        progressView.hide();
    }

    @Override
    public void onRequestFailure(String requestTag) {
        // A failure only hides the progress view; an exception below also shows the error text in
        // a toast.
        HandlerUtils.postHandler(handler, new Runnable() {

            @Override
            public void run() {
                progressView.hide();
            }
        });
    }

    @Override
    public void onRequestException(final String requestTag, final int status, final String error) {
        HandlerUtils.postHandler(handler, new Runnable() {

            @Override
            public void run() {
                progressView.hide();
                ToastUtils.showShort(getActivity(), error);
            }
        });
    }
}
