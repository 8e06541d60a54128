/*
 * Describes the thirteen columns of the ADVERTISEMENT_MODEL table as greenDAO Property constants
 * for use in query conditions and column-name lookups. Each ordinal is the column's position: it
 * matches the column order in AdvertisementModelDao.createTable and the cursor offset used by
 * readEntity, and it is one less than the 1-based bind index in bindValues.
 */
package com.galmevio.oneday.core.db.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity AdvertisementModel.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class AdvertisementModelDao$Properties {
    /**
     * Only this property is flagged as the primary key, matching the TEXT PRIMARY KEY column and
     * the String key type of the DAO.
     */
    public final static Property AdvertisementId = new Property(0, String.class, "advertisementId", true, "ADVERTISEMENT_ID");
    public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
    public final static Property ImgUrl = new Property(2, String.class, "imgUrl", false, "IMG_URL");
    public final static Property LocalImgId = new Property(3, Integer.class, "localImgId", false, "LOCAL_IMG_ID");
    public final static Property IsNeedLogin = new Property(4, Integer.class, "isNeedLogin", false, "IS_NEED_LOGIN");
    public final static Property JumpTarget = new Property(5, String.class, "jumpTarget", false, "JUMP_TARGET");
    public final static Property JumpType = new Property(6, Integer.class, "jumpType", false, "JUMP_TYPE");
    public final static Property Target = new Property(7, Integer.class, "target", false, "TARGET");
    public final static Property DurationTime = new Property(8, Long.class, "durationTime", false, "DURATION_TIME");
    /**
     * Deadline at ordinal 9, for example, is read from cursor column offset+9 and bound at index
     * 10.
     */
    public final static Property Deadline = new Property(9, Long.class, "deadline", false, "DEADLINE");
    public final static Property SortNum = new Property(10, Integer.class, "sortNum", false, "SORT_NUM");
    public final static Property RegionId = new Property(11, String.class, "regionId", false, "REGION_ID");
    public final static Property Type = new Property(12, Integer.class, "type", false, "TYPE");
}
