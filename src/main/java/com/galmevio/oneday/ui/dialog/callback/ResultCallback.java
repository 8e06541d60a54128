/*
 * Delivers one untyped result; the region pickers here pass the chosen region through it.
 */
package com.galmevio.oneday.ui.dialog.callback;

public interface ResultCallback {
    void onResult(Object data);
}
