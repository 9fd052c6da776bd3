/*
 * Lists the operation history of a cloud-hosted account as log rows grouped under date headers.
 * initView builds the adapter over the shared cloudHostingSections list, adds an empty-state view
 * and starts the request. requestData builds a RequestContext from the hosting activity's intent
 * extras and hands it to the presenter. onData flattens hosting beans into header and row sections
 * and then refreshes the adapter.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseFragment;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.data.bean.CloudHostingSection;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.strategy.adapter.CloudHistoryDetailAdapter;
import com.zentalia.futures.model.strategy.presenter.CloudAccountOperatePresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(CloudAccountOperatePresenter.class)
public class CloudAccountOperateFragment extends BaseFragment<CloudAccountOperatePresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CloudHistoryDetailAdapter cloudHistoryDetailAdapter;
    // dates that already have a section header
    private SimpleArrayMap<String, Object> map = new SimpleArrayMap<>();

    /**
     * The same list instance backs the adapter, so onData changes it in place and must notify the
     * adapter afterwards.
     */
    private List<CloudHostingSection> cloudHostingSections = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloud_account_details;
    }

    @Override
    protected void initView(View contentView) {
        cloudHistoryDetailAdapter = new CloudHistoryDetailAdapter(cloudHostingSections);
        cloudHistoryDetailAdapter.setFooterAndEmpty(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(cloudHistoryDetailAdapter);

        View emptyView = LayoutInflater.from(contentView.getContext())
                .inflate(R.layout.tips_empty, (ViewGroup) recyclerView.getParent(), false);
        TextView description = (TextView) emptyView.findViewById(R.id.description);
        ImageView iconFront = (ImageView) emptyView.findViewById(R.id.icon);
        LinearLayout.LayoutParams linearParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives the icon a 40dp top margin, converted to pixels for the current screen density.
        linearParams.topMargin = DensityUtils.dip2px(contentView.getContext(),40);
        iconFront.setLayoutParams(linearParams);
        description.setText("当前暂无明细");
        cloudHistoryDetailAdapter.setEmptyView(emptyView);

        // Data is requested once the views and adapter exist, so a response always has an adapter
        // to fill.
        requestData();
    }

    @Override
    public void requestData() {
        // The "key" extra picks the trade account; when no account matches, the request goes out
        // without a trade token.
        TradesManager.AccountBean tradeAccount = TradesManager.getTradeAccount(getActivity().getIntent().getStringExtra("key"));
        RequestContext context = new RequestContext(RequestCommand.REQUEST_TRADES_CLOUD_ACCOUNT_OPERATE_DETAIL);
        if (tradeAccount != null) {
            context.setTradeToken(tradeAccount.getTradeToken());
        }
        // followAccount is copied from the intent whether or not an account was found, so it may
        // be null.
        context.setFollowAccount(getActivity().getIntent().getStringExtra("followAccount"));
        getPresenter().request(context);
    }

    public void onData(List<CloudHostingBean> hostingBeans) {
        // A header is added the first time a date appears, and later beans with that date add only
        // rows. Example: beans d1 with 2 logs, d1 with 1 log, then d2 with 1 log give 6 sections:
        // header d1, 3 rows, header d2, 1 row. Because map persists, a date seen in an earlier
        // call gets no second header.
        for (CloudHostingBean hostingBean : hostingBeans) {
            String date = hostingBean.date;
            if (map.containsKey(date)) {
                for (CloudHostingBean l : hostingBean.logs) {
                    cloudHostingSections.add(new CloudHostingSection(l));
                }
            } else {
                // Only the key matters; the value 1 just marks the date as having a header.
                map.put(date, 1);
                cloudHostingSections.add(new CloudHostingSection(true, date));
                for (CloudHostingBean l : hostingBean.logs) {
                    cloudHostingSections.add(new CloudHostingSection(l));
                }
            }
        }

        // A full refresh is used because sections are appended anywhere in the loop without
        // tracking positions.
        cloudHistoryDetailAdapter.notifyDataSetChanged();
    }
}
