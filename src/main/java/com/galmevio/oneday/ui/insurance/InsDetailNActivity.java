/*
 * Shows the summary of one quote task, its coupons, and a line with the invoice fee and actual
 * price. onCreate reads the quote task id and quote id, creates an empty adapter and requests the
 * highest-value coupons. onNetContent routes each reply by URL: the first coupon reply triggers
 * the quote detail request, and the detail reply fills the adapter. Changing the auto-insurance
 * option refetches coupons and recalculates the day profit. A coupon chosen on the coupon page is
 * applied when that page returns and the day profit is recalculated in onResume, while a result
 * carrying a new quote task id reruns the whole load.
 */
package com.galmevio.oneday.ui.insurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.base.DestroyTrackingActivity;
import com.galmevio.oneday.bean.CouponGroupModel;
import com.galmevio.oneday.bean.DayProfitModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.QuoteTaskModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.js.JsCouponModel;
import com.galmevio.oneday.core.api.CouponApi;
import com.galmevio.oneday.core.api.QuoteApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.coupon.CouponPageActivity;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.ui.dialog.WheelViewDialog;
import com.galmevio.oneday.ui.insurance.detail.InsItemClickListener;
import com.galmevio.oneday.ui.insurance.detail.InsSummaryAdapter;
import com.galmevio.oneday.ui.policy.adapter.PolicyLayoutType;
import com.galmevio.oneday.ui.policy.adapter.SpacingItemDecoration;
import com.galmevio.oneday.ui.quote.QuoteDetailActivity;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.MoneyUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.ProgressView;

import java.util.Arrays;
import java.util.List;

/**
 * 报价单详情
 */
public class InsDetailNActivity extends DestroyTrackingActivity implements
        View.OnClickListener,
        NetContentCallback,
        InsItemClickListener {

    private QuoteApi quoteService;

    /**
     * Quote id from the launching intent; when it is empty, tapping item 1 closes this page
     * instead of opening the quote detail.
     */
    private String quoteId;

    private CouponApi couponService;

    private TextView titleView;

    private TextView actualPriceView;

    private TextView errorMsgView;

    private RecyclerView recyclerView;

    private ProgressView progressView;

    private UserModel userModel;

    private QuoteTaskModel quoteTask;

    private CouponGroupModel couponGroup;

    /**
     * Can be replaced by an activity result that carries a new quote task id, after which the
     * coupons and the detail are loaded again.
     */
    private String quoteTaskId;

    /**
     * Set by refreshCoupons so that the next coupon reply updates the adapter, the invoice line
     * and the day profit instead of requesting the detail; cleared when that reply or a failure
     * arrives.
     */
    private boolean awaitingCouponRefresh;

    /**
     * Set when the coupon page result is applied; onResume clears it and recalculates the day
     * profit.
     */
    private boolean couponChanged;

    private ProgressDialog progressDialog;

    private Button nextButton;

    /**
     * Created in bindViews and never set to null, so it exists from onCreate on; package-private
     * so InsDetailNCiListener can reach it.
     */
    InsSummaryAdapter adapter;

    private void handleCouponResponse(Object result) {

        // On the first load no dialog exists yet, so showProgressHidden does nothing.
        showProgressHidden();

        couponGroup = JsonUtils.parseObject(result, CouponGroupModel.class);

        if (awaitingCouponRefresh) {
            awaitingCouponRefresh = false;

            if (couponGroup != null) {
                adapter.setCouponData(couponGroup.getCoupons());
            } else {
                // A reply that parses to null clears the adapter's coupons.
                adapter.setCouponData(null);
            }

            //设置发票费用
            refreshInvoiceSummary();

            updateDayProfit();
        } else {
            //请求报价详情
            quoteService.getQuoteRecordDetail(userModel.getAccessToken(), quoteTaskId);
        }
    }

    private void showProgressDialog(String content) {
        progressDialog = ProgressDialog.newInstance(content);
        progressDialog.show(getSupportFragmentManager(), "progress");
    }

    private void handleQuoteDetail(Object result) {

        quoteTask = JsonUtils.parseObject(result, QuoteTaskModel.class);

        if (quoteTask != null) {

            if (quoteTask.getInsCompany() != null) {
                titleView.setText(quoteTask.getInsCompany().getName());
            }

            if (couponGroup != null) {
                // setData reuses the adapter created in bindViews and passes the coupons fetched
                // before the detail, or none.
                adapter.setData(quoteTask, couponGroup.getCoupons());
            } else {
                adapter.setData(quoteTask, null);
            }

            // The button is hidden for status 3 and shown for any other status. The error row
            // stays visible once shown.
            if (quoteTask.getStatus() == 3) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }

            if (quoteTask.getErrorMessage() != null) {
                errorMsgView.setText(quoteTask.getErrorMessage());
                ViewUtils.viewVisible((View) errorMsgView.getParent(), View.VISIBLE);
            }

            //设置发票费用
            refreshInvoiceSummary();
        }

        // Hides the loading view after a delay of 300, also when parsing gave no quote task.
        progressView.hideDelayed(300L);

    }

    private void handleDayProfit(Object result) {
        DayProfitModel dayProfitModel = JsonUtils.parseObject(result, DayProfitModel.class);

        if (dayProfitModel != null) {
            // quoteTask is non-null here because updateDayProfit, the only sender of this request
            // in this class, returns early when it is null.
            quoteTask.setDayProfit(dayProfitModel.getDayProfit());
            //只刷新适配器第四项，也是dayprofit
            adapter.notifyItemChanged(3);
        }

        showProgressHidden();
    }

    private void initServices() {

        quoteService = new QuoteApi(this);

        couponService = new CouponApi(this);

        userModel = UserInfoManager.getInstance().getUserInfo();
    }

    private void bindViews() {

        titleView = (TextView) findViewById(R.id.top_center_view);

        actualPriceView = (TextView) findViewById(R.id.ins_detail_actual_tv);

        errorMsgView = (TextView) findViewById(R.id.quote_error_msg_tv);

        recyclerView = (RecyclerView) findViewById(R.id.ins_detail_recycler_view);

        adapter = new InsSummaryAdapter(this, null, null);
        adapter.setOnInsDetailItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a spacing of 15 between list rows, using SpacingItemDecoration with the List layout
        // type.
        recyclerView.addItemDecoration(new SpacingItemDecoration(this, PolicyLayoutType.List, 15));

        progressView = (ProgressView) findViewById(R.id.progress_view);

        findViewById(R.id.top_left_view).setOnClickListener(this);

        nextButton = (Button) findViewById(R.id.ins_detail_next_btn);

        nextButton.setOnClickListener(this);
    }

    private void fetchHighPriceCoupon() {

        // Sends true for the option, the same default that isAutoInsChecked gives without an
        // adapter; the reply goes to handleCouponResponse.
        if (userModel != null) {

            couponService.getHighPriceCouponForQuoteTask(userModel.getAccessToken(),
                    userModel.getUserId(),
                    quoteTaskId,
                    true);
        }
    }

    /**
     * Because the adapter is created in bindViews, this reads the adapter's state from onCreate
     * on, and the true branch applies only before that.
     */
    final boolean isAutoInsChecked() {
        if (adapter == null) {
            return true;
        } else {
            return adapter.isCiChecked();
        }
    }

    private void showWheelPicker() {

        // Index 0 means checked and 1 means unchecked, the mapping that InsDetailNCiListener reads
        // back.
        int index = isAutoInsChecked() ? 0 : 1;

        List<String> items = Arrays.asList(getResources().getStringArray(R.array.auto_ins_and_tax_choose));

        WheelViewDialog<String> wheelViewDialog = new WheelViewDialog<>();

        wheelViewDialog.init(items, index, getString(R.string.auto_ins_and_tax));

        wheelViewDialog.setOnWheelViewSelectedListener(new InsDetailNCiListener(this));

        wheelViewDialog.show(getSupportFragmentManager(), "wheel_view");
    }

    private void openCouponPage() {

        CouponPageActivity.startActivityForResult(this,
                "https://page.insurance.example/web/app/coupon/choose",
                quoteTaskId,
                isAutoInsChecked(),
                couponGroup);
    }

    /**
     * Builds the footer text from two amounts, each formatted to two decimals inside the
     * yuan-symbol template: the adapter's invoice fee, and the sum of the adapter's coupon price
     * and the quote task's discount. It dereferences quoteTask, so quoteTask must already be
     * loaded when this is called.
     */
    private void refreshInvoiceSummary() {

        if (adapter != null) {

            String invoiceFee = getString(R.string.yuan_symbol_left,
                    StringUtils.buildTwoDecimalString(adapter.getInvoiceFee()));

            String actualPrice = getString(R.string.yuan_symbol_left,
                    StringUtils.buildTwoDecimalString(MoneyUtils.add(adapter.getCouponPrice(), quoteTask.getDiscount())));

            actualPriceView.setText(getString(R.string.invoice_fee_and_cashback, invoiceFee, actualPrice));
        }
    }

    private void showProgressHidden() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    private void updateDayProfit() {

        // Without a user or a loaded quote task, no request is made and no dialog appears.
        if (userModel == null || quoteTask == null) {
            return;
        }

        List coupons = null;

        if (couponGroup != null) {
            coupons = couponGroup.getCoupons();
        }

        showProgressDialog(getString(R.string.update_day_profit));
        quoteService.updateDayProfit(userModel.getAccessToken(),
                quoteTask.getQuoteTaskId(),
                isAutoInsChecked(),
                coupons);
    }

    /**
     * Called by InsDetailNCiListener after the option changes. The coupon reply hides this dialog,
     * updates the invoice line and calls updateDayProfit.
     */
    final void refreshCoupons() {

        if (userModel != null) {

            awaitingCouponRefresh = true;

            couponService.getHighPriceCouponForQuoteTask(userModel.getAccessToken(),
                    userModel.getUserId(),
                    quoteTaskId,
                    isAutoInsChecked());

            showProgressDialog(getString(R.string.refresh_coupon));
        }
    }

    /**
     * 跳转InsDetailNActivity启动工具
     *
     * @param activity    调用页
     * @param quoteTaskId 报价单Id
     * @param quoteId     报价Id
     */
    public static void startActivity(Context activity, String quoteTaskId, String quoteId) {

        Intent intent = new Intent(activity, InsDetailNActivity.class);

        intent.putExtra("quoteTaskId", quoteTaskId);
        intent.putExtra("quoteId", quoteId);

        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 11 applies the coupon choice returned in the "content" extra, and request
        // code 10 takes a new quote task id and reloads.
        if (resultCode == RESULT_OK) {
            if (requestCode == 11) {

                if (data == null) {
                    return;
                }

                String content = data.getStringExtra("content");

                JsCouponModel couponModel = JsonUtils.parseObject(content, JsCouponModel.class);

                // An empty or missing result clears the coupon group, so no coupons are sent with
                // the next day-profit request.
                if (couponModel != null && couponModel.getResult() != null && couponModel.getResult().size() > 0) {
                    couponGroup = new CouponGroupModel();
                    couponGroup.setCoupons(couponModel.getResult());

                    //更新适配器可用抵用券
                    adapter.setCouponData(couponGroup.getCoupons());
                } else {
                    couponGroup = null;
                    //更新适配器可用抵用券
                    adapter.setCouponData(null);
                }

                refreshInvoiceSummary();
                // The day profit is recalculated in onResume, which runs after this callback when
                // the activity comes back to the front.
                couponChanged = true;
            } else if (requestCode == 10) {
                if (data == null) {
                    return;
                }

                // Shows the full-page loading view again, and handleQuoteDetail hides it when the
                // new detail arrives.
                progressView.show();

                quoteTaskId = data.getStringExtra("quoteTaskId");

                // Reruns the onCreate load chain for the new id, first the coupon reply and then
                // the quote detail, unless a coupon refresh is still pending.
                fetchHighPriceCoupon();
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.top_left_view:
                finish();
                break;

            case R.id.ins_detail_next_btn:
                //进入信息编辑页
                if (quoteTask != null) {
                    InsuranceEditActivity.startActivity(this,
                            quoteTask,
                            isAutoInsChecked(),
                            couponGroup);

                    // Registered in ActivityStack while the edit page is in front; onResume
                    // removes it again.
                    ActivityStack.getInstance().addActivity(this);
                }

                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ins_detail_n);
        quoteId = getIntent().getStringExtra("quoteId");
        quoteTaskId = getIntent().getStringExtra("quoteTaskId");
        initServices();
        bindViews();
        fetchHighPriceCoupon();
    }

    @Override
    public void onInsItemClick(View v, int position) {

        // Position 3 opens the coupon page and 2 opens the option picker; 1 opens the quote
        // detail, or closes this page when there is no quote id.
        switch (position) {

            case 3:
                openCouponPage();
                break;

            case 2:
                showWheelPicker();
                break;

            case 1:
                if (TextUtils.isEmpty(quoteId)) {
                    finish();
                } else {
                    QuoteDetailActivity.startActivityForResult(this, quoteId, true);
                }
                break;

        }
    }

    @Override
    public void onNetContent(NetReturnModel netReturnModel) {

        if (netReturnModel.status == -1) {
            // Clearing the flag makes the next coupon reply take the first-load path, which
            // requests the quote detail.
            awaitingCouponRefresh = false;
            showProgressHidden();
            progressView.hide();
            return;
        }

        // Replies are routed by request URL, and any other URL is treated as a coupon reply.
        if ("https://api.app.example/v1/quotes/show/detail".equals(netReturnModel.url)) {
            handleQuoteDetail(netReturnModel.result);
        } else if ("https://api.app.example/v1/quotes/calculate/dayprofit".equals(netReturnModel.url)) {
            //更新第二天利润
            handleDayProfit(netReturnModel.result);
        } else {
            handleCouponResponse(netReturnModel.result);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Receiver registration is paired with unregReceiver in onPause.
        regReceiver();
        ActivityStack.getInstance().removeActivity(this);

        //如果选择了抵用券，需要更新第二天利润
        if (couponChanged) {
            couponChanged = false;
            updateDayProfit();
        }
    }

}
