/*
 * Shows the About screen: the current app version plus rows for help, feedback, version check,
 * store rating, an introduction page and a risk page. Most rows start another screen directly. The
 * version row instead sends a version-check request through AppApi; the reply comes back through
 * onNetContent to handleVersionResult, which either starts an update through AppUpdater or shows a
 * dialog saying the app is current. onCreate creates appApi before setupViews, so it exists before
 * any click can reach it.
 */
package com.galmevio.oneday.ui.mycenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.VersionModel;
import com.galmevio.oneday.core.api.AppApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.dispatch.ActivityRouter;
import com.galmevio.oneday.core.network.AppUpdater;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.MessageDialog;
import com.galmevio.oneday.ui.feedback.FeedbackActivity;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.ui.web.AboutYitianActivity;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;

/**
 * Description: 关于页面
 */
public class AboutActivity extends TitleActivity implements View.OnClickListener, NetContentCallback {

    private TextView versionView;

    /**
     * Created in onCreate with this activity as its callback, so its replies arrive in
     * onNetContent.
     */
    private AppApi appApi;

    @Override
    public int initContentView() {

        return R.layout.activity_about;
    }

    /**
     * Wires the back button and every row to onClick, fills the version label, then hides the
     * progress view since nothing is loading at start.
     */
    private void setupViews() {
        titleView.setText(R.string.about);
        leftImage.setOnClickListener(this);

        versionView = (TextView) findViewById(R.id.about_version_tv);
        versionView.setText(getString(R.string.current_version, AppUtils.getAppVersionName(this)));
        findViewById(R.id.about_help_layout).setOnClickListener(this);
        findViewById(R.id.about_feedback_layout).setOnClickListener(this);
        findViewById(R.id.about_version_layout).setOnClickListener(this);
        findViewById(R.id.about_evaluate_layout).setOnClickListener(this);
        findViewById(R.id.about_yitian_layout).setOnClickListener(this);
        findViewById(R.id.about_risk_layout).setOnClickListener(this);

        progressView.hide();
    }

    private void openAppMarket() {
        // Builds a market URI for this package; if no installed app can handle it, startActivity
        // throws and the catch shows a warning toast instead.
        String uriString = StringUtils.concat("market://details?id=", getPackageName());
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uriString));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showWarnShort(this, "您当前手机并未安装任何应用市场，请先安装手机应用市场");
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    protected void handleVersionResult(Object result) {
        VersionModel model = JsonUtils.parseObject(result, VersionModel.class);
        // A non-zero status, for example 1, hands the model to AppUpdater; a parse result of null
        // or a status of 0 is treated as already up to date.
        if (model != null && model.getStatus() != 0) {
            new AppUpdater(this).updateVersion(getSupportFragmentManager(), model);
        } else {
            showLatestVersionDialog();
        }
    }

    protected void showLatestVersionDialog() {
        // The version reply can arrive after the activity is destroyed; the dialog is only shown
        // while it is not.
        if (! destroyed) {
            MessageDialog dialog = MessageDialog.newInstance(null, getString(R.string.last_version));
            dialog.show(getSupportFragmentManager(), "message");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_view:
                finish();
                break;
            case R.id.about_help_layout:

                ActivityRouter.openWebPage(this, "help", "https://page.app.example/web/static/page/help.html");
                break;
            case R.id.about_feedback_layout:
                // Feedback needs a signed-in user; with no stored user info the login screen opens
                // instead.
                if (UserInfoManager.getInstance().getUserInfo() == null) {
                    LoginActivity.startActivity(this);
                } else {
                    FeedbackActivity.startActivity(this);
                }
                break;
            case R.id.about_version_layout:
                int vc = AppUtils.getAppVersionCode(this);
                // Sends the installed version code with a second argument of 2; the answer arrives
                // later in onNetContent.
                appApi.checkAppVersion(vc, 2);
                break;
            case R.id.about_evaluate_layout:
                openAppMarket();
                break;
            case R.id.about_yitian_layout:
                AboutYitianActivity.startActivity(this);
                break;
            case R.id.about_risk_layout:
                ActivityRouter.openWebPage(this, "risk", null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appApi = new AppApi(this);
        setupViews();
    }

    @Override
    public void onNetContent(NetReturnModel returnModel) {
        // A status of -1 is dropped without any message; any other status is handled as a version
        // reply, since the version check is the only request this activity sends.
        if (returnModel.status != -1) {
            handleVersionResult(returnModel.result);
        }
    }
}
