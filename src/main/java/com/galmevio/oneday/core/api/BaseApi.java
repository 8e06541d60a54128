/*
 * Base for the endpoint classes: it creates the requester with itself as the listener, then posts
 * each result on the main thread to the view, which it holds weakly so a discarded screen is not
 * kept alive. Each delivery removes the result's url from the in-flight map, which frees a guarded
 * endpoint for its next call.
 */
package com.galmevio.oneday.core.api;

import android.os.Handler;
import android.os.Looper;

import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UrlModel;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.callback.RequestListener;
import com.galmevio.oneday.core.upload.HttpApi;
import com.galmevio.oneday.util.HandlerUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BaseApi implements RequestListener {
    protected WeakReference<NetContentCallback> viewRef;

    protected Map<String, UrlModel> urlModels = new HashMap<>();
    protected Handler handler;
    protected HttpApi requester;

    public BaseApi(NetContentCallback view) {
        requester = new HttpApi(this);
        this.viewRef = new WeakReference<>(view);
        initHandler();
    }

    /**
     * Both branches bind to the main looper, so results always reach the view on the UI thread.
     */
    private void initHandler() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            handler = new Handler();
        }
    }

    protected void deliverContent(NetReturnModel model) {
        urlModels.remove(model.url);
        NetContentCallback view = viewRef.get();
        if (view != null) {
            HandlerUtils.postHandler(handler, new NetContentRunnable(this, view, model));
        }
    }

    // 同一url请求进行中(status为1)时不再重复请求
    protected boolean shouldRequest(String url) {
        if (urlModels.containsKey(url)) {
            UrlModel m = urlModels.get(url);
            return m.status != 1;
        }
        // The marker stored for a first call stays in the map until a result for that url is
        // delivered.
        UrlModel m = new UrlModel(url, 1);
        urlModels.put(url, m);
        return true;
    }

    protected void deliverError(NetReturnModel model) {
        urlModels.remove(model.url);
        HandlerUtils.postHandler(handler, new ErrorToastRunnable(this, model));
        // The toast is posted first; deliverContent then still hands the failed model to the view,
        // if the view is still alive.
        deliverContent(model);
    }

    @Override
    public void onRequestException(NetReturnModel model) {
        deliverError(model);
    }

    @Override
    public void onRequestFailure(NetReturnModel model) {
        deliverError(model);
    }

    @Override
    public void onRequestSuccess(NetReturnModel model) {
        deliverContent(model);
    }
}
