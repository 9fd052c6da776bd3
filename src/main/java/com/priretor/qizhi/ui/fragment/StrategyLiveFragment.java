/*
 * Shows a studio room's live strategy feed, loaded through a StrategyLivePresenter keyed by the
 * room id from the "studio" argument. onLoading builds the view once and starts an init_data load.
 * Results come back through fillAdapter, and the presenter's loop callback queues a delayed
 * Handler message that reloads as refresh_data, giving a ten-second polling cycle. LiveFeed events
 * from EventBus, registered in onAttach and unregistered in onDestroy, add or remove items for the
 * same room. Newly fetched strategies of otype 11 or 12 are remembered in OpenScreenCacheTool,
 * saved to preferences and shown as a ticket dialog. SMS switches in the list call back here to
 * confirm with a dialog.
 */
package com.priretor.qizhi.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Switch;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.priretor.qizhi.ActivityManager;
import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.bean.Ticket;
import com.priretor.qizhi.presenter.studio.StrategyLivePresenter;
import com.priretor.qizhi.tool.OpenScreenCacheTool;
import com.priretor.qizhi.tool.SharedPreferencesUtil;
import com.priretor.qizhi.tool.SoundUtils;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.adapter.NewStrategyLiveAdapter;
import com.priretor.qizhi.ui.dialog.DialogCallback;
import com.priretor.qizhi.ui.dialog.NewTicketDialog;
import com.priretor.qizhi.ui.dialog.SmsAgreementDialog;
import com.priretor.qizhi.ui.dialog.SmsAlertsCloseDialog;
import com.priretor.qizhi.ui.studio.PrivateLiveRoomActivity;
import com.priretor.qizhi.view.studio.IStrategyLiveView;
import com.zentalia.library.widget.glide.GlideClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StrategyLiveFragment extends LoadingFragment implements IStrategyLiveView, NewStrategyLiveAdapter.SmsCallBack {


    View mView;
    BGARefreshLayout bgaRefreshLayout;
    ListView listView;
    StrategyLivePresenter presenter;
    private NewStrategyLiveAdapter adapter;


    /**
     * Load type codes sent to the presenter and returned to fillAdapter and loop: first load,
     * timed refresh and paging.
     */
    public static final int init_data = 0;
    public static final int refresh_data = 1;
    public static final int loadMore_data = 2;

    /**
     * loop_code is the Handler message code; loop_time is the delay in milliseconds, 10 × 1000 =
     * 10 seconds.
     */
    public static final int loop_code = 1;
    public static final int loop_time = 10 * 1000;

    SmsAgreementDialog smsAgreementDialog;
    SmsAlertsCloseDialog smsAlertsCloseDialog;


    /**
     * Any message reloads as refresh_data with presenter.page. The cycle continues only if the
     * presenter calls loop again with that type.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadData(refresh_data, presenter.page);
        }
    };

    /**
     * The summary is read in onLoading for its room id.
     */
    public static StrategyLiveFragment newInstance(StudioSummary summary) {
        StrategyLiveFragment fragment = new StrategyLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("studio", summary);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoading() {
        super.onLoading();
        // The first call builds the view and presenter; every call, the first included, then
        // starts an init_data load.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_strategylive, null);
            initView();
            layoutFrame.addView(mView);
            StudioSummary studioSummary = (StudioSummary) getArguments().getSerializable("studio");
            presenter = new StrategyLivePresenter(getActivity(), this);
            presenter.roomId = studioSummary.getRoomId();
        }
        loadData(init_data, presenter.page);
    }

    void loadData(int type, int page) {
        presenter.loadData(type, page);
    }

    void initView() {

        listView = getViewById(mView, R.id.strategy_listview);
        bgaRefreshLayout = getViewById(mView, R.id.refreshLayout);
        // Pull-down is off, so new data arrives only through the timed reload and pushes.
        // Load-more pages from presenter.lastPage.
        bgaRefreshLayout.setPullDownRefreshEnable(false);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                loadData(loadMore_data, presenter.lastPage);
                return true;
            }
        });

        // When a row goes to the scrap heap, its Glide image views are cleared according to the
        // holder type. Rows without a BaseHolder tag are skipped.
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {


                if (view == null) {
                    return;
                }

                NewStrategyLiveAdapter.BaseHolder holder1 = (NewStrategyLiveAdapter.BaseHolder) view.getTag();
                if (holder1 == null) {
                    return;
                }

                if (holder1 instanceof NewStrategyLiveAdapter.ImageTextStrategyViewHolder) {
                    NewStrategyLiveAdapter.ImageTextStrategyViewHolder imageTextStrategyViewHolder = (NewStrategyLiveAdapter.ImageTextStrategyViewHolder) holder1;
                    GlideClient.clearSingleViewMemory(getActivity(), imageTextStrategyViewHolder.head_iv);
                    GlideClient.clearSingleViewMemory(getActivity(), imageTextStrategyViewHolder.image_iv);
                }

                if (holder1 instanceof NewStrategyLiveAdapter.FuturesStrategyViewHolder) {
                    NewStrategyLiveAdapter.FuturesStrategyViewHolder holder = (NewStrategyLiveAdapter.FuturesStrategyViewHolder) holder1;
                    GlideClient.clearSingleViewMemory(getActivity(), holder.market_iv);
                }

                if (holder1 instanceof NewStrategyLiveAdapter.FuturesStrategyClosedAllJustViewHolder) {
                    NewStrategyLiveAdapter.FuturesStrategyClosedAllJustViewHolder holder = (NewStrategyLiveAdapter.FuturesStrategyClosedAllJustViewHolder) holder1;
                    GlideClient.clearSingleViewMemory(getActivity(), holder.market_iv);
                }

            }

        });


        // Glide requests are paused while the list moves and resumed once it is idle.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE) {
                    GlideClient.glideResumeRequests(getActivity());
                } else {
                    GlideClient.glidePauseRequests(getActivity());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


    }

    @Override
    public void fillAdapter(final List<LiveFeed> liveFeeds, int type) {

        if (getActivity() == null) return;

        if (liveFeeds == null || liveFeeds.isEmpty()) {
            return;
        }
        // Only init and load-more results advance lastPage. A refresh_data result leaves it alone,
        // so paging resumes where it left off.
        if (type == loadMore_data || type == init_data) {
            presenter.lastPage++;
        }

        // The first non-empty result creates the adapter, click listener and SMS callback; later
        // results go through addItemView along with their type.
        if (adapter == null) {
            adapter = new NewStrategyLiveAdapter(getActivity(), liveFeeds);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position is looked up in the list given to the adapter's constructor. Items
                    // of otype 11 or 12 whose ticket type is 0 open the market screen with the
                    // product code followed by the delivery date.
                    LiveFeed liveFeed = liveFeeds.get(position);
                    if (liveFeed.getOtype() == 11 || liveFeed.getOtype() == 12) {
                        Ticket ticket = liveFeed.getShow();
                        if (ticket.getType() == 0) {
                            if (QzcManager.getLiveListener() == null) {
                                return;
                            }
                            QzcManager.getLiveListener().openMarketActivity(getActivity(), ticket.getProduct().productCode + ticket.getDeliveryDate());
                        }
                    }
                }
            });
            adapter.setSmsCallBack(this);
        } else {
            adapter.addItemView(liveFeeds, type);
        }
    }


    @Override
    public void finishLoadMore() {
        if (getActivity() == null) return;
        bgaRefreshLayout.endLoadingMore();
    }

    void removeAllHanderMessage() {
        if (handler != null) {
            // A null token removes every pending message and runnable on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe
    public void updateMessage(LiveFeed liveFeed) {

        if (liveFeed == null) return;

        // Pushes for any room other than presenter.roomId are ignored.
        final int roomId = liveFeed.getRoom().getRoomId();
        if (roomId != presenter.roomId) {
            return;
        }
      // Push types 0802, 0902 and 0901 add an item. With no adapter yet, the item goes through
      // fillAdapter as refresh_data, so lastPage does not move.
      if (liveFeed.getPushType().equals("0802") || liveFeed.getPushType().equals("0902") ||
                liveFeed.getPushType().equals("0901") ) {
            if(adapter != null ){
                adapter.addItemView(liveFeed);
            }else {
                List<LiveFeed> liveFeeds=new ArrayList<>();
                liveFeeds.add(liveFeed);
                fillAdapter(liveFeeds, refresh_data);
            }
            // baseActivity is cast to PrivateLiveRoomActivity, so this fragment has to be hosted
            // there.
            if (baseActivity == null) return;
            ((PrivateLiveRoomActivity) baseActivity).updateState(StrategyLiveFragment.this);
            return;
        }
        // Type 0805 removes the matching item, but only once an adapter exists.
        if(liveFeed.getPushType().equals("0805") && adapter != null){
            adapter.del(liveFeed);
        }
    }

    @Override
    public void loop(int type) {
        // Load types init_data and refresh_data clear any pending refresh before queuing one, so
        // at most one is waiting. Other types leave the queue as it is.
        if (type == init_data || type == refresh_data) {
            removeAllHanderMessage();
            handler.sendEmptyMessageDelayed(loop_code, loop_time);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown stops pending reloads, stops receiving pushes and dismisses any open SMS
        // dialog.
        super.onDestroy();
        removeAllHanderMessage();
        EventBus.getDefault().unregister(this);
        closedDialog();

    }

    void closedDialog(){
        if(smsAgreementDialog != null){
            smsAgreementDialog.dismiss();
            smsAgreementDialog = null;
        }
        if(smsAlertsCloseDialog != null){
            smsAlertsCloseDialog.dismiss();
            smsAlertsCloseDialog = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check stops a repeated attach from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setSinceTime(long sinceTime) {
        // Stored only once the presenter exists, which is after the first onLoading.
        if (presenter != null) presenter.sinceTime = sinceTime;
    }

    @Override
    public void showAddStrategyDialog(List<LiveFeed> data) {


        if (data == null || data.isEmpty()) {
            return;
        }

        if (getActivity() == null || data.isEmpty()) {
            return;
        }

        // Drops fetched items whose updateTime equals that of an item already in the adapter. For
        // example, fetched times {5, 7} against a list that holds 7 leave {5}.
        if (adapter != null && adapter.list != null && !adapter.list.isEmpty()) {
            Iterator<LiveFeed> it = data.iterator();
            while (it.hasNext()) {
                LiveFeed liveFeed = it.next();
                for (LiveFeed d : adapter.list) {
                    if (liveFeed.updateTime == d.updateTime) {
                        it.remove();
                        break;
                    }
                }
            }
        }


        if(data.isEmpty())return;

        for (LiveFeed liveFeed : data) {
            if (liveFeed.getOtype() == 11 || liveFeed.getOtype() == 12) {

                // Keyed by updateTime as text. Each new key is added, and the whole cache is
                // written as JSON under dialogKey, so one strategy's dialog shows only once.
                if (!OpenScreenCacheTool.contains(liveFeed.updateTime + "")) {
                    OpenScreenCacheTool.add(liveFeed.updateTime + "");
                    String strList = Util.objectToJson(OpenScreenCacheTool.getList());
                    SharedPreferencesUtil.saveDialogString(getActivity(),
                            SharedPreferencesUtil.dialogKey(), strList);

                    // The ring plays first. The dialog opens on the current activity from
                    // ActivityManager, and any failure to show it is ignored.
                    rings(getActivity());
                    try {
                        new NewTicketDialog(
                                ActivityManager.getAppManager().currentActivity(), liveFeed)
                                .show();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Plays R.raw.ring only when the stored "rings_state" preference equals "1". Any exception is
     * ignored.
     */
    private void rings(Context context) {
        try {
            String ringsState = SharedPreferencesUtil.getPreference(
                    context.getApplicationContext(), "rings_state");
            if ("1".equals(ringsState)) {
                SoundUtils.getInstance().playSoundByMedia(context, R.raw.ring);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void callBack(final Switch switch_view, final String strategyId, final HashMap<Integer, Boolean> isSelected) {

        // The switch has already flipped when this runs, so checked means the user is turning
        // alerts on. Backing out of either dialog flips the switch back, and confirming passes
        // true or false to the live listener. The switch tag has to hold an Integer.
        if (switch_view.isChecked()) {
            smsAgreementDialog = new SmsAgreementDialog(getActivity());
            smsAgreementDialog.setDialogCallback(new DialogCallback() {
                @Override
                public void callBack(int id, Object obj) {
                    // Closing the agreement flips the switch back off; agreeing enables SMS for
                    // this strategy.
                    if (id == R.id.closed_layout) {
                        switch_view.setChecked(false);
                    } else if (id == R.id.agree_btn) {
                        if (QzcManager.getLiveListener() == null) {
                            return;
                        }
                        QzcManager.getLiveListener().setSmsStatus(isSelected, (Integer) switch_view.getTag(), switch_view, StringUtil.formatNull(String.valueOf(strategyId)), true);
                    }
                }
            });
            smsAgreementDialog.show();

        } else {
            smsAlertsCloseDialog = new SmsAlertsCloseDialog(getActivity());

            smsAlertsCloseDialog.setDialogCallback(new DialogCallback() {
                @Override
                public void callBack(int id, Object obj) {
                    // Cancel or close flips the switch back on; sure disables SMS for this
                    // strategy.
                    if (id == R.id.cancel_btn || id == R.id.closed_layout) {
                        switch_view.setChecked(true);
                    } else if (id == R.id.sure_btn) {
                        if (QzcManager.getLiveListener() == null) {
                            return;
                        }
                        QzcManager.getLiveListener().setSmsStatus(isSelected, (Integer) switch_view.getTag(), switch_view, StringUtil.formatNull(String.valueOf(strategyId)), false);
                    }
                }
            });
            smsAlertsCloseDialog.show();
        }

    }
}
