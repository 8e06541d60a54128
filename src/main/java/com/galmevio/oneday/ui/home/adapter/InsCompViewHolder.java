/*
 * Holds the insurance-company row: a section title and a LinearLayout container that HomeAdapter
 * empties and refills with one image view per portal on each bind.
 */
package com.galmevio.oneday.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class InsCompViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    LinearLayout container;

    public InsCompViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.home_title_item_view);
        container = (LinearLayout) itemView.findViewById(R.id.home_ins_comp_content_view);
    }
}
