package com.zentalia.library.view;

import android.os.Bundle;

import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.presenter.BasePresenter;

/**
 * The presenter side of a base screen: makes the presenter its class names with
 * {@link RequiresPresenter} and creates it with its saved state, gives it the view from resume to
 * pause, saves its state and destroys it. A screen that names no presenter has none.
 */
final class PresenterDelegate<P extends BasePresenter> {

    private static final String PRESENTER_STATE_KEY = "com.zentalia.library.view#presenter";

    final P presenter;

    @SuppressWarnings("unchecked")
    PresenterDelegate(Object screen, Bundle savedInstanceState) {
        RequiresPresenter annotation = screen.getClass().getAnnotation(RequiresPresenter.class);
        if (annotation == null) {
            presenter = null;
            return;
        }
        try {
            presenter = (P) annotation.value().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Cannot create the presenter " + annotation.value().getName()
                    + " of " + screen.getClass().getName(), e);
        }
        presenter.create(savedInstanceState == null ? null : savedInstanceState.getBundle(PRESENTER_STATE_KEY));
    }

    @SuppressWarnings("unchecked")
    void resume(Object view) {
        if (presenter != null) {
            presenter.takeView(view);
        }
    }

    void pause() {
        if (presenter != null && presenter.getView() != null) {
            presenter.dropView();
        }
    }

    void save(Bundle outState) {
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.save(presenterState);
            outState.putBundle(PRESENTER_STATE_KEY, presenterState);
        }
    }

    void destroy() {
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
