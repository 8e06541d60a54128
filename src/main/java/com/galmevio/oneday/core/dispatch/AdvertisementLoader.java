/*
 * Loads ads for a region and ad type, serving rows cached in the database when the local and
 * server digests match and fetching from the server otherwise. getADContent stores region, type
 * and listener in fields and posts MSG_LOAD. The Handler then runs AdvertisementQueryTask, and the
 * server reply returns through onNetContent. A non-empty parsed list goes to
 * AdvertisementSaveTask, which saves it and posts MSG_SUCCESS, and every outcome reaches the
 * listener from handleMessage. The tasks read this loader's fields, so calling getADContent again
 * before a load finishes changes what in-flight tasks see.
 */
package com.galmevio.oneday.core.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.galmevio.oneday.bean.AdvertisementModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.api.AppApi;
import com.galmevio.oneday.core.callback.ContentCallback;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.util.DigestManager;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告加载器, 用于查询广告与保存广告
 */
public class AdvertisementLoader implements Handler.Callback, NetContentCallback {

    /**
     * These codes drive handleMessage. The task classes post the literal 3 for success, so
     * MSG_SUCCESS must stay 3.
     */
    private final int MSG_LOAD = 0x01;
    private final int MSG_RESULT = 0x02;
    private final int MSG_SUCCESS = 0x03;
    private final int MSG_ERROR = 0x04;

    /**
     * Package-private so the query and save tasks can read context, region and type.
     */
    Context context;
    String regionCode;
    int adType;
    private Handler handler;
    private ContentCallback listener;
    AppApi dataFetcher;

    public AdvertisementLoader(Context context) {
        this.context = context;
        // Handler(this) binds to the looper of the constructing thread, so the loader must be
        // created on a thread with a Looper. Every listener callback runs on that thread.
        handler = new Handler(this);
        dataFetcher = new AppApi(this);
    }

    /**
     * Keeps ads whose deadline, in epoch milliseconds, is strictly later than now. An ad whose
     * deadline equals the current time is dropped.
     */
    List<AdvertisementModel> filterExpired(List<AdvertisementModel> datum) {
        List<AdvertisementModel> newer = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        for (AdvertisementModel advertisement : datum) {
            if (advertisement.getDeadline() > currentTime) {
                newer.add(advertisement);
            }
        }
        // Empty or fully expired input returns null, so the listener gets the same null as when
        // the server sends no ads.
        return (newer.size() == 0) ? null : newer;
    }

    /**
     * Only types 2 and 1 have a digest key. For any other type nothing is stored and isDigestSame
     * returns false, so every load refetches.
     */
    final void saveDigest() {
        if (adType == 2) {
            DigestManager.getInstance().updateLocalDigest(context, "startPageAdsDigest", regionCode);
        } else if (adType == 1) {
            DigestManager.getInstance().updateLocalDigest(context, "indexAdsDigest", regionCode);
        }
    }

    /**
     * The tasks call this from executor threads, and posting hands the result back to the
     * Handler's thread.
     */
    final void sendMessage(int what, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    private void saveAdsToDb(Message msg) {
        if (msg.obj != null) {
            List<AdvertisementModel> datum = (List<AdvertisementModel>) msg.obj;
            TaskExecutor.executeTask(new AdvertisementSaveTask(this, datum));
        }
    }

    private void reportError(String error) {
        if (listener != null) {
            // The error text is not forwarded: the listener receives status -1 and null data.
            listener.onContentCallback(AdvertisementLoader.class, -1, null);
        }
    }

    private void loadAds() {
        TaskExecutor.executeTask(new AdvertisementQueryTask(this));
    }

    private void notifySuccess(Message msg) {
        if (listener != null) {
            /**
             * 有多种情况会执行到这里
             * 1.本地摘要与服务端一致时，展示本地缓存的广告
             * 2.服务端响应广告数据并保存后，展示未过期的广告
             * 3.服务端没有返回广告数据时，广告数据为 null
             */
            listener.onContentCallback(AdvertisementLoader.class, 1, msg.obj);
        }
    }

    final boolean isDigestSame() {
        boolean isSameDigest = false;
        if (adType == 2) {
            isSameDigest = DigestManager.getInstance().isSameLocalAndServer(context, "startPageAdsDigest", regionCode);
        } else if (adType == 1) {
            isSameDigest = DigestManager.getInstance().isSameLocalAndServer(context, "indexAdsDigest", regionCode);
        }
        return isSameDigest;
    }

    public void getADContent(String regionCode, int adType, ContentCallback listener) {
        this.adType = adType;
        this.regionCode = (regionCode == null) ? Constants.DEFAULT_REGION_ID : regionCode;
        this.listener = listener;
        handler.sendEmptyMessage(MSG_LOAD);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD:
                loadAds();
                break;
            case MSG_RESULT:
                saveAdsToDb(msg);
                break;
            case MSG_SUCCESS:
                notifySuccess(msg);
                break;
            case MSG_ERROR:
                reportError(String.valueOf(msg.obj));
                break;
        }
        return true;
    }

    @Override
    public void onNetContent(NetReturnModel content) {
        if (content.status == -1) {
            sendMessage(MSG_ERROR, null);
        } else {
            // A non-array result, or a list that parses to null or empty, skips saving. The local
            // digest then stays unchanged, although the query task already deleted this type's
            // rows.
            if (content.result instanceof JSONArray) {
                List<AdvertisementModel> advertisements = JsonUtils.parseArray(content.result, AdvertisementModel.class);
                if (advertisements != null && advertisements.size() > 0) {
                    sendMessage(MSG_RESULT, advertisements);
                    return;
                }
            }
            handler.sendEmptyMessage(MSG_SUCCESS);
        }
    }
}
