/*
 * Drives the address screens as a logged-in user would, reaching the list from the My tab through
 * personal info. It checks each change against the address records the stub backend holds. Screens
 * are set up one by one from the intents the previous screen started, and results are handed back
 * with returnResult, since Robolectric starts nothing on its own. The third test opens the list
 * directly in selection mode, with addresses created through AddressApi beforehand.
 */
package com.galmevio.oneday.ui.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.AddressModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.core.api.AddressApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.ui.MainActivity;
import com.galmevio.oneday.ui.mycenter.personal.PersonalActivity;
import com.galmevio.oneday.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * The stub backend, set in setUp; addresses() reads its stored records.
     */
    private BackendServer backend;
    /**
     * Id of the user the current test logged in. addresses() keeps only records with this userId,
     * so it must be set before that call.
     */
    private String userId;

    @Before
    public void setUp() {
        backend = AppRun.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Reads and removes the next plain start from an activity and fails unless it targets the
     * expected class.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** My tab -> personal info -> addresses, as the user goes. */
    private AddressNActivity openAddresses(String mobile) {
        // Logging in first and keeping the user id lets addresses() filter the backend records to
        // this user.
        userId = AppRun.login(mobile).getUserId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_center_layout).performClick();
        // Gives pending work a turn after the tab switch, before the personal info row is clicked.
        AppRun.until(() -> true, 0);
        main.findViewById(R.id.my_info_layout).performClick();
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, next(main, PersonalActivity.class)).setup().get();
        personal.findViewById(R.id.person_address_layout).performClick();
        return Robolectric.buildActivity(AddressNActivity.class, next(personal, AddressNActivity.class)).setup().get();
    }

    /**
     * Finds a DialogFragment by tag on the activity's support fragment manager and returns its
     * Dialog. It throws if nothing is shown under that tag.
     */
    private static Dialog dialog(Activity a, String tag) {
        AppRun.until(() -> true, 0);
        return ((DialogFragment) ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag(tag)).getDialog();
    }

    /**
     * Records in the backend's address table, narrowed to those whose userId equals the current
     * test's user, so addresses from other tests stay out.
     */
    private List<JSONObject> addresses() {
        List<JSONObject> mine = backend.records("address");
        mine.removeIf(a -> !userId.equals(a.getString("userId")));
        return mine;
    }

    /** Back in the list with the result the screen it started gave. */
    private static void returnResult(AddressNActivity list, Activity child) {
        // Takes the queued for-result start from the list and delivers the child's result code and
        // intent for it. The list then handles the result as if the child had closed.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void anAddressIsCreatedListedAndDeleted() {
        AddressNActivity list = openAddresses("13800000051");
        String empty = list.getString(R.string.address_is_empty);
        // With no addresses yet, the progress view must show the empty text.
        assertTrue(AppRun.until(() -> AppRun.text(list.progressView).contains(empty), 10000));

        list.findViewById(R.id.address_new_address_layout).performClick();
        // peek leaves the start queued, because returnResult takes it later to hand back the
        // result.
        AddressCreateActivity create = Robolectric.buildActivity(AddressCreateActivity.class,
                shadowOf(list).peekNextStartedActivityForResult().intent).setup().get();
        EditText way = create.findViewById(R.id.address_contact_way_ed);
        // The contact number must match the mobile the user logged in with.
        assertTrue(AppRun.until(() -> "13800000051".equals(way.getText().toString()), 10000)); // prefilled
        ((EditText) create.findViewById(R.id.address_contact_ed)).setText("李四");
        ((EditText) create.findViewById(R.id.address_detail_ed)).setText("科技园1号");
        create.findViewById(R.id.address_region_view).performClick();
        Dialog picker = dialog(create, "three_level_linkage");
        WheelView cities = picker.findViewById(R.id.level_two_wheelview);
        // The second wheel must offer more than one city before the picker is finished.
        assertTrue(AppRun.until(() -> cities.getViewAdapter().getItemsCount() > 1, 10000));
        // Finishing without turning any wheel keeps the default choice, which must show as the
        // region text asserted next.
        picker.findViewById(R.id.finish_tv).performClick();
        assertEquals("广东省", AppRun.text(create.findViewById(R.id.address_region_view)).trim());
        create.findViewById(R.id.address_save_btn).performClick();

        assertTrue(AppRun.until(create::isFinishing, 10000));
        List<JSONObject> saved = addresses();
        assertEquals(1, saved.size());
        assertEquals("李四", saved.get(0).getString("receiver"));
        // The region is saved under province as the asserted code, not as the name shown on
        // screen.
        assertEquals("440000", saved.get(0).getString("province"));
        returnResult(list, create);
        RecyclerView rows = list.findViewById(R.id.address_recycler_view);
        assertTrue(AppRun.until(() -> AppRun.text(rows).contains("李四") && AppRun.text(rows).contains("科技园1号"), 10000));
        // Once rows are shown, the progress view must be hidden.
        assertFalse(list.progressView.isShowing());

        // A long press on the first row opens a dialog tagged delete, and its right button
        // confirms.
        rows.getChildAt(0).performLongClick();
        dialog(list, "delete").findViewById(R.id.normal_dialog_right_btn).performClick();
        assertTrue(AppRun.until(() -> addresses().isEmpty(), 10000));
        // After the delete, the list falls back to the empty text.
        assertTrue(AppRun.until(() -> AppRun.text(list.progressView).contains(empty), 10000));
    }

    @Test
    public void anEditedAddressIsSavedAndListed() {
        // This address is created through AddressApi before the screens open, so the list already
        // has a row to edit.
        AddressModel address = new AddressModel();
        address.setReceiver("王五");
        address.setPhone("13800000052");
        address.setAddress("南山路2号");
        address.setPcd("广东省深圳市");
        String token = AppRun.login("13800000052").getAccessToken();
        List<NetReturnModel> replies = new ArrayList<>();
        NetContentCallback callback = AppRun.keep(replies::add);
        new AddressApi(callback).createAddress(token, null, address);
        // Exactly one reply means the create call has come back before the list is opened.
        assertTrue(AppRun.until(() -> replies.size() == 1, 10000));

        // openAddresses logs the same number in again and sets userId, which addresses() needs
        // below.
        AddressNActivity list = openAddresses("13800000052");
        RecyclerView rows = list.findViewById(R.id.address_recycler_view);
        assertTrue(AppRun.until(() -> AppRun.text(rows).contains("南山路2号"), 10000));
        rows.getChildAt(0).findViewById(R.id.address_item_edit_view).performClick();
        // peek keeps the start queued for returnResult.
        AddressManagerActivity edit = Robolectric.buildActivity(AddressManagerActivity.class,
                shadowOf(list).peekNextStartedActivityForResult().intent).setup().get();
        EditText detail = edit.findViewById(R.id.address_detail_ed);
        // The edit screen must be filled with the stored address before the text is changed.
        assertTrue(AppRun.until(() -> "南山路2号".equals(detail.getText().toString()), 10000));
        detail.setText("南山路8号");
        edit.findViewById(R.id.address_save_btn).performClick();

        assertTrue(AppRun.until(edit::isFinishing, 10000));
        assertEquals("南山路8号", addresses().get(0).getString("address"));
        // Only the detail was changed, yet pcd must come back as it was created, so saving must
        // send the untouched fields too.
        assertEquals("广东省深圳市", addresses().get(0).getString("pcd"));
        returnResult(list, edit);
        assertTrue(AppRun.until(() -> AppRun.text(rows).contains("南山路8号"), 10000));
    }

    @Test
    public void inSelectionModeTheTickedAddressIsReturned() {
        String token = AppRun.login("13800000053").getAccessToken();
        List<NetReturnModel> replies = new ArrayList<>();
        NetContentCallback callback = AppRun.keep(replies::add);
        for (String street : new String[]{"一街1号", "二街2号"}) {
            AddressModel a = new AddressModel();
            a.setReceiver("赵六");
            a.setPhone("13800000053");
            a.setAddress(street);
            a.setPcd("广东省深圳市");
            new AddressApi(callback).createAddress(token, null, a);
            // Waits for each create's reply before the next create: 1 reply after the first
            // street, 2 after the second.
            assertTrue(AppRun.until(() -> replies.size() == (street.startsWith("一") ? 1 : 2), 10000));
        }
        // userId is set here because this test does not go through openAddresses.
        userId = UserInfoManager.getInstance().getUserInfo().getUserId();
        // The first stored record, turned into an AddressModel, is passed as the current address.
        AddressModel current = JsonUtils.parseObject(addresses().get(0), AddressModel.class);
        // as the pay screen opens it: the current address is shown ticked
        Activity pay = Robolectric.buildActivity(Activity.class).setup().get();
        // The test relies on the true flag to open the list with tick boxes, as a paying screen
        // would.
        AddressNActivity.startActivityForResult(pay, current, true, 12);
        AddressNActivity list = Robolectric.buildActivity(AddressNActivity.class,
                shadowOf(pay).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.address_recycler_view);
        // Both addresses must be laid out before the tick boxes are read.
        assertTrue(AppRun.until(() -> rows.getChildCount() == 2, 10000));
        CheckBox first = rows.getChildAt(0).findViewById(R.id.address_item_select_view);
        CheckBox second = rows.getChildAt(1).findViewById(R.id.address_item_select_view);
        // The first row must be ticked, matching the address passed as current.
        assertTrue(first.isChecked());

        second.performClick();
        AppRun.until(() -> true, 0);
        // The rows are read again after the click: ticking the second row must untick the first,
        // so only one address is selected at a time.
        assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.address_item_select_view)).isChecked());
        assertFalse(((CheckBox) rows.getChildAt(0).findViewById(R.id.address_item_select_view)).isChecked());
        // Going back is what returns the choice; no confirm button is pressed.
        list.onBackPressed();

        // The result must be RESULT_OK, with the ticked AddressModel under the key addressModel.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        AddressModel chosen = (AddressModel) shadowOf(list).getResultIntent().getSerializableExtra("addressModel");
        assertEquals("二街2号", chosen.getAddress());
    }
}
