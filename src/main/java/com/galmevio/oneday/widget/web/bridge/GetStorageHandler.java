/*
 * Looks up a value stored by SetStorageHandler in the shared StorageCache and answers the request
 * object back with its data filled in.
 */
package com.galmevio.oneday.widget.web.bridge;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.js.JsStorage;
import com.galmevio.oneday.util.JsonUtils;

class GetStorageHandler extends BaseHandler {

    final JsBridge host;

    GetStorageHandler(JsBridge host, String handlerName) {
        super(host, handlerName);
        this.host = host;
    }

    @Override
    void handle(Activity activity, String data, CallBackFunction callback) {
        JsStorage storage = JsonUtils.parseObject(data, JsStorage.class);
        // Unparseable data or a null key answers -1. A key that was never stored still answers 0,
        // with null data.
        if (storage == null || storage.getKey() == null) {
            host.respond(callback, -1, activity.getString(R.string.key_is_empty));
        } else {
            storage.setData(StorageCache.get(storage.getKey()));
            host.respond(callback, 0, JsonUtils.toJsonString(storage));
        }
    }
}
