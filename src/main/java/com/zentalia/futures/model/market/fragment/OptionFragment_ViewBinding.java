/*
 * Uses ButterKnife to bind OptionFragment's choose-head view and recyclerView fields to views by
 * id, on top of the base refresh-fragment bindings. unbind clears both fields, then the base
 * bindings.
 */
package com.zentalia.futures.model.market.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;
import com.zentalia.futures.model.market.view.ChooseHeadView;

public class OptionFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  private OptionFragment target;

  @UiThread
  public OptionFragment_ViewBinding(OptionFragment target, View source) {
    super(target, source);
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must contain both views.
    target.viewChooseHead = Utils.findRequiredViewAsType(source, R.id.view_choose_head, "field 'viewChooseHead'", ChooseHeadView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OptionFragment target = this.target;
    // unbind works only once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewChooseHead = null;
    target.recyclerView = null;

    super.unbind();
  }
}
