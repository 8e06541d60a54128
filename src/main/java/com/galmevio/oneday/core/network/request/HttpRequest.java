/*
 * Mutable description of one JSON HTTP call that HttpApi builds and RequestTask consumes: URL,
 * method, parameters, headers, token, listener and the class the reply is parsed into. The getters
 * for the method and the result class supply defaults, so a request built without them is a GET
 * whose reply is parsed as ResponseModel. GetTask and PostTask overwrite the method before the
 * task runs.
 */
package com.galmevio.oneday.core.network.request;

import android.text.TextUtils;

import com.galmevio.oneday.bean.ResponseModel;
import com.galmevio.oneday.core.callback.RequestListener;

import java.util.Map;

public class HttpRequest {
    private String url;
    private String accessToken;
    private String method;//request请求方式
    /**
     * RequestTask sends these as a query string for GET and as a JSON body for POST.
     */
    private Map<String,Object> params ;
    private RequestListener onRequestListener;
    private Class<?> cls;//结果返回类型，默认为{@code ResponseModel}
    /**
     * Extra headers passed straight to HttpClient; the field may stay null.
     */
    private Map<String, String> headers;

    public String getAccessToken() {
        return accessToken;
    }

    public Class<?> getCls(){
        return (null != cls) ? cls : ResponseModel.class;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        // A null or empty method yields GET, and RequestTask compares the result
        // case-insensitively, so "post" also posts.
        return TextUtils.isEmpty(method) ? "GET" : method;
    }

    public RequestListener getOnRequestListener() {
        return onRequestListener;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOnRequestListener(RequestListener listener) {
        this.onRequestListener = listener;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
