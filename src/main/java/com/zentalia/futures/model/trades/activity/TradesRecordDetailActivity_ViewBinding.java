/*
 * Binds each `@BindView` field of `TradesRecordDetailActivity` to its view in the layout and
 * clears those fields again on `unbind`. The superclass binding runs first in the constructor and
 * last in `unbind`, so the base toolbar views are bound before, and released after, this screen's
 * own views.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class TradesRecordDetailActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private TradesRecordDetailActivity target;

  @UiThread
  public TradesRecordDetailActivity_ViewBinding(TradesRecordDetailActivity target) {
    // When only the activity is given, the window's decor view is the root that all IDs are
    // searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradesRecordDetailActivity_ViewBinding(TradesRecordDetailActivity target, View source) {
    // Binds the base toolbar fields before the fields of this class.
    super(target, source);

    this.target = target;

    // `findRequiredViewAsType` fails with an exception naming the field if the ID is missing from
    // the layout or has another type. A layout change therefore surfaces when the screen opens.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvFuturesName = Utils.findRequiredViewAsType(source, R.id.tv_futures_name, "field 'tvFuturesName'", TextView.class);
    target.tvFuturesSide = Utils.findRequiredViewAsType(source, R.id.tv_futures_side, "field 'tvFuturesSide'", TextView.class);
    target.tvFuturesOffset = Utils.findRequiredViewAsType(source, R.id.tv_futures_offset, "field 'tvFuturesOffset'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", RoundTextView.class);
    target.tvEntrustPrice = Utils.findRequiredViewAsType(source, R.id.tv_entrust_price, "field 'tvEntrustPrice'", TextView.class);
    target.tvEntrustQuantity = Utils.findRequiredViewAsType(source, R.id.tv_entrust_quantity, "field 'tvEntrustQuantity'", TextView.class);
    target.tvEntrustTime = Utils.findRequiredViewAsType(source, R.id.tv_entrust_time, "field 'tvEntrustTime'", TextView.class);
    target.tvEntrustFilled = Utils.findRequiredViewAsType(source, R.id.tv_entrust_filled, "field 'tvEntrustFilled'", TextView.class);
    target.tvTradesDefeatedStr = Utils.findRequiredViewAsType(source, R.id.tv_trades_defeated_str, "field 'tvTradesDefeatedStr'", TextView.class);
    target.tvEntrustCancelnum = Utils.findRequiredViewAsType(source, R.id.tv_entrust_cancelnum, "field 'tvEntrustCancelnum'", TextView.class);
    target.llEntrustTime = Utils.findRequiredViewAsType(source, R.id.ll_entrust_time, "field 'llEntrustTime'", LinearLayout.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TradesRecordDetailActivity target = this.target;
    // A second `unbind` call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first; the activity's view fields are then nulled so the
    // views can be released.
    this.target = null;

    target.recyclerView = null;
    target.tvFuturesName = null;
    target.tvFuturesSide = null;
    target.tvFuturesOffset = null;
    target.tvOrderStatus = null;
    target.tvEntrustPrice = null;
    target.tvEntrustQuantity = null;
    target.tvEntrustTime = null;
    target.tvEntrustFilled = null;
    target.tvTradesDefeatedStr = null;
    target.tvEntrustCancelnum = null;
    target.llEntrustTime = null;
    target.llDetail = null;

    // The base bindings are released after this class's own fields.
    super.unbind();
  }
}
