/*
 * Asks the server for the latest app version and decides whether to show an update dialog,
 * recording the outcome in DialogStatusManager under the key VERSION. checkAppVersion sends the
 * installed version code and sets VERSION to Start, and the reply arrives in onNetContent. A
 * forced update shows the forced dialog. An optional update shows only when that version code is
 * not ignored and the last cancel was at least 24 hours ago. Every other outcome, including
 * request errors and unparseable replies, ends in dismissVersionDialog.
 */
package com.galmevio.oneday.core.dispatch;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.galmevio.oneday.bean.IgnoreUpdateModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.VersionModel;
import com.galmevio.oneday.core.api.AppApi;
import com.galmevio.oneday.core.network.AppUpdater;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;

public class VersionChecker implements NetContentCallback {

    private Context context;
    private AppApi dataFetcher;
    private FragmentManager fragmentManager;

    public VersionChecker(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        dataFetcher = new AppApi(this);
    }

    /**
     * Marks VERSION as Disable and lets the next queued dialog run. The Show branches never call
     * this, so the queue waits while the version dialog is up.
     */
    private void dismissVersionDialog() {
        DialogStatusManager.setDialogStatus("VERSION", DialogStatus.Disable);
        DialogStatusManager.pushCallBack();
    }

    private void handleVersionResponse(Object datum) {
        VersionModel serverVersion = JsonUtils.parseObject(datum, VersionModel.class);
        if (serverVersion != null) {
            AppUpdater updater = new AppUpdater(context);
            // Both update branches need a non-null version object. A forced or optional status
            // without one falls to the final else and is dismissed.
            if (serverVersion.getStatus() == VersionModel.IS_FORCE_UPDATE
                    && serverVersion.getVersion() != null) {  //强制更新
                updater.forceUpdateVersion(fragmentManager, serverVersion);
                DialogStatusManager.setDialogStatus("VERSION", DialogStatus.Show);
            } else if (serverVersion.getStatus() == VersionModel.IS_NEED_UPDATE
                    && serverVersion.getVersion() != null) {  //选择更新
                if (ignoreCurVersionCode(serverVersion.getVersion().getVersionCode())) {
                    dismissVersionDialog();
                } else {
                    if (lessThan24H()) {
                        dismissVersionDialog();
                    } else {
                        DialogStatusManager.setDialogStatus("VERSION", DialogStatus.Show);
                        updater.updateVersion(fragmentManager, serverVersion);
                    }
                }
            } else {
                dismissVersionDialog(); //其余情况不显示版本Dialog
            }
        } else {
            dismissVersionDialog();
        }
    }

    public void checkAppVersion() {
        int versionCode = AppUtils.getAppVersionCode(context);
        dataFetcher.checkAppVersion(versionCode, VersionModel.VERSION_ANDROID_TYPE);
        DialogStatusManager.setDialogStatus("VERSION", DialogStatus.Start);
    }

    /**
     * True only when an ignore record exists, its flag is set, and its code equals the server's
     * code.
     */
    public boolean ignoreCurVersionCode(int curVersionCode) {
        IgnoreUpdateModel update = PreferenceStore.getIgnoreUpdate();
        return (update != null && update.getIsIgnore()
                && update.getVersionCode() == curVersionCode);
    }

    /**
     * The window is 24 * 60 * 60 * 1000 = 86,400,000 ms. A cancel 23 hours ago returns true and
     * suppresses the optional dialog.
     */
    public boolean lessThan24H() {
        long lastCancleTime = PreferenceStore.getUpdateCancelTime("update_cancle_key");
        long now = System.currentTimeMillis();
        return (now - lastCancleTime) < (24 * 60 * 60 * 1000);
    }

    @Override
    public void onNetContent(NetReturnModel content) {
        // Status -1 marks a failed request, which dismisses the dialog slot.
        if (content.status != -1) {
            handleVersionResponse(content.result);
        } else {
            dismissVersionDialog();
        }
    }
}
