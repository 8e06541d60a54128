/*
 * Drives a quote-creation screen for one vehicle. It checks the user and vehicle, asks the server
 * about the vehicle's channel, loads vehicle details and existing quotes and orders, shows up to
 * three insurance product rows, and submits a quote for the chosen row. Every network reply
 * arrives through onNetContent, which routes it by request URL to a handler, and failed replies go
 * to onNetFailure. The three product checkboxes act as one exclusive choice recorded in
 * selectedIndex, which indexes insProducts, and the three description lists map to product
 * positions 0, 1 and 2. Tapping a coverage item opens an amount chooser whose result comes back
 * through onActivityResult and is written into that item.
 */
package com.galmevio.oneday.ui.quote.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.bean.ChannelModel;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.bean.InsProduct;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.OrderModel;
import com.galmevio.oneday.bean.QuoteModel;
import com.galmevio.oneday.bean.QuoteRecordModel;
import com.galmevio.oneday.bean.QuoteResultModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.bean.constants.CustomKindConstants;
import com.galmevio.oneday.core.api.QuoteApi;
import com.galmevio.oneday.core.api.VehicleApi;
import com.galmevio.oneday.core.dispatch.CompanyInsuranceBinder;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.ui.dialog.MessageDialog;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.ui.prompt.PromptActivity;
import com.galmevio.oneday.ui.quote.KindChooseAmountActivity;
import com.galmevio.oneday.ui.quote.QuoteActivity;
import com.galmevio.oneday.ui.quote.QuoteCustomInsProActivity;
import com.galmevio.oneday.ui.quote.QuoteDetailActivity;
import com.galmevio.oneday.ui.quote.adapter.OnProItemClickListener;
import com.galmevio.oneday.ui.quote.adapter.ProDescAdapter;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.task.TaskExecutor;
import com.galmevio.oneday.widget.MeasuredListView;
import com.galmevio.oneday.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建报价
 */
@Deprecated
public class QuoteCreateFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        NetContentCallback, OnProItemClickListener {

    /**
     * Read from the host activity's intent in onAttach. When true, the fragment shows its own top
     * bar with a back button, and after a quote is created it sets RESULT_OK and finishes the
     * activity.
     */
    private boolean isNewActivity;
    /**
     * Makes onStart set the title only on the first start. topCenterTv is only assigned when
     * isNewActivity is true, so the title is never touched otherwise.
     */
    private boolean isFirstStart = true;
    private TextView topCenterTv;

    private ProgressView progressView;
    private LinearLayout compLayout;
    private LinearLayout highCostLayout;
    private LinearLayout basicLayout;
    private LinearLayout generalLayout;
    private RelativeLayout optionalLayout;
    private CheckBox highCostCb;
    private CheckBox basicCb;
    private CheckBox generalCb;
    private TextView highCostNameTv;
    private TextView basicNameTv;
    private TextView generalNameTv;
    private TextView optionalNameTv;
    private TextView optionalMoreTv;
    private TextView enableQuoteHintTv;
    private ImageView highCostEvaluateIv;
    private ImageView basicEvaluateIv;
    private ImageView generalEvaluateIv;
    private ImageView optionalIconIv;
    private ImageView highCostMoreDescIv;
    private ImageView basicMoreDescIv;
    private ImageView generalMoreDescIv;
    private ImageView optionalArrowIv;
    private MeasuredListView highCostDescList;
    private MeasuredListView basicDescList;
    private MeasuredListView generalDescList;
    private Button confirmBtn;

    private ProgressDialog loadingDialog;

    Context context;
    QuoteApi quoteApi;
    private VehicleApi vehicleApi;

    /**
     * Vehicle the quote is built for, taken from the intent extra "vehicleId". The channel check,
     * vehicle detail and record requests all send it. If it is empty, checkChannel shows the
     * add-vehicle hint instead of sending any request.
     */
    String vehicleId;
    /**
     * Products in display order: position 0 fills the high-cost row, 1 the basic row and 2 the
     * general row, and entries past the third are not shown. It starts empty and handleProducts
     * replaces it with the parsed list, so the code checks it for null as well as for size zero.
     */
    List<InsProduct> insProducts;
    /**
     * Index into insProducts of the checked product. It is set only when a checkbox becomes
     * checked and stays 0 until the user picks, and commitQuote requires a checked box before it
     * reads this index.
     */
    private int selectedIndex;

    /**
     * Description list in which an item was last tapped. applyAmountResult compares it with the
     * three lists to know which product's item the chosen amount belongs to.
     */
    private View clickedList;
    private ProDescAdapter highCostAdapter;
    private ProDescAdapter basicAdapter;
    private ProDescAdapter generalAdapter;

    /**
     * Read once in initData. A null value means no logged-in user, which blocks loading, product
     * taps and submission.
     */
    UserModel user;

    /**
     * Filled by handleQuoteRecords, which appends to it on each record reply instead of replacing
     * it.
     */
    private List<OrderModel> notPaidOrders = new ArrayList<OrderModel>();
    /**
     * Quote records appended by handleQuoteRecords. hasQuotingRecord scans them to refuse a second
     * quote that is still in progress for the same vehicle and product.
     */
    private List<QuoteModel> quotes = new ArrayList<QuoteModel>();

    /**
     * Parsed in onVehicleLoaded. It stays null until the detail reply arrives or when parsing
     * yields null, and commitQuote then shows the network-exception warning.
     */
    VehicleModel vehicle;

    Handler handler = new QuoteCreateHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The intent extras are read here so they are ready before onCreateView and onViewCreated
        // use them.
        isNewActivity = activity.getIntent().getBooleanExtra("isNewActivity", false);
        vehicleId = activity.getIntent().getStringExtra("vehicleId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote_create, container, false);
        // initData must run before initViews, because initViews attaches the adapters and uses the
        // context that initData creates.
        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The load chain starts only after the views exist, because its reply handlers write
        // straight into them.
        checkChannel();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isNewActivity && isFirstStart) {
            isFirstStart= false;
            topCenterTv.setText(getString(R.string.create_quote));
        }
    }

    private void initData() {
        context = getActivity();
        // Both API objects get this fragment as their callback, so every reply from either one
        // comes back through onNetContent.
        quoteApi = new QuoteApi(this);
        vehicleApi = new VehicleApi(this);

        insProducts = new ArrayList<InsProduct>();
        // The adapters start with no data, and bindProductNames fills them once the products are
        // known.
        highCostAdapter = new ProDescAdapter(context, null);
        basicAdapter = new ProDescAdapter(context, null);
        generalAdapter = new ProDescAdapter(context, null);

        user = UserInfoManager.getInstance().getUserInfo();
    }

    private void initViews(View view) {
        progressView = (ProgressView) view.findViewById(R.id.progress_view);

        View topLayout = view.findViewById(R.id.quote_create_top_layout);
        // Only a standalone screen gets its own top bar. When the fragment is embedded, the bar is
        // hidden and topCenterTv stays null.
        if (isNewActivity) {
            topCenterTv = (TextView) topLayout.findViewById(R.id.top_center_view);
            View backBtn = topLayout.findViewById(R.id.top_left_view);
            backBtn.setOnClickListener(this);
        } else {
            topLayout.setVisibility(View.GONE);
        }

        compLayout = (LinearLayout) view.findViewById(R.id.quote_create_comp_layout);
        highCostLayout = (LinearLayout) view.findViewById(R.id.quote_create_high_cost_effective_layout);
        basicLayout = (LinearLayout) view.findViewById(R.id.quote_create_basic_guarantee_layout);
        generalLayout = (LinearLayout) view.findViewById(R.id.quote_create_general_guarantee_layout);
        optionalLayout = (RelativeLayout) view.findViewById(R.id.quote_create_optional_layout);

        // The three product rows reuse one layout, so each child view is looked up inside its own
        // row using the same ids.
        highCostCb = (CheckBox) highCostLayout.findViewById(R.id.pro_choose_cb);
        basicCb = (CheckBox) basicLayout.findViewById(R.id.pro_choose_cb);
        generalCb = (CheckBox) generalLayout.findViewById(R.id.pro_choose_cb);

        highCostNameTv = (TextView) highCostLayout.findViewById(R.id.pro_name_tv);
        basicNameTv = (TextView) basicLayout.findViewById(R.id.pro_name_tv);
        generalNameTv = (TextView) generalLayout.findViewById(R.id.pro_name_tv);
        optionalNameTv = (TextView) view.findViewById(R.id.optional_name_tv);
        optionalMoreTv = (TextView) view.findViewById(R.id.quote_create_optional_more);
        enableQuoteHintTv = (TextView) view.findViewById(R.id.enable_quote_hint_tv);

        highCostEvaluateIv = (ImageView) highCostLayout.findViewById(R.id.pro_evaluate_view);
        basicEvaluateIv = (ImageView) basicLayout.findViewById(R.id.pro_evaluate_view);
        generalEvaluateIv = (ImageView) generalLayout.findViewById(R.id.pro_evaluate_view);
        optionalIconIv = (ImageView) view.findViewById(R.id.quote_create_optional_icon);
        // These are the starting rating images; enableQuoting and disableQuoting replace them
        // later.
        highCostEvaluateIv.setImageResource(R.drawable.pro_start_1);
        basicEvaluateIv.setImageResource(R.drawable.pro_start_3);
        generalEvaluateIv.setImageResource(R.drawable.pro_start_2);

        highCostMoreDescIv = (ImageView) highCostLayout.findViewById(R.id.pro_more_desc_iv);
        basicMoreDescIv = (ImageView) basicLayout.findViewById(R.id.pro_more_desc_iv);
        generalMoreDescIv = (ImageView) generalLayout.findViewById(R.id.pro_more_desc_iv);
        optionalArrowIv = (ImageView) view.findViewById(R.id.quote_create_optional_arrow);

        highCostDescList = (MeasuredListView) highCostLayout.findViewById(R.id.pro_desc_listview);
        basicDescList = (MeasuredListView) basicLayout.findViewById(R.id.pro_desc_listview);
        generalDescList = (MeasuredListView) generalLayout.findViewById(R.id.pro_desc_listview);
        highCostDescList.setAdapter(highCostAdapter);
        basicDescList.setAdapter(basicAdapter);
        generalDescList.setAdapter(generalAdapter);
        // Item taps in any of the three lists go to onProItemClick, which tells them apart by the
        // list passed as parent.
        highCostAdapter.setOnProItemClickListener(this);
        basicAdapter.setOnProItemClickListener(this);
        generalAdapter.setOnProItemClickListener(this);

        confirmBtn = (Button) view.findViewById(R.id.confirm_quote_btn);
        confirmBtn.setOnClickListener(this);
        optionalLayout.setOnClickListener(this);
        basicLayout.setOnClickListener(this);
        generalLayout.setOnClickListener(this);
        highCostLayout.setOnClickListener(this);

        // The fragment listens to all three checkboxes so that at most one of them stays checked.
        highCostCb.setOnCheckedChangeListener(this);
        basicCb.setOnCheckedChangeListener(this);
        generalCb.setOnCheckedChangeListener(this);
    }

    /**
     * Chooses the first loading step. With no user it offers login, with no vehicle id it offers
     * to add a vehicle, and otherwise it sends the channel check, whose reply reaches
     * handleChannelCheck.
     */
    private void checkChannel() {
        if (user == null) {
            showProgressHint(R.string.is_goto_login, R.string.login, 0);
        } else if (TextUtils.isEmpty(vehicleId)) {
            showProgressHint(R.string.no_added_vehicle, R.string.goto_add, 0);
        } else {
            vehicleApi.checkChannelVehicle(user.getAccessToken(), vehicleId);
        }
    }

    // Shows a hint with an action button in the progress view; the button text id is kept as its tag
    private void showProgressHint(int contentId, int buttonTextId, int iconId) {
        progressView.changeProgressState(false);
        progressView.getContentTv().setText(getString(contentId));
        progressView.getClickBtn().setText(getString(buttonTextId));
        // Both callers pass 0 here, so the hint image set by the layout is kept.
        if (iconId != 0) {
            progressView.getHintIv().setImageResource(iconId);
        }
        progressView.getClickBtn().setTag(Integer.valueOf(buttonTextId));
        progressView.getClickBtn().setOnClickListener(new QuoteCreateClickListener(this));
    }

    @Override
    public void onClick(View view) {
        // Clicks on the three product layouts pass positions 0, 1 and 2, the same positions that
        // insProducts and switchProductLayout use.
        int id = view.getId();
        switch (id) {
            case R.id.top_left_view:
                getActivity().finish();
                return;
            case R.id.quote_create_optional_layout:
                onOptionalClick();
                return;
            case R.id.quote_create_high_cost_effective_layout:
                handleProductClick(0);
                return;
            case R.id.quote_create_basic_guarantee_layout:
                handleProductClick(1);
                return;
            case R.id.quote_create_general_guarantee_layout:
                handleProductClick(2);
                return;
            case R.id.confirm_quote_btn:
                // The tag works as an in-flight flag. While it is true, a quote request is already
                // out, and repeated taps are ignored until the flag is cleared.
                Object tag = confirmBtn.getTag();
                if (tag instanceof Boolean) {
                    if ((Boolean) tag) {
                        return;
                    }
                }
                // Setting the flag before commitQuote means a second tap during its checks is also
                // ignored. It is cleared at once when nothing was sent, and by onNetFailure when
                // the create request fails.
                confirmBtn.setTag(true);
                boolean isNetWorking = commitQuote();
                if (!isNetWorking) {
                    confirmBtn.setTag(false);
                }
                return;
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Request code 10 is the one showAmountChooser passes. A missing "currentItem" extra
        // yields -1, which applyAmountResult ignores.
        if (resultCode == Activity.RESULT_OK && reqCode == 10) {
            int result = data.getIntExtra("currentItem", -1);
            applyAmountResult(result);
        }
    }

    @Override
    public void onNetContent(NetReturnModel returnModel) {
        // Status -1 marks a failed request and is handled before any URL routing, so the handlers
        // below only see replies with another status.
        if (returnModel.status == -1) {
            onNetFailure(returnModel.url);
            return;
        }
        // Replies are told apart by their request URL. Any reply not matched below is treated as
        // the quote-creation reply.
        if ("https://api.app.example/v1/vehicles/show".equals(returnModel.url)) {
            onVehicleLoaded(returnModel.result);
        } else if ("https://api.app.example/v1/vehicles/check_channel".equals(returnModel.url)) {
            handleChannelCheck(returnModel.result);
        } else if ("https://api.app.example/v1/ins_products/list/recommend".equals(returnModel.url)) {
            handleProducts(returnModel.result);
        } else if ("https://api.app.example/v1/vehicles/quotes_orders/list".equals(returnModel.url)) {
            handleQuoteRecords(returnModel.result);
        } else {
            onQuoteCreated(returnModel.result);
        }
    }

    @Override
    public void onProItemClick(ViewGroup parent, View view, int position) {
        // Stored before the lookup so that the chooser's result, which arrives later, can be
        // matched to this list.
        this.clickedList = parent;
        // Each list maps to a fixed product position (0, 1 or 2), and position is the item's index
        // in that product's kinds.
        if (highCostDescList == parent) {
            List<InsItemKind> itemKinds = insProducts.get(0).getInsItemKinds();
            InsItemKind kind = itemKinds.get(position);
            showAmountChooser(kind);
        } else if (basicDescList == parent) {
            List<InsItemKind> itemKinds = insProducts.get(1).getInsItemKinds();
            InsItemKind kind = itemKinds.get(position);
            showAmountChooser(kind);
        } else if (generalDescList == parent) {
            List<InsItemKind> itemKinds = insProducts.get(2).getInsItemKinds();
            InsItemKind kind = itemKinds.get(position);
            showAmountChooser(kind);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking is ignored. Calling setChecked(false) on the other boxes calls this method
        // again with isChecked false, and those calls must not change selectedIndex. Example:
        // checking basic sets selectedIndex to 1 and clears high-cost and general.
        if (buttonView == highCostCb) {
            if (isChecked) {
                selectedIndex = 0;
                basicCb.setChecked(false);
                generalCb.setChecked(false);
            }
        } else if (buttonView == basicCb) {
            if (isChecked) {
                selectedIndex = 1;
                highCostCb.setChecked(false);
                generalCb.setChecked(false);
            }
        } else if (buttonView == generalCb) {
            if (isChecked) {
                selectedIndex = 2;
                highCostCb.setChecked(false);
                basicCb.setChecked(false);
            }
        }
    }

    /**
     * The company binder always gets the layout. With a vehicle, it gets the region id and product
     * loading starts; without one, it gets null and the form is disabled.
     */
    protected void onVehicleLoaded(Object result) {
        vehicle = JsonUtils.parseObject(result, VehicleModel.class);
        CompanyInsuranceBinder binder = new CompanyInsuranceBinder(context, compLayout);
        if (vehicle != null) {
            loadInsProducts();
            binder.getCompany(vehicle.getRegionId());
        } else {
            disableQuoting();
            progressView.hide();
            binder.getCompany(null);
        }
    }

    /**
     * Handles the create reply. The loading dialog is dismissed first whatever the outcome, and
     * VEHICLE_REFRESH is always sent at the end.
     */
    protected void onQuoteCreated(Object result) {
        dismissLoading();
        // Captured before any finish call so the QuoteActivity check below still has the activity.
        Activity activity = getActivity();
        QuoteResultModel model = JsonUtils.parseObject(result, QuoteResultModel.class);
        if (model != null) {
            int status = model.getStatus();
            if (status == 0) {
                // 创建成功
                QuoteDetailActivity.startActivity(context, model.getQuoteId());
                getActivity().finish();
            } else if (status == 1) {
                if (model.getIsNonWork() == 1) {
                    PromptActivity.startActivity(context, 14);
                } else {
                    if (!PreferenceStore.getShowedPromptPage("showed_quote_prompt")) {
                        PromptActivity.startActivity(context, 11);
                    }
                }
            }
            // Runs for every parsed model, whatever its status, when the host is a QuoteActivity.
            if (activity instanceof QuoteActivity) {
                ((QuoteActivity) activity).showFragment(11);
            }
        }
        // A standalone screen closes with RESULT_OK whether or not the reply could be parsed, and
        // ActivityStack.finishActivity is called as well.
        if (isNewActivity) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
            ActivityStack.getInstance().finishActivity();
        }
        MainObservable.getInstance().update(MainObserverModel.VEHICLE_REFRESH);
    }

    /**
     * Rebinds the product rows from the current insProducts and enables the form; the contents of
     * the message are not read.
     */
    void handleProductsMessage(Message message) {
        bindProductNames();
        enableQuoting();
        progressView.hide();
    }

    /**
     * Opens the custom product screen. Without vehicle details it opens with empty ids, status 0
     * and no server products. Otherwise, unpaid orders or vehicle status 3 block it first. Any
     * open description list is collapsed before leaving.
     */
    private void onOptionalClick() {
        if (vehicle == null) {
            QuoteCustomInsProActivity.startActivity(getActivity(), "", "", 0, false);
            switchProductLayout(3);
            if (isNewActivity) {
                // Registers the host with ActivityStack, the same stack whose finishActivity is
                // called after a quote is created on a standalone screen.
                ActivityStack.getInstance().addActivity(getActivity());
            }
        } else {
            if (vehicle.getExistsOrdersNotPaid() == 1) {
                MessageDialog.newInstance(null, getString(R.string.quote_record_conflict))
                        .show(getChildFragmentManager(), "message");
            } else {
                if (vehicle.getStatus() == 3) {  // 重新上传行驶证
                    showUploadLicenseDialog();
                } else {
                    switchProductLayout(3);
                    if (isNewActivity) {
                        ActivityStack.getInstance().addActivity(getActivity());
                    }
                    // True only when recommended products were loaded, which tells the custom
                    // screen whether server products exist.
                    boolean isServer = insProducts != null && insProducts.size() != 0;
                    QuoteCustomInsProActivity.startActivity(getActivity(), vehicle.getVehicleId(),
                            vehicle.getRegionId(), vehicle.getStatus(), isServer);
                }
            }
        }
    }

    private void showUploadLicenseDialog() {
        // The dialog's buttons are handled by a VehicleUpdateDialogListener built on this
        // fragment.
        DoubleButtonDialog.newInstance(true, null,
                getString(R.string.forget_upload_license), getString(R.string.cancel),
                getString(R.string.upload_vehicle_license), new VehicleUpdateDialogListener(this))
                .show(getChildFragmentManager(), "upload_license");
    }

    /**
     * Expands or collapses one product's description list, but only for a logged-in user when
     * products are loaded.
     */
    private void handleProductClick(int position) {
        if (user == null) {
            ToastUtils.showWarnShort(getActivity(), getString(R.string.please_login));
            return;
        }
        if (insProducts == null || insProducts.size() == 0) {
            ToastUtils.showWarnShort(getActivity(), getString(R.string.no_business_region));
            return;
        }
        switchProductLayout(position);
    }

    /**
     * Returns true only when the create request was sent, which tells onClick whether to keep the
     * in-flight tag. The checks run in this order: login, products, vehicle, vehicle status -1, 2
     * and 3, then the unpaid-order and in-progress conflicts, then a checked product.
     */
    private boolean commitQuote() {
        if (user == null) {
            showConfirmDialog(getString(R.string.is_goto_login),
                    getString(R.string.cancel), getString(R.string.login));
            return false;
        }
        if (insProducts == null || insProducts.size() == 0) {
            ToastUtils.showWarnShort(context, getString(R.string.is_no_server_region));
            return false;
        }
        if (vehicle == null) {
            ToastUtils.showWarnShort(context, context.getString(R.string.net_exception));
            return false;
        }
        if (vehicle.getStatus() == -1) {
            ToastUtils.showWarnShort(context, getString(R.string.quote_vehicle_info_error));
            return false;
        }
        if (vehicle.getStatus() == 2) {
            ToastUtils.showWarnShort(context, context.getString(R.string.vehicle_transfer_no_quote));
            return false;
        }

        if (vehicle.getStatus() == 3) {
            showUploadLicenseDialog();
            return false;
        }

        // Both conflict checks run even when the first one fails, so each matching dialog is shown
        // before the method returns false.
        boolean check = true;
        if (vehicle.getExistsOrdersNotPaid() == 1) {
            MessageDialog.newInstance(null, getString(R.string.quote_record_conflict))
                    .show(getChildFragmentManager(), "message");
            check = false;
        }

        if (hasQuotingRecord()) {
            MessageDialog.newInstance(null, getString(R.string.quote_record_exits_quoting))
                    .show(getChildFragmentManager(), "message");
            check = false;
        }

        if (check) {
            if (!highCostCb.isChecked() && !basicCb.isChecked() && !generalCb.isChecked()) {
                ToastUtils.showWarnShort(context, getString(R.string.commit_fail_hint));
                return false;
            }
            loadingDialog = ProgressDialog.newInstance(getString(R.string.commit_quote_search));
            loadingDialog.show(getChildFragmentManager(), "commit_quote_search");
            // selectedIndex comes from the last box that was checked, and the check above
            // guarantees a box is checked now.
            String insProductId = insProducts.get(selectedIndex).getInsProductId();
            String proName = insProducts.get(selectedIndex).getName();
            String vehicleId = vehicle.getVehicleId();
            String regionId = vehicle.getRegionId();

            List<InsItemKind> kinds;
            // These are the item kinds of the checked product, including any amounts changed
            // through the chooser.
            kinds = getSelectedKinds();
            quoteApi.createProQuote(user.getAccessToken(), user.getUserId(),
                    insProductId, proName, regionId, vehicleId, kinds);
            return true;
        }
        return false;
    }

    /**
     * Picks the item kinds of the checked product, testing high-cost, then basic, then general,
     * and returns null when none is checked.
     */
    private List<InsItemKind> getSelectedKinds() {
        List<InsItemKind> kinds;
        if (highCostCb.isChecked())
            kinds = insProducts.get(0).getInsItemKinds();
        else if (basicCb.isChecked())
            kinds = insProducts.get(1).getInsItemKinds();
        else if (generalCb.isChecked())
            kinds = insProducts.get(2).getInsItemKinds();
        else
            kinds = null;
        return kinds;
    }

    /**
     * Returns true when any record has status 1, has non-empty vehicle and product ids, and those
     * ids equal the current vehicle's id and the id of the product at selectedIndex. Records
     * missing a vehicle or product are skipped.
     */
    private boolean hasQuotingRecord() {
        boolean hasExits = false;

        if (quotes != null) {
            for (QuoteModel model : quotes) {
                if (model.getStatus() == 1 && (model.getVehicle() != null)
                        && (model.getInsProduct() != null)) {
                    if (!TextUtils.isEmpty(model.getVehicle().getVehicleId())
                            && !TextUtils.isEmpty(model.getInsProduct().getInsProductId())) {
                        if (model.getVehicle().getVehicleId().equals(vehicle.getVehicleId())
                                && model.getInsProduct().getInsProductId().equals(insProducts.get(selectedIndex).getInsProductId()))
                            hasExits = true;
                    }
                }
            }
        }
        return hasExits;
    }

    /**
     * Greys out the form and hides the progress view before asking; the dialog's buttons are
     * handled by VehicleAddDialogListener.
     */
    private void showConfirmDialog(String tips, String negative, String positive) {
        disableQuoting();
        progressView.hide();
        DoubleButtonDialog.newInstance(true, null, tips, negative,
                positive, new VehicleAddDialogListener(this))
                .show(getChildFragmentManager(), "hint");
    }

    /**
     * A parsed channel model ends loading here. Only when parsing yields null are the vehicle
     * detail and the quote and order records requested, both for vehicleId.
     */
    private void handleChannelCheck(Object result) {
        ChannelModel channelModel = JsonUtils.parseObject(result, ChannelModel.class);
        if (channelModel != null) {
            if (!TextUtils.isEmpty(channelModel.getTips())) {
                disableQuoting();
                // The tips replace the hint text that disableQuoting has just set, so this order
                // keeps the tips visible.
                enableQuoteHintTv.setVisibility(View.VISIBLE);
                enableQuoteHintTv.setText(channelModel.getTips());
            }
            progressView.hide();
        } else {
            vehicleApi.getDetailForVehicle(user.getAccessToken(), vehicleId);
            quoteApi.getQuoteAndOrderForVehicleId(user.getAccessToken(), vehicleId, 1, 0);
        }
    }

    /**
     * Null lists are skipped, so a reply that has only quotes or only orders still adds what it
     * has.
     */
    private void handleQuoteRecords(Object result) {
        QuoteRecordModel recordModel = JsonUtils.parseObject(result, QuoteRecordModel.class);
        if (recordModel != null) {
            if (recordModel.getQuoteList() != null) {
                quotes.addAll(recordModel.getQuoteList());
            }
            if (recordModel.getNotPaidOrderList() != null) {
                notPaidOrders.addAll(recordModel.getNotPaidOrderList());
            }
        }
    }

    /**
     * Replaces insProducts with the parsed list and fills the rows. Products are enabled and
     * stored only when at least one came back, and the progress view hides after 500 ms either
     * way.
     */
    private void handleProducts(Object result) {
        insProducts = JsonUtils.parseArray(result, InsProduct.class);
        // Binding comes before enabling or disabling because disableQuoting overwrites the three
        // names with placeholder strings. As a result, an empty reply ends with the placeholders
        // showing.
        bindProductNames();
        if (insProducts != null && insProducts.size() > 0) {
            enableQuoting();
            saveInsProducts();
        } else {
            disableQuoting();
        }
        progressView.hideDelayed(500);
    }

    /**
     * Positions 0 to 2 toggle that product's list and close the other two, so at most one list is
     * open; position 3 closes all three.
     */
    private void switchProductLayout(int position) {
        switch (position) {
            case 0:
                toggleVisibility(highCostDescList);
                basicDescList.setVisibility(View.GONE);
                generalDescList.setVisibility(View.GONE);
                break;
            case 1:
                toggleVisibility(basicDescList);
                highCostDescList.setVisibility(View.GONE);
                generalDescList.setVisibility(View.GONE);
                break;
            case 2:
                toggleVisibility(generalDescList);
                highCostDescList.setVisibility(View.GONE);
                basicDescList.setVisibility(View.GONE);
                break;
            case 3:
                highCostDescList.setVisibility(View.GONE);
                basicDescList.setVisibility(View.GONE);
                generalDescList.setVisibility(View.GONE);
                break;
        }
    }

    private void toggleVisibility(View view) {
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden, so the view is made
        // visible.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The form is disabled only when no products are loaded, so a failure after products have
     * arrived leaves it usable.
     */
    private void onNetFailure(String url) {
        if (insProducts == null || insProducts.size() == 0) {
            disableQuoting();
        }
        dismissLoading();
        progressView.hide();
        // Clears the confirm button's in-flight flag set in onClick, so the user can retry after a
        // failed create request.
        if ("https://api.app.example/v1/quotes/create/new".equals(url)) {
            confirmBtn.setTag(false);
        }
    }

    private void loadInsProducts() {
        TaskExecutor.executeTask(new LoadInsProductsTask(this));
    }

    private void saveInsProducts() {
        TaskExecutor.executeTask(new SaveInsProductsTask(this));
    }

    /**
     * Only the first three products are shown. With fewer, the remaining rows keep their previous
     * text and data. A null or empty list clears all three adapters but leaves the names as they
     * are.
     */
    private void bindProductNames() {
        if (insProducts != null && insProducts.size() > 0) {
            for (int i = 0; i < insProducts.size(); i++) {
                InsProduct product = insProducts.get(i);
                if (i == 0) {
                    highCostNameTv.setText(product.getName());
                    highCostAdapter.setData(product.getInsItemKinds());
                } else if (i == 1) {
                    basicNameTv.setText(product.getName());
                    basicAdapter.setData(product.getInsItemKinds());
                } else if (i == 2) {
                    generalNameTv.setText(product.getName());
                    generalAdapter.setData(product.getInsItemKinds());
                }
            }
        } else {
            highCostAdapter.setData(null);
            basicAdapter.setData(null);
            generalAdapter.setData(null);
        }
    }

    /**
     * Disables every control, greys out text and icons, and puts placeholder names in the three
     * rows. When a vehicle is known, the hint says the region is not served; otherwise it shows
     * the general hint.
     */
    private void disableQuoting() {
        confirmBtn.setEnabled(false);
        confirmBtn.setTextColor(getColorValue(R.color.color_999999));

        basicCb.setEnabled(false);
        basicLayout.setEnabled(false);
        basicNameTv.setText(context.getString(R.string.well_off_family));
        basicNameTv.setTextColor(getColorValue(R.color.color_999999));
        basicEvaluateIv.setImageResource(R.drawable.pro_start_dark_2);
        basicMoreDescIv.setImageResource(R.drawable.arrow_right_gray);

        highCostCb.setEnabled(false);
        highCostLayout.setEnabled(false);
        highCostNameTv.setText(context.getString(R.string.pinch_and_scrape));
        highCostNameTv.setTextColor(getColorValue(R.color.color_999999));
        highCostEvaluateIv.setImageResource(R.drawable.pro_start_dark_1);
        highCostMoreDescIv.setImageResource(R.drawable.arrow_right_gray);

        generalCb.setEnabled(false);
        generalLayout.setEnabled(false);
        generalNameTv.setText(context.getString(R.string.rich_capricious));
        generalNameTv.setTextColor(getColorValue(R.color.color_999999));
        generalEvaluateIv.setImageResource(R.drawable.pro_start_dark_3);
        generalMoreDescIv.setImageResource(R.drawable.arrow_right_gray);

        optionalIconIv.setImageResource(R.drawable.optional_icon_dark);
        optionalNameTv.setTextColor(getColorValue(R.color.color_999999));
        optionalArrowIv.setImageResource(R.drawable.arrow_right_gray);
        optionalMoreTv.setTextColor(getColorValue(R.color.color_999999));
        optionalLayout.setEnabled(false);

        if (vehicle != null) {
            enableQuoteHintTv.setText(context.getString(R.string.no_business_region));
        } else {
            enableQuoteHintTv.setText(context.getString(R.string.enable_quote));
        }
        enableQuoteHintTv.setVisibility(View.VISIBLE);
    }

    /**
     * Restores colors, icons and enabled state and hides the hint. It does not set product names;
     * bindProductNames does that.
     */
    private void enableQuoting() {
        confirmBtn.setEnabled(true);
        confirmBtn.setTextColor(getColorValue(R.color.color_green));

        basicCb.setEnabled(true);
        basicLayout.setEnabled(true);
        basicNameTv.setTextColor(getColorValue(R.color.color_333333));
        basicEvaluateIv.setImageResource(R.drawable.pro_start_2);
        basicMoreDescIv.setImageResource(R.drawable.arrow_down);

        highCostCb.setEnabled(true);
        highCostLayout.setEnabled(true);
        highCostNameTv.setTextColor(getColorValue(R.color.color_333333));
        highCostEvaluateIv.setImageResource(R.drawable.pro_start_1);
        highCostMoreDescIv.setImageResource(R.drawable.arrow_down);

        generalCb.setEnabled(true);
        generalLayout.setEnabled(true);
        generalNameTv.setTextColor(getColorValue(R.color.color_333333));
        generalEvaluateIv.setImageResource(R.drawable.pro_start_3);
        generalMoreDescIv.setImageResource(R.drawable.arrow_down);

        optionalIconIv.setImageResource(R.drawable.optional_icon);
        optionalNameTv.setTextColor(getColorValue(R.color.color_green));
        optionalArrowIv.setImageResource(R.drawable.arrow_down);
        optionalMoreTv.setTextColor(getColorValue(R.color.color_red));
        optionalLayout.setEnabled(true);

        enableQuoteHintTv.setVisibility(View.GONE);
    }

    private void dismissLoading() {
        // loadingDialog is created only in commitQuote, so it is null until the first submission.
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    private int getColorValue(int id) {
        return context.getResources().getColor(id);
    }

    // Returns the position of target in array, or the array length if it is absent
    private int indexOf(String target, String[] array) {
        // Example: target "b" in {"a", "b", "c"} breaks when i is 1 and returns 1. Target "z", or
        // null, never matches and returns 3.
        int index = 0;
        for (int i = 0, length = array.length; i < length; i++) {
            String str = array[i];
            if (str.equals(target)) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * Ignores a result when no list was remembered or the result is -1. Otherwise it finds the
     * item from the product mapped to clickedList and the adapter's clicked position, sets the
     * item's amount from the chosen index, and redraws the adapter.
     */
    private void applyAmountResult(int result) {
        if (clickedList == null) {
            return;
        }
        if (result == -1) {
            return;
        }
        if (clickedList == highCostDescList) {
            List<InsItemKind> insItemKinds = insProducts.get(0).getInsItemKinds();
            InsItemKind kind = insItemKinds.get(highCostAdapter.getClickedPosition());
            setKindAmount(kind, result);
            highCostAdapter.notifyDataSetChanged();
        } else if (clickedList == basicDescList) {
            List<InsItemKind> insItemKinds = insProducts.get(1).getInsItemKinds();
            InsItemKind kind = insItemKinds.get(basicAdapter.getClickedPosition());
            setKindAmount(kind, result);
            basicAdapter.notifyDataSetChanged();
        } else if (clickedList == generalDescList) {
            List<InsItemKind> insItemKinds = insProducts.get(2).getInsItemKinds();
            InsItemKind kind = insItemKinds.get(generalAdapter.getClickedPosition());
            setKindAmount(kind, result);
            generalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only four item-kind ids have an amount table, so no chooser opens for any other kind. The
     * current amount's index in the table preselects the chooser, and request code 10 is the one
     * onActivityResult accepts.
     */
    private void showAmountChooser(InsItemKind kind) {
        String[] amounts = null;
        if ("0101002".equals(kind.getInsItemKindId())) {
            amounts = CustomKindConstants.mMainKinds.get(1).getInsAmounts();
        } else if ("0101003".equals(kind.getInsItemKindId())) {
            amounts = CustomKindConstants.mMainKinds.get(2).getInsAmounts();
        } else if ("0101004".equals(kind.getInsItemKindId())) {
            amounts = CustomKindConstants.mMainKinds.get(3).getInsAmounts();
        } else if ("0101006".equals(kind.getInsItemKindId())) {
            amounts = CustomKindConstants.mAppendKinds.get(0).getInsAmounts();
        } else {
            return;
        }
        int index = indexOf(kind.getInsAmount(), amounts);
        KindChooseAmountActivity.startActivityForResult(getActivity(), amounts, index, 0, 0, 10);
    }

    /**
     * Uses the same id-to-table mapping as showAmountChooser, so result indexes the table that was
     * shown. Example: with table {"a", "b", "c"} and result 2, the amount becomes "c". For any
     * other id the amount is set to null.
     */
    private void setKindAmount(InsItemKind kind, int result) {
        if (kind != null) {
            String insAmounts = null;
            if ("0101002".equals(kind.getInsItemKindId())) {
                insAmounts = CustomKindConstants.mMainKinds.get(1).getInsAmounts()[result];
            } else if ("0101003".equals(kind.getInsItemKindId())) {
                insAmounts = CustomKindConstants.mMainKinds.get(2).getInsAmounts()[result];
            } else if ("0101004".equals(kind.getInsItemKindId())) {
                insAmounts = CustomKindConstants.mMainKinds.get(3).getInsAmounts()[result];
            } else if ("0101006".equals(kind.getInsItemKindId())) {
                insAmounts = CustomKindConstants.mAppendKinds.get(0).getInsAmounts()[result];
            }
            kind.setInsAmount(insAmounts);
        }
    }
}
