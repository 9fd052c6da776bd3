/*
 * Builds a real TimeImageView of 600 by 400 pixels, a recording IndexView and a QuoteInfo that
 * keeps the last element it was handed. It then feeds hand-made JSON through the parser and
 * manager and checks the numbers that reach those views. setUp must run first: it picks the MA and
 * MACD indicators, lays the chart out, wires it into the manager and clears earlier draw state.
 * Expected values are recomputed here from CLOSES, in tenths.
 */
package com.norsatra.base.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.norsatra.base.R;
import com.norsatra.base.data.IElementData;
import com.norsatra.base.data.IEntityData;
import com.norsatra.base.data.ImageDataParseUtil;
import com.norsatra.base.data.StockImageEntity;
import com.norsatra.base.view.IndexView;
import com.norsatra.base.view.TimeImageView;
import com.norsatra.base.view.WaterLineView;
import com.norsatra.base.viewinteface.QuoteInfo;
import com.norsatra.base.viewinteface.QuoteKLine;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chart as MarketInfoActivity / MarketInfoPresenter drive it: server JSON through
 * ImageDataParseUtil, NorsaTraManager.updateImage into TimeImageView, which reports to IndexView,
 * which hands the point under the index line to the screen's QuoteInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class NorsaTraManagerTest {

    /** 30 daily closes (one decimal, place "1"). */
    private static final double[] CLOSES = {3500.0, 3512.5, 3508.0, 3521.0, 3517.5, 3530.0, 3526.0, 3519.5,
            3533.0, 3541.5, 3538.0, 3529.5, 3544.0, 3552.5, 3547.0, 3560.0, 3555.5, 3549.0, 3562.0, 3570.5,
            3566.0, 3558.5, 3571.0, 3579.5, 3574.0, 3583.0, 3577.5, 3569.0, 3585.0, 3592.5};
    /**
     * Offsets from each close to that bar's high and low; bars() builds the JSON with them, and
     * the KDJ check rebuilds the same ranges.
     */
    private static final double HIGH = 2.5, LOW = 3.0;

    /** IndexView as the screen's layout has it, noting what TimeImageView tells it. */
    static class RecordingIndexView extends IndexView {
        Rect rect;
        /**
         * -1 means never reported. The touch test also expects x back at -1 after release, which
         * only a drawIndex(-1, ...) call can cause.
         */
        int x = -1, y = -1, indexPosi = -1;
        Map<String, ?> header, footer;

        RecordingIndexView(Activity a) {
            super(a);
        }

        @Override
        public void setImageRect(Rect imageRect, int type) {
            rect = imageRect;
            super.setImageRect(imageRect, type);
        }

        @Override
        public void drawIndex(int posX, int posY) {
            x = posX;
            y = posY;
            super.drawIndex(posX, posY);
        }

        /**
         * header and footer receive the main and vice indicator series; indexPosi is the bar the
         * index line sits on.
         */
        @Override
        public void drawKLineInfo(Map<String, ?> h, Map<String, ?> f, int posi, int drawType, IEntityData e) {
            header = h;
            footer = f;
            indexPosi = posi;
            super.drawKLineInfo(h, f, posi, drawType, e);
        }
    }

    private Activity activity;
    private TimeImageView timeView;
    private RecordingIndexView indexView;
    private IElementData shown;
    private final NorsaTraManager manager = NorsaTraManager.getIntence();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TargetManager.initTargetData(activity, false);
        // The indicator test reads header as MA and footer as MACD before switching, so these
        // selections are required.
        TargetManager.setSelectMain(activity, TargetManager.TARGET_MA);
        TargetManager.setSelectVice(activity, TargetManager.TARGET_MACD);
        timeView = new TimeImageView(activity, Robolectric.buildAttributeSet().build());
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(timeView);
        // The view needs a measured and laid-out size before drawing can place anything; showKLine
        // draws on a bitmap of the same size.
        timeView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        timeView.layout(0, 0, 600, 400);
        indexView = new RecordingIndexView(activity);
        manager.setTimeView(timeView, new WaterLineView(activity), indexView, new QuoteInfo() {
            @Override
            public void setCurData(IElementData element, int color, IEntityData entity) {
                // Kept so tests can assert which element the chart is showing; cancelInfoData
                // clears it, which the touch test checks on release.
                shown = element;
            }

            @Override
            public void cancelInfoData() {
                shown = null;
            }
        }, new QuoteKLine() {
            @Override
            public void loadMoreKLine() {
            }
        });
        // Run after wiring so that every test starts from a cleared draw state in the manager.
        manager.clearDrawState();
    }

    /**
     * The common envelope. Place "1" makes prices tenths, and the previous settlement of 3500.0 is
     * the centre the time-share test measures from.
     */
    private static JSONObject quote(String contractId, JSONArray newestFirst) throws Exception {
        return new JSONObject().put("contractID", contractId).put("place", "1")
                .put("preSettlementPrice", "3500.0").put("timeData", newestFirst);
    }

    /** Daily bars from..to of CLOSES (bar i on 2024-01-01 + i, 28 days a month), newest first. */
    private static JSONArray bars(int from, int to) throws Exception {
        JSONArray a = new JSONArray();
        // Counts down so the array is newest first; the parser is expected to reverse it into date
        // order.
        for (int i = to; i >= from; i--) {
            double c = CLOSES[i];
            // Timestamps rise with i: bar 27 is day 28 of the first month, and bar 28 is day 1 of
            // the second. Open is close minus 1, and volume is 100 + i.
            a.put(new JSONObject().put("timeStamp", String.format("2024%02d%02d", 1 + i / 28, 1 + i % 28))
                    .put("openP", String.valueOf(c - 1)).put("highP", String.valueOf(c + HIGH))
                    .put("lowP", String.valueOf(c - LOW)).put("nowV", String.valueOf(c))
                    .put("upDown", "1.0").put("curVolume", String.valueOf(100 + i)));
        }
        return a;
    }

    private StockImageEntity showKLine(String contractId, JSONArray bars) throws Exception {
        manager.initWaterLineView(DrawType.TYPE_KL_DAY, activity);
        StockImageEntity e = ImageDataParseUtil.parseKLImage(quote(contractId, bars).toString(),
                Integer.parseInt(contractId), DrawType.TYPE_KL_DAY);
        manager.updateImage(e, contractId, DrawType.TYPE_KL_DAY);
        // Drawing on a bitmap runs the chart's draw pass before any assertion reads indexView.
        timeView.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
        return e;
    }

    @Test
    public void timeSharePointsArePlacedAroundTheLastSettlement() throws Exception {
        manager.initWaterLineView(0, activity);
        JSONArray points = new JSONArray();
        String[] prices = {"3505.0", "3495.0", "3510.0"};          // newest first
        for (int i = 0; i < prices.length; i++) {
            long tenths = Math.round(Double.parseDouble(prices[i]) * 10);
            // Timestamps end in 2, 1 and 0 for i = 0, 1 and 2, so the last point given is the
            // oldest; curValue is the price in tenths times 10.
            points.put(new JSONObject().put("nowV", prices[i]).put("timeStamp", "20240102090" + (2 - i))
                    .put("curVolume", "10").put("curValue", String.valueOf(tenths * 10)));
        }
        StockImageEntity e = ImageDataParseUtil.parseRtImage(quote("101", points).put("scount", "240").toString(), 0);
        manager.updateImage(e, "101", 0);
        timeView.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));

        // Element 0 is the oldest point, 3510.0, so the parser reverses the newest-first array.
        assertEquals("3510.0", e.elementAt(0).getCloseStr());
        // 3500.0 ± the widest move (10.0): 3510.0 at the top, 3490.0 at the bottom of the price area
        assertEquals(35100, e.maxPrice());
        assertEquals(34900, e.minPrice());
        Rect r = indexView.rect;
        Paint paint = new Paint();
        paint.setTextSize(activity.getResources().getDimensionPixelOffset(R.dimen.textsize_quote_image_info));
        // The test expects the price area to be 6/8 of the height left after one and a half text
        // lines.
        int priceArea = (r.height() - ImageUtil.getLineHeight(paint) * 3 / 2) * 6 / 8;
        // Oldest first: 3510.0, 3495.0 and 3505.0 are 20.0, 5.0 and 15.0 above the bottom.
        long[] above = {200, 50, 150};                              // tenths above 3490.0
        for (int i = 0; i < 3; i++) {
            timeView.moveIndex(i);
            assertEquals(r.left + i * r.width() / 240, indexView.x);
            // y falls linearly over the 200-tenth range. Element 0, at 3510.0, sits at r.top;
            // element 1 sits three quarters of the way down.
            assertEquals(r.top + priceArea - above[i] * priceArea / 200, indexView.y);
            assertSame(e.elementAt(i), shown);
        }
    }

    @Test
    public void indicatorsOfAHandMadeSeries() throws Exception {
        RadioGroup main = new RadioGroup(activity), vice = new RadioGroup(activity);
        StockImageEntity e = showKLine("201", bars(0, 29));
        manager.setTargetView(main, vice, true, null);
        int last = 29;
        assertEquals(last, indexView.indexPosi);

        // MA: periods 5, 10, 20 (keys "5", "10", "30"); 40 and 60 have too few bars
        Map<String, ?> ma = indexView.header;
        // Each expected MA is the rounded mean of the last n held closes; for example, the five
        // from bar 25 to bar 29.
        assertEquals(Math.round(mean(25, 29)), ((long[]) ma.get("5"))[last]);
        assertEquals(Math.round(mean(20, 29)), ((long[]) ma.get("10"))[last]);
        assertEquals(Math.round(mean(10, 29)), ((long[]) ma.get("30"))[last]);
        assertEquals(-1, ((long[]) ma.get("40"))[last]);

        // MACD(12, 26, 9): EMAs seeded with the first close
        Map<String, ?> macd = indexView.footer;
        double ema12 = scaled(0), ema26 = ema12, dea = 0;
        for (int i = 1; i <= last; i++) {
            // The smoothing factor is 2/(n+1): 2/13 for 12 bars, 2/27 for 26 bars, and 2/10 for
            // the 9-bar DEA, which starts at 0.
            ema12 += (scaled(i) - ema12) * 2 / 13;
            ema26 += (scaled(i) - ema26) * 2 / 27;
            dea += (ema12 - ema26 - dea) * 2 / 10;
        }
        assertEquals(ema12 - ema26, ((float[]) macd.get("diff"))[last], 0.5);
        assertEquals(dea, ((float[]) macd.get("dea"))[last], 0.5);
        assertEquals(2 * (ema12 - ema26 - dea), ((float[]) macd.get("macd"))[last], 1);

        // BOLL(26, 2): mid = mean of 25 closes, band = 2 * population deviation around the 26-bar mean
        main.check(TargetManager.TARGET_BOLL);
        Map<String, ?> boll = indexView.header;
        // The 26-bar mean is rounded to a whole tenth before deviations are taken, and the bands
        // must then match exactly.
        double m26 = Math.round(mean(4, 29)), sq = 0;
        for (int i = 4; i <= last; i++) {
            sq += Math.pow(scaled(i) - m26, 2);
        }
        long mid = Math.round(mean(5, 29)), band = Math.round(2 * Math.sqrt(sq / 26));
        assertEquals(mid, ((long[]) boll.get("midBoll"))[last]);
        assertEquals(mid + band, ((long[]) boll.get("upBoll"))[last]);
        assertEquals(mid - band, ((long[]) boll.get("lowBoll"))[last]);

        // KDJ(9, 3, 3) in hundredths: RSV over the last 9 bars, K and D smoothed by thirds
        vice.check(TargetManager.TARGET_KDJ);
        double k = 0, d = 0;
        for (int i = 0; i <= last; i++) {
            double hi = Double.MIN_VALUE, lo = Double.MAX_VALUE;
            // Covers up to nine bars ending at i; the first eight bars use the shorter window they
            // have.
            for (int j = Math.max(0, i - 8); j <= i; j++) {
                hi = Math.max(hi, CLOSES[j] + HIGH);
                lo = Math.min(lo, CLOSES[j] - LOW);
            }
            // Raw prices suffice because RSV is a ratio; multiplying by 10000 turns the percentage
            // into hundredths.
            double rsv = (CLOSES[i] - lo) / (hi - lo) * 10000;
            // K and D both start from the first RSV; after that, each keeps two thirds of its old
            // value and takes one third of the new one.
            k = i == 0 ? rsv : k * 2 / 3 + rsv / 3;
            d = i == 0 ? rsv : d * 2 / 3 + k / 3;
        }
        int[] kk = (int[]) indexView.footer.get("k"), dd = (int[]) indexView.footer.get("d");
        assertEquals(k, kk[last], 3);
        assertEquals(d, dd[last], 3);
        // J is checked exactly against the reported K and D, not the recomputed ones, so their
        // rounding cannot break it.
        assertEquals(3 * kk[last] - 2 * dd[last], ((int[]) indexView.footer.get("j"))[last]);

        // RSI(6, 12, 24), Wilder's smoothing, in hundredths; none before the period
        vice.check(TargetManager.TARGET_RSI);
        assertEquals(rsi(6, last) * 100, ((double[]) indexView.footer.get("rsi6"))[last], 1e-3);
        assertEquals(rsi(24, last) * 100, ((double[]) indexView.footer.get("rsi24"))[last], 1e-3);
        // At bar 23 only 23 price changes exist, fewer than 24, so no value is expected yet.
        assertEquals(-1, ((double[]) indexView.footer.get("rsi24"))[23], 0);
        assertEquals(30, e.size());
    }

    @Test
    public void touchingABarMovesTheIndexLineAndShowsThatBar() throws Exception {
        StockImageEntity e = showKLine("202", bars(0, 29));
        Rect r = indexView.rect;
        int barWidth = activity.getResources().getDimensionPixelOffset(R.dimen.kl_width);
        // The horizontal centre of bar 12, counting bars of width kl_width from the left of the
        // image rectangle.
        int x = r.left + 12 * barWidth + barWidth / 2;
        long t = SystemClock.uptimeMillis();
        timeView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, r.top + 10, 0));
        // Advancing the main looper by a second runs the delayed long-press that selects the bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // long press

        assertEquals(x, indexView.x);
        assertTrue(indexView.y >= r.top && indexView.y <= r.bottom);
        assertSame(e.elementAt(12), shown);
        assertEquals("20240113", shown.getTimestamp());

        // Lifting the finger is expected to clear both the index line and the shown element.
        timeView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, r.top + 10, 0));
        assertEquals(-1, indexView.x);
        assertEquals(null, shown);
    }

    @Test
    public void olderBarsLoadIntoDateOrder() throws Exception {
        StockImageEntity e = showKLine("203", bars(15, 29));
        assertTrue(ImageUtil.isKLDataEndBoo);               // 15 < one page of 240
        // the older page, which repeats the oldest bar already held
        StockImageEntity same = showKLine("203", bars(0, 15));
        // Loading the same contract and type extends the entity already held instead of creating a
        // new one.
        assertSame(e, same);
        // Sixteen older bars plus the fifteen held, less the repeated bar 15, make 30, so the
        // duplicate is dropped.
        assertEquals(30, e.size());
        for (int i = 1; i < e.size(); i++) {
            assertTrue(e.elementAt(i - 1).getTimestamp().compareTo(e.elementAt(i).getTimestamp()) < 0);
        }
        assertEquals(scaled(0), e.elementAt(0).getClose());
        assertEquals(29, indexView.indexPosi);               // the index stays on the newest bar
    }

    /** A close as the chart holds it: tenths of the price (place "1"). */
    private static long scaled(int i) {
        return Math.round(CLOSES[i] * 10);
    }

    /** Mean of the held closes from..to. */
    private static double mean(int from, int to) {
        // Summed as longs and divided once; for example, mean(25, 29) averages five closes.
        long s = 0;
        for (int i = from; i <= to; i++) {
            s += scaled(i);
        }
        return (double) s / (to - from + 1);
    }

    private static double rsi(int n, int at) {
        double gain = 0, loss = 0;
        // The first n changes build a simple average, each weighted 1/n. Later changes use
        // Wilder's recursion, keeping (n-1)/n of the old average.
        for (int i = 1; i <= at; i++) {
            double ch = CLOSES[i] - CLOSES[i - 1];
            double g = Math.max(ch, 0), l = Math.max(-ch, 0);
            if (i <= n) {
                gain += g / n;
                loss += l / n;
            } else {
                gain = (gain * (n - 1) + g) / n;
                loss = (loss * (n - 1) + l) / n;
            }
        }
        return 100 * gain / (gain + loss);
    }
}
