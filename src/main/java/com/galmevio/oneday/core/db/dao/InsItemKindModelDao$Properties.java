/*
 * Describes the five columns of the INS_ITEM_KIND_MODEL table for greenDAO query conditions. Each
 * Property holds the column ordinal, the Java type, the entity field name, whether it is the
 * primary key, and the SQL column name.
 */
package com.galmevio.oneday.core.db.dao;

import de.greenrobot.dao.Property;

public class InsItemKindModelDao$Properties {

    public final static Property InsItemKindId = new Property(0, String.class, "insItemKindId", true, "INS_ITEM_KIND_ID");

    public final static Property Name = new Property(1, String.class, "name", false, "NAME");

    public final static Property NonDeductible = new Property(2, Boolean.class, "nonDeductible", false, "NON_DEDUCTIBLE");

    public final static Property InsAmount = new Property(3, String.class, "insAmount", false, "INS_AMOUNT");

    public final static Property InsProductId = new Property(4, String.class, "insProductId", false, "INS_PRODUCT_ID");

}
