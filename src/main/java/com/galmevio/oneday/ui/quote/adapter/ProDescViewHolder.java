/*
 * Caches one kind row's name, description and replace views for reuse.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.widget.TextView;

class ProDescViewHolder {
    TextView nameView;
    TextView descView;
    TextView replaceView;
}
