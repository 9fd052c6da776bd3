/*
 * Stand-in backend (stands in for the futures brokers' trading counters behind the app's trade
 * servers): futures accounts seeded from the seed's "trades" key, with their passwords per broker
 * and counter; trade tokens from login that end on logout, on a password change or after the
 * account's login validity without use; orders matched against the quote walk (a market or
 * counter-price order fills at once at the last price, a limit order when the last price
 * reaches it, an open order can be cancelled); positions with their average price, floating
 * P/L from the last price, margin and available funds; stop-profit/loss kept on a position and
 * triggered by the walk; condition sheets triggered by time and price; bank cards whose
 * balances transfers move; the trade log, history by trading day and the settlement text of a
 * day or month computed from its fills. A simulated account per app user stands on the same
 * engine. TradesEndpoints maps the app's calls onto it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Broker {

    /** A broker firm and its counters. */
    static final class Firm {
        int brokerType;
        String brokerName, fcCode, desc, ico, phone, marginUrl;
        JsonArray counters;
    }

    static final class Card {
        String bankID, bankName, bankAccount, bankPwd;
        BigDecimal balance;
    }

    static final class Order {
        String orderID;
        State.Contract c;
        String orderSide; // "Buy" / "Sell"
        int offset;       // 1 open, 2 close, 3 close today
        int orderType;    // 0 limit, 1 market, 2 counter price, 3 queue price
        BigDecimal price;
        int quantity, filled;
        int status;       // 1 queued, 3 filled, 5 cancelled, 6 refused
        String errorMsg = "";
        long time;
        int day;
    }

    static final class Fill {
        String executionID, orderID;
        State.Contract c;
        String orderSide;
        int offset, volume, day;
        BigDecimal price, closeProfit = BigDecimal.ZERO, commission = BigDecimal.ZERO;
        long time;
    }

    static final class Position {
        State.Contract c;
        int posSide; // 1 long, 2 short
        int volume, todayVol;
        BigDecimal avgPx;
        BigDecimal stopProfitPx = BigDecimal.ZERO, stopLossPx = BigDecimal.ZERO;
        String stopProfitType = "1", stopLossType = "1";
        Stop stop;
    }

    /** A stop-profit/loss setting and, once the walk reached it, its trigger. */
    static final class Stop {
        String orderID;
        State.Contract c;
        int posSide, stopType, errorNo, quantity;
        BigDecimal stopProfitPx, stopLossPx, orderPrice;
        String stopProfitType, stopLossType, result = "";
        long setAt, triggerAt;
    }

    static final class Condition {
        int conditionID, status = 1, orderNo; // the app's codes: 1 running, 2 paused, 3 deleted, 4 triggered, 5 expired
        State.Contract c;
        String orderSide;
        int offset, orderType, quantity, expireType;
        List<String[]> values = new ArrayList<>();
        long addTime, triggerTime, expireTime;
        String orderRet = "", orderNote = "";
    }

    static final class Transfer {
        int entrustNo;
        String transName, bankName, note;
        BigDecimal amount;
        long time;
    }

    static final class Account {
        Firm firm;
        int brokerType, counterID, tradeAccount, keepAliveMin = 30, number;
        String accountID, password, fundPwd, mobile;
        boolean mustChangePwd, sim;
        BigDecimal beginBalance = BigDecimal.ZERO, inBalance = BigDecimal.ZERO, outBalance = BigDecimal.ZERO,
                closeProfit = BigDecimal.ZERO, commission = BigDecimal.ZERO;
        final List<Position> positions = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final List<Fill> fills = new ArrayList<>();
        final List<Stop> stops = new ArrayList<>();
        final List<Condition> conditions = new ArrayList<>();
        final List<Card> cards = new ArrayList<>();
        final List<Transfer> transfers = new ArrayList<>();
        final List<String[]> log = new ArrayList<>();
        final Map<Integer, Integer> orderConfig = new LinkedHashMap<>();
        int bankToFuturePwd = 2, futureToBankPwd = 1;

        String key() {
            return brokerType + "&" + accountID;
        }
    }

    static final class Session {
        Account account;
        long lastUse;
        boolean pwdOnly; // a login that must change its password first
    }

    /** A rule the broker refuses an order or request by: error_no and its text. */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Commission is a flat 2.00 per lot for every contract, for opening and closing alike; real
     * futures brokers set fees per contract, often as a rate of the traded value, and may charge
     * closing today at another rate.
     */
    static final BigDecimal FEE_PER_LOT = new BigDecimal("2.00");
    static final String[] ORDER_TYPE_NAMES = {"限价", "市价", "对手价", "排队价"};

    final State state;
    final JsonObject seed;
    final List<Firm> firms = new ArrayList<>();
    final List<Account> accounts = new ArrayList<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<Long, Account> sims = new LinkedHashMap<>();
    /** Recommender registrations of the account-opening page: "phone@firm code" -> recommender id. */
    final Map<String, String> registrations = new LinkedHashMap<>();
    private long serial = 1000;
    /** The clock; tests move it through TradesEndpoints.advanceClock. */
    long clockOffset;

    Broker(State state) {
        this.state = state;
        this.seed = state.seed().getAsJsonObject("trades");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            state.users.add(Envelopes.GSON.fromJson(e, State.User.class));
        }
        for (JsonElement e : seed.getAsJsonArray("firms")) {
            JsonObject o = e.getAsJsonObject();
            Firm f = new Firm();
            f.brokerType = o.get("brokerType").getAsInt();
            f.brokerName = o.get("brokerName").getAsString();
            f.fcCode = o.get("fcCode").getAsString();
            f.desc = o.get("desc").getAsString();
            f.ico = o.get("ico").getAsString();
            f.phone = o.get("phone").getAsString();
            f.marginUrl = o.get("marginUrl").getAsString();
            f.counters = o.getAsJsonArray("counters");
            firms.add(f);
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            accounts.add(account(e.getAsJsonObject()));
        }
    }

    private Account account(JsonObject o) {
        Account a = new Account();
        a.brokerType = o.get("brokerType").getAsInt();
        a.firm = firm(a.brokerType);
        a.accountID = o.get("accountID").getAsString();
        a.password = o.get("password").getAsString();
        a.fundPwd = o.get("fundPwd").getAsString();
        a.counterID = o.get("counterID").getAsInt();
        a.tradeAccount = o.get("tradeAccount").getAsInt();
        a.mustChangePwd = o.has("mustChangePwd") && o.get("mustChangePwd").getAsBoolean();
        a.mobile = o.has("mobile") ? o.get("mobile").getAsString() : null;
        a.number = accounts.size() + 1;
        a.beginBalance = new BigDecimal(o.get("beginBalance").getAsString());
        for (int i = 1; i <= 4; i++) {
            a.orderConfig.put(i, i == 1 ? 0 : 1);
        }
        if (o.has("cards")) {
            for (JsonElement e : o.getAsJsonArray("cards")) {
                JsonObject co = e.getAsJsonObject();
                Card c = new Card();
                c.bankID = co.get("bankID").getAsString();
                c.bankName = co.get("bankName").getAsString();
                c.bankAccount = co.get("bankAccount").getAsString();
                c.bankPwd = co.get("bankPwd").getAsString();
                c.balance = new BigDecimal(co.get("balance").getAsString());
                a.cards.add(c);
            }
        }
        if (o.has("positions")) {
            for (JsonElement e : o.getAsJsonArray("positions")) {
                JsonObject po = e.getAsJsonObject();
                Position p = new Position();
                p.c = state.contract(po.get("contractID").getAsString());
                p.posSide = po.get("posSide").getAsInt();
                p.volume = po.get("volume").getAsInt();
                p.avgPx = new BigDecimal(po.get("avgPx").getAsString());
                a.positions.add(p);
            }
        }
        if (o.has("history")) {
            // Past fills: {daysAgo, contractID, orderSide, offset, price, volume}
            for (JsonElement e : o.getAsJsonArray("history")) {
                JsonObject h = e.getAsJsonObject();
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, -h.get("daysAgo").getAsInt());
                cal.set(Calendar.HOUR_OF_DAY, 10);
                cal.set(Calendar.MINUTE, 15);
                Order ord = new Order();
                ord.orderID = String.valueOf(++serial);
                ord.c = state.contract(h.get("contractID").getAsString());
                ord.orderSide = h.get("orderSide").getAsString();
                ord.offset = h.get("offset").getAsInt();
                ord.price = new BigDecimal(h.get("price").getAsString());
                ord.quantity = ord.filled = h.get("volume").getAsInt();
                ord.status = 3;
                ord.time = cal.getTimeInMillis();
                ord.day = day(ord.time);
                a.orders.add(ord);
                Fill f = new Fill();
                f.executionID = "E" + (++serial);
                f.orderID = ord.orderID;
                f.c = ord.c;
                f.orderSide = ord.orderSide;
                f.offset = ord.offset;
                f.volume = ord.quantity;
                f.price = ord.price;
                f.time = ord.time + 1000;
                f.day = ord.day;
                f.commission = FEE_PER_LOT.multiply(BigDecimal.valueOf(f.volume));
                a.fills.add(f);
            }
            // A closing fill's profit, against the average price of the lots it closes (fills in time order).
            List<Fill> byTime = new ArrayList<>(a.fills);
            byTime.sort((x, y) -> Long.compare(x.time, y.time));
            Map<String, BigDecimal[]> open = new LinkedHashMap<>(); // contractID/posSide -> {lots, average price}
            for (Fill f : byTime) {
                int side = "Buy".equals(f.orderSide) == (f.offset == 1) ? 1 : 2;
                BigDecimal[] p = open.computeIfAbsent(f.c.contractID + "/" + side, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                BigDecimal vol = BigDecimal.valueOf(f.volume);
                if (f.offset == 1) {
                    p[1] = p[0].multiply(p[1]).add(vol.multiply(f.price)).divide(p[0].add(vol), 4, RoundingMode.HALF_UP);
                    p[0] = p[0].add(vol);
                } else if (p[0].signum() > 0) {
                    BigDecimal diff = f.price.subtract(p[1]).multiply(vol).multiply(BigDecimal.valueOf(f.c.lots));
                    f.closeProfit = side == 1 ? diff : diff.negate();
                    p[0] = p[0].subtract(vol);
                }
            }
        }
        return a;
    }

    Firm firm(int brokerType) {
        for (Firm f : firms) {
            if (f.brokerType == brokerType) {
                return f;
            }
        }
        return null;
    }

    Firm firmByCode(String fcCode) {
        for (Firm f : firms) {
            if (f.fcCode.equals(fcCode)) {
                return f;
            }
        }
        return null;
    }

    Account find(int brokerType, String accountID) {
        for (Account a : accounts) {
            if (a.brokerType == brokerType && a.accountID.equals(accountID)) {
                return a;
            }
        }
        return null;
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /**
     * The day is the calendar date in the JVM's default time zone, and any date counts; on Chinese
     * futures exchanges a night-session trade belongs to the next trading day, and weekends and
     * holidays are not trading days.
     */
    static int day(long millis) {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date(millis)));
    }

    int today() {
        return day(now());
    }

    static String time(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    void log(Account a, String text) {
        a.log.add(0, new String[]{time(now(), "yyyy-MM-dd HH:mm:ss"), text});
    }

    // ---- sessions ----

    /** Logs in; error 3 (with a token good only for the password change) when it must be changed. */
    synchronized Session login(int brokerType, String accountID, String password, int counterID) throws Refusal {
        Account a = find(brokerType, accountID);
        if (a == null || a.sim) {
            throw new Refusal(-2, "资金账号不存在");
        }
        if (!a.password.equals(password)) {
            throw new Refusal(-3, "资金账号或密码错误");
        }
        if (counterID > 0 && counterID != a.counterID) {
            throw new Refusal(-4, "该账号不在所选柜台");
        }
        Session s = new Session();
        s.account = a;
        s.lastUse = now();
        s.pwdOnly = a.mustChangePwd;
        sessions.put("tt" + a.brokerType + a.accountID + "x" + Long.toString(++serial * 7919L, 36), s);
        log(a, "登录成功");
        return s;
    }

    synchronized String tokenOf(Session s) {
        for (Map.Entry<String, Session> e : sessions.entrySet()) {
            if (e.getValue() == s) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The account of a live token; error 1 when the token is unknown, ended or expired. */
    synchronized Account account(String token, boolean forPassword) throws Refusal {
        Session s = token == null ? null : sessions.get(token);
        if (s != null && now() - s.lastUse > s.account.keepAliveMin * 60_000L) {
            sessions.remove(token);
            s = null;
        }
        if (s == null) {
            throw new Refusal(1, "交易登录已失效，请重新登录");
        }
        if (s.pwdOnly && !forPassword) {
            throw new Refusal(3, "首次登录请先修改交易密码");
        }
        s.lastUse = now();
        return s.account;
    }

    synchronized void logout(String token) {
        Session s = sessions.remove(token);
        if (s != null) {
            log(s.account, "退出登录");
        }
    }

    /** Changes the trade (1) or fund (2) password; a trade password change ends every session. */
    synchronized void changePassword(Account a, String pwdType, String oldPwd, String newPwd) throws Refusal {
        boolean trade = !"2".equals(pwdType);
        String current = trade ? a.password : a.fundPwd;
        if (!current.equals(oldPwd)) {
            throw new Refusal(-5, "原密码错误");
        }
        if (newPwd == null || !newPwd.matches("\\d{6}")) {
            throw new Refusal(-6, "新密码须为6位数字");
        }
        if (newPwd.equals(oldPwd)) {
            throw new Refusal(-7, "新密码不能与原密码相同");
        }
        if (trade) {
            a.password = newPwd;
            a.mustChangePwd = false;
            sessions.values().removeIf(s -> s.account == a);
        } else {
            a.fundPwd = newPwd;
        }
        log(a, trade ? "修改交易密码" : "修改资金密码");
    }

    synchronized Account sim(State.User u, boolean open) {
        Account a = sims.get(u.userID);
        if (a == null && open) {
            a = new Account();
            a.sim = true;
            a.brokerType = 0;
            a.accountID = "V" + u.userID;
            a.password = a.fundPwd = "";
            a.beginBalance = new BigDecimal(seed.get("simulatedBalance").getAsString());
            for (int i = 1; i <= 4; i++) {
                a.orderConfig.put(i, i == 1 ? 0 : 1); // the order page starts on 限价, as a real account's
            }
            sims.put(u.userID, a);
        }
        return a;
    }

    // ---- funds ----

    BigDecimal last(State.Contract c) {
        return state.quotes.snapshot(c.contractID).lastPx;
    }

    static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    BigDecimal margin(Position p) {
        return last(p.c).multiply(BigDecimal.valueOf((long) p.volume * p.c.lots)).multiply(p.c.marginRate);
    }

    BigDecimal floating(Position p) {
        BigDecimal diff = last(p.c).subtract(p.avgPx);
        return diff.multiply(BigDecimal.valueOf((long) p.volume * p.c.lots * (p.posSide == 1 ? 1 : -1)));
    }

    synchronized BigDecimal margin(Account a) {
        BigDecimal m = BigDecimal.ZERO;
        for (Position p : a.positions) {
            m = m.add(margin(p));
        }
        return m;
    }

    /** Margin held by queued opening orders. */
    synchronized BigDecimal frozen(Account a) {
        BigDecimal m = BigDecimal.ZERO;
        for (Order o : a.orders) {
            if (o.status == 1 && o.offset == 1) {
                m = m.add(o.price.multiply(BigDecimal.valueOf((long) (o.quantity - o.filled) * o.c.lots)).multiply(o.c.marginRate));
            }
        }
        return m;
    }

    synchronized BigDecimal floating(Account a) {
        BigDecimal f = BigDecimal.ZERO;
        for (Position p : a.positions) {
            f = f.add(floating(p));
        }
        return f;
    }

    /** Dynamic equity: begin + in - out - commission + floating + close profit. */
    synchronized BigDecimal equity(Account a) {
        return a.beginBalance.add(a.inBalance).subtract(a.outBalance).subtract(a.commission)
                .add(floating(a)).add(a.closeProfit);
    }

    synchronized BigDecimal available(Account a) {
        return equity(a).subtract(margin(a)).subtract(frozen(a));
    }

    /** What may go out to the bank: available funds less today's floating profit. */
    synchronized BigDecimal withdrawable(Account a) {
        BigDecimal w = available(a).subtract(floating(a).max(BigDecimal.ZERO));
        return money(w.max(BigDecimal.ZERO));
    }

    synchronized BigDecimal riskRate(Account a) {
        BigDecimal eq = equity(a);
        return eq.signum() <= 0 ? BigDecimal.ZERO
                : margin(a).multiply(BigDecimal.valueOf(100)).divide(eq, 2, RoundingMode.HALF_UP);
    }

    Position position(Account a, State.Contract c, int posSide) {
        for (Position p : a.positions) {
            if (p.c == c && p.posSide == posSide) {
                return p;
            }
        }
        return null;
    }

    // ---- orders ----

    /**
     * Checks and queues an order, and fills it at once when it is marketable: a market (1) or
     * counter-price (2) order at the last price, a limit (0) or queue (3) order when the last price
     * is at or better than its price.
     */
    synchronized Order place(Account a, State.Contract c, String orderSide, int offset, int orderType,
                             String price, String quantity) throws Refusal {
        // Orders are accepted at any hour and matched against the walk's last price; an exchange
        // accepts them only inside its trading sessions.
        if (c == null) {
            throw new Refusal(-10, "合约不存在");
        }
        if (!"Buy".equals(orderSide) && !"Sell".equals(orderSide)) {
            throw new Refusal(-11, "买卖方向错误");
        }
        int qty;
        try {
            qty = Integer.parseInt(quantity == null ? "" : quantity.trim());
        } catch (NumberFormatException e) {
            throw new Refusal(-12, "委托数量须为正整数");
        }
        if (qty <= 0) {
            throw new Refusal(-12, "委托数量须为正整数");
        }
        if (qty > 500) {
            throw new Refusal(-13, "单笔委托不能超过500手");
        }
        BigDecimal px;
        BigDecimal lastPx = last(c);
        if (orderType == 1 || orderType == 2) {
            px = lastPx;
        } else {
            try {
                px = new BigDecimal(price == null ? "" : price.trim());
            } catch (NumberFormatException e) {
                throw new Refusal(-14, "委托价格错误");
            }
            if (px.remainder(c.priceStep).signum() != 0) {
                throw new Refusal(-15, "委托价格须为最小变动价位" + c.priceStep.stripTrailingZeros().toPlainString() + "的整数倍");
            }
            if (px.compareTo(c.upLimitPx) > 0 || px.compareTo(c.downLimitPx) < 0) {
                throw new Refusal(-16, "委托价格超出涨跌停板[" + c.format(c.downLimitPx) + "," + c.format(c.upLimitPx) + "]");
            }
        }
        if (offset != 1) {
            Position p = position(a, c, "Buy".equals(orderSide) ? 2 : 1);
            int closable = p == null ? 0 : closable(a, p);
            if (offset == 3 && p != null) {
                closable = Math.min(closable, p.todayVol);
            }
            if (qty > closable) {
                throw new Refusal(-17, "可平仓数量不足（可平" + closable + "手）");
            }
        } else {
            BigDecimal need = px.multiply(BigDecimal.valueOf((long) qty * c.lots)).multiply(c.marginRate);
            if (need.compareTo(available(a)) > 0) {
                throw new Refusal(-18, "可用资金不足");
            }
        }
        Order o = new Order();
        o.orderID = String.valueOf(++serial);
        o.c = c;
        o.orderSide = orderSide;
        o.offset = offset;
        o.orderType = orderType;
        o.price = px;
        o.quantity = qty;
        o.status = 1;
        o.time = now();
        o.day = day(o.time);
        a.orders.add(o);
        log(a, "委托 " + c.name + " " + ("Buy".equals(orderSide) ? "买" : "卖") + offsetName(offset) + " " + qty + "手 @" + c.format(px));
        if (orderType == 1 || orderType == 2 || crossed(o, lastPx)) {
            fill(a, o, lastPx);
        }
        return o;
    }

    static String offsetName(int offset) {
        return offset == 1 ? "开" : offset == 3 ? "平今" : "平";
    }

    private static boolean crossed(Order o, BigDecimal lastPx) {
        return "Buy".equals(o.orderSide) ? lastPx.compareTo(o.price) <= 0 : lastPx.compareTo(o.price) >= 0;
    }

    /** Lots of a position that queued closing orders have not claimed. */
    synchronized int closable(Account a, Position p) {
        int claimed = 0;
        for (Order o : a.orders) {
            if (o.status == 1 && o.offset != 1 && o.c == p.c && ("Buy".equals(o.orderSide) ? 2 : 1) == p.posSide) {
                claimed += o.quantity - o.filled;
            }
        }
        return Math.max(0, p.volume - claimed);
    }

    /** Fills the rest of an order at the price and moves positions and funds. */
    synchronized void fill(Account a, Order o, BigDecimal px) {
        // An order always fills whole, in one Fill at one price: vol is everything still open, and
        // filled then jumps to quantity; on an exchange an order can fill in several parts at
        // several prices, and a market order takes its prices from the book rather than the last
        // trade price.
        int vol = o.quantity - o.filled;
        Fill f = new Fill();
        f.executionID = "E" + (++serial);
        f.orderID = o.orderID;
        f.c = o.c;
        f.orderSide = o.orderSide;
        f.offset = o.offset;
        f.volume = vol;
        f.price = px;
        f.time = now();
        f.day = day(f.time);
        f.commission = FEE_PER_LOT.multiply(BigDecimal.valueOf(vol));
        a.commission = a.commission.add(f.commission);
        BigDecimal lots = BigDecimal.valueOf((long) vol * o.c.lots);
        if (o.offset == 1) {
            int side = "Buy".equals(o.orderSide) ? 1 : 2;
            Position p = position(a, o.c, side);
            if (p == null) {
                p = new Position();
                p.c = o.c;
                p.posSide = side;
                p.avgPx = px;
                a.positions.add(p);
            } else {
                p.avgPx = p.avgPx.multiply(BigDecimal.valueOf(p.volume)).add(px.multiply(BigDecimal.valueOf(vol)))
                        .divide(BigDecimal.valueOf(p.volume + vol), 4, RoundingMode.HALF_UP);
            }
            p.volume += vol;
            p.todayVol += vol;
        } else {
            Position p = position(a, o.c, "Buy".equals(o.orderSide) ? 2 : 1);
            // Close profit is measured from the position's average open price, lots opened on
            // earlier days included; under daily mark-to-market, which the day statement's title
            // names, lots held overnight are measured from the previous day's settlement price.
            BigDecimal diff = px.subtract(p.avgPx).multiply(lots);
            f.closeProfit = p.posSide == 1 ? diff : diff.negate();
            a.closeProfit = a.closeProfit.add(f.closeProfit);
            p.volume -= vol;
            p.todayVol = Math.min(p.todayVol, p.volume);
            if (p.volume <= 0) {
                a.positions.remove(p);
            }
        }
        a.fills.add(f);
        o.filled = o.quantity;
        o.status = 3;
        log(a, "成交 " + o.c.name + " " + vol + "手 @" + o.c.format(px));
        notifyTrade(a, "成交：" + o.c.name + " " + vol + "手 @" + o.c.format(px), o.orderID);
    }

    synchronized void cancel(Account a, String orderID) throws Refusal {
        for (Order o : a.orders) {
            if (o.orderID.equals(orderID)) {
                if (o.status != 1) {
                    throw new Refusal(-20, "该委托已" + statusText(o.status) + "，不能撤单");
                }
                o.status = 5;
                log(a, "撤单 " + o.c.name + " " + o.orderID);
                notifyTrade(a, "撤单：" + o.c.name, o.orderID);
                return;
            }
        }
        throw new Refusal(-21, "委托不存在");
    }

    static String statusText(int status) {
        switch (status) {
            case 1:
                return "未成交";
            case 3:
                return "全部成交";
            case 5:
                return "已撤单";
            default:
                return "废单";
        }
    }

    /** Closes what can be closed of a position with one order of the given type. */
    synchronized Order quickClose(Account a, State.Contract c, int posSide, int orderType, String quantity) throws Refusal {
        Position p = position(a, c, posSide);
        if (p == null) {
            throw new Refusal(-22, "没有该持仓");
        }
        String side = posSide == 1 ? "Sell" : "Buy";
        String qty = quantity == null || quantity.isEmpty() ? String.valueOf(closable(a, p)) : quantity;
        return place(a, c, side, 2, orderType, queuePrice(c, side, orderType), qty);
    }

    /** Closes the position and opens the same lots on the other side. */
    synchronized void reverse(Account a, State.Contract c, int posSide, int orderType, String quantity) throws Refusal {
        Order close = quickClose(a, c, posSide, orderType, quantity);
        String side = posSide == 1 ? "Sell" : "Buy";
        place(a, c, side, 1, orderType, queuePrice(c, side, orderType), String.valueOf(close.quantity));
    }

    /** The price a type-3 (queue) order waits at: the own side of the book; the last price otherwise. */
    String queuePrice(State.Contract c, String side, int orderType) {
        Quotes.Quote q = state.quotes.snapshot(c.contractID);
        if (orderType == 3) {
            return c.format("Buy".equals(side) ? q.bidPx1 : q.askPx1);
        }
        return c.format(q.lastPx);
    }

    private void notifyTrade(Account a, String info, String orderID) {
        StandinServer s = StandinServer.get();
        if (s == null) {
            return;
        }
        for (Map.Entry<String, Session> e : sessions.entrySet()) {
            if (e.getValue().account == a) {
                s.quotes.sendTradeMessage(e.getKey(), info, orderID);
            }
        }
    }

    // ---- stops and conditions ----

    synchronized void setStop(Account a, State.Contract c, int posSide, String profitPx, String lossPx,
                              String profitType, String lossType) throws Refusal {
        Position p = position(a, c, posSide);
        if (p == null) {
            throw new Refusal(-22, "没有该持仓");
        }
        BigDecimal profit = new BigDecimal(profitPx == null || profitPx.isEmpty() ? "0" : profitPx);
        BigDecimal loss = new BigDecimal(lossPx == null || lossPx.isEmpty() ? "0" : lossPx);
        BigDecimal lastPx = last(c);
        for (BigDecimal px : new BigDecimal[]{profit, loss}) {
            if (px.signum() != 0 && px.remainder(c.priceStep).signum() != 0) {
                throw new Refusal(-15, "价格须为最小变动价位" + c.priceStep.stripTrailingZeros().toPlainString() + "的整数倍");
            }
        }
        int dir = posSide == 1 ? 1 : -1;
        if (profit.signum() != 0 && profit.subtract(lastPx).signum() * dir <= 0) {
            throw new Refusal(-23, posSide == 1 ? "止盈价须高于最新价" : "止盈价须低于最新价");
        }
        if (loss.signum() != 0 && lastPx.subtract(loss).signum() * dir <= 0) {
            throw new Refusal(-24, posSide == 1 ? "止损价须低于最新价" : "止损价须高于最新价");
        }
        p.stopProfitPx = profit;
        p.stopLossPx = loss;
        p.stopProfitType = profitType == null ? "1" : profitType;
        p.stopLossType = lossType == null ? "1" : lossType;
        if (p.stop != null) {
            a.stops.remove(p.stop);
            p.stop = null;
        }
        if (profit.signum() != 0 || loss.signum() != 0) {
            Stop s = new Stop();
            s.orderID = String.valueOf(++serial); // a number: the type-3 push carries it as one
            s.c = c;
            s.posSide = posSide;
            s.stopProfitPx = profit;
            s.stopLossPx = loss;
            s.stopProfitType = p.stopProfitType;
            s.stopLossType = p.stopLossType;
            s.setAt = now();
            s.stopType = profit.signum() != 0 && loss.signum() != 0 ? 3 : profit.signum() != 0 ? 1 : 2;
            a.stops.add(0, s);
            p.stop = s;
        }
        log(a, "设置止盈止损 " + c.name + " 止盈" + profit.toPlainString() + " 止损" + loss.toPlainString());
    }

    synchronized Condition condition(Account a, int conditionID) throws Refusal {
        for (Condition x : a.conditions) {
            if (x.conditionID == conditionID) {
                return x;
            }
        }
        throw new Refusal(-30, "条件单不存在");
    }

    /**
     * Checks a condition sheet: at least one condition, prices on the step inside the limits, a
     * time not past, lots positive. A price condition that already holds comes back as error 2
     * (the app asks and resends with skipWarn 1).
     */
    synchronized void checkCondition(Account a, Condition x, boolean skipWarn) throws Refusal {
        if (x.c == null) {
            throw new Refusal(-10, "合约不存在");
        }
        if (x.values.isEmpty()) {
            throw new Refusal(-31, "请至少设置一个触发条件");
        }
        if (x.quantity <= 0) {
            throw new Refusal(-12, "委托数量须为正整数");
        }
        BigDecimal lastPx = last(x.c);
        boolean holds = true;
        for (String[] kv : x.values) {
            if ("1".equals(kv[0])) {
                if (kv[1] == null || !kv[1].matches("\\d{14}")) {
                    throw new Refusal(-32, "触发时间错误");
                }
                if (kv[1].compareTo(time(now(), "yyyyMMddHHmmss")) <= 0) {
                    throw new Refusal(-33, "触发时间须晚于当前时间");
                }
                holds = false;
                continue;
            }
            BigDecimal v;
            try {
                v = new BigDecimal(kv[1]);
            } catch (RuntimeException e) {
                throw new Refusal(-34, "触发价格错误");
            }
            if (v.remainder(x.c.priceStep).signum() != 0) {
                throw new Refusal(-15, "触发价格须为最小变动价位" + x.c.priceStep.stripTrailingZeros().toPlainString() + "的整数倍");
            }
            if (v.compareTo(x.c.upLimitPx) > 0 || v.compareTo(x.c.downLimitPx) < 0) {
                throw new Refusal(-16, "触发价格超出涨跌停板");
            }
            holds &= priceHolds(kv[0], v, lastPx);
        }
        if (holds && !skipWarn) {
            throw new Refusal(2, "当前价格已满足触发条件，提交后将立即触发，是否继续？");
        }
    }

    static boolean priceHolds(String k, BigDecimal v, BigDecimal lastPx) {
        switch (k) {
            case "2":
                return lastPx.compareTo(v) > 0;
            case "3":
                return lastPx.compareTo(v) >= 0;
            case "4":
                return lastPx.compareTo(v) < 0;
            case "5":
                return lastPx.compareTo(v) <= 0;
            default:
                return false;
        }
    }

    /** Whether every condition of a sheet holds now. */
    boolean holds(Condition x, BigDecimal lastPx) {
        for (String[] kv : x.values) {
            if ("1".equals(kv[0]) ? kv[1].compareTo(time(now(), "yyyyMMddHHmmss")) > 0
                    : !priceHolds(kv[0], new BigDecimal(kv[1]), lastPx)) {
                return false;
            }
        }
        return true;
    }

    /** One step of the walk: queued orders, stops and condition sheets of every account. */
    synchronized void onTick() {
        List<Account> all = new ArrayList<>(accounts);
        all.addAll(sims.values());
        for (Account a : all) {
            for (Order o : new ArrayList<>(a.orders)) {
                if (o.status == 1 && crossed(o, last(o.c))) {
                    fill(a, o, o.price);
                }
            }
            for (Position p : new ArrayList<>(a.positions)) {
                if (p.stop == null) {
                    continue;
                }
                BigDecimal lastPx = last(p.c);
                int dir = p.posSide == 1 ? 1 : -1;
                boolean profit = p.stopProfitPx.signum() != 0 && lastPx.subtract(p.stopProfitPx).signum() * dir >= 0;
                boolean loss = p.stopLossPx.signum() != 0 && p.stopLossPx.subtract(lastPx).signum() * dir >= 0;
                if (profit || loss) {
                    Stop s = p.stop;
                    s.triggerAt = now();
                    s.stopType = profit ? 1 : 2;
                    s.quantity = closable(a, p);
                    s.orderPrice = lastPx;
                    p.stop = null;
                    p.stopProfitPx = p.stopLossPx = BigDecimal.ZERO;
                    try {
                        Order o = quickClose(a, p.c, p.posSide, 1, String.valueOf(s.quantity));
                        s.result = (profit ? "止盈" : "止损") + "触发，平仓委托" + statusText(o.status);
                    } catch (Refusal r) {
                        s.errorNo = r.code;
                        s.result = (profit ? "止盈" : "止损") + "触发，委托失败：" + r.getMessage();
                    }
                }
            }
            for (Condition x : a.conditions) {
                if (x.status == 1 && x.expireTime > 0 && now() > x.expireTime) {
                    x.status = 5;
                } else if (x.status == 1 && holds(x, last(x.c))) {
                    x.status = 4;
                    x.triggerTime = now();
                    try {
                        Order o = place(a, x.c, x.orderSide, x.offset, x.orderType == 3 ? 3 : 1,
                                queuePrice(x.c, x.orderSide, x.orderType), String.valueOf(x.quantity));
                        x.orderNo = Integer.parseInt(o.orderID);
                        x.orderRet = "委托成功";
                        x.orderNote = "委托" + statusText(o.status);
                    } catch (Refusal r) {
                        x.orderRet = "委托失败";
                        x.orderNote = r.getMessage();
                    }
                    log(a, "条件单" + x.conditionID + "触发：" + x.orderRet);
                }
            }
        }
    }

    // ---- bank ----

    synchronized Card card(Account a, String bankID, String bankAccount) throws Refusal {
        for (Card c : a.cards) {
            if (c.bankID.equals(bankID) && (bankAccount == null || bankAccount.isEmpty() || c.bankAccount.equals(bankAccount))) {
                return c;
            }
        }
        throw new Refusal(-40, "银行卡不存在");
    }

    private void checkPasswords(Account a, Card card, int rule, String bankPwd, String fundPwd) throws Refusal {
        if ((rule == 2 || rule == 3) && !card.bankPwd.equals(bankPwd)) {
            throw new Refusal(-41, "银行密码错误");
        }
        if ((rule == 1 || rule == 3) && !a.fundPwd.equals(fundPwd)) {
            throw new Refusal(-42, "资金密码错误");
        }
    }

    synchronized BigDecimal bankBalance(Account a, Card card, String bankPwd, String fundPwd) throws Refusal {
        checkPasswords(a, card, 2, bankPwd, fundPwd);
        return card.balance;
    }

    /** Moves money between the card and the account; toBroker = bank to futures. */
    synchronized Transfer transfer(Account a, Card card, boolean toBroker, String amount, String bankPwd, String fundPwd) throws Refusal {
        checkPasswords(a, card, toBroker ? a.bankToFuturePwd : a.futureToBankPwd, bankPwd, fundPwd);
        BigDecimal amt;
        try {
            amt = new BigDecimal(amount == null ? "" : amount.trim());
        } catch (NumberFormatException e) {
            throw new Refusal(-43, "请输入正确的转账金额");
        }
        if (amt.signum() <= 0 || amt.scale() > 2) {
            throw new Refusal(-43, "请输入正确的转账金额");
        }
        if (toBroker && amt.compareTo(card.balance) > 0) {
            throw new Refusal(-44, "银行卡余额不足");
        }
        if (!toBroker && amt.compareTo(withdrawable(a)) > 0) {
            throw new Refusal(-45, "可转金额不足（可转" + withdrawable(a).toPlainString() + "）");
        }
        if (toBroker) {
            card.balance = card.balance.subtract(amt);
            a.inBalance = a.inBalance.add(amt);
        } else {
            card.balance = card.balance.add(amt);
            a.outBalance = a.outBalance.add(amt);
        }
        Transfer t = new Transfer();
        t.entrustNo = (int) ++serial;
        t.transName = toBroker ? "银行转期货" : "期货转银行";
        t.bankName = card.bankName;
        t.amount = money(amt);
        t.time = now();
        t.note = "尾号" + card.bankAccount.substring(card.bankAccount.length() - 4);
        a.transfers.add(0, t);
        log(a, t.transName + " " + t.amount.toPlainString() + "元");
        return t;
    }

    // ---- settlement ----

    /** The statement of a day (yyyyMMdd) or a month (yyyyMM) from its fills and the funds. */
    synchronized String settlement(Account a, int type, String date) throws Refusal {
        if (date == null || !(type == 1 ? date.matches("\\d{8}") : date.matches("\\d{6}"))) {
            throw new Refusal(-50, "结算日期错误");
        }
        if (Integer.parseInt(date) > (type == 1 ? today() : today() / 100)) {
            throw new Refusal(-51, "该日期尚无结算单");
        }
        StringBuilder b = new StringBuilder();
        b.append(type == 1 ? "交易结算单(逐日盯市)\n" : "交易结算单(月度)\n");
        b.append("客户号：").append(a.accountID).append("  期货公司：").append(a.firm.brokerName).append('\n');
        b.append(type == 1 ? "日期：" : "月份：").append(date).append("\n\n成交记录\n");
        b.append("成交日期|合约|买/卖|开/平|成交价|手数|手续费|平仓盈亏\n");
        BigDecimal fee = BigDecimal.ZERO, profit = BigDecimal.ZERO;
        int lots = 0;
        for (Fill f : a.fills) {
            if (String.valueOf(f.day).startsWith(date)) {
                b.append(f.day).append('|').append(f.c.symbol).append('|').append("Buy".equals(f.orderSide) ? "买" : "卖")
                        .append('|').append(offsetName(f.offset)).append('|').append(f.c.format(f.price)).append('|')
                        .append(f.volume).append('|').append(money(f.commission).toPlainString()).append('|')
                        .append(money(f.closeProfit).toPlainString()).append('\n');
                fee = fee.add(f.commission);
                profit = profit.add(f.closeProfit);
                lots += f.volume;
            }
        }
        b.append("合计 ").append(lots).append("手  手续费 ").append(money(fee).toPlainString())
                .append("  平仓盈亏 ").append(money(profit).toPlainString()).append("\n\n资金状况\n");
        b.append("期初结存：").append(money(a.beginBalance).toPlainString()).append('\n');
        b.append("出入金：").append(money(a.inBalance.subtract(a.outBalance)).toPlainString()).append('\n');
        // The funds block shows the account as it stands now, whatever day or month was asked for,
        // while the trade block lists only that period's fills; a real statement gives the funds
        // as they were at that period's settlement.
        b.append("客户权益：").append(money(equity(a)).toPlainString()).append('\n');
        b.append("保证金占用：").append(money(margin(a)).toPlainString()).append('\n');
        b.append("可用资金：").append(money(available(a)).toPlainString()).append('\n');
        b.append("风险度：").append(riskRate(a).toPlainString()).append("%\n");
        return b.toString();
    }
}
