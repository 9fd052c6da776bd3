package com.zentalia.library.factory;

import com.zentalia.library.presenter.BasePresenter;

/**
 * Makes the presenter a screen names with {@link RequiresPresenter}.
 */
public final class PresenterFactory {

    private PresenterFactory() {
    }

    /** The screen's new presenter, or null when its class names none. */
    @SuppressWarnings("unchecked")
    public static <P extends BasePresenter> P create(Object screen) {
        RequiresPresenter annotation = screen.getClass().getAnnotation(RequiresPresenter.class);
        if (annotation == null) {
            return null;
        }
        try {
            return (P) annotation.value().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Cannot create the presenter " + annotation.value().getName()
                    + " of " + screen.getClass().getName(), e);
        }
    }
}
