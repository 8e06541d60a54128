/*
 * Holds the name and id card number of an order's insured person in two string fields, set and
 * read through plain accessors with no checks.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * The insured person of an order.
 */
public class InsurantModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String idCard;

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
