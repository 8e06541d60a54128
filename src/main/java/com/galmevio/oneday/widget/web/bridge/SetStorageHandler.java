/*
 * Stores the page's key and data in the process-wide StorageCache, where GetStorageHandler on any
 * bridge can read them back. A later put with the same key replaces the value, and no reply is
 * sent.
 */
package com.galmevio.oneday.widget.web.bridge;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevio.oneday.bean.js.JsStorage;
import com.galmevio.oneday.util.JsonUtils;

class SetStorageHandler extends BaseHandler {

    final JsBridge host;

    SetStorageHandler(JsBridge host, String handlerName) {
        super(host, handlerName);
        this.host = host;
    }

    @Override
    void handle(Activity activity, String data, CallBackFunction callback) {
        JsStorage storage = JsonUtils.parseObject(data, JsStorage.class);
        if (storage != null) {
            StorageCache.put(storage.getKey(), storage.getData());
        }
    }
}
