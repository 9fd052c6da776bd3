/*
 * Connects SettingNameActivity's annotated fields and its click handler to views found under a
 * root view, and undoes that in unbind. The save button is found once, cast to RoundTextView, kept
 * in rightTextView and given a debouncing listener that forwards to onClick. The name field is
 * found by type. unbind may run only once and clears this class's bindings before the base
 * class's.
 */
package com.zentalia.futures.model.mine.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class SettingNameActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private SettingNameActivity target;

  private View rightTextView;

  @UiThread
  public SettingNameActivity_ViewBinding(SettingNameActivity target) {
    // Uses the window's decor view as the root, so both views must already be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingNameActivity_ViewBinding(final SettingNameActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so a layout without this button fails at bind
    // time instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.btn_right_text, "field 'btnRightText' and method 'onClick'");
    target.btnRightText = Utils.castView(view, R.id.btn_right_text, "field 'btnRightText'", RoundTextView.class);
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etNameSetting = Utils.findRequiredViewAsType(source, R.id.et_name_setting, "field 'etNameSetting'", EditText.class);
  }

  @Override
  public void unbind() {
    SettingNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRightText = null;
    target.etNameSetting = null;

    // The listener is removed through the kept view because the activity's field has just been set
    // to null.
    rightTextView.setOnClickListener(null);
    rightTextView = null;

    super.unbind();
  }
}
