/*
 * Caches the views of one address row, found once by id in the inflated layout, so AddressAdapter
 * can fill them on each bind without searching again.
 */
package com.galmevio.oneday.ui.address.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galmevio.oneday.R;

class AddressViewHolder extends RecyclerView.ViewHolder {
    public TextView contactView;
    public TextView regionView;
    public TextView regionDetailView;
    public View editView;
    public CheckBox selectBox;

    public AddressViewHolder(View itemView) {
        super(itemView);
        // AddressAdapter shows or hides this box on each bind, depending on selection mode.
        selectBox = (CheckBox) itemView.findViewById(R.id.address_item_select_view);
        contactView = (TextView) itemView.findViewById(R.id.address_item_contact_view);
        regionView = (TextView) itemView.findViewById(R.id.address_item_region_view);
        regionDetailView = (TextView) itemView.findViewById(R.id.address_item_region_detail_view);
        editView = itemView.findViewById(R.id.address_item_edit_view);
    }
}
