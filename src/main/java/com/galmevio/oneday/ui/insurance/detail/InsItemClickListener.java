/*
 * Callback that reports a clicked row's view and its adapter position.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.view.View;

public interface InsItemClickListener {
    void onInsItemClick(View view, int position);
}
