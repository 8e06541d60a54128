package com.galmevio.oneday.ui.qting.fragment;

import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.core.dispatch.ModelObserver;

/**
 * Passes every model update on to the fragment's handleMainObserver.
 */
class QtingFragmentObserver extends ModelObserver {
    final QtingFragment fragment;

    QtingFragmentObserver(QtingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * No filtering by model type happens here, so handleMainObserver receives every kind of update
     * and must tell them apart itself.
     */
    @Override
    public void update(MainObserverModel model) {
        fragment.handleMainObserver(model);
    }
}
