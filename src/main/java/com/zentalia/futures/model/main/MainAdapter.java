/*
 * Maps bottom navigation item ids to fragments for the base adapter, creating each fragment on
 * first request and caching it so later selections get the same instance. The live item's slot is
 * shared by three fragment types, and whichever is created first fills it. Unknown item ids fall
 * back to the market fragment.
 */
package com.zentalia.futures.model.main;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseFragment;
import com.zentalia.futures.model.community.fragment.CommunityFragment;
import com.zentalia.futures.model.market.fragment.MarketFragment;
import com.zentalia.futures.model.mine.fragment.MineFragment;
import com.zentalia.futures.model.news.fragment.NewTadPageFragment;
import com.zentalia.futures.model.strategy.fragment.LiveFragment;
import com.zentalia.futures.model.strategy.fragment.StrategyFragment;
import com.zentalia.futures.model.trades.fragment.TradesFragment;
import com.zentalia.library.widget.navigation.NavigationViewFragmentAdapter;

public class MainAdapter extends NavigationViewFragmentAdapter {

    /**
     * Tab positions in the bottom bar, used by MainActivity for setCurrentItem and the back-key
     * check; the fragment cache below is keyed by menu item ids instead.
     */
    public static final int INDEX_MARKET = 0;     //行情
    public static final int INDEX_INFORMATION = 1;     //资讯
    public static final int INDEX_TRADES = 2;     //交易
    public static final int INDEX_STRATEGY = 3;     //直播
    public static final int INDEX_MINE = 4;       //我的
    public static final int INDEX_TRADES_SIMULATION = 12;      //模拟交易

    /**
     * Keyed by menu item id; holds one fragment per tab for the adapter's lifetime.
     */
    private SparseArray<BaseFragment> array = new SparseArray<>();

    public MainAdapter(@NonNull FragmentManager fragmentManager,
                       @IdRes int containId,
                       @IdRes int itemId,
                       Bundle state) {
        // itemId is the item selected at first and state the saved bundle, both handed on to the
        // base adapter.
        super(fragmentManager, containId, itemId, state);
    }

    @NonNull
    @Override
    public Fragment getFragment(int itemId) {
        // Any id not listed yields the market fragment.
        switch (itemId) {
            case R.id.action_main_live:
                return createLiveFragment();
            case R.id.action_main_trade:
                return createTradesFragment();
            case R.id.action_main_stock:
                return createMarketFragment();
            case R.id.action_main_mine:
                return createMineFragment();
            case R.id.action_main_information:
                return createNewsFragment();
            default:
                return createMarketFragment();
        }
    }

    private Fragment createMineFragment() {
        if (array.get(R.id.action_main_mine) == null) {
            array.put(R.id.action_main_mine, MineFragment.newInstance("我的"));
        }
        return array.get(R.id.action_main_mine);
    }

    private BaseFragment createLiveFragment() {
        // Both comparisons are between fixed strings, and "1001" matches neither "1007" nor
        // "1004", so the LiveFragment branch is the one taken.
        if (TextUtils.equals("1001", "1007")) {
            return createCommunityFragment();
        } else if (TextUtils.equals("1001", "1004")) {
            return createStrategyFragment();
        } else {
            return createLivelanyiFragment();
        }
    }

    private BaseFragment createLivelanyiFragment() {
        if (array.get(R.id.action_main_live) == null) {
            array.put(R.id.action_main_live, LiveFragment.newInstance());
        }
        return array.get(R.id.action_main_live);
    }

    private BaseFragment createStrategyFragment() {
        // Shares the live slot: if another fragment is already cached there it is returned as is,
        // and no StrategyFragment is created.
        if (array.get(R.id.action_main_live) == null) {
            array.put(R.id.action_main_live, StrategyFragment.newInstance());
        }
        return array.get(R.id.action_main_live);
    }

    private TradesFragment createTradesFragment() {
        if (array.get(R.id.action_main_trade) == null) {
            array.put(R.id.action_main_trade, TradesFragment.newInstance());
        }
        return (TradesFragment) array.get(R.id.action_main_trade);
    }

    private MarketFragment createMarketFragment() {
        if (array.get(R.id.action_main_stock) == null) {
            array.put(R.id.action_main_stock, MarketFragment.newInstance());
        }
        return (MarketFragment) array.get(R.id.action_main_stock);
    }

    private NewTadPageFragment createNewsFragment() {
        if (array.get(R.id.action_main_information) == null) {
            array.put(R.id.action_main_information, NewTadPageFragment.newInstance());
        }
        return (NewTadPageFragment) array.get(R.id.action_main_information);
    }

    /**
     * 圈子 社区
     */
    public CommunityFragment createCommunityFragment() {
        // Public so MainActivity can route back presses; it reads the same live slot that
        // getFragment fills, creating a CommunityFragment only if the slot is still empty.
        if (array.get(R.id.action_main_live) == null) {
            array.put(R.id.action_main_live, CommunityFragment.newInstance());
        }
        return (CommunityFragment) array.get(R.id.action_main_live);
    }


}
