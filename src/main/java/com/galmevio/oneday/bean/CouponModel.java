/*
 * Serializable coupon record: code, id, title, description, price, type, validity dates and two
 * status codes. Values are stored as given, so checking whether a coupon is valid now is left to
 * the caller.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * 优惠券实体
 */
public class CouponModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String couponCode;

    private String couponId;

    private String description;

    /**
     * Boxed Long dates that may be null, so check them before unboxing.
     */
    private Long effectDate;

    private Long expireDate;

    /**
     * The price is a String, so any arithmetic needs the caller to parse it first.
     */
    private String price;

    /**
     * recStatus and status are two separate Integer codes and may both be null.
     */
    private Integer recStatus; // 记录状态

    private Integer status; // 优惠券状态

    private String title;

    /**
     * A String type, unlike the Integer type codes in other beans here.
     */
    private String type;

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getDescription() {
        return description;
    }

    public Long getEffectDate() {
        return effectDate;
    }

    public Long getExpireDate() {
        return expireDate;
    }

    public String getPrice() {
        return price;
    }

    public Integer getRecStatus() {
        return recStatus;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEffectDate(Long effectDate) {
        this.effectDate = effectDate;
    }

    public void setExpireDate(Long expireDate) {
        this.expireDate = expireDate;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRecStatus(Integer recStatus) {
        this.recStatus = recStatus;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
