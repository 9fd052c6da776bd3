package com.zentalia.library.view;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxDialogFragment;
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

    protected Unbinder unbinder;

    private PresenterDelegate<P> presenterDelegate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterDelegate = new PresenterDelegate<>(this, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RxBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterDelegate.resume(this);
    }

    @Override
    public void onPause() {
        presenterDelegate.pause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenterDelegate.save(outState);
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
        presenterDelegate.destroy();
        super.onDestroy();
    }

    public P getPresenter() {
        return presenterDelegate.presenter;
    }
}
