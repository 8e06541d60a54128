/*
 * Holds the reminder strip: HTML-rendered content text and an arrow that HomeAdapter shows only
 * for jump types 1 and 2.
 */
package com.galmevio.oneday.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class RemindViewHolder extends RecyclerView.ViewHolder {

    TextView content;
    ImageView arrow;

    public RemindViewHolder(View itemView) {
        super(itemView);
        content = (TextView) itemView.findViewById(R.id.home_msg_content_view);
        arrow = (ImageView) itemView.findViewById(R.id.home_msg_arrow_view);
    }
}
