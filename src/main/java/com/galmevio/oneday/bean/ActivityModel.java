/*
 * Serializable holder for a show flag and a main URL, with plain accessors and no checks; isShow
 * starts false and mainUrl starts null.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * 广告活动model
 */
public class ActivityModel implements Serializable {

    private boolean isShow;

    private String mainUrl;

    public boolean getIsShow() {
        return isShow;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }
}
