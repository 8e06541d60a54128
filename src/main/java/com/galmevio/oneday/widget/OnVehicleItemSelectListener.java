/*
 * Callback for choosing an item in ColumnHorizontalScrollView, with its view and index.
 */
package com.galmevio.oneday.widget;

import android.view.View;

/**
 * selected scroll item
 */
public interface OnVehicleItemSelectListener {
    void onSelectVehicleItem(View view, int index);
}
