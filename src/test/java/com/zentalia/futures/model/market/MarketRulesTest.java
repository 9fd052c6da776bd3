/*
 * Plain unit tests of the sort comparators behind the quotes lists and of the chart's period
 * handling in DrawType and ImageUtil. The sort test builds MarketBean rows, sorts copies with
 * MarketComparator for a column and direction and compares the name order; it also checks
 * MarketIndexComparator on counts that are "-" or empty. The period test maps period types to draw
 * types and formats bar times after each mapping.
 */
package com.zentalia.futures.model.market;

import static org.junit.Assert.assertEquals;

import com.norsatra.base.common.DrawType;
import com.norsatra.base.common.ImageUtil;
import com.zentalia.futures.data.bean.MarketBean;
import com.zentalia.futures.data.bean.MarketIndexBean;
import com.zentalia.futures.util.MarketComparator;
import com.zentalia.futures.util.MarketIndexComparator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the quotes lists and the chart periods rest on. */
public class MarketRulesTest {

    /**
     * Only the six fields the comparators read are filled; the rest keep their defaults.
     */
    private static MarketBean row(String name, String rate, String upDown, String volume, String oi, String masukura) {
        MarketBean b = new MarketBean();
        b.contractName = name;
        b.upDownRate = rate;
        b.upDown = upDown;
        b.curVolume = volume;
        b.openInterest = oi;
        b.masukura = masukura;
        return b;
    }

    /**
     * Sorts a copy, so each call starts from the same order given in rows.
     */
    private static List<String> sorted(List<MarketBean> rows, int column, int direction) {
        List<MarketBean> copy = new ArrayList<>(rows);
        Collections.sort(copy, new MarketComparator(column, direction));
        List<String> names = new ArrayList<>();
        for (MarketBean b : copy) {
            names.add(b.contractName);
        }
        return names;
    }

    /** Each header column sorts by its own value: signed rates with %, amounts, counts; 0 falling, 1 rising. */
    @Test
    public void sortingByEachColumnAndDirection() {
        // Worked orders: column 0 falling by rate gives +1.25, 0.00, -0.50 (a, c, b); column 2
        // falling by volume gives 9000, 300, 40 (b, a, c); column 3 falling by open interest gives
        // 50000, 1200, 800 (c, a, b); column 4 rising by masukura gives -5, 3, 12 (a, c, b).
        List<MarketBean> rows = Arrays.asList(
                row("a", "+1.25%", "+44", "300", "1200", "-5"),
                row("b", "-0.50%", "-17.5", "9000", "800", "12"),
                row("c", "0.00%", "0", "40", "50000", "3"));
        assertEquals(Arrays.asList("a", "c", "b"), sorted(rows, 0, 0));
        assertEquals(Arrays.asList("b", "c", "a"), sorted(rows, 0, 1));
        assertEquals(Arrays.asList("a", "c", "b"), sorted(rows, 1, 0));
        assertEquals(Arrays.asList("b", "a", "c"), sorted(rows, 2, 0));
        assertEquals(Arrays.asList("c", "a", "b"), sorted(rows, 3, 0));
        assertEquals(Arrays.asList("a", "c", "b"), sorted(rows, 4, 1));
        // a contract not traded yet shows "-" or nothing for its counts: they sort as 0, in the index list too
        List<MarketBean> fresh = new ArrayList<>(rows);
        // Row d counts as 0 for both: falling open interest puts it last after 800, and falling
        // masukura puts it between 3 and -5 (b, c, d, a).
        fresh.add(row("d", "0.00%", "0", "0", "-", ""));
        assertEquals(Arrays.asList("c", "a", "b", "d"), sorted(fresh, 3, 0));
        assertEquals(Arrays.asList("b", "c", "d", "a"), sorted(fresh, 4, 0));
        MarketIndexBean index = new MarketIndexBean();
        index.openInterest = "-";
        index.masukura = "";
        MarketIndexBean traded = new MarketIndexBean();
        traded.openInterest = "1200";
        traded.masukura = "-5";
        // Direction 1 is rising: "-" counts as 0, below 1200, giving -1; "" counts as 0, above -5,
        // giving 1.
        assertEquals(-1, new MarketIndexComparator(3, 1).compare(index, traded));
        assertEquals(1, new MarketIndexComparator(4, 1).compare(index, traded));
    }

    /** Switching periods: time-share and the basis charts keep their own drawing, every K-line period draws K-lines and dates its bars by the period. */
    @Test
    public void periodSwitchingDrawsAndDatesByPeriod() {
        // TYPE_RT maps to 0, 53 passes through unchanged, and 2 as well as the day, month and year
        // constants map to 1.
        assertEquals(0, DrawType.getDrawType(DrawType.TYPE_RT));
        assertEquals(53, DrawType.getDrawType(53));
        assertEquals(1, DrawType.getDrawType(2));
        // Each formatDate reads getKlDescriptionType right after the getDrawType call before it;
        // with the last argument on an earlier day the month and day are shown ("12-17 09:35"), on
        // the same day only the time ("09:40").
        assertEquals("12-17 09:35", ImageUtil.formatDate("20261217093500", DrawType.getKlDescriptionType(), "-", "20261216150000"));
        assertEquals("09:40", ImageUtil.formatDate("20261217094000", DrawType.getKlDescriptionType(), "-", "20261217093500"));
        assertEquals(1, DrawType.getDrawType(DrawType.TYPE_KL_DAY));
        // For the day, month and year periods no previous time is passed, and the date is cut to
        // the period: "2026-12-17", "2026-12", "2026".
        assertEquals("2026-12-17", ImageUtil.formatDate("20261217000000", DrawType.getKlDescriptionType(), "-", null));
        assertEquals(1, DrawType.getDrawType(DrawType.TYPE_KL_MONTH));
        assertEquals("2026-12", ImageUtil.formatDate("20261201000000", DrawType.getKlDescriptionType(), "-", null));
        assertEquals(1, DrawType.getDrawType(DrawType.TYPE_KL_YEAR));
        assertEquals("2026", ImageUtil.formatDate("20260101000000", DrawType.getKlDescriptionType(), "-", null));
    }
}
