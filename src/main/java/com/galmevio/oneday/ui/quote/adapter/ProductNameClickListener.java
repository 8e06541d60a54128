/*
 * Selects a product tab. A tap on the current selection does nothing; otherwise the highlight
 * moves, every row redraws, and then clickListener receives the new index.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.view.View;

class ProductNameClickListener implements View.OnClickListener {
    final ProductNameAdapter adapter;
    final int position;

    ProductNameClickListener(ProductNameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectedPos != position) {
            adapter.selectedPos = position;
            adapter.notifyDataSetChanged();
            if (adapter.clickListener != null) {
                adapter.clickListener.onRecyclerClick(adapter.selectedPos);
            }
        }
    }
}
