/*
 * Calendar screen where a signed-in user edits the qting days for one vehicle, watches the
 * expected profit change, and submits the plan. onCreate fires the profile and vehicle-list
 * requests. The vehicle response selects the first vehicle, which requests its batch, and the
 * batch response seeds the static CalendarState and the CalendarView. Day, month and behavior
 * callbacks from the calendar recompute the profit and the counters from the view's behavior map.
 * Confirming runs a fixed chain of checks, groups the edited dates by policy and starts the
 * confirm screen for request code 55, whose answer opens the result screen.
 */
package com.galmevio.oneday.ui.qting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.QtingBatchModel;
import com.galmevio.oneday.bean.QtingContentModel;
import com.galmevio.oneday.bean.QtingDataModel;
import com.galmevio.oneday.bean.QtingDateModel;
import com.galmevio.oneday.bean.QtingResultModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.MoneyUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.core.dispatch.ModelObserver;
import com.galmevio.oneday.core.api.QtingApi;
import com.galmevio.oneday.core.api.UserApi;
import com.galmevio.oneday.core.api.VehicleApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.lib.calendar.CalendarState;
import com.galmevio.oneday.lib.calendar.listener.BehaviorListener;
import com.galmevio.oneday.lib.calendar.listener.DayChangeListener;
import com.galmevio.oneday.lib.calendar.listener.MonthChangeListener;
import com.galmevio.oneday.lib.calendar.model.DateStamp;
import com.galmevio.oneday.lib.calendar.model.DayCell;
import com.galmevio.oneday.lib.calendar.model.MonthCell;
import com.galmevio.oneday.lib.calendar.view.CalendarView;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.ui.dialog.ProtocolLogicDialog;
import com.galmevio.oneday.ui.dialog.WheelDismissListener;
import com.galmevio.oneday.ui.dialog.WheelSelectListener;
import com.galmevio.oneday.ui.dialog.WheelViewDialog;
import com.galmevio.oneday.widget.ProgressView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the calendar listeners and NetContentCallback itself, so the calendar view and the
 * three API clients call straight back into this activity.
 */
public class QtingNewActivity extends BaseActivity implements View.OnClickListener, NetContentCallback,
        BehaviorListener, DayChangeListener, MonthChangeListener {

    private TextView centerTitleView;//标题

    ImageView vehicleArrowView;//箭头

    private TextView vehicleTitleView;//车牌号

    private ViewGroup vehicleLayout;    //标题布局

    private TextView totalProfitView;//累计收益

    private TextView expectProfitView;//预期收益

    private TextView planAddView;

    private TextView planCancelView;

    private Button confirmButton;//确认停驶按钮

    private ImageView infoView;//停驶规则说明

    private ProgressView progressView; //进度效果

    private UserModel user;    //用户信息

    /**
     * The current selection, set only by selectVehicle. It is package-private because
     * QuoteDialogListener reads its id.
     */
    VehicleModel vehicle;    //车辆

    /**
     * The last parsed batch response. It is null until that response arrives or when parsing
     * fails, and the calendar callbacks return early while it is null.
     */
    private QtingBatchModel batch; //批量停驶

    /*网络请求API*/
    private UserApi userApi;

    private QtingApi qtingApi;

    private VehicleApi vehicleApi;

    /**
     * Null until the vehicle-list response arrives. selectVehicle indexes into it and the wheel
     * dialog displays it.
     */
    List<VehicleModel> vehicleList; //车辆列表

    private CalendarView calendarView;//日历

    /**
     * Set only by showLoading. hideLoading does nothing while it is null.
     */
    private ProgressDialog loadingDialog;   //进度显示

    private WheelSelectListener vehicleSelectListener = new VehicleSwitchListener(this);

    private WheelDismissListener vehicleDismissListener = new DismissAnimListener(this);

    /**
     * Added to the MainObservable singleton in initComponents and removed in onDestroy. Without
     * the removal, the singleton would keep referencing this activity.
     */
    private ModelObserver netListener = new QtingActivityObserver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qting_new);
        // Order matters. The API clients and the user must exist before loadData runs, and the
        // views must exist before updateCountTexts writes the 0/0 counters.
        initComponents();
        initViews();
        loadData();
        updateCountTexts(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        regReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 55 is the request code passed to QtingConfirmActivity in onConfirmQting. Only a
        // RESULT_OK return is read for its "result" extra.
        if (requestCode == 55 && resultCode == RESULT_OK) {
            QtingResultModel result = (QtingResultModel) data.getSerializableExtra("result");
            openResult(result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CalendarState is static, so clearing it here keeps this screen's policies and dates out
        // of the next calendar screen.
        CalendarState.clearConfig();
        MainObservable.getInstance().deleteObserver(netListener);
    }

    @Override
    public void onBackPressed() {
        // Prompts only when the batch has status 1 and the calendar holds pending edits. In every
        // other case the activity closes at once.
        if (batch != null && batch.getStatus() == 1 && hasBehaviorSelected()) {
            DoubleButtonDialog.newInstance(true,
                    null,
                    getString(R.string.qting_plan_is_edit),
                    getString(R.string.no_save),
                    getString(R.string.save),
                    new ExitDialogListener(this))
                    .show(getSupportFragmentManager(), "qting_change");
        } else {
            finish();
        }
    }

    /**
     * Adjusts the shown expected profit by one tapped day. It parses the current text back to a
     * number, then subtracts the day's policy profit for cell states 3 and 4 and adds it for any
     * other state. Example: text 12.50 with a day profit of 1.25 gives 11.25 for state 4 and 13.75
     * otherwise.
     */
    @Override
    public void changeDay(DayCell view, int index) {
        if (batch == null) {
            return;
        }
        double dayProfit = getDayProfit(view.date.getTime());
        String profitStr = expectProfitView.getText().toString();
        double expectProfit = 0;
        // Text that fails the decimal check, such as the zero placeholder from setProfitText,
        // counts as 0.
        if (ValidateUtils.checkDecimals(profitStr)) {
            expectProfit = Double.valueOf(profitStr);
        }
        if (view.state == 4 || view.state == 3) {
            expectProfit = MoneyUtils.subtract(expectProfit, dayProfit);
        } else {
            expectProfit = MoneyUtils.add(expectProfit, dayProfit);
        }
        setProfitText(expectProfitView, expectProfit);
    }

    /**
     * Rebuilds the expected profit from scratch instead of from the text. Each behavior entry with
     * offset 5 adds its day's profit and each with offset 4 subtracts it, and the batch's expected
     * profit is added at the end. Example: two offset-5 days at 1.50, one offset-4 day at 2.00 and
     * a batch value of 10.00 give 11.00.
     */
    @Override
    public void changeMonth(MonthCell cell, int index, boolean isUp) {
        if (batch == null) {
            return;
        }
        double profit = 0;
        Map<String, DateStamp> behaviorMap = calendarView.getBehaviorMap();
        for (Map.Entry<String, DateStamp> entry : behaviorMap.entrySet()) {
            DateStamp ds = entry.getValue();
            if (ds.offset == 5) {//进驻
                profit = MoneyUtils.add(profit, getDayProfit(ds.timeMillis));
            } else if (ds.offset == 4) {//撤销
                profit = MoneyUtils.subtract(profit, getDayProfit(ds.timeMillis));
            }
        }
        profit = MoneyUtils.add(profit, batch.getExpectProfit());
        setProfitText(expectProfitView, profit);
    }


    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, QtingNewActivity.class));
    }

    @Override
    public void onNetContent(NetReturnModel model) {
        int status = model.status;
        // Status -1 is handled before the url is read. Loading is hidden and the default calendar
        // is shown, so the screen stays usable without data.
        if (status == -1) {
            hideLoading();
            calendarView.initDefaultCalendar();
            progressView.hideDelayed(500);
            return;
        }

        String url = model.url;
        Object result = model.result;

        // Responses are routed by request url, and any url not listed here is ignored.
        if ("https://api.app.example/v1/users/profile/show".equals(url)) {
            handleUserProfile(result);
        } else if ("https://api.insure.example/v1/qting/show/batch".equals(url)) {//停驶日历
            handleBatchResponse(result);
        } else if ("https://api.app.example/v1/vehicles/list".equals(url)) {//车列表
            handleVehicleList(result);
        }
    }

    /**
     * 停驶计划改变事件
     */
    @Override
    public void onBehavior(boolean isModify) {
        // The confirm button follows the calendar's modified flag. Both counters are recounted
        // from the whole behavior map on every call: offset 5 counts as an addition, offset 4 as a
        // cancellation, and other offsets are not counted.
        confirmButton.setEnabled(isModify);

        int planAdds = 0, planCancels = 0;
        Map<String, DateStamp> behaviorMap = calendarView.getBehaviorMap();
        for (Map.Entry<String, DateStamp> entry : behaviorMap.entrySet()) {
            if (entry.getValue().offset == 5) { //进驻
                planAdds++;
            } else if (entry.getValue().offset == 4) {//撤销
                planCancels++;
            }
        }
        updateCountTexts(planAdds, planCancels);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_view:
                onBackPressed();
                break;
            case R.id.top_vehicle_layout:
                onVehicleChooserClick();
                break;
            case R.id.qting_info_view:
                ProtocolLogicDialog.newInstance("https://page.service.example/web/static/page/qting-rule.html")
                        .show(getSupportFragmentManager(), "qting_logic_link");
                break;
            case R.id.confirm_qting_btn:
                onConfirmQting();
                break;
            default:
                break;
        }
    }

    private void initComponents() {
        // Each client gets this activity as its NetContentCallback, so every response returns
        // through onNetContent. user may be null when nobody is signed in, and loadData and
        // onConfirmQting branch on that.
        userApi = new UserApi(this);
        qtingApi = new QtingApi(this);
        vehicleApi = new VehicleApi(this);
        user = UserInfoManager.getInstance().getUserInfo();
        MainObservable.getInstance().addObserver(netListener);
    }

    private void initViews() {
        centerTitleView = (TextView) findViewById(R.id.top_center_view);
        centerTitleView.setText("停驶日历");
        centerTitleView.setVisibility(View.VISIBLE);

        // 车牌号
        vehicleArrowView = (ImageView) findViewById(R.id.top_vehicle_choose_arrow_view);
        vehicleTitleView = (TextView) findViewById(R.id.top_vehicle_title_view);
        vehicleLayout = (ViewGroup) findViewById(R.id.top_vehicle_layout);
        vehicleLayout.setOnClickListener(this);

        findViewById(R.id.top_left_view).setOnClickListener(this);

        //预期收益
        totalProfitView = (TextView) findViewById(R.id.qting_total_profit_tv);
        expectProfitView = (TextView) findViewById(R.id.qting_expect_profit_tv);
        planAddView = (TextView) findViewById(R.id.qting_plan_add_tv);
        planCancelView = (TextView) findViewById(R.id.qting_plan_cancel_tv);
        infoView = (ImageView) findViewById(R.id.qting_info_view);
        infoView.setOnClickListener(this);

        //确认停驶
        confirmButton = (Button) findViewById(R.id.confirm_qting_btn);
        confirmButton.setOnClickListener(this);
        // Stays disabled until onBehavior reports a modified plan.
        confirmButton.setEnabled(false);

        calendarView = (CalendarView) findViewById(R.id.calendar_view);
        calendarView.setDayListener(this);
        calendarView.setMonthListener(this);
        calendarView.setBehaviorListener(this);

        progressView = (ProgressView) findViewById(R.id.progress_view);
    }

    private void loadData() {
        // When signed in, both requests are fired here, and the vehicle-list response later
        // triggers the batch request. When not signed in, no request is made and the default
        // calendar is shown.
        if (user != null) {
            userApi.getUser(user.getAccessToken(), user.getUserId());
            vehicleApi.getVehicleList(user.getAccessToken(), user.getUserId(), Constants.VEHICLE_EFFECT_POLICY, Constants.VEHICLE_SORT_WITH_POLICY, Constants.VEHICLE_SORTTYPE_ORDER);
        } else {//未登录
            calendarView.initDefaultCalendar();
            progressView.hideDelayed(500);
        }
    }

    /**
     * 更新进驻、撤销数量的文字
     *
     * @param planAdds    计划进驻的数量
     * @param planCancels 计划取消的数量
     */
    final void updateCountTexts(int planAdds, int planCancels) {
        planAddView.setText(buildHighlightText(R.string.qting_plan_add, planAdds));
        planCancelView.setText(buildHighlightText(R.string.qting_plan_cancel, planCancels));
    }

    /**
     * 确认停驶的操作
     */
    final void onConfirmQting() {
        // The checks run in this order, and the first one that fails shows its own prompt: no
        // user, no vehicles, no policies in the batch, no available policy (checkQtingAvailable
        // shows the toast), then account status, then whether anything was edited.
        if (user == null) {
            showHintDialog(getString(R.string.is_goto_login), getString(R.string.cancel), getString(R.string.login));
        } else if (AppUtils.listIsEmpty(vehicleList)) {
            showQuoteDialog(R.string.i_kown, R.string.vehicle_add);
        } else if (batch == null || batch.getQtings() == null || batch.getQtings().size() == 0) {
            showQuoteDialog(R.string.newer_play, R.string.buy_now);
        } else if (checkQtingAvailable()) {
            // Status 2 leads to the set-password dialog and status -1 to the account toast. Any
            // other status proceeds.
            if (user.getStatus() == 2) {//尚未设置密码
                showSetPsdDialog();
            } else if (user.getStatus() == -1) {
                ToastUtils.showWarnShort(this, getString(R.string.exception_account));
            } else if (hasBehaviorSelected()) {
                // The grouped dates are sent as JSON together with the plate, the vehicle id and
                // the computed interval.
                List<QtingContentModel> params = buildQtingContents();
                String jsonParamList = JsonUtils.toJsonString(params);
                int interval = calcQtingIntervalDays(params);
                QtingConfirmActivity.startActivityForResult(this,
                        55,
                        vehicle.getPlateNo(),
                        jsonParamList,
                        vehicle.getVehicleId(),
                        interval);
            } else {
                ToastUtils.showWarnShort(this, getString(R.string.qting_not_finish));
            }

        }
    }


    /**
     * 构造停驶参数
     */
    private List<QtingContentModel> buildQtingContents() {
        // Groups the user's edited dates by policy. A policy whose end is not after the current
        // calendar day is skipped. For every other policy, the dates after its start and before
        // its end (by DateUtils.before) are collected, and that policy gets an entry even when the
        // list is empty. Dates outside every kept policy are dropped.
        List<QtingContentModel> result = new ArrayList<>();
        List<QtingDateModel> userDatas = collectBehaviorDates();    //用户改动的数据
        if (userDatas.size() == 0) {
            return result;
        }
        for (QtingDataModel qd : batch.getQtings()) {
            if (!DateUtils.before(CalendarState.getCurCal(), DateUtils.createCalendar(qd.getBiEndDate()))) {
                continue;
            }
            List<QtingDateModel> curPolicies = new ArrayList<>();

            for (QtingDateModel qdm : userDatas) {
                if (!DateUtils.before(DateUtils.createCalendar(qd.getBiStartDate()),
                        DateUtils.createCalendar(qdm.getQtingDate()))) {
                    continue;
                }
                if (!DateUtils.before(DateUtils.createCalendar(qdm.getQtingDate()),
                        DateUtils.createCalendar(qd.getBiEndDate()))) {
                    continue;
                }
                curPolicies.add(qdm);
            }

            QtingContentModel contentModel = new QtingContentModel();
            contentModel.setQtingId(qd.getQtingId());
            contentModel.setQtingDates(curPolicies);
            result.add(contentModel);
            // Removing the taken dates means a date covered by two policies goes only to the first
            // one in batch order.
            userDatas.removeAll(curPolicies);
        }

        return result;
    }

    /**
     * 计算最终停驶间隔
     */
    private int calcQtingIntervalDays(List<QtingContentModel> params) {
        // Merges the submitted dates into CalendarState's existing dates, keyed by
        // AppUtils.createKey. A submitted date that already exists is removed when its status is 4
        // or -1 and otherwise leaves the existing entry as it is. A date not yet present is added.
        // Fewer than 30 merged dates returns 0 without scanning.
        List<QtingDateModel> userDatas = new ArrayList<>();
        for (QtingContentModel qcm : params) {
            userDatas.addAll(qcm.getQtingDates());
        }
        Map<String, QtingDateModel> allDates = new HashMap<>();
        Map<String, QtingDateModel> existDates = CalendarState.getQtingDateModels();
        // allDates is a fresh HashMap, so the removals below never touch CalendarState's own map.
        allDates.putAll(existDates);
        for (QtingDateModel udm : userDatas) {
            String key = AppUtils.createKey(udm.getQtingDate());
            if (allDates.containsKey(key)) {//存在的话，进行状态的值变化
                if (udm.getStatus() == 4
                        || udm.getStatus() == -1) {
                    allDates.remove(key);   //干掉，就不存在了
                }
            } else {
                allDates.put(key, udm);
            }
        }

        if (allDates.size() < 30) {
            return 0;
        }

        List<QtingDateModel> entities = new ArrayList<>(allDates.values());
        // Reversing after the natural sort gives the opposite of QtingDateModel's compareTo order.
        // calcMaxInterval compares day distances with index distances, so it needs the dates in a
        // monotonic order.
        Collections.sort(entities);
        Collections.reverse(entities);
        return calcMaxInterval(entities);
    }


    /**
     * Finds the longest run of consecutive days in the ordered list. runStart and j mark the run's
     * first element, and element i extends the run while the interval from runStart equals the
     * index distance |j-i|. Example: for the entries 10, 9, 8, 5, if i=3 yields an interval of 5
     * against an index distance of 3, the run restarts there after a best of 3.
     */
    private int calcMaxInterval(List<QtingDateModel> entities) {
        int maxInterval = 0;
        int size = entities.size();
        // The list must be non-empty. calcQtingIntervalDays only calls this with 30 or more
        // entries.
        QtingDateModel runStart = entities.get(0);
        int j = 0;
        for (int i = 0; i < size; i++) {
            QtingDateModel entry = entities.get(i);
            long interval = DateUtils.calIntervalBetweenTwoDates(runStart.getQtingDate(), entry.getQtingDate());
            if (interval != Math.abs(j - i)) {
                // 连续区间中断，从当前日期重新计算
                if (maxInterval > 30) {
                    return maxInterval;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(entry.getQtingDate());
                // On a break, the scan stops when the breaking date is before the current day. It
                // also stops when the size-i elements left cannot beat the best run, because
                // maxInterval > size-1-i means maxInterval >= size-i.
                if (DateUtils.before(calendar, CalendarState.getCurCal()) || maxInterval > size - 1 - i) {
                    return maxInterval;
                }
                runStart = entry;
                j = i;
            }

            // Both ends are counted, so a run from index j to index i holds |j-i|+1 days.
            int runLength = Math.abs(j - i) + 1;
            if (runLength > maxInterval) {
                maxInterval = runLength;
            }

        }

        return maxInterval;
    }


    /**
     * Returns the day profit of the first policy whose start is before the given day and whose end
     * is after it, by DateUtils.before. It returns 0 when there is no batch or no covering policy.
     */
    private double getDayProfit(long selectMillis) {
        if (batch == null || batch.getQtings() == null) {
            return 0;
        }
        for (QtingDataModel model : batch.getQtings()) {
            // selectMillis 落在保单起止日期之间
            if (DateUtils.before(
                    DateUtils.createCalendar(model.getBiStartDate()),
                    DateUtils.createCalendar(selectMillis)) &&
                    DateUtils.before(
                            DateUtils.createCalendar(selectMillis),
                            DateUtils.createCalendar(model.getBiEndDate()))) {
                return model.getDayProfit();
            }
        }
        return 0;
    }

    /**
     * Converts the behavior map into request models: offset 4 becomes status -1, offset 5 becomes
     * status 1, and any other offset is copied as the status. A new list is built on each call,
     * and buildQtingContents then drains it as it assigns dates.
     */
    private List<QtingDateModel> collectBehaviorDates() {
        List<QtingDateModel> models = new ArrayList<>();
        Map<String, DateStamp> behaviorMap = calendarView.getBehaviorMap();
        for (Map.Entry<String, DateStamp> entry : behaviorMap.entrySet()) {
            QtingDateModel model = new QtingDateModel();
            int offset = entry.getValue().offset;
            if (offset == 4) {  //撤销
                model.setStatus(-1);
            } else if (offset == 5) {   //进驻
                model.setStatus(1);
            } else {
                model.setStatus(offset);
            }
            model.setQtingDate(entry.getValue().timeMillis);
            models.add(model);
        }
        return models;
    }

    /**
     * 判断用户是否进行了修改操作
     */
    private boolean hasBehaviorSelected() {
        Map<String, DateStamp> behaviorMap = calendarView.getBehaviorMap();
        return behaviorMap.size() > 0;
    }

    private boolean checkQtingAvailable() {
        if (batch == null) {
            ToastUtils.showWarnLong(this, getString(R.string.no_qting));
        } else if (batch.getStatus() == 1) {
            // Used as a found flag. The loop breaks at the first match, so the value is only 0 or
            // 1.
            int second = 0;
            // getQtings() is non-null and non-empty here, because onConfirmQting checks it before
            // calling this method.
            for (QtingDataModel qm : batch.getQtings()) {
                Calendar endCal = DateUtils.createCalendar(qm.getBiEndDate());
                if (DateUtils.after(endCal, CalendarState.getCurCal())) {
                    if (qm.getStatus() == 1) {
                        second++;
                        break;
                    }
                }
            }
            if (second == 0) {
                ToastUtils.showWarnLong(this, getString(R.string.no_qting));
            } else {
                return true;
            }
        } else {
            // For any batch status other than 1, the server's error message is shown. The generic
            // string is used only when that message is empty.
            String error = batch.getErrorMessage();
            if (TextUtils.isEmpty(batch.getErrorMessage())) {
                error = getString(R.string.no_can_qting);
            }
            ToastUtils.showWarnShort(this, error);
        }
        return false;

    }

    private void openResult(QtingResultModel result) {
        QtingResultActivity.startActivity(this, result);
        // Cleared before finishing so the static calendar state is reset as the result screen
        // opens, rather than only when onDestroy eventually runs.
        CalendarState.clearConfig();
        finish();
    }

    private void handleUserProfile(Object result) {
        // Only the status is copied onto the cached user, and onConfirmQting reads it. The
        // response is ignored when nobody is signed in or when it does not parse.
        if (user != null) {
            UserModel userModel = JsonUtils.parseObject(result, UserModel.class);
            if (userModel != null) {
                user.setStatus(userModel.getStatus());
            }
        }
    }

    private void handleBatchResponse(Object response) {
        // Each response replaces batch. If parsing fails, the default calendar is shown, and the
        // loading UI is hidden either way.
        batch = JsonUtils.parseObject(response, QtingBatchModel.class);
        if (batch != null) {
            if (batch.getConfig() != null) {
                CalendarState.setLockDay(batch.getConfig().getLockDay());
            }
            if (batch.getQtings() != null && batch.getQtings().size() > 0) {
                // The calendar is bounded by the earliest start and the latest end across all
                // policies, not by the first policy alone.
                long[] range = addPoliciesAndGetRange(batch.getQtings());
                calendarView.initCalendar(range[0], range[1], batch.getCurrentDate());
            } else {
                calendarView.initDefaultCalendar();
            }

            setProfitText(expectProfitView, batch.getExpectProfit());
            setProfitText(totalProfitView, batch.getTotalProfit());

        } else {
            calendarView.initDefaultCalendar();
        }
        hideLoading();
        progressView.hideDelayed(500);
    }

    private void setProfitText(TextView tv, double profit) {
        // Exactly zero shows a placeholder string instead of a number. This is why changeDay runs
        // a decimal check before parsing the text.
        if (profit == 0) {
            tv.setText(getString(R.string.temp_no_profit));
        } else {
            tv.setText(StringUtils.buildTwoDecimalString(profit));
        }
    }


    private void handleVehicleList(Object result) {
        vehicleList = JsonUtils.parseArray(result, VehicleModel.class);
        // Selecting index 0 automatically fires the batch request. With no vehicles, only the
        // default calendar and the progress hide remain.
        if (!AppUtils.listIsEmpty(vehicleList)) {
            selectVehicle(0);
        } else {
            calendarView.initDefaultCalendar();
            progressView.hideDelayed(500);
        }
    }

    /**
     * position must be a valid index into vehicleList. Each call swaps the plain title for the
     * plate layout and requests that vehicle's batch.
     */
    void selectVehicle(int position) {
        if (user == null) {
            ToastUtils.showWarnShort(this, R.string.please_login);
            return;
        }
        vehicle = vehicleList.get(position);
        vehicleTitleView.setText(vehicle.getPlateNo());
        ViewUtils.viewVisible(centerTitleView, View.GONE);
        ViewUtils.viewVisible(vehicleLayout, View.VISIBLE);
        qtingApi.showBatchQtingInfo(user.getAccessToken(), vehicle.getVehicleId(), null);
        ViewUtils.viewVisible(vehicleArrowView,View.VISIBLE);

    }


    /**
     * Registers every policy with CalendarState, pools all their existing qting dates into it, and
     * returns {earliest start, latest end}. Example: starts 100 and 50 with ends 400 and 300 give
     * {50, 400}. qtings must be non-empty, which the caller checks.
     */
    private long[] addPoliciesAndGetRange(List<QtingDataModel> qtings) {
        long[] range = new long[2];
        QtingDataModel first = qtings.get(0);
        range[0] = first.getBiStartDate();
        range[1] = first.getBiEndDate();
        List<QtingDateModel> userQtingDates = new ArrayList<>();

        for (QtingDataModel model : qtings) {
            CalendarState.addPolicy(model.getQtingId(), model.getBiStartDate(), model.getBiEndDate());
            userQtingDates.addAll(model.getQtingDates());
            if (model.getBiStartDate() < range[0]) {
                range[0] = model.getBiStartDate();
            }
            if (model.getBiEndDate() > range[1]) {
                range[1] = model.getBiEndDate();
            }
        }
        CalendarState.addQtingDate(userQtingDates);
        return range;
    }

    /**
     * 请设置密码，再去完成服务窗口
     */
    private void showSetPsdDialog() {
        DoubleButtonDialog.newInstance(
                true,
                getString(R.string.set_psd),
                getString(R.string.qting_psd),
                getString(R.string.cancel),
                getString(R.string.set_psd),
                new SetPsdDialogListener(this))
                .show(getSupportFragmentManager(), "set_psd");
    }

    private void showHintDialog(String msg, String leftBtnName, String rightBtnName) {
        // The only caller is the not-signed-in branch, and LoginDialogListener's right button
        // opens login.
        DoubleButtonDialog dialog = DoubleButtonDialog.newInstance(true,
                null,
                msg,
                leftBtnName,
                rightBtnName,
                new LoginDialogListener(this));
        dialog.show(getSupportFragmentManager(), "hint");
    }

    private void showQuoteDialog(int leftBtnName, int rightBtnName) {
        // The two resource ids are passed on, so QuoteDialogListener can tell the no-vehicle case
        // (i_kown, vehicle_add) from the no-plan case (newer_play, buy_now).
        DoubleButtonDialog dialog = DoubleButtonDialog.newInstance(false,
                null,
                getString(R.string.vehicle_no_quote),
                getString(leftBtnName),
                getString(rightBtnName),
                new QuoteDialogListener(this, leftBtnName, rightBtnName));
        dialog.show(getSupportFragmentManager(), "quote");
    }

    /**
     * Formats the count into the string resource and colours the first place its digits appear in
     * the result. The template must print the number, because the span starts where those digits
     * are found.
     */
    private SpannableString buildHighlightText(int textRes, int size) {
        String formatText = String.format(getString(textRes), size);
        String sizeText = String.valueOf(size);
        int start = formatText.indexOf(sizeText);
        SpannableString ss = new SpannableString(formatText);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF9A00)),
                start, start + sizeText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }


    private int findVehicleIndex() {
        if (vehicle == null || vehicleList == null) {
            return -1;
        }
        for (int i = 0; i < vehicleList.size(); i++) {
            // Matches by vehicle id rather than by reference, since handleVehicleList replaces
            // vehicleList with newly parsed objects.
            if (vehicle.getVehicleId().equals(vehicleList.get(i).getVehicleId())) {
                return i;
            }
        }
        return -1;
    }

    private void onVehicleChooserClick() {
        if (!AppUtils.listIsEmpty(vehicleList)) {
            showVehicleWheel();
        }
    }

    private void showVehicleWheel() {
        int current = findVehicleIndex();
        // The wheel opens only when the current vehicle is still in the list, with that vehicle
        // preselected. The arrow animation starts as the wheel opens.
        if (current != -1) {
            WheelViewDialog<VehicleModel> dialog = new WheelViewDialog<>();
            dialog.init(vehicleList, current, getString(R.string.vehicle_list));
            dialog.setOnWheelViewSelectedListener(vehicleSelectListener);
            dialog.setOnWheelViewDismissListener(vehicleDismissListener);
            dialog.show(getSupportFragmentManager(), "vehicle_list");
            ViewUtils.showArrowAnim(vehicleArrowView,-180);
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hideDelayed();
        }
    }

    void showLoading(String msg, String tag) {
        // A ProgressDialog already registered under the tag is reused and given the new message,
        // and otherwise a new one is created. Either way it is stored so hideLoading can reach it.
        loadingDialog = (ProgressDialog) getSupportFragmentManager().findFragmentByTag(tag);
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.newInstance(msg);
        } else {
            loadingDialog.setMsg(msg);
        }
        loadingDialog.show(getSupportFragmentManager(), tag);
    }

    void handleUserUpdate(MainObserverModel model) {
        // A USER_CHANGE event refetches the profile, so the status that onConfirmQting checks
        // stays current.
        if (model.type == MainObserverModel.USER_CHANGE) {
            if (user != null) {
                userApi.getUser(user.getAccessToken(), user.getUserId());
            }
        }
    }
}
