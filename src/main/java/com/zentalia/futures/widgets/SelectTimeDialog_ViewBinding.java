/*
 * Connects SelectTimeDialog to its layout by finding four required views by id, storing the two
 * date TextViews into the dialog's fields and routing clicks on all four to onViewClicked. unbind
 * reverses this, clearing the fields, the listeners and its own references, and may run only once.
 */
package com.zentalia.futures.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;

public class SelectTimeDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SelectTimeDialog target;

  /**
   * Each bound view is kept only so unbind can remove its click listener.
   */
  private View view2131298049;

  private View view2131297970;

  private View view2131296428;

  private View view2131296429;

  @UiThread
  public SelectTimeDialog_ViewBinding(SelectTimeDialog target) {
    // The one-argument form searches the dialog window's decor view, so views are found only after
    // setContentView, which init calls before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTimeDialog_ViewBinding(final SelectTimeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent, and castView checks
    // the TextView type before assignment.
    view = Utils.findRequiredView(source, R.id.tvStartTime, "field 'tvBeginTime' and method 'onViewClicked'");
    target.tvBeginTime = Utils.castView(view, R.id.tvStartTime, "field 'tvBeginTime'", TextView.class);
    view2131298049 = view;
    // The debouncing listener ignores further clicks until it re-enables on the main thread, so a
    // quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime' and method 'onViewClicked'");
    target.tvEndTime = Utils.castView(view, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    view2131297970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two buttons are bound for clicks only, with no field.
    view = Utils.findRequiredView(source, R.id.btn_dialog_cancle, "method 'onViewClicked'");
    view2131296428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_ok, "method 'onViewClicked'");
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTimeDialog target = this.target;
    // A second call throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBeginTime = null;
    target.tvEndTime = null;

    view2131298049.setOnClickListener(null);
    view2131298049 = null;
    view2131297970.setOnClickListener(null);
    view2131297970 = null;
    view2131296428.setOnClickListener(null);
    view2131296428 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
  }
}
