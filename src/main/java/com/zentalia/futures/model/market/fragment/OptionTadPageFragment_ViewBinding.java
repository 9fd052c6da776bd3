/*
 * Binds the option tab page fragment's UnOptionView to its inflated layout when constructed, and
 * clears that reference on unbind. The superclass binding is built first and unbound last, so the
 * base tab-page fields live for the whole of this binding.
 */
package com.zentalia.futures.model.market.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseTadPageFragment_ViewBinding;
import com.zentalia.futures.model.market.view.UnOptionView;

public class OptionTadPageFragment_ViewBinding extends BaseTadPageFragment_ViewBinding {
  private OptionTadPageFragment target;

  @UiThread
  public OptionTadPageFragment_ViewBinding(OptionTadPageFragment target, View source) {
    super(target, source);

    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if view_unOption is absent from source or is
    // not an UnOptionView, so a layout missing it fails at bind time.
    target.viewUnOption = Utils.findRequiredViewAsType(source, R.id.view_unOption, "field 'viewUnOption'", UnOptionView.class);
  }

  @Override
  public void unbind() {
    OptionTadPageFragment target = this.target;
    // Nulling target below makes a second unbind call land here and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewUnOption = null;

    // Own field is cleared before the superclass clears its fields.
    super.unbind();
  }
}
