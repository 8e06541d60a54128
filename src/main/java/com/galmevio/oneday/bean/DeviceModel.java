/*
 * Gathers ten strings describing a device and its user into one serializable bean that is filled
 * through setters and read back through getters. Every field starts null and no setter checks or
 * normalizes its value, so whoever reads the bean must accept missing entries.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * Device information sent to the server.
 */
public class DeviceModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;

    private String registrationId;

    private String imei;

    private String brand;

    private String model;

    private String mac;

    private String osVersion;

    /**
     * os and osVersion are set separately, so one can be present without the other.
     */
    private String os;

    /**
     * networkType and phoneType are free strings; no set of allowed values is enforced here.
     */
    private String networkType;

    private String phoneType;

    public String getUserId() {
        return userId;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getImei() {
        return imei;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getMac() {
        return mac;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getOs() {
        return os;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }
}
