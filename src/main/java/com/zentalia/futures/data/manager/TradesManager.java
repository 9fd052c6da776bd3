/*
 * Keeps per-account trading logins in a shared-preferences store, with each key made of the broker
 * type and account name joined by "&" and each value the Gson JSON of an AccountBean. Readers
 * first call changeJsonDataFromSp, which moves an entry saved under the same key without the
 * separator onto the new key, so lookups see migrated data. Each preference store is created
 * lazily by its init method and held in a static field shared by every caller. Other helpers keep
 * per-key base URLs, a guide flag, the last position and saved passwords, and build comma-joined
 * strings of tokens, accounts and symbols.
 */
package com.zentalia.futures.data.manager;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.priretor.qizhi.tool.LYSPUtils;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.AppContext;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.data.bean.TradesBean;
import com.zentalia.futures.data.remote.AsyncSocketService;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.main.MainAdapter;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.network.exception.HttpResultSubscriber;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.utils.ListUtils;
import com.zentalia.library.utils.LogUtils;
import com.zentalia.library.utils.SPUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TradesManager {
    private static final String TAG = TradesManager.class.getName();

    /**
     * Joins broker type and account name in trade keys; removing it from a key gives the legacy
     * key format that the migration code looks up.
     */
    private static final String KEY_SEPARATOR = "&";

    /**
     * One Gson instance, shared by all methods, turns AccountBean to and from the JSON strings
     * kept in the trade store.
     */
    private static Gson gson = new Gson();
    private static SPUtils spUserTrade;
    private static SPUtils spQiHuoTaoTrade;
    private static SPUtils spSaveDeviceInfo;
    private static SPUtils spUserInfo;

    /**
     * The trade store field starts null, so every method that touches spUserTrade calls this
     * first; the other init methods follow the same pattern for their own stores.
     */
    private static void initUsersTradeSP() {
        if (spUserTrade == null) {
            spUserTrade = new SPUtils(AppContext.getContext(), "save_trade_token");
        }
    }

    private static void initDeviceInfoSP(){
        if (spSaveDeviceInfo == null) {
            spSaveDeviceInfo = new SPUtils(AppContext.getContext(), "SAVE_DEVICE_INFO");
        }
    }

    private static void initQiHuoTaoTradeSP() {
        if (spQiHuoTaoTrade == null) {
            spQiHuoTaoTrade = new SPUtils(AppContext.getContext(), "SAVE_QIHUOTAO_TRADE");
        }
    }

    private static void initUserInfoSP() {
        if (spUserInfo == null) {
            spUserInfo = new SPUtils(AppContext.getContext(), "save_user_info");
        }
    }

    /**
     * The token is also written to a second preference store under "es" plus the account id. The
     * account JSON is written on every call, so a later login replaces the stored entry and its
     * token.
     */
    public static void setTradeAccount(int brokerType, String accountName, AccountBean account) {
        LYSPUtils spTradeToken = new LYSPUtils(AppContext.getContext());
        initUsersTradeSP();
        String key = createKey(brokerType, accountName);
        if (key.length()>1) {
            if (brokerType>9) {//移除按旧格式（"es"+类型后缀+accountName）保存的交易token
                // With two or more digits in the broker type, the old key dropped its first digit:
                // broker type 12 and account "abc" give "es2abc", which is removed before the
                // token is saved under the new key.
                String mOldAccountName = "es"+ String.valueOf(brokerType).substring(1)+accountName;
                if (spTradeToken.contains(mOldAccountName)) {
                    spTradeToken.remove(mOldAccountName);
                }
            }
            spTradeToken.putString("es"+getAccountIdFromKey(key),
                    account.getTradeToken());
        }
        String json = gson.toJson(account);
        // For a new key the separator-less legacy entry is dropped first. Otherwise a later read
        // would migrate it over the JSON written here.
        if (!spUserTrade.contains(key)) {
            clearOldJsonByOldKey(key);
        }
        spUserTrade.putString(key, json);

        // Only a non-empty token sends a trade subscription over the socket, so an account saved
        // without a token is stored but not subscribed.
        if (!TextUtils.isEmpty(account.getTradeToken())) {
            //发送交易信息
            AsyncSocketService.sendPackage(AppContext.getContext(), SocketDataParseManager.requestTradeSubscriptionData(
                    SocketDataParseManager.TRADES_DETAILS_TYPE, account.getTradeToken()));
        }
    }

    /**
     * 移除sp中以不含分隔符的旧key保存的json值
     * @param oldKey
     */
    private static void clearOldJsonByOldKey(String oldKey) {
        // Every "&" is stripped, so "12&abc" becomes "12abc", the legacy form of the same key.
        String newKey = oldKey.replace(KEY_SEPARATOR,"");
        if (spUserTrade.contains(newKey)) {
            spUserTrade.remove(newKey);
        }
    }

    /**
     * Can yield null when nothing is stored under the key, which is why tradeToken and
     * getCounterID check the result before using it.
     */
    public static AccountBean getTradeAccount(String key) {
        initUsersTradeSP();
        changeJsonDataFromSp(key);
        return gson.fromJson(spUserTrade.getString(key), AccountBean.class);
    }


    /**
     * 将不含分隔符的旧key下保存的json迁移到新key下
     */
    private static void changeJsonDataFromSp(String key){
        // Returns early while the store is still null, so callers must run initUsersTradeSP first,
        // as each caller here does.
        if (TextUtils.isEmpty(key) || spUserTrade == null) {
            return;
        }

        // Only keys in the new format have a legacy form; for "3&abc" the JSON under "3abc"
        // overwrites "3&abc" and the old entry is removed, so the move happens at most once.
        if (key.contains(KEY_SEPARATOR)) {
            String oldKey = key.replace(KEY_SEPARATOR,"");
            String oldJson = spUserTrade.getString(oldKey);
            if (!TextUtils.isEmpty(oldJson)) {
                spUserTrade.putString(key, oldJson);
                spUserTrade.remove(oldKey);
            }
        }
    }

    /**
     * Gives an empty string rather than null when no account is stored, so callers can append the
     * result directly.
     */
    public static String tradeToken(String key) {
        initUsersTradeSP();
        changeJsonDataFromSp(key);
        AccountBean accountBean = gson.fromJson(spUserTrade.getString(key), AccountBean.class);
        if (accountBean != null) {
            return accountBean.getTradeToken();
        } else {
            return "";
        }
    }

    /**
     * Gives 0 when no account is stored under the key.
     */
    public static int getCounterID(String key){
        initUsersTradeSP();
        changeJsonDataFromSp(key);
        AccountBean accountBean = gson.fromJson(spUserTrade.getString(key), AccountBean.class);
        if (accountBean!=null) {
            return accountBean.getCounterID();
        }else{
            return 0;
        }

    }

    /**
     * Joins the tokens of every stored entry with commas; tokens "t1" and "t2" give "t1,t2". Each
     * token is prefixed with a comma and the first comma is cut off, and an empty store gives "".
     * Entries still under a legacy key are included too, since getAll returns the whole store.
     */
    public static String tradeTokens() {
        StringBuilder stringBuilder = new StringBuilder();

        Map<String, String> map = getALLAccount();
        Gson gson = new Gson();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            AccountBean accountBean = gson.fromJson(entry.getValue(), AccountBean.class);
            stringBuilder
                    .append(",")
                    .append(accountBean.getTradeToken());
        }
        StringBuilder stringBuilder2 = new StringBuilder(stringBuilder);
        if (TextUtils.isEmpty(stringBuilder2.toString())) {
            return "";
        }
        return stringBuilder2.substring(1);
    }

    public static Map<String, String> getALLAccount() {
        initUsersTradeSP();
        // The cast relies on every value being a String, which matches the putString writes in
        // this class.
        return (Map<String, String>) spUserTrade.getAll();
    }

    public static boolean isLoginAll() {
        initUsersTradeSP();
        // Any stored entry, including one under a legacy key that has not yet been migrated,
        // counts as a trading login.
        return !spUserTrade.getAll().isEmpty();
    }

    public static boolean isLogin(String key) {
        initUsersTradeSP();
        changeJsonDataFromSp(key);
        return spUserTrade.contains(key);
    }

    /**
     * Only entries with a non-empty token are logged out on the server and removed locally;
     * entries without a token stay in the store.
     */
    public static void clear() {
        initUsersTradeSP();
        for (Map.Entry<String, ?> entry : spUserTrade.getAll().entrySet()) {
            AccountBean accountBean = gson.fromJson((String) entry.getValue(), AccountBean.class);
            if (!TextUtils.isEmpty(accountBean.getTradeToken())) {
                // 通知服务器退出交易
                logoutSync(entry.getKey(), accountBean.getTradeToken());
                // 移除本地交易账户
                TradesManager.remove(entry.getKey());
            }
        }

        // Stored base URLs are wiped only when AppContext.isQiHuoTao() is true; the store is
        // created first so clear has something to act on.
        if (AppContext.isQiHuoTao()) {
            initQiHuoTaoTradeSP();
            clearBaseUrlForQiHuoTao();
        }
    }

    /**
     * Sends a logout request for one account, using the store key as the trade type that selects
     * the API. The outcome is only logged, and clear removes the local entry without waiting for
     * the reply.
     */
    private static synchronized void logoutSync(String tradeType, final String tradeToken) {
        RequestContext request = new RequestContext();
        request.setTradeToken(tradeToken);
        request.setPackType("1001");
        request.setVersion(String.valueOf(192));
        request.setS("fir");

        HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                .createTradeHttpApi(tradeType)
                .logout(request)
                .compose(HttpRetrofitClient.<FuturesAccountBean>toTransformers())
                .subscribe(new HttpResultSubscriber<FuturesAccountBean>() {

                    @Override
                    public void onError(ResponseThrowable responseThrowable) {
                        LogUtils.e(TAG, "退出交易：" + responseThrowable.message);
                    }

                    @Override
                    public void onNext(FuturesAccountBean futuresAccountBean) {
                        LogUtils.d(TAG, "退出交易成功");
                    }
                });
    }

    public static void remove(String accountName) {
        initUsersTradeSP();
        // Migrating first moves any legacy entry onto the key and deletes it; without this the
        // legacy value would stay behind and come back on the next read.
        changeJsonDataFromSp(accountName);
        spUserTrade.remove(accountName);
    }

    /**
     * Removes the account and clears the live token before posting TRADES_CHANGE, so subscribers
     * that refresh on the event already see the account gone, then opens the trades tab of
     * MainActivity.
     */
    public static void logout(Context context, String accountName) {
        remove(accountName);
        LiveManager.clearLiveToken();

        RxBus.getDefault().post("com.zentalia.futures.TRADES_CHANGE");

        MainActivity.start(context, MainAdapter.INDEX_TRADES);
    }

    public static void setTradesGuide() {
        initDeviceInfoSP();
        spSaveDeviceInfo.putBoolean("trade_guide", true);
    }

    /**
     * Defaults to false until setTradesGuide runs. It lives in the device-info store, which
     * UserManager does not clear on logout, so it survives a user logout.
     */
    public static boolean isTradesGuide() {
        initDeviceInfoSP();
        return spSaveDeviceInfo.getBoolean("trade_guide", false);
    }

    /**
     * Builds "value:accountId" pairs joined by commas; an entry "3&abc" mapped to "X" gives
     * "X:abc", and an empty map gives "".
     */
    public static String mapToAccount(SimpleArrayMap<String, String> map) {
        String str = "";
        for (int i = 0,len=map.size(); i < len; i++) {
            str += "," + map.valueAt(i) + ":" + getAccountIdFromKey(map.keyAt(i));
        }
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str.substring(1);
    }

    /**
     * Includes tokens only for keys with a stored account, so skipped keys leave no empty slot
     * between commas.
     */
    public static String mapToTradeToken(SimpleArrayMap<String, String> map) {
        String str = "";
        for (int i = 0, len = map.size(); i < len; i++) {
            String key = map.keyAt(i);
            if (isLogin(key)) {
                str += "," + tradeToken(key);
            }
        }
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str.substring(1);
    }

    /**
     * UserManager clears this on logout by saving an empty string, since the device-info store
     * itself is kept.
     */
    public static void saveLastPosition(String positionID) {
        initDeviceInfoSP();
        spSaveDeviceInfo.putString("trade_last", positionID);
    }

    public static String getLastPosition() {
        initDeviceInfoSP();
        return spSaveDeviceInfo.getString("trade_last");
    }

    /**
     * Broker type 3 and account "abc" give "3&abc"; getBrokeTypeFromKey and getAccountIdFromKey
     * split it back apart.
     */
    public static String createKey(int brokerType, String accountName) {
        return brokerType+ KEY_SEPARATOR+accountName;
    }

    /**
     * Parses the text before the first "&", and a null or empty key gives 0. A key whose first
     * part is not numeric makes Integer.parseInt throw NumberFormatException.
     */
    public static int getBrokeTypeFromKey(String key) {
        int brokerType = 0;
        if (TextUtils.isEmpty(key)) {
            return brokerType;
        }
        String[] split = key.split(KEY_SEPARATOR);
        if (split.length>0) {
            brokerType = Integer.parseInt(split[0]);
        }
        return brokerType;
    }

    /**
     * Returns only the part between the first and second "&", so "3&a&b" gives "a". A key without
     * "&" gives "".
     */
    public static String getAccountIdFromKey(String key) {
        String accountId = "";
        if (TextUtils.isEmpty(key)) {
            return accountId;
        }
        String[] split = key.split(KEY_SEPARATOR);
        if (split.length>1) {
            accountId = split[1];
        }
        return accountId;
    }

    /**
     * Base URLs are kept per key in their own store, apart from the trade accounts, and clear
     * wipes them only in the branch checked there.
     */
    public static void saveBaseUrlByKeyForQiHuoTao(String key, String baseUrl) {
        initQiHuoTaoTradeSP();
        spQiHuoTaoTrade.putString(key, baseUrl);
    }

    public static String getBaseUrlByKeyForQiHuoTao(String key) {
        initQiHuoTaoTradeSP();
        return spQiHuoTaoTrade.getString(key, "");
    }

    public static HashMap<String, String> getAllBaseUrlForQiHuoTao() {
        initQiHuoTaoTradeSP();
        return (HashMap<String, String>) spQiHuoTaoTrade.getAll();
    }

    @Deprecated
    public static void removeBaseUrlByKeyForQiHuoTao(String key) {
        initQiHuoTaoTradeSP();
        spQiHuoTaoTrade.remove(key);
    }

    private static void clearBaseUrlForQiHuoTao() {
        initQiHuoTaoTradeSP();
        spQiHuoTaoTrade.clear();
    }

    /**
     * Comma-joins each bean's symbol in list order; a null or empty list gives "".
     */
    public static String getSymbols(List<TradesBean> planData) {
        if (ListUtils.isEmpty(planData)) {
            return "";
        }
        StringBuilder symbols = new StringBuilder();
        for (TradesBean bean : planData) {
            symbols.append(",").append(bean.symbol);
        }
        return symbols.substring(1);
    }

    /**
     * The password is stored under the account name plus a fixed suffix in "save_user_info", the
     * same file that UserManager.clearUserCache clears, so logout also drops it.
     */
    public static void savePwd(String accountName, String pwd) {
        initUserInfoSP();
        spUserInfo.putString(accountName+ "zentalia", pwd);
    }

    public static String getPwd(String accountName) {
        initUserInfoSP();
        return spUserInfo.getString(accountName + "zentalia", "");
    }

    /**
     * Uses updatePrice unless it is empty or zero, in which case defaultPrice is used, then rounds
     * price × multiplier × volume to a whole number. Update "0", default "3500.5", multiplier "10"
     * and volume "2" give "70010". Any parse failure leaves the result "0".
     */
    public static String calculateWorth(String defaultPrice, String updatePrice, String multiplier, String volume) {
        String worth = "0";
        try {
            String price = updatePrice;
            if (TextUtils.isEmpty(updatePrice) || Double.valueOf(updatePrice) == 0.0) {
                price = defaultPrice;
            }
            double result = Double.valueOf(price) * Integer.valueOf(multiplier) * Integer.valueOf(volume);
            worth = String.format(Locale.getDefault(), "%.0f", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return worth;
    }

    /**
     * Status 5 or below, negatives included, maps to "1", 6 or 7 to "2", and anything above 7 to
     * "3".
     */
    public static String getOffSet(int status) {
        String offSet = "";
        if (status<=5) {
            offSet = "1";
        } else if (status == 6 || status == 7) {
            offSet = "2";
        } else {
            offSet = "3";
        }
        return offSet;
    }

    /**
     * Gson writes these public field names as the JSON keys of the trade store, so renaming a
     * field stops existing entries from reading back into it.
     */
    public static class AccountBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public int counterID;
        public String tradeToken;
        public String passWord;
        public boolean isSigned;
        public long loginTime;

        public int getCounterID() {
            return counterID;
        }

        public void setCounterID(int counterID) {
            this.counterID = counterID;
        }

        public String getTradeToken() {
            return tradeToken;
        }

        public void setTradeToken(String tradeToken) {
            this.tradeToken = tradeToken;
        }

        public String getPassWord() {
            return passWord;
        }

        public void setPassWord(String passWord) {
            this.passWord = passWord;
        }

        public boolean isSigned() {
            return isSigned;
        }

        public void setSigned(boolean signed) {
            isSigned = signed;
        }

        public long getLoginTime() {
            return loginTime;
        }

        public void setLoginTime(long loginTime) {
            this.loginTime = loginTime;
        }
    }
}
