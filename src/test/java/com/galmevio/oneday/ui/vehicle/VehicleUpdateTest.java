/*
 * Covers the update screen that the list opens for a vehicle still awaiting its licence, and what
 * that screen does for a logged-out user. The first test checks that the form is prefilled from
 * the backend and that submit stays disabled until a photo is picked. It then replaces the owner
 * and picks a gallery photo, and checks the backend record, the success screen and the reloaded
 * list. The second test clears the stored user and checks that the login dialog leads to the login
 * screen and closes the update screen.
 */
package com.galmevio.oneday.ui.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.login.LoginActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VehicleUpdateTest {

    @Test
    public void aVehicleAwaitingItsLicenceGetsANewOwnerAndPhotoAndTheListFollows() throws Exception {
        // The gallery photo is written under external storage, so the permissions must be held and
        // storage mounted before the pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserModel user = AppRun.login("13800050031");
        String id = VehicleScreens.createVehicle(user, "赵六", "京B77889");

        VehicleManagerActivity list = VehicleScreens.openList();
        VehicleUpdateActivity update = VehicleScreens.openOnlyRow(list, VehicleUpdateActivity.class);
        ListView rows = list.findViewById(R.id.vehicle_listview);

        EditText owner = update.findViewById(R.id.vehicle_add_owner_name_edit_ed);
        assertTrue(AppRun.until(() -> "赵六".equals(owner.getText().toString()), 10000));
        // The stored plate 京B77889 is split back into the province code 京B and the number 77889,
        // shown in two separate views.
        assertEquals("京B", ((TextView) update.findViewById(R.id.vehicle_add_plate_province_code)).getText().toString());
        assertEquals("77889", ((EditText) update.findViewById(R.id.vehicle_add_plate_no_edit_ed)).getText().toString());
        // Submit is disabled right after loading. It becomes enabled once the new photo is
        // received, which is checked below.
        assertFalse(update.findViewById(R.id.vehicle_add_btn).isEnabled());

        owner.setText("赵小六");
        update.findViewById(R.id.vehicle_add_license_image_iv).performClick();
        AppRun.until(() -> true, 0);
        DialogFragment chooser = (DialogFragment) update.getSupportFragmentManager().findFragmentByTag("choose_image");
        chooser.getDialog().findViewById(R.id.choose_image_album_view).performClick();
        Intent pick = shadowOf(update).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = VehicleScreens.jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/licence.jpg"));
        // The gallery result carries the photo as a file URI in the result intent's data, the way
        // an ACTION_PICK reply does.
        shadowOf(update).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(update.findViewById(R.id.vehicle_add_btn).isEnabled());

        update.findViewById(R.id.vehicle_add_btn).performClick();
        assertTrue(AppRun.until(() -> update.isFinishing(), 10000));
        // Taking the first record relies on it being the only vehicle record. The id check shows
        // that the vehicle was updated in place, not added.
        JSONObject v = AppRun.backend().records("vehicle").get(0);
        assertEquals(id, v.getString("vehicleId"));
        assertEquals("赵小六", v.getString("owner"));
        assertNotNull(v.getString("drivingImgUrl"));
        VehicleAddSuccessActivity done = VehicleScreens.next(update, VehicleAddSuccessActivity.class);
        assertTrue(AppRun.text(done.getWindow().getDecorView()).contains("车辆已提交认证"));
        // the list still open behind reloads on the change
        assertTrue(AppRun.until(() -> AppRun.text(rows).contains("车主：赵小六"), 10000));
    }

    @Test
    public void aLoggedOutUserIsOfferedTheLogin() {
        AppRun.backend();
        // Clearing the user info makes the screen treat the visitor as logged out, even though a
        // vehicle extra is passed.
        UserInfoManager.getInstance().setUserInfo(null);
        VehicleUpdateActivity update = Robolectric.buildActivity(VehicleUpdateActivity.class,
                new Intent().putExtra("vehicle", "1")).setup().get();
        AppRun.until(() -> true, 0);
        DialogFragment login = (DialogFragment) update.getSupportFragmentManager().findFragmentByTag("login");
        // The dialog's right button leads to the login screen, and starting it also finishes the
        // update screen.
        login.getDialog().findViewById(R.id.normal_dialog_right_btn).performClick();
        VehicleScreens.next(update, LoginActivity.class);
        assertTrue(update.isFinishing());
    }
}
