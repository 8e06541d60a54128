/*
 * Drives the settings screen: links to web pages and the app market, password change, logout, and
 * an in-app update flow. initData in onCreateView creates the presenters, handler and cached user,
 * initViews in onViewCreated wires the clicks, and onStart fills in texts and hides items that
 * need a login. The update flow goes from a version check click through onRequestSuccess to an
 * update dialog, then downloadApk to a fixed external storage path, progress callbacks, and
 * finally installApk, which installs only an archive whose package and signatures match the
 * installed app. Network and download callbacks hand UI work to the main thread through handler.
 */
package com.galmevio.oneday.ui.more;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.VersionModel;
import com.galmevio.oneday.core.observer.UpdateManager;
import com.galmevio.oneday.core.net.presenter.DevicePresenter;
import com.galmevio.oneday.core.net.presenter.DownloadPresenter;
import com.galmevio.oneday.core.net.presenter.RegisterPresenter;
import com.galmevio.oneday.core.net.callback.RequestCallback;
import com.galmevio.oneday.core.net.callback.UpdateCallback;
import com.galmevio.oneday.notification.jpush.JPushAliasManager;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.FileUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.ui.login.ModifyPsdActivity;
import com.galmevio.oneday.ui.web.WebPageActivity;
import com.galmevio.oneday.widget.DialogUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class MoreFragment extends Fragment implements View.OnClickListener, RequestCallback,
        UpdateCallback {

    private Handler handler;

    private TextView versionView;
    private TextView titleView;
    private RelativeLayout modifyPasswordLayout;
    private Button exitButton;
    private DownloadPresenter downloader;
    private DevicePresenter versionRequest;
    RegisterPresenter updateRequest;

    /**
     * Last whole percentage reported by the download; it starts at 0 and is compared in
     * onUpdateProgress to limit how often work is posted.
     */
    int downloadProgress;
    UserModel userInfo;

    private void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.top_center_view);
        rootView.findViewById(R.id.top_left_view).setOnClickListener(this);

        exitButton = (Button) rootView.findViewById(R.id.exit_login_btn);
        exitButton.setOnClickListener(this);
        versionView = (TextView) rootView.findViewById(R.id.current_version_code_tv);
        modifyPasswordLayout = (RelativeLayout) rootView
                .findViewById(R.id.modify_password_layout);
        rootView.findViewById(R.id.new_user_guide_layout).setOnClickListener(this);
        rootView.findViewById(R.id.help_layout).setOnClickListener(this);
        rootView.findViewById(R.id.frequently_asked_questions_layout).setOnClickListener(this);
        rootView.findViewById(R.id.version_update_layout).setOnClickListener(this);
        rootView.findViewById(R.id.evaluate_app_layout).setOnClickListener(this);
        modifyPasswordLayout.setOnClickListener(this);
    }

    private void sendUserUpdate(UserModel user) {
        // Reuses the shared observer model from UpdateManager, marks it as a login change and
        // carries the user, which is null on logout, into startUpdate.
        MainObserverModel model = UpdateManager.getInstance().getObserverModel();
        model.type = MainObserverModel.LOGIN_TYPE;
        model.obj = user;
        UpdateManager.getInstance().startUpdate(model);
    }

    private void showError(final String message) {
        // Posting through handler lets callbacks that arrive off the main thread show a toast;
        // handler comes from initData, so onCreateView must have run first.
        handler.post(new Runnable() {

            @Override
            public void run() {
                ToastUtils.showShort(getActivity(), message);
            }
        });
    }

    private void initData() {
        versionRequest = new DevicePresenter(this);
        downloader = new DownloadPresenter(this);
        updateRequest = new RegisterPresenter(this);
        handler = new Handler();
        userInfo = UserInfoManager.getInstance().getUserInfo();
    }

    private boolean isLoggedIn() {
        // Both the cached user and the stored login flag must be present; if either is missing,
        // the user counts as logged out.
        return userInfo != null && PreferenceStore.getLoginStatus();
    }

    private void goToMarket() {
        String url = StringUtils.concat("market://details?id=", getActivity()
                .getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(getActivity(), "您当前手机并未安装任何应用市场，请先安装手机应用市场");
        }
    }

    private void showLogoutDialog() {
        DialogUtils.createCommonDialog(getActivity(), true, getString(R.string.logout_hint),
                getString(R.string.comfirm), getString(R.string.cancle), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    /**
     * Opens the system installer for the APK at the fixed path that downloadApk writes to. Nothing
     * happens if the file is absent. If the signature check fails, the file is deleted and a
     * network error toast is shown instead.
     */
    final void installApk() {
        File apkfile = new File(Environment.getExternalStorageDirectory(),
                "/oneday/download/oneday.apk");
        if (apkfile.exists()) {
            if (!isSignedLikeThisApp(apkfile)) {
                FileUtils.getInstance().delFiles(apkfile);
                showError(getString(R.string.net_exception));
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(
                    Uri.parse(StringUtils.concat("file://", apkfile.toString())),
                    "application/vnd.android.package-archive");
            getActivity().startActivity(intent);
        }
    }

    /**
     * Accepts the archive only if it declares this app's package name and carries signatures
     * equal, as sets, to those of the installed package. Missing archive info, empty signature
     * arrays or a not-found installed package all give false.
     */
    private boolean isSignedLikeThisApp(File apkfile) {
        PackageManager pm = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing HashSets ignores order and repeated entries, so signatures [A, B] and [B,
            // A] match, while [A] and [A, B] do not.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected void showLatestVersion(VersionModel model) {
        String message = getActivity().getString(
                R.string.last_version);
        DialogUtils.createMessageDialog(getActivity(), message);
    }

    /**
     * Parses the raw response into a VersionModel and uses its need-update flag to choose between
     * the update dialog and the up-to-date message; a parse failure propagates to the try in
     * onRequestSuccess, which shows a network error.
     */
    protected void handleVersionResponse(Object o) {
        VersionModel model = JsonUtils.parseObject(o, VersionModel.class);
        if (model.getIsNeedUpdate()) {
            showUpdateDialog(model);
        } else {
            showLatestVersion(model);
        }
    }

    protected void showUpdateDialog(final VersionModel model) {
        // The listener handed to the dialog is what starts the download, passing along the same
        // model and its download URL.
        DialogUtils.createUpdateDialog(getActivity(), false, model, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                downloadApk(model);
            }
        });
    }

    protected void downloadApk(final VersionModel model) {
        // Without mounted external storage the download is refused with a toast and no file is
        // touched.
        if (!Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShort(getActivity(), getString(R.string.no_sdcard));
        } else {
            File apkfile = new File(Environment.getExternalStorageDirectory(),
                    "/oneday/download/oneday.apk");
            // Any earlier file at the path is deleted first, so the download writes a fresh file
            // exactly where installApk looks for it.
            FileUtils.getInstance().delFiles(apkfile);
            downloader.download(model.getDownloadUrl(), apkfile.getAbsolutePath());
        }
    }

    /**
     * Clears state in order: login flag, cached user, then the push alias is reset to an empty
     * string. Observers are then notified with a null user before the login screen opens and the
     * host activity finishes.
     */
    protected void logout() {
        PreferenceStore.setLoginStatus(false);
        UserInfoManager.getInstance().setUserInfo(null);
        JPushAliasManager.getInstance().setAlisa(getActivity(), "");
        sendUserUpdate(null);
        LoginActivity.startActivity(getActivity());
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.modify_password_layout:
                if (isLoggedIn()) {
                    // The host activity is registered in ActivityStack before the password screen
                    // opens; onResume removes it again when this fragment resumes.
                    ActivityStack.getInstance().addActivity(getActivity());

                    ModifyPsdActivity.startActivity(getActivity());
                } else {
                    LoginActivity.startActivity(getActivity());
                }
                break;

            case R.id.evaluate_app_layout:
                goToMarket();
                break;

            case R.id.version_update_layout:
                // The version name, not a numeric version code, is what gets sent as the version
                // argument.
                String versionCode = String.valueOf(AppUtils.getAppVersionName(getActivity()));
                versionRequest.checkAppVersion(
                        "https://api.app.example/uxbapp-alpha/v1/version",
                        versionCode, 2);
                break;

            case R.id.frequently_asked_questions_layout:
                WebPageActivity.startActivity(getActivity(),
                        getString(R.string.frequently_asked_questions),
                        "http://page.app.example/uxbapp-alpha/static/page/faq.html ");
                break;

            case R.id.help_layout:
                WebPageActivity.startActivity(getActivity(), getString(R.string.help),
                        "http://page.app.example/uxbapp-alpha/static/page/help.html ");
                break;

            case R.id.new_user_guide_layout:
                WebPageActivity.startActivity(getActivity(), getString(R.string.new_user_guide),
                        "http://page.app.example/uxbapp-alpha/static/page/guide.html");
                break;

            case R.id.exit_login_btn:
                showLogoutDialog();
                break;

            case R.id.top_left_view:
                getActivity().finish();
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        initData();
        return view;
    }

    @Override
    public void onRequestException(String url, int statusCode, String message) {
        showError(message);
    }

    @Override
    public void onRequestFailure(String url) {
        showError(getString(R.string.net_exception));
    }

    @Override
    public void onRequestSuccess(final String requestUrl, final Object o) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Responses are told apart only by URL: the version URL goes to version handling,
                // and any other URL shows the logout success toast.
                if (requestUrl.equals("https://api.app.example/uxbapp-alpha/v1/version")) {
                    try {
                        handleVersionResponse(o);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showError(getString(R.string.net_exception));
                    }
                } else {
                    ToastUtils.showShort(getActivity(), getString(R.string.logout_succeed));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the ActivityStack registration made before opening the password screen; this runs
        // on every resume, not only after returning from that screen.
        ActivityStack.getInstance().removeActivity(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        titleView.setText(getString(R.string.more));

        // The logout button and password row are hidden for logged-out users; this method only
        // hides them and never makes them visible.
        if (!isLoggedIn()) {
            exitButton.setVisibility(View.GONE);
            modifyPasswordLayout.setVisibility(View.GONE);
        }
        versionView.setText(getString(R.string.current_version,
                AppUtils.getAppVersionName(getActivity())));
    }

    @Override
    public void onUpdateFailure() {
        showError(getString(R.string.net_exception));
    }

    @Override
    public void onUpdateProgress(final int current, final int total) {
        // Multiplying by 100L does the arithmetic in long, so current * 100 cannot overflow int
        // for large downloads; for example, 30,000,000 of 60,000,000 gives 50.
        int progress = (int) (current * 100L / total);
        // Only post when the whole percentage changes.
        if (downloadProgress != progress) {
            downloadProgress = progress;
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Install runs only from the post made for the update where current has
                    // reached total, which is also the step that moves the percentage to 100.
                    if (current >= total) {
                        installApk();
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
