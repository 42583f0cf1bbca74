/*
 * Base model that keeps a list of listeners and the last load error. Its notify helpers let
 * subclasses broadcast load started, finished and failed. By default it has no data, is never
 * loading, and load only resets the error.
 */
package com.evnonix.family.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 观察者模式的模型, 添加了{@link ObservableModel#notifyLoadStarted()},
 * {@link ObservableModel#notifyLoadFinished()}以及{@link ObservableModel#notifyLoadFailed(Throwable)}辅助方法
 */
public class ObservableModel implements Model {

    protected Throwable error;
    /**
     * Kept in insertion order; adding the same listener twice means it is called twice.
     */
    private List<ModelListener> listeners;

    public ObservableModel() {
        super();
        listeners = new ArrayList<>();
    }

    @Override
    public final void addListener(ModelListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void removeListener(ModelListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean hasData() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void load() {
        // Clears the previous error so getError reflects only the new load.
        error = null;
    }

    @Override
    public final Throwable getError() {
        return error;
    }

    @Override
    public void cancel() {

    }

    protected final void notifyLoadStarted() {
        final List<ModelListener> listeners = getListeners();
        for (ModelListener listener : listeners) {
            listener.onModelLoadStarted(this);
        }
    }

    protected final void notifyLoadFinished() {
        final List<ModelListener> listeners = getListeners();
        for (ModelListener listener : listeners) {
            listener.onModelLoaded(this);
        }
    }

    protected final void notifyLoadFailed(Throwable error) {
        final List<ModelListener> listeners = getListeners();
        for (ModelListener listener : listeners) {
            listener.onModelLoadFailed(this, error);
        }
    }

    /**
     * Returns a copy, so a listener may add or remove listeners during a callback without
     * disturbing the loop.
     */
    protected final List<ModelListener> getListeners() {
        return new ArrayList<>(listeners);
    }
}
