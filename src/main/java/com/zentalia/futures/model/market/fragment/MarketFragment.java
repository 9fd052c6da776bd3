/*
 * Hosts three child pages (watchlist, market and arbitrage), switched by a segmented radio group
 * in the toolbar that also carries a search item. onCreate builds the children, or after
 * recreation finds them again by tag. initView builds tabs whose ids are the page indexes, and
 * onCheckedChanged calls showFragment, which hides every child but the chosen one. currentIndex
 * and currentFragment track the shown page, and currentIndex is saved across recreation.
 */
package com.zentalia.futures.model.market.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseFragment;
import com.zentalia.futures.model.market.activity.SearchActivity;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class MarketFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, Toolbar.OnMenuItemClickListener {

    /**
     * Bundle key under which onSaveInstanceState stores currentIndex.
     */
    private static final String CURRENT_FRAGMENT = "STATE_FRAGMENT_SHOW";

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_left_text)
    RoundTextView btn_left_text;
    @BindView(R.id.btn_right_text)
    RoundTextView btn_right_text;

    private String[] tabName = new String[]{"自选", "市场", "套利"};
    private ArrayList<String> tabNameList = new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * Starts at 1, so the market page is shown first; onCreate overwrites it on restore.
     */
    private int currentIndex = 1;
    private Fragment currentFragment = new Fragment();
    /**
     * The index in this list equals the tab id and the fragment tag: 0 is the watchlist, 1 the
     * market and 2 arbitrage.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public static MarketFragment newInstance() {
        return new MarketFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market;
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void initView(View view) {
        // If the tabs were already added, the whole setup is skipped, so running it again adds no
        // second set of tabs or menu items.
        if (radioGroup.getChildCount() > 0) {
            return;
        }
        toolbar.inflateMenu(R.menu.menu_search);
        toolbar.setOnMenuItemClickListener(this);
        radioGroup.setVisibility(View.VISIBLE);
        tabNameList.add("自选");
        tabNameList.add("市场");
        tabNameList.add("套利");
        int index = 0;
        for (String s : tabNameList) {
            RadioButton tab = (RadioButton) View.inflate(getContext(), R.layout.widget_radio_4_button, null);
            tab.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 64), DensityUtils.dip2px(getContext(), 27)));
            // The id equals the list index, which lets onCheckedChanged treat checkedId as a page
            // index.
            tab.setId(index);
            tab.setText(s);
            // Only the two end tabs get rounded left and right backgrounds; the middle tab keeps
            // the layout's own.
            if (index == 0) {
                tab.setBackgroundResource(R.drawable.shape_btn_radio_left);
            } else if (tabNameList.size() - 1 == index) {
                tab.setBackgroundResource(R.drawable.shape_btn_radio_right);
            }
            radioGroup.addView(tab);
            index++;
        }
        radioGroup.setBackgroundResource(R.drawable.shape_radio_group);
        // The tab is checked before the listener is set, so this first check does not run
        // onCheckedChanged.
        radioGroup.check(currentIndex);
        radioGroup.setOnCheckedChangeListener(this);
        btn_left_text.setVisibility(View.GONE);
        btn_right_text.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding posts FRAGMENT_HIDE. Either way the state is forwarded to the shown child, which
        // does not get onHiddenChanged from its parent's hide by itself.
        if (hidden) {
            RxBus.getDefault().post("FRAGMENT_HIDE");
        }
        if (null != currentFragment) {
            currentFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        btn_left_text.setVisibility(View.GONE);
        btn_right_text.setVisibility(View.GONE);
        // Slot 0 must be an OptionTadPageFragment, as onCreate puts it there; otherwise the cast
        // throws.
        OptionTadPageFragment fragment = (OptionTadPageFragment) fragments.get(0);
        if (checkedId == 0) {//自选
            // Going to the watchlist refreshes it in order: the refresh flag, a new request and
            // onSwitch, then it is shown.
            fragment.setRefresh(true);
            fragment.requestData();
            fragment.onSwitch();
            showFragment(0);
        } else if (checkedId == 1) {//市场
            // Leaving for another page pauses the watchlist directly and clears the toolbar
            // navigation.
            fragment.onPause();
            toolbar.setNavigationOnClickListener(null);
            toolbar.setNavigationIcon(null);
            showFragment(1);
        } else if (checkedId == 2) {//套利
            fragment.onPause();
            toolbar.setNavigationOnClickListener(null);
            toolbar.setNavigationIcon(null);
            showFragment(2);
            // Posted after showFragment, so the arbitrage page is already current when the event
            // goes out.
            RxBus.getDefault().post(AppConstants.ARBITRAGE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
        if (null != savedInstanceState) {
            // Defaults to 0 if the key is missing.
            currentIndex = savedInstanceState.getInt(CURRENT_FRAGMENT, 0);
            fragments.clear();
            // Children survive recreation in the child manager, so they are found by tag here
            // instead of created; a missing tag leaves null in that slot.
            fragments.add(fragmentManager.findFragmentByTag(String.valueOf(0)));
            fragments.add(fragmentManager.findFragmentByTag(String.valueOf(1)));
            fragments.add(fragmentManager.findFragmentByTag(String.valueOf(2)));
            restoreFragment();
        } else {
            fragments.add(OptionTadPageFragment.newInstance());
            fragments.add(MarketTadPageFragment.newInstance());
            fragments.add(ArbitrageTadPageFragment.newInstance());
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The tags "0", "1" and "2" must match the findFragmentByTag lookups and the tags used in
            // showFragment.
            fragmentTransaction.add(R.id.contentFrame, fragments.get(0), "0");
            fragmentTransaction.add(R.id.contentFrame, fragments.get(1), "1");
            fragmentTransaction.add(R.id.contentFrame, fragments.get(2), "2");
            // Only the market page stays visible, which matches currentIndex 1.
            fragmentTransaction.hide(fragments.get(0));
            fragmentTransaction.hide(fragments.get(2));
            currentFragment = fragments.get(1);
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    private void showFragment(int index) {
        // A child not yet added is added under its index tag; an added child is shown after every
        // other child is hidden.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (!fragments.isEmpty()) {
            if (!fragments.get(index).isAdded()) {
                ft.add(R.id.contentFrame, fragments.get(index), String.valueOf(index));
            } else {
                for (int i = 0; i < fragments.size(); i++) {
                    if (i != index) {
                        ft.hide(fragments.get(i));
                    }
                }
                ft.show(fragments.get(index));
            }
        } else {
            ft.add(R.id.contentFrame, fragments.get(index), String.valueOf(index));
        }
        currentIndex = index;
        currentFragment = fragments.get(index);
        // onResume is called on the new page directly, because showing a fragment does not resume
        // it.
        currentFragment.onResume();
        ft.commitAllowingStateLoss();
    }

    /**
     * Used after recreation: it shows only the child at currentIndex, hides the others, then
     * points currentFragment at that child.
     */
    private void restoreFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == currentIndex) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commitAllowingStateLoss();
        currentFragment = fragments.get(currentIndex);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_FRAGMENT, currentIndex);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        SearchActivity.start(getActivity());
        // Any menu item opens search; returning false leaves the click unconsumed.
        return false;
    }
}
