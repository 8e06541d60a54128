/*
 * Serializable advertisement record with id, text, image source, login requirement, jump
 * destination, timing, ordering, type and region. The class only stores and returns values;
 * nothing here sorts, expires or dispatches ads. Constructors allow an empty record, an id-only
 * record or a fully filled one.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * 广告实体
 */
public class AdvertisementModel implements Serializable {

    /**
     * Fixed serialVersionUID so stored instances stay readable while the field set is compatible.
     */
    private static final long serialVersionUID = 1L;

    private String advertisementId;//广告id

    private String description;//广告描述

    private String imgUrl;//广告图片

    /**
     * Primitive int, so an unset local image id reads as 0 rather than null.
     */
    private int localImgId;//广告图片

    private int isNeedLogin;//是否需要登陆

    private String jumpTarget;//广告跳转页面

    private int jumpType;//广告跳转类型

    /**
     * Boxed Long fields, so durationTime and deadline can be null and callers must check before
     * unboxing.
     */
    private Long durationTime;//停留时间

    private Long deadline;//到期时间

    private Integer sortNum;//排序

    private Integer type;//广告类型（闪屏广告、首页广告等）

    /**
     * target, sortNum and type are Integer and may be null, unlike the int fields above.
     */
    private Integer target;

    private String regionId;

    /**
     * Leaves every reference field null and every int field 0.
     */
    public AdvertisementModel() {
    }

    public AdvertisementModel(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    /**
     * localImgId, isNeedLogin and jumpType arrive as Integer but land in int fields, so passing
     * null for any of them throws NullPointerException; parameter order also differs from field
     * order (target follows jumpType, regionId precedes type).
     */
    public AdvertisementModel(String advertisementId, String description, String imgUrl, Integer localImgId, Integer isNeedLogin, String jumpTarget, Integer jumpType, Integer target, Long durationTime, Long deadline, Integer sortNum, String regionId, Integer type) {
        this.advertisementId = advertisementId;
        this.description = description;
        this.imgUrl = imgUrl;
        this.localImgId = localImgId;
        this.isNeedLogin = isNeedLogin;
        this.jumpTarget = jumpTarget;
        this.jumpType = jumpType;
        this.target = target;
        this.durationTime = durationTime;
        this.deadline = deadline;
        this.sortNum = sortNum;
        this.regionId = regionId;
        this.type = type;
    }

    public String getAdvertisementId() {
        return advertisementId;
    }

    public Long getDeadline() {
        return deadline;
    }

    public String getDescription() {
        return description;
    }

    public Long getDurationTime() {
        return durationTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsNeedLogin() {
        return isNeedLogin;
    }

    public String getJumpTarget() {
        return jumpTarget;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getLocalImgId() {
        return localImgId;
    }

    public String getRegionId() {
        return regionId;
    }

    public Integer getSortNum() {
        return sortNum;
    }

    public Integer getTarget() {
        return target;
    }

    public Integer getType() {
        return type;
    }


    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public void setDeadline(Long deadline) {
        this.deadline = deadline;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDurationTime(Long durationTime) {
        this.durationTime = durationTime;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsNeedLogin(int isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    public void setJumpTarget(String jumpTarget) {
        this.jumpTarget = jumpTarget;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setLocalImgId(int localImgId) {
        this.localImgId = localImgId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
    }

    public void setTarget(Integer target) {
        this.target = target;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
