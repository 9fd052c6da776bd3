/*
 * Drives the simulated-trading tab. It asks the presenter whether the logged-in user has a virtual
 * account, and the answer comes back through onData. With no login or no account it shows the
 * open-account panel and a skin-dependent toolbar background. Once an account exists it hides the
 * panel, paints the toolbar in the primary color and embeds a TradesPageFragment in the child
 * container. Login changes, skin changes and the tab being shown again each trigger a fresh state
 * request, so the toolbar and panel are re-derived each time rather than remembered.
 */
package com.zentalia.futures.model.trades.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseFragment;
import com.zentalia.futures.data.bean.VirAccountBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.trades.presenter.TradesSimulationPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.widget.round.RoundTextView;

@RequiresPresenter(TradesSimulationPresenter.class)
public class TradesSimulationFragment extends BaseFragment<TradesSimulationPresenter> {
    @BindView(R.id.iv_trades_img)
    ImageView ivTradesImg;
    @BindView(R.id.tv_trades_icon1)
    TextView tvTradesIcon1;
    @BindView(R.id.tv_trades_icon2)
    TextView tvTradesIcon2;
    @BindView(R.id.tv_trades_icon3)
    TextView tvTradesIcon3;
    @BindView(R.id.btn_open_account)
    RoundTextView btnOpenAccount;
    @BindView(R.id.btn_add_account)
    RoundTextView btnAddAccount;
    @BindView(R.id.tv_trades_tip)
    TextView tvTradesTip;
    @BindView(R.id.view_open_account)
    LinearLayout viewOpenAccount;
    private FragmentManager fragmentManager;
    /**
     * Stays null until an opened account is seen, or until a prior instance is found by tag after
     * recreation; showFragment treats null as "not yet added".
     */
    private TradesPageFragment tradesPageFragment;
    private Toolbar toolbar;

    public static TradesSimulationFragment newInstance() {
        return new TradesSimulationFragment();
    }

    @Override
    protected void initView(View layout) {
        // The toolbar belongs to the host activity, not this layout. It must be fetched before
        // requestData, because that path and onData both set its background.
        toolbar = getActivity().findViewById(R.id.toolbar);

        changeSkin();

        tvTradesIcon1.setText("百万资金");
        tvTradesIcon2.setText("即开即用");
        tvTradesIcon3.setText("免密登录");

        btnOpenAccount.setText("一键开通");
        // The panel always starts with the open button shown and the add button and tip hidden,
        // and nothing in this class shows those two again.
        btnAddAccount.setVisibility(View.GONE);
        tvTradesTip.setVisibility(View.GONE);
        requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trades_simulation;
    }

    @Override
    public void onCreate(Bundle saveDate) {
        super.onCreate(saveDate);
        fragmentManager = getChildFragmentManager();
        if (saveDate != null) {
            // After recreation the system restores the child itself. Picking it up by tag keeps
            // showFragment from adding a second copy under the same tag.
            tradesPageFragment = (TradesPageFragment) fragmentManager.findFragmentByTag("simulationFragment");
        }
    }

    private void showFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Only the first call adds the page; later calls open a transaction but commit nothing.
        if (tradesPageFragment == null) {
            tradesPageFragment = TradesPageFragment.newInstance(1);
            ft.replace(R.id.contentSimuFrame, tradesPageFragment, "simulationFragment");
            // Allowing state loss avoids an exception when the account answer arrives after the
            // fragment's state was saved, at the cost of the add possibly not surviving
            // recreation.
            ft.commitAllowingStateLoss();
        }
    }

    @OnClick(R.id.btn_open_account)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_open_account:
                // When isToLogin reports true, no request is sent. The open request's reply
                // reaches onData, which then re-reads the account state.
                if (UserManager.isToLogin(getChildFragmentManager())) {
                    return;
                }
                getPresenter().request(new RequestContext(RequestCommand.REQUEST_VIR_OPEN_TRADES));
                break;
            default:
        }
    }

    @Override
    protected void requestData() {
        if (UserManager.isLogin()) {
            getPresenter().request(new RequestContext(RequestCommand.REQUEST_VIR_OPEN_STATE));
        } else {
            // A light skin gets plain white and any other skin gets the top background image. The
            // same choice is repeated in onData and onSwitch.
            toolbar.setBackgroundResource(SkinUtils.isLightSkin() ? R.color.white : R.mipmap.trade_bg_top);
            viewOpenAccount.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onRxBusEvent(String event) {
        if (event.equals("com.zentalia.futures.USER_CHANGE")) {
            requestData();
        } else if (event.equals("com.zentalia.futures.SKIN_CHANGE")) {
            changeSkin();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the tab is shown again the state is re-requested, so an account opened in
            // the meantime is picked up.
            requestData();
        }
        // The hidden flag is passed down so the embedded page also learns when this tab is hidden
        // or shown.
        if (tradesPageFragment != null)
            tradesPageFragment.onHiddenChanged(hidden);
    }

    public void onData(int rc, VirAccountBean bean) {
        switch (rc) {
            case RequestCommand.REQUEST_VIR_OPEN_STATE:
                // An openstate of 0 keeps the panel. Any other value, for example 1, hides the
                // panel and embeds the trade page.
                if (bean.openstate == 0) { // 未开通
                    toolbar.setBackgroundResource(SkinUtils.isLightSkin() ? R.color.white : R.mipmap.trade_bg_top);
                    viewOpenAccount.setVisibility(View.VISIBLE);
                } else { // 已开通
                    toolbar.setBackgroundResource(R.color.colorPrimary);
                    viewOpenAccount.setVisibility(View.GONE);
                    showFragment();
                }
                break;
            case RequestCommand.REQUEST_VIR_OPEN_TRADES:
                // The open call decides nothing by itself; a follow-up state request chooses which
                // view is shown.
                requestData();
                break;
            default:
        }
    }

    public void onSwitch() {
        // The position is saved under the current user id before any view check, so it is recorded
        // even when the views are not bound.
        TradesManager.saveLastPosition(String.valueOf(UserManager.getUserId()));
        // The view is null before binding or after unbind, and then there is nothing to recolor.
        if (viewOpenAccount == null) {
            return;
        }
        // The toolbar color follows the visible view: a visible panel means the not-opened
        // background, otherwise the primary color.
        if (viewOpenAccount.getVisibility() == View.VISIBLE) {
            toolbar.setBackgroundResource(SkinUtils.isLightSkin() ? R.color.white : R.mipmap.trade_bg_top);
        } else {
            toolbar.setBackgroundResource(R.color.colorPrimary);
        }
    }

    private void changeSkin() {
        if (SkinUtils.isLightSkin()) {
            // banner image depends on the build channel
            if (TextUtils.equals("1001", "1004")) {
                ivTradesImg.setImageResource(R.mipmap.trade_bg_text_moni_caijin);
            } else if (TextUtils.equals("1001", "1001")) {
                ivTradesImg.setImageResource(R.mipmap.trade_bg_text_moni_jiaoyi);
            } else if (TextUtils.equals("1001", "1007")) {
                ivTradesImg.setImageResource(R.mipmap.trade_bg_text_moni_taojin);
            }
            // The icons above each label switch between the light and normal sets together with
            // the banner.
            tvTradesIcon1.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.trade_moni_icon_1_light, 0, 0);
            tvTradesIcon2.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.trade_moni_icon_2_light, 0, 0);
            tvTradesIcon3.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.trade_moni_icon_3_light, 0, 0);
        } else {
            ivTradesImg.setImageResource(R.mipmap.trade_bg_text_moni);
            tvTradesIcon1.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.trade_moni_icon_1, 0, 0);
            tvTradesIcon2.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.trade_moni_icon_2, 0, 0);
            tvTradesIcon3.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.trade_moni_icon_3, 0, 0);
        }
    }
}
