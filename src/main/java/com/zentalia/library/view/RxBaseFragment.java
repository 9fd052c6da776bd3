package com.zentalia.library.view;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zentalia.library.presenter.BasePresenter;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.widget.tips.DefaultTipsHelper;
import com.zentalia.library.widget.tips.TipsHelper;

/**
 * Base of the app's fragments: an RxLifecycle fragment (bindUntilEvent, bindToLifecycle) with a
 * presenter.
 * <p>
 * onCreate makes the presenter named by @RequiresPresenter and creates it with its saved state.
 * onCreateView inflates getLayoutId() and makes the ButterKnife bindings; onViewCreated registers
 * the @Subscribe methods with RxBus and runs initView(view). The presenter has the view from
 * onResume to onPause. onDestroyView ends the RxBus subscriptions and clears the bindings, so no
 * event reaches views that are gone; onDestroy destroys the presenter.
 *
 * @param <P> the presenter type
 */
public abstract class RxBaseFragment<P extends BasePresenter> extends RxFragment {

    private PresenterDelegate<P> presenterDelegate;
    private Unbinder unbinder;
    private TipsHelper tipsHelper;

    @LayoutRes
    protected abstract int getLayoutId();

    /** Sets up the views; runs in onViewCreated. */
    protected abstract void initView(View view);

    /** Loads the fragment's data; fragments call it when they need (it is not called by this class). */
    protected abstract void requestData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterDelegate = new PresenterDelegate<>(this, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RxBus.getDefault().register(this);
        initView(view);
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
        tipsHelper = null;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenterDelegate.destroy();
        super.onDestroy();
    }

    public P getPresenter() {
        return presenterDelegate.presenter;
    }

    /** Lays the loading and empty tips over the given view; a null view leaves the fragment without tips. */
    public void setTipView(View view) {
        tipsHelper = view == null ? null : new DefaultTipsHelper(view);
    }

    /** The tips set up by setTipView, or null. */
    public TipsHelper getTipsHelper() {
        return tipsHelper;
    }
}
