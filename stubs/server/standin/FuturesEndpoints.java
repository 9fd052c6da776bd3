/*
 * Stand-in backend (stands in for the app's own servers): what the five tabs of the main screen
 * ask for first, computed from the seed (its "futures" key) and the moving quotes.
 *   GET  quote.example  hqfut/MktData/varietiesInfos.ashx ?type                 plain ResultBean<List<MarketBean>>
 *   GET  quote.example  hqfut/MktData/clientcontractDataList.ashx ?type&varietyID plain ResultBean<List<MarketBean>>
 *   POST user-api.example userfut/userstock/getanonhots.ashx                     encoded OptionBean (title, text, btnText, data)
 *   GET  quote-api.example info/news/GetPager ?num&t                             plain NewsListBean (items, cursor t)
 * Market list types: "0" or "11" the main contracts, an exchange id (1..5) or code (SHFE, ...)
 * that exchange's contracts, "13" the outer markets (MarketEndpoints).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FuturesEndpoints {
    static final String QUOTE_HOST = "quote.example";
    static final String NEWS_HOST = "quote-api.example";

    private FuturesEndpoints() {
    }

    static void register(Router router, State state) {
        router.add(QUOTE_HOST, "/hqfut/MktData/varietiesInfos.ashx", Router.Body.PLAIN, req -> varieties(state, req));
        router.add(QUOTE_HOST, "/hqfut/MktData/clientcontractDataList.ashx", Router.Body.PLAIN, req -> contractList(state, req));
        router.add(StartEndpoints.USER_HOST, "/userfut/userstock/getanonhots.ashx", Router.Body.ENCODED, req -> anonHots(state));
        router.add(NEWS_HOST, "/info/news/GetPager", Router.Body.PLAIN, req -> newsPage(state, req));
    }

    private static JsonObject futures(State state) {
        return state.seed().getAsJsonObject("futures");
    }

    /** The contracts a market list type shows: "0" the main ones, else those of the exchange with that id. */
    static List<State.Contract> ofType(State state, String type) {
        List<State.Contract> out = new ArrayList<>();
        for (State.Contract c : state.contracts.values()) {
            if ("0".equals(type) || "11".equals(type) ? c.main
                    : String.valueOf(c.exchange.id).equals(type) || c.exchange.code.equalsIgnoreCase(type)) {
                out.add(c);
            }
        }
        return out;
    }

    static JsonObject varieties(State state, Request req) {
        Map<Integer, Map<String, Object>> byId = new LinkedHashMap<>();
        for (Map<String, Object> r : MarketEndpoints.current.listRows("13".equals(req.param("type")) ? "13" : "", "")) {
            byId.put((Integer) r.get("varietyID"), r);
        }
        for (State.Contract c : ofType(state, req.param("type", ""))) {
            if (!byId.containsKey(c.varietyID)) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("varietyID", c.varietyID);
                v.put("varietyCode", c.variety);
                v.put("varietyName", c.varietyName);
                byId.put(c.varietyID, v);
            }
        }
        return Envelopes.result(0, "成功", new ArrayList<>(byId.values()));
    }

    /** One row of the quotes list: the contract with its current quote. */
    static Map<String, Object> row(State state, State.Contract c) {
        Quotes.Quote q = state.quotes.snapshot(c.contractID);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("contractID", Integer.parseInt(c.contractID));
        m.put("contractName", c.name);
        m.put("symbol", c.symbol);
        m.put("exShort", c.exchange.shortName);
        m.put("exchange", c.exchange.id);
        m.put("futureType", "1");
        m.put("varietyID", c.varietyID);
        m.put("varietyCode", c.variety);
        m.put("varietyName", c.varietyName);
        m.put("mainContract", c.main ? "1" : "0");
        m.put("contractFlag", c.main ? "主" : "");
        m.put("nowV", c.format(q.lastPx));
        m.put("upDown", q.upDownText());
        m.put("upDownRate", q.upDownRatioText());
        m.put("curVolume", String.valueOf(q.totalVolume));
        m.put("openInterest", String.valueOf(q.openInterest));
        m.put("masukura", String.valueOf(q.openInterest - c.preOpenInterest));
        m.put("highP", c.format(q.highPx));
        m.put("lowP", c.format(q.lowPx));
        m.put("openP", c.format(q.openPx));
        m.put("preClose", c.format(c.preClosePx));
        m.put("preSettlementPrice", c.format(c.preSettlementPx));
        m.put("upLimitPx", c.format(c.upLimitPx));
        m.put("downLimitPx", c.format(c.downLimitPx));
        return m;
    }

    static JsonObject contractList(State state, Request req) {
        String varietyID = req.param("varietyID", "");
        List<Map<String, Object>> rows = MarketEndpoints.current.listRows("13".equals(req.param("type")) ? "13" : "", varietyID);
        for (State.Contract c : ofType(state, req.param("type", ""))) {
            if (varietyID.isEmpty() || String.valueOf(c.varietyID).equals(varietyID)) {
                rows.add(row(state, c));
            }
        }
        return Envelopes.result(0, "成功", rows);
    }

    /** The guest's recommendation: the seed's tip and its hot contracts, each with its heat text. */
    static JsonObject anonHots(State state) {
        JsonObject hots = futures(state).getAsJsonObject("anonHots");
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement e : hots.getAsJsonArray("contracts")) {
            JsonObject h = e.getAsJsonObject();
            State.Contract c = state.contract(h.get("contractID").getAsString());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("contractID", c.contractID);
            m.put("symbol", c.symbol);
            m.put("contractName", c.name);
            m.put("name", c.name);
            m.put("exShort", c.exchange.shortName);
            m.put("futureType", "1");
            m.put("tip", h.get("followers").getAsInt() + "人关注");
            items.add(m);
        }
        Map<String, Object> recd = new LinkedHashMap<>();
        recd.put("title", hots.get("title").getAsString());
        recd.put("text", hots.get("text").getAsString());
        recd.put("btnText", hots.get("btnText").getAsString());
        recd.put("data", items);
        // The guest's request (OptionTadPagePresenter id 12) reads these fields at the top; the
        // user's empty watchlist nests them under recdInfo (MarketEndpoints).
        return Envelopes.ok(recd);
    }

    /** Headlines newest first: those older than the cursor t (0 = from the newest), num of them. */
    static JsonObject newsPage(State state, Request req) {
        int num = Math.max(1, req.intParam("num", 20));
        long t = Long.parseLong(req.param("t", "0"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : futures(state).getAsJsonArray("headlines")) {
            JsonObject n = e.getAsJsonObject();
            if ((t <= 0 || n.get("t").getAsLong() < t) && items.size() < num) {
                items.add(n);
            }
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("items", items);
        return Envelopes.ok(f);
    }
}
