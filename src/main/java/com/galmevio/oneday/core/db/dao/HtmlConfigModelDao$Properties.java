/*
 * Column descriptors for the HTML_CONFIG_MODEL table, used for greenDAO queries; the ordinals 0 to
 * 4 equal the column positions in HtmlConfigModelDao.createTable and the cursor offsets in its
 * readEntity.
 */
package com.galmevio.oneday.core.db.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity HtmlConfigModel.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class HtmlConfigModelDao$Properties {
    /**
     * The only primary key property, stored in the _id column.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property AppPath = new Property(1, String.class, "appPath", false, "APP_PATH");
    public final static Property HtmlSourceConfigId = new Property(2, String.class, "htmlSourceConfigId", false, "HTML_SOURCE_CONFIG_ID");
    public final static Property HtmlVersion = new Property(3, String.class, "htmlVersion", false, "HTML_VERSION");
    public final static Property SourcePath = new Property(4, String.class, "sourcePath", false, "SOURCE_PATH");
}
