/*
 * Shows one spot-goods contract: price, change and change rate, an optional linked futures block
 * with basis and basis rate, a time chart with period tabs, and a one-page statistics pager.
 * initView reads the contract id and an optional neighbour list from the Intent and then builds
 * the arrows, pager and chart tabs. requestData sends REQUEST_SPOTGOODS_DETAIL with contractId and
 * timeType to the presenter, and onData fills the views from a SpotGoodsDetailBean and asks the
 * statistics fragment to reload. The title arrows step through the neighbour list, swap contractId
 * and refresh. The presenter command is restarted on resume only when unsubscribed, and stopped on
 * pause.
 */
package com.zentalia.futures.model.market.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norsatra.base.view.SpotGoodsIndexView;
import com.norsatra.base.view.SpotGoodsTimeImageView;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.base.ViewPageFragmentAdapter;
import com.zentalia.futures.data.bean.InterestAContractBean;
import com.zentalia.futures.data.bean.InterestArbitrageBean;
import com.zentalia.futures.data.bean.SpotGoodsDetailBean;
import com.zentalia.futures.model.market.fragment.BasisCountFragment;
import com.zentalia.futures.model.market.presenter.SpotGoodsDetailPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.SpannerUtils;
import com.zentalia.futures.util.UIUtils;
import com.zentalia.futures.widgets.AutofitViewPager;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 现货详情
 *
 */
@RequiresPresenter(SpotGoodsDetailPresenter.class)
public class SpotGoodsDetailActivity extends BaseRefreshActivity<SpotGoodsDetailPresenter> {
	
	@BindView(R.id.ivTitleLeft)
	ImageView ivTitleLeft;
	@BindView(R.id.ivTitleRight)
	ImageView ivTitleRight;
	@BindView(R.id.tvSpotGoods)
	TextView tvSpotGoods;
	@BindView(R.id.tvBasis)
	TextView tvBasis;
	@BindView(R.id.tvBasisRate)
	TextView tvBasisRate;
	@BindView(R.id.tab_layout)
	TabLayout tabLayout;
	@BindView(R.id.spotGoodsViewPager)
	AutofitViewPager spotGoodsViewPager;

	@BindView(R.id.clSpotgoods)
	ConstraintLayout clSpotgoods;
	@BindView(R.id.tab_layout_chart_spotgood)
	TabLayout tabLayoutSpotgood;

	@BindView(R.id.tvSpotGoodsPrice)
	TextView tvSpotGoodsPrice;
	@BindView(R.id.tvSpotGoodsUpdown)
	TextView tvSpotGoodsUpdown;
	@BindView(R.id.tvSpotGoodsUpdownRate)
	TextView tvSpotGoodsUpdownRate;
	@BindView(R.id.spotGoodsTimeImageView)
	SpotGoodsTimeImageView timeImageView;
	@BindView(R.id.spotGoodsIndexView)
	SpotGoodsIndexView indexView;
	@BindView(R.id.line3)
	View line3;

	
	/**
	 * Sent with every request; replaced when the title arrows switch to a neighbour contract.
	 */
	private String contractId;
	/**
	 * Linked futures data from the last onData; when null, the block is hidden and clicks on it do
	 * nothing.
	 */
	private InterestAContractBean futurePriceData;
	/**
	 * Chart period code sent as the request type; the default "4" also picks the tab at index 3,
	 * and it is replaced by the tag of whichever tab is selected.
	 */
	private String timeType = "4";
	/**
	 * Optional entries of the form "id&&&symbol&&&…&&&name"; null or empty hides both arrows and
	 * disables switching.
	 */
	private ArrayList<String> mBeanStrList;
	private ViewPageFragmentAdapter viewPageFragmentAdapter;
	private String symbol;
	private String mNearBeanContractName;

	public static void start(Context context, String contractId) {
		start(context,contractId,null);
	}

	/**
	 * The list is added only when non-null, so initDataByIntent reads it back as null otherwise.
	 */
	public static void start(Context context, String contractId, ArrayList<String> list) {
		Intent starter = new Intent(context, SpotGoodsDetailActivity.class);
		starter.putExtra("contractId", contractId);
		if (list != null) {
			starter.putExtra("beanStrList", list);
		}
		context.startActivity(starter);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_spot_goods_detail;
	}

	@Override
	protected boolean isBack() {
		return true;
	}

	@Override
	public boolean allowPullToRefresh() {
		return true;
	}

	@Override
	public void onBackPressed() {
		// When OPEN_MARKET_TYPE is 3 it is reset to 0 and finish is called, and the normal back
		// handling below still runs afterwards.
		if (AppConstants.OPEN_MARKET_TYPE == 3) {
			AppConstants.OPEN_MARKET_TYPE = 0;
			finish();
		}
		super.onBackPressed();
	}

	@Override
	protected void onRefreshing() {
		requestData();
	}

	@Override
	protected void onLoadMore() {

	}

	@Override
	protected void initView() {
		// The Intent must be read first, because the arrows use the list and the pager's bundle
		// uses contractId.
		initDataByIntent();
		checkListForIsCanScroll();
		initViewPager();
		initChart();
	}

	private void checkListForIsCanScroll() {
		ivTitleLeft.setVisibility(ListUtils.isEmpty(mBeanStrList)?View.GONE:View.VISIBLE);
		ivTitleRight.setVisibility(ListUtils.isEmpty(mBeanStrList)?View.GONE:View.VISIBLE);
	}

	private void initChart() {
		initChartTitile();
		timeImageView.setSkinLight(SkinUtils.isLightSkin());
		timeImageView.setQuoteIndex(indexView);
	    timeImageView.calcViewRect(210);
	}

	private void initChartTitile() {
		// Old listeners are removed before the tabs are rebuilt, so rebuilding does not trigger
		// requests.
		tabLayoutSpotgood.clearOnTabSelectedListeners();
		tabLayoutSpotgood.removeAllTabs();
		// For example, timeType "4" gives index 3; a non-numeric tag makes Integer.valueOf throw.
		int index = Integer.valueOf(timeType) - 1;
		CharSequence[] lableList = getResources().getTextArray(R.array.spot_goods_chart_arrays);
		String [] tagList = getResources().getStringArray(R.array.market_spotgoods_chart_type_arrays);
		// Tabs are added only in portrait; in landscape the layout stays empty, getTabAt returns
		// null and nothing is selected.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			for (int i=0; i < lableList.length ;i++) {
				// tagList is read with the label index, so it needs at least as many entries as
				// the label array.
				tabLayoutSpotgood.addTab(tabLayoutSpotgood.newTab().setTag(tagList[i]).setText(lableList[i]));
			}
		}
		TabLayout.Tab tab = tabLayoutSpotgood.getTabAt(index);
		if (tab != null){
			tab.select();
		}
		// The listener is attached after the initial selection, so that selection does not send
		// its own request.
		tabLayoutSpotgood.addOnTabSelectedListener(onTabSelectedListener);
	}

	@Override
	protected void requestData() {
		RequestContext context = new RequestContext(RequestCommand.REQUEST_SPOTGOODS_DETAIL);
		context.setContractID(contractId);
		context.setType(timeType);
		getPresenter().request(context);
	}

	private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			// The tab tag must be a String holding the period code that requestData sends.
			timeType = (String) tab.getTag();
			requestData();
		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {

		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {

		}
	};

	private void initViewPager() {
		// A new adapter is built on each call, including after a contract switch, so the
		// statistics fragment gets the current contractId.
		viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), this);
		Bundle bundle0 = new Bundle();
		bundle0.putInt("type", 1);
		bundle0.putString("contractId", contractId);
		viewPageFragmentAdapter.addTab("统计", BasisCountFragment.class, bundle0);
		spotGoodsViewPager.setOffscreenPageLimit(1);
		spotGoodsViewPager.setAdapter(viewPageFragmentAdapter);
		tabLayout.setupWithViewPager(spotGoodsViewPager);
	}

	private void initDataByIntent() {
		contractId = getIntent().getStringExtra("contractId");
		mBeanStrList = getIntent().getStringArrayListExtra("beanStrList");
	}

	/**
	 * Each arrow and its surrounding frame share an action: left goes to the previous entry, right
	 * to the next.
	 */
	@OnClick({R.id.ivTitleLeft, R.id.ivTitleRight, R.id.clSpotgoods, R.id.flTitleLeft, R.id.flTitleRight})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ivTitleLeft:
			case R.id.flTitleLeft:
				scrollActWithInit(true);
				break;
			case R.id.ivTitleRight:
			case R.id.flTitleRight:
				scrollActWithInit(false);
				break;
			case R.id.clSpotgoods:
				if (futurePriceData != null) {
					InterestArbitrageActivity.start(this, String.valueOf(futurePriceData.getContractID()));
				}
				break;

		}
	}

	public void onData(SpotGoodsDetailBean bean) {
		// Returns early once the views have been unbound (the price view is null) or when the bean
		// has no contract name.
		if (bean == null || tvSpotGoodsPrice == null || bean.getContractName() == null) {
			return;
		}
		symbol = bean.getSymbol();
		String name = bean.getContractName() + symbol;
		// The span covers only the symbol part, from the end of the name to the full length; for
		// example, a 6-character name with a 2-character symbol gives the range 6 to 8.
		setTitle(SpannerUtils.getSpannerBuilder(name, bean.getContractName().length(), name.length(), UIUtils.dp2px(10), 0));
		tvSpotGoodsPrice.setText(QuoteUtils.getValue(bean.getNowV()));
		tvSpotGoodsPrice.setTextColor(QuoteUtils.getValueColor(bean.getNowV()));
		tvSpotGoodsUpdown.setText(bean.getUpDown());
		tvSpotGoodsUpdown.setTextColor(QuoteUtils.getValueColor(bean.getUpDown()));
		tvSpotGoodsUpdownRate.setText(bean.getUpDownRate());
		tvSpotGoodsUpdownRate.setTextColor(QuoteUtils.getValueColor(bean.getUpDownRate()));

		futurePriceData = bean.getFutruePriceData();
		if (futurePriceData != null) {
			clSpotgoods.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);
			tvSpotGoods.setText(futurePriceData.getContractName());
			// The colour span starts after the label, so only the value is coloured; "基差 " is 3
			// characters and "基差率 " is 4.
			String bacisText = String.format("基差 %s", QuoteUtils.removeAddValue(futurePriceData.getBasisDiff() ));
			String basicDiffRate = String.format("基差率 %s", futurePriceData.getBasisDiffRate());
			tvBasis.setText(bacisText);
			tvBasisRate.setText(basicDiffRate);
			SpannerUtils.setSpanner(tvBasis, "基差 ".length(), bacisText.length(), 0, QuoteUtils.getValueColor(futurePriceData.getBasisDiff()));
			SpannerUtils.setSpanner(tvBasisRate, "基差率 ".length(), basicDiffRate.length(), 0, QuoteUtils.getValueColor(futurePriceData.getBasisDiffRate()));
		} else {
			line3.setVisibility(View.GONE);
			clSpotgoods.setVisibility(View.GONE);
		}

		// After each detail response, the statistics page shown at that moment reloads its own
		// data.
		Fragment fragment = viewPageFragmentAdapter.getCurrentFragment();
		if (fragment != null && fragment instanceof BasisCountFragment) {
			((BasisCountFragment)fragment).requestData();
		}

		List<InterestArbitrageBean.InterestAFutureSpotShares> futureSpotShares = bean.getSpotShare();
		// Reverses the bean's list in place before it is handed to the chart.
		Collections.reverse(futureSpotShares);
		timeImageView.setImageData(futureSpotShares,false, bean.getPlace());
		timeImageView.invalidate();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the command only when it is unsubscribed, so resuming does not start a second
		// one.
		if (getPresenter().isUnsubscribed(RequestCommand.REQUEST_SPOTGOODS_DETAIL)) {
			getPresenter().start(RequestCommand.REQUEST_SPOTGOODS_DETAIL);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		getPresenter().stop(RequestCommand.REQUEST_SPOTGOODS_DETAIL);
	}

	/**
	 * 切换商品
	 */
	private void scrollActWithInit(boolean isPre) {
		// At least four parts are needed; parts 0, 1 and 3 are read, and part 2 is ignored.
		String[] result = getNearBeanData(isPre);
		if (result == null || result.length < 4)  return;
		contractId = result[0];
		symbol = result[1];
		mNearBeanContractName = result[3];
		String name = mNearBeanContractName + symbol;
		setTitle(SpannerUtils.getSpannerBuilder(name, mNearBeanContractName.length(), name.length(), UIUtils.dp2px(10), 0));
		// The pager is rebuilt so its fragment gets the new contractId, then a fresh request is
		// sent.
		initViewPager();
		onRefreshing();
	}

	/**
	 * Finds the entry that starts with contractId plus "&&&" and returns its neighbour split into
	 * parts, wrapping at both ends; with three entries, previous from index 0 gives index 2 and
	 * next from index 2 gives index 0. Returns null if the list is empty or has no match, and a
	 * single entry returns itself. The delimiter in the prefix stops id "12" from matching "123".
	 */
	private String[] getNearBeanData(boolean isPre) {
		if(ListUtils.isEmpty(mBeanStrList)){
			return null;
		}
		int index;
		for ( index =0; index< mBeanStrList.size() ;index++) {
			if (mBeanStrList.get(index).startsWith(contractId + "&&&")) {
				if (isPre) {
					return mBeanStrList.get(index = index - 1< 0? mBeanStrList.size() - 1 :index - 1).split("&&&");
				}else {
					return mBeanStrList.get(index+ 1 > mBeanStrList.size() - 1?0:index+1).split("&&&");
				}
			}
		}
		return null;
	}
}
