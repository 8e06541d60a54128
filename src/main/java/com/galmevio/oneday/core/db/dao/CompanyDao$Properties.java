/*
 * Column descriptors for the COMPANY table, used for greenDAO queries; each ordinal equals the
 * column's position in CompanyDao.createTable and its cursor offset in readEntity.
 */
package com.galmevio.oneday.core.db.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Company.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class CompanyDao$Properties {
    /**
     * Only Id is flagged as primary key, mapped to the _id column.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    public final static Property RegionId = new Property(2, String.class, "regionId", false, "REGION_ID");
    /**
     * IsShow and Type are Integer-typed and stored in INTEGER columns.
     */
    public final static Property IsShow = new Property(3, Integer.class, "isShow", false, "IS_SHOW");
    public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
    public final static Property Name = new Property(5, String.class, "name", false, "NAME");
    public final static Property Logo = new Property(6, String.class, "logo", false, "LOGO");
}
