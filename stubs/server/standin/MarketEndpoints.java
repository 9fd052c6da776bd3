/*
 * Stand-in backend (stands in for the app's own servers): the market tab's quote and user
 * endpoints, computed from the seed's contracts (and its "market" key) and the walk of Quotes,
 * the one the quote socket sends. Instruments: the seeded contracts (futureType 1, flag 主 on
 * the main ones), a 主连 per variety (6000 + varietyID, flag 连, the main contract), a variety
 * index per variety (9000 + varietyID, flag 指, futureType 3: the main contract scaled to the
 * variety's open-interest weighted pre-settlement), the sector indices and the outer markets'
 * contracts of the seed (each its base contract scaled), the spot goods (futureType 5) and the
 * futures-spot pairs (futureType 4).
 * Quote hosts (quote.example, quotes.example and hq.example, plain JSON):
 *   GET hqfut/MktData/ClientContractPrice.ashx ?contractIDs            OptionBean rows (guest watchlist)
 *   GET hqfut/MktData/share.ashx ?contractID                          ResultBean<MarketInfoBean> time-share
 *   GET hqfut/MktData/kLine.ashx ?count&contractID&type&time          ResultBean<MarketInfoBean> bars, newest
 *       first; type 1-5 = 1/5/15/30/60 minutes, 6 day, 7 week, 8 month, 9 year; time: bars before it
 *   GET hqfut/MktData/handicap.ashx ?contractID                       ResultBean<MarketBean> order book
 *   GET hqfut/MktData/transactionDetail.ashx ?contractID&count        ResultBean<List<MarketBean>> ticks
 *   GET hqfut/MktData/contractDetailed.ashx ?symbol                   ResultBean<MarketBean>
 *   GET hqfut/mktdata/clientIndexContractDataList.ashx                ResultBean<MarketIndexBean> index page
 *   GET newsfut/Api/GetNewsList.ashx ?contractId&page&size            MarketNewsBean news_list
 *   GET newsfut/Api/GetVarietyInfo.ashx ?contractId                   MarketNewsBean dic (F10)
 *   GET arbitrage/futureSpotApi/clientContractDataList.ashx ?type     ResultBean<List<ArbitrageBean>>: 101 the
 *       pairs, 102 the spot goods
 *   GET arbitrage/futureSpotApi/futureSpotDetails.ashx ?contractid&type  ResultBean<InterestArbitrageBean>
 *       (type 1-5: 1, 3, 6 months, 1 and 3 years of daily points)
 *   GET arbitrage/futureSpotApi/spotDetails.ashx ?contractid&type     ResultBean<SpotGoodsDetailBean>
 *   GET arbitrage/futureSpotApi/baseDifferenceStatistics.ashx ?contractid  ResultBean<List<SpotGoodsCountBean>>
 *   GET arbitrage/futureSpotApi/spotStatistics.ashx ?contractid       ResultBean<List<SpotGoodsCountBean>>
 * user-api.example (POST RequestContext, encoded), kept per user (userToken):
 *   userfut/userstock/getuserstock | adduserstock | deluserstock | isuserstock | setuserstockseq
 *   userfut/search/searchentry | search | addsearchhis | clearsearchhis
 *   userfut/prewarning/isPrewarning | getSettingDetail | setUserSetting
 *   indicator/checkindicatorstatus.ashx                               ResultBean<MarketSettingIndicatorBean>
 * List types (market tab and watchlist tabs): "0"/"11" the main contracts, an exchange code or id
 * that exchange's contracts and 主连, "13" the outer markets.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MarketEndpoints {
    static final String[] QUOTE_HOSTS = {"quote.example", "quotes.example", "hq.example"};
    private static final long MINUTE = 60000L;

    /** One instrument of the market: a contract, or one computed from its base contract. */
    static final class Item {
        String id, symbol, name, flag = "", futureType = "1", exShort = "", exCode = "", variety = "", varietyName = "";
        int exId, varietyID;
        boolean main;
        State.Contract base;
        BigDecimal scale = BigDecimal.ONE;
        int decimals;
        JsonObject spot, pair;
    }

    /** One bar (or time-share minute) of an item. */
    static final class Bar {
        long t;
        BigDecimal o, h, l, c;
        long vol, value, oi;
    }

    private final State state;
    private final JsonObject seed;
    private final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<Long, List<String>> watchlists = new HashMap<>();
    private final Map<Long, List<String>> histories = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> alerts = new HashMap<>();

    private MarketEndpoints(State state) {
        this.state = state;
        this.seed = state.seed().getAsJsonObject("market");
        Map<String, State.Contract> mains = new LinkedHashMap<>();
        Map<String, BigDecimal[]> weighted = new LinkedHashMap<>();
        for (State.Contract c : state.contracts.values()) {
            Item it = contractItem(c, c.contractID, c.symbol, c.name, c.main ? "主" : "", "1");
            it.main = c.main;
            items.put(it.id, it);
            if (c.main) {
                mains.put(c.variety, c);
            }
            BigDecimal[] w = weighted.get(c.variety);
            if (w == null) {
                weighted.put(c.variety, w = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            }
            w[0] = w[0].add(c.preSettlementPx.multiply(BigDecimal.valueOf(c.preOpenInterest)));
            w[1] = w[1].add(BigDecimal.valueOf(c.preOpenInterest));
        }
        for (State.Contract c : mains.values()) {
            Item cont = contractItem(c, String.valueOf(6000 + c.varietyID), c.variety + "888", c.varietyName + "主连", "连", "1");
            items.put(cont.id, cont);
            BigDecimal[] w = weighted.get(c.variety);
            Item idx = contractItem(c, String.valueOf(9000 + c.varietyID), c.variety + "999", c.varietyName + "指数", "指", "3");
            idx.decimals = Math.max(1, c.decimals());
            idx.scale = w[0].divide(w[1], 8, RoundingMode.HALF_UP).divide(c.preSettlementPx, 10, RoundingMode.HALF_UP);
            items.put(idx.id, idx);
        }
        for (JsonElement e : seed.getAsJsonArray("sectors")) {
            JsonObject o = e.getAsJsonObject();
            State.Contract c = mains.get(o.getAsJsonArray("varieties").get(0).getAsString());
            Item it = contractItem(c, o.get("id").getAsString(), o.get("symbol").getAsString(), o.get("name").getAsString(), "指", "3");
            it.exShort = "";
            it.decimals = 2;
            it.scale = new BigDecimal(1000).divide(c.preSettlementPx, 10, RoundingMode.HALF_UP);
            items.put(it.id, it);
        }
        for (JsonElement e : seed.getAsJsonArray("globals")) {
            JsonObject o = e.getAsJsonObject();
            State.Contract c = state.contracts.get(o.get("base").getAsString());
            Item it = contractItem(c, o.get("id").getAsString(), o.get("symbol").getAsString(), o.get("name").getAsString(), "", "1");
            it.exShort = o.get("exShort").getAsString();
            it.exCode = it.exShort;
            it.exId = 0;
            it.decimals = 2;
            it.scale = new BigDecimal(o.get("preSettlementPx").getAsString()).divide(c.preSettlementPx, 10, RoundingMode.HALF_UP);
            items.put(it.id, it);
        }
        for (JsonElement e : seed.getAsJsonArray("spots")) {
            JsonObject o = e.getAsJsonObject();
            Item it = contractItem(mains.get(o.get("variety").getAsString()), o.get("id").getAsString(),
                    o.get("symbol").getAsString(), o.get("name").getAsString(), "", "5");
            it.spot = o;
            items.put(it.id, it);
        }
        for (JsonElement e : seed.getAsJsonArray("pairs")) {
            JsonObject o = e.getAsJsonObject();
            State.Contract c = state.contracts.get(o.get("future").getAsString());
            Item it = contractItem(c, o.get("id").getAsString(), c.symbol + "-" + items.get(o.get("spot").getAsString()).symbol,
                    o.get("name").getAsString(), c.main ? "主" : "", "4");
            it.pair = o;
            it.spot = items.get(o.get("spot").getAsString()).spot;
            items.put(it.id, it);
        }
    }

    private static Item contractItem(State.Contract c, String id, String symbol, String name, String flag, String futureType) {
        Item it = new Item();
        it.id = id;
        it.symbol = symbol;
        it.name = name;
        it.flag = flag;
        it.futureType = futureType;
        it.base = c;
        it.exShort = c.exchange.shortName;
        it.exCode = c.exchange.code;
        it.exId = c.exchange.id;
        it.variety = c.variety;
        it.varietyName = c.varietyName;
        it.varietyID = c.varietyID;
        it.decimals = c.decimals();
        return it;
    }

    /** The instance the running program registered (FuturesEndpoints' market list reads the outer markets from it). */
    static MarketEndpoints current;

    static void register(Router router, State state) {
        MarketEndpoints m = new MarketEndpoints(state);
        current = m;
        String q = "/hqfut/MktData/";
        String a = "/arbitrage/futureSpotApi/";
        quote(router, q + "ClientContractPrice.ashx", req -> m.guestPrices(req));
        quote(router, q + "share.ashx", req -> m.timeShare(req));
        quote(router, q + "kLine.ashx", req -> m.kLine(req));
        quote(router, q + "handicap.ashx", req -> m.handicap(req));
        quote(router, q + "transactionDetail.ashx", req -> m.ticks(req));
        quote(router, q + "contractDetailed.ashx", req -> Envelopes.result(0, "成功", m.quoteRow(m.item(req.param("symbol")), false)));
        quote(router, q + "clientIndexContractDataList.ashx", req -> m.indexPage());
        quote(router, "/newsfut/Api/GetNewsList.ashx", req -> m.news(req));
        quote(router, "/newsfut/Api/GetVarietyInfo.ashx", req -> m.f10(req));
        quote(router, a + "clientContractDataList.ashx", req -> m.arbitrageList(req));
        quote(router, a + "futureSpotDetails.ashx", req -> m.pairDetail(req));
        quote(router, a + "spotDetails.ashx", req -> m.spotDetail(req));
        quote(router, a + "baseDifferenceStatistics.ashx", req -> m.statistics(req, true));
        quote(router, a + "spotStatistics.ashx", req -> m.statistics(req, false));
        user(router, "/userfut/userstock/getuserstock.ashx", req -> m.userStock(req));
        user(router, "/userfut/userstock/adduserstock.ashx", req -> m.addStock(req, true));
        user(router, "/userfut/userstock/deluserstock.ashx", req -> m.addStock(req, false));
        user(router, "/userfut/userstock/isuserstock.ashx", req -> m.isUserStock(req));
        user(router, "/userfut/userstock/setuserstockseq.ashx", req -> m.sortStock(req));
        user(router, "/userfut/search/searchentry.ashx", req -> m.searchEntry(req));
        user(router, "/userfut/search/search.ashx", req -> m.search(req));
        // the trade search's entry list: the user's watch list
        user(router, "/userfut/search/tradesearchentry.ashx", req -> m.userStock(req));
        user(router, "/userfut/search/addsearchhis.ashx", req -> m.addHistory(req));
        user(router, "/userfut/search/clearsearchhis.ashx", req -> m.clearHistory(req));
        user(router, "/userfut/prewarning/isPrewarning.ashx", req -> m.isWarning(req));
        user(router, "/userfut/prewarning/getSettingDetail.ashx", req -> m.warningSettings(req));
        user(router, "/userfut/prewarning/setUserSetting.ashx", req -> m.saveWarnings(req));
        user(router, "/indicator/checkindicatorstatus.ashx", req -> m.indicatorStatus(req));
    }

    private static void quote(Router router, String path, Router.Handler h) {
        router.add(QUOTE_HOSTS, path, Router.Body.PLAIN, h);
    }

    private static void user(Router router, String path, Router.Handler h) {
        router.add(StartEndpoints.USER_HOST, path, Router.Body.ENCODED, h);
    }

    // ------------------------------------------------------------------ prices

    Item item(String idOrSymbol) {
        if (idOrSymbol == null) {
            return null;
        }
        Item it = items.get(idOrSymbol.trim());
        if (it != null) {
            return it;
        }
        for (Item x : items.values()) {
            if (x.symbol.equalsIgnoreCase(idOrSymbol.trim())) {
                return x;
            }
        }
        return null;
    }

    /** A base contract's price in the item's terms, on the item's decimals. */
    private BigDecimal px(Item it, BigDecimal basePx) {
        if (it.scale.compareTo(BigDecimal.ONE) == 0) {
            return basePx;
        }
        return basePx.multiply(it.scale).setScale(it.decimals, RoundingMode.HALF_UP);
    }

    private String fmt(Item it, BigDecimal p) {
        return p.setScale(it.decimals, RoundingMode.HALF_UP).toPlainString();
    }

    private static String signed(String text, int signum) {
        return signum > 0 ? "+" + text : text;
    }

    private static String rate(BigDecimal diff, BigDecimal of) {
        if (of.signum() == 0) {
            return "0.00%";
        }
        BigDecimal r = diff.multiply(BigDecimal.valueOf(100)).divide(of.abs(), 2, RoundingMode.HALF_UP);
        return signed(r.toPlainString(), r.signum()) + "%";
    }

    /** Next draw of a named sequence. */
    private static long draw(long[] seedBox) {
        seedBox[0] = seedBox[0] * 6364136223846793005L + 1442695040888963407L;
        return (seedBox[0] >>> 33) & 0x7fffffffL;
    }

    private static long[] seedOf(String key) {
        long s = 7;
        for (char ch : key.toCharArray()) {
            s = s * 131 + ch;
        }
        return new long[]{s};
    }

    /**
     * A walk back from an anchor: element 0 is the anchor, element k the value k steps earlier,
     * each step a draw of up to vol (a fraction of the price) on the price step; the same for a key.
     */
    private static BigDecimal[] walkBack(String key, BigDecimal anchor, BigDecimal step, double vol, int n) {
        BigDecimal[] out = new BigDecimal[n + 1];
        out[0] = anchor;
        long[] s = seedOf(key);
        for (int k = 1; k <= n; k++) {
            double f = ((draw(s) % 2001) - 1000) / 1000.0 * vol;
            long steps = Math.round(out[k - 1].doubleValue() * f / step.doubleValue());
            BigDecimal v = out[k - 1].subtract(step.multiply(BigDecimal.valueOf(steps)));
            out[k] = v.signum() > 0 ? v : out[k - 1];
        }
        return out;
    }

    /** The minutes of a contract's day, oldest first, ending at the current minute: history before the walk began, then its tape. */
    private List<Bar> minutes(State.Contract c, int back) {
        long start = state.quotes.startedAt / MINUTE;
        long now = System.currentTimeMillis() / MINUTE;
        List<Quotes.Trade> tape = state.quotes.tape(c.contractID);
        Quotes.Quote q = state.quotes.snapshot(c.contractID);
        BigDecimal open = q.openPx;
        int history = (int) Math.max(0, back - (now - start + 1));
        BigDecimal[] closes = walkBack("M" + c.contractID, open, c.priceStep, 0.0008, history);
        long[] s = seedOf("V" + c.contractID);
        List<Bar> out = new ArrayList<>();
        long oi = c.preOpenInterest;
        for (int k = history; k >= 1; k--) {
            Bar b = new Bar();
            b.t = (start - k) * MINUTE;
            b.o = closes[k];
            b.c = closes[k - 1];
            b.h = b.o.max(b.c).add(c.priceStep.multiply(BigDecimal.valueOf(draw(s) % 3)));
            b.l = b.o.min(b.c).subtract(c.priceStep.multiply(BigDecimal.valueOf(draw(s) % 3)));
            b.vol = 20 + draw(s) % 400;
            b.value = b.c.movePointRight(c.decimals()).longValue() * b.vol;
            b.oi = oi + (draw(s) % 2001 - 1000);
            out.add(b);
        }
        BigDecimal last = open;
        int ti = 0;
        for (long m = start; m <= now; m++) {
            Bar b = new Bar();
            b.t = m * MINUTE;
            b.o = b.h = b.l = b.c = last;
            b.oi = oi;
            while (ti < tape.size() && tape.get(ti).at / MINUTE <= m) {
                Quotes.Trade t = tape.get(ti++);
                if (b.vol == 0) {
                    b.o = b.h = b.l = t.px;
                }
                b.h = b.h.max(t.px);
                b.l = b.l.min(t.px);
                b.c = t.px;
                b.vol += t.hands;
                b.value += t.px.movePointRight(c.decimals()).longValue() * t.hands;
                b.oi = t.openInterest;
            }
            last = b.c;
            oi = b.oi;
            out.add(b);
        }
        if (out.size() > back) {
            return new ArrayList<>(out.subList(out.size() - back, out.size()));
        }
        return out;
    }

    /** Daily bars of a contract, oldest first: past days walked back from the pre-close, then today from the live quote. */
    private List<Bar> days(State.Contract c, int back) {
        Quotes.Quote q = state.quotes.snapshot(c.contractID);
        int past = Math.max(0, Math.min(back, 3000) - 1);
        BigDecimal[] closes = walkBack("D" + c.contractID, c.preClosePx, c.priceStep, 0.015, past + 1);
        long[] s = seedOf("DV" + c.contractID);
        Calendar day = tradingDay();
        List<Bar> out = new ArrayList<>();
        for (int k = past; k >= 1; k--) {
            Bar b = new Bar();
            b.t = weekdaysBefore(day, k);
            b.c = closes[k - 1];
            b.o = closes[k].add(c.priceStep.multiply(BigDecimal.valueOf(draw(s) % 7 - 3)));
            BigDecimal wick = c.priceStep.multiply(BigDecimal.valueOf(1 + draw(s) % Math.max(2, c.preClosePx.longValue() / 200 / Math.max(1, c.priceStep.longValue()))));
            b.h = b.o.max(b.c).add(wick);
            b.l = b.o.min(b.c).subtract(wick);
            b.vol = c.preOpenInterest / 3 + draw(s) % Math.max(1, c.preOpenInterest / 2);
            b.oi = c.preOpenInterest + (draw(s) % 2001 - 1000) * k;
            out.add(b);
        }
        Bar today = new Bar();
        today.t = day.getTimeInMillis();
        today.o = q.openPx;
        today.h = q.highPx;
        today.l = q.lowPx;
        today.c = q.lastPx;
        today.vol = q.totalVolume;
        today.oi = q.openInterest;
        out.add(today);
        return out;
    }

    private Calendar tradingDay() {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat("yyyyMMdd").parse(state.seed().get("tradingDay").getAsString()));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        return cal;
    }

    private static long weekdaysBefore(Calendar day, int k) {
        Calendar c = (Calendar) day.clone();
        while (k > 0) {
            c.add(Calendar.DAY_OF_MONTH, -1);
            int w = c.get(Calendar.DAY_OF_WEEK);
            if (w != Calendar.SATURDAY && w != Calendar.SUNDAY) {
                k--;
            }
        }
        return c.getTimeInMillis();
    }

    /** Bars grouped by a key of their time (minute buckets, week, month, year), oldest first. */
    private static List<Bar> group(List<Bar> in, int field, int minutes) {
        List<Bar> out = new ArrayList<>();
        String lastKey = null;
        Bar cur = null;
        Calendar cal = Calendar.getInstance();
        for (Bar b : in) {
            String key;
            if (minutes > 0) {
                key = String.valueOf(b.t / MINUTE / minutes);
            } else {
                cal.setTimeInMillis(b.t);
                key = cal.get(Calendar.YEAR) + "/" + (field == Calendar.YEAR ? 0 : cal.get(field));
                if (field == Calendar.WEEK_OF_YEAR) {
                    cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    key = String.valueOf(cal.getTimeInMillis() / 86400000L);
                }
            }
            if (!key.equals(lastKey)) {
                cur = new Bar();
                cur.t = minutes > 0 ? Long.parseLong(key) * minutes * MINUTE : b.t;
                cur.o = b.o;
                cur.h = b.h;
                cur.l = b.l;
                out.add(cur);
                lastKey = key;
            }
            cur.h = cur.h.max(b.h);
            cur.l = cur.l.min(b.l);
            cur.c = b.c;
            cur.vol += b.vol;
            cur.value += b.value;
            cur.oi = b.oi;
        }
        return out;
    }

    // ------------------------------------------------------------------ rows

    /** The spot price of a spot good k days back (0 today), walked from the pre-settlement of its variety's main contract. */
    private BigDecimal[] spotDays(Item spot, int n) {
        State.Contract c = spot.base;
        BigDecimal premium = new BigDecimal(spot.spot.get("premium").getAsString());
        BigDecimal today = c.preSettlementPx.multiply(BigDecimal.ONE.add(premium)).divide(c.priceStep, 0, RoundingMode.HALF_UP).multiply(c.priceStep);
        return walkBack("S" + spot.id, today, c.priceStep, 0.008, n);
    }

    /** Futures daily closes k days back (0 the live price). */
    private BigDecimal[] futureDays(State.Contract c, int n) {
        BigDecimal[] back = walkBack("D" + c.contractID, c.preClosePx, c.priceStep, 0.015, Math.max(0, n - 1));
        BigDecimal[] out = new BigDecimal[n + 1];
        out[0] = state.quotes.snapshot(c.contractID).lastPx;
        System.arraycopy(back, 0, out, 1, n);
        return out;
    }

    /** A row of any quotes list (MarketBean, OptionBean, MarketIndexBean, SearchBean fields). */
    Map<String, Object> quoteRow(Item it, boolean exchangeCode) {
        if (it == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        State.Contract c = it.base;
        m.put("contractID", it.id);
        m.put("contractName", it.name);
        m.put("symbol", it.symbol);
        m.put("exShort", it.exShort);
        m.put("exchange", exchangeCode ? it.exCode : String.valueOf(it.exId));
        m.put("futureType", it.futureType);
        m.put("contractFlag", it.flag);
        m.put("mainContract", it.main ? "1" : "0");
        m.put("varietyID", it.varietyID);
        m.put("varietyCode", it.variety);
        m.put("varietyName", it.varietyName);
        Quotes.Quote q = state.quotes.snapshot(c.contractID);
        BigDecimal now, pre;
        if ("5".equals(it.futureType) || "4".equals(it.futureType)) {
            Item spot = "4".equals(it.futureType) ? items.get(it.pair.get("spot").getAsString()) : it;
            BigDecimal[] sp = spotDays(spot, 1);
            if ("5".equals(it.futureType)) {
                now = sp[0];
                pre = sp[1];
            } else {
                BigDecimal[] fu = futureDays(c, 1);
                now = sp[0].subtract(fu[0]);
                pre = sp[1].subtract(fu[1]);
            }
        } else {
            now = px(it, q.lastPx);
            pre = px(it, c.preSettlementPx);
            m.put("highP", fmt(it, px(it, q.highPx)));
            m.put("lowP", fmt(it, px(it, q.lowPx)));
            m.put("openP", fmt(it, px(it, q.openPx)));
            m.put("preClose", fmt(it, px(it, c.preClosePx)));
            m.put("upLimitPx", fmt(it, px(it, c.upLimitPx)));
            m.put("downLimitPx", fmt(it, px(it, c.downLimitPx)));
            m.put("curVolume", q.totalVolume);
            m.put("openInterest", q.openInterest);
            m.put("masukura", q.openInterest - c.preOpenInterest);
        }
        m.put("preSettlementPrice", fmt(it, pre));
        m.put("nowV", fmt(it, now));
        m.put("upDown", signed(fmt(it, now.subtract(pre)), now.compareTo(pre)));
        m.put("upDownRate", rate(now.subtract(pre), pre));
        return m;
    }

    private List<Item> ofType(String type) {
        List<Item> out = new ArrayList<>();
        for (Item it : items.values()) {
            boolean in;
            if ("0".equals(type) || "11".equals(type)) {
                in = it.main && "1".equals(it.futureType) && "主".equals(it.flag);
            } else if ("13".equals(type)) {
                in = it.exId == 0 && "1".equals(it.futureType);
            } else {
                in = "1".equals(it.futureType) && it.exId != 0
                        && (it.exCode.equalsIgnoreCase(type) || String.valueOf(it.exId).equals(type));
            }
            if (in) {
                out.add(it);
            }
        }
        return out;
    }

    /** The rows of a list type, for FuturesEndpoints' market list (none for an empty type). */
    List<Map<String, Object>> listRows(String type, String varietyID) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (type.isEmpty()) {
            return rows;
        }
        for (Item it : ofType(type)) {
            if (varietyID == null || varietyID.isEmpty() || String.valueOf(it.varietyID).equals(varietyID)) {
                rows.add(quoteRow(it, false));
            }
        }
        return rows;
    }

    // ------------------------------------------------------------------ quote endpoints

    private JsonObject optionRows(List<String> ids) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> r = quoteRow(item(id), true);
            if (r != null) {
                rows.add(r);
            }
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("data", rows);
        f.put("creditInfo", seed.get("creditInfo").getAsString());
        return Envelopes.ok(f);
    }

    Object guestPrices(Request req) {
        return optionRows(split(req.param("contractIDs", "")));
    }

    private static List<String> split(String ids) {
        List<String> out = new ArrayList<>();
        for (String s : ids.split(",")) {
            if (!s.trim().isEmpty() && !out.contains(s.trim())) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private Item need(Request req, String name) {
        Item it = item(req.param(name));
        if (it == null) {
            throw new IllegalArgumentException("no such contract: " + req.param(name));
        }
        return it;
    }

    /** The header of the detail screen: the quote row, the order-book ratio and the basis row. */
    private Map<String, Object> header(Item it) {
        Map<String, Object> m = quoteRow(it, false);
        Quotes.Quote q = state.quotes.snapshot(it.base.contractID);
        m.put("futureType", Integer.parseInt(it.futureType));
        m.put("place", String.valueOf(it.decimals));
        m.put("bidP", fmt(it, px(it, q.bidPx1)));
        m.put("askP", fmt(it, px(it, q.askPx1)));
        m.put("bids", String.valueOf(q.outSize));
        m.put("asks", String.valueOf(q.inSize));
        m.put("bidsRatio", q.bidsRatio() + "%");
        m.put("asksRatio", (100 - q.bidsRatio()) + "%");
        m.put("tradestatustext", "交易中");
        m.put("openstatus", "1");
        m.put("timeStamp", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(q.updatedAt)));
        for (Item p : items.values()) {
            if (p.pair != null && p.pair.get("future").getAsString().equals(it.id)) {
                Map<String, Object> basis = basisOf(p, 0);
                basis.put("contractID", Integer.parseInt(p.id));
                basis.put("contractName", items.get(p.pair.get("spot").getAsString()).name);
                m.put("futurePriceData", basis);
            }
        }
        return m;
    }

    /** Basis (spot − futures) of a pair k days back, with its rate on the futures price. */
    private Map<String, Object> basisOf(Item pair, int k) {
        Item spot = items.get(pair.pair.get("spot").getAsString());
        BigDecimal s = spotDays(spot, k)[k];
        BigDecimal f = futureDays(pair.base, k)[k];
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("symbol", pair.base.symbol);
        m.put("nowV", pair.base.format(f));
        m.put("basisDiff", signed(pair.base.format(s.subtract(f)), s.compareTo(f)));
        m.put("basisDiffRate", rate(s.subtract(f), f));
        return m;
    }

    Object timeShare(Request req) {
        Item it = need(req, "contractID");
        int capacity = 240;
        List<Bar> bars = minutes(it.base, Math.max(capacity, 120 + (int) ((System.currentTimeMillis() - state.quotes.startedAt) / MINUTE) + 1));
        if (bars.size() > capacity) {
            bars = bars.subList(bars.size() - capacity, bars.size());
        }
        Map<String, Object> m = header(it);
        BigDecimal pre = px(it, it.base.preSettlementPx);
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmm");
        List<Map<String, Object>> points = new ArrayList<>();
        for (int i = bars.size() - 1; i >= 0; i--) {
            Bar b = bars.get(i);
            BigDecimal c = px(it, b.c);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("timeStamp", stamp.format(new Date(b.t)));
            p.put("nowV", fmt(it, c));
            p.put("curVolume", String.valueOf(b.vol));
            p.put("curValue", String.valueOf(c.movePointRight(it.decimals).longValue() * b.vol));
            p.put("upDown", signed(fmt(it, c.subtract(pre)), c.compareTo(pre)));
            p.put("upDownRate", rate(c.subtract(pre), pre));
            p.put("openInterest", String.valueOf(b.oi));
            points.add(p);
        }
        long first = bars.get(0).t;
        List<String> text = new ArrayList<>();
        List<Integer> index = new ArrayList<>();
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        for (int i = 0; i < capacity; i += 60) {
            text.add(hm.format(new Date(first + i * MINUTE)));
            index.add(i);
        }
        text.add(hm.format(new Date(first + (capacity - 1) * MINUTE)));
        index.add(capacity - 1);
        m.put("scount", String.valueOf(capacity));
        m.put("timeaxistext", text);
        m.put("timeaxisindex", index);
        m.put("timeData", points);
        return Envelopes.result(0, "成功", m);
    }

    private static final int[] PERIOD_MINUTES = {0, 1, 5, 15, 30, 60};

    Object kLine(Request req) {
        Item it = need(req, "contractID");
        int type = req.intParam("type", 6);
        int count = Math.max(1, Math.min(1000, req.intParam("count", 240)));
        long before = Long.MAX_VALUE;
        String time = req.param("time", "");
        if (!time.isEmpty()) {
            try {
                before = new SimpleDateFormat("yyyyMMddHHmmss").parse((time.replaceAll("\\D", "") + "000000").substring(0, 14)).getTime();
            } catch (ParseException e) {
                return Envelopes.result(-1, "时间格式不对", null);
            }
        }
        List<Bar> bars;
        if (type >= 1 && type <= 5) {
            int p = PERIOD_MINUTES[type];
            long now = System.currentTimeMillis();
            int back = (int) Math.min(60L * 24 * 60, (count + 1L) * p + Math.max(0, (now - Math.min(before, now)) / MINUTE));
            bars = group(minutes(it.base, back), 0, p);
        } else {
            int per = type == 7 ? 5 : type == 8 ? 22 : type == 9 ? 250 : 1;
            long now = System.currentTimeMillis();
            int back = (int) Math.min(3000L, (count + 1L) * per + Math.max(0, (now - Math.min(before, now)) / 86400000L));
            List<Bar> d = days(it.base, back);
            bars = type == 7 ? group(d, Calendar.WEEK_OF_YEAR, 0) : type == 8 ? group(d, Calendar.MONTH, 0)
                    : type == 9 ? group(d, Calendar.YEAR, 0) : d;
        }
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss");
        List<Map<String, Object>> points = new ArrayList<>();
        BigDecimal prevClose = null;
        List<Bar> chosen = new ArrayList<>();
        for (int i = bars.size() - 1; i >= 0 && chosen.size() < count; i--) {
            if (bars.get(i).t < before) {
                chosen.add(bars.get(i));
            }
        }
        for (int i = 0; i < chosen.size(); i++) {
            Bar b = chosen.get(i);
            BigDecimal c = px(it, b.c);
            prevClose = i + 1 < chosen.size() ? px(it, chosen.get(i + 1).c) : px(it, b.o);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("timeStamp", stamp.format(new Date(b.t)));
            p.put("openP", fmt(it, px(it, b.o)));
            p.put("highP", fmt(it, px(it, b.h)));
            p.put("lowP", fmt(it, px(it, b.l)));
            p.put("nowV", fmt(it, c));
            p.put("settlementPrice", fmt(it, c));
            p.put("curVolume", String.valueOf(b.vol));
            p.put("openInterest", String.valueOf(b.oi));
            p.put("upDown", signed(fmt(it, c.subtract(prevClose)), c.compareTo(prevClose)));
            p.put("upDownRate", rate(c.subtract(prevClose), prevClose));
            p.put("longShortFlag", c.compareTo(px(it, b.o)) >= 0 ? 1 : 2);
            points.add(p);
        }
        Map<String, Object> m = header(it);
        m.put("scount", String.valueOf(count));
        m.put("timeData", points);
        return Envelopes.result(0, "成功", m);
    }

    Object handicap(Request req) {
        Item it = need(req, "contractID");
        Quotes.Quote q = state.quotes.snapshot(it.base.contractID);
        Map<String, Object> m = quoteRow(it, false);
        m.put("settlementPrice", fmt(it, px(it, q.settlementPx())));
        m.put("avgPx", fmt(it, px(it, q.avgPx())));
        m.put("outSize", String.valueOf(q.outSize));
        m.put("inSize", String.valueOf(q.inSize));
        m.put("outSizeRatio", q.bidsRatio() + "%");
        m.put("inSizeRatio", (100 - q.bidsRatio()) + "%");
        return Envelopes.result(0, "成功", m);
    }

    Object ticks(Request req) {
        Item it = need(req, "contractID");
        int count = Math.max(1, req.intParam("count", 20));
        List<Quotes.Trade> tape = state.quotes.tape(it.base.contractID);
        SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = tape.size() - 1; i >= 0 && rows.size() < count; i--) {
            Quotes.Trade t = tape.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("contractID", it.id);
            m.put("time", hms.format(new Date(t.at)));
            m.put("nowV", fmt(it, px(it, t.px)));
            m.put("currHands", String.valueOf(t.hands));
            m.put("addPos", signed(String.valueOf(t.addPos), Long.signum(t.addPos)));
            m.put("posSide", t.posSide);
            rows.add(m);
        }
        // An empty tape (the walk has not ticked yet) is "no data": code 1008 on the app's side.
        return Envelopes.result(0, "成功", rows.isEmpty() ? null : rows);
    }

    Object indexPage() {
        List<Map<String, Object>> industry = new ArrayList<>();
        List<Map<String, Object>> varieties = new ArrayList<>();
        for (Item it : items.values()) {
            if ("3".equals(it.futureType)) {
                (it.id.startsWith("99") ? industry : varieties).add(quoteRow(it, false));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("industryIndex", industry);
        m.put("varietiesIndex", varieties);
        return Envelopes.result(0, "成功", m);
    }

    Object news(Request req) {
        Item it = item(req.param("contractId"));
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("size", 20));
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            boolean about = false;
            for (JsonElement v : n.getAsJsonArray("varieties")) {
                about |= it != null && v.getAsString().equals(it.variety);
            }
            if (about) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"ID", "Title", "Source", "Time"}) {
                    m.put(k, n.get(k).getAsString());
                }
                m.put("TipUrl", "https://h5.example/news/" + n.get("ID").getAsString());
                all.add(m);
            }
        }
        int from = Math.min(all.size(), (page - 1) * size);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("result", 1);
        f.put("count", String.valueOf(all.size()));
        f.put("news_list", all.subList(from, Math.min(all.size(), from + size)));
        return Envelopes.ok(f);
    }

    Object f10(Request req) {
        Item it = item(req.param("contractId"));
        List<Map<String, Object>> dic = new ArrayList<>();
        if (it != null) {
            State.Contract c = it.base;
            String[][] rows = {{"合约名称", it.name}, {"合约代码", it.symbol}, {"交易所", c.exchange.name},
                    {"交易单位", c.lots + "单位/手"}, {"最小变动价位", c.priceStep.toPlainString()},
                    {"涨跌停板幅度", c.limitRate.movePointRight(2).stripTrailingZeros().toPlainString() + "%"},
                    {"最低交易保证金", c.marginRate.movePointRight(2).stripTrailingZeros().toPlainString() + "%"}};
            for (String[] r : rows) {
                dic.add(kv(r[0], r[1]));
            }
            JsonObject more = seed.getAsJsonObject("f10").getAsJsonObject(c.variety);
            if (more != null) {
                for (Map.Entry<String, JsonElement> e : more.entrySet()) {
                    dic.add(kv(e.getKey(), e.getValue().getAsString()));
                }
            }
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("result", 1);
        f.put("dic", dic);
        return Envelopes.ok(f);
    }

    private static Map<String, Object> kv(String k, String v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Key", k);
        m.put("Value", v);
        return m;
    }

    Object arbitrageList(Request req) {
        boolean spots = "102".equals(req.param("type"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Item it : items.values()) {
            if (spots ? "5".equals(it.futureType) : "4".equals(it.futureType)) {
                Map<String, Object> r = quoteRow(it, false);
                Item spot = spots ? it : items.get(it.pair.get("spot").getAsString());
                State.Contract c = it.base;
                r.put("spotPx", c.format(spotDays(spot, 0)[0]));
                r.put("futurePx", c.format(state.quotes.snapshot(c.contractID).lastPx));
                r.put("imgUrl", it.pair != null ? it.pair.get("imgUrl").getAsString()
                        : "https://static.example/market/" + it.variety + "_96x96.png");
                if (spots) {
                    r.put("contractFlag", "");
                }
                rows.add(r);
            }
        }
        return Envelopes.result(0, "成功", rows);
    }

    private static final int[] SPAN_DAYS = {0, 22, 66, 130, 250, 750};

    /** Daily futures/spot/basis points of a pair over the span of a type, newest first, on integer prices. */
    private List<Map<String, Object>> shares(Item pair, Item spot, int type) {
        int n = SPAN_DAYS[Math.max(1, Math.min(5, type))];
        State.Contract c = pair.base;
        BigDecimal[] sp = spotDays(spot, n);
        BigDecimal[] fu = futureDays(c, n);
        Calendar day = tradingDay();
        SimpleDateFormat d = new SimpleDateFormat("yyyyMMdd");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int k = 0; k < n; k++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("timeStamp", d.format(new Date(weekdaysBefore(day, k))));
            m.put("futureNowV", String.valueOf(fu[k].movePointRight(c.decimals()).longValue()));
            m.put("spotNowV", String.valueOf(sp[k].movePointRight(c.decimals()).longValue()));
            m.put("basisNowV", String.valueOf(sp[k].subtract(fu[k]).movePointRight(c.decimals()).longValue()));
            m.put("nowV", c.format(pair.pair == null ? sp[k] : sp[k].subtract(fu[k])));
            out.add(m);
        }
        return out;
    }

    Object pairDetail(Request req) {
        Item it = pairFor(need(req, "contractid"));
        if (it.pair == null) {
            return Envelopes.result(-1, "不是期现套利合约", null);
        }
        Item spot = items.get(it.pair.get("spot").getAsString());
        Map<String, Object> row = quoteRow(it, false);
        Map<String, Object> b0 = basisOf(it, 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("contractID", Integer.parseInt(it.id));
        m.put("symbol", it.symbol);
        m.put("contractName", it.name);
        m.put("exShort", it.exShort);
        m.put("contractFlag", it.flag);
        m.put("place", String.valueOf(it.base.decimals()));
        m.put("basisDiff", b0.get("basisDiff"));
        m.put("basisDiffRate", b0.get("basisDiffRate"));
        m.put("upDown", row.get("upDown"));
        m.put("upDownRate", row.get("upDownRate"));
        m.put("toast", "基差 = 现货价格 − 期货价格；基差走强时现货相对期货走强");
        Map<String, Object> fut = quoteRow(item(it.base.contractID), false);
        fut.put("contractID", Integer.parseInt(it.base.contractID));
        fut.put("basisDiff", b0.get("basisDiff"));
        fut.put("basisDiffRate", b0.get("basisDiffRate"));
        m.put("futurePriceData", fut);
        Map<String, Object> sp = quoteRow(spot, false);
        sp.put("contractID", Integer.parseInt(spot.id));
        m.put("spotPriceData", sp);
        List<Map<String, Object>> shares = shares(it, spot, req.intParam("type", 1));
        m.put("futureSpotShares", shares);
        m.put("scount", String.valueOf(shares.size()));
        m.put("timeaxistext", new String[]{(String) shares.get(shares.size() - 1).get("timeStamp"), (String) shares.get(0).get("timeStamp")});
        m.put("timeaxisindex", new int[]{0, shares.size() - 1});
        return Envelopes.result(0, "成功", m);
    }

    Object spotDetail(Request req) {
        Item it = need(req, "contractid");
        if (!"5".equals(it.futureType)) {
            return Envelopes.result(-1, "不是现货", null);
        }
        Map<String, Object> row = quoteRow(it, false);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("contractID", Integer.parseInt(it.id));
        m.put("symbol", it.symbol);
        m.put("contractName", it.name);
        m.put("place", String.valueOf(it.base.decimals()));
        m.put("nowV", row.get("nowV"));
        m.put("upDown", row.get("upDown"));
        m.put("upDownRate", row.get("upDownRate"));
        m.put("spotShare", shares(it, it, req.intParam("type", 1)));
        for (Item p : items.values()) {
            if (p.pair != null && p.pair.get("spot").getAsString().equals(it.id)) {
                Map<String, Object> basis = basisOf(p, 0);
                basis.put("contractID", Integer.parseInt(p.id));
                basis.put("contractName", p.base.name);
                m.put("futurePriceData", basis);
            }
        }
        return Envelopes.result(0, "成功", m);
    }

    /** The futures-spot pair an id stands for: the pair itself, or the pair of its spot goods or of its futures
     *  contract (the detail's basis row opens the pair with the contract's own id). */
    private Item pairFor(Item it) {
        for (Item p : items.values()) {
            if (it.pair == null && p.pair != null
                    && (p.pair.get("spot").getAsString().equals(it.id) || p.pair.get("future").getAsString().equals(it.id))) {
                return p;
            }
        }
        return it;
    }

    /** Mean and standard deviation of the basis (or of the spot price) over 1, 3, 6 months and 1 year. */
    Object statistics(Request req, boolean basis) {
        Item it = need(req, "contractid");
        Item pair = basis ? pairFor(it) : it;
        Item spot = pair.pair != null ? items.get(pair.pair.get("spot").getAsString()) : it;
        String[] names = {"近1月", "近3月", "近6月", "近1年"};
        int[] spans = {22, 66, 130, 250};
        BigDecimal[] sp = spotDays(spot, 250);
        BigDecimal[] fu = pair.pair != null ? futureDays(pair.base, 250) : null;
        List<Map<String, Object>> rows = new ArrayList<>();
        int dec = it.base.decimals();
        for (int i = 0; i < spans.length; i++) {
            double sum = 0, sq = 0;
            for (int k = 0; k < spans[i]; k++) {
                double v = basis && fu != null ? sp[k].subtract(fu[k]).doubleValue() : sp[k].doubleValue();
                sum += v;
                sq += v * v;
            }
            double mean = sum / spans[i];
            double sd = Math.sqrt(Math.max(0, sq / spans[i] - mean * mean));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("cycle", names[i]);
            m.put("mean", BigDecimal.valueOf(mean).setScale(Math.max(2, dec), RoundingMode.HALF_UP).toPlainString());
            m.put("standardDeviation", BigDecimal.valueOf(sd).setScale(Math.max(2, dec), RoundingMode.HALF_UP).toPlainString());
            rows.add(m);
        }
        return Envelopes.result(0, "成功", rows);
    }

    // ------------------------------------------------------------------ per user

    private State.User login(Request req) {
        return state.user(req);
    }

    private synchronized List<String> watchlist(State.User u) {
        List<String> l = watchlists.get(u.userID);
        if (l == null) {
            watchlists.put(u.userID, l = new ArrayList<>());
        }
        return l;
    }

    Object userStock(Request req) {
        State.User u = login(req);
        if (u == null) {
            return Envelopes.fail(-100, "请先登录");
        }
        List<String> ids;
        synchronized (this) {
            ids = new ArrayList<>(watchlist(u));
        }
        if (ids.isEmpty()) {
            JsonObject hots = FuturesEndpoints.anonHots(state);
            hots.remove("error_no");
            hots.remove("error_info");
            JsonObject o = Envelopes.ok(null);
            o.add("recdInfo", hots);
            return o;
        }
        return optionRows(ids);
    }

    Object addStock(Request req, boolean add) {
        State.User u = login(req);
        if (u == null) {
            return Envelopes.fail(-100, "请先登录");
        }
        List<String> ids = split(req.param("contractID", ""));
        if (ids.isEmpty()) {
            return Envelopes.fail(-1, "请选择合约");
        }
        synchronized (this) {
            List<String> l = watchlist(u);
            int top = 0;
            for (String id : ids) {
                if (item(id) == null) {
                    return Envelopes.fail(-1, "合约不存在");
                }
                l.remove(id);
                if (add) {
                    // added ones go on top, in the order sent (a guest's list, newest first, merged at login)
                    l.add(top++, id);
                }
            }
        }
        return Envelopes.ok(null);
    }

    Object isUserStock(Request req) {
        State.User u = login(req);
        Map<String, Object> f = new LinkedHashMap<>();
        synchronized (this) {
            f.put("isUserStock", u != null && watchlist(u).contains(req.param("contractID", "")) ? 1 : 0);
        }
        return Envelopes.ok(f);
    }

    /** seqData [{contractID, sequence}]: the user's list in the order of the sequences. */
    Object sortStock(Request req) {
        State.User u = login(req);
        if (u == null) {
            return Envelopes.fail(-100, "请先登录");
        }
        JsonElement seq = req.jsonParam("seqData");
        if (seq == null || !seq.isJsonArray()) {
            return Envelopes.fail(-1, "排序数据为空");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seq.getAsJsonArray()) {
            rows.add(e.getAsJsonObject());
        }
        rows.sort((x, y) -> Integer.compare(x.get("sequence").getAsInt(), y.get("sequence").getAsInt()));
        synchronized (this) {
            List<String> l = watchlist(u);
            List<String> sorted = new ArrayList<>();
            for (JsonObject r : rows) {
                String id = r.get("contractID").getAsString();
                if (l.contains(id) && !sorted.contains(id)) {
                    sorted.add(id);
                }
            }
            for (String id : l) {
                if (!sorted.contains(id)) {
                    sorted.add(id);
                }
            }
            l.clear();
            l.addAll(sorted);
        }
        return Envelopes.ok(null);
    }

    private Map<String, Object> searchRow(Item it, State.User u) {
        Map<String, Object> r = quoteRow(it, false);
        r.put("name", it.name);
        r.put("mainContract", it.flag);
        synchronized (this) {
            r.put("isUserStock", u != null && watchlist(u).contains(it.id) ? 1 : 0);
        }
        return r;
    }

    Object searchEntry(Request req) {
        State.User u = login(req);
        List<Map<String, Object>> hot = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("hotSearch")) {
            hot.add(quoteRow(item(e.getAsString()), false));
        }
        List<Map<String, Object>> his = new ArrayList<>();
        if (u != null) {
            synchronized (this) {
                List<String> h = histories.get(u.userID);
                if (h != null) {
                    for (String id : h) {
                        Map<String, Object> r = searchRow(item(id), u);
                        r.put("userInput", item(id).name);
                        his.add(r);
                    }
                }
            }
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("hotSearch", hot);
        f.put("hisSearch", his);
        return Envelopes.ok(f);
    }

    /** Contracts whose code, name or variety starts with (or, for 2+ characters, contains) the input. */
    Object search(Request req) {
        State.User u = login(req);
        String in = req.param("userInput", "").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> rows = new ArrayList<>();
        if (!in.isEmpty()) {
            for (Item it : items.values()) {
                String sym = it.symbol.toLowerCase(Locale.ROOT);
                boolean hit = sym.startsWith(in) || it.name.startsWith(in) || it.variety.equalsIgnoreCase(in)
                        || (in.length() > 1 && (sym.contains(in) || it.name.contains(in)));
                if (hit && rows.size() < 30) {
                    rows.add(searchRow(it, u));
                }
            }
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("data", rows);
        return Envelopes.ok(f);
    }

    Object addHistory(Request req) {
        State.User u = login(req);
        String id = req.param("contractID", "");
        if (u == null || item(id) == null) {
            return Envelopes.fail(-1, u == null ? "请先登录" : "合约不存在");
        }
        synchronized (this) {
            List<String> h = histories.get(u.userID);
            if (h == null) {
                histories.put(u.userID, h = new ArrayList<>());
            }
            h.remove(id);
            h.add(0, id);
            while (h.size() > 10) {
                h.remove(h.size() - 1);
            }
        }
        return Envelopes.ok(null);
    }

    Object clearHistory(Request req) {
        State.User u = login(req);
        if (u == null) {
            return Envelopes.fail(-100, "请先登录");
        }
        synchronized (this) {
            histories.remove(u.userID);
        }
        return Envelopes.ok(null);
    }

    private static final String[][] CONDITIONS = {{"1", "价格涨到", "元"}, {"2", "价格跌到", "元"},
            {"3", "日涨幅超过", "%"}, {"4", "日跌幅超过", "%"}, {"5", "智能预警", ""}};

    private synchronized List<Map<String, Object>> settings(State.User u, String contractID) {
        List<Map<String, Object>> l = alerts.get(u.userID + "/" + contractID);
        if (l == null) {
            l = new ArrayList<>();
            for (String[] c : CONDITIONS) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("conditionID", Integer.parseInt(c[0]));
                m.put("conditionName", c[1]);
                m.put("unit", c[2]);
                m.put("conditionValue", "");
                m.put("status", 0);
                l.add(m);
            }
            alerts.put(u.userID + "/" + contractID, l);
        }
        return l;
    }

    Object isWarning(Request req) {
        State.User u = login(req);
        int on = 0;
        if (u != null) {
            synchronized (this) {
                for (Map<String, Object> m : settings(u, req.param("contractID", ""))) {
                    on |= (Integer) m.get("status");
                }
            }
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("isPrewarning", on);
        return Envelopes.ok(f);
    }

    Object warningSettings(Request req) {
        State.User u = login(req);
        if (u == null) {
            return Envelopes.fail(-100, "请先登录");
        }
        Item it = need(req, "contractID");
        Map<String, Object> row = quoteRow(it, false);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("symbol", it.symbol);
        f.put("contractID", it.id);
        f.put("contractName", it.name);
        f.put("lastPx", row.get("nowV"));
        f.put("upDownRate", row.get("upDownRate"));
        f.put("upDownRateLimit", it.base.limitRate.movePointRight(2).doubleValue());
        synchronized (this) {
            f.put("userSettings", new ArrayList<>(settings(u, it.id)));
        }
        f.put("doc", "智能预警：价格异动、突破关键价位时推送提醒");
        return Envelopes.ok(f);
    }

    /** Saves the conditions; an open condition needs a positive value (rates inside the limit). */
    Object saveWarnings(Request req) {
        State.User u = login(req);
        if (u == null) {
            return Envelopes.fail(-100, "请先登录");
        }
        Item it = need(req, "contractID");
        JsonElement in = req.jsonParam("userSettings");
        if (in == null || !in.isJsonArray()) {
            return Envelopes.fail(-1, "预警条件为空");
        }
        double limit = it.base.limitRate.movePointRight(2).doubleValue();
        synchronized (this) {
            List<Map<String, Object>> l = settings(u, it.id);
            for (JsonElement e : in.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                int id = o.get("conditionID").getAsInt();
                int status = o.has("status") ? o.get("status").getAsInt() : 0;
                String value = o.has("conditionValue") && !o.get("conditionValue").isJsonNull() ? o.get("conditionValue").getAsString() : "";
                if (status == 1 && id != 5) {
                    double v;
                    try {
                        v = Double.parseDouble(value);
                    } catch (NumberFormatException ex) {
                        return Envelopes.fail(-1, "请输入正确的数值");
                    }
                    if (v <= 0 || (id >= 3 && v >= limit)) {
                        return Envelopes.fail(-1, "预警数值超出范围");
                    }
                }
                for (Map<String, Object> m : l) {
                    if ((Integer) m.get("conditionID") == id) {
                        m.put("status", status);
                        m.put("conditionValue", value);
                    }
                }
            }
        }
        return Envelopes.ok(null);
    }

    /** The user's contracts with a condition on: the mine tab's smart warnings (NewsMineEndpoints). */
    synchronized List<String> warnedContracts(State.User u) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : alerts.entrySet()) {
            String id = e.getKey().substring(e.getKey().indexOf('/') + 1);
            if (!e.getKey().startsWith(u.userID + "/") || out.contains(id)) {
                continue;
            }
            for (Map<String, Object> m : e.getValue()) {
                if ((Integer) m.get("status") == 1) {
                    out.add(id);
                    break;
                }
            }
        }
        java.util.Collections.sort(out);
        return out;
    }

    /** Turns the smart condition (5) on, or every condition off: the seeded warnings, a delete in the mine tab. */
    synchronized void smartWarning(State.User u, String contractID, boolean on) {
        for (Map<String, Object> m : settings(u, contractID)) {
            if (!on || (Integer) m.get("conditionID") == 5) {
                m.put("status", on ? 1 : 0);
            }
        }
    }

    /** Status 1 (granted) for the indicators the seed gives the user's mobile, 0 for the others. */
    Object indicatorStatus(Request req) {
        State.User u = login(req);
        JsonElement ids = req.jsonParam("indicatorIdList");
        List<Integer> granted = new ArrayList<>();
        JsonObject vip = seed.getAsJsonObject("vipIndicators");
        if (u != null && vip.has(u.mobile)) {
            for (JsonElement e : vip.getAsJsonArray(u.mobile)) {
                granted.add(e.getAsInt());
            }
        }
        int n = ids == null || !ids.isJsonArray() ? 0 : ids.getAsJsonArray().size();
        int[] list = new int[n];
        int[] status = new int[n];
        for (int i = 0; i < n; i++) {
            list[i] = ids.getAsJsonArray().get(i).getAsInt();
            status[i] = granted.contains(list[i]) ? 1 : 0;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("indicatorIdList", list);
        d.put("statusList", status);
        return Envelopes.result(0, "成功", d);
    }
}
