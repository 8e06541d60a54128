package com.galmevio.oneday;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.galmevio.oneday.ui.MainActivity;
import com.galmevio.oneday.ui.start.StartActivity;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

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
        warmUpNativeGraphics();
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

    /**
     * The native graphics library looks up its Java classes (java.nio buffers among them) on its
     * first use. Done first on one of the app's image threads, that lookup can fail and abort the
     * JVM ("JniConstants: Class not found: java/nio/DoubleBuffer"), so the start uses each kind of
     * call once here, on its own thread, before the app loads any picture.
     */
    private static void warmUpNativeGraphics() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        float[] points = {0, 0, 4, 0, 0, 4};
        canvas.drawVertices(Canvas.VertexMode.TRIANGLES, points.length, points, 0, points, 0,
                null, 0, null, 0, 0, new Paint());
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new ByteArrayOutputStream());
        bitmap.copyPixelsToBuffer(ByteBuffer.allocate(bitmap.getByteCount()));
        bitmap.recycle();
    }
}
