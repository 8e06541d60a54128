/*
 * Shows PolicyNModel policies as rows with plate number, status badge, policy year, optional
 * validity dates and, for some, a renewal entry. onBindViewHolder fills each row and attaches
 * click listeners that carry the row position back into dispatchItemClick, which forwards it to
 * the OnItemClickListener given through setListener. The badge is chosen by applyPolicyStatus,
 * which hands status 1 on to applyRenewalStatus with the sub-status. setData replaces the list and
 * rebinds all rows.
 */
package com.galmevio.oneday.ui.policy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.PolicyNModel;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.ViewUtils;

import java.util.List;

public class PolicyNAdapter extends RecyclerView.Adapter<PolicyNViewHolder> {
	private Context context;
	private List<PolicyNModel> items;
	/**
	 * May stay null; clicks are then dropped by dispatchItemClick.
	 */
	private OnItemClickListener listener;
	
	public PolicyNAdapter(Context context, List<PolicyNModel> items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Shared entry point for the row and renewal click listeners; newPro arrives as isRenewal and
	 * oldPro as oldPolicy in the callback.
	 */
	final void dispatchItemClick(View v, int position, boolean newPro, boolean oldPro){
		if(listener != null)
			listener.onItemClick(v, position, newPro, oldPro);
	}
	
	/**
	 * Sets the badge for a policy whose main status is 1, keyed by its sub-status: 2 and 3 give
	 * the red will_soon_fail_due badge, 1 gives the green take_effect badge.
	 */
	private void applyRenewalStatus(PolicyNViewHolder holder, Integer status){
		// Null, 0 and unknown values leave statusText cleared.
		holder.statusText.setText("");
		// Resetting text and background first matters because holders are recycled: a row bound
		// earlier with a badge would otherwise keep it.
		holder.statusText.setBackgroundResource(0);
		if (status == null || status == 0)
			return;

		switch (status) {
		case 2:
		case 3:
			holder.statusText.setText(context.getString(R.string.will_soon_fail_due));
			holder.statusText.setTextColor(AppUtils.getColor(context, R.color.color_FF5C5B));
			holder.statusText.setBackgroundResource(R.drawable.shape_w_red);

			break;
		case 1:
			holder.statusText.setText(context.getString(R.string.take_effect));
			holder.statusText.setTextColor(AppUtils.getColor(context, R.color.color_37A473));
			holder.statusText.setBackgroundResource(R.drawable.shape_w_green);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Picks the badge from the main status: 1 defers to the sub-status, 2 is green executory, 0 is
	 * gray out_of_date and 3 is gray surrender.
	 */
	private void applyPolicyStatus(PolicyNViewHolder holder, Integer status, Integer subStatus){
		if (status == null)
			return;

		switch (status) {
		case 1:
			applyRenewalStatus(holder, subStatus);
			break;
		case 2:
			holder.statusText.setText(context.getString(R.string.executory));
			holder.statusText.setTextColor(AppUtils.getColor(context, R.color.color_37A473));
			holder.statusText.setBackgroundResource(R.drawable.shape_w_green);
			break;
		case 0:
			holder.statusText.setText(context.getString(R.string.out_of_date));
			holder.statusText.setTextColor(AppUtils.getColor(context, R.color.color_666666));
			holder.statusText.setBackgroundResource(R.drawable.shape_w_gray);
			break;
		case 3:
			holder.statusText.setText(context.getString(R.string.surrender));
			holder.statusText.setTextColor(AppUtils.getColor(context, R.color.color_666666));
			holder.statusText.setBackgroundResource(R.drawable.shape_w_gray);
			break;
		}
	}
	
	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public void onBindViewHolder(PolicyNViewHolder holder, int position) {
		final PolicyNModel item = items.get(position);
		holder.plateNoText.setText(item.getPlateNo());
		applyPolicyStatus(holder, item.getStatus(), item.getSubStatus());
		
		// policy_year is a format string that takes the model's policy year.
		holder.yearText.setText(String.format(context.getString(R.string.policy_year), item.getPolicyYear()));
		
		// The date row is hidden only when both dates are null; if just one is set, the row stays
		// visible and both dates go to DateUtils.format.
		boolean noTime = item.getBiStartDate() == null && item.getBiEndDate() == null;
		if (noTime) {
			ViewUtils.parentViewVisible(holder.timeText, View.GONE);
		} else {
			ViewUtils.parentViewVisible(holder.timeText, View.VISIBLE);
			String startDate = DateUtils.format(item.getBiStartDate(), "yyyy/MM/dd");
			String endDate = DateUtils.format(item.getBiEndDate(), "yyyy/MM/dd");
			holder.timeText.setText(context.getString(R.string.expiry_date, startDate, endDate));
		}
		
		// A new listener is made on every bind, so the position it captures matches the row as it
		// is bound now.
		holder.itemView.setOnClickListener(new ItemClickListener(this, position));

		/**
		 * PolicyRenewal不为空且其状态为3时，显示续保入口
		 */
		if (item.getPolicyRenewal() != null && item.getPolicyRenewal().getStatus() == 3) {
			// Both renewal entries report isRenewal true and differ only in the oldPolicy flag.
			ViewUtils.viewVisible(holder.renewalView, View.VISIBLE);
			holder.newProRenewalView.setOnClickListener(new NewRenewalClickListener(this, position));
			holder.oldProRenewalView.setOnClickListener(new OldRenewalClickListener(this, position));
		} else {
			// Hidden when getPolicyRenewal() is null or its status is anything other than 3.
			ViewUtils.viewVisible(holder.renewalView, View.GONE);
		}
	}

	@Override
	public PolicyNViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Rows come from policy_list_new_item, and PolicyNViewHolder looks up their views once
		// here.
		View itemView = LayoutInflater.from(context).inflate(R.layout.policy_list_new_item, parent, false);
		PolicyNViewHolder holder = new PolicyNViewHolder(itemView);
		return holder;
	}
	
	public void setData(List<PolicyNModel> items){
		this.items = items;
		notifyDataSetChanged();
	}

	public void setListener(OnItemClickListener l){
		// Passing null turns item clicks into no-ops.
		this.listener = l;
	}
}
