/*
 * Drives the three-level region picker of the address creation screen against the backend,
 * checking what each wheel holds, which ids reach the saved address and when the backend is asked
 * at all. openPicker clicks the region view and returns the decor view of the dialog tagged
 * three_level_linkage; items, scroll and requests read a wheel's size, turn a wheel and count
 * logged requests by path. One test feeds replies straight into the dialog's onNetContent to check
 * that answers for a province or city the user has left are dropped. Another runs the start screen
 * first, so stored data digests let a second picker fill without new region requests.
 */
package com.galmevio.oneday.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.core.db.helper.CityHelper;
import com.galmevio.oneday.ui.address.AddressCreateActivity;
import com.galmevio.oneday.ui.start.StartActivity;
import com.galmevio.oneday.widget.wheelview.WheelView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegionPickerDialogTest {

    private static View openPicker(AddressCreateActivity address) {
        address.findViewById(R.id.address_region_view).performClick();
        AppRun.until(() -> true, 0);
        RegionPickerDialog picker = (RegionPickerDialog) address.getSupportFragmentManager()
                .findFragmentByTag("three_level_linkage");
        return picker.getDialog().getWindow().getDecorView();
    }

    /**
     * Adapter size of one wheel, used as the readiness signal because the wheels fill from network
     * replies.
     */
    private static int items(View picker, int wheelId) {
        return ((WheelView) picker.findViewById(wheelId)).getViewAdapter().getItemsCount();
    }

    /**
     * Scrolls the wheel by the given rows, then waits out a full second so any wheel depending on
     * it can refill before counts are read.
     */
    private static void scroll(View picker, int wheelId, int rows) {
        ((WheelView) picker.findViewById(wheelId)).scroll(rows, 100);
        AppRun.until(() -> false, 1000);
    }

    /**
     * Counts every logged request containing the path, so a test can compare counts taken before
     * and after an action.
     */
    private static long requests(String path) {
        return AppRun.backend().requestLog().stream().filter(r -> r.contains(path)).count();
    }

    @Test
    public void provinceCityAndDistrictComeFromTheBackendAndTheirIdsAreSaved() {
        AppRun.login("13800050041");
        AddressCreateActivity address = Robolectric.buildActivity(AddressCreateActivity.class).setup().get();
        View picker = openPicker(address);
        // provinces replace the prompt; the first province's cities come after their prompt
        assertTrue(AppRun.until(() -> items(picker, R.id.level_one_wheelview) == 3
                && items(picker, R.id.level_two_wheelview) == 3, 10000));

        // Moving to province 1 leaves two city entries and resets the district wheel to a single
        // entry.
        scroll(picker, R.id.level_one_wheelview, 1);
        assertTrue(AppRun.until(() -> items(picker, R.id.level_two_wheelview) == 2, 10000));
        assertEquals(1, items(picker, R.id.level_three_wheelview));
        // Choosing city row 1 is what brings three district entries.
        scroll(picker, R.id.level_two_wheelview, 1);
        assertTrue(AppRun.until(() -> items(picker, R.id.level_three_wheelview) == 3, 10000));
        // Two rows down the district wheel is the third entry; the expected text joins the
        // province, city and district names.
        scroll(picker, R.id.level_three_wheelview, 2);
        picker.findViewById(R.id.finish_tv).performClick();
        assertEquals("北京市北京市海淀区", ((TextView) address.findViewById(R.id.address_region_view)).getText().toString());

        ((EditText) address.findViewById(R.id.address_contact_ed)).setText("张三");
        ((EditText) address.findViewById(R.id.address_contact_way_ed)).setText("13800050041");
        ((EditText) address.findViewById(R.id.address_detail_ed)).setText("中关村大街1号");
        // The wait on isFinishing comes before reading the backend's first address record.
        address.findViewById(R.id.address_save_btn).performClick();
        assertTrue(AppRun.until(() -> address.isFinishing(), 10000));
        JSONObject saved = AppRun.backend().records("address").get(0);
        // The record keeps region ids, not names: 110000, 110100 and 110108 for the picked
        // province, city and district.
        assertEquals("110000", saved.getString("province"));
        assertEquals("110100", saved.getString("city"));
        assertEquals("110108", saved.getString("district"));
    }

    /** A region reply as the network layer hands it to the picker. */
    private static NetReturnModel reply(String level, String key, String id, String regions) {
        // Builds a reply as the network layer would: the region URL for the level, a one-entry map
        // naming the parent id, and the regions parsed from JSON; the remaining arguments 1, 0 and
        // null are passed as they stand.
        return new NetReturnModel("https://api.insure.example/v1/region/" + level,
                Collections.<String, Object>singletonMap(key, id), 1, JSON.parseArray(regions), 0, null);
    }

    @Test
    public void lateRepliesForAProvinceOrCityNoLongerChosenAreNeitherShownNorStored() {
        AppRun.login("13800050043");
        AddressCreateActivity address = Robolectric.buildActivity(AddressCreateActivity.class).setup().get();
        View picker = openPicker(address);
        RegionPickerDialog dialog = (RegionPickerDialog) address.getSupportFragmentManager()
                .findFragmentByTag("three_level_linkage");
        // Waits for province 0's cities, then moves to province 1 so that replies about 440000
        // become stale.
        assertTrue(AppRun.until(() -> items(picker, R.id.level_two_wheelview) == 3, 10000));
        scroll(picker, R.id.level_one_wheelview, 1);
        assertTrue(AppRun.until(() -> items(picker, R.id.level_two_wheelview) == 2, 10000));

        // the first province's cities, and districts of one of them, arrive after the user moved on
        dialog.onNetContent(reply("city", "provinceId", "440000",
                "[{\"regionId\":\"440100\",\"regionName\":\"广州市\"},{\"regionId\":\"440300\",\"regionName\":\"深圳市\"}]"));
        // This district reply is for city 440300, which belongs to the province just left.
        dialog.onNetContent(reply("district", "cityId", "440300", "[{\"regionId\":\"440305\",\"regionName\":\"南山区\"}]"));
        AppRun.until(() -> false, 500);
        // The wheels still show province 1's two city entries and one district entry, so neither
        // late reply was displayed.
        assertEquals(2, items(picker, R.id.level_two_wheelview));
        assertEquals(1, items(picker, R.id.level_three_wheelview));
        // The local city table for 110000 still has a single row, so the late 440000 cities were
        // not written under the province now chosen.
        assertEquals(1, CityHelper.getInstance(address).query("110000").size());
    }

    @Test
    public void onceTheDigestMatchesThePickerReadsTheStoredRegions() {
        // the start screen stores the backend's data digests
        Robolectric.buildActivity(StartActivity.class).setup();
        // Waits for the start screen's digest request, then one more second so the reply is stored
        // before logging in.
        assertTrue(AppRun.until(() -> requests("/datadigest/general") > 0, 10000));
        AppRun.until(() -> false, 1000);
        AppRun.login("13800050042");

        AddressCreateActivity first = Robolectric.buildActivity(AddressCreateActivity.class).setup().get();
        View picker = openPicker(first);
        assertTrue(AppRun.until(() -> items(picker, R.id.level_two_wheelview) == 3, 10000));
        // Counts taken once the first picker has loaded are the baseline for the second picker.
        long provinceCalls = requests("/region/province");
        long cityCalls = requests("/region/city");

        AddressCreateActivity second = Robolectric.buildActivity(AddressCreateActivity.class).setup().get();
        View again = openPicker(second);
        assertTrue(AppRun.until(() -> items(again, R.id.level_one_wheelview) == 3
                && items(again, R.id.level_two_wheelview) == 3, 10000));
        // Unchanged counts show the second picker filled both wheels without new province or city
        // requests.
        assertEquals(provinceCalls, requests("/region/province"));
        assertEquals(cityCalls, requests("/region/city"));
    }
}
