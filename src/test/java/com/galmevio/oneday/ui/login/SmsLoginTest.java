/*
 * Drives SMS-code login from a logged-out main screen under Robolectric against a stub backend.
 * The static helper openLoginFromMyTab switches to the my tab, taps its info row and builds
 * LoginActivity from the recorded intent; PasswordLoginTest uses it too. requestCode fills the
 * mobile field, taps for a code and reads the issued code back from the backend. Each test then
 * types a right or a wrong code and checks the stored user, the backend's accounts and what the
 * screens show.
 */
package com.galmevio.oneday.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppRun.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        UserInfoManager.getInstance().setUserInfo(null); // logged out
    }

    /** The my tab of a fresh main screen, logged out: its info row opens the login screen. */
    static LoginActivity openLoginFromMyTab(MainActivity main) {
        // Switches to the my tab before its info row is looked up by id.
        main.findViewById(R.id.nav_center_layout).performClick();
        AppRun.until(() -> true, 0);
        // While logged out, this row leads to LoginActivity; PersonalActivityTest taps the same
        // row while logged in and gets the personal screen instead.
        main.findViewById(R.id.my_info_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume on the built screen, since Robolectric never
        // launches the recorded intent itself.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Types the mobile and asks for an SMS code; returns the code the backend issued. */
    private String requestCode(LoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.sms_login_phone_ed)).setText(mobile);
        login.findViewById(R.id.sms_login_text_vcode_tv).performClick();
        // lastSmsCode stays null until the backend issues a code for this mobile; the wait gives
        // up after 10000 ms and fails the test.
        assertTrue(AppRun.until(() -> backend.lastSmsCode(mobile) != null, 10000));
        return backend.lastSmsCode(mobile);
    }

    @Test
    public void theIssuedCodeLogsInAndTheMyTabShowsTheMobile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = openLoginFromMyTab(main);
        String mobile = "13800000021";
        String code = requestCode(login, mobile);

        ((EditText) login.findViewById(R.id.sms_login_vcode_ed)).setText(code);
        login.findViewById(R.id.sms_login_btn).performClick();

        assertTrue(AppRun.until(login::isFinishing, 10000));
        UserModel stored = UserInfoManager.getInstance().getUserInfo();
        assertEquals(mobile, stored.getMobile());
        assertEquals(backend.user(mobile).getString("userId"), stored.getUserId());
        // The my tab shows the mobile masked as the first three digits, four stars and the last
        // four, so 13800000021 becomes 138****0021.
        assertTrue(AppRun.until(() -> AppRun.text(main.findViewById(R.id.main_container)).contains("138****0021"), 10000));
        // a first login registers the mobile: the welcome page follows
        Intent welcome = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterSuccessActivity.class.getName(), welcome.getComponent().getClassName());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheBackendsMessage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = openLoginFromMyTab(main);
        String mobile = "13800000022";
        String code = requestCode(login, mobile);

        ((EditText) login.findViewById(R.id.sms_login_vcode_ed)).setText(code.equals("111111") ? "222222" : "111111");
        login.findViewById(R.id.sms_login_btn).performClick();

        String message = login.getString(R.string.resultMessage_the_vcode_is_error);
        assertTrue(AppRun.until(() -> AppRun.toastText().contains(message), 10000));
        assertFalse(login.isFinishing());
        // No account exists for this mobile, so a refused code registers nobody.
        assertNull(backend.user(mobile));
        UserModel stored = UserInfoManager.getInstance().getUserInfo();
        // The stored user may be null or another user, but it must not have this mobile.
        assertTrue(stored == null || !mobile.equals(stored.getMobile()));
    }
}
