/*
 * Stand-in backend (stands in for the app's trade servers): the trades tab's calls, answered by
 * the Broker from the seed's "trades" key. Every POST takes a RequestContext JSON body and
 * answers in DecodeConverterFactory's encoding unless marked plain.
 *   trade-api.example (AppConstants.API_TRADES_URL; also every counter's gateway):
 *     account/qrylogin.ashx, account/addlogin.ashx, account/loginsort.ashx, account/dellogin.ashx,
 *     qrybrokerinfo.ashx, allbroker/qrycounterapi.ashx, login.ashx, logout.ashx, setpassword.ashx,
 *     orderpage.ashx, sendorder.ashx, cancelorder.ashx, quickclosev1.ashx, reverseorder.ashx,
 *     qryasset.ashx, qryposition.ashx, qryopenorder.ashx, qryorder.ashx, qrytrade.ashx,
 *     bank/{contractbanklist,banktobrokerpage,brokertobankpage,qrybankbalance,banktobroker,
 *     brokertobank,qrytransferserial}.ashx, morepage.ashx, more/{qryloginlength,setloginlength,
 *     qrysettlementinfo,qryhisorder,qryhistrade,tradeexplanation,qryorderconfig,qryordertype,
 *     setordertype,qrytradelog}.ashx; GET system/testconnect.ashx (plain, the gateway probe)
 *   stoporder-api.example: option/{setstopprice,qrystopprice,stopordernottrigger,
 *     stoporderhastrigger,stopordertriggerdetail}.ashx
 *   futex-api.example: condition/{orderpage,qryorder,qrytrigger,changestatus,createorder,
 *     modifyorder,deleteorder}.ashx
 *   vir-api.example (the simulated account of the app user): openstate, open, orderpage, qryasset,
 *     qryposition, qryorder, qrytrade, quickclose, cancelorder, sendorder (.ashx)
 *   user-api.example: userfut/client/showvirtrade.ashx, userfut/live/livelogin.ashx
 *   api.example: DfCooperateAPI/cooperate/checkIsSigned.ashx, dfweb/fcCompany/getFcComListByPhone.ashx,
 *     dfweb/user/checkIsOpenAccount.ashx; futures.example dfweb/user/submitkhreq.ashx;
 *     open.example kaihu/user/getUseNav.ashx
 *   hq.inquant.cn, quote-server.example, hq.market.example, quotes.example, hq.example:
 *     GET hqfut/MktData/contractPrice.ashx ?symbols=a,b | ?contractIDs=n (plain ResultBean list)
 * Error numbers the screens act on: 1 the trade login has ended; 3 on login the password must be
 * changed first; 2 on condition sheets a warning to confirm; below 0 a refusal shown as a toast.
 * Tests reach the walk and the clock through tick(n) and advanceMinutes(m).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TradesEndpoints {
    static final String TRADE = "trade-api.example";
    static final String STOP = "stoporder-api.example";
    static final String COND = "futex-api.example";
    static final String VIR = "vir-api.example";
    static final String[] QUOTE_HOSTS = {"hq.inquant.cn", "quote-server.example", "hq.market.example", "quotes.example", "hq.example"};

    interface Call {
        Object handle(Request req) throws Exception;
    }

    static Broker broker;

    private TradesEndpoints() {
    }

    static void register(Router router, State state) {
        Broker b = new Broker(state);
        broker = b;
        state.onTick.add(b::onTick);
        // accounts and login; the bound-account list replaces FuturesEndpoints' seed list (registered
        // later, same fields) with the broker's, which addlogin/dellogin/loginsort change
        add(router, TRADE, "account/qrylogin.ashx", req -> bound(b, req));
        add(router, TRADE, "account/addlogin.ashx", req -> addLogin(b, req));
        add(router, TRADE, "account/loginsort.ashx", req -> sortLogin(b, req));
        add(router, TRADE, "account/dellogin.ashx", req -> delLogin(b, req));
        add(router, TRADE, "qrybrokerinfo.ashx", req -> brokerInfo(b));
        add(router, TRADE, "allbroker/qrycounterapi.ashx", req -> counters(b, req));
        add(router, TRADE, "login.ashx", req -> login(b, req));
        add(router, TRADE, "logout.ashx", req -> {
            b.logout(req.param("tradeToken"));
            return Envelopes.base(0, "退出登录", null);
        });
        add(router, TRADE, "setpassword.ashx", req -> {
            Broker.Account a = b.account(req.param("tradeToken"), true);
            b.changePassword(a, req.param("pwdType"), req.param("oldPwd"), req.param("newPwd"));
            return Envelopes.base(0, "操作成功", null);
        });
        // dashboard and orders
        add(router, TRADE, "qryasset.ashx", req -> asset(b, real(b, req)));
        add(router, TRADE, "qryposition.ashx", req -> list(positions(b, real(b, req))));
        add(router, TRADE, "qryopenorder.ashx", req -> list(orders(b, real(b, req), true)));
        add(router, TRADE, "qryorder.ashx", req -> list(orders(b, real(b, req), false)));
        add(router, TRADE, "qrytrade.ashx", req -> list(fills(b, real(b, req), req.param("orderID"))));
        add(router, TRADE, "orderpage.ashx", req -> orderPage(b, real(b, req), req));
        add(router, TRADE, "sendorder.ashx", req -> sendOrder(b, real(b, req), req));
        add(router, TRADE, "cancelorder.ashx", req -> {
            b.cancel(real(b, req), req.param("orderID"));
            return Envelopes.base(0, "撤单成功", null);
        });
        add(router, TRADE, "quickclosev1.ashx", req -> {
            Broker.Account a = real(b, req);
            b.quickClose(a, b.state.contract(req.param("symbol")), req.intParam("posSide", 1),
                    req.intParam("orderType", 1), req.param("canCloseVol"));
            return Envelopes.base(0, "委托成功", null);
        });
        add(router, TRADE, "reverseorder.ashx", req -> {
            Broker.Account a = real(b, req);
            b.reverse(a, b.state.contract(req.param("symbol")), req.intParam("posSide", 1),
                    req.intParam("orderType", 1), req.param("quantity"));
            return Envelopes.base(0, "委托成功", null);
        });
        // bank
        add(router, TRADE, "bank/contractbanklist.ashx", req -> banks(b, real(b, req)));
        add(router, TRADE, "bank/banktobrokerpage.ashx", req -> bankPage(b, real(b, req), true));
        add(router, TRADE, "bank/brokertobankpage.ashx", req -> bankPage(b, real(b, req), false));
        add(router, TRADE, "bank/qrybankbalance.ashx", req -> {
            Broker.Account a = real(b, req);
            Broker.Card c = b.card(a, req.param("bankID"), req.param("bankAccount"));
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("balance", Broker.money(b.bankBalance(a, c, req.param("bankPwd"), req.param("fundPwd"))).toPlainString());
            return Envelopes.ok(f);
        });
        add(router, TRADE, "bank/banktobroker.ashx", req -> transfer(b, req, true));
        add(router, TRADE, "bank/brokertobank.ashx", req -> transfer(b, req, false));
        add(router, TRADE, "bank/qrytransferserial.ashx", req -> transfers(b, real(b, req), req));
        // more
        add(router, TRADE, "morepage.ashx", req -> {
            Broker.Account a = real(b, req);
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("url", a.firm.marginUrl);
            f.put("phone", a.firm.phone);
            return Envelopes.ok(f);
        });
        add(router, TRADE, "more/qryloginlength.ashx", req -> loginLength(b, real(b, req)));
        add(router, TRADE, "more/setloginlength.ashx", req -> {
            Broker.Account a = real(b, req);
            int v = req.intParam("value", 0);
            boolean known = false;
            for (JsonElement e : b.seed.getAsJsonArray("loginLengths")) {
                known |= e.getAsJsonObject().get("value").getAsInt() == v;
            }
            if (!known) {
                return Envelopes.fail(-60, "不支持的登录有效期");
            }
            a.keepAliveMin = v;
            b.log(a, "设置登录有效期 " + v + "分钟");
            return Envelopes.base(0, "设置成功", null);
        });
        add(router, TRADE, "more/qrysettlementinfo.ashx", req -> {
            Broker.Account a = real(b, req);
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("text", b.settlement(a, req.intParam("settlementType", 1), req.param("settlementDate")));
            return Envelopes.ok(f);
        });
        add(router, TRADE, "more/qryhisorder.ashx", req -> history(b, req, true));
        add(router, TRADE, "more/qryhistrade.ashx", req -> history(b, req, false));
        add(router, TRADE, "more/tradeexplanation.ashx", req -> {
            real(b, req);
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("hisTrade", b.seed.get("historyNote").getAsString());
            return Envelopes.ok(f);
        });
        add(router, TRADE, "more/qryorderconfig.ashx", req -> orderConfig(b, real(b, req)));
        add(router, TRADE, "more/qryordertype.ashx", req -> {
            real(b, req);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int t : orderTypesOf(req.intParam("configType", 1))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("orderType", t);
                m.put("orderTypeStr", Broker.ORDER_TYPE_NAMES[t]);
                rows.add(m);
            }
            return withData(Envelopes.ok(null), rows);
        });
        add(router, TRADE, "more/setordertype.ashx", req -> {
            Broker.Account a = real(b, req);
            int type = req.intParam("configType", 0);
            int orderType = req.intParam("orderType", -1);
            boolean ok = type >= 1 && type <= 4;
            for (int t : ok ? orderTypesOf(type) : new int[0]) {
                if (t == orderType) {
                    a.orderConfig.put(type, orderType);
                    b.log(a, "设置委托方式 " + Broker.ORDER_TYPE_NAMES[orderType]);
                    return Envelopes.base(0, "设置成功", null);
                }
            }
            return Envelopes.fail(-61, "不支持的委托方式");
        });
        add(router, TRADE, "more/qrytradelog.ashx", req -> tradeLog(b, real(b, req), req));
        router.add(TRADE, "/system/testconnect.ashx", Router.Body.PLAIN, req -> Envelopes.ok(null));
        // stops
        add(router, STOP, "option/setstopprice.ashx", req -> {
            Broker.Account a = real(b, req);
            b.setStop(a, b.state.contract(req.param("symbol")), req.intParam("posSide", 1), req.param("stopProfitPx"),
                    req.param("stopLossPx"), req.param("stopProfitType"), req.param("stopLossType"));
            return Envelopes.base(0, "设置成功", null);
        });
        add(router, STOP, "option/qrystopprice.ashx", req -> stopPrice(b, real(b, req), req));
        add(router, STOP, "option/stopordernottrigger.ashx", req -> list(stops(b, real(b, req), req, false)));
        add(router, STOP, "option/stoporderhastrigger.ashx", req -> list(stops(b, real(b, req), req, true)));
        add(router, STOP, "option/stopordertriggerdetail.ashx", req -> {
            Broker.Account a = real(b, req);
            for (Broker.Stop s : a.stops) {
                if (s.orderID.equals(req.param("orderID"))) {
                    return Envelopes.result(0, "成功", stop(s));
                }
            }
            return Envelopes.result(-25, "记录不存在", null);
        });
        // condition sheets
        add(router, COND, "condition/orderpage.ashx", req -> conditionPage(b, req));
        add(router, COND, "condition/qryorder.ashx", req -> conditions(b, real(b, req), req.intParam("tab", 1)));
        add(router, COND, "condition/qrytrigger.ashx", req -> conditions(b, real(b, req), 0));
        add(router, COND, "condition/changestatus.ashx", req -> {
            Broker.Account a = real(b, req);
            Broker.Condition x = b.condition(a, req.intParam("conditionID", 0));
            int status = req.intParam("status", 0);
            if (x.status > 2 || (status != 1 && status != 2)) {
                return Envelopes.fail(-35, "该条件单不能修改状态");
            }
            if (status == 1 && req.intParam("pass", 0) != 1) {
                b.checkCondition(a, x, false);
            }
            x.status = status;
            return Envelopes.base(0, status == 1 ? "已启用" : "已暂停", null);
        });
        add(router, COND, "condition/createorder.ashx", req -> saveCondition(b, req, false));
        add(router, COND, "condition/modifyorder.ashx", req -> saveCondition(b, req, true));
        add(router, COND, "condition/deleteorder.ashx", req -> {
            Broker.Account a = real(b, req);
            a.conditions.remove(b.condition(a, req.intParam("conditionID", 0)));
            return Envelopes.base(0, "删除成功", null);
        });
        // the simulated account
        add(router, VIR, "openstate.ashx", req -> virState(b, req, false));
        add(router, VIR, "open.ashx", req -> virState(b, req, true));
        add(router, VIR, "orderpage.ashx", req -> orderPage(b, sim(b, req), req));
        add(router, VIR, "qryasset.ashx", req -> asset(b, sim(b, req)));
        add(router, VIR, "qryposition.ashx", req -> list(positions(b, sim(b, req))));
        add(router, VIR, "qryorder.ashx", req -> list(orders(b, sim(b, req), false)));
        add(router, VIR, "qrytrade.ashx", req -> list(fills(b, sim(b, req), req.param("orderID"))));
        add(router, VIR, "sendorder.ashx", req -> sendOrder(b, sim(b, req), req));
        add(router, VIR, "cancelorder.ashx", req -> {
            b.cancel(sim(b, req), req.param("orderID"));
            return Envelopes.base(0, "撤单成功", null);
        });
        add(router, VIR, "quickclose.ashx", req -> {
            Broker.Account a = sim(b, req);
            b.quickClose(a, b.state.contract(req.param("symbol")), "Sell".equals(req.param("orderSide")) ? 1 : 2, 1,
                    req.param("canCloseVol"));
            return Envelopes.base(0, "委托成功", null);
        });
        // the user server's part
        add(router, StartEndpoints.USER_HOST, "userfut/client/showvirtrade.ashx", req -> {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("showVirTrade", b.state.user(req) != null && b.seed.get("showVirTrade").getAsBoolean() ? 1 : 0);
            return Envelopes.ok(f);
        });
        add(router, StartEndpoints.USER_HOST, "userfut/live/livelogin.ashx", req -> {
            if (req.param("tradeToken", "").isEmpty()) {
                return CoreEndpoints.liveLogin(b.state, req); // the user's own, right after the app login
            }
            Broker.Account a = b.account(req.param("tradeToken"), false);
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("liveType", 1);
            f.put("brokerType", a.brokerType);
            f.put("accountID", a.accountID);
            return Envelopes.ok(f);
        });
        // account opening
        add(router, "api.example", "DfCooperateAPI/cooperate/checkIsSigned.ashx", req -> {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("isSigned", 1);
            f.put("h5Url", "");
            return Envelopes.result(0, "成功", f);
        });
        add(router, "api.example", "dfweb/fcCompany/getFcComListByPhone.ashx", req -> openFirms(b, req));
        add(router, "api.example", "dfweb/user/checkIsOpenAccount.ashx", req -> {
            for (Broker.Account a : b.accounts) {
                if (a.firm.fcCode.equals(req.param("fcCode")) && req.param("phoneNo", "").equals(a.mobile)) {
                    return Envelopes.fail(-4, "您已在" + a.firm.brokerName + "开户（" + a.accountID + "）");
                }
            }
            return Envelopes.ok(null);
        });
        add(router, "futures.example", "dfweb/user/submitkhreq.ashx", req -> {
            String phone = req.param("phoneNo", "");
            if (!phone.matches("1\\d{10}")) {
                return Envelopes.fail(-70, "手机号错误");
            }
            if (b.firmByCode(req.param("fcCode")) == null) {
                return Envelopes.fail(-71, "推荐的期货公司不存在");
            }
            b.registrations.put(phone, req.param("fcCode") + ":" + req.param("brokerID", ""));
            return Envelopes.base(0, "登记成功", null);
        });
        add(router, "open.example", "kaihu/user/getUseNav.ashx", req -> {
            JsonArray guides = b.seed.getAsJsonArray("guides");
            return withData(Envelopes.ok(null), guides);
        });
        for (String host : QUOTE_HOSTS) {
            router.add(host, "/hqfut/MktData/contractPrice.ashx", Router.Body.PLAIN, req -> contractPrice(b, req));
        }
    }

    private static void add(Router router, String host, String path, Call call) {
        router.add(host, "/" + path, Router.Body.ENCODED, req -> {
            try {
                return call.handle(req);
            } catch (Broker.Refusal r) {
                JsonObject o = Envelopes.fail(r.code, r.getMessage());
                o.addProperty("code", r.code);
                o.addProperty("info", r.getMessage());
                return o;
            }
        });
    }

    // ---- test hooks (called through the system class loader) ----

    /** Advances the quote walk n ticks, matching orders, stops and condition sheets each time. */
    public static void tick(int n) {
        StandinServer s = StandinServer.get();
        for (int i = 0; i < n; i++) {
            s.quotes.tick();
        }
    }

    /** Moves the broker's clock (token expiry, condition times). */
    public static void advanceMinutes(int minutes) {
        broker.clockOffset += minutes * 60_000L;
    }

    // ---- helpers ----

    static Broker.Account real(Broker b, Request req) throws Broker.Refusal {
        return b.account(req.param("tradeToken"), false);
    }

    static Broker.Account sim(Broker b, Request req) throws Broker.Refusal {
        State.User u = b.state.user(req);
        if (u == null) {
            throw new Broker.Refusal(-1, "请先登录");
        }
        Broker.Account a = b.sim(u, false);
        if (a == null) {
            throw new Broker.Refusal(-2, "请先开通模拟账户");
        }
        return a;
    }

    /** A list in both envelopes (ResultBean's code/info/data and BaseBean's error pair). */
    static JsonObject list(Object rows) {
        return withData(Envelopes.ok(null), rows);
    }

    static JsonObject withData(JsonObject o, Object rows) {
        o.addProperty("code", 0);
        o.addProperty("info", "成功");
        o.add("data", Envelopes.GSON.toJsonTree(rows));
        return o;
    }

    static String px(State.Contract c, BigDecimal p) {
        return c.format(p);
    }

    static String m(BigDecimal v) {
        return Broker.money(v).toPlainString();
    }

    static Map<String, Object> firmRow(Broker.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("number", a.number);
        m.put("brokerName", a.firm.brokerName);
        m.put("accountID", a.accountID);
        m.put("brokerType", a.brokerType);
        m.put("fcCode", a.firm.fcCode);
        m.put("tradeAccount", a.tradeAccount);
        m.put("counterID", a.counterID);
        m.put("counterName", counterName(a.firm, a.counterID));
        m.put("keepAliveMin", a.keepAliveMin);
        m.put("ico", a.firm.ico);
        return m;
    }

    static String counterName(Broker.Firm f, int counterID) {
        for (JsonElement e : f.counters) {
            if (e.getAsJsonObject().get("counterID").getAsInt() == counterID) {
                return e.getAsJsonObject().get("counterName").getAsString();
            }
        }
        return "";
    }

    static List<Broker.Account> boundTo(Broker b, State.User u) {
        List<Broker.Account> out = new ArrayList<>();
        for (Broker.Account a : b.accounts) {
            if (u.mobile.equals(a.mobile)) {
                out.add(a);
            }
        }
        out.sort(Comparator.comparingInt(a -> a.number));
        return out;
    }

    static JsonObject bound(Broker b, Request req) throws Broker.Refusal {
        State.User u = b.state.user(req);
        if (u == null) {
            throw new Broker.Refusal(-1, "请先登录");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Broker.Account a : boundTo(b, u)) {
            rows.add(firmRow(a));
        }
        JsonObject o = list(rows);
        o.addProperty("complaintTel", b.state.seed().getAsJsonObject("service").get("customerPhone").getAsString());
        return o;
    }

    static JsonObject addLogin(Broker b, Request req) throws Broker.Refusal {
        State.User u = b.state.user(req);
        if (u == null) {
            throw new Broker.Refusal(-1, "请先登录");
        }
        Broker.Account a = b.account(req.param("tradeToken"), false);
        synchronized (b) {
            if (!u.mobile.equals(a.mobile)) {
                a.mobile = u.mobile;
                a.number = 0;
                for (Broker.Account x : boundTo(b, u)) {
                    x.number++;
                }
            }
        }
        return Envelopes.base(0, "添加成功", null);
    }

    static JsonObject sortLogin(Broker b, Request req) throws Broker.Refusal {
        State.User u = b.state.user(req);
        if (u == null) {
            throw new Broker.Refusal(-1, "请先登录");
        }
        JsonElement list = req.jsonParam("list");
        if (list == null || !list.isJsonArray()) {
            throw new Broker.Refusal(-62, "排序数据错误");
        }
        synchronized (b) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Broker.Account a = b.find(o.get("brokerType").getAsInt(), o.get("accountID").getAsString());
                if (a != null && u.mobile.equals(a.mobile)) {
                    a.number = o.get("number").getAsInt();
                }
            }
        }
        return Envelopes.base(0, "排序成功", null);
    }

    static JsonObject delLogin(Broker b, Request req) throws Broker.Refusal {
        State.User u = b.state.user(req);
        if (u == null) {
            throw new Broker.Refusal(-1, "请先登录");
        }
        synchronized (b) {
            for (String pair : req.param("account", "").split(",")) {
                String[] f = pair.split(":");
                Broker.Account a = f.length == 2 ? b.find(Integer.parseInt(f[0].trim()), f[1].trim()) : null;
                if (a != null && u.mobile.equals(a.mobile)) {
                    a.mobile = null;
                    b.sessions.values().removeIf(s -> s.account == a);
                }
            }
        }
        return Envelopes.base(0, "删除成功", null);
    }

    static JsonObject brokerInfo(Broker b) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Broker.Firm f : b.firms) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("brokerType", f.brokerType);
            m.put("brokerName", f.brokerName);
            m.put("desc", f.desc);
            m.put("ico", f.ico);
            m.put("fcCode", f.fcCode);
            m.put("isOnline", 1);
            m.put("phone", f.phone);
            rows.add(m);
        }
        JsonObject o = list(rows);
        JsonObject agreement = b.seed.getAsJsonObject("agreement");
        for (Map.Entry<String, JsonElement> e : agreement.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    static JsonObject counters(Broker b, Request req) throws Broker.Refusal {
        Broker.Firm f = b.firm(req.intParam("brokerType", 0));
        if (f == null) {
            throw new Broker.Refusal(-63, "期货公司不存在");
        }
        JsonObject o = Envelopes.ok(null);
        o.add("counterList", f.counters);
        return o;
    }

    static JsonObject login(Broker b, Request req) {
        try {
            Broker.Session s = b.login(req.intParam("brokerType", 0), req.param("accountID", ""),
                    req.param("password", ""), req.intParam("counterID", 0));
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("tradeToken", b.tokenOf(s));
            f.put("isSigned", 1);
            f.put("h5Url", "");
            return s.pwdOnly ? Envelopes.base(3, "首次登录请先修改交易密码", f) : Envelopes.base(0, "登录成功", f);
        } catch (Broker.Refusal r) {
            return Envelopes.fail(r.code, r.getMessage());
        }
    }

    static JsonObject asset(Broker b, Broker.Account a) {
        synchronized (b) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("total", m(b.equity(a)));
            f.put("dropIncome", m(b.floating(a)));
            f.put("available", m(b.available(a)));
            f.put("totalMargin", m(b.margin(a)));
            f.put("margin", m(b.margin(a)));
            BigDecimal risk = b.riskRate(a);
            f.put("riskRate", risk.toPlainString());
            f.put("riskRateTip", "风险度 = 保证金占用 / 客户权益 × 100%，当前" + risk.toPlainString()
                    + "%。风险度达到100%时将被强行平仓。");
            f.put("creditInfo", "");
            f.put("existFollow", 0);
            f.put("beginBalance", m(a.beginBalance));
            f.put("inBalance", m(a.inBalance));
            f.put("outBalance", m(a.outBalance));
            f.put("commissionReal", m(a.commission));
            f.put("closeProfit", m(a.closeProfit));
            // The fund details screen reads the same call as TradeFundDetailsBean.
            f.put("accountID", a.accountID);
            f.put("brokerShortName", a.firm == null ? "模拟账户" : a.firm.brokerName);
            f.put("tradeDate", String.valueOf(b.today()));
            f.put("currency", "人民币");
            f.put("withdraw", m(b.withdrawable(a)));
            f.put("frozenMargin", m(b.frozen(a)));
            f.put("frozenBalance", "0.00");
            f.put("commission", m(a.commission));
            f.put("frozenCommission", "0.00");
            return Envelopes.ok(f);
        }
    }

    static List<Map<String, Object>> positions(Broker b, Broker.Account a) {
        synchronized (b) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Broker.Position p : a.positions) {
                State.Contract c = p.c;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", c.name);
                m.put("contractID", c.contractID);
                m.put("symbol", c.symbol);
                m.put("exchange", String.valueOf(c.exchange.id));
                m.put("posSide", p.posSide);
                m.put("orderSide", p.posSide == 1 ? "Buy" : "Sell");
                m.put("volume", String.valueOf(p.volume));
                m.put("canCloseVol", String.valueOf(b.closable(a, p)));
                m.put("todayEnableVol", String.valueOf(Math.min(p.todayVol, b.closable(a, p))));
                m.put("lastPx", px(c, b.last(c)));
                m.put("avgPx", p.avgPx.setScale(Math.max(2, c.decimals()), java.math.RoundingMode.HALF_UP).toPlainString());
                m.put("holdAvgPx", m.get("avgPx"));
                m.put("dropIncome", m(b.floating(p)));
                m.put("dropIncomeFloat", m(b.floating(p)));
                m.put("marketValue", m(b.last(c).multiply(BigDecimal.valueOf((long) p.volume * c.lots))));
                m.put("margin", m(b.margin(p)));
                m.put("priceStep", c.priceStep.toPlainString());
                m.put("lots", String.valueOf(c.lots));
                m.put("stopProfitPx", p.stopProfitPx.signum() == 0 ? "" : px(c, p.stopProfitPx));
                m.put("stopLossPx", p.stopLossPx.signum() == 0 ? "" : px(c, p.stopLossPx));
                rows.add(m);
            }
            return rows;
        }
    }

    static Map<String, Object> order(Broker.Order o) {
        State.Contract c = o.c;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderID", o.orderID);
        m.put("name", c.name);
        m.put("contractID", c.contractID);
        m.put("symbol", c.symbol);
        m.put("exchange", String.valueOf(c.exchange.id));
        m.put("orderSide", o.orderSide);
        m.put("orderSideStr", "Buy".equals(o.orderSide) ? "买" : "卖");
        m.put("offset", o.offset);
        m.put("price", px(c, o.price));
        m.put("quantity", String.valueOf(o.quantity));
        m.put("filled", String.valueOf(o.filled));
        m.put("canceled", o.status == 5 ? o.quantity - o.filled : 0);
        m.put("orderStatus", o.status);
        m.put("orderStatusStr", Broker.statusText(o.status));
        m.put("orderTimeStr", Broker.time(o.time, "yyyy-MM-dd HH:mm:ss"));
        m.put("errorMsg", o.errorMsg);
        return m;
    }

    static List<Map<String, Object>> orders(Broker b, Broker.Account a, boolean openOnly) {
        synchronized (b) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Broker.Order o : a.orders) {
                if (openOnly ? o.status == 1 : o.day == b.today()) {
                    Map<String, Object> m = order(o);
                    m.put("lastPx", px(o.c, b.last(o.c)));
                    rows.add(0, m);
                }
            }
            return rows;
        }
    }

    static Map<String, Object> fill(Broker.Fill f) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("executionID", f.executionID);
        m.put("orderID", f.orderID);
        m.put("name", f.c.name);
        m.put("contractID", f.c.contractID);
        m.put("symbol", f.c.symbol);
        m.put("orderSide", f.orderSide);
        m.put("orderSideStr", "Buy".equals(f.orderSide) ? "买" : "卖");
        m.put("offset", f.offset);
        m.put("price", px(f.c, f.price));
        m.put("volume", String.valueOf(f.volume));
        m.put("executionTime", Broker.time(f.time, "yyyyMMddHHmmss"));
        m.put("executionTimeStr", Broker.time(f.time, "yyyy-MM-dd HH:mm:ss"));
        return m;
    }

    /** The fills of an order; none yet is the ResultBean without data (the app's 1008, 未成交). */
    static Object fills(Broker b, Broker.Account a, String orderID) {
        synchronized (b) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Broker.Fill f : a.fills) {
                if (f.orderID.equals(orderID)) {
                    rows.add(fill(f));
                }
            }
            return rows.isEmpty() ? null : rows;
        }
    }

    static JsonObject orderPage(Broker b, Broker.Account a, Request req) {
        State.Contract c = b.state.contract(req.param("contractID", req.param("symbol")));
        if (c == null) {
            c = b.state.contract(req.param("symbol"));
        }
        if (c == null) {
            return Envelopes.fail(-10, "合约不存在");
        }
        Quotes.Quote q = b.state.quotes.snapshot(c.contractID);
        Map<String, Object> f = new LinkedHashMap<>();
        synchronized (b) {
            f.put("exchange", c.exchange.id);
            f.put("name", c.name);
            f.put("symbol", c.symbol);
            f.put("lastPx", px(c, q.lastPx));
            f.put("upDownRate", q.upDownRatioText());
            f.put("upLimitPx", px(c, c.upLimitPx));
            f.put("lowLimitPx", px(c, c.downLimitPx));
            f.put("bidPx", px(c, q.bidPx1));
            f.put("bidVol", String.valueOf(q.bidVol1));
            f.put("bidsRatio", q.bidsRatio() + "%");
            f.put("askPx", px(c, q.askPx1));
            f.put("askVol", String.valueOf(q.askVol1));
            f.put("asksRatio", (100 - q.bidsRatio()) + "%");
            f.put("available", m(b.available(a)));
            f.put("creditInfo", "");
            f.put("orderPriceType", a.orderConfig.get(1));
            f.put("priceStep", c.priceStep.toPlainString());
            f.put("orderTypeSP", "0,1,2,3");
            List<Map<String, Object>> btns = new ArrayList<>();
            btns.add(btn("买多", 1, 0, "Buy"));
            btns.add(btn("卖空", 2, 0, "Sell"));
            Broker.Position longP = b.position(a, c, 1);
            Broker.Position shortP = b.position(a, c, 2);
            if (longP != null) {
                btns.add(btn("平多", 6, b.closable(a, longP), "Sell"));
            }
            if (shortP != null) {
                btns.add(btn("平空", 7, b.closable(a, shortP), "Buy"));
            }
            f.put("btnList", btns);
        }
        return Envelopes.ok(f);
    }

    static Map<String, Object> btn(String text, int type, int position, String side) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("btnText", text);
        m.put("btnType", type);
        m.put("btnPosition", position);
        m.put("orderSide", side);
        return m;
    }

    static JsonObject sendOrder(Broker b, Broker.Account a, Request req) throws Broker.Refusal {
        State.Contract c = b.state.contract(req.param("symbol"));
        int orderType = req.intParam("orderType", 0);
        String side = req.param("orderSide");
        String price = req.param("price");
        if (orderType == 3 && c != null) {
            price = b.queuePrice(c, side, 3);
        }
        Broker.Order o = b.place(a, c, side, req.intParam("offset", 1), orderType, price, req.param("quantity"));
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("orderID", o.orderID);
        return Envelopes.base(0, "委托成功", f);
    }

    static JsonObject banks(Broker b, Broker.Account a) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Broker.Card c : a.cards) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bankID", c.bankID);
            m.put("bankName", c.bankName);
            m.put("bankAccount", c.bankAccount);
            rows.add(m);
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("bankList", rows);
        f.put("bankToFuturePwd", a.bankToFuturePwd);
        f.put("futureToBankPwd", a.futureToBankPwd);
        f.put("needFundPwd", a.futureToBankPwd == 1 || a.futureToBankPwd == 3 ? 1 : 0);
        return Envelopes.ok(f);
    }

    static JsonObject bankPage(Broker b, Broker.Account a, boolean toBroker) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("withdraw", m(b.withdrawable(a)));
        f.put("withdrawDesc", "可转金额 = 可用资金 − 当日浮动盈利");
        List<String> tips = new ArrayList<>();
        for (JsonElement e : b.seed.getAsJsonArray(toBroker ? "bankToFutureTips" : "futureToBankTips")) {
            tips.add(e.getAsString());
        }
        f.put(toBroker ? "bankToFuture" : "futureToBank", tips);
        return Envelopes.ok(f);
    }

    static JsonObject transfer(Broker b, Request req, boolean toBroker) throws Broker.Refusal {
        Broker.Account a = real(b, req);
        Broker.Card c = b.card(a, req.param("bankID"), req.param("bankAccount"));
        Broker.Transfer t = b.transfer(a, c, toBroker, req.param("amount"), req.param("bankPwd"), req.param("fundPwd"));
        return Envelopes.base(0, t.transName + t.amount.toPlainString() + "元成功", null);
    }

    static JsonObject transfers(Broker b, Broker.Account a, Request req) {
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pageSize", 20));
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (b) {
            for (int i = (page - 1) * size; i < Math.min(a.transfers.size(), page * size); i++) {
                Broker.Transfer t = a.transfers.get(i);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("transName", t.transName);
                m.put("entrustName", "成功");
                m.put("entrustNo", t.entrustNo);
                m.put("bankName", t.bankName);
                m.put("tradeTimeStr", Broker.time(t.time, "yyyy-MM-dd HH:mm:ss"));
                m.put("tradeAmount", t.amount.toPlainString());
                m.put("note", t.note);
                rows.add(m);
            }
        }
        return rows.isEmpty() ? Envelopes.ok(null) : list(rows);
    }

    static JsonObject loginLength(Broker b, Broker.Account a) {
        JsonArray lengths = b.seed.getAsJsonArray("loginLengths");
        int index = 0;
        for (int i = 0; i < lengths.size(); i++) {
            if (lengths.get(i).getAsJsonObject().get("value").getAsInt() == a.keepAliveMin) {
                index = i;
            }
        }
        JsonObject o = withData(Envelopes.ok(null), lengths);
        o.addProperty("defaultIndex", index);
        return o;
    }

    /** Orders or fills of the trading days beginDate..endDate (yyyyMMdd) before today, newest first. */
    static JsonObject history(Broker b, Request req, boolean orders) throws Broker.Refusal {
        Broker.Account a = real(b, req);
        int begin = req.intParam("beginDate", 0);
        int end = req.intParam("endDate", 0);
        if (begin <= 0 || end <= 0) {
            throw new Broker.Refusal(-52, "查询日期错误");
        }
        if (begin > end) {
            throw new Broker.Refusal(-52, "开始日期不能晚于结束日期");
        }
        if (end > b.today()) {
            throw new Broker.Refusal(-53, "结束日期不能晚于今天");
        }
        end = Math.min(end, b.today() - 1); // today's are in the day's lists, not the history
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (b) {
            if (orders) {
                for (Broker.Order o : a.orders) {
                    if (o.day >= begin && o.day <= end) {
                        rows.add(0, order(o));
                    }
                }
            } else {
                for (Broker.Fill f : a.fills) {
                    if (f.day >= begin && f.day <= end) {
                        rows.add(0, fill(f));
                    }
                }
            }
        }
        return list(rows);
    }

    static int[] orderTypesOf(int configType) {
        return configType == 1 ? new int[]{0, 1, 2, 3} : new int[]{1, 2};
    }

    static JsonObject orderConfig(Broker b, Broker.Account a) {
        String[] names = {"", "下单页默认委托方式", "快捷平仓委托方式", "止盈委托方式", "止损委托方式"};
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : a.orderConfig.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("configType", e.getKey());
            m.put("configTypeStr", names[e.getKey()]);
            m.put("orderType", e.getValue());
            m.put("orderTypeStr", Broker.ORDER_TYPE_NAMES[e.getValue()]);
            rows.add(m);
        }
        return list(rows);
    }

    static JsonObject tradeLog(Broker b, Broker.Account a, Request req) {
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pageSize", 20));
        int begin = req.intParam("beginDate", 0);
        int end = req.intParam("endDate", 99999999);
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (b) {
            List<String[]> hit = new ArrayList<>();
            for (String[] line : a.log) {
                int day = Integer.parseInt(line[0].substring(0, 10).replace("-", ""));
                if (day >= begin && day <= end) {
                    hit.add(line);
                }
            }
            for (int i = (page - 1) * size; i < Math.min(hit.size(), page * size); i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("addTime", hit.get(i)[0]);
                m.put("text", hit.get(i)[1]);
                m.put("itemType", 0);
                rows.add(m);
            }
        }
        return rows.isEmpty() ? Envelopes.result(0, "成功", null) : Envelopes.result(0, "成功", rows);
    }

    static JsonObject stopPrice(Broker b, Broker.Account a, Request req) throws Broker.Refusal {
        State.Contract c = b.state.contract(req.param("symbol"));
        Broker.Position p = c == null ? null : b.position(a, c, req.intParam("posSide", 1));
        if (p == null) {
            throw new Broker.Refusal(-22, "没有该持仓");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("statement", b.seed.get("stopStatement").getAsString());
        f.put("priceStep", c.priceStep.toPlainString());
        f.put("lots", String.valueOf(c.lots));
        f.put("stopProfitPx", p.stopProfitPx.signum() == 0 ? "" : px(c, p.stopProfitPx));
        f.put("stopLossPx", p.stopLossPx.signum() == 0 ? "" : px(c, p.stopLossPx));
        f.put("stopProfit", p.stopProfitPx.signum() == 0 ? 0 : 1);
        f.put("stopLoss", p.stopLossPx.signum() == 0 ? 0 : 1);
        f.put("stopProfitType", p.stopProfitType);
        f.put("stopLossType", p.stopLossType);
        f.put("stopProfitDefaultType", a.orderConfig.get(3));
        f.put("stopLossDefaultType", a.orderConfig.get(4));
        return Envelopes.ok(f);
    }

    static Map<String, Object> stop(Broker.Stop s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderID", s.orderID);
        m.put("name", s.c.name);
        m.put("symbol", s.c.symbol);
        m.put("contractID", s.c.contractID);
        m.put("posSide", s.posSide);
        m.put("stopType", s.stopType);
        m.put("stopProfitPx", s.stopProfitPx.signum() == 0 ? "" : px(s.c, s.stopProfitPx));
        m.put("stopLossPx", s.stopLossPx.signum() == 0 ? "" : px(s.c, s.stopLossPx));
        // the records show the order price of each side as its name (the dialog's 市价 / 对手价)
        m.put("stopProfitType", "2".equals(s.stopProfitType) ? "对手价" : "市价");
        m.put("stopLossType", "2".equals(s.stopLossType) ? "对手价" : "市价");
        m.put("lastUpdateTime", Broker.time(s.setAt, "yyyy-MM-dd HH:mm:ss"));
        m.put("triggerTime", s.triggerAt == 0 ? "" : Broker.time(s.triggerAt, "yyyy-MM-dd HH:mm:ss"));
        m.put("result", s.result);
        m.put("errorNo", s.errorNo);
        m.put("quantity", String.valueOf(s.quantity));
        m.put("orderPrice", s.orderPrice == null ? "" : px(s.c, s.orderPrice));
        return m;
    }

    static List<Map<String, Object>> stops(Broker b, Broker.Account a, Request req, boolean triggered) {
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pageSize", 20));
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (b) {
            List<Broker.Stop> hit = new ArrayList<>();
            for (Broker.Stop s : a.stops) {
                if ((s.triggerAt != 0) == triggered) {
                    hit.add(s);
                }
            }
            for (int i = (page - 1) * size; i < Math.min(hit.size(), page * size); i++) {
                rows.add(stop(hit.get(i)));
            }
        }
        return rows;
    }

    static JsonObject conditionPage(Broker b, Request req) {
        State.Contract c = b.state.contract(req.param("symbol"));
        if (c == null) {
            return Envelopes.fail(-10, "合约不存在");
        }
        Quotes.Quote q = b.state.quotes.snapshot(c.contractID);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("symbol", c.symbol);
        f.put("name", c.name);
        f.put("priceStep", c.priceStep.doubleValue());
        f.put("lastPx", px(c, q.lastPx));
        f.put("upDownRate", q.upDownRatioText());
        f.put("exhange", c.exchange.id);
        f.put("hasCloseToday", "SHFE".equals(c.exchange.code) || "INE".equals(c.exchange.code) ? 1 : 0);
        f.put("descUrl", b.seed.get("conditionDescUrl").getAsString());
        return Envelopes.ok(f);
    }

    static final String[] CONDITION_STATUS = {"", "运行中", "已暂停", "已触发", "已过期"};

    /** tab 0 the trigger log, 1 the active sheets (running/paused), 2 the ended ones. */
    static JsonObject conditions(Broker b, Broker.Account a, int tab) {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (b) {
            for (Broker.Condition x : a.conditions) {
                boolean active = x.status <= 2;
                if (tab == 0 ? x.status != 3 : tab == 1 ? !active : active) {
                    continue;
                }
                State.Contract c = x.c;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("conditionID", x.conditionID);
                m.put("status", x.status);
                m.put("name", c.name);
                m.put("symbol", c.symbol);
                m.put("contractID", c.contractID);
                m.put("orderSide", x.orderSide);
                m.put("orderSideStr", "Buy".equals(x.orderSide) ? "买入" : "卖出");
                m.put("offsetStr", x.offset == 1 ? "开仓" : x.offset == 3 ? "平今" : "平仓");
                m.put("orderTypeStr", Broker.ORDER_TYPE_NAMES[x.orderType]);
                m.put("quantity", x.quantity);
                m.put("price", "0");
                m.put("priceStep", c.priceStep.doubleValue());
                m.put("lastPx", px(c, b.last(c)));
                m.put("addTimeStr", Broker.time(x.addTime, "MM-dd HH:mm:ss"));
                m.put("triggerTimeStr", x.triggerTime == 0 ? "" : Broker.time(x.triggerTime, "MM-dd HH:mm:ss"));
                m.put("expireTimeStr", x.expireType == 0 ? "当日有效" : "长期有效");
                m.put("expireType", x.expireType);
                StringBuilder text = new StringBuilder();
                JsonArray values = new JsonArray();
                for (String[] kv : x.values) {
                    JsonObject o = new JsonObject();
                    o.addProperty("k", kv[0]);
                    o.addProperty("v", kv[1]);
                    values.add(o);
                    text.append(text.length() == 0 ? "" : "；").append(conditionText(kv));
                }
                m.put("condiValues", values.toString());
                m.put("condiValueStr", text.toString());
                m.put("orderRet", x.orderRet);
                m.put("orderNo", x.orderNo);
                m.put("orderNote", x.orderNote.isEmpty() ? CONDITION_STATUS[x.status] : x.orderNote);
                rows.add(m);
            }
        }
        JsonObject o = list(rows);
        o.addProperty("descUrl", b.seed.get("conditionDescUrl").getAsString());
        return o;
    }

    static String conditionText(String[] kv) {
        switch (kv[0]) {
            case "1":
                return "时间到达 " + kv[1].substring(0, 4) + "-" + kv[1].substring(4, 6) + "-" + kv[1].substring(6, 8)
                        + " " + kv[1].substring(8, 10) + ":" + kv[1].substring(10, 12);
            case "2":
                return "最新价 > " + kv[1];
            case "3":
                return "最新价 ≥ " + kv[1];
            case "4":
                return "最新价 < " + kv[1];
            default:
                return "最新价 ≤ " + kv[1];
        }
    }

    static JsonObject saveCondition(Broker b, Request req, boolean modify) throws Broker.Refusal {
        Broker.Account a = real(b, req);
        Broker.Condition x = new Broker.Condition();
        x.c = b.state.contract(req.param("symbol"));
        x.orderSide = req.param("orderSide", "Buy");
        x.offset = req.intParam("offset", 1);
        x.orderType = Math.max(1, Math.min(3, req.intParam("orderType", 1)));
        x.quantity = req.intParam("quantity", 0);
        x.expireType = req.intParam("expireType", 0);
        JsonElement values = req.jsonParam("conditionValues");
        if (values != null && values.isJsonArray()) {
            for (JsonElement e : values.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                x.values.add(new String[]{o.get("k").getAsString(), o.has("v") && !o.get("v").isJsonNull() ? o.get("v").getAsString() : ""});
            }
        }
        synchronized (b) {
            Broker.Condition old = modify ? b.condition(a, req.intParam("conditionID", 0)) : null;
            if (old != null && old.status > 2) {
                throw new Broker.Refusal(-36, "已触发或过期的条件单不能修改");
            }
            b.checkCondition(a, x, req.intParam("skipWarn", 0) == 1);
            x.addTime = b.now();
            if (x.expireType == 0) {
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.setTimeInMillis(b.now());
                cal.set(java.util.Calendar.HOUR_OF_DAY, 23);
                cal.set(java.util.Calendar.MINUTE, 59);
                cal.set(java.util.Calendar.SECOND, 59);
                x.expireTime = cal.getTimeInMillis();
            }
            if (old != null) {
                x.conditionID = old.conditionID;
                x.addTime = old.addTime;
                a.conditions.set(a.conditions.indexOf(old), x);
            } else {
                x.conditionID = a.conditions.size() + 1 + (int) (b.now() % 1000) * 100;
                a.conditions.add(0, x);
            }
            b.log(a, (modify ? "修改" : "创建") + "条件单" + x.conditionID + " " + x.c.name);
        }
        return Envelopes.base(0, modify ? "修改条件单成功" : "创建成功", null);
    }

    static JsonObject virState(Broker b, Request req, boolean open) throws Broker.Refusal {
        State.User u = b.state.user(req);
        if (u == null) {
            throw new Broker.Refusal(-1, "请先登录");
        }
        Broker.Account a = b.sim(u, open);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("openstate", a == null ? 0 : 1);
        f.put("source", 1);
        f.put("accountid", a == null ? "" : a.accountID);
        return Envelopes.base(0, open ? "开通成功" : "成功", f);
    }

    static JsonObject openFirms(Broker b, Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Broker.Firm f : b.firms) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ico", f.ico);
            m.put("brokerName", f.brokerName);
            m.put("desc", f.desc);
            m.put("isOnline", 1);
            m.put("fcCode", f.fcCode);
            m.put("phone", f.phone);
            m.put("h5Url", "https://h5.example/open/" + f.fcCode);
            String opened = "";
            for (Broker.Account a : b.accounts) {
                if (a.firm == f && req.param("phoneNo", "").equals(a.mobile)) {
                    opened = a.accountID;
                }
            }
            m.put("accountID", opened);
            Map<String, Object> attr = new LinkedHashMap<>();
            attr.put("fcNumber", f.fcCode.substring(1));
            attr.put("businessCode", "B" + f.brokerType);
            attr.put("channelCode", "APP");
            attr.put("phone", f.phone);
            m.put("fcAttribute", attr);
            rows.add(m);
        }
        return Envelopes.result(0, "成功", rows);
    }

    /** Quotes of ?symbols=a,b or ?contractIDs=n, in the asked order (the callers pair them by index). */
    static JsonObject contractPrice(Broker b, Request req) {
        String ids = req.param("symbols", req.param("contractIDs", req.param("contractID", "")));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : ids.split(",")) {
            State.Contract c = b.state.contract(id);
            if (c == null) {
                continue;
            }
            Quotes.Quote q = b.state.quotes.snapshot(c.contractID);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("contractID", Integer.parseInt(c.contractID));
            m.put("contractName", c.name);
            m.put("exchange", c.exchange.id);
            m.put("lastPx", px(c, q.lastPx));
            m.put("upDownRate", q.upDownRatioText());
            m.put("upLimitPx", px(c, c.upLimitPx));
            m.put("downLimitPx", px(c, c.downLimitPx));
            m.put("bidPx1", px(c, q.bidPx1));
            m.put("bidSize1", String.valueOf(q.bidVol1));
            m.put("bidsRatio", q.bidsRatio() + "%");
            m.put("askPx1", px(c, q.askPx1));
            m.put("askSize1", String.valueOf(q.askVol1));
            m.put("asksRatio", (100 - q.bidsRatio()) + "%");
            m.put("priceStep", c.priceStep.toPlainString());
            m.put("settlementPx", px(c, q.settlementPx()));
            m.put("lots", String.valueOf(c.lots));
            rows.add(m);
        }
        return Envelopes.result(0, "成功", rows);
    }
}
