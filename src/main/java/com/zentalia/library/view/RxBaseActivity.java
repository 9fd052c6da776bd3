package com.zentalia.library.view;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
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

    private PresenterDelegate<P> presenterDelegate;
    private Unbinder unbinder;
    private TipsHelper tipsHelper;

    @LayoutRes
    protected abstract int getLayout();

    /** Sets up the views; runs at the end of onCreate. */
    protected abstract void initView();

    /** Loads the screen's data; screens call it when they need (it is not called by this class). */
    protected abstract void requestData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterDelegate = new PresenterDelegate<>(this, savedInstanceState);
        setContentView(getLayout());
        unbinder = ButterKnife.bind(this);
        RxBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterDelegate.resume(this);
    }

    @Override
    protected void onPause() {
        presenterDelegate.pause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenterDelegate.save(outState);
    }

    @Override
    protected void onDestroy() {
        presenterDelegate.destroy();
        RxBus.getDefault().unRegister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public P getPresenter() {
        return presenterDelegate.presenter;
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
