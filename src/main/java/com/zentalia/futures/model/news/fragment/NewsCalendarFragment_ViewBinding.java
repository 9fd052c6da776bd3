/*
 * Connects NewsCalendarFragment's annotated fields to views found by id in the inflated layout. It
 * also routes clicks on the previous-month, next-month, expand and blank views to the fragment's
 * onClick. unbind reverses all of this and may run only once. The base class binds and unbinds the
 * fields shared with BaseRefreshFragment.
 */
package com.zentalia.futures.model.news.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;

public class NewsCalendarFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
    private NewsCalendarFragment target;

    /**
     * These views are kept only so that unbind can remove the click listeners set on them.
     */
    private View view2131297426;
    private View view2131297318;
    private View view2131297058;
    private View view2131298121;

    @UiThread
    public NewsCalendarFragment_ViewBinding(final NewsCalendarFragment target, View source) {
        // The base binding runs first, so inherited fields are set before this class's own fields.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is of another type; the
        // string names the field in that error.
        target.RVCalendar = Utils.findRequiredViewAsType(source, R.id.rv_calendar, "field 'RVCalendar'", RecyclerView.class);
        target.currentMonth = Utils.findRequiredViewAsType(source, R.id.currentMonth, "field 'currentMonth'", TextView.class);
        View localView;
        // Each click view is looked up once, then cast for the field and kept, so the field and
        // the listener refer to the same view.
        localView = Utils.findRequiredView(source, R.id.prevMonth, "field 'prevMonth' and method 'onClick'");
        target.prevMonth = Utils.castView(localView, R.id.prevMonth, "field 'prevMonth'", ImageView.class);
        view2131297426 = localView;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a fast
        // double tap does not page the month twice.
        localView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        localView = Utils.findRequiredView(source, R.id.nextMonth, "field 'nextMonth' and method 'onClick'");
        target.nextMonth = Utils.castView(localView, R.id.nextMonth, "field 'nextMonth'", ImageView.class);
        view2131297318 = localView;
        localView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
        target.llNewsCalendar = Utils.findRequiredViewAsType(source, R.id.ll_news_calendar, "field 'llNewsCalendar'", LinearLayout.class);

        localView = Utils.findRequiredView(source, R.id.iv_news_calendar_down, "field 'ivNewsCalendarDown' and method 'onClick'");
        target.ivNewsCalendarDown = Utils.castView(localView, R.id.iv_news_calendar_down, "field 'ivNewsCalendarDown'", ImageView.class);
        view2131297058 = localView;
        localView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        localView = Utils.findRequiredView(source, R.id.tv_blank, "field 'tvBlank' and method 'onClick'");
        target.tvBlank = Utils.castView(localView, R.id.tv_blank, "field 'tvBlank'", TextView.class);
        view2131298121 = localView;
        localView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.rvCalendarList = Utils.findRequiredViewAsType(source, R.id.rv_calendar_list, "field 'rvCalendarList'", RecyclerView.class);
        target.tvResultNo = Utils.findRequiredViewAsType(source, R.id.tv_result_no, "field 'tvResultNo'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field is cleared first, so a second unbind
        // throws instead of acting on stale references.
        NewsCalendarFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.RVCalendar = null;
        target.currentMonth = null;
        target.prevMonth = null;
        target.nextMonth = null;
        target.flipper = null;
        target.llNewsCalendar = null;
        target.ivNewsCalendarDown = null;
        target.tvBlank = null;
        target.rvCalendarList = null;
        target.tvResultNo = null;

        // Removing the listeners stops these views from holding the fragment through the anonymous
        // listener classes.
        view2131297426.setOnClickListener(null);
        view2131297426 = null;
        view2131297318.setOnClickListener(null);
        view2131297318 = null;
        view2131297058.setOnClickListener(null);
        view2131297058 = null;
        view2131298121.setOnClickListener(null);
        view2131298121 = null;

        // The base class clears its own fields last.
        super.unbind();
    }
}
