/*
 * Base for the app's activities. Each instance is registered with ActivityManager from onCreate
 * until onDestroy, and page start and end are reported to TDUtils around resume and pause under
 * getTDTag. The status-bar mode follows the current skin. When an activity returns through
 * onRestart, showPush reads a pending push payload from the "save_push_data" preferences, and
 * goActByPushData opens the screen chosen by the payload's type. It also holds a single lazily
 * created LoadingDialog, pins font scale to 1 in getResources, and offers startAct as a shortcut
 * to launch an activity class with optional extras.
 */
package com.zentalia.futures.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.priretor.qizhi.ActivityManager;
import com.priretor.qizhi.tool.push.NotifyClickProcessor;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.main.MainAdapter;
import com.zentalia.futures.model.strategy.activity.CloudAccountDetailsActivity;
import com.zentalia.futures.model.strategy.activity.LiveRoomActivity;
import com.zentalia.futures.model.strategy.activity.StrategySpecificsActivity;
import com.zentalia.futures.model.trades.activity.TradesStopProfitLossRecordDetailsActivity;
import com.zentalia.futures.talkingdata.TDUtils;
import com.zentalia.futures.talkingdata.TalkingdataListener;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.widgets.LoadingDialog;
import com.zentalia.library.presenter.BasePresenter;
import com.zentalia.library.statusbar.UIStatusBarHelper;
import com.zentalia.library.utils.SPUtils;
import com.zentalia.library.view.RxBaseActivity;

import io.reactivex.annotations.NonNull;

import org.json.JSONObject;

import skin.support.widget.SkinCompatSupportable;

public abstract class BaseActivity<P extends BasePresenter> extends RxBaseActivity<P> implements LoadingDialog.DialogControl, SkinCompatSupportable ,TalkingdataListener {
    /**
     * Created on the first showLoadingDialog and cleared after a dismiss that succeeds, so each
     * activity holds at most one dialog; null means none is held.
     */
    private LoadingDialog _waitDialog;

    /**
     * Empty by default; subclasses override it to give TDUtils the page name used by both
     * onPageStart in onResume and onPageEnd in onPause.
     */
    @Override
    public String getTDTag() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so ActivityManager lists the activity for its
        // whole lifetime.
        ActivityManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Skin-switch callback; here it only refreshes the status bar through applySkinBar.
     */
    @Override
    public void applySkin() {
        applySkinBar();
    }

    protected void applySkinBar() {
        // The bar is made translucent first, then set to light or dark mode to match
        // SkinUtils.isLightSkin().
        UIStatusBarHelper.translucent(this);
        if (SkinUtils.isLightSkin()) {
            UIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            UIStatusBarHelper.setStatusBarDarkMode(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A stored push is checked only when an existing activity comes back; a fresh onCreate
        // does not call showPush.
        showPush();
    }

    protected void showPush() {
        try {
            // The flag is cleared before navigating, so a stored payload is acted on once even if
            // opening its screen then fails; any exception, including malformed JSON, is printed
            // and swallowed.
            SPUtils spUtils = new SPUtils(this, "save_push_data");
            final boolean isActivity = spUtils.getBoolean("isActivity", false);
            if (isActivity) {
                spUtils.putBoolean("isActivity", false);
                goActByPushData(spUtils.getString("json"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不同的通知 就是不同的动作
     * @param json 推送的json数据
     * @throws Exception
     */
    protected void goActByPushData(String json)throws Exception {
        // Throws JSONException when "type" or a key its branch needs is missing, which showPush
        // catches; a type with no case, such as 6 or 7, does nothing.
        JSONObject jo = new JSONObject(json);
        int type = jo.getInt("type");
        switch (type) {
            case 1:
            case 4:
                // Types 1 and 4 pass the whole raw JSON string on rather than reading fields here.
                NotifyClickProcessor.getInstance().handle(this, json);
            break;
            case 2:{
                LiveRoomActivity.start(this, jo.getString("roomID"), 1, "0");
            }
            break;
            case 8:{
                StrategySpecificsActivity.start(this, jo.getString("strategyID"), 1);
            }
            break;
            case 3:{
                String orderId = jo.getString("orderID");
                String traderToken = jo.getString("tradeToken");
                TradesStopProfitLossRecordDetailsActivity.start(this, traderToken, orderId);
            }
            break;
            case 5:{
                // For type 5, all four fields are read before any launch, so one missing key
                // aborts both. Otherwise MainActivity opens on the trades tab, and only when
                // category is 1 the cloud-account details open on top, keyed by
                // TradesManager.createKey(brokerType, accountID).
                int category = jo.getInt("category");
                int brokerType = jo.getInt("brokerType");
                String accountID = jo.getString("accountID");
                String followAccount = jo.getString("followAccount");
                MainActivity.start(this, MainAdapter.INDEX_TRADES);
                if (category == 1) {
                    CloudAccountDetailsActivity.start(this, followAccount , TradesManager.createKey(brokerType, accountID), 1);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with TDUtils.onPageEnd in onPause under the same tag; start is reported after
        // super, end before it.
        TDUtils.onPageStart(getTDTag());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        TDUtils.onPageEnd(getTDTag());
        super.onPause();

    }
    @Override
    public void finish() {
        // ActivityManager is told before super.finish; the activity stays in its list until
        // onDestroy removes it.
        ActivityManager.getAppManager().outFinishActivity(this);
        super.finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getAppManager().removeActivity(this);
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing when no dialog is held; if dismiss throws, the field keeps the old dialog,
        // so the next showLoadingDialog reuses it.
        if (_waitDialog != null) {
            try {
                _waitDialog.dismiss();
                _waitDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public LoadingDialog showLoadingDialog() {
        // Repeated calls show the same instance; it is returned so the caller can adjust it.
        if (_waitDialog == null) {
            _waitDialog = new LoadingDialog(this);
        }
        _waitDialog.show();
        return _waitDialog;
    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        // Any fontScale other than 1, for example 1.3 from system settings, is reset to 1 on this
        // Resources' configuration and applied, so text ignores the system font size; at 1 nothing
        // is rewritten.
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            resources.getConfiguration().fontScale = 1; //设置默认值
            resources.updateConfiguration(null, null);
        }
        return resources;
    }

    /**
     * Starts cs from the given context; extras are attached only when bb is non-null.
     */
    public static void startAct(@NonNull Context context, @NonNull Class cs, Bundle bb) {
        Intent ii = new Intent(context, cs);
        if(bb!= null){
            ii.putExtras(bb);
        }
        context.startActivity(ii);
    }
}
