/*
 * Feeds a ListView one row per VehicleModel. getView inflates a row, or reuses a recycled one
 * whose view holder sits in its tag. It then fills in the plate, the owner line and a status
 * badge. setData swaps the backing list and asks the list to redraw. A null list yields zero rows.
 */
package com.galmevio.oneday.ui.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.ViewUtils;

import java.util.List;

public class VehicleListAdapter extends BaseAdapter {
    private Context context;
    private List<VehicleModel> vehicles;

    public VehicleListAdapter(Context context, List<VehicleModel> list) {
        this.context = context;
        this.vehicles = list;
    }

    /**
     * Blue "checking" badge, shared by status 3, status 2 and any unlisted status.
     */
    private void setCheckingStyle(TextView view) {
        view.setText(R.string.checking);
        view.setBackgroundResource(R.drawable.shape_w_blue);
        view.setTextColor(AppUtils.getColor(context, R.color.color_4A90E2));
    }

    /**
     * Every branch sets descView visibility explicitly. Rows are recycled, so a reused row that
     * showed a description earlier must hide it again when the new status has none.
     */
    private void bindCheckStatus(VehicleListViewHolder holder, Integer status) {
        switch(status) {
        // Status 3 keeps the checking badge and shows the upload-license description.
        case 3:
            setCheckingStyle(holder.checkStatusView);
            holder.descView.setText(R.string.please_upload_license);
            ViewUtils.viewVisible(holder.descView, View.VISIBLE);
            break;
        case 1: // 审核成功
            holder.checkStatusView.setText(R.string.has_been_checked);
            holder.checkStatusView.setBackgroundResource(R.drawable.shape_w_green);
            holder.checkStatusView.setTextColor(AppUtils.getColor(context, R.color.color_37A473));
            ViewUtils.viewVisible(holder.descView, View.GONE);
            break;
        // Uses the same badge as checking. Only the description tells this status apart.
        case 2: // 已转移
            setCheckingStyle(holder.checkStatusView);
            holder.descView.setText(R.string.vehicle_had_transfer);
            ViewUtils.viewVisible(holder.descView, View.VISIBLE);
            break;
        case -1: // 审核失败
            holder.checkStatusView.setText(R.string.check_fail);
            holder.checkStatusView.setBackgroundResource(R.drawable.shape_w_red);
            holder.checkStatusView.setTextColor(AppUtils.getColor(context, R.color.color_FF5C5B));
            ViewUtils.viewVisible(holder.descView, View.VISIBLE);
            holder.descView.setText(R.string.please_re_submit);
            break;
        // Any other value, e.g. 0, gets the checking badge with the description hidden.
        default:
            setCheckingStyle(holder.checkStatusView);
            ViewUtils.viewVisible(holder.descView, View.GONE);
            break;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return vehicles == null ? 0 : vehicles.size();
    }

    @Override
    public VehicleModel getItem(int i) {
        // No bounds check. Positions come from the list view and stay below getCount.
        return vehicles.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable across setData calls.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        VehicleListViewHolder holder;
        if (convertView == null) {
            holder = new VehicleListViewHolder();
            // Passing false attaches the row to the list later, while the parent's layout params
            // are still used.
            convertView = LayoutInflater.from(context).inflate(R.layout.vehicle_list_item_n, viewGroup, false);
            holder.plateNoView = (TextView) convertView.findViewById(R.id.vehicle_plate_no_view);
            holder.ownerView = (TextView) convertView.findViewById(R.id.vehicle_owner_view);
            holder.descView = (TextView) convertView.findViewById(R.id.vehicle_desc_view);
            holder.checkStatusView = (TextView) convertView.findViewById(R.id.vehicle_check_status_view);
            // The holder is stored in the tag so later calls can skip the findViewById lookups.
            convertView.setTag(holder);
        } else
            holder = (VehicleListViewHolder) convertView.getTag();
        VehicleModel vehicle = getItem(i);
        holder.plateNoView.setText(vehicle.getPlateNo());
        // The owner name fills the placeholder in the vehicle_is_who format string.
        holder.ownerView.setText(context.getString(R.string.vehicle_is_who, vehicle.getOwner()));
        bindCheckStatus(holder, vehicle.getStatus());
        return convertView;
    }

    /**
     * Keeps a reference to the given list, which may be null, and redraws every visible row.
     */
    public void setData(List<VehicleModel> vehicles) {
        this.vehicles = vehicles;
        notifyDataSetChanged();
    }
}
