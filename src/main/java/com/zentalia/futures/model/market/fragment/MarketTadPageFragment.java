/*
 * Hosts the market tab pager, building one child fragment per title in the tab array and passing
 * it the type string at the same index. It also passes hide and show changes on to whichever child
 * is current, since those children are otherwise not told. Its own view setup and data request are
 * empty; each child does its own loading.
 */
package com.zentalia.futures.model.market.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseTadPageFragment;
import com.zentalia.futures.base.ViewPageFragmentAdapter;

public class MarketTadPageFragment extends BaseTadPageFragment {

    public MarketTadPageFragment() {

    }

    public static MarketTadPageFragment newInstance() {
        return new MarketTadPageFragment();
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // The two arrays are paired by index, so the type array needs at least as many entries as
        // the tab array or types[i] throws.
        String[] tabs = getResources().getStringArray(R.array.market_viewpage_arrays);
        String[] types = getResources().getStringArray(R.array.market_type_arrays);
        for (int i = 0; i < tabs.length; i++) {
            // Only the tab at index 1 uses MarketIndexFragment; every other tab is a
            // MarketListFragment.
            if (i == 1) {
                adapter.addTab(tabs[i], MarketIndexFragment.class, getBundle(types[i]));
            } else {
                adapter.addTab(tabs[i], MarketListFragment.class, getBundle(types[i]));
            }
        }
        // A limit equal to the tab count keeps every tab fragment alive once it has been created.
        viewPager.setOffscreenPageLimit(tabs.length);
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected void requestData() {

    }

    @Override
    public String getTDTag() {
        return "market_list_market";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // viewPager is null until the view exists. Only the current child is told of the hidden
        // change, and the other pager children are not.
        if (viewPager != null) {
            ViewPageFragmentAdapter viewPageFragmentAdapter = (ViewPageFragmentAdapter) viewPager.getAdapter();
            Fragment fragment = viewPageFragmentAdapter.getCurrentFragment();
            if (fragment != null) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_tad_page;
    }
}
