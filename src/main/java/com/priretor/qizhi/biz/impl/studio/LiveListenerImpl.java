/*
 * Builds the default set of live tabs from the view's studio summary and hands them to the view as
 * fragments. The response callbacks here are empty, so tabs come only from onDefaultTagListener.
 */
package com.priretor.qizhi.biz.impl.studio;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.bean.LiveTag;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.biz.studio.ILiveListener;
import com.priretor.qizhi.tool.widget.PagerSlidingTabStrip;
import com.priretor.qizhi.view.studio.ILiveView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LiveListenerImpl
 * @Description: 直播
 */
public class LiveListenerImpl implements ILiveListener{

    @Override
    public void onGetTagSuccessListener(int httpCode, String reuslt, PagerSlidingTabStrip views, ViewPager mViewPager, FragmentManager supportFragmentManager) throws JsonSyntaxException {
    }

    @Override
    public void onDefaultTagListener(ILiveView views) {
        List<LiveTag> lives = new ArrayList<>();
        // The empty list created above is filled in place by addTag, and that same list is
        // returned.
        lives = addTag(lives,views.getStudioSummary());
        views.setFragments(lives);
    }

    @Override
    public void onSuccessListener(int httpCode, String reuslt, Object object) {
    }

    @Override
    public void onFailureListener(Exception e) {
    }

    private List<LiveTag> addTag(List<LiveTag> lives,StudioSummary link) {
        if (lives!=null){
            // The "全部" tag is inserted at index 0 so it stays first. A second tag follows for room
            // type 0 or 1, and any other room type leaves a single tab.
            lives.add(0, new LiveTag(0, "全部", "",link));
            if (link.getRoomType()==0){
                lives.add(new LiveTag(0,"高手操盘","",link));
            }else if (link.getRoomType()==1){
                lives.add(new LiveTag(0,"天机线","",link));
            }
        }
        return  lives;
    }
}
