/*
 * Lists futures firms fetched from the server and opens the login screen for the firm the user
 * picks. The launch extras state, contractId and symbol are read once in initView and passed
 * unchanged to FuturesLoginActivity when a row is tapped. The presenter fetches the list in
 * requestData, which pull-to-refresh also calls, and hands it back through onData to fill the
 * adapter. A separate button leads to FuturesFirmAccountActivity for opening an account instead.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.model.trades.adapter.FuturesFirmAdapter;
import com.zentalia.futures.model.trades.presenter.FuturesFirmLoginPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * 期货公司登录
 */
@RequiresPresenter(FuturesFirmLoginPresenter.class)
public class FuturesFirmLoginActivity extends BaseRefreshActivity<FuturesFirmLoginPresenter> implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private FuturesFirmAdapter futuresFirmAdapter;
    private String contractId;
    private String symbol;
    private int state;

    /**
     * Starts the screen with no extras, so initView reads state as 0 and contractId and symbol as
     * null.
     */
    public static void start(Context context) {
        Intent intent =new Intent(context, FuturesFirmLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes only state; contractId and symbol still arrive as null.
     */
    public static void start(Context context, int state) {
        Intent intent = new Intent(context, FuturesFirmLoginActivity.class);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    public static void start(Context context, int state, String contractId, String symbol) {
        Intent intent = new Intent(context, FuturesFirmLoginActivity.class);
        intent.putExtra("state", state);
        intent.putExtra("contractId", contractId);
        intent.putExtra("symbol", symbol);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle("选择期货公司登录");
        // Defaults to 0 when the extra is absent; the value 3 or 4 makes this screen close after
        // any row tap.
        state = getIntent().getIntExtra("state", 0);
        contractId = getIntent().getStringExtra("contractId");
        symbol = getIntent().getStringExtra("symbol");

        futuresFirmAdapter = new FuturesFirmAdapter(0);
        futuresFirmAdapter.setOnItemClickListener(this);
        initRecyclerView(recyclerView, new LinearLayoutManager(this), futuresFirmAdapter, false);
    }

    @OnClick({R.id.btn_open_account})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_open_account: //开户
                FuturesFirmAccountActivity.start(view.getContext());
             break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row's bean comes from the adapter at the tapped position and is null-checked before
        // use.
        FuturesFirmBean futuresFirmBean = futuresFirmAdapter.getItem(position);
        // Only firms marked online open the login screen; taps on offline rows start nothing.
        if(futuresFirmBean != null && futuresFirmBean.isOnline()){ //是否是上线状态
            FuturesLoginActivity.start(view.getContext(), futuresFirmBean, state, contractId, symbol);
        }

        // Runs whether or not the login screen was started, so with state 3 or 4 a tap on an
        // offline firm still closes this list.
        if(state == 3 || state == 4){
            finish();
        }

    }

    @Override
    protected void requestData() {
        // Each call asks for the whole list with no page argument, which is why onLoadMore does
        // nothing.
        RequestContext context =  new RequestContext(RequestCommand.REQUEST_TRADES_FUTURES_FIRM_LOGIN_LIST);
        getPresenter().request(context);
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefreshing() {
        requestData();
    }

    /**
     * Called by the presenter with the fetched firms; the whole list goes to the adapter in one
     * call on each refresh.
     */
    public void onData(List<FuturesFirmBean> list) {
        futuresFirmAdapter.setNewData(list);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_futures_firm_login;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    public String getTDTag() {
        return "futures_company_list_login";
    }
}
