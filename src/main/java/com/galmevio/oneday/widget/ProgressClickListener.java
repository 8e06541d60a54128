/*
 * Click listener that does nothing with the click, so ProgressView clicks have no effect.
 */
package com.galmevio.oneday.widget;

import android.view.View;

class ProgressClickListener implements View.OnClickListener {

    final ProgressView progressView;

    ProgressClickListener(ProgressView progressview)
    {
        progressView = progressview;
    }

    @Override
    public void onClick(View v) {
        // 空实现
    }
}
