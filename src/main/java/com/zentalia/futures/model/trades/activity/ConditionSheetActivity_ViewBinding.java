/*
 * Binds ConditionSheetActivity's views and click handlers. The constructor looks up the required
 * views under the decor view or a given root, stores them in the activity's fields, and routes
 * clicks on the help and create buttons to onViewClicked through debouncing listeners. unbind
 * reverses this by clearing the fields and listeners, and it may be called only once.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.futures.widgets.AutofitViewPager;
import com.zentalia.library.widget.round.RoundTextView;

public class ConditionSheetActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private ConditionSheetActivity target;

  private View btnRightTextView;

  private View tvCreateConditionSheetView;

  @UiThread
  public ConditionSheetActivity_ViewBinding(ConditionSheetActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConditionSheetActivity_ViewBinding(final ConditionSheetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the view is absent, and the quoted text names the field and
    // method in that error; the same view is kept so unbind can remove its listener.
    target.btnRightText = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_right_text, "field 'btnRightText' and method 'onViewClicked'"), R.id.btn_right_text, "field 'btnRightText'", RoundTextView.class);
    btnRightTextView = view;
    // The debouncing listener drops rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", AutofitViewPager.class);
    // Only the click is bound here; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.tvCreateConditionSheet, "method 'onViewClicked'");
    tvCreateConditionSheetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConditionSheetActivity target = this.target;
    // Clearing target below makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRightText = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Listeners are removed so the views no longer reference the activity.
    btnRightTextView.setOnClickListener(null);
    btnRightTextView = null;
    tvCreateConditionSheetView.setOnClickListener(null);
    tvCreateConditionSheetView = null;

    super.unbind();
  }
}
