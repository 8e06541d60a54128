/*
 * Receives the row that WheelViewDialog's finish click chose, if it changed.
 */
package com.galmevio.oneday.ui.dialog;

public interface WheelSelectListener {

    void onFinish(int index);

}
