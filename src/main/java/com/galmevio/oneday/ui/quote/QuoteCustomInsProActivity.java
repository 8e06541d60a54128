/*
 * Lets the user tick insurance coverages, choose an amount for each and submit a custom quote
 * request. onCreate reads vehicle, region, status and the service-region flag from the intent. It
 * then runs initData, initViews and loadCoverages in that order, since the adapter must exist
 * before the list is bound and filled. Ticking a row calls onInsItemKind, which either sets the
 * amount in place or opens KindChooseAmountActivity, whose reply returns through onActivityResult.
 * Confirming validates the input, collects the ticked items and sends them through QuoteApi;
 * onNetContent routes the reply.
 */
package com.galmevio.oneday.ui.quote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.base.DestroyTrackingActivity;
import com.galmevio.oneday.bean.CustomInsItemKindModel;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.QuoteResultModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.QuoteApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.ui.prompt.PromptActivity;
import com.galmevio.oneday.ui.quote.adapter.CustomKindAdapter;
import com.galmevio.oneday.ui.quote.adapter.OnInsItemKindListener;
import com.galmevio.oneday.ui.quote.coverage.InsCoverageCatalog;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速报价产品选择界面
 */
@Deprecated
public class QuoteCustomInsProActivity extends DestroyTrackingActivity implements View.OnClickListener, NetContentCallback, OnInsItemKindListener {
    private CustomKindAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressView progressView;

    private UserModel user;
    /**
     * Holds the main and sub coverage lists, whose indexes match the positions reported in
     * callbacks. Its items are edited in place as amounts change.
     */
    private CustomInsItemKindModel itemKindModel;
    private QuoteApi quoteApi;
    private ProgressDialog quoteDialog;

    private String vehicleId;
    private String regionId;
    /**
     * Vehicle status from the intent, 0 when absent. checkInput refuses -1 and 2.
     */
    private int status;
    /**
     * Read from the isSearch extra. When false, checkInput blocks submission.
     */
    private boolean inServiceRegion;

    /**
     * Keeps each item whose id maps to true in the adapter's checkedMainKinds, for the sub list as
     * well as the main one. It copies any recorded non-deductible choice onto that item. The items
     * are changed in place and added as the same objects.
     */
    private List<InsItemKind> filterSelectedKinds(List<InsItemKind> source) {
        List<InsItemKind> target = new ArrayList<InsItemKind>();
        for (InsItemKind insItemKind : source) {
            if (adapter.checkedMainKinds.containsKey(insItemKind.getInsItemKindId()) && adapter.checkedMainKinds.get(insItemKind.getInsItemKindId())) {
                if (adapter.checkedNonDeductibleItems.containsKey(insItemKind.getInsItemKindId())) {
                    insItemKind.setNonDeductible(adapter.checkedNonDeductibleItems.get(insItemKind.getInsItemKindId()));
                }
                target.add(insItemKind);
            }
        }
        return target;
    }

    /**
     * Items with no amount list are left untouched. With exactly two amounts, ticking picks the
     * one at index 1 without a chooser; longer lists open the chooser. Unticking clears the amount
     * and resets the index to 0.
     */
    private void updateKindAmount(InsItemKind data, int position, int modelType, boolean isChecked) {
        if (data.getInsAmounts() != null) {
            if (isChecked) {
                if (data.getInsAmounts().length == 2) {
                    data.setInsAmount(data.getInsAmounts()[1]);
                    data.setCurrentItem(1);
                    adapter.notifyItemChanged(data, modelType, position);
                } else {
                    openAmountChooser(data.getInsAmounts(), data.getCurrentItem(), position, modelType);
                }
            } else {
                data.setInsAmount(null);
                data.setCurrentItem(0);
                adapter.notifyItemChanged(data, modelType, position);
            }
        }
    }

    /**
     * Status 0 opens the quote detail. Status 1 shows prompt page 14 when isNonWork is 1,
     * otherwise page 11 if that prompt has not been shown, and then signals a record change.
     * Whatever the status, even when parsing yields null, the stack's finishActivity is called,
     * this screen closes and a vehicle refresh is broadcast.
     */
    private void handleQuoteResult(Object obj) {
        dismissQuoteDialog();
        QuoteResultModel quoteResult = JsonUtils.parseObject(obj, QuoteResultModel.class);
        if (null != quoteResult) {
            if (0 == quoteResult.getStatus()) {
                QuoteDetailActivity.startActivity(this, quoteResult.getQuoteId());
            } else if (1 == quoteResult.getStatus()) {
                if (1 == quoteResult.getIsNonWork()) {
                    PromptActivity.startActivity(this, 14);
                } else if (!PreferenceStore.getShowedPromptPage("showed_quote_prompt")) {
                    PromptActivity.startActivity(this, 11);
                }
                MainObservable.getInstance().update(MainObserverModel.QUOTE_RECORD_CHANGE);
            }
        }

        ActivityStack.getInstance().finishActivity();
        finish();
        MainObservable.getInstance().update(MainObserverModel.VEHICLE_REFRESH);
    }

    /**
     * The chooser never shows entry 0 of the amount list, so every index is shifted down by one.
     * For example, amounts of length 4 with current index 2 give a three-entry wheel starting at
     * index 1. Request code 10 ties the reply to onActivityResult.
     */
    private void openAmountChooser(String[] source, int currentItem, int position, int modelType) {
        String[] strs = new String[source.length - 1];
        for (int i = 1; i < source.length; i++) {
            strs[i - 1] = source[i];
        }
        KindChooseAmountActivity.startActivityForResult(this, strs, currentItem - 1, position, modelType, 10);
    }

    /**
     * Parses a coverage list from a network reply and fills the adapter the same way loadCoverages
     * does. The progress view is hidden even when parsing yields null.
     */
    private void handleCustomInsItems(Object obj) {
        itemKindModel = JsonUtils.parseObject(obj, CustomInsItemKindModel.class);
        if (itemKindModel != null) {
            adapter.setData(itemKindModel.getMainInsItemKinds(), itemKindModel.getSubInsItemKinds(), itemKindModel.getNonDeduction());
        }
        progressView.hide();
    }

    private void initData() {
        user = UserInfoManager.getInstance().getUserInfo();
        adapter = new CustomKindAdapter(this);
        adapter.setListener(this);
        quoteApi = new QuoteApi(this);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.top_center_view)).setText(getString(R.string.custom_kind));
        findViewById(R.id.top_left_view).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.custom_ins_pro_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.custom_ins_product_confirm_btn).setOnClickListener(this);
        progressView = (ProgressView) findViewById(R.id.progress_view);
    }

    /**
     * Coverages come from InsCoverageCatalog rather than from a request. A null catalog leaves the
     * list empty but still hides the progress view.
     */
    private void loadCoverages() {
        itemKindModel = InsCoverageCatalog.getInsCoverages();
        if (itemKindModel != null) {
            adapter.setData(itemKindModel.getMainInsItemKinds(), itemKindModel.getSubInsItemKinds(), itemKindModel.getNonDeduction());
        }
        progressView.hide();
    }

    /**
     * Main items are sent before sub items. With none ticked, a warning is shown instead;
     * otherwise a progress dialog stays up until onNetContent handles the reply or an error.
     */
    private void submitQuote() {
        if (checkInput()) {
            List<InsItemKind> items = new ArrayList<InsItemKind>();
            items.addAll(filterSelectedKinds(itemKindModel.getMainInsItemKinds()));
            items.addAll(filterSelectedKinds(itemKindModel.getSubInsItemKinds()));
            if (items != null && items.size() > 0) {
                // 初始化并打开加载等待dialog
                quoteDialog = ProgressDialog.newInstance(getString(R.string.commit_quote_search));
                quoteDialog.show(getSupportFragmentManager(), "quote");
                quoteApi.createCustomProQuote(user.getAccessToken(), user.getUserId(), vehicleId, regionId, items);
            } else {
                ToastUtils.showWarnShort(this, getString(R.string.custom_kind_comfirm_premise));
            }
        }
    }

    /**
     * Checks run in order and only the first failure is reported: login, service region, vehicle
     * id, region id, then status.
     */
    private boolean checkInput() {
        if (user == null) {
            ToastUtils.showWarnShort(this, getString(R.string.please_login));
        } else if (!inServiceRegion) {
            ToastUtils.showWarnShort(this, getString(R.string.is_no_server_region));
        } else if (TextUtils.isEmpty(vehicleId)) {
            ToastUtils.showWarnShort(UxinbaoApplication.getAppContext(), getString(R.string.custom_kind_comfirm_failure_hint));
        } else if (TextUtils.isEmpty(regionId)) {
            ToastUtils.showWarnShort(UxinbaoApplication.getAppContext(), getString(R.string.custom_kind_comfirm_failure_hint));
        } else if (-1 == status) {
            ToastUtils.showWarnShort(this, getString(R.string.quote_vehicle_info_error));
        } else if (2 == status) {
            ToastUtils.showWarnShort(this, getString(R.string.vehicle_transfer_no_quote));
        } else {
            return true;
        }
        return false;
    }

    private void dismissQuoteDialog() {
        // Replies can arrive when no submission has created the dialog, so a null dialog is
        // skipped.
        if (null != quoteDialog) {
            quoteDialog.hide();
        }
    }

    public static void startActivity(Context context, String vehicleId, String regionId, int status, boolean isSearch) {
        Intent intent = new Intent(context, QuoteCustomInsProActivity.class);
        intent.putExtra("vehicleId", vehicleId);
        intent.putExtra("regionId", regionId);
        intent.putExtra("status", status);
        intent.putExtra("isSearch", isSearch);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 matches openAmountChooser. position and modelType come back because the
        // chooser returns its own launching intent. modelType 1 selects the main list; any other
        // value selects the sub list.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            int position = data.getIntExtra("position", -1);
            int modelType = data.getIntExtra("modelType", -1);
            int currentItem = data.getIntExtra("currentItem", -1);
            if (position != -1) {
                if (modelType != -1) {
                    InsItemKind insItemKind;
                    if (modelType == 1) {
                        insItemKind = itemKindModel.getMainInsItemKinds().get(position);
                    } else {
                        insItemKind = itemKindModel.getSubInsItemKinds().get(position);
                    }
                    // Adds back the entry dropped by openAmountChooser: wheel index 2 becomes
                    // amount index 3, and that amount is stored.
                    insItemKind.setCurrentItem(currentItem + 1);
                    insItemKind.setInsAmount(insItemKind.getInsAmounts()[currentItem + 1]);
                    adapter.notifyItemChanged(insItemKind, modelType, position);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_left_view:
            finish();
            break;
        case R.id.custom_ins_product_confirm_btn:
            submitQuote();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ins_product);
        vehicleId = getIntent().getStringExtra("vehicleId");
        regionId = getIntent().getStringExtra("regionId");
        status = getIntent().getIntExtra("status", 0);
        inServiceRegion = getIntent().getBooleanExtra("isSearch", false);
        initData();
        initViews();
        loadCoverages();
    }

    @Override
    public void onInsItemKind(View view, int position, int type, boolean isChecked) {
        // position indexes within the list named by type: 1 for main, 2 for sub, 3 for
        // non-deductible. Other types are ignored.
        switch (type) {
        case 1:
            updateKindAmount(itemKindModel.getMainInsItemKinds().get(position), position, type, isChecked);
            break;
        case 2:
            updateKindAmount(itemKindModel.getSubInsItemKinds().get(position), position, type, isChecked);
            break;
        case 3:
            if (!isChecked) {
                // Adapter position of a non-deductible row is all main and sub rows, plus 4, plus
                // its row (two items a row). E.g. 3 main, 5 sub and position 2 give 13. The row is
                // refreshed only when unchecked.
                int temp = itemKindModel.getMainInsItemKinds().size() + itemKindModel.getSubInsItemKinds().size() + 4 + position / 2;
                adapter.notifyItemChanged(temp);
            }
            break;
        }
    }

    @Override
    public void onNetContent(NetReturnModel returnModel) {
        // Status -1 marks a failed request. Both the progress view and the dialog are closed, so
        // the screen is not left waiting.
        if (-1 == returnModel.status) {
            progressView.hide();
            dismissQuoteDialog();
        } else {
            // Replies are routed by request URL: the item-kind list goes to handleCustomInsItems
            // and quote creation to handleQuoteResult. Other URLs are ignored.
            String url = returnModel.url;
            if ("https://api.app.example/v1/ins_item_kind/list".equals(url)) {
                handleCustomInsItems(returnModel.result);
            } else if ("https://api.app.example/v1/quotes/create/new".equals(url)) {
                handleQuoteResult(returnModel.result);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Receiver registration is kept only between onResume and onPause.
        unregReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        regReceiver();
    }
}
