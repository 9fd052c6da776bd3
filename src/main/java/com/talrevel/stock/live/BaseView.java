/*
 * Lets a view receive the presenter of type T that drives it.
 */
package com.talrevel.stock.live;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
