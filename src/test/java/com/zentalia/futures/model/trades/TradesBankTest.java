/*
 * Drives a bank-to-futures transfer through the Robolectric screens and checks it against the
 * card's balance. Each test starts with the app signed in and account 880012345 trade-logged in,
 * and all screens are closed afterwards. The test opens the transfer activity from the dashboard
 * and finds the direction's fragment with page. It reads the balance with queryBalance, transfers,
 * then opens a fresh activity to read the balance again. The later balance must equal the earlier
 * one minus the amount moved.
 */
package com.zentalia.futures.model.trades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.model.main.MainActivity;
import com.zentalia.futures.model.trades.activity.TradesBankTadPageActivity;
import com.zentalia.futures.model.trades.fragment.TradesBankFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** Bank to futures from the dashboard's 银期转账, with the card's balance queried before and after. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TradesBankTest {

    /**
     * Runs before each test; the trade login comes after the app sign-in, so the dashboard opens
     * already logged in.
     */
    @Before
    public void signIn() throws Exception {
        Trader.signIn(Trader.MOBILE);
        Trader.tradeLogin(1, "880012345", "123456");
    }

    @After
    public void closeScreens() {
        // Runs after each test, failing or not, so no screen of this test is left for the next
        // one.
        Trader.close();
    }

    /** The transfer page of a direction (0 bank to futures, 1 futures to bank). */
    private static View page(TradesBankTadPageActivity bank, int index) throws InterruptedException {
        // A one-element array, because the lambda below may change the array's contents but not
        // assign a local variable.
        Fragment[] f = new Fragment[1];
        // Polls for up to 10 seconds. A fragment counts only once its arguments carry the wanted
        // index and its view exists, since an added fragment not yet laid out has a null view. If
        // several match, the last in the manager's list wins.
        assertTrue(Screens.runUntil(() -> {
            for (Fragment x : bank.getSupportFragmentManager().getFragments()) {
                if (x instanceof TradesBankFragment && x.getArguments().getInt("BUNDLE_KEY_INDEX") == index && x.getView() != null) {
                    f[0] = x;
                }
            }
            return f[0] != null;
        }, 10_000));
        return f[0].getView();
    }

    /** 查询余额 with the card's password: the balance the page then shows. */
    private static BigDecimal queryBalance(View page, String bankPwd) throws InterruptedException {
        TextView balance = page.findViewById(R.id.tv_balance);
        // Cleared first so the wait below can tell the new answer from an old balance: empty text
        // means no answer yet.
        balance.setText("");
        page.findViewById(R.id.btn_query_balance).performClick();
        // Lets the click's work run, so the password dialog exists before it is fetched as the
        // latest dialog.
        Screens.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_bank_password)).setText(bankPwd);
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        // Done once the dialog has closed and the balance is non-empty; new BigDecimal then throws
        // if the text is not a plain number.
        assertTrue(Screens.runUntil(() -> !dialog.isShowing() && !balance.getText().toString().isEmpty(), 10_000));
        return new BigDecimal(balance.getText().toString());
    }

    @Test
    public void bankToFuturesMovesTheCardsMoney() throws Exception {
        MainActivity main = Trader.tradesTab();
        View dashboard = Trader.page(main, "880012345");
        Trader.tap(dashboard, "银期转账");
        TradesBankTadPageActivity bank = Trader.next(TradesBankTadPageActivity.class);
        View in = page(bank, 0);
        Trader.shows(in, "工商银行尾号(1234)");
        BigDecimal before = queryBalance(in, "111111");
        // 1000 from the ICBC card, its password asked (this broker wants the bank's)
        ((EditText) in.findViewById(R.id.et_price)).setText("1000");
        ((EditText) in.findViewById(R.id.et_bank_pwd)).setText("111111");
        Trader.tap(in, "确认转账");
        Trader.toast("银行转期货1000.00元成功");
        // A successful transfer finishes the activity, so querying again needs a fresh one opened
        // from the dashboard.
        assertTrue(bank.isFinishing());
        Trader.tap(dashboard, "银期转账");
        View again = page(Trader.next(TradesBankTadPageActivity.class), 0);
        // BigDecimal equality also compares scale: a balance of 5000.00 before gives 5000.00 minus
        // 1000 = 4000.00, so the page must show 4000.00 with two decimals, not 4000.
        assertEquals(before.subtract(new BigDecimal(1000)), queryBalance(again, "111111"));
    }
}
