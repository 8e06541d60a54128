/*
 * Holds the name and price views InsItemAdapter reuses per row.
 */
package com.galmevio.oneday.ui.order.list;

import android.widget.TextView;

class InsItemHolder {

    TextView nameView;
    TextView priceView;

}
