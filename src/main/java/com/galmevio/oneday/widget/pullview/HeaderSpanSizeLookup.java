/*
 * Gives headers and footers a full grid row, while each inner adapter item takes one span.
 */
package com.galmevio.oneday.widget.pullview;

import android.support.v7.widget.GridLayoutManager;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{
    final HeaderFooterAdapter adapter;
    final GridLayoutManager layoutManager;


    HeaderSpanSizeLookup(HeaderFooterAdapter adapter,GridLayoutManager  layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int i) {
        int headerCount = adapter.getHeadersCount();
        // For example, with 2 headers and 5 items, positions 2 to 6 get span 1, while positions 0,
        // 1 and 7 onward get the layout's span count.
        return i >= headerCount && i - headerCount < adapter.innerAdapter.getItemCount() ? 1 :layoutManager.getSpanCount();
    }
}
