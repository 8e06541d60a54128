/*
 * Receives the verification status for the page's configuration. Status 1 grants the pending API
 * list and sends "ready"; any other status sends "error". Both messages carry the status and any
 * "web_extra" data.
 */
package com.galmevio.oneday.widget.web.bridge;

import com.galmevio.oneday.bean.js.JsConfigResult;
import com.galmevio.oneday.bean.js.JsResponse;
import com.galmevio.oneday.core.dispatch.ValidResultListener;
import com.galmevio.oneday.util.JsonUtils;

class ConfigResultListener implements ValidResultListener {

    final JsBridge host;

    ConfigResultListener(JsBridge host) {
        this.host = host;
    }

    @Override
    public void validResult(int status) {
        JsConfigResult configResult = host.buildConfigResult(status);
        JsResponse response = new JsResponse(0, configResult);
        if (1 == status) {
            // Granting comes first, so handlers already accept calls by the time the page hears it
            // is ready.
            host.grantPendingApis();
            host.config_ready(JsonUtils.toJsonString(response));
        } else {
            host.config_error(JsonUtils.toJsonString(response));
        }
    }
}
