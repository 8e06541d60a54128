/*
 * Lists store addresses for the payment screen's store picker, one text view per row, cached in a
 * StoresAddressHolder tag. It can start with no list, and setData fills it once non-empty data
 * arrives.
 */
package com.galmevio.oneday.ui.pay.stores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.StoresModel;

import java.util.List;

public class StoresAdapter extends BaseAdapter {

    private Context context;
    private List<StoresModel> stores;

    public StoresAdapter(Context context, List<StoresModel> stores) {
        this.context = context;
        this.stores = stores;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, which is how PayFragment creates it.
        return stores == null ? 0 : stores.size();
    }

    @Override
    public Object getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoresAddressHolder holder;
        // Only a fresh row is inflated and looked up; recycled rows reuse the tagged holder.
        if (convertView == null) {
            holder = new StoresAddressHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stores_address_list_item, null);

            holder.addressView = (TextView) convertView.findViewById(R.id.stores_list_item_address_tv);
            convertView.setTag(holder);
        } else {
            holder = (StoresAddressHolder) convertView.getTag();
        }

        StoresModel item = (StoresModel) getItem(position);
        holder.addressView.setText(item.getAddress());

        return convertView;
    }

    public void setData(List<StoresModel> stores) {
        // A null or empty list is ignored, so the previous stores stay listed and no refresh is
        // sent.
        if (stores == null || stores.size() == 0) return;
        this.stores = stores;
        notifyDataSetChanged();
    }

}
