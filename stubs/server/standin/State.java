/*
 * Stand-in backend (stands in for the app's own servers): the in-memory state every endpoint
 * answers from, seeded from stubs/server/seed.json: exchanges, varieties, contracts (with price
 * step, multiplier, limit rate), users and their sessions, the service's contact data, start-up
 * ads, app versions, IM accounts and chat rooms. The raw seed stays readable through seed() for
 * the areas' later endpoints.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class State {

    public static final class Exchange {
        public int id;
        public String code;
        public String name;
        public String shortName;
    }

    public static final class Contract {
        public String contractID;
        public String symbol;
        public String name;
        public String variety;
        public String varietyName;
        public int varietyID;
        public Exchange exchange;
        public BigDecimal priceStep;
        public int lots;
        public BigDecimal limitRate;
        public BigDecimal marginRate;
        public boolean main;
        public BigDecimal preSettlementPx;
        public BigDecimal preClosePx;
        public long preOpenInterest;
        public BigDecimal upLimitPx;
        public BigDecimal downLimitPx;

        /** Digits after the point that the price step needs. */
        public int decimals() {
            return Math.max(0, priceStep.stripTrailingZeros().scale());
        }

        public String format(BigDecimal price) {
            return price.setScale(decimals(), RoundingMode.HALF_UP).toPlainString();
        }
    }

    public static final class User {
        public long userID;
        public String mobile;
        public String password;
        public String userName;
        public String headPicUrl;
        public String liveAccid;
        public String liveImToken;
    }

    private final JsonObject seed;
    public final Map<String, Exchange> exchanges = new LinkedHashMap<>();
    /** Contracts by contractID, in seed order. */
    public final Map<String, Contract> contracts = new LinkedHashMap<>();
    public final List<User> users = Collections.synchronizedList(new ArrayList<User>());
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final AtomicLong sessionCounter = new AtomicLong();
    public final Quotes quotes;
    public final ChatRoomService chat;
    /** Run after every step of the quote walk (the trades broker matches against it). */
    public final List<Runnable> onTick = new java.util.concurrent.CopyOnWriteArrayList<>();

    State(Path seedFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("exchanges")) {
            JsonObject o = e.getAsJsonObject();
            Exchange x = new Exchange();
            x.id = o.get("id").getAsInt();
            x.code = o.get("code").getAsString();
            x.name = o.get("name").getAsString();
            x.shortName = o.get("short").getAsString();
            exchanges.put(x.code, x);
        }
        Map<String, JsonObject> varieties = new LinkedHashMap<>();
        for (JsonElement e : seed.getAsJsonArray("varieties")) {
            varieties.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("contracts")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject v = varieties.get(o.get("variety").getAsString());
            Contract c = new Contract();
            c.contractID = o.get("contractID").getAsString();
            c.symbol = o.get("symbol").getAsString();
            c.name = o.get("name").getAsString();
            c.variety = v.get("code").getAsString();
            c.varietyName = v.get("name").getAsString();
            c.varietyID = v.get("id").getAsInt();
            c.exchange = exchanges.get(v.get("exchange").getAsString());
            c.priceStep = new BigDecimal(v.get("priceStep").getAsString());
            c.lots = v.get("lots").getAsInt();
            c.limitRate = new BigDecimal(v.get("limitRate").getAsString());
            c.marginRate = new BigDecimal(v.get("marginRate").getAsString());
            c.main = o.get("main").getAsBoolean();
            c.preSettlementPx = new BigDecimal(o.get("preSettlementPx").getAsString());
            c.preClosePx = new BigDecimal(o.get("preClosePx").getAsString());
            c.preOpenInterest = o.get("preOpenInterest").getAsLong();
            // Limits: the pre-settlement price moved by the limit rate, kept inside on the step.
            BigDecimal up = c.preSettlementPx.multiply(BigDecimal.ONE.add(c.limitRate));
            BigDecimal down = c.preSettlementPx.multiply(BigDecimal.ONE.subtract(c.limitRate));
            c.upLimitPx = up.divide(c.priceStep, 0, RoundingMode.FLOOR).multiply(c.priceStep);
            c.downLimitPx = down.divide(c.priceStep, 0, RoundingMode.CEILING).multiply(c.priceStep);
            contracts.put(c.contractID, c);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(Envelopes.GSON.fromJson(e, User.class));
        }
        quotes = new Quotes(this);
        chat = new ChatRoomService(seed.getAsJsonArray("imAccounts"), seed.getAsJsonArray("rooms"));
    }

    /** The seed as read (read-only by convention). */
    public JsonObject seed() {
        return seed;
    }

    public Contract contract(String idOrSymbol) {
        if (idOrSymbol == null) {
            return null;
        }
        Contract c = contracts.get(idOrSymbol.trim());
        if (c != null) {
            return c;
        }
        for (Contract x : contracts.values()) {
            if (x.symbol.equalsIgnoreCase(idOrSymbol.trim())) {
                return x;
            }
        }
        return null;
    }

    public User userByMobile(String mobile) {
        synchronized (users) {
            for (User u : users) {
                if (u.mobile.equals(mobile)) {
                    return u;
                }
            }
        }
        return null;
    }

    /** Opens a session for the user and returns its new token. */
    public String openSession(User u) {
        String token = "ut" + u.userID + "x" + Long.toString(sessionCounter.incrementAndGet() * 7919L + u.userID, 36);
        sessions.put(token, u);
        return token;
    }

    public void closeSession(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    /** The user of a session token, or null (no token, unknown or closed session). */
    public User userByToken(String token) {
        return token == null || token.isEmpty() ? null : sessions.get(token);
    }

    /** The user of the request's userToken (body, form, query or header), or null. */
    public User user(Request req) {
        return userByToken(req.param("userToken"));
    }
}
