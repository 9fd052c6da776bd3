/*
 * Callback contract for the live screen. The tag response is handed the tab strip, ViewPager and
 * FragmentManager directly, and may throw JsonSyntaxException.
 */
package com.priretor.qizhi.biz.studio;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.tool.widget.PagerSlidingTabStrip;
import com.priretor.qizhi.view.studio.ILiveView;

public interface ILiveListener extends IListener {
    void onGetTagSuccessListener(int statusCode, String responseBody, PagerSlidingTabStrip tabs, ViewPager vpLive, FragmentManager fManager) throws JsonSyntaxException;

    /**
     * Takes only the view, with no response data.
     */
    void onDefaultTagListener(ILiveView view);
}
