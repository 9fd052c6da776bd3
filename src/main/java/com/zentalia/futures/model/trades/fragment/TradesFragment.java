/*
 * Runs the trading tab as a host for one or two child pages kept in fragments: position 0 is the
 * real-trade page, and position 1 is the simulation page, present only while the user's
 * isShowVirTrade flag is on. onCreate builds or restores that list before the view exists.
 * showFragment switches pages by hiding the current one and showing, or lazily adding, the chosen
 * one under a tag equal to its position, and currentIndex and currentFragment record which page is
 * visible. initTab swaps the plain title for a radio group whose button ids equal list positions,
 * so onCheckedChanged can pass a check straight to showFragment. Rx bus events and setShowVir add
 * or drop the simulation page at runtime.
 */
package com.zentalia.futures.model.trades.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseFragment;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.trades.presenter.TradesPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.utils.DensityUtils;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(TradesPresenter.class)
public class TradesFragment extends BaseFragment<TradesPresenter> implements RadioGroup.OnCheckedChangeListener {

    /**
     * Bundle key under which onSaveInstanceState stores currentIndex for onCreate to read back.
     */
    private static final String CURRENT_FRAGMENT = "STATE_FRAGMENT_SHOW";
    @BindView(R.id.btn_left_text)
    RoundTextView btnLeftText;
    @BindView(R.id.btn_right_text)
    RoundTextView btnRightText;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * One radio button is built per label, and its position here becomes both its view id and the
     * index of the page it selects.
     */
    private String[] tabName = new String[]{"实盘","模拟"};
    /**
     * Visible page position, 0 for real trade and 1 for simulation; it must be below
     * fragments.size() whenever showFragment or restoreFragment reads it.
     */
    private int currentIndex = 0;
    /**
     * Starts as a bare placeholder rather than null, so it stays non-null until setShowVir clears
     * it, which is the only case initTab's null check catches.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * Holds one or two pages: index 0 is the real-trade page and index 1 the simulation page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Mirrors the radio group's children in order, so index 1 is the button the simulation event
     * checks.
     */
    private List<RadioButton> radioButtonList = new ArrayList<>();

    private FragmentManager fragmentManager;
    public static TradesFragment newInstance() {
        return new TradesFragment();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_trades;
    }

    @Override protected void initView(View rootView) {
        tvTitle.setText("交易");
        initTab();
    }

    /**
     * init Tab
     */
    public void initTab(){
        // Views are null until bound, so a call made before initView or after unbinding does
        // nothing.
        if (tvTitle == null){
            return;
        }
        if(UserManager.getUser().isShowVirTrade()){//显示模拟交易
            tvTitle.setVisibility(View.GONE);
            radioGroup.setVisibility(View.VISIBLE);
            // The group is already built; rebuilding it would add duplicate buttons with ids 0 and
            // 1.
            if (radioGroup.getChildCount()>0){
                return;
            }
            radioButtonList.clear();
            int index =0;
            for (String name: tabName){
                RadioButton radioButton = (RadioButton) View.inflate(getContext(),R.layout.widget_radio_button,null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(),64),DensityUtils.dip2px(getContext(),27));
                radioButton.setLayoutParams(params);
                // The id is the tab index, e.g. the second button gets id 1, which
                // onCheckedChanged turns into showFragment(1).
                radioButton.setId(index);
                radioButton.setText(name);
                radioButton.setBackgroundResource(index == 0 ? R.drawable.shape_btn_radio_left:R.drawable.shape_btn_radio_right);
                radioButtonList.add(radioButton);
                radioGroup.addView(radioButton);
                index++;
            }
            // Checked before the listener is attached, so restoring the selection does not call
            // onCheckedChanged; onCreate has already shown the matching page.
            radioGroup.check(currentIndex);
            radioGroup.setOnCheckedChangeListener(this);

        }else {
            //不显示模拟交易
            radioGroup.setOnCheckedChangeListener(null);
            // The listener was removed just before, so clearing the check and removing the buttons
            // cannot reach onCheckedChanged.
            radioGroup.clearCheck();
            radioButtonList.clear();
            radioGroup.removeAllViews();
            radioGroup.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);

            // This is null only after setShowVir dropped the visible simulation page, and then the
            // real-trade page is shown again.
            if (currentFragment == null){
                showFragment(0);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == 0){
            // Position 0 is expected to hold a TradesTadPageFragment; onSwitch runs on it before
            // it is shown.
            TradesTadPageFragment tradesTadPageFragment = (TradesTadPageFragment) fragments.get(0);
            tradesTadPageFragment.onSwitch();
            showFragment(0);

        }else if (checkedId == 1){
            // The second button can exist before the simulation page is in the list; the check is
            // then ignored and the current page stays.
            if (fragments.size()<=1){
                return;
            }
            TradesSimulationFragment tradesSimulationFragment = (TradesSimulationFragment) fragments.get(1);
            tradesSimulationFragment.onSwitch();
            btnRightText.setVisibility(View.GONE);
            showFragment(1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default tab comes from the stored last position; saved state below overrides it.
        currentIndex = getCurrentTabPosition();
        fragmentManager = getChildFragmentManager();

        if (savedInstanceState != null){
            //获取当前位置，0 - 实盘  1 - 模拟
            currentIndex = savedInstanceState.getInt(CURRENT_FRAGMENT,0);
            fragments.clear();
            // Pages are found again by the tags "0" and "1" used when they were added.
            fragments.add(fragmentManager.findFragmentByTag(String.valueOf(0)));

            if(UserManager.getUser().isShowVirTrade()){
                Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(1));
                if (fragment != null){
                    fragments.add(fragment);
                }else{
                    // If the simulation page was never added before the state was saved, a new
                    // instance is made, and showFragment adds it later.
                    fragments.add(TradesSimulationFragment.newInstance());
                }
            }
            // Clamps a stale index, e.g. a saved 1 when the user no longer has simulation leaves
            // one page, so the index becomes 0.
            if (currentIndex >= fragments.size()){
                currentIndex = 0;
            }
            restoreFragment();

        }else{
            // On a fresh start, pages are created in index order so that list positions match tags
            // and button ids.
            fragments.add(TradesTadPageFragment.newInstance());
            if (UserManager.getUser().isShowVirTrade()){
                fragments.add(TradesSimulationFragment.newInstance());
            }
            requestData();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Only the real-trade page is added now; the simulation page is added lazily by
            // showFragment with tag "1".
            fragmentTransaction.add(R.id.contentFrame ,fragments.get(0), String.valueOf(0));
            if (fragments.size()>1){
                fragmentTransaction.hide(fragments.get(1));
            }
            fragmentTransaction.show(fragments.get(0));
            currentFragment = fragments.get(0);
            fragmentTransaction.commitAllowingStateLoss();
            // Switches to simulation only when the stored position asks for it and the page
            // exists; otherwise the index is forced to 0, e.g. a stored 1 with only one page.
            if (currentIndex == 1 && fragments.size() > 1){
                showFragment(1);
            }else{
                currentIndex = 0;
            }
        }



    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_FRAGMENT, currentIndex);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes this fragment's hidden state on to the visible page, because showing or hiding
        // the host changes whether that page is on screen.
        if (currentFragment!=null){
            currentFragment.onHiddenChanged(hidden);
        }
    }

    /**
     * Show Fragment
     */
    public void showFragment(int index){
        // index must be a valid position in fragments, because the page at that position is read
        // unconditionally when currentFragment is set.
        this.currentIndex = index;

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (currentFragment != null ){
            fragmentTransaction.hide(currentFragment);
        }
        if (!fragments.isEmpty()){
            // The first show of a page adds it with its index as tag, and onCreate relies on that
            // tag to find it after recreation.
            if (!fragments.get(currentIndex).isAdded()){
                fragmentTransaction.add(R.id.contentFrame
                        ,fragments.get(currentIndex)
                        ,String.valueOf(currentIndex));

                fragmentTransaction.show(fragments.get(currentIndex));

            }else{
                fragmentTransaction.show(fragments.get(currentIndex));
            }
        }
        currentFragment = fragments.get(currentIndex);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Shows the page at currentIndex and hides the rest in one transaction; onCreate clamps
     * currentIndex first so that the final get stays in range.
     */
    private void restoreFragment(){
        FragmentTransaction ft=fragmentManager.beginTransaction();
        for (int i=0;i<fragments.size();i++){
            if (i==currentIndex){
                ft.show(fragments.get(i));
            }else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commitAllowingStateLoss();
        currentFragment=fragments.get(currentIndex);
    }

    /**
     * Get current TabPosition
     * 0 - realTrade  1-simulation trade
     */
    private int getCurrentTabPosition(){
        // Returns 1 only when the stored last position equals the current user id as text, e.g. a
        // stored "42" with user id 42 gives 1; null or any other value gives 0.
        int tab = 0;
        String uid = TradesManager.getLastPosition();
        if (uid != null){
            if (uid.equals(String.valueOf(UserManager.getUserId()))){
                tab = 1;
            }
        }
        return tab;
    }

    @Subscribe
    public void onRxBusEvent(String event) {
        // A user change refreshes the simulation flag, logout drops the simulation page, and the
        // simulation event switches to that tab.
        if (event.equals("com.zentalia.futures.USER_CHANGE")) {
            requestData();
        }else if(event.equals("com.zentalia.futures.LOGOUT")){
            setShowVir(false);

        }else if(event.equals("com.zentalia.futures.TRADES_SIMUATION")){
            if (fragments == null){
                return;
            }
            if (UserManager.getUser().isShowVirTrade()){
                // Needs both radio buttons from initTab, because switching works by checking the
                // second one.
                if (radioButtonList == null || radioButtonList.size() <= 1){
                    return;
                }

                // Adds the simulation page if only the real-trade page exists, so the check below
                // has a page to show.
                if (fragments.size() == 1){
                    fragments.add(TradesSimulationFragment.newInstance());
                }
                currentIndex = 1;
                // currentIndex is set first; checking the button fires onCheckedChanged with id 1,
                // which shows the page.
                radioButtonList.get(1).setChecked(true);
            }
        }
    }

    @Override
    protected void requestData() {
        if (UserManager.isLogin()){
            getPresenter().request(new RequestContext(RequestCommand.REQUEST_USER_SHOW_VIR_TRADE));
        }
    }

    /**
     * Turning simulation on appends a new simulation page and reveals the radio group. Turning it
     * off acts only when two pages exist, and removes the second page from both the manager and
     * the list.
     */
    public void setShowVir(boolean showVir){
        if (showVir){
            if (radioGroup != null){
                radioGroup.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
            }
            fragments.add(TradesSimulationFragment.newInstance());
        }else{
            if (fragments.size() == 2){
                if (radioGroup != null){
                    tvTitle.setVisibility(View.VISIBLE);
                    radioGroup.setVisibility(View.GONE);
                    if (radioButtonList.size() > 0){
                        // With the listener attached, this switches to the real-trade page before
                        // the simulation page is removed.
                        radioButtonList.get(0).setChecked(true);
                    }
                }
                FragmentTransaction ft=fragmentManager.beginTransaction();
                ft.remove(fragments.get(1));
                ft.commitAllowingStateLoss();
                fragments.remove(1);
                // If the removed page was still current, the index returns to 0 and
                // currentFragment is cleared so initTab shows the real-trade page.
                if (currentIndex == 1){
                    currentIndex = 0;
                    currentFragment = null;
                }
            }
        }
    }

    public Toolbar getToolbar() { return toolbar; }

    @Override
    public String getTDTag() {
        return "trade";
    }

    public RoundTextView getBtnLeftText() {
        return btnLeftText;
    }

    public RoundTextView getBtnRightText() {
        return btnRightText;
    }
}
