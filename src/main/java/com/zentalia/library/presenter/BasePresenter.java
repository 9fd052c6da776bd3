package com.zentalia.library.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A presenter that lives as long as its screen: created with the screen's saved state, given the
 * view while the screen is in front (takeView/dropView), and destroyed with the screen.
 * Subclasses override the on* hooks.
 *
 * @param <View> the screen type the presenter talks to
 */
public class BasePresenter<View> {

    @Nullable
    private View view;

    /**
     * Called once, after the presenter is made. savedState is what onSave wrote before the screen
     * was recreated, or null on a first start.
     */
    protected void onCreate(@Nullable Bundle savedState) {
    }

    /** Called once, when the screen goes away for good. */
    protected void onDestroy() {
    }

    /** Writes the state that onCreate gets back after the screen is recreated. */
    protected void onSave(Bundle state) {
    }

    /** Called each time the screen comes to the front. */
    protected void onTakeView(View view) {
    }

    /** Called each time the screen leaves the front; the view is already gone from getView(). */
    protected void onDropView() {
    }

    /** The view while it is taken, otherwise null. */
    @Nullable
    public final View getView() {
        return view;
    }

    public void create(@Nullable Bundle savedState) {
        onCreate(savedState);
    }

    public void destroy() {
        if (view != null) {
            dropView();
        }
        onDestroy();
    }

    public void save(Bundle state) {
        onSave(state);
    }

    public void takeView(View view) {
        this.view = view;
        onTakeView(view);
    }

    public void dropView() {
        this.view = null;
        onDropView();
    }
}
