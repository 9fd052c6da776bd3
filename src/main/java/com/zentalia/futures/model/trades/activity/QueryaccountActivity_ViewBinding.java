/*
 * Connects QueryaccountActivity's annotated fields to views found under a root view and sends
 * clicks on the two clickable views to the activity's single onClick, which tells them apart by
 * id. The constructor fills the fields and sets listeners; unbind removes both and may run only
 * once.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;

public class QueryaccountActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  /**
   * Kept so unbind can clear the activity's fields; set to null by unbind, which marks the binding
   * as cleared.
   */
  private QueryaccountActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View rlQueryAccountView;
  private View tvQueryAccountView;

  @UiThread
  public QueryaccountActivity_ViewBinding(QueryaccountActivity target) {
    // The window's decor view is used as the root, so the search covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryaccountActivity_ViewBinding(final QueryaccountActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if a view with this id is missing or of another type; the quoted string names the
    // field in the error message.
    target.rgQueryAccout = Utils.findRequiredViewAsType(source, R.id.rg_query_accout, "field 'rgQueryAccout'", RadioGroup.class);
    target.tvQueryAccoutTime = Utils.findRequiredViewAsType(source, R.id.tv_query_accout_time, "field 'tvQueryAccoutTime'", TextView.class);
    target.tvQueryAccoutContent = Utils.findRequiredViewAsType(source, R.id.tv_query_accout_content, "field 'tvQueryAccoutContent'", TextView.class);
    target.llQueryAccountRecord = Utils.findRequiredViewAsType(source, R.id.ll_query_account_record, "field 'llQueryAccountRecord'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_query_account, "method 'onClick'");
    rlQueryAccountView = view;
    // A debouncing listener drops a click that comes too soon after the previous one, so a quick
    // double tap does not start two queries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_query_account, "method 'onClick'");
    tvQueryAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QueryaccountActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgQueryAccout = null;
    target.tvQueryAccoutTime = null;
    target.tvQueryAccoutContent = null;
    target.llQueryAccountRecord = null;

    rlQueryAccountView.setOnClickListener(null);
    rlQueryAccountView = null;
    tvQueryAccountView.setOnClickListener(null);
    tvQueryAccountView = null;

    // The base binding is cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
