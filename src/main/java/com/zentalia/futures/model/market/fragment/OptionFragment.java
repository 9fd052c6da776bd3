/*
 * Shows one tab of the watchlist: filters the parent's shared option list down to this tab's type,
 * sorts it and binds it to the adapter. The parent OptionTadPageFragment does all fetching;
 * refresh and the first lazy load ask it to request, and it hands results back through onData. The
 * sort column (sortType) and the displayed state column (stateType) live here and are applied
 * again on every onData, header sort change and item child click. Row clicks open a detail
 * activity chosen by the row's futureType.
 */
package com.zentalia.futures.model.market.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseLazyFragment;
import com.zentalia.futures.data.bean.OptionBean;
import com.zentalia.futures.model.market.activity.InterestArbitrageActivity;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.model.market.activity.SpotGoodsDetailActivity;
import com.zentalia.futures.model.market.adapter.OptionAdapter;
import com.zentalia.futures.model.market.view.ChooseHeadView;
import com.zentalia.futures.util.MarketTabList;
import com.zentalia.futures.util.OptionComparator;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionFragment extends BaseLazyFragment
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, ChooseHeadView.OnOptionListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.view_choose_head)
    ChooseHeadView viewChooseHead;
    private OptionAdapter optionAdapter;
    private String type;
    /**
     * -1 means unsorted; onSortData then keeps the order that group produced.
     */
    private int sortType = -1;
    /**
     * Selects which value column rows show; it is passed both to the adapter and to the
     * comparator, so the sort uses the same column.
     */
    private int stateType = 0;
    /**
     * Filtered rows for this tab, in group order; onSortData sorts only a copy, so this order is
     * kept.
     */
    private List<OptionBean> optionBeanList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The type string picks the filter branch in group; it comes from the bundle the
            // parent builds for each tab.
            type = bundle.getString("BUNDLE_KEY_TYPE");
        }
    }

    @Override
    protected void initView(View rootView) {
        viewChooseHead.setOnOptionListener(this);
        // The adapter and its listeners are set up only on the first initView; later calls keep
        // the existing adapter and its rows.
        if (optionAdapter == null) {
            optionAdapter = new OptionAdapter();
            optionAdapter.setOnItemClickListener(this);
            optionAdapter.setOnItemChildClickListener(this);
            initRecyclerView(recyclerView, new LinearLayoutManager(rootView.getContext()), optionAdapter, false);
        }
    }

    private OptionTadPageFragment getOptionTadPageFragment() {
        // This fragment must be hosted by OptionTadPageFragment, or this cast throws.
        return (OptionTadPageFragment) getParentFragment();
    }

    @Override
    protected void onRefreshing() {
        // Setting the refresh flag makes the parent fetch again instead of replaying its cached
        // list.
        getOptionTadPageFragment().setRefresh(true);
        getOptionTadPageFragment().requestData();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_option;
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            // On first show, the parent either fetches or, if it already holds a list and is not
            // refreshing, pushes that cached list to the current tab.
            if (isFirstPage()) {
                ((OptionTadPageFragment) getParentFragment()).requestData();
            }
        }
    }

    @Override
    protected void requestData() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OptionBean optionBean = (OptionBean) adapter.getItem(position);
        // Null rows are ignored.
        if (optionBean != null) {
            List beanList = adapter.getData();
            // futureType "4" and "5" open their own detail screens with only the contract id.
            // Every other type opens MarketInfoActivity and also passes the whole current adapter
            // list, converted by MarketTabList.
            switch (optionBean.futureType) {
                case "4":
                    InterestArbitrageActivity.start(getContext(), optionBean.contractID, null);
                    break;
                case "5":
                    SpotGoodsDetailActivity.start(getContext(), optionBean.contractID, null);
                    break;
                default:
                    MarketInfoActivity.start(getContext(), optionBean.contractID, optionBean.symbol, optionBean.futureType
                            , MarketTabList.getContractBeanList(beanList));
                    break;
            }
        }
    }

    /**
     * Type "0" returns the input list itself, not a copy. Three fixed codes keep only rows whose
     * contractFlag equals one given character; a row with a null or empty flag is skipped. Any
     * other type keeps rows whose exchange equals the type string.
     */
    private List<OptionBean> group(String type, List<OptionBean> optionBeans) {
        List<OptionBean> newOptionBeans = new ArrayList<>();
        newOptionBeans.clear();
        switch (type) {
            case "0":
                newOptionBeans = optionBeans;
                break;
            case "11":
                for (OptionBean optionBean : optionBeans) {
                    if (!TextUtils.isEmpty(optionBean.contractFlag)
                            && "主".equals(optionBean.contractFlag)) {
                        newOptionBeans.add(optionBean);
                    }
                }
                break;
            case "101":
                for (OptionBean optionBean : optionBeans) {
                    if (!TextUtils.isEmpty(optionBean.contractFlag)
                            && "连".equals(optionBean.contractFlag)) {
                        newOptionBeans.add(optionBean);
                    }
                }
                break;
            case "123123123":
                for (OptionBean optionBean : optionBeans) {
                    if (!TextUtils.isEmpty(optionBean.contractFlag)
                            && "指".equals(optionBean.contractFlag)) {
                        newOptionBeans.add(optionBean);
                    }
                }
                break;
            default:
                // other types are exchange codes
                for (OptionBean optionBean : optionBeans) {
                    if (type.equals(optionBean.exchange)) {
                        newOptionBeans.add(optionBean);
                    }
                }
                break;
        }
        return newOptionBeans;
    }

    public void onData(List<OptionBean> optionBeans) {
        optionBeanList = group(type, optionBeans);
        // An empty result shows the empty tip and leaves the parent's refresh flag set, so the
        // parent's next requestData fetches again.
        if (optionBeanList.isEmpty()) {
            getTipsHelper().showEmpty();
        } else {
            onSortData();
            // Clearing the flag lets later parent requestData calls replay the cached list instead
            // of fetching.
            getOptionTadPageFragment().setRefresh(false);
            requestComplete();
            // The footer is added once, so repeated onData calls add no more copies; its text is
            // the parent's credit info at that moment and is not refreshed afterwards.
            if (optionAdapter.getFooterLayoutCount() < 1) {
                View footerView = LayoutInflater.from(getContext()).inflate(R.layout.recycler_footer_tip, (ViewGroup) recyclerView.getParent(), false);
                TextView tvFooterTip = footerView.findViewById(R.id.tv_footer_tip);
                tvFooterTip.setText(getOptionTadPageFragment().getCreditInfo());
                optionAdapter.addFooterView(footerView);
            }
        }

    }

    private void onSortData() {
        // Sorts a copy. Example: with sortType -1 the copy is shown as is; with 0 or more it is
        // ordered by OptionComparator for the current stateType.
        List<OptionBean> sortOptionBeanList = new ArrayList<>();
        sortOptionBeanList.clear();
        sortOptionBeanList.addAll(optionBeanList);
        if (sortType >= 0) {
            Collections.sort(sortOptionBeanList, new OptionComparator(stateType, sortType));
        }
        // The state index is set before the new rows, so they bind with the current column.
        optionAdapter.setIndex(stateType);
        optionAdapter.setNewData(sortOptionBeanList);
    }

    @Override
    public void onOptionSort(int sortType) {
        this.sortType = sortType;
        optionAdapter.clearPre();
        onSortData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // cycle through states 0..4
        switch (stateType) {
            case 0:
                stateType = 1;
                break;
            case 1:
                stateType = 2;
                break;
            case 2:
                stateType = 3;
                break;
            case 3:
                stateType = 4;
                break;
            case 4:
                stateType = 0;
                break;
        }
        // The view and position are ignored, so a tap on any row's child view advances the column
        // for every row, and the header is told so it shows the same state.
        viewChooseHead.setStateType(stateType);
        onSortData();
    }
}
