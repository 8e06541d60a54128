/*
 * Robolectric tests of the transaction history screen, which they always reach as a user does,
 * through the account-detail row of the wallet list. Each test logs in its own mobile number
 * through AppRun and seeds transactions in the backend from AppRun.backend(). It then opens the
 * screen with openFromWallet and waits up to 15000 ms for the list to show those transactions.
 * Seeding comes before openFromWallet in both tests.
 */
package com.galmevio.oneday.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.widget.PullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransactionActivityTest {

    /** Opens the wallet and taps its "account detail" row, as a user would. */
    private static TransactionActivity openFromWallet() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView list = wallet.findViewById(R.id.wallet_recycler_view);
        String label = wallet.getString(R.string.account_detail);
        // The row is found by its label text and may only appear once the wallet's data has
        // arrived, so the test waits before it clicks.
        assertTrue(AppRun.until(() -> AppRun.row(list, label) != null, 15000));
        AppRun.row(list, label).performClick();
        // The click must start exactly TransactionActivity. Its intent is then used to build that
        // screen, so whatever extras the wallet put on it reach the screen.
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(TransactionActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TransactionActivity.class, next).setup().get();
    }

    @Test
    public void listsAPayoutTheBackendAdded() {
        UserModel user = AppRun.login("13800000401");
        AppRun.backend().addTransaction(user.getUserId(), 30, "+", "停驶返现");
        TransactionActivity activity = openFromWallet();
        ListView list = activity.findViewById(R.id.transaction_list_view);
        // The list text must hold the payout title, then a line break, then the amount of 30 with
        // its sign and two decimals.
        assertTrue(AppRun.until(() -> AppRun.text(list).contains("停驶返现\n+30.00"), 15000));
    }

    @Test
    public void anEmptyHistoryShowsTheHintAndALongOneLoadsInPagesOfTen() {
        AppRun.login("13800000402");
        TransactionActivity empty = openFromWallet();
        assertTrue(AppRun.until(() -> AppRun.text(empty.findViewById(R.id.progress_view))
                .contains(empty.getString(R.string.no_transaction)), 15000));

        UserModel user = AppRun.login("13800000403");
        // Twelve records with amounts 1 to 12 are two more than a page of ten. The first load
        // therefore counts 10 and a second page brings the total to 12.
        for (int i = 1; i <= 12; i++) {
            AppRun.backend().addTransaction(user.getUserId(), i, "+", "返现" + i);
        }
        TransactionActivity activity = openFromWallet();
        PullListView list = activity.findViewById(R.id.transaction_list_view);
        // The PullListView's header and footer views are subtracted, so only data rows are
        // counted.
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 10, 15000));

        // Selecting the last row and then reporting an idle scroll state is how this test makes
        // the list ask for its next page.
        list.setSelection(list.getCount() - 1);
        AppRun.until(() -> true, 0);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 12, 15000));
        // Once all twelve rows are in, the record with amount 1 must be listed and shown as +1.00.
        assertTrue(AppRun.until(() -> AppRun.text(list).contains("返现1\n+1.00"), 5000));
    }
}
