/*
 * Drives the home screen: a swipe-to-refresh RecyclerView whose HomeAdapter shows ads, a reminder
 * line and five section types, plus a message button with a red dot. On view creation it builds
 * the API clients and seeds the adapter with a local ad, a default notice and any cached function
 * section. Once the activity exists it starts the spinner and asks MainHandler to load, which
 * sends the ad, section, text, dialog and profile requests. Each reply arrives through
 * onContentCallback or onNetContent, counts down the "INDEX" entry in ThreadCounter, and is routed
 * by URL to a handler. When the count returns 0, the spinner stops.
 */
package com.galmevio.oneday.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.AdvertisementModel;
import com.galmevio.oneday.bean.DialogCommonText;
import com.galmevio.oneday.bean.HomeUIModel;
import com.galmevio.oneday.bean.HomeViewModel;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.RemindCommonText;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.callback.ContentCallback;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.api.AppApi;
import com.galmevio.oneday.core.api.NotifyApi;
import com.galmevio.oneday.core.api.UserApi;
import com.galmevio.oneday.core.dispatch.AdvertisementLoader;
import com.galmevio.oneday.core.dispatch.ActivityRouter;
import com.galmevio.oneday.core.dispatch.DialogCallbackEntry;
import com.galmevio.oneday.core.dispatch.DialogStatus;
import com.galmevio.oneday.core.dispatch.DialogStatusManager;
import com.galmevio.oneday.ui.home.adapter.HomeAdapter;
import com.galmevio.oneday.ui.home.callback.HomeViewClickListener;
import com.galmevio.oneday.ui.dialog.RemindDialog;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.LogUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.RegionHelper2;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.manager.ThreadCounter;
import com.galmevio.oneday.ui.MainActivity;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.ui.message.MessageActivity;
import com.galmevio.oneday.ui.qting.layoutmanager.WrapContentLinearLayoutManager;
import com.galmevio.oneday.widget.cycleviewpager.ImageClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeNewFragment extends Fragment implements View.OnClickListener, ContentCallback, NetContentCallback, HomeViewClickListener {

    /**
     * Set in onAttach from the host context, which has to be a MainActivity or the cast throws.
     */
    MainActivity mainActivity;

    /**
     * Holds this fragment weakly. Message 1 runs loadIndexData, message 2 stops the spinner and
     * message 3 runs loadUserData.
     */
    MainHandler handler = new MainHandler(this);

    /**
     * Package-visible so MainHandler, RefreshStateRunnable and the click listeners can read or
     * change the spinner.
     */
    SwipeRefreshLayout refreshLayout;

    private TextView titleView;

    private ViewGroup msgLayout;

    private View msgRedView;

    private ViewGroup networkErrorView;

    private RecyclerView recyclerView;

    private UserApi userRequest;
    private AppApi homeUiRequest;
    private AdvertisementLoader adRequest;
    private NotifyApi textRequest;

    private HomeAdapter homeAdapter;

    /**
     * Reminder texts from the latest text reply; onResume picks one of them at random again.
     */
    private List<RemindCommonText> remindTexts;

    /**
     * Has to run after initData, because the adapter attached to the RecyclerView is created
     * there.
     */
    private void initViews(View root) {
        root.findViewById(R.id.home_top_location_view).setOnClickListener(this);
        titleView = (TextView) root.findViewById(R.id.home_top_title_view);
        msgLayout = (ViewGroup) root.findViewById(R.id.home_top_msg_layout);
        msgLayout.setOnClickListener(this);
        msgRedView = root.findViewById(R.id.home_top_msg_red_view);

        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.home_swipe_refresh_layout);
        ViewUtils.setColorSchemeResources(refreshLayout);
        // A user pull goes through message 3, the lighter loadUserData, not the full index load.
        refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));

        networkErrorView = (ViewGroup) root.findViewById(R.id.network_error_view);

        // home content
        recyclerView = (RecyclerView) root.findViewById(R.id.home_recycler_view);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mainActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(homeAdapter);
    }

    /**
     * Shows the dialog as a child fragment under the tag "dialog".
     */
    void showDialog(DialogCommonText text) {
        RemindDialog dialog = RemindDialog.newInstance(text);
        dialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Reached only for failed section replies. It reads the Integer "type" param of the request
     * and re-applies the section JSON cached under the key made from "home_ui_" and that type, so
     * a failed request still shows the last good section.
     */
    private void handleLinkModel(NetReturnModel result) {
        if (result.params != null) {// 有参数
            Integer type = (Integer) result.params.get("type");
            handleHomeUi(PreferenceStore.getStringFixedExtra(StringUtils.concat("home_ui_", type.intValue())));
        }
    }

    /**
     * Replaces the stored list and shows one entry at random straight away.
     */
    private void handleRemindTexts(Object textData) {
        remindTexts = JsonUtils.parseArray(textData, RemindCommonText.class);

        showRandomRemind();
    }

    /**
     * Sends five separate section requests, one for each HomeUIModel type. Each reply comes back
     * through onNetContent and counts toward the "INDEX" counter.
     */
    private void loadHomeUi(String userId, String regionId) {
        // default region code
        if (regionId == null)
            regionId = Constants.DEFAULT_REGION_ID;

        homeUiRequest.getHomeUI(userId, regionId, HomeUIModel.FUNC_TYPE);
        homeUiRequest.getHomeUI(userId, regionId, HomeUIModel.WELFARE_TYPE);
        homeUiRequest.getHomeUI(userId, regionId, HomeUIModel.RECOMMEND_TYPE);
        homeUiRequest.getHomeUI(userId, regionId, HomeUIModel.RIDERS_TYPE);
        homeUiRequest.getHomeUI(userId, regionId, HomeUIModel.COMP_TYPE);
    }

    /**
     * Posts the change to the layout's queue so it runs on the UI thread after any pending view
     * work, instead of setting it directly.
     */
    private void setRefreshing(boolean refreshing) {
        refreshLayout.post(new RefreshStateRunnable(this, refreshing));
    }

    /**
     * Only the first dialog text is used. If the "VERSION" status is Disable, it shows now. If it
     * is Show, the text is only logged. For any other status it is queued with DialogStatusManager
     * through a DialogCallbackAdapter, to be shown later.
     */
    private void handleDialogText(Object object) {
        List<DialogCommonText> dialogTexts = JsonUtils.parseArray(object, DialogCommonText.class);
        if (dialogTexts != null && dialogTexts.size() > 0) {
            DialogCommonText dialogText = dialogTexts.get(0);

            if (DialogStatus.Disable == DialogStatusManager.getDialogStatus("VERSION")) {
                showDialog(dialogText);
            } else if (DialogStatus.Show == DialogStatusManager.getDialogStatus("VERSION")) {
                LogUtils.i("显示更新Dialog，不显示续保Dialog");
            } else {
                DialogCallbackEntry callbackEntry = new DialogCallbackEntry();
                callbackEntry.text = dialogText;
                callbackEntry.callback = new DialogCallbackAdapter(this);
                DialogStatusManager.addCallBack(callbackEntry);
            }
        }
    }

    /**
     * Sends the parsed section to the HomeAdapter update that matches its type; an unknown type
     * updates nothing. Only a section with at least one portal is cached, so an empty reply never
     * overwrites a good cached copy.
     */
    private void handleHomeUi(Object object) {
        HomeUIModel model = JsonUtils.parseObject(object, HomeUIModel.class);
        if (model != null) {
            switch (model.getType()) {
                case HomeUIModel.FUNC_TYPE:
                    homeAdapter.updateFunc(model);
                    break;
                case HomeUIModel.WELFARE_TYPE:
                    homeAdapter.updateWelfare(model);
                    break;
                case HomeUIModel.RECOMMEND_TYPE:
                    homeAdapter.updateRecommend(model);
                    break;
                case HomeUIModel.RIDERS_TYPE:
                    homeAdapter.updateRiders(model);
                    break;
                case HomeUIModel.COMP_TYPE:
                    homeAdapter.updateComp(model);
                    break;
            }

            if (model != null && !AppUtils.listIsEmpty(model.getPortals())) {
                PreferenceStore.setStringFixedExtra(StringUtils.concat("home_ui_", model.getType()), object.toString());
            }
        }
    }

    /**
     * Only the name is copied onto the signed-in user; with no user signed in, the reply is
     * dropped.
     */
    private void handleUserProfile(Object object) {
        UserModel user = JsonUtils.parseObject(object, UserModel.class);
        if (user != null && UserInfoManager.getInstance().getUserInfo() != null) {
            UserInfoManager.getInstance().getUserInfo().setName(user.getName());
        }
    }

    /**
     * Builds the API clients with this fragment as their callback, then seeds the adapter before
     * any reply arrives. The seed is one local ad, the exam notice, and the type 1 function
     * section from cache or an empty HomeUIModel; the remaining four arguments are null.
     */
    private void initData() {
        userRequest = new UserApi(this);
        homeUiRequest = new AppApi(this);
        adRequest = new AdvertisementLoader(mainActivity);
        textRequest = new NotifyApi(this);

        homeAdapter = new HomeAdapter(mainActivity);
        homeAdapter.setHomeViewClickListener(this);
        // cycleListener is a field initializer, so it is already set by the time this runs.
        homeAdapter.setCycleViewListener(cycleListener);

        RemindCommonText textModel = new RemindCommonText();
        textModel.setContent(getString(R.string.notice_exam));

        HomeUIModel functionModel;
        functionModel = JsonUtils.parseObject(PreferenceStore.getStringFixedExtra(StringUtils.concat("home_ui_", 1)), HomeUIModel.class);
        functionModel = functionModel == null ? new HomeUIModel() : functionModel;

        homeAdapter.setData(buildAdvertisements(), textModel, functionModel, null, null, null, null);
    }

    /**
     * Returns a one-item list holding a local placeholder ad with id "0" that requires login when
     * tapped.
     */
    private List<AdvertisementModel> buildAdvertisements() {
        List<AdvertisementModel> advertisements = null;
        if (advertisements == null || advertisements.size() == 0) {
            advertisements = new ArrayList<>();
            AdvertisementModel model = new AdvertisementModel();
            model.setLocalImgId(R.drawable.ad_default);
            model.setAdvertisementId("0");
            model.setIsNeedLogin(1);
            advertisements.add(model);
        }
        return advertisements;
    }

    private void emptyHook() {
    }

    /**
     * Full load, run at startup, after a login change and when the network comes back. With a user
     * it sends 1 ad + 5 sections + dialog text + notice text + profile = 9 requests, so the
     * counter is set to 9. Without a user it sends 1 + 5 + 1 notice text = 7.
     */
    final void loadIndexData() {
        adRequest.getADContent(RegionHelper2.getInstance().getRegionId(), 1, this);

        String regionId = RegionHelper2.getInstance().getRegionModel().getRegionId();
        UserModel user = UserInfoManager.getInstance().getUserInfo();
        if (user != null) {
            loadHomeUi(user.getUserId(), regionId);
            textRequest.getDialogText(user.getAccessToken(), user.getUserId(), regionId, "INDEX");
            textRequest.getText(user.getAccessToken(), user.getUserId(), regionId, "INDEX");
            // 请求用户直接刷新的信息,
            userRequest.getUser(user.getAccessToken(), user.getUserId());

            ThreadCounter.put("INDEX", 9);
        } else {
            loadHomeUi(null, regionId);
            textRequest.getText(null, null, regionId, "INDEX");
            ThreadCounter.put("INDEX", 7);
        }
    }

    /**
     * Lighter load for pull-to-refresh, with no notice or dialog text. With a user it sends 1 ad +
     * 5 sections + profile = 7 requests; without one it sends 1 + 5 = 6.
     */
    final void loadUserData() {
        adRequest.getADContent(RegionHelper2.getInstance().getRegionId(), 1, this);

        String regionId = RegionHelper2.getInstance().getRegionModel().getRegionId();
        UserModel user = UserInfoManager.getInstance().getUserInfo();
        if (user != null) {
            loadHomeUi(user.getUserId(), regionId);

            userRequest.getUser(user.getAccessToken(), user.getUserId());
            ThreadCounter.put("INDEX", 7);
        } else {
            loadHomeUi(null, regionId);
            ThreadCounter.put("INDEX", 6);
        }
    }

    final MainActivity getMainActivity() {
        return mainActivity;
    }

    /**
     * nextInt(size) picks an index from 0 to size − 1, so a 3-item list gives 0, 1 or 2; a null or
     * empty list leaves the current reminder in place.
     */
    private void showRandomRemind() {
        if (!AppUtils.listIsEmpty(remindTexts)) {
            int textSize = remindTexts.size();
            int showIndex = new Random().nextInt(textSize);

            RemindCommonText remindText = remindTexts.get(showIndex);
            homeAdapter.updateRemind(remindText);
        }
    }

    private void openMessageOrLogin() {
        if (UserInfoManager.getInstance().getUserInfo() != null)
            MessageActivity.startActivity(mainActivity);
        else
            LoginActivity.startActivity(mainActivity);
    }

    /**
     * Every reply passes through here, whether it succeeded or failed. When the remaining "INDEX"
     * count is 0, message 2 hides the spinner 100 ms later.
     */
    private void onRequestDone() {
        int counts = ThreadCounter.remove("INDEX");
        if (counts == 0) handler.sendEmptyMessageDelayed(2, 100);
    }

    /**
     * Runs the full load only when the change carries an obj; a change with null obj does nothing
     * here.
     */
    public void changeLogin(MainObserverModel model) {
        if (model.obj != null) {// 登陆
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Refetches only the function section, and only for a signed-in user, using the default region
     * when none is set.
     */
    public void changeOrder(MainObserverModel model) {
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            String regionId = RegionHelper2.getInstance().getRegionId() == null ? Constants.DEFAULT_REGION_ID : RegionHelper2.getInstance().getRegionId();
            String userId = UserInfoManager.getInstance().getUserInfo().getUserId();
            homeUiRequest.getHomeUI(userId, regionId, HomeUIModel.FUNC_TYPE);// reload
        }
    }

    /**
     * The dot shows only for a signed-in user whose msg_red_point flag is set and whose stored
     * msg_count is above 0; every other case hides it.
     */
    public void updateMessageRedDot() {
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            if (PreferenceStore.getUIRedPoint("msg_red_point") && PreferenceStore.getIntegerExtra("msg_count") > 0) {
                ViewUtils.viewVisible(msgRedView, View.VISIBLE);
            } else {
                ViewUtils.viewVisible(msgRedView, View.GONE);
            }
        } else {
            ViewUtils.viewVisible(msgRedView, View.GONE);
        }
    }

    /**
     * Status 1 hides the error banner and, only for a signed-in user, starts the spinner and runs
     * the full load 200 ms later. Any other status shows the banner and stops the spinner.
     */
    public void networkChangeStatus(int status) {
        if (status == 1) {
            if (UserInfoManager.getInstance().getUserInfo() != null) {
                setRefreshing(true);
                handler.sendEmptyMessageDelayed(1, 200);// do refresh
            }

            ViewUtils.viewVisible(networkErrorView, View.GONE);
        } else {
            ViewUtils.viewVisible(networkErrorView, View.VISIBLE);

            setRefreshing(false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        emptyHook();
        // The first full load runs 888 ms later through the handler, which skips it if the
        // activity is finishing by then.
        setRefreshing(true);
        handler.sendEmptyMessageDelayed(1, 888);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mainActivity = (MainActivity) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_top_location_view:
                ToastUtils.showWarnShort(mainActivity, R.string.pro_local);
                break;
            case R.id.home_top_msg_layout:
                openMessageOrLogin();
                break;
        }
    }

    /**
     * Handles the ad reply. It always counts down first; a resultCode of -1 or an empty list keeps
     * the current ads.
     */
    @Override
    public void onContentCallback(Class clazz, int resultCode, Object obj) {
        onRequestDone();

        if (-1 != resultCode) {
            List<AdvertisementModel> advertisements = (List<AdvertisementModel>) obj;
            if (!AppUtils.listIsEmpty(advertisements))
                homeAdapter.updateAd(advertisements);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_n, container, false);
    }

    @Override
    public void onHomeViewClick(HomeViewModel homeViewModel, int position) {
        // Taps are refused while refreshing because the sections may not be fully loaded yet.
        if (refreshLayout.isRefreshing()) {// 刷新中，没内容，不能点击
            ToastUtils.showWarnShort(mainActivity, R.string.is_refreshing);
            return;
        }

        if (homeViewModel == null) return;

        if (homeViewModel.getIsNeedLogin() == 1 && UserInfoManager.getInstance().getUserInfo() == null) {
            LoginActivity.startActivity(mainActivity);
        } else {
            ActivityRouter.handler(mainActivity, homeViewModel.getJumpType(), homeViewModel.getJumpTarget(), homeViewModel.getIsNeedLogin(), null);

            // 红点只显示一次.
            if (position == 2 && homeViewModel.getRedDot() > 0) {
                // Clearing the count on the model and calling updateFunc() redraws the function
                // section without the dot.
                homeViewModel.setRedDot(0);
                homeAdapter.updateFunc();
            }
        }
    }

    /**
     * Always counts down first. A failed reply with netStatus NO_NETWORK shows the network banner,
     * and a failed section reply falls back to the cached section. Successful replies are routed
     * by URL to the text, dialog, section or profile handler.
     */
    @Override
    public void onNetContent(NetReturnModel model) {
        onRequestDone();

        if (model.status.intValue() == -1) {
            if (model.netStatus.intValue() == Constants.NO_NETWORK) {
                networkChangeStatus(-1);
            }
            if ("https://api.insure.example/v1/lnk".equals(model.url)) {
                handleLinkModel(model);
            }
        } else if ("https://api.insure.example/v1/notify/text".equals(model.url)) {
            handleRemindTexts(model.result);
        } else if ("https://api.insure.example/v1/notify/dialog".equals(model.url)) {
            handleDialogText(model.result);
        } else if ("https://api.insure.example/v1/lnk".equals(model.url)) {
            handleHomeUi(model.result);
        } else if ("https://api.app.example/v1/users/profile/show".equals(model.url)) {
            handleUserProfile(model.result);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to the screen shows a new random pick from the last loaded reminders.
        showRandomRemind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initData creates the adapter that initViews attaches, so this order must stay.
        initData();
        initViews(view);
    }

    /**
     * As a field initializer it is set in the constructor, before any lifecycle callback that
     * hands it to the adapter.
     */
    private ImageClickListener cycleListener = new CycleImageClickListener(this);
}
