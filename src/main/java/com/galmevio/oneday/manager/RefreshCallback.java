/*
 * Processes the result of the token-refresh request sent by RefreshTokenManager.refresh and
 * reports back through notifyRefreshSuccess or notifyRefreshError. Those calls invoke, then drop,
 * every waiting listener. On success the new access and refresh tokens are merged into the stored
 * user. On an exception whose status equals the resource
 * resultCode_refresh_token_is_not_available, the user is logged out locally and a toast is posted
 * to the main thread. Other exceptions report their status with a null message. Transport failures
 * report -1.
 */
package com.galmevio.oneday.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galmevio.oneday.R;
import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.callback.RequestListener;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.notification.jpush.JpushMessageHandler;
import com.galmevio.oneday.util.JsonUtils;

public class RefreshCallback implements RequestListener {
    private final RefreshTokenManager manager;

    public RefreshCallback(RefreshTokenManager manager) {
        this.manager = manager;
    }

    /**
     * Toasts must be shown on the main thread. Either branch gives a Handler on the main Looper,
     * because new Handler() uses the current thread's Looper.
     */
    private void postAccountOverToast() {
        Looper currentLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        Handler handler;
        if (currentLooper != mainLooper) {
            handler = new Handler(mainLooper);
        } else {
            handler = new Handler();
        }

        handler.post(new ShowAccountOverRunnable(this));
    }

    @Override
    public void onRequestException(NetReturnModel netReturnModel) {
        String errorMsg = null;
        Context uxinbaocontext = UxinbaoApplication.getAppContext();
        // The expected code is kept as a string resource and parsed; a non-numeric value would
        // throw NumberFormatException.
        int resultCode =
                Integer.parseInt(uxinbaocontext.getString(R.string.resultCode_refresh_token_is_not_available));
        if (resultCode == netReturnModel.netStatus.intValue()) {
            // 清空用户信息
            UserInfoManager.getInstance().setUserInfo((UserModel) null);
            // 通知各个界面更新
            MainObservable.getInstance().updateModel(MainObserverModel.LOGIN_TYPE);

            // Local logout: the user is cleared, observers are told the login state changed, and
            // the push alias is set to an empty string.
            JpushMessageHandler.getInstance().setAlisa(uxinbaocontext, "");
            // 在主线程提示账号已过期
            postAccountOverToast();
            errorMsg = uxinbaocontext.getString(R.string.account_over);
        }

        // errorMsg stays null unless the token-unavailable case above applied.
        this.manager.notifyRefreshError(netReturnModel.netStatus.intValue(), errorMsg);
    }

    @Override
    public void onRequestFailure(NetReturnModel netReturnModel){
        // -1 marks a request that failed without a server status.
        this.manager.notifyRefreshError(-1,
                UxinbaoApplication.getAppContext().getString(R.string.refresh_token_exception_error));
    }

    @Override
    public void onRequestSuccess(NetReturnModel netReturnModel) {
        UserModel newUser = JsonUtils.parseObject(netReturnModel.result, UserModel.class);
        UserModel userInfo = UserInfoManager.getInstance().getUserInfo();
        // Only the two tokens are copied. The other fields of the stored user stay as they were,
        // and the merged user is persisted again.
        userInfo.setAccessToken(newUser.getAccessToken());
        userInfo.setRefreshToken(newUser.getRefreshToken());
        UserInfoManager.getInstance().setUserInfo(userInfo);
        this.manager.notifyRefreshSuccess(newUser.getAccessToken());
    }
}
