/*
 * Checks that the my tab's service row starts a dial intent for the service number the stub
 * backend supplies.
 */
package com.galmevio.oneday.ui.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void theServiceRowDialsTheBackendsNumber() {
        AppRun.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_center_layout).performClick();
        AppRun.until(() -> true, 0);
        main.findViewById(R.id.my_service_layout).performClick();

        // A one-slot array holds the match, because the lambda can't assign a local variable. Each
        // getNextStartedActivity call takes one recorded intent off the queue, so the loop drains
        // intents other than ACTION_DIAL until a dial intent appears or 10000 ms pass.
        Intent[] dial = new Intent[1];
        assertTrue(AppRun.until(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && Intent.ACTION_DIAL.equals(i.getAction())) {
                dial[0] = i;
            }
            return dial[0] != null;
        }, 10000));
        assertEquals("tel:400-000-0000", dial[0].getData().toString());
    }
}
