/*
 * Connects TradesOrderSearchActivity's search box, list, header view and right-hand button fields
 * to their views in a root view, and sets all four back to null on unbind.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.futures.model.market.view.ChooseHeadView;
import com.zentalia.library.widget.round.RoundTextView;

public class TradesOrderSearchActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private TradesOrderSearchActivity target;

  @UiThread
  public TradesOrderSearchActivity_ViewBinding(TradesOrderSearchActivity target) {
    // With no root given, the window's decor view is searched, so every id must be present
    // somewhere in the activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradesOrderSearchActivity_ViewBinding(TradesOrderSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails at bind time if its id is absent or the view has another type, so none of
    // the four fields can be null after binding.
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.viewChooseHead = Utils.findRequiredViewAsType(source, R.id.view_choose_head, "field 'viewChooseHead'", ChooseHeadView.class);
    target.btnRightText = Utils.findRequiredViewAsType(source, R.id.btn_right_text, "field 'btnRightText'", RoundTextView.class);
  }

  @Override
  public void unbind() {
    TradesOrderSearchActivity target = this.target;
    // Unbinding works once; a later call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearch = null;
    target.recyclerView = null;
    target.viewChooseHead = null;
    // All four fields are cleared before the parent unbinds its own views.
    target.btnRightText = null;

    super.unbind();
  }
}
