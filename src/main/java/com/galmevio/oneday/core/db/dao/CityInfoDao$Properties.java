package com.galmevio.oneday.core.db.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity CityInfo.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class CityInfoDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property JsonString = new Property(1, String.class, "jsonString", false, "JSON_STRING");
    public final static Property ProvinceId = new Property(2, String.class, "provinceId", false, "PROVINCE_ID");
}
