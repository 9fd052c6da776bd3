/*
 * Screen for setting price and rate alerts on one contract. On start it reads the contract id and
 * an entry type from the intent, builds the list, asks the presenter for the contract's quote and
 * the user's alert settings, and a second later checks whether the app may post notifications. The
 * reply arrives through onData, which stores the last price, rate limit and help text, fills the
 * header and, on the first non-empty reply, loads the settings into the adapter. The "完成" button
 * checks the enabled rows against the stored price and limit before sending a save request, and
 * finishAndJump closes the screen in a way chosen by the entry type. Back presses compare the
 * adapter's old rows with its current rows and ask before discarding edits.
 */
package com.zentalia.futures.model.market.activity;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.MarketInfoWarningBean;
import com.zentalia.futures.data.bean.MarketWarningSettingBean;
import com.zentalia.futures.model.market.adapter.MarketWarningAdapter;
import com.zentalia.futures.model.market.presenter.MarketWarningPresenter;
import com.zentalia.futures.model.mine.activity.SmartWarningActivity;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.talkingdata.TDUtils;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.SystemActUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.futures.util.UIUtils;
import com.zentalia.futures.widgets.TipDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.utils.ListUtils;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.round.RoundTextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

@RequiresPresenter(MarketWarningPresenter.class)
public class MarketWarningActivity extends BaseToolbarActivity<MarketWarningPresenter> {

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvSymbol)
    TextView tvSymbol;
    @BindView(R.id.tvCurrentPrice)
    TextView tvCurrentPrice;
    @BindView(R.id.tvProfit)
    TextView tvProfit;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;

    @BindView(R.id.btn_right_text)
    RoundTextView btnRightText;
    /**
     * Contract id taken from the intent; it is sent with both the info request and the save
     * request.
     */
    private String contactId;
    private MarketWarningAdapter adapter;
    /**
     * Raw last price from the latest reply; while it is null or empty, checkDataToUpdate skips
     * every check.
     */
    private String mLastPx;
    /**
     * Stays 0 until the first reply; rise and fall values must stay below it.
     */
    private double mUpDownRateLimit;
    private String docText;
    /**
     * Null until a reply sets it, and the done button ignores taps while it is null.
     */
    private List<MarketWarningSettingBean> userSttings;
    /**
     * Only the first non-empty settings list is pushed into the adapter, so later replies cannot
     * overwrite rows the user is editing.
     */
    private boolean isFirstRefresh = true;

    /**
     * Created on the thread that builds the activity; it carries the delayed permission check,
     * which onDestroy removes.
     */
    private Handler handle = new Handler();

    public static void start(Context context, String contactId) {
        start(context, contactId, TYPE_NORM);
    }

    /**
     * The type decides later what finishAndJump does: TYPE_NORM posts an event and closes,
     * TYPE_SEARCH opens SmartWarningActivity and closes.
     */
    public static void start(Context context, String contactId, int type) {
        Intent intent = new Intent(context, MarketWarningActivity.class);
        intent.putExtra("contactId", contactId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_market_warning;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void initView() {
        // Must run first, since requestData sends contactId.
        initParamFromIntent();
        setTitle("预警设置");
        initRightBtn();
        setTipView(nestedScrollView);
        initAdapter();
        requestData();
        // The check waits 1000 ms; if the activity is destroyed sooner, onDestroy removes this
        // callback so it never runs.
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkNotificationPermissionIsOpen();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        if (handle != null) {
            handle.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Reads the post-notification app op through AppOpsManager.checkOpNoThrow via reflection, only
     * on KitKat and later; any result other than MODE_ALLOWED hands off to
     * SystemActUtils.goNotificationPermissionAct. Reflection errors are caught and only printed.
     */
    public void checkNotificationPermissionIsOpen(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) AppContext.getContext().getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = AppContext.getContext().getApplicationInfo();
                String pkg = AppContext.getContext().getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Class appOpsClazz = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClazz.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClazz.getDeclaredField("OP_POST_NOTIFICATION");
                // OP_POST_NOTIFICATION is static, so the argument passed to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                int invoke = (Integer) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg);
                if (invoke != AppOpsManager.MODE_ALLOWED) {
                    SystemActUtils.goNotificationPermissionAct(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initRightBtn() {
        // Styles the toolbar button as plain text anchored to the bottom end, with no border.
        btnRightText.getDelegate().setStrokeWidth(0);
        btnRightText.setGravity(Gravity.END | Gravity.BOTTOM);
        btnRightText.setPadding(UIUtils.dp2px(5), 0, 0, UIUtils.dp2px(1));
        btnRightText.setVisibility(View.VISIBLE);
        btnRightText.setTextAppearance(this, R.style.style_color_f3f3f3_1f222d);
        btnRightText.setTextSize(14);
        btnRightText.setText("完成");
        btnRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userSttings == null) {
                    return;
                }
                // On a failed check a toast has already been shown and no request is sent.
                if (checkDataToUpdate()) {
                    showLoadingDialog();
                    TDUtils.onEvent("contract_list_confirm");
                    RequestContext context = new RequestContext(RequestCommand.REQUEST_MARKET_WARNING_SAVE);
                    context.setContractID(contactId);
                    // Sends every current row, switched off ones included, not only the changed
                    // ones.
                    context.setUserSettings(adapter.getData());
                    getPresenter().request(context);
                }
            }
        });
    }

    /**
     * True when at least one current row has status 1; no adapter or no rows gives false.
     */
    private boolean checkClickRightBtn() {
        if (adapter != null) {
            List<MarketWarningSettingBean> data = adapter.getData();
            for (MarketWarningSettingBean bean : data) {
                if (bean.getStatus() == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when any saved row was on, otherwise falls back to the current rows. Example: old
     * statuses [1,0], current [0,0] gives true, so switching off the last alert still leaves the
     * button usable to save that.
     */
    private boolean checkClickRightBtnWithOldData() {
        if (adapter != null) {
            List<MarketWarningSettingBean> olds = adapter.getOldBeans();
            if (olds != null) {
                for (MarketWarningSettingBean bean : olds) {
                    if (bean.getStatus() == 1) {
                        return true;
                    }

                }
            }
            return checkClickRightBtn();

        }

        return false;
    }

    public static final int TYPE_NORM = 0;
    public static final int TYPE_SEARCH = 1;
    private int mType;

    private void initParamFromIntent() {
        Intent intent = getIntent();
        contactId = intent.getStringExtra("contactId");
        // A missing type falls back to TYPE_NORM.
        mType = intent.getIntExtra("type", TYPE_NORM);

    }
    private void initAdapter() {
        // The adapter starts with no rows; onData fills it later with setNewData.
        adapter = new MarketWarningAdapter(null, new MarketWarningAdapter.OnStateToggleListener() {
            @Override
            public void onToggleToOn() {
                // Switching a row on can only enable the button; it never disables it here.
                if (checkClickRightBtn()) {
                    showBtnText(checkClickRightBtn());
                }
            }

            @Override
            public void onToggleToOff() {
                // Switching off re-evaluates with the saved rows as well, see
                // checkClickRightBtnWithOldData.
                showBtnText(checkClickRightBtnWithOldData());
            }
        }, SkinUtils.isLightSkin());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.tvTip:
                        TipDialog dialog = new TipDialog(MarketWarningActivity.this);
                        dialog.show();
                        // Shows docText from the latest reply, which is null before any reply
                        // arrives.
                        dialog.initContent(docText, "我知道了", true, 15);
                        dialog.setRootPaddingTop(15);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Enables or disables the done button: besides the clickable and focusable flags it swaps the
     * text colour, with separate pairs for the light and dark skins.
     */
    private void showBtnText(boolean isClickToUse) {
        btnRightText.setClickable(isClickToUse);
        btnRightText.setFocusable(isClickToUse);
        boolean isLightSkin = SkinUtils.isLightSkin();
        int color;
        if (isClickToUse) {
            color = ContextCompat.getColor(this, isLightSkin ? R.color.color_1F222D : R.color.color_f3f3f3);
        } else {
            color = ContextCompat.getColor(this, isLightSkin ? R.color.color_c8c8d5 : R.color.color_52565f);
        }
        btnRightText.setTextColor(color);
    }

    @Override
    public void onBackPressed() {
        if (checkInfoIsUpdate()) {
            TipDialog dialog = new TipDialog(this);
            dialog.show();
            dialog.initContent("确定离开？", "确定离开", "返回保存", 9);
            dialog.setTip("您的设置项还未保存，点击右上角完成后才能保存哦!", 14, ContextCompat.getColor(this, SkinUtils.isLightSkin() ? R.color.color_1F222D : R.color.color_f3f3f3));
            dialog.setTipLineSpaceExtra(6);
            dialog.setCall(new TipDialog.DialogCall() {
                @Override
                public void resultDialog(boolean result) {
                    // A false result finishes directly, skipping super.onBackPressed; a true
                    // result keeps the screen open.
                    if (!result) {
                        finish();
                    }

                }
            });
        } else {
            super.onBackPressed();
        }

    }

    /**
     * 检查输入数据或者选中条件是否对数据进行了更新
     */
    private boolean checkInfoIsUpdate() {
        // Compares old and current rows index by index on condition value and status. Example: old
        // "10" with status 1 against new "10" with status 0 counts as a change. A null or empty
        // old list counts as no change.
        if (adapter == null) {
            return false;
        }
        List<MarketWarningSettingBean> olds = adapter.getOldBeans();
        if (!ListUtils.isEmpty(olds)) {
            List<MarketWarningSettingBean> news = adapter.getData();
            for (int i = 0; i < olds.size(); i++) {
                MarketWarningSettingBean oldBean = olds.get(i);
                if (!oldBean.getConditionValue().equals(news.get(i).getConditionValue()) ||
                        oldBean.getStatus() != news.get(i).getStatus()) {
                    return true;
                }
            }
        }

        return false;
    }
    /**
     * Checks each switched-on row by condition id: 1 needs a value above the current price, 2
     * below it, 3 and 4 a value below mUpDownRateLimit; an empty value fails. Example: with last
     * price 100, condition 1 with "99" shows a toast and returns false, while "101" passes. Other
     * ids pass, and with no adapter the result is true.
     */
    private boolean checkDataToUpdate() {
        if (adapter != null) {
            List<MarketWarningSettingBean> datas = adapter.getData();
            /**
             * 未选中状态不用检查数据
             *
             * 最新价为空时不检查数据
             * */
            for (MarketWarningSettingBean data : datas) {
                if (data.getStatus() == 1
                        && !TextUtils.isEmpty(mLastPx)) {
                    //价格条件
                    if (data.getConditionID() == 1) {
                        if (TextUtils.isEmpty(data.getConditionValue())) {
                            ToastUtils.failToast("请输入价格");
                            return false;
                        } else {
                            // The raw price goes through QuoteUtils.getValue before parsing, the
                            // same form shown in tvCurrentPrice.
                            if (Double.valueOf(data.getConditionValue()) <= Double.valueOf(QuoteUtils.getValue(mLastPx))) {
                                ToastUtils.failToast("输入价格必须高于当前价");
                                return false;
                            }
                        }

                    } else if (data.getConditionID() == 2) {
                        if (TextUtils.isEmpty(data.getConditionValue())) {
                            ToastUtils.failToast("请输入价格");
                            return false;
                        } else {
                            if (Double.valueOf(data.getConditionValue()) >= Double.valueOf(QuoteUtils.getValue(mLastPx))) {
                                ToastUtils.failToast("输入价格必须低于当前价");
                                return false;
                            }
                        }
                    } else if (data.getConditionID() == 3) {
                        if (TextUtils.isEmpty(data.getConditionValue())) {
                            ToastUtils.failToast("请输入涨幅");
                            return false;
                        } else {
                            // A value equal to the limit also fails, e.g. limit 10 with "10".
                            if (Double.valueOf(data.getConditionValue()) >= mUpDownRateLimit) {
                                ToastUtils.failToast("超过涨跌幅限制");
                                return false;
                            }
                        }
                    } else if (data.getConditionID() == 4) {
                        if (TextUtils.isEmpty(data.getConditionValue())) {
                            ToastUtils.failToast("请输入跌幅");
                            return false;
                        } else {
                            if (Double.valueOf(data.getConditionValue()) >= mUpDownRateLimit) {
                                ToastUtils.failToast("超过涨跌幅限制");
                                return false;
                            }
                        }
                    }
                }

            }
        }
        return true;
    }
    @Override
    protected void requestData() {
        // The loading state is shown over nestedScrollView, the view given to setTipView in
        // initView.
        getTipsHelper().showLoading(true);
        RequestContext context = new RequestContext(RequestCommand.REQUEST_MARKET_WARNING_INFO);
        context.setContractID(contactId);
        getPresenter().request(context);
    }

    public void onData(MarketInfoWarningBean bean) {
        if (bean == null) {
            return;
        }
        // tvName is null once the bindings are cleared, so a late reply returns here.
        if (tvName == null) {
            //防止注销后收到请求导致空指针
            return;
        }
        mLastPx = bean.getLastPx();
        mUpDownRateLimit = bean.getUpDownRateLimit();
        docText = bean.getDoc();
        tvName.setText(bean.getContractName());
        tvSymbol.setText(bean.getSymbol());
        tvCurrentPrice.setText(QuoteUtils.getValue(bean.getLastPx()));
        tvCurrentPrice.setTextColor(QuoteUtils.getValueColor(bean.getLastPx(), SkinUtils.isLightSkin() ? QuoteUtils.colorLevel_black : QuoteUtils.colorLevel_white));
        tvProfit.setText(bean.getUpDownRate());
        tvProfit.setTextColor(QuoteUtils.getValueColor(bean.getUpDownRate(), SkinUtils.isLightSkin() ? QuoteUtils.colorLevel_black : QuoteUtils.colorLevel_white));

        // Price and limit reach the adapter before any rows.
        adapter.setLimit(bean.getLastPx(), bean.getUpDownRateLimit());
        userSttings = bean.getUserSettings();
        // Later replies refresh only the header and stored values.
        if (isFirstRefresh && !ListUtils.isEmpty(userSttings)) {
            adapter.setNewData(userSttings);
            isFirstRefresh = false;
            // Sets the button's initial state from the loaded switches.
            showBtnText(checkClickRightBtn());
        }
    }

    /**
     * Closes the screen by entry type: TYPE_NORM posts an event string on RxBus first, TYPE_SEARCH
     * opens SmartWarningActivity first; any other type leaves the screen open.
     */
    public void finishAndJump(){
        if (mType == TYPE_NORM) {
            RxBus.getDefault().post("com.zentalia.futures.SETTING_WARNING");
            finish();
        } else if (mType == TYPE_SEARCH) {
            startAct(this, SmartWarningActivity.class, null);
            finish();
        }
    }

    @Override
    public String getTDTag() {
        return "contract_alert_list";
    }
}
