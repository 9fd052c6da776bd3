/*
 * Connects the fifteen view fields of the stop-profit/stop-loss details screen to their views. The
 * constructor looks up each ID in the given root with a required, typed lookup, and unbind sets
 * the same fields to null. Because of that, onData would fail on null fields if it ran after
 * unbind.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;
import com.zentalia.library.widget.round.RoundTextView;

public class TradesStopProfitLossRecordDetailsActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private TradesStopProfitLossRecordDetailsActivity target;

    @UiThread
    public TradesStopProfitLossRecordDetailsActivity_ViewBinding(TradesStopProfitLossRecordDetailsActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // when binding happens.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TradesStopProfitLossRecordDetailsActivity_ViewBinding(TradesStopProfitLossRecordDetailsActivity target, View source) {
        // The base binding runs first, so the toolbar views from the base class are bound before
        // these fields.
        super(target, source);

        this.target = target;

        // Each lookup throws if the ID is missing from the root or the view has a different type.
        // The quoted field name goes into that error message.
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        target.tvFuturesName = Utils.findRequiredViewAsType(source, R.id.tv_futures_name, "field 'tvFuturesName'", TextView.class);
        target.tvFuturesSide = Utils.findRequiredViewAsType(source, R.id.tv_futures_side, "field 'tvFuturesSide'", TextView.class);
        // tvTradesState is bound as a RoundTextView because onData calls getDelegate() on it to
        // set its border color.
        target.tvTradesState = Utils.findRequiredViewAsType(source, R.id.tv_trades_state, "field 'tvTradesState'", RoundTextView.class);
        target.tvTradesStopProfit = Utils.findRequiredViewAsType(source, R.id.tv_trades_stop_profit, "field 'tvTradesStopProfit'", TextView.class);
        target.tvTradesStopLoss = Utils.findRequiredViewAsType(source, R.id.tv_trades_stop_loss, "field 'tvTradesStopLoss'", TextView.class);
        target.tvOrderStopProfit = Utils.findRequiredViewAsType(source, R.id.tv_order_stop_profit, "field 'tvOrderStopProfit'", TextView.class);
        target.tvOrderStopLoss = Utils.findRequiredViewAsType(source, R.id.tv_order_stop_loss, "field 'tvOrderStopLoss'", TextView.class);
        target.tvTradesTimeUpdate = Utils.findRequiredViewAsType(source, R.id.tv_trades_time_update, "field 'tvTradesTimeUpdate'", TextView.class);
        target.tvTradesTime = Utils.findRequiredViewAsType(source, R.id.tv_trades_time, "field 'tvTradesTime'", TextView.class);
        target.tvTradesOrderResult = Utils.findRequiredViewAsType(source, R.id.tv_trades_order_result, "field 'tvTradesOrderResult'", TextView.class);
        target.tvTradesOrderCountStr = Utils.findRequiredViewAsType(source, R.id.tv_trades_order_count_str, "field 'tvTradesOrderCountStr'", TextView.class);
        target.tvTradesOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_trades_order_count, "field 'tvTradesOrderCount'", TextView.class);
        target.tvTradesOrderPriceStr = Utils.findRequiredViewAsType(source, R.id.tv_trades_order_price_str, "field 'tvTradesOrderPriceStr'", TextView.class);
        target.tvTradesOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_trades_order_price, "field 'tvTradesOrderPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        TradesStopProfitLossRecordDetailsActivity target = this.target;
        // target is cleared right after this check, so a second unbind throws instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This screen sets no click listeners, so unbind only has to clear the fields.
        target.nestedScrollView = null;
        target.tvFuturesName = null;
        target.tvFuturesSide = null;
        target.tvTradesState = null;
        target.tvTradesStopProfit = null;
        target.tvTradesStopLoss = null;
        target.tvOrderStopProfit = null;
        target.tvOrderStopLoss = null;
        target.tvTradesTimeUpdate = null;
        target.tvTradesTime = null;
        target.tvTradesOrderResult = null;
        target.tvTradesOrderCountStr = null;
        target.tvTradesOrderCount = null;
        target.tvTradesOrderPriceStr = null;
        target.tvTradesOrderPrice = null;

        // The base class releases its bindings last, after this class's fields are cleared.
        super.unbind();
    }
}
