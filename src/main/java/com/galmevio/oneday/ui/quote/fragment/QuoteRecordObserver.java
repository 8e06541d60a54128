/*
 * Forwards every MainObserverModel it receives straight to
 * QuoteRecordFragment.handleObserverModel, adding no filtering of its own.
 */
package com.galmevio.oneday.ui.quote.fragment;

import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.core.dispatch.ModelObserver;

class QuoteRecordObserver extends ModelObserver {

    final QuoteRecordFragment fragment;

    QuoteRecordObserver(QuoteRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void update(MainObserverModel model) {
        fragment.handleObserverModel(model);
    }
}
