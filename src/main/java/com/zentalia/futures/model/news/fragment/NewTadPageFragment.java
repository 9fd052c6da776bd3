/*
 * Hosts the news section as a tabbed page. It sets the screen title, hides the toolbar, and
 * registers three child fragments as tabs on the base class's pager adapter.
 */
package com.zentalia.futures.model.news.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseTadPageFragment;
import com.zentalia.futures.base.ViewPageFragmentAdapter;

public class NewTadPageFragment extends BaseTadPageFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public static NewTadPageFragment newInstance() {
        return new NewTadPageFragment();
    }

    @Override
    protected void initView(View view) {
        tvTitle.setText(R.string.main_tab_name_information);
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected void requestData() {
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // Tabs appear in the order added: the sign fragment, then the 7x24 fragment, then the
        // calendar fragment. Each tab gets null arguments, so no bundle data reaches the child
        // fragments.
        adapter.addTab("要闻", NewsSignFragment.class, null);
        adapter.addTab("7x24小时", News7x24Fragment.class, null);
        adapter.addTab("期货日历", NewsCalendarFragment.class, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_tad_page;
    }
}
