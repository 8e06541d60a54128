/*
 * Shows the detail of one quote task together with its coupons. onCreate reads the quote task id
 * and requests the highest-value coupons, and network replies arrive through onNetContent, which
 * routes each one by URL. The first coupon reply triggers the quote detail request, and the detail
 * reply builds the adapter, so the adapter is null until then. Choosing a different auto-insurance
 * option in the wheel picker refetches coupons and then recalculates the day profit. A coupon
 * chosen on the coupon page is applied when that page returns, and the day profit is then
 * recalculated in onResume.
 */
package com.galmevio.oneday.ui.insurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.galmevio.oneday.ui.insurance.detail.InsDetailAdapter;
import com.galmevio.oneday.ui.insurance.detail.InsDetailItemClickListener;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.ProgressView;

import java.util.Arrays;
import java.util.List;

@Deprecated
public class InsDetailActivity extends DestroyTrackingActivity implements
        View.OnClickListener,
        NetContentCallback,
        InsDetailItemClickListener {

    private QuoteApi quoteService;

    private CouponApi couponService;

    private TextView titleView;

    private TextView actualPriceView;

    private TextView errorMsgView;

    private RecyclerView recyclerView;

    private ProgressView progressView;

    private UserModel userModel;

    private QuoteTaskModel quoteTask;

    private CouponGroupModel couponGroup;

    private String quoteTaskId;

    /**
     * Set by refreshCoupons so that the next coupon reply updates the adapter and the day profit
     * instead of starting the detail request; it is cleared when that reply arrives.
     */
    private boolean awaitingCouponRefresh;

    /**
     * Set when the coupon page returns a result, and consumed in onResume, which then recalculates
     * the day profit.
     */
    private boolean couponChanged;

    private ProgressDialog progressDialog;

    private Button nextButton;

    /**
     * Package-private so InsDetailCiListener can change the option on it; it stays null until the
     * quote detail has loaded.
     */
    InsDetailAdapter adapter;

    private void handleCouponResponse(Object result) {

        // Hides the dialog left by a refresh. On the first load no dialog has been shown, and
        // hideProgress ignores a null dialog.
        hideProgress();

        couponGroup = JsonUtils.parseObject(result, CouponGroupModel.class);

        if (awaitingCouponRefresh) {
            awaitingCouponRefresh = false;
            if (couponGroup != null) {
                // If the reply parses to null, the adapter keeps its previous coupon list.
                adapter.setCouponData(couponGroup.getCoupons());
            }
            updateDayProfit();
        } else {
            //请求报价详情
            quoteService.getQuoteRecordDetail(userModel.getAccessToken(), quoteTaskId);
        }
    }

    private void showProgressDialog(String content) {
        // Each call replaces the field, so hideProgress only hides the most recently shown dialog.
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
                // The adapter is rebuilt on every detail reply, with the coupons already fetched
                // (or none) and the price view it writes to.
                adapter = new InsDetailAdapter(this, quoteTask, couponGroup.getCoupons(), actualPriceView);
            } else {
                adapter = new InsDetailAdapter(this, quoteTask, null, actualPriceView);
            }

            adapter.setOnInsDetailItemClickListener(this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Status 3 hides the next button, and nothing in this class shows it again.
            if (quoteTask.getStatus() == 3) {
                nextButton.setVisibility(View.GONE);
            }

            if (quoteTask.getErrorMessage() != null) {
                errorMsgView.setText(quoteTask.getErrorMessage());
                ViewUtils.viewVisible((View) errorMsgView.getParent(), View.VISIBLE);
            }
        }

        // The loading view is hidden even when parsing gave no quote task.
        progressView.hide();

    }

    private void handleDayProfit(Object result) {
        DayProfitModel dayProfitModel = JsonUtils.parseObject(result, DayProfitModel.class);

        if (dayProfitModel != null) {
            // quoteTask is non-null here because updateDayProfit, the only sender of this request
            // in this class, returns early when it is null.
            quoteTask.setDayProfit(dayProfitModel.getDayProfit());
            //只刷新适配器第一项，也是dayprofit
            adapter.notifyItemChanged(0);
        }
        hideProgress();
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

        progressView = (ProgressView) findViewById(R.id.progress_view);

        findViewById(R.id.top_left_view).setOnClickListener(this);

        nextButton = (Button) findViewById(R.id.ins_detail_next_btn);

        nextButton.setOnClickListener(this);
    }

    private void fetchHighPriceCoupon() {

        if (userModel != null) {

            couponService.getHighPriceCouponForQuoteTask(userModel.getAccessToken(),
                    userModel.getUserId(),
                    quoteTaskId,
                    true);
        }
    }

    /**
     * Before the adapter exists, the option counts as checked, which matches the true that
     * fetchHighPriceCoupon sends.
     */
    final boolean isAutoInsChecked() {
        if (adapter == null) {
            return true;
        } else {
            return adapter.isCiChecked();
        }
    }

    private void showWheelPicker() {

        // Index 0 means checked and 1 means unchecked, the same mapping InsDetailCiListener uses
        // when it reads the choice back.
        int index = isAutoInsChecked() ? 0 : 1;

        List<String> items = Arrays.asList(getResources().getStringArray(R.array.auto_ins_and_tax_choose));

        WheelViewDialog<String> wheelViewDialog = new WheelViewDialog<>();

        wheelViewDialog.init(items, index, getString(R.string.auto_ins_and_tax));

        wheelViewDialog.setOnWheelViewSelectedListener(new InsDetailCiListener(this));

        wheelViewDialog.show(getSupportFragmentManager(), "wheel_view");
    }

    private void openCouponPage() {

        CouponPageActivity.startActivityForResult(this,
                "https://page.insurance.example/web/app/coupon/choose",
                quoteTaskId,
                isAutoInsChecked(),
                couponGroup);
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    private void updateDayProfit() {

        // Without a user or a loaded quote task, no request is made and no dialog appears.
        if (userModel == null || quoteTask == null) {
            return;
        }

        // A null coupon list is sent when no coupon group is held.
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
     * Called by InsDetailCiListener after the option changes. The reply arrives in
     * handleCouponResponse, which hides this dialog and then calls updateDayProfit.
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
     * 跳转InsDetailActivity启动工具
     *
     * @param activity    调用页
     * @param quoteTaskId 报价单Id
     */
    public static void startActivity(Context activity, String quoteTaskId) {

        Intent intent = new Intent(activity, InsDetailActivity.class);

        intent.putExtra("quoteTaskId", quoteTaskId);

        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result with request code 11 is read; its "content" extra is JSON that is
        // parsed into JsCouponModel.
        if (resultCode == RESULT_OK && requestCode == 11) {

            if (data == null) {
                return;
            }

            String content = data.getStringExtra("content");

            JsCouponModel couponModel = JsonUtils.parseObject(content, JsCouponModel.class);

            // An empty or missing result clears the coupon group, so no coupons are sent with the
            // next day-profit request.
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

            // The day profit is recalculated in onResume rather than here, since onResume runs
            // after this callback when the activity comes back to the front.
            couponChanged = true;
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
                    // removes it again when this page comes back.
                    ActivityStack.getInstance().addActivity(this);
                }

                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ins_detail);
        quoteTaskId = getIntent().getStringExtra("quoteTaskId");
        initServices();
        bindViews();
        // Starts the load chain: first the coupon reply, then the quote detail.
        fetchHighPriceCoupon();
    }

    @Override
    public void onInsItemClick(View v, int position) {

        // Adapter position 2 opens the coupon page and position 1 opens the option picker.
        switch (position) {
            case 2:
                openCouponPage();
                break;

            case 1:
                showWheelPicker();
                break;

        }
    }

    @Override
    public void onNetContent(NetReturnModel netReturnModel) {

        // Status -1 hides both progress indicators and drops the reply.
        if (netReturnModel.status == -1) {
            hideProgress();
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
        // Paired with unregReceiver in onPause, so the receiver is registered only while the page
        // is in front.
        regReceiver();
        ActivityStack.getInstance().removeActivity(this);

        //如果选择了抵用券，需要更新第二天利润
        if (couponChanged) {
            couponChanged = false;
            updateDayProfit();
        }
    }
}
