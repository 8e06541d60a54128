/*
 * Holds one inflated city row and caches its text view, found by id once at creation, so binds
 * only set the text.
 */
package com.galmevio.oneday.ui.location;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class CityViewHolder extends RecyclerView.ViewHolder {
    final CityAdapter adapter;
    TextView titleView;

    public CityViewHolder(CityAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = (TextView) itemView.findViewById(R.id.simple_text_1_view);
    }
}
