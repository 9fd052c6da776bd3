/*
 * Shows the futures firms a user can open an account with and starts the account-opening flow for
 * the firm that was tapped. The list is requested through the presenter using the user's mobile
 * number, and onData fills the adapter with the result. The open-account button branches on
 * AppContext.isQiHuoTao(): one branch goes straight to a prepare screen, and the other asks the
 * presenter whether an account already exists. The tapped firm is kept in futuresFirmBean.
 * onAccountData, onFailData and jumpByIsSigned all read that field later, so they act on whichever
 * row was tapped last. A "com.zentalia.futures.GUIDE" bus event runs onAccountData, which either
 * asks for signing status or opens the guide.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.main.MainAdapter;
import com.zentalia.futures.model.trades.adapter.FuturesFirmAdapter;
import com.zentalia.futures.model.trades.presenter.FuturesFirmAccountPresenter;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.talkingdata.TDUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * getPresenter() returns an instance of the presenter type named here, and every request in this
 * screen goes through it.
 */
@RequiresPresenter(FuturesFirmAccountPresenter.class)
public class FuturesFirmAccountActivity extends BaseRefreshActivity<FuturesFirmAccountPresenter> implements
        BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private FuturesFirmAdapter futuresFirmAdapter;
    /**
     * Holds the last firm row tapped and is null before any tap. Later result callbacks read it,
     * so a newer tap changes which firm they act on.
     */
    private FuturesFirmBean futuresFirmBean;

    /**
     * Starts the screen with no extras, because all of its data comes from requestData.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FuturesFirmAccountActivity.class));
    }

    @Override
    protected void requestData() {
        // The firm list is fetched with the user's mobile number and nothing else, and
        // onRefreshing reuses this same request.
        RequestContext context = new RequestContext(RequestCommand.REQUEST_TRADES_FUTURES_FIRM_ACCOUNT_LIST);
        context.setPhoneNo(UserManager.getUser().getMobile());
        getPresenter().request(context);
    }

    @Override
    protected void initView() {
        setTitle("选择期货公司开户");
        futuresFirmAdapter = new FuturesFirmAdapter(1);
        futuresFirmAdapter.setOnItemChildClickListener(this);
        initRecyclerView(recyclerView, new LinearLayoutManager(this), futuresFirmAdapter, false);
    }


    @OnClick({R.id.btn_guidance})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_guidance:
                // One app flavour opens an explanation web page, while the other opens the native
                // guide with its flag set to false, unlike the true passed from onAccountData.
                if (AppContext.isQiHuoTao()) {
                    WebActivity.start(view.getContext(), "https://h5.futures-app.example/future/various-page/#/accountExplain", "");
                } else {
                    FuturesGuideActivity.start(this, false);   //操作指引
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is assigned before the null check, so a null item also clears the previous
        // selection, and the dialog and result callbacks then see null.
        futuresFirmBean = futuresFirmAdapter.getItem(position);
        if (futuresFirmBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_open_account:
                // The analytics event is sent before the fcAttribute check, so it is counted even
                // when the flavour branch then stops.
                TDUtils.onEvent("futures_company_enroll");
                if (AppContext.isQiHuoTao()) {
                    if (futuresFirmBean.fcAttribute == null) {
                        break;
                    }
                    // Null or empty codes become "", so the prepare screen always receives
                    // non-null strings.
                    String fcNumber = TextUtils.isEmpty(futuresFirmBean.fcAttribute.fcNumber) ? "" : futuresFirmBean.fcAttribute.fcNumber;
                    String businessCode = TextUtils.isEmpty(futuresFirmBean.fcAttribute.businessCode) ? "" : futuresFirmBean.fcAttribute.businessCode;
                    String channelCode = TextUtils.isEmpty(futuresFirmBean.fcAttribute.channelCode) ? "" : futuresFirmBean.fcAttribute.channelCode;
                    FuturesFirmPrepareActivity.start(view.getContext(), fcNumber, businessCode, channelCode);
                } else {
                    // The loading dialog shown here is hidden in the guide branch of
                    // onAccountData.
                    showLoadingDialog();
                    RequestContext context = new RequestContext(RequestCommand.REQUEST_FUTURES_CHECK_IS_OPEN_ACCOUNT);
                    context.setPhoneNo(UserManager.getUser().getMobile());
                    context.setFcCode(futuresFirmBean.fcCode);
                    getPresenter().request(context);
                }
                break;
            case R.id.btn_call_up:
                // The dial dialog appears only when the firm has attribute data to read the phone
                // number from.
                if (futuresFirmBean != null && futuresFirmBean.fcAttribute != null) {
                    TipDialog dialog = new TipDialog(this);
                    dialog.show();
                    dialog.initContent("确认拨打客服电话?");
                    dialog.setCall(new TipDialog.DialogCall() {
                        @Override
                        public void resultDialog(boolean result) {
                            if (result) {
                                // futuresFirmBean is read when the user confirms rather than when
                                // the dialog was built, so the number dialled belongs to whichever
                                // firm is selected at that moment. ACTION_DIAL only opens the
                                // dialer with the number filled in.
                                Intent intent2 = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + futuresFirmBean.fcAttribute.phone));
                                startActivity(intent2);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onRefreshing() {
        // Pull-to-refresh reloads the whole list with the same request used at start.
        requestData();
    }

    /**
     * Load-more does nothing, because the list arrives whole from requestData.
     */
    @Override
    protected void onLoadMore() {

    }

    public void onData(List<FuturesFirmBean> list) {
        // setNewData replaces the current rows instead of appending to them.
        futuresFirmAdapter.setNewData(list);
    }

    @Subscribe
    public void onRxBusEvent(String event) {
        // Only this exact event string triggers the signing check, and any other string is
        // ignored.
        if (event.equals("com.zentalia.futures.GUIDE")) {
            onAccountData();
        }
    }

    public void onAccountData() {
        // The signing check runs when the flavour flag is set or TradesManager reports the trades
        // guide as done; otherwise the guide opens first.
        if (AppContext.isQiHuoTao() || TradesManager.isTradesGuide()) {
            boolean hasChoose = futuresFirmBean != null && futuresFirmBean.fcAttribute != null;
            // With no firm selected, or a firm with no attribute data, no request is sent.
            if (hasChoose) {
                RequestContext context = new RequestContext(RequestCommand.REQUEST_FUTURES_CHECK_IS_SIGNED);
                context.setFcCode(futuresFirmBean.fcCode);
                context.setPhoneNo(UserManager.getUser().getMobile());
                context.setAccountCode(futuresFirmBean.accountID); //合作方的唯一标识
                getPresenter().request(context);
            }
        } else {
            //先查询指引状态再决定跳转
            hideLoadingDialog();
            FuturesGuideActivity.start(this, true);    //操作指引
        }
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    public String getTDTag() {
        return "futures_company_list_enroll";
    }

    public void onFailData(int code, String message) {
        // Code -4 shows the "already opened an account" dialog, which names the selected firm's
        // brokerName and offers to log out. Any other code only shows the message as a failure
        // toast.
        if (code == -4) {
            TipDialog dialog = new TipDialog(this);
            dialog.show();
            dialog.initContent("您的手机号已在" + futuresFirmBean.brokerName + "开户,不能\n重复开户,您可以退出登录后,用新\n手机号开户", "取消", "立即退出");
            dialog.setCall(new TipDialog.DialogCall() {
                @Override
                public void resultDialog(boolean result) {
                    if (result) {
                        // After logout finishes, the app returns to the main screen on the trades
                        // tab and confirms the logout with a toast.
                        UserManager.logout(recyclerView, () -> {
                            MainActivity.start(FuturesFirmAccountActivity.this, MainAdapter.INDEX_TRADES);
                            ToastUtils.successToast("退出登录");
                        });
                    }
                }
            });
        } else {
            ToastUtils.failToast(message);
        }
    }

    /**
     * Chooses the next step from the account's signing status, and returns quietly if no firm with
     * attribute data is selected.
     */
    public void jumpByIsSigned(FuturesAccountBean account) {
        if (futuresFirmBean == null || futuresFirmBean.fcAttribute == null) {
            return;
        }
        // Unsigned users first register with the firm (with or without a recommender), which then
        // opens the firm's H5 page, "<h5Url>?phoneNo=<encrypted mobile>&fcCode=<fcCode>".
        if (!account.isSigned()) {
            FuturesFirmProxyActivity.start(this, futuresFirmBean.h5Url, futuresFirmBean.fcCode, futuresFirmBean.fcAttribute.fcNumber,
                    futuresFirmBean.fcAttribute.businessCode, futuresFirmBean.fcAttribute.channelCode);
        } else {
            // The signed branch opens the account-opening SDK's MainActivity, which is a different
            // class from the app MainActivity imported above.
            Intent intent = new Intent(this, com.cfmmc.app.sjkh.MainActivity.class);
            intent.putExtra("brokerId", futuresFirmBean.fcAttribute.fcNumber);
            intent.putExtra("mobile", UserManager.getUser().getMobile());
            // The channel is packed as "@" + businessCode + "$" + channelCode; for example
            // businessCode "B1" and channelCode "C2" give "@B1$C2".
            intent.putExtra("channel", "@" + futuresFirmBean.fcAttribute.businessCode + "$" + futuresFirmBean.fcAttribute.channelCode);
            // The app's own package name is passed as a fixed string.
            intent.putExtra("packName", "com.zentalia.futures");
            startActivity(intent);
        }
    }


    @Override
    protected int getLayout() {
        // Layout supplying the RecyclerView and the btn_guidance button.
        return R.layout.activity_futures_firm_account;
    }
}
