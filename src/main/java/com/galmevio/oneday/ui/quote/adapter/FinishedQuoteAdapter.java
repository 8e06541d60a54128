/*
 * Fills a list of finished quote rows from a list of QuoteModel, and reuses row views through a
 * FinishedQuoteViewHolder stored as each view's tag. getView sets the product name, plate number
 * and creation date, then calls setStatusColor to recolor all three by status. For other statuses
 * it falls back to the text colors read from the layout whenever a row view is inflated. setData
 * swaps in a new list and asks the list to redraw; until then the constructor's list is used.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.QuoteModel;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.StringUtils;

import java.util.List;

public class FinishedQuoteAdapter extends BaseAdapter {
    private Context context;
    private List<QuoteModel> quotes;
    /**
     * Default text colors captured from the layout in getView; setStatusColor uses them to undo
     * the gray or green left on a recycled row. They stay null until the first row is inflated.
     */
    private ColorStateList proNameColors;
    private ColorStateList plateNoColors;
    private ColorStateList timeColors;

    public FinishedQuoteAdapter(Context context, List<QuoteModel> quotes) {
        this.context = context;
        this.quotes = quotes;
    }

    /**************************************************************************
     * 私有函数
     **************************************************************************/
    private void setStatusColor(FinishedQuoteViewHolder holder, int status) {
        // Status -1 and 0 recolor the three views; other values restore the layout's colors.
        if (status == -1) {
            holder.proNameView.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.plateNoView.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.color_999999));
        } else if (status == 0) {
            holder.proNameView.setTextColor(context.getResources().getColor(R.color.color_37A473));
            holder.plateNoView.setTextColor(context.getResources().getColor(R.color.color_37A473));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.color_37A473));
        } else {
            holder.proNameView.setTextColor(proNameColors);
            holder.plateNoView.setTextColor(plateNoColors);
            holder.timeView.setTextColor(timeColors);
        }
    }

    /**************************************************************************
     * 父类接口
     **************************************************************************/
    @Override
    public int getCount() {
        // A null list reports zero rows.
        return quotes == null ? 0 : quotes.size();
    }

    @Override
    public Object getItem(int position) {
        return quotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so the same quote gets a different id when its position changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FinishedQuoteViewHolder holder;
        // Only a newly inflated row looks up its views and refreshes the cached default colors; a
        // recycled row reuses the holder from its tag.
        if (convertView == null) {
            holder = new FinishedQuoteViewHolder();
            // Inflated without a parent, so the inflater does not apply the layout_ parameters of
            // the root element.
            convertView = LayoutInflater.from(context).inflate(R.layout.quote_record_list_item, null);
            holder.plateNoView = (TextView) convertView.findViewById(R.id.quote_record_list_item_plateNo_tv);
            holder.proNameView = (TextView) convertView.findViewById(R.id.quote_record_list_item_proName_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.quote_record_list_item_time_tv);
            holder.deleteLayout = convertView.findViewById(R.id.delete_layout);
            proNameColors = holder.proNameView.getTextColors();
            plateNoColors = holder.plateNoView.getTextColors();
            timeColors = holder.timeView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (FinishedQuoteViewHolder) convertView.getTag();
        }
        QuoteModel quote = (QuoteModel) getItem(position);
        // Fields whose source is null are cleared.
        if (quote.getInsProduct() != null) {
            // Sub-status -1 appends the invalid marker to the name and passes the range from the
            // end of the name to the end of the combined text, so only the marker turns red; for a
            // 3-character name and a 2-character marker the range is 3 to 5.
            if(quote.getSubStatus() == -1) {
                //失效显示
                String showMsg = StringUtils.concat(quote.getInsProduct().getName()
                                                    , context.getString(R.string.quote_invalid));
                //失效标记标红显示
                holder.proNameView.setText(AppUtils.createString(context
                        , quote.getInsProduct().getName().length(), showMsg.length()
                        , R.color.color_red, showMsg));
            } else {
                holder.proNameView.setText(quote.getInsProduct().getName());
            }
        } else {
            holder.proNameView.setText("");
        }
        if (quote.getVehicle() != null) {
            holder.plateNoView.setText(quote.getVehicle().getPlateNo());
        } else {
            holder.plateNoView.setText("");
        }
        holder.timeView.setText(DateUtils.format(quote.getCreatedDate(), "yyyy/MM/dd"));
        // Runs on every bind, after the texts are set, so a recycled row never keeps the previous
        // quote's status color.
        setStatusColor(holder, quote.getStatus());
        return convertView;
    }

    /**
     * A null or empty list is ignored and the old rows stay on screen; otherwise the list
     * reference is kept, not copied, and the view is told to redraw.
     */
    public void setData(List<QuoteModel> quotes) {
        if (quotes != null && quotes.size() != 0) {
            this.quotes = quotes;
            notifyDataSetChanged();
        }
    }
}
