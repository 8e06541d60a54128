/*
 * Pages a list of home models into a ViewPager, four models per page: getCount works out the page
 * count, and instantiateItem inflates a four-cell page, fills the cells that have a model and
 * hides the rest. A filled cell gets a WelfareClickListener only if a HomeViewClickListener was
 * set before that page was built, so setHomeViewClickListener has to be called before the pager
 * creates its pages.
 */
package com.galmevio.oneday.ui.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.HomeViewModel;
import com.galmevio.oneday.lib.image.ImageLoader;
import com.galmevio.oneday.ui.home.callback.HomeViewClickListener;
import com.galmevio.oneday.util.ViewUtils;

import java.util.List;

public class WelfarePagerAdapter extends PagerAdapter {

    private Context context;

    private List<HomeViewModel> models;

    /**
     * Package-private so WelfareClickListener can read it when a cell is clicked.
     */
    HomeViewClickListener homeViewClickListener;

    public WelfarePagerAdapter(final Context context, final List<HomeViewModel> models) {
        this.context = context;

        this.models = models;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {

        // A null list gives no pages, but an empty or short list (four models or fewer) still
        // gives one page.
        if (models == null) {
            return 0;
        }

        int modelSize = models.size();

        if (modelSize > 4) {
            if (modelSize % 4 == 0) {
                return modelSize / 4;
            } else {
                // Rounds up for a partial last page: 9 models give 9/4.0 + 1 = 3.25, which is cast
                // to 3 pages.
                return (int) (modelSize * 1.0 / 4 + 1);
            }
        } else {
            return 1;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout
                .home_welfare_view_layout, container, false);

        // Page p covers models p*4 to p*4+3, and i % 4 picks the matching child cell, so the page
        // layout needs four child cells.
        int startPosition = position * 4;

        for (int i = startPosition; i < startPosition + 4; i++) {

            int index = i % 4;

            ViewGroup viewGroup = (ViewGroup) rootView.getChildAt(index);

            if (i < models.size()) {

                final HomeViewModel viewModel = models.get(i);

                ImageView iconView = (ImageView) viewGroup.findViewById(R.id.home_welfare_item_icon_view);

                TextView titleView = (TextView) viewGroup.findViewById(R.id.home_welfare_item_title_view);

                TextView descView = (TextView) viewGroup.findViewById(R.id.home_welfare_item_desc_view);

                ImageLoader.create(context).load(viewModel.getImgUrl()).into(iconView).execute();

                titleView.setText(viewModel.getTitle());

                descView.setText(viewModel.getDescription());

                bindClickListener(viewGroup, viewModel);

                ViewUtils.viewVisible(viewGroup, View.VISIBLE);

            } else {
                // With more than four models, the empty cells on the last page stay INVISIBLE so
                // the cell layout keeps its shape; with four or fewer, they are GONE.
                if (models.size() > 4) {

                    ViewUtils.viewVisible(viewGroup, View.INVISIBLE);

                } else {
                    ViewUtils.viewVisible(viewGroup, View.GONE);
                }
            }
        }

        container.addView(rootView);

        return rootView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    private void bindClickListener(View view, HomeViewModel viewModel) {

        if (homeViewClickListener != null) {
            view.setOnClickListener(new WelfareClickListener(this, viewModel));
        }
    }

    public void setHomeViewClickListener(HomeViewClickListener homeViewClickListener) {
        this.homeViewClickListener = homeViewClickListener;
    }
}
