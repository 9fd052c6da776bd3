/*
 * Shows the signed-in user's avatar, nickname and point total above a paged list of point records.
 * CreditValuePresenter fetches one page per request, starting on create and then on each load-more
 * pull. fillAdapter advances the presenter's page counter only when a page brings rows, so the
 * counter always names the next page to ask for. finishLoadMore ends the loading indicator, and
 * the header's right button opens a rules page in a web view.
 */
package com.priretor.qizhi.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.CreditValueInfo;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.adapter.CreditValueAdapter;
import com.priretor.qizhi.ui.common.WebViewActivity;
import com.priretor.qizhi.view.usercenterview.ICreditValueView;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImageScaleType;

import java.util.List;

public class CreditValueListActivity extends BaseFragmentActivity implements ICreditValueView {
    ListView listView;
    CreditValueAdapter adapter;
    CreditValuePresenter presenter;
    TextView credit_count_tv;
    BGARefreshLayout bgaRefreshLayout;
    private ImageView head_iv;
    private TextView nickname_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditvaluelist);
        initView();
        setListener();
        presenter = new CreditValuePresenter(this, this);
        presenter.getData();
    }

    void initView() {
        initHeadTopView("积分记录", "积分攻略");
        head_iv = getViewById(R.id.head_iv);
        nickname_tv = getViewById(R.id.nickname_tv);
        credit_count_tv = getViewById(R.id.credit_count_tv);
        listView = (ListView) getViewById(R.id.listview);
        bgaRefreshLayout = (BGARefreshLayout) getViewById(R.id.refreshLayout);
        // Only load-more is active. Pull-down refresh is off, and its callback below does nothing.
        bgaRefreshLayout.setPullDownRefreshEnable(false);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // presenter is read when the callback runs, not when it is registered, so it is
                // already set even though onCreate assigns it after initView.
                presenter.getData();
                // Returning true keeps the loading-more indicator visible until finishLoadMore
                // calls endLoadingMore.
                return true;
            }
        });

        setUser();
    }

    void setListener() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.right_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.right_layout://积分攻略
                Intent intent = new Intent(this, WebViewActivity.class);
                // The page address goes to WebViewActivity under the "url" key.
                intent.putExtra("url", "http://www1.service.example/gaoshou/article/scorerule");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void fillAdapter(List<CreditValueInfo> data) {
        // An empty or null page leaves page unchanged, so the next load-more asks for the same
        // page again.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Incrementing here lets getParams build the next request. After page 1 returns rows, page
        // becomes 2 and the next pull requests page=2.
        presenter.page++;
        // The first non-empty batch creates the adapter, and later batches are appended to it.
        if (adapter == null) {
            adapter = new CreditValueAdapter(this, data);
            listView.setAdapter(adapter);
        } else {
            adapter.addItemView(data);
        }
    }

    @Override
    public void finishLoadMore() {
        bgaRefreshLayout.endLoadingMore();
    }

    public void setUser() {
        User user = ConfigureManager.getInstance().getCurrentUser(this);
        // With no current user, the avatar and nickname keep their layout defaults.
        if (user == null) {
            return;
        }
        GlideClient.loadImage(new GlideClient.Builder()
                .content(this)
                .imageUrl(user.getAvatar())
                .imageScaleType(ImageScaleType.CIRCLECROP)
                .placeHolderId(R.mipmap.icon_default_avatar)
                .imageView(head_iv)
                .build());
        nickname_tv.setText(user.getNickname());
    }

    @Override
    public void setCreditCount(int count) {
        credit_count_tv.setText(String.valueOf(count));
    }

    @Override
    public void notifyLoadingFailure(String errorTip) {

    }

    @Override
    public void notifyLoadingSuccess() {

    }
}
