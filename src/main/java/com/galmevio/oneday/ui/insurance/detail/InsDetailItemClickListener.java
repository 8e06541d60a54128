/*
 * Receives row clicks: index 1 comes from the compulsory row, 2 from coupon slots.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.view.View;

public interface InsDetailItemClickListener {
    public void onInsItemClick(View view, int index);
}
