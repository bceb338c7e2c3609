package com.prisavia.jalsalia.handler;

/**
 * 数据观察者。
 *
 * @param <T> 数据类型。
 */
public abstract class DataObservable<T> {

    /**
     * 数据改变后回调。
     *
     * @param data 数据。
     */
    public abstract void onChanged(T data);
}
