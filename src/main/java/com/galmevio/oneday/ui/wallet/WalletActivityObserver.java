/*
 * Adapter that lets WalletActivity receive MainObservable events: every update call is forwarded
 * unchanged to WalletActivity.update.
 */
package com.galmevio.oneday.ui.wallet;

import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.core.dispatch.ModelObserver;

class WalletActivityObserver extends ModelObserver {

    final WalletActivity activity;

    WalletActivityObserver(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(MainObserverModel eventModel) {
        activity.update(eventModel);
    }
}
