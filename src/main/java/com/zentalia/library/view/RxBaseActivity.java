package com.zentalia.library.view;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.zentalia.library.factory.PresenterFactory;
import com.zentalia.library.presenter.BasePresenter;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.widget.tips.DefaultTipsHelper;
import com.zentalia.library.widget.tips.TipsHelper;

/**
 * Base of the app's screens: an RxLifecycle activity (bindUntilEvent, bindToLifecycle) with a
 * presenter.
 * <p>
 * onCreate: the presenter named by @RequiresPresenter is made and created with its saved state,
 * the layout getLayout() is set, the ButterKnife bindings are made, the @Subscribe methods are
 * registered with RxBus, then initView() runs. The presenter has the view from onResume to
 * onPause. onDestroy ends all of it: the presenter is destroyed (nothing reaches the screen
 * afterwards), RxBus subscriptions end and the bindings are cleared.
 *
 * @param <P> the presenter type
 */
public abstract class RxBaseActivity<P extends BasePresenter> extends RxAppCompatActivity {

    private static final String PRESENTER_STATE_KEY = "com.zentalia.library.view.RxBaseActivity#presenter";

    private P presenter;
    private Unbinder unbinder;
    private TipsHelper tipsHelper;

    @LayoutRes
    protected abstract int getLayout();

    /** Sets up the views; runs at the end of onCreate. */
    protected abstract void initView();

    /** Loads the screen's data; screens call it when they need (it is not called by this class). */
    protected abstract void requestData();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = PresenterFactory.create(this);
        if (presenter != null) {
            presenter.create(savedInstanceState == null ? null : savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
        setContentView(getLayout());
        unbinder = ButterKnife.bind(this);
        RxBus.getDefault().register(this);
        initView();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.takeView(this);
        }
    }

    @Override
    protected void onPause() {
        if (presenter != null && presenter.getView() != null) {
            presenter.dropView();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.save(presenterState);
            outState.putBundle(PRESENTER_STATE_KEY, presenterState);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        RxBus.getDefault().unRegister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    /** Lays the loading and empty tips over the given view; a null view leaves the screen without tips. */
    public void setTipView(View view) {
        tipsHelper = view == null ? null : new DefaultTipsHelper(view);
    }

    /** The tips set up by setTipView, or null. */
    public TipsHelper getTipsHelper() {
        return tipsHelper;
    }
}
