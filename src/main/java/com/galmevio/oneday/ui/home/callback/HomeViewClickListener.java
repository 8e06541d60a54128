/*
 * Callback that receives a clicked home model and an integer position argument.
 */
package com.galmevio.oneday.ui.home.callback;

import com.galmevio.oneday.bean.HomeViewModel;

public interface HomeViewClickListener {
    void onHomeViewClick(HomeViewModel viewModel, int position);
}
