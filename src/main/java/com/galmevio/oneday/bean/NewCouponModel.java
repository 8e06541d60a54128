/*
 * Holds one coupon record: codes and ids, price figures, condition and limit values, dates, flags
 * and display text. Each field is read and written through a plain getter and setter, with no
 * checks, defaults or derived values.
 */
package com.galmevio.oneday.bean;

/**
 * description:新的优惠券模型
 */

public class NewCouponModel extends BeanModel {

    /**
     * No field has an initial value, so unset strings read null, ints and longs 0 and doubles 0.0.
     */
    private String conditionDesc;
    /**
     * conditionPrice is a whole int while couponPrice, discountPrice and price are doubles, so
     * arithmetic that mixes them widens to double.
     */
    private int conditionPrice;
    /**
     * conditionType, couponKind, effectiveObject, preferentialWay, recStatus and status are plain
     * int codes; their values are not defined in this class.
     */
    private int conditionType;
    private String couponCode;
    private String couponId;
    private int couponKind;
    private double couponPrice;
    private String couponTemplateId;
    /**
     * The three date fields are longs, so they are compared as numbers and no date parsing happens
     * here.
     */
    private long createdDate;
    private String description;
    private String detailDesc;
    private double discountPrice;
    private long effectDate;
    private int effectiveObject;
    private long expireDate;
    /**
     * An int, like conditionPrice, so it holds only whole amounts.
     */
    private int highestPrice;
    /**
     * isGivenAway and isSuperpose are int flags, not booleans, so callers compare them with number
     * values.
     */
    private int isGivenAway;
    private int isSuperpose;
    /**
     * Text that goes with isSuperpose; nothing here keeps it in step with that flag.
     */
    private String isSuperposeDesc;
    private String mobile;
    private String name;
    private int preferentialWay;
    private double price;
    private int recStatus;
    private int status;
    private String title;
    /**
     * Held as a String, unlike couponKind and the other int codes, so it is compared as text.
     */
    private String type;
    private String unitDesc;
    private String userId;

    public String getConditionDesc() {
        return conditionDesc;
    }

    public int getConditionPrice() {
        return conditionPrice;
    }

    public int getConditionType() {
        return conditionType;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponId() {
        return couponId;
    }

    public int getCouponKind() {
        return couponKind;
    }

    /**
     * Returns the stored double as is; no rounding is applied here.
     */
    public double getCouponPrice() {
        return couponPrice;
    }

    public String getCouponTemplateId() {
        return couponTemplateId;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public long getEffectDate() {
        return effectDate;
    }

    public int getEffectiveObject() {
        return effectiveObject;
    }

    public long getExpireDate() {
        // Returns the raw long; checking it against the current time, if needed, happens outside
        // this class.
        return expireDate;
    }

    public int getHighestPrice() {
        return highestPrice;
    }

    public int getIsGivenAway() {
        return isGivenAway;
    }

    /**
     * Returns 0 when never set, the same as an explicit 0 from the data.
     */
    public int getIsSuperpose() {
        return isSuperpose;
    }

    public String getIsSuperposeDesc() {
        return isSuperposeDesc;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getPreferentialWay() {
        return preferentialWay;
    }

    public double getPrice() {
        return price;
    }

    public int getRecStatus() {
        return recStatus;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUnitDesc() {
        return unitDesc;
    }

    public String getUserId() {
        return userId;
    }

    public void setConditionDesc(String conditionDesc) {
        this.conditionDesc = conditionDesc;
    }

    public void setConditionPrice(int conditionPrice) {
        this.conditionPrice = conditionPrice;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponKind(int couponKind) {
        this.couponKind = couponKind;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setCouponTemplateId(String couponTemplateId) {
        this.couponTemplateId = couponTemplateId;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setEffectDate(long effectDate) {
        this.effectDate = effectDate;
    }

    public void setEffectiveObject(int effectiveObject) {
        this.effectiveObject = effectiveObject;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public void setHighestPrice(int highestPrice) {
        this.highestPrice = highestPrice;
    }

    public void setIsGivenAway(int isGivenAway) {
        this.isGivenAway = isGivenAway;
    }

    public void setIsSuperpose(int isSuperpose) {
        this.isSuperpose = isSuperpose;
    }

    public void setIsSuperposeDesc(String isSuperposeDesc) {
        this.isSuperposeDesc = isSuperposeDesc;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreferentialWay(int preferentialWay) {
        this.preferentialWay = preferentialWay;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRecStatus(int recStatus) {
        this.recStatus = recStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnitDesc(String unitDesc) {
        this.unitDesc = unitDesc;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
