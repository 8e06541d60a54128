/*
 * Singleton Observable that delivers MainObserverModel notifications on the main thread. A model
 * passed to startUpdate, directly or through update or updateModel, is copied, with its obj and
 * type, into a NotifyObserversTask. That task is posted to a Handler on the main looper, which
 * later marks the observable changed and notifies the observers. The handler is created in init,
 * so init must run before startUpdate or updateModel. update calls init itself when needed.
 */
package com.galmevio.oneday.core.dispatch;

import android.content.Context;
import android.os.Handler;

import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.bean.MainObserverModel;

import java.util.Observable;

/**
 * 在主线程向观察者分发通知。
 */

public class MainObservable extends Observable {
    private MainObserverModel observerModel;

    private static MainObservable instance = null;

    private Handler handler;

    private static final Object LOCK = new Object();

    /**
     * setChanged must come first, because Observable notifies observers only after the changed
     * flag is set.
     */
    final void notifyMainObservers(MainObserverModel mainobservermodel) {
        setChanged();
        notifyObservers(mainobservermodel);
    }

    public MainObservable() {
        super();
    }

    /**
     * Copying lets a pending post keep its own values while the shared observerModel changes. For
     * example, update(1) followed by update(2) before the first post runs still delivers 1 and
     * then 2.
     */
    private MainObserverModel copyModel(MainObserverModel src) {
        MainObserverModel model = new MainObserverModel();
        model.obj = src.obj;
        model.type = src.type;

        return model;
    }

    /**
     * LOCK guards the lazy creation, so concurrent first callers all receive the same instance.
     */
    public static MainObservable getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new MainObservable();
            }

            return instance;
        }
    }

    public MainObserverModel getObserverModel() {
        if (observerModel == null) {
            observerModel = new MainObserverModel();
        }

        return observerModel;
    }

    /**
     * Calling init again replaces both the shared model and the handler.
     */
    public void init(Context context) {
        observerModel = new MainObserverModel();
        handler = new Handler(context.getMainLooper());
    }

    public void startUpdate(MainObserverModel mainobservermodel) {
        MainObserverModel mainobservermodel1 = copyModel(mainobservermodel);
        if (mainobservermodel != null) {
            handler.post(new NotifyObserversTask(this, mainobservermodel1));
        }
    }

    public void update(int i) {
        if (handler == null) {
            init(UxinbaoApplication.getAppContext());
        }
        // update reuses the shared model, so its obj is kept from earlier uses while only type
        // changes.
        observerModel.type = i;
        startUpdate(observerModel);
    }

    /**
     * Unlike update, this sends a fresh model whose obj is null.
     */
    public void updateModel(int i) {
        MainObserverModel mainobservermodel = new MainObserverModel();
        mainobservermodel.type = i;
        startUpdate(mainobservermodel);
    }
}
