/*
 * Runs an in-app update. A dialog is shown for a VersionModel, and when the user confirms, storage
 * permission is checked and the APK is downloaded to a fixed path on external storage. Progress is
 * shown in a notification, and the package installer opens when the download ends. DownloadApi
 * reports back through onUpdateProgress and onUpdateFailure, on whatever thread it uses; these
 * post FailureRunnable or ProgressUpdateRunnable to a main-looper Handler, so toasts and
 * notifications are handled on the UI thread. lastProgress is shared with ProgressUpdateRunnable,
 * which reads it when it refreshes the notification.
 */
package com.galmevio.oneday.core.network;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.VersionModel;
import com.galmevio.oneday.core.callback.DownloadListener;
import com.galmevio.oneday.core.upload.DownloadApi;
import com.galmevio.oneday.notification.builder.NotificationHelper;
import com.galmevio.oneday.ui.dialog.ForceUpdateDialog;
import com.galmevio.oneday.ui.dialog.NeedUpdateDialog;
import com.galmevio.oneday.ui.permission.PermissionActivity;
import com.galmevio.oneday.util.FileUtils;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.PermissionUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;

import java.io.File;

public class AppUpdater implements DownloadListener {
    /**
     * Read directly by the runnables in this package. It must be an Activity whenever storage
     * permission is missing, because startDownload casts it to launch PermissionActivity.
     */
    Context context;
    /**
     * Last whole-percent value, 0 to 100. It is reset to 0 at each download start, and progress
     * callbacks that don't change it are dropped.
     */
    int lastProgress;
    private DownloadApi downloadTask;
    private Handler handler;


    public AppUpdater(Context context) {
        this.context = context;
        // Bound to the context's main looper, so posted runnables run on the UI thread whatever
        // thread delivers the download callbacks.
        handler = new Handler(this.context.getMainLooper());

        downloadTask = new DownloadApi(this);
    }

    final void installApk() {
        File file = new File(Environment.getExternalStorageDirectory(), "/oneday/download/oneday.apk");
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(
                    Uri.parse(StringUtils.concat("file://", file.toString())),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * On API 23 and above, if either storage permission is missing, it launches PermissionActivity
     * with request code 0x0f and does not download. If the download URL is empty, it only warns.
     * Otherwise it resets progress, creates the update notification at 0 and starts the download.
     */
    final void startDownload(VersionModel model) {
        if (PermissionUtils.isAbove23()
                && !PermissionUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionActivity.startActivityForResult((Activity) context, 0x0f, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (TextUtils.isEmpty(model.getVersion().getDownloadUrl())) {
            ToastUtils.showWarnShort(context, context.getString(R.string.download_is_null));
        } else {
            lastProgress = 0;
            NotificationHelper.getInstance(context).createUpdateNotification(context, lastProgress);

            ToastUtils.showWarnShort(context, context.getString(R.string.start_download_apk));
            downloadApk(model);
        }
    }

    /**
     * Stops with a toast unless external storage is mounted. The target file is passed to
     * FileUtils.clearFolder before the URL and absolute path go to DownloadApi.
     */
    protected void downloadApk(VersionModel model) {
        String sdcard = Environment.getExternalStorageState();
        if (!sdcard.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showWarnShort(context, context.getString(R.string.no_sdcard));
            return;
        }

        File file = new File(Environment.getExternalStorageDirectory(), "/oneday/download/oneday.apk");
        FileUtils.getInstance().clearFolder(file);

        downloadTask.download(model.getVersion().getDownloadUrl(), file.getAbsolutePath());
    }

    /**
     * Shows the dialog only when the model carries a version, and the dialog's right button starts
     * the download.
     */
    public void forceUpdateVersion(FragmentManager fragmentManager, VersionModel model) {
        if (model.getVersion() != null) {
            ForceUpdateDialog.newInstance(model, new ForceUpdateDialogListener(this, model)).show(fragmentManager, "update");
        }
    }

    @Override
    public void onUpdateFailure() {
        HandlerUtils.postHandler(handler, new FailureRunnable(this));
    }

    @Override
    public void onUpdateProgress(int downloadSize, int totalSize) {
        // Computed in long, so downloadSize * 100 cannot overflow int on large files. For example,
        // 5242880 of 10485760 bytes gives 50. totalSize must be positive, because 0 makes the
        // division throw ArithmeticException.
        int cProgress = (int) ((long) downloadSize * 100 / totalSize);
        // Only percentage changes are posted. The value reaches 100 only when downloadSize equals
        // totalSize, so the completing callback is posted, and ProgressUpdateRunnable depends on
        // it to install.
        if (lastProgress != cProgress) {
            lastProgress = cProgress;

            HandlerUtils.postHandler(handler, new ProgressUpdateRunnable(this, downloadSize, totalSize));
        }
    }

    /**
     * Same flow as forceUpdateVersion, but it uses NeedUpdateDialog and UpdateDialogListener.
     */
    public void updateVersion(FragmentManager fragmentManager, VersionModel model) {
        if (model.getVersion() != null) {
            NeedUpdateDialog.newInstance(model, new UpdateDialogListener(this, model)).show(fragmentManager, "update");
        }
    }
}
