/*
 * Runs the my tab: a profile header and rows for vehicles, wallet, referrals, orders, policies,
 * customer service and about. It draws one of two states, chosen by whether a stored UserModel
 * exists. Logged in, it darkens titles, fetches the profile and per-row texts through two API
 * objects and loads the avatar; logged out, it greys titles, shows a login prompt and fetches the
 * texts without credentials. All replies arrive in onNetContent and are routed by request URL.
 * onAttach must run before onViewCreated and onActivityCreated, which set up views, API objects
 * and the user before refreshUserState reads them.
 */
package com.galmevio.oneday.ui.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.CommonText;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.constants.CommonTextConstants;
import com.galmevio.oneday.core.api.AppApi;
import com.galmevio.oneday.core.api.UserApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.dispatch.ActivityRouter;
import com.galmevio.oneday.lib.image.ImageLoader;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.MainActivity;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.ui.mycenter.personal.PersonalActivity;
import com.galmevio.oneday.ui.order.OrderActivity;
import com.galmevio.oneday.ui.policy.PolicyActivity;
import com.galmevio.oneday.ui.vehicle.VehicleManagerActivity;
import com.galmevio.oneday.ui.wallet.WalletActivity;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.LogUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.widget.CircleImageView;

import java.util.List;

/**
 * Description: "我的"模块
 */
public class MyFragment extends Fragment implements View.OnClickListener, NetContentCallback {

    private CircleImageView avatarView;
    private TextView userNameView;
    private TextView mobileView;
    private TextView vehicleTitleView;
    private TextView walletTitleView;
    private TextView recommendTitleView;
    private TextView orderTitleView;
    private TextView policyTitleView;
    private ImageView infoArrowView;
    private ImageView vehicleArrowView;
    private ImageView walletArrowView;
    private ImageView recommendArrowView;
    private ImageView orderArrowView;
    private ImageView policyArrowView;
    private TextView vehicleDescView;
    private TextView walletDescView;
    private TextView recommendDescView;
    private TextView orderDescView;
    private TextView policyDescView;
    private TextView serviceDescView;
    private TextView aboutDescView;

    /**
     * The current logged-in user, or null when logged out; every logged-in request takes its token
     * and id from here.
     */
    private UserModel user;
    /**
     * Set in onAttach by casting the host activity, so this fragment expects to be hosted by
     * MainActivity.
     */
    private MainActivity mainActivity;
    private UserApi userPresenter;
    private AppApi commonTextPresenter;
    private long lastClickTime = 0;
    /**
     * Customer service number from the text service; empty until the first service-tel reply
     * arrives.
     */
    private String servicePhone;

    /**
     * 设置标题颜色
     *
     * @param color 颜色
     */
    private void setTitleTextColor(int color) {
        // Only these five titles change colour: dark when logged in, grey when logged out.
        vehicleTitleView.setTextColor(color);
        walletTitleView.setTextColor(color);
        recommendTitleView.setTextColor(color);
        orderTitleView.setTextColor(color);
        policyTitleView.setTextColor(color);
    }

    /**
     * Reuses the shared top bar by showing its title and hiding its message, location and loading
     * parts, then binds the row views and sends every row click to onClick.
     */
    private void initViews(View contentView) {
        TextView titleView = (TextView) contentView.findViewById(R.id.home_top_title_view);
        titleView.setText(mainActivity.getString(R.string.my));
        titleView.setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.home_top_msg_layout).setVisibility(View.GONE);
        contentView.findViewById(R.id.home_top_location_view).setVisibility(View.GONE);
        contentView.findViewById(R.id.top_nav_loading_layout).setVisibility(View.GONE);
        userNameView = (TextView) contentView.findViewById(R.id.my_user_name_tv);
        mobileView = (TextView) contentView.findViewById(R.id.my_mobile_tv);
        vehicleTitleView = (TextView) contentView.findViewById(R.id.my_vehicle_title_tv);
        walletTitleView = (TextView) contentView.findViewById(R.id.my_wallet_title_tv);
        recommendTitleView = (TextView) contentView.findViewById(R.id.my_recommend_title_tv);
        orderTitleView = (TextView) contentView.findViewById(R.id.my_order_title_tv);
        policyTitleView = (TextView) contentView.findViewById(R.id.my_policy_title_tv);
        vehicleDescView = (TextView) contentView.findViewById(R.id.my_vehicle_desc_tv);
        walletDescView = (TextView) contentView.findViewById(R.id.my_wallet_desc_tv);
        recommendDescView = (TextView) contentView.findViewById(R.id.my_recommend_desc_tv);
        orderDescView = (TextView) contentView.findViewById(R.id.my_order_desc_tv);
        policyDescView = (TextView) contentView.findViewById(R.id.my_policy_desc_tv);
        serviceDescView = (TextView) contentView.findViewById(R.id.my_service_desc_tv);
        aboutDescView = (TextView) contentView.findViewById(R.id.my_about_desc_tv);
        avatarView = (CircleImageView) contentView.findViewById(R.id.my_avatar_iv);
        contentView.findViewById(R.id.my_info_layout).setOnClickListener(this);
        contentView.findViewById(R.id.my_vehicle_layout).setOnClickListener(this);
        contentView.findViewById(R.id.my_wallet_layout).setOnClickListener(this);
        contentView.findViewById(R.id.my_recommend_layout).setOnClickListener(this);
        contentView.findViewById(R.id.my_order_layout).setOnClickListener(this);
        contentView.findViewById(R.id.my_policy_layout).setOnClickListener(this);
        contentView.findViewById(R.id.my_service_layout).setOnClickListener(this);
        contentView.findViewById(R.id.my_about_layout).setOnClickListener(this);
        infoArrowView = (ImageView) contentView.findViewById(R.id.my_info_arrow_view);
        vehicleArrowView = (ImageView) contentView.findViewById(R.id.my_vehicle_arrow_view);
        walletArrowView = (ImageView) contentView.findViewById(R.id.my_wallet_arrow_view);
        recommendArrowView = (ImageView) contentView.findViewById(R.id.my_recommend_arrow_view);
        orderArrowView = (ImageView) contentView.findViewById(R.id.my_order_arrow_view);
        policyArrowView = (ImageView) contentView.findViewById(R.id.my_policy_arrow_view);

    }

    private void updateUserProfile(Object result) {
        UserModel userModel = JsonUtils.parseObject(result, UserModel.class);
        // Merges only while someone is logged in, so a reply arriving after logout is ignored.
        // Just the mobile, name and avatar URL are copied, which keeps the token and id already
        // held in user.
        if (userModel != null && user != null) {
            user.setMobile(userModel.getMobile());
            user.setUsername(userModel.getUsername());
            user.setAvatarUrl(userModel.getAvatarUrl());
            // Masked with the same shieldStr arguments, 3 and 4, that setMobileText uses.
            mobileView.setText(AppUtils.shieldStr(userModel.getMobile(), 3, 4));
            userNameView.setText(userModel.getUsername());
            //保存用户信息
            UserInfoManager.getInstance().setUserInfo(user);
            // The avatar URL may have changed, so the image is reloaded.
            loadAvatar();
        }
    }

    /**
     * 加载文字配置
     *
     * @param userAccessToken 用户token
     * @param userId          userId.
     */
    private void loadCommonTexts(String userAccessToken, String userId) {
        // One request per business type; each reply arrives separately in onNetContent and fills
        // only its own row.
        List<Integer> businessTypes = CommonTextConstants.getMyPageTextType();
        for (int i = 0; i < businessTypes.size(); i ++) {
            commonTextPresenter.getCommonText(userAccessToken, userId, businessTypes.get(i));
        }
    }

    /**
     * 设置手机号码
     *
     * @param mobile      手机号
     * @param needDrawLeftIcon 是否需要左侧的图标
     */
    private void setMobileText(String mobile, boolean needDrawLeftIcon) {
        // The logged-in state shows a masked number with a phone icon; the logged-out state passes
        // a prompt string, shown as is with no icon.
        if (needDrawLeftIcon) {
            mobileView.setText(AppUtils.shieldStr(mobile, 3, 4));
            Drawable drawable = mainActivity.getResources().getDrawable(R.drawable.small_phone_icon);
            // setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum
            // width and height, with 10 pixels of padding before the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mobileView.setCompoundDrawablePadding(10);
            mobileView.setCompoundDrawables(drawable, null, null, null);
        } else {
            mobileView.setText(mobile);
            mobileView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 设置箭头图标
     *
     * @param imgRes 资源id
     */
    private void setArrowIcons(int imgRes) {
        infoArrowView.setImageResource(imgRes);
        vehicleArrowView.setImageResource(imgRes);
        walletArrowView.setImageResource(imgRes);
        recommendArrowView.setImageResource(imgRes);
        orderArrowView.setImageResource(imgRes);
        policyArrowView.setImageResource(imgRes);
    }

    /**
     * 处理公共文字配置
     */
    private void handleCommonText(Object result) {
        CommonText model = JsonUtils.parseObject(result, CommonText.class);
        if (model != null) {
            int businessType = model.getBusinessType();
            // The business type in each reply picks which row it fills; unknown types are only
            // logged.
            switch (businessType) {
                // 客服电话
                case CommonTextConstants.SERVICE_TEL:
                    // While no number is stored, the first reply both stores it and opens the
                    // dialer through callService; later replies only replace the stored number.
                    if (TextUtils.isEmpty(servicePhone)) {
                        servicePhone = model.getContent();
                        callService();
                    } else {
                        servicePhone = model.getContent();
                    }
                    break;
                case CommonTextConstants.VEHICLE:
                    // Row descriptions are parsed as HTML, unlike the ABOUT case, which sets plain
                    // text.
                    vehicleDescView.setText(Html.fromHtml(model.getContent()));
                    break;
                case CommonTextConstants.WALLET:
                    walletDescView.setText(Html.fromHtml(model.getContent()));
                    break;
                case CommonTextConstants.RECOMMOND:
                    recommendDescView.setText(Html.fromHtml(model.getContent()));
                    break;
                case CommonTextConstants.ORDER:
                    orderDescView.setText(Html.fromHtml(model.getContent()));
                    break;
                case CommonTextConstants.POLICY:
                    policyDescView.setText(Html.fromHtml(model.getContent()));
                    break;
                case CommonTextConstants.CONTACT_SERVICE:
                    serviceDescView.setText(Html.fromHtml(model.getContent()));
                    break;
                case CommonTextConstants.ABOUT:
                    aboutDescView.setText(model.getContent());
                    break;
                default:
                    break;
            }
            LogUtils.i(model.getContent());
        }
    }

    private void initPresenters() {
        userPresenter = new UserApi(this);
        commonTextPresenter = new AppApi(this);
        // The stored user is read once here; later changes arrive through loginStatusChange.
        user = UserInfoManager.getInstance().getUserInfo();
    }

    /**
     * 刷新用户状态
     */
    private void refreshUserState() {
        // Picks the state to draw from the user read in initPresenters.
        if (user != null) {
            showLoggedInState();
        } else {
            // 显示未登录时的状态
            showLoggedOutState();
        }
    }

    /**
     * 展示登陆之后的状态
     */
    private void showLoggedInState() {
        redPoint();
        setMobileText(user.getMobile(), true);
        userNameView.setText(user.getUsername());
        setTitleTextColor(AppUtils.getColor(mainActivity, R.color.color_333333));
        setArrowIcons(R.drawable.arrow_right_gray);
        // Fetches a fresh profile while the stored copy is already shown; updateUserProfile merges
        // the reply.
        userPresenter.getUser(user.getAccessToken(), user.getUserId());
        //加载公共文字配置信息
        loadCommonTexts(user.getAccessToken(), user.getUserId());
        // Loads from the stored avatar URL now; updateUserProfile loads it again once the profile
        // reply arrives.
        loadAvatar();
    }

    /**
     * 展示注销或未登录之前的状态
     */
    private void showLoggedOutState() {
        // Texts are still fetched, with null token and id, so the row descriptions fill in when
        // logged out too.
        loadCommonTexts(null, null);
        userNameView.setText(R.string.login_or_register);
        setMobileText(mainActivity.getString(R.string.can_use_more_after_login), false);
        setArrowIcons(R.drawable.arrow_right_grey);
        setTitleTextColor(AppUtils.getColor(mainActivity, R.color.color_999999));
        // 没有登陆时显示默认头像
        Bitmap defaultAvatar = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.default_avatar);
        avatarView.setImageBitmap(defaultAvatar);
    }

    private void callService() {
        // Without a number, only the request is sent and the method returns; handleCommonText
        // calls back here once the number arrives, so the dialer opens after the reply.
        if (TextUtils.isEmpty(servicePhone)) {
            //加载客服电话，返回后再拨号
            commonTextPresenter.getCommonText(null, null, CommonTextConstants.SERVICE_TEL);
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void loadAvatar() {
        // Reads user without a null check; both callers reach here only while a user is set.
        ImageLoader.create(mainActivity)
                .load(user.getAvatarUrl())
                .defaultSrc(R.drawable.default_avatar)
                .into(avatarView)
                .execute();
    }

    /**
     * 更改头像
     *
     * @param photoSrc 路径
     */
    public void changeAvatar(String photoSrc) {
        // An empty or null path is ignored; otherwise the file is decoded at full size on the
        // calling thread.
        if (! TextUtils.isEmpty(photoSrc)) {
            Bitmap avatarImg = BitmapFactory.decodeFile(photoSrc);
            avatarView.setImageBitmap(avatarImg);
        }
    }

    /**
     * 用户登录状态改变
     *
     * @param status 状态
     */
    public void loginStatusChange(Object status) {
        // A null status means logout; any other value must be a UserModel, which becomes the
        // current user.
        if (status == null) {
            user = null;
            showLoggedOutState();
        } else {
            user = (UserModel) status;
            showLoggedInState();
        }
    }

    public void networkChangeStatus(int status) {
        // Only status 1 with a logged-in user refetches the profile and the row texts; every other
        // case does nothing.
        if (status == 1 && user != null) {
            userPresenter.getUser(user.getAccessToken(), user.getUserId());
            loadCommonTexts(user.getAccessToken(), user.getUserId());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so views, API objects and the stored user are ready when the
        // state is drawn.
        refreshUserState();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored before any view exists; initViews and all click handlers use it as their context.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The service and about rows work without login and return early; every other row needs a
        // user and otherwise opens the login screen.
        switch (id) {
            case R.id.my_service_layout:
                callService();
                return;
            case R.id.my_about_layout:
                AboutActivity.startActivity(mainActivity);
                return;
            default:
                break;
        }

        if (user == null) {
            LoginActivity.startActivity(mainActivity);
        } else {
            switch (v.getId()) {
                case R.id.my_info_layout:
                    PersonalActivity.startActivity(mainActivity);
                    break;
                case R.id.my_vehicle_layout:
                    VehicleManagerActivity.startActivity(mainActivity);
                    break;
                case R.id.my_wallet_layout:
                    WalletActivity.startActivity(mainActivity);
                    break;
                case R.id.my_recommend_layout:
                    ActivityRouter.openWebPage(mainActivity, "recommend", "https://page.app.example/web/app/recommend");
                    break;
                case R.id.my_order_layout:
                    OrderActivity.startActivity(mainActivity);
                    break;
                case R.id.my_policy_layout:
                    PolicyActivity.startActivity(mainActivity);
                    break;
                default:
                    break;
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onNetContent(NetReturnModel returnModel) {
        // Requests with status -1 are dropped; the rest are routed by request URL to the profile
        // or text handler, and replies from any other URL are ignored.
        if (returnModel.status != - 1) {
            if ("https://api.app.example/v1/users/profile/show".equals(returnModel.url)) {
                updateUserProfile(returnModel.result);
            } else if ("https://api.insure.example/v1/text/common".equals(returnModel.url)) {
                handleCommonText(returnModel.result);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // API objects and the stored user are set before views are bound, ahead of
        // refreshUserState in onActivityCreated.
        initPresenters();
        initViews(view);
    }

    public void redPoint() {
        if (PreferenceStore.getUIRedPoint("msg_red_point")) {

        }
    }

    /**
     * 更新用户信息
     */
    public void userInfoChange() {
        // Only refetches the profile, whose reply updates the header through updateUserProfile;
        // does nothing while logged out.
        if (user != null) {
            userPresenter.getUser(user.getAccessToken(), user.getUserId());
        }
    }
}
