/*
 * Receives MainObservable broadcasts while WithdrawActivity is registered and passes each one to
 * handleObserverModel, which acts only on user changes.
 */
package com.galmevio.oneday.ui.withdraw;

import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.core.dispatch.ModelObserver;

class WithdrawObserver extends ModelObserver {

    final WithdrawActivity activity;

    WithdrawObserver(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(MainObserverModel model) {
        activity.handleObserverModel(model);
    }
}
