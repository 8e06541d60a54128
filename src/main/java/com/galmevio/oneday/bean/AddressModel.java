/*
 * Holds one delivery address as a serializable bean of nine string fields, each written and read
 * only through its own plain setter and getter, with no checks, so any field may be null. The
 * region ids and their combined display text are separate fields, and nothing here keeps them in
 * step.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * A delivery address. province, city and district hold region ids; pcd is their display text.
 */
public class AddressModel implements Serializable {

    /**
     * Fixed at 1, so Java serialization compares this value, not one computed from the fields,
     * when it reads a stored instance back.
     */
    private static final long serialVersionUID = 1L;

    private String addressId;

    private String receiver;

    private String phone;

    private String address;

    private String pcd;

    private String province;

    private String city;

    private String district;

    private String zipCode;

    public String getAddressId() {
        return addressId;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getPcd() {
        return pcd;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPcd(String pcd) {
        this.pcd = pcd;
    }

    /**
     * Setting a region id leaves pcd as it was, so a caller that changes province, city or
     * district must also set pcd itself.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
