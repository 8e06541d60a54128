/*
 * Observer that passes each MainObserverModel it receives straight to handleObserverModel of the
 * QuoteActivity it was built with, and does nothing else itself.
 */
package com.galmevio.oneday.ui.quote;

import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.core.dispatch.ModelObserver;

class QuoteActivityObserver extends ModelObserver {

    QuoteActivity activity;

    QuoteActivityObserver(QuoteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void update(MainObserverModel entity) {
        activity.handleObserverModel(entity);
    }

}
