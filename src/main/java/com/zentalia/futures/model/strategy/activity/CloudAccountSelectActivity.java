/*
 * Lists the user's futures-company accounts so one can be picked to follow a strategy. Each resume
 * re-requests the list with every stored trade token and the optional strategyID extra, and onData
 * replaces the adapter contents. A tap on an account routes by its flags to a login page, the
 * cloud-account setup page, or CloudAccountDetailsActivity in cloud mode. A footer entry opens the
 * futures-company login page.
 */
package com.zentalia.futures.model.strategy.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.strategy.adapter.CloudAccountSelectAdapter;
import com.zentalia.futures.model.strategy.presenter.CloudAccountSelectPresenter;
import com.zentalia.futures.model.trades.activity.FuturesFirmLoginActivity;
import com.zentalia.futures.model.trades.activity.FuturesLoginActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.ListUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

/**
 * 选择期货公司 账户
 */
@RequiresPresenter(CloudAccountSelectPresenter.class)
public class CloudAccountSelectActivity extends BaseToolbarActivity<CloudAccountSelectPresenter> implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.view_layout)
    LinearLayout viewLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CloudAccountSelectAdapter cloudAccountSelectAdapter;

    /**
     * CLEAR_TOP removes activities above an existing instance of this page; no strategy ID is
     * passed.
     */
    public static void start(Context context) {
        final Intent intent = new Intent(context, CloudAccountSelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The strategy ID is read in requestData and onItemClick; without it, both get null.
     */
    public static void start(Context context, String strategyID) {
        final Intent intent = new Intent(context, CloudAccountSelectActivity.class);
        intent.putExtra("strategyID", strategyID);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_cloud_account_select;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("选择期货账户");
        recyclerView.setFocusable(false);
        setTipView(recyclerView);
        cloudAccountSelectAdapter = new CloudAccountSelectAdapter();
        // Inflated with no parent and added as a list footer; its login entry opens
        // FuturesFirmLoginActivity with mode 1.
        View view = LayoutInflater.from(this).inflate(R.layout.recycler_footer_account_select, null);
        cloudAccountSelectAdapter.addFooterView(view);
        view.findViewById(R.id.tv_future_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FuturesFirmLoginActivity.start(v.getContext(), 1);
            }
        });
        cloudAccountSelectAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(cloudAccountSelectAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting on every resume means that, after returning from a login page, the account's
        // new login status is shown.
        requestData();
    }

    @Override
    protected void requestData() {
        // While accounts are already listed a loading dialog is shown over them; an empty list
        // shows the full-page loading tip instead.
        if (cloudAccountSelectAdapter != null && !ListUtils.isEmpty(cloudAccountSelectAdapter.getData())) {//当已经有登陆的账户时使用showLoadingDialog
            showLoadingDialog();
        } else {
            getTipsHelper().showLoading(true);
        }
        RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_STRATEGY_CLOUD_ACCOUNT_SELECT_LIST);
        requestContext.setTradeTokens(TradesManager.tradeTokens());
        // Null when the page was opened through the one-argument start.
        requestContext.setStrategyID(getIntent().getStringExtra("strategyID"));
        getPresenter().request(requestContext);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FuturesFirmBean bean = (FuturesFirmBean) adapter.getItem(position);
        if (bean != null) {
            // Built from broker type and account ID; CloudAccountDetailsActivity later uses the
            // same key to look the account up in TradesManager.
            String key = TradesManager.createKey(bean.brokerType, bean.accountID);
            // Accounts with followRight 0 ignore taps.
            if (bean.followRight != 0) {//非0表示可以跟单
                if (bean.loginStatus == 0) {//未登陆时先登陆
                    FuturesLoginActivity.start(view.getContext(), bean, 1);
                } else {
                    // With no existing follow, the setup page opens for the chosen strategy;
                    // otherwise the current follow's details open in cloud mode.
                    if(bean.existFollow == 0){
                        CloudAccountActivity.start(view.getContext(), bean.existFollow, bean.followAccount, getIntent().getStringExtra("strategyID"), key);
                    }else{
                        CloudAccountDetailsActivity.start(view.getContext(), bean.followAccount, key, 1);
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole list with data.data and hands index to the adapter; data must not be
     * null.
     */
    public void onData(int index, FuturesFirmBean data) {
        if (cloudAccountSelectAdapter != null) {
            cloudAccountSelectAdapter.setIndex(index);
            cloudAccountSelectAdapter.setNewData(data.data);
        }
    }
}
