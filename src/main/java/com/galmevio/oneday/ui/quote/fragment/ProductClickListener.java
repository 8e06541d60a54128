/*
 * Switches the coverage picks when a product name is tapped. The last entry, custom, brings back
 * picks stashed earlier. A named product first stashes the current picks into savedSelections,
 * then loads that product's kinds.
 */
package com.galmevio.oneday.ui.quote.fragment;

import com.galmevio.oneday.core.callback2.RecyclerClickListener;

class ProductClickListener implements RecyclerClickListener
{
    final QuoteCreateFragment2 fragment;

    ProductClickListener(QuoteCreateFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRecyclerClick(int pos)
    {
        if (pos == fragment.productNameAdapter.getItemCount() - 1)
        {
            // Cleared first so custom starts empty when nothing was stashed.
            fragment.insItemAdapter.getSelectedMap().clear();
            if (fragment.savedSelections != null && fragment.savedSelections.size() > 0)
            {
                fragment.insItemAdapter.setSelectedMap(fragment.savedSelections);
            }
            fragment.insItemAdapter.notifyDataSetChanged();
        }
        else
        {
            if (fragment.insItemAdapter.getSelectedMap().size() > 0)
            {
                // putAll merges over earlier stashes, so a kind picked under several products
                // keeps its latest pick.
                fragment.savedSelections.putAll(fragment.insItemAdapter.getSelectedMap());
            }
            fragment.selectProduct(pos);
        }
    }
}
