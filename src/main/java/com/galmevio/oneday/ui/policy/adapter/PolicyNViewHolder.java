/*
 * Holds the views of one policy_list_new_item row for PolicyNAdapter: text for plate number,
 * status badge, year and validity dates, plus the renewal container and its two clickable entries.
 * The lookups happen once in the constructor, and the fields are public so the adapter writes to
 * them directly.
 */
package com.galmevio.oneday.ui.policy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class PolicyNViewHolder extends RecyclerView.ViewHolder {
	public TextView plateNoText;
	public TextView statusText;
	public TextView yearText;
	public TextView timeText;
	public View renewalView;
	public View newProRenewalView;
	public View oldProRenewalView;
	
	public PolicyNViewHolder(View itemView) {
		super(itemView);
		
		plateNoText = (TextView)itemView.findViewById(R.id.policy_item_plateNo_tv);
		statusText = (TextView)itemView.findViewById(R.id.policy_item_status_tv);
		yearText = (TextView)itemView.findViewById(R.id.policy_item_year_tv);
		timeText = (TextView)itemView.findViewById(R.id.policy_item_time_tv);
		renewalView = itemView.findViewById(R.id.renewal_policy_view);
		newProRenewalView = itemView.findViewById(R.id.new_pro_renewal_policy_view);
		oldProRenewalView = itemView.findViewById(R.id.old_pro_renewal_policy_view);
	}
}
