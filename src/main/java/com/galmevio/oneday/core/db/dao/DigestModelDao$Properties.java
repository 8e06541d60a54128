package com.galmevio.oneday.core.db.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity DigestModel.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class DigestModelDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
    public final static Property RegionId = new Property(2, String.class, "regionId", false, "REGION_ID");
    public final static Property LocalDigest = new Property(3, String.class, "localDigest", false, "LOCAL_DIGEST");
    public final static Property ServerDigest = new Property(4, String.class, "serverDigest", false, "SERVER_DIGEST");
}
