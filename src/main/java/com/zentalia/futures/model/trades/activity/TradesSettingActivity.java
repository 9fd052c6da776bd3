/*
 * Shows a settings screen that requests data for the trade token passed in the intent and offers
 * the adapter's entries in a dialog opened by one button. initView reads the token and builds the
 * dialog around a single TradesTimeAdapter before it calls requestData. Picking an entry in the
 * dialog sends a second request that carries that entry's value. dismiss closes the same dialog.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.model.trades.adapter.TradesTimeAdapter;
import com.zentalia.futures.model.trades.presenter.TradesSettingPresenter;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.SPUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

@RequiresPresenter(TradesSettingPresenter.class)
@Deprecated
public class TradesSettingActivity extends BaseToolbarActivity<TradesSettingPresenter> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Puts the token under the "tradeToken" extra, which initView reads back into the tradeToken
     * field.
     */
    public static void start(Context context, String tradeToken) {
        Intent intent = new Intent(context, TradesSettingActivity.class);
        intent.putExtra("tradeToken", tradeToken);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_setting_login_time)
    TextView tvSettingLoginTime;
    private TradesTimeAdapter tradesTimeAdapter;
    private MaterialDialog materialDialog;
    private String tradeToken;

    @Override
    protected void initView() {
        setTitle("系统设置");
        tradeToken = getIntent().getStringExtra("tradeToken");
        // The "lightSkin" flag in the "LANYISTR" preferences defaults to false and picks the
        // dialog background: white for a light skin, the primary color otherwise.
        boolean lightSkin = new SPUtils(AppContext.getContext(), "LANYISTR").getBoolean("lightSkin", false);
        tradesTimeAdapter = new TradesTimeAdapter();
        tradesTimeAdapter.setOnItemClickListener(this);
        materialDialog = new MaterialDialog.Builder(this)
                .backgroundColor(ContextCompat.getColor(this, lightSkin ? R.color.white : R.color.colorPrimary))
                .adapter(tradesTimeAdapter, null)
                .build();
        // Called last so the tradeToken field is already set when requestData copies it into the
        // request.
        requestData();
    }


    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_trades_setting;
    }


    @OnClick({R.id.btn_setting_login_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_setting_login_time:
                // An empty adapter leaves the dialog closed, because there would be nothing to
                // pick.
                if (tradesTimeAdapter.getData().isEmpty()) {
                    return;
                }
                materialDialog.show();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked item is cast to FuturesAccountBean. A null item sends nothing and shows no
        // loading dialog.
        FuturesAccountBean bean = (FuturesAccountBean) adapter.getItem(position);
        if (bean != null) {
            showLoadingDialog();
            // Command 93 carries the chosen bean's value along with this screen's token.
            // requestData sends command 92 at start, without a value.
            RequestContext fundDetailsContext = new RequestContext(93);
            fundDetailsContext.setTradeToken(tradeToken);
            fundDetailsContext.setValue(bean.value);
            getPresenter().request(fundDetailsContext);
        }
    }

    @Override
    public void requestData() {
        RequestContext fundDetailsContext = new RequestContext(92);
        fundDetailsContext.setTradeToken(tradeToken);
        getPresenter().request(fundDetailsContext);
    }

    public void onData(FuturesAccountBean bean) {

    }


    /**
     * Closes the selection dialog built in initView, so it relies on initView having run first.
     */
    public void dismiss() {
        materialDialog.dismiss();

    }
}
