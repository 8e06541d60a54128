/*
 * Bridges the shared MainObservable to MainActivity: each update is passed straight to
 * handleObserverEvent on the activity that registered this observer.
 */
package com.galmevio.oneday.ui;

import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.core.dispatch.ModelObserver;

class MainObserver extends ModelObserver {

    final MainActivity activity;

    MainObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(MainObserverModel event) {
        activity.handleObserverEvent(event);
    }

}
