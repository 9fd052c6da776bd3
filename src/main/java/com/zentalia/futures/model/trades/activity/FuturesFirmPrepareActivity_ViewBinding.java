/*
 * Wires FuturesFirmPrepareActivity to its layout with ButterKnife. It finds the required guide
 * recycler view for the activity's field and routes clicks on both the open-account row and the
 * load text to the same onClick through debouncing listeners, which drop rapid repeat taps. unbind
 * clears the field and both listeners, and it may run only once.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;

public class FuturesFirmPrepareActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private FuturesFirmPrepareActivity target;

  /**
   * Holds the open-account row so unbind can remove its listener.
   */
  private View view2131297558;

  /**
   * Holds the load text view so unbind can remove its listener.
   */
  private View view2131298177;

  @UiThread
  public FuturesFirmPrepareActivity_ViewBinding(FuturesFirmPrepareActivity target) {
    // Binds against the window's decor view, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FuturesFirmPrepareActivity_ViewBinding(final FuturesFirmPrepareActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // The cast fails if rv_future_guide is not a RecyclerView; a missing view also fails here.
    target.rvFutureGuide = Utils.findRequiredViewAsType(source, R.id.rv_future_guide, "field 'rvFutureGuide'", RecyclerView.class);
    view2131297558 = Utils.findRequiredView(source, R.id.rl_future_open, "method 'onClick'");
    view2131297558.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both listeners forward to the one onClick, which tells the views apart by id.
    view2131298177 = Utils.findRequiredView(source, R.id.tv_future_load, "method 'onClick'");
    view2131298177.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FuturesFirmPrepareActivity target = this.target;
    // Guards against a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFutureGuide = null;

    view2131297558.setOnClickListener(null);
    view2131297558 = null;
    view2131298177.setOnClickListener(null);
    view2131298177 = null;

    super.unbind();
  }
}
