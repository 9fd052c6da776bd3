/*
 * ButterKnife binding for EntrusTradeHistoryActivity. The constructors look up the toolbar, radio
 * group, right-hand button and content frame in the decor view or the given source, and assign
 * them to the activity's fields. They also route the button's clicks to the activity's onClick.
 * unbind clears every field, removes the click listener, and throws if the bindings were already
 * cleared.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class EntrusTradeHistoryActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private EntrusTradeHistoryActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view later.
   */
  private View btnRightTextView;

  @UiThread
  public EntrusTradeHistoryActivity_ViewBinding(EntrusTradeHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntrusTradeHistoryActivity_ViewBinding(final EntrusTradeHistoryActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // The button is fetched as a plain View first, so the same instance can be cast into the field
    // and also receive the listener.
    view = Utils.findRequiredView(source, R.id.btn_right_text, "field 'btnRightText' and method 'onClick'");
    target.btnRightText = Utils.castView(view, R.id.btn_right_text, "field 'btnRightText'", RoundTextView.class);
    btnRightTextView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession before passing one on
    // to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.flEntrustradeContent = Utils.findRequiredViewAsType(source, R.id.fl_entrustrade_content, "field 'flEntrustradeContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    EntrusTradeHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.radioGroup = null;
    target.btnRightText = null;
    target.flEntrustradeContent = null;

    // Removing the listener stops the view from keeping a reference to the unbound activity
    // through the anonymous class.
    btnRightTextView.setOnClickListener(null);
    btnRightTextView = null;

    super.unbind();
  }
}
