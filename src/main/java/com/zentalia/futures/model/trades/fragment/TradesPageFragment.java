/*
 * Shows one trading account's asset summary (total, margin, risk rate, today's profit/loss,
 * available funds) above a tabbed pager of child lists. While the account keyed by brokerType and
 * accountID is not logged in, a fast-login overlay covers the page. onCreate reads the arguments
 * into state and account fields, and the key built from them drives the presenter, the
 * TradesManager lookups and the child fragments. Lifecycle and visibility callbacks start or stop
 * the presenter's asset request, and onData fills the header before re-keying and reloading the
 * pager's children. Event-bus quotes and string actions feed the first list tab, trigger login or
 * switch tabs, and setTopText and setDropIncomeStr recompute header values from live profit
 * figures.
 */
package com.zentalia.futures.model.trades.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseActivity;
import com.zentalia.futures.base.BaseLazyFragment;
import com.zentalia.futures.base.ViewPageFragmentTradesAdapter;
import com.zentalia.futures.data.bean.BankCardBean;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.data.bean.QuoteFuturesData;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.strategy.activity.CloudAccountDetailsActivity;
import com.zentalia.futures.model.strategy.adapter.CloudAccountAdapter;
import com.zentalia.futures.model.trades.activity.ConditionSheetActivity;
import com.zentalia.futures.model.trades.activity.TradesBankTadPageActivity;
import com.zentalia.futures.model.trades.activity.TradesMoreActivity;
import com.zentalia.futures.model.trades.activity.TradesOrderSearchActivity;
import com.zentalia.futures.model.trades.activity.TradesRecordActivity;
import com.zentalia.futures.model.trades.activity.TradesStopProfitLossRecordActivity;
import com.zentalia.futures.model.trades.listener.OnSocketCompleteListener;
import com.zentalia.futures.model.trades.presenter.TradesPagePresenter;
import com.zentalia.futures.model.trades.view.FuturesFirmFastLoginView;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.DargonLogUtils;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.widgets.AutofitViewPager;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Message;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * The presenter type is bound through this annotation, and every request and stop in the page goes
 * through getPresenter().
 */
@RequiresPresenter(TradesPagePresenter.class)
public class TradesPageFragment extends BaseLazyFragment<TradesPagePresenter>
    implements FuturesFirmFastLoginView.OnLoginListener, BaseQuickAdapter.OnItemChildClickListener {

  /**
   * Only the single-argument factory writes this argument, so fragments built by the other
   * factories read state 0.
   */
  private static final String BUNDLE_KEY_STATE = "state";

  @BindView(R.id.recyclerView) RecyclerView recyclerView;

  @BindView(R.id.btn_trades_more) TextView btnTradesMore;
  @BindView(R.id.tab_layout) TabLayout tabLayout;
  @BindView(R.id.tv_trades_price) TextView tvTradesPrice;
  @BindView(R.id.tv_margin_price) TextView tvMarginPrice;
  @BindView(R.id.tv_risk_rate_price) TextView tvRiskRatePrice;
  @BindView(R.id.tv_today_profit_loss) TextView tvTodayProfitLoss;
  @BindView(R.id.tv_available_price) TextView tvAvailablePrice;

  @BindView(R.id.frame_layout_trades) FrameLayout frameLayoutTrades;

  @BindView(R.id.view_pager) AutofitViewPager viewPager;

  @BindView(R.id.tv_footer_tip) AppCompatTextView tvFooterTip;

  @BindView(R.id.relativeLayout) RelativeLayout relativeLayout;

  @BindView(R.id.btn_trades_record) TextView btnTradesRecord;

  @BindView(R.id.btn_trades_stop_loss) TextView btnTradesStopLoss;

  @BindView(R.id.btn_trades_bank) TextView btnTradesBank;

  /**
   * 0 runs the account login path with the overlay and the cloud list; 1 uses
   * REQUEST_VIR_TRADES_ASSET, hides relativeLayout and answers several buttons with a toast.
   */
  private int state;
  /**
   * Set from existFollow in onData, set true by onDataCloud and cleared by setChildView.
   */
  private boolean isAccountSwitch;
  private int tradeAccount;
  private ViewPageFragmentTradesAdapter viewPageFragmentAdapter;
  /**
   * Built by TradesManager.createKey from brokerType and accountID. It is the lookup key for login
   * state, the stored account and the last position, and it is passed to the presenter and
   * children. It stays null when the fragment has no arguments.
   */
  private String key;
  private String accountID;
  private String fcCode;
  /**
   * Tab title format strings from R.array.trades_asset_arrays; their indexes match pager
   * positions, which setTabText relies on.
   */
  private String[] assets;

  /**
   * Follow flag kept across snapshots; onData decides when it may change.
   */
  private int existFollow = 0;
  private FuturesFirmFastLoginView futuresFirmFastLoginView;
  /**
   * Rebuilt by each requestChildData call and shared by both list children.
   */
  private OnSocketCompleteListener mSocketCompleteListener;
  /**
   * Last asset snapshot from onData, null until the first one arrives; lazyLoad uses that to load
   * once, and the null check also blocks setTopText, quote forwarding and the risk-rate tip.
   */
  private TradesBean tradesBean;
  private CloudAccountAdapter cloudAccountAdapter;
  private int brokerType;
  private int counterID;
  private String counterName;
  private int keepAliveMin;

  public TradesPageFragment() {
  }

  /**
   * Factory for a state-only page; no account arguments are put, so onCreate builds the key from
   * broker type 0 and a null account ID.
   */
  public static TradesPageFragment newInstance(int state) {
    TradesPageFragment tradesPageFragment = new TradesPageFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(BUNDLE_KEY_STATE, state);
    tradesPageFragment.setArguments(bundle);
    return tradesPageFragment;
  }

  /**
   * Factory for an account page; state is not put, so it reads as 0.
   */
  public static TradesPageFragment newInstance(int brokerType, String accountID, String fcCode,
      int tradeAccount, int counterID, String counterName, int keepAliveMin) {
    TradesPageFragment tradesPageFragment = new TradesPageFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("brokerType", brokerType);
    bundle.putString("accountID", accountID);
    bundle.putString("fcCode", fcCode);
    bundle.putInt("tradeAccount", tradeAccount);
    bundle.putInt("counterID", counterID);
    bundle.putString("counterName", counterName);
    bundle.putInt("keepAliveMin", keepAliveMin);
    tradesPageFragment.setArguments(bundle);
    return tradesPageFragment;
  }

  /**
   * Short form that passes zeros and an empty counter name for the remaining arguments.
   */
  public static TradesPageFragment newInstance(int brokerType, String accountID, String fcCode) {
    return TradesPageFragment.newInstance(brokerType, accountID, fcCode, 0, 0, "", 0);
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_trades_page;
  }

  /**
   * Reads every argument with defaults, then sets the presenter key even when arguments are
   * missing, in which case the key stays null.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      state = arguments.getInt(BUNDLE_KEY_STATE, 0);
      brokerType = arguments.getInt("brokerType", 0);
      accountID = arguments.getString("accountID");
      fcCode = arguments.getString("fcCode");
      tradeAccount = arguments.getInt("tradeAccount", 0);
      key = TradesManager.createKey(brokerType, accountID);
      counterID = arguments.getInt("counterID", 0);
      counterName = arguments.getString("counterName");
      keepAliveMin = arguments.getInt("keepAliveMin", 0);
    }
    getPresenter().setKey(key);
  }

  /**
   * Switches the page to another account by copying the firm's fields, rebuilding the key and
   * updating the login overlay. Does nothing before initView has made the adapter. counterName is
   * not taken from the firm, so the overlay keeps the current one. Pages 0 and 1 and the condition
   * sheet on page 2 are re-keyed only when the key changed and is not null. Those casts hold only
   * while the asset array yields three pages with the condition sheet last, as initView builds
   * them.
   */
  public void notifyView(FuturesFirmBean futuresFirm) {
    if (viewPageFragmentAdapter == null) {
      return;
    }
    // Previous key, compared after the update to decide whether the children need re-keying.
    String mKey = this.key;
    if (futuresFirm != null) {
      this.brokerType = futuresFirm.brokerType;
      this.accountID = futuresFirm.accountID;
      this.fcCode = futuresFirm.fcCode;
      this.tradeAccount = futuresFirm.tradeAccount;
      this.keepAliveMin = futuresFirm.keepAliveMin;
      this.counterID = futuresFirm.counterID;
      key = TradesManager.createKey(brokerType, accountID);
    }
    getPresenter().setKey(this.key);
    initFastLoginView();
    if (futuresFirmFastLoginView != null) {
      if (AppContext.isQiHuoTao()) {
        futuresFirmFastLoginView.setArgument(brokerType, accountID, fcCode, counterID, counterName,
            keepAliveMin);
      } else {
        futuresFirmFastLoginView.setArgument(brokerType, accountID, fcCode);
      }
    }
    if (!TextUtils.equals(mKey, this.key) && this.key != null) {
      ((TradesPageChildFragment) viewPageFragmentAdapter.instantiateItem(viewPager,
          0)).setKey(this.key, tradeAccount);
      ((TradesPageChildFragment) viewPageFragmentAdapter.instantiateItem(viewPager,
          1)).setKey(this.key, tradeAccount);
      ConditionSheetFragment conditionSheetFragment =
          (ConditionSheetFragment) viewPageFragmentAdapter.instantiateItem(viewPager, 2);
      conditionSheetFragment.setKey(this.key);
      conditionSheetFragment.setCounterID(counterID);
    }
  }

  /**
   * When shown again, state 0 re-checks login and then either reloads assets or shows the overlay,
   * while state 1 reloads its own data. When hidden, the asset request is stopped so it does not
   * keep running behind a hidden page.
   */
  @Override public void onHiddenChanged(boolean hidden) {
    DargonLogUtils.e("socketData",
        "key = " + key + " TradesPageFragment  onHiddenChanged() called with: hidden = [" + hidden
            + "]");
    super.onHiddenChanged(hidden);
    if (!hidden) {
      if (state == 0) {
        onTradesChange();
      } else {
        requestData();
      }
    } else {
      getPresenter().stop(RequestCommand.REQUEST_TRADES_ASSET);
    }
  }

  /**
   * Loads only the first time: once a snapshot exists, later visibility changes are handled by
   * onVisible.
   */
  @Override protected void lazyLoad() {
    if (isPrepared && isVisible) {
      if (tradesBean == null) {
        onTradesChange();
      }
    }
  }

  /**
   * Either hides the overlay and requests assets, or shows the overlay; nothing is requested while
   * logged out.
   */
  private void onTradesChange() {
    if (TradesManager.isLogin(key)) {
      showOrDismissLoginView(false);
      requestAsset();
    } else {
      showOrDismissLoginView(true);
    }
  }

  /**
   * Makes sure the overlay exists first, and does nothing if it cannot be made (state 1 or no
   * bound frame). Showing it also runs qryCounterApi, and both branches refresh the
   * remember-password status for the current key.
   */
  private void showOrDismissLoginView(boolean visibility) {
    initFastLoginView();
    if (futuresFirmFastLoginView != null) {
      futuresFirmFastLoginView.setVisibility(visibility ? View.VISIBLE : View.GONE);
      if (visibility) {
        futuresFirmFastLoginView.qryCounterApi();
      }
      futuresFirmFastLoginView.setRememblePwdStatus(key);
    }
  }

  /**
   * Created once per view of the page (the pager rebuilds it), only in state 0, and only after
   * frameLayoutTrades is bound. It is added on top of the trades frame.
   */
  private void initFastLoginView() {
    // The parent check catches an overlay still tied to an earlier view's frame, so a new one is
    // built for the current frame instead of reusing the detached one.
    if ((futuresFirmFastLoginView == null || futuresFirmFastLoginView.getParent() != frameLayoutTrades)
        && state == 0
        && frameLayoutTrades != null) {
      futuresFirmFastLoginView = new FuturesFirmFastLoginView(getContext());
      futuresFirmFastLoginView.setClickable(false);
      futuresFirmFastLoginView.setOnLoginListener(this);
      // isQiHuoTao builds also pass the counter and keep-alive values; others pass only broker
      // type, account ID and firm code.
      if (AppContext.isQiHuoTao()) {
        futuresFirmFastLoginView.setArgument(brokerType, accountID, fcCode, counterID, counterName,
            keepAliveMin);
      } else {
        futuresFirmFastLoginView.setArgument(brokerType, accountID, fcCode);
      }
      frameLayoutTrades.addView(futuresFirmFastLoginView);
    }
  }

  /**
   * Rebuilds the tabs on every view creation in states 0 and 1. Each asset format string becomes a
   * tab titled with "-" until setTabText fills in a count. The last entry becomes the condition
   * sheet and gets key and counterID; each earlier one becomes a list child that gets state, its
   * index, the key and tradeAccount. With three entries, pages 0 and 1 are TradesPageChildFragment
   * and page 2 is ConditionSheetFragment, which is the layout notifyView and requestChildData cast
   * to.
   */
  @Override protected void initView(View rootView) {
    btnTradesBank.setVisibility(View.VISIBLE);
    btnTradesMore.setVisibility(View.VISIBLE);
    btnTradesStopLoss.setVisibility(View.VISIBLE);

    relativeLayout.setVisibility(state == 0 ? View.VISIBLE : View.GONE);

    if (viewPageFragmentAdapter == null
        || state == 0
        || state == 1) {
      viewPageFragmentAdapter = new ViewPageFragmentTradesAdapter(getChildFragmentManager(), rootView.getContext());
      assets = getResources().getStringArray(R.array.trades_asset_arrays);
      for (int i = 0; i < assets.length; i++) {
        Bundle bundle = new Bundle();
        if (i == assets.length - 1) {
          bundle.putInt("tab", 1);
          bundle.putString("key", key);
          bundle.putInt("counterID", counterID);
          viewPageFragmentAdapter.addTab(String.format(assets[i], "-"), ConditionSheetFragment.class,
              bundle);
        } else {
          bundle.putInt("BUNDLE_KEY_STATE", state);
          bundle.putInt("BUNDLE_KEY_INDEX", i);
          bundle.putString("BUNDLE_KEY_TYPE", key);
          bundle.putInt("tradeAccount", tradeAccount);
          viewPageFragmentAdapter.addTab(String.format(assets[i], "-"),
              TradesPageChildFragment.class, bundle);
        }
      }
      // An offscreen limit equal to the page count keeps every tab page alive when another tab is
      // selected.
      viewPager.setOffscreenPageLimit(assets.length);
      viewPager.setAdapter(viewPageFragmentAdapter);
      tabLayout.setupWithViewPager(viewPager);
    }
    // The cloud list adapter is created once per fragment instance, and only in state 0.
    if (cloudAccountAdapter == null && state == 0) {
      cloudAccountAdapter = new CloudAccountAdapter();
      cloudAccountAdapter.setOnItemChildClickListener(this);
      recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
      recyclerView.setHasFixedSize(true);
      recyclerView.setNestedScrollingEnabled(false);
      recyclerView.setAdapter(cloudAccountAdapter);
    }
  }

  /**
   * Several of these buttons are blocked in state 1 with a short toast and an early return.
   */
  @OnClick({
      R.id.btn_trades_more, R.id.btn_trades_order, R.id.btn_trades_record,
      R.id.btn_trades_condition_sheet, R.id.btn_risk_rate, R.id.btn_trades_stop_loss,
      R.id.btn_trades_bank
  }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_trades_more:
        if (state == 1) {
          ToastUtils.showShort("功能暂未开放");
          return;
        }
        TradesMoreActivity.start(view.getContext(), key, tradeAccount);
        break;
      case R.id.btn_trades_order:
        TradesOrderSearchActivity.start(getActivity());
        break;
      case R.id.btn_trades_record:
        TradesRecordActivity.start(view.getContext(), key, state);
        break;
      case R.id.btn_trades_condition_sheet:
        if (state == 1) {
          ToastUtils.showShort("功能暂未开放");
          return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putInt("counterID", counterID);
        ConditionSheetActivity.startAct(getContext(),ConditionSheetActivity.class,bundle);
        break;
      case R.id.btn_risk_rate:
        // The tip dialog opens only after a snapshot with a non-empty riskRateTip has arrived; the
        // dialog is shown first and its content is set afterwards.
        if (tradesBean != null && !TextUtils.isEmpty(tradesBean.riskRateTip)) {
          TipDialog dialog = new TipDialog(getContext());
          dialog.show();
          dialog.initContent(tradesBean.riskRateTip, "知道了");
        }
        break;
      case R.id.btn_trades_stop_loss:
        if (state == 1) {
          ToastUtils.showShort("功能暂未开放");
          return;
        }
        TradesStopProfitLossRecordActivity.start(view.getContext(),
            TradesManager.tradeToken(key), key);
        break;
      case R.id.btn_trades_bank:
        if (state == 1) {
          ToastUtils.showShort("功能暂未开放");
          return;
        }
        ((BaseActivity) getActivity()).showLoadingDialog();
        TradesManager.AccountBean tradeAccount = TradesManager.getTradeAccount(key);
        RequestContext requestContext =
            new RequestContext(RequestCommand.REQUEST_TRADES_BANK_ACCOUNT);
        if (tradeAccount != null) {
          requestContext.setTradeToken(tradeAccount.getTradeToken());
          requestContext.setPassword(tradeAccount.getPassWord());
        }
        getPresenter().request(requestContext);
        break;
    }
  }

  /**
   * Opens the details of the tapped hosted account with its follow account, this page's key and
   * its account type; a null item is ignored.
   */
  @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    CloudHostingBean cloudHostingBean = cloudAccountAdapter.getItem(position);
    if (cloudHostingBean != null) {
      CloudAccountDetailsActivity.start(view.getContext(), cloudHostingBean.followAccount,
          key, cloudHostingBean.accountType);
    }
  }

  /**
   * The asset request carries the stored token, password and broker type; nothing is sent when the
   * key has no stored account.
   */
  private void requestAsset() {
    TradesManager.AccountBean tradeAccount = TradesManager.getTradeAccount(key);
    if (tradeAccount != null) {
      RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_TRADES_ASSET);
      requestContext.setTradeToken(tradeAccount.getTradeToken());
      requestContext.setPassword(tradeAccount.getPassWord());
      requestContext.setBrokerType(brokerType);
      getPresenter().request(requestContext);
    }
  }

  /**
   * Uses the same credentials as requestAsset, but without the broker type, to fetch the cloud
   * account list.
   */
  private void requestCloudData() {
    TradesManager.AccountBean tradeAccount = TradesManager.getTradeAccount(key);
    if (tradeAccount != null) {
      RequestContext requestContext =
          new RequestContext(RequestCommand.REQUEST_TRADES_CLOUD_ACCOUNT_LIST);
      requestContext.setTradeToken(tradeAccount.getTradeToken());
      requestContext.setPassword(tradeAccount.getPassWord());
      getPresenter().request(requestContext);
    }
  }

  /**
   * Re-keys and reloads the pager's children after a snapshot. Each list child gets new data only
   * when its key differs from this page's key; it then receives the shared socket listener and
   * reloads. The listener passes a child's string set to the parent's startSocketService only when
   * the parent is a TradesTadPageFragment, and drops it otherwise. The condition sheet on page 2
   * is always re-keyed and reloaded.
   */
  public void requestChildData() {
    TradesPageChildFragment holdingChildFragment = getTradesChildFragment(0);
    mSocketCompleteListener = null;
    mSocketCompleteListener=new OnSocketCompleteListener() {
      @Override
      public void onResult(HashSet<String> dataHashSet) {
        if(getParentFragment()!=null&& getParentFragment() instanceof TradesTadPageFragment){
          ((TradesTadPageFragment) getParentFragment()).startSocketService(dataHashSet);
        }
      }
    };

    if (holdingChildFragment != null) {
      if (!key.equals(holdingChildFragment.getKey())) {
        holdingChildFragment.setData(key, tradeAccount, state);
      }
      holdingChildFragment.setSocketListener(mSocketCompleteListener);
      holdingChildFragment.requestData();
    }
    TradesPageChildFragment waitCloseChildFragment = getTradesChildFragment(1);
    if (waitCloseChildFragment != null) {
      if (!key.equals(waitCloseChildFragment.getKey())) {
        waitCloseChildFragment.setData(key, tradeAccount, state);
      }
      waitCloseChildFragment.setSocketListener(mSocketCompleteListener);
      waitCloseChildFragment.requestData();
    }

    if (viewPageFragmentAdapter != null) {
      ConditionSheetFragment conditionSheetFragment =
          (ConditionSheetFragment) viewPageFragmentAdapter.instantiateItem(viewPager, 2);
      conditionSheetFragment.setKey(key);
      conditionSheetFragment.setCounterID(counterID);
      conditionSheetFragment.requestData();
    }
  }

      /**
       * Only state 1 with a logged-in user sends REQUEST_VIR_TRADES_ASSET; state 0 loads through
       * requestAsset instead.
       */
      @Override
  protected void requestData() {
    if (state == 1 && UserManager.isLogin()) {
      RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_VIR_TRADES_ASSET);
      getPresenter().request(requestContext);
    }
  }

  /**
   * Refresh splits by state like onHiddenChanged, but without the login re-check in state 0;
   * requestAsset simply sends nothing when no account is stored.
   */
  @Override protected void onRefreshing() {
    if (state == 0) {
      requestAsset();
    } else {
      requestData();
    }
  }

  @Override protected void onLoadMore() {

  }

  /**
   * Called by the overlay's listener after a successful login; hides the overlay and starts the
   * asset request.
   */
  @Override public void onLoginSuccess() {
    showOrDismissLoginView(false);
    requestAsset();
  }

  /**
   * Stops the asset request, shows the overlay again, then removes this key's stored account, so
   * later requestAsset calls send nothing until the next login.
   */
  public void onLoginReset() {
    getPresenter().stop(RequestCommand.REQUEST_TRADES_ASSET);
    showOrDismissLoginView(true);
    TradesManager.remove(key);
  }

  /**
   * Quote update on event code 1001, accepted while the page is visible or when its key is
   * TradesManager's last position. It reaches the list child on page 0 only once a snapshot exists
   * and the view is bound.
   */
  @Subscribe(code = 1001) public void onRxBusEvent(Message message) {
    if (message.getCode() == 1001
        && (isVisible || TextUtils.equals(TradesManager.getLastPosition(), key))) {
      DargonLogUtils.e("socketData", "onRxBusEvent  message  = " + message.getObject().toString());
      QuoteFuturesData data = (QuoteFuturesData) message.getObject();
      if (tradesBean == null || tvTradesPrice == null) {
        return;
      }
      TradesPageChildFragment childFragment = getTradesChildFragment(0);
      if (childFragment != null) {
        childFragment.setSocketData(data);
      }
    }
  }

  /**
   * Fills the header from a snapshot, then picks which body to show; it is ignored while the view
   * is unbound. dropIncome is colored only when non-empty, and Double.valueOf throws on
   * non-numeric text. The margin label shows totalMargin in state 0 and margin in state 1, and the
   * footer tip appears only when creditInfo is non-empty.
   */
  public void onData(TradesBean tradesBean) {
    if (tvTradesPrice == null) {
      return;
    }
    this.tradesBean = tradesBean;
    DargonLogUtils.e("socketData",
        " TradesPageFragment onData() called with: tradesBean = " + "[" + tradesBean + "]");
    tvTradesPrice.setText(tradesBean.total);
    tvTodayProfitLoss.setText(tradesBean.dropIncome);
    if (!TextUtils.isEmpty(tradesBean.dropIncome)) {
      tvTodayProfitLoss.setTextColor(
          QuoteUtils.getValueColor(Double.valueOf(tradesBean.dropIncome), SkinUtils.isLightSkin()
              ? QuoteUtils.colorLevel_black : QuoteUtils.colorLevel_white));
    }
    tvAvailablePrice.setText(tradesBean.available);
    if (state == 0) {
      tvMarginPrice.setText(tradesBean.totalMargin);
    } else if (state == 1) {
      tvMarginPrice.setText(tradesBean.margin);
    }
    tvRiskRatePrice.setText(tradesBean.riskRate);
    if (!TextUtils.isEmpty(tradesBean.creditInfo)) {
      tvFooterTip.setVisibility(View.VISIBLE);
      tvFooterTip.setText(tradesBean.creditInfo);
    } else {
      tvFooterTip.setVisibility(View.GONE);
    }
    // The stored follow flag changes only while it is 0 or when the new value is 0. Example:
    // stored 0 and new 1 gives 1 with isAccountSwitch true; a later 2 leaves both unchanged; a
    // later 0 resets both.
    if (existFollow == 0 || tradesBean.existFollow == 0) {
      this.existFollow = tradesBean.existFollow;
      isAccountSwitch = tradesBean.existFollow == 1;
    }
    if (isAccountSwitch && "1001".equals("1004")) {
      tabLayout.setVisibility(View.GONE);
      viewPager.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
      requestCloudData();
    } else {
      // Pager body: the children are re-keyed and reloaded on every snapshot.
      tabLayout.setVisibility(View.VISIBLE);
      viewPager.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
      requestChildData();
    }
  }

  /**
   * Swaps the body to the cloud account list and replaces its items.
   */
  public void onDataCloud(List<CloudHostingBean> data) {
    isAccountSwitch = true;
    tabLayout.setVisibility(View.GONE);
    viewPager.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
    cloudAccountAdapter.setNewData(data);
  }

  /**
   * Returns to the pager body and hides the loading dialog.
   */
  public void setChildView() {
    isAccountSwitch = false;
    recyclerView.setVisibility(View.GONE);
    tabLayout.setVisibility(View.VISIBLE);
    viewPager.setVisibility(View.VISIBLE);
    getBaseActivity().hideLoadingDialog();
  }

  /**
   * Opens the bank page for this key with the loaded card data.
   */
  public void onBankData(BankCardBean bankCardBean) {
    TradesBankTadPageActivity.start(getContext(), key, bankCardBean);
  }

  /**
   * Replaces a tab's placeholder with a count, using the same format string from assets; positions
   * without a tab are ignored. It needs initView to have loaded assets first.
   */
  public void setTabText(int position, int count) {
    TabLayout.Tab tab = tabLayout.getTabAt(position);
    if (tab != null) {
      tab.setText(String.format(assets[position], count));
    }
  }

  /**
   * Returns null before the adapter exists; the cast holds only for pages 0 and 1, because page 2
   * is the condition sheet.
   */
  private TradesPageChildFragment getTradesChildFragment(int index) {
    if (viewPageFragmentAdapter == null) {
      return null;
    }
    return (TradesPageChildFragment) viewPageFragmentAdapter.instantiateItem(viewPager, index);
  }

  /**
   * Restarts the asset request on becoming visible, but only with a key, a logged-in account and
   * no request already running, so repeated visibility changes do not stack requests.
   */
  @Override protected void onVisible() {
    super.onVisible();
    DargonLogUtils.e("socketData", "key = " + key + "  onVisible() called   isVisible = " + isVisible);
    if (key != null
        && TradesManager.isLogin(key)
        && isVisible
        && getPresenter().isUnsubscribed(RequestCommand.REQUEST_TRADES_ASSET)) {
      requestAsset();
    }
  }

  /**
   * Stops the asset request once the page is no longer visible.
   */
  @Override protected void onInvisible() {
    super.onInvisible();
    DargonLogUtils.e("socketData",
        "key = " + key + "  onInvisible()calledisVisible = " + isVisible);
    if (!isVisible) {
      getPresenter().stop(RequestCommand.REQUEST_TRADES_ASSET);
    }
  }

  /**
   * State 0 resumes the asset request under the same no-duplicate rule as onVisible, and also when
   * this page is the last position even if it is not marked visible. State 1 always reloads its
   * data.
   */
  @Override public void onResume() {
    super.onResume();
    DargonLogUtils.e("socketData", "key = " + key + "  onResume() called  isVisible = " + isVisible);
    if (state == 0) {
      String lastPosition = TradesManager.getLastPosition();
      if (TradesManager.isLogin(key)
          && getPresenter().isUnsubscribed(RequestCommand.REQUEST_TRADES_ASSET)
          && (isVisible || TextUtils.equals(lastPosition, key))) {
        requestAsset();
      }
    } else {
      requestData();
    }
  }

  /**
   * State 0 stops the request only while the page is visible; state 1 always stops its own
   * request.
   */
  @Override public void onPause() {
    super.onPause();
    DargonLogUtils.e("socketData",
        "key = " + key + "  onPause() calledisVisible = " + isVisible);
    if (state == 0) {
      if (isVisible) {
        getPresenter().stop(RequestCommand.REQUEST_TRADES_ASSET);
      }
    } else {
      getPresenter().stop(RequestCommand.REQUEST_VIR_TRADES_ASSET);
    }
  }

  /**
   * Handles string actions. A signed action ending with this accountID triggers login through the
   * overlay in state 0. A trades-change action re-checks login only on the page that matches the
   * last position. The switch action selects tab 2, the condition sheet, only when the page is
   * hosted in a TradesTadPageFragment and its view is bound.
   */
  @Subscribe public void onRxBusEvent(String action) {
    if (action.equals("com.zentalia.futures.FUTURES_SIGNED" + accountID)
        && state == 0) {
      initFastLoginView();
      if (futuresFirmFastLoginView != null) {
        futuresFirmFastLoginView.requestLogin();
      }
    } else if (action.equals("com.zentalia.futures.TRADES_CHANGE")
        && TextUtils.equals(TradesManager.getLastPosition(), key)) {
      onTradesChange();
    } else if (action.equals(AppConstants.INTENT_ACTION_SWITCH_TO_CONDITION_SHEET)) {
      if (getParentFragment() instanceof TradesTadPageFragment) {
        if (tabLayout != null) {
          TabLayout.Tab tab = tabLayout.getTabAt(2);
          if (tab != null) {
            tab.select();
          }
        }
      }
    }
  }

  /**
   * Formats the value to two decimals in the default locale and colors it by value using the
   * skin's color level; a null value or an unbound view is ignored.
   */
  public void setDropIncomeStr(BigDecimal dropIncomeStr) {
    if (tvTodayProfitLoss != null && dropIncomeStr != null) {
      String profitLoss = String.format(Locale.getDefault(), "%.2f", dropIncomeStr.doubleValue());
      tvTodayProfitLoss.setText(profitLoss);
      tvTodayProfitLoss.setTextColor(
          QuoteUtils.getValueColor(dropIncomeStr.doubleValue(), SkinUtils.isLightSkin()
              ? QuoteUtils.colorLevel_black : QuoteUtils.colorLevel_white));
    }
  }

  /**
   * Recomputes equity and risk rate from the snapshot plus live profit. Equity is beginBalance +
   * inBalance − outBalance − commissionReal + profitLoss + closeProfit. Risk rate is totalMargin /
   * equity, rounded half-up to 4 places, times 100. Example: 1000 + 200 − 100 − 5 + 50 + 20 =
   * 1165, and margin 233 gives 0.2000, shown as 20.00. Each field goes through new
   * BigDecimal(String), which throws on null or non-numeric text.
   */
  public void setTopText(BigDecimal profitLoss) {
    if (tvTradesPrice == null || tradesBean == null || profitLoss == null) {
      return;
    }
    BigDecimal dynamics =
        new BigDecimal(tradesBean.beginBalance).add(new BigDecimal(tradesBean.inBalance))
            .subtract(new BigDecimal(tradesBean.outBalance))
            .subtract(new BigDecimal(tradesBean.commissionReal))
            .add(profitLoss)
            .add(new BigDecimal(tradesBean.closeProfit));
    tvTradesPrice.setText(String.format(Locale.getDefault(), "%.2f", dynamics.doubleValue()));
    BigDecimal totalMargin = new BigDecimal(tradesBean.totalMargin);
    // Zero equity leaves the previous risk rate in place, because BigDecimal division by zero
    // throws ArithmeticException.
    if (dynamics.signum() != 0) {
      tvRiskRatePrice.setText(String.format(Locale.getDefault(), "%.2f",
          totalMargin.divide(dynamics, 4, BigDecimal.ROUND_HALF_UP).doubleValue() * 100));
    }
  }
}
