/*
 * Pages a set of fragment tabs for a live room. Callers register each tab with addTab, giving a
 * title, a fragment class and its arguments, and the pager creates fragments from that list by
 * position. The fragment the pager reports as primary is kept, so callers can reach the visible
 * page. Tab header views are inflated from tab_layout_item_badge, either returned by getTabView or
 * set on a TabLayout tab through setTabView.
 */
package com.zentalia.futures.model.strategy.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.library.widget.badge.BadgeTextView;
import com.zentalia.library.widget.tablayout.CustomTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间分类Adapter
 */

public class LiveRoomTadPageAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    /**
     * Tabs in the order they were added; getItem, getCount and getPageTitle all index into this
     * list by position.
     */
    private final List<ViewPageInfo> mTabs = new ArrayList<>();
    private Fragment currentFragment;
    private CustomTabLayout mTabLayout;

    public LiveRoomTadPageAdapter(FragmentManager fm, Context context, CustomTabLayout tabLayout) {
        super(fm);
        mContext = context;
        mTabLayout = tabLayout;
    }

    /**
     * Only appends to the list; a pager already showing the adapter sees the new tab after
     * notifyDataSetChanged.
     */
    public void addTab(String title, Class<?> clss, Bundle args) {
        ViewPageInfo info = new ViewPageInfo(title, clss, args);
        mTabs.add(info);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Updated each time the pager sets its primary page, before the base class handles it.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        ViewPageInfo info = mTabs.get(position);
        // Builds a new fragment by class name with the stored arguments. Fragment.instantiate
        // needs a public no-argument constructor on that class.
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

    public View getTabView(int position) {
        // Inflated with the tab layout as parent only for layout parameters; it is not attached,
        // so the caller adds the view.
        View tabView = LayoutInflater.from(mContext).inflate(R.layout.tab_layout_item_badge, mTabLayout, false);
        TextView tab = (TextView) tabView.findViewById(R.id.tab_title);
        tab.setText(mTabs.get(position).title);
        tab.setTextColor(ContextCompat.getColor(mContext, R.color.color_tab_text));
        return tabView;
    }

    public void setTabView(TabLayout.Tab tab, int position) {
        // Only the title is filled in; the badge view looked up by ViewHolder is left as inflated.
        tab.setCustomView(R.layout.tab_layout_item_badge);
        ViewHolder holder = new ViewHolder(tab.getCustomView());
        holder.tvTabName.setText(mTabs.get(position).title);
    }

    /**
     * 用于switch Fragment时的刷新
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its place, so every page is
        // rebuilt on notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * One tab's title, fragment class and the arguments handed to that fragment, fixed at
     * creation.
     */
    public class ViewPageInfo {
        public final String title;
        public final Class<?> clss;
        public final Bundle args;

        public ViewPageInfo(String _title, Class<?> _clss, Bundle _args) {
            title = _title;
            clss = _clss;
            args = _args;
        }
    }

    /**
     * Looks up the title and badge views inside a custom tab view.
     */
    public class ViewHolder {
        TextView tvTabName;
        BadgeTextView tvTabNumber;

        public ViewHolder(View view) {
            tvTabName = (TextView) view.findViewById(R.id.tab_title);
            tvTabNumber = (BadgeTextView) view.findViewById(R.id.tab_badge);
        }
    }
}
