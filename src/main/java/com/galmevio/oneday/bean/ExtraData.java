/*
 * Serializable registration extras: a coupon flag plus coupon, price and success description
 * strings. No method here reads GOTO_GET_COUPON_PAGE.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

public class ExtraData implements Serializable {

    /**
     * Named constant with the value 1, kept next to the registerCoupon int field.
     */
    public static final int GOTO_GET_COUPON_PAGE = 1;

    private int registerCoupon;

    private String registerCouponDesc;

    /**
     * The price is a String, shown or parsed by the caller.
     */
    private String registerPrice;

    private String registerSuccessDesc;

    public int getRegisterCoupon() {
        return registerCoupon;
    }

    public String getRegisterCouponDesc() {
        return registerCouponDesc;
    }

    public String getRegisterPrice() {
        return registerPrice;
    }

    public String getRegisterSuccessDesc() {
        return registerSuccessDesc;
    }

    public void setRegisterCoupon(int registerCoupon) {
        this.registerCoupon = registerCoupon;
    }

    public void setRegisterCouponDesc(String registerCouponDesc) {
        this.registerCouponDesc = registerCouponDesc;
    }

    public void setRegisterPrice(String registerPrice) {
        this.registerPrice = registerPrice;
    }

    public void setRegisterSuccessDesc(String registerSuccessDesc) {
        this.registerSuccessDesc = registerSuccessDesc;
    }
}
