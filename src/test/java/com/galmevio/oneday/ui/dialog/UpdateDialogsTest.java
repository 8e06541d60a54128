/*
 * Tests the update prompt that MainActivity shows after its version check, by editing the
 * backend's version record between starts. data reads the backend's private data object by
 * reflection, publish sets the record's versionCode and description, and startAndGetPrompt starts
 * the main screen, waits for one more /version/verify request and looks for the fragment tagged
 * update. cancel closes a shown prompt with or without the never-remind box. Because each start
 * compares the request count with the count taken just before it, starts can repeat within one
 * test.
 */
package com.galmevio.oneday.ui.dialog;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.ui.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogsTest {

    /**
     * Field.get returns the object the backend holds, so edits to it change the backend's later
     * replies.
     */
    private static JSONObject data() throws Exception {
        Field data = BackendServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (JSONObject) data.get(AppRun.backend());
    }

    /** The backend publishes a newer release (the app is versionCode 1). */
    private static void publish(int versionCode) throws Exception {
        // Changes the existing version record in place; publish relies on data already having a
        // "version" entry.
        JSONObject version = data().getJSONObject("version");
        version.put("versionCode", versionCode);
        version.put("description", "版本" + versionCode + "更新说明");
    }

    /** Starts the main screen, lets its version check answer, and returns the update prompt if one shows. */
    private static DialogFragment startAndGetPrompt() {
        long checks = checks();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppRun.until(() -> checks() > checks, 10000));
        // An extra second after the request lets the reply be handled and any prompt committed; a
        // null result means no prompt showed.
        AppRun.until(() -> false, 1000);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update");
    }

    private static long checks() {
        return AppRun.backend().requestLog().stream().filter(r -> r.contains("/version/verify")).count();
    }

    private static void cancel(DialogFragment prompt, boolean neverRemind) {
        View view = prompt.getDialog().getWindow().getDecorView();
        // The shown text must include the description, which publish ends with 更新说明.
        assertTrue(AppRun.text(view).contains("更新说明"));
        ((CheckBox) view.findViewById(R.id.need_update_cb)).setChecked(neverRemind);
        view.findViewById(R.id.need_update_cancel_btn).performClick();
        AppRun.until(() -> true, 0);
        // The prompt counts as closed whether its dialog is gone or only hidden.
        assertTrue(prompt.getDialog() == null || !prompt.getDialog().isShowing());
    }

    @Test
    public void neverRemindIgnoresThatVersionButNotTheNext() throws Exception {
        publish(2);
        // Version 2 dismissed with never-remind stays quiet on the next start, while publishing 3
        // brings a new prompt that cancel must find.
        cancel(startAndGetPrompt(), true);
        assertNull(startAndGetPrompt());
        publish(3);
        cancel(startAndGetPrompt(), true);
    }

    @Test
    public void laterWithoutNeverRemindIsQuietForADay() throws Exception {
        publish(2);
        cancel(startAndGetPrompt(), false);
        // Closing without the box also keeps the next start in the same run from prompting.
        assertNull(startAndGetPrompt());
    }

    @Test
    public void aFailedVersionCheckStillLetsTheHomeNoticeShow() throws Exception {
        AppRun.login("13800000961");
        // With the record removed the check fails on the server; finally puts it back so later
        // tests see a version again.
        Object version = data().remove("version"); // the version check now fails on the server
        try {
            long checks = checks();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(AppRun.until(() -> checks() > checks, 10000));
            // The notice must still appear once the failed check has been counted.
            assertTrue(AppRun.until(() -> AppRun.homeNoticeShown(main), 10000));
        } finally {
            data().put("version", version);
        }
    }
}
