/*
 * Shows the login screen for a futures broker's fund account. initView reads the broker bean, an
 * int state, and an optional contract id and symbol from the intent, then fills the header. When
 * AppContext.isQiHuoTao() holds, it also asks the presenter for the broker's counter list.
 * onCounterData auto-selects the first counter and its first API entry. The bottom dialog and the
 * gateway screen (through the RxBus code 1100 message) can later change selectBean and selectUrl.
 * A login tap checks both fields; requestData then binds selectUrl to the account key in
 * HttpRetrofitClient and sends the request. The public onSuccess and showPasswordDialog take the
 * result: onSuccess saves or blanks the password under the same key and routes on state.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.CounterApiBean;
import com.zentalia.futures.data.bean.CounterBean;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.main.MainAdapter;
import com.zentalia.futures.model.strategy.activity.CloudAccountSelectActivity;
import com.zentalia.futures.model.trades.presenter.FuturesLoginPresenter;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.talkingdata.TDUtils;
import com.zentalia.futures.util.DargonLogUtils;
import com.zentalia.futures.util.KeybordUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.SpannerUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.futures.widgets.bottomPush.BottomPushDialog;
import com.zentalia.futures.widgets.bottomPush.IBottomPushBean;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Message;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.utils.AppUtils;
import com.zentalia.library.utils.EncryptUtils;
import com.zentalia.library.utils.ListUtils;
import com.zentalia.library.utils.StringUtils;
import com.zentalia.library.widget.glide.GlideImageLoader;
import com.zentalia.library.widget.round.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 期货公司资金账号登录
 */
@RequiresPresenter(FuturesLoginPresenter.class)
public class FuturesLoginActivity extends BaseToolbarActivity<FuturesLoginPresenter> {

    @BindView(R.id.iv_futures_icon)
    ImageView ivFuturesIcon;
    @BindView(R.id.iv_futures_name)
    TextView ivFuturesName;
    @BindView(R.id.iv_futures_desc)
    TextView ivFuturesDesc;
    @BindView(R.id.et_aaset_account)
    EditText etAasetAccount;
    @BindView(R.id.et_trades_pwd)
    EditText etTradesPwd;
    @BindView(R.id.tv_service_pact)
    AppCompatTextView tvServicePact;
    @BindView(R.id.ll_trades_top)
    LinearLayout llTradesTop;
    @BindView(R.id.riv_rememble_pwd)
    RoundImageView rivRememblePwd;
    @BindView(R.id.tvRememberPassword)
    TextView tvRememberPassword;
    @BindView(R.id.tvCounterApi)
    TextView tvCounterApi;
    @BindView(R.id.tv_trades_countername)
    TextView tvTradesCounterName;
    @BindView(R.id.btn_trades_login)
    TextView btnTradesLogin;

    //柜台列表
    private List<CounterBean> counterBeans;
    /**
     * Counter names from the last onCounterData, in list order; they feed the bottom dialog and
     * are cleared and rebuilt on each response.
     */
    private ArrayList<String> counterNames = new ArrayList<>();
    //是否记住密码
    private boolean isCheck;
    /**
     * Contract id and symbol come from the optional intent extras and are only used by onSuccess
     * for states 2, 3 and 4.
     */
    private String contractId;

    /**
     * Created only when isQiHuoTao holds; the counter-row tap reaches it only after counterNames
     * is filled, which needs the same mode.
     */
    private BottomPushDialog bottomPushDialog;
    private String symbol;
    /**
     * Counter currently chosen; its counter ID goes into the login only under isQiHuoTao. It is
     * set first by onCounterData (first entry) and then by chooseSelectBean.
     */
    private CounterBean selectBean;
    /**
     * Key of broker type and account text, computed when the gateway picker opens; a code 1100
     * message is applied only if its key equals this.
     */
    private String gateKey;
    /**
     * Base address for this login, taken from the chosen counter's first API or from the gateway
     * picker; requestData registers it under the account key.
     */
    private String selectUrl;
    /**
     * Decides where onSuccess goes: 0 main trades tab, 1 cloud account select, 2 and 3 condition
     * sheet creation, 4 order screen.
     */
    private int state;
    private FuturesFirmBean futuresFirmBean;

    /**
     * 跳转公司登录
     */
    public static void start(Context context, FuturesFirmBean futuresFirmBean, int state) {
        // Leaves contractId and symbol unset, so initView reads them as null.
        Intent intent = new Intent(context, FuturesLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("futuresFirmBean", futuresFirmBean);
        bundle.putInt("state", state);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument start, plus the contract id and symbol that onSuccess forwards
     * for states 2 to 4.
     */
    public static void start(Context context, FuturesFirmBean futuresFirmBean, int state, String contractId, String symbol) {
        Intent intent = new Intent(context, FuturesLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("futuresFirmBean", futuresFirmBean);
        bundle.putInt("state", state);
        bundle.putString("contractId", contractId);
        bundle.putString("symbol", symbol);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        setTitle("登录期货帐号");
        futuresFirmBean = getIntent().getParcelableExtra("futuresFirmBean");
        // A missing extra gives 0, which sends the user to the main trades tab after login.
        state = getIntent().getIntExtra("state", 0);
        contractId = getIntent().getStringExtra("contractId");
        symbol = getIntent().getStringExtra("symbol");
        if (futuresFirmBean != null) {
            ivFuturesName.setText(futuresFirmBean.brokerName);
            // Prefers desc and ico, falling back to brokerDesc and brokerLogo when they are empty.
            ivFuturesDesc.setText(!TextUtils.isEmpty(futuresFirmBean.desc) ? futuresFirmBean.desc : futuresFirmBean.brokerDesc);
            GlideImageLoader.glideLoad(this, !TextUtils.isEmpty(futuresFirmBean.ico) ? futuresFirmBean.ico : futuresFirmBean.brokerLogo, ivFuturesIcon);
            if (!TextUtils.isEmpty(futuresFirmBean.accountID)) {
                etAasetAccount.setText(futuresFirmBean.accountID);
            }
            //著重显示的文案内容
            tvServicePact.setText(StringUtils.spannableStringColor(futuresFirmBean.argeementTip, futuresFirmBean.argeementHerfText, ContextCompat.getColor(this, R.color.color_c9)));
        }
        // The counter row, the site label and the picker dialog exist only in this mode; elsewhere
        // counterBeans stays null and the login carries no counter ID.
        if (AppContext.isQiHuoTao()) {
            llTradesTop.setVisibility(View.VISIBLE);
            tvCounterApi.setVisibility(View.VISIBLE);
            bottomPushDialog = new BottomPushDialog(this, R.style.bottomDialog);
            bottomPushDialog.setListener(new BottomPushDialog.OnBottomClickItemListener() {
                @Override
                public void onItemClick(IBottomPushBean itemBean, int pos) {
                    // The picked item is matched back to a CounterBean by display name, so
                    // duplicate names resolve to the first match in the list.
                    chooseSelectBean(itemBean.getName());
                }
            });
        }
        // 弹出软键盘
        KeybordUtils.showSoftKeyboard(etAasetAccount);
        // Must run after futuresFirmBean is read above, because requestCounterData returns early
        // when it is null.
        requestCounterData();
    }

    /**
     * 选择当前用户的柜台
     *
     * @param currName 用户所选柜台的名字
     */
    private void chooseSelectBean(String currName) {
        // There is nothing to match until onCounterData has stored a list.
        if (counterBeans == null) {
            return;
        }
        //找到选择的柜台
        if (!tvTradesCounterName.getText().toString().equals(currName)) {
            // A new name replaces selectBean and resets the site to that counter's first API
            // entry. Picking the name already shown keeps any site chosen on the gateway screen.
            tvTradesCounterName.setText(currName);
            for (CounterBean bean : this.counterBeans) {
                if (TextUtils.equals(bean.getCounterName(), currName)) {
                    selectBean = bean;
                    // A counter with an empty API list keeps the previous selectUrl and site
                    // label.
                    if (!ListUtils.isEmpty(selectBean.getApiList())) {
                        updateApiText(selectBean.getApiList().get(0).getApiName());
                        selectUrl = selectBean.getApiList().get(0).getApiAddr();
                    }
                    return;
                }
            }
        }

    }

    /**
     * 获取柜台信息
     */
    private void requestCounterData() {
        // Counters are fetched only with a broker bean and in this mode; the list comes back
        // through onCounterData.
        if (futuresFirmBean == null || !AppContext.isQiHuoTao()) {
            return;
        }
        showLoadingDialog();
        RequestContext context = new RequestContext(RequestCommand.REQUEST_TRADE_QUERY_COUNTER);
        context.setBrokerType(futuresFirmBean.brokerType);
        getPresenter().request(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_futures_login;
    }

    @OnClick({R.id.btn_open_account, R.id.btn_trades_login, R.id.ll_trades_top, R.id.riv_rememble_pwd, R.id.tvRememberPassword, R.id.tvCounterApi, R.id.tv_service_pact})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_account://开通账号
                FuturesFirmAccountActivity.start(v.getContext());
                break;
            case R.id.btn_trades_login://登录
                //资金账户
                String fundAccountName = etAasetAccount.getText().toString();
                //交易密码
                String fundAccountTradesPwd = etTradesPwd.getText().toString();
                // An empty account or password stops here with a toast and no request. Only
                // emptiness is checked, so input made only of spaces passes.
                if (TextUtils.isEmpty(fundAccountName)) {
                    ToastUtils.showShort("请输入资金帐号");
                    return;
                }
                if (TextUtils.isEmpty(fundAccountTradesPwd)) {
                    ToastUtils.showShort("请输入交易密码");
                    return;
                }
                TDUtils.onEvent("futures_company_login");
                requestData();
                break;
            case R.id.ll_trades_top:
                // Before counters arrive the list is empty and the tap does nothing. The counter
                // whose name is on the label is marked chosen in the dialog.
                if (ListUtils.isEmpty(counterNames)) {
                    return;
                }
                List<IBottomPushBean> beans = new ArrayList<>();
                for (String counterName : counterNames) {
                    FuturesAccountBean futuresAccountBean = new FuturesAccountBean();
                    futuresAccountBean.name = counterName;
                    futuresAccountBean.setChoose(TextUtils.equals(futuresAccountBean.name, tvTradesCounterName.getText().toString()));
                    beans.add(futuresAccountBean);
                }
                bottomPushDialog.setDataAndRefresh(beans);
                bottomPushDialog.show();
                break;
            case R.id.riv_rememble_pwd:
            case R.id.tvRememberPassword:  //记住密码
                onClickRemembPWD();
                break;
            case R.id.tvCounterApi://选择站点
                // Uses the API list of the counter whose name is shown; if no counter matches, the
                // empty list keeps the picker closed.
                if (ListUtils.isEmpty(counterBeans)) {
                    return;
                }
                List<CounterApiBean> apiBeans = new ArrayList<>();
                for (CounterBean bean : counterBeans) {
                    if (TextUtils.equals(bean.getCounterName(), tvTradesCounterName.getText().toString())) {
                        apiBeans = bean.getApiList();
                        break;
                    }
                }
                if (!ListUtils.isEmpty(apiBeans) && futuresFirmBean != null) {
                    // The same key goes to the picker, and onRxBusEvent(Message) accepts only
                    // replies carrying it.
                    gateKey = TradesManager.createKey(futuresFirmBean.brokerType, etAasetAccount.getText().toString());
                    // The current site name is passed without the label prefix that updateApiText
                    // writes; for example "站点: A1" gives "A1".
                    TradesSelectGateWayActivity.start(this, gateKey, apiBeans, tvCounterApi.getText().toString().replace("站点:", "").trim());
                }
                break;
            case R.id.tv_service_pact://点击服务协议
                WebActivity.start(v.getContext(), futuresFirmBean.argeementHerf, "");
                break;
        }
    }

    // 点击是否记住密码
    private void onClickRemembPWD() {
        // Only toggles the flag and the check icon; onSuccess saves or blanks the password
        // according to the flag.
        isCheck = !isCheck;
        rivRememblePwd.setImageDrawable(isCheck ? ContextCompat.getDrawable(this, R.drawable.ic_agreed_orange) : null);
    }

    /**
     * 登录
     */
    @Override
    protected void requestData() {
        showLoadingDialog();
        RequestContext context = new RequestContext(RequestCommand.REQUEST_TRADES_LOGIN);
        context.setBrokerType(futuresFirmBean.brokerType);
        context.setAccountID(etAasetAccount.getText().toString());
        context.setPassword(etTradesPwd.getText().toString());
        context.setFcCode(futuresFirmBean.fcCode);
        context.setMac(AppUtils.getMacAddress()); // Mac 地址
        context.setMacList(AppUtils.getMacAddressList());
        context.setDeviceId(AppUtils.getDeviceID(getApplicationContext()));
        // The counter ID is sent only in this mode and only once a counter is selected.
        if (selectBean != null && AppContext.isQiHuoTao()) {
            context.setCounterID(selectBean.getCounterID());
        }
        // onSuccess rebuilds this key from the same broker type and account text, so the
        // presenter, the URL map and the saved password share one key.
        String key = TradesManager.createKey(futuresFirmBean.brokerType, etAasetAccount.getText().toString());
        getPresenter().setKey(key);
        //设置地址
        HttpRetrofitClient.setBaseUrlToMap(key, selectUrl);
        getPresenter().request(context);
    }

    /**
     * The password is stored encrypted only when "remember" is checked. Otherwise an empty string
     * overwrites any password saved for this key.
     */
    public void onSuccess() {// 登录成功 存入用户登录信息
        String key = TradesManager.createKey(futuresFirmBean.brokerType, etAasetAccount.getText().toString());
        if (isCheck) {
            TradesManager.savePwd(key, EncryptUtils.encryptMode(etTradesPwd.getText().toString()));
        } else {
            TradesManager.savePwd(key, "");
        }
        ToastUtils.successToast("登录成功");
        // 同步设备
        UserManager.deviceSync("1", etAasetAccount.getText().toString());
        TradesManager.saveLastPosition(key);
        //通知期货公司数据变化
        RxBus.getDefault().post("com.zentalia.futures.FUTURES_FIRM");
        // States 0 to 2 leave this screen on the back stack, and only 3 and 4 finish it. Any other
        // value just saves data and posts the event.
        if (state == 0) {
            MainActivity.start(this, MainAdapter.INDEX_TRADES);
        } else if (state == 1) {
            CloudAccountSelectActivity.start(this);
        } else if (state == 2) { //创建条件单页面
            CreateConditionSheetActivity.start(this, 1, contractId, symbol);
        } else if (state == 3) {//创建条件单页面
            CreateConditionSheetActivity.start(this, 1, contractId, symbol);
            finish();//关闭登录页
        } else if (state == 4) {//下单页面
            TradesOrderActivity.start(this, contractId, symbol);
            finish();//关闭登录页
        }
    }

    @Subscribe
    public void onRxBusEvent(String event) {
        // The signed event name must end with the account currently typed, for example account 123
        // needs the name suffixed 123; it re-sends the login.
        if (event.equals("com.zentalia.futures.FUTURES_SIGNED" + etAasetAccount.getText().toString())) {//签约成功 刷新登录
            requestData();
        } else if (event.equals("com.zentalia.futures.LOGIN_DELETE_PASSWORD")) {//删除密码
            // View fields become null once the bindings are cleared, so late events must not touch
            // them.
            if (etTradesPwd != null) {
                etTradesPwd.setText("");
            }
        }
    }

    /**
     * 获取选择的当前站点
     */
    @Subscribe(code = 1100)
    public void onRxBusEvent(Message message) {
        if (!AppContext.isQiHuoTao()) {
            return;
        }
        // A site pick applies only when its key matches gateKey. gateKey stays null until the site
        // label has been tapped with a non-empty API list, so earlier messages are dropped.
        if (message.getCode() == 1100) {
            CounterApiBean apiBean = (CounterApiBean) message.getObject();
            if (tvTradesCounterName != null) {
                if (gateKey != null && gateKey.equals(apiBean.getKey())) {
                    updateApiText(apiBean.getApiName());
                    selectUrl = apiBean.getApiAddr();
                }
            }
        }
    }

    /**
     * Writes the "站点:" label that the gateway click later strips, and colours the site name.
     */
    private void updateApiText(String name) {
        if (tvCounterApi == null) {
            return;
        }
        tvCounterApi.setText(String.format("站点: %s", name));
        // The colour runs from index 3 to the end: "站点: " has 4 characters, minus 1. This covers
        // the space and the name, in a colour chosen by skin.
        SpannerUtils.setSpanner(tvCounterApi, "站点: ".length() - 1, tvCounterApi.getText().toString().length(), 0, ContextCompat.getColor(this, SkinUtils.isLightSkin() ? R.color.color_000026 : R.color.color_c5));
    }

    /**
     * 提示修改交易密码的弹窗
     *
     * @param tradeToken token
     * @param content    弹窗内容
     */
    public void showPasswordDialog(String tradeToken, String content) {
        // Hides the login spinner first. Confirming opens the password change screen with the
        // trade token; a false result does nothing here.
        hideLoadingDialog();
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.show();
        tipDialog.setCall(new TipDialog.DialogCall() {
            @Override
            public void resultDialog(boolean bool) {
                if (bool) {
                    TradesUpdatePwdActivity.start(FuturesLoginActivity.this, 1, "", tradeToken);
                }
            }
        });
        tipDialog.initContent(content, "前往修改交易密码");

    }

    /**
     * 柜台数据
     */
    public void onCounterData(List<CounterBean> counterBeans) {
        // Replies that come after unbind, with no broker, or with an empty list are ignored, and
        // earlier counters stay in place.
        if (tvTradesCounterName == null || futuresFirmBean == null || ListUtils.isEmpty(counterBeans)) {
            return;
        }
        DargonLogUtils.e("url", counterBeans.toString());
        this.counterBeans = counterBeans;
        // Names are rebuilt from scratch, so repeated responses do not pile up duplicates.
        counterNames.clear();
        //显示柜台，需要自动选择第一个
        if (selectBean == null) {
            selectBean = this.counterBeans.get(0);
            CounterBean currBean = this.counterBeans.get(0);
            tvTradesCounterName.setText(currBean.getCounterName());
            if (!ListUtils.isEmpty(currBean.getApiList())) {
                updateApiText(currBean.getApiList().get(0).getApiName());
                selectUrl = currBean.getApiList().get(0).getApiAddr();
            }
        }
        for (CounterBean bean : counterBeans) {
            counterNames.add(bean.getCounterName());
        }
    }

    /**
     * Tells the base toolbar activity to show back navigation.
     */
    @Override
    protected boolean isBack() {
        return true;
    }
}
