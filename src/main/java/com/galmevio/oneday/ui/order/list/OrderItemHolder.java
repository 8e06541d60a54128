/*
 * Caches the text and controller views of one order row, so OrderListAdapter looks them up once
 * per inflated view.
 */
package com.galmevio.oneday.ui.order.list;

import android.view.View;
import android.widget.TextView;

class OrderItemHolder {

    TextView plateNoView;
    TextView statusView;
    TextView companyNameView;
    TextView productNameView;
    TextView kindView;
    TextView cashbackView;
    TextView priceView;

    View controllerLayout;
    View controllerDivision;
    TextView deleteView;
    TextView payView;

}
