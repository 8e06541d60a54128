/*
 * Serializable bank card record: account number, bank id and name, reserved phone number, card
 * holder, and a real-name authentication flag. Values are stored as given, with no formatting,
 * masking or validation.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * 银行卡实体
 */
public class BankCardModel implements Serializable {

    /**
     * Fixed serialVersionUID keeps serialized cards compatible across builds with the same fields.
     */
    private static final long serialVersionUID = 1L;

    private String bankAccount; // 银行帐户

    private String bankId;

    private String bankName; // 银行名称

    private String mobile; // 银行预留手机号码

    private String owner;//持卡人

    /**
     * An int flag rather than a boolean; it reads 0 until set.
     */
    private int realNameAuth;//是否实名认证过

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOwner() {
        return owner;
    }

    public int getRealNameAuth() {
        return realNameAuth;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setRealNameAuth(int realNameAuth) {
        this.realNameAuth = realNameAuth;
    }
}
