/*
 * Binds LiveSignalFragment's list view when constructed and clears it on unbind. Fields declared
 * by the refresh base are handled by the superclass, called first on bind and last on unbind, and
 * a second unbind throws IllegalStateException.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;

public class LiveSignalFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  private LiveSignalFragment target;

  @UiThread
  public LiveSignalFragment_ViewBinding(LiveSignalFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LiveSignalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
