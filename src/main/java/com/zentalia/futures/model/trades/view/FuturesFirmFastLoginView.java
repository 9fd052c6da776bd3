/*
 * Custom FrameLayout that inflates the fast-login layout and owns a FuturesFirmFastLoginPresenter
 * created in the constructor. The presenter takes the view on attach and drops it on detach. Hosts
 * call setArgument before requestLogin, because it sets brokerType, accountID, fcCode and the key
 * shared by the presenter, the saved password and the base URL map. requestLogin sends a
 * REQUEST_TRADES_LOGIN context, and onLoginSucceed saves or clears the password and notifies
 * OnLoginListener. The counter controls act only when isQiHuoTao is true.
 */
package com.zentalia.futures.model.trades.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseActivity;
import com.zentalia.futures.data.bean.CounterBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.trades.presenter.FuturesFirmFastLoginPresenter;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.utils.AppUtils;
import com.zentalia.library.utils.EncryptUtils;
import com.zentalia.library.utils.ListUtils;

import java.util.List;

/**
 * 已绑定期货账号的快速登录层：盖在交易页、下单页、条件单页上，只输交易密码即可重新登录。
 * 登录请求由 FuturesFirmFastLoginPresenter 发出；视图挂在窗口上时 presenter 持有它。
 */
public class FuturesFirmFastLoginView extends FrameLayout implements View.OnClickListener {

    public interface OnLoginListener {
        void onLoginSuccess();
    }

    /**
     * Created with the view and never replaced. create(null) in the constructor runs before
     * takeView in onAttachedToWindow.
     */
    private final FuturesFirmFastLoginPresenter presenter = new FuturesFirmFastLoginPresenter();
    private final TextView tvAccount;
    private final EditText etTradesPwd;
    private final ImageView rivRememblePwd;
    private final TextView tvCounterName;
    private final TextView tvCounterApi;
    private OnLoginListener onLoginListener;

    private int brokerType;
    private String accountID;
    private String fcCode;
    private int counterID;
    /**
     * Built by TradesManager.createKey from brokerType and accountID. It selects the
     * saved-password entry and the base URL entry.
     */
    private String key;
    /**
     * Address of the first site of the chosen counter, set by setCounterData; it stays null until
     * a counter with sites arrives.
     */
    private String selectUrl;
    /**
     * State of the remember-password box; onLoginSucceed stores the encrypted password only while
     * it is true.
     */
    private boolean isCheck;

    public FuturesFirmFastLoginView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_futures_fast_login, this, true);
        tvAccount = findViewById(R.id.tv_futures_account);
        etTradesPwd = findViewById(R.id.et_trades_pwd);
        rivRememblePwd = findViewById(R.id.riv_rememble_pwd);
        tvCounterName = findViewById(R.id.tv_trades_countername);
        tvCounterApi = findViewById(R.id.tvCounterApi);
        // The counter row shows only when isQiHuoTao is true, which it is not in this package, so
        // the row is hidden.
        findViewById(R.id.ll_trades_top).setVisibility(AppContext.isQiHuoTao() ? VISIBLE : GONE);
        findViewById(R.id.btn_trades_login).setOnClickListener(this);
        rivRememblePwd.setOnClickListener(this);
        findViewById(R.id.tvRememberPassword).setOnClickListener(this);
        presenter.create(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // dropView is called only while the presenter still holds a view.
        if (presenter.getView() != null) {
            presenter.dropView();
        }
        super.onDetachedFromWindow();
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    public void setArgument(int brokerType, String accountID, String fcCode) {
        this.brokerType = brokerType;
        this.accountID = accountID;
        this.fcCode = fcCode;
        // The key is recomputed on every call, so changing the account also changes which password
        // and URL entries are used.
        key = TradesManager.createKey(brokerType, accountID);
        presenter.setKey(key);
        // A null account shows an empty value rather than the text null.
        tvAccount.setText(String.format("资金账号: %s", accountID == null ? "" : accountID));
    }

    public void setArgument(int brokerType, String accountID, String fcCode, int counterID, String counterName, int keepAliveMin) {
        // Also records the counter, so that setCounterData can preselect it and requestLogin can
        // send it.
        setArgument(brokerType, accountID, fcCode);
        this.counterID = counterID;
        tvCounterName.setText(counterName);
    }

    /** 查询柜台（只在期货淘包里有柜台选择）。 */
    public void qryCounterApi() {
        // Returns early while isQiHuoTao is false, so no counter request is sent in this package.
        if (!AppContext.isQiHuoTao()) {
            return;
        }
        RequestContext context = new RequestContext(RequestCommand.REQUEST_TRADE_QUERY_COUNTER);
        context.setBrokerType(brokerType);
        presenter.request(context);
    }

    /** 该账号是否记住了密码：勾选框随之显示。 */
    public void setRememblePwdStatus(String key) {
        // A non-empty stored password for the key ticks the box; an empty string or null leaves it
        // unticked.
        setCheck(!TextUtils.isEmpty(TradesManager.getPwd(key)));
    }

    private void setCheck(boolean check) {
        isCheck = check;
        // The unticked state shows no image at all rather than a separate unchecked icon.
        rivRememblePwd.setImageDrawable(check ? ContextCompat.getDrawable(getContext(), R.drawable.ic_agreed_orange) : null);
    }

    /** 用输入的交易密码登录（签约完成后也由宿主再次调用）。 */
    public void requestLogin() {
        String password = etTradesPwd.getText().toString();
        // An empty password stops here with a toast, before any loading dialog is shown.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入交易密码");
            return;
        }
        ((BaseActivity) getActivity()).showLoadingDialog();
        // The loading dialog shown just above requires getActivity to return a BaseActivity;
        // otherwise the cast throws ClassCastException.
        RequestContext context = new RequestContext(RequestCommand.REQUEST_TRADES_LOGIN);
        context.setBrokerType(brokerType);
        context.setAccountID(accountID);
        context.setPassword(password);
        context.setFcCode(fcCode);
        context.setMac(AppUtils.getMacAddress());
        context.setMacList(AppUtils.getMacAddressList());
        context.setDeviceId(AppUtils.getDeviceID(getContext().getApplicationContext()));
        // counterID 0 means no counter has been chosen, so the field is left unset.
        if (AppContext.isQiHuoTao() && counterID != 0) {
            context.setCounterID(counterID);
        }
        // The key is passed again right before the request, so the presenter uses the key of the
        // current account.
        presenter.setKey(key);
        // Registers the chosen site under this key before the request goes out; selectUrl is null
        // unless setCounterData found a site.
        HttpRetrofitClient.setBaseUrlToMap(key, selectUrl);
        presenter.request(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_trades_login:
                requestLogin();
                break;
            case R.id.riv_rememble_pwd:
            case R.id.tvRememberPassword:
                // Both the image and its label toggle the same flag.
                setCheck(!isCheck);
                break;
        }
    }

    public Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until it reaches an Activity. If it never finds one, the
        // final context is cast anyway, and a context that is not an Activity throws
        // ClassCastException.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /** 未签约：打开签约页，签约完成的事件回到宿主后再登录。 */
    public void startSigned(String h5Url) {
        // The mobile number is encrypted with EncryptUtils.encryptMode before it goes into the
        // query. fcCode and accountID are inserted as they are, without URL encoding.
        String url = String.format("%s?phoneNo=%s&fcCode=%s&accountCode=%s", h5Url,
                EncryptUtils.encryptMode(UserManager.getUser().getMobile()), fcCode, accountID);
        WebActivity.start(getContext(), url, "");
    }

    public void onLoginSucceed() {
        // Saves the encrypted password when the box is ticked and an empty string otherwise;
        // setRememblePwdStatus later reads the empty string as not remembered.
        TradesManager.savePwd(key, isCheck ? EncryptUtils.encryptMode(etTradesPwd.getText().toString()) : "");
        ToastUtils.successToast("登录成功");
        UserManager.deviceSync("1", accountID);
        if (onLoginListener != null) {
            onLoginListener.onLoginSuccess();
        }
    }

    /** 柜台列表：选中账号所在的柜台（没有则第一个）及其第一个站点。 */
    public void setCounterData(List<CounterBean> counterBeans) {
        if (ListUtils.isEmpty(counterBeans)) {
            return;
        }
        // Starts from the first counter, and the loop replaces it with a counter whose ID matches;
        // if IDs repeat, the last match wins.
        CounterBean select = counterBeans.get(0);
        for (CounterBean bean : counterBeans) {
            if (bean.getCounterID() == counterID) {
                select = bean;
            }
        }
        // counterID takes the chosen counter's ID, so a later requestLogin sends this counter even
        // when no ID matched.
        counterID = select.getCounterID();
        tvCounterName.setText(select.getCounterName());
        if (!ListUtils.isEmpty(select.getApiList())) {
            // Only the first site is used. With an empty apiList, selectUrl and the site label
            // keep their earlier values.
            selectUrl = select.getApiList().get(0).getApiAddr();
            tvCounterApi.setText(String.format("站点: %s", select.getApiList().get(0).getApiName()));
        }
    }
}
