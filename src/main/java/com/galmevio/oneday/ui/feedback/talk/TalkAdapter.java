/*
 * RecyclerView counterpart of the chat-row adapter. onCreateViewHolder inflates the left layout
 * for type 1 and the right layout for type 0 into a TalkViewHolder, and onBindViewHolder fills in
 * the content and a formatted timestamp. The timestamp is hidden when DateUtils.isTimeInterval
 * returns true against the previous record, so only the first row of a close run shows its time.
 */
package com.galmevio.oneday.ui.feedback.talk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.db.model.TalkDB;
import com.galmevio.oneday.util.DateUtils;

import java.util.List;

public class TalkAdapter extends RecyclerView.Adapter<TalkViewHolder> {

    private Context context;

    private List<TalkDB> talks;

    public TalkAdapter(Context context, List<TalkDB> talks) {
        this.context = context;
        this.talks = talks;
    }

    @Override
    public int getItemCount() {
        return talks == null ? 0 : talks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The record's type becomes the viewType that RecyclerView passes to onCreateViewHolder.
        return talks.get(position).getType();
    }

    @Override
    public void onBindViewHolder(TalkViewHolder viewHolder, int i) {
        TalkDB talk = talks.get(i);
        String createdDate = DateUtils.format(talk.getCreatedDate(), "yyyy-MM-dd HH:mm:ss");

        viewHolder.contentView.setText(talk.getContent());
        viewHolder.createdDateView.setText(createdDate);

        // Position 0 has no previous record to compare with, so the date is always shown.
        if (i == 0) {// 第一条不用判断
            viewHolder.createdDateView.setVisibility(View.VISIBLE);
        } else {
            // Both visibility branches are needed because a holder is rebound to other positions
            // as the list scrolls.
            TalkDB last = talks.get(i - 1);

            boolean isInterval = DateUtils.isTimeInterval(talk.getCreatedDate(), last.getCreatedDate(), Constants.TALK_TIME_INTERVAL);
            if (isInterval) {// 小于规定时间
                viewHolder.createdDateView.setVisibility(View.GONE);
            } else {
                viewHolder.createdDateView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public TalkViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = null;

        // Inflating with the parent and attachToRoot false applies the XML layout params and
        // leaves attaching to RecyclerView; any type other than 0 or 1 leaves convertView null.
        switch (viewType) {
            case 1:
                convertView = LayoutInflater.from(context).inflate(R.layout.talk_list_left_item, viewGroup, false);
                break;
            case 0:
                convertView = LayoutInflater.from(context).inflate(R.layout.talk_list_right_item, viewGroup, false);
                break;
        }

        TalkViewHolder viewHolder = new TalkViewHolder(this, convertView);
        return viewHolder;
    }

    /**
     * Replaces the list, including with null (which then counts as empty); it does not notify the
     * RecyclerView.
     */
    public void setData(List<TalkDB> talks) {
        this.talks = talks;
    }
}
