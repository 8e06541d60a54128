/*
 * Holds the riders row: a section title and a HomeItemViewPager that HomeAdapter gives a new
 * RidersPagerAdapter and data length on every bind.
 */
package com.galmevio.oneday.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.widget.HomeItemViewPager;

public class RidersViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    HomeItemViewPager pager;

    public RidersViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.home_title_item_view);
        pager = (HomeItemViewPager) itemView.findViewById(R.id.home_riders_layout);
    }
}
