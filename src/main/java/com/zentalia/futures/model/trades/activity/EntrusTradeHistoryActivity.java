/*
 * Shows two history tabs for one trade account, one for entrusts and one for trades, each held in
 * its own fragment created with the account key. initView builds the tab radio buttons at runtime,
 * adds the entrust fragment, and asks the presenter for explanatory text. Switching tabs shows one
 * fragment and hides the other through fragment transactions. Both fragments are found again by
 * tag after the activity is recreated. The explanatory text arrives through onData, and the
 * right-hand button shows it in a TipDialog.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.trades.fragment.EntrustHistoryFragment;
import com.zentalia.futures.model.trades.fragment.TradeHistoryFragment;
import com.zentalia.futures.model.trades.presenter.EntrustradeHistoryPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.widget.round.RoundTextView;

/**
 * description:委托成交记录
 */
@RequiresPresenter(EntrustradeHistoryPresenter.class)
public class EntrusTradeHistoryActivity extends BaseRefreshActivity<EntrustradeHistoryPresenter> implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.btn_right_text)
    RoundTextView btnRightText;
    @BindView(R.id.fl_entrustrade_content)
    FrameLayout flEntrustradeContent;

    //tab名称
    private String[] tabName = new String[]{"历史委托", "历史成交"};
    private int currentIndex = 0;
    private EntrustHistoryFragment entrustHistoryFragment;
    private String key;
    /**
     * Null until onData runs; until then the right-hand button does nothing.
     */
    private String hisTrade;
    private TradeHistoryFragment tradeHistoryFragment;
    private FragmentManager fragmentManager;
    /**
     * Stable tags let initView reuse fragments the FragmentManager restored, instead of adding
     * duplicates.
     */
    private static final String TAG_ENTRUST = "entrustHistory";
    private static final String TAG_TRADE = "tradeHistory";

    @Override
    protected boolean isBack() {
        return true;
    }

    public static void start(Context context, String key) {
        Intent intent = new Intent(context, EntrusTradeHistoryActivity.class);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

        getKey();

        toolbar.setVisibility(View.VISIBLE);
        radioGroup.setVisibility(View.VISIBLE);

        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.getDelegate().setStrokeColor(Color.TRANSPARENT);
        btnRightText.setText("说明");
        btnRightText.setGravity(Gravity.RIGHT);
        //清除内边距
        btnRightText.setPadding(0, 0, 0, 0);

        //添加tab
        int i = 0;
        for (String name : tabName) {
            RadioButton radioButton = (RadioButton) View.inflate(this, R.layout.widget_radio_4_button, null);
            radioButton.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 80), DensityUtils.dip2px(this, 27)));
            // Each tab's id is its array index, so radioGroup.check(currentIndex) selects id 0 and
            // onCheckedChanged can branch on 0 versus any other id.
            radioButton.setId(i);
            radioButton.setText(name);
            radioButton.setBackgroundResource(i == 0 ? R.drawable.shape_btn_radio_left : R.drawable.shape_btn_radio_right);
            radioGroup.addView(radioButton);
            i++;
        }
        radioGroup.check(currentIndex);
        // The listener is registered after the initial check, so that check does not run a
        // transaction; the entrust fragment is added separately below.
        radioGroup.setOnCheckedChangeListener(this);

        fragmentManager = getSupportFragmentManager();
        entrustHistoryFragment = (EntrustHistoryFragment) fragmentManager.findFragmentByTag(TAG_ENTRUST);
        tradeHistoryFragment = (TradeHistoryFragment) fragmentManager.findFragmentByTag(TAG_TRADE);
        if (entrustHistoryFragment == null) {
            entrustHistoryFragment = EntrustHistoryFragment.newInstance(key);
        }
        if (tradeHistoryFragment == null) {
            tradeHistoryFragment = TradeHistoryFragment.newInstance(key);
        }

        // Only the entrust fragment is attached at start. The trade fragment is added the first
        // time its tab is picked.
        if (!entrustHistoryFragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_entrustrade_content, entrustHistoryFragment, TAG_ENTRUST);
            // commitAllowingStateLoss does not throw if the state has already been saved, but the
            // transaction may then be lost on restore.
            transaction.commitAllowingStateLoss();
        }

        // The presenter receives the key before the detail request is sent.
        getPresenter().setKey(key);

        RequestContext requestContext = new RequestContext(RequestCommand.ENTRUSTRADE_DETIAL);
        // Fetches the text that onData later stores in hisTrade.
        requestContext.setTradeToken(TradesManager.getTradeAccount(key).tradeToken);
        getPresenter().request(requestContext);
    }

    private void getKey() {

        Intent intent = getIntent();
        if (intent != null) {
            key = intent.getStringExtra("key");
        }
    }

    @Override
    protected void onRefreshing() {

    }

    @Override
    protected void onLoadMore() {

    }

    @OnClick(R.id.btn_right_text)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_right_text) {

            if (TextUtils.isEmpty(hisTrade)) {
                return;
            }

            // Showing a dialog on a finishing or destroyed activity can fail, so the dialog is
            // skipped then.
            if (!isDestroyed() && !isFinishing()) {
                TipDialog tipDialog = new TipDialog(this);
                tipDialog.show();
                tipDialog.initContent(hisTrade, "知道了");
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_entrust_trade;
    }

    @Override
    protected void requestData() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Shows the chosen fragment and hides the other in one transaction, adding the chosen one
        // on demand. The first switch to id 1 adds the trade fragment under TAG_TRADE and hides
        // the entrust fragment.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (checkedId == 0) {
            if (entrustHistoryFragment.isAdded()) {
                transaction.show(entrustHistoryFragment)
                        .hide(tradeHistoryFragment);
            } else {
                transaction.add(R.id.fl_entrustrade_content, entrustHistoryFragment, TAG_ENTRUST).hide(tradeHistoryFragment);
            }
        } else {

            if (tradeHistoryFragment.isAdded()) {
                transaction.show(tradeHistoryFragment)
                        .hide(entrustHistoryFragment);
            } else {
                transaction.add(R.id.fl_entrustrade_content, tradeHistoryFragment, TAG_TRADE).hide(entrustHistoryFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only stores the text; it is displayed when the right-hand button is clicked.
     */
    public void onData(String hisTrade) {
        this.hisTrade = hisTrade;
    }
}
