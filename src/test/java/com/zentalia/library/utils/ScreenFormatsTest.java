/*
 * Recomputes the figures and time strings that the trading, strategy and account screens display,
 * calling ArithUtils, RegexUtils and TimeUtils the way those screens do, and pins the exact text
 * each call produces. Each test builds its inputs inline and shares no state with the others.
 */
package com.zentalia.library.utils;

import com.zentalia.futures.data.bean.QuoteFuturesData;
import com.zentalia.futures.data.bean.TradesBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DecimalFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The numbers and times the screens show, computed with the calls those screens make
 * (TradesPageChildFragment, TradesStopProfitLossDialogFragment, CreateStrategyDialogFragment,
 * CreateConditionSheetFragment, the strategy signal adapters, Mine/Login).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenFormatsTest {

    /** TradesPageChildFragment.setSocketData: market value and floating P&L of a position on a quote. */
    @Test
    public void positionValueAndFloatingProfit() {
        // A short position of 2 lots; the two averages give two P&L figures.
        TradesBean position = new TradesBean();
        position.volume = "2";
        position.avgPx = "3500";
        position.holdAvgPx = "3490.5";
        position.priceStep = "1";
        // Only posSide 1 is long below; 2 takes the short branch, where avgPx minus lastPx is the
        // gain.
        position.posSide = 2; // short
        QuoteFuturesData quote = new QuoteFuturesData();
        quote.setLots("10");
        String lastPx = "3510";

        // Market value is volume × lots × last price at scale 0: 2 × 10 × 3510 = 70200.
        String marketValue = ArithUtils.mul(position.volume, quote.getLots(), lastPx, 0);
        // b picks the sign: a long gains when lastPx rises above the average, a short when it
        // falls below it.
        boolean b = position.posSide == 1;
        double priceStep = Double.parseDouble(position.priceStep);
        // Ticks from the open average: 2 × (3500 − 3510) = −20, divided by step 1 at scale 0 gives
        // −20; dividing by priceStep turns a price move into whole ticks.
        String ticks = String.valueOf(ArithUtils.div(b ? ArithUtils.mul(Double.valueOf(position.volume), ArithUtils.sub(lastPx, position.avgPx))
                : ArithUtils.mul(Double.valueOf(position.volume), ArithUtils.sub(position.avgPx, lastPx)), priceStep, 0));
        // Floating P&L is lots × ticks × step at scale 2: 10 × −20 × 1 = −200.00.
        String dropIncomeFloat = ArithUtils.mul(quote.getLots(), ticks, position.priceStep, 2);
        // The same formula on holdAvgPx, the holding average, gives the second figure.
        String tick = String.valueOf(ArithUtils.div(b ? ArithUtils.mul(Double.valueOf(position.volume), ArithUtils.sub(lastPx, position.holdAvgPx))
                : ArithUtils.mul(Double.valueOf(position.volume), ArithUtils.sub(position.holdAvgPx, lastPx)), priceStep, 0));
        // 10 × −39 × 1 = −390.00.
        String dropIncome = ArithUtils.mul(quote.getLots(), tick, position.priceStep, 2);

        assertEquals("70200", marketValue);
        assertEquals("-200.00", dropIncomeFloat);
        assertEquals("-390.00", dropIncome); // 2 × (3490.5 − 3510) = −39 ticks
        // CreateStrategyDialogFragment / CloudAccountActivity: followUnits × copies at scale 2
        assertEquals("3000.00", ArithUtils.mul("1000", String.valueOf(3), 2));
    }

    /** TradesStopProfitLossDialogFragment: the price stepper and the per-lot P&L line. */
    @Test
    public void stopPriceStepperAndTriggerAmount() {
        String priceStep = "0.2";
        // The stepper adds one priceStep; subZeroAndDot strips trailing zeros and the dot, so
        // 3499.8 + 0.2 shows as 3500.
        String mProfitPrice = String.valueOf(ArithUtils.add("3499.8", priceStep));
        assertEquals("3500", RegexUtils.subZeroAndDot(mProfitPrice));
        // Stepping back by the same step must give exactly 3499.8 in the text, with no
        // floating-point residue.
        mProfitPrice = String.valueOf(ArithUtils.sub(mProfitPrice, priceStep));
        assertEquals("3499.8", RegexUtils.subZeroAndDot(mProfitPrice));

        DecimalFormat df = new DecimalFormat("0.00");
        // Per-lot amount for a long stop: (3520 − 3500.1) × 10 = 199; the short side is the same
        // move with the sign flipped.
        Double longSide = ArithUtils.mul(ArithUtils.sub("3520", "3500.1"), Double.valueOf("10"));
        Double shortSide = ArithUtils.mul(ArithUtils.sub("3500.1", "3520"), Double.valueOf("10"));
        // DecimalFormat "0.00" gives "199.00", and subZeroAndDot then drops ".00".
        assertEquals("199", RegexUtils.subZeroAndDot(df.format(longSide)));
        assertEquals("-199", RegexUtils.subZeroAndDot(df.format(shortSide)));
        // Only zeros after a dot are removed; an integer such as "10" keeps its zero.
        assertEquals("0.5", RegexUtils.subZeroAndDot("0.50"));
        assertEquals("10", RegexUtils.subZeroAndDot("10"));
    }

    /** Condition sheet time: label, value sent (SDF12 + "00") and the edit path reading it back with SDF6. */
    @Test
    public void conditionSheetTimeRoundTrip() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds so the minute-precision string can round-trip to
        // the same millis.
        c.clear();
        c.set(2026, Calendar.DECEMBER, 17, 9, 35);
        long mCurrentTime = c.getTimeInMillis();
        assertEquals("2026-12-17 09:35", TimeUtils.milliseconds2String(mCurrentTime, TimeUtils.DEFAULT_SDF11));
        // SDF12 stops at minutes, so "00" is appended to give the 14-digit value that SDF6 parses.
        String value = TimeUtils.milliseconds2String(mCurrentTime, TimeUtils.DEFAULT_SDF12) + "00";
        assertEquals("20261217093500", value);
        long back = TimeUtils.string2Milliseconds(value, TimeUtils.DEFAULT_SDF6);
        // Equality holds only because the seconds were zero; any seconds in mCurrentTime would be
        // lost by SDF12.
        assertEquals(mCurrentTime, back);
        assertEquals("2026-12-17 09:35", TimeUtils.date2String(new java.util.Date(back), TimeUtils.DEFAULT_SDF11));
    }

    /** Strategy signal lists: server time (SDF4) shown per row, date header, live card, positions, chart marker. */
    @Test
    public void signalTimesAsTheListsShowThem() {
        String tradeTime = "20261217093015";
        // SDF4 parses the 14-digit server time; SDF6 formats it back to the same string, as
        // checked below.
        long t = TimeUtils.string2Milliseconds(tradeTime, TimeUtils.DEFAULT_SDF4);
        // The one-argument form gives the day-only text used for the date header.
        assertEquals("2026-12-17", TimeUtils.milliseconds2String(t));
        assertEquals("12-17 09:30:15", TimeUtils.milliseconds2String(t, TimeUtils.DEFAULT_SDF8));
        assertEquals("12-17 09:30", TimeUtils.milliseconds2String(t, TimeUtils.DEFAULT_SDF7));
        assertEquals("2026-12-17 09:30", TimeUtils.milliseconds2String(t, TimeUtils.DEFAULT_SDF9));
        assertEquals(tradeTime, TimeUtils.milliseconds2String(t, TimeUtils.DEFAULT_SDF6));
        // A day-only string parsed with a local yyyyMMdd format and shown with SDF2.
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.getDefault());
        assertEquals("2026-12-17", TimeUtils.milliseconds2String(TimeUtils.string2Milliseconds("20261217", day), TimeUtils.DEFAULT_SDF2));
    }

    /** Mine, Personal, ResetPwd show the hidden phone; the login dialog checks the typed number. */
    @Test
    public void phoneNumbers() {
        // Keeps the first three and last four digits and masks the middle four.
        assertEquals("138****5678", RegexUtils.phoneNoHide("13812345678"));
        assertTrue(RegexUtils.isMobileSimple("13812345678"));
        // A ten-digit number and a number not starting with 1 are both rejected.
        assertFalse(RegexUtils.isMobileSimple("1381234567"));
        assertFalse(RegexUtils.isMobileSimple("23812345678"));
    }
}
