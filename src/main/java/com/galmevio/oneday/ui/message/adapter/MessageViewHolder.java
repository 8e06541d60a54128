/*
 * Holds the two text views of one message row so MessageAdapter can reuse them.
 */
package com.galmevio.oneday.ui.message.adapter;

import android.widget.TextView;

class MessageViewHolder {
    TextView dateTv;
    TextView contentTv;
}
