/*
 * Holds the user's share coupon code in one string field that stays null until set.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * The user's share coupon code.
 */
public class ShareCodeModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String couponCode;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
