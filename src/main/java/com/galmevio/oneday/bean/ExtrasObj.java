/*
 * Holds the quote id carried in a push message's extras, in a single string field that stays null
 * until set.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * Extras of a push message.
 */
public class ExtrasObj implements Serializable {

    private static final long serialVersionUID = 1L;

    private String quoteId;

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }
}
