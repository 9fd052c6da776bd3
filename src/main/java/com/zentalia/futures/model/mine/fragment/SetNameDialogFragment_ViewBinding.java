/*
 * Connects SetNameDialogFragment to its input field and its two buttons. Clicks on the buttons are
 * sent to the fragment's onClick. unbind detaches those click listeners and clears the fields, and
 * it throws if called a second time.
 */
package com.zentalia.futures.model.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;

public class SetNameDialogFragment_ViewBinding implements Unbinder {
  private SetNameDialogFragment target;

  private View boundBtnDialogCancle;

  private View boundBtnDialogOk;

  /**
   * Must run on the UI thread. If the input or either button id is missing under source,
   * findRequiredView throws, and castView throws if a button is not a TextView.
   */
  @UiThread
  public SetNameDialogFragment_ViewBinding(final SetNameDialogFragment target, View source) {
    this.target = target;

    View view;
    target.etDialogInput = Utils.findRequiredViewAsType(source, R.id.et_dialog_input, "field 'etDialogInput'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_dialog_cancle, "field 'btnDialogCancle' and method 'onClick'");
    target.btnDialogCancle = Utils.castView(view, R.id.btn_dialog_cancle, "field 'btnDialogCancle'", TextView.class);
    boundBtnDialogCancle = view;
    // The debounce suppresses rapid repeated clicks. Without it, a double tap on OK could send two
    // name requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_ok, "field 'btnDialogOk' and method 'onClick'");
    target.btnDialogOk = Utils.castView(view, R.id.btn_dialog_ok, "field 'btnDialogOk'", TextView.class);
    boundBtnDialogOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetNameDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDialogInput = null;
    target.btnDialogCancle = null;
    target.btnDialogOk = null;

    // Removing the listeners stops the buttons from keeping the anonymous listeners, and through
    // them the fragment.
    boundBtnDialogCancle.setOnClickListener(null);
    boundBtnDialogCancle = null;
    boundBtnDialogOk.setOnClickListener(null);
    boundBtnDialogOk = null;
  }
}
