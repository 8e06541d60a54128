/*
 * Shows the user-center screen: the user's phone number or a login prompt, red-dot badges read
 * from preferences, and rows that open other screens. Each time the view is created, it reads the
 * cached user and the preference flags to draw this state. A MyCenterObserver registered with
 * UpdateManager stays registered until onDestroy. handleMainEvent redraws the screen for login and
 * red-point events. The more, about and guide rows open without any check. Every other clickable
 * row first needs a logged-in status and otherwise opens LoginActivity.
 */
package com.galmevio.oneday.ui.mycenter;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.bean.ActivityModel;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.WidgetLocationModel;
import com.galmevio.oneday.util.LocationUtil;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.core.observer.MainObserver;
import com.galmevio.oneday.core.observer.UpdateManager;
import com.galmevio.oneday.ui.about.AboutDetailActivity;
import com.galmevio.oneday.ui.coupon.MyCouponActivity;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.ui.message.MessageActivity;
import com.galmevio.oneday.ui.more.MoreActivity;
import com.galmevio.oneday.ui.mycenter.personal.PersonalActivity;
import com.galmevio.oneday.ui.order.OrderActivity;
import com.galmevio.oneday.ui.talkceo.TalkCeoActivity;
import com.galmevio.oneday.ui.vehicle.VehicleManagerActivity;
import com.galmevio.oneday.ui.web.WebPageActivity;
import com.galmevio.oneday.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心
 *
 */
@Deprecated
public class MyCenterFragment extends Fragment implements View.OnClickListener {

    /**
     * Registered with UpdateManager in initModels and removed in onDestroy; the reference is kept
     * so the same instance can be removed.
     */
    private MainObserver observer;
    private Handler handler;
    private TextView titleView;
    private TextView phoneView;
    private TextView loginView;
    private ActivityModel activityModel;
    private ImageView messagePoint;
    private ImageView couponPoint;
    private ImageView sharePoint;
    private ImageView vehicleIcon;
    private UserModel userModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_mycenter, container, false);
        initModels();
        initViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cached user may be null; setInitData then shows the login prompt instead of a phone
        // number.
        userModel = UserInfoManager.getInstance().getUserInfo();
        setInitData(userModel);
        showRedPoint();
    }

    /**
     * Runs on every onCreateView, so the handler and activityModel are recreated each time the
     * view is rebuilt.
     */
    private void initModels() {
        activityModel = new ActivityModel();
        handler = new Handler();
        // If the view is rebuilt while the fragment lives, the previous observer is removed first,
        // so UpdateManager never holds two observers from this fragment.
        if (observer != null) {
            UpdateManager.getInstance().deleteObserver(observer);
        }
        observer = new MyCenterObserver(this);
        UpdateManager.getInstance().addObserver(observer);
    }

    private void initViews(View v) {
        titleView = (TextView) v.findViewById(R.id.top_center_view);
        v.findViewById(R.id.top_left_view).setVisibility(View.GONE);
        phoneView = (TextView) v.findViewById(R.id.my_phone_num);
        loginView = (TextView) v.findViewById(R.id.mycenter_login_or_register_tv);
        vehicleIcon = (ImageView) v.findViewById(R.id.my_vehicle_icon);
        v.findViewById(R.id.my_tel_layout).setOnClickListener(this);
        v.findViewById(R.id.my_info_layout).setOnClickListener(this);
        v.findViewById(R.id.my_vehicle_layout).setOnClickListener(this);
        v.findViewById(R.id.my_coupon_layout).setOnClickListener(this);
        v.findViewById(R.id.my_sharecode_layout).setOnClickListener(this);
        v.findViewById(R.id.my_order_layout).setOnClickListener(this);
        v.findViewById(R.id.my_more_layout).setOnClickListener(this);
        v.findViewById(R.id.my_about_layout).setOnClickListener(this);
        v.findViewById(R.id.my_message_layout).setOnClickListener(this);
        v.findViewById(R.id.my_talk_ceo_layout).setOnClickListener(this);
        v.findViewById(R.id.new_guide_layout).setOnClickListener(this);
        loginView.setOnClickListener(this);
        messagePoint = (ImageView) v.findViewById(R.id.my_message_point);
        couponPoint = (ImageView) v.findViewById(R.id.my_coupon_point);
        sharePoint = (ImageView) v.findViewById(R.id.my_share_code_point);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title is set on every start, not only the first one.
        titleView.setText(getString(R.string.my_center));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal happens only here, not when the view is destroyed, so the observer stays
        // registered while the fragment exists without a view.
        UpdateManager.getInstance().deleteObserver(observer);
    }

    /**
     * A phone number is shown only when both a user object exists and the stored login flag is
     * true. For example, a true flag with a null user still shows the login prompt.
     */
    public void setInitData(UserModel user) {
        if (user != null && PreferenceStore.getLoginStatus()) {
            if (PreferenceStore.getLoginStatus()) {
                phoneView.setVisibility(View.VISIBLE);
                phoneView.setText(user.getMobile());
                loginView.setVisibility(View.GONE);
            }
        } else {
            phoneView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When logged out, nothing is changed, so badges keep whatever visibility they had before.
     */
    public void showRedPoint() {
        if (PreferenceStore.getLoginStatus()) {
            // Each badge follows its own boolean preference key: msg_red_point, coupon_red_point
            // and share_code_red_point.
            if (PreferenceStore.getUIRedPoint("msg_red_point")) {
                messagePoint.setVisibility(View.VISIBLE);
            } else {
                messagePoint.setVisibility(View.GONE);
            }
            if (PreferenceStore.getUIRedPoint("coupon_red_point")) {
                couponPoint.setVisibility(View.VISIBLE);
            } else {
                couponPoint.setVisibility(View.GONE);
            }
            if (PreferenceStore.getUIRedPoint("share_code_red_point")) {
                sharePoint.setVisibility(View.VISIBLE);
            } else {
                sharePoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 主界面通知
     */
    public void handleMainEvent(MainObserverModel target) {
        // Only LOGIN_TYPE and RED_POINT are handled; any other type is ignored.
        if (target.type == MainObserverModel.LOGIN_TYPE) {
            onUserInfoReceived(target);
        } else if (target.type == MainObserverModel.RED_POINT) {
            showRedPoint();
        }
    }

    private void onUserInfoReceived(MainObserverModel target) {
        // For LOGIN_TYPE the payload must be a UserModel or null; a null payload leaves the screen
        // showing the login prompt.
        userModel = (UserModel) target.obj;
        setInitData(userModel);
        showRedPoint();
    }

    /**
     * 获取引导层坐标
     */
    public List<WidgetLocationModel> getLocation() {
        List<WidgetLocationModel> widgetLocationModelList = new ArrayList<WidgetLocationModel>();
        widgetLocationModelList.add(LocationUtil.getLocationModle(loginView, 19, getActivity()));
        widgetLocationModelList.add(LocationUtil.getLocationModle(vehicleIcon, 19, getActivity()));
        return widgetLocationModelList;
    }

    @Override
    public void onClick(View view) {
        // The outer switch handles rows that need no login; every other id falls to default, where
        // the login gate runs before the inner switch.
        switch (view.getId()) {
            case R.id.my_more_layout:
                MoreActivity.startActivity(getActivity());
                break;
            case R.id.my_about_layout:
                AboutDetailActivity.startActivity(getActivity());
                break;
            case R.id.new_guide_layout:
                WebPageActivity.startActivity(getActivity(), getString(R.string.new_user_guide), "http://page.club.example/app-alpha/static/page/guide.html");// 新手任务
                break;
            default:
                // Returning here means a logged-out tap only opens the login screen; the tapped
                // row's target is not opened after login.
                if (!PreferenceStore.getLoginStatus()) {
                    // 用户没有登录，则跳转到登录界面
                    LoginActivity.startActivity(getActivity());
                    return;
                }
                switch (view.getId()) {
                    case R.id.launch_game_ib:
                        launchActivity();
                        break;
                    case R.id.my_info_layout:// 个人资料
                        PersonalActivity.startActivity(getActivity());
                        break;
                    case R.id.my_order_layout:// 我的订单
                        OrderActivity.startActivity(getActivity());
                        break;
                    case R.id.my_vehicle_layout:// 车辆管理
                        VehicleManagerActivity.startActivity(getActivity());
                        break;
                    case R.id.my_coupon_layout:// 优惠券
                        MyCouponActivity.startActivity(getActivity());
                        break;
                    case R.id.my_sharecode_layout:// 我的名片
                        // The share-code row opens WXEntryActivity with index 3 in the bundle;
                        // launchActivity uses the same activity with index 4.
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", 3);
                        WXEntryActivity.startActivity(getActivity(), bundle);
                        break;
                    case R.id.my_message_layout:// 消息中心
                        MessageActivity.startActivity(getActivity());

                        break;
                    case R.id.my_talk_ceo_layout:// 吐槽CEO
                        TalkCeoActivity.startActivity(getActivity());
                        break;
                    case R.id.my_more_layout:// 更多
                        MoreActivity.startActivity(getActivity());
                        break;
                    // Ids that are registered but have no case here, such as the phone row, do
                    // nothing once the user is logged in.
                    default:
                        break;
                }
                break;
        }

    }

    // 启动游戏
    public void launchActivity() {
        // Opens WXEntryActivity with index 4, the promotion title and the main URL of
        // activityModel. initModels always assigns activityModel before any click can arrive.
        if (activityModel != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", 4);
            bundle.putString("title", getString(R.string.promotion_activity));
            bundle.putString("url", activityModel.getMainUrl());
            WXEntryActivity.startActivity(getActivity(), bundle);
        }
    }

}
