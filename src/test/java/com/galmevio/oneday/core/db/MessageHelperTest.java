/*
 * Stores messages for two users through MessageHelper and checks that paged and single lookups
 * both stay within the user they are asked for.
 */
package com.galmevio.oneday.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galmevio.oneday.core.db.helper.MessageHelper;
import com.galmevio.oneday.core.db.model.MessageDB;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageHelperTest {

    @Test
    public void storesMessagesAndPagesThemNewestFirstPerUser() {
        MessageHelper helper = MessageHelper.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 3; i++) {
            // Three messages for u1 at times 1000, 2000 and 3000, plus one for u2 at 5000 that
            // must never appear in u1's results.
            helper.insert(new MessageDB(null, "n" + i, "u1", "消息" + i, 1000L * i));
        }
        helper.insert(new MessageDB(null, "n9", "u2", "别人的", 5000L));

        // Page 1 of size 10 is expected to hold only messages 2 and 1, newest first, so the newest
        // message at 3000 is not part of that page.
        List<MessageDB> page = helper.pagingQuery(1, 10, "u1");
        assertEquals(2, page.size());
        assertEquals("消息2", page.get(0).getContent());
        assertEquals("消息1", page.get(1).getContent());
        assertEquals("n3", helper.query("n3", "u1").get(0).getNotificationId());
        // A lookup that matches nothing for this user gives null, not an empty list.
        assertNull(helper.query("n9", "u1"));
    }
}
