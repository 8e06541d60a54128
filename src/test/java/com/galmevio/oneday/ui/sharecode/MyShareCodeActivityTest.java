/*
 * Checks, under Robolectric, that the share-code screen shows the logged-in user's coupon code
 * exactly as the backend record holds it. It also checks that tapping the top-right view starts
 * the share activity with a link that carries that code. The test logs in first and reads the
 * expected code straight from the backend. It then builds the activity and polls its views.
 */
package com.galmevio.oneday.ui.sharecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.ShareModel;
import com.galmevio.oneday.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyShareCodeActivityTest {

    @Test
    public void theUsersCouponCodeIsShownAndSharedInTheInviteLink() {
        AppRun.login("13800000041");
        String code = AppRun.backend().user("13800000041").getString("couponCode");
        MyShareCodeActivity activity = Robolectric.buildActivity(MyShareCodeActivity.class).setup().get();

        // The code view is compared by polling for up to 10000 ms, since it may be filled only
        // after setup, once the request completes.
        assertTrue(AppRun.until(() -> code.equals(activity.shareCodeView.getText().toString()), 10000));
        assertEquals(activity.getString(R.string.my_share_code), ((android.widget.TextView) activity.findViewById(R.id.top_center_view)).getText().toString());

        AppRun.until(() -> false, 500); // the invite text arrives alongside
        activity.findViewById(R.id.top_right_view).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        ShareModel model = (ShareModel) share.getSerializableExtra("shareModel");
        assertTrue(model.getLink(), model.getLink().contains(code));
        // getIntExtra falls back to 0 when the extra is missing, so a share intent without a type
        // fails this check just as a wrong type would.
        assertEquals(1, share.getIntExtra("type", 0));
    }
}
