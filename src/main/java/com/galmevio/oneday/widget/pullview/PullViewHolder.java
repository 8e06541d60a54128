/*
 * ViewHolder that keeps a reference to the HeaderFooterAdapter it was created for.
 */
package com.galmevio.oneday.widget.pullview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class PullViewHolder extends RecyclerView.ViewHolder {
    final HeaderFooterAdapter adapter;

    PullViewHolder(HeaderFooterAdapter adapter,View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
