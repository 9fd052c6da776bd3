/*
 * FragmentPagerAdapter over title and fragment lists supplied by the caller. In each title, the
 * part after the first newline is styled at 8dp in colour c6. Before each page is created, any
 * fragment the FragmentManager still holds under the tag the base class would use for that slot is
 * removed. Combined with POSITION_NONE from getItemPosition, this makes the pager take pages from
 * the current list through getItem, e.g. after setData. The last primary fragment is kept for
 * getCurrentFragment.
 */
package com.zentalia.futures.model.trades.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.zentalia.futures.R;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.utils.StringUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TradesTadPageAdapter extends FragmentPagerAdapter {

    private List<String> mTitles;
    /**
     * The empty list is replaced by the constructor argument.
     */
    private List<Fragment> mNewsFragmentList = new ArrayList<>();
    private Context mContext;
    private Fragment currentFragment;
    private FragmentManager fm;

    public TradesTadPageAdapter(Context context, FragmentManager fm, List<String> titles, List<Fragment> fralist) {
        super(fm);
        mContext = context;
        this.fm = fm;
        mTitles = titles;
        mNewsFragmentList = fralist;
    }

    /**
     * Only swaps the references. The caller has to call notifyDataSetChanged so the pager rebuilds
     * its pages.
     */
    public void setData(List<String> titles, List<Fragment> fralist) {
        mTitles = titles;
        mNewsFragmentList = fralist;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // mTitles must have at least as many entries as the fragment list. Without a newline,
        // indexOf gives -1, so the whole title is styled; "A\nB" styles only "B".
        String s = mTitles.get(position);
        return StringUtils.spannableStringSize(
                s,
                s.substring(s.indexOf("\n") + 1, s.length()),
                DensityUtils.dip2px(mContext, 8),
                ContextCompat.getColor(mContext, R.color.color_c6)
        );
    }

    @Override
    public Fragment getItem(int index) {
        return mNewsFragmentList.get(index);
    }

    @Override
    public int getCount() {
        return mNewsFragmentList.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Stored before delegating. It stays null until the pager first calls this method.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Removing the tagged fragment first stops the base implementation from reattaching a
        // cached fragment, so it falls through to getItem.
        removeFragment(container, position);
        return super.instantiateItem(container, position);
    }

    private void removeFragment(ViewGroup container, int position) {
        final String fragmentTag = getFragmentTag(container.getId(), position);
        final Fragment currentFragment = fm.findFragmentByTag(fragmentTag);
        if (currentFragment == null) {
            return;
        }
        // executePendingTransactions applies the removal at once, before super.instantiateItem
        // looks up the same tag.
        final FragmentTransaction ft = fm.beginTransaction();
        ft.remove(currentFragment);
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * Calls the base class's private makeFragmentName(int, long) by reflection. Reflection widens
     * the int index to long, and the container id is passed as the base class does. On any
     * exception the stack trace is printed and an empty string is returned.
     */
    private String getFragmentTag(int viewId, int index) {
        try {
            Class<FragmentPagerAdapter> cls = FragmentPagerAdapter.class;
            Class<?>[] parameterTypes = {int.class, long.class};
            Method method = cls.getDeclaredMethod("makeFragmentName", parameterTypes);
            method.setAccessible(true);
            return (String) method.invoke(this, viewId, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Null until the first setPrimaryItem call.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so each notifyDataSetChanged destroys and rebuilds every
        // page.
        return POSITION_NONE;
    }
}
