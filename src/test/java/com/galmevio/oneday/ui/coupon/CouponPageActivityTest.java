/*
 * Opens CouponPageActivity in two ways: from the wallet's coupon row, and in choose mode with a
 * quote task and preselected coupons. Each test reads the URL the page's WebView last loaded
 * through Robolectric's shadow and checks how the page built it from what it was given.
 */
package com.galmevio.oneday.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.CouponGroupModel;
import com.galmevio.oneday.bean.NewCouponModel;
import com.galmevio.oneday.ui.wallet.WalletActivity;
import com.galmevio.oneday.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CouponPageActivityTest {

    /**
     * Robolectric records the last URL handed to the WebView; nothing is fetched.
     */
    private static String loadedUrl(CouponPageActivity page) {
        WebView web = page.findViewById(R.id.web_view);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void theWalletsCouponRowOpensTheCouponPageAndClearsItsRedPoint() {
        AppRun.login("13800000601");
        // The red point is set first, so that the page clearing it can be observed.
        PreferenceStore.setUIRedPoint("coupon_red_point", true);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView list = wallet.findViewById(R.id.wallet_recycler_view);
        String label = wallet.getString(R.string.coupon);
        // The wallet list must have three rows, with the coupon row third, before that row is
        // clicked.
        assertTrue(AppRun.until(() -> list.getChildCount() == 3 && AppRun.text(list.getChildAt(2)).contains(label), 15000));
        list.getChildAt(2).performClick();

        ShadowActivity.IntentForResult next = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(CouponPageActivity.class.getName(), next.intent.getComponent().getClassName());
        CouponPageActivity page = Robolectric.buildActivity(CouponPageActivity.class, next.intent).setup().get();
        // The page title must equal the coupon label read from the wallet.
        assertEquals(label, page.getTitleView().getText().toString());
        // The URL is passed as the assertion message, so a failure shows it.
        assertTrue(loadedUrl(page), loadedUrl(page).startsWith("https://page.app.example/web/app/coupon?u="));
        // Opening the page must have cleared the flag set at the start.
        assertFalse(PreferenceStore.getUIRedPoint("coupon_red_point"));
    }

    @Test
    public void theChooseModeCarriesTheQuoteTaskAndTheSelectedCoupons() {
        AppRun.login("13800000602");
        WalletActivity host = Robolectric.buildActivity(WalletActivity.class).setup().get();
        NewCouponModel coupon = new NewCouponModel();
        coupon.setCouponId("C77");
        CouponGroupModel group = new CouponGroupModel();
        group.setCoupons(Collections.singletonList(coupon));
        // the URL the quote detail screen passes (InsDetailNActivity.openCouponPage)
        CouponPageActivity.startActivityForResult(host, "https://page.insurance.example/web/app/coupon/choose",
                "T1", false, group);

        CouponPageActivity page = Robolectric.buildActivity(CouponPageActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        String url = loadedUrl(page);
        assertTrue(url, url.startsWith("https://page.insurance.example/web/app/coupon/choose?quoteTaskId="));
        // The URL is built from the base plus quoteTaskId as the first query parameter, then
        // isCiChecked=false from the boolean and selectedCoupon=C77 from the group's only coupon
        // id.
        assertTrue(url, url.contains("&isCiChecked=false&selectedCoupon=C77"));
    }
}
