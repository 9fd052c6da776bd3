/*
 * Shows one past cloud-hosting record. start() packs the trade token, follow account, strategy ID
 * and a launch flag into the intent. initView wires a sectioned RecyclerView with a sticky date
 * header and requests the detail, and the presenter hands the result back through onData. onData
 * fills the profit and copies summary, then rebuilds the shared section list, which the adapter
 * holds by reference, into date headers each followed by its log rows. The sticky header container
 * calls onDataChange to label the pinned header, and the options menu opens the strategy's
 * details.
 */
package com.zentalia.futures.model.strategy.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.priretor.qizhi.ActivityManager;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.data.bean.CloudHostingSection;
import com.zentalia.futures.model.SplashActivity;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.strategy.adapter.CloudHistoryDetailAdapter;
import com.zentalia.futures.model.strategy.presenter.CloudHistoryDetailPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.utils.StringUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseSectionQuickAdapter;
import com.zentalia.library.widget.recyclerview.sticky.StickyHeadContainer;
import com.zentalia.library.widget.recyclerview.sticky.StickyItemDecoration;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(CloudHistoryDetailPresenter.class)
public class CloudHistoryDetailActivity extends BaseToolbarActivity<CloudHistoryDetailPresenter>
        implements StickyHeadContainer.DataCallback {

    @BindView(R.id.view_layout)         LinearLayout    viewLayout;
    @BindView(R.id.tv_cloud_history_profit) TextView    tvCloudHistoryProfit;
    @BindView(R.id.tv_cloud_history_copies) TextView    tvCloudHistoryCopies;
    @BindView(R.id.recyclerView)        RecyclerView    recyclerView;
    @BindView(R.id.stickyHead)          StickyHeadContainer stickyHead;
    @BindView(R.id.tv_header_name)      TextView        tvHeaderName;

    private CloudHistoryDetailAdapter cloudHistoryDetailAdapter;

    /**
     * Tracks which dates already have a header during one onData pass. Only the keys are read, and
     * the map is cleared at the start of each pass.
     */
    private SimpleArrayMap<String,Object> map = new SimpleArrayMap<>();
    /**
     * Backing list handed to the adapter in initView. onData clears and refills this same object,
     * so assigning a new list here would leave the adapter showing the old rows.
     */
    private List<CloudHostingSection> cloudHostingSections = new ArrayList<>();
    /**
     * Static, so every instance shares it; onBackPressed reads the flag from each instance's own
     * intent to choose whether to relaunch the splash screen.
     */
    private static boolean setLocalFlag;

    public static void start(Context context, String tradeToken, String followAccount, String strategyID, boolean flag) {
        // Written before the launch, so it holds the value from the latest call for every
        // instance; each instance's own copy travels in the intent extra below.
        setLocalFlag = flag;
        Intent intent = new Intent(context, CloudHistoryDetailActivity.class);
        intent.putExtra("tradeToken", tradeToken);
        intent.putExtra("followAccount", followAccount);
        intent.putExtra("strategyID", strategyID);
        intent.putExtra("setLocalFlag", flag);
        // FLAG_ACTIVITY_NEW_TASK is set only for flagged launches; Android needs it when the
        // context is not an Activity.
        if (setLocalFlag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // When this screen was launched with the flag and no MainActivity is registered with the
        // activity manager, the splash screen is started first. Default back handling then
        // finishes this activity in either case.
        if (getIntent().getBooleanExtra("setLocalFlag", false)&&ActivityManager.getAppManager().getActivity(MainActivity.class) == null){
            SplashActivity.start(this);
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_cloud_history_detail;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void initView() {
        setTipView(viewLayout);

        // The adapter must exist before requestData runs below, because onData notifies it.
        cloudHistoryDetailAdapter = new CloudHistoryDetailAdapter(cloudHostingSections);
        stickyHead.setDataCallback(this);
        // The decoration pins rows of the section header view type into stickyHead, which reports
        // the pinned position back through onDataChange.
        recyclerView.addItemDecoration(new StickyItemDecoration(stickyHead, BaseSectionQuickAdapter.SECTION_HEADER_VIEW));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(cloudHistoryDetailAdapter);

        requestData();
    }

    @Override
    protected void requestData() {
        // Only the trade token and follow account go into the request; strategyID is kept for the
        // menu action.
        getTipsHelper().showLoading(true);
        RequestContext context = new RequestContext(RequestCommand.REQUEST_STRATEGY_CLOUD_HISTROY_DETAIL);
        context.setTradeToken(getIntent().getStringExtra("tradeToken"));
        context.setFollowAccount(getIntent().getStringExtra("followAccount"));
        getPresenter().request(context);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cloud_account_details, menu);
        menu.findItem(R.id.action_text).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_text:
                // Opens the strategy details for the strategyID extra, with a fixed second
                // argument of 1.
                StrategySpecificsActivity.start(this,getIntent().getStringExtra("strategyID"),1);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onDataChange(int position) {
        // position indexes the adapter's data, which is the list built in onData; for header rows
        // the header field holds the date set there.
        tvHeaderName.setText(cloudHistoryDetailAdapter.getData().get(position).header);
    }

    public void onData(CloudHostingBean data) {
        setTitle(data.accountName + "历史云托管");

        // Example: profit 120.5 and ratio 3.2% give the text 120.5（3.2%）, with the bracketed ratio
        // passed as the part sized at 18dp converted to pixels. The text colour is also chosen
        // from the ratio.
        tvCloudHistoryProfit.setText(StringUtils.spannableStringSize(data.profit + "（" + data.profitRatio + "）", "（" + data.profitRatio + "）", DensityUtils.dip2px(this, 18)));
        tvCloudHistoryProfit.setTextColor(QuoteUtils.getValueColor1(data.profitRatio));
        tvCloudHistoryCopies.setText(String.valueOf(data.copies));

        // Both are cleared so that a repeat delivery rebuilds the list instead of appending to it.
        cloudHostingSections.clear();
        map.clear();

        // A date gets a header row only the first time it appears; later beans with the same date
        // add just their log rows. For beans dated A, A, B the list becomes header A, the logs of
        // both A beans, header B, then the logs of B.
        for (CloudHostingBean bean : data.data) {
            String date = bean.date;
            if (map.containsKey(date)) {
                for (CloudHostingBean logs: bean.logs) {
                    cloudHostingSections.add(new CloudHostingSection(logs));
                }
            } else {
                map.put(date, 1);
                cloudHostingSections.add(new CloudHostingSection(true, date));
                for (CloudHostingBean logs: bean.logs) {
                    cloudHostingSections.add(new CloudHostingSection(logs));
                }
            }
        }


        // A full refresh, because the whole list was rebuilt.
        cloudHistoryDetailAdapter.notifyDataSetChanged();
    }
}
