/*
 * RecyclerView holder that looks up a chat row's date and content TextViews once, when it is
 * created, so TalkAdapter can fill them on every bind. It also keeps a reference to the adapter
 * that created it.
 */
package com.galmevio.oneday.ui.feedback.talk;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class TalkViewHolder extends RecyclerView.ViewHolder {

    final TalkAdapter adapter;

    TextView createdDateView;

    TextView contentView;

    public TalkViewHolder(TalkAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        createdDateView = (TextView) itemView.findViewById(R.id.talk_item_created_date_tv);
        contentView = (TextView) itemView.findViewById(R.id.talk_item_content_tv);
    }
}
