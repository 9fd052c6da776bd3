/*
 * Lists system messages page by page in a pull-to-refresh list, and lets the user mark every
 * message as read or clear them all. SystemMsgPresenter fetches pages, reads the current page
 * through getPage, and calls back fillAdapter, noSystemData or onFinish. A pull-down resets to
 * page 1 and discards the adapter. The bottom button asks for the next page. The operation menu
 * calls setReadAll or setCleanAll, and the result comes back through clean(). Each read-state
 * change is announced with a broadcast on the action "com.priretor.userinfo.unread".
 */
package com.priretor.qizhi.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.MsgInfo;
import com.priretor.qizhi.presenter.usercenterpresenter.SystemMsgPresenter;
import com.priretor.qizhi.tool.widget.BottomDialog;
import com.priretor.qizhi.tool.widget.DropDownListView;
import com.priretor.qizhi.ui.BaseActivity;
import com.priretor.qizhi.ui.adapter.SystemMsgAdapter;
import com.priretor.qizhi.view.usercenterview.ISystemMsgView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 系统信息
 *
 */
public class SystemMsgActivity extends BaseActivity implements BottomDialog.DialogOnClick,
		ISystemMsgView, SystemMsgAdapter.ItemListener {
	
	private SystemMsgPresenter presenter;
	private BottomDialog bottonDialog;
	private DropDownListView listView;
	private SystemMsgAdapter adapter;
	/**
	 * Tells fillAdapter and onFinish which completion call to make: the bottom load when true, the
	 * pull-down when false.
	 */
	private boolean isLoadMore;
	/**
	 * The next page to request. It starts at 1 and goes up once for each page that fillAdapter
	 * receives.
	 */
	private int page = 1;
	/**
	 * Chooses what clean() does: empty the list when true, or mark every item read when false.
	 */
	private boolean isClean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemmsg);
		presenter = new SystemMsgPresenter(this, this);
		intiView();
		setListener();
		presenter.loadMsg(true);
	}

	private void intiView(){
		super.initHeadTopView(getResources().getString(R.string.system_msg),getResources().getString(R.string.operation));
		listView = (DropDownListView) findViewById(R.id.msg_listview);
		listView.setHeaderDefaultText("下拉可以刷新");
		listView.setHeaderReleaseText("释放");
		listView.setHeaderLoadingText("正在加载");
		listView.setHeaderPullText("正在下拉");
		listView.setFooterDefaultText("加载更多");
		listView.setFooterLoadingText("正在加载...");
		listView.setFooterNoMoreText("没有有更多数据了");
		listView.setShowFooterWhenNoMore(true);
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				isLoadMore=false;
				setPage(1);
				if (adapter!=null) {
					// Dropping the adapter makes the next fillAdapter build a fresh one, so
					// refreshed page 1 data replaces the old rows instead of being appended to
					// them.
					adapter = null;
				}
				listView.setHasMore(true);
				presenter.loadMsg(true);
			}
		});		
		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isLoadMore = true;
				presenter.loadMsg(false);
			}
		});
		bottonDialog = new BottomDialog(this,new String[]{"全部设为已读","清空"});
		bottonDialog.setDialogOnClick(this);
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.back_layout) {
			finish();
		}else if (id==R.id.right_layout) {
			MobclickAgent.onEvent(this, "personal_messageoperationbutton");
			if (bottonDialog!=null && bottonDialog.isShowing()) {
				bottonDialog.dismiss();
			}
			bottonDialog.show();
		}
	}
	
	private void setListener(){
		findViewById(R.id.back_layout).setOnClickListener(this);
		findViewById(R.id.right_layout).setOnClickListener(this);
	}

	@Override
	public void dialogClick(int id) {
		bottonDialog.dismiss();
		// The bottom button matches both conditions. It first requests read-all, then clean-all,
		// so isClean ends up true for clean().
		if (id==R.id.top_btn||id==R.id.bottom_btn) {
			isClean = false;
			MobclickAgent.onEvent(this, "personal_messagereadmark");
			presenter.setReadAll();
		}
		if (id==R.id.bottom_btn) {
			isClean = true;
			MobclickAgent.onEvent(this, "personal_messagereadmark");
			presenter.setCleanAll();
		}
	}

	@Override
	public void showToast(String content) {
		
	}
	
	@Override
	public ListView getListView() {
		return listView;
	}

	@Override
	public void fillAdapter(List<MsgInfo> list) {
		// The page count goes up on every result. A full page of 20 or more keeps loading enabled.
		// For example, page 1 returning 20 items gives page 2 with more to load, while returning 7
		// items gives page 2 with loading turned off.
		page++;
		if (list.size()>=20) {
			setPage(page);
		}else {
			listView.setHasMore(false);
		}
				
		if (adapter==null) {
			adapter = new SystemMsgAdapter(this, list);
			listView.setAdapter(adapter);
			adapter.setItemListener(this);
		}else {
			adapter.getList().addAll(list);
			adapter.notifyDataSetChanged();
		}
		// Any exception from the completion calls is caught and ignored, so a failure here cannot
		// interrupt the list update above.
		try {
			if (!isLoadMore) {
				listView.onDropDownComplete();
			}else {
				listView.onBottomComplete();
			}
		} catch (Exception e) {
			
		}
		
	}

	@Override
	public void read(MsgInfo info) {
		List<MsgInfo> list = adapter.getList();
		for (int i=0; i<list.size();i++) {
			MsgInfo mi = list.get(i);
			// Matches on id rather than on the object, so the row already in the list is updated
			// even when the presenter passes a different MsgInfo instance.
			if (mi.getId()==info.getId()) {
				mi.setIs_read(1);
			}
		}
		adapter.notifyDataSetChanged();
		sendBroadcast(false);
	}

	@Override
	public void clean() {
		if (adapter==null) {
			return;
		}
		if (isClean) {
			// Clearing also turns off the pull-down and bottom-load styles, because an emptied
			// list has nothing left to page through.
			listView.setDropDownStyle(false);
			listView.setOnBottomStyle(false);
			adapter.getList().clear();
		}else {
			List<MsgInfo> list = adapter.getList();
			for (MsgInfo info : list) {
				info.setIs_read(1);
			}
		}
		adapter.notifyDataSetChanged();
		sendBroadcast(true);
	}
	
	private void sendBroadcast(boolean isClean){
		Intent i = new Intent("com.priretor.userinfo.unread");
		// The extra "key" is false for a single read and true for read-all or clear. This overload
		// takes a boolean and is separate from Context.sendBroadcast(Intent).
		i.putExtra("key", isClean);
		sendBroadcast(i);
	}

	@Override
	public void notifyLoadingSuccess() {
		
	}

	@Override
	public void notifyLoadingFailure(String arg0) {
		
	}

	@Override
	public int getPage() {
		return page;
	}

	@Override
	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public void onItemListener(MsgInfo info) {
		try {
			// Only unread messages (is_read 0) are reported to the server. Every tap logs the
			// message title as an analytics event.
			if (info.getIs_read()==0) {
				presenter.readMsg(info.getId());
			}
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("title", info.getTitle());
			MobclickAgent.onEvent(this,"personal_messagetitle",hashMap);
		} catch (Exception e) {
			
		}
	}

	@Override
	public void noSystemData() {
		Toast.makeText(this, "暂时没有系统消息", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onFinish() {
		// Ends paging and closes whichever load indicator is active, so the spinner does not stay
		// on after the last page.
		listView.setHasMore(false);
		if (!isLoadMore) {
			listView.onDropDownComplete();
		}else {
			listView.onBottomComplete();
		}
	}

	@Override
	public Context getContext() {
		return this;
	}
	
}
