/*
 * Moves the adapter's single selection to a row when its check box is checked. It redraws all rows
 * so the previous row unchecks, and it ignores events raised during binding.
 */
package com.galmevio.oneday.ui.address.adapter;

import android.widget.CompoundButton;

class AddressCheckedListener implements  CompoundButton.OnCheckedChangeListener{
    final AddressAdapter adapter;

    AddressCheckedListener(AddressAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!adapter.binding) {
            if (isChecked) {
                // The tag is the row position set in updateCheckBox.
                int pos = (int) buttonView.getTag();
                if (adapter.selectedPosition != pos) {
                    adapter.selectedPosition = pos;
                    adapter.notifyDataSetChanged();
                }
            } else {
                // the selected row stays checked; selection moves only by checking another row
                buttonView.setChecked(true);
            }
        }
    }
}
