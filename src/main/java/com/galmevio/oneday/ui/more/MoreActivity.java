/*
 * Builds the "more" screen: a menu list whose items depend on whether a user is signed in, a
 * service phone number, the app version and a logout button. onCreate runs initData (APIs, user,
 * adapter), then initView, which needs that adapter and user, then loadData. loadData requests
 * share content and the service phone for the current or default region, and shows the version.
 * Network results all come back through onNetContent, which recognises the service phone reply by
 * its URL and treats every other successful reply as a version check. Menu taps arrive in
 * onAdapterItem; logout goes through a confirmation dialog and LogoutDialogListener.
 */
package com.galmevio.oneday.ui.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.DestroyTrackingActivity;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.ShareModel;
import com.galmevio.oneday.bean.TextModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.VersionModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.api.AccountApi;
import com.galmevio.oneday.core.api.AppApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.dispatch.ShareCallback;
import com.galmevio.oneday.core.dispatch.ShareContentManager;
import com.galmevio.oneday.core.network.AppUpdater;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.notification.jpush.JpushMessageHandler;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.ui.dialog.MessageDialog;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.ui.login.SetPsdActivity;
import com.galmevio.oneday.ui.more.adapter.MoreAdapter;
import com.galmevio.oneday.ui.more.adapter.OnAdapterItemClickListener;
import com.galmevio.oneday.ui.more.model.MenuData;
import com.galmevio.oneday.ui.more.model.MenuItem2;
import com.galmevio.oneday.ui.web.AboutYitianActivity;
import com.galmevio.oneday.ui.web.WebActivity;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.RegionHelper2;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.wxapi.WXEntryActivity;

import java.util.List;

public class MoreActivity extends DestroyTrackingActivity
        implements View.OnClickListener, ShareCallback, NetContentCallback, OnAdapterItemClickListener {
    private TextView serviceTelTv;
    /**
     * Package-visible so LogoutDialogListener can read it. Null means signed out, which hides the
     * logout button and changes the menu data.
     */
    UserModel user;
    private TextView versionTv;
    /**
     * Filled asynchronously by onShareContent; until then the share menu item shows a toast
     * instead of sharing.
     */
    private ShareModel shareModel;
    private AppApi presenter;
    private Button logoutBtn;
    private RecyclerView recyclerView;
    private MoreAdapter adapter;
    /**
     * Package-visible for LogoutDialogListener's server logout call.
     */
    AccountApi authRequest;

    /**
     * Uses only the first parsed entry, and keeps the existing text when the list or that entry's
     * content is empty.
     */
    private void showServiceTel(Object content) {
        List<TextModel> list = JsonUtils.parseArray(content, TextModel.class);
        if (list != null && list.size() > 0) {
            if (!TextUtils.isEmpty(list.get(0).getContent())) {
                serviceTelTv.setText(list.get(0).getContent());
            }
        }
    }

    /**
     * Reads the user before building the adapter, because both the menu data and isLoggedIn depend
     * on it.
     */
    private void initData() {
        presenter = new AppApi(this);
        authRequest = new AccountApi(this);
        user = UserInfoManager.getInstance().getUserInfo();
        adapter = new MoreAdapter(this, MenuData.getData(isLoggedIn()));
        adapter.setClickListener(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.top_center_view)).setText(getString(R.string.more));
        serviceTelTv = ((TextView) findViewById(R.id.service_tel_tv));
        versionTv = (TextView) findViewById(R.id.current_version_code_tv);
        findViewById(R.id.top_left_view).setOnClickListener(this);
        logoutBtn = (Button) findViewById(R.id.more_logout_btn);
        logoutBtn.setOnClickListener(this);
        if (!isLoggedIn()) {
            logoutBtn.setVisibility(View.GONE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.more_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Share content is requested with the user id when signed in and with null otherwise; the
     * reply arrives in onShareContent.
     */
    private void loadData() {
        if (user != null) {
            ShareContentManager.getInstance().getShareContent(user.getUserId(),
                    5, this);
        } else {
            ShareContentManager.getInstance().getShareContent(null, 5, this);
        }
        // Falls back to Constants.DEFAULT_REGION_ID when RegionHelper2 has no region id yet.
        String regionId = TextUtils.isEmpty(RegionHelper2.getInstance().getRegionId()) ? Constants.DEFAULT_REGION_ID : RegionHelper2.getInstance().getRegionId();
        presenter.getServiceTel(regionId);
        String versionName = AppUtils.getAppVersionName(this);
        versionTv.setText(getString(R.string.current_version, versionName));
    }

    private boolean isLoggedIn() {
        return user != null;
    }

    /**
     * Builds a market details intent for this package. startActivity throws when no installed app
     * handles it; the exception is caught and a warning toast is shown instead.
     */
    private void openMarket() {
        String marketUri = StringUtils.concat("market://details?id=", getPackageName());
        Intent localIntent = new Intent("android.intent.action.VIEW")
                .setData(Uri.parse(marketUri));
        try {
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showWarnShort(this, "您当前手机并未安装任何应用市场，请先安装手机应用市场");
        }
    }


    /**
     * The dialog's buttons are handled by LogoutDialogListener, which calls back into doLogout.
     */
    private void showLogoutDialog() {
        DoubleButtonDialog.newInstance(true, null, getString(R.string.logout_hint),
                getString(R.string.confirm), getString(R.string.cancel),
                new LogoutDialogListener(this)).show(getSupportFragmentManager(), "exit_login");
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MoreActivity.class);
        context.startActivity(intent);
    }


    /**
     * A missing model or status 0 shows the up-to-date dialog; any other status hands the model to
     * AppUpdater.
     */
    protected void handleVersion(Object object) {
        VersionModel versionModel = JsonUtils.parseObject(object, VersionModel.class);
        if (versionModel == null || versionModel.getStatus() == 0) {
            showLastVersionDialog();
        } else {
            AppUpdater appUpdater = new AppUpdater(this);
            appUpdater.updateVersion(getSupportFragmentManager(), versionModel);
        }
    }

    /**
     * Clears the stored user, resets the push alias to an empty string and calls
     * notifyUserUpdate(null). It then opens login and closes this screen.
     */
    protected void doLogout() {
        UserInfoManager.getInstance().setUserInfo(null);
        JpushMessageHandler.getInstance().setAlisa(this, "");
        notifyUserUpdate(null);
        LoginActivity.startActivity(this);
        finish();
    }

    protected void showLastVersionDialog() {
        // Skips the dialog once the activity is destroyed, since a version reply may arrive after
        // the screen is gone.
        if (!destroyed) {
            String message = getString(R.string.last_version);
            MessageDialog.newInstance(null, message).show(getSupportFragmentManager(), "message");
        }
    }

    @Override
    public void onAdapterItem(Object object, int position) {
        MenuItem2 item = (MenuItem2) object;
        // Cases follow MenuItem2.type: 0 and 1 open web pages, and 2 starts a version check
        // answered in onNetContent. 3 opens the market and 4 shares. 5 opens password setup when
        // signed in, or login otherwise, and 6 opens the about screen; other types do nothing.
        switch (item.type) {
            case 0:
                WebActivity.startActivity(this, "https://page.app.example/web/static/page/help.html", null);
                break;
            case 1:
                WebActivity.startActivity(this, "https://page.app.example/web/static/page/faq.html", null);
                break;
            case 2:
                int versionCode = AppUtils.getAppVersionCode(this);
                presenter.checkAppVersion(versionCode, 2);
                break;
            case 3:
                openMarket();
                break;
            case 4:
                if (shareModel != null) {
                    WXEntryActivity.startActivity(this, shareModel, 5,
                            true, true);
                } else {
                    ToastUtils.showWarnShort(this, getString(R.string.share_info_empty));
                }
                break;
            case 5:
                if (isLoggedIn()) {
                    // Registers this activity with ActivityStack before leaving for
                    // SetPsdActivity.
                    ActivityStack.getInstance().addActivity(this);
                    SetPsdActivity.startActivity(this, 2);
                } else {
                    LoginActivity.startActivity(this);
                }
                break;
            case 6:
                AboutYitianActivity.startActivity(this);
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_logout_btn:
                showLogoutDialog();
                break;
            case R.id.top_left_view:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        initData();
        initView();
        loadData();

    }

    @Override
    public void onNetContent(NetReturnModel model) {
        // Failed requests are dropped, leaving the previous text and showing no version dialog.
        if (model.status == -1) {
            return;
        }
        if ("https://api.insure.example/v1/text/service_tel_tips".equals(model.url)) {
            showServiceTel(model.result);
        } else {
            // Every other URL is handled as the version check started from menu item 2.
            handleVersion(model.result);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush pause and resume, and the receiver registration, are paired across onPause and
        // onResume.
        JPushInterface.onPause(this);
        unregReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        regReceiver();
    }

    @Override
    public void onShareContent(ShareModel shareModel2) {
        // Replaces any earlier share content; menu item 4 uses it.
        shareModel = shareModel2;

    }
}
