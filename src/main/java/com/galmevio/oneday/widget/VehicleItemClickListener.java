/*
 * Click listener that treats each clicked view's id as its column index in
 * ColumnHorizontalScrollView. A click on the last column is only reported. A click on another
 * column moves the selected state there and is reported, and a click on the already selected
 * column does nothing.
 */
package com.galmevio.oneday.widget;

import android.view.View;

class VehicleItemClickListener implements View.OnClickListener {

    final ColumnHorizontalScrollView scrollView;

    VehicleItemClickListener(ColumnHorizontalScrollView scrollview)
    {
        scrollView = scrollview;
    }

    @Override
    public void onClick(View view) {
        int s = scrollView.getChildCount();
        int col = view.getId();
        // With 5 children, id 4 is the last column: it is reported but neither selected nor stored
        // in selectedIndex.
        if(col == s -1){//最后一个
            if (scrollView.onSelectVehicleItemListener != null) {
                scrollView.onSelectVehicleItemListener.onSelectVehicleItem(view, col);
            }
        }else if(col != scrollView.selectedIndex){
            // selectedIndex must name an existing child here, because its view is deselected
            // before the clicked view is selected.
            scrollView.getChildAt(scrollView.selectedIndex).setSelected(false);
            view.setSelected(true);
            scrollView.selectedIndex = col;
            if (scrollView.onSelectVehicleItemListener != null) {
                scrollView.onSelectVehicleItemListener.onSelectVehicleItem(view, col);
            }
        }
    }
}
