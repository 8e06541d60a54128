package com.galmevio.oneday.core.db.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity MessageDB.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class MessageDBDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property NotificationId = new Property(1, String.class, "notificationId", false, "NOTIFICATION_ID");
    public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
    public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
    public final static Property CreatedDate = new Property(4, Long.class, "createdDate", false, "CREATED_DATE");
}
