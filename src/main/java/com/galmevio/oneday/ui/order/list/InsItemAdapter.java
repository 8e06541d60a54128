/*
 * Holds the name and price views InsItemAdapter reuses per row.
 */
package com.galmevio.oneday.ui.order.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.StringUtils;

import java.util.List;

public class InsItemAdapter extends BaseAdapter {

    private Context context;
    private List<InsItemKind> items;

    public InsItemAdapter(Context context, List<InsItemKind> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives and getItem
        // is never reached.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InsItemHolder holder;
        // A fresh row is inflated and its views cached in the tag; a recycled row reuses that
        // holder, so both fields are rebound below for each position.
        if (convertView == null) {
            holder = new InsItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ins_detail_ins_item, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.ins_detail_name_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.ins_detail_price_tv);

            convertView.setTag(holder);
        } else {
            holder = (InsItemHolder) convertView.getTag();
        }

        InsItemKind item = (InsItemKind) getItem(position);
        holder.nameView.setText(item.getItemLabel());
        // The sum price is formatted by StringUtils.buildTwoDecimalString and then fills the
        // yuan_symbol_left format string.
        holder.priceView.setText(AppUtils.getStringFormat(context,
                R.string.yuan_symbol_left, StringUtils.buildTwoDecimalString(item.getSumPrice())));

        return convertView;
    }

    public void setData(List<InsItemKind> items) {
        // A null or empty list is ignored, so the rows shown before stay and no refresh is sent.
        if (items == null || items.size() == 0) return;
        this.items = items;
        notifyDataSetChanged();
    }

}
