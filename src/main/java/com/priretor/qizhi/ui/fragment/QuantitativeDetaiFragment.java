/*
 * Picks which detail screen to show for one quantitative signal and hosts it as a child fragment
 * in main_layout. The signal comes either from the "data" argument or, given only an id, from
 * QuantitativeDetaiPresenter, which receives this fragment as its view. Both paths choose by
 * closeStatus: 3 selects QuantitativeDetaiCreateFragment and any other value selects
 * QuantitativeDetaiClosedFragment. The chosen child is built from the info itself, so it shows it
 * without fetching again.
 */
package com.priretor.qizhi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.QuantitativeStrategyInfo;
import com.priretor.qizhi.presenter.vip.QuantitativeDetaiPresenter;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.vip.IQuantitativeDetaiView;

/**
 *  量化交易信号详情
 */
public class QuantitativeDetaiFragment extends BaseFragment implements IQuantitativeDetaiView {

    View mView;
    QuantitativeDetaiPresenter presenter;

    /**
     * Id-only form, where the signal is fetched when the view is created.
     */
    public static QuantitativeDetaiFragment instance(int id) {
        QuantitativeDetaiFragment fragment = new QuantitativeDetaiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Data form, where the child is chosen right away from the given info.
     */
    public static QuantitativeDetaiFragment instance(QuantitativeStrategyInfo data) {
        QuantitativeDetaiFragment fragment = new QuantitativeDetaiFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and the child chosen only once per instance. Later onCreateView
        // calls return the same view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_quantitativedetail, null);
            presenter = new QuantitativeDetaiPresenter(getContext(), this);
            QuantitativeStrategyInfo strategyInfo = (QuantitativeStrategyInfo) getArguments().getSerializable("data");
            if (strategyInfo != null) {
                if (strategyInfo.closeStatus == 3) {
                    switchFragment(QuantitativeDetaiCreateFragment.instance(strategyInfo));
                } else {
                    switchFragment(QuantitativeDetaiClosedFragment.instance(strategyInfo));
                }
            } else {
                // Without an "id" argument, the presenter is asked for "-1".
                int id = getArguments().getInt("id", -1);
                presenter.getData(String.valueOf(id));
            }
        }
        return mView;
    }


    /**
     * A null fragment is ignored. replace removes whatever child is in main_layout, so each call
     * leaves a single detail fragment there.
     */
    void switchFragment(Fragment fragment) {
        if (fragment != null) {
            // The child manager keeps the detail fragment tied to this one. commit() runs the
            // replace asynchronously, and is also allowed after the state has been saved.
            getChildFragmentManager().beginTransaction().replace(R.id.main_layout, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setDatat(QuantitativeStrategyInfo datat) {
        if (getActivity() == null) {
            return;
        }
        if (datat == null) {
            return;
        }
        // Uses the same closeStatus rule as onCreateView. A null info or a detached fragment
        // leaves the current child in place.
        if (datat.closeStatus == 3) {
            switchFragment(QuantitativeDetaiCreateFragment.instance(datat));
        } else {
            switchFragment(QuantitativeDetaiClosedFragment.instance(datat));
        }
    }

    @Override
    public void notifyLoadingSuccess() {

    }

    @Override
    public void notifyLoadingFailure(String string) {

    }

    @Override
    public void showTip(String tip) {
        // Toasts the tip through StringUtil.formatNull unless the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        Util.toast(getActivity(), StringUtil.formatNull(tip));
    }



}
