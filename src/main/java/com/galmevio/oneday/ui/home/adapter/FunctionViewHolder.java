/*
 * Holds the function-entry row, which has three cells: left, right top and right bottom. Each cell
 * has a clickable layout, an icon, a red-dot badge, a title and a description. HomeAdapter fills
 * the cells from portals 0, 1 and 2 of a section with exactly three portals, and hides all badges
 * otherwise.
 */
package com.galmevio.oneday.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.widget.IconView;

public class FunctionViewHolder extends RecyclerView.ViewHolder {

    /**
     * The cell layouts receive the click listeners, while the icon, badge and text views inside
     * them are rewritten on each bind.
     */
    ViewGroup leftLayout;
    IconView leftIcon;
    ImageView leftRedDot;
    TextView leftTitle;
    TextView leftDesc;

    ViewGroup rightTopLayout;
    IconView rightTopIcon;
    ImageView rightTopRedDot;
    TextView rightTopTitle;
    TextView rightTopDesc;

    ViewGroup rightBottomLayout;
    IconView rightBottomIcon;
    ImageView rightBottomRedDot;
    TextView rightBottomTitle;
    TextView rightBottomDesc;

    /**
     * Looks up all fifteen views once, so binding does no further view searches. Each id must
     * exist in the function layout; a missing id leaves its field null.
     */
    public FunctionViewHolder(View itemView) {
        super(itemView);
        leftLayout = (ViewGroup) itemView.findViewById(R.id.home_func_left_layout);
        leftIcon = (IconView) itemView.findViewById(R.id.home_func_left_icon_view);
        leftRedDot = (ImageView) itemView.findViewById(R.id.home_func_left_red_view);
        leftTitle = (TextView) itemView.findViewById(R.id.home_func_left_title_view);
        leftDesc = (TextView) itemView.findViewById(R.id.home_func_left_desc_view);
        rightTopLayout = (ViewGroup) itemView.findViewById(R.id.home_func_right_top_layout);
        rightTopIcon = (IconView) itemView.findViewById(R.id.home_func_right_top_icon_view);
        rightTopRedDot = (ImageView) itemView.findViewById(R.id.home_func_right_top_red_view);
        rightTopTitle = (TextView) itemView.findViewById(R.id.home_func_right_top_title_view);
        rightTopDesc = (TextView) itemView.findViewById(R.id.home_func_right_top_desc_view);
        rightBottomLayout = (ViewGroup) itemView.findViewById(R.id.home_func_right_bottom_layout);
        rightBottomIcon = (IconView) itemView.findViewById(R.id.home_func_right_bottom_icon_view);
        rightBottomRedDot = (ImageView) itemView.findViewById(R.id.home_func_right_bottom_red_view);
        rightBottomTitle = (TextView) itemView.findViewById(R.id.home_func_right_bottom_title_view);
        rightBottomDesc = (TextView) itemView.findViewById(R.id.home_func_right_bottom_desc_view);
    }
}
