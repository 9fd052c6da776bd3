/*
 * Abstract base for lazily loaded strategy child fragments that carries a page number and the
 * strategy type and id read from fragment arguments. lazyLoad requests data only when the fragment
 * is both prepared and visible and the first page is current. The base requestData only resets the
 * activity's loading indicator, and subclasses extend it to send their own request.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.os.Bundle;

import com.zentalia.futures.base.BaseActivity;
import com.zentalia.futures.base.BaseLazyFragment;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.library.widget.tips.TipsHelper;

public abstract class StrategyChildFragment<P extends BaseRequestPresenter> extends BaseLazyFragment<P> {
    /**
     * Starts at 1; setPage and getPage expose it to the host.
     */
    protected int page = 1;
    protected int strategyType;
    protected String strategyID;

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            if (isFirstPage()) {
                requestData();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate, so the type and id are set before any lazy load.
        getBundleData();
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key leaves strategyType at 0 and strategyID null.
            strategyType = bundle.getInt("strategyType");
            strategyID = bundle.getString("strategyID");
        }
    }

    @Override
    public void requestData() {
        BaseActivity activity = getBaseActivity();
        // Returns early when the fragment is not attached to a BaseActivity.
        if (activity == null) {
            return;
        }
        TipsHelper tipsHelper = activity.getTipsHelper();
        if (tipsHelper != null) {
            // Hides any indicator already showing before showing it again, so a single indicator
            // remains.
            tipsHelper.hideLoading();
            tipsHelper.showLoading(true);
        }
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
