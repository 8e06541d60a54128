/*
 * Runs the app's start path under Robolectric against the stub backend: the first-run guide, the
 * start adverts on later runs, switching the bottom tabs, and a screen rotation. Each test builds
 * StartActivity or MainActivity itself and follows the started intents by hand, since Robolectric
 * does not launch the next screen.
 */
package com.galmevio.oneday.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.ui.find.FindFragment;
import com.galmevio.oneday.ui.mycenter.MyFragment;
import com.galmevio.oneday.ui.start.StartActivity;
import com.galmevio.oneday.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Before
    public void setUp() {
        // Called before any screen starts, only for its effect; the returned backend is dropped
        // here.
        AppRun.backend();
        // Granted before any activity is built, so screens set up later already hold both storage
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Fails unless the intent targets MainActivity, then sets that activity up with the intent it
     * was started with.
     */
    private MainActivity openMain(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void firstRunGoesFromTheGuideToTheHomeTabShowingTheBackendSections() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(start.findViewById(R.id.guide_ViewPager));

        // The guide's go-to-main button must finish StartActivity and leave a start of
        // MainActivity queued.
        start.findViewById(R.id.guide_goto_mainPage).performClick();
        assertTrue(start.isFinishing());
        MainActivity main = openMain(shadowOf(start).getNextStartedActivity());

        RecyclerView home = main.findViewById(R.id.home_recycler_view);
        // the remind bar shows the backend's INDEX notice
        assertTrue(AppRun.until(() -> AppRun.text(home).contains("申请停驶"), 15000));
        // Once the backend data is in, the home list must hold more than three items.
        assertTrue(home.getAdapter().getItemCount() > 3);
        // the function row fills its three cells
        assertTrue(AppRun.until(() -> AppRun.text(home).contains("车险报价")
                && AppRun.text(home).contains("停驶返现") && AppRun.text(home).contains("我的保单"), 5000));
    }

    @Test
    public void laterRunPassesThroughTheStartAdvertsToTheMainScreen() {
        // With this flag set to true the test expects the advert path rather than the guide.
        PreferenceStore.setFirstRunApp(true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View adPager = start.findViewById(R.id.start_ad_viewpager);
        assertNotNull(adPager);
        assertTrue(AppRun.until(() -> adPager.getVisibility() == View.VISIBLE
                && start.findViewById(R.id.start_skip_btn).getVisibility() == View.VISIBLE, 10000));

        // StartActivity must finish on its own, without the skip button being pressed, before the
        // main screen start is followed.
        assertTrue(AppRun.until(() -> start.isFinishing(), 15000));
        openMain(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void theTabsSwitch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_find_layout).performClick();
        assertTrue(shown(main) instanceof FindFragment);
        main.findViewById(R.id.nav_center_layout).performClick();
        assertTrue(shown(main) instanceof MyFragment);
        // The My tab is expected to show login text, since no user is logged in within this test.
        assertTrue(AppRun.until(() -> AppRun.text(main.findViewById(R.id.main_container)).contains("登录"), 5000));
        main.findViewById(R.id.nav_home_layout).performClick();
        assertTrue(shown(main) instanceof com.galmevio.oneday.ui.home.HomeNewFragment);
    }

    @Test
    public void aTurnedScreenKeepsTheAppRunningOnTheShownTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.nav_find_layout).performClick();
        // recreate runs the destroy and rebuild of a rotation. Afterwards the process must not be
        // killed and the Find tab must still be the one shown.
        main.recreate();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(shown(main.get()) instanceof FindFragment);
    }

    /**
     * Returns the first fragment in the main container that is not hidden, or null if there is
     * none. Several tab fragments may be in the container with only one of them visible.
     */
    private static Fragment shown(MainActivity main) {
        AppRun.until(() -> true, 0);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_container && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }
}
