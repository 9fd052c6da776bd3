/*
 * Lists message categories and opens the detail list for the one tapped. The list is requested
 * again on every onStart and on pull-to-refresh, so returning from a detail screen reloads it;
 * onData replaces the whole adapter content. Tapping a row sends a refresh request for that
 * sender. It also starts MsgDetailActivity with the sender id and the description, which that
 * screen reads from its bundle. A top-right button opens PushSettingActivity.
 */
package com.zentalia.futures.model.mine.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseActivity;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.data.bean.MsgCenterBean;
import com.zentalia.futures.model.mine.adapter.MsgCenterAdapter;
import com.zentalia.futures.model.mine.presenter.MsgCenterPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.UIUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.List;

@RequiresPresenter(MsgCenterPresenter.class)
public class MsgCenterActivity extends BaseRefreshActivity<MsgCenterPresenter> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MsgCenterAdapter adapter;
    @BindView(R.id.btn_right_text)
    RoundTextView btnRightText;

    @Override
    protected int getLayout() {
        return R.layout.activity_msg_center;
    }

    @Override
    public String getTDTag() {
        return "message_center";
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void onRefreshing() {
        requestData();
    }

    /**
     * Empty because the whole category list arrives in one response; nothing is paged.
     */
    @Override
    protected void onLoadMore() {
    }

    /**
     * Returns early once the views are unbound and recyclerView is null, so a late response after
     * the screen is gone does nothing.
     */
    public void onData(List<MsgCenterBean> data) {
        if (recyclerView == null) return;
        adapter.setNewData(data);
    }

    @Override
    protected void initView() {
        setTitle("消息中心");
        initRightBtn();
        initAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestData();
    }

    private void initAdapter() {
        adapter = new MsgCenterAdapter(R.layout.item_msg_center);
        initRecyclerView(recyclerView, new LinearLayoutManager(this), adapter, false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bundle keys "fromUserID" and "msgDescribe" must match those read by
                // MsgDetailActivity.initBundle; the description becomes that screen's title.
                MsgCenterBean bean = (MsgCenterBean) adapter.getData().get(position);
                RequestContext context = new RequestContext(RequestCommand.REQUEST_MINE_MSG_REFRESH);
                context.setFromUserID(bean.getFromUserID());
                getPresenter().request(context);
                Bundle bundle = new Bundle();
                bundle.putInt("fromUserID", bean.getFromUserID());
                bundle.putString("msgDescribe", bean.getMsgDescribe());
                BaseActivity.startAct(MsgCenterActivity.this, MsgDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Posts the same UPDATE_NICK event that the profile screen sends, before the normal back
        // handling closes the screen.
        RxBus.getDefault().post("com.zentalia.futures.UPDATE_NICK");
        super.onBackPressed();
    }

    private void initRightBtn() {
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.getDelegate().setStrokeWidth(0);
        btnRightText.setText("配置");
        btnRightText.setGravity(Gravity.END | Gravity.BOTTOM);
        // Left padding of 5dp and bottom padding of 1dp, together with END|BOTTOM gravity, place
        // the label at the lower right of the button.
        btnRightText.setPadding(UIUtils.dp2px(5.0F), 0, 0, UIUtils.dp2px(1.0F));
        btnRightText.setTextSize(13);
        btnRightText.setTextColor(ContextCompat.getColor(this, R.color.color_c6));
        btnRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.startAct(MsgCenterActivity.this, PushSettingActivity.class, null);
            }
        });
    }

    @Override
    protected void requestData() {
        RequestContext context = new RequestContext(RequestCommand.REQUEST_MINE_MSG_CENTER);

        getPresenter().request(context);
    }
}
