/*
 * Checks the more screen: logging out from it, and its help, version and share menu rows. Each
 * test builds MainActivity first and MoreActivity over it, then waits for content. It taps rows or
 * buttons and reads what was started or which dialog fragment was added by tag. tapMenu finds a
 * row by its visible text among the RecyclerView's attached children, so the row has to be laid
 * out before the call.
 */
package com.galmevio.oneday.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.ShareModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.MainActivity;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.ui.web.WebActivity;
import com.galmevio.oneday.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Test
    public void loggingOutClearsTheUserEndsTheSessionAndOpensLogin() {
        AppRun.login("13800000051");
        // the screen opens over the main screen
        Robolectric.buildActivity(MainActivity.class).setup();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        RecyclerView menu = more.findViewById(R.id.more_recycler_view);
        // Waits until the service number text is on screen before the menu is touched.
        assertTrue(AppRun.until(() -> AppRun.text(more.getWindow().getDecorView()).contains("400-000-0000"), 10000));
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1); // the last row lies below the fold
        // The modify-password row is listed while logged in; the check after logout expects it
        // gone.
        assertTrue(AppRun.until(() -> AppRun.text(menu).contains(more.getString(R.string.modify_password)), 5000));

        more.findViewById(R.id.more_logout_btn).performClick();
        AppRun.until(() -> true, 0);
        // The confirmation is a DialogFragment added under the tag exit_login. Its left button
        // confirms here, while PersonalActivityTest uses the right one.
        DialogFragment dialog = (DialogFragment) more.getSupportFragmentManager().findFragmentByTag("exit_login");
        assertTrue(AppRun.text(dialog.getView()).contains(more.getString(R.string.logout_hint)));
        dialog.getView().findViewById(R.id.normal_dialog_left_btn).performClick();

        assertNull(UserInfoManager.getInstance().getUserInfo());
        // Logging out empties the push alias.
        assertEquals("", JPushInterface.alias);
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(more.isFinishing());
        // Polled, since the logout call may reach the backend after the screen has already
        // finished.
        assertTrue(AppRun.until(() -> AppRun.backend().requestLog().contains("POST api.insure.example/auth/logout"), 10000));

        MoreActivity again = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // A new more screen opened while logged out hides the logout button and no longer lists
        // the modify-password row.
        assertEquals(View.GONE, again.findViewById(R.id.more_logout_btn).getVisibility());
        AppRun.until(() -> true, 0);
        assertFalse(AppRun.text(again.findViewById(R.id.more_recycler_view)).contains(more.getString(R.string.modify_password)));
    }

    /** Taps the menu row showing this text. */
    private static void tapMenu(MoreActivity more, int title) {
        RecyclerView menu = more.findViewById(R.id.more_recycler_view);
        // Only rows currently attached as children are searched, so an off-screen row is not found
        // and the AssertionError below is thrown.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (AppRun.text(row).contains(more.getString(title))) {
                // The click goes to the row's item_layout rather than to the row view itself.
                row.findViewById(R.id.item_layout).performClick();
                AppRun.until(() -> true, 0);
                return;
            }
        }
        throw new AssertionError("no menu row " + more.getString(title));
    }

    @Test
    public void theMenuOpensHelpChecksTheVersionAndSharesTheApp() {
        AppRun.backend();
        // Logged out, so the menu is the logged-out one.
        UserInfoManager.getInstance().setUserInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Waits the full 1000 ms, with a condition that never holds, before the first row is
        // looked up.
        AppRun.until(() -> false, 1000);

        tapMenu(more, R.string.help);
        Intent web = shadowOf(more).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The help row hands WebActivity its page through the url extra.
        assertEquals("https://page.app.example/web/static/page/help.html", web.getStringExtra("url"));

        tapMenu(more, R.string.version_update);
        // The version check answers through a dialog tagged message. The test polls for it for up
        // to 10000 ms, since it need not be there right after the tap.
        assertTrue(AppRun.until(() -> more.getSupportFragmentManager().findFragmentByTag("message") != null, 10000));
        DialogFragment dialog = (DialogFragment) more.getSupportFragmentManager().findFragmentByTag("message");
        assertTrue(AppRun.text(dialog.getView()).contains(more.getString(R.string.last_version)));

        tapMenu(more, R.string.share_app);
        Intent share = shadowOf(more).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        // The share row passes a ShareModel as a serializable extra; only its link is checked.
        assertEquals("https://page.app.example/web/app/download",
                ((ShareModel) share.getSerializableExtra("shareModel")).getLink());
    }
}
