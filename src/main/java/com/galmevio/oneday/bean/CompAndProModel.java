/*
 * Serializable pair of lists, insurance companies and insurance products, each held as the
 * reference passed to its setter and null until set.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 公司和产品组合
 */
public class CompAndProModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<InsCompany> insCompanies;

    private List<InsProduct> insProducts;

    public List<InsCompany> getInsCompanies() {
        return insCompanies;
    }

    public List<InsProduct> getInsProducts() {
        return insProducts;
    }

    public void setInsCompanies(List<InsCompany> insCompanies) {
        this.insCompanies = insCompanies;
    }

    public void setInsProducts(List<InsProduct> insProducts) {
        this.insProducts = insProducts;
    }
}
