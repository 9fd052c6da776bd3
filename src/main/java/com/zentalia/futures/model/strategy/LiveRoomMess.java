/*
 * Puts the app's services behind the live-room library's ILiveService and QzcLiveListener
 * interfaces. Room info, history, sending and market-screen calls go to LiveNetEngin. User data
 * comes from UserManager, and push on/off from PushManager. The class also logs into IM and builds
 * the staff chat fragment. It starts and stops a repeating quotation-list request, and it reads
 * and writes per-strategy SMS reminder status while keeping a caller's switch and selection map in
 * step. The only state shared between methods is the Disposable of the current quotation poll.
 * getMarketList sets it and stopMarketList disposes it.
 */
package com.zentalia.futures.model.strategy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Switch;
import android.widget.Toast;

import com.google.gson.Gson;
import com.priretor.qizhi.QzcManager;
import com.priretor.qizhi.tool.EventBusSendMessage;
import com.priretor.qizhi.tool.LYSPUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.talrevel.stock.live.ILiveService;
import com.talrevel.stock.live.common.BaseRequestCallback;
import com.talrevel.stock.live.model.ChatRoomErrorCode;
import com.talrevel.stock.live.model.entity.CustomMessage;
import com.talrevel.stock.live.model.entity.ILiveRoom2;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.data.bean.QZCSmsGetBean;
import com.zentalia.futures.data.bean.QZCSmsSetBean;
import com.zentalia.futures.data.bean.QuotationListBean;
import com.zentalia.futures.data.manager.LiveManager;
import com.zentalia.futures.data.manager.PushManager;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.data.remote.DefaultHttpService;
import com.zentalia.futures.model.SplashActivity;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.main.MainAdapter;
import com.zentalia.futures.model.mine.fragment.SetNameDialogFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.CheckMuteUtils;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.utils.ELogUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRoomMess implements ILiveService, QzcManager.QzcLiveListener {

    /**
     * Holds the subscription of the running quotation poll. It stays null until getMarketList
     * first runs, and that method replaces it on each call.
     */
    private Disposable subscribe;

    @Override
    public void getRoomInfo(final BaseRequestCallback<ILiveRoom2, ChatRoomErrorCode> callback, String roomId) {
        LiveNetEngin.getLiveRoomInfo(callback, roomId);
    }

    @Override
    public void getHistoryMessage(@NonNull String roomId,
                                  @NonNull String lastMessageId,
                                  BaseRequestCallback<List<CustomMessage>, Integer> callback) {
        // LiveNetEngin takes the callback first and the cursor before the room id, so the
        // arguments are reordered here.
        LiveNetEngin.getHistoryMessage(callback, lastMessageId, roomId);
    }

    @Override
    public void getMasterSayHistoryMessage(@NonNull String roomId, @NonNull String lastMessageId, BaseRequestCallback<List<CustomMessage>, Integer> callback) {

    }

    @Override
    public void sendMessage(@NonNull String content, @NonNull String roomId, BaseRequestCallback<CustomMessage, String> callback) {
        LiveNetEngin.sendMessage(content, roomId, callback);
    }

    @Override
    public boolean isHasNickname() {
        // TextUtils.isEmpty treats null as empty. So this is true only when the stored user name
        // has at least one character.
        return !TextUtils.isEmpty(UserManager.getUser().getUserName());
    }

    @Override
    public void showNicknameDialog(FragmentActivity activity) {
        // The success listener is empty, so the new name is not reported back through this method.
        // Callers that need it must read the user again.
        SetNameDialogFragment.show(activity.getSupportFragmentManager(), new SetNameDialogFragment.SetNameInputListener() {
            @Override
            public void onSetNameSucceed() {

            }
        });
    }

    @Override
    public void openMarketActivity(Context context, String Code) {
        LiveNetEngin.sendContractDetailed(context, Code);
    }

    @Override
    public void pushSwitch(Activity activity, boolean pushEnable) {
        // The flag alone chooses between opening and closing push for this activity.
        if (pushEnable) {
            PushManager.open(activity);
        } else {
            PushManager.close(activity);
        }
    }

    @Override
    public boolean is1001() {
        return true;
    }

    @Override
    public String getUserPhone() {
        return UserManager.getUser().getMobile();
    }

    @Override
    public void openMainActivity(Activity activity) {
        // Always opens the main screen on the market tab, whatever screen the caller came from.
        MainActivity.start(activity, MainAdapter.INDEX_MARKET);
    }

    @Override
    public boolean mainActvityIsBack(Activity activity) {

        return false;
    }

    @Override
    public void openIM(final Activity activity, String account, String token, final String servicephone) {
        // What happens after login depends on servicephone. When it is non-empty and the activity
        // is non-null, a one-to-one chat with that account opens. When it is empty, the string
        // "IMLOGIN_SUCCESS" is posted on RxBus for other listeners. For example, openIM(a, acc,
        // tok, "") posts on success and shows nothing on failure.
        NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                if (!TextUtils.isEmpty(servicephone)){
                    if (activity != null){
                        // 启动聊天界面
                        NimUIKit.startP2PSession(activity, servicephone);
                    }
                }else {
                    RxBus.getDefault().post("IMLOGIN_SUCCESS");
                }

            }

            @Override
            public void onFailed(int i) {
                // Failures are shown only when a chat was requested, meaning servicephone is
                // non-empty, and the activity still exists. A silent login with an empty
                // servicephone fails without any notice.
                if (!TextUtils.isEmpty(servicephone)){
                    if (activity != null){
                        // The toast adds the SDK's numeric failure code after the message.
                        Toast.makeText(activity, "登录失败！" + i, Toast.LENGTH_LONG).show();
                    }

                }

            }

            @Override
            public void onException(Throwable throwable) {
                if (!TextUtils.isEmpty(servicephone)){
                    if (activity != null){
                        Toast.makeText(activity, "登录失败！", Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

    }

    @Override
    public void openSplashActivity(Activity activity) {
        SplashActivity.start(activity);

    }

    @Override
    public Fragment openIMFragment(String imaccount) {
        Bundle bundle = new Bundle();
        // 为空时取本地保存的客服账号
        if (TextUtils.isEmpty(imaccount)) {
            LYSPUtils lysPUtils = new LYSPUtils(AppContext.getContext());
            imaccount = lysPUtils.getString("vipstaff_imaccount");
        }
        // The account, the default one-to-one customization, the P2P session type and the isvipim
        // flag are all placed in the fragment's argument bundle before it is created.
        bundle.putString("account", imaccount);
        bundle.putSerializable("customization", new DefaultP2PSessionCustomization());
        bundle.putSerializable("type", SessionTypeEnum.P2P);
        bundle.putBoolean("isvipim", true);


        MessageFragment messageFragment = new MessageFragment();
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

    @Override
    public String getRegId(Context context) {
        // Returns the push SDK's registration id for the given context.
        return MiPushClient.getRegId(context);
    }

    @Override
    public void getMarketList() {
        // 轮询获取行情列表
        TradesManager.AccountBean accountBean = TradesManager.getTradeAccount(TradesManager.createKey(LiveManager.brokerType(), LiveManager.accountID()));
        String trade = "";
        String password ="";
        if (accountBean != null) {
            trade = accountBean.getTradeToken();
            password = accountBean.getPassWord();
        }
        RequestContext requestContext = new RequestContext(RequestCommand.GET_QUOTATION_LIST);
        requestContext.setUserToken(UserManager.userToken());
        requestContext.setTradeToken(trade);
        // The password is set only when it is non-empty. The trade token is always set, even when
        // it is empty.
        if (!TextUtils.isEmpty(password)){
            requestContext.setPassword(password);
        }
        // Any earlier poll is disposed before the stored Disposable is replaced. An error that
        // reaches the error consumer ends the stream and is logged.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        // The poll transformer, given 3L, repeats the request. Each QuotationListBean that arrives
        // is turned into JSON twice, once for the log and once for EventBusSendMessage. Listeners
        // therefore receive JSON text, not the bean.
        subscribe = HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                .createLiveHttpApi()
                .QuotationList(requestContext)
                .compose(HttpRetrofitClient.<QuotationListBean>toPollRequest(3L))
                .compose(HttpRetrofitClient.<QuotationListBean>toTransformers())
                .subscribe(new Consumer<QuotationListBean>() {
                    @Override
                    public void accept(QuotationListBean baseEntity) throws Exception {
                        ELogUtils.e("IStringListEvent11 =" + new Gson().toJson(baseEntity));
                        EventBusSendMessage.send(new Gson().toJson(baseEntity));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ELogUtils.e("IStringListEvent11 Throwable " + throwable);
                    }
                });
    }

    @Override
    public void stopMarketList() {
        // Does nothing before getMarketList has run. Calling it twice is harmless because of the
        // isDisposed check.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }

    }

    @Override
    public void checkMutePush(Activity activity) {
        CheckMuteUtils.checkNotificationPermissionIsOpen(activity);
    }

    @Override
    public void openMarketWarningActivity(Context context, String Code) {
        LiveNetEngin.sendContractDetailedToWarn(context, Code);

    }

    @Override
    public void getSmsStatus(final HashMap<Integer, Boolean> isSelected, final int posion, final Switch comp_switch, final String strategyId) {
        // The status request carries only the user token and the strategy id. No status is sent,
        // unlike setSmsStatus.
        RequestContext requestContext = new RequestContext();
        requestContext.setUserToken(UserManager.userToken());
        requestContext.setStrategyID(strategyId);
        HttpRetrofitClient.getInstance(AppConstants.API_USER_URL, true).create(DefaultHttpService.class)
                .getSmsStatus(requestContext)
                .compose(HttpRetrofitClient.<QZCSmsGetBean>toTransformers())
                .subscribe(new Consumer<QZCSmsGetBean>() {
                    @Override
                    public void accept(QZCSmsGetBean baseEntity) throws Exception {
                        ELogUtils.e("qzcSmsGetBean " + new Gson().toJson(baseEntity));
                        // Only status 1 counts as on, and every other value becomes false. For
                        // example, status 0 or 2 stores false for this position and unchecks the
                        // switch.
                        isSelected.put(posion, baseEntity.status == 1 ? true : false);
                        comp_switch.setChecked(baseEntity.status == 1 ? true : false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ELogUtils.e("qzcSmsGetBean Throwable");
                        // On a failed request, the map entry becomes false but the switch is left
                        // as it was. The two can then disagree.
                        isSelected.put(posion, false);
                    }
                });
    }

    @Override
    public void setSmsStatus(final HashMap<Integer, Boolean> isSelected, final int posion,
                             final Switch compoundButton, final String strategyId, final boolean isChecked) {
        RequestContext requestContext = new RequestContext();
        requestContext.setUserToken(UserManager.userToken());
        requestContext.setStrategyID(strategyId);
        // The switch state goes to the server as 1 for on and 0 for off.
        requestContext.setStatus(isChecked ? 1 : 0);
        HttpRetrofitClient.getInstance(AppConstants.API_USER_URL, true).create(DefaultHttpService.class)
                .setSmsStatus(requestContext)
                .compose(HttpRetrofitClient.<QZCSmsSetBean>toTransformers())
                .subscribe(new Consumer<QZCSmsSetBean>() {
                    @Override
                    public void accept(QZCSmsSetBean baseEntity) throws Exception {
                        ELogUtils.e("qzcSmsGetBean11 " + new Gson().toJson(baseEntity));
                        // A non-zero error_no flips the switch back to the opposite of isChecked,
                        // leaves the map unchanged, and shows the server's error_info. With
                        // error_no 0, the map stores the new state and the toast names the
                        // strategy. For example, strategy "12" switched on shows "策略12 短信提醒已开启".
                        if (baseEntity.error_no != 0) {
                            compoundButton.setChecked(!isChecked);
                            ToastUtils.showShort(baseEntity.error_info);
                        } else {
                            isSelected.put(posion, isChecked);
                            if (isChecked) {
                                ToastUtils.showShort("策略" + strategyId + " 短信提醒已开启");
                            } else {
                                ToastUtils.showShort("策略" + strategyId + " 短信提醒已关闭");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ELogUtils.e("qzcSmsGetBean11 Throwable");
                        // A network error reverts the switch in the same way as a server error.
                        // The map keeps its earlier value.
                        compoundButton.setChecked(!isChecked);
                        ToastUtils.showShort("策略短信提醒设置未成功，请稍后重试！");
                    }
                });


    }

    @Override
    public void setIMhead(File file) {
        // The file is uploaded as image/jpeg. Only a result with code 200 and a non-empty URL
        // updates the IM user's avatar field to that URL. Every other result, and the outcome of
        // the update itself, is ignored.
        NIMClient.getService(NosService.class).upload(file, "image/jpeg").setCallback(new RequestCallbackWrapper<String>() {

            @Override
            public void onResult(int code, String url, Throwable exception) {
                if (code == 200 && !TextUtils.isEmpty(url)) {
                    Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
                    fields.put(UserInfoFieldEnum.AVATAR, url);
                    NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {

                        }
                    });
                }
            }
        });

    }

    @Override
    public Context getAppContext() {
        // Hands the library the application-wide context from AppContext, not an activity context.
        return AppContext.getContext();
    }
}
