/*
 * Supplies a fixed list of prebuilt page views to a ViewPager. Each position maps to the view at
 * the same list index. That view is attached to the pager when the page is created and detached
 * when it is destroyed, and the view object itself serves as the page key.
 */
package com.talrevel.stock.live.face;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> pageViews;

    public ViewPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check is enough because instantiateItem returns the page view itself as
        // the key.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited result reports every page as unchanged, so refreshing the data does not
        // rebuild pages that already exist.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }


    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        return pageViews.get(position);
    }

    /**
     * Only replaces the list, which getCount reads on its next call; the pager is not notified
     * here.
     */
    public void setPageViews(List<View> pageViews) {
        this.pageViews = pageViews;
    }
}
