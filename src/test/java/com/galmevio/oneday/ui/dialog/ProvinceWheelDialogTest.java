/*
 * Exercises the two-wheel plate-prefix picker that a vehicle form opens from its province code
 * field, on a Robolectric-run app against the backend reached through AppRun. Each test sets up or
 * clears the user, builds the host screen, clicks the field and reads the wheels from the dialog
 * fragment found under its tag. updateForm first creates a vehicle on the backend and waits until
 * the update screen shows its two-character prefix, so the picker opens on loaded data. The tests
 * cover preselection from the plate, a province change resetting the cities, the fallback for an
 * unknown province, and an empty wheel with nobody logged in.
 */
package com.galmevio.oneday.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.VehicleApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.dispatch.ActivityRouter;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.MainActivity;
import com.galmevio.oneday.ui.vehicle.VehicleAddActivity;
import com.galmevio.oneday.ui.vehicle.VehicleUpdateActivity;
import com.galmevio.oneday.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProvinceWheelDialogTest {

    /**
     * Clicks the field, gives the click's queued work a turn through the zero-wait until call so
     * the fragment can be found, then returns the shown dialog's decor view; a fragment of another
     * type under the tag fails the cast.
     */
    private static View open(FragmentManager fm, View field, String tag) {
        field.performClick();
        AppRun.until(() -> true, 0);
        return ((ProvinceWheelDialog) fm.findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    private static WheelView wheel(View dialog, int id) {
        return dialog.findViewById(id);
    }

    /** The update form of a vehicle with this plate, once its data is shown. */
    private static VehicleUpdateActivity updateForm(UserModel user, String plateNo) {
        // Each reply handed to the callback kept by AppRun.keep lands in this list, and the wait
        // below ends on the first one.
        List<NetReturnModel> replies = new ArrayList<>();
        NetContentCallback callback = AppRun.keep(replies::add);
        new VehicleApi(callback).vehicleCreate(user.getAccessToken(), user.getUserId(), "张三", plateNo, "5");
        AppRun.until(() -> !replies.isEmpty(), 10000);
        // The first reply's result is parsed as JSON for the new vehicleId, which the update
        // screen takes as its "vehicle" extra.
        String id = com.alibaba.fastjson.JSON.parseObject(String.valueOf(replies.get(0).result)).getString("vehicleId");
        VehicleUpdateActivity form = Robolectric.buildActivity(VehicleUpdateActivity.class,
                new Intent().putExtra("vehicle", id)).setup().get();
        TextView code = form.findViewById(R.id.vehicle_add_plate_province_code);
        // Two characters in the code field mean the vehicle's plate has reached the form; the
        // helper fails the test if that takes over ten seconds.
        assertTrue(AppRun.until(() -> code.getText().length() == 2, 10000));
        return form;
    }

    @Test
    public void theWheelsOpenOnTheCurrentPrefixAndAnUnknownProvinceFallsBackToTheFirst() {
        // The same logged-in user owns both vehicles created below.
        UserModel user = AppRun.login("13800050051");
        Robolectric.buildActivity(MainActivity.class).setup();

        VehicleUpdateActivity beijing = updateForm(user, "京B11223");
        TextView code = beijing.findViewById(R.id.vehicle_add_plate_province_code);
        View dialog = open(beijing.getSupportFragmentManager(), code, "two_level_linkage");
        WheelView provinces = wheel(dialog, R.id.dialog_wheelview_choose_provnice_code);
        WheelView cities = wheel(dialog, R.id.dialog_wheelview_choose_city_code);
        // The wheel counts as ready once it holds three provinces; for a 京B plate the picker opens
        // on province 1 and city 1, the second entry of each.
        assertTrue(AppRun.until(() -> provinces.getViewAdapter().getItemsCount() == 3, 10000));
        assertEquals(1, provinces.getCurrentItem());
        assertEquals(1, cities.getCurrentItem());
        // another province brings its own cities, from the first
        provinces.scroll(1, 100);
        // A condition that never holds makes the call wait out the full second, so the scroll and
        // the city refill finish before the count is read.
        AppRun.until(() -> false, 1000);
        assertEquals(4, cities.getViewAdapter().getItemsCount());
        dialog.findViewById(R.id.dialog_wheelview_finish_tv).performClick();
        // One row down from province 1 is province 2, and with its cities back at the first entry
        // finishing writes 沪A.
        assertEquals("沪A", code.getText().toString());

        VehicleUpdateActivity sichuan = updateForm(user, "川A33445");
        TextView other = sichuan.findViewById(R.id.vehicle_add_plate_province_code);
        View second = open(sichuan.getSupportFragmentManager(), other, "two_level_linkage");
        assertTrue(AppRun.until(() -> wheel(second, R.id.dialog_wheelview_choose_provnice_code)
                .getViewAdapter().getItemsCount() == 3, 10000));
        // Finishing without touching the wheels keeps the preselection; a 川 plate matches none of
        // the three provinces, so the picker sits on province 0 and writes 粤A.
        second.findViewById(R.id.dialog_wheelview_finish_tv).performClick();
        assertEquals("粤A", other.getText().toString());
    }

    @Test
    public void loggedOutTheWheelIsEmptyAndFinishingPicksNothing() {
        // The user info is set to null after the backend is fetched, so the add screen below is
        // reached with no one logged in.
        AppRun.backend();
        UserInfoManager.getInstance().setUserInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The router produces the add screen's Intent, which is taken from the main screen's
        // shadow and used to build that activity.
        ActivityRouter.handler(main, 1, "VEHICLE_ADD", 0, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        VehicleAddActivity add = Robolectric.buildActivity(VehicleAddActivity.class, intent).setup().get();
        TextView region = add.findViewById(R.id.vehicle_add_region);
        // On the add screen the picker sits in the child fragment manager of the "container"
        // fragment, under the tag "region".
        View dialog = open(add.getSupportFragmentManager().findFragmentByTag("container").getChildFragmentManager(),
                region, "region");
        assertEquals(0, wheel(dialog, R.id.dialog_wheelview_choose_provnice_code).getViewAdapter().getItemsCount());
        dialog.findViewById(R.id.dialog_wheelview_finish_tv).performClick();
        AppRun.until(() -> true, 0);
        // Finishing on an empty wheel leaves the region text empty, and the dialog fragment is
        // gone from the child manager afterwards.
        assertEquals("", region.getText().toString());
        assertTrue(add.getSupportFragmentManager().findFragmentByTag("container")
                .getChildFragmentManager().findFragmentByTag("region") == null);
    }
}
