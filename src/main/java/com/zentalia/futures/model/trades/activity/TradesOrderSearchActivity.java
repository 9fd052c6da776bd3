/*
 * Shows a searchable list of contracts loaded through TradesOrderSearchPresenter, with the title
 * hidden and a cancel button that closes the screen. The "type" extra decides what tapping a row
 * opens: the order screen, a market warning, or a new condition sheet. The screen slides in from
 * the bottom and slides out through the top.
 */
package com.zentalia.futures.model.trades.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.OptionBean;
import com.zentalia.futures.model.market.activity.MarketWarningActivity;
import com.zentalia.futures.model.market.adapter.OptionAdapter;
import com.zentalia.futures.model.market.view.ChooseHeadView;
import com.zentalia.futures.model.trades.presenter.TradesOrderSearchPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.KeybordUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.List;

@RequiresPresenter(TradesOrderSearchPresenter.class)
public class TradesOrderSearchActivity extends BaseToolbarActivity<TradesOrderSearchPresenter>
        implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.edit_search)
    public EditText editSearch;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.view_choose_head)
    public ChooseHeadView viewChooseHead;

    @BindView(R.id.btn_right_text)
    RoundTextView btnRightText;

    private OptionAdapter optionAdapter;
    private int mCounterID;
    private int mType;
    /**
     * Values carried in the "type" extra; onItemClick branches on them, and any other value makes
     * a tap do nothing.
     */
    public static final int TYPE_TRADES = 0;
    public static final int TYPE_WARNING = 1;
    public static final int TYPE_CONDITION_SHEET = 2;

    public static void start(Activity activity) {
        start(activity, TYPE_TRADES);
    }

    public static void start(Activity activity, int type) {
        start(activity, type, 0);
    }

    /**
     * Every start overload ends here; the bottom-in animation must be set right after
     * startActivity to apply to this transition.
     */
    public static void start(Activity activity, int type, int counterID) {
        Intent intent = new Intent(activity, TradesOrderSearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("counterID", counterID);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_trades_order_search;
    }

    @Override
    protected void initView() {
        // A missing extra falls back to TYPE_TRADES, so the plain start(Activity) opens the order
        // screen on tap.
        mType = getIntent().getIntExtra("type", TYPE_TRADES);
        mCounterID = getIntent().getIntExtra("counterID", 0);
        editSearch.setVisibility(View.VISIBLE);
        setTitleVisibility(View.GONE);
        setTipView(recyclerView);
        initRightBtn();
        viewChooseHead.setOptionTradesHead();
        optionAdapter = new OptionAdapter();
        optionAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(optionAdapter);
        // Any vertical scroll (dy not 0) hides the keyboard so it does not cover the list while
        // browsing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy != 0) {
                    KeybordUtils.hideSoftKeyboard(editSearch);
                }
            }
        });
        // Called here so the list loads once when the screen opens.
        requestData();
    }

    private void initRightBtn() {
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.getDelegate().setStrokeWidth(0);
        btnRightText.setText("取消");
        btnRightText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        btnRightText.setTextSize(16);
        // Dark text on the light skin, light text otherwise.
        btnRightText.setTextColor(ContextCompat.getColor(this, SkinUtils.isLightSkin() ? R.color.color_1F222D : R.color.color_c5));
        btnRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void requestData() {
        // The loading tip is shown first, then the search-entry request goes out through the
        // presenter.
        getTipsHelper().showLoading(true);
        getPresenter().request(new RequestContext(RequestCommand.REQUEST_MARKET_SEARCH_TRADE_ENTRY));
    }

    /**
     * Replaces the whole list with the delivered data rather than appending to it.
     */
    public void onOptionData(List<OptionBean> data) {
        optionAdapter.setNewData(data);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the activity finishes, and the top-out animation is set
        // right after super.onBackPressed so it applies to the closing transition.
        KeybordUtils.hideSoftKeyboard(editSearch);
        super.onBackPressed();
        overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can return null for a position outside the data, so the tap is ignored in that
        // case.
        OptionBean optionBean = optionAdapter.getItem(position);
        if (optionBean != null) {
            if (mType == TYPE_TRADES) {
                TradesOrderActivity.start(this, optionBean.contractID, optionBean.symbol);
            } else if (mType == TYPE_WARNING) {
                MarketWarningActivity.start(this, optionBean.contractID, MarketWarningActivity.TYPE_SEARCH);
            } else if (mType == TYPE_CONDITION_SHEET) {
                CreateConditionSheetActivity.start(this, 1, optionBean.contractID, optionBean.symbol);
            }
        }
    }
}
