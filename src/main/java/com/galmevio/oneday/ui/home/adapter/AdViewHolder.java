/*
 * Holds the ad carousel row. The item view itself is cast to CycleNewViewPager, so the layout root
 * must be one.
 */
package com.galmevio.oneday.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmevio.oneday.widget.cycleviewpager.CycleNewViewPager;

public class AdViewHolder extends RecyclerView.ViewHolder {

    CycleNewViewPager pager;

    public AdViewHolder(View itemView) {
        super(itemView);
        pager = (CycleNewViewPager) itemView;
    }
}
