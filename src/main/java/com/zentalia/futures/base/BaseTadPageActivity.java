/*
 * Base for toolbar activities built around a tab bar over a ViewPager. After super.onCreate,
 * initTabPage creates a fragment page adapter and lets the subclass fill it through
 * onSetupTabAdapter. It then sets the adapter on the pager and links the tab layout. The getBundle
 * helpers build argument bundles with the BUNDLE_KEY_INDEX and BUNDLE_KEY_TYPE keys.
 */
package com.zentalia.futures.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.library.widget.tablayout.CustomTabLayout;

public abstract class BaseTadPageActivity<P extends BaseRequestPresenter> extends BaseToolbarActivity<P> {
    @BindView(R.id.tab_layout)
    protected CustomTabLayout tabLayout;
    @BindView(R.id.view_pager)
    protected ViewPager viewPager;
    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabPage();
    }

    protected void initTabPage() {
        ViewPageFragmentAdapter viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), this);
        // The subclass fills the adapter before it is attached, so the tab layout is linked to a
        // pager that already has its pages.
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
