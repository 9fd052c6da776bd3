/*
 * A marker that shows the date of the profit bean at the highlight's x index, reformatted from a
 * yyyyMMdd string into TimeUtils.DEFAULT_SDF2. setData must come before refreshContent, which
 * LineChartProfit does on each draw.
 */
package com.zentalia.futures.widgets.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.StrategyProfitBean;
import com.zentalia.library.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MarkerTopView extends MarkerView {


    private TextView tvMarker;
    private List<StrategyProfitBean> profitBeanList;


    public MarkerTopView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvMarker = (TextView) findViewById(R.id.tv_marker);
    }

    public void setData(List<StrategyProfitBean> profitBeanList) {
        this.profitBeanList = profitBeanList;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The x value is cut to an int, so a highlight at x 3.0 reads bean 3.
        int index = (int) highlight.getX();
        // An index past the end of the list shows empty text instead of failing.
        if (index >= profitBeanList.size()) {
            tvMarker.setText("");
        } else {
            // The bean's date string is parsed as yyyyMMdd into milliseconds, then formatted again
            // for display.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String date = TimeUtils.milliseconds2String(TimeUtils.string2Milliseconds(profitBeanList.get(index).date, simpleDateFormat), TimeUtils.DEFAULT_SDF2);
            tvMarker.setText(date);
        }
    }

}
