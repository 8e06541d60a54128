/*
 * Holds four TextView references together as one holder object.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.widget.TextView;

class TextViewHolder {
    TextView firstView;
    TextView secondView;
    TextView thirdView;
    TextView fourthView;
}
