/*
 * Supplies a ViewPager with a caller-owned list of QuantitativeDetaiFragment pages, and a null
 * list gives zero pages. destroyItem is overridden to do nothing, so pages that scroll off are
 * neither detached nor removed from the FragmentManager and keep their views and state.
 */
package com.priretor.qizhi.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.priretor.qizhi.ui.fragment.QuantitativeDetaiFragment;

import java.util.List;

/**
 *
 * 量化策略详情
 */
public class QuantitativeDetaiAdapter extends FragmentPagerAdapter{

    List<QuantitativeDetaiFragment> fragmentList;
    private FragmentManager mFragmentManager;
    public QuantitativeDetaiAdapter(List<QuantitativeDetaiFragment> fragmentList,FragmentManager fm) {
        super(fm);
        this.fragmentList = fragmentList;
        mFragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList!=null ? fragmentList.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragmentList!=null?fragmentList.size():0;
    }

    // 不销毁页面，保留已创建的 Fragment
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
