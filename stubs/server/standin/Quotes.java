/*
 * Stand-in backend (stands in for the app's own servers): the quotes of the seeded contracts.
 * Each contract walks deterministically from its seed: tick n of a contract always gives the
 * same price, hands and open-interest change (a linear congruential sequence seeded by the
 * contract id), kept inside the contract's limit prices on its price step. tick() advances
 * every contract by one step; the quote socket calls it on a timer and sends the new lines.
 * The two line layouts are those com.zentalia.futures.data.manager.SocketDataParseManager reads
 * (fields separated by \u0000, one message per line):
 *   pageID 0:    99, 0, contractID, symbol, market, localTime, lastPx, openPx, highPx, lowPx,
 *                totalVolume, totalValue, bidPx1, bidVol1, askPx1, askVol1, closePx, settlementPx,
 *                openInterest, preClosePx, preSettlementPx, preOpenInterest, upLimitPx,
 *                downLimitPx, addPos, currHands
 *   pageID 1, 6: 99, pageID, contractID, lastPx, upDown, updownRatio, openInterest, masukura,
 *                bidPx1, bidVol1, bidsRatio, askPx1, askVol1, asksRatio, localTime, currHands,
 *                addPos, posSide, totalVolume, totalValue, timeStamp, intLastPx, highPx, lowPx,
 *                avgPx, settlementPx, inSize, outSize, lots
 * Every tick is also kept on the contract's tape (its last 20000 trades), which the market's
 * ticks tab, time-share and minute K-lines read (MarketEndpoints).
 */
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Quotes {

    /** One contract's current quote. Read it under the Quotes lock (snapshot() copies). */
    public static final class Quote implements Cloneable {
        public final State.Contract contract;
        public long tick;
        public long seed;
        public BigDecimal lastPx, openPx, highPx, lowPx, bidPx1, askPx1;
        public long bidVol1, askVol1, totalVolume, openInterest, addPos, currHands, inSize, outSize;
        public BigDecimal totalValue = BigDecimal.ZERO;
        public String posSide = "";
        public long updatedAt;

        Quote(State.Contract c) {
            this.contract = c;
            long s = 0;
            for (char ch : c.contractID.toCharArray()) {
                s = s * 131 + ch;
            }
            this.seed = s;
        }

        @Override
        public Quote clone() {
            try {
                return (Quote) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        /** Average trade price: total value over (volume × multiplier); the last price before a trade. */
        public BigDecimal avgPx() {
            if (totalVolume == 0) {
                return lastPx;
            }
            return totalValue.divide(BigDecimal.valueOf(totalVolume * (long) contract.lots),
                    Math.max(2, contract.decimals()), RoundingMode.HALF_UP);
        }

        /** Today's settlement so far: the average price on the price step. */
        public BigDecimal settlementPx() {
            BigDecimal step = contract.priceStep;
            return avgPx().divide(step, 0, RoundingMode.HALF_UP).multiply(step);
        }

        public BigDecimal upDown() {
            return lastPx.subtract(contract.preSettlementPx);
        }

        public String upDownText() {
            return signed(contract.format(upDown()), upDown().signum());
        }

        public String upDownRatioText() {
            BigDecimal r = upDown().multiply(BigDecimal.valueOf(100))
                    .divide(contract.preSettlementPx, 2, RoundingMode.HALF_UP);
            return signed(r.toPlainString(), r.signum()) + "%";
        }

        public int bidsRatio() {
            return (int) Math.round(bidVol1 * 100.0 / Math.max(1, bidVol1 + askVol1));
        }

        /** The pageID 0 or 1/6 line, without its line end. */
        public String line(int pageID) {
            State.Contract c = contract;
            Date at = new Date(updatedAt);
            String localTime = new SimpleDateFormat("HH:mm:ss").format(at);
            if (pageID == 0) {
                return join("99", "0", c.contractID, c.symbol, c.exchange.code, localTime,
                        c.format(lastPx), c.format(openPx), c.format(highPx), c.format(lowPx),
                        String.valueOf(totalVolume), totalValue.setScale(0, RoundingMode.HALF_UP).toPlainString(),
                        c.format(bidPx1), String.valueOf(bidVol1), c.format(askPx1), String.valueOf(askVol1),
                        c.format(lastPx), c.format(settlementPx()), String.valueOf(openInterest),
                        c.format(c.preClosePx), c.format(c.preSettlementPx), String.valueOf(c.preOpenInterest),
                        c.format(c.upLimitPx), c.format(c.downLimitPx), String.valueOf(addPos), String.valueOf(currHands));
            }
            return join("99", String.valueOf(pageID), c.contractID, c.format(lastPx), upDownText(), upDownRatioText(),
                    String.valueOf(openInterest), signed(String.valueOf(openInterest - c.preOpenInterest),
                            Long.signum(openInterest - c.preOpenInterest)),
                    c.format(bidPx1), String.valueOf(bidVol1), bidsRatio() + "%",
                    c.format(askPx1), String.valueOf(askVol1), (100 - bidsRatio()) + "%",
                    localTime, String.valueOf(currHands), String.valueOf(addPos), posSide,
                    String.valueOf(totalVolume), totalValue.setScale(0, RoundingMode.HALF_UP).toPlainString(),
                    new SimpleDateFormat("yyyyMMddHHmmss").format(at),
                    lastPx.movePointRight(c.decimals()).setScale(0, RoundingMode.HALF_UP).toPlainString(),
                    c.format(highPx), c.format(lowPx), avgPx().toPlainString(), c.format(settlementPx()),
                    String.valueOf(inSize), String.valueOf(outSize), String.valueOf(c.lots));
        }

        private static String signed(String text, int signum) {
            return signum > 0 ? "+" + text : text;
        }

        private static String join(String... fields) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < fields.length; i++) {
                if (i > 0) {
                    b.append('\u0000');
                }
                b.append(fields[i] == null ? "" : fields[i].replace('\u0000', ' ').replace('\n', ' '));
            }
            return b.toString();
        }
    }

    /** One trade of the walk, as tick() made it. */
    public static final class Trade {
        public final long at;
        public final BigDecimal px;
        public final long hands, addPos, openInterest;
        public final String posSide;
        public final boolean up;

        Trade(Quote q, boolean up) {
            this.at = q.updatedAt;
            this.px = q.lastPx;
            this.hands = q.currHands;
            this.addPos = q.addPos;
            this.openInterest = q.openInterest;
            this.posSide = q.posSide;
            this.up = up;
        }
    }

    private final Map<String, Quote> quotes = new LinkedHashMap<>();
    private final Map<String, java.util.ArrayDeque<Trade>> tapes = new LinkedHashMap<>();
    /** When the walk began: the moment of every contract's opening quote. */
    public final long startedAt = System.currentTimeMillis();

    Quotes(State state) {
        for (State.Contract c : state.contracts.values()) {
            Quote q = new Quote(c);
            // The opening: the pre-close price moved by the first draw, on the step.
            BigDecimal open = c.preClosePx.divide(c.priceStep, 0, RoundingMode.HALF_UP).multiply(c.priceStep)
                    .add(c.priceStep.multiply(BigDecimal.valueOf(next(q) % 7 - 3)));
            q.lastPx = q.openPx = q.highPx = q.lowPx = clamp(c, open);
            q.bidPx1 = q.lastPx.subtract(c.priceStep);
            q.askPx1 = q.lastPx;
            q.bidVol1 = 1 + next(q) % 200;
            q.askVol1 = 1 + next(q) % 200;
            q.openInterest = c.preOpenInterest;
            q.updatedAt = startedAt;
            quotes.put(c.contractID, q);
            tapes.put(c.contractID, new java.util.ArrayDeque<Trade>());
        }
    }

    /** Next draw of the contract's sequence, in [0, 2^31). */
    private static long next(Quote q) {
        q.seed = (q.seed * 6364136223846793005L + 1442695040888963407L);
        return (q.seed >>> 33) & 0x7fffffffL;
    }

    private static BigDecimal clamp(State.Contract c, BigDecimal p) {
        if (p.compareTo(c.upLimitPx) > 0) {
            return c.upLimitPx;
        }
        if (p.compareTo(c.downLimitPx) < 0) {
            return c.downLimitPx;
        }
        return p;
    }

    /** Advances every contract one tick. */
    public synchronized void tick() {
        long now = System.currentTimeMillis();
        for (Quote q : quotes.values()) {
            State.Contract c = q.contract;
            q.tick++;
            int moveSteps = (int) (next(q) % 5) - 2;
            BigDecimal before = q.lastPx;
            BigDecimal p = clamp(c, q.lastPx.add(c.priceStep.multiply(BigDecimal.valueOf(moveSteps))));
            q.lastPx = p;
            q.highPx = q.highPx.max(p);
            q.lowPx = q.lowPx.min(p);
            q.currHands = 1 + next(q) % 40;
            q.addPos = (next(q) % 21) - 10;
            q.openInterest = Math.max(0, q.openInterest + q.addPos);
            q.totalVolume += q.currHands;
            q.totalValue = q.totalValue.add(p.multiply(BigDecimal.valueOf(q.currHands * (long) c.lots)));
            boolean up = p.compareTo(before) >= 0;
            // A rise trades at the ask (active buying, outer size), a fall at the bid.
            if (up) {
                q.outSize += q.currHands;
                q.askPx1 = p;
                q.bidPx1 = p.subtract(c.priceStep);
            } else {
                q.inSize += q.currHands;
                q.bidPx1 = p;
                q.askPx1 = p.add(c.priceStep);
            }
            q.bidVol1 = 1 + next(q) % 200;
            q.askVol1 = 1 + next(q) % 200;
            q.posSide = q.addPos > 0 ? (up ? "多开" : "空开") : q.addPos < 0 ? (up ? "空平" : "多平") : (up ? "多换" : "空换");
            q.updatedAt = now;
            java.util.ArrayDeque<Trade> tape = tapes.get(c.contractID);
            tape.addLast(new Trade(q, up));
            if (tape.size() > 20000) {
                tape.removeFirst();
            }
        }
    }

    /** The contract's trades so far, oldest first (empty for an unknown id). */
    public synchronized java.util.List<Trade> tape(String contractID) {
        java.util.ArrayDeque<Trade> t = tapes.get(contractID);
        return t == null ? new java.util.ArrayList<Trade>() : new java.util.ArrayList<>(t);
    }

    /** A copy of the contract's current quote, or null for an unknown id. */
    public synchronized Quote snapshot(String contractID) {
        Quote q = quotes.get(contractID);
        return q == null ? null : q.clone();
    }

    /** The contract's current line for a pageID, or null for an unknown id. */
    public synchronized String line(String contractID, int pageID) {
        Quote q = quotes.get(contractID);
        return q == null ? null : q.line(pageID);
    }
}
