/*
 * Caches the address text view of one StoresAdapter row.
 */
package com.galmevio.oneday.ui.pay.stores;

import android.widget.TextView;

class StoresAddressHolder {

    TextView addressView;

}
