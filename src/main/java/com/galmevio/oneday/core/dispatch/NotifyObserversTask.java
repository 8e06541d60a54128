/*
 * Runnable posted by MainObservable.startUpdate. When the handler runs it, it notifies all of the
 * owner's observers with the copied model.
 */
package com.galmevio.oneday.core.dispatch;

import com.galmevio.oneday.bean.MainObserverModel;

class NotifyObserversTask implements Runnable {

    final MainObservable owner;
    final MainObserverModel model;

    NotifyObserversTask(MainObservable mainobservable, MainObserverModel mainobservermodel) {
        owner = mainobservable;
        model = mainobservermodel;
    }

    @Override
    public void run() {
        owner.notifyMainObservers(model);
    }
}
