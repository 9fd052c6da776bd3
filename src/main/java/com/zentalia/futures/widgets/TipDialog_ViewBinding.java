/*
 * Connects each bound field of a TipDialog to its view in the dialog's view tree, and routes
 * clicks on the cancel and confirm buttons to onViewClicked. Every lookup is required, so a
 * missing id or a view of the wrong type fails at bind time instead of leaving a null field.
 * unbind() clears the fields and the click listeners and may run only once.
 */
package com.zentalia.futures.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;

public class TipDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind() and doubles as the guard against unbinding twice.
   */
  private TipDialog target;

  /**
   * Holds the cancel button so that unbind() can detach its listener.
   */
  private View view2131296706;

  /**
   * Holds the confirm button so that unbind() can detach its listener.
   */
  private View view2131296708;

  @UiThread
  public TipDialog_ViewBinding(TipDialog target) {
    // Uses the window's decor view as the root, so it must be called after setContentView, as
    // init() does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipDialog_ViewBinding(final TipDialog target, View source) {
    this.target = target;

    View view;
    // The description text names the field and method that appear in the error raised when the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.dialog_cancle, "field 'dialogCancle' and method 'onViewClicked'");
    target.dialogCancle = Utils.castView(view, R.id.dialog_cancle, "field 'dialogCancle'", TextView.class);
    view2131296706 = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks. Both buttons call the same
    // onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_sure, "field 'dialogSure' and method 'onViewClicked'");
    target.dialogSure = Utils.castView(view, R.id.dialog_sure, "field 'dialogSure'", TextView.class);
    view2131296708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Finds and casts in one step and fails if the view is absent or of another type.
    target.dialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'dialogContent'", TextView.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", LinearLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", LinearLayout.class);
    target.layout3 = Utils.findRequiredViewAsType(source, R.id.layout3, "field 'layout3'", LinearLayout.class);
    target.layout4 = Utils.findRequiredViewAsType(source, R.id.layout4, "field 'layout4'", LinearLayout.class);
    target.key1 = Utils.findRequiredViewAsType(source, R.id.key1, "field 'key1'", TextView.class);
    target.key2 = Utils.findRequiredViewAsType(source, R.id.key2, "field 'key2'", TextView.class);
    target.key3 = Utils.findRequiredViewAsType(source, R.id.key3, "field 'key3'", TextView.class);
    target.key4 = Utils.findRequiredViewAsType(source, R.id.key4, "field 'key4'", TextView.class);
    target.value1 = Utils.findRequiredViewAsType(source, R.id.value1, "field 'value1'", TextView.class);
    target.value2 = Utils.findRequiredViewAsType(source, R.id.value2, "field 'value2'", TextView.class);
    target.value3 = Utils.findRequiredViewAsType(source, R.id.value3, "field 'value3'", TextView.class);
    target.value4 = Utils.findRequiredViewAsType(source, R.id.value4, "field 'value4'", TextView.class);
    target.xiadanContent = Utils.findRequiredViewAsType(source, R.id.xiadan_content, "field 'xiadanContent'", LinearLayout.class);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.etDialogInput = Utils.findRequiredViewAsType(source, R.id.et_dialog_input, "field 'etDialogInput'", TextInputEditText.class);
    target.etDialogTip = Utils.findRequiredViewAsType(source, R.id.et_dialog_tip, "field 'etDialogTip'", TextView.class);
    target.llTipRoot = Utils.findRequiredViewAsType(source, R.id.llTipRoot, "field 'llTipRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipDialog target = this.target;
    // A second call throws, because the target was cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogCancle = null;
    target.dialogSure = null;
    target.dialogContent = null;
    target.layout1 = null;
    target.layout2 = null;
    target.layout3 = null;
    target.layout4 = null;
    target.key1 = null;
    target.key2 = null;
    target.key3 = null;
    target.key4 = null;
    target.value1 = null;
    target.value2 = null;
    target.value3 = null;
    target.value4 = null;
    target.xiadanContent = null;
    target.dialogTitle = null;
    target.etDialogInput = null;
    target.etDialogTip = null;
    target.llTipRoot = null;

    // Removes the listeners so the button views no longer hold a reference to the dialog.
    view2131296706.setOnClickListener(null);
    view2131296706 = null;
    view2131296708.setOnClickListener(null);
    view2131296708 = null;
  }
}
