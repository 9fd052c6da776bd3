/*
 * Backs a tabbed ViewPager with a caller-supplied fragment list and a matching title array; the
 * title at each index labels the fragment at the same index. destroyItem does nothing, so created
 * fragments stay attached for as long as the pager exists.
 */
package com.priretor.qizhi.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class StudioLiveViewPagerAdapter extends FragmentPagerAdapter{
	private List<Fragment> mFragments;
	private String[] mTitles;
	public StudioLiveViewPagerAdapter(FragmentManager fm, List<Fragment> mFragments, String[] titles ) {
		super(fm);
		this.mFragments = mFragments;
		mTitles = titles;
	}
	@Override
	public int getCount() {
		return this.mFragments.size();
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles[position];
	}
	@Override
	public Fragment getItem(int position) {
		return this.mFragments.get(position);
	}
	// 不销毁页面，保留已创建的 Fragment
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
}
