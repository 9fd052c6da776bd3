/*
 * Shows the logged-in user's quantitative strategy list with subscribe and unsubscribe actions, or
 * an empty panel when the user is logged out or no strategies are open. Every entry point
 * (initView, onHiddenChanged, refresh and the RxBus events) checks the login state first, and then
 * either requests data or shows the login prompt. requestData switches to list mode and asks the
 * presenter. onData builds the adapter lazily and attaches the header and footer once.
 * showEmptyView detaches them and resets that state, so the next onData adds them again. Subscribe
 * taps go through a TipDialog confirmation, record the row position in the presenter, then send
 * the request.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseActivity;
import com.zentalia.futures.base.BaseRefreshFragment;
import com.zentalia.futures.data.bean.StrategyBean;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.mine.fragment.LoginDialogFragment;
import com.zentalia.futures.model.strategy.activity.StrategySpecificsActivity;
import com.zentalia.futures.model.strategy.adapter.QuantifyDetailListAdapter;
import com.zentalia.futures.model.strategy.presenter.QuantifyDetailListPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.loadmore.SimpleLoadMoreView;
import com.zentalia.library.widget.recyclerview.divider.HorizontalDividerItemDecoration;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.List;

@RequiresPresenter(QuantifyDetailListPresenter.class)
public class QuantifyDetailListFragment extends BaseRefreshFragment<QuantifyDetailListPresenter> {
    @BindView(R.id.emptyRootView)
    ConstraintLayout emptyRootView;
    /**
     * Inflated once in initAdapter, and attached to the adapter only by onData.
     */
    private View headerView;
    private View bottomView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvLogin)
    RoundTextView tvLogin;
    @BindView(R.id.tvTip)
    TextView tvTip;
    Unbinder unbinder;
    private QuantifyDetailListAdapter quantifyListAdapter;
    /**
     * True while the header and footer are attached; it stops repeat onData calls from adding
     * duplicates, and showEmptyView clears it.
     */
    private boolean isAddView=false;

    public static QuantifyDetailListFragment newInstance() {
        return new QuantifyDetailListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quantify_list;
    }

    @Override
    protected void initView(View view) {
        // A logged-out user gets no adapter at this point; it is created later, by onData, once
        // data arrives.
        if (UserManager.isLogin()) {
            initAdapter();
        } else {
            showEmptyViewByType(1);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment becomes visible again, so a login or logout made
        // elsewhere is reflected.
        if (!hidden) {
            defaultRequestData();
        }
    }

    private void defaultRequestData() {
        if (UserManager.isLogin()) {
            requestData();
        } else {
            showEmptyViewByType(1);
        }
    }

    /**
     * 显示空白页
     *
     * @param type 1 ：登录页面 2 ：无发布策略 3 ：显示列表
     */
    private void showEmptyViewByType(int type) {
        // Does nothing while the bound views are null, for example after unbind has set
        // emptyRootView to null.
        if (emptyRootView == null || refreshLayout == null) {
            return;
        }
        switch (type) {
            case 1:
                // Clears any list already loaded, so rows from a previous session do not remain
                // behind the login prompt.
                if (quantifyListAdapter != null) {
                    quantifyListAdapter.setNewData(null);
                }
                refreshLayout.setVisibility(View.GONE);
                emptyRootView.setVisibility(View.VISIBLE);
                tvTip.setText("您还未登录，请");
                tvLogin.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (quantifyListAdapter != null) {
                    quantifyListAdapter.setNewData(null);
                }
                refreshLayout.setVisibility(View.GONE);
                emptyRootView.setVisibility(View.VISIBLE);
                tvTip.setText("暂无开放策略");
                tvLogin.setVisibility(View.GONE);
                break;
            // List mode only swaps visibility and leaves the tip text as it was; a type other than
            // 1, 2 or 3 changes nothing.
            case 3:
                refreshLayout.setVisibility(View.VISIBLE);
                emptyRootView.setVisibility(View.GONE);
                break;
        }
    }

    private void initAdapter() {
        // Runs its body only once, so repeat calls from onData do not add listeners or dividers
        // twice.
        if (quantifyListAdapter == null) {
            quantifyListAdapter = new QuantifyDetailListAdapter();
            quantifyListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    StrategyBean strategyBean = quantifyListAdapter.getItem(
                            position);
                    if (strategyBean != null) {
                        StrategySpecificsActivity.start(getContext(),
                                strategyBean.strategyID, 1);
                    }
                }
            });

            headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_strategy_list_header, null);
            bottomView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_load_more, null);

            quantifyListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                    // Only taps on the tvSub child act; other child views are ignored.
                    if (view.getId() == R.id.tvSub) {
                        // validatePermission is false when UserManager.isToLogin reports true for
                        // this activity's fragment manager, and the tap is then dropped.
                        if (!validatePermission()) {
                            return;
                        }
                        // Read once and kept final, so the dialog callback later acts on this same
                        // bean.
                        final StrategyBean bean = (StrategyBean) adapter.getData().get(position);
                        final TipDialog dialog = new TipDialog(getContext());
                        dialog.show();
                        // A subStatus of 1 selects the cancel wording here and the unsubscribe
                        // command below; any other value selects subscribe.
                        dialog.initContent(bean.subStatus == 1 ? "确认取消订阅吗？" : "确认订阅吗？");
                        dialog.setTip(bean.subStatus == 1 ? "*取消后将不再收到策略信号" : "*请注意手机通知，以免错过策略信号");
                        dialog.setCall(new TipDialog.DialogCall() {
                            @Override
                            public void resultDialog(boolean confirm) {
                                if (confirm) {
                                    ((BaseActivity) getActivity()).showLoadingDialog();
                                    RequestContext requestContext = new RequestContext(bean.subStatus == 1 ?
                                            RequestCommand.REQUEST_STRATEGY_UNSUBSCRIPTION_NEW
                                            : RequestCommand.REQUEST_STRATEGY_SUBSCRIPTION_NEW);
                                    requestContext.setLiveToken(LiveManager.liveToken());
                                    requestContext.setStrategyID(bean.strategyID);
                                    requestContext.setIsAutoOrder("0");
                                    requestContext.setBrokerType(LiveManager.brokerType());
                                    requestContext.setAccountID(LiveManager.accountID());
                                    // The row position is stored in the presenter before the
                                    // request is sent.
                                    getPresenter().setCurrentPosition(position);
                                    getPresenter().request(requestContext);
                                }
                            }
                        });
                    }
                }
            });
            // The divider is transparent, so the decoration separates rows without a visible line.
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                    .colorResId(R.color.transparent)
                    .build());
            initRecyclerView(recyclerView, new LinearLayoutManager(getContext()), quantifyListAdapter, false);
            quantifyListAdapter.setLoadMoreView(new SimpleLoadMoreView());
        }
    }

    @Override
    protected void requestData() {
        if (UserManager.isLogin()) {
            getTipsHelper().showLoading(true);
            showEmptyViewByType(3);
            RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_STRATEGY_QUANTIFY_LIST_NEW);
            getPresenter().request(requestContext);
        }
    }

    @Override
    public void refresh() {
        // Returns early when the refresh layout or tips helper is not available.
        if (refreshLayout == null || getTipsHelper() == null) {
            return;
        }
        // Only a refresh on the first page triggers a reload.
        if (isFirstPage()) {
            //处理登录情况
            if (UserManager.isLogin()) {
                requestData();
            }
        }
    }

    private boolean validatePermission() {
        return !UserManager.isToLogin(getBaseActivity().getSupportFragmentManager());
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onRefreshing() {
        requestData();
    }

    public void onData(List<StrategyBean> list) {
        // Login is checked again when data arrives; a logged-out user gets the login panel instead
        // of the list.
        if (UserManager.isLogin()) {
            showEmptyViewByType(3);
            initAdapter();
            if (quantifyListAdapter != null) {
                // For example, the first onData adds the header and footer and sets the flag, and
                // a second call only replaces the rows. After showEmptyView resets the flag, the
                // next onData adds them again.
                if (isAddView==false) {
                    isAddView=true;
                    quantifyListAdapter.addHeaderView(headerView);
                    quantifyListAdapter.addFooterView(bottomView);
                }
                // A list that is null or empty still leaves the list mode showing; only
                // showEmptyView switches to the no-strategy panel.
                quantifyListAdapter.setNewData(list);
            }
        } else {
            showEmptyViewByType(1);
        }

    }

    @Subscribe
    public void onRxBusEvent(String event) {
        // Only these three event names trigger a reload; every other string is ignored.
        if (event.equals("com.zentalia.futures.USER_CHANGE") || event.equals("com.zentalia.futures.LOGOUT") || event.equals("com.zentalia.futures.QUANTIFY_SUB")) {
            defaultRequestData();
        }
    }

    /**
     * Removes the header and footer so none remain attached, then shows the no-open-strategy
     * panel.
     */
    public void showEmptyView() {
        if (quantifyListAdapter != null) {
            quantifyListAdapter.removeAllHeaderView();
            quantifyListAdapter.removeAllFooterView();
            isAddView = false;
        }
        showEmptyViewByType(2);

    }

    /**
     * Reruns the list request, so it keeps requestData's login check.
     */
    public void notifyData() {
        requestData();
    }

    @OnClick(R.id.tvLogin)
    public void onViewClicked() {
        LoginDialogFragment.show(getActivity().getSupportFragmentManager());
    }
}
