/*
 * Requests the account's trade history (REQUEST_TRADE_HISTORY) for a date range chosen from a date
 * picker dialog at the bottom of the screen. Tapping a contract name in a row opens the market
 * page for that contract. The account key is read from the fragment arguments in onCreate, handed
 * to the presenter in initView and used again in requestData to attach the account's token and
 * password. initView sets the range to yesterday through today, sets up the list and builds one
 * picker, which only allows dates up to the moment it was built. Date taps set isStartTime before
 * opening the picker, search and pull-to-refresh both call requestData, and onData or
 * showEmptyData switch between the list and the no-result panel.
 */
package com.zentalia.futures.model.trades.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.priretor.qizhi.tool.DateUtil;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshFragment;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.trades.activity.EntrusTradeHistoryActivity;
import com.zentalia.futures.model.trades.adapter.TradesHistoryAdapter;
import com.zentalia.futures.model.trades.presenter.TradeHistoryPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.UIUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.divider.HorizontalDividerItemDecoration;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 历史成交
 */
@RequiresPresenter(TradeHistoryPresenter.class)
public class TradeHistoryFragment extends BaseRefreshFragment<TradeHistoryPresenter> implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_entrust_trade_search)
    RoundTextView tvEntrusTradeSearch;
    @BindView(R.id.tv_entrust_trade_start)
    TextView tvEntrusTradeStart;
    @BindView(R.id.tv_entrust_trade_end)
    TextView tvEntrusTradeEnd;
    @BindView(R.id.rl_result_no)
    RelativeLayout rlResultNo;
    @BindView(R.id.tv_result_no)
    TextView tvResultNo;
    private Date recorDate;
    private TradesHistoryAdapter tradesHistoryAdapter;
    /**
     * Range ends are held as yyyyMMdd integers and stay null until initView sets them from the
     * clock.
     */
    private Integer beginDate = null;             //开始时间
    private Integer endDate = null;                //结束时间
    private TimePickerView timePicker;
    /**
     * Records which end the next picker selection writes; onClick sets it right before showing the
     * picker.
     */
    private boolean isStartTime;
    /**
     * Account key from the arguments, used for the presenter and for the credential lookup in
     * requestData.
     */
    private String key;

    /**
     * The argument name "key" must match the one read in getArgumentsData, or key stays null.
     */
    public static TradeHistoryFragment newInstance(String key) {
        TradeHistoryFragment tradeHistoryFragment = new TradeHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        tradeHistoryFragment.setArguments(bundle);
        return tradeHistoryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments here sets key before initView runs, because the view is created
        // after onCreate.
        getArgumentsData();
    }

    @Override
    protected int getLayoutId() {
        // This is the same layout EntrustHistoryFragment uses, so the ids bound above and handled
        // in onClick are identical.
        return R.layout.fragment_entrust_trade;
    }

    @Override
    protected void initView(View view) {
        getPresenter().setKey(key);
        // The start defaults to one day back: 24*60*60*1000 = 86,400,000 ms is taken off the
        // current time, and the yyyyMMdd text is then parsed into an eight-digit integer.
        beginDate = Integer.parseInt(DateUtil.formatDate("yyyyMMdd", System.currentTimeMillis() - 24 * 60 * 60 * 1000));
        endDate = Integer.parseInt(DateUtil.formatDate("yyyyMMdd", System.currentTimeMillis()));
        tvEntrusTradeStart.setText(DateUtil.formatDate("yyyy-MM-dd", System.currentTimeMillis() - 24 * 60 * 60 * 1000));
        tvEntrusTradeEnd.setText(DateUtil.formatDate("yyyy-MM-dd", System.currentTimeMillis()));
        tradesHistoryAdapter = new TradesHistoryAdapter();
        // Taps on child views inside a row are routed to onItemChildClick below.
        tradesHistoryAdapter.setOnItemChildClickListener(this);
        // A transparent 10dp divider, also drawn after the last row, spaces the items apart.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .size(UIUtils.dp2px(10))
                .color(Color.TRANSPARENT).showLastDivider().build());
        initRecyclerView(recyclerView, new LinearLayoutManager(getContext()), tradesHistoryAdapter, false);

        initTimePicker();
    }

    @Override
    protected void requestData() {
        // The token and password are added only when TradesManager finds an account for key;
        // otherwise the request carries only the two dates.
        RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_TRADE_HISTORY);
        TradesManager.AccountBean accountBean = TradesManager.getTradeAccount(key);
        if (accountBean != null) {
            //交易token
            requestContext.setTradeToken(accountBean.getTradeToken());
            //交易密码
            requestContext.setPassword(accountBean.getPassWord());
        }
        //开始时间
        requestContext.setBeginDate(beginDate);
        //结束时间
        requestContext.setEndDate(endDate);
        getPresenter().request(requestContext);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A null row is ignored. Only taps on tv_futures_name act, opening MarketInfoActivity with
        // that row's contractID and symbol.
        TradesBean tradesBean = tradesHistoryAdapter.getItem(position);
        if (tradesBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_futures_name:
                MarketInfoActivity.start(getContext(), tradesBean.contractID, tradesBean.symbol);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_entrust_trade_start, R.id.tv_entrust_trade_end, R.id.tv_entrust_trade_search})
    public void onClick(View view) {
        // One picker serves both fields, so the flag must be set before show for the callback to
        // update the right end; nothing opens if the picker is null.
        switch (view.getId()) {
            case R.id.tv_entrust_trade_end:
                isStartTime = false;
                if (timePicker != null) {
                    timePicker.show();
                }
                break;
            case R.id.tv_entrust_trade_start:
                isStartTime = true;
                if (timePicker != null) {
                    timePicker.show();
                }
                break;
            // Casting getActivity() to EntrusTradeHistoryActivity requires that activity as the
            // host, or the cast throws ClassCastException before the request is sent.
            case R.id.tv_entrust_trade_search:
                ((EntrusTradeHistoryActivity) getActivity()).showLoadingDialog();
                requestData();
                break;
            default:
                break;
        }
    }

    /**
     * Refreshing keeps the range last chosen in the picker.
     */
    @Override
    protected void onRefreshing() {
        requestData();
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * Shows the list, hides the no-result panel and replaces the adapter's data as a whole.
     */
    public void onData(List<TradesBean> tradesBeanList) {
        refreshLayout.setVisibility(View.VISIBLE);
        rlResultNo.setVisibility(View.GONE);
        tradesHistoryAdapter.setNewData(tradesBeanList);
    }

    /**
     * INVISIBLE keeps the list's layout space while the no-result panel shows errMsg.
     */
    public void showEmptyData(String errMsg) {
        refreshLayout.setVisibility(View.INVISIBLE);
        rlResultNo.setVisibility(View.VISIBLE);
        tvResultNo.setText(errMsg);
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        // The picker is built once per fragment instance; later calls leave the existing one in
        // place.
        if (timePicker == null) {
            Calendar startDate = Calendar.getInstance();
            // Calendar.set(year, month, day) changes only those three fields, so startDate keeps
            // the current time of day and marks the earliest day the wheels allow.
            startDate.set(2000, Calendar.JANUARY, 1);
            // 当前日期同时作为默认选中日期和可选范围的终点
            Calendar selectedDate = Calendar.getInstance();
            // selectedDate is read once, so it is both the first date shown and the fixed upper
            // bound of setRangDate, even if the fragment stays open into a later day. The wheels
            // show year, month and day only, at text size 17 with 2.5 line spacing.
            timePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The chosen day is stored as yyyyMMdd and labelled as yyyy-MM-dd on the side
                    // that isStartTime selects.
                    if (isStartTime) {
                        beginDate = Integer.parseInt(DateUtil.formatDate("yyyyMMdd", date.getTime()));
                        tvEntrusTradeStart.setText(DateUtil.formatDateToStr(date, "yyyy-MM-dd"));
                    } else {
                        endDate = Integer.parseInt(DateUtil.formatDate("yyyyMMdd", date.getTime()));
                        tvEntrusTradeEnd.setText(DateUtil.formatDateToStr(date, "yyyy-MM-dd"));
                    }
                    timePicker.dismiss();
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setLayoutRes(R.layout.dialog_choose_time_entruestrade, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            // The confirm view calls returnData, which passes the wheels' date to
                            // the OnTimeSelectListener above, then closes the picker.
                            v.findViewById(R.id.tv_Ensure).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    timePicker.returnData();
                                    timePicker.dismiss();
                                }
                            });
                        }
                    })

                    .setContentTextSize(17)
                    .setLineSpacingMultiplier(2.5f)
                    .setTextColorCenter(SkinUtils.isLightSkin() ? getContext().getResources().getColor(R.color.black) : getContext().getResources().getColor(R.color.color_c5))
                    .setTextColorOut(getContext().getResources().getColor(R.color.color_c6))
                    .setOutSideCancelable(false)
                    .isCyclic(false)
                    .setDividerColor(SkinUtils.isLightSkin() ? getContext().getResources().getColor(R.color.color_e5e5e5) : getContext().getResources().getColor(R.color.color_c4))
                    .setBgColor(SkinUtils.isLightSkin() ? getContext().getResources().getColor(R.color.white) : getContext().getResources().getColor(R.color.color_c1))
                    .setDate(selectedDate)
                    .setRangDate(startDate, selectedDate)
                    .isCenterLabel(false)
                    .isDialog(true)
                    .setDecorView((ViewGroup) getActivity().getWindow().getDecorView())
                    .build();

            // When the dialog exists, its container fills the width with no side margins and is
            // pinned to the bottom.
            Dialog mDialog = timePicker.getDialog();
            if (mDialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                timePicker.getDialogContainerLayout().setLayoutParams(params);

                // The window is also moved to the bottom and given picker_view_slide_anim, so the
                // picker enters from the lower edge.
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示

                }
            }
        }
    }

    /**
     * 获取Arguments数据
     */
    private void getArgumentsData() {
        // With no arguments, for example when the fragment was not made by newInstance, key stays
        // null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            key = bundle.getString("key");
        }
    }
}
