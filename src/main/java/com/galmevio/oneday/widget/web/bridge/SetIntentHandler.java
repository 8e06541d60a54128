/*
 * Writes each top-level field of the page's JSON as a string extra on the hosting activity's
 * intent. GetIntentHandler and buildConfigResult read extras from that intent.
 */
package com.galmevio.oneday.widget.web.bridge;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevio.oneday.util.StringUtils;

import java.util.Map;

class SetIntentHandler extends BaseHandler {

    final JsBridge host;

    SetIntentHandler(JsBridge host, String handlerName) {
        super(host, handlerName);
        this.host = host;
    }

    @Override
    void handle(Activity activity, String data, CallBackFunction callback) {
        Map<String, Object> setIntentParams = StringUtils.analysisJsonStr(data);
        if (setIntentParams != null && setIntentParams.size() > 0) {
            for (String key : setIntentParams.keySet()) {
                // Values are stored through toString, so non-string values reach GetIntentHandler
                // in their string form. An existing extra with the same key is replaced.
                activity.getIntent().putExtra(key, setIntentParams.get(key).toString());
            }
        }
    }
}
