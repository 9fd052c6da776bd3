/*
 * Attaches a LiveRoomActivity's tab layout, view pager, video frame container and introduction
 * text to the views in its layout, and detaches them again. The base toolbar binding runs first in
 * the constructor and last in unbind, so its fields are set before these and cleared after them.
 */
package com.zentalia.futures.model.strategy.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.library.widget.tablayout.CustomTabLayout;

public class LiveRoomActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private LiveRoomActivity target;

    @UiThread
    public LiveRoomActivity_ViewBinding(LiveRoomActivity target) {
        // With no explicit root, views are looked up in the whole window's decor view, so the
        // activity's content must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveRoomActivity_ViewBinding(LiveRoomActivity target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup throws if the id is absent or the view is not of the stated type, naming the
        // field in the message.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.fragmentContentVideo = Utils.findRequiredViewAsType(source, R.id.fragmentContentVideo, "field 'fragmentContentVideo'", FrameLayout.class);
        target.tvLiveIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_live_introduce, "field 'tvLiveIntroduce'", TextView.class);
    }

    @Override
    public void unbind() {
        LiveRoomActivity target = this.target;
        // A second unbind fails at once instead of clearing fields on a target that is already
        // gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.fragmentContentVideo = null;
        target.tvLiveIntroduce = null;

        super.unbind();
    }
}
