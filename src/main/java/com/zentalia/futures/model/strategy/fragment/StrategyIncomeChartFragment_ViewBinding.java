/*
 * Binds the two charts, the ConstraintLayout and the two day labels of a
 * StrategyIncomeChartFragment from a root view, after the parent binding class has bound its own
 * fields. unbind sets the same five fields back to null before handing over to the parent, which
 * releases its bindings last.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment_ViewBinding;

public class StrategyIncomeChartFragment_ViewBinding extends BaseRefreshFragment_ViewBinding {
  /**
   * Cleared on the first unbind. A second call finds it null and throws instead of touching the
   * fragment or the parent's bindings.
   */
  private StrategyIncomeChartFragment target;

  @UiThread
  public StrategyIncomeChartFragment_ViewBinding(StrategyIncomeChartFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup requires the id to exist in source with the named view type and fails otherwise;
    // the quoted text names the field in that error.
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", ConstraintLayout.class);
    target.tvCurrentNet = Utils.findRequiredViewAsType(source, R.id.tvCurrentNet, "field 'tvCurrentNet'", TextView.class);
    target.tvCurrentProfit = Utils.findRequiredViewAsType(source, R.id.tvCurrentProfit, "field 'tvCurrentProfit'", TextView.class);
  }

  @Override
  public void unbind() {
    StrategyIncomeChartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The charts and labels are nulled so the fragment's own null checks in onBarData, onLineData
    // and onTitleData skip any results that arrive after unbind.
    target.barChart = null;
    target.lineChart = null;
    target.cl = null;
    target.tvCurrentNet = null;
    target.tvCurrentProfit = null;

    super.unbind();
  }
}
