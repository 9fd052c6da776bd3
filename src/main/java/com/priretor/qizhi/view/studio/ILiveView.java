/*
 * View contract for a tabbed live screen that builds fragments from LiveTag entries and exposes
 * its ViewPager, support FragmentManager and PagerSlidingTabStrip so a caller can reach them
 * directly.
 */
package com.priretor.qizhi.view.studio;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.priretor.qizhi.bean.LiveTag;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.tool.widget.PagerSlidingTabStrip;
import com.priretor.qizhi.view.IView;

import java.util.List;

public interface ILiveView extends IView {

	void setFragments(List<LiveTag> tags);

	StudioSummary getStudioSummary();

	ViewPager getViewPager();

	FragmentManager getSupportFragmentManager();

	PagerSlidingTabStrip getSlidingTab();

}
