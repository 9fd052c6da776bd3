/*
 * Loads a strategy's income curves with one network request and turns the response into chart data
 * for the hosting fragment. onCreate registers the request under REQUEST_QUERY_PRODUCTS. The
 * factory builds the call from the shared requestContext. The success handler ends the host
 * activity's refresh, pushes the latest day profit and net value as title data, then hands a bar
 * chart of daily profits and a line chart of net values to the fragment. switchBarData and
 * switchLineData both map list index to x, track the lowest and highest point, and label only
 * those two points through a value formatter.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.StrategyIncomeChartBean;
import com.zentalia.futures.model.strategy.fragment.StrategyIncomeChartFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.utils.ListUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

public class StrategyIncomeChartPresenter extends BaseRequestPresenter<StrategyIncomeChartFragment> {

    /**
     * Id that keys the single request registered in onCreate.
     */
    private static final int REQUEST_QUERY_PRODUCTS = 122;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory and both handlers are tied to this id, and each handler receives the current
        // fragment as its first argument.
        restartableFirst(REQUEST_QUERY_PRODUCTS,
                new Function0<Observable<StrategyIncomeChartBean>>() {
                    @Override
                    public Observable<StrategyIncomeChartBean> apply() {
                        // The query reads the shared requestContext at the moment the factory
                        // runs, so its parameters are whatever that object holds then.
                        return HttpRetrofitClient
                                .getInstance(true)
                                .createDefaultApi()
                                .qrycurves(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<StrategyIncomeChartFragment, StrategyIncomeChartBean>() {
                    @Override
                    public void accept(StrategyIncomeChartFragment fragment, StrategyIncomeChartBean bean) throws Exception {
                        // The host activity must be a BaseRefreshActivity or this cast throws
                        // ClassCastException. A detached fragment gives null, which is skipped.
                        BaseRefreshActivity activity = (BaseRefreshActivity) fragment.getActivity();
                        if (activity != null) {
                            activity.requestComplete();
                        }

                        // A null bean leaves the title and charts untouched, but the refresh has
                        // already been completed above.
                        if (bean != null) {
                            List<StrategyIncomeChartBean.DayProfits> day = bean.getDayProfits();
                            List<StrategyIncomeChartBean.NetValues> net = bean.getNetValues();

                            // The title takes the last element of both lists, so both must be
                            // non-empty. Otherwise the title is not updated, while the charts
                            // below still are.
                            if (!ListUtils.isEmpty(day) && !ListUtils.isEmpty(net)) {
                                fragment.onTitleData(day.get(day.size() - 1), net.get(net.size() - 1));
                            }

                            String min = bean.getMinProfit();
                            String max = bean.getMaxProfit();
                            // Only the bar chart labels go through QuoteUtils.getValue. The line
                            // chart below uses the bean's max and min net-value strings as they
                            // arrive.
                            String minCash = QuoteUtils.getValue(min);
                            String maxCash = QuoteUtils.getValue(max);

                            // With a null or empty list each builder returns null, and that null
                            // is what the fragment receives.
                            fragment.onBarData(switchBarData(day, fragment, maxCash, minCash));
                            fragment.onLineData(switchLineData(net, fragment, bean.getMaxNetV(), bean.getMinNetV()));
                        }
                    }
                },
                new BiConsumer<StrategyIncomeChartFragment, ResponseThrowable>() {
                    @Override
                    public void accept(StrategyIncomeChartFragment fragment, ResponseThrowable throwable) throws Exception {
                        BaseRefreshActivity activity = (BaseRefreshActivity) fragment.getActivity();
                        if (activity != null) {
                            activity.requestComplete();
                        }
                        ToastUtils.failToast(throwable.message);
                    }
                });
    }

    /**
     * 柱形图
     */
    private BarData switchBarData(List<StrategyIncomeChartBean.DayProfits> list, StrategyIncomeChartFragment fragment,
                                  final String maxCash, final String minCash) {
        // Stays null unless the list has entries, so callers get null for empty input.
        BarData data = null;
        // Bars above zero take color_c71, and zero or negative bars take color_c8. The colors list
        // is filled in step with the entries, so index i colors bar i.
        final int yellow = fragment.getResources().getColor(R.color.color_c71);
        int green = fragment.getResources().getColor(R.color.color_c8);
        List<BarEntry> barEntries;
        List<Integer> colorsList = new ArrayList<>();

        if (!ListUtils.isEmpty(list)) {
            barEntries = new ArrayList<>();
            Float value;
            // Indices of the lowest and highest profit both start at the first item. The strict
            // comparisons below keep the earliest index on ties.
            int min = 0, max = 0;

            for (int i = 0; i < list.size(); i++) {
                // Float.valueOf parses the profit string and throws NumberFormatException on text
                // that is not a number, which ends the whole build with that exception.
                value = Float.valueOf(list.get(i).getDayProfit());
                barEntries.add(new BarEntry(i, value));
                colorsList.add(value > 0 ? yellow : green);

                // Each comparison re-parses the current extreme's string. Example: profits 3, -2,
                // 5, -2 end with min = 1 and max = 2. The second -2 does not move min because it
                // is not strictly lower.
                if (Float.valueOf(list.get(min).getDayProfit()) > value) {
                    min = i;
                }

                if (Float.valueOf(list.get(max).getDayProfit()) < value) {
                    max = i;
                }
            }

            BarDataSet set = new BarDataSet(barEntries, "");

            final int finalMin = min;
            final int finalMax = max;
            set.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Entries use their list index as x, so casting x back to int finds the
                    // extreme bars, and all other bars get an empty label. If every profit is
                    // equal, min and max are both 0, and only the min label is drawn because it is
                    // checked first.
                    if ((int) entry.getX() == finalMin) {
                        return minCash;
                    } else if ((int) entry.getX() == finalMax) {
                        return maxCash;
                    } else {
                        return "";
                    }
                }
            });

            set.setClip(true);
            set.setColors(colorsList);
            set.setValueTextColor(fragment.getResources().getColor(R.color.color_c6));
            set.setShader(true);

            data = new BarData(set);
            data.setValueTextSize(12f);
        }

        return data;
    }

    /**
     * 折线图
     */
    private LineData switchLineData(List<StrategyIncomeChartBean.NetValues> list, StrategyIncomeChartFragment fragment,
                                    final String maxNetVStr, final String minNetVStr) {
        LineData data = null;
        List<Entry> entries;
        // Same empty-input rule and min/max index tracking as the bar chart: null for an empty
        // list, with the earliest index kept on ties.
        if (!ListUtils.isEmpty(list)) {
            entries = new ArrayList<>();
            int min = 0, max = 0;

            Float value;
            for (int i = 0; i < list.size(); i++) {
                // Net values are parsed with Float.valueOf, so a non-numeric value throws out of
                // this method and no line data is built.
                value = Float.valueOf(list.get(i).getNetValue());
                entries.add(new Entry(i, value));

                if (Float.valueOf(list.get(min).getNetValue()) > value) {
                    min = i;
                }

                if (Float.valueOf(list.get(max).getNetValue()) < value) {
                    max = i;
                }
            }
            LineDataSet set = new LineDataSet(entries, "");
            set.setColor(fragment.getResources().getColor(R.color.color_c71));
            // The fill gradient follows the current skin: one drawable when
            // SkinUtils.isLightSkin() is true and another otherwise.
            set.setFillDrawable(fragment.getResources().getDrawable(SkinUtils.isLightSkin() ? R.drawable.shape_99ffb7b7_to_00ffffff : R.drawable.shape_772f34_to_fb344a));
            set.setValueTextColor(fragment.getResources().getColor(R.color.color_c6));
            set.setMode(LineDataSet.Mode.LINEAR);
            set.setDrawValues(true);
            set.setClip(true);
            set.setDrawCircles(false);
            set.setDrawCircleHole(false);

            final int finalMin = min;
            final int finalMax = max;
            set.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Only the lowest and highest points get a label. The label shows the strings
                    // passed in from the bean rather than the parsed floats.
                    if ((int) entry.getX() == finalMin) {
                        return minNetVStr;
                    } else if ((int) entry.getX() == finalMax) {
                        return maxNetVStr;
                    } else {
                        return "";
                    }
                }
            });

            // Highlighting stays on while its color is transparent, so touch selection still
            // reaches the chart but draws no visible highlight line.
            set.setHighlightEnabled(true);
            set.setHighLightColor(fragment.getResources().getColor(R.color.transparent));
            set.setDrawFilled(true);
            set.setLineWidth(1.5f);
            set.setValueTextSize(12f);

            data = new LineData(set);
        }

        return data;
    }

}
