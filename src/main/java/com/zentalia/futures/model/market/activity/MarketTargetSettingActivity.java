/*
 * Shows a sectioned list of chart indicators: a main-chart group and a sub-chart group, built from
 * the visible entries of TargetManager.mainList and viceList. Tapping a row's show button picks
 * one indicator per group, saves the choice in the "target_save" preferences and passes both
 * indices to the adapter. Finishing a drag saves each group's order back through TargetManager.
 * VIP lock flags for indicator keys 11, 12 and 13 are requested through the presenter, and
 * setVipStatus turns the returned bean into per-row status values.
 */
package com.zentalia.futures.model.market.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.norsatra.base.common.TargetBean;
import com.norsatra.base.common.TargetManager;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.MarketSettingIndicatorBean;
import com.zentalia.futures.data.bean.TargetSection;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.market.adapter.MarketTargetSettingAdapter;
import com.zentalia.futures.model.market.presenter.MarketTargetSettingPresenter;
import com.zentalia.futures.model.mine.fragment.LoginDialogFragment;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.IntentUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Message;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.recyclerview.adapter.callback.ItemDragAndSwipeCallback;
import com.zentalia.library.widget.recyclerview.adapter.listener.OnItemDragListener;
import com.zentalia.library.widget.recyclerview.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(MarketTargetSettingPresenter.class)
public class MarketTargetSettingActivity extends BaseToolbarActivity<MarketTargetSettingPresenter>
		implements OnItemDragListener, BaseQuickAdapter.OnItemChildClickListener {

	@BindView(R.id.recyclerView)
	RecyclerView                              recyclerView;
	private   MarketTargetSettingAdapter      marketTargetSettingAdapter;
	private   SharedPreferences               sp;
	/**
	 * Backing list handed to the adapter at construction and in setNewData; click positions index
	 * straight into it, so it must stay the adapter's list in the same order.
	 */
	private   List<TargetSection>             targetSections   = new ArrayList<>();
	/**
	 * getIndex() of the chosen main-chart bean; it is read from preferences with a default of 0,
	 * and footIndex below defaults to 2.
	 */
	private   int                             headIndex;
	private   int                             footIndex;
	private   boolean                         isLightSkin;
	/**
	 * Keys are matched against TargetBean.getIndex() in setVipStatus, which unboxes get()
	 * directly, so all three keys must always be present; initVipStatus seeds them before any
	 * lookup.
	 */
	private   Map<Integer, Boolean>           vipStatusMap     = new HashMap<>();
	/**
	 * Cleared by requestData, so onResume triggers a load only until the first load has run.
	 */
	private   boolean                         isFirstRefresh   = true;

	public static void start(Context context) {
		context.startActivity(new Intent(context, MarketTargetSettingActivity.class));
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_market_target_setting;
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	@Override
	protected void initView() {
		// Read once here, so the drag highlight colours follow the skin that was active when the
		// screen opened.
		isLightSkin = SkinUtils.isLightSkin();
		initVipStatus();
		sp = getSharedPreferences("target_save", MODE_PRIVATE);
		headIndex = sp.getInt("target_select_main", 0);
		footIndex = sp.getInt("target_select_vice", 2);

		setTitle("技术指标设置");
		// Guard keeps a second ItemTouchHelper and a second divider decoration from being attached
		// if initView runs again.
		if (marketTargetSettingAdapter == null) {
			marketTargetSettingAdapter = new MarketTargetSettingAdapter(targetSections);
			marketTargetSettingAdapter.setIndex(headIndex, footIndex);
			ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(marketTargetSettingAdapter);
			ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
			itemTouchHelper.attachToRecyclerView(recyclerView);
			// Drags can start from the btn_target_move view of each row.
			marketTargetSettingAdapter.enableDragItem(itemTouchHelper, R.id.btn_target_move, false);
			marketTargetSettingAdapter.setOnItemDragListener(this);
			marketTargetSettingAdapter.setOnItemChildClickListener(this);
			recyclerView.setLayoutManager(new LinearLayoutManager(this));
			recyclerView.setHasFixedSize(true);
			HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
					.paintProvider(marketTargetSettingAdapter).showReverseItem().showLastDivider().build();
			recyclerView.addItemDecoration(itemDecoration);
			recyclerView.setAdapter(marketTargetSettingAdapter);
		}

	}


	private void initVipStatus() {
		vipStatusMap.put(11, false);
		vipStatusMap.put(12, false);
		vipStatusMap.put(13, false);
	}

	@Override
	protected void requestData() {
		// The list is rebuilt from TargetManager before the adapter is refreshed, so the rows
		// reflect the current isShow flags and order.
		initTargetSections();
		if (marketTargetSettingAdapter != null) {
			marketTargetSettingAdapter.setNewData(targetSections);
		}
		requestVipStatus();
		isFirstRefresh = false;

	}

	/**
	 * Each header row is built from a title only and carries no bean; rows of type 0 (main) and
	 * type 1 (sub) follow their header, and hidden beans are left out.
	 */
	private void initTargetSections() {
		targetSections.clear();
		targetSections.add(new TargetSection(true, "主图指标"));
		for (TargetBean targetBean : TargetManager.mainList) {
			if (targetBean.isShow()) {
				targetSections.add(new TargetSection(0, targetBean));
			}
		}
		targetSections.add(new TargetSection(true, "副图指标"));
		for (TargetBean targetBean : TargetManager.viceList) {
			if (targetBean.isShow()) {
				targetSections.add(new TargetSection(1, targetBean));
			}
		}
	}

	private void requestVipStatus() {
		// The ids 1, 2 and 3 sent here are the ones setVipStatus maps back to the row keys 12, 11
		// and 13.
		RequestContext context = new RequestContext(151);
		int indicatorIdList[] = new int[] { 1, 2, 3 };
		context.setIndicatorIdList(indicatorIdList);
		getPresenter().request(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isFirstRefresh) {
			requestData();
		}

	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		// The adapter position is used as a direct index, so this relies on the adapter having no
		// extra header views ahead of targetSections.
		TargetSection targetSection = targetSections.get(position);
		switch (view.getId()) {
			case R.id.btn_target_edit:
				MarketTargetSettingInfoActivity.start(this, targetSection.t);
				break;
			case R.id.btn_target_show:
				// The list is saved and refreshed only when the selection changes. Example: with
				// headIndex 0, tapping a main row whose index is 3 stores 3 under
				// "target_select_main" and leaves footIndex unchanged.
				if (targetSection.type == 0) {
					if (targetSection.t.getIndex() != headIndex) {
						headIndex = targetSection.t.getIndex();
						marketTargetSettingAdapter.setIndex(headIndex, footIndex);
						sp.edit().putInt("target_select_main", headIndex).apply();
						adapter.notifyDataSetChanged();
					}
				} else if (targetSection.type == 1) {
					if (targetSection.t.getIndex() != footIndex) {
						footIndex = targetSection.t.getIndex();
						marketTargetSettingAdapter.setIndex(headIndex, footIndex);
						sp.edit().putInt("target_select_vice", footIndex).apply();
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case R.id.ivVipLock:
			case R.id.tvVipStatus:
				// A logged-out user gets the login dialog. Once a service phone number is cached,
				// the dial dialog opens right away; without one, a request with code 0 is sent
				// behind a loading dialog.
				if (!UserManager.isLogin()) {
					LoginDialogFragment.show(getSupportFragmentManager());
				} else {
					if (!TextUtils.isEmpty(AppConstants.complainTel)) {
						showPhoneDialog(AppConstants.complainTel);
					} else {
						showLoadingDialog();
						getPresenter().request(new RequestContext(0));
					}
				}
				break;
		}

	}

	@Subscribe
	public void onRxBusEvent(String event) {
		if (event.equals("com.zentalia.futures.LOGOUT")) {
		} else if (event.equals("com.zentalia.futures.USER_CHANGE")) {
			// A user change can alter VIP rights, so the lock flags are queried again.
			requestVipStatus();
		}

	}

	@Override
	public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

		BaseViewHolder holder = (BaseViewHolder) viewHolder;
		LinearLayout layout = holder.getView(R.id.list_item);
		// The dragged row is tinted; onItemDragEnd restores the normal colour.
		holder.setBackgroundColor(R.id.list_item, ContextCompat.getColor(this, isLightSkin ? R.color.color_f4f5f7 : R.color.color_c2));
	}

	@Override
	public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

	}

	@Override
	public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
		BaseViewHolder holder = (BaseViewHolder) viewHolder;

		// The resting colour must match the skin colour used here, or the row keeps its drag tint.
		holder.setBackgroundColor(R.id.list_item, ContextCompat.getColor(this, isLightSkin ? R.color.white : R.color.color_c1));
		List<TargetBean> mainDataList = new ArrayList<>(), viceDataList = new ArrayList<>();
		// The groups are split by row type in the list's current order, so the saved lists hold
		// only the rows shown on screen.
		for (TargetSection targetSection : targetSections) {
			if (targetSection.type == 0) {
				mainDataList.add(targetSection.t);
			} else if (targetSection.type == 1) {
				viceDataList.add(targetSection.t);
			}
		}
		TargetManager.saveTargetMainData(this, mainDataList);
		TargetManager.saveTargetViceData(this, viceDataList);
	}

	@Override
	public void onBackPressed() {
		// Code 99 with an empty Message goes out on the bus before the activity closes, for
		// whoever listens to it.
		RxBus.getDefault().post(99, new Message(0, null));
		super.onBackPressed();
	}

	/**
	 * 申请开通权限
	 *
	 * @param phone
	 */
	public void showPhoneDialog(final String phone) {
		// The number is cached globally, so later lock taps skip the server request.
		AppConstants.complainTel = phone;
		TipDialog dialog = new TipDialog(this);
		// The dialer intent is started only when the user confirms.
		dialog.setCall(confirmed -> {
			if (confirmed) {
				startActivity(IntentUtils.getDialIntent(phone, false));
			}
		});
		dialog.show();
		dialog.initContent("暂无权限，请联系客服开通\n客服电话：" + AppConstants.complainTel);
	}

	public void setVipStatus(MarketSettingIndicatorBean indicatorBean) {
		// A null bean or a null status list locks all three keys. Otherwise each id is mapped to
		// its key, and only a status of exactly 1 counts as unlocked. Example: ids [1,2,3] with
		// statuses [1,0,1] give 12 true, 11 false and 13 true.
		if (indicatorBean != null && indicatorBean.getStatusList() != null) {
			for (int i = 0; i < indicatorBean.getIndicatorIdList().length; i++) {
				switch (indicatorBean.getIndicatorIdList()[i]) {
					case 1:
						vipStatusMap.put(12, indicatorBean.getStatusList()[i] == 1);
						break;
					case 2:
						vipStatusMap.put(11, indicatorBean.getStatusList()[i] == 1);
						break;
					case 3:
						vipStatusMap.put(13, indicatorBean.getStatusList()[i] == 1);
						break;
				}
			}
		} else {
			vipStatusMap.put(11, false);
			vipStatusMap.put(12, false);
			vipStatusMap.put(13, false);
		}

		// 2 = enabled, 1 = not enabled
		for (TargetSection targetSection : targetSections) {
			// Header rows have no bean and are skipped.
			if (targetSection.t == null) {
				continue;
			}
			// Example: a row with index 12 while key 12 is true gets status 2.
			if (targetSection.t.getIndex() == 11) {
				targetSection.t.setVipStatus(vipStatusMap.get(11) ? 2 : 1);
			} else if (targetSection.t.getIndex() == 12) {
				targetSection.t.setVipStatus(vipStatusMap.get(12) ? 2 : 1);
			} else if (targetSection.t.getIndex() == 13) {
				targetSection.t.setVipStatus(vipStatusMap.get(13) ? 2 : 1);
			}
		}
		// The adapter is refreshed only after the view is set up.
		if (marketTargetSettingAdapter != null && recyclerView != null) {
			marketTargetSettingAdapter.setNewData(targetSections);
		}
	}
}
