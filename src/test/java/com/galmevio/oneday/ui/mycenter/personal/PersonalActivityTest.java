/*
 * Checks the personal info screen for a logged-in user: editing the name and the email, setting a
 * login password by SMS code, logging out, and moving the account to a new mobile. openPersonal
 * logs in and builds MainActivity, keeping its controller for tearDown, then opens
 * PersonalActivity from the my tab's info row. Screens started from there are built from recorded
 * intents through next, which asserts the target class. Each screen is built on its own, so the
 * test itself hands a change screen's result back through receiveResult.
 */
package com.galmevio.oneday.ui.mycenter.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.core.api.AccountApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.MainActivity;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.ui.login.SetPsdActivity;
import com.galmevio.oneday.ui.mycenter.personal.change.PersonalInfoChangeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    private BackendServer backend;
    /**
     * Kept so tearDown can destroy the main screen; stays null in a test until openPersonal runs.
     */
    private ActivityController<MainActivity> mainController;
    /**
     * Read by the logout and mobile-change tests to check the my tab after the personal screen
     * acts.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        backend = AppRun.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (mainController != null) {
            mainController.destroy(); // so this test's my tab hears no later test's events
        }
    }

    /** Logs in, then opens the personal info screen from the my tab's info row. */
    private PersonalActivity openPersonal(String mobile) {
        // Logged in before the main screen is built, so the info row leads to PersonalActivity
        // rather than to the login screen.
        AppRun.login(mobile);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        main.findViewById(R.id.nav_center_layout).performClick();
        AppRun.until(() -> true, 0);
        main.findViewById(R.id.my_info_layout).performClick();
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, next(main, PersonalActivity.class)).setup().get();
        // Masks an 11-digit mobile the way the screen shows it: 13800000041 gives 138, then ****,
        // then 0041, so 138****0041.
        String masked = mobile.substring(0, 3) + "****" + mobile.substring(7);
        // The test goes on only once the screen shows the masked mobile.
        assertTrue(AppRun.until(() -> AppRun.text(personal.findViewById(R.id.person_mobile_tv)).contains(masked), 10000));
        return personal;
    }

    private static Intent next(Activity from, Class<?> expected) {
        // Takes the next recorded start off the queue, so each call moves on to a later intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private PersonalInfoChangeActivity openField(PersonalActivity personal, int row) {
        personal.findViewById(row).performClick();
        return Robolectric.buildActivity(PersonalInfoChangeActivity.class, next(personal, PersonalInfoChangeActivity.class)).setup().get();
    }

    @Test
    public void aChangedNameReachesTheServerAndIsShown() {
        PersonalActivity personal = openPersonal("13800000041");
        PersonalInfoChangeActivity change = openField(personal, R.id.person_name_layout);
        ((EditText) change.findViewById(R.id.change_info_ed)).setText("张三");
        change.findViewById(R.id.info_save_btn).performClick();

        assertTrue(AppRun.until(change::isFinishing, 10000));
        // The new name is on the backend's user record.
        assertEquals("张三", backend.user("13800000041").getString("name"));
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // The personal screen started the change screen for a result. The test delivers RESULT_OK
        // back with that same intent, and then the name row must update.
        shadowOf(personal).receiveResult(shadowOf(personal).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(AppRun.until(() -> AppRun.text(personal.findViewById(R.id.person_name_tv)).contains("张三"), 10000));
    }

    @Test
    public void aMalformedEmailIsRefusedAndNothingIsSent() {
        PersonalActivity personal = openPersonal("13800000042");
        PersonalInfoChangeActivity change = openField(personal, R.id.person_email_layout);
        ((EditText) change.findViewById(R.id.change_info_ed)).setText("not-an-email");
        change.findViewById(R.id.info_save_btn).performClick();

        // Waits the full 500 ms before checking, so any request that had gone out would have had
        // time to reach the backend.
        AppRun.until(() -> false, 500);
        assertTrue(AppRun.toastText().contains(change.getString(R.string.input_right_email)));
        assertFalse(change.isFinishing());
        // The backend record's email stays unset.
        assertNull(backend.user("13800000042").getString("email"));
    }

    @Test
    public void theLoginPasswordIsSetWithACodeToTheStoredMobile() {
        String mobile = "13800000043";
        PersonalActivity personal = openPersonal(mobile);
        assertEquals(2, backend.user(mobile).getIntValue("status")); // no password yet
        personal.findViewById(R.id.person_modify_psd_layout).performClick();
        SetPsdActivity setPsd = Robolectric.buildActivity(SetPsdActivity.class, next(personal, SetPsdActivity.class)).setup().get();
        // The set-password screen shows the stored mobile; only its last four digits, 0043, are
        // checked.
        assertTrue(AppRun.text(setPsd.findViewById(R.id.set_psd_mobile_tv)).contains("0043"));

        // No mobile is typed here: the code goes to the stored mobile, as the lastSmsCode(mobile)
        // wait shows.
        setPsd.findViewById(R.id.set_psd_text_vcode_tv).performClick();
        assertTrue(AppRun.until(() -> backend.lastSmsCode(mobile) != null, 10000));
        ((EditText) setPsd.findViewById(R.id.set_psd_vcode_ed)).setText(backend.lastSmsCode(mobile));
        ((EditText) setPsd.findViewById(R.id.set_psd_password_ed)).setText("abc12345");
        setPsd.findViewById(R.id.set_psd_comfirm_btn).performClick();

        assertTrue(AppRun.until(setPsd::isFinishing, 10000));
        List<NetReturnModel> replies = new ArrayList<>();
        NetContentCallback callback = AppRun.keep(replies::add);
        // Checked through AccountApi directly: a password login with the new password must now
        // return status 1.
        new AccountApi(callback).loginForPSD(mobile, "abc12345");
        assertTrue(AppRun.until(() -> replies.size() == 1, 10000));
        assertEquals(Integer.valueOf(1), replies.get(0).status);
    }

    @Test
    public void loggingOutClearsTheUserAndTheMyTab() {
        PersonalActivity personal = openPersonal("13800000044");
        personal.findViewById(R.id.person_exit_layout).performClick();
        AppRun.until(() -> true, 0);
        DialogFragment dialog = (DialogFragment) personal.getSupportFragmentManager().findFragmentByTag("exit_login");
        // Here the exit dialog's right button confirms, reached through getDialog();
        // MoreActivityTest confirms with the left one.
        dialog.getDialog().findViewById(R.id.normal_dialog_right_btn).performClick();

        assertNull(UserInfoManager.getInstance().getUserInfo());
        assertTrue(personal.isFinishing());
        // Called only for its assertion that the next started screen is LoginActivity.
        next(personal, LoginActivity.class);
        String loggedOut = main.getString(R.string.login_or_register);
        // The my tab on the kept main screen switches to its logged-out text.
        assertTrue(AppRun.until(() -> AppRun.text(main.findViewById(R.id.main_container)).contains(loggedOut), 10000));
        // Any logged request ending in the logout path counts.
        assertTrue(AppRun.until(() -> backend.requestLog().stream().anyMatch(r -> r.endsWith("/auth/logout")), 10000));
    }

    @Test
    public void theMobileIsChangedAfterTheOldOneIsVerified() {
        String old = "13800000045";
        String fresh = "13900000045";
        PersonalActivity personal = openPersonal(old);
        PersonalInfoChangeActivity change = openField(personal, R.id.person_mobile_layout);
        // First step: the code goes to the old, stored mobile, so no phone is typed yet.
        change.findViewById(R.id.reset_phone_get_vcode_tv).performClick();
        assertTrue(AppRun.until(() -> backend.lastSmsCode(old) != null, 10000));
        ((EditText) change.findViewById(R.id.reset_phone_vcode_ed)).setText(backend.lastSmsCode(old));
        change.findViewById(R.id.reset_phone_commit_btn).performClick();
        String binding = change.getString(R.string.binding_new_phone);
        // The title changing to the bind-new-phone text shows the old mobile passed; the same
        // views now serve the second step.
        assertTrue(AppRun.until(() -> AppRun.text(change.findViewById(R.id.top_center_view)).contains(binding), 10000));

        ((EditText) change.findViewById(R.id.reset_phone_phone_ed)).setText(fresh);
        // The same get-code and commit views now act on the newly typed mobile.
        change.findViewById(R.id.reset_phone_get_vcode_tv).performClick();
        assertTrue(AppRun.until(() -> backend.lastSmsCode(fresh) != null, 10000));
        ((EditText) change.findViewById(R.id.reset_phone_vcode_ed)).setText(backend.lastSmsCode(fresh));
        change.findViewById(R.id.reset_phone_commit_btn).performClick();

        assertTrue(AppRun.until(change::isFinishing, 10000));
        // The account has moved: no user is left under the old mobile, and the new one carries the
        // stored user id.
        assertNull(backend.user(old));
        assertEquals(UserInfoManager.getInstance().getUserInfo().getUserId(), backend.user(fresh).getString("userId"));
        // Hands the change screen's own result code back, whatever it is, before the personal
        // screen is read.
        shadowOf(personal).receiveResult(shadowOf(personal).getNextStartedActivityForResult().intent, shadowOf(change).getResultCode(), null);
        assertTrue(AppRun.until(() -> AppRun.text(personal.findViewById(R.id.person_mobile_tv)).contains("139****0045"), 10000));
        // Both the personal screen and the my tab show the new mobile masked as 139****0045.
        assertTrue(AppRun.until(() -> AppRun.text(main.findViewById(R.id.main_container)).contains("139****0045"), 10000));
        assertEquals(fresh, UserInfoManager.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void aCodeAskedForOnAnEarlierVisitStillVerifiesTheOldMobile() {
        String old = "13800000046";
        PersonalActivity personal = openPersonal(old);
        PersonalInfoChangeActivity first = openField(personal, R.id.person_mobile_layout);
        first.findViewById(R.id.reset_phone_get_vcode_tv).performClick();
        assertTrue(AppRun.until(() -> backend.lastSmsCode(old) != null, 10000));
        // The first change screen is closed after the code is sent, so the second visit starts on
        // a fresh screen.
        first.finish();

        PersonalInfoChangeActivity change = openField(personal, R.id.person_mobile_layout);
        ((EditText) change.findViewById(R.id.reset_phone_vcode_ed)).setText(backend.lastSmsCode(old));
        change.findViewById(R.id.reset_phone_commit_btn).performClick();
        String binding = change.getString(R.string.binding_new_phone);
        assertTrue(AppRun.until(() -> AppRun.text(change.findViewById(R.id.top_center_view)).contains(binding), 10000));
        change.findViewById(R.id.reset_phone_get_vcode_tv).performClick();
        // On the bind step with no new phone typed, asking for a code shows this hint as a toast,
        // which is compared after trimming.
        assertEquals(change.getString(R.string.input_new_phone), AppRun.toastText().trim());
        // the main screen's home notice has come before tearDown closes that screen
        assertTrue(AppRun.until(() -> AppRun.homeNoticeShown(main), 10000));
    }
}
