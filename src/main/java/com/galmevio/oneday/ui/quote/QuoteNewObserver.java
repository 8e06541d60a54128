/*
 * Observer that forwards each MainObserverModel to handleMainEvent of the QuoteNewActivity it was
 * built with; that activity adds it to MainObservable and removes it again.
 */
package com.galmevio.oneday.ui.quote;

import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.core.dispatch.ModelObserver;

class QuoteNewObserver extends ModelObserver {

    QuoteNewActivity activity;

    QuoteNewObserver(QuoteNewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void update(MainObserverModel entity) {
		activity.handleMainEvent(entity);
    }

}
