package com.galmevio.oneday.ui.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.graphics.Bitmap;
import android.widget.ListView;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.VehicleSuccessModel;
import com.galmevio.oneday.core.api.VehicleApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.callback.UploadListener;
import com.galmevio.oneday.ui.MainActivity;
import com.galmevio.oneday.util.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The vehicle screens as the program reaches them: main screen, "my" tab, vehicle entry. */
final class VehicleScreens {

    private VehicleScreens() {
    }

    static VehicleManagerActivity openList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_center_layout).performClick();
        AppRun.until(() -> true, 0);
        main.findViewById(R.id.my_vehicle_layout).performClick();
        return next(main, VehicleManagerActivity.class);
    }

    /** Taps the list's one row once it shows, and builds the screen that opens, of the expected class. */
    static <T extends Activity> T openOnlyRow(VehicleManagerActivity list, Class<T> expected) {
        ListView rows = list.findViewById(R.id.vehicle_listview);
        assertTrue(AppRun.until(() -> rows.getChildCount() == 1, 10000));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        return next(list, expected);
    }

    /** A vehicle the user already has, made through the app's own API; returns its id. */
    static String createVehicle(UserModel user, String owner, String plateNo) {
        List<NetReturnModel> replies = new ArrayList<>();
        NetContentCallback callback = AppRun.keep(replies::add);
        new VehicleApi(callback).vehicleCreate(user.getAccessToken(), user.getUserId(), owner, plateNo, "5");
        AppRun.until(() -> !replies.isEmpty(), 10000);
        return JsonUtils.parseObject(replies.get(0).result, VehicleSuccessModel.class).getVehicleId();
    }

    /** Uploads a licence photo for the vehicle through the app's own upload API. */
    static void uploadLicence(UserModel user, String vehicleId) throws IOException {
        File photo = jpeg(new File("target/licence-" + vehicleId + ".jpg"));
        boolean[] done = new boolean[1];
        new com.galmevio.oneday.core.upload.VehicleApi(new UploadListener() {
            public void onUpLoadSuccess(String path, Object result) { done[0] = true; }
            public void onUpLoadFailure() { }
            public void onUpLoadException(int code, String message) { }
        }).uploadLicenseImg("https://api.app.example/v1/vehicles/upload/license", user.getAccessToken(),
                user.getUserId(), vehicleId, photo);
        AppRun.until(() -> done[0], 10000);
    }

    /** A small JPEG, as a camera or the gallery would hand over. */
    static File jpeg(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366aa);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Builds the activity the given one started last, checking it is of the expected class. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
