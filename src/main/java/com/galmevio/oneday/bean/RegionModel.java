/*
 * Holds one node of the region picker's tree: its id, name, code, tier and parent id, set and read
 * through plain accessors. level is an int, so an unset level reads as 0, which is none of the
 * three marked tiers.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * A province, city or district of the region picker.
 */
public class RegionModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * regionId and regionCode are separate strings; nothing here ties one to the other.
     */
    private String regionId;

    private String regionName;

    private String regionCode;

    // 1 province, 2 city, 3 district
    private int level;

    /**
     * Held as a string id, so a link to the tier above is checked only by whoever compares it with
     * another node's regionId.
     */
    private String parentId;

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public int getLevel() {
        return level;
    }

    public String getParentId() {
        return parentId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
