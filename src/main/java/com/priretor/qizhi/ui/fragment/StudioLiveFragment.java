/*
 * Shows a live room's message feed in a pull-to-refresh list, along with a text and emoji input, a
 * pinned top message, a "new messages" banner and a teacher-only filter. LiveMsgListPresenter
 * loads pages and posts messages, then calls back setDropDownListViewDataSource for history pages,
 * addDropDownListViewDataSource for new batches and setSendMsg after a post. EventBus pushes for
 * chat feeds, socket drops, question tops, jumps and the box add to the same list and banners or
 * schedule a reload. The adapter is created lazily on the first data and dropped when the filter
 * changes, so the next page rebuilds it. onAttach registers the bus and the network receiver and
 * captures the host activity; onLoading inflates the view and creates the presenter, which
 * onResume needs before it reloads.
 */
package com.priretor.qizhi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.priretor.live.emoji.EmojiEditText;
import com.priretor.live.emoji.EmojiPopup;
import com.priretor.live.emoji.emoji.Emoji;
import com.priretor.live.emoji.listeners.OnEmojiBackspaceClickListener;
import com.priretor.live.emoji.listeners.OnEmojiClickedListener;
import com.priretor.live.emoji.listeners.OnEmojiPopupDismissListener;
import com.priretor.live.emoji.listeners.OnEmojiPopupShownListener;
import com.priretor.live.emoji.listeners.OnSoftKeyboardCloseListener;
import com.priretor.live.emoji.listeners.OnSoftKeyboardOpenListener;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.bean.QuestionTopInfo;
import com.priretor.qizhi.bean.SelectInfo;
import com.priretor.qizhi.bean.SocketEvent;
import com.priretor.qizhi.bean.Strategy;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.presenter.studio.LiveMsgListPresenter;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.LYSPUtils;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.tool.widget.CustomFrameLayout;
import com.priretor.qizhi.tool.widget.InterestingQuestionView;
import com.priretor.qizhi.ui.adapter.StudioLiveAdapter;
import com.priretor.qizhi.ui.dialog.LiveScreenDialog;
import com.priretor.qizhi.ui.studio.BoxActivity;
import com.priretor.qizhi.ui.studio.FilesActivity;
import com.priretor.qizhi.ui.studio.NewMsgDetailActivity;
import com.priretor.qizhi.ui.studio.PrivateLiveRoomActivity;
import com.priretor.qizhi.view.studio.ILiveMsgListView;
import com.zentalia.library.widget.glide.GlideClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, the refresh layout's delegate, the adapter's click callback and
 * the list's scroll listener, so all of these calls come back into this one object.
 */
public class StudioLiveFragment extends LoadingFragment implements ILiveMsgListView, BGARefreshLayout.BGARefreshLayoutDelegate, StudioLiveAdapter.ViewOnClick, AbsListView.OnScrollListener {


    private View mView;

    private LiveMsgListPresenter mLiveMsgListPresenter;

    /**
     * Cursor for pull-down history requests; the presenter sets it through setPageParams, and
     * resetRequestData puts it back to 0, the same value the initial loads pass.
     */
    private long sinceTimeHistory = 0;

    private CustomFrameLayout customFrameLayout;

    private ListView listView;

    private BGARefreshLayout bgaRefreshLayout;

    /**
     * Page size sent with every history request: 20 messages.
     */
    private int num = 20;

    /**
     * Chat id of the message being replied to, passed to postMsg; -1 means a plain post, and it
     * returns to -1 after a send or when the keyboard closes.
     */
    int chatIdTo = -1;

    private ImageView emoji_iv;
    private EmojiEditText emojiEditText;

    private TextView error_tip_tv;

    public boolean isKeyBoardOpen = false;

    private TextView all_btn;

    public EmojiPopup emojiPopup;

    /**
     * Null until the first data arrives; each data callback creates it on first use, and
     * resetRequestData nulls it so the next page builds a fresh one.
     */
    private StudioLiveAdapter adapter;

    /**
     * 直播筛选条件（1 表示只看老师）
     */
    private int onlyTeacher = 0;

    /**
     * 置顶消息
     */
    private LiveFeed feedsTop;
    /**
     * Registered on the host activity in onAttach and unregistered in onDestroy.
     */
    private NetworkChangeReceiver networkChangeReceiver;

    @Override
    public void onLoading() {
        super.onLoading();
        // The view is inflated and wired only on the first call. Later calls, such as the retry in
        // notifyLoadingFailure, only reload the newest page.
        boolean firstCall = mView == null;
        if (mView == null) {
            // The layout is inflated without a parent and then added to layoutFrame by hand.
            mView = inflater.inflate(R.layout.studio_live_fragment, null);
            layoutFrame.addView(mView);
            // The summary comes from the arguments set in newInstance; it must be read before the
            // presenter or initView use the room id.
            summary = (StudioSummary) getArguments().getSerializable("studio");
            mLiveMsgListPresenter = new LiveMsgListPresenter(baseActivity, this);
            initView();
            setListener();
            // The box entry is visible only when the host activity's live info reports a qbox
            // count above zero.
            isShow(privateLiveRoomActivity != null && privateLiveRoomActivity.liveInfo.qbox > 0);
        }
        if (!firstCall) {
            mLiveMsgListPresenter.loadLiveHistory(summary.getRoomId(), 0L, num, -1, -1, onlyTeacher, false);
        }
    }

    /**
     * Stores the summary under the "studio" key that onLoading reads back.
     */
    public static StudioLiveFragment newInstance(StudioSummary summary) {
        StudioLiveFragment fragment = new StudioLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("studio", summary);
        fragment.setArguments(bundle);
        return fragment;
    }

    StudioSummary summary;

    private void initView() {
        all_btn = (TextView) getViewById(mView, R.id.all_btn);
        error_tip_tv = (TextView) getViewById(mView, R.id.error_tv);
        interestingQuestionView = (InterestingQuestionView) getViewById(mView, R.id.interesting_question_view);
        // When the question view hides, the stored pinned feed is shown again, because
        // handleLiveImageTextTop keeps the pinned banner hidden while the question view is
        // visible.
        interestingQuestionView.setCallBack(new InterestingQuestionView.CallBack() {
            @Override
            public void gone() {
                handleTopMsg(feedsTop);
            }
        });

        interestingQuestionView.setRoomId(summary.getRoomId());
        interestingQuestionView.queryQueue();

        customFrameLayout = (CustomFrameLayout) mView.findViewById(R.id.custom_layout);
        customFrameLayout.setFragment(this);
        viewNewMsgRemind = mView.findViewById(R.id.viewNewMsgRemind);
        newMsgTV = (TextView) viewNewMsgRemind.findViewById(R.id.msg);
        top_content_tv = (TextView) mView.findViewById(R.id.top_content_tv);
        listView = (ListView) mView.findViewById(R.id.listview);
        bgaRefreshLayout = (BGARefreshLayout) mView.findViewById(R.id.refreshLayout);
        bgaRefreshLayout.setPullDownRefreshEnable(true);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), false));


        emoji_iv = (ImageView) mView.findViewById(R.id.emoji_iv);
        emojiEditText = (EmojiEditText) mView.findViewById(R.id.emoji_et);

        // The input background follows the skin setting stored in LYSPUtils.
        if (new LYSPUtils(getActivity()).isLightSkin()) {
            emojiEditText.setBackgroundResource(R.drawable.new_live_send_ed_day_bg_light);
        } else {
            emojiEditText.setBackgroundResource(R.drawable.new_live_send_ed_day_bg_night);
        }

        setUpEmojiPopup(emojiEditText);

        // The host is cast to PrivateLiveRoomActivity; the files entry is hidden when the room was
        // opened from the public live room page.
        if (getActivity() != null && ((PrivateLiveRoomActivity) getActivity()).getFromPage() == PrivateLiveRoomActivity.from_public_live_room) {
            mView.findViewById(R.id.files_layout).setVisibility(View.GONE);
        }
    }

    private void setListener() {
        bgaRefreshLayout.setDelegate(this);
        newMsgTV.setOnClickListener(this);
        mView.findViewById(R.id.top_live_layout).setOnClickListener(this);
        mView.findViewById(R.id.closed_iv1).setOnClickListener(this);
        mView.findViewById(R.id.emoji_iv).setOnClickListener(this);
        mView.findViewById(R.id.live_send_btn).setOnClickListener(this);
        listView.setOnScrollListener(this);
        mView.findViewById(R.id.files_iv).setOnClickListener(this);
        all_btn.setOnClickListener(this);
        mView.findViewById(R.id.live_backall_btn).setOnClickListener(this);
        mView.findViewById(R.id.box_btn).setOnClickListener(this);

        // For rows moved to the scrap heap, asks GlideClient to clear the head and image views of
        // both holder types; views with no tag and other holder types are skipped.
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if(view == null) {
                    return;
                }
                StudioLiveAdapter.BaseViewHolder holder = (StudioLiveAdapter.BaseViewHolder) view.getTag();
                if (holder == null) {
                    return;
                }

                if (holder instanceof StudioLiveAdapter.ImageTextViewViewHolder) {
                    StudioLiveAdapter.ImageTextViewViewHolder dholder = (StudioLiveAdapter.ImageTextViewViewHolder) holder;
                    GlideClient.clearSingleViewMemory(getContext(), dholder.head_iv);
                    GlideClient.clearSingleViewMemory(getContext(), dholder.draweeImage);
                }
                if (holder instanceof StudioLiveAdapter.ChatViewHolder) {
                    StudioLiveAdapter.ChatViewHolder dholder = (StudioLiveAdapter.ChatViewHolder) holder;
                    GlideClient.clearSingleViewMemory(getContext(), dholder.head_iv);
                    GlideClient.clearSingleViewMemory(getContext(), dholder.draweeImage);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // A tap on the pinned banner opens the detail page for feedsTop; if nothing is pinned,
        // toMsgDetailActivity returns without doing anything.
        if (id == R.id.top_live_layout) {
            toMsgDetailActivity(feedsTop);
        } else if (id == R.id.closed_iv1) {
            mView.findViewById(R.id.top_live_layout).setVisibility(View.GONE);
            // Clearing feedsTop also means the question view's gone callback will pass null to
            // handleTopMsg, so the banner stays hidden.
            feedsTop = null;
        } else if (id == R.id.emoji_iv) {
            emojiPopup.toggle();
        } else if (id == R.id.live_send_btn) {
            // Only an empty draft is rejected; whitespace-only text is still posted.
            if (!TextUtils.isEmpty(getChatContent())) {
                mLiveMsgListPresenter.postMsg(summary.getRoomId(), chatIdTo, getChatContent());
            }
        } else if (id == R.id.msg) {//滑到底部

            if (adapter != null) {
                if (adapter.getList() != null && adapter.getList().size() > 0) {
                    listView.setSelection(adapter.getList().size() - 1);
                }
            }
            // Jumping to the last row counts as reading everything, so the unread counter and its
            // banner are reset.
            msgCount = 0;
            viewNewMsgRemind.setVisibility(View.GONE);
        } else if (id == R.id.files_iv) {//文档列表
            FilesActivity.startIntent(getActivity(), summary.getRoomId());
        } else if (id == R.id.all_btn) {//名师筛选

            // The dialog is built once and reused; its listener hides the input, shows the
            // back-to-all button, clears the list and reloads from cursor 0 with the chosen filter
            // id.
            if (liveScreenDialog == null) {
                liveScreenDialog = new LiveScreenDialog(getActivity());
                liveScreenDialog.setDialogListener(new LiveScreenDialog.DialogListener() {
                    @Override
                    public void listener(SelectInfo selectInfo) {
                        all_btn.setVisibility(View.GONE);
                        onlyTeacher = selectInfo.getSelectId();
                        resetRequestData();
                        mView.findViewById(R.id.send_layout).setVisibility(View.GONE);
                        mView.findViewById(R.id.live_backall_btn).setVisibility(View.VISIBLE);
                        mLiveMsgListPresenter.loadLiveHistory(summary.getRoomId(), sinceTimeHistory, num, -1, -1, onlyTeacher, false);
                    }
                });
            }
            liveScreenDialog.show();
        } else if (view.getId() == R.id.live_backall_btn) {//全部直播
            mView.findViewById(R.id.send_layout).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.live_backall_btn).setVisibility(View.GONE);
            all_btn.setText(this.getActivity().getResources().getString(R.string.all));
            all_btn.setVisibility(View.VISIBLE);
            onlyTeacher = 0;
            resetRequestData();
            mLiveMsgListPresenter.loadLiveHistory(summary.getRoomId(), sinceTimeHistory, num, -1, -1, onlyTeacher, false);
        } else if (view.getId() == R.id.box_btn) {//宝箱
            // Needs the activity captured in onAttach to read the box count and score.
            if (privateLiveRoomActivity != null) {
                BoxActivity.startActivity(getActivity(), summary.getRoomId(), privateLiveRoomActivity.liveInfo.qbox, privateLiveRoomActivity.liveInfo.qboxScore);
            }
        }
    }

    /**
     * 重置请求数据
     */
    private void resetRequestData() {
        // Clears the current list so that the next setDropDownListViewDataSource call creates a
        // new adapter carrying the current filter; the list view keeps the emptied old adapter
        // until then.
        sinceTimeHistory = 0;
        if (adapter != null) {
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
            adapter = null;
        }
    }

    private void toMsgDetailActivity(LiveFeed feed) {
        if (feed == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), NewMsgDetailActivity.class);
        intent.putExtra("data", feed);
        startActivity(intent);
    }

    /**
     * The popup is attached to this fragment's root view. Its icon switches to the keyboard image
     * while the popup is shown and back to the emoji image on dismiss, and closing the soft
     * keyboard dismisses the popup.
     */
    private void setUpEmojiPopup(EmojiEditText emojiEditText) {
        emojiPopup = EmojiPopup.Builder.fromRootView(mView)
                .setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
                    @Override
                    public void onEmojiBackspaceClicked(View v) {
                        Log.d("MainActivity", "Clicked on Backspace");
                    }
                })
                .setOnEmojiClickedListener(new OnEmojiClickedListener() {
                    @Override
                    public void onEmojiClicked(Emoji emoji) {
                        Log.d("MainActivity", "Clicked on emoji");
                    }
                })
                .setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
                    @Override
                    public void onEmojiPopupShown() {
                        emoji_iv.setImageResource(R.mipmap.ic_keboard);
                    }
                })
                .setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
                    @Override
                    public void onKeyboardOpen(final int keyBoardHeight) {
                        Log.d("MainActivity", "Opened soft keyboard");
                    }
                })
                .setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
                    @Override
                    public void onEmojiPopupDismiss() {
                        emoji_iv.setImageResource(R.mipmap.emoji_iv);
                    }
                })
                .setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
                    @Override
                    public void onKeyboardClose() {
                        emojiPopup.dismiss();
                    }
                })
                .build(emojiEditText);
    }

    @Override
    public void setPageParams(Object... objects) {
        // The presenter passes the next history cursor as the first element, which must be a Long;
        // a null array or a null first element leaves the cursor unchanged.
        if (objects == null) {
            return;
        }
        if (objects.length > 0 && objects[0] != null) {
            sinceTimeHistory = (Long) objects[0];
        }
    }

    @Override
    public void setDropDownListViewDataSource(final List<LiveFeed> livemessages, List<Integer> feedIdsList, LiveFeed feed, boolean isRefresh) {
        if (getActivity() == null) {
            return;
        }
        // An empty page only stops the refresh spinner; the pinned banner and the list are left as
        // they were.
        if (livemessages == null || livemessages.isEmpty()) {
            bgaRefreshLayout.endRefreshing();
            return;
        }
        handleTopMsg(feed);
        // First page: builds the adapter and jumps to the newest row, the last one.
        if (adapter == null) {
            adapter = new StudioLiveAdapter(livemessages, getActivity(), summary);
            adapter.setOnlyTeacher(onlyTeacher);
            listView.setAdapter(adapter);
            listView.setSelection(adapter.getList().size() - 1);
            adapter.setViewOnClick(this);
        } else {
            adapter.setOnlyTeacher(onlyTeacher);
            adapter.add(isRefresh, livemessages, null);
            if (listView != null) {

                // After a pull-down page, the list is positioned at index livemessages.size(). For
                // example, with a 20-message page it selects row 20, offset on API 21 and later by
                // the measured height of the refresh layout's first child. This runs in post so it
                // happens after layout.
                if (isRefresh) {
                    listView.clearFocus();
                    listView.requestFocusFromTouch();
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (livemessages != null) {
                                listView.setItemChecked(livemessages.size() + 1, true);
                                //丢失焦点后,进行定位选中
                                if (android.os.Build.VERSION.SDK_INT > 20) {
                                    listView.setSelectionFromTop(livemessages.size(), bgaRefreshLayout.getChildAt(0).getMeasuredHeight());
                                } else {
                                    listView.setSelection(livemessages.size());
                                }
                            }
                        }
                    });
                } else {
                    // A non-refresh page scrolls to the last row once the list has laid out the
                    // new data.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(adapter.getList().size() - 1);
                        }
                    });
                }
            }
        }
        bgaRefreshLayout.endRefreshing();
    }

    @Override
    public void addDropDownListViewDataSource(List<LiveFeed> livemessages, List<Integer> feedIdsList, LiveFeed feed) {
        // New batches may carry a pinned feed too; a null feed hides the banner.
        handleTopMsg(feed);
        if (adapter != null) {
            adapter.setOnlyTeacher(onlyTeacher);
            // The id list is handed to the adapter together with the new messages.
            adapter.add(false, livemessages, feedIdsList);
        } else {
            //第一次直接创建适配器
            adapter = new StudioLiveAdapter(livemessages, getActivity(), summary);
            adapter.setOnlyTeacher(onlyTeacher);
            listView.setAdapter(adapter);
            adapter.setViewOnClick(this);
        }
        // Runs for both branches, so even the first batch can update the unread banner.
        fillAdapter(livemessages);
    }

    /**
     * When the list is not at the bottom, the batch size is added to msgCount. For example, 3
     * unread followed by a batch of 2 shows "5条新直播消息". When the list is at the bottom, it
     * smooth-scrolls to the new last row instead. In either case the batch size is posted on
     * EventBus as an Integer.
     */
    private void fillAdapter(List<LiveFeed> livemessages) {
        if (livemessages != null && livemessages.size() > 0) {
            if (!isListViewBottom) {//不在底部 消息增加
                msgCount += livemessages.size();
                if (msgCount > 0) {
                    newMsgTV.setText(msgCount + "条新直播消息");
                    if (viewNewMsgRemind.getVisibility() == View.GONE) {//没粗线的话露出
                        viewNewMsgRemind.setVisibility(View.VISIBLE);
                    }
                }
            } else {//在底部 消息不增加 自动滑到底部
                listView.smoothScrollToPosition(adapter.getList().size() - 1);//滑动到倒数第一条评论
            }
            //有消息更新时通知主页去更新
            EventBus.getDefault().post(livemessages.size());
        }
    }

    private void handleTopMsg(LiveFeed feed) {
        // feedsTop is updated before the banner so that the banner tap and the question view's
        // callback see the same feed.
        this.feedsTop = feed;
        handleLiveImageTextTop(feed);
    }

    private void handleLiveImageTextTop(LiveFeed feed) {
        // Only otype 20 or 23 fills the banner; another otype with a non-null show leaves the
        // banner as it was. A null feed or null show hides the banner and clears its text.
        if (null != feed && null != feed.getShow()) {
            if (20 == feed.getOtype() || 23 == feed.getOtype()) {
                top_content_tv.setText(Html.fromHtml(String.format(getString(R.string.live_top_content), StringUtil.formatNull(feed.getShow().getChatContent()))));
                // The banner stays hidden while the interesting-question view is visible.
                mView.findViewById(R.id.top_live_layout).setVisibility(interestingQuestionView.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        } else {
            if (mView.findViewById(R.id.top_live_layout).getVisibility() == View.VISIBLE) {
                mView.findViewById(R.id.top_live_layout).setVisibility(View.GONE);
                top_content_tv.setText("");
            }
        }
    }

    @Override
    public List<LiveFeed> getDropDownListViewDataSource() {
        // Reads the list view's adapter rather than the field, so after resetRequestData it
        // returns the emptied old list instead of null.
        if (listView.getAdapter() != null) {
            return ((StudioLiveAdapter) listView.getAdapter()).getList();
        } else {
            return null;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down asks for the page before the stored cursor, with isRefresh true so the result
        // is positioned as an older page.
        mLiveMsgListPresenter.loadLiveHistory(summary.getRoomId(), sinceTimeHistory, num, -1, -1, onlyTeacher, true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more; only pull-down refresh is used.
        return false;
    }

    @Override
    public void loopLatestData() {
    }

    /**
     * Called after a post succeeds: resets the hint, the draft and the reply target, then appends
     * the sent feed and jumps to it.
     */
    @Override
    public void setSendMsg(LiveFeed feed) {
        emojiEditText.setHint("发表互动");
        //清空草稿
        emojiEditText.setText("");
        chatIdTo = -1;
        List<LiveFeed> liveMessages = new ArrayList<>();
        liveMessages.add(feed);
        if (adapter != null) {
            adapter.add(false, liveMessages, null);
            listView.setSelection(adapter.getList().size() - 1);
        } else {
            //第一次直接创建适配器
            notifyLoadingSuccess();
            nodata("", true);
            adapter = new StudioLiveAdapter(liveMessages, getActivity(), summary);
            listView.setAdapter(adapter);
            adapter.setViewOnClick(this);
        }
    }

    @Override
    public void showTip(String info) {
        Toast.makeText(baseActivity, info, Toast.LENGTH_LONG).show();

    }

    @Override
    public String getChatContent() {
        // Returns the raw editor text, untrimmed.
        return emojiEditText.getText().toString();
    }

    @Override
    public void viewCLickListerer(LiveFeed feed, int viewId) {
        ConfigureManager.getInstance().getCurrentUser(getActivity()).getUserId();
        // Reply: focuses the editor, names the target user in the hint, opens the keyboard and
        // records the target chat id for the next postMsg.
        if (viewId == R.id.reply_iv) {//回复
            emojiEditText.setFocusable(true);
            emojiEditText.setFocusableInTouchMode(true);
            emojiEditText.requestFocus();
            emojiEditText.findFocus();
            emojiEditText.setHint("回复" + feed.getShow().getUser().getNickname());
            Util.showKeyboard(baseActivity);
            chatIdTo = feed.getShow().getChatId();
        } else if (viewId == R.id.live_content_tv || viewId == R.id.content_tv) {

            toMsgDetailActivity(feed);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Glide requests pause while the list moves and resume once it is idle.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            GlideClient.glidePauseRequests(getActivity());
        } else {
            GlideClient.glideResumeRequests(getActivity());
        }

    }

    /**
     * Updated only by onScroll when the last row is visible; starts false, so batches count as
     * unread until the bottom has been detected.
     */
    private boolean isListViewBottom;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // When row 0 is visible this branch is taken, so a list short enough to show its first and
        // last rows together does not change the bottom flag here.
        if (firstVisibleItem == 0) {
            View firstVisibleItemView = listView.getChildAt(0);
            if (firstVisibleItemView != null) {
                int top = firstVisibleItemView.getTop();
            }
        } else if (firstVisibleItem + visibleItemCount == totalItemCount) {

            View lastVisibleItemView = listView.getChildAt(listView.getChildCount() - 1);
            // Counts as the bottom only when the last child's bottom edge equals the list height
            // exactly; any partial offset counts as not at the bottom.
            if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == listView.getHeight()) {
                isListViewBottom = true;
                //滑动到底部 悬浮去掉
                if (viewNewMsgRemind.getVisibility() == View.VISIBLE) {//有悬浮
                    msgCount = 0;
                    viewNewMsgRemind.setVisibility(View.GONE);
                }

            } else {
                isListViewBottom = false;
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the question view, which may be null if the view was never
        // inflated.
        if (interestingQuestionView != null) {
            interestingQuestionView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (interestingQuestionView != null) {
            interestingQuestionView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onAttach and closes the filter dialog.
        EventBus.getDefault().unregister(this);
        if (networkChangeReceiver != null) {
            getActivity().unregisterReceiver(networkChangeReceiver);
        }
        if (liveScreenDialog != null) {
            liveScreenDialog.dismiss();
            liveScreenDialog = null;
        }
        // Restores the flag to its initial value and drops any pending reconnect reload.
        isNonetwork = true;
        removeMessage();
    }

    void removeMessage() {
        if (connectHandler != null) {
            // A null token removes every pending message and callback, so no delayed reload runs
            // after destroy.
            connectHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Set by JumpEvent; onResume skips one reload while it is true, then clears it.
     */
    boolean isJumped;

    @Override
    public void onResume() {
        super.onResume();
        if (interestingQuestionView != null) {
            interestingQuestionView.onResume();
        }
        // Each resume reloads the newest page with the current filter, unless a JumpEvent asked to
        // skip it.
        if (!isJumped) {
            mLiveMsgListPresenter.loadLiveHistory(summary.getRoomId(), 0, num, -1, -1, onlyTeacher, false);
        }

        isJumped = false;
    }

    /**
     * Closing the keyboard cancels any pending reply: the target returns to -1 and the hint to the
     * default text.
     */
    public void setKeyboardClosed() {
        chatIdTo = -1;
        emojiEditText.setHint("发表互动");
        isKeyBoardOpen = false;
    }

    public void setKeyboardOpen() {
        isKeyBoardOpen = true;
    }

    TextView newMsgTV;
    View viewNewMsgRemind;
    /**
     * Unread count shown in the banner; it goes back to 0 when the banner is tapped or the list
     * reaches the bottom.
     */
    int msgCount = 0;
    private TextView top_content_tv;

    @Subscribe
    public void noticeStrategState(Boolean isChange) {


    }


    @Override
    public void notifyLoadingFailure(String info) {
        super.notifyLoadingFailure(info);
        // Retry runs preLoading and then onLoading; since the view already exists by then,
        // onLoading only reloads the newest page.
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preLoading();
                onLoading();
            }
        });
    }

    /**
     * 更新主聊天
     *
     * @param feed
     */
    @Subscribe
    public void updateMessage(LiveFeed feed) {

        // Pushes are ignored until the summary is set, and feeds for other rooms are dropped.
        if (summary == null) {
            return;
        }

        if (feed == null) {
            return;
        }
        if (feed.getRoom().getRoomId() != summary.getRoomId()) {
            return;
        }
        // Push type "0201" with otype 20 or 23 adds a chat message. In teacher-only mode, only
        // users with role 2 or 3 are kept.
        if (feed.getPushType().equals("0201") && (feed.getOtype() == 20 || feed.getOtype() == 23)) {
            User user = feed.getShow().getUser();
            if (onlyTeacher == 1 && user.getRole() != 2 && user.getRole() != 3) {
                return;
            }

            List<LiveFeed> liveMessages = new ArrayList<>();
            liveMessages.add(feed);
            // The first pushed message before any page has loaded hides the empty state and builds
            // the adapter; later ones go through fillAdapter for unread counting.
            if (adapter == null) {
                notifyLoadingSuccess();
                nodata("", true);
                adapter = new StudioLiveAdapter(liveMessages, getActivity(), summary);
                adapter.setOnlyTeacher(onlyTeacher);
                listView.setAdapter(adapter);
                listView.setSelection(adapter.getList().size() - 1);
                adapter.setViewOnClick(this);
            } else {
                adapter.setOnlyTeacher(onlyTeacher);
                adapter.add(false, liveMessages, null);
                fillAdapter(liveMessages);
            }
        } else if (feed.getPushType().equals("0202")) {
            if (isSelf(feed)) {
                return;
            }
            List<Integer> ids = new ArrayList<>();
            ids.add(feed.getFeedId());
            if (adapter != null) {
                adapter.del(ids);
            }
        } else if (feed.getPushType().equals("0803")) {
            handleTopMsg(feed);
        } else if (feed.getPushType().equals("0804")) {
            handleTopMsg(null);
        }
    }

    boolean isSelf(LiveFeed feed) {
        // Compares user ids with the stored current user; with no current user or no feed user,
        // the result is false.
        User userM = ConfigureManager.getInstance().getCurrentUser(getActivity());
        if (userM != null) {
            User user = feed.getShow().getUser();
            if (user != null && user.getUserId() == userM.getUserId()) {
                return true;
            }
        }
        return false;
    }

    @Subscribe
    public void strategyEvent(Strategy strategy) {
    }

    @Subscribe
    public void interestingQuestionEvent(QuestionTopInfo questionTopInfo) {

        // A question top for this room hides the pinned banner and hands the info to the question
        // view; the gone callback restores the banner later.
        if (null != questionTopInfo && null != summary && questionTopInfo.roomId == summary.getRoomId()) {
            mView.findViewById(R.id.top_live_layout).setVisibility(View.GONE);
            interestingQuestionView.addQuestionTopInfo(questionTopInfo);
        }
    }

    InterestingQuestionView interestingQuestionView;

    @Override
    public void nodata(String info, boolean hasData) {
        // hasData true shows the message list and hides the error layout; false shows the error
        // layout with the info text passed through StringUtil.formatNull.
        error_tip_tv.setText(hasData ? "" : StringUtil.formatNull(info));
        error_tip_tv.setVisibility(hasData ? View.GONE : View.VISIBLE);
        mView.findViewById(R.id.error_layout).setVisibility(hasData ? View.GONE : View.VISIBLE);
        mView.findViewById(R.id.custom_layout).setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    LiveScreenDialog liveScreenDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The guard prevents a second registration when the fragment is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        createNetworkChangeReceiver();
        if (context != null) {
            // The host must be a PrivateLiveRoomActivity; the box and the other room checks read
            // from it.
            privateLiveRoomActivity = (PrivateLiveRoomActivity) context;
        }
    }

    PrivateLiveRoomActivity privateLiveRoomActivity;

    static final int connect_msg_code = 0x1;

    Random random = new Random();

    /**
     * Starts true. The first connectivity broadcast the receiver gets only sets it to false; later
     * broadcasts with an available network trigger a reconnect reload.
     */
    boolean isNonetwork = true;

    /**
     * The no-argument Handler runs on the looper of the thread that creates the fragment, so the
     * reload runs on that thread.
     */
    Handler connectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == connect_msg_code) {
                // A reconnect reloads the newest page with cursor 0 and the current filter.
                mLiveMsgListPresenter.loadLiveHistory(summary.getRoomId(), 0L, num, -1, -1, onlyTeacher, false);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connect(SocketEvent event) {
        if (event == null) {
            return;
        }
        // A disconnect schedules a reload after 1 to 5 whole seconds: nextInt(5) gives 0 to 4,
        // plus 1, times 1000. For example, 2 gives 3000 ms. Each event schedules its own message.
        if (event.isDisconnect) {

            //随机长度时间去重连
            if (random != null) {
                long time = (random.nextInt(5) + 1) * 1000;
                connectHandler.sendEmptyMessageDelayed(connect_msg_code, time);
            } else {
                connectHandler.sendEmptyMessageDelayed(connect_msg_code, 1000);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpEvent(JumpEvent event) {
        if (event == null) {
            return;
        }
        // Stores the flag that the next onResume checks.
        isJumped = event.isJumped;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void boxEvevt(BoxEvent boxEvent) {
        // Hides the box entry through isShow.
        isShow(false);
    }

    /**
     * Posted on EventBus to reach boxEvevt.
     */
    public static class BoxEvent {
        public BoxEvent(boolean flag) {
            this.isShow = flag;
        }

        public boolean isShow;
    }

    /**
     * Posted on EventBus so that the next onResume can skip its reload.
     */
    public static class JumpEvent {
        public JumpEvent(boolean flag) {
            this.isJumped = flag;
        }

        public boolean isJumped;
    }

    void createNetworkChangeReceiver() {
        // Listens for ConnectivityManager.CONNECTIVITY_ACTION on the host activity; onDestroy
        // unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        getActivity().registerReceiver(networkChangeReceiver, intentFilter);
    }

    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Treats any active, available network as a reason to schedule a reconnect through
            // connect, once isNonetwork has been cleared.
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable() && !isNonetwork) {
                connect(new SocketEvent(true));
            } else {
                isNonetwork = false;
            }
        }
    }

    public void isShow(boolean flag) {
        // Ignored until the view has been inflated; onLoading then applies the room's live info.
        if (mView == null) {
            return;
        }
        // Shows or hides the whole box layout.
        mView.findViewById(R.id.box_layout).setVisibility(flag ? View.VISIBLE : View.GONE);
    }
}
