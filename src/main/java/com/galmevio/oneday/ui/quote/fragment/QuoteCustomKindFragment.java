/*
 * Lets the user build a custom set of vehicle insurance kinds, pick a coverage amount for each,
 * and send them off for a price quote. The amount arrays and the selected index of each kind live
 * in the static lists of InsKindLists (mainKinds, extendedKinds, taxKinds), which this fragment
 * reads and updates while keeping its rows in step with them. Setup runs in a fixed order:
 * onAttach reads the intent extras, onCreateView creates the helpers, onViewCreated binds views
 * and listeners, and the first onStart sets tags and initial states. Checkbox toggles and row
 * clicks open KindChooseAmountActivity with request code 10, and the chosen position comes back
 * through onActivityResult to the row held in currentView. submitQuote turns the checked kinds
 * into an InsItemKind list for QuoteRequest, and the request callbacks are posted to mainHandler.
 */
package com.galmevio.oneday.ui.quote.fragment;

import static com.galmevio.oneday.util.InsKindLists.extendedKinds;
import static com.galmevio.oneday.util.InsKindLists.mainKinds;
import static com.galmevio.oneday.util.InsKindLists.taxKinds;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.bean.QuoteResultModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.update.UpdateManager;
import com.galmevio.oneday.core.net.request.QuoteRequest;
import com.galmevio.oneday.core.net.callback.RequestCallback;
import com.galmevio.oneday.ui.prompt.PromptActivity;
import com.galmevio.oneday.ui.quote.KindChooseAmountActivity;
import com.galmevio.oneday.ui.quote.QuoteDetailActivity;
import com.galmevio.oneday.util.InsKindLists;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.widget.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义险种
 */
public class QuoteCustomKindFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RequestCallback {

    // / 标题
    private TextView titleTv;
    // / 车损险
    private RelativeLayout vehicleLossLayout;
    // / 第三者责任险
    private RelativeLayout thirdPartyLayout;
    // / 司机责任险
    private RelativeLayout vehicleDriverLayout;
    // / 乘客责任险
    private RelativeLayout vehiclePersonLayout;
    // / 盗抢险
    private RelativeLayout robberyLayout;
    // / 玻璃险
    private RelativeLayout glassBrokenLayout;
    // / 车身划痕险
    private RelativeLayout vehicleScratchLayout;
    // / 发动机特别涉水险
    private RelativeLayout engineSpecialLayout;
    // / 自燃险
    private RelativeLayout naturalLossLayout;

    // / 车损险
    private CheckBox vehicleLossCb;
    // / 第三者责任险
    private CheckBox thirdPartyCb;
    // / 司机责任险
    private CheckBox vehicleDriverCb;
    // / 乘客责任险
    private CheckBox vehiclePersonCb;
    // / 盗抢险
    private CheckBox robberyCb;
    // / 玻璃险
    private CheckBox glassBrokenCb;
    // / 车身划痕险
    private CheckBox vehicleScratchCb;
    // / 发动机特别涉水险
    private CheckBox engineSpecialCb;
    // / 自燃险
    private CheckBox naturalLossCb;
    // / 汽车交强险
    private CheckBox automobileMandatoryCb;
    // / 车船使用税
    private CheckBox vehicleAndVesselTaxCb;
    // / 车损险不计免赔
    private CheckBox vehicleLossNonDeductibleCb;
    // / 第三者责任险不计免赔
    private CheckBox thirdPartyNonDeductibleCb;
    // / 乘客责任险不计免赔
    private CheckBox vehiclePersonNonDeductibleCb;
    // / 司机责任险不计免赔
    private CheckBox vehicleDriverNonDeductibleCb;
    // / 车身划痕险不计免赔
    private CheckBox vehicleScratchNonDeductibleCb;
    // / 盗抢险不计免赔
    private CheckBox robberyNonDeductibleCb;
    // / 发动机特别涉水险不计免赔
    private CheckBox engineSpecialNonDeductibleCb;
    // / 车损险名称
    private TextView vehicleLossNameTv;
    // / 第三者责任险名称
    private TextView thirdPartyNameTv;
    // / 司机责任险名称
    private TextView vehicleDriverNameTv;
    // / 乘客责任险名称
    private TextView vehiclePersonNameTv;
    // / 盗抢险名称
    private TextView robberyNameTv;
    // / 玻璃险名称
    private TextView glassBrokenNameTv;
    // / 车身划痕险名称
    private TextView vehicleScratchNameTv;
    // / 发动机特别涉水险名称
    private TextView engineSpecialNameTv;
    // / 自燃险名称
    private TextView naturalLossNameTv;
    // / 车损险不计免赔名称
    private TextView vehicleLossNonDeductibleNameTv;
    // / 第三者责任险不计免赔名称
    private TextView thirdPartyNonDeductibleNameTv;
    // / 乘客责任险不计免赔名称
    private TextView vehiclePersonNonDeductibleNameTv;
    // / 司机责任险不计免赔名称
    private TextView vehicleDriverNonDeductibleNameTv;
    // / 车身划痕险不计免赔名称
    private TextView vehicleScratchNonDeductibleNameTv;
    // / 盗抢险不计免赔名称
    private TextView robberyNonDeductibleNameTv;
    // / 发动机特别涉水险不计免赔名称
    private TextView engineSpecialNonDeductibleNameTv;
    // / 车损险保额
    private TextView vehicleLossAmountTv;
    // / 第三者责任险保额
    private TextView thirdPartyAmountTv;
    // / 司机责任险保额
    private TextView vehicleDriverAmountTv;
    // / 乘客责任险保额
    private TextView vehiclePersonAmountTv;
    // / 盗抢险保额
    private TextView robberyAmountTv;
    // / 玻璃险保额
    private TextView glassBrokenAmountTv;
    // / 车身划痕险保额
    private TextView vehicleScratchAmountTv;
    // / 发动机特别涉水险保额
    private TextView engineSpecialAmountTv;
    // / 自燃险保额
    private TextView naturalLossAmountTv;
    // / 确定按钮
    private Button submitBtn;

    // / 第一次启动标记
    private boolean firstStart = true;
    // / 扩展标记
    private boolean extendedKindsEnabled;
    // / 当前点击的View
    private View currentView;

    // / 提示框
    private Dialog hintDialog;

    // / 主线程Handler
    private Handler mainHandler;
    // / 报价请求工具类
    private QuoteRequest quoteRequester;

    // / 车主用户信息
    private UserModel userInfo;
    // / 车辆Id
    private String vehicleId;
    // / 城市编码
    private String regionId;
    // / 是否可以进行报价
    private int vehicleStatus;
    // / 是否是承保城市
    private boolean isSearch;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is applied only for request code 10, the code chooseAmount starts the picker
        // with, and only when an Intent came back; resultCode is not checked.
        if (requestCode == 10 && data != null) {
            int position = data.getIntExtra("currentItem", -1);
            setKindAmount(position);
        }
    }

    /**
     * 设置保险保额
     *
     * @param position
     */
    private void setKindAmount(int position) {
        // The layout's tag holds the position last applied through this method, starting at 0 from
        // initViewStates and put back to 0 by each clear helper that resets the index. Choosing the
        // same position again changes nothing. Before the picker opens, currentView is set to the
        // kind layout the result belongs to.
        if (((Integer) currentView.getTag()) == position) {
            // Example: the third-party row was last set to 2 and the picker returns 2 again, so
            // the method returns before touching the tag, the shared index or the text.
            return;
        }
        // The row is picked by the id of currentView, which onClick or onCheckedChanged set before
        // opening the picker. Each case stores the position in three places: the layout tag (for
        // the check above), the shared kind's current item (which later picker launches and
        // submitQuote read), and the visible amount through the row's setter.
        switch (currentView.getId()) {
            // 车辆损失险
            case R.id.custom_kind_vehicle_loss_ins:
                vehicleLossLayout.setTag(position);
                InsKindLists.mainKinds.get(0).setCurrentItem(position);
                // For vehicle loss, position 0 goes through setVehicleLossAmount to
                // disableExtendedKinds, which unchecks vehicle loss and every extended kind; any
                // other position enables them.
                setVehicleLossAmount(position);
                break;
            // 第三者责任险
            case R.id.custom_kind_third_patry_liability_ins:
                thirdPartyLayout.setTag(position);
                InsKindLists.mainKinds.get(1).setCurrentItem(position);
                setThirdPartyAmount(position);
                break;
            // 司机责任险
            case R.id.custom_kind_vehicle_driver_ins:
                vehicleDriverLayout.setTag(position);
                InsKindLists.mainKinds.get(2).setCurrentItem(position);
                setVehicleDriverAmount(position);
                break;
            // 乘客险
            case R.id.custom_kind_vehicle_person_ins:
                vehiclePersonLayout.setTag(position);
                InsKindLists.mainKinds.get(3).setCurrentItem(position);
                setVehiclePersonAmount(position);
                break;
            // 盗抢险
            case R.id.custom_kind_robbery_and_theft_ins:
                robberyLayout.setTag(position);
                InsKindLists.mainKinds.get(4).setCurrentItem(position);
                setRobberyAmount(position);
                break;
            // 玻璃险
            case R.id.custom_kind_glass_alone_broken_ins:
                glassBrokenLayout.setTag(position);
                // The extendedKinds indices follow the row order glass, scratch, engine, natural
                // loss (0 to 3), the same mapping used in onClick, submitQuote and the clear
                // helpers.
                InsKindLists.extendedKinds.get(0).setCurrentItem(position);
                setGlassBrokenAmount(position);
                break;
            // 车身划痕险
            case R.id.custom_kind_vehicle_scratch_ins:
                vehicleScratchLayout.setTag(position);
                InsKindLists.extendedKinds.get(1).setCurrentItem(position);
                setVehicleScratchAmount(position);
                break;
            // 发动机特别险
            case R.id.custom_kind_engine_special_loss_ins:
                engineSpecialLayout.setTag(position);
                InsKindLists.extendedKinds.get(2).setCurrentItem(position);
                setEngineSpecialAmount(position);
                break;
            // 自燃险
            case R.id.custom_kind_natural_loss_ins:
                naturalLossLayout.setTag(position);
                InsKindLists.extendedKinds.get(3).setCurrentItem(position);
                setNaturalLossAmount(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // These extras drive the checks in submitQuote. When status is missing it becomes 0, which
        // passes the status check. When isSearch is missing it becomes false, which blocks every
        // submission.
        vehicleId = activity.getIntent().getStringExtra("vehicleId");
        regionId = activity.getIntent().getStringExtra("regionId");
        vehicleStatus = activity.getIntent().getIntExtra("status", 0);
        isSearch = activity.getIntent().getBooleanExtra("isSearch", false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the number initViewStates gives each kind checkbox (10 to 18), read back
        // through its string form. This listener also runs when code calls setChecked, as the
        // setters and clear helpers do, but Android notifies only when the checked state actually
        // changes.
        switch (Integer.valueOf(buttonView.getTag().toString())) {
            // 车损险
            case 10:
                if (isChecked) {
                    // Checking vehicle loss applies amount index 1 directly and enables the
                    // extended kinds. No picker is opened for it here.
                    enableExtendedKinds(1);
                } else {
                    disableExtendedKinds();
                }
                break;
            // 第三者责任险
            case 11:
                if (isChecked) {
                    // currentView must be set before chooseAmount so that onActivityResult routes
                    // the picker result to this row.
                    currentView = thirdPartyLayout;
                    // Index 0 is shown at once. The picker then opens at the kind's stored current
                    // item, which is 0 after a clear.
                    setThirdPartyAmount(0);// 默认的第一个
                    chooseAmount(mainKinds.get(1).getAmounts(), mainKinds.get(1).getCurrentItem());
                } else {
                    clearThirdParty();
                }
                // A row is clickable only while its box is checked, so tapping a checked row
                // reopens the picker and an unchecked row ignores taps.
                thirdPartyLayout.setEnabled(isChecked);
                break;
            // 司机责任险
            case 12:
                if (isChecked) {
                    currentView = vehicleDriverLayout;
                    setVehicleDriverAmount(0);
                    chooseAmount(mainKinds.get(2).getAmounts(), mainKinds.get(2).getCurrentItem());
                } else {
                    clearVehicleDriver();
                }
                vehicleDriverLayout.setEnabled(isChecked);
                break;
            // 乘客责任险
            case 13:
                if (isChecked) {
                    currentView = vehiclePersonLayout;
                    setVehiclePersonAmount(0);
                    chooseAmount(mainKinds.get(3).getAmounts(), mainKinds.get(3).getCurrentItem());
                } else {
                    clearVehiclePerson();
                }
                vehiclePersonLayout.setEnabled(isChecked);
                break;
            // 盗抢险
            case 14:
                if (isChecked) {
                    // Robbery takes index 1 directly with no picker. If the amounts array had one
                    // entry, this index would be out of range.
                    setRobberyAmount(1);// 默认的第二个
                } else {
                    clearRobbery();
                }
                break;
            // 玻璃险
            case 15:
                if (isChecked) {
                    currentView = glassBrokenLayout;
                    setGlassBrokenAmount(0);
                    chooseAmount(extendedKinds.get(0).getAmounts(), extendedKinds.get(0).getCurrentItem());
                } else {
                    clearGlassBroken();
                }
                glassBrokenLayout.setEnabled(isChecked);
                break;
            // 车身划痕险
            case 16:
                if (isChecked) {
                    currentView = vehicleScratchLayout;
                    setVehicleScratchAmount(0);
                    chooseAmount(extendedKinds.get(1).getAmounts(), extendedKinds.get(1).getCurrentItem());
                } else {
                    clearVehicleScratch();
                }
                vehicleScratchLayout.setEnabled(isChecked);
                break;
            // 发动机特别涉水险
            case 17:
                if (isChecked) {
                    // Engine special and natural loss follow the robbery pattern: index 1 is
                    // applied and no picker opens.
                    setEngineSpecialAmount(1);// 默认的第二个
                } else {
                    clearEngineSpecial();
                }
                break;
            // 自燃险
            case 18:
                if (isChecked) {
                    setNaturalLossAmount(1);// 默认的第二个
                } else {
                    clearNaturalLoss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Recorded before the switch so that the later onActivityResult knows which row the chosen
        // amount belongs to, even for ids that fall through to default.
        currentView = v;
        switch (v.getId()) {
            // 车辆损失险
            case R.id.custom_kind_vehicle_loss_ins:
                chooseAmount(mainKinds.get(0).getAmounts(), mainKinds.get(0).getCurrentItem());
                break;
            // 第三者责任险
            case R.id.custom_kind_third_patry_liability_ins:
                chooseAmount(mainKinds.get(1).getAmounts(), mainKinds.get(1).getCurrentItem());
                break;
            // 司机责任险
            case R.id.custom_kind_vehicle_driver_ins:
                chooseAmount(mainKinds.get(2).getAmounts(), mainKinds.get(2).getCurrentItem());
                break;
            // 乘客责任险
            case R.id.custom_kind_vehicle_person_ins:
                chooseAmount(mainKinds.get(3).getAmounts(), mainKinds.get(3).getCurrentItem());
                break;
            // 盗抢险
            case R.id.custom_kind_robbery_and_theft_ins:
                chooseAmount(mainKinds.get(4).getAmounts(), mainKinds.get(4).getCurrentItem());
                break;
            // 玻璃单独破碎险
            case R.id.custom_kind_glass_alone_broken_ins:
                // The extended rows open the picker only while vehicle loss is active. Otherwise
                // the tap is ignored, though currentView has already changed.
                if (extendedKindsEnabled) {
                    chooseAmount(extendedKinds.get(0).getAmounts(), extendedKinds.get(0).getCurrentItem());
                }
                break;
            // 车辆划痕险
            case R.id.custom_kind_vehicle_scratch_ins:
                if (extendedKindsEnabled) {
                    chooseAmount(extendedKinds.get(1).getAmounts(), extendedKinds.get(1).getCurrentItem());
                }
                break;
            // 发动机特别水涉险
            case R.id.custom_kind_engine_special_loss_ins:
                if (extendedKindsEnabled) {
                    chooseAmount(extendedKinds.get(2).getAmounts(), extendedKinds.get(2).getCurrentItem());
                }
                break;
            // 自燃险
            case R.id.custom_kind_natural_loss_ins:
                if (extendedKindsEnabled) {
                    chooseAmount(extendedKinds.get(3).getAmounts(), extendedKinds.get(3).getCurrentItem());
                }
                break;
            case R.id.custom_kind_comfirm_quote_btn:
                submitQuote();// 确定按钮，确认报价
                break;
            case R.id.top_left_view:
                // The back control in the top bar closes the host activity without submitting
                // anything.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initHelpers runs here, before onViewCreated binds the views. It touches no views, so the
        // order between the two does not matter.
        View layout = inflater.inflate(R.layout.fragment_custom_kind, container, false);
        initHelpers();
        return layout;
    }

    @Override
    public void onDestroy() {
        // The kind lists are static and outlive this fragment, so every selected index is reset to
        // 0. Without this, the next instance would start its pickers at this session's choices.
        // The taxKinds entries are not touched.
        super.onDestroy();
        // 重置保额选择
        InsKindLists.mainKinds.get(0).setCurrentItem(0);
        InsKindLists.mainKinds.get(1).setCurrentItem(0);
        InsKindLists.mainKinds.get(2).setCurrentItem(0);
        InsKindLists.mainKinds.get(3).setCurrentItem(0);
        InsKindLists.mainKinds.get(4).setCurrentItem(0);
        InsKindLists.extendedKinds.get(0).setCurrentItem(0);
        InsKindLists.extendedKinds.get(1).setCurrentItem(0);
        InsKindLists.extendedKinds.get(2).setCurrentItem(0);
        InsKindLists.extendedKinds.get(3).setCurrentItem(0);
    }

    @Override
    public void onRequestException(String prompt, int code, String msg) {
        // Each request callback is wrapped in a task that holds this fragment and is posted to
        // mainHandler, so the handling runs on the looper the handler was created on in
        // initHelpers.
        mainHandler.post(new RequestExceptionTask(this, msg));
    }

    @Override
    public void onRequestFailure(String prompt) {
        mainHandler.post(new RequestFailureTask(this));
    }

    @Override
    public void onRequestSuccess(String prompt, Object bean) {
        mainHandler.post(new RequestSuccessTask(this, prompt, bean));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returning from the picker or from another activity calls onStart again. Without this
        // flag, initViewStates would reset the tags, enabled states and colours the user has
        // already changed.
        if (firstStart) {
            firstStart = false;// 设置只加载一次
            initViewStates();// 初始化界面
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and listeners are bound here, and they must exist before onStart calls
        // initViewStates.
        bindViews(view);
    }

    /**
     * 初始化控件
     *
     * @param layout
     */
    private void bindViews(View layout) {
        // Every kind row is a RelativeLayout whose checkbox, name and amount children share the
        // ids custom_kind_cb, custom_kind_name_tv and custom_kind_amount_tv. Those lookups are
        // therefore scoped to the row. The non-deductible boxes, their labels and the two tax
        // boxes have their own ids and are looked up from the root.
        titleTv = (TextView) layout.findViewById(R.id.top_center_view);
        layout.findViewById(R.id.top_left_view).setOnClickListener(this);
        vehicleLossLayout = (RelativeLayout) layout.findViewById(R.id.custom_kind_vehicle_loss_ins);
        thirdPartyLayout = (RelativeLayout) layout.findViewById(R.id.custom_kind_third_patry_liability_ins);
        vehicleDriverLayout = (RelativeLayout) layout.findViewById(R.id.custom_kind_vehicle_driver_ins);
        vehiclePersonLayout = (RelativeLayout) layout.findViewById(R.id.custom_kind_vehicle_person_ins);
        robberyLayout = (RelativeLayout) layout.findViewById(R.id.custom_kind_robbery_and_theft_ins);
        glassBrokenLayout = (RelativeLayout) layout.findViewById(R.id.custom_kind_glass_alone_broken_ins);
        vehicleScratchLayout = (RelativeLayout) layout.findViewById(R.id.custom_kind_vehicle_scratch_ins);
        engineSpecialLayout = (RelativeLayout) layout.findViewById(R.id.custom_kind_engine_special_loss_ins);
        naturalLossLayout = (RelativeLayout) layout.findViewById(R.id.custom_kind_natural_loss_ins);
        vehicleLossCb = (CheckBox) vehicleLossLayout.findViewById(R.id.custom_kind_cb);
        thirdPartyCb = (CheckBox) thirdPartyLayout.findViewById(R.id.custom_kind_cb);
        vehicleDriverCb = (CheckBox) vehicleDriverLayout.findViewById(R.id.custom_kind_cb);
        vehiclePersonCb = (CheckBox) vehiclePersonLayout.findViewById(R.id.custom_kind_cb);
        robberyCb = (CheckBox) robberyLayout.findViewById(R.id.custom_kind_cb);
        glassBrokenCb = (CheckBox) glassBrokenLayout.findViewById(R.id.custom_kind_cb);
        vehicleScratchCb = (CheckBox) vehicleScratchLayout.findViewById(R.id.custom_kind_cb);
        engineSpecialCb = (CheckBox) engineSpecialLayout.findViewById(R.id.custom_kind_cb);
        naturalLossCb = (CheckBox) naturalLossLayout.findViewById(R.id.custom_kind_cb);
        automobileMandatoryCb = (CheckBox) layout.findViewById(R.id.custom_kind_automobile_mandatory_cb);
        vehicleAndVesselTaxCb = (CheckBox) layout.findViewById(R.id.custom_kind_vehicle_and_vessel_use_tax_cb);
        vehicleLossNonDeductibleCb = (CheckBox) layout
                .findViewById(R.id.custom_kind_vehicle_loss_ins_nonDeductible_cb);
        thirdPartyNonDeductibleCb = (CheckBox) layout
                .findViewById(R.id.custom_kind_third_patry_liability_ins_nonDeductible_cb);
        vehiclePersonNonDeductibleCb = (CheckBox) layout
                .findViewById(R.id.custom_kind_vehicle_person_ins_nonDeductible_cb);
        vehicleDriverNonDeductibleCb = (CheckBox) layout
                .findViewById(R.id.custom_kind_vehicle_driver_ins_nonDeductible_cb);
        vehicleScratchNonDeductibleCb = (CheckBox) layout
                .findViewById(R.id.custom_kind_vehicle_scratch_ins_nonDeductible_cb);
        robberyNonDeductibleCb = (CheckBox) layout
                .findViewById(R.id.custom_kind_robbery_and_theft_ins_nonDeductible_cb);
        engineSpecialNonDeductibleCb = (CheckBox) layout
                .findViewById(R.id.custom_kind_engine_special_loss_ins_nonDeductible_cb);
        vehicleLossNameTv = (TextView) vehicleLossLayout.findViewById(R.id.custom_kind_name_tv);
        thirdPartyNameTv = (TextView) thirdPartyLayout.findViewById(R.id.custom_kind_name_tv);
        vehicleDriverNameTv = (TextView) vehicleDriverLayout.findViewById(R.id.custom_kind_name_tv);
        vehiclePersonNameTv = (TextView) vehiclePersonLayout.findViewById(R.id.custom_kind_name_tv);
        robberyNameTv = (TextView) robberyLayout.findViewById(R.id.custom_kind_name_tv);
        glassBrokenNameTv = (TextView) glassBrokenLayout.findViewById(R.id.custom_kind_name_tv);
        vehicleScratchNameTv = (TextView) vehicleScratchLayout.findViewById(R.id.custom_kind_name_tv);
        engineSpecialNameTv = (TextView) engineSpecialLayout.findViewById(R.id.custom_kind_name_tv);
        naturalLossNameTv = (TextView) naturalLossLayout.findViewById(R.id.custom_kind_name_tv);
        vehicleLossNonDeductibleNameTv = (TextView) layout
                .findViewById(R.id.custom_kind_vehicle_loss_ins_nonDeductible_name_tv);
        thirdPartyNonDeductibleNameTv = (TextView) layout
                .findViewById(R.id.custom_kind_third_patry_liability_ins_nonDeductible_name_tv);
        vehiclePersonNonDeductibleNameTv = (TextView) layout
                .findViewById(R.id.custom_kind_vehicle_person_ins_nonDeductible_name_tv);
        vehicleDriverNonDeductibleNameTv = (TextView) layout
                .findViewById(R.id.custom_kind_vehicle_driver_ins_nonDeductible_name_tv);
        vehicleScratchNonDeductibleNameTv = (TextView) layout
                .findViewById(R.id.custom_kind_vehicle_scratch_ins_nonDeductible_name_tv);
        robberyNonDeductibleNameTv = (TextView) layout
                .findViewById(R.id.custom_kind_robbery_and_theft_ins_nonDeductible_name_tv);
        engineSpecialNonDeductibleNameTv = (TextView) layout
                .findViewById(R.id.custom_kind_engine_special_loss_ins_nonDeductible_name_tv);
        vehicleLossAmountTv = (TextView) vehicleLossLayout.findViewById(R.id.custom_kind_amount_tv);
        thirdPartyAmountTv = (TextView) thirdPartyLayout.findViewById(R.id.custom_kind_amount_tv);
        vehicleDriverAmountTv = (TextView) vehicleDriverLayout.findViewById(R.id.custom_kind_amount_tv);
        vehiclePersonAmountTv = (TextView) vehiclePersonLayout.findViewById(R.id.custom_kind_amount_tv);
        robberyAmountTv = (TextView) robberyLayout.findViewById(R.id.custom_kind_amount_tv);
        glassBrokenAmountTv = (TextView) glassBrokenLayout.findViewById(R.id.custom_kind_amount_tv);
        vehicleScratchAmountTv = (TextView) vehicleScratchLayout.findViewById(R.id.custom_kind_amount_tv);
        engineSpecialAmountTv = (TextView) engineSpecialLayout.findViewById(R.id.custom_kind_amount_tv);
        naturalLossAmountTv = (TextView) naturalLossLayout.findViewById(R.id.custom_kind_amount_tv);
        submitBtn = (Button) layout.findViewById(R.id.custom_kind_comfirm_quote_btn);
        bindListeners();
    }

    /**
     * 设置保险值
     *
     * @param checkBox
     * @param nonDeductibleCb
     * @param nonDeductibleNameTv
     * @param kind
     * @param insItemKinds
     */
    private void addKindWithNonDeductible(CheckBox checkBox, CheckBox nonDeductibleCb,
            TextView nonDeductibleNameTv, InsItemKind kind, List<InsItemKind> insItemKinds) {
        // Builds a fresh InsItemKind from the shared kind rather than sending it directly, copying
        // name, id and the amount string at the current index. Example: amounts {a, b, c} with
        // current item 2 sends c. The on-screen TextView is not read, so suffixes such as the
        // per-person text never reach the request. nonDeductible is set only when its box is
        // checked; otherwise InsItemKind's default stays.
        if (checkBox.isChecked()) {
            InsItemKind insItemKind = new InsItemKind();
            insItemKind.setInsAmount(kind.getAmounts()[kind.getCurrentItem()]);
            insItemKind.setName(kind.getName());
            insItemKind.setInsItemKindId(kind.getInsItemKindId());
            if (nonDeductibleCb.isChecked()) {
                insItemKind.setNonDeductible(true);
            }
            insItemKinds.add(insItemKind);
        }
    }

    private void addKind(CheckBox checkBox, TextView tvName, InsItemKind kind, List<InsItemKind> insItemKinds) {
        // Same as addKindWithNonDeductible for kinds with no non-deductible option. Nothing is
        // added when the box is unchecked.
        if (checkBox.isChecked()) {
            InsItemKind insItemKind = new InsItemKind();
            insItemKind.setInsAmount(kind.getAmounts()[kind.getCurrentItem()]);
            insItemKind.setName(kind.getName());
            insItemKind.setInsItemKindId(kind.getInsItemKindId());
            insItemKinds.add(insItemKind);
        }
    }

    /**
     * 设置蓝色
     *
     * @param tv
     */
    private void setTextBlue(TextView tv) {
        // Blue marks an active kind or amount, and gray (setTextGray) marks an inactive one. The
        // setters and clear helpers switch between them.
        tv.setTextColor(getResources().getColor(R.color.color_blue));
    }

    /**
     * 设置灰色
     *
     * @param tv
     */
    private void setTextGray(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.color_gray));
    }

    /**
     * 处理报价结果
     *
     * @param result
     */
    private void handleQuoteResult(Object result) {
        // The hint dialog is created in submitQuote before the request is sent, so a quote result
        // must follow a submission.
        hintDialog.dismiss();
        QuoteResultModel model = JsonUtils.parseObject(result, QuoteResultModel.class);
        if (model != null) {
            // Status 0 opens the quote detail page for the returned quote id. Status 1 shows one
            // of two prompt pages: the one chosen by isNonWork, or the other only if the stored
            // preference says it has not been shown. It then notifies UpdateManager.
            if (model.getStatus() == 0) {
                QuoteDetailActivity.startActivity(getActivity(), model.getQuoteId());
            } else if (model.getStatus() == 1) {
                if (model.getIsNonWork() == 1) {
                    PromptActivity.startActivity(getActivity(), 14);
                } else if (!PreferenceStore.getShowedPromptPage("showed_quote_prompt")) {
                    PromptActivity.startActivity(getActivity(), 11);
                }
                UpdateManager.getInstance().updateModel(16);
            }
        }
        // Whatever the result, including a null model, the top activity on ActivityStack and this
        // host activity are both finished, and UpdateManager is notified.
        ActivityStack.getInstance().finishActivity();
        getActivity().finish();
        UpdateManager.getInstance().updateModel(14);
    }

    /**
     * 选择保险金额
     *
     * @param amounts
     * @param currentItem
     */
    private void chooseAmount(String[] amounts, int currentItem) {
        // The picker receives the whole amount array and the index to preselect, and request code
        // 10 ties its result to onActivityResult.
        KindChooseAmountActivity.startActivityForResult(getActivity(), amounts, currentItem, 10);
    }

    /**
     * 修改自燃险金额
     *
     * @param position
     */
    private void setNaturalLossAmount(int position) {
        // If the box was unchecked, setChecked fires onCheckedChanged, which applies index 1
        // through this same method first. The lines below then overwrite that with position, so
        // position wins.
        naturalLossCb.setChecked(true);
        naturalLossAmountTv.setText(extendedKinds.get(3).getAmounts()[position]);
        extendedKinds.get(3).setCurrentItem(position);
        setTextBlue(naturalLossAmountTv);
    }

    /**
     * 修改发动机特别涉水险金额
     *
     * @param position
     */
    private void setEngineSpecialAmount(int position) {
        engineSpecialCb.setChecked(true);
        engineSpecialAmountTv.setText(extendedKinds.get(2).getAmounts()[position]);
        extendedKinds.get(2).setCurrentItem(position);
        setTextBlue(engineSpecialAmountTv);

        // Enabling the non-deductible box is what lets the user add it. clearEngineSpecial
        // disables and unchecks it again.
        engineSpecialNonDeductibleCb.setEnabled(true);
        setTextBlue(engineSpecialNonDeductibleNameTv);
    }

    /**
     * 修改车身划痕险金额
     *
     * @param position
     */
    private void setVehicleScratchAmount(int position) {
        // The row's third child is made visible while the kind is selected, and
        // clearVehicleScratch hides it again with INVISIBLE, which keeps its space. The shared
        // index is not written here: setKindAmount writes it on a picker result, and the clear
        // helper resets it.
        vehicleScratchLayout.getChildAt(2).setVisibility(View.VISIBLE);
        vehicleScratchCb.setChecked(true);
        vehicleScratchAmountTv.setText(extendedKinds.get(1).getAmounts()[position]);
        setTextBlue(vehicleScratchAmountTv);

        vehicleScratchNonDeductibleCb.setEnabled(true);
        setTextBlue(vehicleScratchNonDeductibleNameTv);
    }

    /**
     * 修改玻璃单独破碎险保额
     *
     * @param position
     */
    private void setGlassBrokenAmount(int position) {
        // The glass row has no non-deductible option, so only the row's third child, the checkbox
        // and the amount change.
        glassBrokenLayout.getChildAt(2).setVisibility(View.VISIBLE);
        glassBrokenCb.setChecked(true);
        glassBrokenAmountTv.setText(extendedKinds.get(0).getAmounts()[position]);
        setTextBlue(glassBrokenAmountTv);
    }

    /**
     * 设置盗抢险保额
     *
     * @param position
     */
    private void setRobberyAmount(int position) {
        robberyCb.setChecked(true);
        robberyAmountTv.setText(mainKinds.get(4).getAmounts()[position]);
        // Storing the index lets the picker preselect it and lets submitQuote send the matching
        // amount.
        mainKinds.get(4).setCurrentItem(position);
        setTextBlue(robberyAmountTv);

        robberyNonDeductibleCb.setEnabled(true);
        setTextBlue(robberyNonDeductibleNameTv);
    }

    /**
     * 修改乘客责任险金额
     *
     * @param position
     */
    private void setVehiclePersonAmount(int position) {
        vehiclePersonLayout.getChildAt(2).setVisibility(View.VISIBLE);
        vehiclePersonCb.setChecked(true);

        vehiclePersonNonDeductibleCb.setEnabled(true);

        // The shown text is the amount with the per-person suffix appended. submitQuote still
        // sends the plain array entry.
        vehiclePersonAmountTv.setText(StringUtils.concat(mainKinds.get(3).getAmounts()[position],
                getString(R.string.every_person)));
        setTextBlue(vehiclePersonAmountTv);

        setTextBlue(vehiclePersonNonDeductibleNameTv);
    }

    /**
     * 修改司机责任险金额
     *
     * @param position
     */
    private void setVehicleDriverAmount(int position) {
        vehicleDriverLayout.getChildAt(2).setVisibility(View.VISIBLE);
        vehicleDriverCb.setChecked(true);
        vehicleDriverNonDeductibleCb.setEnabled(true);

        // Like setThirdPartyAmount and setVehiclePersonAmount, this does not write the shared
        // index. setKindAmount writes it for picker results.
        vehicleDriverAmountTv.setText(mainKinds.get(2).getAmounts()[position]);
        setTextBlue(vehicleDriverAmountTv);

        setTextBlue(vehicleDriverNonDeductibleNameTv);
    }

    /**
     * 修改第三者责任险金额
     *
     * @param position
     */
    private void setThirdPartyAmount(int position) {
        thirdPartyLayout.getChildAt(2).setVisibility(View.VISIBLE);
        thirdPartyCb.setChecked(true);
        thirdPartyNonDeductibleCb.setEnabled(true);

        thirdPartyAmountTv.setText(mainKinds.get(1).getAmounts()[position]);
        setTextBlue(thirdPartyAmountTv);

        setTextBlue(thirdPartyNonDeductibleNameTv);
    }

    /**
     * 设置车辆损失险保额
     *
     * @param position
     */
    private void setVehicleLossAmount(int position) {
        // Index 0 of the vehicle-loss amounts means no coverage, so the extended kinds, which
        // depend on vehicle loss, are all switched off.
        if (position == 0) {// 选择了无保额，其它附加险都禁用
            disableExtendedKinds();
        } else {
            enableExtendedKinds(position);
        }
    }

    /**
     * 启用附加险
     *
     * @param position
     *            保额在保额数组中的位置
     */
    private void enableExtendedKinds(int position) {
        // The flag is set first because onClick and submitQuote read it to decide whether extended
        // rows open the picker and are sent.
        extendedKindsEnabled = true;
        vehicleLossAmountTv.setText(mainKinds.get(0).getAmounts()[position]);
        mainKinds.get(0).setCurrentItem(position);
        // If the box was unchecked, this fires onCheckedChanged case 10, which calls this method
        // again with index 1 before the rest of this call runs.
        vehicleLossCb.setChecked(extendedKindsEnabled);
        vehicleLossNonDeductibleCb.setEnabled(extendedKindsEnabled);
        setTextBlue(vehicleLossAmountTv);
        setTextBlue(vehicleLossNonDeductibleNameTv);

        // The extended names turn blue to show they can now be chosen, while their amounts stay
        // gray until each kind is checked and gets an amount.
        setTextBlue(glassBrokenNameTv);
        setTextGray(glassBrokenAmountTv);

        setTextBlue(vehicleScratchNameTv);
        setTextGray(vehicleScratchAmountTv);

        setTextBlue(engineSpecialNameTv);
        setTextGray(engineSpecialAmountTv);

        setTextBlue(naturalLossNameTv);
        setTextGray(naturalLossAmountTv);

        // The extended boxes become usable but stay unchecked. The user still has to pick each
        // one.
        glassBrokenCb.setEnabled(extendedKindsEnabled);
        vehicleScratchCb.setEnabled(extendedKindsEnabled);
        engineSpecialCb.setEnabled(extendedKindsEnabled);
        naturalLossCb.setEnabled(extendedKindsEnabled);
    }

    /**
     * 初始化工具类
     */
    private void initHelpers() {
        // The Handler takes the looper of the thread running onCreateView. userInfo is read once,
        // and submitQuote uses this copy; if it is null, no request is sent.
        quoteRequester = new QuoteRequest(this);
        mainHandler = new Handler();
        userInfo = UserInfoManager.getInstance().getUserInfo();
    }

    /**
     * 初始化控件状态
     */
    private void initViewStates() {
        titleTv.setText(getString(R.string.custom_kind));
        // Tag 0 on every row is the starting last-applied position compared in setKindAmount. It
        // must stay an Integer, because setKindAmount casts it back.
        vehicleLossLayout.setTag(0);
        thirdPartyLayout.setTag(0);
        vehicleDriverLayout.setTag(0);
        vehiclePersonLayout.setTag(0);
        robberyLayout.setTag(0);
        glassBrokenLayout.setTag(0);
        vehicleScratchLayout.setTag(0);
        engineSpecialLayout.setTag(0);
        naturalLossLayout.setTag(0);
        // These rows ignore clicks until their checkbox is checked. onCheckedChanged sets the
        // enabled state equal to the checked state.
        thirdPartyLayout.setEnabled(false);
        vehicleDriverLayout.setEnabled(false);
        vehiclePersonLayout.setEnabled(false);
        glassBrokenLayout.setEnabled(false);
        vehicleScratchLayout.setEnabled(false);

        // These tags are the keys onCheckedChanged switches on. Changing one means changing the
        // matching case.
        vehicleLossCb.setTag(10);
        thirdPartyCb.setTag(11);
        vehicleDriverCb.setTag(12);
        vehiclePersonCb.setTag(13);
        robberyCb.setTag(14);
        glassBrokenCb.setTag(15);
        vehicleScratchCb.setTag(16);
        engineSpecialCb.setTag(17);
        naturalLossCb.setTag(18);

        vehicleLossNameTv.setText(getString(R.string.custom_kind_vehicle_loss_ins));
        setTextBlue(vehicleLossNameTv);
        thirdPartyNameTv.setText(getString(R.string.custom_kind_third_patry_liability_ins));
        setTextBlue(thirdPartyNameTv);
        vehicleDriverNameTv.setText(getString(R.string.custom_kind_vehicle_driver_ins));
        setTextBlue(vehicleDriverNameTv);
        vehiclePersonNameTv.setText(getString(R.string.custom_kind_vehicle_person_ins));
        setTextBlue(vehiclePersonNameTv);
        robberyNameTv.setText(getString(R.string.custom_kind_robbery_and_theft_ins));
        setTextBlue(robberyNameTv);
        // The extended names are set but not coloured blue; enableExtendedKinds colours them once
        // vehicle loss is active.
        glassBrokenNameTv.setText(getString(R.string.custom_kind_glass_alone_broken_ins));
        vehicleScratchNameTv.setText(getString(R.string.custom_kind_vehicle_scratch_ins));
        engineSpecialNameTv.setText(getString(R.string.custom_kind_engine_special_loss_ins));
        naturalLossNameTv.setText(getString(R.string.custom_kind_natural_loss_ins));

        // Extended boxes start disabled, and only enableExtendedKinds turns them on.
        glassBrokenCb.setEnabled(false);
        vehicleScratchCb.setEnabled(false);
        engineSpecialCb.setEnabled(false);
        naturalLossCb.setEnabled(false);
    }

    /**
     * 添加事件监听器
     */
    private void bindListeners() {
        // All nine kind boxes report to onCheckedChanged. Click listeners go to five rows only:
        // third party, driver, passenger, glass and scratch. The other rows change only through
        // their checkboxes.
        vehicleLossCb.setOnCheckedChangeListener(this);
        thirdPartyCb.setOnCheckedChangeListener(this);
        vehicleDriverCb.setOnCheckedChangeListener(this);
        vehiclePersonCb.setOnCheckedChangeListener(this);
        robberyCb.setOnCheckedChangeListener(this);
        glassBrokenCb.setOnCheckedChangeListener(this);
        vehicleScratchCb.setOnCheckedChangeListener(this);
        engineSpecialCb.setOnCheckedChangeListener(this);
        naturalLossCb.setOnCheckedChangeListener(this);
        thirdPartyLayout.setOnClickListener(this);
        vehicleDriverLayout.setOnClickListener(this);
        vehiclePersonLayout.setOnClickListener(this);
        glassBrokenLayout.setOnClickListener(this);
        vehicleScratchLayout.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    /**
     * 提交报价请求
     */
    private void submitQuote() {
        // The checks run in a fixed order: login, then the isSearch flag from the intent, then
        // vehicle and region ids, then vehicle status. The first one that fails shows a toast and
        // stops.
        if (!PreferenceStore.getLoginStatus()) {
            ToastUtils.showShort(getActivity(), getString(R.string.please_login));
            return;
        }
        if (!isSearch) {
            ToastUtils.showShort(getActivity(), getString(R.string.is_no_server_region));
            return;
        }

        if (!TextUtils.isEmpty(vehicleId) && !TextUtils.isEmpty(regionId)) {
            // A vehicleStatus of -1 or 2 blocks the quote with its own message. Any other value,
            // including the default 0, continues.
            if (-1 == vehicleStatus) {
                ToastUtils.showShort(getActivity(), getString(R.string.quote_vehicle_info_error));
                return;
            } else if (2 == vehicleStatus) {
                ToastUtils.showShort(getActivity(), getString(R.string.vehicle_transfer_no_quote));
                return;
            }
            List<InsItemKind> insItemKindList = new ArrayList<InsItemKind>();

            addKindWithNonDeductible(vehicleLossCb, vehicleLossNonDeductibleCb,
                    vehicleLossAmountTv, mainKinds.get(0), insItemKindList);
            addKindWithNonDeductible(thirdPartyCb, thirdPartyNonDeductibleCb,
                    thirdPartyAmountTv, mainKinds.get(1), insItemKindList);
            addKindWithNonDeductible(vehicleDriverCb,
                    vehicleDriverNonDeductibleCb, vehicleDriverAmountTv, mainKinds.get(2),
                    insItemKindList);
            addKindWithNonDeductible(vehiclePersonCb,
                    vehiclePersonNonDeductibleCb, vehiclePersonAmountTv, mainKinds.get(3),
                    insItemKindList);
            addKindWithNonDeductible(robberyCb, robberyNonDeductibleCb, robberyAmountTv,
                    mainKinds.get(4), insItemKindList);

            // Extended kinds are sent only while vehicle loss is active, even if one of their
            // boxes somehow stayed checked.
            if (extendedKindsEnabled) {
                addKind(glassBrokenCb, glassBrokenAmountTv, extendedKinds.get(0),
                        insItemKindList);
                addKindWithNonDeductible(vehicleScratchCb,
                        vehicleScratchNonDeductibleCb, vehicleScratchAmountTv, extendedKinds.get(1),
                        insItemKindList);
                addKindWithNonDeductible(engineSpecialCb,
                        engineSpecialNonDeductibleCb, engineSpecialAmountTv, extendedKinds.get(2),
                        insItemKindList);
                addKind(naturalLossCb, naturalLossAmountTv, extendedKinds.get(3), insItemKindList);
            }

            // Tax kinds have no picker and always send amount index 1 of their array. Example:
            // ticking both tax boxes with nothing else checked yields a two-item list and a
            // request.
            if (automobileMandatoryCb.isChecked()) {
                InsItemKind insItemKind = new InsItemKind();
                insItemKind.setName(taxKinds.get(0).getName());
                insItemKind.setInsItemKindId(taxKinds.get(0).getInsItemKindId());
                insItemKind.setInsAmount(taxKinds.get(0).getAmounts()[1]);
                insItemKindList.add(insItemKind);
            }
            if (vehicleAndVesselTaxCb.isChecked()) {
                InsItemKind insItemKind = new InsItemKind();
                insItemKind.setName(taxKinds.get(1).getName());
                insItemKind.setInsItemKindId(taxKinds.get(1).getInsItemKindId());
                insItemKind.setInsAmount(taxKinds.get(1).getAmounts()[1]);
                insItemKindList.add(insItemKind);
            }

            // A request needs the cached user and at least one checked kind. Otherwise the user is
            // told to choose a kind first.
            if (userInfo != null && insItemKindList != null && insItemKindList.size() > 0) {
                // The dialog is created before the request so that handleQuoteResult can dismiss
                // it when the result arrives.
                hintDialog = DialogUtils.createHintDialog(getActivity(), getString(R.string.commit_quote_search));
                // The request carries the cached user's access token and id, plus vehicleId and
                // regionId from the intent, together with the built list.
                quoteRequester.createCustomProQuote("https://api.quote.example/app-alpha/v1/quotes/create",
                        userInfo.getAccessToken(), userInfo.getUserId(), vehicleId, regionId, insItemKindList);
            } else {
                ToastUtils.showShort(getActivity(), getString(R.string.custom_kind_comfirm_premise));
            }

        } else if (TextUtils.isEmpty(regionId)) {
            ToastUtils.showShort(getActivity(), getString(R.string.no_business_region));
            return;
        } else {
            ToastUtils.showShort(getActivity(), getString(R.string.custom_kind_comfirm_failure_hint));
            return;
        }

    }

    /**
     * 撤消提示框
     */
    final void dismissHintDialog() {
        // Checks for null and for a dialog that is not showing, so it can be called even when no
        // quote was ever sent.
        if (hintDialog != null && hintDialog.isShowing()) {
            hintDialog.dismiss();
        }
    }

    /**
     * 清除自燃险
     */
    private void clearNaturalLoss() {
        // Only the box, text and colour change here. The shared index stays until
        // disableExtendedKinds resets it or the next setNaturalLossAmount overwrites it.
        naturalLossCb.setChecked(false);
        naturalLossAmountTv.setText(getString(R.string.no_insurance));
        setTextGray(naturalLossAmountTv);

    }

    /**
     * 清除发动机特别涉水险
     */
    private void clearEngineSpecial() {
        engineSpecialCb.setChecked(false);
        engineSpecialAmountTv.setText(getString(R.string.no_insurance));
        setTextGray(engineSpecialAmountTv);

        // The non-deductible box is unchecked as well as disabled, so submitQuote cannot send it
        // for a kind that is no longer selected.
        engineSpecialNonDeductibleCb.setEnabled(false);
        engineSpecialNonDeductibleCb.setChecked(false);
        setTextGray(engineSpecialNonDeductibleNameTv);

    }

    /**
     * 清除车身划痕险
     */
    private void clearVehicleScratch() {
        vehicleScratchLayout.getChildAt(2).setVisibility(View.INVISIBLE);
        vehicleScratchCb.setChecked(false);
        vehicleScratchAmountTv.setText(getString(R.string.no_insurance));
        setTextGray(vehicleScratchAmountTv);

        vehicleScratchNonDeductibleCb.setEnabled(false);
        vehicleScratchNonDeductibleCb.setChecked(false);
        setTextGray(vehicleScratchNonDeductibleNameTv);
        // Resetting the index and the tag to 0 keeps the next picker launch at the first entry and
        // keeps the same-position check in setKindAmount in line with what is shown.
        extendedKinds.get(1).setCurrentItem(0);
        vehicleScratchLayout.setTag(0);

    }

    /**
     * 清除玻璃单独破碎险的状态
     */
    private void clearGlassBroken() {
        // Hiding the third child reverses what setGlassBrokenAmount shows. The index and tag go
        // back to 0, as in the other clear helpers.
        glassBrokenLayout.getChildAt(2).setVisibility(View.INVISIBLE);
        glassBrokenCb.setChecked(false);
        glassBrokenAmountTv.setText(getString(R.string.no_insurance));
        setTextGray(glassBrokenAmountTv);
        extendedKinds.get(0).setCurrentItem(0);
        glassBrokenLayout.setTag(0);
    }

    /**
     * 清除盗抢险的状态
     */
    private void clearRobbery() {
        robberyCb.setChecked(false);
        robberyAmountTv.setText(getString(R.string.no_insurance));
        setTextGray(robberyAmountTv);

        // The order of steps in the clear helpers does not matter for the result: each one ends
        // with the box unchecked, the amount text set to no_insurance and gray, the non-deductible
        // option off, and the index back to 0.
        robberyNonDeductibleCb.setEnabled(false);
        robberyNonDeductibleCb.setChecked(false);
        setTextGray(robberyNonDeductibleNameTv);
        mainKinds.get(4).setCurrentItem(0);
        robberyLayout.setTag(0);
    }

    /**
     * 清空乘客责任险的状态
     */
    private void clearVehiclePerson() {
        vehiclePersonLayout.getChildAt(2).setVisibility(View.INVISIBLE);
        vehiclePersonCb.setChecked(false);
        vehiclePersonAmountTv.setText(getString(R.string.no_insurance));
        setTextGray(vehiclePersonAmountTv);

        vehiclePersonNonDeductibleCb.setEnabled(false);
        vehiclePersonNonDeductibleCb.setChecked(false);
        setTextGray(vehiclePersonNonDeductibleNameTv);
        mainKinds.get(3).setCurrentItem(0);
        vehiclePersonLayout.setTag(0);
    }

    /**
     * 清除司机责任险的状态
     */
    private void clearVehicleDriver() {
        vehicleDriverLayout.getChildAt(2).setVisibility(View.INVISIBLE);
        vehicleDriverCb.setChecked(false);
        vehicleDriverAmountTv.setText(getString(R.string.no_insurance));
        setTextGray(vehicleDriverAmountTv);

        vehicleDriverNonDeductibleCb.setEnabled(false);
        vehicleDriverNonDeductibleCb.setChecked(false);
        setTextGray(vehicleDriverNonDeductibleNameTv);
        mainKinds.get(2).setCurrentItem(0);
        vehicleDriverLayout.setTag(0);
    }

    /**
     * 清除第三者责任险的状态
     */
    private void clearThirdParty() {
        thirdPartyLayout.getChildAt(2).setVisibility(View.INVISIBLE);
        thirdPartyCb.setChecked(false);

        thirdPartyNonDeductibleCb.setEnabled(false);
        thirdPartyNonDeductibleCb.setChecked(false);

        thirdPartyAmountTv.setText(getString(R.string.no_insurance));
        setTextGray(thirdPartyAmountTv);

        setTextGray(thirdPartyNonDeductibleNameTv);
        mainKinds.get(1).setCurrentItem(0);
        thirdPartyLayout.setTag(0);
    }

    /**
     * 禁用附加险
     */
    private void disableExtendedKinds() {
        // The flag is cleared first so that onClick and submitQuote ignore the extended rows from
        // here on.
        extendedKindsEnabled = false;
        // Unchecking a box that was checked fires onCheckedChanged. For vehicle loss this calls
        // this method again, and for each extended kind its clear helper runs. setChecked notifies
        // only on a real change, so the nested calls stop once every box is already unchecked.
        vehicleLossCb.setChecked(extendedKindsEnabled);
        vehicleLossNonDeductibleCb.setEnabled(extendedKindsEnabled);
        vehicleLossNonDeductibleCb.setChecked(extendedKindsEnabled);

        glassBrokenCb.setChecked(extendedKindsEnabled);

        vehicleScratchCb.setChecked(extendedKindsEnabled);
        engineSpecialCb.setChecked(extendedKindsEnabled);
        naturalLossCb.setChecked(extendedKindsEnabled);
        glassBrokenCb.setEnabled(extendedKindsEnabled);
        vehicleScratchCb.setEnabled(extendedKindsEnabled);
        engineSpecialCb.setEnabled(extendedKindsEnabled);
        naturalLossCb.setEnabled(extendedKindsEnabled);

        vehicleScratchNonDeductibleCb.setEnabled(extendedKindsEnabled);
        vehicleScratchNonDeductibleCb.setChecked(extendedKindsEnabled);
        engineSpecialNonDeductibleCb.setEnabled(extendedKindsEnabled);
        engineSpecialNonDeductibleCb.setChecked(extendedKindsEnabled);

        setTextGray(vehicleLossAmountTv);
        setTextGray(vehicleLossNonDeductibleNameTv);

        setTextGray(glassBrokenNameTv);
        setTextGray(vehicleScratchNameTv);
        setTextGray(engineSpecialNameTv);
        setTextGray(naturalLossNameTv);

        setTextGray(glassBrokenAmountTv);
        setTextGray(vehicleScratchAmountTv);
        setTextGray(engineSpecialAmountTv);
        setTextGray(naturalLossAmountTv);
        setTextGray(vehicleScratchNonDeductibleNameTv);
        setTextGray(engineSpecialNonDeductibleNameTv);
        // The vehicle loss and extended amounts show no_insurance again. The shared indices below
        // go back to 0 so the next enable and picker launch start from the first entry.
        vehicleLossAmountTv.setText(getString(R.string.no_insurance));
        glassBrokenAmountTv.setText(getString(R.string.no_insurance));
        vehicleScratchAmountTv.setText(getString(R.string.no_insurance));
        engineSpecialAmountTv.setText(getString(R.string.no_insurance));
        naturalLossAmountTv.setText(getString(R.string.no_insurance));
        extendedKinds.get(0).setCurrentItem(0);
        extendedKinds.get(1).setCurrentItem(0);
        extendedKinds.get(2).setCurrentItem(0);
        extendedKinds.get(3).setCurrentItem(0);

    }
}
