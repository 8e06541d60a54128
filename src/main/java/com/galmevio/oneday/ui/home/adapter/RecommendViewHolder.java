/*
 * Holds one recommend row: a section title inside a title layout, shown only on the first
 * recommend row, plus the portal's picture, title and description.
 */
package com.galmevio.oneday.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.widget.LabelView;

public class RecommendViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    ViewGroup titleLayout;
    TextView titleView;
    ImageView imageView;

    LabelView labelView;
    TextView descView;

    public RecommendViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.home_title_item_view);
        titleLayout = (ViewGroup) itemView.findViewById(R.id.home_recommend_title_layout);
        titleView = (TextView) itemView.findViewById(R.id.home_recommend_title_view);
        // The picture's parent must be a RelativeLayout, because FullWidthImageDisplay casts its
        // layout params to that type when sizing it.
        imageView = (ImageView) itemView.findViewById(R.id.home_recommend_img_view);
        labelView = (LabelView) itemView.findViewById(R.id.home_recommend_label_view);
        descView = (TextView) itemView.findViewById(R.id.home_recommend_desc_view);
    }
}
