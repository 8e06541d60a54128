/*
 * Checks the vehicle list against two vehicles created for one user. Each row shows plate, status
 * and owner, and tapping a row opens a screen that depends on that vehicle. The first row opens
 * the detail screen and is stored as the last used vehicle. The second opens the update screen
 * with the vehicle's id.
 */
package com.galmevio.oneday.ui.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VehicleManagerTest {

    @Test
    public void listsTheServersVehiclesWithTheirStatusAndOpensEachByIt() {
        UserModel user = AppRun.login("13800050011");
        String checked = VehicleScreens.createVehicle(user, "张三", "粤B12345");
        String awaiting = VehicleScreens.createVehicle(user, "李四", "京N23456");

        VehicleManagerActivity list = VehicleScreens.openList();
        ListView rows = list.findViewById(R.id.vehicle_listview);
        assertTrue(AppRun.until(() -> rows.getChildCount() == 2, 10000));
        String shown = AppRun.text(rows);
        assertTrue(shown, shown.contains("粤B12345\n已认证\n车主：张三\n京N23456\n审核中\n车主：李四\n请上传行驶证"));

        click(rows, 0);
        VehicleDetailActivity detail = VehicleScreens.next(list, VehicleDetailActivity.class);
        assertEquals(checked, detail.getIntent().getStringExtra("vehicleId"));
        // Opening the detail screen also stores this vehicle's id as the last used vehicle.
        assertEquals(checked, PreferenceStore.getLastUseVehicle("vehicleId"));

        click(rows, 1);
        VehicleUpdateActivity update = VehicleScreens.next(list, VehicleUpdateActivity.class);
        assertEquals(awaiting, update.getIntent().getStringExtra("vehicle"));
    }

    private static void click(ListView rows, int position) {
        View row = rows.getChildAt(position);
        // performItemClick takes the row view, its position and its id. The id comes from the
        // adapter so that it matches what the list's own click listener would receive.
        rows.performItemClick(row, position, rows.getAdapter().getItemId(position));
    }
}
