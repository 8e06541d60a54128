/*
 * Coordinates access-token refresh. Callers register a RefreshListener with add. refresh posts the
 * stored userId and refresh token through HttpApi with a RefreshCallback. When the answer arrives,
 * every registered listener is called once and removed. isRefresh reports whether a request has
 * been sent and not yet answered. The listener list is static, so listeners added through any
 * instance wait together.
 */
package com.galmevio.oneday.manager;

import com.galmevio.oneday.R;
import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.callback.RequestListener;
import com.galmevio.oneday.core.upload.HttpApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RefreshTokenManager {
    /**
     * Static, so it is shared by every instance, including any made with the public constructor.
     */
    private static ArrayList<RefreshListener> listeners =
            new ArrayList<>();
    private boolean refreshing;
    private static RefreshTokenManager instance;
    /**
     * Guards only singleton creation in instance().
     */
    private static Object lock = new Object();

    public RefreshTokenManager() {
        refreshing = false;
    }

    public static RefreshTokenManager instance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new RefreshTokenManager();
            }
            return instance;
        }
    }

    public void add(RefreshListener listener) {
        listeners.add(listener);
    }

    /**
     * Clears the in-flight flag, then calls and removes listeners in order. With [A, B], A is
     * called and removed, then B, leaving the list empty. Calling add from inside a callback
     * changes the list during this iteration and throws ConcurrentModificationException.
     */
    final void notifyRefreshError(int resultCode, String message) {
        refreshing = false;
        Iterator<RefreshListener> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            RefreshListener listener = iterator.next();
            listener.onRefreshError(resultCode, message);
            iterator.remove();
        }

    }

    final void notifyRefreshSuccess(String newToken) {
        refreshing = false;
        Iterator<RefreshListener> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            RefreshListener listener = iterator.next();
            listener.onRefreshSuccess(newToken);
            iterator.remove();
        }

    }

    public boolean isRefresh() {
        return refreshing;
    }

    /**
     * Does not check refreshing itself, so each call builds a new callback and sends a new
     * request.
     */
    public void refresh() {
        RequestListener listener = new RefreshCallback(this);
        HttpApi httpApi = new HttpApi(listener);
        UserModel user = UserInfoManager.getInstance().getUserInfo();
        if (user != null) {
            refreshing = true;
            Map<String, Object> params = new HashMap<>();
            params.put("userId", user.getUserId());
            params.put("refreshToken", user.getRefreshToken());
            httpApi.doPost("https://api.service.example/v1/auth/refresh_access_token", params);
        } else {
            // Without a stored user nothing is sent. Waiting listeners fail at once with -1 and
            // the please_login message.
            notifyRefreshError(-1,
                    UxinbaoApplication.getAppContext().getString(R.string.please_login));
        }

    }
}
