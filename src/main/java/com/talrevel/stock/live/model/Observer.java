/*
 * Generic single-method callback that receives a value of type T through onEvent.
 */
package com.talrevel.stock.live.model;

/**
 * 观察者模式
 */
public interface Observer<T> {

    void onEvent(T t);
}
