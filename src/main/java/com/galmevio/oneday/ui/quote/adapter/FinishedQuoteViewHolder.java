/*
 * Holds one finished-quote row's views, found once when FinishedQuoteAdapter inflates the row and
 * then kept as that view's tag.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.view.View;
import android.widget.TextView;

/*************************************************************************************
 *
 * 报价记录列表项视图
 *
 ************************************************************************************/
class FinishedQuoteViewHolder {
    TextView proNameView;
    TextView plateNoView;
    TextView timeView;
    View deleteLayout;
}
