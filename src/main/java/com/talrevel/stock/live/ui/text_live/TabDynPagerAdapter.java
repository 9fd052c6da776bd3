/*
 * Builds the pager's fragments from a list of RoomTab descriptions, one per tab in list order. For
 * each tab it first looks for a fragment the FragmentManager already holds with the same class and
 * container id, and reuses it. Otherwise it creates one from the tab's class, with the tab's
 * bundle as arguments. Each fragment gets this adapter as state and the tab's layout id, which
 * RoomTabFragment inflates when the page becomes current. Page titles come from the tabs' string
 * resource ids.
 */
package com.talrevel.stock.live.ui.text_live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.talrevel.stock.live.SlidingTabPagerAdapter;

import java.util.List;

public class TabDynPagerAdapter extends SlidingTabPagerAdapter {
	
	public TabDynPagerAdapter(FragmentManager fm, Context context,
			ViewPager pager, @NonNull List<RoomTab> tabs) {
		super(fm, tabs.size(), context.getApplicationContext(), pager);
		mTabs = new RoomTab[tabs.size()];
		mTabs = tabs.toArray(mTabs);
		int index = 0;
		for (RoomTab tab : tabs) {
			RoomTabFragment tmp;
			try {
				
				tmp = null;
				
				List<Fragment> fs = fm.getFragments();
				if (fs != null)
					for (Fragment f : fs)
						if (f != null && f.getClass() == tab.clazz
								&& ((RoomTabFragment) f).getContainerId() == tab.fragmentId) {
							tmp = (RoomTabFragment) f;
							break;
						}

				// Creation by reflection needs an accessible no-argument constructor; a failure is
				// only printed and this tab is skipped.
				if (tmp == null) {
					tmp = tab.clazz.newInstance();
					tmp.setArguments(tab.getBundle());
				}
				tmp.setState(this);
				// Must happen before the page becomes current, since RoomTabFragment loads nothing
				// while its layout id is 0.
				tmp.attachTabData(tab.layoutId);
				fragments[index++] = tmp;
				
				
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getCacheCount() {
		return fragments.length;
	}
	
	
	@Override
	public int getCount() {
		return fragments.length;
	}
	
	/**
	 * 点击tab后的fragment的标签名
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		int res = 0;
		RoomTab room = mTabs[position];
		if (room != null)
			res = room.resId;
		// A null tab or a resource id of 0 gives an empty title instead of a resource lookup.
		return res != 0 ? context.getText(res) : "";
	}
	
	public RoomTab getTab(int position) {
		return mTabs[position];
	}
	
	private RoomTab[] mTabs;
}
