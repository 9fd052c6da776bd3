/*
 * Shows the "more" page for one trading session: launched with a session key and account number,
 * it derives the trade token and broker type from the key, then sends two presenter requests, one
 * for the page data and one for the login-valid-time options. The presenter hands the results back
 * through onData and onValidTimeData, which fill labels, the margin link tag and the time-picker
 * adapter. onClick routes each entry to another screen, a web page, a confirm-and-dial dialog, the
 * time dialog or a logout request. The key, token and account fields set in initView are shared by
 * every later request.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.strategy.activity.CloudHistoryListActivity;
import com.zentalia.futures.model.trades.adapter.TradesTimeAdapter;
import com.zentalia.futures.model.trades.presenter.TradesMorePresenter;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.talkingdata.TDUtils;
import com.zentalia.futures.util.IntentUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * getPresenter() below returns the TradesMorePresenter this annotation names, and every request on
 * the screen is sent through it.
 */
@RequiresPresenter(TradesMorePresenter.class)
public class TradesMoreActivity extends BaseToolbarActivity<TradesMorePresenter> {
    @BindView(R.id.btn_margin_inquiry)
    TextView btnMarginInquiry;
    @BindView(R.id.btn_trades_logout)
    TextView btnTradesLogout;
    @BindView(R.id.tv_update_trades_pwd)
    TextView tvUpdateTradesPwd;
    @BindView(R.id.tv_update_asset_pwd)
    TextView tvUpdateAssetPwd;
    @BindView(R.id.tv_service_tel_title)
    TextView tvServiceTelTitle;
    @BindView(R.id.tv_service_tel_phone)
    TextView tvServiceTelPhone;
    @BindView(R.id.btn_history_entrustrade)
    TextView btnHistoryEntrustrade;
    @BindView(R.id.btn_history_cloud)
    TextView btnHistoryCloud;
    @BindView(R.id.btn_statement_search)
    TextView btnSearchStatement;
    @BindView(R.id.tvServiceLoginValidTime)
    TextView tvServiceLoginValidTime;
    @BindView(R.id.btn_fund_details)
    TextView btnFundDetails;
    @BindView(R.id.btn_trade_log)
    TextView btnTradeLog;
    @BindView(R.id.btn_entrustrade_config)
    TextView btnEntrustradeConfig;


    /**
     * Filled once in initView; tradeToken and brokerType are both derived from key, so key must be
     * read first.
     */
    private String key;
    private String tradeToken;
    private int tradeAccount;
    private int brokerType;
    /**
     * Shared by the time dialog built in initValidDialog and by onValidTimeData, which replaces
     * its list; an empty list keeps the dialog from opening.
     */
    private TradesTimeAdapter tradesTimeAdapter;
    private MaterialDialog materialDialog;

    /**
     * The extra names "key" and "tradeAccount" must match the ones initView reads back; a missing
     * account extra reads as 0.
     */
    public static void start(Context context, String key, int tradeAccount) {
        Intent intent = new Intent(context, TradesMoreActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("tradeAccount", tradeAccount);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_trades_more;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle(R.string.more);
        // Read before the token and broker type because both lookups take key as input.
        key = getIntent().getStringExtra("key");
        tradeAccount = getIntent().getIntExtra("tradeAccount", 0);
        tradeToken = TradesManager.tradeToken(key);
        brokerType = TradesManager.getBrokeTypeFromKey(key);

        // Both sides of each comparison are string literals, so the first comparison holds and the
        // cloud-history entry is hidden whenever this runs.
        if ("1001".equals("1001") || "1001".equals("1007")) {
            btnHistoryCloud.setVisibility(View.GONE);
        }

        if ("1001".equals("1007")) {
            btnTradeLog.setVisibility(View.GONE);
            btnSearchStatement.setVisibility(View.VISIBLE);
        }

        // Hands the key to the presenter before any request below is sent.
        getPresenter().setKey(key);

        // The string resources carry HTML markup, which fromHtml turns into styled text for these
        // labels.
        tvUpdateTradesPwd.setText(Html.fromHtml(getString(R.string.update_trades_pwd)));
        tvUpdateAssetPwd.setText(Html.fromHtml(getString(R.string.update_funds_pwd)));

        // Must run before requestValidTimeData, because onValidTimeData writes into
        // tradesTimeAdapter, which only exists after this call.
        initValidDialog();
        requestData();

        requestValidTimeData();
    }

    public void requestValidTimeData(){
        // Uses the bare command number 92 with the account and token; the reply is delivered to
        // onValidTimeData.
        RequestContext context = new RequestContext(92);
        context.setTradeAccount(tradeAccount);
        context.setTradeToken(tradeToken);
        getPresenter().request(context);
    }

    private void initValidDialog() {
        tradesTimeAdapter = new TradesTimeAdapter();
        // Tapping an option shows the loading dialog and sends command 93 with that option's
        // value; a null item, such as a position outside the data, sends nothing.
        tradesTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FuturesAccountBean item = (FuturesAccountBean) adapter.getItem(position);
                if (item != null) {
                    showLoadingDialog();
                    RequestContext context = new RequestContext(93);
                    context.setTradeToken(tradeToken);
                    context.setTradeAccount(tradeAccount);
                    context.setValue(item.value);
                    getPresenter().request(context);
                }
            }
        });

        // Background follows the current skin: color_c5 for the light skin, color_1F222D
        // otherwise; the adapter supplies the list rows.
        materialDialog = new MaterialDialog.Builder(this)
                .backgroundColor(ContextCompat.getColor(this,
                        SkinUtils.isLightSkin() ? R.color.color_c5 : R.color.color_1F222D))
                .adapter(tradesTimeAdapter, null)
                .build();
    }

    @OnClick({R.id.btn_margin_inquiry, R.id.btn_trades_logout, R.id.btn_update_trades_pwd,
            R.id.btn_update_asset_pwd, R.id.btn_service_tel,R.id.btn_history_entrustrade,R.id.btn_statement_search ,
            R.id.rlLoginValidTime ,R.id.btn_history_cloud ,R.id.btn_fund_details,R.id.btn_trade_log ,
                R.id.btn_entrustrade_config})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_margin_inquiry:
                // The URL is the tag onData stored; before data arrives the tag is null and the
                // tap does nothing.
                String url = (String) view.getTag();
                if (!TextUtils.isEmpty(url)) {
                    WebActivity.start(this, url, "保证金监控中心");
                }
                break;
            case R.id.btn_trades_logout:
                showLoadingDialog();
                // The token is looked up again from key here rather than taken from the tradeToken
                // field.
                RequestContext context = new RequestContext(RequestCommand.REQUEST_TRADES_LOGOUT);
                context.setTradeToken(TradesManager.tradeToken(key));
                getPresenter().request(context);
                TDUtils.onEvent("logout");
                break;
            case R.id.btn_update_asset_pwd:
                // Asset password opens the shared update screen with mode 2; the trade password
                // below uses mode 1.
                TradesUpdatePwdActivity.start(view.getContext(), 2, key);
                break;
            case R.id.btn_update_trades_pwd:
                TradesUpdatePwdActivity.start(view.getContext(), 1, key);
                break;
            case R.id.btn_service_tel:
                final TipDialog tipDialog = new TipDialog(this);
                tipDialog.show();
                tipDialog.initContent("确认拨打客服电话?");
                // Dials only after confirmation, using whatever number tvServiceTelPhone shows at
                // that moment, which onData sets.
                tipDialog.setCall(flag -> {
                    if (flag) {
                        startActivity(IntentUtils.getDialIntent(tvServiceTelPhone.getText().toString(), false));
                    }
                });
                break;
            case R.id.btn_history_entrustrade:
                EntrusTradeHistoryActivity.start(this,key);
                break;
            case R.id.btn_entrustrade_config:
                EntrusTradeConfigActivity.start(this,key,tradeAccount);
                break;
            case R.id.rlLoginValidTime:
                // The dialog opens only once onValidTimeData has filled the adapter; until then
                // the tap is ignored.
                if(tradesTimeAdapter.getData().isEmpty()){
                    return;
                }
                TDUtils.onEvent("login_valid_time_configuration");
                materialDialog.show();
                break;
            case R.id.btn_statement_search:
                if (AppContext.isQiHuoTao()) {
                    // The query string carries the host looked up from key, the current trade
                    // token and a fixed pack type, and the page opens in WebActivity.
                    String url2 = "https://h5.settlement.example/future/settlementInfo/index.html#/" +"?"+ String.format("host=%s&tradeToken=%s&packtype=%s", TradesManager.getBaseUrlByKeyForQiHuoTao(key), TradesManager.tradeToken(key), "1001");
                    WebActivity.start(this, url2,"结算单查询");
                }else {
                    QueryaccountActivity.start(this, key);
                }
                break;
            case R.id.btn_history_cloud:
                CloudHistoryListActivity.start(view.getContext(),TradesManager.tradeToken(key));
                break;
            case R.id.btn_fund_details:
                TradesFundDetailsActivity.start(this,key);
                break;
            case R.id.btn_trade_log:
                TradesLogActivity.start(this,key);
                break;
        }
    }

    @Override
    protected void requestData() {
        // Also used as the screen's reload hook; the reply reaches onData, and brokerType lets the
        // server pick broker-specific data.
        RequestContext context = new RequestContext(RequestCommand.REQUEST_TRADES_MORE_PAGE);
        context.setTradeToken(TradesManager.tradeToken(key));
        context.setBrokerType(brokerType);
        getPresenter().request(context);
    }

    public void onData(FuturesAccountBean bean) {
        // The margin URL is kept as the button's tag so onClick can read it later.
        btnMarginInquiry.setTag(bean.url);
        // The prefix comes from getCodeName: brokerType 1 or 2 gives a name, any other value gives
        // an empty prefix and only the fixed suffix is shown.
        tvServiceTelTitle.setText(String.format("%s期货客服电话", getCodeName(brokerType)));
        tvServiceTelPhone.setText(bean.phone);
    }

    public void onValidTimeData(FuturesAccountBean bean){
        // The field is cleared when the view binding is unbound, so a reply that arrives after
        // teardown is dropped here.
        if(tvServiceLoginValidTime == null){
            return;
        }
        // defaultIndex must be a valid index into data, otherwise get throws; an empty data list
        // fails here before the adapter is updated.
        tvServiceLoginValidTime.setText(bean.data.get(bean.defaultIndex).name);
        ArrayList list  = new ArrayList<>(bean.data);
        tradesTimeAdapter.setNewData(list);
    }

    public String getKey() {
        return key;
    }

    /**
     * Public hook for closing the time dialog; safe to call before initValidDialog has built it.
     */
    public void dismissTimeDialog() {
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
    }

    /**
     * Maps broker type 1 and 2 to a display name; every other value returns an empty string.
     */
    private String getCodeName(int type) {
        String value = "";
        if (type == 1) {
            value = "恒远";
        } else if (type == 2) {
            value = "泰和";
        }
        return value;
    }
}
