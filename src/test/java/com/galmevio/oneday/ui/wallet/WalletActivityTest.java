/*
 * Robolectric tests of the wallet screen against the backend reached through AppRun. The first
 * test seeds a 90.29 credit and a paid order. It then checks the balance, which is split into
 * whole and decimal views, the total profit and the hint texts the backend supplies to the list.
 * The second test follows the withdraw button through the set-password dialog and SetPsdActivity,
 * then waits for the user status to become 1. After that it expects the server to refuse a
 * withdrawal from the empty wallet with a toast and to start no new screen.
 */
package com.galmevio.oneday.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.OrderApi;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.ui.login.SetPsdActivity;
import com.galmevio.oneday.ui.order.OrderFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Test
    public void showsTheBalanceCreditsAndHintsFromTheBackend() {
        UserModel user = AppRun.login("13800000301");
        AppRun.backend().addTransaction(user.getUserId(), 90.29, "+", "停驶返现");
        // The order is placed and then paid with the fee read back from its detail. The later text
        // check therefore uses the real pay fee rather than a fixed number.
        String orderId = OrderFlow.placeOrder(user, "粤B30101");
        double payFee = OrderFlow.call(cb -> new OrderApi(cb).getOrderDetail(user.getAccessToken(), orderId))
                .getDoubleValue("payFee");
        OrderFlow.call(cb -> new OrderApi(cb).confirmPay(user.getAccessToken(), user.getUserId(), orderId,
                Collections.emptyList(), payFee, null));

        // as MyFragment opens it: WalletActivity.startActivity(context)
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView list = wallet.findViewById(R.id.wallet_recycler_view);
        // The pay fee is looked for by its integer part only, since the cast truncates it: a fee
        // of 123.5 would be searched as 123.
        assertTrue(AppRun.until(() -> AppRun.text(list).contains("暂不支持充值")
                && AppRun.text(list).contains("1-3个工作日到账")
                && AppRun.text(list).contains(String.valueOf((int) payFee)), 15000));
        // The balance of 90.29 is shown in two views: the whole part with its point as "90." and
        // the cents as "29". Total profit holds the full 90.29, matching the single payout seeded
        // above.
        assertEquals("90.", AppRun.text(list.findViewById(R.id.wallet_balance_view)).trim());
        assertEquals("29", AppRun.text(list.findViewById(R.id.wallet_balance_decimals_view)).trim());
        assertEquals("90.29", AppRun.text(list.findViewById(R.id.wallet_total_profit)).trim());
    }

    @Test
    public void withdrawingAsksForAPasswordFirstAndAnEmptyWalletIsRefused() {
        String mobile = "13800000302";
        AppRun.login(mobile);
        // Done as MainActivity does, before the wallet is built, so the wallet runs with
        // MainObservable already initialised on the application.
        MainObservable.getInstance().init(RuntimeEnvironment.getApplication()); // as MainActivity does
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView list = wallet.findViewById(R.id.wallet_recycler_view);
        assertTrue(AppRun.until(() -> AppRun.text(list).contains("暂不支持充值"), 15000));

        list.findViewById(R.id.wallet_withdraw_btn).performClick();
        AppRun.until(() -> true, 0);
        // With no password set, tapping withdraw shows a DoubleButtonDialog tagged set_psd. Its
        // right button must lead to SetPsdActivity.
        DoubleButtonDialog dialog = (DoubleButtonDialog) wallet.getSupportFragmentManager().findFragmentByTag("set_psd");
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.normal_dialog_right_btn).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(SetPsdActivity.class.getName(), next.getComponent().getClassName());

        SetPsdActivity setPsd = Robolectric.buildActivity(SetPsdActivity.class, next).setup().get();
        setPsd.findViewById(R.id.set_psd_text_vcode_tv).performClick();
        // The test waits until the backend has recorded an SMS code for this mobile, which the
        // vcode button requests, and then types that code.
        assertTrue(AppRun.until(() -> AppRun.backend().lastSmsCode(mobile) != null, 15000));
        ((EditText) setPsd.findViewById(R.id.set_psd_vcode_ed)).setText(AppRun.backend().lastSmsCode(mobile));
        ((EditText) setPsd.findViewById(R.id.set_psd_password_ed)).setText("abc123");
        setPsd.findViewById(R.id.set_psd_comfirm_btn).performClick();
        // SetPsdActivity finishing is the sign that the code and the password abc123 were
        // accepted.
        assertTrue(AppRun.until(setPsd::isFinishing, 15000));

        // the wallet reloads the user on the change; withdrawing now asks the server, which refuses
        assertTrue(AppRun.until(() -> UserInfoManager.getInstance().getUserInfo().getStatus() == 1, 15000));
        list.findViewById(R.id.wallet_withdraw_btn).performClick();
        assertTrue(AppRun.until(() -> AppRun.toastText().contains("余额不足"), 15000));
        // The refused withdrawal must not open any screen.
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }
}
