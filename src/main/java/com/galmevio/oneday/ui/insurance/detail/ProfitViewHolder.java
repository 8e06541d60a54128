/*
 * Row holder with one text view for a profit figure, found by id once so the adapter only fills
 * it.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class ProfitViewHolder extends RecyclerView.ViewHolder {
    public TextView profitView;

    public ProfitViewHolder(View itemView) {
        super(itemView);
        profitView = (TextView) itemView.findViewById(R.id.ins_item_qting_profit_view);
    }
}
