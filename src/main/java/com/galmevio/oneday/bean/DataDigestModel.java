/*
 * Serializable set of digest strings, one per data category (announcements, banks, index ads,
 * insurance companies, item kinds, products, province codes, regions, start page ads), plus a
 * region id. The class only stores them and performs no hashing or comparison itself. Every field
 * starts null, so a caller comparing against stored digests must handle a missing value for any
 * category.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * 操作数据更新model
 */
public class DataDigestModel implements Serializable{
    /**
     * Fixed serialVersionUID keeps stored digest snapshots compatible across builds with the same
     * fields.
     */
    private static final long serialVersionUID = 1L;

    private String announceDigest;

    private String bankDigest;

    private String indexAdsDigest;

    private String insCompanyDigest;

    private String insItemKindDigest;

    private String insProductDigest;

    private String provinceCodeDigest;

    private String regionDigest;


    /**
     * The region id sits beside the digests but is not itself a digest.
     */
    private String regionId;

    private String startPageAdsDigest;


    public String getAnnounceDigest() {
        return announceDigest;
    }

    public String getBankDigest() {
        return bankDigest;
    }

    public String getIndexAdsDigest() {
        return indexAdsDigest;
    }

    public String getInsCompanyDigest() {
        return insCompanyDigest;
    }

    public String getInsItemKindDigest() {
        return insItemKindDigest;
    }

    public String getInsProductDigest() {
        return insProductDigest;
    }

    public String getProvinceCodeDigest() {
        return provinceCodeDigest;
    }

    public String getRegionDigest() {
        return regionDigest;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getStartPageAdsDigest() {
        return startPageAdsDigest;
    }

    public void setAnnounceDigest(String announceDigest) {
        this.announceDigest = announceDigest;
    }

    public void setBankDigest(String bankDigest) {
        this.bankDigest = bankDigest;
    }

    public void setIndexAdsDigest(String indexAdsDigest) {
        this.indexAdsDigest = indexAdsDigest;
    }

    public void setInsCompanyDigest(String insCompanyDigest) {
        this.insCompanyDigest = insCompanyDigest;
    }

    public void setInsItemKindDigest(String insItemKindDigest) {
        this.insItemKindDigest = insItemKindDigest;
    }

    public void setInsProductDigest(String insProductDigest) {
        this.insProductDigest = insProductDigest;
    }

    public void setProvinceCodeDigest(String provinceCodeDigest) {
        this.provinceCodeDigest = provinceCodeDigest;
    }

    public void setRegionDigest(String regionDigest) {
        this.regionDigest = regionDigest;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setStartPageAdsDigest(String startPageAdsDigest) {
        this.startPageAdsDigest = startPageAdsDigest;
    }
}
