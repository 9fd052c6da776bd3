/*
 * Gates loading on two flags. isPrepared is true between onViewCreated and onDestroyView, and
 * isVisible is copied from getUserVisibleHint. Visibility changes reach onVisible and onInvisible
 * only while the view exists.
 */
package com.zentalia.futures.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 懒加载的列表 Fragment：视图建好（isPrepared）且对用户可见（isVisible）时才由 lazyLoad 加载。
 * 可见性来自 setUserVisibleHint（ViewPager 的页面）；不在 ViewPager 里的 Fragment 默认可见。
 * 视图建好后可见性变化时回调 onVisible/onInvisible，onVisible 默认调用 lazyLoad。
 */
public abstract class BaseLazyFragment<P extends BaseRequestPresenter> extends BaseRefreshFragment<P> {

    /** 视图已创建 */
    protected boolean isPrepared;
    /** 对用户可见 */
    protected boolean isVisible;

    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read back from getUserVisibleHint rather than taken from the parameter, so it matches
        // what the superclass stored.
        isVisible = getUserVisibleHint();
        // 视图建好之前只记下可见性，建好时再由 onViewCreated 加载
        if (!isPrepared) {
            return;
        }
        if (isVisible) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isVisible = getUserVisibleHint();
        isPrepared = true;
        // lazyLoad runs here even when isVisible is false, so an implementation that should load
        // only when shown has to check isVisible itself.
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        // Cleared before the super call, so a visibility change after the view is gone only
        // records isVisible and does not load.
        isPrepared = false;
        super.onDestroyView();
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }
}
