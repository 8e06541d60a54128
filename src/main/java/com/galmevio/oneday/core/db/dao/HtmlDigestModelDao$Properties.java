/*
 * Column descriptors for the HTML_DIGEST_MODEL table, used for greenDAO queries; each ordinal
 * equals the column position in HtmlDigestModelDao.createTable and the cursor offset in its
 * readEntity.
 */
package com.galmevio.oneday.core.db.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity HtmlDigestModel.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class HtmlDigestModelDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property HtmlSourceDigestId = new Property(1, String.class, "htmlSourceDigestId", false, "HTML_SOURCE_DIGEST_ID");
    /**
     * SourceVersion is the one Integer-typed property, stored in an INTEGER column.
     */
    public final static Property SourceVersion = new Property(2, Integer.class, "sourceVersion", false, "SOURCE_VERSION");
    public final static Property SourceDigest = new Property(3, String.class, "sourceDigest", false, "SOURCE_DIGEST");
    public final static Property SourcePath = new Property(4, String.class, "sourcePath", false, "SOURCE_PATH");
}
