/*
 * A single no-argument hook, callBack, through which no result value is passed.
 */
package com.galmevio.oneday.core.callback2;

public interface ResultCallback {
    void callBack();
}
