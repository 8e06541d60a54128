/*
 * Holds one transaction row's four text views so that getView can reuse them through the row's
 * tag.
 */
package com.galmevio.oneday.ui.wallet.adapter;

import android.widget.TextView;

class TransactionViewHolder {

    public TextView typeTv;
    public TextView moneyTv;
    public TextView timeTv;
    public TextView commonTv;
}
