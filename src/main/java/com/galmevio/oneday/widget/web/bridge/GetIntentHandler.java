/*
 * Reads string extras from the hosting activity's intent for the keys the page lists and answers
 * them as one JSON object. This includes values SetIntentHandler wrote into the same intent.
 */
package com.galmevio.oneday.widget.web.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevio.oneday.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetIntentHandler extends BaseHandler {

    final JsBridge host;

    GetIntentHandler(JsBridge host, String handlerName) {
        super(host, handlerName);
        this.host = host;
    }

    @Override
    void handle(Activity activity, String data, CallBackFunction callback) {
        // Empty data answers -1 with the key_is_empty message, and so does a missing or null
        // "keys" field below.
        if (TextUtils.isEmpty(data)) {
            host.respond(callback, -1, activity.getString(R.string.key_is_empty));
        } else {
            try {
                JSONObject object = new JSONObject(data);
                JSONObject resultObj = new JSONObject();
                if (object.has("keys") && !object.isNull("keys")) {
                    // The value is read as a string and parsed again, so "keys" must be a JSON
                    // array of objects, for example [{"key":"id"}].
                    JSONArray keyArr = new JSONArray(object.getString("keys"));
                    if (keyArr != null) {
                        for (int i = 0; i < keyArr.length(); i++) {
                            JSONObject keyObj = keyArr.getJSONObject(i);
                            if (keyObj.has("key") && !keyObj.isNull("key")) {
                                String key = keyObj.getString("key");
                                // An absent extra gives null, and org.json's put removes the name
                                // on null. So {"keys":[{"key":"id"}]} with no "id" extra answers
                                // {}. Entries without "key" are skipped.
                                resultObj.put(key, activity.getIntent().getStringExtra(key));
                            }
                        }
                    }
                } else {
                    host.respond(callback, -1, activity.getString(R.string.key_is_empty));
                    return;
                }
                host.respond(callback, 0, resultObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                host.respond(callback, -1, activity.getString(R.string.error_from_key));
            }
        }
    }
}
