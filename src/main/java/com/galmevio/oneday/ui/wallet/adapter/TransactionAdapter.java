/*
 * Supplies an AdapterView with wallet transaction rows, each showing a label, a formatted time, a
 * signed two-decimal amount and an optional comment. getView reuses row views through a
 * TransactionViewHolder stored in the view's tag, so each inflated row runs its findViewById
 * lookups only once. setData swaps in a new list and redraws, but it ignores null or empty lists,
 * so the last non-empty data stays on screen.
 */
package com.galmevio.oneday.ui.wallet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.TransactionModel;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount is 0 before setData runs; setData replaces this reference rather
     * than copying into it.
     */
    private List<TransactionModel> transactions = new ArrayList<TransactionModel>();

    public TransactionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public TransactionModel getItem(int position) {
        return transactions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransactionViewHolder holder = null;
        if (convertView == null) {
            holder = new TransactionViewHolder();
            // Inflating with a null parent means the layout params on the row's root element are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.transaction_item, null);
            holder.typeTv = (TextView) convertView.findViewById(R.id.transaction_item_type_tv);
            holder.moneyTv = (TextView) convertView.findViewById(R.id.transaction_item_money_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.transaction_item_time_tv);
            holder.commonTv = (TextView) convertView.findViewById(R.id.transaction_item_common_tv);
            convertView.setTag(holder);
        } else {
            holder = (TransactionViewHolder) convertView.getTag();
        }

        TransactionModel model = getItem(position);
        holder.typeTv.setText(model.getLabel());
        holder.timeTv.setText(DateUtils.format(model.getTransactionTime(), "yyyy/MM/dd HH:mm:ss"));

        // A sign other than "+" or "-" leaves the text color from the row's previous binding.
        if ("+".equals(model.getSign())) {
            holder.moneyTv.setTextColor(context.getResources().getColor(R.color.color_37A473));
        } else if ("-".equals(model.getSign())) {
            holder.moneyTv.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        // The sign string is prefixed as given, e.g. "+" with an amount of 12.5 reads "+12.50".
        holder.moneyTv.setText(StringUtils.concat(model.getSign(), StringUtils.buildTwoDecimalString(model.getAmount().doubleValue())));

        // Visibility is set in both branches because a recycled row may have shown a comment
        // before.
        if (TextUtils.isEmpty(model.getComment())) {
            holder.commonTv.setVisibility(View.GONE);
        } else {
            holder.commonTv.setVisibility(View.VISIBLE);
            holder.commonTv.setText(model.getComment());
        }
        return convertView;
    }

    public void setData(List<TransactionModel> transactions) {
        // Returns before touching the list, so a refresh that yields no transactions does not
        // clear rows already shown.
        if (transactions == null || transactions.size() == 0) {
            return;
        }
        this.transactions = transactions;
        notifyDataSetChanged();
    }
}
