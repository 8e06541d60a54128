/*
 * Binds a list of addresses to recycler rows, each showing receiver and phone, region, street
 * detail, an edit control and, in selection mode, a check box. The adapter owns the list, the
 * selected index and the long-click callback, and the package's listener classes read and write
 * these fields directly. Selection mode is set through setShowSelected and decides whether a bound
 * row gets a check box or a long-click handler.
 */
package com.galmevio.oneday.ui.address.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.AddressModel;
import com.galmevio.oneday.core.callback2.RecyclerLongClickListener;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ViewUtils;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {
    private List<AddressModel> addressList;
    private boolean showSelected;
    /**
     * -1 means no row is selected. AddressCheckedListener overwrites it with the tag of the row
     * the user checks.
     */
    int selectedPosition = -1;

    Context context;
    // true while a row is being bound, so check changes made by binding are ignored
    boolean binding;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    public List<AddressModel> getData() {
        return addressList;
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setData, shows as an empty list.
        return addressList == null ? 0 : addressList.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        // Set before updateCheckBox, because setChecked on a recycled box can fire the listener
        // left on it by an earlier bind.
        binding = true;
        updateCheckBox(holder.selectBox, position);
        AddressModel address = addressList.get(position);
        holder.contactView.setText(StringUtils.concat(address.getReceiver(),"  ",address.getPhone()));
        holder.regionView.setText(address.getPcd());
        holder.regionDetailView.setText(address.getAddress());

        holder.editView.setTag(address);
        holder.editView.setOnClickListener(new EditAddressClickListener(this));
        if (!showSelected) {
            // The listener keeps the bind-time position and passes it to longClickListener on a
            // long press. In selection mode no long-click handler is attached here.
            holder.itemView.setOnLongClickListener(new AddressLongClickListener(this, position));
        }
        binding = false;
    }

    RecyclerLongClickListener longClickListener;

    private void updateCheckBox(CheckBox selectBox, int position) {
        if (showSelected) {
            ViewUtils.viewVisible(selectBox, View.VISIBLE);
            if (position == selectedPosition) {
                selectBox.setChecked(true);
            } else {
                selectBox.setChecked(false);
            }
            // The tag carries the row position, so AddressCheckedListener can tell which row was
            // checked.
            selectBox.setTag(position);
            selectBox.setOnCheckedChangeListener(new AddressCheckedListener(this));
        } else {
            ViewUtils.viewVisible(selectBox, View.GONE);
        }
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.address_item_layout, parent, false);
        return new AddressViewHolder(itemView);
    }

    public void setData(List<AddressModel> data) {
        // The list is held, not copied, so getData returns the same instance the caller passed.
        addressList = data;
        notifyDataSetChanged();
    }

    public void setLongClickListener(RecyclerLongClickListener l) {
        longClickListener = l;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setShowSelected(boolean showSelected) {
        this.showSelected = showSelected;
    }
}
