/*
 * Pairs a coupon price with a list of NewCouponModel coupons, made Serializable through BeanModel.
 */
package com.galmevio.oneday.bean;

import java.util.List;

/**
 * 优惠券组
 */
public class CouponGroupModel extends BeanModel {

    /**
     * Set on its own through its setter; nothing here sums it from the coupons list.
     */
    private double couponPrice;

    private List<NewCouponModel> coupons;


    public double getCouponPrice() {
        return couponPrice;
    }

    public List<NewCouponModel> getCoupons() {
        return coupons;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setCoupons(List<NewCouponModel> coupons) {
        this.coupons = coupons;
    }
}
