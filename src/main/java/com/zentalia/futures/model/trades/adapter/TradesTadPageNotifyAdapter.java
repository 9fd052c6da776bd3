/*
 * Serves a ViewPager a list of fragments and titles. Each title has two lines, and the second line
 * is drawn smaller and in its own color. getItemPosition returns the same value for every page,
 * and setPositionType picks it, so after setData and notifyDataSetChanged the pager either keeps
 * all its pages or rebuilds them all. setPrimaryItem records the shown fragment for
 * getCurrentFragment. finishUpdate and instantiateItem catch exceptions thrown by the base class.
 * When that happens, instantiateItem falls back to the fragment held in the list.
 */
package com.zentalia.futures.model.trades.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.zentalia.futures.R;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.utils.StringUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TradesTadPageNotifyAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitles;
    private Context mContext;
    private FragmentManager fm;
    private List<Fragment> mNewsFragmentList = new ArrayList<>();
    private Fragment currentFragment;

    /**
     * Starts as POSITION_NONE, so until setPositionType(1) is called, every notifyDataSetChanged
     * destroys and re-creates all pages.
     */
    private int type = FragmentStatePagerAdapter.POSITION_NONE;


    public TradesTadPageNotifyAdapter(Context context, FragmentManager fragmentManager,
                                      List<String> titles,
                                      List<Fragment> newsFragments) {
        super(fragmentManager);
        this.mContext = context;
        this.fm = fragmentManager;
        this.mTitles = titles;
        // The list is kept by reference. getCount and getItem read it on each call, so the pager
        // only sees changes to it after notifyDataSetChanged.
        this.mNewsFragmentList = newsFragments;
    }

    @Override
    public int getItemPosition(Object object) {
        return type;
    }

    /**
     * Only swaps the references and does not notify; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setData(List<String> titles, List<Fragment> newsFragments) {
        mTitles = titles;
        mNewsFragmentList = newsFragments;
    }

    /**
     * The page count still comes from the fragment list, so this titles list needs at least
     * getCount entries or getPageTitle will throw.
     */
    public void setData(List<String> titles) {
        mTitles = titles;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        String title = mTitles.get(position);
        // The styled part is everything after the first newline: for "AB\n12", "12" gets the 8dp
        // size and color_c6. With no newline, indexOf returns -1, the substring starts at 0 and
        // the whole title is styled.
        return StringUtils.spannableStringSize(title, title.substring(title.indexOf("\n") + 1, title.length()),
                DensityUtils.dip2px(mContext, 8), ContextCompat.getColor(mContext, R.color.color_c6));
    }

    @Override
    public Fragment getItem(int position) {
        return mNewsFragmentList.get(position);
    }


    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mNewsFragmentList.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Recorded before the base call, so getCurrentFragment reflects the page just made
        // primary.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
        // The base class skips the page it already holds as primary, so the page that
        // notifyDataSetChanged removed and added back would stay hidden from its lazy load.
        if (currentFragment != null && !currentFragment.getUserVisibleHint()) {
            currentFragment.setUserVisibleHint(true);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            return super.instantiateItem(container, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback after a failed base instantiate: the list's fragment is returned directly.
        Fragment fragment = mNewsFragmentList.get(position);
        // An already attached fragment is removed and then added into this container, each change
        // committed at once while allowing state loss.
        if (fragment.isAdded()) {
            fm.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            fm.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
        }
        return fragment;

    }


    private void removeFragment(ViewGroup container, int index) {
        String tag = getFragmentTag(container.getId(), index);
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null)
            return;

        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commit();
        fm.executePendingTransactions();
    }


    private String getFragmentTag(int viewId, int index) {
        try {
            Class<FragmentPagerAdapter> cls = FragmentPagerAdapter.class;
            Method method = cls.getDeclaredMethod("makeFragmentName", int.class, long.class);
            method.setAccessible(true);
            return (String) method.invoke(this, viewId, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * 1 keeps pages across notifyDataSetChanged and 2 rebuilds them; any other value leaves the
     * current mode unchanged.
     */
    public void setPositionType(int positionType) {
        if (positionType == 1) {
            type = FragmentStatePagerAdapter.POSITION_UNCHANGED;
        } else if (positionType == 2) {
            type = FragmentStatePagerAdapter.POSITION_NONE;
        }
    }
}
