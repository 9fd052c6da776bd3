/*
 * Pager adapter that builds each page's fragment from a registered class and argument bundle, in
 * the order the tabs were added. Because getItemPosition always reports POSITION_NONE, calling
 * notifyDataSetChanged after clear and addTab drops every page and rebuilds it through getItem.
 * The fragment the pager last made primary is kept for callers.
 */
package com.zentalia.futures.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {
    private final Context mContext;
    private final List<ViewPageInfo> mTabs = new ArrayList<>();
    private Fragment currentFragment;

    public ViewPageFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    /**
     * Only records the tab; the pager sees it after the caller calls notifyDataSetChanged.
     */
    public void addTab(String title, Class<?> clss, Bundle args) {
        ViewPageInfo info = new ViewPageInfo(title, clss, args);
        mTabs.add(info);
    }

    public void clear() {
        mTabs.clear();
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Stays null until the pager first calls this, so getCurrentFragment can return null.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        ViewPageInfo info = mTabs.get(position);
        // Makes a new instance on each call. The class needs a public no-arg constructor, and args
        // may be null.
        return Fragment.instantiate(mContext, info.clss.getName(), info.args);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).title;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // Page state is saved with the pager so restored pages are reused.
        return super.saveState();
    }

    public class ViewPageInfo {
        public final String title;
        public final Class<?> clss;
        public final Bundle args;

        public ViewPageInfo(String _title, Class<?> _class, Bundle _args) {
            title = _title;
            clss = _class;
            args = _args;
        }
    }
}
