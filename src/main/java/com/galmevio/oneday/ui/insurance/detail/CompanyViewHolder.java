/*
 * Holds the views of one insurer row in a RecyclerView, a logo, a description and a change-company
 * text. Each view is looked up once by id when the holder is built, so binding only sets content.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class CompanyViewHolder extends RecyclerView.ViewHolder {
    public ImageView compLogoView;
    public TextView compDescView;
    public TextView changeCompView;

    public CompanyViewHolder(View itemView) {
        super(itemView);
        compLogoView = (ImageView) itemView.findViewById(R.id.ins_detail_comp_logo_view);
        compDescView = (TextView) itemView.findViewById(R.id.ins_detail_comp_desc_view);
        changeCompView = (TextView) itemView.findViewById(R.id.ins_detail_change_comp_view);
    }
}
