/*
 * Describes one item to share through title, text, description, image url and link strings, plus a
 * type string and two int codes. The type string tells which of the other fields apply; no setter
 * checks that the matching fields are filled.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * Content to share: a link, an image or plain text.
 */
public class ShareModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    private String text;

    private String desc;

    private String imgUrl;

    private String link;

    // "image", "link", "text" or empty
    private String type;

    /**
     * businessType and shareWay have no named values here, so 0 is both their default and whatever
     * code 0 means to the reader.
     */
    private int businessType;

    private int shareWay;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }

    /**
     * May return null or an empty string as well as the three marked kinds, so callers should
     * handle both before comparing.
     */
    public String getType() {
        return type;
    }

    public int getBusinessType() {
        return businessType;
    }

    public int getShareWay() {
        return shareWay;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setShareWay(int shareWay) {
        this.shareWay = shareWay;
    }
}
