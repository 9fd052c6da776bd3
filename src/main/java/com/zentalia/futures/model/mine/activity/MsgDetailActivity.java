/*
 * Shows one sender's messages page by page and routes a tapped message to its target screen. The
 * sender id and the title come from the launching bundle, while page, pageSize and lastRequestSize
 * together drive paging. Refresh resets page to 1 and each delivered page advances it. Load-more
 * asks for another page only when the last response filled a whole page.
 */
package com.zentalia.futures.model.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.data.bean.MsgCenterBean;
import com.zentalia.futures.model.mine.adapter.MsgDetailAdapter;
import com.zentalia.futures.model.mine.presenter.MsgDetailPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.push.PushSkipManager;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.utils.ListUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.List;

import org.json.JSONObject;

@RequiresPresenter(MsgDetailPresenter.class)
public class MsgDetailActivity extends BaseRefreshActivity<MsgDetailPresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MsgDetailAdapter adapter;
    private int page = 1;
    private int pageSize = 10;
    private int fromUserID;
    private String msgDescribe;
    /**
     * Size of the most recent response. It starts at 0, so load-more ends at once until a first
     * page arrives.
     */
    private int lastRequestSize;

    @Override
    protected int getLayout() {
        return R.layout.activity_msg_center_detail;
    }

    @Override
    public String getTDTag() {
        return "message_category";
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void onRefreshing() {
        page = 1;
        requestData();
    }

    @Override
    protected void onLoadMore() {
        // With pageSize 10, a last response of 10 items fetches the next page, while 7 items means
        // the list is complete and load-more is closed.
        if (lastRequestSize >= pageSize) {
            requestData();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    protected void initView() {
        initBundle();
        setTitle(msgDescribe);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new MsgDetailAdapter(R.layout.item_msg_detail, fromUserID);
        initRecyclerView(recyclerView, new LinearLayoutManager(this), adapter, true);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MsgCenterBean bean = (MsgCenterBean) adapter.getData().get(position);
                onClickByItemType(bean);
            }
        });
    }

    /**
     * The message body is parsed as JSON. A body that is not JSON or lacks an integer "type"
     * throws; the exception is only printed and no screen is opened.
     */
    private void onClickByItemType(MsgCenterBean bean) {
        ELogUtils.e(new Gson().toJson(bean));
        try {
            JSONObject obj = new JSONObject(bean.getBody());
            int type = obj.getInt("type");
            // type 8 messages open on tab index 1
            if (type == 8) {
                bean.setBody(obj.put("tabIndex", 1).toString());
            }
            PushSkipManager.getInstance().skipActivity(this, bean.getBody(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromUserID = bundle.getInt("fromUserID");
            msgDescribe = bundle.getString("msgDescribe");
        }
    }


    /**
     * An empty first page shows the empty tip and leaves page at 1. Otherwise page 1 replaces the
     * adapter content and later pages append, then page advances. For example, after pages 1 and 2
     * arrive, the next request asks for page 3.
     */
    public void onData(List<MsgCenterBean> list) {
        if (ListUtils.isEmpty(list) && page == 1) {
            getTipsHelper().showEmpty("暂无数据");
            return;
        }

        this.lastRequestSize = list.size();
        if (adapter == null) return;
        if (recyclerView == null) return;
        if (page == 1) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
        page++;

    }

    @Override
    protected void requestData() {
        RequestContext context = new RequestContext(RequestCommand.REQUEST_MINE_MSG_CENTER_DETAIL);
        context.setFromUserID(fromUserID);
        context.setPageSize(pageSize);
        context.setPage(page);
        getPresenter().request(context);
    }
}
