/*
 * Holds the newest app version the server offers: its name, number, HTML description and download
 * address, set and read through plain accessors.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * The newest app version the server offers.
 */
public class VersionContentModel implements Serializable {

    private static final long serialVersionUID = 1L;

    // version name
    private String version;

    /**
     * versionCode is the number to compare; version is the text form meant for display.
     */
    private int versionCode;

    // HTML text
    private String description;

    /**
     * Kept as a string; nothing here checks that it is a valid address.
     */
    private String downloadUrl;

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
