/*
 * Mutable holder for an id, an htmlSourceDigestId, a numeric sourceVersion, a sourceDigest string
 * and a sourcePath. It performs no validation or comparison, so callers own any pairing of a
 * digest with its path and version.
 */
package com.galmevio.oneday.core.db.model;

public class HtmlDigestModel {

    private Long id;
    private String htmlSourceDigestId;
    /**
     * Boxed Integer, so it is null after the no-argument or id-only constructor; unboxing it to
     * int before setSourceVersion runs throws NullPointerException.
     */
    private Integer sourceVersion;
    private String sourceDigest;
    private String sourcePath;
    /**
     * Takes every field at once and stores each argument as given, with no check that the digest,
     * version and path belong together.
     */
    public HtmlDigestModel(Long id, String htmlSourceDigestId,
            Integer sourceVersion, String sourceDigest, String sourcePath) {
        this.id = id;
        this.htmlSourceDigestId = htmlSourceDigestId;
        this.sourceVersion = sourceVersion;
        this.sourceDigest = sourceDigest;
        this.sourcePath = sourcePath;
    }
    public HtmlDigestModel() {
    }

    public HtmlDigestModel(Long id) {
        this.id = id;
    }

    public String getHtmlSourceDigestId() {
        return htmlSourceDigestId;
    }

    public Long getId() {
        return id;
    }

    public String getSourceDigest() {
        return sourceDigest;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public Integer getSourceVersion() {
        return sourceVersion;
    }

    public void setHtmlSourceDigestId(String htmlSourceDigestId) {
        this.htmlSourceDigestId = htmlSourceDigestId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSourceDigest(String sourceDigest) {
        this.sourceDigest = sourceDigest;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setSourceVersion(Integer sourceVersion) {
        this.sourceVersion = sourceVersion;
    }
}
