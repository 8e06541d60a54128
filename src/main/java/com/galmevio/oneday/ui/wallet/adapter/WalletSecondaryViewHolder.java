/*
 * Caches the icon, title and description views of a wallet menu row, found once from the row view.
 * WalletAdapter's bindSecondaryHolder then sets them and attaches a click listener to itemView on
 * each bind.
 */
package com.galmevio.oneday.ui.wallet.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class WalletSecondaryViewHolder extends RecyclerView.ViewHolder {

    final WalletAdapter owner;
    public TextView titleTv, descTv;
    public ImageView iconIv;

    public WalletSecondaryViewHolder(WalletAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;

        iconIv = (ImageView) itemView.findViewById(R.id.item_icon_view);
        titleTv = (TextView) itemView.findViewById(R.id.item_title_view);
        descTv = (TextView) itemView.findViewById(R.id.item_desc_view);
    }
}
