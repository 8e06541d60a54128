/*
 * Callback for kind row clicks and checkbox changes in CustomKindAdapter.
 */
package com.galmevio.oneday.ui.quote.adapter;

import android.view.View;

public interface OnInsItemKindListener {
    void onInsItemKind(View v, int position, int kind, boolean isOnCheckedChange);
}
