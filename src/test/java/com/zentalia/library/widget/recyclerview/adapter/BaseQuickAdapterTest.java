/*
 * Exercises BaseQuickAdapter and BaseSectionQuickAdapter inside a RecyclerView that is laid out by
 * hand under Robolectric. setUp hosts the list in a plain activity; each test sets an adapter and
 * calls layout to create and bind the rows. It then checks item counts, view types and bound rows
 * by adapter position. The cases cover header and empty rows, the load-more row's loading, failed
 * and ended states, child-click positions shifted by a header, and drag-and-drop kept within one
 * section of chart indicators.
 */
package com.zentalia.library.widget.recyclerview.adapter;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.norsatra.base.common.TargetBean;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.TargetSection;
import com.zentalia.library.widget.recyclerview.adapter.callback.ItemDragAndSwipeCallback;
import com.zentalia.library.widget.recyclerview.adapter.listener.OnItemDragListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {

    private Activity activity;
    private RecyclerView recyclerView;

    /** A one-line row adapter; the text is a child click target, as the app's rows' buttons are. */
    static class Rows extends BaseQuickAdapter<String, BaseViewHolder> {
        Rows(List<String> data) {
            super(android.R.layout.simple_list_item_1, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Registering text1 as a child click target sends its clicks to
            // OnItemChildClickListener.
            helper.setText(android.R.id.text1, item).addOnClickListener(android.R.id.text1);
        }
    }

    /** Sections of chart indicators, built like MarketTargetSettingActivity builds them. */
    static class Targets extends BaseSectionQuickAdapter<TargetSection, BaseViewHolder> {
        Targets(List<TargetSection> data) {
            // Both layouts contain android.R.id.text1, which convertHead and convert both set.
            super(android.R.layout.simple_list_item_1, android.R.layout.simple_list_item_2, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, TargetSection item) {
            helper.setText(android.R.id.text1, item.header);
        }

        @Override
        protected void convert(BaseViewHolder helper, TargetSection item) {
            helper.setText(android.R.id.text1, item.t.getAllName());
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // RecyclerView creates no rows until it has a layout manager.
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
    }

    private void layout() {
        // An exact 480 × 2000 pixel size is tall enough for every row in these tests, so all are
        // bound and findViewHolderForAdapterPosition finds them.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
        // Idling the main looper runs anything posted to the main thread during layout before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String textAt(int adapterPosition) {
        // Throws NullPointerException if the row was not laid out, so call layout first.
        View row = recyclerView.findViewHolderForAdapterPosition(adapterPosition).itemView;
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void emptyViewWithHeaderGivesWayToNewData() {
        // A null list is accepted; the adapter starts with no data rows.
        Rows adapter = new Rows(null);
        recyclerView.setAdapter(adapter);
        TextView empty = new TextView(activity);
        adapter.setEmptyView(empty);
        adapter.addHeaderView(new TextView(activity));
        // With headerAndEmpty on, the header stays shown next to the empty view, giving two rows.
        adapter.setHeaderAndEmpty(true);
        layout();
        assertEquals(2, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        // The empty view sits inside a container that becomes row 1's itemView.
        assertSame(empty.getParent(), recyclerView.findViewHolderForAdapterPosition(1).itemView);

        adapter.setNewData(new ArrayList<>(Arrays.asList("a", "b", "c")));
        layout();
        // 1 header + 3 data rows; the empty row is gone once data exists.
        assertEquals(4, adapter.getItemCount());
        assertEquals(1, adapter.getHeaderLayoutCount());
        // getItem takes a data index and textAt an adapter position, so "b" is 1 in one and 2 in
        // the other because of the header.
        assertEquals("b", adapter.getItem(1));
        assertEquals("b", textAt(2));
    }

    @Test
    public void loadMoreAsksAtTheEndRetriesAfterFailureAndStopsAtTheEnd() {
        Rows adapter = new Rows(new ArrayList<>(Arrays.asList("a", "b", "c")));
        final int[] requests = {0};
        // The listener is bound to this RecyclerView; laying out the load-more row below the three
        // data rows triggers the first request.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requests[0]++;
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        layout();
        // Position 3 is the load-more row after the three data rows.
        assertEquals(BaseQuickAdapter.LOADING_VIEW, adapter.getItemViewType(3));
        assertEquals(1, requests[0]);

        // The text passed here is what the fail view shows.
        adapter.loadMoreFail("点击加载更多");
        layout();
        View row = recyclerView.findViewHolderForAdapterPosition(3).itemView;
        TextView fail = row.findViewById(R.id.lib_w_load_more_fail);
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertEquals("点击加载更多", fail.getText().toString());
        // Clicking the failed row asks for more again, raising the count to 2.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, requests[0]);

        adapter.addData(Arrays.asList("d"));
        // loadMoreEnd switches the last row to its end view, and no further request follows.
        adapter.loadMoreEnd();
        layout();
        // 4 data rows plus the load-more row.
        assertEquals(5, adapter.getItemCount());
        View end = recyclerView.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.lib_w_load_more_end);
        assertEquals(View.VISIBLE, end.getVisibility());
        assertEquals(2, requests[0]);
    }

    @Test
    public void childClickGivesTheDataPositionBelowAHeader() {
        Rows adapter = new Rows(new ArrayList<>(Arrays.asList("a", "b", "c")));
        // The header shifts adapter positions by one: "c" is data 2 but adapter position 3.
        adapter.addHeaderView(new TextView(activity));
        final Object[] clicked = new Object[1];
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // position is the data position: a click at adapter position 3 gives "c" here.
                clicked[0] = a.getItem(position);
            }
        });
        recyclerView.setAdapter(adapter);
        layout();
        recyclerView.findViewHolderForAdapterPosition(3).itemView.findViewById(android.R.id.text1).performClick();
        assertEquals("c", clicked[0]);
    }

    @Test
    public void sectionHeadersHaveType1092AndDragReordersOnlyWithinASection() {
        // Only the identities of these beans matter below.
        TargetBean ma = new TargetBean(0, "MA", "均线", "5,10", true);
        TargetBean boll = new TargetBean(1, "BOLL", "布林线", "20", true);
        TargetBean macd = new TargetBean(2, "MACD", "指数平滑", "12,26,9", true);
        // Header, two type 0 rows, header, one type 1 row: adapter positions 0 to 4.
        List<TargetSection> sections = new ArrayList<>(Arrays.asList(
                new TargetSection(true, "主图指标"), new TargetSection(0, ma), new TargetSection(0, boll),
                new TargetSection(true, "副图指标"), new TargetSection(1, macd)));
        Targets adapter = new Targets(sections);
        // The helper attached to the RecyclerView routes drag gestures to this callback, which
        // acts on the adapter.
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        adapter.enableDragItem(helper, android.R.id.text1, false);
        final List<String> events = new ArrayList<>();
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                events.add("start " + pos);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                events.add("move " + from + ">" + to);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                events.add("end " + pos);
            }
        });
        recyclerView.setAdapter(adapter);
        layout();
        assertEquals(BaseSectionQuickAdapter.SECTION_HEADER_VIEW, adapter.getItemViewType(0));
        assertEquals(BaseSectionQuickAdapter.SECTION_HEADER_VIEW, adapter.getItemViewType(3));
        assertEquals("副图指标", textAt(3));

        RecyclerView.ViewHolder first = recyclerView.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder second = recyclerView.findViewHolderForAdapterPosition(2);
        RecyclerView.ViewHolder head = recyclerView.findViewHolderForAdapterPosition(3);
        // Zero movement flags mean a header row can be neither dragged nor swiped.
        assertEquals(0, callback.getMovementFlags(recyclerView, head));
        // Moving a row onto a header is refused, which keeps rows inside their section.
        assertFalse(callback.onMove(recyclerView, second, head));

        // Calling the callback directly plays a drag from position 1 to 2 without touch events.
        callback.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        callback.onMoved(recyclerView, first, 1, second, 2, 0, 0);
        callback.clearView(recyclerView, first);
        // The swap happens in sections itself, the list given to the adapter, so ma and boll trade
        // places there.
        assertSame(boll, sections.get(1).t);
        assertSame(ma, sections.get(2).t);
        // The listener sees start at the source position, the move, and end at the final position.
        assertEquals(Arrays.asList("start 1", "move 1>2", "end 2"), events);

        // what MarketTargetSettingActivity saves after the drop: headers belong to neither chart
        List<TargetBean> main = new ArrayList<>();
        for (TargetSection section : sections) {
            // Only type 0 rows are main-chart indicators; the assertion shows headers and the type
            // 1 row are left out.
            if (section.type == 0) {
                main.add(section.t);
            }
        }
        assertEquals(Arrays.asList(boll, ma), main);
    }
}
