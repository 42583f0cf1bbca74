/*
 * Contract for a loadable data source: load, cancel, report loading, data and error state, and
 * manage listeners.
 */
package com.evnonix.family.common.model;

/**
 * 模型接口
 */
public interface Model {

    void addListener(ModelListener listener);

    boolean hasData();

    void removeListener(ModelListener listener);

    boolean isLoading();

    /**
     * 开始加载
     */
    void load();

    Throwable getError();

    void cancel();
}
