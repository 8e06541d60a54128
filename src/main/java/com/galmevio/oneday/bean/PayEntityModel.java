/*
 * Holds the region text, street address, phone and shop hours of a paid order's delivery or pickup
 * point as four unchecked strings in a serializable bean.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * Where a paid order is delivered or picked up.
 */
public class PayEntityModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pcd;

    private String address;

    private String phone;

    /**
     * Kept as free text; no time format is parsed here.
     */
    private String shopHours;

    public String getPcd() {
        return pcd;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getShopHours() {
        return shopHours;
    }

    public void setPcd(String pcd) {
        this.pcd = pcd;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setShopHours(String shopHours) {
        this.shopHours = shopHours;
    }
}
