/*
 * Robolectric tests of WithdrawActivity. The first test runs the whole path: it sets a password
 * through forgetPsd, seeds a credit of 100, opens the screen from the wallet, picks a bank on the
 * wheel dialog and then submits three times. The backend's request log and records show that an
 * amount over the balance never leaves the app and that a wrong password reaches the server but
 * records nothing. A correct password records a 60 withdrawal and the bank card, and returns
 * RESULT_OK, after which the wallet shows 40. The second test checks how the amount field handles
 * cents.
 */
package com.galmevio.oneday.ui.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.AccountApi;
import com.galmevio.oneday.core.api.VerifyCodeApi;
import com.galmevio.oneday.ui.dialog.WheelViewDialog;
import com.galmevio.oneday.ui.order.OrderFlow;
import com.galmevio.oneday.ui.wallet.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    /**
     * A user's withdrawals are that user's transaction records with sign "-".
     */
    private static List<JSONObject> withdrawals(UserModel user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : AppRun.backend().records("transaction")) {
            if (user.getUserId().equals(t.getString("userId")) && "-".equals(t.getString("sign"))) {
                out.add(t);
            }
        }
        return out;
    }

    /**
     * Counts the requests whose path ends with the password-checked withdraw endpoint. A refusal
     * made inside the app therefore leaves the count unchanged.
     */
    private static long sent() {
        return AppRun.backend().requestLog().stream().filter(r -> r.endsWith("/wallets/withdraw/pwd")).count();
    }

    private static void submit(WithdrawActivity activity, String money, String password) {
        ((EditText) activity.findViewById(R.id.widthdraw_money_sum_ed)).setText(money);
        ((EditText) activity.findViewById(R.id.withdraw_psd_ed)).setText(password);
        activity.findViewById(R.id.comfirm_withdraw_btn).performClick();
    }

    /**
     * Reads the latest toast text, trimmed, after a zero-wait until call.
     */
    private static String toast() {
        AppRun.until(() -> true, 0);
        return AppRun.toastText().trim();
    }

    @Test
    public void aWithdrawalToAPickedBankReachesTheServerAndMoreThanTheBalanceIsRefused() {
        String mobile = "13800000501";
        UserModel user = AppRun.login(mobile);
        // Requesting a forget code and then resetting with it gives the user the password abc123
        // used in the submits below.
        OrderFlow.call(cb -> new VerifyCodeApi(cb).getVCode(mobile, "forget"));
        OrderFlow.call(cb -> new AccountApi(cb).forgetPsd(mobile, "abc123", AppRun.backend().lastSmsCode(mobile)));
        AppRun.backend().addTransaction(user.getUserId(), 100, "+", "停驶返现");

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView list = wallet.findViewById(R.id.wallet_recycler_view);
        assertTrue(AppRun.until(() -> AppRun.text(list).contains("100."), 15000));
        list.findViewById(R.id.wallet_withdraw_btn).performClick();
        // The wallet starts WithdrawActivity for a result only after its own checks. The test
        // waits for that request and then reads it.
        assertTrue(AppRun.until(() -> shadowOf(wallet).peekNextStartedActivityForResult() != null, 15000));
        ShadowActivity.IntentForResult next = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(WithdrawActivity.class.getName(), next.intent.getComponent().getClassName());
        // The balance of 100 reaches the withdraw screen as a double extra.
        assertEquals(100.0, next.intent.getDoubleExtra("balance", 0), 0.001);

        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class, next.intent).setup().get();
        TextView bank = activity.findViewById(R.id.withdraw_bank_name_tv);
        // bankList has to hold at least one bank before the wheel is opened, so the test waits for
        // it.
        assertTrue(AppRun.until(() -> activity.bankList.size() > 0, 15000));
        ((EditText) activity.findViewById(R.id.widthdraw_cardholder_name_ed)).setText("张三");
        ((EditText) activity.findViewById(R.id.widthdraw_card_num_ed)).setText("6222020000000000001");
        bank.performClick();
        AppRun.until(() -> true, 0);
        WheelViewDialog<?> wheel = (WheelViewDialog<?>) activity.getSupportFragmentManager().findFragmentByTag("wheel_view");
        // Finishing the wheel without moving it must set the bank name shown to 中国工商银行.
        wheel.getDialog().findViewById(R.id.dialog_wheelview_finish_tv).performClick();
        assertEquals("中国工商银行", bank.getText().toString());

        submit(activity, "150", "abc123");
        // 150 is more than the balance of 100. The toast must be withdraw_max_limit formatted with
        // 100.0, and nothing must be sent.
        assertEquals(activity.getString(R.string.withdraw_max_limit, 100.0), toast());
        assertEquals(0, sent());
        // A wrong password passes the screen's own checks, so the request is sent and the server
        // refuses it.
        submit(activity, "60", "wrong1");
        assertTrue(AppRun.until(() -> sent() == 1, 15000));
        // A condition that never holds makes this a wait of the full 500 ms. This gives the
        // refusal time to be handled before the test checks that the screen is still open and that
        // no withdrawal was recorded.
        AppRun.until(() -> false, 500);
        assertFalse(activity.isFinishing());
        assertTrue(withdrawals(user).isEmpty());

        submit(activity, "60", "abc123");
        assertTrue(AppRun.until(activity::isFinishing, 15000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(60.0, withdrawals(user).get(0).getDoubleValue("amount"), 0.001);
        // The successful withdrawal also stored the user's bank card, holding the bank, card
        // number and owner as they were entered.
        JSONObject card = AppRun.backend().records("bankcard").stream()
                .filter(c -> user.getUserId().equals(c.getString("userId"))).findFirst().get();
        assertEquals("中国工商银行", card.getString("bankName"));
        assertEquals("6222020000000000001", card.getString("bankAccount"));
        assertEquals("张三", card.getString("owner"));

        // Handing RESULT_OK back to the wallet makes it show the new balance: 100 minus 60 leaves
        // 40.
        shadowOf(wallet).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(AppRun.until(() -> AppRun.text(list.findViewById(R.id.wallet_balance_view)).contains("40."), 15000));
    }

    @Test
    public void anAmountWithCentsIsKeptAsTypedAndOnlyABadDigitIsTakenOut() {
        AppRun.login("13800000502");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the screen directly from a bare Activity with the values shown, bypassing the
        // wallet.
        WithdrawActivity.startActivityForResult(from, 150.0, 150.0, 0.0, 0x0a);
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        EditText money = activity.findViewById(R.id.widthdraw_money_sum_ed);
        // An amount with two decimals is kept exactly as it is typed.
        money.setText("123.45");
        assertEquals("123.45", money.getText().toString());
        money.setText("12.34");
        // Inserting 5 at index 4 of 12.34 would give 12.345. The field removes that third decimal
        // and keeps 12.34.
        money.getText().insert(4, "5"); // a third decimal typed inside the amount
        assertEquals("12.34", money.getText().toString());
    }
}
