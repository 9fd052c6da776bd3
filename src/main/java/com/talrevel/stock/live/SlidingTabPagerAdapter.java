/*
 * Base FragmentPagerAdapter that keeps its tab fragments in a fixed array and forwards pager
 * events to them as lifecycle hooks. Selecting a page calls onCurrent on the new tab and onLeave
 * on the tab remembered in lastPostion, scrolling calls onCurrentScrolled, and a notify for a
 * position calls onCurrentTabClicked. Positions outside the array, or positions with an empty
 * slot, are ignored.
 */
package com.talrevel.stock.live;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.talrevel.stock.live.common.NotifyListener;
import com.talrevel.stock.live.common.fragment.TabFragment;

/**
 * Pager的标题由该适配器提供
 */
public abstract class SlidingTabPagerAdapter extends FragmentPagerAdapter
        implements TabFragment.State, NotifyListener {
    /**
     * Sized by the constructor count and all null at the start; getItem returns the stored slot as
     * it is.
     */
    protected final TabFragment[] fragments;

    protected final Context context;

    private final ViewPager pager;

    /**
     * Index of the last selected page; it is -1 until the first selection, so no tab gets onLeave
     * on that first selection.
     */
    private int lastPostion = -1;

    public SlidingTabPagerAdapter(FragmentManager fm, int count, Context context, ViewPager pager) {
        super(fm);
        fragments = new TabFragment[count];
        this.context = context;
        this.pager = pager;

        lastPostion = -1;
    }

    /**
     * 单个Tab页标题
     *
     * @see FragmentPagerAdapter#getPageTitle(int)
     */
    @Override
    public abstract CharSequence getPageTitle(int position);

    @Override
    public abstract int getCount();

    public abstract int getCacheCount();

    @Override
    public TabFragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public boolean isCurrent(TabFragment fragment) {
        // Matches by identity and index, so a fragment counts as current only in the slot the
        // pager is showing.
        final int currentItem = pager.getCurrentItem();
        for (int i = 0; i < fragments.length; i++) {
            if ((fragment == fragments[i]) && (i == currentItem)) {
                return true;
            }
        }
        return false;
    }

    public void onPageSelected(int position) {

        // Example: moving from page 0 to page 2 calls fragments[2].onCurrent, then
        // fragments[0].onLeave, and sets lastPostion to 2; if slot 2 is null nothing runs and
        // lastPostion stays 0.
        TabFragment fragment = getFragmentByPosition(position);
        if (fragment == null) {
            return;
        }
        fragment.onCurrent();
        onLeave(position);
    }

    private void onLeave(int position) {
        TabFragment fragment = getFragmentByPosition(lastPostion);
        lastPostion = position;
        if (fragment == null) {
            return;
        }
        fragment.onLeave();
    }

    public void onPageScrolled(int position) {
        TabFragment fragment = getFragmentByPosition(position);
        if (fragment == null) {
            return;
        }
        fragment.onCurrentScrolled();
    }

    private TabFragment getFragmentByPosition(int position) {
        if (position < 0 || position >= fragments.length) {
            return null;
        }
        return fragments[position];
    }

    @Override
    public void onNotify(int position) {

        TabFragment fragment = getFragmentByPosition(position);
        if (fragment == null) {
            return;
        }
        fragment.onCurrentTabClicked();

    }


}
