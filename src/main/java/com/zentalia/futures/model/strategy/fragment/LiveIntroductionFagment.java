/*
 * Shows a live room's introduction: a header text plus a list of teachers, with a footer added
 * after the first response. initView builds the adapter around an inflated header, installs it on
 * the list, and then calls requestData. requestData sends a teacher request carrying the live
 * token and the room id from the host activity's intent, and the result reaches onData. onData
 * writes into the header TextView and the adapter created in initView, so it must not run before
 * initView.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseFragment;
import com.zentalia.futures.data.bean.LiveTeacherBean;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.model.strategy.adapter.LiveIntroductionAdapter;
import com.zentalia.futures.model.strategy.presenter.LiveIntroductionPresenter;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.widget.recyclerview.divider.HorizontalDividerItemDecoration;

@RequiresPresenter(LiveIntroductionPresenter.class)
public class LiveIntroductionFagment extends BaseFragment<LiveIntroductionPresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private TextView tvLiveRoomIntroduce;
    private LiveIntroductionAdapter liveIntroductionAdapter;
    /**
     * Guards the footer so that repeated responses, such as after a second request, add it only
     * once.
     */
    private boolean isAddFooter = false;

    @Override
    protected void initView(View mView) {
        // Inflated against the list's parent so layout params resolve, but not attached (false),
        // because the adapter places the header itself.
        View header = LayoutInflater.from(mView.getContext()).inflate(R.layout.recycler_header_live_introduction, (ViewGroup) recyclerView.getParent(), false);
        tvLiveRoomIntroduce = (TextView) header.findViewById(R.id.tv_live_room_introduce);
        liveIntroductionAdapter = new LiveIntroductionAdapter();
        liveIntroductionAdapter.setHeaderView(header);
        recyclerView.setLayoutManager(new LinearLayoutManager(mView.getContext()));
        recyclerView.setHasFixedSize(true);
        // The adapter also serves as the divider visibility provider, so it decides which rows get
        // a divider; each divider is inset 15dp on the left only.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mView.getContext())
                .colorResId(R.color.line)
                .margin(DensityUtils.dip2px(mView.getContext(), 15.0F), 0)
                .visibilityProvider(liveIntroductionAdapter)
                .build());
        recyclerView.setAdapter(liveIntroductionAdapter);
        requestData();
    }

    @Override
    public void requestData() {
        RequestContext context = new RequestContext(RequestCommand.REQUEST_LIVE_ROOM_TEACHER);
        context.setLiveToken(LiveManager.liveToken());
        // Both the strategy id and the room id are read from the same "roomId" intent extra.
        context.setStrategyID(getActivity().getIntent().getStringExtra("roomId"));
        context.setRoomId(getActivity().getIntent().getStringExtra("roomId"));
        getPresenter().request(context);
    }

    public void onData(LiveTeacherBean teacherBean) {
        // Every response replaces the header text and the whole teacher list, but only the first
        // one builds the footer.
        tvLiveRoomIntroduce.setText(teacherBean.livedesction);
        liveIntroductionAdapter.setNewData(teacherBean.list);
        if (!isAddFooter) {
            isAddFooter = true;
            View footer = LayoutInflater.from(getContext()).inflate(R.layout.recycler_footer_introduction, (ViewGroup) recyclerView.getParent(), false);
            ((TextView) footer.findViewById(R.id.tv_introduce_licensePlate)).setText("期货分析师牌照号：" + teacherBean.strnumber);
            // Tapping the statement line opens a fixed disclaimer page in the in-app web view,
            // titled with the given string.
            footer.findViewById(R.id.tv_introduce_statement).setOnClickListener(v -> {
                String url = "http://h5.example/future/inline/news/protocol/disclaimer/index.html";
                WebActivity.start(getContext(), url, "免责声明");
            });
            liveIntroductionAdapter.setFooterView(footer);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_introduction;
    }
}
