/*
 * Handles messages for ProvinceWheelDialog on the looper of the thread that created it. Message
 * 11, the dialog's loadedMessage, makes the dialog show the loaded provinces.
 */
package com.galmevio.oneday.ui.dialog;

import android.os.Handler;
import android.os.Message;

class ProvinceHandler extends Handler {

    final ProvinceWheelDialog owner;

    ProvinceHandler(ProvinceWheelDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                owner.showProvinces();
                break;
        }
    }

}
