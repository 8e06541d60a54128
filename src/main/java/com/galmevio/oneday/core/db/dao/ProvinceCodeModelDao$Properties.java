package com.galmevio.oneday.core.db.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity ProvinceCodeModel.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class ProvinceCodeModelDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property ProvinceCode = new Property(1, String.class, "provinceCode", false, "PROVINCE_CODE");
    public final static Property CityJsonStr = new Property(2, String.class, "cityJsonStr", false, "CITY_JSON_STR");
}
