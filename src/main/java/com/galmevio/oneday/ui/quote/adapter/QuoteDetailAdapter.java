/*
 * Shows one row per QuoteTaskModel with company name and description, premium, cashback, daily
 * profit, coupon and an enjoy label. Rows with status 3 use a dark layout and show the invalid
 * icon. getItemViewType and getViewTypeCount keep the two layouts in separate recycle pools. Each
 * optional part is hidden when its amount is zero, and every visibility is set in both branches,
 * so a recycled row never keeps the previous item's state.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.QuoteTaskModel;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ViewUtils;

import java.util.List;

public class QuoteDetailAdapter extends BaseAdapter {

    private Context context;
    private List<QuoteTaskModel> quotes;

    public QuoteDetailAdapter(Context context, List<QuoteTaskModel> quotes) {
        this.context = context;
        this.quotes = quotes;
    }

    @Override
    public int getCount() {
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
    public int getViewTypeCount() {
        // Must cover the range of getItemViewType, which returns only 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int i) {
        // Any status other than 3, including unexpected values, maps to type 0 and the light
        // layout.
        return ((QuoteTaskModel) getItem(i)).getStatus() == 3 ? 1 : 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        QuoteTaskModel taskModel = (QuoteTaskModel) getItem(i);
        QuoteDetailViewHolder holder;
        // The layout is chosen only when a row is first inflated. Status 3 gets the dark variant;
        // the view type keeps recycled rows to the variant they were built with.
        if (convertView == null) {
            holder = new QuoteDetailViewHolder();
            if (taskModel.getStatus() == 3) {
                convertView = LayoutInflater.from(context).inflate(R.layout.quote_detail_list_item_dark, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.quote_detail_list_item, null);
            }
            holder.compNameView = (TextView) convertView.findViewById(R.id.quote_detail_item_compName_tv);
            holder.compDescView = (TextView) convertView.findViewById(R.id.quote_detail_item_compDesc_view);
            holder.premiumView = (TextView) convertView.findViewById(R.id.quote_detail_item_premium_tv);
            holder.cashBackView = (TextView) convertView.findViewById(R.id.quote_detail_item_cashback_tv);
            holder.cashBackIconView = (ImageView) convertView.findViewById(R.id.quote_detail_item_cashback_iv);
            holder.dayProfitView = (TextView) convertView.findViewById(R.id.quote_detail_item_dayProfit_tv);
            holder.couponView = (TextView) convertView.findViewById(R.id.quote_detail_item_coupon_tv);
            holder.couponIconView = (ImageView) convertView.findViewById(R.id.quote_detail_item_coupon_iv);
            holder.enjoyView = (TextView) convertView.findViewById(R.id.quote_detail_item_enjoy_tv);
            holder.invalidIconView = (ImageView) convertView.findViewById(R.id.quote_detail_item_invalid_iv);
            convertView.setTag(holder);
        } else {
            holder = (QuoteDetailViewHolder) convertView.getTag();
        }
        // Every amount below is shown as this currency prefix followed by a two-decimal string.
        String prefix = context.getString(R.string.rmb_symbol);
        // When the company is null the name is not set, so a recycled row keeps the previous
        // company's name.
        if (taskModel.getInsCompany() != null) {
            holder.compNameView.setText(taskModel.getInsCompany().getName());
        }
        // A null description and an empty one both hide the view.
        if (TextUtils.isEmpty(taskModel.getInsCompanyDesc())) {
            ViewUtils.viewVisible(holder.compDescView, View.GONE);
        } else {
            holder.compDescView.setText(taskModel.getInsCompanyDesc());
            ViewUtils.viewVisible(holder.compDescView, View.VISIBLE);
        }
        double premiumAmount;
        // The discounted premium is paired with the has_enjoy label; otherwise the base premium is
        // shown with can_enjoy.
        if (taskModel.getIsShowDiscountPremium()) {
            premiumAmount = taskModel.getDiscountPremium();
            holder.enjoyView.setText(R.string.has_enjoy);
        } else {
            premiumAmount = taskModel.getBiPremium();
            holder.enjoyView.setText(R.string.can_enjoy);
        }
        holder.premiumView.setText(StringUtils.concat(prefix, StringUtils.buildTwoDecimalString(premiumAmount)));
        // The cashback text and icon are hidden as a pair only when the discount is exactly zero,
        // so any other value, including a negative one, is shown.
        if (taskModel.getDiscount() == 0) {
            setCashbackVisibility(holder, View.GONE);
        } else {
            holder.cashBackView.setText(StringUtils.concat(prefix, StringUtils.buildTwoDecimalString(taskModel.getDiscount())));
            setCashbackVisibility(holder, View.VISIBLE);
        }
        // The two-decimal profit is substituted into the everyday format string, and the currency
        // prefix is then placed in front of the whole result.
        String dayProfitDesc = context.getString(R.string.everyday,
                StringUtils.buildTwoDecimalString(taskModel.getDayProfit()));
        String dayProfitString = StringUtils.concat(prefix, dayProfitDesc);
        holder.dayProfitView.setText(dayProfitString);

        // The coupon text and icon follow getDiscountAmount, which is a separate value from the
        // cashback discount above.
        if (taskModel.getDiscountAmount() == 0) {
            setCouponVisibility(holder, View.GONE);
        } else {
            holder.couponView.setText(StringUtils.concat(prefix,
                    StringUtils.buildTwoDecimalString(taskModel.getDiscountAmount())));
            setCouponVisibility(holder, View.VISIBLE);
        }

        // The enjoy label is hidden only when both cashback and coupon are zero; either one alone
        // keeps it visible.
        if (taskModel.getDiscount() == 0 && taskModel.getDiscountAmount() == 0) {
            ViewUtils.viewVisible(holder.enjoyView, View.GONE);
        } else {
            ViewUtils.viewVisible(holder.enjoyView, View.VISIBLE);
        }

        // The icon uses the same status 3 test as the layout choice.
        if (taskModel.getStatus() == 3) {
            holder.invalidIconView.setVisibility(View.VISIBLE);
        } else {
            holder.invalidIconView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The cashback icon and text always change visibility together.
     */
    private void setCashbackVisibility(QuoteDetailViewHolder holder, int visibility) {
        ViewUtils.viewVisible(holder.cashBackIconView, visibility);
        ViewUtils.viewVisible(holder.cashBackView, visibility);
    }

    private void setCouponVisibility(QuoteDetailViewHolder holder, int visibility) {
        ViewUtils.viewVisible(holder.couponView, visibility);
        ViewUtils.viewVisible(holder.couponIconView, visibility);
    }

    public void setData(List<QuoteTaskModel> quotes) {
        // Null or empty input is ignored, and the old quotes stay displayed.
        if (quotes == null || quotes.size() == 0) return;
        this.quotes = quotes;
        notifyDataSetChanged();
    }
}
