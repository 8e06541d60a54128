/*
 * Turns the network result of a "post" call into the page's reply. A status of -1 becomes code -1
 * and every other status becomes 0; the result body is passed on as the data either way.
 */
package com.galmevio.oneday.widget.web.bridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.core.callback.NetContentCallback;

class PostNetCallback implements NetContentCallback {

    final PostHandler handler;
    final CallBackFunction callback;

    PostNetCallback(PostHandler handler, CallBackFunction callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onNetContent(NetReturnModel model) {
        if (model.status.intValue() == -1) {
            handler.host.respond(callback, -1, model.result);
        } else {
            handler.host.respond(callback, 0, model.result);
        }
    }
}
