package com.zentalia.futures.model.trades;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.StandinBackend;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.data.bean.UserBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * What the trades tests share: an app user signed in as after the app's own login (the stand-in
 * backend's session in the user preferences the app reads), a futures account logged in through
 * the app's trade API, the stand-in's walk and clock, and reading the screen.
 */
public final class Trader {
    static final String MOBILE = "13800138000";

    private Trader() {
    }

    /** Signs the seed user of the mobile in, as UserManager keeps it after login; returns its token. */
    static String signIn(String mobile) throws Exception {
        StandinBackend.start();
        clicksOn();
        Object state = standin("StandinServer").getField("state").get(standin("StandinServer").getMethod("get").invoke(null));
        Object user = state.getClass().getMethod("userByMobile", String.class).invoke(state, mobile);
        String token = (String) state.getClass().getMethod("openSession", user.getClass()).invoke(state, user);
        UserBean bean = new UserBean();
        bean.setUserID((int) user.getClass().getField("userID").getLong(user));
        bean.setUserToken(token);
        bean.setMobile(mobile);
        bean.setUserName((String) user.getClass().getField("userName").get(user));
        new SPUtils(RuntimeEnvironment.getApplication(), "save_user_info").putString("user", new Gson().toJson(bean));
        unbindTradesManager();
        Class<?> um = Class.forName("com.zentalia.futures.data.manager.UserManager");
        Field instances = um.getDeclaredField("instances");
        instances.setAccessible(true);
        Object m = instances.get(null);
        Field u = um.getDeclaredField("user");
        u.setAccessible(true);
        u.set(m, null);
        return token;
    }

    /**
     * ButterKnife ignores clicks until a posted runnable turns them on again; a test that ended
     * before its looper ran it leaves them off for the next test of the JVM: turn them on.
     */
    public static void clicksOn() throws ReflectiveOperationException {
        Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
    }

    /** TradesManager keeps its preference files in statics: let it bind them to the next test's application. */
    public static void unbindTradesManager() throws ReflectiveOperationException {
        for (String name : new String[]{"spUserTrade", "spQiHuoTaoTrade", "spSaveDeviceInfo", "spUserInfo"}) {
            Field f = TradesManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** After a test: clicks on, and no trade accounts of this test's application left to the next one. */
    static void leave() throws ReflectiveOperationException {
        clicksOn();
        for (String name : new String[]{"spUserTrade", "spQiHuoTaoTrade"}) {
            Field f = TradesManager.class.getDeclaredField(name);
            f.setAccessible(true);
            Object sp = f.get(null);
            if (sp != null) {
                ((SPUtils) sp).clear();
            }
        }
        unbindTradesManager();
    }

    /** Logs a futures account in through the app's trade API and keeps it as the login screen does. */
    public static String tradeLogin(int brokerType, String accountID, String password) {
        RequestContext ctx = new RequestContext(RequestCommand.REQUEST_TRADES_LOGIN);
        ctx.setBrokerType(brokerType);
        ctx.setAccountID(accountID);
        ctx.setPassword(password);
        FuturesAccountBean bean = HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                .createTradeHttpApi().login(ctx).blockingFirst();
        assertTrue(bean.error_info, bean.error_no == 0);
        TradesManager.AccountBean account = new TradesManager.AccountBean();
        account.setTradeToken(bean.tradeToken);
        account.setPassWord(password);
        account.setSigned(true);
        TradesManager.setTradeAccount(brokerType, accountID, account);
        return bean.tradeToken;
    }

    /** Ends the trade session at the broker, as a logout elsewhere does: the token's next call answers 1. */
    static void tradeLogout(String token) {
        RequestContext ctx = new RequestContext(RequestCommand.REQUEST_TRADES_LOGOUT);
        ctx.setTradeToken(token);
        HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi().logout(ctx).blockingFirst();
    }

    static Class<?> standin(String name) throws ClassNotFoundException {
        return Class.forName("standin." + name, true, ClassLoader.getSystemClassLoader());
    }

    /** Advances the stand-in's quote walk n ticks (orders, stops and condition sheets follow it). */
    static void tick(int n) throws Exception {
        standin("TradesEndpoints").getMethod("tick", int.class).invoke(null, n);
    }

    static void advanceMinutes(int minutes) throws Exception {
        standin("TradesEndpoints").getMethod("advanceMinutes", int.class).invoke(null, minutes);
    }

    /** The screens a test brought up, closed by close() so their polls end with the test. */
    private static final List<org.robolectric.android.controller.ActivityController<?>> OPEN = new java.util.ArrayList<>();

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    /** An activity to start screens from, as the app's own screens start them. */
    static Activity host() {
        return start(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
    }

    /** Pauses, stops and destroys the screens the test brought up, last first. */
    static void close() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            try {
                OPEN.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed by the app
            }
        }
        OPEN.clear();
    }

    /** Brings up the next activity the app started (it must be of the given type). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) { // an implicit intent (dial, view): not a screen of the app
            intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }

    /** Waits until the screen shows the text (in any visible view). */
    static void shows(Activity activity, String text) throws InterruptedException {
        assertTrue(text + " not shown in " + Screens.visibleTexts(activity),
                Screens.runUntil(() -> contains(Screens.visibleTexts(activity), text), 20_000));
    }

    static boolean contains(List<String> texts, String part) {
        for (String t : texts) {
            if (t.contains(part)) {
                return true;
            }
        }
        return false;
    }

    static void toast(String text) throws InterruptedException {
        assertTrue("toast " + text + " not shown (last: " + ShadowToast.getTextOfLatestToast() + ")",
                Screens.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10_000));
    }

    /** The first shown view with exactly this text. */
    static View viewWithText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString().trim().replace('\n', ' '))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text (or its nearest clickable parent, as a finger would). */
    public static void tap(Activity activity, String text) throws InterruptedException {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) throws InterruptedException {
        assertTrue(text + " not shown in " + Screens.visibleTexts(root),
                Screens.runUntil(() -> viewWithText(root, text) != null, 20_000));
        View v = seen(viewWithText(root, text));
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Screens.idle();
    }

    /**
     * Scrolls the view into sight as a user does, then checks that it shows whole: shown, not
     * see-through, of some size and not cut off by the window or a parent.
     */
    public static View seen(View v) throws InterruptedException {
        android.graphics.Rect r = new android.graphics.Rect();
        View screen = v.getRootView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        assertTrue(v + " not in sight", Screens.runUntil(() -> {
            screen.draw(frame); // a frame, as the screen shows one: pagers and scrolls move on
            v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
            return v.isShown() && v.getAlpha() > 0 && v.getWidth() > 0 && v.getHeight() > 0
                    && v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight();
        }, 5_000));
        return v;
    }

    /** The program's main screen with its trades tab chosen, as the user taps it. */
    public static MainActivity tradesTab() throws Exception {
        MainActivity main = start(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.getViewBottomNavigation().setSelectedItemId(R.id.action_main_trade);
        Screens.idle();
        return main;
    }

    /** The page of the trades dashboard for a futures account. */
    public static View page(android.support.v4.app.FragmentActivity activity, String accountID) throws InterruptedException {
        android.support.v4.app.Fragment[] page = new android.support.v4.app.Fragment[1];
        assertTrue("no page for " + accountID, Screens.runUntil(() -> {
            page[0] = findPage(activity.getSupportFragmentManager(), accountID);
            return page[0] != null && page[0].getView() != null;
        }, 20_000));
        return page[0].getView();
    }

    private static android.support.v4.app.Fragment findPage(android.support.v4.app.FragmentManager fm, String accountID) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f instanceof com.zentalia.futures.model.trades.fragment.TradesPageFragment && f.getArguments() != null
                    && accountID.equals(f.getArguments().getString("accountID"))) {
                return f;
            }
            android.support.v4.app.Fragment inner = f.isAdded() ? findPage(f.getChildFragmentManager(), accountID) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Waits until the view tree shows the text. */
    static void shows(View root, String text) throws InterruptedException {
        assertTrue(text + " not shown", Screens.runUntil(() -> viewWithText(root, text) != null, 20_000));
    }

    /** Places an order through the app's trade API, as the order screen sends it; returns the answer's text. */
    public static String order(String token, String symbol, String side, String offset, String orderType, String price, String quantity) {
        RequestContext ctx = new RequestContext(RequestCommand.REQUEST_TRADES_SEND_ORDER);
        ctx.setTradeToken(token);
        ctx.setSymbol(symbol);
        ctx.setOrderSide(side);
        ctx.setOffset(offset);
        ctx.setOrderType(orderType);
        ctx.setPrice(price);
        ctx.setQuantity(quantity);
        com.zentalia.futures.data.bean.OrderBean bean = HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true)
                .createTradeHttpApi().sendOrder(ctx).blockingFirst();
        return bean.error_no + " " + bean.error_info;
    }

    /** The root view of the first added fragment of the type (searching child fragments too). */
    static View fragmentView(android.support.v4.app.FragmentActivity activity, Class<?> type) {
        android.support.v4.app.Fragment f = find(activity.getSupportFragmentManager(), type);
        assertTrue(type.getSimpleName() + " not added", f != null);
        return f.getView();
    }

    static android.support.v4.app.Fragment find(android.support.v4.app.FragmentManager fm, Class<?> type) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
            android.support.v4.app.Fragment inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static Method method(Class<?> type, String name, Class<?>... params) throws NoSuchMethodException {
        Method m = type.getDeclaredMethod(name, params);
        m.setAccessible(true);
        return m;
    }
}
