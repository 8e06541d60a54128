/*
 * Records whether the user chose to ignore one offered update and which version that update was,
 * in a bean stored in the preferences as JSON.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * The user's choice about one offered update, kept in the preferences as JSON.
 */
public class IgnoreUpdateModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The accessors are getIsIgnore and setIsIgnore, so bean-style JSON mapping sees the property
     * as isIgnore; a false value and a missing one both read as false.
     */
    private boolean isIgnore;

    private int versionCode;

    private String versionName;

    public boolean getIsIgnore() {
        return isIgnore;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setIsIgnore(boolean isIgnore) {
        this.isIgnore = isIgnore;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
