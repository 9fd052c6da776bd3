package com.zentalia.library.factory;

import com.zentalia.library.presenter.BasePresenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the presenter class that a screen (RxBaseActivity, RxBaseFragment, BaseDialogFragment)
 * creates for itself. The class needs a public no-argument constructor.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {
    Class<? extends BasePresenter> value();
}
