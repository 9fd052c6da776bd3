/*
 * Shows the basis between a futures contract and its spot price for one contract id, with a time
 * chart, futures and spot summaries and a basis statistics tab. The id and an optional list of
 * "&&&"-separated entries arrive through the launching intent. The list lets the title arrows step
 * to the previous or next entry. Each refresh, period tab change, arrow step or new intent builds
 * a REQUEST_IA_DETAIL request from mContractId and timeType for the presenter, which stops that
 * request on pause and restarts it on resume. onData fills the views from an
 * InterestArbitrageBean, keeps the linked futures and spot ids for click navigation, and asks the
 * current BasisCountFragment to reload.
 */
package com.zentalia.futures.model.market.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norsatra.base.common.NorsaTraManager;
import com.norsatra.base.view.IndexView;
import com.norsatra.base.view.TimeImageView;
import com.norsatra.base.view.WaterLineView;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.base.ViewPageFragmentAdapter;
import com.zentalia.futures.data.bean.InterestAContractBean;
import com.zentalia.futures.data.bean.InterestArbitrageBean;
import com.zentalia.futures.model.market.fragment.BasisCountFragment;
import com.zentalia.futures.model.market.presenter.InterestArbitragePresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.AnimUtils;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.widgets.AutofitViewPager;
import com.zentalia.futures.widgets.StickyScrollView;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.ListUtils;

import java.util.ArrayList;

@RequiresPresenter(InterestArbitragePresenter.class)
public class InterestArbitrageActivity extends BaseRefreshActivity<InterestArbitragePresenter> {
    @BindView(R.id.ivTitleLeft)
    ImageView ivTitleLeft;
    @BindView(R.id.ivTitleRight)
    ImageView ivTitleRight;
    @BindView(R.id.tvChgTitle)
    TextView tvChgTitle;
    @BindView(R.id.tabLayoutIA)
    TabLayout tabLayoutIA;
    @BindView(R.id.iaTimeImageView)
    TimeImageView timeImageView;
    @BindView(R.id.iaWaterLineView)
    WaterLineView waterLineView;
    @BindView(R.id.iaIndexView)
    IndexView indexView;
    @BindView(R.id.tabLayoutBottom)
    TabLayout tabLayoutBottom;
    @BindView(R.id.viewPagerIA)
    AutofitViewPager viewPagerIA;
    @BindView(R.id.tvContractMainType)
    TextView tvContractMainType;
    @BindView(R.id.tvContractType)
    TextView tvContractType;

    @BindView(R.id.nested_scroll_view)
    StickyScrollView nestedScrollView;
    @BindView(R.id.flIAChar)
    FrameLayout flIAChar;
    @BindView(R.id.tvIAPirce)
    TextView tvIAPirce;
    @BindView(R.id.tvIATip)
    TextView tvIATip;

    @BindView(R.id.tvIABasisPrice)
    TextView tvIABasisPrice;
    @BindView(R.id.tvIABasisRate)
    TextView tvIABasisRate;
    @BindView(R.id.tvIABasisRateTitle)
    TextView tvIABasisRateTitle;
    @BindView(R.id.tvIABasisRateNum)
    TextView tvIABasisRateNum;
    @BindView(R.id.tvContractName)
    TextView tvContractName;
    @BindView(R.id.tvContractPrice)
    TextView tvContractPrice;
    @BindView(R.id.tvCTChgNum)
    TextView tvCTChgNum;
    @BindView(R.id.tvCTChgRate)
    TextView tvCTChgRate;
    @BindView(R.id.tvSpotGoodsName)
    TextView tvSpotGoodsName;
    @BindView(R.id.tvSpotGoodsPrice)
    TextView tvSpotGoodsPrice;
    @BindView(R.id.tvSGChgNum)
    TextView tvSGChgNum;
    @BindView(R.id.tvSGChgRate)
    TextView tvSGChgRate;

    @BindView(R.id.viewContract)
    View viewContract;

    @BindView(R.id.view_market)
    LinearLayout viewMarket;
    @BindView(R.id.view_market_time)
    TextView viewMarketTime;
    @BindView(R.id.view_market_main)
    TextView viewMarketMain;
    @BindView(R.id.view_market_short)
    TextView viewMarketShort;
    @BindView(R.id.view_market_price)
    TextView viewMarketPrice;

    /**
     * Chart period sent as the request type. It starts as "3", which initChartTitle turns into tab
     * index 2. After that it holds the tag of whichever tab the user selects.
     */
    private String timeType = "3";
    private ViewPageFragmentAdapter viewPageFragmentAdapter;
    /**
     * Futures contract id and symbol saved by the last onData for the contract-block click. They
     * stay 0 and null until data arrives.
     */
    private int futureContractId;
    private String futureSymbol;
    /**
     * Spot contract id saved by the last onData for the spot block click, 0 until data arrives.
     */
    private int spotPriceDataContractID;
    /**
     * Contract currently shown. It is set from the intent, replaced by arrow steps, and read by
     * requestData and getNearBeanData.
     */
    private String mContractId;
    /**
     * Optional list of entries whose fields are joined by "&&&". Field 0 is a contract id, field 1
     * a symbol and field 3 a name. When the list is null or empty the arrows are hidden and arrow
     * clicks do nothing.
     */
    private ArrayList<String> mBeanStrList;

    public static void start(Context context, String str) {
        // Opens with a null list, so the title arrows stay hidden.
        start(context, str, null);
    }

    public static void start(Context context, String str, ArrayList<String> list) {
        Intent intent = new Intent(context, InterestArbitrageActivity.class);
        intent.putExtra("contractId", str);
        intent.putStringArrayListExtra("beanStrList", list);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with market type 2, the shared flag is reset to 0 before
        // finishing, so later screens no longer see that mode.
        if (AppConstants.OPEN_MARKET_TYPE == 2) {
            AppConstants.OPEN_MARKET_TYPE = 0;
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_interest_arbitrage;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void onRefreshing() {
        // Pull-to-refresh reloads with the current contract id and period.
        requestData();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public boolean allowPullToRefresh() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause stops the detail request, so it is restarted here only when the presenter
        // reports it unsubscribed. This avoids a second subscription when the screen resumes while
        // the request is still running.
        if (getPresenter().isUnsubscribed(RequestCommand.REQUEST_IA_DETAIL)) {
            getPresenter().start(RequestCommand.REQUEST_IA_DETAIL);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().stop(RequestCommand.REQUEST_IA_DETAIL);
    }

    @Override
    protected void initView() {
        // Must run first, because the arrow visibility check and the pager's bundle read the id
        // and the list taken from the intent.
        getDataFromBundle();
        viewMarket.setVisibility(View.VISIBLE);
        // The compact price line starts hidden. The scroll listener later swaps it with the market
        // header.
        viewMarketShort.setVisibility(View.GONE);

        checkListForIsCanScroll();
        initViewPager();
        initChartTitle();
        initChart();
        initScrollView();

    }


    private void initScrollView() {
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Posted so the position is read after the scroll has been laid out. viewContract
                // is null once the views are unbound, and then nothing happens.
                nestedScrollView.post(() -> {
                    if (viewContract == null) return;

                    // Show the compact price bar once the contract block has scrolled off the top
                    int[] loc = new int[2];
                    viewContract.getLocationOnScreen(loc);
                    // loc[1] is the top of the contract block in screen pixels, so 0 or less means
                    // it has reached or passed the top edge. Animations run only on the switch
                    // itself, when the target view is not yet shown, not on every scroll event.
                    if (loc[1] <= 0) {
                        if (!viewMarketPrice.isShown()) {
                            AnimUtils.startAnimation(InterestArbitrageActivity.this, viewMarket, R.anim.bottom_out);
                            AnimUtils.startAnimation(InterestArbitrageActivity.this, viewMarketPrice, R.anim.bottom_in);
                        }
                        viewMarket.setVisibility(View.GONE);
                        viewMarketPrice.setVisibility(View.VISIBLE);
                    } else {
                        if (!viewMarket.isShown()) {
                            AnimUtils.startAnimation(InterestArbitrageActivity.this, viewMarket, R.anim.top_in);
                            AnimUtils.startAnimation(InterestArbitrageActivity.this, viewMarketPrice, R.anim.top_out);
                        }
                        viewMarket.setVisibility(View.VISIBLE);
                        viewMarketPrice.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this instance for a new contract. The fields are replaced, the arrows rechecked
        // and the visible statistics fragment pointed at the new id before reloading. The pager
        // itself is not rebuilt here.
        mContractId = intent.getStringExtra("contractId");
        mBeanStrList = intent.getStringArrayListExtra("beanStrList");
        checkListForIsCanScroll();
        if (viewPageFragmentAdapter!=null){
            BasisCountFragment basisCountFragment = (BasisCountFragment) viewPageFragmentAdapter.getCurrentFragment();
            if (basisCountFragment!=null){
                basisCountFragment.setArgument(0, mContractId);
            }
        }
        requestData();
    }

    private void initChart() {
        // Registers the three chart views with the shared chart manager, then sets up the water
        // line view with the fixed value 53.
        NorsaTraManager.getIntence().setIATimeView(timeImageView, waterLineView, indexView);
        NorsaTraManager.getIntence().initWaterLineView(53, this);
    }

    private void initChartTitle() {
        // Clearing listeners and tabs first lets this run again without producing duplicate tabs
        // or callbacks.
        tabLayoutIA.clearOnTabSelectedListeners();
        tabLayoutIA.removeAllTabs();
        // Example: the default "3" gives index 2, the third tab. Tag strings come from a second
        // array at the same index, so that array must be at least as long as the display array.
        int timeTextIndex = Integer.valueOf(timeType) - 1;
        CharSequence[] timeArray = getResources().getTextArray(R.array.interest_arbitrage_chart_arrays);
        String[] timeStrArray = getResources().getStringArray(R.array.market_spotgoods_chart_type_arrays);
        // Tabs are built only in portrait. In landscape getTabAt returns null and no tab is
        // selected.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            for (int i = 0; i < timeArray.length; i++) {
                tabLayoutIA.addTab(tabLayoutIA.newTab().setTag(timeStrArray[i]).setText(timeArray[i]));
            }
        }
        TabLayout.Tab tabAt = tabLayoutIA.getTabAt(timeTextIndex);
        if (tabAt != null) {
            // Selected before the listener is attached, so this initial selection does not fire an
            // extra request.
            tabAt.select();
        }
        tabLayoutIA.addOnTabSelectedListener(onTabSelectedListener);
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The tag of the chosen tab becomes the request type, and the data is reloaded for
            // that period.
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

    private void checkListForIsCanScroll() {
        // Arrows are shown only when there is a list to step through.
        ivTitleLeft.setVisibility(ListUtils.isEmpty(mBeanStrList) ? View.GONE : View.VISIBLE);
        ivTitleRight.setVisibility(ListUtils.isEmpty(mBeanStrList) ? View.GONE : View.VISIBLE);

    }

    private void initViewPager() {
        // A fresh adapter is built on each call, so after an arrow step the statistics tab is
        // recreated with the new contractId in its bundle. Type 0 is passed to the fragment
        // unchanged.
        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), this);
        Bundle bundle = new Bundle();
        bundle.putString("contractId", mContractId);
        bundle.putInt("type", 0);
        viewPageFragmentAdapter.addTab("基差统计", BasisCountFragment.class, bundle);

        viewPagerIA.setAdapter(viewPageFragmentAdapter);
        viewPagerIA.setOffscreenPageLimit(1);

        tabLayoutBottom.setupWithViewPager(viewPagerIA);
    }

    private void getDataFromBundle() {
        Intent intent = getIntent();
        mContractId = intent.getStringExtra("contractId");
        mBeanStrList = intent.getStringArrayListExtra("beanStrList");
    }

    @Override
    protected void requestData() {
        // The presenter receives only the current contract id and period. Both must be set before
        // any refresh, tab change or arrow step calls this.
        RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_IA_DETAIL);
        requestContext.setContractID(mContractId);
        requestContext.setType(timeType);
        getPresenter().request(requestContext);
    }

    @OnClick({R.id.flTitleLeft, R.id.ivTitleLeft, R.id.flTitleRight, R.id.ivTitleRight, R.id.viewContract, R.id.viewSpotGoods})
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
            case R.id.viewContract:
                // Uses the futures id and symbol saved by the last onData. Before any data they
                // are 0 and null.
                MarketInfoActivity.start(InterestArbitrageActivity.this, String.valueOf(futureContractId), futureSymbol);
                break;
            case R.id.viewSpotGoods:
                // Spot id from the last onData, 0 before any data.
                SpotGoodsDetailActivity.start(InterestArbitrageActivity.this, String
                        .valueOf(spotPriceDataContractID));
                break;
        }
    }


    private String mSymbol;
    private String mNearBeanContractName;

    private void scrollActWithInit(boolean isScrollLeft) {
        String[] str = getNearBeanData(isScrollLeft);
        // Nothing changes when no neighbour was found or the entry has fewer than four fields.
        // Field 2 is not used here.
        if (str == null || str.length < 4) return;
        mContractId = str[0];
        mSymbol = str[1];
        mNearBeanContractName = str[3];
        // The title comes from the list entry at once. onData later replaces it with the contract
        // name from the response.
        setTitle(String.format("%s", mNearBeanContractName));
        // Rebuilding the pager recreates the statistics fragment for the new id before
        // onRefreshing issues the reload.
        initViewPager();
        onRefreshing();
    }

    // Returns the previous or next entry of the list, wrapping around at both ends
    private String[] getNearBeanData(boolean isScrollLeft) {
        // Returns null when the list is empty or no entry's first field equals the current id. The
        // caller then does nothing.
        if (ListUtils.isEmpty(mBeanStrList)) {
            return null;
        }
        String[] str = null;
        for (int i = 0; i < mBeanStrList.size(); i++) {
            // The first entry whose first field equals the current id is taken as the current
            // position.
            if (mBeanStrList.get(i).split("&&&")[0].equals(mContractId)) {
                if (isScrollLeft) {
                    // Example: with three entries and the current id at index 0, left goes to
                    // index 2. With the id at index 2, right goes back to index 0.
                    int preIndex = i > 0 ? i - 1 : mBeanStrList.size() - 1;
                    return mBeanStrList.get(preIndex).split("&&&");
                } else {
                    int nextIndex = i == mBeanStrList.size() - 1 ? 0 : i + 1;
                    return mBeanStrList.get(nextIndex).split("&&&");
                }
            }
        }
        return str;
    }

    public void onData(InterestArbitrageBean interestArbitrageBean) {
        // A null bean, or unbound views where tvIAPirce is null, ends the update before any field
        // or view is touched.
        if (interestArbitrageBean == null || tvIAPirce == null) {
            return;
        }
        // Overwrites the symbol set by an arrow step with the value from the response.
        mSymbol = interestArbitrageBean.getSymbol();
        setTitle(interestArbitrageBean.getContractName());
        tvIAPirce.setText(QuoteUtils.removeAddValue(interestArbitrageBean.getBasisDiff()));
        tvIAPirce.setTextColor(QuoteUtils.getValueColor(interestArbitrageBean.getBasisDiff()));

        tvIABasisPrice.setText(interestArbitrageBean.getUpDown());
        tvIABasisPrice.setTextColor(QuoteUtils.getValueColor(interestArbitrageBean.getUpDown()));
        tvIABasisRate.setText(interestArbitrageBean.getUpDownRate());
        tvIABasisRate.setTextColor(QuoteUtils.getValueColor(interestArbitrageBean.getUpDownRate()));
        tvIABasisRateNum.setText(interestArbitrageBean.getBasisDiffRate());
        tvIABasisRateNum.setTextColor(QuoteUtils.getValueColor(interestArbitrageBean.getBasisDiffRate()));

        tvIATip.setText(interestArbitrageBean.getToast());

        // INVISIBLE rather than GONE keeps the label's space when there is no exchange short name.
        tvContractType.setVisibility(TextUtils.isEmpty(interestArbitrageBean.getExShort()) ? View.INVISIBLE : View.VISIBLE);
        tvContractType.setText(interestArbitrageBean.getExShort());
        String contractFlag = interestArbitrageBean.getContractFlag();
        tvContractMainType.setVisibility(TextUtils.isEmpty(contractFlag) ? View.INVISIBLE : View.VISIBLE);
        tvContractMainType.setText(contractFlag);

        // Only these two flag values get the highlight colour. For any other value, the background
        // set earlier is left as it is.
        if (contractFlag != null && (contractFlag.equals("连") || contractFlag.equals("指"))) {
            tvContractMainType.setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.color_f3ad00));
        }

        // The compact header shows the symbol. The compact price line joins the basis difference,
        // change and change rate with single spaces.
        viewMarketTime.setText(interestArbitrageBean.getSymbol());
        viewMarketPrice.setText(String.format("%s %s %s",
                QuoteUtils.removeAddValue(interestArbitrageBean.getBasisDiff()),
                interestArbitrageBean.getUpDown(),
                interestArbitrageBean.getUpDownRate()));


        InterestAContractBean futureData = interestArbitrageBean.getFutruePriceData();
        if (futureData != null) {
            // Saved for the contract-block click. The other futures fields only fill views.
            futureContractId = futureData.getContractID();
            futureSymbol = futureData.getSymbol();
            tvContractName.setText(futureData.getContractName());
            tvContractPrice.setText(QuoteUtils.getValue(futureData.getNowV()));
            tvContractPrice.setTextColor(QuoteUtils.getValueColor(futureData.getNowV()));

            tvCTChgNum.setText(futureData.getUpDown());
            tvCTChgNum.setTextColor(QuoteUtils.getValueColor(futureData.getUpDown()));
            tvCTChgRate.setText(futureData.getUpDownRate());
            tvCTChgRate.setTextColor(QuoteUtils.getValueColor(futureData.getUpDownRate()));
        }

        InterestArbitrageBean.InterestASpotGoodsBean spotGoodsData = interestArbitrageBean.getSpotPriceData();
        if (spotGoodsData != null) {
            // Saved for the spot block click.
            spotPriceDataContractID = spotGoodsData.getContractID();
            tvSpotGoodsName.setText(spotGoodsData.getContractName());
            tvSpotGoodsPrice.setText(QuoteUtils.getValue(spotGoodsData.getNowV()));
            tvSpotGoodsPrice.setTextColor(QuoteUtils.getValueColor(spotGoodsData.getNowV()));

            tvSGChgNum.setText(spotGoodsData.getUpDown());
            tvSGChgNum.setTextColor(QuoteUtils.getValueColor(spotGoodsData.getUpDown()));
            tvSGChgRate.setText(spotGoodsData.getUpDownRate());
            tvSGChgRate.setTextColor(QuoteUtils.getValueColor(spotGoodsData.getUpDownRate()));

        }

        // Each detail update also reloads the visible statistics fragment, so it follows the same
        // refresh cycle. Fragments of other types are skipped.
        if (viewPageFragmentAdapter != null) {
            Fragment fragment = viewPageFragmentAdapter.getCurrentFragment();
            if (fragment != null && fragment instanceof BasisCountFragment) {
                ((BasisCountFragment) fragment).requestData();
            }
        }
    }
}
