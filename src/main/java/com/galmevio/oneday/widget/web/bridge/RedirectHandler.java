/*
 * Parses a redirect request from the page and passes its jump type, target, login requirement and
 * extra object to ActivityRouter for navigation from the hosting activity.
 */
package com.galmevio.oneday.widget.web.bridge;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevio.oneday.bean.RedirectModel;
import com.galmevio.oneday.core.dispatch.ActivityRouter;
import com.galmevio.oneday.util.JsonUtils;

class RedirectHandler extends BaseHandler {

    final JsBridge host;

    RedirectHandler(JsBridge host, String handlerName) {
        super(host, handlerName);
        this.host = host;
    }

    @Override
    void handle(Activity activity, String data, CallBackFunction callback) {
        RedirectModel jumpBean = JsonUtils.parseObject(data, RedirectModel.class);
        // Unparseable data is ignored, and neither path sends a reply through the callback.
        if (jumpBean != null) {
            ActivityRouter.handler(activity,
                    jumpBean.getJumpType(),
                    jumpBean.getJumpTarget(),
                    jumpBean.getIsNeedLogin(),
                    jumpBean.getExtraObj());
        }
    }
}
