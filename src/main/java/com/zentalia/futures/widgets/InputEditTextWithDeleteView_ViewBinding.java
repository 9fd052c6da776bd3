/*
 * Connects an InputEditTextWithDeleteView to its views: it fills the text field and delete icon
 * fields and routes icon clicks to onViewClicked, then undoes all three on unbind.
 */
package com.zentalia.futures.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;

public class InputEditTextWithDeleteView_ViewBinding implements Unbinder {
  private InputEditTextWithDeleteView target;

  private View ivDeleteView;

  @UiThread
  public InputEditTextWithDeleteView_ViewBinding(InputEditTextWithDeleteView target) {
    // Uses the target itself as the view to search.
    this(target, target);
  }

  @UiThread
  public InputEditTextWithDeleteView_ViewBinding(final InputEditTextWithDeleteView target, View source) {
    this.target = target;

    target.etInputLogin = Utils.findRequiredViewAsType(source, R.id.etInputLogin, "field 'etInputLogin'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    // Kept so unbind can remove the click listener even after the target's field is cleared.
    ivDeleteView = view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputEditTextWithDeleteView target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInputLogin = null;
    target.ivDelete = null;

    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
