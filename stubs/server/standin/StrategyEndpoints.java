/*
 * Stand-in backend (stands in for the app's strategy and cloud-hosting servers): the live rooms'
 * strategies and the quant strategies of the seed's "strategy" key, subscriptions per user, and
 * cloud hosting: follow accounts that carve copies × followUnits out of a futures account of the
 * broker (TradesEndpoints' Broker) and follow a strategy.
 *
 * Signals are computed, the same on every run: each strategy walks daily closes of its contract
 * back from the contract's pre-close (weekdays before the seed's tradingDay) and trades a crossing
 * of a fast and a slow moving average at the day's close (14:55): it closes the old side, then
 * opens the new one with its lots. Positions, income curves, the statistics and every hosting's
 * P/L follow from the position held each day times the day's change of the close (today's close is
 * the quote walk's last price) times the contract size, the strategy's lots and the copies.
 *
 * All on user-api.example, POST with a RequestContext JSON body, answers BaseBean in
 * DecodeConverterFactory's encoding; the user is the session of the URL's userToken:
 *   strategy/livetrade/qrystrategylist.ashx {roomId}: the room's strategies with isSub
 *   strategy/livetrade/qrystrategypos.ashx {strategyID}: data [position]
 *   strategy/livetrade/qrystrategysignal.ashx, /strategy/quant/qrystrategysignal.ashx {strategyID,
 *     page, pageSize}: strategyName, strategyDesc, credit, riskInfo, data [signal] newest first (no
 *     data field past the last page)
 *   /strategy/quant/strategydetails.ashx {strategyID}: isSub, hasPermission, hasFollowRight, posList,
 *     signalList (the newest 5), followUnits
 *   strategy/livev1/{subscribe,unsubscribe}.ashx, strategy/quantv1/{subscribe,unsubscribe}.ashx
 *     {strategyID}: -1 not logged in, -3 a strategy the user has no permission for
 *   /strategy/quantv1/qrystgylist.ashx: the quant strategies with subStatus and followStatus
 *   /strategy/quantv1/qrystgydetail.ashx {strategyID}: statistics, posList, subStatus, followStatus
 *   /strategy/quantv1/qrystgysignal.ashx {strategyID, page, pageSize}: data [signal row], total
 *   strategy/quantv1/qrycurves.ashx {strategyID}: dayProfits, netValues (the last 60 days), min/max
 *   /strategy/follow/selectaccountpage.ashx {tradeTokens, strategyID}: the user's futures accounts
 *     with followRight (the firm is in followBrokers), loginStatus (one of the tokens is its
 *     session), existFollow/followAccount (its open hosting) and the agreement texts
 *   /strategy/follow/{createfollowpage,modifyfollowpage}.ashx {strategyID | followAccount, tradeToken}
 *   /strategy/follow/{createfollow,modifyfollow}.ashx + {copies, stopLoss}: copies within
 *     [minCopies, maxCopies] (-11), copies × followUnits within the account's available funds (-12),
 *     a stop loss under that amount (-13), one open hosting per account (-14), a firm with the
 *     right (-15)
 *   /strategy/follow/closefollow.ashx {followAccount, tradeToken}
 *   /strategy/follow/qryaccounts.ashx {tradeToken}: the account's open hostings (the trades tab)
 *   /strategy/follow/qryaccountdetail.ashx {followAccount, tradeToken}: total, profit, available,
 *     margin, riskRate, stopLosss, copies; 101 when the hosting has ended or is not the account's
 *   /strategy/follow/qryhisaccounts.ashx {tradeToken, page, pageSize}: the account's ended hostings
 *   /strategy/follow/qryhisaccountdetail.ashx {followAccount, tradeToken}: profit, profitRatio,
 *     copies, data [{date, logs [{time, desc}]}] newest first
 * A futures token that has ended answers error 1 (the app logs that account out).
 * Tests put the state back to the seed with reset().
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
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class StrategyEndpoints {
    static final String HOST = StartEndpoints.USER_HOST;

    static final class Strategy {
        String id, name, desc, roomId, img, credit, riskInfo, followUnits;
        int type, fast, slow, lots, minCopies, maxCopies, defaultCopies;
        boolean followRight;
        List<String> members; // null: open to every user
        State.Contract c;
        /** Closes oldest first; the last one is today's, the quote walk's last price. */
        BigDecimal[] closes;
        long[] days;
        /** Position held after each day's close: -lots, 0 or lots. */
        int[] pos;
        final List<Signal> signals = new ArrayList<>(); // oldest first
    }

    static final class Signal {
        Strategy s;
        long time, openTime;
        int openClose, longShort, lastPos, nowPos;
        BigDecimal openPrice, closePrice;
    }

    static final class Follow {
        String followAccount;
        Broker.Account account;
        Strategy s;
        int copies;
        String stopLoss;
        long start, end; // end 0 while open
        final List<String[]> log = new ArrayList<>(); // {millis, text}, oldest first
    }

    private static StrategyEndpoints instance;

    private final State state;
    private final Broker broker;
    private final JsonObject seed;
    private final Map<String, Strategy> strategies = new LinkedHashMap<>();
    private final Map<Long, Set<String>> subscriptions = new LinkedHashMap<>();
    private final List<Follow> follows = new ArrayList<>();
    private final Set<Integer> followBrokers = new HashSet<>();
    private int serial = 7000;

    private StrategyEndpoints(State state, Broker broker) {
        this.state = state;
        this.broker = broker;
        this.seed = state.seed().getAsJsonObject("strategy");
        load();
    }

    static void register(Router router, State state) {
        StrategyEndpoints s = new StrategyEndpoints(state, TradesEndpoints.broker);
        instance = s;
        add(router, "strategy/livetrade/qrystrategylist.ashx", s::roomList);
        add(router, "strategy/livetrade/qrystrategypos.ashx", s::positions);
        add(router, "strategy/livetrade/qrystrategysignal.ashx", s::signalPage);
        add(router, "strategy/quant/qrystrategysignal.ashx", s::signalPage);
        add(router, "strategy/quant/strategydetails.ashx", s::details);
        add(router, "strategy/livev1/subscribe.ashx", req -> s.subscribe(req, true));
        add(router, "strategy/livev1/unsubscribe.ashx", req -> s.subscribe(req, false));
        add(router, "strategy/quantv1/subscribe.ashx", req -> s.subscribe(req, true));
        add(router, "strategy/quantv1/unsubscribe.ashx", req -> s.subscribe(req, false));
        add(router, "strategy/quantv1/qrystgylist.ashx", s::quantList);
        add(router, "strategy/quantv1/qrystgydetail.ashx", s::quantDetail);
        add(router, "strategy/quantv1/qrystgysignal.ashx", s::quantSignals);
        add(router, "strategy/quantv1/qrycurves.ashx", s::curves);
        add(router, "strategy/follow/selectaccountpage.ashx", s::selectAccounts);
        add(router, "strategy/follow/createfollowpage.ashx", req -> s.followPage(req, false));
        add(router, "strategy/follow/modifyfollowpage.ashx", req -> s.followPage(req, true));
        add(router, "strategy/follow/createfollow.ashx", req -> s.saveFollow(req, false));
        add(router, "strategy/follow/modifyfollow.ashx", req -> s.saveFollow(req, true));
        add(router, "strategy/follow/closefollow.ashx", s::closeFollow);
        add(router, "strategy/follow/qryaccounts.ashx", s::openFollows);
        add(router, "strategy/follow/qryaccountdetail.ashx", s::followDetail);
        add(router, "strategy/follow/qryhisaccounts.ashx", s::history);
        add(router, "strategy/follow/qryhisaccountdetail.ashx", s::historyDetail);
    }

    private static void add(Router router, String path, Router.Handler h) {
        router.add(HOST, "/" + path, Router.Body.ENCODED, req -> {
            try {
                synchronized (instance) {
                    return h.handle(req);
                }
            } catch (Broker.Refusal r) {
                JsonObject o = Envelopes.fail(r.code, r.getMessage());
                o.addProperty("code", r.code);
                o.addProperty("info", r.getMessage());
                return o;
            }
        });
    }

    /** Puts subscriptions and hostings back to the seed (test hook, through the system class loader). */
    public static void reset() {
        synchronized (instance) {
            instance.load();
        }
    }

    // ---- the seed and the computed history ----

    private void load() {
        strategies.clear();
        subscriptions.clear();
        follows.clear();
        followBrokers.clear();
        int back = seed.get("days").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("strategies")) {
            JsonObject o = e.getAsJsonObject();
            Strategy s = new Strategy();
            s.id = o.get("strategyID").getAsString();
            s.type = o.get("strategyType").getAsInt();
            s.name = o.get("strategyName").getAsString();
            s.desc = o.get("strategyDesc").getAsString();
            s.roomId = o.has("roomId") ? o.get("roomId").getAsString() : null;
            s.img = "https://static.example/strategy/" + s.id + "_96x96.png";
            s.credit = o.get("credit").getAsString();
            s.riskInfo = seed.get("riskInfo").getAsString();
            s.c = state.contract(o.get("contractID").getAsString());
            s.fast = o.get("fast").getAsInt();
            s.slow = o.get("slow").getAsInt();
            s.lots = o.get("lots").getAsInt();
            s.followUnits = o.has("followUnits") ? o.get("followUnits").getAsString() : null;
            s.followRight = s.followUnits != null;
            s.minCopies = o.has("minCopies") ? o.get("minCopies").getAsInt() : 0;
            s.maxCopies = o.has("maxCopies") ? o.get("maxCopies").getAsInt() : 0;
            s.defaultCopies = o.has("defaultCopies") ? o.get("defaultCopies").getAsInt() : 0;
            if (o.has("members")) {
                s.members = new ArrayList<>();
                for (JsonElement m : o.getAsJsonArray("members")) {
                    s.members.add(m.getAsString());
                }
            }
            walk(s, back);
            strategies.put(s.id, s);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("subscriptions").entrySet()) {
            Set<String> ids = new HashSet<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                ids.add(id.getAsString());
            }
            subscriptions.put(Long.parseLong(e.getKey()), ids);
        }
        for (JsonElement e : seed.getAsJsonArray("followBrokers")) {
            followBrokers.add(e.getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            JsonObject o = e.getAsJsonObject();
            Follow f = new Follow();
            f.followAccount = "F" + (++serial);
            f.account = broker.find(o.get("brokerType").getAsInt(), o.get("accountID").getAsString());
            f.s = strategies.get(o.get("strategyID").getAsString());
            f.copies = o.get("copies").getAsInt();
            f.stopLoss = o.get("stopLoss").getAsString();
            Strategy s = f.s;
            int from = s.days.length - 1 - o.get("startDaysAgo").getAsInt();
            int to = s.days.length - 1 - o.get("endDaysAgo").getAsInt();
            f.start = s.days[from] + 9 * 3600_000L;
            f.end = s.days[to] + 15 * 3600_000L;
            f.log.add(new String[]{String.valueOf(f.start), "创建云托管" + f.copies + "份，托管资金" + money(amount(f))});
            for (Signal g : s.signals) {
                if (g.time > f.start && g.time < f.end) {
                    f.log.add(new String[]{String.valueOf(g.time), text(g, f.copies)});
                }
            }
            f.log.add(new String[]{String.valueOf(f.end), "结束云托管，盈亏" + signed(profit(f))});
            follows.add(f);
        }
    }

    /** The daily closes walked back from the pre-close, and the signals of the moving-average crossings. */
    private void walk(Strategy s, int back) {
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyyMMdd").parse(state.seed().get("tradingDay").getAsString()));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        int n = back + 1;
        s.closes = new BigDecimal[n];
        s.days = new long[n];
        Random r = new Random(("S" + s.id).hashCode());
        BigDecimal step = s.c.priceStep;
        BigDecimal px = s.c.preClosePx;
        Calendar d = (Calendar) day.clone();
        s.days[n - 1] = d.getTimeInMillis();
        for (int k = n - 2; k >= 0; k--) {
            s.closes[k] = px;
            do {
                d.add(Calendar.DAY_OF_MONTH, -1);
            } while (d.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || d.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
            s.days[k] = d.getTimeInMillis();
            double f = (r.nextDouble() * 2 - 1) * 0.012;
            long steps = Math.round(px.doubleValue() * f / step.doubleValue());
            px = px.subtract(step.multiply(BigDecimal.valueOf(steps)));
        }
        s.pos = new int[n];
        BigDecimal entry = null;
        long entryTime = 0;
        for (int k = 0; k < n - 1; k++) {
            s.pos[k] = k == 0 ? 0 : s.pos[k - 1];
            if (k < s.slow) {
                continue;
            }
            int side = Integer.signum(ma(s, k, s.fast).compareTo(ma(s, k, s.slow)));
            int held = Integer.signum(s.pos[k]);
            if (side == 0 || side == held) {
                continue;
            }
            long at = s.days[k] + (14 * 60 + 55) * 60_000L;
            if (held != 0) {
                signal(s, at, 2, held, entry, s.closes[k], s.lots, 0).openTime = entryTime;
            }
            entry = s.closes[k];
            entryTime = at + 30_000L;
            signal(s, entryTime, 1, side, entry, null, 0, s.lots).openTime = entryTime;
            s.pos[k] = side * s.lots;
        }
        s.pos[n - 1] = s.pos[n - 2];
    }

    private static BigDecimal ma(Strategy s, int k, int len) {
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = k - len + 1; i <= k; i++) {
            sum = sum.add(s.closes[i]);
        }
        return sum.divide(BigDecimal.valueOf(len), 6, RoundingMode.HALF_UP);
    }

    private static Signal signal(Strategy s, long at, int openClose, int side, BigDecimal open, BigDecimal close, int last, int now) {
        Signal g = new Signal();
        g.s = s;
        g.time = at;
        g.openClose = openClose;
        g.longShort = side > 0 ? 1 : 2;
        g.openPrice = open;
        g.closePrice = close;
        g.lastPos = last;
        g.nowPos = now;
        s.signals.add(g);
        return g;
    }

    /** Today's close: the quote walk's last price. */
    private BigDecimal last(Strategy s) {
        s.closes[s.closes.length - 1] = broker.last(s.c);
        return s.closes[s.closes.length - 1];
    }

    /** P/L of one lot-set (lots × contract size) held from day `from`'s close to day `to`'s close. */
    private BigDecimal pnl(Strategy s, int from, int to) {
        last(s);
        BigDecimal sum = BigDecimal.ZERO;
        for (int k = from + 1; k <= to; k++) {
            sum = sum.add(s.closes[k].subtract(s.closes[k - 1]).multiply(BigDecimal.valueOf((long) s.pos[k - 1] * s.c.lots)));
        }
        return sum;
    }

    private int dayIndex(Strategy s, long millis) {
        int i = 0;
        while (i + 1 < s.days.length && s.days[i + 1] <= millis) {
            i++;
        }
        return i;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String signed(BigDecimal v) {
        return (v.signum() > 0 ? "+" : "") + money(v);
    }

    private static String percent(BigDecimal part, BigDecimal whole) {
        if (whole.signum() == 0) {
            return "0.00%";
        }
        BigDecimal p = part.multiply(BigDecimal.valueOf(100)).divide(whole, 2, RoundingMode.HALF_UP);
        return (p.signum() > 0 ? "+" : "") + p.toPlainString() + "%";
    }

    private static String time(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    private static String text(Signal g, int copies) {
        String side = g.longShort == 1 ? "多" : "空";
        int lots = (g.openClose == 1 ? g.nowPos : g.lastPos) * copies;
        return (g.openClose == 1 ? "开" + side + " " : "平" + side + " ") + g.s.c.name + " " + lots + "手 @"
                + g.s.c.format(g.openClose == 1 ? g.openPrice : g.closePrice);
    }

    // ---- strategies ----

    private Strategy strategy(Request req) throws Broker.Refusal {
        Strategy s = strategies.get(req.param("strategyID", ""));
        if (s == null) {
            throw new Broker.Refusal(-2, "策略不存在");
        }
        return s;
    }

    private boolean subscribed(State.User u, Strategy s) {
        return u != null && subscriptions.getOrDefault(u.userID, Collections.emptySet()).contains(s.id);
    }

    private boolean permitted(State.User u, Strategy s) {
        return u != null && (s.members == null || s.members.contains(u.mobile));
    }

    /** The user's open hostings of the strategy (on any futures account of theirs). */
    private boolean following(State.User u, Strategy s) {
        for (Follow f : follows) {
            if (u != null && f.end == 0 && f.s == s && u.mobile.equals(f.account.mobile)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> signalRow(Signal g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("strategyID", g.s.id);
        m.put("strategyName", g.s.name);
        m.put("strategyType", g.s.type);
        m.put("contractID", g.s.c.contractID);
        m.put("symbol", g.s.c.symbol);
        m.put("name", g.s.c.name);
        m.put("openClose", g.openClose);
        m.put("longShort", g.longShort);
        m.put("openPrice", g.s.c.format(g.openPrice));
        m.put("closePrice", g.closePrice == null ? "" : g.s.c.format(g.closePrice));
        m.put("lastPos", String.valueOf(g.lastPos));
        m.put("nowPos", String.valueOf(g.nowPos));
        m.put("tradeTime", time(g.time, "yyyyMMddHHmmss"));
        m.put("openTime", time(g.openTime, "yyyyMMddHHmmss"));
        // a teacher's suggestions on an open: take profit 2% and stop loss 1% away from the price
        int dir = g.longShort == 1 ? 1 : -1;
        m.put("limitProfitPx", g.openClose == 1 ? g.s.c.format(g.openPrice.multiply(BigDecimal.valueOf(1 + dir * 0.02))) : "");
        m.put("limitLossPx", g.openClose == 1 ? g.s.c.format(g.openPrice.multiply(BigDecimal.valueOf(1 - dir * 0.01))) : "");
        return m;
    }

    private List<Map<String, Object>> positionRows(Strategy s) {
        List<Map<String, Object>> rows = new ArrayList<>();
        int held = s.pos[s.pos.length - 1];
        if (held == 0) {
            return rows;
        }
        Signal open = null;
        for (Signal g : s.signals) {
            if (g.openClose == 1) {
                open = g;
            }
        }
        BigDecimal profit = last(s).subtract(open.openPrice).multiply(BigDecimal.valueOf((long) held * s.c.lots));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("contractID", s.c.contractID);
        m.put("symbol", s.c.symbol);
        m.put("name", s.c.name);
        m.put("strategyType", s.type);
        m.put("longShort", held > 0 ? 1 : 2);
        m.put("pos", String.valueOf(Math.abs(held)));
        m.put("openPrice", s.c.format(open.openPrice));
        m.put("openTime", time(open.time, "yyyyMMddHHmmss"));
        m.put("profit", signed(profit));
        rows.add(m);
        return rows;
    }

    private JsonObject roomList(Request req) {
        State.User u = state.user(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Strategy s : strategies.values()) {
            if (s.roomId != null && s.roomId.equals(req.param("roomId"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("strategyID", s.id);
                m.put("strategyType", s.type);
                m.put("strategyName", s.name);
                m.put("strategyDesc", s.desc);
                m.put("strategyImgApp", s.img);
                m.put("isSub", subscribed(u, s) ? 1 : 0);
                rows.add(m);
            }
        }
        return TradesEndpoints.list(rows);
    }

    private JsonObject positions(Request req) throws Broker.Refusal {
        return TradesEndpoints.list(positionRows(strategy(req)));
    }

    private JsonObject signalPage(Request req) throws Broker.Refusal {
        Strategy s = strategy(req);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("strategyName", s.name);
        f.put("strategyDesc", s.desc);
        f.put("credit", s.credit);
        f.put("riskInfo", s.riskInfo);
        List<Map<String, Object>> page = page(s, req.intParam("page", 1), req.intParam("pageSize", 20));
        if (!page.isEmpty()) {
            f.put("data", page);
        }
        return Envelopes.ok(f);
    }

    private List<Map<String, Object>> page(Strategy s, int page, int size) {
        List<Map<String, Object>> rows = new ArrayList<>();
        int n = s.signals.size();
        for (int i = (page - 1) * size; i < page * size && i < n; i++) {
            rows.add(signalRow(s.signals.get(n - 1 - i)));
        }
        return rows;
    }

    private JsonObject details(Request req) throws Broker.Refusal {
        Strategy s = strategy(req);
        State.User u = state.user(req);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("strategyID", s.id);
        f.put("strategyName", s.name);
        f.put("strategyDesc", s.desc);
        f.put("credit", s.credit);
        f.put("riskInfo", s.riskInfo);
        f.put("isSub", subscribed(u, s) ? 1 : 0);
        f.put("hasPermission", permitted(u, s) ? 1 : 0);
        f.put("hasFollowRight", s.followRight ? 1 : 0);
        f.put("followUnits", s.followUnits);
        f.put("posList", positionRows(s));
        f.put("signalList", page(s, 1, 5));
        return Envelopes.ok(f);
    }

    private JsonObject subscribe(Request req, boolean on) throws Broker.Refusal {
        State.User u = state.user(req);
        if (u == null) {
            throw new Broker.Refusal(-1, "请先登录");
        }
        Strategy s = strategy(req);
        if (on && !permitted(u, s)) {
            throw new Broker.Refusal(-3, "没有权限，请联系助理");
        }
        Set<String> ids = subscriptions.computeIfAbsent(u.userID, k -> new HashSet<>());
        if (on) {
            ids.add(s.id);
        } else {
            ids.remove(s.id);
        }
        return Envelopes.base(0, on ? "订阅成功" : "订阅取消", null);
    }

    private JsonObject quantList(Request req) {
        State.User u = state.user(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Strategy s : strategies.values()) {
            if (s.type == 1) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("strategyID", s.id);
                m.put("strategyName", s.name);
                m.put("subStatus", subscribed(u, s) ? 1 : 0);
                m.put("followStatus", following(u, s) ? 1 : 0);
                Map<String, String> st = stats(s);
                m.put("profitRatio", st.get("profitRatio"));
                m.put("maxDrawdown", st.get("maxDrawdown"));
                m.put("sharpeRatio", st.get("sharpeRatio"));
                rows.add(m);
            }
        }
        return TradesEndpoints.list(rows);
    }

    /** Capital of one copy: followUnits, or the margin-free notional of the strategy's lots. */
    private BigDecimal capital(Strategy s) {
        return s.followUnits != null ? new BigDecimal(s.followUnits)
                : s.c.preClosePx.multiply(BigDecimal.valueOf((long) s.lots * s.c.lots));
    }

    /** The statistics of the whole history on one copy. */
    private Map<String, String> stats(Strategy s) {
        int n = s.closes.length;
        BigDecimal cap = capital(s);
        BigDecimal equity = cap, peak = cap, drawdown = BigDecimal.ZERO;
        double sum = 0, sq = 0;
        for (int k = 1; k < n; k++) {
            BigDecimal day = pnl(s, k - 1, k);
            double r = day.doubleValue() / equity.doubleValue();
            sum += r;
            sq += r * r;
            equity = equity.add(day);
            peak = peak.max(equity);
            drawdown = drawdown.max(peak.subtract(equity).divide(peak, 6, RoundingMode.HALF_UP));
        }
        double mean = sum / (n - 1);
        double sd = Math.sqrt(Math.max(0, sq / (n - 1) - mean * mean));
        int wins = 0, trades = 0;
        BigDecimal won = BigDecimal.ZERO, lost = BigDecimal.ZERO;
        for (Signal g : s.signals) {
            if (g.openClose == 2) {
                BigDecimal p = g.closePrice.subtract(g.openPrice).multiply(BigDecimal.valueOf((g.longShort == 1 ? 1L : -1L) * g.lastPos * s.c.lots));
                trades++;
                if (p.signum() > 0) {
                    wins++;
                    won = won.add(p);
                } else {
                    lost = lost.add(p);
                }
            }
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("profitRatio", percent(equity.subtract(cap), cap));
        m.put("maxDrawdown", drawdown.multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%");
        m.put("sharpeRatio", sd == 0 ? "0.00" : BigDecimal.valueOf(mean / sd * Math.sqrt(250)).setScale(2, RoundingMode.HALF_UP).toPlainString());
        m.put("avgTradeFreq", BigDecimal.valueOf(s.signals.size() * 5.0 / (n - 1)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "次/周");
        m.put("winRate", trades == 0 ? "0.00%" : BigDecimal.valueOf(wins * 100.0 / trades).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%");
        m.put("avgOpenLots", s.lots + "手");
        m.put("avgProfit", wins == 0 ? "0.00" : signed(won.divide(BigDecimal.valueOf(wins), 2, RoundingMode.HALF_UP)));
        m.put("avgLoss", trades == wins ? "0.00" : signed(lost.divide(BigDecimal.valueOf(trades - wins), 2, RoundingMode.HALF_UP)));
        m.put("hotVariety", s.c.varietyName);
        return m;
    }

    private JsonObject quantDetail(Request req) throws Broker.Refusal {
        Strategy s = strategy(req);
        State.User u = state.user(req);
        Map<String, Object> f = new LinkedHashMap<>(stats(s));
        f.put("strategyID", Long.parseLong(s.id));
        f.put("strategyName", s.name);
        f.put("strategyDesc", s.desc);
        f.put("subStatus", subscribed(u, s) ? 1 : 0);
        f.put("followRight", s.followRight ? 1 : 0);
        f.put("followStatus", following(u, s) ? 1 : 0);
        f.put("followUnits", s.followUnits);
        List<Map<String, Object>> pos = new ArrayList<>();
        for (Map<String, Object> p : positionRows(s)) {
            Map<String, Object> m = new LinkedHashMap<>();
            BigDecimal open = new BigDecimal((String) p.get("openPrice"));
            BigDecimal value = open.multiply(BigDecimal.valueOf((long) s.lots * s.c.lots));
            m.put("contractID", Long.parseLong(s.c.contractID));
            m.put("symbol", s.c.symbol);
            m.put("name", s.c.name);
            m.put("posSide", (Integer) p.get("longShort") == 1 ? "多" : "空");
            m.put("avgCost", p.get("openPrice"));
            m.put("posRate", percent(value.multiply(s.c.marginRate), capital(s)).replace("+", ""));
            m.put("profitRate", percent(new BigDecimal((String) p.get("profit")), value));
            pos.add(m);
        }
        f.put("posList", pos.isEmpty() ? null : pos);
        return Envelopes.ok(f);
    }

    private JsonObject quantSignals(Request req) throws Broker.Refusal {
        Strategy s = strategy(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : page(s, req.intParam("page", 1), req.intParam("pageSize", 10))) {
            int oc = (Integer) g.get("openClose");
            boolean buy = (oc == 1) == ((Integer) g.get("longShort") == 1);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("contractID", g.get("contractID"));
            m.put("symbol", g.get("symbol"));
            m.put("name", g.get("name"));
            m.put("orderSide", buy ? "买入" : "卖出");
            m.put("offset", oc == 1 ? "开仓" : "平仓");
            m.put("offsetV", oc);
            m.put("price", oc == 1 ? g.get("openPrice") : g.get("closePrice"));
            m.put("costPx", g.get("openPrice"));
            m.put("orderSizeV", oc == 1 ? g.get("nowPos") : g.get("lastPos"));
            m.put("signalTime", time(parse((String) g.get("tradeTime")), "yyyy-MM-dd HH:mm"));
            m.put("showFollowBtn", 0);
            rows.add(m);
        }
        JsonObject o = TradesEndpoints.list(rows);
        o.addProperty("total", s.signals.size());
        return o;
    }

    private static long parse(String t) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss").parse(t).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject curves(Request req) throws Broker.Refusal {
        Strategy s = strategy(req);
        int n = s.closes.length;
        int from = Math.max(1, n - 60);
        BigDecimal cap = capital(s);
        BigDecimal equity = cap.add(pnl(s, 0, from - 1));
        List<Map<String, String>> days = new ArrayList<>(), nets = new ArrayList<>();
        BigDecimal minP = null, maxP = null, minN = null, maxN = null;
        for (int k = from; k < n; k++) {
            BigDecimal day = pnl(s, k - 1, k).setScale(2, RoundingMode.HALF_UP);
            equity = equity.add(day);
            BigDecimal net = equity.divide(cap, 4, RoundingMode.HALF_UP);
            String date = time(s.days[k], "yyyyMMdd");
            Map<String, String> d = new LinkedHashMap<>();
            d.put("tradeDate", date);
            d.put("dayProfit", day.toPlainString());
            days.add(d);
            Map<String, String> v = new LinkedHashMap<>();
            v.put("tradeDate", date);
            v.put("netValue", net.toPlainString());
            nets.add(v);
            minP = minP == null ? day : minP.min(day);
            maxP = maxP == null ? day : maxP.max(day);
            minN = minN == null ? net : minN.min(net);
            maxN = maxN == null ? net : maxN.max(net);
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("dayProfits", days);
        f.put("netValues", nets);
        f.put("minProfit", minP.toPlainString());
        f.put("maxProfit", maxP.toPlainString());
        f.put("minNetV", minN.toPlainString());
        f.put("maxNetV", maxN.toPlainString());
        return Envelopes.ok(f);
    }

    // ---- cloud hosting ----

    private Follow openFollow(Broker.Account a) {
        for (Follow f : follows) {
            if (f.account == a && f.end == 0) {
                return f;
            }
        }
        return null;
    }

    private Follow follow(Broker.Account a, Request req) throws Broker.Refusal {
        for (Follow f : follows) {
            if (f.followAccount.equals(req.param("followAccount")) && f.account == a) {
                return f;
            }
        }
        throw new Broker.Refusal(101, "该云托管不存在");
    }

    private static BigDecimal amount(Follow f) {
        return new BigDecimal(f.s.followUnits).multiply(BigDecimal.valueOf(f.copies));
    }

    /** The hosting's P/L: the strategy's position times copies, held from its start to its end (or now). */
    private BigDecimal profit(Follow f) {
        Strategy s = f.s;
        int from = dayIndex(s, f.start);
        int to = f.end == 0 ? s.days.length - 1 : dayIndex(s, f.end);
        return pnl(s, from, to).multiply(BigDecimal.valueOf(f.copies));
    }

    private Map<String, Object> account(Follow f) {
        BigDecimal total = amount(f).add(profit(f));
        int held = Math.abs(f.s.pos[f.s.pos.length - 1]) * f.copies;
        BigDecimal margin = last(f.s).multiply(BigDecimal.valueOf((long) held * f.s.c.lots)).multiply(f.s.c.marginRate);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("followAccount", f.followAccount);
        m.put("accountName", f.s.name);
        m.put("strategyID", f.s.id);
        m.put("accountType", 1);
        m.put("copies", f.copies);
        m.put("total", money(total));
        m.put("profit", signed(profit(f)));
        m.put("available", money(total.subtract(margin)));
        m.put("margin", money(margin));
        m.put("riskRate", percent(margin, total).replace("+", ""));
        m.put("stopLosss", f.stopLoss == null || f.stopLoss.isEmpty() ? "--" : f.stopLoss);
        return m;
    }

    private JsonObject selectAccounts(Request req) throws Broker.Refusal {
        State.User u = state.user(req);
        if (u == null) {
            throw new Broker.Refusal(-1, "请先登录");
        }
        Set<Broker.Account> in = new HashSet<>();
        for (String token : req.param("tradeTokens", "").split(",")) {
            try {
                in.add(broker.account(token.trim(), false));
            } catch (Broker.Refusal ended) {
                // not logged in any more
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Broker.Account a : TradesEndpoints.boundTo(broker, u)) {
            Map<String, Object> m = TradesEndpoints.firmRow(a);
            Follow f = openFollow(a);
            m.put("brokerLogo", a.firm.ico);
            m.put("followRight", followBrokers.contains(a.brokerType) ? 1 : 0);
            m.put("loginStatus", in.contains(a) ? 1 : 0);
            m.put("existFollow", f == null ? 0 : 1);
            m.put("followAccount", f == null ? "" : f.followAccount);
            rows.add(m);
        }
        JsonObject o = TradesEndpoints.list(rows);
        o.addProperty("argeementTip", seed.get("argeementTip").getAsString());
        o.addProperty("argeementHerfText", seed.get("argeementHerfText").getAsString());
        o.addProperty("argeementHerf", seed.get("riskAgrtUrl").getAsString());
        return o;
    }

    private JsonObject followPage(Request req, boolean modify) throws Broker.Refusal {
        Broker.Account a = broker.account(req.param("tradeToken"), false);
        Follow f = modify ? follow(a, req) : null;
        Strategy s = modify ? f.s : strategy(req);
        if (!s.followRight) {
            throw new Broker.Refusal(-16, "该策略暂不支持云托管");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("strategyID", s.id);
        m.put("strategyName", s.name);
        m.put("followUnits", s.followUnits);
        m.put("defaultCopies", s.defaultCopies);
        m.put("minCopies", s.minCopies);
        m.put("maxCopies", s.maxCopies);
        m.put("available", money(broker.available(a)));
        m.put("brokerName", a.firm.brokerName);
        m.put("accountID", a.accountID);
        m.put("riskAgrtUrl", seed.get("riskAgrtUrl").getAsString());
        if (modify) {
            m.put("copies", f.copies);
            m.put("stopLoss", f.stopLoss);
        }
        return Envelopes.ok(m);
    }

    private JsonObject saveFollow(Request req, boolean modify) throws Broker.Refusal {
        Broker.Account a = broker.account(req.param("tradeToken"), false);
        Follow f = modify ? follow(a, req) : null;
        if (f != null && f.end != 0) {
            throw new Broker.Refusal(101, "该云托管已结束");
        }
        Strategy s = modify ? f.s : strategy(req);
        if (!followBrokers.contains(a.brokerType)) {
            throw new Broker.Refusal(-15, "该期货公司暂无托管权限");
        }
        if (!modify && openFollow(a) != null) {
            throw new Broker.Refusal(-14, "该账户已有云托管");
        }
        int copies = req.intParam("copies", 0);
        if (copies < s.minCopies || copies > s.maxCopies) {
            throw new Broker.Refusal(-11, "托管份数须在" + s.minCopies + "-" + s.maxCopies + "份之间");
        }
        BigDecimal amount = new BigDecimal(s.followUnits).multiply(BigDecimal.valueOf(copies));
        BigDecimal free = broker.available(a).add(f == null ? BigDecimal.ZERO : amount(f));
        if (amount.compareTo(free) > 0) {
            throw new Broker.Refusal(-12, "可用资金不足，需" + money(amount));
        }
        String stopLoss = req.param("stopLoss", "");
        if (!stopLoss.isEmpty()) {
            BigDecimal stop;
            try {
                stop = new BigDecimal(stopLoss);
            } catch (NumberFormatException e) {
                throw new Broker.Refusal(-13, "止损金额有误");
            }
            if (stop.signum() < 0 || stop.compareTo(amount) >= 0) {
                throw new Broker.Refusal(-13, "止损必须小于托管金额" + money(amount));
            }
        }
        long now = broker.now();
        if (f == null) {
            f = new Follow();
            f.followAccount = "F" + (++serial);
            f.account = a;
            f.s = s;
            f.start = now;
            f.copies = copies;
            f.log.add(new String[]{String.valueOf(now), "创建云托管" + copies + "份，托管资金" + money(amount)});
            follows.add(f);
        } else {
            f.log.add(new String[]{String.valueOf(now), "修改云托管" + f.copies + "份→" + copies + "份"});
            f.copies = copies;
        }
        f.stopLoss = stopLoss;
        broker.log(a, "云托管 " + s.name + " " + copies + "份");
        return Envelopes.ok(account(f));
    }

    private JsonObject closeFollow(Request req) throws Broker.Refusal {
        Broker.Account a = broker.account(req.param("tradeToken"), false);
        Follow f = follow(a, req);
        if (f.end != 0) {
            throw new Broker.Refusal(101, "该云托管已结束");
        }
        Map<String, Object> m = account(f);
        f.end = broker.now();
        f.log.add(new String[]{String.valueOf(f.end), "结束云托管，盈亏" + signed(profit(f))});
        broker.log(a, "结束云托管 " + f.s.name);
        return Envelopes.ok(m);
    }

    private JsonObject openFollows(Request req) throws Broker.Refusal {
        Broker.Account a = broker.account(req.param("tradeToken"), false);
        List<Map<String, Object>> rows = new ArrayList<>();
        Follow f = openFollow(a);
        if (f != null) {
            rows.add(account(f));
        }
        return TradesEndpoints.list(rows);
    }

    private JsonObject followDetail(Request req) throws Broker.Refusal {
        Broker.Account a = broker.account(req.param("tradeToken"), false);
        Follow f = follow(a, req);
        if (f.end != 0) {
            throw new Broker.Refusal(101, "该云托管已结束，可在历史云托管中查看");
        }
        return Envelopes.ok(account(f));
    }

    private JsonObject history(Request req) throws Broker.Refusal {
        Broker.Account a = broker.account(req.param("tradeToken"), false);
        List<Follow> ended = new ArrayList<>();
        for (Follow f : follows) {
            if (f.account == a && f.end != 0) {
                ended.add(f);
            }
        }
        ended.sort((x, y) -> Long.compare(y.end, x.end));
        int page = req.intParam("page", 1), size = req.intParam("pageSize", 20);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < page * size && i < ended.size(); i++) {
            Follow f = ended.get(i);
            BigDecimal p = profit(f);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("followAccount", f.followAccount);
            m.put("strategyID", f.s.id);
            m.put("accountName", f.s.name);
            m.put("strategyLogo", f.s.img);
            m.put("copies", f.copies);
            m.put("profit", signed(p));
            m.put("profitRatio", percent(p, amount(f)));
            m.put("endTime", time(f.end, "yyyy-MM-dd HH:mm"));
            rows.add(m);
        }
        return rows.isEmpty() ? Envelopes.ok(null) : TradesEndpoints.list(rows);
    }

    private JsonObject historyDetail(Request req) throws Broker.Refusal {
        Broker.Account a = broker.account(req.param("tradeToken"), false);
        Follow f = follow(a, req);
        BigDecimal p = profit(f);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accountName", f.s.name);
        m.put("strategyID", f.s.id);
        m.put("copies", f.copies);
        m.put("profit", signed(p));
        m.put("profitRatio", percent(p, amount(f)));
        List<Map<String, Object>> days = new ArrayList<>();
        Map<String, List<Map<String, String>>> byDate = new LinkedHashMap<>();
        for (int i = f.log.size() - 1; i >= 0; i--) {
            long at = Long.parseLong(f.log.get(i)[0]);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("time", time(at, "HH:mm:ss"));
            row.put("desc", f.log.get(i)[1]);
            byDate.computeIfAbsent(time(at, "yyyy-MM-dd"), k -> new ArrayList<>()).add(row);
        }
        for (Map.Entry<String, List<Map<String, String>>> e : byDate.entrySet()) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("date", e.getKey());
            d.put("logs", e.getValue());
            days.add(d);
        }
        m.put("data", days);
        return Envelopes.ok(m);
    }
}
