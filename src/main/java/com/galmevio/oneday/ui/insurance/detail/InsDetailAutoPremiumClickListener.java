/*
 * Forwards a click on the compulsory row to the adapter's itemClickListener with index 1, read at
 * click time and skipped while null.
 */
package com.galmevio.oneday.ui.insurance.detail;

import android.view.View;

/**
 * 交强险条目点击
 */
class InsDetailAutoPremiumClickListener implements View.OnClickListener {
    final InsDetailAdapter adapter;

    InsDetailAutoPremiumClickListener(InsDetailAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view){
        if(adapter.itemClickListener != null){
            adapter.itemClickListener.onInsItemClick(view, 1);
        }
    }
}
