/*
 * Looks up the title text view and the clickable row container once from an inflated more-item
 * row, so MoreAdapter can rebind them without repeated lookups.
 */
package com.galmevio.oneday.ui.more.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class MoreViewHolder extends RecyclerView.ViewHolder {

    final MoreAdapter adapter;

    public TextView nameTextView;

    public ViewGroup itemLayout;

    public MoreViewHolder(MoreAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameTextView = (TextView) itemView.findViewById(R.id.item_name_tv);
        itemLayout = (ViewGroup) itemView.findViewById(R.id.item_layout);
    }
}
