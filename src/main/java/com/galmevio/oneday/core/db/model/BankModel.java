/*
 * Mutable holder of a numeric id plus three strings: bankId, bankName and regionId. It has no
 * logic, so each getter returns exactly what the matching constructor or setter last stored, null
 * included.
 */
package com.galmevio.oneday.core.db.model;

public class BankModel {

    private Long id;

    private String bankId;

    private String bankName;

    private String regionId;

    /**
     * Fills all four fields as given. The id-only constructor below leaves the three strings null,
     * and the no-argument one leaves every field null.
     */
    public BankModel(Long id, String bankId, String bankName, String regionId) {
        this.id = id;
        this.bankId = bankId;
        this.bankName = bankName;
        this.regionId = regionId;
    }

    public BankModel() {
    }

    public BankModel(Long id) {
        this.id = id;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public Long getId() {
        return id;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }


    public void setId(Long id) {
        this.id = id;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }
}
