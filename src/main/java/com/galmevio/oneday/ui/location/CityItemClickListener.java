/*
 * Click handler for one city row that sends its fixed position to the adapter's listener, and does
 * nothing when no listener is set.
 */
package com.galmevio.oneday.ui.location;

import android.view.View;

class CityItemClickListener implements View.OnClickListener {
    final CityAdapter adapter;
    final int position;

    CityItemClickListener(CityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.recyclerClickListener != null) {
            adapter.recyclerClickListener.onRecyclerClick(position);
        }
    }
}
