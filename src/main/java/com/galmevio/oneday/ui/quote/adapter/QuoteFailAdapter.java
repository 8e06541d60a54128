/*
 * Lists failed quotes, each row showing product name, plate number, creation date and, when
 * present, an error message. When a quote's subStatus is -1, the quote_invalid text is appended to
 * the product name. The range from the end of the name to the end of the full string is then
 * passed with color_red to AppUtils.createString.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.content.Context;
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
import com.galmevio.oneday.util.ViewUtils;

import java.util.List;

public class QuoteFailAdapter extends BaseAdapter {

    private Context context;
    private List<QuoteModel> quotes;

    public QuoteFailAdapter(Context context, List<QuoteModel> quotes) {
        this.context = context;
        this.quotes = quotes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return quotes == null ? 0 : quotes.size();
    }

    @Override
    public Object getItem(int i) {
        return quotes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        QuoteFailViewHolder holder;
        if (convertView == null) {
            holder = new QuoteFailViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.quote_record_fail_list_item, null);
            holder.plateNoView = (TextView) convertView.findViewById(R.id.quote_fail_item_plate_no_tv);
            holder.proNameView = (TextView) convertView.findViewById(R.id.quote_fail_item_pro_name_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.quote_fail_item_time_tv);
            holder.errorView = (TextView) convertView.findViewById(R.id.quote_fail_item_error_tv);
            convertView.setTag(holder);
        } else {
            holder = (QuoteFailViewHolder) convertView.getTag();
        }
        QuoteModel quote = (QuoteModel) getItem(i);
        // Without a product the name view is not set, so a recycled row keeps the earlier text.
        if (quote.getInsProduct() != null) {
            if (quote.getSubStatus() == -1) {
                String fullName = StringUtils.concat(quote.getInsProduct().getName(), context.getString(R.string.quote_invalid));
                // The bounds mark exactly the appended suffix: a 6-character name plus a
                // 4-character suffix gives 6 to 10.
                CharSequence str = AppUtils.createString(context,
                        quote.getInsProduct().getName().length(), fullName.length(), R.color.color_red, fullName);
                holder.proNameView.setText(str);
            } else {
                holder.proNameView.setText(quote.getInsProduct().getName());
            }
        }
        // Likewise, the plate view is left as it is when the vehicle is null.
        if (quote.getVehicle() != null) {
            holder.plateNoView.setText(quote.getVehicle().getPlateNo());
        }
        // The date always uses a fixed year/month/day pattern separated by slashes.
        holder.timeView.setText(DateUtils.format(quote.getCreatedDate(), "yyyy/MM/dd"));
        // Only null hides the error; an empty message keeps the view visible with no text.
        if (quote.getErrorMessage() == null) {
            ViewUtils.viewVisible(holder.errorView, View.GONE);
        } else {
            holder.errorView.setText(quote.getErrorMessage());
            ViewUtils.viewVisible(holder.errorView, View.VISIBLE);
        }
        return convertView;
    }

    public void setData(List<QuoteModel> quotes) {
        // Null or empty input is ignored, and the old rows are kept.
        if (quotes == null || quotes.size() == 0) return;
        this.quotes = quotes;
        notifyDataSetChanged();
    }
}
