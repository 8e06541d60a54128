/*
 * Receives an int validation status; JsConfigChecker passes -1 for any failure.
 */
package com.galmevio.oneday.core.dispatch;

public interface ValidResultListener {

    void validResult(int i);
}
