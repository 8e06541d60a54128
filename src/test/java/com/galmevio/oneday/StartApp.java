package com.galmevio.oneday;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.galmevio.oneday.ui.MainActivity;
import com.galmevio.oneday.ui.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the program in its host, Robolectric. It starts the
 * backend stand-in, creates the Application from the manifest, launches StartActivity, follows it
 * to MainActivity and writes a PNG of each screen shown to target/screens/.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        AppRun.backend();
        // The person at the device allows storage when the guide asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppRun.until(() -> false, 500);
        System.out.println("screen: " + AppRun.shoot(start, "1-start"));

        start.findViewById(R.id.guide_goto_mainPage).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView home = main.findViewById(R.id.home_recycler_view);
        AppRun.until(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 3, 15000);
        System.out.println("screen: " + AppRun.shoot(main, "2-main-home"));

        main.findViewById(R.id.nav_find_layout).performClick();
        AppRun.until(() -> false, 1000);
        System.out.println("screen: " + AppRun.shoot(main, "3-main-find"));

        main.findViewById(R.id.nav_center_layout).performClick();
        AppRun.until(() -> false, 2000);
        System.out.println("screen: " + AppRun.shoot(main, "4-main-my"));
    }
}
