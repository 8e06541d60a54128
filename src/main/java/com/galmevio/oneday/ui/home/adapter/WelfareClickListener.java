/*
 * Click handler for one welfare cell: on click it hands that cell's model to the adapter's
 * home-view listener, always with the position argument 3.
 */
package com.galmevio.oneday.ui.home.adapter;

import android.view.View;

import com.galmevio.oneday.bean.HomeViewModel;

class WelfareClickListener implements View.OnClickListener {

    final WelfarePagerAdapter pagerAdapter;

    final HomeViewModel viewModel;

    WelfareClickListener(WelfarePagerAdapter pagerAdapter, HomeViewModel viewModel) {
        this.pagerAdapter = pagerAdapter;
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(View v) {

        pagerAdapter.homeViewClickListener.onHomeViewClick(viewModel, 3);
    }
}
