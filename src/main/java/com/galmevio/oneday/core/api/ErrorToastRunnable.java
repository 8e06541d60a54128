/*
 * Shows the model's errorMessage as a short warning toast. It uses the application context, so it
 * does not depend on any screen still being alive.
 */
package com.galmevio.oneday.core.api;

import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.util.ToastUtils;

class ErrorToastRunnable implements Runnable {
    final BaseApi api;
    final NetReturnModel model;

    ErrorToastRunnable(BaseApi api, NetReturnModel model) {
        this.api = api;
        this.model = model;
    }

    @Override
    public void run() {
        ToastUtils.showWarnShort(UxinbaoApplication.getAppContext(),model.errorMessage);
    }
}
