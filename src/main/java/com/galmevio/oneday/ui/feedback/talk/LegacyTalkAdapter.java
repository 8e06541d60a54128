/*
 * Feeds a ListView with chat rows built from a list of TalkDB records, choosing a right- or
 * left-aligned layout from each record's type. getView inflates a row only when no recycled view
 * is passed in, keeps its two TextViews in a TalkItemHolder stored as the view tag, and then fills
 * in the content and a formatted timestamp. The timestamp is hidden when DateUtils.isTimeInterval
 * returns true for a row and the row before it, so a run of close messages shows a single time.
 */
package com.galmevio.oneday.ui.feedback.talk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.db.model.TalkDB;
import com.galmevio.oneday.util.DateUtils;

import java.util.List;

@Deprecated
public class LegacyTalkAdapter extends BaseAdapter {

    private Context context;

    private List<TalkDB> talks;

    public LegacyTalkAdapter(Context context, List<TalkDB> talks) {
        this.context = context;
        this.talks = talks;
    }

    /**
     * No parent is passed, so the root element's layout attributes in the XML have no parent to
     * build layout params against.
     */
    private View inflateLayout(int layout) {
        return LayoutInflater.from(context).inflate(layout, null);
    }

    /**
     * Type 0 maps to the right-aligned layout and type 1 to the left-aligned one; any other type
     * returns the passed view unchanged.
     */
    private View resolveItemView(int position, View convertView) {
        switch (getItemViewType(position)) {
            case 0:
                convertView = inflateLayout(R.layout.talk_list_right_item);
                break;
            case 1:
                convertView = inflateLayout(R.layout.talk_list_left_item);
                break;
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows until data is set.
        return talks == null ? 0 : talks.size();
    }

    @Override
    public TalkDB getItem(int position) {
        return talks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The record's type is used directly as the view type, so it has to be 0 or 1 to stay
        // within getViewTypeCount.
        return getItem(position).getType();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TalkItemHolder itemHolder = null;
        // ListView recycles views only within the same view type, so a reused view already has the
        // matching layout and its holder in the tag.
        if (view == null) {
            itemHolder = new TalkItemHolder();
            view = resolveItemView(i, view);

            itemHolder.createdDateView = (TextView) view.findViewById(R.id.talk_item_created_date_tv);
            itemHolder.contentView = (TextView) view.findViewById(R.id.talk_item_content_tv);

            view.setTag(itemHolder);
        } else {
            itemHolder = (TalkItemHolder) view.getTag();
        }

        TalkDB talk = getItem(i);
        String createdDate = DateUtils.format(talk.getCreatedDate(), "yyyy-MM-dd HH:mm:ss");

        itemHolder.contentView.setText(talk.getContent());
        itemHolder.createdDateView.setText(createdDate);

        // The first row has no earlier row to compare with, so its time always shows.
        if (i == 0) {// 第一条不用判断
            itemHolder.createdDateView.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set in both branches because a recycled row can still carry the state
            // from its previous position.
            TalkDB last = getItem(i - 1);

            boolean isInterval = DateUtils.isTimeInterval(talk.getCreatedDate(), last.getCreatedDate(), Constants.TALK_TIME_INTERVAL);
            if (isInterval) {// 小于规定时间
                itemHolder.createdDateView.setVisibility(View.GONE);
            } else {
                itemHolder.createdDateView.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool for each of these two types.
        return 2;
    }

    /**
     * Null or empty input is ignored and the current list is kept; the adapter does not notify the
     * list itself.
     */
    public void setData(List<TalkDB> talks) {
        if (talks != null && talks.size() != 0)
            this.talks = talks;
    }
}
