/*
 * Fragment version of the tab-and-pager base. On each onViewCreated, initTabPage builds a page
 * adapter on the child fragment manager, has the subclass fill it, sets it on the pager and links
 * the tab layout. If the pager already holds an adapter with at least one page, setup is skipped,
 * so a reused view is not given a second set of pages. The getBundle helpers build page arguments
 * with the BUNDLE_KEY_INDEX and BUNDLE_KEY_TYPE keys.
 */
package com.zentalia.futures.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.library.widget.tablayout.CustomTabLayout;

public abstract class BaseTadPageFragment<P extends BaseRequestPresenter> extends BaseFragment<P> {
    @BindView(R.id.tab_layout)
    protected CustomTabLayout tabLayout;
    @BindView(R.id.view_pager)
    protected ViewPager viewPager;
    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTabPage();
    }

    protected void initTabPage() {
        // An adapter with zero pages does not count, so an empty setup is replaced on the next
        // call.
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) return;

        // The child fragment manager ties the pages to this fragment rather than to the host
        // activity.
        ViewPageFragmentAdapter viewPageFragmentAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), getActivity());
        onSetupTabAdapter(viewPageFragmentAdapter);
        viewPager.setAdapter(viewPageFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    //有type和index
    protected Bundle getBundle(int index, String type) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_INDEX", index);
        bundle.putString("BUNDLE_KEY_TYPE", type);
        return bundle;
    }

    //只有type
    protected Bundle getBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_TYPE", type);
        return bundle;
    }

    // 只有position
    protected Bundle getBundle(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_INDEX", index);
        return bundle;
    }
}
