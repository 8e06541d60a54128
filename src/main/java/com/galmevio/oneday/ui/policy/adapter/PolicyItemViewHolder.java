/*
 * Caches the name and price TextViews of one policy_detail_list_item row, so PolicyItemAdapter
 * binds without repeating findViewById lookups.
 */
package com.galmevio.oneday.ui.policy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class PolicyItemViewHolder extends RecyclerView.ViewHolder {
	public TextView nameText;
	public TextView priceText;
	
	public PolicyItemViewHolder(View itemView) {
		super(itemView);
		
		nameText = (TextView)itemView.findViewById(R.id.policy_detail_list_item_name_tv);
		priceText = (TextView)itemView.findViewById(R.id.policy_detail_list_item_yuan_tv);
	}

}
