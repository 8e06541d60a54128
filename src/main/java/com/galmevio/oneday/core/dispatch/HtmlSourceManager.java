/*
 * Manages offline H5 resources in two stages. copyHtmlZipToRootDir unpacks the bundled zip into
 * the source folder when the stored html_source_version is below the base version, then saves the
 * bundled config and digest lists. checkHtmlSourceVersion posts the current version to the server,
 * and HtmlConfigRequestListener receives the reply. processZips downloads the listed packages one
 * at a time: each ZipDownloadCallback unzips, saves digests, records the version and calls
 * processZipAt for the next index. The optional workflow listener sees onStart, progress
 * fractions, and onComplete with 1 or -1.
 */
package com.galmevio.oneday.core.dispatch;

import android.content.Context;

import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.bean.HtmlSourceZipModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.db.model.HtmlConfigModel;
import com.galmevio.oneday.core.db.model.HtmlDigestModel;
import com.galmevio.oneday.core.callback2.DownloadListener;
import com.galmevio.oneday.core.upload.HttpApi;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.AssetFileUtils;
import com.galmevio.oneday.util.FileUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.LogUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.task.TaskExecutor;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对 H5 离线包的管理方式：
 * <p/>
 * 本地记录的离线包版本低于 104 时，把 assets 下面的 app_html.zip 解压到根目录的 source 目录，
 * 并保存内置的配置与摘要；摘要表以 sourcePath 作为唯一键。
 * 再通过服务端校验是否有更新包，逐个下载并解压。
 */
public class HtmlSourceManager {

    /**
     * Optional; every notify method checks for null before calling it.
     */
    private DownloadListener workflowListener;

    public void checkHtmlSourceVersion() {
        // Same preference key that the bundled unpack and ZipDownloadCallback write.
        int curHtmlSource = PreferenceStore.getIntegerExtra2Fixed("html_source_version");
        Map<String, Object> params = new HashMap<>();
        UserModel user = UserInfoManager.getInstance().getUserInfo();
        // The user id is sent only when a user is logged in; htmlVersion is always sent.
        if (user != null) {
            params.put("userId", user.getUserId());
        }
        params.put("htmlVersion", curHtmlSource);
        HttpApi fetcher = new HttpApi(new HtmlConfigRequestListener(this));
        fetcher.doPost("https://api.app.example/v1/htmlsource/zip", params);
        notifyStart();
    }

    public void copyHtmlZipToRootDir(Context context) {
        File htmlSourceDest;
        String fileName = "app_html.zip";
        int htmlSourceVersion = PreferenceStore.getIntegerExtra2Fixed("html_source_version");
        LogUtils.i("copyHtmlZipToRootDir -> " + htmlSourceVersion);
        // At or above the base version nothing happens, and no completion is reported.
        if (htmlSourceVersion < Constants.HTML_BASE_SOURCE_VERSION) {
            htmlSourceDest = new File(FileUtils.getInstance().getRootDir(context), fileName);
            if (AssetFileUtils.copyAssetsFile(context, htmlSourceDest, fileName)) {
                File sourceFile = new File(FileUtils.getInstance().getRootDir(context), "source");
                // Clearing first removes files left from an earlier unpack before the bundled zip
                // is extracted.
                if (sourceFile.exists()) {
                    FileUtils.getInstance().clearFolder(sourceFile);
                }
                FileUtils.getInstance().unZip(htmlSourceDest.getAbsolutePath(), sourceFile.getAbsolutePath());
                // Written only after a successful copy and unzip. A failed copy leaves the version
                // below base, so the next call tries again.
                PreferenceStore.setIntegerExtra2Fixed("html_source_version", Constants.HTML_BASE_SOURCE_VERSION);

                loadBuiltinConfigs();
                loadBuiltinDigests();

                LogUtils.i("app_html_base unzip success.");
                notifyComplete(1);
            }
        }
    }

    public void setOnWorkflowListener(DownloadListener listener) {
        this.workflowListener = listener;
    }

    /**
     * One step of the sequential chain. The callback calls this again with position + 1. With 3
     * zips, success at index 2 calls processZipAt(datum, 3, 3), which reports completion 1.
     */
    final void processZipAt(List<HtmlSourceZipModel> datum, int position, final int size) {
        if (position < size) {
            final HtmlSourceZipModel curZip = datum.get(position);
            String fileName = AppUtils.readNameFromUrl(curZip.getZipPath());
            File zipDir = FileUtils.getInstance().getRootDir(UxinbaoApplication.getAppContext());
            File download = FileUtils.getInstance().rebuildFile(zipDir, fileName);
            // Every package unpacks into the same source folder.
            File unZip = new File(zipDir, "source");
            downloadZip(curZip.getZipPath(), download, new ZipDownloadCallback(this,
                    download, unZip, curZip, datum, position, size));
        } else {
            notifyComplete(1);
        }
    }

    final void saveConfigs(List<HtmlConfigModel> configs) {
        if (configs != null) {
            TaskExecutor.executeTask(new HtmlConfigSaveTask(this, configs));
        }
    }

    void processZips(List<HtmlSourceZipModel> datum) {
        // An empty list reports completion 1 at once.
        if (AppUtils.listIsEmpty(datum)) {
            notifyComplete(1);
        } else {
            processZipAt(datum, 0, datum.size());
        }
    }

    /**
     * ZipDownloader invokes the callback inside its run, so the rest of the chain runs on the
     * network executor thread.
     */
    private void downloadZip(String download, File fileTemp, BooleanCallback callback) {
        TaskExecutor.executeNetTask(new ZipDownloader(this, download, fileTemp, callback));
    }

    final void saveDigests(List<HtmlDigestModel> digests) {
        if (digests != null) {
            TaskExecutor.executeTask(new HtmlDigestSaveTask(this, digests));
        }
    }

    void notifyComplete(int status) {
        if (workflowListener != null) {
            workflowListener.onComplete(status);
        }
    }

    /**
     * Missing target folders are created first so the unzip has a destination.
     */
    final void unzipFile(File fileTemp, File targetDir) {
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        FileUtils.getInstance().unZip(fileTemp.getAbsolutePath(), targetDir.getAbsolutePath());
        LogUtils.i("unZip file end.");
    }

    private void loadBuiltinDigests() {
        // If the bundled digest file parses to an empty list, nothing is saved.
        String digestStr = AssetFileUtils.readAssetsFile(UxinbaoApplication.getAppContext(), "app_html_version.json");
        List<HtmlDigestModel> datum = JsonUtils.parseArray(digestStr, HtmlDigestModel.class);
        if (!AppUtils.listIsEmpty(datum)) {
            saveDigests(datum);
        }
    }

    /**
     * Percent is a fraction in (0, 1]; for example, the second of four packages reports 0.5.
     */
    void notifyProgress(double percent) {
        if (workflowListener != null) {
            workflowListener.onProgress(percent);
        }
    }

    private void loadBuiltinConfigs() {
        String configStr = AssetFileUtils.readAssetsFile(UxinbaoApplication.getAppContext(), "app_html_config.json");
        List<HtmlConfigModel> datum = JsonUtils.parseArray(configStr, HtmlConfigModel.class);
        if (!AppUtils.listIsEmpty(datum)) {
            saveConfigs(datum);
        }
    }

    private void notifyStart() {
        if (workflowListener != null) {
            workflowListener.onStart();
        }
    }
}
