package com.galmevio.oneday.bean.js;

import com.galmevio.oneday.bean.BeanModel;

/**
 * A key and its data in the web pages' local storage.
 */
public class JsStorage extends BeanModel {

    private static final long serialVersionUID = 1L;

    private String key;

    private String data;

    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setData(String data) {
        this.data = data;
    }
}
