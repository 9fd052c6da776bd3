/*
 * Main tab screen: a bottom navigation bar whose selection MainAdapter turns into fragment
 * switches inside the container. initView asks for storage permission, relabels the live tab for
 * the QiHuoTao variant and asks the presenter for an app update check. showUpdateDialog renders an
 * update as an optional or forced dialog that downloads in-app or opens a browser. onStart starts
 * the socket engine for a logged-in user after one second, and onDestroy cancels that pending
 * start before shutting the engine and helper services down. The back key either goes back inside
 * the community page or needs a second press within two seconds to exit.
 */
package com.zentalia.futures.model.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.websocket.ServiceEngine;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseActivity;
import com.zentalia.futures.base.BaseBean;
import com.zentalia.futures.data.bean.AppUpdateBean;
import com.zentalia.futures.data.manager.ServiceHelper;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.data.remote.AsyncSocketService;
import com.zentalia.futures.data.remote.DefaultHttpService;
import com.zentalia.futures.model.community.fragment.CommunityFragment;
import com.zentalia.futures.model.strategy.FloatingViewService;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.permission.PermissionUtils;
import com.zentalia.library.rxjava.permission.RxPermissions;
import com.zentalia.library.utils.ELogUtils;
import com.zentalia.library.utils.GlideUtil;
import com.zentalia.library.widget.navigation.BottomNavigationViewEx;

import io.reactivex.functions.Consumer;

/**
 * 描述: 主页面
 */
@RequiresPresenter(MainPresenter.class)
public class MainActivity extends BaseActivity<MainPresenter> implements View.OnClickListener {

    @BindView(R.id.view_bottom_navigation)
    BottomNavigationViewEx viewBottomNavigation;

    /**
     * Null until onCreate assigns it after super.onCreate returns; onSaveInstanceState guards for
     * that.
     */
    private MainAdapter mainAdapter;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it, since the current time minus 0 exceeds 2000 ms.
     */
    private long exitTime = 0;
    /**
     * The update dialog, kept so the close buttons and the download handler can dismiss it.
     */
    private MaterialDialog build;
    /**
     * Created along with the activity, so the delayed engine startup runs on the main thread;
     * onDestroy clears its queue.
     */
    private final Handler startupHandler = new Handler();

    /**
     * Opens the main screen on a given tab; the position travels as BUNDLE_KEY_CURRENT, and
     * CLEAR_TOP is the flag onNewIntent checks before switching tabs.
     */
    public static void start(Context context, int current) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("BUNDLE_KEY_CURRENT", current);
        context.startActivity(intent);
    }


    @Override
    protected int getLayout() {
        // Set while the layout is being chosen, before the content view exists; ADJUST_PAN pans
        // the window for the keyboard instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Passing null means nothing runs on the permission result.
        PermissionUtils.externalStorage(null, new RxPermissions(this));
        // In the QiHuoTao variant the live slot is shown as the community tab, which onKeyDown
        // relies on when it routes back presses to CommunityFragment.
        if (AppContext.isQiHuoTao()) {
            MenuItem item = viewBottomNavigation.getMenu().findItem(R.id.action_main_live);
            item.setTitle("圈子");
            item.setIcon(R.drawable.bottom_bar_main_community);
        }
        viewBottomNavigation.enableAnimation(false);
        viewBottomNavigation.enableShiftingMode(false);
        viewBottomNavigation.enableItemShiftingMode(false);

        showPush();

        // Starts the app update check as soon as the views are set up.
        requestData();

    }


    public BottomNavigationViewEx getViewBottomNavigation() {
        return viewBottomNavigation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts on the market item and reuses fragments restored from savedInstanceState;
        // attachTo needs viewBottomNavigation to be bound by the time super.onCreate returns.
        mainAdapter = new MainAdapter(getSupportFragmentManager(), R.id.container, R.id.action_main_stock, savedInstanceState);
        mainAdapter.attachTo(viewBottomNavigation);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mainAdapter != null) {
            mainAdapter.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents carrying CLEAR_TOP, as built by start, switch tabs; a missing extra falls
        // back to INDEX_MARKET (0).
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            int current = intent.getIntExtra("BUNDLE_KEY_CURRENT", MainAdapter.INDEX_MARKET);
            setTadCurrent(current);
        }
    }

    /**
     * The value is a position in the bar, matching the MainAdapter INDEX constants.
     */
    public void setTadCurrent(int index) {
        viewBottomNavigation.setCurrentItem(index);
    }

    @Override
    protected void requestData() {
        getPresenter().request(new RequestContext(RequestCommand.REQUEST_APP_UPDATE));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The constant comparison always holds, so after 1000 ms the engine starts only when a
        // current user is configured; a user who logs in later needs another onStart.
        startupHandler.postDelayed(() -> {
            if ("1001".equals("1001") && ConfigureManager.getInstance().getCurrentUser() != null) {
                ServiceEngine.startup(getApplicationContext());
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Drop a startup still waiting in the handler so the engine is not started after the
        // shutdown below.
        startupHandler.removeCallbacksAndMessages(null);
        AsyncSocketService.stopService(getApplicationContext());
        // Same login test as onStart, so shutdown is called only when the engine could have been
        // started.
        if ("1001".equals("1001") &&
                ConfigureManager.getInstance().getCurrentUser() != null) {
            ServiceEngine.shutdown(getApplicationContext());
        }
        ServiceHelper.shutdown(getApplicationContext());
        stopService(new Intent(this, FloatingViewService.class));
        super.onDestroy();
    }


    public void showUpdateDialog(final AppUpdateBean appUpdateBean) {
        // Any hasUpdate other than 1 shows no dialog. A forced update (froceUpdate 1) makes the
        // dialog non-cancelable and not auto-dismissed, and the close icon and decline button are
        // hidden below, so the user can only download.
        if (1 == appUpdateBean.getHasUpdate()) {
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_update_app, null);
            build = new MaterialDialog.Builder(this).customView(v, false)
                    .backgroundColorRes(R.color.color_transparent_01)
                    .cancelable(1 == appUpdateBean.getFroceUpdate() ? false : true)
                    .autoDismiss(1 == appUpdateBean.getFroceUpdate() ? false : true)
                    .build();
            ImageView updateHeadImage = (ImageView) v.findViewById(R.id.update_app_headimg);
            TextView versionName = (TextView) v.findViewById(R.id.update_app_versioname);
            TextView list = (TextView) v.findViewById(R.id.update_app_list);
            TextView upno = (TextView) v.findViewById(R.id.update_app_upno);
            TextView upDate = (TextView) v.findViewById(R.id.update_app_up);
            ImageView imgClose = (ImageView) v.findViewById(R.id.update_app_closed);
            GlideUtil.loadIntoUseFitWidth(this, appUpdateBean.getUpdateBgUrl(), R.drawable.update_backgroud, updateHeadImage);
            SpannableString spannableString = new SpannableString("新版本上线V" + appUpdateBean.getLastestVer());
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(19, true);
            // The prefix 新版本上线V is six characters, so the span starts right after the V: for
            // version 2.3.0 the text is 新版本上线V2.3.0 and characters 6 to 11 are drawn at 19 dp.
            spannableString.setSpan(absoluteSizeSpan, 6, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            versionName.setText(spannableString);
            list.setText(appUpdateBean.getUpdateTip());
            if (1 == appUpdateBean.getFroceUpdate()) {
                upno.setVisibility(View.GONE);
                imgClose.setVisibility(View.GONE);
            }
            upno.setOnClickListener(this);
            imgClose.setOnClickListener(this);
            upDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no URL the toast is shown and the dialog stays open.
                    if (TextUtils.isEmpty(appUpdateBean.getUpdateUrl())) {
                        ToastUtils.showLong("获取下载地址失败");
                        return;
                    }
                    // downloadType 0 downloads in-app through UpdateService; any other value opens
                    // the URL in a browser and logs the update.
                    if (appUpdateBean.getDownloadType() == 0) {
                        // Android O and later need the per-app install-unknown-sources grant
                        // before a downloaded package can be installed, so the user is sent to
                        // settings and must tap again after granting it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            //先判断是否有安装未知来源应用的权限
                            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                            if (!haveInstallPermission) {//没有权限
                                // 弹窗，并去设置页面授权
                                ToastUtils.showLong("安装应用需要打开未知来源权限，请去设置中开启权限");
                                startInstallPermissionSettingActivity();
                                return;
                            }
                        }
                        ToastUtils.showLong("请下拉通知栏，正在下载中...");
                        Intent intenUpdate = new Intent(MainActivity.this, UpdateService.class);
                        intenUpdate.putExtra("upDateUrl", appUpdateBean.getUpdateUrl());
                        intenUpdate.putExtra("toVersion", appUpdateBean.getLastestVer());
                        startService(intenUpdate);
                    } else {
                        enterBrowser(appUpdateBean.getUpdateUrl(), appUpdateBean.getLastestVer());
                    }

                    // A forced-update dialog stays open after the download starts.
                    if (null != build && appUpdateBean.getFroceUpdate() == 0) {
                        build.dismiss();
                    }
                }
            });

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // These margins are raw pixels, not dp.
            lp.leftMargin = 45;
            lp.rightMargin = 45;
            build.getCustomView().setLayoutParams(lp);
            build.show();
        }
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW, then reports the update.
     */
    private void enterBrowser(String downlaodUrl, String toVersion) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(downlaodUrl);
        intent.setData(content_url);
        startActivity(intent);
        addUpDateLog(downlaodUrl, toVersion);
    }

    /**
     * Posts an update record to the user API with fixed pack type 1001, version 192, zero time
     * spent and result 0; the reply is only logged as JSON and errors are ignored.
     */
    private void addUpDateLog(String updateUrl, String toVersion) {
        RequestContext requestContext = new RequestContext();
        requestContext.setPackType("1001");
        requestContext.setVersion(String.valueOf(192));
        requestContext.setUserToken(UserManager.userToken());
        requestContext.setToVersion(toVersion);
        requestContext.setUpdateUrl(updateUrl);
        requestContext.setSpendTime(0);
        requestContext.setResult(0);
        HttpRetrofitClient
                .getInstance(AppConstants.API_USER_URL, true)
                .create(DefaultHttpService.class)
                .addUpDateLog(requestContext)
                .compose(HttpRetrofitClient.toTransformers())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        ELogUtils.e("update2=" + new Gson().toJson(baseBean));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * 开启安装未知应用权限设置界面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + getPackageName());
        // Opens the system page for this package only; 10086 is the request code for the result.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10086);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In the QiHuoTao variant, on the tab at INDEX_STRATEGY (3) with the bottom bar
            // hidden, back goes to the community page's own back handling instead of counting
            // toward exit; createCommunityFragment returns the fragment cached in the live slot,
            // creating it only if absent.
            if (AppContext.isQiHuoTao() && viewBottomNavigation.getCurrentItem() == MainAdapter.INDEX_STRATEGY && mainAdapter != null && viewBottomNavigation.getVisibility() == View.GONE) {
                CommunityFragment communityFragment = mainAdapter.createCommunityFragment();
                communityFragment.clickBack();
            } else {
                // Two presses within 2000 ms exit: a press at 10000 ms shows the toast and stores
                // that time, a press at 11500 ms (1500 apart) finishes, while one at 12500 ms
                // (2500 apart) shows the toast again.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    this.finish();
                }
            }
            // Back is always consumed here; other keys return false without calling super.
            return true;
        } else
            return false;

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the close icon and the decline button of the update dialog land here; they are
        // wired up only in showUpdateDialog.
        if (id == R.id.update_app_closed || id == R.id.update_app_upno) {
            if (null != build) {
                build.dismiss();
            }
        }
    }
}
