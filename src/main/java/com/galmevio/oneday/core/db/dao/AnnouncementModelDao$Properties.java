/*
 * Declares one greenDAO Property for each of the announcement table's eight columns, giving its
 * ordinal, Java type, field name, whether it is the key and its SQL column name. Query builders
 * use these to name columns, so each ordinal must match the column's place in
 * AnnouncementModelDao.
 */
package com.galmevio.oneday.core.db.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity TextModel.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class AnnouncementModelDao$Properties {
    /**
     * The only property marked as primary key; its ordinal 0 is the first column
     * AnnouncementModelDao creates, binds and reads.
     */
    public final static Property MsgTextId = new Property(0, String.class, "msgTextId", true, "MSG_TEXT_ID");
    public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    public final static Property JumpTarget = new Property(2, String.class, "jumpTarget", false, "JUMP_TARGET");
    public final static Property JumpType = new Property(3, int.class, "jumpType", false, "JUMP_TYPE");
    public final static Property Target = new Property(4, int.class, "target", false, "TARGET");
    /**
     * The only long property; the other numeric ones are int, matching the cursor getters the DAO
     * uses.
     */
    public final static Property DurationTime = new Property(5, long.class, "durationTime", false, "DURATION_TIME");
    public final static Property SortNum = new Property(6, int.class, "sortNum", false, "SORT_NUM");
    public final static Property RegionId = new Property(7, String.class, "regionId", false, "REGION_ID");
}
