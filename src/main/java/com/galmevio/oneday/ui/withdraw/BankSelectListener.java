/*
 * Writes the bank name at the wheel's chosen position into WithdrawActivity's bank field. It reads
 * activity.bankList at the moment of selection.
 */
package com.galmevio.oneday.ui.withdraw;

import com.galmevio.oneday.core.db.model.BankModel;
import com.galmevio.oneday.ui.dialog.WheelSelectListener;

class BankSelectListener implements WheelSelectListener {

    final WithdrawActivity activity;

    BankSelectListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int position) {
        activity.bankNameTv.setText(activity.bankList.get(position).getBankName());
    }
}
