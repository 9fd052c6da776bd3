/*
 * Tests the account-opening flows through the app's screens: the firm list, the nine-image guide,
 * QR registration with a recommender, the preparation screen, and one-tap opening of a simulated
 * account. tapFirm finds a firm by its text and clicks the given button in that firm's row. opened
 * builds a fresh instance of the next screen from the intent that TradesAccountsTest.started
 * reports. readGuide pages through the guide and leaves on 去开户. Trader.leave runs after every
 * test.
 */
package com.zentalia.futures.model.trades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.trades.activity.FuturesFirmAccountActivity;
import com.zentalia.futures.model.trades.activity.FuturesFirmPrepareActivity;
import com.zentalia.futures.model.trades.activity.FuturesFirmProxyActivity;
import com.zentalia.futures.model.trades.activity.FuturesGuideActivity;
import com.zentalia.futures.model.trades.fragment.TradesFragment;
import com.zentalia.futures.model.trades.fragment.TradesSimulationFragment;
import com.zentalia.futures.model.web.WebActivity;
import com.zentalia.futures.zxing.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opening accounts. 13700137000 has no futures account yet; 13800138000 has one at
 * each firm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class OpenAccountTest {

    @After
    public void leave() throws Exception {
        Trader.leave();
    }

    private static final String NEW_USER = "13700137000";

    /**
     * Clicks the given button in the firm's own row, not the same button of another firm.
     */
    private static void tapFirm(Activity list, String firm, int button) throws InterruptedException {
        Trader.shows(list, firm);
        View v = Trader.viewWithText(list.getWindow().getDecorView(), firm);
        // Climbs from the firm's text to the nearest ancestor that holds the button. If no
        // ancestor holds it, the climb reaches the decor view, whose parent is not a View, and the
        // cast throws.
        while (v.findViewById(button) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(button).performClick();
        Screens.idle();
    }

    /** The screen of the type the app starts next (waiting for it). */
    private static <T extends Activity> T opened(Class<T> type) throws InterruptedException {
        // Builds a new activity from the started intent and runs setup, which takes it through
        // create, start and resume.
        return Robolectric.buildActivity(type, TradesAccountsTest.started(type.getName())).setup().get();
    }

    /** Steps through the guide's nine images to 去开户 and taps it. */
    private static void readGuide(Activity guide) throws InterruptedException {
        // the first picture shows before any tap
        assertTrue(((android.widget.ImageView) guide.findViewById(R.id.iv_guide_img)).getDrawable() != null);
        // Starting on the first image, eight taps of 下一条 reach the ninth (1 + 8 = 9).
        for (int i = 0; i < 8; i++) {
            Trader.tap(guide, "下一条");
        }
        // One step back and one forward return to the ninth image, where 去开户 is tapped.
        Trader.tap(guide, "上一条");
        Trader.tap(guide, "下一条");
        Trader.tap(guide, "去开户");
        // Tapping 去开户 must finish the guide screen.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void firmListRefusesASecondAccountAtAFirmAndDialsIt() throws Exception {
        Trader.signIn(Trader.MOBILE);
        FuturesFirmAccountActivity.start(Trader.host());
        Activity list = Trader.next(FuturesFirmAccountActivity.class);
        // the firms with their descriptions
        Trader.shows(list, "华东期货");
        Trader.shows(list, "老牌期货公司，线上开户");
        tapFirm(list, "示例期货", R.id.btn_open_account);
        assertTrue(Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null, 10_000));
        Dialog refused = ShadowDialog.getLatestDialog();
        // The refusal is recognised by the start of its title only, so the rest of the title may
        // vary.
        assertTrue(((TextView) refused.findViewById(R.id.dialog_title)).getText().toString().startsWith("您的手机号已在示例期货开户"));
        refused.findViewById(R.id.dialog_cancle).performClick();
        Screens.idle();
        // The dial button first asks for confirmation; dialog_sure is tapped on the newest dialog.
        tapFirm(list, "华东期货", R.id.btn_call_up);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        Screens.idle();
        // The dial intent carries the firm's number as a tel: URI.
        assertEquals("tel:400-800-0002", TradesAccountsTest.started(Intent.ACTION_DIAL).getDataString());
    }

    @Test
    public void guideShowsNineStepsThenLeaves() throws Exception {
        Trader.signIn(NEW_USER);
        FuturesFirmAccountActivity.start(Trader.host());
        Activity list = Trader.next(FuturesFirmAccountActivity.class);
        // 开户指引
        Trader.tap(list, "开户指引");
        Activity guide = Trader.next(FuturesGuideActivity.class);
        Trader.shows(guide, "开户引导");
        readGuide(guide);
        // Reading the guide to its end records that the guide was seen.
        assertTrue(TradesManager.isTradesGuide());
    }

    @Test
    public void newUserRegistersByQrThenOpensWithTheCfmmcApp() throws Exception {
        Trader.signIn(NEW_USER);
        // Both permissions are granted up front, so the scan screen opens without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as the trades tab's 开户 (shown while no account is bound) starts it
        FuturesFirmAccountActivity.start(Trader.host());
        Activity list = Trader.next(FuturesFirmAccountActivity.class);
        tapFirm(list, "示例期货", R.id.btn_open_account);
        // the first time the guide comes first, then the firm has no signing yet: pick a recommender
        readGuide(opened(FuturesGuideActivity.class));
        FuturesFirmProxyActivity proxy = opened(FuturesFirmProxyActivity.class);
        Trader.shows(proxy, "选择代理");
        // 扫码开户 with the recommender's code
        Trader.tap(proxy, "扫码开户");
        // The scanner is started for a result, so the returned intent is taken from the proxy's
        // for-result queue.
        Intent scan = shadowOf(proxy).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scan screen is built separately; typing into the result field and confirming stands
        // for a scanned code.
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ((EditText) capture.findViewById(R.id.et_capture_result)).setText("https://h5.example/open/F001?brokerid=8001");
        capture.findViewById(R.id.btn_capture_confirm).performClick();
        // Robolectric does not pass results between separately built activities, so the capture's
        // result intent is handed to the proxy by hand.
        shadowOf(proxy).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        // registered: the firm's opening page
        Intent page = TradesAccountsTest.started(WebActivity.class.getName());
        // The registration opens the scanned page with the user's phone number appended as
        // phoneNo.
        assertTrue(page.getExtras().toString(), page.getExtras().toString().contains("https://h5.example/open/F001?phoneNo="));
        // the next 开户 goes to the CFMMC app with the firm's codes
        tapFirm(list, "示例期货", R.id.btn_open_account);
        Activity cfmmc = opened(com.cfmmc.app.sjkh.MainActivity.class);
        Trader.shows(cfmmc, "001");
        Trader.shows(cfmmc, NEW_USER);
        Trader.shows(cfmmc, "@B1$APP");
    }

    @Test
    public void preparationListsTheGuidesAndOpensWithTheCfmmcApp() throws Exception {
        Trader.signIn(NEW_USER);
        // as the firm list starts it in the QiHuoTao build
        FuturesFirmPrepareActivity.start(Trader.host(), "002", "B2", "APP");
        Activity prepare = Trader.next(FuturesFirmPrepareActivity.class);
        Trader.shows(prepare, "准备身份证");
        Trader.shows(prepare, "视频见证");
        Trader.tap(prepare, "准备银行卡");
        Intent page = TradesAccountsTest.started(WebActivity.class.getName());
        // The 准备银行卡 tap opens this guide page in the app's web screen.
        assertTrue(page.getExtras().toString().contains("https://h5.example/open/guide/2"));
        Trader.tap(prepare, "立即开户");
        Activity cfmmc = Trader.next(com.cfmmc.app.sjkh.MainActivity.class);
        Trader.shows(cfmmc, "002");
        Trader.shows(cfmmc, "@B2$APP");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void simulatedAccountOpensWithOneTapAndShowsItsDashboard() throws Exception {
        Trader.signIn(NEW_USER);
        MainActivity main = Trader.tradesTab();
        View trades = Trader.fragmentView(main, TradesFragment.class);
        RadioGroup radio = trades.findViewById(R.id.radioGroup);
        // Waits until the switch shows both options; child 1 is the simulated one.
        assertTrue(Screens.runUntil(() -> radio.isShown() && radio.getChildCount() == 2, 10_000));
        // 模拟: not opened yet
        radio.getChildAt(1).performClick();
        Screens.idle();
        View sim = Trader.fragmentView(main, TradesSimulationFragment.class);
        Trader.shows(sim, "百万资金");
        Trader.tap(sim, "一键开通");
        // opened: the simulated dashboard with its million
        assertTrue(Screens.runUntil(() -> {
            TextView equity = sim.findViewById(R.id.tv_trades_price);
            return equity != null && equity.isShown() && "1000000.00".equals(equity.getText().toString());
        }, 20_000));
        // Once the account is open, the opening panel and its 一键开通 button must both be gone.
        assertFalse(sim.findViewById(R.id.view_open_account).isShown());
        assertFalse(Trader.contains(Screens.visibleTexts(sim), "一键开通"));
    }
}
