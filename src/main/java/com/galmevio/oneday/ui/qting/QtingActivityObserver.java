package com.galmevio.oneday.ui.qting;

import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.core.dispatch.ModelObserver;

/**
 * Passes every model update on to the activity's handleUserUpdate, where all the handling lives.
 */
class QtingActivityObserver extends ModelObserver {
    final QtingNewActivity activity;

    QtingActivityObserver(QtingNewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void update(MainObserverModel model) {
        activity.handleUserUpdate(model);
    }
}
