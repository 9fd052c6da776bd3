/*
 * Callbacks for the four scroll directions, plus a nested pair of show and hide callbacks.
 */
package com.priretor.qizhi.library.floatingview.listneer;

public interface ScrollDirectionListener {
    void onScrollUp();

    void onScrollDown();

    void onScrollLeft();

    void onScrollRight();

    public interface ScrollViewListener {
        void show();

        void hide();
    }
}
