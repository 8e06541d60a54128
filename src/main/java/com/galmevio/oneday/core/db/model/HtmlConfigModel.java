/*
 * Mutable holder tying an id to an appPath, an htmlSourceConfigId, an htmlVersion and a
 * sourcePath. All values are plain strings with no checks, so any path or version format is up to
 * the callers that set them.
 */
package com.galmevio.oneday.core.db.model;

public class HtmlConfigModel {
    private Long id;

    private String appPath;

    private String htmlSourceConfigId;

    /**
     * Held as a String rather than a number, so no range or format is enforced on the version,
     * unlike the Integer sourceVersion in HtmlDigestModel.
     */
    private String htmlVersion;

    private String sourcePath;

    /**
     * Stores all five values as given. The id-only and no-argument constructors leave the strings
     * null, so getters return null until the setters run.
     */
    public HtmlConfigModel(Long id, String appPath, String htmlSourceConfigId,
            String htmlVersion, String sourcePath) {
        this.id = id;
        this.appPath = appPath;
        this.htmlSourceConfigId = htmlSourceConfigId;
        this.htmlVersion = htmlVersion;
        this.sourcePath = sourcePath;
    }

    public HtmlConfigModel() {
    }

    public HtmlConfigModel(Long id) {
        this.id = id;
    }

    public String getAppPath() {
        return appPath;
    }

    public String getHtmlSourceConfigId() {
        return htmlSourceConfigId;
    }

    public String getHtmlVersion() {
        return htmlVersion;
    }

    public Long getId() {
        return id;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public void setHtmlSourceConfigId(String htmlSourceConfigId) {
        this.htmlSourceConfigId = htmlSourceConfigId;
    }

    public void setHtmlVersion(String htmlVersion) {
        this.htmlVersion = htmlVersion;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }
}
