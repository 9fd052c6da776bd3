/*
 * A marker that shows the highlighted y value followed by a percent sign; LineChartProfit draws it
 * at the chart's left edge.
 */
package com.zentalia.futures.widgets.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.zentalia.futures.R;

public class MarkerLeftView extends MarkerView {


    private TextView tvMarker;

    public MarkerLeftView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvMarker = (TextView) findViewById(R.id.tv_marker);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Reads y from the highlight, not the entry, so a highlight y of 12.5 shows "12.5%".
        tvMarker.setText(highlight.getY() + "%");
    }

}
