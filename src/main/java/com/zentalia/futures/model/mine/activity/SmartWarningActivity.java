/*
 * Shows the user's smart warnings in a list and lets the user open, add or delete one. requestData
 * asks the presenter for the list with REQUEST_MINE_WARNING on pull-to-refresh and on each new
 * intent, and the result comes back through onData into SmartWarningAdapter. A tap opens the
 * warning screen for that row's contract. A long press asks for confirmation and then sends
 * REQUEST_MINE_WARNING_DELETE. The right toolbar button opens the order search screen in warning
 * mode.
 */
package com.zentalia.futures.model.mine.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.data.bean.SmartWarningBean;
import com.zentalia.futures.model.market.activity.MarketWarningActivity;
import com.zentalia.futures.model.mine.adapter.SmartWarningAdapter;
import com.zentalia.futures.model.mine.presenter.SmartWarningPresenter;
import com.zentalia.futures.model.trades.activity.TradesOrderSearchActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.UIUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.List;

@RequiresPresenter(SmartWarningPresenter.class)
public class SmartWarningActivity extends BaseRefreshActivity<SmartWarningPresenter> {

    @BindView(R.id.btn_right_text)
    RoundTextView btnRightText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SmartWarningAdapter adapter;
    /**
     * Created on the first long press and never reset afterwards, so the activity holds at most
     * one dialog.
     */
    private TipDialog tipDialog;

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_smart_warning;
    }

    @Override
    protected void initView() {
        setTitle("我的智能预警");
        initRightBtn();
        initAdapter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads when an existing instance receives a new intent, so the rows from the earlier
        // load are not left on screen.
        requestData();
    }

    @Override
    protected void onRefreshing() {
        requestData();
    }

    private void initAdapter() {
        adapter = new SmartWarningAdapter();
        initRecyclerView(recyclerView, new LinearLayoutManager(this), adapter, false);
        // Concatenating "" turns the contract ID into the String form that
        // MarketWarningActivity.start takes.
        adapter.setOnItemClickListener((adapter1, view, position) ->
                MarketWarningActivity.start(this, ((SmartWarningBean) adapter1.getData().get(position)).getContractID() + ""));
        adapter.setOnItemLongClickListener((BaseQuickAdapter adapter1, View view, int position) -> {
            if (tipDialog == null) {
                tipDialog = new TipDialog(this);
            }
            // the callback is replaced on every long press so it deletes the item just pressed
            SmartWarningBean bean = (SmartWarningBean) adapter1.getData().get(position);
            tipDialog.setCall(result -> {
                if (result) {
                    // The item is read when the row was pressed, not by position when the user
                    // confirms.
                    showLoadingDialog();
                    // The delete request carries only the contract ID as text, the same key a tap
                    // uses to open that warning.
                    RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_MINE_WARNING_DELETE);
                    requestContext.setContractID(bean.getContractID() + "");
                    getPresenter().request(requestContext);
                }
            });
            tipDialog.show();
            tipDialog.initContent("是否取消" + bean.getContractName() + "预警提醒");
            // Returning true marks the long press as handled, so the tap listener does not also
            // open the warning screen.
            return true;
        });
    }

    private void initRightBtn() {
        btnRightText.getDelegate().setStrokeWidth(0);
        // Zero stroke, end-bottom gravity and small dp padding make the button render as small
        // text at the bottom right of its area.
        btnRightText.setGravity(Gravity.END | Gravity.BOTTOM);
        btnRightText.setPadding(UIUtils.dp2px(5.0F), 0, 0, UIUtils.dp2px(1.0F));
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.setTextColor(ContextCompat.getColor(this, R.color.color_c9));
        btnRightText.setTextSize(13);
        btnRightText.setText("+新增");
        // This listener is set directly rather than through the view binding, so clicks here are
        // not debounced.
        btnRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TradesOrderSearchActivity.start(SmartWarningActivity.this, TradesOrderSearchActivity.TYPE_WARNING);
            }
        });
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void requestData() {
        RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_MINE_WARNING);
        getPresenter().request(requestContext);
    }

    public void onData(List<SmartWarningBean> list) {
        // The view binding's unbind sets recyclerView to null. A list that arrives after the views
        // are torn down is therefore dropped instead of touching released views.
        if (recyclerView == null) {
            return;
        }
        // setNewData replaces every row with the given list instead of appending, so each refresh
        // shows only the latest result.
        adapter.setNewData(list);
    }
}
