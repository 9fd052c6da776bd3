/*
 * Wires FuturesFirmProxyActivity to its layout with ButterKnife. It finds the required
 * invitation-code field and routes clicks on the scan, next and no-referrer buttons to the
 * activity's single onClick through debouncing listeners, which drop rapid repeat taps. unbind
 * nulls the field, detaches all three listeners, and may run only once.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;

public class FuturesFirmProxyActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private FuturesFirmProxyActivity target;

  /**
   * Holds the scan button so unbind can detach its listener.
   */
  private View view2131296473;

  /**
   * Holds the next button so unbind can detach its listener.
   */
  private View view2131296454;

  /**
   * Holds the no-referrer button so unbind can detach its listener.
   */
  private View view2131296455;

  @UiThread
  public FuturesFirmProxyActivity_ViewBinding(FuturesFirmProxyActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FuturesFirmProxyActivity_ViewBinding(final FuturesFirmProxyActivity target, View source) {
    super(target, source);

    this.target = target;

    // The invitation code is read from this field when next is pressed, so binding must come
    // before any click.
    target.etInvitationCode = Utils.findRequiredViewAsType(source, R.id.et_invitation_code, "field 'etInvitationCode'", EditText.class);
    // All three buttons share the one onClick, which picks its action by view id.
    view2131296473 = Utils.findRequiredView(source, R.id.btn_scan_open_account, "method 'onClick'");
    view2131296473.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131296454 = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    view2131296454.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131296455 = Utils.findRequiredView(source, R.id.btn_no_recommend, "method 'onClick'");
    view2131296455.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FuturesFirmProxyActivity target = this.target;
    // Throws on a second unbind because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInvitationCode = null;

    view2131296473.setOnClickListener(null);
    view2131296473 = null;
    view2131296454.setOnClickListener(null);
    view2131296454 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;

    super.unbind();
  }
}
