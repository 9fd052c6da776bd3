/*
 * Runs one money-transfer screen between a chosen bank card and the trading account, in the
 * direction given by index from the fragment arguments. onCreate reads the card list and account
 * key from the hosting activity's intent. initView then selects the first card, sets labels and
 * password rows for the direction, builds a card picker and a balance-query dialog, and requests
 * the page data. Clicks from the layout and from the dialog all go through onClick, which builds
 * RequestContext objects carrying the token and password looked up by key and hands them to the
 * presenter. onData and onBalanceData take the replies and fill the balance and tip texts.
 */
package com.zentalia.futures.model.trades.fragment;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseActivity;
import com.zentalia.futures.base.BaseFragment;
import com.zentalia.futures.data.bean.BankCardBean;
import com.zentalia.futures.data.bean.PersonBankCardBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.trades.presenter.TradesBankPresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.talkingdata.TDUtils;
import com.zentalia.futures.util.KeybordUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.widgets.bottomPush.BottomPushDialog;
import com.zentalia.futures.widgets.bottomPush.IBottomPushBean;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.ListUtils;
import com.zentalia.library.utils.StringUtils;
import com.zentalia.library.widget.round.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 转账
 */
@RequiresPresenter(TradesBankPresenter.class)
public class TradesBankFragment extends BaseFragment<TradesBankPresenter> implements View.OnClickListener {

    @BindView(R.id.et_bank_pwd)
    EditText etBankPwd;
    @BindView(R.id.et_fund_pwd)
    EditText etFundPwd;
    @BindView(R.id.tv_bank_tip2)
    TextView tvBankTip2;
    @BindView(R.id.tv_bank_tip1)
    TextView tvBankTip1;
    @BindView(R.id.view_fund_pwd)
    RoundLinearLayout viewFundPwd;
    @BindView(R.id.view_bank_pwd)
    RoundLinearLayout viewBankPwd;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.tv_balance_str)
    TextView tvBalanceStr;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.btn_query_balance)
    AppCompatTextView btnQueryBalance;
    @BindView(R.id.et_price)
    TextInputEditText etPrice;
    /**
     * Password inputs of the balance-query dialog, not of the main layout; they are looked up by
     * hand in initView and stay null until it gets that far.
     */
    TextInputEditText etFundPassword;
    TextInputEditText etBankPassword;

    /**
     * Card list and password rules taken from the activity intent; if it is null or has no cards,
     * initView returns early and selectCardBean stays null.
     */
    private BankCardBean bankCardBean;
    /**
     * 转入转出标识
     * 0 - 转入
     * 1 - 转出
     */
    private int index = 0;
    /**
     * Card picker; it stays null when there are no cards, so tapping the card label then does
     * nothing.
     */
    private BottomPushDialog bottomPushDialog;
    //当前选择的卡
    private PersonBankCardBean selectCardBean;
    /**
     * Account key passed to TradesManager.getTradeAccount on every request; initView also hands it
     * to the presenter.
     */
    private String key;
    /**
     * Balance-query dialog built near the end of initView; the query branch of onClick checks it
     * for null because initView can return before creating it.
     */
    MaterialDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // index stays 0 when there are no arguments or no BUNDLE_KEY_INDEX entry.
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("BUNDLE_KEY_INDEX", 0);
        }
        // These come from the activity's intent, not the fragment's arguments, so any instance
        // hosted by that activity reads the same card list and key.
        bankCardBean = getActivity().getIntent().getParcelableExtra("bankCardBean");
        key = getActivity().getIntent().getStringExtra("key");
    }

    public PersonBankCardBean getSelectCardBean() {
        return selectCardBean;
    }

    @Override
    protected void initView(View view) {
        // This early return also skips setting the presenter key and the first requestData call.
        if (bankCardBean == null || ListUtils.isEmpty(bankCardBean.bankList)) {
            return;
        }
        //设置当前选中的卡
        selectCardBean = bankCardBean.bankList.get(0);
        // The label is the bank name followed by the account's last four characters in
        // parentheses, in color_c6; for a 16-character account, substring(12, 16) gives its final
        // four.
        int len = selectCardBean.getBankAccount().length();
        CharSequence cBank = new SpannableStringBuilder()
                .append(selectCardBean.getBankName())
                .append(StringUtils.spannableStringColor("尾号(", ContextCompat.getColor(getContext(), R.color.color_c6)))
                .append(StringUtils.spannableStringColor(selectCardBean.getBankAccount().substring(len - 4, len), ContextCompat.getColor(getContext(), R.color.color_c6)))
                .append(StringUtils.spannableStringColor(")", ContextCompat.getColor(getContext(), R.color.color_c6)));
        tvBank.setText(cBank);

        // Index 0 shows the query button and hides the first tip; any other index does the
        // reverse.
        tvBalanceStr.setText(index == 0 ? "卡内余额" : "可转余额");
        tvBankTip1.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        btnQueryBalance.setVisibility(index == 0 ? View.VISIBLE : View.GONE);

        initBottomData();

        // The visibility set here is what the btn_ok branch later checks to decide which passwords
        // are mandatory. A code outside 0 to 3 leaves both rows as the layout declares them.
        if (index == 0) {
            //bankToFuturePwd代表银行转期货
            //0-都不要，1-需要资金密码，2-需要银行密码，3-都需要
            if (bankCardBean.bankToFuturePwd == 0) {
                viewBankPwd.setVisibility(View.GONE);
                viewFundPwd.setVisibility(View.GONE);
            } else if (bankCardBean.bankToFuturePwd == 1) {
                viewBankPwd.setVisibility(View.GONE);
                viewFundPwd.setVisibility(View.VISIBLE);
            } else if (bankCardBean.bankToFuturePwd == 2) {
                viewBankPwd.setVisibility(View.VISIBLE);
                viewFundPwd.setVisibility(View.GONE);
            } else if (bankCardBean.bankToFuturePwd == 3) {
                viewBankPwd.setVisibility(View.VISIBLE);
                viewFundPwd.setVisibility(View.VISIBLE);
            }
        } else {
            // Same mapping, read from futureToBankPwd for the other direction.
            if (bankCardBean.futureToBankPwd == 0) {
                viewBankPwd.setVisibility(View.GONE);
                viewFundPwd.setVisibility(View.GONE);
            } else if (bankCardBean.futureToBankPwd == 1) {
                viewBankPwd.setVisibility(View.GONE);
                viewFundPwd.setVisibility(View.VISIBLE);
            } else if (bankCardBean.futureToBankPwd == 2) {
                viewBankPwd.setVisibility(View.VISIBLE);
                viewFundPwd.setVisibility(View.GONE);
            } else if (bankCardBean.futureToBankPwd == 3) {
                viewBankPwd.setVisibility(View.VISIBLE);
                viewFundPwd.setVisibility(View.VISIBLE);
            }
        }

        // The dialog's views are not part of the bound layout, so their buttons are wired to this
        // fragment's onClick by hand.
        View dialogQuery = LayoutInflater.from(getContext()).inflate(R.layout.dialog_query_balance, null);
        dialogQuery.findViewById(R.id.btn_dialog_ok).setOnClickListener(this);
        dialogQuery.findViewById(R.id.iv_dialog_close).setOnClickListener(this);
        ((TextView) dialogQuery.findViewById(R.id.tv_dialog_title)).setText("查询余额");
        etBankPassword = dialogQuery.findViewById(R.id.et_bank_password);
        etFundPassword = dialogQuery.findViewById(R.id.et_fund_password);
        // Built once and reused on every query; each dismissal hides the keyboard opened for the
        // bank password field.
        dialog = new MaterialDialog.Builder(view.getContext())
                .customView(dialogQuery, false)
                .dismissListener(dialog -> KeybordUtils.hideSoftKeyboard(etBankPassword))
                .build();

        // The presenter receives the key before requestData sends the first request.
        getPresenter().setKey(key);
        requestData();
    }

    private void initBottomData() {
        if (ListUtils.isEmpty(bankCardBean.bankList)) {
            return;
        }
        // Created once; each opening refreshes its data through initBottomDialogAdapterData.
        bottomPushDialog = new BottomPushDialog(getContext(), R.style.bottomDialog);
        bottomPushDialog.setListener(new BottomPushDialog.OnBottomClickItemListener() {
            @Override
            public void onItemClick(IBottomPushBean model, int position) {
                //界面销毁时，不执行选中的逻辑
                if (tvBank == null) {
                    return;
                }
                PersonBankCardBean personBankCardBean = (PersonBankCardBean) model;
                // Picking a different card clears the shown balance (for index 0 only) and both
                // dialog passwords, so values entered for the previous card are not carried over;
                // picking the same card again keeps them.
                if (!TextUtils.equals(personBankCardBean.getBankID(), selectCardBean.getBankID())) {
                    if (index == 0) {
                        tvBalance.setText("");
                    }
                    if (etBankPassword != null) {
                        etBankPassword.setText("");
                    }
                    if (etFundPassword != null) {
                        etFundPassword.setText("");
                    }
                }
                selectCardBean = personBankCardBean;
                int len = selectCardBean.getBankAccount().length();
                // The label is rebuilt the same way as in initView.
                CharSequence cBank = new SpannableStringBuilder()
                        .append(selectCardBean.getBankName())
                        .append(StringUtils.spannableStringColor("尾号(", ContextCompat.getColor(getContext(), R.color.color_c6)))
                        .append(StringUtils.spannableStringColor(selectCardBean.getBankAccount().substring(len - 4, len), ContextCompat.getColor(getContext(), R.color.color_c6)))
                        .append(StringUtils.spannableStringColor(")", ContextCompat.getColor(getContext(), R.color.color_c6)));
                tvBank.setText(cBank);
            }
        });
    }

    @Override
    @OnClick({R.id.btn_query_balance, R.id.btn_ok, R.id.tv_bank})
    public void onClick(View view) {
        // btn_dialog_ok and iv_dialog_close arrive through the listeners set on the dialog view;
        // the other three cases come through the view binding.
        switch (view.getId()) {
            case R.id.btn_dialog_ok:
                if (selectCardBean == null) {
                    return;
                }
                ((BaseActivity) getActivity()).showLoadingDialog();
                // Asks for the selected card's bank balance using the passwords typed into the
                // dialog; onBalanceData closes the dialog when it receives the result.
                RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_TRADES_QRY_BANK_BALANCE);
                TradesManager.AccountBean accountBean = TradesManager.getTradeAccount(key);
                // If no account is stored for key, the request goes out without a token or
                // password.
                if (accountBean != null) {
                    requestContext.setTradeToken(accountBean.getTradeToken());
                    requestContext.setPassword(accountBean.getPassWord());
                }
                requestContext.setBankID(selectCardBean.getBankID());
                requestContext.setBankAccount(selectCardBean.getBankAccount());
                requestContext.setBankPwd(etBankPassword.getText().toString());
                requestContext.setFundPwd(etFundPassword.getText().toString());
                getPresenter().request(requestContext);
                break;
            case R.id.iv_dialog_close:
                dialog.dismiss();
                break;
            case R.id.btn_query_balance:
                if (bankCardBean == null || dialog == null) {
                    return;
                }
                // The edit text sits two levels below its TextInputLayout, so hiding that layout
                // hides the whole fund-password field when isNeedFundPwd is false.
                TextInputLayout inputFundPwd = (TextInputLayout) etFundPassword.getParent().getParent();
                inputFundPwd.setVisibility(bankCardBean.isNeedFundPwd() ? View.VISIBLE : View.GONE);
                dialog.show();
                //触发弹出键盘
                KeybordUtils.showKeyboard(etBankPassword);
                break;
            case R.id.btn_ok:
                // Checks stop at the first failure and show a toast, in this order: no card, empty
                // amount, then each password only if initView made its row visible.
                String price = etPrice.getText().toString();
                String bankPwd = etBankPwd.getText().toString();
                String fundPwd = etFundPwd.getText().toString();
                if (selectCardBean == null) {
                    ToastUtils.failToast("数据有误");
                    return;
                }

                if (TextUtils.isEmpty(price)) {
                    ToastUtils.failToast("请输入转账金额");
                    return;
                }

                if (viewBankPwd.getVisibility() == View.VISIBLE && TextUtils.isEmpty(bankPwd)) {
                    ToastUtils.failToast("请输入银行卡密码");
                    return;
                }

                if (viewFundPwd.getVisibility() == View.VISIBLE && TextUtils.isEmpty(fundPwd)) {
                    ToastUtils.failToast("请输入资金密码");
                    return;
                }
                // The analytics event fires only after every check has passed.
                TDUtils.onEvent("recharge&withdraw_confirm");
                requestTransferData();
                break;
            case R.id.tv_bank:
                if (bottomPushDialog != null) {
                    bottomPushDialog.show();
                    // Runs after show; it marks which card is currently chosen.
                    initBottomDialogAdapterData();
                }
                break;
        }
    }

    private void initBottomDialogAdapterData() {
        // The copy holds the same card objects as bankCardBean.bankList, so setChoose marks those
        // cards directly. Each card whose bank ID equals the current selection's is marked chosen,
        // and every other card is unmarked.
        List<IBottomPushBean> beans = new ArrayList<>(bankCardBean.bankList);
        for (int i = 0; i < bankCardBean.bankList.size(); i++) {
            beans.get(i).setChoose(TextUtils.equals(bankCardBean.bankList.get(i).getBankID(), selectCardBean.getBankID()));
        }
        bottomPushDialog.setDataAndRefresh(beans);
    }

    private void requestTransferData() {
        ((BaseActivity) getActivity()).showLoadingDialog();
        TradesManager.AccountBean accountBean = TradesManager.getTradeAccount(key);
        RequestContext requestContext = new RequestContext();
        // Index 0 sends the bank-to-futures command and any other index sends futures-to-bank.
        // Both password fields are sent as typed, even when their rows are hidden.
        requestContext.setRequestID(index == 0 ? RequestCommand.REQUEST_TRADES_BANk_TO_FUTURES : RequestCommand.REQUEST_TRADES_FUTURES_TO_BANk);
        requestContext.setAmount(etPrice.getText().toString());
        requestContext.setBankPwd(etBankPwd.getText().toString());
        requestContext.setFundPwd(etFundPwd.getText().toString());
        requestContext.setBankID(selectCardBean.getBankID());
        requestContext.setBankAccount(selectCardBean.getBankAccount());
        if (accountBean != null) {
            requestContext.setTradeToken(accountBean.getTradeToken());
            requestContext.setPassword(accountBean.getPassWord());
        }
        getPresenter().request(requestContext);
    }

    /**
     * 请求数据
     */
    @Override
    protected void requestData() {
        ((BaseActivity) getActivity()).showLoadingDialog();
        // Loads the page data for the current direction; onData takes the result.
        TradesManager.AccountBean accountBean = TradesManager.getTradeAccount(key);
        RequestContext requestDataContext = new RequestContext(index == 0 ? RequestCommand.REQUEST_TRADES_BANk_TO_FUTURES_PAGE : RequestCommand.REQUEST_TRADES_FUTURES_TO_BANk_PAGE);
        if (accountBean != null) {
            requestDataContext.setTradeToken(accountBean.getTradeToken());
            requestDataContext.setPassword(accountBean.getPassWord());
        }
        getPresenter().request(requestDataContext);
    }

    public void onData(BankCardBean model) {
        // The balance text is model.withdraw whichever direction is shown.
        tvBalance.setText(model.withdraw);
        tvBankTip1.setText(model.withdrawDesc);

        // The second tip has one line per entry of the list for this direction, each ending in a
        // newline, so entries A and B give "A\nB\n".
        List<String> banks = index == 0 ? model.bankToFuture : model.futureToBank;
        StringBuilder sb = new StringBuilder();
        for (String str : banks) {
            sb.append(str);
            sb.append("\n");
        }
        tvBankTip2.setText(sb.toString());
    }

    /**
     * The parameter shadows the field, so the stored card list is left as it was; only the balance
     * text changes.
     */
    public void onBalanceData(BankCardBean bankCardBean) {
        dialog.dismiss();
        tvBalance.setText(bankCardBean.balance);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trades_bank;
    }
}
