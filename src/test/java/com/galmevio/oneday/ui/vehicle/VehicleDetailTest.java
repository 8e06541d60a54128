/*
 * Checks the detail screen for a vehicle whose licence has been uploaded. It shows the owner,
 * plate and seating, loads the licence image from the server, and opens the preview with an https
 * path when the image is tapped. The vehicle and licence are set up through the app's own APIs,
 * and the screen is then reached by tapping the list's single row.
 */
package com.galmevio.oneday.ui.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.ui.preview.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VehicleDetailTest {

    @Test
    public void anAuthenticatedVehicleShowsItsDataAndTheLicencePhotoFromTheServer() throws Exception {
        UserModel user = AppRun.login("13800050021");
        String id = VehicleScreens.createVehicle(user, "王五", "京A55667");
        VehicleScreens.uploadLicence(user, id);

        VehicleManagerActivity list = VehicleScreens.openList();
        VehicleDetailActivity detail = VehicleScreens.openOnlyRow(list, VehicleDetailActivity.class);

        ImageView licence = detail.findViewById(R.id.vehicle_detail2_license_image_iv);
        // The image is polled until it is visible and has a drawable, since it comes from a remote
        // URL. The loading text must be gone by then.
        assertTrue(AppRun.until(() -> licence.getVisibility() == View.VISIBLE && licence.getDrawable() != null, 10000));
        assertEquals(View.GONE, detail.findViewById(R.id.vehicle_detail2_license_loading_tv).getVisibility());
        String shown = AppRun.text(detail.findViewById(R.id.content_container));
        assertTrue(shown, shown.contains("王五\n京A55667\n5"));

        licence.performClick();
        PreviewActivity preview = VehicleScreens.next(detail, PreviewActivity.class);
        // The preview gets the remote URL as its path, not a local file.
        assertTrue(preview.getIntent().getStringExtra("path").startsWith("https://"));
    }
}
