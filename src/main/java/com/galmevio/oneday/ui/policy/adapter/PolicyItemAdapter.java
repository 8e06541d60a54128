/*
 * Binds a list of PolicyItemModel entries to rows showing each item's label and summed price. Rows
 * are inflated from policy_detail_list_item and held by PolicyItemViewHolder, and setData swaps
 * the backing list and triggers a full rebind.
 */
package com.galmevio.oneday.ui.policy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.PolicyItemModel;
import com.galmevio.oneday.util.StringUtils;

import java.util.List;

public class PolicyItemAdapter extends RecyclerView.Adapter<PolicyItemViewHolder> {
	private Context context;
	private List<PolicyItemModel> items;
	
	public PolicyItemAdapter(Context context, List<PolicyItemModel> items){
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getItemCount() {
		// A null list counts as empty, so the adapter can be created before data arrives.
		return items == null ? 0 : items.size();
	}

	@Override
	public void onBindViewHolder(PolicyItemViewHolder holder, int position) {
		PolicyItemModel item = items.get(position);
		holder.nameText.setText(item.getItemLabel());
		// The price goes through StringUtils.buildTwoDecimalString, and the result is placed into
		// the yuan_symbol_left string resource.
		holder.priceText.setText(context.getString(R.string.yuan_symbol_left, StringUtils.buildTwoDecimalString(item.getSumPrice())));
	}

	@Override
	public PolicyItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.policy_detail_list_item, parent, false);
		PolicyItemViewHolder holder = new PolicyItemViewHolder(itemView);

		return holder;
	}

	public void setData(List<PolicyItemModel> items) {
		this.items = items;
		// The whole list is rebound because no per-item change is tracked.
		notifyDataSetChanged();
	}
}
