/*
 * Drives the add-vehicle flow end to end against the test backend: from the vehicle list to the
 * add screen, a region chosen on the wheel dialog, owner, plate and seating typed in, then submit.
 * Each test logs in its own user. It then checks both the screens that follow and the backend's
 * vehicle records, found by full plate number. The cases are a plain success, a region that goes
 * on to the licence-photo upload, a duplicate plate refused by the backend, and a user already at
 * the five-vehicle limit. setUp grants storage and camera permissions and mounts external storage
 * before each test.
 */
package com.galmevio.oneday.ui.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.ui.dialog.ProvinceWheelDialog;
import com.galmevio.oneday.ui.vehicle.fragment.LicenseUploadFragment;
import com.galmevio.oneday.widget.ProgressView;
import com.galmevio.oneday.widget.wheelview.WheelView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VehicleAddTest {

    @Before
    public void setUp() {
        // Granted on the application before any activity is built, so the camera choice in the
        // licence test runs with these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The licence test reads the camera's output URI back as a file path, so external storage
        // is reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Picks the region with the wheel dialog (moving the province wheel by some rows) and fills the form. */
    private static void fill(VehicleAddActivity add, int provinceRows, String owner, String plate) {
        add.findViewById(R.id.vehicle_add_region).performClick();
        // The region dialog is added to the child fragment manager of the fragment tagged
        // "container", not to the activity's own manager, so the lookup must go through it.
        FragmentManager fm = add.getSupportFragmentManager().findFragmentByTag("container").getChildFragmentManager();
        AppRun.until(() -> true, 0);
        ProvinceWheelDialog wheel = (ProvinceWheelDialog) fm.findFragmentByTag("region");
        View dialogView = wheel.getDialog().getWindow().getDecorView();
        WheelView provinces = dialogView.findViewById(R.id.dialog_wheelview_choose_provnice_code);
        // Waiting for the province wheel to list its three entries shows the region data has
        // loaded; scrolling before that would move an empty wheel.
        assertTrue(AppRun.until(() -> provinces.getViewAdapter().getItemsCount() == 3, 10000));
        // Zero rows leaves the wheel on its first province. The tests pass 0 and expect 粤A, and
        // pass 1 and expect 京A.
        if (provinceRows != 0) {
            provinces.scroll(provinceRows, 100);
            // The predicate is never true, so this call only waits, which lets the scroll settle
            // before the finish tap reads the wheel.
            AppRun.until(() -> false, 1000);
        }
        // Tapping finish writes the chosen region into the region view, which the tests read back
        // right after fill returns.
        dialogView.findViewById(R.id.dialog_wheelview_finish_tv).performClick();
        ((EditText) add.findViewById(R.id.vehicle_add_owner_name_edit_ed)).setText(owner);
        ((EditText) add.findViewById(R.id.vehicle_add_plate_no_edit_ed)).setText(plate);
        ((EditText) add.findViewById(R.id.vehicle_add_seating_edit_ed)).setText("5");
    }

    /**
     * Linear scan of the backend's vehicle records. It returns the first record whose plateNo
     * matches, or null when none does.
     */
    private static JSONObject serverVehicle(String plateNo) {
        for (JSONObject v : AppRun.backend().records("vehicle")) {
            if (plateNo.equals(v.getString("plateNo"))) return v;
        }
        return null;
    }

    @Test
    public void aGuangzhouVehicleIsCreatedAndTheSuccessScreenShown() {
        AppRun.login("13800050001");
        VehicleManagerActivity list = VehicleScreens.openList();
        ProgressView hint = list.findViewById(R.id.progress_view);
        // This user has no vehicles yet, so the progress view shows its empty-state hint, and its
        // button is the route to the add screen used here.
        assertTrue(AppRun.until(() -> AppRun.text(hint).contains("添加车辆后即可报价"), 10000));
        hint.getClickBtn().performClick();
        VehicleAddActivity add = VehicleScreens.next(list, VehicleAddActivity.class);
        // The plate is typed in lower case as b1234. The record is then expected under 粤AB1234,
        // which is the region prefix joined to the upper-cased input.
        fill(add, 0, "张三", "b1234");
        assertEquals("粤A", ((TextView) add.findViewById(R.id.vehicle_add_region)).getText().toString());
        add.findViewById(R.id.vehicle_add_btn).performClick();

        // Success is seen as the add screen finishing, polled because the create request completes
        // after the click returns.
        assertTrue(AppRun.until(() -> add.isFinishing(), 10000));
        JSONObject v = serverVehicle("粤AB1234");
        assertNotNull(v);
        assertEquals("张三", v.getString("owner"));
        // Seating is the fixed "5" that fill types for every test.
        assertEquals("5", v.getString("seating"));
        VehicleAddSuccessActivity done = VehicleScreens.next(add, VehicleAddSuccessActivity.class);
        assertTrue(AppRun.text(done.getWindow().getDecorView()).contains("粤AB1234 添加成功"));
        // the list behind reloads with it
        assertTrue(AppRun.until(() -> AppRun.text(list.findViewById(R.id.vehicle_listview)).contains("粤AB1234"), 10000));
    }

    @Test
    public void aBeijingVehicleGoesOnToTheLicencePhotoWhichIsUploaded() throws Exception {
        AppRun.login("13800050002");
        VehicleAddActivity add = openAdd(VehicleScreens.openList());
        fill(add, 1, "李四", "C5678");
        assertEquals("京A", ((TextView) add.findViewById(R.id.vehicle_add_region)).getText().toString());
        add.findViewById(R.id.vehicle_add_btn).performClick();
        // For this region the screen does not finish. Instead the container fragment is replaced
        // by the licence upload fragment, and the vehicle record already exists on the backend at
        // that point.
        assertTrue(AppRun.until(() -> add.getSupportFragmentManager().findFragmentByTag("container")
                instanceof LicenseUploadFragment, 10000));
        assertNotNull(serverVehicle("京AC5678"));

        // The photo: the chooser dialog, then the camera writes to the path it was given.
        AppRun.until(() -> true, 0);
        // The licence image view opens the image chooser rather than the camera directly.
        add.findViewById(R.id.license_add_image_view).performClick();
        AppRun.until(() -> true, 0);
        // The chooser is tagged "choose_image" in the activity's own fragment manager, unlike the
        // region dialog.
        DialogFragment chooser = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("choose_image");
        chooser.getDialog().findViewById(R.id.choose_image_camera_view).performClick();
        // The camera is started for a result with an output URI. The test writes a JPEG to that
        // URI's file path and then delivers RESULT_OK with no data intent, so the screen has to
        // read the photo from the path it chose.
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        VehicleScreens.jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // Once a photo is taken, the hint changes to say that tapping the image replaces it.
        assertEquals("点击图片可更换", ((TextView) add.findViewById(R.id.license_hint_view)).getText().toString());

        add.findViewById(R.id.license_upload_btn).performClick();
        assertTrue(AppRun.until(() -> add.isFinishing(), 10000));
        JSONObject v = serverVehicle("京AC5678");
        // The upload must leave a driving-image URL on the same record and set its status to 1.
        assertNotNull(v.getString("drivingImgUrl"));
        assertEquals(1, v.getIntValue("status"));
        VehicleScreens.next(add, VehicleAddSuccessActivity.class);
    }

    /** The add screen as the vehicle list opens it from its bottom button. */
    private static VehicleAddActivity openAdd(VehicleManagerActivity list) {
        // vehicle_add_layout is the list's bottom button, a second route to the add screen besides
        // the empty-state hint.
        list.findViewById(R.id.vehicle_add_layout).performClick();
        return VehicleScreens.next(list, VehicleAddActivity.class);
    }

    @Test
    public void aPlateTheBackendAlreadyHasIsRefusedWithItsMessage() {
        AppRun.login("13800050003");
        VehicleManagerActivity list = VehicleScreens.openList();
        // The same plate is submitted twice from fresh add screens: pass 0 must succeed and pass 1
        // must be refused.
        for (int i = 0; i < 2; i++) {
            VehicleAddActivity add = openAdd(list);
            fill(add, 0, "王五", "D2468");
            add.findViewById(R.id.vehicle_add_btn).performClick();
            if (i == 0) {
                assertTrue(AppRun.until(() -> add.isFinishing(), 10000));
                VehicleScreens.next(add, VehicleAddSuccessActivity.class);
            } else {
                // The refusal shows only as a toast with the backend's "vehicle already exists"
                // message. The screen must stay open and start nothing, and no loading fragment
                // may be left showing.
                assertTrue(AppRun.until(() -> AppRun.toastText().contains("该车辆已存在"), 10000));
                assertFalse(add.isFinishing());
                assertNull(shadowOf(add).getNextStartedActivity());
                Fragment loading = add.getSupportFragmentManager().findFragmentByTag("container")
                        .getChildFragmentManager().findFragmentByTag("upload_driving_photo");
                // A loading fragment that was never added and one already removed both count as no
                // spinner left.
                assertTrue(loading == null || !loading.isAdded());
            }
        }
        // Exactly one record for 粤AD2468 shows that the refused second submit wrote nothing.
        assertEquals(1, count("粤AD2468"));
    }

    @Test
    public void aUserAtTheVehicleLimitGetsTheBackendsMessageAndTheScreenCloses() {
        UserModel user = AppRun.login("13800050004");
        // Creates five vehicles, 粤E1000 through 粤E1004, through the API, so the user is at the
        // limit before the add screen opens.
        for (int i = 0; i < 5; i++) {
            VehicleScreens.createVehicle(user, "赵六", "粤E100" + i);
        }
        VehicleAddActivity add = openAdd(VehicleScreens.openList());
        FragmentManager fm = add.getSupportFragmentManager().findFragmentByTag("container").getChildFragmentManager();
        // The limit is reported as soon as the add screen opens, with no input given, as a dialog
        // tagged "message" in the container's child manager.
        assertTrue(AppRun.until(() -> fm.findFragmentByTag("message") != null, 10000));
        DialogFragment message = (DialogFragment) fm.findFragmentByTag("message");
        View dialogView = message.getDialog().getWindow().getDecorView();
        assertTrue(AppRun.text(dialogView).contains("每个账号最多添加5辆车"));
        // Dismissing the message dialog is what closes the add screen.
        dialogView.findViewById(R.id.msg_dialog_button).performClick();
        assertTrue(add.isFinishing());
    }

    /**
     * Counts matches instead of testing for presence, so a duplicate record shows up as a count
     * above 1.
     */
    private static int count(String plateNo) {
        int n = 0;
        List<JSONObject> all = AppRun.backend().records("vehicle");
        for (JSONObject v : all) if (plateNo.equals(v.getString("plateNo"))) n++;
        return n;
    }
}
