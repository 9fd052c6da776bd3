/*
 * Shows one chat room's messages in a RecyclerView inside a SwipeRefreshLayout. It keeps a
 * LinkedList of MessageWrap rows, capped at MESSAGE_CAPACITY, and the adapter reads that same list
 * through this class as its delegate. Live messages are filtered and appended at the tail. History
 * pages from the live service are inserted at the head on each pull, and NIM status and progress
 * events update rows found by uuid. Two banners track unseen content: a new-message counter and a
 * stack of @-me row positions, which must be shifted whenever rows are inserted above them.
 * Construction registers the NIM observers and onDestroy unregisters them.
 */
package com.talrevel.stock.live.ui.text_live;

import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.live.ILiveService;
import com.talrevel.stock.live.NimUIKitOld;
import com.talrevel.stock.live.R;
import com.talrevel.stock.live.common.BaseRequestCallback;
import com.talrevel.stock.live.common.rcyAdapter.TRcyViewHolder;
import com.talrevel.stock.live.common.recycler.MessageRecyclerView;
import com.talrevel.stock.live.common.recycler.RcyMsgWrapAdapter;
import com.talrevel.stock.live.common.recycler.RecyclerViewUtil;
import com.talrevel.stock.live.common.recycler.TRcyAdapterDelegate;
import com.talrevel.stock.live.model.entity.CustomMessage;
import com.talrevel.stock.live.model.entity.MessageWrap;
import com.talrevel.stock.live.module.Container;
import com.talrevel.stock.live.module.viewholder.MsgViewHolderBase;
import com.talrevel.stock.live.viewholder.recycler.ChatRoomMsgWrapRcyViewHolderFactory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * The adapter calls back here through TRcyAdapterDelegate to pick a holder class for each
 * position, so items and the adapter's count must stay in step.
 */
public class ChatRoomMsgWrapRcyPanelSwipe implements TRcyAdapterDelegate {

	//消息最大存储量
	private final static int MESSAGE_CAPACITY = 1000;

	/**
	 * Supplies the activity, the proxy that filters messages and collapses input, and the room's
	 * account and sessionType that define which messages belong here.
	 */
	private Container container;
	private View rootView;
	private Handler uiHandler;

	private MessageRecyclerView messageListView;
	private SwipeRefreshLayout messageRefreshLayout;
	/**
	 * The same list instance is handed to the adapter, so every save here changes what is drawn
	 * after the next notify; indices into it double as adapter positions for the @-me banner.
	 */
	private LinkedList<MessageWrap> items;

	// 适配器
	private RcyMsgWrapAdapter adapter;

	//下拉查看新消息
	private View newMsgView;
	private TextView newMsgTv;
	/**
	 * Counts rows that arrived while the user was not at the bottom; the banner click uses it to
	 * find the first unseen row.
	 */
	private int newMsgCount = 0;
	private ImageView closeNewMsgImage;

	//@我的消息
	private View atLayout;
	private TextView atText;
	private ImageView closeAtMeImage;
	//是否查询历史数据 默认false
	private boolean isLoadHistory = false;
	//是否只查询讲师消息
	private boolean isOnlyTeacherMsg = false;

	//下拉消息加载器
	private MessageLoader mMessageLoader;

	//未读取的@的消息
	private Stack<AtMeEntity> mAtMeEntities=new Stack<AtMeEntity>();

	//欢迎信息
	private MessageWrap welcomeMsg;
	//解盘文档消息
	private IMMessage declarationMsg;

	/**
	 * init runs at once, so the observers are live and, when history is on, the first history
	 * request is sent before the constructor returns.
	 */
	public ChatRoomMsgWrapRcyPanelSwipe(Container container, View rootView, boolean isLoadHistory, boolean isOnlyTeacherMsg) {
		this.container = container;
		this.rootView = rootView;
		this.isLoadHistory = isLoadHistory;
		this.isOnlyTeacherMsg = isOnlyTeacherMsg;
		init();
	}

	public ChatRoomMsgWrapRcyPanelSwipe(Container container, View rootView) {
		this(container, rootView, false, false);
	}

	public void onPause() {
	
	}

	public void onResume() {

	}

	public void onDestroy() {
		registerObservers(false);
	}

	/**
	 * Drops every pending delayed runnable (bottom scrolls and banner refreshes) so none runs
	 * after leaving; returns false so the back press is not consumed.
	 */
	public boolean onBackPressed() {
		uiHandler.removeCallbacksAndMessages(null);

		return false;
	}

	private void init() {
		initListView();
		uiHandler = new Handler();

		registerObservers(true);
	}

	private void initListView() {
		items = new LinkedList<>();

		// The adapter gets the items list itself plus this delegate, and MsgItemEventListener
		// handles failed-button and long clicks.
		adapter = new RcyMsgWrapAdapter(container.activity, items, this);
		adapter.setEventListener(new MsgItemEventListener());

		messageListView = (MessageRecyclerView) rootView.findViewById(R.id.messageListView);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(container.activity);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		messageListView.setLayoutManager(mLayoutManager);

		messageRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.messageRefreshLayout);

		messageListView.requestDisallowInterceptTouchEvent(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);	// 取消ListView边界拖拽阴影
		}
		messageListView.setAdapter(adapter);

		//recyclerview 每个item滑动产生事件
		messageListView.setListViewEventListener(new MessageRecyclerView.OnListViewEventListener() {
			@Override
			public void onListViewStartScroll() {
				// Any scroll of the list asks the proxy to collapse the input panel.
				container.proxy.shouldCollapseInputPanel();
			}
		});

		// With history on, building MessageLoader already fires the first page request and later
		// pulls fetch more; otherwise the pull gesture is switched off.
		if (isLoadHistory) {
			mMessageLoader = new MessageLoader();
			messageRefreshLayout.setOnRefreshListener(mMessageLoader);
		} else {
			messageRefreshLayout.setEnabled(false);
		}

		//新消息
		newMsgView = rootView.findViewById(R.id.newMsgLayout);
		newMsgTv = (TextView) newMsgView.findViewById(R.id.text);
		closeNewMsgImage = (ImageView) newMsgView.findViewById(R.id.closeImg);
		newMsgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (newMsgCount == 0) {
					return;
				}
				newMsgView.setVisibility(View.GONE);
				// Jumps to the first unseen row, e.g. 50 rows with 3 new gives position 47, then
				// resets the count.
				RecyclerViewUtil.scrollToPosition(messageListView, adapter.getCount() - newMsgCount, 0);
				newMsgCount = 0;
			}
		});
		closeNewMsgImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				newMsgView.setVisibility(View.GONE);
			}
		});
		//@我的消息
		atLayout = rootView.findViewById(R.id.atLayout);
		atText = (TextView) atLayout.findViewById(R.id.text);
		closeAtMeImage = (ImageView) atLayout.findViewById(R.id.closeImg);
		atLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//出栈
				if (mAtMeEntities.isEmpty()) {
					atLayout.setVisibility(View.GONE);
					return;
				}
				// The most recently pushed @ entry is taken first; refreshAtMeUI hides the banner
				// if the stack is now empty, then the list scrolls to the popped row.
				AtMeEntity itemInfo=mAtMeEntities.pop();
				refreshAtMeUI();
				//滚动到指定位置
				RecyclerViewUtil.scrollToPosition(messageListView, itemInfo.position, 0);
			}
		});
		closeAtMeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing discards every pending @ entry, not just the shown one.
				mAtMeEntities.clear();
				refreshAtMeUI();
			}
		});

		//监听滑动,取消新消息提醒和@
		messageListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				if (layoutManager instanceof LinearLayoutManager) {
					LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
					//获取可视的最后一个view
					int endPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
					//获取第一个可见的view的位置
					int startPosition = linearLayoutManager.findFirstVisibleItemPosition();
					// With no pending @ entries the banner is hidden and no range check is needed.
					if (mAtMeEntities.isEmpty()) {
						atLayout.setVisibility(View.GONE);
						return;
					}
					// Walks from the top of the stack down so removing an entry only shifts
					// elements already visited.
					for (int index = mAtMeEntities.size() - 1; index >= 0; index--) {
						AtMeEntity entity = mAtMeEntities.get(index);
						// An entry counts as seen once its row lies between the first visible and
						// the last completely visible position.
						if (entity.position >= startPosition && entity.position <= endPosition) {
							mAtMeEntities.remove(entity);
							refreshAtMeUI();
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				if (layoutManager instanceof LinearLayoutManager) {
					LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
					//获取可视的最后一个view
					int endPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
					// Reaching the last row means every new message has been seen, so the counter
					// is cleared.
					if (items != null && !items.isEmpty() && endPosition == items.size() - 1) {
						newMsgCount = 0;
						newMsgView.setVisibility(View.GONE);
					}
				}
			}
		});

	}

	//刷新消息列表
	public void refreshMessageList() {
		// Posted to the UI thread so callers on other threads can trigger a refresh.
		container.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	// 滚动到底部
	public void scrollToBottom() {
		// Waits 200 ms on uiHandler, so onBackPressed can cancel the scroll before it runs.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				RecyclerViewUtil.scrollToBottom(messageListView);
			}
		}, 200);
	}

	//接收到消息后操作
	public void onIncomingMessage(final List<ChatRoomMessage> messages) {
		if (messages == null || messages.isEmpty()) {
			return;
		}
		//最后一个可见元素是否是最后一个
		boolean lastMessageVisiable = RecyclerViewUtil.isLastMessageVisible(messageListView);
		//更新的消息集合
		final List<IMMessage> addedListItems = new ArrayList<>(messages.size());
		//是否有新消息
		boolean isNew = false;
		// Keeps only custom messages from other accounts in this room; the proxy then decides
		// whether each is shown.
		for (IMMessage message : messages) {
			if (message.getMsgType() == MsgTypeEnum.custom
					&& !TextUtils.equals(message.getFromAccount(), NimUIKitOld.getAccount())
					&& isMyMessage(message)) {
				MessageWrap messageWrap = MessageWrap.getInstanceWithParse(message);
				if(container.proxy.isShowMessage(messageWrap)){
					saveMessageWrap(messageWrap, false);
					addedListItems.add(message);
					isNew = true;
				}else{
					// A message the proxy does not show is skipped; the rest of the batch is
					// still handled.
					continue;
				}
			}
		}
		// If nothing was kept, neither the list nor the banners change.
		if (addedListItems == null || addedListItems.isEmpty()) {
			return;
		}

		if (isNew) {
			adapter.notifyDataSetChanged();
		}

		boolean isAutoScroll = true;
		// The scroll decision rests on the batch's last kept message and on whether the last row
		// was visible before these rows were added.
		IMMessage message = addedListItems.get(addedListItems.size() - 1);
		//消息属于当前会话并且最后一条可见时滚动到底部
		if (isMyMessage(message) && lastMessageVisiable) {
			RecyclerViewUtil.scrollToBottom(messageListView);
		} else {
			isAutoScroll = false;
		}
		//如果已自动滚动到底部则不显示未读条数
		if (isAutoScroll) {
			return;
		}
		// After 300 ms the counter and @ banner are updated; if the user reached the bottom in the
		// meantime, refreshNewsCount clears the counter instead.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshNewsCount(addedListItems);
				//是否有艾特我的消息
				refreshAtMe(addedListItems);
			}
		}, 300);
	}

	//展示新消息条数
	private void refreshNewsCount(List<IMMessage> addedListItems) {
		if(newMsgView == null){
			return;
		}
		// Being at the bottom means nothing is unseen, so the banner is reset rather than
		// increased.
		if (RecyclerViewUtil.isLastMessageVisible(messageListView)) {
			newMsgCount = 0;
			newMsgView.setVisibility(View.GONE);
			return;
		}
		if(addedListItems == null || addedListItems.isEmpty()){
			return;
		}
		// While no count is pending, a batch made only of @-me messages does not start the
		// counter, leaving it to the @ banner.
		if (newMsgCount == 0) {
			boolean allSystemMsg = true;
			for (IMMessage message : addedListItems) {
				if (!isAtMeMsg(message)) {
					allSystemMsg = false;
					break;
				}
			}
			if (allSystemMsg) {
				return;
			}
		}
		newMsgCount += addedListItems.size();
		// Shows the count capped in text, e.g. 98 pending plus 3 new gives 101, shown as 99+.
		newMsgTv.setText("" + (newMsgCount > 99 ? "99+" : newMsgCount) + "条新消息");
		newMsgView.setVisibility(View.VISIBLE);
	}

	//某人有@别人展示标识
	private void refreshAtMe(List<IMMessage> addedListItems) {
		if (addedListItems == null || addedListItems.isEmpty()) {
			return;
		}
		// Only the first @-me message of a batch is pushed, because of the break below.
		for (int i = 0; i < addedListItems.size(); i++) {
			IMMessage message = addedListItems.get(i);
			if (message.getRemoteExtension() != null) {
				Map<String, Object> extension = message.getRemoteExtension();
				if (extension == null) {
					continue;
				}
				if (isAtMeMsg(message)) {
					//@我
					int position = adapter.getCount() - addedListItems.size() + i;
					AtMeEntity atMeEntity = new AtMeEntity(position, extension.get("userName")+"@了你");
					mAtMeEntities.push(atMeEntity);
					break;
				}
			}
		}
		refreshAtMeUI();
	}

	//刷新@状态
	private void refreshAtMeUI() {
		if (mAtMeEntities.isEmpty()) {
			atLayout.setVisibility(View.GONE);
			return;
		}
		// The banner text is fixed, so the stored name is not displayed.
		AtMeEntity atMeEntity = mAtMeEntities.peek();
		if (atMeEntity == null) {
			return;
		}
		atText.setText("有人@了你");
		if (atLayout.getVisibility() != View.VISIBLE) {
			atLayout.setVisibility(View.VISIBLE);
		}
	}
	//每次历史消息添加后更新历史消息当前位置
	private void updateAtMeMsgPos(int addNum) {
		if (mAtMeEntities.isEmpty()) {
			return;
		}
		// Called when rows are inserted at the head, e.g. an entry at position 10 becomes 30 after
		// 20 history rows are inserted.
		for (AtMeEntity atMeEntity : mAtMeEntities) {
			atMeEntity.position = atMeEntity.position + addNum;
		}
	}

	//是否是艾特我的消息
	private boolean isAtMeMsg(IMMessage message) {
		Map<String, Object> extensionMap = message.getRemoteExtension();
		if (extensionMap == null) {
			return false;
		}
		Map<String, Object> extension = message.getRemoteExtension();
		if (extension == null) {
			return false;
		}
		//sourceUserId为自己的账号或-1时视为@我
		return extension.containsKey("sourceUserId") && extension.get("sourceUserId") != null
				&& TextUtils.equals(NimUIKitOld.getAccount(), String.valueOf(extension.get("sourceUserId")))
				|| TextUtils.equals("-1", String.valueOf(extension.get("sourceUserId")));
	}

	//消息发送
	public void onMsgSend(MessageWrap message) {
		// Always appends at the tail and scrolls to the bottom, whatever the current scroll
		// position.
		saveMessageWrap(message, false);
		adapter.notifyDataSetChanged();
		RecyclerViewUtil.scrollToBottom(messageListView);
	}

	public synchronized void saveMessage(List<IMMessage> messageList, boolean isAdd){
		if(messageList == null || messageList.isEmpty()){
			return;
		}
		for (IMMessage message : messageList) {
			// Each message goes through the single-message overload, so the capacity check runs
			// once per message.
			saveMessage(message, isAdd);
		}
	}

	public synchronized void saveMessage(IMMessage IMMessage, boolean isAdd) {
		if (IMMessage == null) {
			return;
		}
		// poll removes the head row, so the list never grows past MESSAGE_CAPACITY; at 1000 rows
		// an append drops row 0 first.
		if (items.size() >= MESSAGE_CAPACITY) {
			items.poll();
		}
		// isAdd true inserts at the head (older history); false appends at the tail.
		if (isAdd) {
			items.add(0, MessageWrap.getInstanceWithParse(IMMessage));
		} else {
			items.add(MessageWrap.getInstanceWithParse(IMMessage));
		}
	}

	public synchronized void saveMessageWraps(List<MessageWrap> messageWraps, boolean isAdd) {
		if (messageWraps == null || messageWraps.isEmpty()) {
			return;
		}
		for (MessageWrap messageWrap : messageWraps) {
			saveMessageWrap(messageWrap, isAdd);
		}
	}

	public synchronized void saveMessageWrap(MessageWrap messageWrap, boolean isAdd) {
		if (messageWrap == null) {
			return;
		}
		if (items.size() >= MESSAGE_CAPACITY) {
			items.poll();
		}
		if (isAdd) {
			items.add(0, messageWrap);
		} else {
			items.add(messageWrap);
		}
	}

	/**
	 * 自定义消息出现时调用此方法设定解盘文档通知消息
	 */
	public synchronized void setDeclaration(IMMessage message) {
		// The message is kept in declarationMsg and is added to the list only if rows already
		// exist.
		declarationMsg = message;
		if(items.size() == 0){
			return;
		}
		saveMessage(message, false);
	}

	//课堂欢迎消息
	public synchronized void setWelcome(MessageWrap welcome){
		// Saved so the loader's first answer can append it at the tail.
		welcomeMsg = welcome;
		// The first history answer may have come already; then the welcome goes to the end now.
		if (mMessageLoader != null && mMessageLoader.answered) {
			saveMessageWrap(welcome, false);
			adapter.notifyDataSetChanged();
		}
	}

	/**** TAdapter delegate ****/
	@Override
	public boolean enabled(int position) {
		// Every position reports disabled to the adapter.
		return false;
	}

	@Override
	public int itemBackground() {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return ChatRoomMsgWrapRcyViewHolderFactory.getViewTypeCount();
	}

	@Override
	public TRcyViewHolder viewHolder(Class<? extends TRcyViewHolder> holderClass) {
		return ChatRoomMsgWrapRcyViewHolderFactory.getViewHolder(holderClass, container.activity);
	}

	@Override
	public Class<? extends TRcyViewHolder> viewHolderAtPosition(int position) {
		// The holder class depends on the row's wrap, so a position past the list end would throw.
		return ChatRoomMsgWrapRcyViewHolderFactory.getViewHolderType(items.get(position));
	}
	/**
	 * ****************************** 观察者 ********************************
	 */

	private void registerObservers(boolean register) {
		// The same flag both registers and unregisters, so init and onDestroy share this method.
		ChatRoomServiceObserver service = NIMClient.getService(ChatRoomServiceObserver.class);
		service.observeMsgStatus(messageStatusObserver, register);
		service.observeAttachmentProgress(attachmentProgressObserver, register);
	}

	Observer<ChatRoomMessage> messageStatusObserver = new Observer<ChatRoomMessage>() {
		@Override
		public void onEvent(ChatRoomMessage message) {
			// Status events for other rooms are ignored.
			if (isMyMessage(message)) {
				onMessageStatusChange(message);
			}
		}
	};

	Observer<AttachmentProgress> attachmentProgressObserver = new Observer<AttachmentProgress>() {
		@Override
		public void onEvent(AttachmentProgress progress) {
			// Progress is not filtered by room; the uuid lookup below only acts on rows present in
			// the list.
			onAttachmentProgressChange(progress);
		}
	};

	private void onMessageStatusChange(IMMessage message) {
		int index = getItemIndex(message.getUuid());
		if (index >= 0 && index < items.size()) {
			IMMessage item = items.get(index).getMessage();
			// Status and attach status are copied onto the stored message; an audio attachment is
			// replaced whole.
			item.setStatus(message.getStatus());
			item.setAttachStatus(message.getAttachStatus());
			if (item.getAttachment() instanceof AudioAttachment) {
				item.setAttachment(message.getAttachment());
			}
			refreshViewHolderByIndex(index);
		}
	}

	private void onAttachmentProgressChange(AttachmentProgress progress) {
		int index = getItemIndex(progress.getUuid());
		if (index >= 0 && index < items.size()) {
			IMMessage item = items.get(index).getMessage();

			// Fraction sent so far, e.g. 512 of 2048 bytes gives 0.25, stored in the adapter for
			// that message.
			float value = (float) progress.getTransferred() / progress.getTotal();

			adapter.putProgress(item, value);
			refreshViewHolderByIndex(index);
		}
	}

	public boolean isMyMessage(IMMessage message) {
		return message.getSessionType() == container.sessionType
				&& message.getSessionId() != null
				&& message.getSessionId().equals(container.account);
	}

	private void refreshViewHolderByIndex(final int index) {
		container.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (index < 0) {
					return;
				}

				// A row that is not laid out has no holder, so nothing is refreshed and the row
				// shows the new state when it is next bound.
				Object viewHolder = RecyclerViewUtil.getViewHolderByIndex(messageListView, index);
				if (viewHolder == null) {
					return;
				}
				if (viewHolder instanceof MsgViewHolderBase) {
					MsgViewHolderBase holder = (MsgViewHolderBase) viewHolder;
					holder.refreshCurrentItem();
				}
			}
		});
	}

	private int getItemIndex(String uuid) {
		// A linear scan over up to MESSAGE_CAPACITY rows; the first uuid match wins and -1 means
		// not found.
		for (int i = 0; i < items.size(); i++) {
			MessageWrap item = items.get(i);
			if (TextUtils.equals(item.getMessage().getUuid(), uuid)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Pages history backwards: each request passes anchorId, and each answer inserts rows at the
	 * head and moves the anchor.
	 */
	private class MessageLoader implements SwipeRefreshLayout.OnRefreshListener {
		//最后一条消息的id
		private String anchorId = "0";
		//第一次进入房间
		private boolean firstLoad = true;
		/**
		 * Set by the first answer of any kind, so setWelcome knows whether to append the welcome
		 * row itself.
		 */
		private boolean answered = false;
		//加载消息到顶部时停留了一条距离顶部的offset
		private int initOffset = 0;

		//回调
		private BaseRequestCallback<List<CustomMessage>, Integer> callback = new BaseRequestCallback<List<CustomMessage>, Integer>() {
			@Override
			public void onSuccess(List<CustomMessage> data) {
				// Set before anything else, so a welcome arriving later is appended directly.
				answered = true;
				if (messageRefreshLayout != null) {
					messageRefreshLayout.setRefreshing(false);
				}
				//首次加载时将欢迎消息放入消息队列末尾,历史消息插入到前面
				if (firstLoad && welcomeMsg != null) {
					saveMessageWrap(welcomeMsg, false);
				}
				// An empty page ends paging: a local text row goes to the head, pulling is
				// disabled, and @ positions move down by one.
				if (data == null || data.isEmpty()) {
					ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(container.account, "没有更多历史消息");
					message.setStatus(MsgStatusEnum.success);
					saveMessage(message, true);
					messageRefreshLayout.setEnabled(false);
					updateAtMeMsgPos(1);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					return;
				}
				//返回的历史消息
				List<MessageWrap> messageWraps = new ArrayList<>();
				for (CustomMessage item : data) {
					if (item == null) {
						continue;
					}

					// Each history item is wrapped in a custom message for this room, with the
					// sender taken from the item.
					ChatRoomMessage chatRoomCustomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(container.account, null);
					chatRoomCustomMessage.setFromAccount(item.getUserId());

					messageWraps.add(MessageWrap.getInstance(chatRoomCustomMessage, item));
				}
				onMessageLoaded(messageWraps);
			}

			@Override
			public void onFailed(Integer code) {
				// A failed or thrown request disables further pulls.
				messageRefreshLayout.setEnabled(false);
			}

			@Override
			public void onException(Throwable exception) {
				messageRefreshLayout.setEnabled(false);
			}
		};

		/**
		 * Field initializers run before the constructor body, so the service and callback exist
		 * when the constructor calls loadFromLocal.
		 */
		private ILiveService mRoomService = NimUIKitOld.getLiveService();

		public MessageLoader() {
			loadFromLocal();
		}

		private void loadFromLocal() {
			//调用listView时滑动到顶部还有一段距离才释放刷新数据,为保持位置我们记录距离顶部的barOffset
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) messageListView.getLayoutManager();
			//第一个可见位置
			int visiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
			// The offset is recorded only when the first visible position is above 0 and its view
			// is laid out.
			if (visiblePosition > 0 && linearLayoutManager.findViewByPosition(visiblePosition) != null) {
				initOffset = linearLayoutManager.findViewByPosition(visiblePosition).getTop();
			}
			//不查询全部消息,只加载讲师消息
			if (isOnlyTeacherMsg) {
				// Only-teacher mode uses the teacher history endpoint with the same anchor and
				// callback.
				mRoomService.getMasterSayHistoryMessage(container.account, anchorId, callback);
				return;
			}
			mRoomService.getHistoryMessage(container.account, anchorId, callback);
		}

		/**
		 * 加载历史消息后刷新当前消息队列,将新加载的历史消息插入前面
		 *
		 * @param addedListItems 加载到的消息
		 */
		private void onMessageLoaded(List<MessageWrap> addedListItems) {
			if (addedListItems == null || addedListItems.isEmpty()) {
				return;
			}
			//查询集合最后一个元素的id作为下次请求的锚点
			anchorId = addedListItems.get(addedListItems.size() - 1).getCustomMessage().getId();
			//去除后加载消息中重复的消息
			int tempSize = 0;
			// On the first load, rows already in the list that match fetched history are dropped
			// from the list, and the fetched copies are kept.
			if (items.size() > 0 && firstLoad) {
				List<MessageWrap> tempList = new LinkedList<>();
				tempList.addAll(items);

				for (MessageWrap item : addedListItems) {
					for (MessageWrap tItem : items) {
						if (tItem.getCustomMessage() != null && tItem.getCustomMessage().isSameMsg(item.getCustomMessage())) {
							tempList.remove(tItem);
						}
					}
				}

				// Rows removed as duplicates, e.g. 10 rows with 3 matches gives tempSize 3.
				tempSize = items.size() - tempList.size();
				items.clear();
				items.addAll(tempList);
			}
			// Each wrap is inserted at index 0 in turn, so the order is reversed: fetched a, b, c
			// end up as c, b, a at the head.
			saveMessageWraps(addedListItems, true);
			// Net rows added above, e.g. 20 fetched with 3 duplicates removed shifts @ positions
			// by 17.
			updateAtMeMsgPos(addedListItems.size() - tempSize);
			// The first load goes to the bottom. Later loads scroll to the row that was on top
			// before, at index addedListItems.size(), offset by initOffset plus 50 px.
			if (firstLoad) {
				scrollToBottom();
			} else {
				//跳转到指定item并且加50px offset
				RecyclerViewUtil.scrollToPosition(messageListView, addedListItems.size(), initOffset + 50);
			}
			firstLoad = false;
		}

		@Override
		public void onRefresh() {
			// Each pull requests the page after the current anchorId.
			loadFromLocal();
		}
	}


	//@的消息实体类
	static class AtMeEntity {
		/**
		 * Adapter position of the @-me row, shifted by updateAtMeMsgPos when rows are inserted
		 * above it.
		 */
		int position;
		String name;

		public AtMeEntity(int position, String name) {
			this.position = position;
			this.name = name;
		}
	}

	// 消息条目的点击事件处理
	private class MsgItemEventListener implements RcyMsgWrapAdapter.ViewHolderEventListener {

		@Override
		public void onFailedBtnClick(IMMessage message) {
			// For outgoing messages, a failed one is resent. A non-failed one with a file
			// attachment does nothing if a local path or thumbnail exists, otherwise it goes to
			// showReDownloadConfirmDlg, whose body is empty. Any other outgoing message is resent,
			// and every incoming one goes to showReDownloadConfirmDlg.
			if (message.getDirect() == MsgDirectionEnum.Out) {
				if (message.getStatus() == MsgStatusEnum.fail) {
					resendMessage(message);
				}else if (message.getAttachment() instanceof FileAttachment) {
					FileAttachment attachment = (FileAttachment) message.getAttachment();
					if (!TextUtils.isEmpty(attachment.getPath()) || !TextUtils.isEmpty(attachment.getThumbPath())) {
						return;
					}
					showReDownloadConfirmDlg(message);
				} else {
					resendMessage(message);
				}
			}else {
				showReDownloadConfirmDlg(message);
			}
		}

		// 重发消息到服务器
		private void resendMessage(IMMessage message) {
			// 重置状态为sending
			int position = getItemIndex(message.getUuid());

			// The row is marked sending and redrawn before the send call, so it shows progress at
			// once; the true flag marks the send as a resend.
			if (position >= 0 && position < items.size()) {
				MessageWrap item = items.get(position);
				item.getMessage().setStatus(MsgStatusEnum.sending);
				refreshViewHolderByIndex(position);
			}

			// 重发
			NIMClient.getService(ChatRoomService.class).sendMessage((ChatRoomMessage) message, true);
		}

		// 是否确认重新下载附件
		private void showReDownloadConfirmDlg(IMMessage message) {

		}


		@Override
		public boolean onViewHolderLongClick(View clickView, View viewHolderView, IMMessage item) {

			// Returns true, consuming every long click with no action.
			return true;
		}


	}
}
