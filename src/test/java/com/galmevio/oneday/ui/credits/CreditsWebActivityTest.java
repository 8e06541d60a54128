/*
 * Walks from the My tab into the wallet, and from its credits item to CreditsWebActivity. It then
 * checks the page's title and the address its WebView loaded.
 */
package com.galmevio.oneday.ui.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.ui.MainActivity;
import com.galmevio.oneday.ui.wallet.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreditsWebActivityTest {

    @Test
    public void theWalletsCreditsOpenTheCreditsPage() {
        // Both storage permissions are granted before the main screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppRun.login("13800000071");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_center_layout).performClick();
        // Gives pending work a turn after the tab switch, before the wallet row is clicked.
        AppRun.until(() -> true, 0);
        main.findViewById(R.id.my_wallet_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
        // The credits view must exist before it is used. The click goes to its parent, the view
        // the test expects to handle it.
        assertTrue(AppRun.until(() -> wallet.findViewById(R.id.wallet_credits) != null, 10000));
        ((View) wallet.findViewById(R.id.wallet_credits).getParent()).performClick();

        intent = shadowOf(wallet).getNextStartedActivity();
        assertEquals(CreditsWebActivity.class.getName(), intent.getComponent().getClassName());
        CreditsWebActivity credits = Robolectric.buildActivity(CreditsWebActivity.class, intent).setup().get();
        // The title must be the my_credits string.
        assertEquals(credits.getString(R.string.my_credits), credits.getTitleView().getText().toString());
        String loaded = shadowOf(credits.getWebView()).getLastLoadedUrl();
        // Only the prefix of the loaded URL is checked, and the URL itself is the failure message.
        assertTrue(loaded, loaded.startsWith("https://page.app.example/web/app/credits"));
    }
}
