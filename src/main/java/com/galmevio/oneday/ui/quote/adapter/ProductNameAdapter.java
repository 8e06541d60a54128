/*
 * Shows insurance product names as a strip in which one entry, selectedPos, is highlighted.
 * setData resets the selection to the first product and sizes each item from the screen width.
 * Clicks go through ProductNameClickListener, while simulateClickCustom moves the highlight to the
 * last product without calling the click listener.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.InsProduct;
import com.galmevio.oneday.core.callback2.RecyclerClickListener;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.ScreenUtils;

import java.util.List;

public class ProductNameAdapter extends RecyclerView.Adapter<ProductNameViewHolder> {
    private Context context;
    private List<InsProduct> products;
    int selectedPos;
    RecyclerClickListener clickListener;
    /**
     * Width applied to each holder when it is created; zero until setData runs.
     */
    private int itemWidth;

    public ProductNameAdapter(Context context) {
        this.context = context;
    }

    public List<InsProduct> getDataList() {
        return this.products;
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    @Override
    public void onBindViewHolder(ProductNameViewHolder holder, int position) {
        holder.nameView.setText(products.get(position).getName());
        if (selectedPos == position) {
            holder.nameView.setBackgroundResource(R.drawable.frame_bottom_with_green);
            holder.nameView.setTextColor(AppUtils.getColor(context, R.color.color_white));
        } else {
            holder.nameView.setBackgroundColor(Color.TRANSPARENT);
            holder.nameView.setTextColor(AppUtils.getColor(context, R.color.color_white_E0));
        }
        // A new listener is made on each bind and captures this position.
        holder.itemView.setOnClickListener(new ProductNameClickListener(this, position));
    }

    @Override
    public ProductNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.quote_pro_name_layout, null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ProductNameViewHolder(this, convertView);
    }

    /**
     * set OnclickListener
     */
    public void setClickListener(RecyclerClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Precondition: a non-null, non-empty list, since its size divides the screen width. On a
     * 1080-pixel screen, 5 products give 360 each (three per screen width) and 2 products give
     * 540.
     */
    public void setData(List<InsProduct> data) {
        this.products = data;
        this.selectedPos = 0;
        if (products.size() > 3) {
            this.itemWidth = ScreenUtils.getScreenWidth(context) / 3;
        } else {
            this.itemWidth = ScreenUtils.getScreenWidth(context) / products.size();
        }
        notifyDataSetChanged();
    }

    public void simulateClickCustom() {
        // Redraws only when the last product is not already selected.
        int customPos = this.products.size() - 1;
        if (customPos != selectedPos) {
            selectedPos = customPos;
            notifyDataSetChanged();
        }
    }
}
