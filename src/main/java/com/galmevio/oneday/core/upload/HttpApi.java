/*
 * Entry points that turn a URL, parameters and optional headers or access token into an
 * HttpRequest, then hand a GetTask or PostTask to ThreadPoolManager. The API holds the listener
 * only weakly, but each request keeps a strong reference to whatever getListener returns at call
 * time, so once the listener has been collected, new requests get none. Results come back through
 * RequestListener as RequestTask builds them; nothing is returned to the caller.
 */
package com.galmevio.oneday.core.upload;

import com.galmevio.oneday.core.callback.RequestListener;
import com.galmevio.oneday.core.network.ThreadPoolManager;
import com.galmevio.oneday.core.network.request.HttpRequest;
import com.galmevio.oneday.core.network.task.GetTask;
import com.galmevio.oneday.core.network.task.PostTask;

import java.lang.ref.WeakReference;
import java.util.Map;

public class HttpApi {
    /**
     * Weak so this API object alone does not keep the listener alive.
     */
    private WeakReference<RequestListener> listenerRef;

    public HttpApi(RequestListener listener){
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Sends no token and no extra headers; the parameters become a query string.
     */
    public void doGet(String url, Map<String, Object> map){
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(map);
        // Resolved now and then held strongly by the request.
        request.setOnRequestListener(getListener());
        // GetTask sets the method, so the request needs no setMethod call here.
        GetTask task = new GetTask(request);
        ThreadPoolManager.getInstance().startHttpRequest(task);
    }

    public void doGet(String url, Map<String, Object> params, Map<String, String> headers){
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(params);
        request.setHeaders(headers);
        request.setOnRequestListener(getListener());
        GetTask task = new GetTask(request);
        ThreadPoolManager.getInstance().startHttpRequest(task);
    }

    /**
     * The token goes into the request, and a later refresh may replace it there.
     */
    public void doGetWithAccessToken(String url, String accessToken, Map<String, Object> map){
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(map);
        request.setAccessToken(accessToken);
        request.setOnRequestListener(getListener());
        GetTask task = new GetTask(request);
        ThreadPoolManager.getInstance().startHttpRequest(task);
    }

    public void doGetWithAccessToken(String url, String accessToken, Map<String, Object> params, Map<String, String> headers){
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(params);
        request.setHeaders(headers);
        request.setAccessToken(accessToken);
        request.setOnRequestListener(getListener());
        GetTask task = new GetTask(request);
        ThreadPoolManager.getInstance().startHttpRequest(task);
    }

    /**
     * POST form: the parameters are sent as a JSON body.
     */
    public void doPost(String url, Map<String, Object> params){
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(params);
        request.setOnRequestListener(getListener());
        PostTask task = new PostTask(request);
        ThreadPoolManager.getInstance().startHttpRequest(task);
    }

    public void doPost(String url, Map<String, Object> params, Map<String, String> headers){
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(params);
        request.setHeaders(headers);
        request.setOnRequestListener(getListener());
        PostTask task = new PostTask(request);
        ThreadPoolManager.getInstance().startHttpRequest(task);
    }

    public void doPostWithAccessToken(String url, String accessToken, Map<String, Object> params){
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(params);
        request.setAccessToken(accessToken);
        request.setOnRequestListener(getListener());
        PostTask task = new PostTask(request);
        ThreadPoolManager.getInstance().startHttpRequest(task);
    }

    /**
     * The other POST overloads are this one with the headers, the token or both left unset.
     */
    public void doPostWithAccessToken(String url, String accessToken, Map<String, Object> params, Map<String, String> headers){
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(params);
        request.setHeaders(headers);
        request.setAccessToken(accessToken);
        request.setOnRequestListener(getListener());
        PostTask task = new PostTask(request);
        ThreadPoolManager.getInstance().startHttpRequest(task);
    }

    public RequestListener getListener(){
        // Returns null once the listener has been garbage-collected.
        return (null != listenerRef) ? listenerRef.get() : null;
    }
}
