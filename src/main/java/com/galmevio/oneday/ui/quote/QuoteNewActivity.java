/*
 * Quote start screen that loads the signed-in user's quotes and unpaid orders through QuoteApi,
 * then shows either a record fragment or a create fragment in quote_container. onCreate registers
 * a QuoteNewObserver, binds the top bar and starts the load. The reply arrives in onNetContent,
 * which passes it to onQuoteListLoaded or shows a retry state on failure. switchFragment stores
 * the visible fragment class, and onBackPressed uses it to step back from create to record before
 * leaving. Observer events either reload the list in place or pass vehicle changes to the create
 * fragment, while the top bar switches between a plain title and a vehicle chooser.
 */
package com.galmevio.oneday.ui.quote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.base.DestroyTrackingActivity;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.QuoteRecordModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.core.api.QuoteApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.core.dispatch.ModelObserver;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.quote.fragment.QuoteCreateFragment2;
import com.galmevio.oneday.ui.quote.fragment.QuoteRecordFragment2;
import com.galmevio.oneday.ui.vehicle.VehicleAddActivity;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.ProgressView;

/** 开始报价页 */
public class QuoteNewActivity extends
        DestroyTrackingActivity implements View.OnClickListener, NetContentCallback {

    private TextView topCenterView;
    private TextView vehicleTitleView;
    /**
     * Arrow beside the vehicle title; startAnim rotates it and clearAnim resets it.
     */
    private ImageView vehicleArrowView;
    private ViewGroup vehicleLayout;
    private TextView addVehicleView;
    private ProgressView progressView;

    /**
     * Both fragments are looked up by tag ("create", "record") before being created, so instances
     * the FragmentManager restored are reused rather than duplicated.
     */
    private QuoteCreateFragment2 createFragment;
    private QuoteRecordFragment2 recordFragment;

    /** 当前显示的fragent类，子fragment报价退出时用到 */
    private Class currentFragmentClass;

    /**
     * Built with this activity as its argument; its replies are handled in onNetContent, which
     * matches them by URL.
     */
    private QuoteApi presenter;
    private ModelObserver observer;
    /**
     * Parsed reply of the last successful load, exposed to fragments through getQuoteRecordModel
     * and dropped in onDestroy.
     */
    private QuoteRecordModel quoteRecord;// 缓存用户的报价单数据
    /** 是否需要刷新页面 */
    private boolean pendingRefresh;

    /**
     * Without the isUpToCreate extra, the first load picks the fragment from the record counts.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, QuoteNewActivity.class));
    }

    public static void startActivity(Context context, boolean isUpToCreate,
                                     String vehicleId) {
        // isUpToCreate true forces the create fragment on the first load only; this class never
        // reads vehicleId itself.
        Intent intent = new Intent(context, QuoteNewActivity.class);
        intent.putExtra("isUpToCreate", isUpToCreate);
        intent.putExtra("vehicleId", vehicleId);
        context.startActivity(intent);
    }

    public void clearAnim() {
        ViewUtils.clearAnim(vehicleArrowView);
    }

    @Override
    public void finish() {
        // The observer is removed before finishing, and again in onDestroy, so no model events
        // reach an activity that is closing.
        MainObservable.getInstance().deleteObserver(observer);
        super.finish();
    }

    public ProgressView getProgressView() {
        return progressView;
    }

    public void getQuoteAndNoPaidOrderList() {
        UserModel userModel = UserInfoManager.getInstance().getUserInfo();
        // With no signed-in user nothing is requested and no reply arrives, so the progress view
        // is left as it is.
        if (userModel != null) {
            presenter.getQuoteAndNoPaidOrderList(userModel.getAccessToken(),
                    userModel.getUserId());
        }
    }

    public QuoteRecordModel getQuoteRecordModel() {
        return quoteRecord;
    }

    private void hideFragment(FragmentTransaction transtion, Fragment fragment) {
        if (fragment != null && !fragment.isHidden() && fragment.isAdded()) {
            transtion.hide(fragment);
        }
    }

    private void showOrAddFragment(FragmentTransaction transtion, Fragment fragment,
                                   String tag) {
        // A fragment that is already added and visible is left untouched; adding it with a tag is
        // what lets ensureCreateFragment and ensureRecordFragment find it again.
        if (fragment.isAdded() && fragment.isHidden()) {
            transtion.show(fragment);
        } else if (!fragment.isAdded()) {
            transtion.add(R.id.quote_container, fragment, tag);
        }
    }

    private boolean consumeUpToCreateFlag() {
        // The extra is removed after reading, so retries and refreshes after the first load fall
        // back to choosing by record counts.
        Intent intent = getIntent();
        boolean flag = intent.getBooleanExtra("isUpToCreate",
                false);
        getIntent().removeExtra("isUpToCreate");
        return flag;
    }

    private void ensureRecordFragment() {
        recordFragment =
                (QuoteRecordFragment2) getSupportFragmentManager().findFragmentByTag("record");
        if (recordFragment == null) {
            recordFragment = new QuoteRecordFragment2();
        }
    }

    private void ensureCreateFragment() {
        createFragment =
                (QuoteCreateFragment2) getSupportFragmentManager().findFragmentByTag("create");
        if (createFragment == null) {
            createFragment = new QuoteCreateFragment2();
        }
    }

    private void initObserver() {
        // Must run before getQuoteAndNoPaidOrderList, which calls presenter; onCreate keeps that
        // order.
        presenter = new QuoteApi(this);
        observer = new QuoteNewObserver(this);
        MainObservable.getInstance().addObserver(observer);
    }

    private void initViews() {
        topCenterView = (TextView) findViewById(R.id.top_center_view);
        findViewById(R.id.top_left_view).setOnClickListener(this);
        vehicleTitleView =
                (TextView) findViewById(R.id.top_vehicle_title_view);
        vehicleArrowView =
                (ImageView) findViewById(R.id.top_vehicle_choose_arrow_view);
        vehicleLayout =
                (ViewGroup) findViewById(R.id.top_vehicle_layout);
        vehicleLayout.setOnClickListener(this);
        addVehicleView = (TextView) findViewById(R.id.top_add_vehicle_view);
        addVehicleView.setOnClickListener(this);
        // onQuoteListLoaded and showLoadError both use progressView, so initViews has to run
        // before any reply is handled.
        progressView =
                (ProgressView) findViewById(R.id.progress_view);
    }

    /** 处理Fragment切换回退的效果，类似Activity的回退 */
    @Override
    public void onBackPressed() {
        // Back leaves the activity when nothing has been shown yet, when the record fragment is
        // current, or when there is no record fragment; otherwise the create fragment gives way to
        // the record list.
        if (currentFragmentClass != null) {
            if (currentFragmentClass.getName().equals(
                    QuoteRecordFragment2.class.getName()) || recordFragment == null) {
                super.onBackPressed();
            } else {
                setRecordTitle();
                switchFragment(QuoteRecordFragment2.class);
                // Removing rather than hiding means the next switch to create builds a fresh
                // QuoteCreateFragment2 through ensureCreateFragment.
                removeQuoteCreateFragment();
            }
        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_left_view) {
            // The top-left button goes through onBackPressed, so it steps back to the record list
            // exactly like the system back key.
            onBackPressed();
        } else if (v.getId() == R.id.top_vehicle_layout) {// 点击选择车按钮
            if (createFragment != null) {
                // Vehicle choice works only while a create fragment exists; after
                // removeQuoteCreateFragment the click does nothing.
                createFragment.showVehicle();
            }
        } else if (v.getId() == R.id.top_add_vehicle_view) {// 点击添加车按钮
            VehicleAddActivity.startActivity(this, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_new);
        // initObserver creates presenter, so it has to come before the load at the end of
        // onCreate.
        initObserver();
        initViews();
        getQuoteAndNoPaidOrderList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainObservable.getInstance().deleteObserver(observer);
        quoteRecord = null;
        // Takes this instance out of ActivityStack in case it was still listed there when
        // destroyed.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregReceiver();
        // The activity is listed in ActivityStack only between onPause and the next onResume.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Receiver registration is paired: registered on resume, unregistered on pause.
        regReceiver();
        ActivityStack.getInstance().removeActivity(this);
    }

    public void setCreateTitle(String vehicleNumber) {
        // Create mode: the plain title is hidden, and the vehicle chooser and add-vehicle button
        // are shown.
        vehicleTitleView.setText(vehicleNumber);
        ViewUtils.viewVisible(topCenterView,
                View.GONE);
        ViewUtils.viewVisible(vehicleLayout,
                View.VISIBLE);
        ViewUtils.viewVisible(addVehicleView,
                View.VISIBLE);
    }

    public void setDefaultTitle() {
        // setDefaultTitle and setRecordTitle differ only in the title text; both hide the vehicle
        // controls.
        topCenterView.setText(R.string.quote);
        ViewUtils.viewVisible(topCenterView,
                View.VISIBLE);
        ViewUtils.viewVisible(vehicleLayout,
                View.GONE);
        ViewUtils.viewVisible(addVehicleView,
                View.GONE);
    }

    public void setRecordTitle() {
        topCenterView.setText(R.string.quote_record);
        ViewUtils.viewVisible(topCenterView,
                View.VISIBLE);
        ViewUtils.viewVisible(vehicleLayout,
                View.GONE);
        ViewUtils.viewVisible(addVehicleView,
                View.GONE);
    }

    /** 删除Fragment，支持类回退功能 */
    public void removeQuoteCreateFragment() {
        if (createFragment != null && createFragment.isAdded()) {
            FragmentTransaction transtion = getSupportFragmentManager().beginTransaction();
            transtion.remove(createFragment);
            // commitAllowingStateLoss lets the removal go through even if the activity state has
            // already been saved.
            transtion.commitAllowingStateLoss();
            // Nulling the field makes vehicle clicks and vehicle events skip the create fragment
            // until a new one is made.
            createFragment = null;
        }
    }

    public void startAnim() {
        ViewUtils.showArrowAnim(vehicleArrowView,
                -180);
    }

    /** 切换fragment，在整个界面顶部bar还会有一些逻辑处理 */
    public void switchFragment(Class fragmentClass) {
        FragmentTransaction transtion = getSupportFragmentManager().beginTransaction();
        // The slide animation applies only when going to create while the record list is already
        // added. The first screen shown, such as create for a user with no records, appears
        // without animation.
        if (recordFragment != null && recordFragment.isAdded()) {
            if (fragmentClass.getName().equals(QuoteCreateFragment2.class.getName())) {
                transtion.setCustomAnimations(
                        R.anim.activity_open_enter,
                        R.anim.activity_on_site,
                        R.anim.activity_on_site,
                        R.anim.activity_close_exit);
            }
        }
        // Classes are compared by name; any class other than the two fragments commits an empty
        // transaction but is still stored as current.
        if (fragmentClass.getName().equals(QuoteRecordFragment2.class.getName())) {
            ensureRecordFragment();
            showOrAddFragment(transtion, recordFragment, "record");
            hideFragment(transtion, createFragment);
        } else if (fragmentClass.getName()
                .equals(QuoteCreateFragment2.class.getName())) {
            ensureCreateFragment();
            showOrAddFragment(transtion, createFragment, "create");
            hideFragment(transtion, recordFragment);
        }
        transtion.commitAllowingStateLoss();
        // Stored after the commit so onBackPressed knows which fragment is on top.
        currentFragmentClass = fragmentClass;
    }

    void handleMainEvent(MainObserverModel entity) {
        if (entity.type == MainObserverModel.QUOTE_RECORD_CHANGE) {
            // Setting the flag before the reload makes onQuoteListLoaded refresh the record list
            // in place instead of switching fragments.
            pendingRefresh = true;
            getQuoteAndNoPaidOrderList();
        } else if (entity.type == MainObserverModel.VEHICLE_REFRESH
                || entity.type == MainObserverModel.VEHICLE_ADD_TYPE) {
            if (createFragment != null) {
                // The event object may be a vehicle id string or a VehicleModel; anything else
                // passes null to refreshVehicle.
                String vehicleId = null;
                if (entity.obj instanceof String)
                    vehicleId = (String) entity.obj;
                else if (entity.obj instanceof VehicleModel)
                    vehicleId = ((VehicleModel) entity.obj).getVehicleId();
                createFragment.refreshVehicle(vehicleId);
            }
        }
    }

    private void onQuoteListLoaded(Object result) {
        quoteRecord = JsonUtils.parseObject(result,
                QuoteRecordModel.class);

        // 如果是前台进行用户动作刷新则不切换页面
        if (pendingRefresh && recordFragment != null) {
            pendingRefresh = false;
            recordFragment.resetRecordView(quoteRecord);
        } else {
            // Reached on the first load, on a retry, or on a refresh with no record fragment, in
            // which case pendingRefresh stays true.
            if (consumeUpToCreateFlag()) {
                switchFragment(QuoteCreateFragment2.class);
                progressView.hide();
                // Returns early and skips the count check, so the progress view is hidden here
                // because the final hide is never reached.
                return;
            }
            // A null parse result switches nothing, leaving whatever fragment is already shown.
            if (quoteRecord != null) {
                // 根据报价单的数量显示列表或创建
                if (AppUtils.listIsEmpty(
                        quoteRecord.getNotPaidOrderList())
                        && AppUtils.listIsEmpty(
                        quoteRecord.getQuoteList())) {
                    // Example: zero unpaid orders and zero quotes shows create; zero unpaid orders
                    // and two quotes shows the record list.
                    switchFragment(QuoteCreateFragment2.class);
                } else {
                    switchFragment(QuoteRecordFragment2.class);
                }
            }
        }
        progressView.hide();
    }

    private void showLoadError() {
        // Turns the progress view into an error state whose button re-runs the load through
        // RetryClickListener.
        progressView.changeProgressState(false);
        progressView
                .getContentTv()
                .setText(R.string.load_error_with_refresh);
        progressView.getClickBtn().setText(R.string.refresh);
        progressView
                .getClickBtn()
                .setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public void onNetContent(NetReturnModel entity) {
        // A status of -1 means failure for any request and shows the retry state; otherwise only
        // the quote-and-order list reply is handled, and other replies are ignored.
        if (entity.status.intValue() == -1) {
            showLoadError();
        } else if ("https://api.app.example/v1/quotes/listandorderList"
                .equals(entity.url)) {
            onQuoteListLoaded(entity.result);
        }
    }


}
