/*
 * Shows a strategy's income as a bar chart and a line chart, with two labels for the current day's
 * net value and profit. initView strips both charts down to bare plots and adds a dashed reference
 * line: at 0 on the bar chart and at 1 on the line chart. requestData asks the presenter for the
 * income chart of strategyID. Results come back through onBarData, onLineData and onTitleData,
 * each of which does nothing while its views are unbound. The refresh and load-more hooks are left
 * empty.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.StrategyIncomeChartBean;
import com.zentalia.futures.model.strategy.presenter.StrategyIncomeChartPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.factory.RequiresPresenter;

import java.util.Locale;

@RequiresPresenter(StrategyIncomeChartPresenter.class)
public class StrategyIncomeChartFragment extends StrategyChildFragment<StrategyIncomeChartPresenter> {

    @BindView(R.id.barChart)
    BarChart barChart;
    @BindView(R.id.lineChart)
    LineChart lineChart;
    @BindView(R.id.cl)
    ConstraintLayout cl;
    @BindView(R.id.tvCurrentNet)
    TextView tvCurrentNet;
    @BindView(R.id.tvCurrentProfit)
    TextView tvCurrentProfit;

    @Override
    protected void initView(View view) {
        // Both charts get the shared settings first, which disable the left axis. The code below
        // turns that axis back on with its line, grid and labels hidden, so that only its limit
        // line stays visible.
        initChartSetting(barChart);
        initChartSetting(lineChart);
        boolean lightSkin = SkinUtils.isLightSkin();
        barChart.setLightSkin(lightSkin);
        YAxis barChartAxisLeft = barChart.getAxisLeft();
        barChartAxisLeft.setEnabled(true);
        barChartAxisLeft.setDrawAxisLine(false);
        barChartAxisLeft.setDrawGridLines(false);
        barChartAxisLeft.setDrawLabels(false);
        // Marks the zero level on the bar chart with an empty label.
        LimitLine limitLine = new LimitLine(0, "");
        limitLine.setTextColor(getResources().getColor(R.color.color_c6));
        // The line colour follows the skin: color_e5e5e5 on the light skin and color_c6 otherwise.
        // The label text is color_c6 in both cases.
        limitLine.setLineColor(getResources().getColor(lightSkin ? R.color.color_e5e5e5 : R.color.color_c6));
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        // Dashes and gaps both have length 10, with a phase of 0.
        limitLine.enableDashedLine(10, 10, 0);
        barChartAxisLeft.addLimitLine(limitLine);
        YAxis lineChartAxisLeft = lineChart.getAxisLeft();
        lineChartAxisLeft.setEnabled(true);
        lineChartAxisLeft.setDrawAxisLine(false);
        lineChartAxisLeft.setDrawGridLines(false);
        lineChartAxisLeft.setDrawLabels(false);
        // The line chart's reference sits at 1 and is labelled "1.0" at the left centre, so
        // plotted values can be read against 1.
        LimitLine limitLine1 = new LimitLine(1, "1.0");
        limitLine1.setTextColor(getResources().getColor(R.color.color_c6));
        limitLine1.setLineColor(getResources().getColor(lightSkin ? R.color.color_e5e5e5 : R.color.color_c6));
        limitLine1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_CENTER);
        limitLine1.enableDashedLine(10, 10, 0);
        lineChartAxisLeft.addLimitLine(limitLine1);
    }

    private void initChartSetting(BarLineChartBase chartBase) {
        // Shared by both charts. It turns off the grid background, borders, description, both
        // y-axes, the x-axis and the legend, and disables scaling and dragging. The empty no-data
        // text means an empty chart draws nothing.
        chartBase.setDrawGridBackground(false);
        chartBase.setDrawBorders(false);
        chartBase.setScaleEnabled(false);
        chartBase.setDragEnabled(false);
        chartBase.getDescription().setEnabled(false);
        chartBase.getAxisRight().setEnabled(false);
        chartBase.getAxisLeft().setEnabled(false);
        chartBase.getLegend().setEnabled(false);
        chartBase.setNoDataText("");
        chartBase.getXAxis().setEnabled(false);
    }

    @Override
    protected void onRefreshing() {
    }

    @Override
    public void requestData() {
        RequestContext requestContext = new RequestContext();
        requestContext.setRequestID(RequestCommand.REQUEST_STRATEGY_INCOME_CHART);
        requestContext.setStrategyID(strategyID);
        getPresenter().request(requestContext);
    }

    public void onBarData(BarData data) {
        // Null bar data is ignored, so the bars already shown stay on screen.
        if (data != null && barChart != null) {
            barChart.setData(data);
            barChart.invalidate();
        }
    }

    public void onLineData(LineData data) {
        if (lineChart != null) {
            // The data is not checked for null here and goes straight to the chart.
            lineChart.setData(data);
            lineChart.invalidate();
        }
    }

    public void onTitleData(StrategyIncomeChartBean.DayProfits dayProfits, StrategyIncomeChartBean.NetValues netValues) {
        // Only tvCurrentNet is checked because the binding sets and clears both labels together.
        // Both bean arguments must be non-null, since their getters are called without a check.
        // Each value is prefixed with the day label and formatted in the default locale.
        if (tvCurrentNet != null) {
            tvCurrentNet.setText(String.format(Locale.getDefault(), "今日%s", netValues.getNetValue()));
            tvCurrentProfit.setText(String.format(Locale.getDefault(), "今日%s", dayProfits.getDayProfit()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_strategy_specifics_incomechart;
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

}
