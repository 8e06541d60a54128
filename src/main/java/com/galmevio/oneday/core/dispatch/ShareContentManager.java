/*
 * Requests share content through AppApi and hands the first ShareModel to a weakly held
 * ShareCallback. getShareContent stores the callback and sends the request. onNetContent parses
 * the list result and calls the callback back. Instances are created lazily as a singleton. Each
 * call replaces the stored callback, so a reply goes to the listener of the latest caller.
 */
package com.galmevio.oneday.core.dispatch;

import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.ShareModel;
import com.galmevio.oneday.core.api.AppApi;
import com.galmevio.oneday.util.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 分享内容管理类
 */

public class ShareContentManager implements com.galmevio.oneday.core.callback.NetContentCallback {
    /**
     * Held weakly so the manager does not keep the listener alive; if the listener is collected
     * before the reply arrives, the result is dropped.
     */
    private WeakReference<ShareCallback> listenerRef;
    private AppApi shareRequester;
    private static ShareContentManager instance = null;

    public static ShareContentManager getInstance() {
        if (instance == null) {
            instance = new ShareContentManager();
        }

        return instance;
    }

    public ShareContentManager() {
        shareRequester = new AppApi(this);
    }

    /**
     * 获取分享内容
     *
     * @param channelCode
     * @param type
     * @param listener
     */
    public void getShareContent(String channelCode, int type, ShareCallback listener) {
        listenerRef = new WeakReference<>(listener);
        shareRequester.getShareInfo(channelCode, type);
    }

    @Override
    public void onNetContent(NetReturnModel netContent) {
        // A status of -1 is ignored, and the callback is not invoked for it.
        if (netContent.status == -1) {
            return;
        }

        List<ShareModel> models = JsonUtils.parseArray(netContent.result, ShareModel.class);
        ShareCallback listener = listenerRef.get();

        // Only the first model is delivered. An empty list or a result that does not parse is
        // dropped without calling the listener.
        if (models != null && models.size() > 0 && listener != null) {
            listener.onShareContent(models.get(0));
        }
    }
}
