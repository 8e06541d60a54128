/*
 * Holds a pickup shop's id and address in two string fields with plain accessors, null until set.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * A shop where a policy can be picked up.
 */
public class StoresModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String shopId;

    private String address;

    /**
     * shopId is the value to send; address is only for display.
     */
    public String getShopId() {
        return shopId;
    }

    public String getAddress() {
        return address;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
