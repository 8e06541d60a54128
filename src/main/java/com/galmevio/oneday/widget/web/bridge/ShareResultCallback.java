/*
 * Maps a share result from the receiver to a page message. Success sends the type and scene under
 * "share:success"; any other type sends only the type under "share:error".
 */
package com.galmevio.oneday.widget.web.bridge;

import com.galmevio.oneday.receiver.ShareCallback;

class ShareResultCallback implements ShareCallback {

    final ShareHandler handler;

    ShareResultCallback(ShareHandler handler) {
        this.handler = handler;
    }

    @Override
    public void callBack(int type, int scene) {
        // 2 marks a successful share
        if (type == 2) {
            handler.host.share_success(type, scene);
        } else {
            handler.host.share_error(type);
        }
    }
}
