/*
 * Shows the entrust trade configuration entries for one trade account and lets the user change
 * each one through a bottom dialog. initView reads the account key from the intent, builds the
 * list adapter and the dialog, then requests the list. onData fills the list. Tapping an entry
 * stores it in item and asks the presenter for that entry's options. onDataType fills the dialog
 * with those options plus a trailing cancel row and shows it. Picking an option sends a set
 * request, and onDataResult reloads the list. The field item links the list click, the dialog
 * click and the marking of the current option.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.EntrustTradeConfigBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.trades.adapter.EntrusTradeConfigItemAdapter;
import com.zentalia.futures.model.trades.adapter.EntrustTradeConfigAdapter;
import com.zentalia.futures.model.trades.presenter.EntrusTradeConfigPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * description:交易委托配置
 */
@RequiresPresenter(EntrusTradeConfigPresenter.class)
public class EntrusTradeConfigActivity extends BaseToolbarActivity<EntrusTradeConfigPresenter> {

    /**
     * Assigned by EntrusTradeConfigActivity_ViewBinding from R.id.rv_entrusttrade_config;
     * initAdapter attaches the layout manager and adapter to it.
     */
    @BindView(R.id.rv_entrusttrade_config)
    RecyclerView rvEntrustTradeConfig;

    private EntrustTradeConfigAdapter entrustTradeConfigAdapter;
    private MaterialDialog materialDialog;
    private EntrusTradeConfigItemAdapter entrusTradeConfigItemAdapter;
    /**
     * The entry tapped last. It stays null until the first tap. The dialog click reads its
     * configType, and onDataType compares against its orderType.
     */
    private EntrustTradeConfigBean item;

    /**
     * Used to look up the account in TradesManager for its trade token; tradeAccountId is sent
     * instead of or along with the token when AppContext.isQiHuoTao() is true.
     */
    private String key;
    private int tradeAccountId;

    /**
     * The extra names "key" and "tradeAccount" must match the names getKey reads back.
     */
    public static void start(Context context, String key, int tradeAccount) {
        Intent intent = new Intent(context, EntrusTradeConfigActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("tradeAccount", tradeAccount);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_entrusttrade_config;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("交易委托配置");

        // Must run before requestData, which needs key to find the account.
        getKey();

        initAdapter();

        // The dialog is built up front, so onDataType only has to refill its adapter and show it.
        initShowDialog();

        requestData();
    }

    @Override
    public String getTDTag() {
        return "trade_configuration";
    }

    /**
     * Without an intent, key stays null and tradeAccountId stays 0; a missing "tradeAccount" extra
     * also gives 0.
     */
    private void getKey() {

        Intent intent = getIntent();
        if (intent != null) {
            key = intent.getStringExtra("key");
            tradeAccountId = intent.getIntExtra("tradeAccount", 0);
        }
    }

    private void initAdapter() {

        entrustTradeConfigAdapter = new EntrustTradeConfigAdapter();
        entrustTradeConfigAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                item = (EntrustTradeConfigBean) adapter.getItem(position);
                if (item != null) {
                    RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_ENTRUSTRADE_CONFIGITEM);
                    // If no account matches key, the request goes out without a trade token.
                    TradesManager.AccountBean tradeAccount = TradesManager.getTradeAccount(key);
                    if (tradeAccount != null)
                        requestContext.setTradeToken(tradeAccount.getTradeToken());
                    // configType selects which entry's options come back for the dialog.
                    requestContext.setConfigType(item.configType);
                    getPresenter().request(requestContext);
                }
            }
        });

        rvEntrustTradeConfig.setLayoutManager(new LinearLayoutManager(this));
        rvEntrustTradeConfig.setAdapter(entrustTradeConfigAdapter);
    }

    @Override
    protected void requestData() {

        // Unlike the set request, this list request can carry both the token and the account id
        // when isQiHuoTao is true.
        RequestContext requestContext = new RequestContext(RequestCommand.REQUSET_ENTRUSTRADE_CONFIG);
        TradesManager.AccountBean tradeAccount = TradesManager.getTradeAccount(key);
        if (tradeAccount != null)
            requestContext.setTradeToken(tradeAccount.getTradeToken());
        if (AppContext.isQiHuoTao())
            requestContext.setTradeAccount(tradeAccountId);
        getPresenter().request(requestContext);
    }

    private void initShowDialog() {
        entrusTradeConfigItemAdapter = new EntrusTradeConfigItemAdapter();
        entrusTradeConfigItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Dismissing first means every row closes the dialog, including the cancel row.
                if (materialDialog != null) {
                    materialDialog.dismiss();
                }

                // onDataType always appends the cancel row last. With 3 options the size is 4, so
                // position 3 returns without sending a request.
                if (adapter.getData().size() - 1 == position) {//取消键
                    return;
                }

                EntrustTradeConfigBean dataBean = (EntrustTradeConfigBean) adapter.getItem(position);
                if (item != null && dataBean != null) {
                    showLoadingDialog();
                    // Sends the account id when isQiHuoTao is true and the token otherwise, never
                    // both.
                    RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_ENTRUSTRADE_CONFIGSET);
                    if (AppContext.isQiHuoTao())
                        requestContext.setTradeAccount(tradeAccountId);
                    else {
                        TradesManager.AccountBean tradeAccount = TradesManager.getTradeAccount(key);
                        if (tradeAccount != null)
                            requestContext.setTradeToken(tradeAccount.getTradeToken());
                    }

                    // orderType is sent as text; for example, 2 becomes "2".
                    requestContext.setOrderType(dataBean.orderType + "");
                    requestContext.setConfigType(item.configType);
                    getPresenter().request(requestContext);
                }
            }
        });
        // The background follows the current skin. No list callback is passed because clicks go
        // through the adapter's own listener.
        materialDialog = new MaterialDialog.Builder(this)
                .backgroundColor(ContextCompat.getColor(this, SkinUtils.isLightSkin() ? R.color.color_c5 : R.color.color_1F222D))
                .adapter(entrusTradeConfigItemAdapter, null)
                .build();
        // Full width, wrap height and bottom gravity make the dialog sit as a sheet along the
        // bottom of the screen.
        materialDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        materialDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    public void onData(List<EntrustTradeConfigBean> list) {
        if (entrustTradeConfigAdapter != null) {
            entrustTradeConfigAdapter.setNewData(list);
        }
    }

    /**
     * A null or empty option list leaves the dialog closed and its previous contents unchanged.
     */
    public void onDataType(List<EntrustTradeConfigBean> list) {
        if (list != null && list.size() > 0) {
            List<EntrustTradeConfigBean> returnList = new ArrayList<>();
            returnList.clear();
            for (int i = 0; i < list.size(); i++) {
                EntrustTradeConfigBean dataBean = list.get(i);
                // Only options whose orderType equals the tapped entry's orderType are marked; if
                // item.orderType is 1, only the option with orderType 1 is chosen.
                dataBean.setChoose(item != null && item.orderType == dataBean.orderType);
                returnList.add(dataBean);
            }
            //返回取消选项
            EntrustTradeConfigBean dataBean = new EntrustTradeConfigBean();
            dataBean.orderTypeStr = "取消";
            dataBean.setChoose(false);
            returnList.add(dataBean);

            if (entrusTradeConfigItemAdapter != null) {
                entrusTradeConfigItemAdapter.setNewData(returnList);
            }
            if (materialDialog != null) {
                materialDialog.show();
            }
        }
    }

    /**
     * The list is reloaded whatever the outcome. A negative error_no shows the server's
     * error_info, and a null result shows a generic failure toast.
     */
    public void onDataResult(BaseBean result) {
        requestData();
        if (result != null) {
            if (result.error_no < 0)
                ToastUtils.showShort(result.error_info);
        } else {
            ToastUtils.showLong("设置失败！");
        }
    }
}
