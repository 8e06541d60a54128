/*
 * Click listener for a kind row at a fixed position and type. It passes the click to
 * CustomKindAdapter's listener with the last argument always true.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.view.View;

class KindClickListener implements View.OnClickListener {

    final CustomKindAdapter adapter;
    private int kindType;
    private int position;

    public KindClickListener(CustomKindAdapter adapter, int kindType, int position) {
        this.adapter = adapter;
        this.kindType = kindType;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onInsItemKind(v, position, kindType, true);
        }
    }
}
