/*
 * Carries a result model to the view that was captured at post time, and calls that view's
 * onNetContent when the handler runs it.
 */
package com.galmevio.oneday.core.api;

import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.core.callback.NetContentCallback;

class NetContentRunnable implements Runnable {

    final BaseApi api;
    final NetContentCallback view;
    final NetReturnModel model;

    NetContentRunnable(BaseApi api, NetContentCallback view, NetReturnModel model) {
        this.api = api;
        this.view = view;
        this.model = model;
    }

    @Override
    public void run() {
        view.onNetContent(model);
    }
}
