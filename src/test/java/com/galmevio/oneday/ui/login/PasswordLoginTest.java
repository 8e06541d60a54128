/*
 * Drives the password tab of the login screen under Robolectric against a stub backend:
 * registering from its link, logging in with a wrong and then a right password, and resetting a
 * forgotten password. Each test reaches the tab from a logged-out main screen through
 * SmsLoginTest's shared helper, fills views by id, clicks, and polls with AppRun.until until the
 * backend or a screen changes. Accounts a test needs beforehand are made straight through the
 * app's API classes. passwordAccepted checks a password the same way, so password results are read
 * from the backend's replies rather than from the UI.
 */
package com.galmevio.oneday.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.core.api.AccountApi;
import com.galmevio.oneday.core.api.VerifyCodeApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    /**
     * Stub backend from AppRun; the tests read issued SMS codes, stored users and SMS records from
     * it.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppRun.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        UserInfoManager.getInstance().setUserInfo(null); // logged out
    }

    private LoginActivity openPasswordTab() {
        // A fresh main screen each time. Robolectric only records started activities, so the
        // shared helper builds the login screen from the recorded intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = SmsLoginTest.openLoginFromMyTab(main);
        login.findViewById(R.id.login_type_psd_tv).performClick();
        // An always-true condition with no wait, called after the tab click and before the tab's
        // views are filled.
        AppRun.until(() -> true, 0);
        return login;
    }

    /**
     * Sets an EditText's text by view id; the cast throws ClassCastException if the id names
     * another kind of view.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens RegisterActivity from the password tab's link (1 register, 2 forgotten password). */
    private RegisterActivity openRegister(LoginActivity login, int link) {
        // link is a view id, R.id.goto_register_tv or R.id.forget_psd_tv. Both lead to
        // RegisterActivity, and the assert below fails if another screen was started.
        login.findViewById(link).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /**
     * Asks the register screen for a code for mobile and returns the code the backend recorded;
     * gives up after 10000 ms and fails.
     */
    private String requestCode(RegisterActivity reg, String mobile) {
        type(reg, R.id.phone_ed, mobile);
        reg.findViewById(R.id.get_vcode_tv).performClick();
        assertTrue(AppRun.until(() -> backend.lastSmsCode(mobile) != null, 10000));
        return backend.lastSmsCode(mobile);
    }

    /** An account with a password, made through the app's own APIs. */
    private void registerByApi(String mobile, String password) {
        // Both calls share one callback, so replies fill this list in arrival order: index 0
        // answers the code request and index 1 the registration.
        List<NetReturnModel> replies = new ArrayList<>();
        NetContentCallback callback = AppRun.keep(replies::add);
        // The second argument is the code type; the forgotten-password path below records the type
        // security instead.
        new VerifyCodeApi(callback).getVCode(mobile, "default");
        assertTrue(AppRun.until(() -> replies.size() == 1, 10000));
        // Uses the code the backend just issued for this mobile, read straight from the stub.
        new AccountApi(callback).registerAccount(mobile, password, backend.lastSmsCode(mobile));
        assertTrue(AppRun.until(() -> replies.size() == 2, 10000));
        assertEquals(Integer.valueOf(1), replies.get(1).status);
    }

    /**
     * Tries a password login through AccountApi alone, with no screen involved; true only when the
     * single reply carries status 1.
     */
    private boolean passwordAccepted(String mobile, String password) {
        List<NetReturnModel> replies = new ArrayList<>();
        NetContentCallback callback = AppRun.keep(replies::add);
        new AccountApi(callback).loginForPSD(mobile, password);
        assertTrue(AppRun.until(() -> replies.size() == 1, 10000));
        return replies.get(0).status == 1;
    }

    @Test
    public void registeringFromThePasswordTabStoresTheUserAndShowsTheSuccessPage() {
        LoginActivity login = openPasswordTab();
        RegisterActivity reg = openRegister(login, R.id.goto_register_tv);
        // A mobile that no other test here uses, so accounts made by different tests don't meet in
        // the backend.
        String mobile = "13800000031";
        String code = requestCode(reg, mobile);
        type(reg, R.id.vcode_ed, code);
        type(reg, R.id.password_ed, "abc12345");
        assertFalse(reg.findViewById(R.id.finish_btn).isEnabled()); // until the agreement is ticked
        reg.findViewById(R.id.agree_register_agreement_cb).performClick();
        // Clicked only after the agreement box is ticked, since the assertion above shows the
        // button starts disabled.
        reg.findViewById(R.id.finish_btn).performClick();

        assertTrue(AppRun.until(reg::isFinishing, 10000));
        // Success closes both screens: the register screen and the login screen that opened it.
        assertTrue(login.isFinishing());
        assertEquals(1, backend.user(mobile).getIntValue("status")); // a password is set
        assertEquals(mobile, UserInfoManager.getInstance().getUserInfo().getMobile());
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(RegisterSuccessActivity.class.getName(), next.getComponent().getClassName());
        RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class, next).setup().get();
        // The success screen is built by the test from the recorded intent, and its description
        // text is then read.
        assertTrue(AppRun.text(success.findViewById(R.id.register_success_desc_tv)).contains("50元"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneLogsIn() {
        String mobile = "13800000032";
        registerByApi(mobile, "abc12345");
        // Reset again after registerByApi, so the login screen below opens logged out whatever the
        // API calls stored.
        UserInfoManager.getInstance().setUserInfo(null);
        LoginActivity login = openPasswordTab();
        type(login, R.id.phone_ed, mobile);
        type(login, R.id.password_ed, "wrong999");
        login.findViewById(R.id.login_btn).performClick();

        String message = login.getString(R.string.resultMessage_the_password_or_mobile_is_error);
        // Refusal shows as a toast carrying the app's own wrong-password string, and the screen
        // must stay open.
        assertTrue(AppRun.until(() -> AppRun.toastText().contains(message), 10000));
        assertFalse(login.isFinishing());

        // Same screen and same mobile with only the password changed; now the screen finishes and
        // the stored user id must match the backend's.
        type(login, R.id.password_ed, "abc12345");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(AppRun.until(login::isFinishing, 10000));
        assertEquals(backend.user(mobile).getString("userId"), UserInfoManager.getInstance().getUserInfo().getUserId());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCode() {
        String mobile = "13800000033";
        registerByApi(mobile, "abc12345");
        UserInfoManager.getInstance().setUserInfo(null);
        LoginActivity login = openPasswordTab();
        RegisterActivity reg = openRegister(login, R.id.forget_psd_tv);
        String code = requestCode(reg, mobile);
        // The newest SMS record must have type security, which tells the reset code apart from the
        // default-type code registerByApi asked for.
        assertEquals("security", backend.records("sms").get(backend.records("sms").size() - 1).getString("type"));
        type(reg, R.id.vcode_ed, code);
        type(reg, R.id.password_ed, "new54321");
        // Unlike registration, no agreement box is ticked before finishing on this path.
        reg.findViewById(R.id.finish_btn).performClick();

        assertTrue(AppRun.until(reg::isFinishing, 10000));
        assertTrue(login.isFinishing());
        assertEquals(mobile, UserInfoManager.getInstance().getUserInfo().getMobile());
        // Checked through the API: the new password logs in and the old one no longer does.
        assertTrue(passwordAccepted(mobile, "new54321"));
        assertFalse(passwordAccepted(mobile, "abc12345"));
    }
}
