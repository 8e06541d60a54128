/*
 * Shows a list of menu items as RecyclerView rows, each inflated from the more-item layout and
 * showing its item's title. Binding tags each row container with its position and attaches an
 * ItemClickListener. That listener reports clicks through the callback set with setClickListener;
 * while no callback is set, clicks are ignored.
 */
package com.galmevio.oneday.ui.more.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevio.oneday.R;
import com.galmevio.oneday.ui.more.model.MenuItem2;

import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter<MoreViewHolder> {

    private Context context;

    private List<MenuItem2> items;

    /**
     * Public so ItemClickListener reads it at click time, which means a callback set after rows
     * are bound still receives their clicks.
     */
    public OnAdapterItemClickListener clickListener;


    public MoreAdapter(Context context, List<MenuItem2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.more_item_layout, parent, false);
        return new MoreViewHolder(this, itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(final MoreViewHolder holder, int position) {
        final MenuItem2 item = this.items.get(position);
        holder.nameTextView.setText(item.title);
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(new ItemClickListener(this, item));
    }

    public void setClickListener(OnAdapterItemClickListener callback) {
        this.clickListener = callback;
    }
}
