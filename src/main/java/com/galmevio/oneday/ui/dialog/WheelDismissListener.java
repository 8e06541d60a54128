/*
 * Callback that WheelViewDialog runs whenever its dialog is dismissed, by any route.
 */
package com.galmevio.oneday.ui.dialog;

public interface WheelDismissListener {

    void onDismiss();
}
