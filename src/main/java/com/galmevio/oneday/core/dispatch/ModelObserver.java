/*
 * Observer base class that forwards only MainObserverModel arguments to the abstract update
 * method; other argument types and null are dropped. The two-argument update is final, so
 * subclasses cannot bypass this filter.
 */
package com.galmevio.oneday.core.dispatch;

import com.galmevio.oneday.bean.MainObserverModel;

import java.util.Observable;
import java.util.Observer;

public abstract class ModelObserver implements Observer {

    public ModelObserver() {
    }

    public abstract void update(MainObserverModel mainobservermodel);

    @Override
    public final void update(Observable observable, Object obj) {
        if (obj instanceof MainObserverModel)
            update((MainObserverModel) obj);
    }
}
