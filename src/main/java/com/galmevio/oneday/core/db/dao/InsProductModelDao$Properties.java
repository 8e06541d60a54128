/*
 * Describes the six columns of the INS_PRODUCT_MODEL table for greenDAO query conditions: column
 * ordinal, Java type, field name, primary-key flag and SQL column name. Here nonDeductible is an
 * Integer, unlike the Boolean in the item-kind table.
 */
package com.galmevio.oneday.core.db.dao;

import de.greenrobot.dao.Property;

public class InsProductModelDao$Properties {

    public final static Property InsProductId = new Property(0, String.class, "insProductId", true, "INS_PRODUCT_ID");

    public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");

    public final static Property Name = new Property(2, String.class, "name", false, "NAME");

    public final static Property NonDeductible = new Property(3, Integer.class, "nonDeductible", false, "NON_DEDUCTIBLE");

    public final static Property RegionId = new Property(4, String.class, "regionId", false, "REGION_ID");

    public final static Property InsItemKindJsonStr = new Property(5, String.class, "insItemKindJsonStr", false, "INS_ITEM_KIND_JSON_STR");

}
