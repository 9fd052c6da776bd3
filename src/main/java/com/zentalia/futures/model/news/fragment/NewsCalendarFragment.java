/*
 * Shows a news-calendar screen with three parts: a horizontal strip of 360 days around a chosen
 * date, a pop-up month grid held in a ViewFlipper, and a vertical list of items for the chosen
 * day. Picking a day in the strip or the grid stores it in dateStr as yyyyMMdd and sends a
 * REQUEST_NEWS_CALENDAR request through the presenter, whose answer comes back to onData. The
 * strip, the grid and the month buttons share year_c, month_c, day_c and jumpMonth, which form the
 * base date and month offset handed to every new CalendarAdapter. initView must run before any
 * grid click, because get7date needs the strip adapter and layout manager that initView creates.
 */
package com.zentalia.futures.model.news.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment;
import com.zentalia.futures.data.bean.NewTimeBean;
import com.zentalia.futures.data.bean.NewsCalendarDateBean;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.news.adapter.NewTimeAdapter;
import com.zentalia.futures.model.news.adapter.NewsCalendarAdapter;
import com.zentalia.futures.model.news.presenter.NewsCalendarPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.calender.CalendarAdapter;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements the strip's item-click listener; the month grid uses its own anonymous listener set
 * in addGridView.
 */
@RequiresPresenter(NewsCalendarPresenter.class)
public class NewsCalendarFragment extends BaseRefreshFragment<NewsCalendarPresenter> implements BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.rv_calendar)
    RecyclerView RVCalendar;  //顶部日期列表


    /**
     * Adapter of the grid now in the flipper. The header text and grid clicks read the shown year
     * and month from it, so it is always replaced together with gridView.
     */
    private CalendarAdapter calV = null;
    /**
     * Grid built by the last addGridView call; callers set its adapter and add it to the flipper
     * afterwards.
     */
    private GridView gridView = null;
    private int jumpMonth = 0;      //每次翻页，增加或减去一个月,默认为0（即显示当前月）
    private int jumpYear = 0;       //年份偏移,默认为0(即当前年)
    /**
     * Base date passed to every CalendarAdapter together with jumpMonth. It is set from today in
     * initView and overwritten by strip and grid clicks.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * New grids are inserted at gvFlag + 1, just after the grid shown at index 0.
     */
    private int gvFlag = 0;         //flipper 中 gridView 的位置


    @BindView(R.id.currentMonth)
    TextView currentMonth;//顶部年月
    @BindView(R.id.prevMonth)
    ImageView prevMonth;
    @BindView(R.id.nextMonth)
    ImageView nextMonth;
    @BindView(R.id.flipper)
    ViewFlipper flipper;    //月历容器
    @BindView(R.id.ll_news_calendar)
    LinearLayout llNewsCalendar;  //月历面板
    private NewTimeAdapter newTimeAdapter;
    @BindView(R.id.iv_news_calendar_down)
    ImageView ivNewsCalendarDown;
    @BindView(R.id.tv_blank)
    TextView tvBlank;
    @BindView(R.id.rv_calendar_list)
    RecyclerView rvCalendarList;
    private LinearLayoutManager linearLayoutManager;
    private int currentIndex;   //当前选择的日期在列表中的位置
    @BindView(R.id.tv_result_no)
    TextView tvResultNo;
    private NewsCalendarAdapter newsCalendarAdapter;
    private String dateStr; //当前选择的日期 yyyyMMdd


    /**
     * Pull-to-refresh reloads the list for the date already in dateStr, rather than going through
     * requestData, which is empty.
     */
    @Override
    protected void onRefreshing() {
        requestNewsCalendarData();
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void initView(View view) {

        if (newsCalendarAdapter == null) {
            newsCalendarAdapter = new NewsCalendarAdapter();
            initRecyclerView(rvCalendarList, new LinearLayoutManager(view.getContext()), newsCalendarAdapter, false);
        }

        linearLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);

        if (newTimeAdapter == null) {
            newTimeAdapter = new NewTimeAdapter();
            newTimeAdapter.setOnItemClickListener(this);
            initRecyclerView(RVCalendar, linearLayoutManager, newTimeAdapter);
        }


        // Builds the strip around today and fires the first request. It relies on newTimeAdapter
        // and linearLayoutManager, which are created just above.
        get7date(new Date());


        Date date = new Date();
        // The month taken from this text is 1-based as written, not Calendar's 0-based month,
        // which is the form the CalendarAdapter calls receive.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(date);
        year_c = Integer.parseInt(time.split("-")[0]);
        month_c = Integer.parseInt(time.split("-")[1]);
        day_c = Integer.parseInt(time.split("-")[2]);
        initCalendar();

    }

    private void initCalendar() {
        // Clearing first leaves the flipper with only the new grid at index 0, whatever earlier
        // paging left behind. jumpMonth is not reset here, so reopening shows the month last paged
        // to unless a date pick has zeroed it.
        flipper.removeAllViews();
        calV = new CalendarAdapter(getActivity(), getActivity().getResources(), jumpMonth, jumpYear,
                year_c, month_c, day_c);
        addGridView();
        gridView.setAdapter(calV);
        flipper.addView(gridView, 0);
        // The grid just added is the one shown (the host's ViewAnimator can leave the only child gone).
        flipper.setDisplayedChild(0);
        addTextToTopTextView(currentMonth);
    }


    @OnClick({R.id.prevMonth, R.id.nextMonth, R.id.iv_news_calendar_down, R.id.tv_blank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prevMonth:
                enterPrevMonth(gvFlag);
                break;
            case R.id.nextMonth:
                enterNextMonth(gvFlag);
                break;
            case R.id.iv_news_calendar_down:
                // Rebuilds the grid before showing the panel so that it reflects the latest picked
                // date and month offset.
                initCalendar();
                llNewsCalendar.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_blank:
                llNewsCalendar.setVisibility(View.INVISIBLE);
                break;


        }
    }


    /**
     * 请求所选日期的数据，并从所选日期前六个月开始生成 360 天的日期列表，格式为 yyyy-MM-dd
     */
    public void get7date(Date cDate) {
        // dateStr must be set before the request below, which reads it.
        dateStr = new SimpleDateFormat("yyyyMMdd").format(cDate);


        ELogUtils.e("Calendar_get7date: " + dateStr);
        // The cast fails when the host is not MainActivity or the fragment is detached. The empty
        // catch lets the request go ahead without the dialog; the same pattern is used in
        // onItemClick and onData.
        try {
            ((MainActivity) getActivity()).showLoadingDialog();
        } catch (Exception e) {

        }
        requestNewsCalendarData();

        List<NewTimeBean> data = new ArrayList<>();
        data.clear();

        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        calendar.setTime(cDate);
        // Because each step adds one day before an entry is written, entry 0 is six months minus
        // one day before cDate. If those six months span 182 days, cDate lands at index 181.
        calendar.add(Calendar.MONTH, -6);

        for (int i = 0; i < 360; i++) {

            calendar.add(Calendar.DATE, 1);
            String dateframe = DateFormat.format(calendar.getTime());
            // Comparing formatted text rather than Date objects means the time of day in cDate
            // does not affect the match.
            if (dateframe.equals(DateFormat.format(cDate))) {
                currentIndex = i;
            }

            // Each day gets a Chinese weekday label. All seven DAY_OF_WEEK values are covered, so
            // data always ends with 360 entries.
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    data.add(new NewTimeBean(dateframe, "周日"));
                    break;
                case Calendar.MONDAY:
                    data.add(new NewTimeBean(dateframe, "周一"));
                    break;
                case Calendar.TUESDAY:
                    data.add(new NewTimeBean(dateframe, "周二"));
                    break;
                case Calendar.WEDNESDAY:
                    data.add(new NewTimeBean(dateframe, "周三"));
                    break;
                case Calendar.THURSDAY:
                    data.add(new NewTimeBean(dateframe, "周四"));
                    break;
                case Calendar.FRIDAY:
                    data.add(new NewTimeBean(dateframe, "周五"));
                    break;
                case Calendar.SATURDAY:
                    data.add(new NewTimeBean(dateframe, "周六"));
                    break;
            }

        }
        newTimeAdapter.setNewData(data);
        newTimeAdapter.setPp(currentIndex);
        // Offsetting by two puts the selected day third from the left; for example, index 181
        // scrolls index 179 to the start.
        linearLayoutManager.scrollToPositionWithOffset(currentIndex - 2, 0);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the strip highlight, dateStr and the base date change here; the strip itself is not
        // rebuilt.
        newTimeAdapter.setPp(position);

        String date = ((NewTimeBean) adapter.getItem(position)).getDate();
        dateStr = date.replace("-", "");
        try {
            ((MainActivity) getActivity()).showLoadingDialog();
        } catch (Exception e) {

        }
        requestNewsCalendarData();

        // Storing the tapped date and zeroing jumpMonth makes the next opening of the month panel
        // start at that date's month.
        year_c = Integer.parseInt(date.split("-")[0]);
        month_c = Integer.parseInt(date.split("-")[1]);
        day_c = Integer.parseInt(date.split("-")[2]);
        jumpMonth = 0;

        ELogUtils.e("Calendar_onItemClick:  " + date + ":" + year_c + ":" + month_c + ":" + day_c);


    }


    /**
     * 向左翻页
     */
    private void enterNextMonth(int gvFlag) {
        // The new grid gets its adapter before it is added, and the old grid at index 0 is removed
        // only after showNext. The flipper therefore moves from the old grid to the new one and
        // then holds a single child again.
        addGridView();      //创建一个gridView
        // jumpMonth counts months away from month_c; each press moves it by one.
        jumpMonth++;        //下一个月

        calV = new CalendarAdapter(getActivity(), getActivity().getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);

        addTextToTopTextView(currentMonth);

        flipper.addView(gridView, gvFlag + 1);
        flipper.showNext();
        flipper.removeViewAt(0);
    }

    /**
     * 向右翻页
     */
    private void enterPrevMonth(int gvFlag) {
        addGridView();      //创建一个gridView
        jumpMonth--;        //上一个月

        calV = new CalendarAdapter(getActivity(), getActivity().getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);

        addTextToTopTextView(currentMonth);

        flipper.addView(gridView, gvFlag + 1);
        // With two children, showPrevious from index 0 wraps round to the new grid at index 1.
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }


    //赋值给顶部年月
    public void addTextToTopTextView(TextView view) {
        // Header text is the adapter's shown year and month with the 年 and 月 suffixes and a
        // trailing tab.
        view.setText(
                new StringBuffer().append(calV.getShowYear()).append("年").append(
                        calV.getShowMonth()).append("月").append("\t"));
    }


    //创建月历GridView
    private void addGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        //取得屏幕的宽度和高度
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int Width = display.getWidth();
        int Height = display.getHeight();

        gridView = new GridView(getActivity());
        // Seven columns, one per weekday.
        gridView.setNumColumns(7);
        gridView.setColumnWidth(40);

        if (Width == 720 && Height == 1280) {
            gridView.setColumnWidth(40);
        }
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));     //去除gridView的点击背景
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //点击某一项
                int startPos = calV.getStartPositon();
                int endPos = calV.getEndPosition();


                ELogUtils.e("Calendar_gridView_1:  " + startPos + "||" + endPos + "||" + position + "||" + calV.getDateByClickItem(position));

                // A cell counts only when position + 7 reaches startPos and position is at least
                // seven below endPos. With startPos 10 and endPos 40, positions 3 to 33 pass and
                // all other taps are ignored.
                if ((startPos <= position + 7) && (position <= endPos - 7)) {
                    String scheduleDay = calV.getDateByClickItem(position);        //这一天的阳历
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth = calV.getShowMonth();
                    year_c = Integer.parseInt(scheduleYear);
                    month_c = Integer.parseInt(scheduleMonth);
                    day_c = Integer.parseInt(scheduleDay);


                    ELogUtils.e("Calendar_gridView_2: " + scheduleYear + "|" + scheduleMonth + "|" + scheduleDay);
                    // Date(int, int, int) takes the year minus 1900 and a 0-based month, hence the
                    // two offsets.
                    Date date = new Date(Integer.parseInt(scheduleYear) - 1900, Integer.parseInt(scheduleMonth) - 1, Integer.parseInt(scheduleDay));

                    jumpMonth = 0;
                    // get7date rebuilds the strip around the picked date and requests its items,
                    // then the panel is hidden.
                    get7date(date);
                    llNewsCalendar.setVisibility(View.INVISIBLE);
                }
            }
        });

        gridView.setLayoutParams(params);
    }


    /**
     * dateStr is sent as yyyyMMdd, and the presenter's answer arrives in onData.
     */
    private void requestNewsCalendarData() {
        RequestContext context = new RequestContext(RequestCommand.REQUEST_NEWS_CALENDAR);
        context.setDate(dateStr);
        getPresenter().request(context);
    }


    public void onData(List<NewsCalendarDateBean> bean) {
        try {
            ((MainActivity) getActivity()).hideLoadingDialog();
        } catch (Exception e) {

        }
        // A null or empty answer shows the no-result text in place of the refresh layout.
        // Otherwise the list content is replaced, not appended.
        if (bean != null && bean.size() > 0) {  //有数据
            tvResultNo.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);

            newsCalendarAdapter.setNewData(bean);
        } else {//无数据
            tvResultNo.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);

        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_calendar;
    }

    @Override
    public String getTDTag() {
        return "news_list_calendar";
    }

    @Override
    protected void onLoadMore() {

    }
}
