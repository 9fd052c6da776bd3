/*
 * Shows a search screen with hot contracts, the user's search history and search results, each in
 * its own RecyclerView. initView sets up the three adapters and requests the history, while
 * onHotData, onHistoryData and onResultData take the loaded lists. onCut switches back from the
 * results to the history and hot panel. Tapping a result records it in history when logged in and
 * opens a detail screen chosen by futureType. A control inside a result row adds the contract to
 * the watchlist or removes it, on the server when logged in and locally otherwise. Leaving posts
 * an event string on RxBus and plays the reverse of the opening animation.
 */
package com.zentalia.futures.model.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.MarketBean;
import com.zentalia.futures.data.bean.SearchBean;
import com.zentalia.futures.data.manager.OptionManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.market.adapter.SearchHistoryAdapter;
import com.zentalia.futures.model.market.adapter.SearchHotAdapter;
import com.zentalia.futures.model.market.adapter.SearchResultsAdapter;
import com.zentalia.futures.model.market.presenter.SearchPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.talkingdata.TDUtils;
import com.zentalia.futures.util.KeybordUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.divider.HorizontalDividerItemDecoration;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.List;

/**
 * @ Description 热搜、合约检索
 */
@RequiresPresenter(SearchPresenter.class)
public class SearchActivity extends BaseToolbarActivity<SearchPresenter>
        implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.recycler_view_hot)
    RecyclerView         recyclerViewHot;
    @BindView(R.id.recycler_view_history)
    RecyclerView         recyclerViewHistory;
    @BindView(R.id.recycler_view_result)
    RecyclerView         recyclerViewResult;
    /**
     * Passed to setTipView in initView as the area where loading and empty tips appear.
     */
    @BindView(R.id.frame_layout)
    RelativeLayout       frameLayout;
    @BindView(R.id.tv_search_head_title)
    TextView             tvSearchHeadTitle;
    @BindView(R.id.tv_search_head_clear)
    TextView             tvSearchHeadClear;
    @BindView(R.id.view_header)
    RelativeLayout       viewHeader;
    @BindView(R.id.btn_right_text)
    RoundTextView        btnRightText;
    @BindView(R.id.edit_search)
    public EditText          editSearch;
    @BindView(R.id.view_history_hot)
    LinearLayout         viewHistoryHot;
    private SearchHotAdapter     searchHotAdapter;
    private SearchHistoryAdapter searchHistoryAdapter;
    private SearchResultsAdapter searchResultsAdapter;

    /**
     * The screen opens by sliding up from the bottom; onBackPressed plays the matching exit
     * animation.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_search;
    }


    @Override
    protected void initView() {
        initRightBtn();
        // The toolbar shows the search box in place of the title.
        editSearch.setVisibility(View.VISIBLE);
        setTitleVisibility(View.GONE);
        setTipView(frameLayout);
        // 热门搜索
        View headView = LayoutInflater.from(this)
                .inflate(R.layout.item_search_header, (ViewGroup) recyclerViewHot.getParent(),
                        false);
        // The header above is inflated against the list's parent only to get layout params; it is
        // not attached there, because the adapter places it as its own row.
        searchHotAdapter = new SearchHotAdapter();
        searchHotAdapter.setHeaderView(headView);
        searchHotAdapter.setOnItemClickListener(this);
        recyclerViewHot.setHasFixedSize(true);
        // The adapter decides which rows get a divider, and the last row gets one too; the color
        // follows the current skin.
        recyclerViewHot.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(SkinUtils.isLightSkin() ? R.color.color_e5e5e5 : R.color.divider)
                        .showLastDivider()
                        .visibilityProvider(searchHotAdapter)
                        .build());
        // Hot contracts are laid out three per row.
        recyclerViewHot.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerViewHot.setAdapter(searchHotAdapter);
        // 历史搜索
        tvSearchHeadTitle.setText("历史搜索");
        // Shows the clear-history link that onClick handles.
        tvSearchHeadClear.setVisibility(View.VISIBLE);
        searchHistoryAdapter = new SearchHistoryAdapter();
        searchHistoryAdapter.setOnItemClickListener(this);
        // FlexboxLayoutManager wraps history entries onto new lines as their widths require.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        recyclerViewHistory.setLayoutManager(flexboxLayoutManager);
        recyclerViewHistory.setAdapter(searchHistoryAdapter);

        // 搜索结果
        searchResultsAdapter = new SearchResultsAdapter();
        searchResultsAdapter.setOnItemClickListener(this);
        searchResultsAdapter.setOnItemChildClickListener(this);
        recyclerViewResult.setHasFixedSize(true);
        recyclerViewResult.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewResult.setAdapter(searchResultsAdapter);
        // 收起键盘
        recyclerViewResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical scroll of the results hides the keyboard; a purely horizontal
                // change, with dy at 0, leaves it open.
                if (dy != 0) {
                    KeybordUtils.hideSoftKeyboard(editSearch);
                }
            }
        });
        // Requested last, so all three adapters exist before any loaded data is handed to them.
        requestData();
    }

    private void initRightBtn() {
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.getDelegate().setStrokeWidth(0);
        btnRightText.setText("取消");
        btnRightText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        btnRightText.setTextSize(16);
        btnRightText
                .setTextColor(ContextCompat.getColor(SearchActivity.this, R.color.color_c6));
        btnRightText.setOnClickListener(view -> onBackPressed());
    }

    @OnClick(R.id.tv_search_head_clear)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_search_head_clear) {
            TipDialog dialog = new TipDialog(this);
            dialog.show();
            dialog.initContent("确认清空历史吗？");
            // The clear request is sent only after the user confirms; cancelling does nothing.
            dialog.setCall(isdelete -> {
                if (isdelete) {
                    getPresenter().request(new RequestContext(RequestCommand.REQUEST_MARKET_SEARCH_CLEAR));
                }
            });
        }
    }

    @Override
    protected void requestData() {
        getTipsHelper().showLoading(true);
        getPresenter().request(new RequestContext(RequestCommand.REQUEST_MARKET_SEARCH_HISTORY));
    }

    public void onHotData(List<MarketBean> data) {
        searchHotAdapter.setNewData(data);
    }

    /**
     * A null or empty history hides both the history header and its list; the adapter is given the
     * value in either case.
     */
    public void onHistoryData(List<SearchBean> data) {
        if (data == null || data.isEmpty()) {
            viewHeader.setVisibility(View.GONE);
            recyclerViewHistory.setVisibility(View.GONE);
        } else {
            viewHeader.setVisibility(View.VISIBLE);
            recyclerViewHistory.setVisibility(View.VISIBLE);
        }
        searchHistoryAdapter.setNewData(data);
    }

    /**
     * Switches the screen to the results panel. A null or empty result hides the keyboard and
     * shows the empty tip without replacing the adapter's rows; otherwise the tip is hidden and
     * the rows are replaced.
     */
    public void onResultData(List<SearchBean> data) {
        recyclerViewResult.setVisibility(View.VISIBLE);
        viewHistoryHot.setVisibility(View.GONE);
        if (data == null || data.isEmpty()) {
            KeybordUtils.hideSoftKeyboard(editSearch);
            getTipsHelper().showEmpty();
        } else {
            getTipsHelper().hideEmpty();
            searchResultsAdapter.setNewData(data);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // All three adapters share this handler, so the adapter's class picks the action; the last
        // branch covers the results adapter.
        if (adapter instanceof SearchHotAdapter) {
            MarketBean marketBean = (MarketBean) adapter.getItem(position);
            if (marketBean != null) {
                MarketInfoActivity.start(this, String.valueOf(marketBean.contractID),
                        marketBean.symbol, marketBean.futureType);
            }
        } else if (adapter instanceof SearchHistoryAdapter) {
            SearchBean searchBean = (SearchBean) adapter.getItem(position);
            if (searchBean != null) {
                // A history entry refills the search box and puts the cursor at its end; userInput
                // must be non-null here or length() throws.
                editSearch.setText(searchBean.userInput);
                editSearch.setSelection(searchBean.userInput.length());
            }
        } else {
            SearchBean searchBean = (SearchBean) adapter.getItem(position);
            if (searchBean != null) {
                // Only for logged-in users is the tapped result added to search history, with the
                // trimmed query as the input.
                if (UserManager.isLogin()) {
                    RequestContext context = new RequestContext(RequestCommand.REQUEST_MARKET_SEARCH_ADD_HIS);
                    context.setContractID(String.valueOf(searchBean.contractID));
                    context.setUserInput(editSearch.getText().toString().trim());
                    getPresenter().request(context);
                }
                // 按合约类型打开详情页
                switch (searchBean.futureType) {
                    // futureType "5" opens SpotGoodsDetailActivity, "4" opens
                    // InterestArbitrageActivity, and every other value opens MarketInfoActivity;
                    // switching on a null String throws NullPointerException.
                    case "5":
                        SpotGoodsDetailActivity
                                .start(this, String.valueOf(searchBean.contractID));
                        break;
                    case "4":
                        InterestArbitrageActivity
                                .start(this, String.valueOf(searchBean.contractID));
                        break;
                    default:
                        MarketInfoActivity.start(this, String.valueOf(searchBean.contractID),
                                searchBean.symbol, searchBean.futureType);
                        break;
                }
            }
        }
    }

    /**
     * Toggles a result's watchlist state. A contract already in the watchlist (isUserStock) gets a
     * delete request, and any other gets an add request. When logged out,
     * OptionManager.addDelMyStock changes the local list and onOptionData refreshes the box.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SearchBean searchBean = (SearchBean) adapter.getItem(position);
        if (searchBean != null) {
            if (UserManager.isLogin()) {
                RequestContext requestContext = new RequestContext();
                if (searchBean.isUserStock()) {
                    requestContext.setRequestID(RequestCommand.REQUEST_MARKET_OPTION_DELETE);
                    TDUtils.onEvent("del_contract");
                } else {
                    requestContext.setRequestID(RequestCommand.REQUEST_MARKET_OPTION_ADD);
                    TDUtils.onEvent("add_contract");
                }
                requestContext.setContractID(String.valueOf(searchBean.contractID));
                getPresenter().request(requestContext);
            } else {
                OptionManager.addDelMyStock(String.valueOf(searchBean.contractID), null);
                onOptionData();
            }
        }
    }

    /**
     * Clears and then restores the unchanged query and moves the cursor to the end, so anything
     * watching the box's text sees it change again while the query stays the same.
     */
    public void onOptionData() {
        String text = editSearch.getText().toString();
        editSearch.getText().clear();
        editSearch.setText(text);
        editSearch.setSelection(text.length());
    }

    /**
     * The reverse of onResultData: hides the results and shows the history and hot contracts
     * again.
     */
    public void onCut() {
        recyclerViewResult.setVisibility(View.GONE);
        viewHistoryHot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Posted on every exit, the Cancel button included, since initRightBtn routes it here.
        RxBus.getDefault().post("com.zentalia.futures.MARKET_OPTIONAL");
        KeybordUtils.hideSoftKeyboard(editSearch);
        super.onBackPressed();
        // Called after super.onBackPressed so that the closing transition uses the top animations
        // instead of the default ones.
        overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
    }
}
