/*
 * Ends the host animation that showVehicle starts, whenever the vehicle wheel is dismissed.
 */
package com.galmevio.oneday.ui.quote.fragment;

import com.galmevio.oneday.ui.dialog.WheelDismissListener;

class VehicleDismissListener implements WheelDismissListener
{
    final QuoteCreateFragment2 fragment;

    VehicleDismissListener(QuoteCreateFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss()
    {
        fragment.quoteActivity.clearAnim();
    }
}
