/*
 * Finds each view of the stop-profit/stop-loss dialog inside the inflated root view, stores it
 * into the matching field of the dialog fragment, and sends clicks and checkbox changes back to
 * the fragment's onClick and onCheckedChanged. The constructor does all lookups and listener
 * registration at once, so it must run after the layout exists. unbind undoes the work: it nulls
 * the fragment's view fields and then detaches every listener it added. A second call to unbind
 * throws.
 */
package com.zentalia.futures.model.trades.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.library.widget.round.RoundTextView;

public class TradesStopProfitLossDialogFragment_ViewBinding implements Unbinder {
  private TradesStopProfitLossDialogFragment target;

  /**
   * This and the following private View fields keep the nine views that got a listener, so unbind
   * can detach those listeners after the fragment's own fields are cleared; for the close and OK
   * views they are the only references held.
   */
  private View ivDialogHelpView;

  private View cbSetProfitView;

  private View btnProfitSubView;

  private View btnProfitAddView;

  private View cbSetLossView;

  private View btnLossSubView;

  private View btnLossAddView;

  private View ivDialogCloseView;

  private View btnDialogOkView;

  /**
   * Each lookup throws if the id is absent from source or the view has the wrong type, and the
   * quoted description names the field or method in that error, so a layout change fails here
   * rather than later.
   */
  @UiThread
  public TradesStopProfitLossDialogFragment_ViewBinding(
      final TradesStopProfitLossDialogFragment target, View source) {
    this.target = target;

    View view;
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    // The view is fetched untyped and cast separately because the same object is needed three
    // times: as the typed field, as the saved listener holder, and as the click source.
    view = Utils.findRequiredView(source, R.id.iv_dialog_help, "field 'ivDialogHelp' and method 'onClick'");
    target.ivDialogHelp = Utils.castView(view, R.id.iv_dialog_help, "field 'ivDialogHelp'", ImageView.class);
    ivDialogHelpView = view;
    // Every clickable view forwards to the same target.onClick, so the fragment must tell the
    // views apart by the clicked view it receives; the debouncing base shares one enabled flag
    // across all such listeners, so a second tap within the same frame is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvFutureName = Utils.findRequiredViewAsType(source, R.id.tv_future_name, "field 'tvFutureName'", TextView.class);
    target.tvPositionSide = Utils.findRequiredViewAsType(source, R.id.tv_position_side, "field 'tvPositionSide'", TextView.class);
    target.tvNewsPrice = Utils.findRequiredViewAsType(source, R.id.tv_news_price, "field 'tvNewsPrice'", TextView.class);
    target.tvAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_average_price, "field 'tvAveragePrice'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.tvProfit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tvProfit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_set_profit, "field 'cbSetProfit' and method 'onCheckedChanged'");
    target.cbSetProfit = Utils.castView(view, R.id.cb_set_profit, "field 'cbSetProfit'", CheckBox.class);
    cbSetProfitView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.etProfit = Utils.findRequiredViewAsType(source, R.id.et_profit, "field 'etProfit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_profit_sub, "field 'btnProfitSub' and method 'onClick'");
    target.btnProfitSub = Utils.castView(view, R.id.btn_profit_sub, "field 'btnProfitSub'", RoundTextView.class);
    btnProfitSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_profit_add, "field 'btnProfitAdd' and method 'onClick'");
    target.btnProfitAdd = Utils.castView(view, R.id.btn_profit_add, "field 'btnProfitAdd'", RoundTextView.class);
    btnProfitAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.radioGroupProfit = Utils.findRequiredViewAsType(source, R.id.radio_group_profit, "field 'radioGroupProfit'", RadioGroup.class);
    target.radioGroupLoss = Utils.findRequiredViewAsType(source, R.id.radio_group_loss, "field 'radioGroupLoss'", RadioGroup.class);
    target.tvLoss = Utils.findRequiredViewAsType(source, R.id.tv_loss, "field 'tvLoss'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_set_loss, "field 'cbSetLoss' and method 'onCheckedChanged'");
    target.cbSetLoss = Utils.castView(view, R.id.cb_set_loss, "field 'cbSetLoss'", CheckBox.class);
    cbSetLossView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.etLoss = Utils.findRequiredViewAsType(source, R.id.et_loss, "field 'etLoss'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_loss_sub, "field 'btnLossSub' and method 'onClick'");
    target.btnLossSub = Utils.castView(view, R.id.btn_loss_sub, "field 'btnLossSub'", RoundTextView.class);
    btnLossSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_loss_add, "field 'btnLossAdd' and method 'onClick'");
    target.btnLossAdd = Utils.castView(view, R.id.btn_loss_add, "field 'btnLossAdd'", RoundTextView.class);
    btnLossAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Close and OK are bound only to the click handler and have no field on the fragment, so the
    // description mentions the method alone.
    view = Utils.findRequiredView(source, R.id.iv_dialog_close, "method 'onClick'");
    ivDialogCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_ok, "method 'onClick'");
    btnDialogOkView = view;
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
    TradesStopProfitLossDialogFragment target = this.target;
    // A cleared target marks a finished unbind, so a repeated call fails loudly instead of calling
    // methods on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is dropped before the cleanup so the fragment is not held by this
    // object after unbind returns.
    this.target = null;

    target.tvDialogTitle = null;
    target.ivDialogHelp = null;
    target.tvFutureName = null;
    target.tvPositionSide = null;
    target.tvNewsPrice = null;
    target.tvAveragePrice = null;
    target.tvQuantity = null;
    target.tvProfit = null;
    target.cbSetProfit = null;
    target.etProfit = null;
    target.btnProfitSub = null;
    target.btnProfitAdd = null;
    target.radioGroupProfit = null;
    target.radioGroupLoss = null;
    target.tvLoss = null;
    target.cbSetLoss = null;
    target.etLoss = null;
    target.btnLossSub = null;
    target.btnLossAdd = null;

    // Removing each listener releases the anonymous handler that captured target, so a view that
    // outlives the fragment does not keep it reachable.
    ivDialogHelpView.setOnClickListener(null);
    ivDialogHelpView = null;
    ((CompoundButton) cbSetProfitView).setOnCheckedChangeListener(null);
    cbSetProfitView = null;
    btnProfitSubView.setOnClickListener(null);
    btnProfitSubView = null;
    btnProfitAddView.setOnClickListener(null);
    btnProfitAddView = null;
    ((CompoundButton) cbSetLossView).setOnCheckedChangeListener(null);
    cbSetLossView = null;
    btnLossSubView.setOnClickListener(null);
    btnLossSubView = null;
    btnLossAddView.setOnClickListener(null);
    btnLossAddView = null;
    ivDialogCloseView.setOnClickListener(null);
    ivDialogCloseView = null;
    btnDialogOkView.setOnClickListener(null);
    btnDialogOkView = null;
  }
}
