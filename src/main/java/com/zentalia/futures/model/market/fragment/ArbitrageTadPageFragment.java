/*
 * Builds the arbitrage tab page, with one ArbitrageListFragment per title, each given the type
 * string at the same index. It keeps every tab in memory and passes the page's hidden state down
 * to the current tab, so that tab can stop or restart its repeating request.
 */
package com.zentalia.futures.model.market.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseTadPageFragment;
import com.zentalia.futures.base.ViewPageFragmentAdapter;

public class ArbitrageTadPageFragment extends BaseTadPageFragment{

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_tad_page;
    }

    @Override
    protected void initView(View view) {
    }

    public static ArbitrageTadPageFragment newInstance() {
        return new ArbitrageTadPageFragment();
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        String[] title = getResources().getStringArray(R.array.arbitrage_viewpage_arrays);
        String[] arrays = getResources().getStringArray(R.array.arbitrage_type_arrays);
        // Titles and types are paired by index, so the type array must have at least as many
        // entries as the title array.
        for (int i = 0; i < title.length; i++) {
            adapter.addTab(title[i], ArbitrageListFragment.class, getBundle(arrays[i]));
        }
        // With the limit equal to the tab count, no list fragment is destroyed when the user
        // swipes between tabs.
        viewPager.setOffscreenPageLimit(title.length);
    }

    public String getTDTag(){
        return "market_list_arbitrage";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(viewPager != null){
            ViewPageFragmentAdapter adapter = (ViewPageFragmentAdapter) viewPager.getAdapter();
            Fragment f = adapter.getCurrentFragment();
            if(f != null)
                f.onHiddenChanged(hidden);
        }
    }

    @Override
    protected void requestData() {

    }
}
