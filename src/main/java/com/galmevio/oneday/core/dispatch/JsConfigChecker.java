/*
 * Sends a JsConfig check through AppApi and reports an int status to a ValidResultListener. A
 * network status of -1, or a result that does not parse, reports -1. Otherwise the parsed
 * JsConfigResult status is passed on unchanged. With a null listener the reply is ignored, and
 * each request call creates a new AppApi with this checker as its callback.
 */
package com.galmevio.oneday.core.dispatch;

import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.js.JsConfig;
import com.galmevio.oneday.bean.js.JsConfigResult;
import com.galmevio.oneday.core.api.AppApi;
import com.galmevio.oneday.util.JsonUtils;

public class JsConfigChecker implements com.galmevio.oneday.core.callback.NetContentCallback {

    private ValidResultListener listener;

    public JsConfigChecker(ValidResultListener validresultlistener) {
        listener = validresultlistener;
    }

    @Override
    public void onNetContent(NetReturnModel netreturnmodel) {
        if (netreturnmodel.status.intValue() == -1) {
            if (listener != null) {
                listener.validResult(-1);
            }

            return;
        }

        if (listener != null) {
            JsConfigResult jsconfigresult = JsonUtils.parseObject(netreturnmodel.result, com.galmevio.oneday.bean.js.JsConfigResult.class);
            if (jsconfigresult != null)
                listener.validResult(jsconfigresult.getStatus());
            else
                listener.validResult(-1);
        }
    }

    public void request(JsConfig jsconfig) {
        new AppApi(this).checkJsConfig(jsconfig);
    }
}
