/*
 * Shows the release notes for a VersionModel passed in the "VersionModel" extra and downloads the
 * new APK on request. The download goes to a fixed file under external storage, and the old copy
 * is deleted first. Progress and failure callbacks are turned into tasks posted to a Handler
 * created in onCreate. installApk opens that file with the package installer.
 */
package com.galmevio.oneday.ui.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity;
import com.galmevio.oneday.bean.VersionModel;
import com.galmevio.oneday.util.FileUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.core.net.presenter.DownloadPresenter;
import com.galmevio.oneday.core.net.callback.UpdateCallback;
import com.galmevio.oneday.notification.manager.UpdateNotificationManager;
import com.galmevio.oneday.widget.ProgressView;

import java.io.File;

public class UpdateActivity extends BaseActivity implements View.OnClickListener, UpdateCallback {
    private WebView webView;
    Button updateButton;
    ProgressView progressView;
    private Handler handler;
    private DownloadPresenter downloadPresenter;
    private VersionModel versionModel;

    int progress;

    private void loadVersionFromIntent() {
        this.versionModel = (VersionModel) getIntent().getSerializableExtra("VersionModel");
        // A missing extra closes the screen, because every later step reads versionModel.
        if (versionModel == null) {
            finish();
        }
    }

    private void initHandlerAndDownloader() {
        handler = new Handler();
        downloadPresenter = new DownloadPresenter(this);
    }

    private void initViews() {
        View mainView = findViewById(R.id.status_view);
        mainView.setBackgroundColor(getResources().getColor(R.color.color_black));
        updateButton = (Button) findViewById(R.id.update_now_btn);
        updateButton.setOnClickListener(this);

        progressView = (ProgressView) findViewById(R.id.update_progress_view);
        webView = (WebView) findViewById(R.id.update_webview);
    }

    private void initWebView() {
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebViewClient(new UpdateWebViewClient(this));
        webView.loadUrl(versionModel.getDescriptionUrl());
    }

    final void installApk() {
        // Does nothing if the download has not produced the file.
        File file = new File(Environment.getExternalStorageDirectory(), "/oneday/download/oneday.apk");
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(StringUtils.concat("file://", file.toString())), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    public static void startActivity(Activity activity, VersionModel versionModel) {
        Intent intent = new Intent(activity, UpdateActivity.class);
        intent.putExtra("VersionModel", versionModel);
        activity.startActivity(intent);
    }


    protected void startDownload(VersionModel versionModel) {
        // Without mounted external storage, no download starts and only a toast is shown.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showShort(this, getString(R.string.no_sdcard));
        } else {
            File file = new File(Environment.getExternalStorageDirectory(), "/oneday/download/oneday.apk");
            // Any earlier APK at the same path is removed before the new download writes there.
            FileUtils.getInstance().delFiles(file);
            if (!TextUtils.isEmpty(versionModel.getDownloadUrl())) {
                downloadPresenter.download(versionModel.getDownloadUrl(), file.getAbsolutePath());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == updateButton) {
            // Progress restarts at 0 so the notification begins empty and the first percent change
            // is posted. The button is then disabled to block a second download.
            progress = 0;
            UpdateNotificationManager.getInstance(UpdateActivity.this).createUpdateNotification(UpdateActivity.this, progress);
            startDownload(versionModel);
            updateButton.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        loadVersionFromIntent();
        // finish() does not stop onCreate, so this return keeps the init steps from dereferencing
        // a null model.
        if (versionModel == null) {
            return;
        }
        initHandlerAndDownloader();
        initViews();
        initWebView();

    }

    @Override
    public void onUpdateFailure() {
        // The Handler was created on the main thread in onCreate, so the failure task runs on that
        // thread.
        handler.post(new UpdateFailureTask(this));
    }

    @Override
    public void onUpdateProgress(int count, int total) {
        // Multiplying by a long avoids int overflow on large files. For example, 30,000,000 bytes
        // times 100 exceeds the int range. Halfway through a 2048-byte file, 1024 of 2048 gives
        // 50. A total of 0 would throw ArithmeticException.
        int currentProgress = (int) (count * 100L / total);
        // A task is posted only when the whole percentage changes, which limits main-thread
        // updates to at most about 101.
        if (progress != currentProgress) {
            progress = currentProgress;
            handler.post(new UpdateProgressTask(this, count, total));
        }
    }

}
