/*
 * Shows one strategy's details as a multi-type list with footers, offers subscribing and one-tap
 * ordering from signals, and opens cloud hosting or the full signal list. initView reads the
 * strategy id and type from the intent and sets up the adapter; requestData sends a type-dependent
 * request, and the presenter answers through onData for list rows and onFooterData for footer
 * content, button visibility and the permission flag. onFooterData adds footers once and
 * invalidates the menu, whose subscribe item depends on that footer state. validatePermission
 * gates subscribing on app login, futures account login and the permission flag, in that order.
 */
package com.zentalia.futures.model.strategy.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.data.bean.StrategyDetailsMultiple;
import com.zentalia.futures.data.bean.StrategyPositionBean;
import com.zentalia.futures.data.bean.StrategySingnalBean;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.strategy.FloatingViewService;
import com.zentalia.futures.model.strategy.adapter.StrategyDetailsAdapter;
import com.zentalia.futures.model.strategy.presenter.StrategyDetailsPresenter;
import com.zentalia.futures.model.trades.activity.TradesOrderActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.widgets.FooterTipView;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.futures.widgets.floatingview.permission.FloatPermissionManager;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.divider.HorizontalDividerItemDecoration;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(StrategyDetailsPresenter.class)
public class StrategyDetailsActivity extends BaseRefreshActivity<StrategyDetailsPresenter>
        implements View.OnClickListener, FloatPermissionManager.OnConfirmResult,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_cloud_hosting)
    RoundTextView btnCloudHosting;

    /**
     * Both come from the intent extras set by start; strategyType decides the request fields, the
     * footer content and whether subscribing is offered.
     */
    private String strategyID;
    private int strategyType;

    private List<StrategyDetailsMultiple> strategyDetailsMultiples = new ArrayList<>();
    private StrategyDetailsAdapter strategyDetailsAdapter;

    /**
     * Set once the first footer data arrives so footers are not added again on refresh; it also
     * gates the subscribe menu item.
     */
    private boolean isAddFooter = false;
    /**
     * Latest permission flag from onFooterData; false until then, so validatePermission refuses
     * before the first answer.
     */
    private boolean isPermission = false;

    /**
     * Null until onCreateOptionsMenu runs; setSudText relies on it being set.
     */
    private MenuItem menuItem;

    /**
     * Signal last tapped for ordering, kept so confirmResult can use it later.
     */
    private StrategySingnalBean signalBean;

    /**
     * The extra keys must match those read in initView; a missing strategyType reads as 0, which
     * matches neither branch in requestData.
     */
    public static void start(Context context, String strategyID, int strategyType) {
        Intent intent = new Intent(context, StrategyDetailsActivity.class);
        intent.putExtra("strategyID", strategyID);
        intent.putExtra("strategyType", strategyType);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        strategyID = getIntent().getStringExtra("strategyID");
        strategyType = getIntent().getIntExtra("strategyType", 0);

        strategyDetailsAdapter = new StrategyDetailsAdapter(strategyDetailsMultiples);
        strategyDetailsAdapter.setOnItemClickListener(this);
        strategyDetailsAdapter.setOnItemChildClickListener(this);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .paintProvider(strategyDetailsAdapter)
                .showReverseItem()
                .showLastDivider()
                .build());
        initRecyclerView(recyclerView, new LinearLayoutManager(this), strategyDetailsAdapter, false);
        // Registers on the shared permission manager so its confirmation result reaches
        // confirmResult; onDestroy clears it so the singleton stops holding this activity.
        FloatPermissionManager.getInstance().setOnConfirmResult(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_strategy_details;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_subscribe, menu);
        // Kept so setSudText can change it; the menu can come after the first answer, so it shows
        // what onFooterData decided.
        menuItem = menu.findItem(R.id.action_subscribe);
        menuItem.setVisible(strategyType == 1 && isAddFooter);
        menuItem.setTitle(getPresenter().isSub() ? R.string.cancel_subscribe : R.string.add_subscribe);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_subscribe) {
            // Nothing is sent until the permission checks pass and the user confirms the dialog.
            if (validatePermission()) {
                TipDialog tipDialog = new TipDialog(this);
                tipDialog.show();
                tipDialog.initContent(getPresenter().isSub() ? "确认取消订阅吗？" : "确认订阅吗？");
                tipDialog.setTip(getPresenter().isSub() ? "*取消后将不再收到策略信号" : "*请注意手机通知，以免错过策略信号");
                tipDialog.setCall(isOk -> {
                    if (isOk) {
                        showLoadingDialog();
                        // 23 cancels the subscription, 22 subscribes
                        RequestContext context = new RequestContext(getPresenter().isSub() ? 23 : 22);
                        // Auto ordering is always sent as "0" here; token, broker type and account
                        // are read from LiveManager at confirm time.
                        context.setLiveToken(LiveManager.liveToken());
                        context.setStrategyID(strategyID);
                        context.setIsAutoOrder("0");
                        context.setBrokerType(LiveManager.brokerType());
                        context.setAccountID(LiveManager.accountID());
                        getPresenter().request(context);
                    }
                });
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows are dispatched by view type; a position row opens market info for its contract and
        // symbol.
        switch (adapter.getItemViewType(position)) {
            case StrategyDetailsMultiple.POSITION:
                StrategyDetailsMultiple detailsMultiple = (StrategyDetailsMultiple) adapter.getItem(position);
                // A null item is ignored.
                if (detailsMultiple != null) {
                    StrategyPositionBean bean = detailsMultiple.getStrategyPositionBean();

                    MarketInfoActivity.start(this, bean.contractID, bean.symbol);
                }
                break;
            case 6:
                if (!validatePermission()) return;
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        StrategyDetailsMultiple detailsMultiple = (StrategyDetailsMultiple) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.btn_strategy_key:
                if (detailsMultiple != null) {
                    signalBean = detailsMultiple.getStrategySingnalBean();
                    // If the float window can be used right away, the signal's type is stamped
                    // onto the bean, the floating view service starts and the order screen opens;
                    // otherwise only signalBean is kept for confirmResult.
                    if (FloatPermissionManager.getInstance().applyFloatWindow(view.getContext())) {
                        signalBean.strategyType = strategyType;
                        FloatingViewService.start(this, signalBean);
                        // The price passed depends on openClose: 1 sends openPrice, any other
                        // value sends closePrice.
                        TradesOrderActivity.start(view.getContext(), signalBean.contractID, signalBean.symbol,
                                signalBean.openClose == 1 ? signalBean.openPrice : signalBean.closePrice);
                    }
                }
                break;
        }
    }

    @Override
    public void confirmResult(boolean isOk) {
        // Only a negative result opens the order screen, using the signal stored by
        // onItemChildClick and the same price rule.
        if (!isOk)
            TradesOrderActivity.start(this, signalBean.contractID, signalBean.symbol,
                    signalBean.openClose == 1 ? signalBean.openPrice : signalBean.closePrice);
    }

    @OnClick({R.id.btn_cloud_hosting})
    @Override
    public void onClick(View view) {
        // Views other than the cloud-hosting button, such as the footer added in onFooterData,
        // fall to default and open the signal list.
        switch (view.getId()) {
            case R.id.btn_cloud_hosting:
                // Stops here when the user must log in first.
                if (UserManager.isToLogin(getSupportFragmentManager()))
                    return;
                CloudAccountSelectActivity.start(view.getContext(), strategyID);
                break;
            default:
                StrategySingnalActivity.start(view.getContext(), strategyID, strategyType);
                break;
        }
    }

    @Override
    protected void requestData() {
        RequestContext requestContext = new RequestContext();
        // Type 1 and type 99 fill different fields; for any other type no request id is set,
        // though the strategy id is still sent.
        if (strategyType == 1) {
            requestContext.setRequestID(110);
            requestContext.setBrokerType(LiveManager.brokerType());
            requestContext.setAccountID(LiveManager.accountID());
        } else if (strategyType == 99) {
            requestContext.setRequestID(RequestCommand.REQUEST_STRATEGY_DETAILS);
            requestContext.setLiveToken(LiveManager.liveToken());
            // Only type 99 asks for page 1 with 10 rows; onLoadMore does nothing, so no later page
            // is requested.
            requestContext.setPage(1);
            requestContext.setPageSize(10);
        }
        requestContext.setStrategyID(strategyID);
        getPresenter().request(requestContext);
    }

    @Override
    protected void onRefreshing() {
        requestData();
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * Replaces all rows at once, so each refresh shows only the latest answer.
     */
    public void onData(List<StrategyDetailsMultiple> strategyDetailsMultiples) {
        strategyDetailsAdapter.setNewData(strategyDetailsMultiples);
    }

    public void setSudText(@StringRes int string) {
        // Throws if called before the options menu has been created, since menuItem is still null
        // then.
        menuItem.setTitle(string);
    }

    public void onFooterData(List<StrategySingnalBean> signalBeanList, String strategyDetail, String strategyTarget,
                             boolean isBtnVisibility, boolean isPermission) {
        // Permission and button visibility are updated on every call, while footers are built only
        // on the first.
        this.isPermission = isPermission;

        strategyDetailsAdapter.setStrategyType(strategyType);

        btnCloudHosting.setVisibility(isBtnVisibility ? View.VISIBLE : View.GONE);

        if (!isAddFooter) {
            isAddFooter = true;


            FooterTipView tipView = new FooterTipView(this);
            // The tip starts with an empty detail; only type 1 replaces it with strategyDetail
            // below.
            tipView.setStrategyDetails("", strategyTarget);

            if (strategyType == 1) {
                // The "more" footer needs type 1, at least one signal and permission; since it is
                // added before the tip view it sits above it.
                if (signalBeanList != null && !signalBeanList.isEmpty()) {
                    if (isPermission) {
                        View view = LayoutInflater.from(this).inflate(R.layout.recycler_footer_more, (ViewGroup) recyclerView.getParent(), false);
                        view.setOnClickListener(this);
                        strategyDetailsAdapter.addFooterView(view);
                    }
                }
                tipView.setStrategyDetails(strategyDetail, strategyTarget);
                // Subscribing is offered only for type 1, titled from the presenter's current
                // state (onCreateOptionsMenu sets both).
                invalidateOptionsMenu();
            }

            // Added for every type, last of the footers.
            strategyDetailsAdapter.addFooterView(tipView);
        }
    }

    private boolean validatePermission() {
        // Checks run in order and stop at the first failure, each showing its own prompt: app
        // login, then futures accounts, then the permission from onFooterData.
        if (UserManager.isToLogin(getSupportFragmentManager())) return false;

        if (!TradesManager.isLoginAll()) {
            TipDialog tipDialog = new TipDialog(this);
            tipDialog.show();
            tipDialog.initContent("请登录期货账号", "取消", "登录期货账号");
            tipDialog.setCall(isOk -> {
                // Confirming the prompt opens MainActivity; cancelling leaves the user here.
                if (isOk)
                    MainActivity.start(this, 2);
            });
            return false;
        }

        if (!isPermission) {
            TipDialog tipDialog = new TipDialog(this);
            tipDialog.show();
            tipDialog.initContent("没有权限，请联系助理", "知道了");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cleared before the superclass teardown so the shared manager no longer calls back into
        // this activity.
        FloatPermissionManager.getInstance().setOnConfirmResult(null);
        super.onDestroy();
    }

    @Subscribe
    public void onRxBusEvent(String event) {
        // A user change reloads the details with the new user's manager values.
        if (event.equals("com.zentalia.futures.USER_CHANGE")) {
            requestData();
        }
    }
}
