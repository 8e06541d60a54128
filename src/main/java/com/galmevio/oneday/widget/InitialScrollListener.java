/*
 * One-shot global layout listener that scrolls rg_nav_content to the column that should start
 * selected, once the selected item has a measured width. After its first callback it unregisters
 * itself, using the method name that fits the device's API level.
 */
package com.galmevio.oneday.widget;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class InitialScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ColumnHorizontalScrollView scrollView;
    final View selectItem;
    final int columnIndex;
    final ViewGroup rg_nav_content;

    InitialScrollListener(ColumnHorizontalScrollView scrollview, View view, ViewGroup viewgroup, int i)
    {
        scrollView = scrollview;
        selectItem = view;
        rg_nav_content = viewgroup;
        columnIndex = i;
    }

    @Override
    public void onGlobalLayout() {
        int itemWidth = selectItem.getWidth();
        if (itemWidth>0)
            rg_nav_content.scrollTo(itemWidth * (columnIndex -1),0);
        // The listener is removed even when the width was 0, so the scroll is never retried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            selectItem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            selectItem.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
