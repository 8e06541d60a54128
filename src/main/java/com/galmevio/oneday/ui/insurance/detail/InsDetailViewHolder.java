/*
 * Caches the views of the insurance-detail row: a fee and a time text for each of two insurance
 * kinds, the unfold toggle text, the LinearLayout holding the items, and the auto-insurance block.
 * UnfoldClickListener receives this holder and changes only its unfoldView label and
 * layoutContainer visibility, so those two fields must stay bound to the matching layout ids.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class InsDetailViewHolder extends RecyclerView.ViewHolder {
    public TextView busInsFeeView;
    public TextView busInsTimeView;

    public TextView autoInsFeeView;
    public TextView autoInsTimeView;

    public TextView unfoldView;
    public LinearLayout layoutContainer;

    public View autoInsLayout;

    public InsDetailViewHolder(View itemView) {
        super(itemView);

        busInsFeeView = (TextView) itemView.findViewById(R.id.ins_detail_bus_ins_fee_view);
        busInsTimeView = (TextView) itemView.findViewById(R.id.ins_detail_bus_ins_time_view);
        autoInsFeeView = (TextView) itemView.findViewById(R.id.ins_detail_auto_ins_fee_view);
        autoInsTimeView = (TextView) itemView.findViewById(R.id.ins_detail_auto_ins_time_view);
        unfoldView = (TextView) itemView.findViewById(R.id.ins_detail_unfold_view);
        layoutContainer = (LinearLayout) itemView.findViewById(R.id.ins_detail_layout);
        autoInsLayout = itemView.findViewById(R.id.ins_detail_auto_ins_layout);
    }
}
