/*
 * Result of a withdrawal eligibility check: an int flag and a message to go with it.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * 发起提现判断
 */
public class CheckWithdrawModel implements Serializable {

    /**
     * Kept as an int, not a boolean, and 0 when unset; this class gives the values no meaning.
     */
    private int isAbleWithdraw;

    private String message;


    public int getIsAbleWithdraw() {
        return isAbleWithdraw;
    }

    public String getMessage() {
        return message;
    }

    public void setIsAbleWithdraw(int isAbleWithdraw) {
        this.isAbleWithdraw = isAbleWithdraw;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
