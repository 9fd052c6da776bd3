/*
 * Wires BottomPushDialog's cancel TextView and RecyclerView to the views with matching ids inside
 * a source view. A click on the cancel view is routed to onViewClicked through a debouncing
 * listener. unbind clears both fields and the click listener, and it may run only once.
 */
package com.zentalia.futures.widgets.bottomPush;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;

public class BottomPushDialog_ViewBinding implements Unbinder {
  private BottomPushDialog target;

  private View view2131297966;

  @UiThread
  public BottomPushDialog_ViewBinding(BottomPushDialog target) {
    // Uses the dialog window's decor view as the source, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BottomPushDialog_ViewBinding(final BottomPushDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the message names the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.tvDialogPushCancel, "field 'tvDialogPushCancel' and method 'onViewClicked'");
    target.tvDialogPushCancel = Utils.castView(view, R.id.tvDialogPushCancel, "field 'tvDialogPushCancel'", TextView.class);
    // Kept so that unbind can remove the click listener from this same view.
    view2131297966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.recyclerViewDialogPush = Utils.findRequiredViewAsType(source, R.id.recyclerViewDialogPush, "field 'recyclerViewDialogPush'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomPushDialog target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogPushCancel = null;
    target.recyclerViewDialogPush = null;

    view2131297966.setOnClickListener(null);
    view2131297966 = null;
  }
}
