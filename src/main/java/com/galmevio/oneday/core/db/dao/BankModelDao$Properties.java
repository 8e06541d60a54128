package com.galmevio.oneday.core.db.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity BankModel.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class BankModelDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property BankId = new Property(1, String.class, "bankId", false, "BANK_ID");
    public final static Property BankName = new Property(2, String.class, "bankName", false, "BANK_NAME");
    public final static Property RegionId = new Property(3, String.class, "regionId", false, "REGION_ID");
}
