/*
 * Hosts two child fragments in R.id.contentFrame and switches between them with a two-button
 * RadioGroup. Position 0 is LiveListFragment and position 1 is QuantifyDetailListFragment. A tab's
 * index is also its radio-button id, its fragment tag and its list position. The selected index
 * survives recreation through the saved state, and children are then found again by tag rather
 * than created anew. changeViewByIndex restyles the toolbar area for the selected tab and the
 * current skin.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.Unbinder;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseFragment;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class StrategyFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private static final String CURRENT_FRAGMENT = "STATE_FRAGMENT_SHOW";

    /**
     * Array order fixes the tab index, so entry 0 must line up with LiveListFragment and entry 1
     * with QuantifyDetailListFragment in onCreate.
     */
    private String[] tabName = {"解盘", "量化"};

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_toolbar_line)
    View viewToolbarLine;
    private FragmentManager fragmentManager;
    /**
     * Index of the visible child; it is written to and read from the saved state under
     * CURRENT_FRAGMENT.
     */
    private int currentIndex = 0;
    private Fragment currentFragment = new Fragment();
    private List<Fragment> fragments = new ArrayList<>();
    private boolean lightSkin;
    Unbinder unbinder;

    public static StrategyFragment newInstance() {
        return new StrategyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
        // On recreation the child manager has already re-attached both children, so they are
        // fetched by their tags "0" and "1" instead of being added again, which would duplicate
        // them.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(CURRENT_FRAGMENT, 0);
            fragments.clear();
            fragments.add(fragmentManager.findFragmentByTag(String.valueOf(0)));
            fragments.add(fragmentManager.findFragmentByTag(String.valueOf(1)));
            restoreFragment();
        } else {
            fragments.add(LiveListFragment.newInstance());
            fragments.add(QuantifyDetailListFragment.newInstance());

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Both children are added at once, in reverse order, each tagged with its index. Only
            // child 0 is then shown.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                fragmentTransaction.add(R.id.contentFrame, fragments.get(i), String.valueOf(i));
            }

            fragmentTransaction.hide(fragments.get(1));
            fragmentTransaction.show(fragments.get(0));
            currentFragment = fragments.get(0);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_FRAGMENT, currentIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_strategy;
    }

    @Override
    protected void initView(View view) {
        radioGroup.setVisibility(View.VISIBLE);

        // The guard adds the buttons only once per inflated RadioGroup.
        if (radioGroup.getChildCount() == 0) {
            int i = 0;
            for (String menu : tabName) {
                RadioButton radioButton = (RadioButton) View.inflate(getContext(), R.layout.widget_radio_4_button, null);
                radioButton.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 64), DensityUtils.dip2px(getContext(), 27)));
                // The button id equals the tab index, so onCheckedChanged can use checkedId
                // directly as a list index. For example, tapping the second button gives checkedId
                // 1, which shows QuantifyDetailListFragment and applies the strategy-list
                // background.
                radioButton.setId(i);
                radioButton.setText(menu);
                radioButton.setBackgroundResource(i == 0 ? R.drawable.shape_btn_radio_left : R.drawable.shape_btn_radio_right);
                radioGroup.addView(radioButton);
                i++;
            }
            // The group is checked before the listener is set, so restoring the saved index does
            // not re-run showFragment; onCreate or restoreFragment already showed that child.
            radioGroup.check(currentIndex);
            radioGroup.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Hides whatever is visible, then shows the target child, or adds it under its index tag if it
     * is not attached yet, and records it as current.
     */
    private void showFragment(int currentIndex) {
        this.currentIndex = currentIndex;

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }

        if (!fragments.isEmpty()) {
            if (!fragments.get(this.currentIndex).isAdded()) {
                fragmentTransaction.add(R.id.contentFrame, fragments.get(this.currentIndex), String.valueOf(this.currentIndex));
            } else {
                fragmentTransaction.show(fragments.get(this.currentIndex));
            }
        } else {
            fragmentTransaction.add(R.id.contentFrame, fragments.get(this.currentIndex), String.valueOf(this.currentIndex));
        }

        currentFragment = fragments.get(this.currentIndex);
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Shows only the child at the restored index and hides every other one, so the visible child
     * matches the checked radio button.
     */
    private void restoreFragment() {

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == currentIndex) {
                fragmentTransaction.show(fragments.get(i));
            } else {
                fragmentTransaction.hide(fragments.get(i));
            }
        }

        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = fragments.get(currentIndex);

    }

    /**
     * Re-reads the skin and restyles before forwarding the change to the visible child, so that
     * child also hears about it. The size check skips the forward when the list is shorter than
     * currentIndex.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lightSkin = SkinUtils.isLightSkin();
        changeViewByIndex(currentIndex);
        if (fragments.size() > currentIndex) {
            fragments.get(currentIndex).onHiddenChanged(hidden);
        }
    }

    @Override
    protected void requestData() {
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        changeViewByIndex(checkedId);
        showFragment(checkedId);
    }

    /**
     * Returns early while views are unbound, since onHiddenChanged can arrive when
     * coordinatorLayout is null. Index 1 draws a skin-specific background image behind a
     * see-through toolbar. Any other index gets a transparent container and a toolbar coloured
     * white on the light skin or colorPrimary otherwise. The divider line is hidden in both cases.
     */
    private void changeViewByIndex(int index) {
        if (coordinatorLayout == null) {
            return;
        }
        lightSkin = SkinUtils.isLightSkin();
        if (index == 1) {
            coordinatorLayout.setBackgroundResource(lightSkin ? R.drawable.ic_bg_strategy_list_white : R.drawable.ic_bg_strategy_list_black);
            toolbar.setBackground(null);
            appbarLayout.setBackground(null);
            viewToolbarLine.setVisibility(View.GONE);
        } else {
            coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            viewToolbarLine.setVisibility(View.GONE);
            toolbar.setBackgroundColor(lightSkin ? getResources().getColor(R.color.white) : getResources().getColor(R.color.colorPrimary));
        }
    }
}
