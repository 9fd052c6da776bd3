/*
 * Shows account-opening guide items in a three-column grid and sends the user into the external
 * MainActivity to open an account. The launch extras fcNumber, businessCode and channelCode are
 * read in initView. The guide list is requested only there, once, so requestData and refresh do
 * nothing. onData fills the grid, and tapping an item that carries an h5url opens that page in
 * WebActivity.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.cfmmc.app.sjkh.MainActivity;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.data.bean.FutureGuideBean;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.trades.adapter.FutureGuideAdapter;
import com.zentalia.futures.model.trades.presenter.FuturesFirmPreparePresenter;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * 开户准备
 */
@RequiresPresenter(FuturesFirmPreparePresenter.class)
public class FuturesFirmPrepareActivity extends BaseRefreshActivity<FuturesFirmPreparePresenter> implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rv_future_guide)
    RecyclerView rvFutureGuide;

    private FutureGuideAdapter futureGuideAdapter;
    private String fcNumber; //期货公司编号
    private String businessCode;
    private String channelCode;

    /**
     * 启动Activity
     */
    public static void start(Context context,  String fcNumber, String businessCode, String channelCode) {
        Intent intent = new Intent(context, FuturesFirmPrepareActivity.class);
        intent.putExtra("fcNumber", fcNumber);
        intent.putExtra("businessCode", businessCode);
        intent.putExtra("channelCode", channelCode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_futures_firm_prepare;
    }

    @Override
    protected void initView() {
        setTitle("开户准备");
        fcNumber = getIntent().getStringExtra("fcNumber");
        businessCode = getIntent().getStringExtra("businessCode");
        channelCode = getIntent().getStringExtra("channelCode");
        futureGuideAdapter = new FutureGuideAdapter();
        // Three columns per row for the guide items.
        rvFutureGuide.setLayoutManager(new GridLayoutManager(this, 3));
        rvFutureGuide.setAdapter(futureGuideAdapter);

        RequestContext context = new RequestContext(RequestCommand.REQUEST_FUTURE_GUIDE);
        // The request mode follows the current skin: 1 for the light skin, 0 otherwise.
        context.setMode(SkinUtils.isLightSkin() ? 1 : 0);
        getPresenter().request(context);

        futureGuideAdapter.setOnItemClickListener(this);
    }

    @OnClick({R.id.rl_future_open, R.id.tv_future_load})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_future_load:
            // Both views start the same account-opening flow with the same extras.
            case R.id.rl_future_open: //点击至开户流程,调用通道开户，传期货编码id
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("brokerId", fcNumber);
                // The mobile number is taken from the logged-in user held by UserManager.
                intent.putExtra("mobile", UserManager.getUser().getMobile());
                // Joins the codes as "@" + businessCode + "$" + channelCode; for example, B1 and
                // C2 give "@B1$C2". A missing extra appears as the text "null" through string
                // concatenation.
                intent.putExtra("channel", "@" + businessCode + "$" + channelCode);
                intent.putExtra("packName", "com.zentalia.futures");
                startActivity(intent);
                break;
        }

    }

    @Override
    protected boolean isBack() {
        return true;
    }

    /**
     * 列表条目点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FutureGuideBean guideBean = futureGuideAdapter.getItem(position);
        // Items with an empty or null link are ignored; the empty third argument goes to
        // WebActivity as is.
        if(!TextUtils.isEmpty(guideBean.h5url)){
            WebActivity.start(view.getContext(), guideBean.h5url, "");
        }
    }

    /**
     * Left empty because the only request is made in initView.
     */
    @Override
    protected void requestData() {

    }

    @Override
    protected void onRefreshing() {

    }

    @Override
    protected void onLoadMore() {

    }

    public void onData(List<FutureGuideBean> list) {
        // An empty result returns early and leaves any rows already shown in place.
        if (list.size() <= 0) return;
        futureGuideAdapter.setNewData(list);
    }
}
