/*
 * Receives the delete or pay view OrderListAdapter forwards on click.
 */
package com.galmevio.oneday.ui.order.list;

import android.view.View;

public interface OnClickViewListener {

    void onClickView(View view);

}
