/*
 * Binds CreateConditionSheetActivity's views and click handlers. The constructor finds each
 * required view under the decor view or a given root and stores the help button, tab strip, pager,
 * top row, divider and content frame in the activity. Clicks on the help and add-account buttons
 * go to onViewClicked through debouncing listeners. unbind nulls those fields, which makes the
 * activity's flContent checks ignore late results, and removes the listeners; it may run only
 * once.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.futures.widgets.AutofitViewPager;
import com.zentalia.library.widget.round.RoundTextView;
import com.zentalia.library.widget.tablayout.CustomTabLayout;

public class CreateConditionSheetActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private CreateConditionSheetActivity target;

  private View btnRightTextView;

  private View btnAddFuturesView;

  @UiThread
  public CreateConditionSheetActivity_ViewBinding(CreateConditionSheetActivity target) {
    // The decor view is the root, so the content layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateConditionSheetActivity_ViewBinding(final CreateConditionSheetActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing view throws, with the quoted text naming the field and method; the view is kept so
    // its listener can be removed later.
    target.btnRightText = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_right_text, "field 'btnRightText' and method 'onViewClicked'"), R.id.btn_right_text, "field 'btnRightText'", RoundTextView.class);
    btnRightTextView = view;
    // The debouncing listener drops rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CustomTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", AutofitViewPager.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
    target.flContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'flContent'", FrameLayout.class);
    // Bound only for its click; the activity has no field for the add-account button.
    view = Utils.findRequiredView(source, R.id.btn_add_futures, "method 'onViewClicked'");
    btnAddFuturesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateConditionSheetActivity target = this.target;
    // Clearing target right after this check makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRightText = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.llTop = null;
    target.line4 = null;
    target.flContent = null;

    // Removing the listeners drops the views' references to the activity.
    btnRightTextView.setOnClickListener(null);
    btnRightTextView = null;
    btnAddFuturesView.setOnClickListener(null);
    btnAddFuturesView = null;

    super.unbind();
  }
}
