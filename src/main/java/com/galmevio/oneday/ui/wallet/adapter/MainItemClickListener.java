/*
 * Forwards a click to the owning WalletAdapter's clickListener with the position captured at bind
 * time. If no listener has been set, the click does nothing.
 */
package com.galmevio.oneday.ui.wallet.adapter;

import android.view.View;

class MainItemClickListener implements View.OnClickListener {

    final WalletAdapter owner;
    final int position;

    MainItemClickListener(WalletAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read when the click happens, so one set after binding still receives it.
        if (owner.clickListener != null) {
            owner.clickListener.onRecyclerClick(position);
        }
    }
}
