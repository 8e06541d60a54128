/*
 * Reports a menu row's position, captured at bind time (1 or 2 in WalletAdapter), to the adapter's
 * clickListener when tapped. It skips the call if no listener is set.
 */
package com.galmevio.oneday.ui.wallet.adapter;

import android.view.View;

class SecondaryItemClickListener implements View.OnClickListener {

    final WalletAdapter owner;
    final int position;

    SecondaryItemClickListener(WalletAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.clickListener != null) {
            owner.clickListener.onRecyclerClick(position);
        }
    }
}
