/*
 * Checks the message screen against notifications queued on the stub backend for a logged-in user:
 * listing and caching, paging ten at a time, and keeping users apart on one device. Each test logs
 * in through AppRun and adds notifications. It then builds a fresh MessageActivity and waits on
 * its adapter and list text, reading the screen's pullListView and adapter fields directly.
 */
package com.galmevio.oneday.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;

import com.galmevio.oneday.AppRun;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.db.helper.MessageHelper;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.widget.PullListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private static MessageActivity open() {
        return Robolectric.buildActivity(MessageActivity.class).setup().get();
    }

    @Test
    public void theBackendsMessagesAreListedCachedAndOnlyNewOnesAddedLater() {
        UserModel user = AppRun.login("13800000011");
        BackendServer backend = AppRun.backend();
        backend.addNotification(user.getUserId(), "您的报价已完成");
        // The unread markers are set by hand first, so the asserts below can show that opening the
        // screen clears them.
        PreferenceStore.setUIRedPoint("msg_red_point", true);
        PreferenceStore.setIntegerExtra("msg_count", 1);

        MessageActivity first = open();
        assertTrue(AppRun.until(() -> AppRun.text(first.pullListView).contains("您的报价已完成"), 10000));
        int shown = first.adapter.getCount(); // with the sign-up welcome
        // opening the screen reads the unread messages
        assertFalse(PreferenceStore.getUIRedPoint("msg_red_point"));
        assertEquals(0, PreferenceStore.getIntegerExtra("msg_count"));

        backend.addNotification(user.getUserId(), "停驶返现已到账");
        MessageActivity second = open();
        // A second visit must add only the one new message: if shown was 2, the count has to reach
        // exactly 3.
        assertTrue(AppRun.until(() -> second.adapter.getCount() == shown + 1, 10000));
        // Newest first: the message just added sits at index 0.
        assertEquals("停驶返现已到账", second.adapter.getItem(0).getContent());
        // Waits the full 300 ms with a never-true condition, giving any late or repeated load time
        // to land before the count is checked again.
        AppRun.until(() -> false, 300);
        assertEquals(shown + 1, second.adapter.getCount());
        // The local database holds as many rows for this user as the adapter shows.
        assertEquals(shown + 1, MessageHelper.getInstance(second).allQuery(user.getUserId()).size());
    }

    @Test
    public void theListShowsTenAtATimeAndTheNextPageAtTheBottom() {
        UserModel user = AppRun.login("13800000012");
        for (int i = 1; i <= 11; i++) {
            AppRun.backend().addNotification(user.getUserId(), "消息" + i);
        }
        MessageActivity activity = open();
        PullListView list = activity.pullListView;
        // The first page stops at ten of the eleven added messages.
        assertTrue(AppRun.until(() -> activity.adapter.getCount() == 10, 10000));
        assertTrue(list.hasMorePage());

        list.setSelection(list.getCount() - 1);
        AppRun.until(() -> true, 0);
        // The idle scroll state is delivered by hand once the last row is selected.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Twelve is the eleven added here plus the one already present after login, so the second
        // page brings two and no further page remains.
        assertTrue(AppRun.until(() -> activity.adapter.getCount() == 12, 10000));
        assertFalse(list.hasMorePage());
    }

    @Test
    public void onASharedPhoneEachUserSeesOnlyTheirOwnMessages() {
        UserModel first = AppRun.login("13800000013");
        AppRun.backend().addNotification(first.getUserId(), "甲的保单已生效");
        MessageActivity a = open();
        assertTrue(AppRun.until(() -> AppRun.text(a.pullListView).contains("甲的保单已生效"), 10000));

        UserModel second = AppRun.login("13800000014");
        AppRun.backend().addNotification(second.getUserId(), "乙的报价已完成");
        MessageActivity b = open();
        assertTrue(AppRun.until(() -> AppRun.text(b.pullListView).contains("乙的报价已完成"), 10000));
        // No row on the second user's screen may contain the marker from the first user's message.
        for (int i = 0; i < b.adapter.getCount(); i++) {
            assertFalse(b.adapter.getItem(i).getContent().contains("甲"));
        }
    }
}
