/*
 * Checks under Robolectric that the application the manifest names starts as UxinbaoApplication,
 * is the same object getAppContext returns, and has initialised JPush with push left running.
 */
package com.galmevio.oneday.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UxinbaoApplicationTest {

    @Test
    public void startsFromTheManifestAndInitialisesPush() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UxinbaoApplication);
        assertSame(app, UxinbaoApplication.getAppContext());
        // Reads the JPushInterface initialized flag as a field rather than asking through a call.
        assertTrue(JPushInterface.initialized);
        assertFalse(JPushInterface.isPushStopped(app));
    }
}
