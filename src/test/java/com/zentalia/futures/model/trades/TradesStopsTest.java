package com.zentalia.futures.model.trades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentalia.futures.R;
import com.zentalia.futures.Screens;
import com.zentalia.futures.model.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** T8–T10: stop-profit/loss on a position of 880012345, its records and its trigger detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TradesStopsTest {

    @Before
    public void signIn() throws Exception {
        Trader.signIn(Trader.MOBILE);
        Trader.tradeLogin(1, "880012345", "123456");
    }

    static MainActivity tradesTab() throws Exception {
        MainActivity main = Trader.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.getViewBottomNavigation().setSelectedItemId(R.id.action_main_trade);
        Screens.idle();
        return main;
    }

    static View row(View page, String name) {
        View v = Trader.viewWithText(page, name);
        while (v != null && v.findViewById(R.id.tv_futures_side) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The price the dialog shows after "最新". */
    static BigDecimal shownLast(Dialog dialog) {
        return new BigDecimal(((TextView) dialog.findViewById(R.id.tv_news_price)).getText().toString().replace("最新", "").trim());
    }

    @Test
    public void setStopProfitAndLossOnAPosition() throws Exception {
        MainActivity main = tradesTab();
        View page = Trader.page(main, "880012345");
        Trader.shows(page, "螺纹钢2605");
        // T8: 止盈止损 on the rebar position (long 3 @3500)
        row(page, "螺纹钢2605").findViewById(R.id.btn_futures_stop).performClick();
        Screens.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("设置止盈止损", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        // the stop prices came: the steppers show the price step
        TextView step = dialog.findViewById(R.id.btn_profit_add);
        assertTrue(Screens.runUntil(() -> "1".equals(step.getText().toString()), 10_000));
        dialog.findViewById(R.id.cb_set_profit).performClick();
        dialog.findViewById(R.id.cb_set_loss).performClick();
        Screens.idle();
        BigDecimal last = shownLast(dialog);
        ((EditText) dialog.findViewById(R.id.et_profit)).setText(last.add(new BigDecimal(300)).toPlainString());
        ((EditText) dialog.findViewById(R.id.et_loss)).setText(last.subtract(new BigDecimal(300)).toPlainString());
        Screens.idle();
        TextView preview = dialog.findViewById(R.id.tv_profit);
        assertTrue(preview.getText().toString(), preview.getText().toString().startsWith("*每手盈亏大于等于"));
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        Trader.toast("设置成功");
        String profit = last.add(new BigDecimal(300)).toPlainString();
        assertTrue(Screens.runUntil(() -> ((TextView) row(page, "螺纹钢2605").findViewById(R.id.tv_futures_text8)).getText().toString()
                .contains(profit), 10_000));
    }
}
