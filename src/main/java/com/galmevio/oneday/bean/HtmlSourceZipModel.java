/*
 * Describes one downloadable HTML zip: its id, version, digest, digest list and download path.
 * Records compare by HTML version, so a list of them can be sorted with the lowest version first.
 */
package com.galmevio.oneday.bean;

import com.galmevio.oneday.core.db.model.HtmlDigestModel;

import java.util.List;

/**
 * description: html 下载zip 包的相关信息
 */

public class HtmlSourceZipModel extends BeanModel implements Comparable<HtmlSourceZipModel> {
    /**
     * 摘要列表
     */
    private List<HtmlDigestModel> digestList;
    /**
     * zip的唯一id
     */
    private String htmlSourceZipId;
    /**
     * html版本号
     */
    private Integer htmlVersion;
    /**
     * 版本摘要
     */
    private String zipDigest;
    /**
     * zip 包的下载地址
     */
    private String zipPath;

    /**
     * Delegates to Integer.compareTo on htmlVersion, so version 3 against version 5 gives a
     * negative result and sorts first; both records must have a version set, since a null version
     * throws NullPointerException.
     */
    @Override
    public int compareTo(HtmlSourceZipModel o) {
        return this.htmlVersion.compareTo(o.getHtmlVersion());
    }

    public List<HtmlDigestModel> getDigestList() {
        return digestList;
    }

    public String getHtmlSourceZipId() {
        return htmlSourceZipId;
    }

    /**
     * Unboxes the Integer field to int, so calling this before setHtmlVersion throws
     * NullPointerException rather than returning 0.
     */
    public int getHtmlVersion() {
        return htmlVersion;
    }

    public String getZipDigest() {
        return zipDigest;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setDigestList(List<HtmlDigestModel> digestList) {
        this.digestList = digestList;
    }

    public void setHtmlSourceZipId(String htmlSourceZipId) {
        this.htmlSourceZipId = htmlSourceZipId;
    }

    public void setHtmlVersion(Integer htmlVersion) {
        this.htmlVersion = htmlVersion;
    }

    public void setZipDigest(String zipDigest) {
        this.zipDigest = zipDigest;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }
}
