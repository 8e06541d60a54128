/*
 * Carries the user's credit count in one int field with a plain getter and setter; it reads as 0
 * until set.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * The user's credit points.
 */
public class CreditsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int credits;

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }
}
