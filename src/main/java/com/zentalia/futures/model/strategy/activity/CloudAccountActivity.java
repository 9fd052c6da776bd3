/*
 * Drives a form for creating or changing a cloud-hosting allocation for a strategy. start() packs
 * the mode flag, follow account, strategy ID and account key into the intent. initView reads them,
 * styles the stepper buttons, resolves the trade account and calls requestData to load the page.
 * onData then fills the form and sets mCloudHostingBean, which the text watcher, the stepper
 * handlers and the confirm handler all read, so they expect the page data to have arrived.
 * Confirming opens CreateStrategyDialogFragment, and its sure callback sends the create or update
 * request through the presenter.
 */
package com.zentalia.futures.model.strategy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.strategy.fragment.CreateStrategyDialogFragment;
import com.zentalia.futures.model.strategy.presenter.CloudAccountPresenter;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.SpannerUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.utils.ArithUtils;
import com.zentalia.library.widget.round.RoundTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Locale;

/**
 * describe: 云托管账号
 */
@RequiresPresenter(CloudAccountPresenter.class)
public class CloudAccountActivity extends BaseToolbarActivity<CloudAccountPresenter> {

    @BindView(R.id.tvStrategyName)
    TextView tvStrategyName;
    @BindView(R.id.tvTrusteepPrice)
    TextView tvTrusteepPrice;
    @BindView(R.id.tvFirmName)
    TextView tvFirmName;
    @BindView(R.id.tv_cloud_price)
    TextView tvCloudPrice;
    @BindView(R.id.et_cloud_num)
    EditText etCloudNum;
    @BindView(R.id.btn_cloud_num_sub)
    RoundTextView btnCloudNumSub;
    @BindView(R.id.btn_cloud_num_add)
    RoundTextView btnCloudNumAdd;
    @BindView(R.id.tv_cloud_num)
    TextView tvCloudNum;
    @BindView(R.id.tv_cloud_all_price)
    TextView tvCloudAllPrice;
    @BindView(R.id.et_stop_loss)
    EditText etStopLoss;
    @BindView(R.id.tvProtocol)
    TextView tvProtocol;
    @BindView(R.id.tvOk)
    RoundTextView tvOk;
    @BindView(R.id.view_layout)
    LinearLayout viewLayout;
    @BindView(R.id.llProtocol)
    LinearLayout llProtocol;
    @BindView(R.id.tvAgree)
    TextView tvAgree;
    /**
     * Page data set by onData; holds the copy limits, the per-copy amount, the agreement URL and
     * the display values.
     */
    private CloudHostingBean mCloudHostingBean;
    /**
     * Current copy count, kept in step with etCloudNum by the text watcher and the stepper
     * buttons; starts at the default or the existing copies in onData.
     */
    private int mNumCopies;

    /**
     * Trade account looked up by key; when it is null, requests go out without token and password.
     */
    private TradesManager.AccountBean accountBean;

    /**
     * 0 means create mode and any other value means modify mode, though the stop-loss prefill in
     * onData checks for exactly 1.
     */
    private int existFollow;
    private String followAccount;
    private String strategyID;
    private String key;
    /**
     * Latest result of ArithUtils.mul on the per-copy amount and the copy count with scale 2;
     * while it is null the stop-loss check on confirm is skipped.
     */
    private String mul;
    /**
     * Agreement checkbox state, toggled by tvAgree and required only in create mode.
     */
    private boolean isAgree = true;

    /**
     * Callers pass existFollow 0 with a strategyID to create, or a nonzero value with
     * followAccount to modify; key picks the trade account.
     */
    public static void start(Context context, int existFollow, String followAccount, String strategyID, String key) {
        Intent intent = new Intent(context, CloudAccountActivity.class);
        intent.putExtra("existFollow", existFollow);
        intent.putExtra("followAccount", followAccount);
        intent.putExtra("strategyID", strategyID);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_cloud_account;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView() {
        boolean isLightSkin = SkinUtils.isLightSkin();
        // A missing extra defaults to 0, which selects create mode.
        existFollow = getIntent().getIntExtra("existFollow", 0);
        followAccount = getIntent().getStringExtra("followAccount");
        strategyID = getIntent().getStringExtra("strategyID");
        key = getIntent().getStringExtra("key");
        btnCloudNumSub.getDelegate().setBackgroundColor(ContextCompat.getColor(this, isLightSkin ? R.color.color_f9fbff : R.color.color_c3));
        btnCloudNumSub.getDelegate().setBackgroundPressColor(ContextCompat.getColor(this, isLightSkin ? R.color.color_d3d8e1 : R.color.color_25293a));
        btnCloudNumAdd.getDelegate().setBackgroundColor(ContextCompat.getColor(this, isLightSkin ? R.color.color_f9fbff : R.color.color_c3));
        btnCloudNumAdd.getDelegate().setBackgroundPressColor(ContextCompat.getColor(this, isLightSkin ? R.color.color_d3d8e1 : R.color.color_25293a));

        accountBean = TradesManager.getTradeAccount(key);
        setTitle(existFollow == 0 ? "创建云托管" : "修改云托管");
        tvOk.setText(existFollow == 0 ? "创建托管" : "确认修改");
        // The agreement row is shown only in create mode, matching the isAgree check that only
        // runs there.
        llProtocol.setVisibility(existFollow == 0 ? View.VISIBLE : View.GONE);
        setTipView(viewLayout);

        // skip(1) drops the emission RxTextView makes on subscribe, so only later edits reach the
        // handler; empty or nonpositive text is filtered out and leaves mNumCopies and mul
        // unchanged.
        RxTextView.textChanges(etCloudNum).subscribeOn(AndroidSchedulers.mainThread())
                .skip(1).filter(charSequence -> !TextUtils.isEmpty(charSequence) && Double.valueOf(charSequence.toString()) > 0)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) {
                        String s = charSequence.toString();
                        Integer num;
                        try {
                            num = Integer.valueOf(s);
                        } catch (NumberFormatException e) {
                            // Too long for an int, so above the maximum as well.
                            num = Integer.MAX_VALUE;
                        }
                        // Clamp example: with maxCopies 10 and input 25, mNumCopies becomes 10 and
                        // the field is reset to "10"; that setText fires another change, which
                        // passes this check and recomputes mul for 10 copies.
                        if (mCloudHostingBean.maxCopies < num) {
                            mNumCopies = mCloudHostingBean.maxCopies;
                            etCloudNum.setText(String.format(Locale.getDefault(), "%d", mCloudHostingBean.maxCopies));
                            ToastUtils.showShort("可云托管份数最多为" + mCloudHostingBean.maxCopies);
                            return;
                        }
                        mNumCopies = num;
                        // The raw text s, not the parsed num, is the multiplier.
                        mul = ArithUtils.mul(mCloudHostingBean.followUnits, s, 2);
                        String s1 = String.format("需投入托管金额：%s", mul);
                        tvCloudPrice.setText(s1);
                        // Colours the amount from its first occurrence in the label to the end of
                        // the label.
                        SpannerUtils.setSpanner(tvCloudPrice, s1.indexOf(mul), s1.length(), 0, getResources().getColor(R.color.color_c9));
                    }
                });
        requestData();
    }

    @OnClick({R.id.tvOk, R.id.btn_cloud_num_sub, R.id.btn_cloud_num_add, R.id.tvAgree, R.id.tvProtocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOk:
                String stopLoss = etStopLoss.getText().toString();
                // Stop loss must be strictly below mul: with mul 3000 and stop loss 3000 the
                // confirm is refused. The check is skipped when the stop loss is empty or mul is
                // not yet computed.
                if (mul != null && !TextUtils.isEmpty(stopLoss) && Double.valueOf(mul) <= Double.valueOf(stopLoss)) {
                    ToastUtils.failToast("止损必须小于当前权益:" + mul);
                    return;
                }
                if (mNumCopies <= 0) {
                    ToastUtils.failToast("托管份数必须大于0");
                    return;
                }
                // Both branches show the same dialog with the same data; only the mode argument
                // differs (0 for create, 1 for modify), and only create demands the agreement.
                if (existFollow == 0) {
                    if (!isAgree) {
                        ToastUtils.failToast("请先同意协议再进行下一步");
                        return;
                    }
                    CreateStrategyDialogFragment.show(getSupportFragmentManager(), mCloudHostingBean, mNumCopies, 0, etStopLoss.getText().toString(),
                            new CreateStrategyDialogFragment.CloseStrategyListener() {
                                @Override
                                public void onClickSure() {
                                    clickDialogToRequestNet();
                                }
                            });
                } else {
                    CreateStrategyDialogFragment.show(getSupportFragmentManager(), mCloudHostingBean, mNumCopies, 1, etStopLoss.getText().toString(),
                            new CreateStrategyDialogFragment.CloseStrategyListener() {
                                @Override
                                public void onClickSure() {
                                    clickDialogToRequestNet();
                                }
                            });
                }
                break;
            case R.id.btn_cloud_num_add: {
                // The + button stops at maxCopies; its setText then runs the watcher, which
                // recomputes mul.
                if (mNumCopies < mCloudHostingBean.maxCopies) {
                    mNumCopies++;
                    etCloudNum.setText(String.valueOf(mNumCopies));
                } else {
                    ToastUtils.showShort(String.format("最多%s份", mCloudHostingBean.maxCopies));
                }
            }
            break;
            case R.id.btn_cloud_num_sub: {
                // The - button stops at minCopies, whereas typed input is bounded only above and
                // must be positive.
                if (mNumCopies > mCloudHostingBean.minCopies) {
                    mNumCopies--;
                    etCloudNum.setText(String.valueOf(mNumCopies));
                } else {
                    ToastUtils.showShort(String.format("最少%s份", mCloudHostingBean.minCopies));
                }
            }
            break;
            case R.id.tvAgree: {
                isAgree = !isAgree;
                tvAgree.setCompoundDrawablesWithIntrinsicBounds(isAgree ? R.drawable.ic_agreed_orange : R.drawable.ic_no_agree_orange, 0, 0, 0);
            }
            break;
            case R.id.tvProtocol:
                // Ignored until the page data has loaded, since the URL comes from it.
                if (mCloudHostingBean != null)
                    WebActivity.start(CloudAccountActivity.this, mCloudHostingBean.riskAgrtUrl, "云托管功能风险提示");
                break;
            default:
                break;
        }
    }

    /**
     * Runs only after the user confirms the dialog. Shows the loading dialog, then sends a create
     * request keyed by strategyID or an update request keyed by followAccount, with the copy
     * count, the account credentials when found, and the stop loss only when one was entered.
     */
    private void clickDialogToRequestNet() {
        showLoadingDialog();
        RequestContext requestContext = new RequestContext();
        if (existFollow == 0) {
            requestContext.setRequestID(RequestCommand.REQUEST_STRATEGY_CLOUD_ACCOUNT_CREATE);
            requestContext.setStrategyID(strategyID);
        } else {
            requestContext.setRequestID(RequestCommand.REQUEST_STRATEGY_CLOUD_ACCOUNT_UPDATE);
            requestContext.setFollowAccount(followAccount);
        }
        requestContext.setCopies(String.valueOf(mNumCopies));
        if (accountBean != null) {
            requestContext.setTradeToken(accountBean.getTradeToken());
            requestContext.setPassword(accountBean.getPassWord());
        }
        String stopLoss = etStopLoss.getText().toString();
        if (!TextUtils.isEmpty(stopLoss)) {
            requestContext.setStopLoss(stopLoss);
        }
        getPresenter().request(requestContext);
    }

    /**
     * Loads the page for the current mode: the create page by strategyID or the update page by
     * followAccount, plus credentials when the account was found; no copies or stop loss are sent.
     */
    @Override
    protected void requestData() {
        getTipsHelper().showLoading(true);
        RequestContext requestContext = new RequestContext();
        if (existFollow == 0) {
            requestContext.setRequestID(RequestCommand.REQUEST_STRATEGY_CLOUD_ACCOUNT_CREATE_PAGE);
            requestContext.setStrategyID(strategyID);
        } else {
            requestContext.setRequestID(RequestCommand.REQUEST_STRATEGY_CLOUD_ACCOUNT_UPDATE_PAGE);
            requestContext.setFollowAccount(followAccount);
        }
        if (accountBean != null) {
            requestContext.setTradeToken(accountBean.getTradeToken());
            requestContext.setPassword(accountBean.getPassWord());
        }
        getPresenter().request(requestContext);
    }

    /**
     * Fills the form from page data. In create mode the count starts at defaultCopies, otherwise
     * at the existing copies.
     */
    public void onData(CloudHostingBean data) {
        boolean isLightSkin = SkinUtils.isLightSkin();
        mCloudHostingBean = data;
        mNumCopies = existFollow == 0 ? data.defaultCopies : data.copies;

        String s;
        if (data.strategyName != null) {
            s = String.format("策略名称  %s", data.strategyName);
            tvStrategyName.setText(s);
            SpannerUtils.setSpanner(tvStrategyName, s.indexOf(data.strategyName), s.length(), 0,
                    ContextCompat.getColor(this, isLightSkin ? R.color.colorPrimary : R.color.color_c5));
        }

        // Builds the per-copy label with two colour spans: the amount gets c9 and the unit suffix
        // gets the skin's primary colour.
        if (data.followUnits != null) {
            s = String.format("托管资金  %s元/份", mCloudHostingBean.followUnits);
            SpannableString spannableString = new SpannableString(s);
            ForegroundColorSpan foregroundGreySpan = new ForegroundColorSpan(getResources().getColor(R.color.color_c9));
            ForegroundColorSpan foregroundZiseSpan = new ForegroundColorSpan(getResources().getColor(isLightSkin ? R.color.colorPrimary : R.color.color_c5));
            int indexOf = s.indexOf(mCloudHostingBean.followUnits);
            spannableString.setSpan(foregroundGreySpan, indexOf, indexOf + mCloudHostingBean.followUnits.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundZiseSpan, s.indexOf("元/份"), s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTrusteepPrice.setText(spannableString);
        }

        // Shows the per-copy amount as the needed total until the watcher replaces it with the
        // product.
        if (data.followUnits != null) {
            s = String.format("需投入托管金额：%s", mCloudHostingBean.followUnits);
            tvCloudPrice.setText(s);
            SpannerUtils.setSpanner(tvCloudPrice, s.indexOf(mCloudHostingBean.followUnits), s.length(), 0, getResources().getColor(R.color.color_c9));
        }

        String numCopies = String.valueOf(mNumCopies);
        // Writing the count fires the watcher, since skip(1) only covered the first emission; the
        // cursor is then moved to the end.
        etCloudNum.setText(numCopies);
        etCloudNum.setSelection(numCopies.length());

        s = String.format("托管份数：最少%s，最多%s", mCloudHostingBean.minCopies, mCloudHostingBean.maxCopies);
        tvCloudNum.setText(s);

        // Sets mul directly too, so the stop-loss check has a value even when the count is 0 and
        // the watcher filtered it out.
        mul = ArithUtils.mul(mCloudHostingBean.followUnits, String.valueOf(mNumCopies), 2);

        s = String.format("可用资金：%s", mCloudHostingBean.available);
        tvCloudAllPrice.setText(s);
        // Prefilled only when existFollow is exactly 1 and a stop loss exists.
        if (existFollow == 1 && !TextUtils.isEmpty(mCloudHostingBean.stopLoss)) {
            etStopLoss.setText(mCloudHostingBean.stopLoss);
        }
        SpannerUtils.setSpanner(tvCloudAllPrice, s.indexOf(mCloudHostingBean.available), s.length(), 0, getResources().getColor(isLightSkin ? R.color.colorPrimary : R.color.color_c5));

        // Broker name and account ID are joined with no separator.
        s = String.format(Locale.getDefault(), "%s%s", mCloudHostingBean.brokerName, mCloudHostingBean.accountID);
        tvFirmName.setText(s);
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    /**
     * Exposes the key from the launch intent, the same one used to look up accountBean.
     */
    public String getKey() {
        return key;
    }
}
