/*
 * Applies a vehicle picked in the wheel. It ends the host animation and reloads coverage kinds
 * only when a different vehicle is chosen.
 */
package com.galmevio.oneday.ui.quote.fragment;

import com.galmevio.oneday.R;
import com.galmevio.oneday.ui.dialog.WheelSelectListener;

class VehicleSelectListener implements WheelSelectListener
{
    final QuoteCreateFragment2 fragment;

    VehicleSelectListener(QuoteCreateFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFinish(int position)
    {
        fragment.quoteActivity.clearAnim();
        if (position < fragment.vehicleList.size())
        {
            // Picking the same vehicle changes nothing, so no progress dialog or reload runs.
            if (!fragment.currentVehicle.getVehicleId().equals(fragment.vehicleList.get(position).getVehicleId()))
            {
                // 刷新险种
                fragment.showProgress(fragment.quoteActivity.getString(R.string.refresh_ins_pro), "refresh_ins_pro");
                fragment.selectVehicle(position);
            }
        }
    }
}
