/*
 * Lists per-sender push notification switches and sends each toggle to the server. requestData,
 * also run on refresh, asks the presenter for REQUEST_MINE_PUSH_SETTING. The list comes back
 * through onData, which fills the adapter and attaches an explanatory footer the first time. A
 * switch tap shows a loading dialog and sends REQUEST_MINE_PUSH_SETTING_CHANGE holding a
 * single-entry map from sender id to the switch state.
 */
package com.zentalia.futures.model.mine.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.data.bean.MsgPushSettingBean;
import com.zentalia.futures.model.mine.adapter.PushSettingAdapter;
import com.zentalia.futures.model.mine.presenter.PushSettingPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.widgets.SwitchView;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(PushSettingPresenter.class)
public class PushSettingActivity extends BaseRefreshActivity<PushSettingPresenter> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Gson gson;
    private PushSettingAdapter adapter;
    private View footerView;
    /**
     * Makes sure the footer is attached only once, however often onData runs.
     */
    private boolean isAddFooter = false;

    /**
     * The list has no paging, so load-more does nothing.
     */
    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onRefreshing() {
        requestData();
    }

    @Override
    protected void initView() {
        setTitle("推送设置");
        gson = new Gson();
        initAdapter();
    }

    private void initAdapter() {
        initFooterView();
        adapter = new PushSettingAdapter(R.layout.item_push_setting);
        initRecyclerView(recyclerView, new LinearLayoutManager(this), adapter, false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the switch inside a row send a change.
                if (view.getId() == R.id.switchBtn) {
                    showLoadingDialog();
                    MsgPushSettingBean bean = (MsgPushSettingBean) adapter.getData().get(position);
                    RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_MINE_PUSH_SETTING_CHANGE);
                    Map<String, String> map = new HashMap<>();
                    // The key and value are turned into strings by joining with "", so a sender id
                    // of 7 becomes "7", and the switch state becomes its string form.
                    map.put("" + bean.getFromUserID(), "" + ((SwitchView) view).getOpenStatus());
                    requestContext.setSettings(map);
                    getPresenter().request(requestContext);
                }

            }
        });
    }

    private void initFooterView() {
        // Inflated with no parent. The footer's statement text is hidden, and its other text view
        // is reused to explain that messages still appear in the message center when system push
        // is off.
        footerView = LayoutInflater.from(this).inflate(R.layout.recycler_footer_introduction, null);
        footerView.findViewById(R.id.tv_introduce_statement).setVisibility(View.GONE);
        TextView tv_introduce_licensePlate = footerView.findViewById(R.id.tv_introduce_licensePlate);
        tv_introduce_licensePlate.setText("关闭推送后，消息仍会在消息中心中显示。但不会通过手机自带的推送系统来提醒您。");
        tv_introduce_licensePlate.setTextColor(ContextCompat.getColor(this, R.color.color_c6));
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    public boolean allowPullToRefresh() {
        // Pull-to-refresh is turned off for this screen.
        return false;
    }

    @Override
    protected void requestData() {
        RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_MINE_PUSH_SETTING);
        getPresenter().request(requestContext);
    }

    public void onData(List<MsgPushSettingBean> data) {
        // A null recyclerView means the views are already unbound, so a late result is dropped.
        if (recyclerView == null) {
            return;
        }
        if (!isAddFooter) {
            isAddFooter = true;
            adapter.addFooterView(footerView);
        }
        // setNewData replaces the whole list rather than appending.
        adapter.setNewData(data);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_push_setting;
    }
}
