/*
 * Single-method callback that hands one boolean result back to its caller.
 */
package com.galmevio.oneday.core.dispatch;

public interface BooleanCallback {

    void callback(boolean result);
}
