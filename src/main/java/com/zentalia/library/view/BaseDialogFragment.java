package com.zentalia.library.view;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxDialogFragment;
import com.zentalia.library.factory.PresenterFactory;
import com.zentalia.library.presenter.BasePresenter;
import com.zentalia.library.rxjava.event.RxBus;

/**
 * Base of the app's dialogs: an RxLifecycle dialog fragment with a presenter. Subclasses build the
 * dialog in onCreateDialog and keep their ButterKnife binding in unbinder, which is cleared in
 * onDestroyView.
 * <p>
 * onCreate makes the presenter named by @RequiresPresenter and creates it with its saved state.
 * Once the dialog exists (onActivityCreated) the @Subscribe methods are registered with RxBus,
 * until onDestroyView. The presenter has the view from onResume to onPause and is destroyed in
 * onDestroy.
 *
 * @param <P> the presenter type
 */
public class BaseDialogFragment<P extends BasePresenter> extends RxDialogFragment {

    private static final String PRESENTER_STATE_KEY = "com.zentalia.library.view.BaseDialogFragment#presenter";

    protected Unbinder unbinder;

    private P presenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = PresenterFactory.create(this);
        if (presenter != null) {
            presenter.create(savedInstanceState == null ? null : savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RxBus.getDefault().register(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.takeView(this);
        }
    }

    @Override
    public void onPause() {
        if (presenter != null && presenter.getView() != null) {
            presenter.dropView();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.save(presenterState);
            outState.putBundle(PRESENTER_STATE_KEY, presenterState);
        }
    }

    @Override
    public void onDestroyView() {
        RxBus.getDefault().unRegister(this);
        // The dialog is dismissed first, so its callbacks still find the bound views.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }
}
