/*
 * Holds what a web page hands the bridge before using its APIs: a page url, an app id, a
 * timestamp, a nonce, a signature and the list of wanted API names.
 */
package com.galmevio.oneday.bean.js;

import com.galmevio.oneday.bean.BeanModel;

/**
 * Config a web page asks the bridge to check before it may call the listed APIs.
 */
public class JsConfig extends BeanModel {

    private static final long serialVersionUID = 1L;

    private String url;

    private String appId;

    /**
     * Kept as a string, so no numeric range or format is checked here.
     */
    private String timestamp;

    private String nonceStr;

    private String signature;

    private String[] jsApiList;

    public String getUrl() {
        return url;
    }

    public String getAppId() {
        return appId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it also change this config.
     */
    public String[] getJsApiList() {
        return jsApiList;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Keeps the caller's array without copying it, so later changes to that array alter this
     * config.
     */
    public void setJsApiList(String[] jsApiList) {
        this.jsApiList = jsApiList;
    }
}
