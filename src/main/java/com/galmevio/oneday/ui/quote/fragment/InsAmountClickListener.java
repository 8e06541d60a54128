/*
 * Opens the amount wheel for a tapped coverage-kind row. The wheel starts on the option already
 * saved for that kind in the adapter's selected map; if the kind has not been picked yet, it
 * starts on the kind's own default.
 */
package com.galmevio.oneday.ui.quote.fragment;

import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.core.callback2.RecyclerClickListener;

class InsAmountClickListener implements RecyclerClickListener
{
    final QuoteCreateFragment2 fragment;

    InsAmountClickListener(QuoteCreateFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRecyclerClick(int curPos)
    {
            // Guards against a position past the end of the current row list, or a list that has
            // not loaded yet; such taps do nothing.
            if (fragment.insItemAdapter.getData() != null && fragment.insItemAdapter.getData().size() > curPos)
            {
                InsItemKind kind = fragment.insItemAdapter.getData().get(curPos);
                int selectedIndex;
                // 寻找保额选择
                if (fragment.insItemAdapter.getSelectedMap().containsKey(kind.getInsItemKindId()))
                {
                    // The selected copy holds the chosen option, but it has no options list of its
                    // own, so the options come from the row's kind.
                    selectedIndex = fragment.findAmountIndex(fragment.insItemAdapter.getSelectedMap().get(kind.getInsItemKindId()).getDefaultOption(), kind.getOptions());
                }
                else
                {
                    selectedIndex = fragment.findAmountIndex(kind.getDefaultOption(), kind.getOptions());
                }
                fragment.showInsAmount(kind.getOptions(), selectedIndex);
            }
    }
}
