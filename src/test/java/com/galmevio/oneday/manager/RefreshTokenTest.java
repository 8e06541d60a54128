/*
 * Logs a user in, expires access tokens on the stub backend, then requests the user with the old
 * token. It checks that a successful reply still arrives and that UserInfoManager ends up holding
 * a new pair of tokens.
 */
package com.galmevio.oneday.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.UserApi;
import com.galmevio.oneday.core.callback.NetContentCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshTokenTest {

    @Test
    public void anExpiredTokenIsRefreshedAndTheRequestResent() {
        UserModel user = AppRun.login("13800000001");
        String oldAccess = user.getAccessToken();
        String oldRefresh = user.getRefreshToken();
        AppRun.backend().expireAccessTokens();

        List<NetReturnModel> replies = new ArrayList<>();
        // The callback is built by AppRun.keep from replies::add, and the test reads replies to
        // see what the API delivered.
        NetContentCallback callback = AppRun.keep(replies::add);
        new UserApi(callback).getUser(oldAccess, user.getUserId());
        assertTrue(AppRun.until(() -> !replies.isEmpty(), 15000));

        // The first reply must carry status 1, which the test treats as success after the refresh
        // and resend.
        assertEquals(Integer.valueOf(1), replies.get(0).status);
        UserModel stored = UserInfoManager.getInstance().getUserInfo();
        // Both tokens must differ from the ones captured before expiry, so a refresh that kept
        // either old value fails the test.
        assertNotEquals(oldAccess, stored.getAccessToken());
        assertNotEquals(oldRefresh, stored.getRefreshToken());
    }
}
