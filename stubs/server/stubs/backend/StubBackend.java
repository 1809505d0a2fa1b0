/*
 * Stand-in for the app's backend, which is not available: a small in-memory server written from
 * the app's client calls (ApiClient, RestClient, FeedSyncManager, FoodSearchSession,
 * MeasurementSession, ShopOrderCallback, FinelyAdView, VersionCheckCallback, CvsPickerDialog,
 * PaymentWebViewClient and the DTOs in com.elvirix.genie.domain). It speaks only JSON/HTML and
 * does not use the app's classes.
 *
 * One server answers for every host the app names (api.service.example,
 * static-files.service.example, api.store.example, the ezShip store map and the payment page);
 * they are told apart by path only. Data lives in memory and is lost on stop.
 *
 * Start from code:  StubBackend b = StubBackend.start(0); ... b.baseUrl() ... b.stop();
 * Start from a shell (test classpath):  java stubs.backend.StubBackend [port]   (default 8080)
 */
package stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-memory backend: accounts and bearer tokens, per-user sync tables, feed, food search, trends,
 * profile and settings, chats and assignments, photos, shop, ads, device info, version file, and
 * the store-picker and payment pages. Test hooks are plain public methods (not reachable over
 * HTTP).
 */
public class StubBackend {
    private static final long DAY = 24 * 3600 * 1000L;
    /** Page sizes the client loops expect: foods, favorites and deleteds continue while a page has 50. */
    private static final int PAGE = 50, CHAT_PAGE = 20, SEARCH_PAGE = 20;
    private static final ObjectMapper JSON = new ObjectMapper();
    /** DeletedDto.table codes (DeletedRepository.purgeRecord) to table names; 7 and 8 are guesses. */
    private static final String[] TABLES = {null, "foods", "foodrecords", "exercises", "exerciserecords",
            "habititems", "habitrecords", "diaries", "measurements", null, "favorites"};
    /** FeedDigestDto.type (FeedSyncManager.needsUpdate) to table, date field and FeedDto key. */
    private static final String[][] FEED = {null,
            {"foodrecords", "recordTime", "foodRecordDtos"}, {"exerciserecords", "recordTime", "exerciseRecordDtos"},
            {"habititems", "startDate", "habitItemDtos"}, {"habitrecords", "date", "habitRecordDtos"},
            {"diaries", "recordDate", "diaryDtos"}, {"measurements", "recordDate", "measureDtos"}};
    private static final List<String> SERVER_ORDER_KEYS = Arrays.asList("i", "n", "cd", "sec", "cs", "its", "pmt", "lm");
    private static final String[] SETTING_KEYS = {"background", "quotes", "email", "name", "tel", "addr"};
    private static final String[] AVERAGED = {"weight", "bmi", "bodyFat", "waist", "hip", "dailyCalorie"};
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private final HttpServer server;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private final long startedAt = System.currentTimeMillis();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String[]> recoveries = new LinkedHashMap<>();
    private final Map<String, ObjectNode> devices = new LinkedHashMap<>();
    private final Map<String, String> photoTypes = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final List<ObjectNode> ads = new ArrayList<>();
    private final List<Long> clicks = new ArrayList<>();
    private final List<ObjectNode> seedFoods = new ArrayList<>();
    private final Map<ObjectNode, String> foodCategories = new IdentityHashMap<>();
    private long nextId = 1000;
    private long lastTick = startedAt;
    private int minVersionCode;
    private final Map<String, Integer> failures = new HashMap<>();

    /** One user and everything the server keeps for it. */
    private static class Account {
        final long id;
        final String email;
        final int provider; // 0 email, 1 Facebook, 2 Google
        String name, password, fbId;
        ObjectNode profile, settings;
        final Map<String, Map<Long, ObjectNode>> tables = new HashMap<>();
        final List<ObjectNode> deleteds = new ArrayList<>(), chats = new ArrayList<>(),
                assignments = new ArrayList<>(), orders = new ArrayList<>();

        Account(long id, String email, int provider) {
            this.id = id;
            this.email = email;
            this.provider = provider;
        }
        Map<Long, ObjectNode> table(String name) {
            Map<Long, ObjectNode> t = tables.get(name);
            if (t == null) tables.put(name, t = new LinkedHashMap<>());
            return t;
        }
    }

    /** Answered as an HTTP error with a JSON body {error, error_description}. */
    private static class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Reply {
        final int code;
        final String type;
        final byte[] body;
        String location;
        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        seedFoods();
    }

    // ---- Lifecycle ----

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static StubBackend start(int port) {
        try {
            StubBackend backend = new StubBackend(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub backend on port " + port, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub backend listening on " + backend.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---- Test hooks (Java only) ----

    /** Creates an e-mail account as /user/signup would. */
    public synchronized void addUser(String email, String password, String name) {
        Account a = new Account(nextId++, lower(email), 0);
        a.password = password;
        a.name = name;
        accounts.put(a.email, a);
    }

    /** Makes every token of the user invalid, so its next call gets 401. */
    public synchronized void revokeTokens(String email) {
        tokens.values().removeIf(a -> a.email.equals(lower(email)));
    }

    /** The latest password-recovery code sent to this e-mail, or null. */
    public synchronized String recoveryCode(String email) {
        String code = null;
        for (String[] r : recoveries.values()) if (r[0].equals(lower(email))) code = r[1];
        return code;
    }

    /** Minimum versionCode in /version.json; the app counts itself deprecated when its code is <= this. */
    public synchronized void setMinVersionCode(int versionCode) {
        minVersionCode = versionCode;
    }

    /** Answers the next count requests to this path with 503, as a server that is down for a while. */
    public synchronized void failNext(String path, int count) {
        failures.put(path, count);
    }

    /**
     * Adds an ad answered by POST /ad/v1. Null targeting values match any request; the request's
     * excluded batches never match.
     */
    public synchronized void addAd(long id, int batch, String text, String uri, String image,
                                   Integer placement, Boolean girl, Integer minAge, Integer maxAge, String country) {
        ObjectNode ad = JSON.createObjectNode();
        ad.put("i", id);
        ad.put("b", batch);
        ad.put("t", text);
        ad.put("u", uri);
        if (image != null) ad.put("m", image);
        if (placement != null) ad.put("_c", placement);
        if (girl != null) ad.put("_ig", girl);
        if (minAge != null) ad.put("_min", minAge);
        if (maxAge != null) ad.put("_max", maxAge);
        if (country != null) ad.put("_co", country);
        ads.add(ad);
    }

    public synchronized void clearAds() {
        ads.clear();
    }

    /** Ad ids posted to /ad/v1/click, in order. */
    public synchronized List<Long> clicks() {
        return new ArrayList<>(clicks);
    }

    /** Adds an expert's chat message for the user (sentTime assigned here). */
    public synchronized ObjectNode addChat(String email, long expertId, String expertName, String content) {
        ObjectNode chat = JSON.createObjectNode();
        chat.put("sentTime", tick());
        chat.put("talkerExpertId", expertId);
        chat.put("name", expertName);
        chat.put("content", content);
        chat.put("timestamp", lastTick);
        account(email).chats.add(chat);
        return chat.deepCopy();
    }

    /**
     * Adds an assignment (AssignmentDto JSON: startDate yyyy-MM-dd of its Monday, info, expertId,
     * expertName, expertAvatar, items[{name, frequency, goal, type}]). Ids, lastModified, status
     * and the items' counts, startDate and expert fields are filled in here.
     */
    public synchronized ObjectNode addAssignment(String email, ObjectNode assignment) {
        ObjectNode as = assignment.deepCopy();
        as.put("id", nextId++);
        if (!as.has("status")) as.put("status", 1);
        as.put("lastModified", tick());
        ArrayNode items = as.has("items") ? (ArrayNode) as.get("items") : as.putArray("items");
        for (JsonNode n : items) {
            ObjectNode item = (ObjectNode) n;
            item.put("id", nextId++);
            for (String k : new String[]{"startDate", "expertId", "expertName", "expertAvatar"})
                if (!item.has(k) && as.has(k)) item.set(k, as.get(k));
            for (int d = 0; d < 7; d++) if (!item.has("count" + d)) item.put("count" + d, 0);
            item.put("lastModified", lastTick);
        }
        account(email).assignments.add(as);
        return as.deepCopy();
    }

    /**
     * What reached the server for the user: a sync table (foods, foodrecords, exercises,
     * exerciserecords, habititems, habitrecords, diaries, measurements, favorites) or one of
     * deleteds, chats, assignments.
     */
    public synchronized List<ObjectNode> records(String email, String table) {
        Account a = accounts.get(lower(email));
        if (a == null) return new ArrayList<>();
        switch (table) {
            case "deleteds": return copies(a.deleteds);
            case "chats": return copies(a.chats);
            case "assignments": return copies(a.assignments);
            default: return copies(a.table(table).values());
        }
    }

    public synchronized List<ObjectNode> orders(String email) {
        Account a = accounts.get(lower(email));
        return a == null ? new ArrayList<>() : copies(a.orders);
    }

    /** The user's ProfileDto as stored by /profile, or null. */
    public synchronized ObjectNode profile(String email) {
        Account a = accounts.get(lower(email));
        return a == null || a.profile == null ? null : a.profile.deepCopy();
    }

    /** The user's UserSettingDto node as /user/settings stores it (empty until the app sends one), not a copy. */
    public synchronized ObjectNode settings(String email) {
        Account a = account(email);
        if (a.settings == null) a.settings = JSON.createObjectNode();
        return a.settings;
    }

    /** Device info by installId, from /device/register and /device/launch. */
    public synchronized Map<String, ObjectNode> devices() {
        Map<String, ObjectNode> copy = new LinkedHashMap<>();
        for (Map.Entry<String, ObjectNode> e : devices.entrySet()) copy.put(e.getKey(), e.getValue().deepCopy());
        return copy;
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> query = params(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                reply = route(ex.getRequestMethod(), path, query, body, ex.getRequestHeaders());
            }
        } catch (HttpError e) {
            reply = error(e.code, e.code == 401 ? "unauthorized" : e.code == 404 ? "not_found" : "bad_request", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, "server_error", String.valueOf(e));
        }
        if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
        byte[] out = reply.body == null ? new byte[0] : reply.body;
        ex.sendResponseHeaders(reply.code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    private Reply route(String m, String path, Map<String, String> q, byte[] raw, Headers h) {
        if (path.startsWith("/shop/product?")) path = "/shop/product"; // query folded into the path
        String key = m + " " + path;
        Integer failing = failures.remove(path);
        if (failing != null && failing > 0) {
            if (failing > 1) failures.put(path, failing - 1);
            throw new HttpError(503, "unavailable");
        }
        // Pages and files without a bearer token
        switch (key) {
            case "POST /oauth/token": return token(params(new String(raw, StandardCharsets.UTF_8)));
            case "POST /user/signup": return json(signUp(body(raw), 0));
            case "POST /user/fbcheck": return json(signUp(body(raw), 1));
            case "POST /user/gpluscheck": return json(signUp(body(raw), 2));
            case "POST /user/recover/email": return text(recoverEmail(body(raw)));
            case "POST /user/recover/verify": return json(JSON.getNodeFactory().booleanNode(recover(body(raw), false)));
            case "POST /user/recover/reset": return json(JSON.getNodeFactory().booleanNode(recover(body(raw), true)));
            case "GET /version.json": return json(JSON.createObjectNode().put("android", minVersionCode));
            case "GET /shop/categories.json": return json(categories());
            case "GET /shop/product": return json(JSON.createObjectNode().set("data", products()));
            case "POST /device/register": return device(body(raw), h, false);
            case "POST /device/launch": return device(body(raw), h, true);
            case "POST /ad/v1": return ad(body(raw));
            case "POST /ad/v1/click": return click(body(raw));
            case "GET /ezship_map_web.jsp": return storeMap(q);
            case "GET /shop/ezship/cvs/callback":
            case "POST /shop/ezship/cvs/callback": q.putAll(params(new String(raw, StandardCharsets.UTF_8))); return storePicked(q);
            case "GET /payment/ChoosePayment": return payPage(q);
            case "GET /payment/pay":
            case "POST /payment/pay": q.putAll(params(new String(raw, StandardCharsets.UTF_8))); return payResult(q);
            default:
        }
        if (m.equals("PUT") && path.startsWith("/photos/upload/")) return putPhoto(path.substring(15), raw, h);
        if (m.equals("GET") && path.startsWith("/photos/") && !path.equals("/photos/getUploadUrl")) return getPhoto(path.substring(8));
        // Every path under /static/ gets the same embedded PNG with status 200, so all shop photos
        // look alike and a missing file never yields 404, unlike a static file host, which answers
        // the file the path names.
        if (m.equals("GET") && path.startsWith("/static/")) return new Reply(200, "image/png", PNG);

        Account a = auth(h);
        switch (key) {
            case "POST /foods": return json(push(a, "foods", body(raw)));
            case "POST /foods/sync": return json(page(since(a.table("foods").values(), body(raw)), PAGE));
            case "POST /foods/dupCheck": return json(dupCheck(a, body(raw)));
            case "POST /foods/search": return json(search(a, body(raw)));
            case "POST /foodrecords/sync": return json(push(a, "foodrecords", body(raw)));
            case "POST /exerciserecords/sync": return json(push(a, "exerciserecords", body(raw)));
            case "POST /exercises": return json(push(a, "exercises", body(raw)));
            case "POST /exercises/sync": return json(exercises(a, body(raw)));
            case "POST /favorites": return json(push(a, "favorites", body(raw)));
            case "POST /favorites/sync": return json(favorites(a, body(raw)));
            case "POST /habititems/sync": return json(push(a, "habititems", body(raw)));
            case "POST /habititems": return json(period(a, "habititems", "startDate", body(raw)));
            case "POST /habititems/records/sync": return json(push(a, "habitrecords", body(raw)));
            case "POST /habititems/records": return json(period(a, "habitrecords", "date", body(raw)));
            case "POST /diaries/sync": return json(push(a, "diaries", body(raw)));
            case "POST /diaries": return json(period(a, "diaries", "recordDate", body(raw)));
            case "POST /measurements/sync": return json(push(a, "measurements", body(raw)));
            case "POST /measurements": return json(period(a, "measurements", "recordDate", body(raw)));
            case "GET /measurements/latest": return json(latestMeasurement(a));
            case "POST /measurements/weekly": return json(trends(a, false, body(raw)));
            case "POST /measurements/monthly": return json(trends(a, true, body(raw)));
            case "POST /deleteds": return json(pushDeleteds(a, body(raw)));
            case "POST /deleteds/sync": return json(page(since(a.deleteds, body(raw)), PAGE));
            case "GET /profile": return json(a.profile == null ? JSON.createObjectNode() : a.profile);
            case "POST /profile": return json(saveProfile(a, body(raw)));
            case "POST /user/settings": return json(settings(a, body(raw)));
            case "POST /feed": return json(feed(a, body(raw)));
            case "POST /feed/items": return json(feedItems(a, body(raw)));
            case "POST /userchats/sync": return json(pushChats(a, body(raw)));
            case "POST /userchats": return json(chats(a, body(raw)));
            case "POST /assignments": return json(assignments(a, body(raw)));
            case "POST /assignments/items/sync": return json(pushAssignmentItems(a, body(raw)));
            case "GET /photos/getUploadUrl": return json(uploadUrl(q));
            case "POST /shop/order/sync": return json(forIon(saveOrder(a, body(raw))));
            case "POST /shop/order/get": return json(ordersOf(a));
            case "POST /shop/order/payment/create": return json(createPayment(a, body(raw)));
            default: throw new HttpError(404, "no such endpoint: " + key);
        }
    }

    // ---- Accounts, tokens, recovery ----

    private Account auth(Headers h) {
        Account a = optionalAuth(h);
        if (a == null) throw new HttpError(401, "Full authentication is required");
        return a;
    }

    private Account optionalAuth(Headers h) {
        String value = h.getFirst("Authorization");
        if (value == null || !value.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        return tokens.get(value.substring(7).trim());
    }

    /** Form grant_type=password; a wrong password is 400 invalid_grant (LoginActivity.toErrorCode maps 400). */
    private Reply token(Map<String, String> form) {
        if (!"password".equals(form.get("grant_type"))) throw new HttpError(400, "unsupported_grant_type");
        Account a = accounts.get(lower(form.get("username")));
        if (a == null || a.password == null || !a.password.equals(form.get("password")))
            return error(400, "invalid_grant", "Bad credentials");
        String token = UUID.randomUUID().toString();
        tokens.put(token, a);
        ObjectNode o = JSON.createObjectNode();
        o.put("access_token", token);
        o.put("token_type", "bearer");
        // The refresh token is a random string that is never stored, and route takes no grant_type
        // but password, so a refresh_token grant gets 400 unsupported_grant_type in this stub,
        // unlike an OAuth 2.0 server that issues refresh tokens, which trades one for a new access
        // token.
        o.put("refresh_token", UUID.randomUUID().toString());
        // expires_in is sent as in an OAuth 2.0 token response, but a token here never lapses; it
        // stays valid until revokeTokens or stop, unlike a server keeping to that field, where the
        // access token expires after that many seconds.
        o.put("expires_in", 43199L);
        o.put("scope", "read write");
        return json(o);
    }

    /**
     * kind 0 sign-up (duplicate e-mail is -3), 1 Facebook (match by fb id, then e-mail), 2 Google
     * (match by e-mail). A match of the same kind takes the sent password, which the client then
     * uses at /oauth/token; an e-mail taken by another kind of login is -3.
     */
    private ObjectNode signUp(JsonNode b, int kind) {
        String email = lower(str(b, "userEmail")), password = str(b, "userPassword"), fbId = str(b, "userFbId");
        if (email == null || !email.contains("@") || password == null || password.isEmpty()
                || (kind == 1 && fbId == null)) return uiMessage(-2);
        Account a = null;
        if (kind == 1) for (Account x : accounts.values()) if (fbId.equals(x.fbId)) a = x;
        if (a == null) a = accounts.get(email);
        if (a == null) {
            a = new Account(nextId++, email, kind);
            a.fbId = fbId;
            accounts.put(email, a);
        } else if (kind == 0 || a.provider != kind) {
            return uiMessage(-3);
        }
        a.password = password;
        if (str(b, "userName") != null) a.name = str(b, "userName");
        return uiMessage(0);
    }

    private static ObjectNode uiMessage(int code) {
        ObjectNode o = JSON.createObjectNode().put("returnCode", code);
        o.putArray("dataList");
        return o;
    }

    /** Returns the request id as plain text (the client reads it as a String); unknown e-mail is 404. */
    private String recoverEmail(JsonNode b) {
        Account a = accounts.get(lower(str(b, "email")));
        if (a == null) throw new HttpError(404, "unknown e-mail");
        String requestId = UUID.randomUUID().toString();
        // Nothing is e-mailed in this stub: the code lives only in recoveries, and a test reads it
        // through recoveryCode.
        recoveries.put(requestId, new String[]{a.email, String.format("%06d", random.nextInt(1000000))});
        return requestId;
    }

    private boolean recover(JsonNode b, boolean reset) {
        String[] r = recoveries.get(str(b, "requestId"));
        if (r == null || !r[1].equalsIgnoreCase(String.valueOf(str(b, "verifyCode")).trim())) return false;
        if (!reset) return true;
        String password = str(b, "password");
        if (password == null || password.isEmpty()) return false;
        accounts.get(r[0]).password = password;
        recoveries.remove(str(b, "requestId"));
        return true;
    }

    private Reply device(JsonNode b, Headers h, boolean launch) {
        String installId = str(b, "installId");
        if (installId == null) throw new HttpError(400, "installId required");
        ObjectNode d = devices.get(installId);
        if (d == null) devices.put(installId, d = JSON.createObjectNode());
        for (Iterator<Map.Entry<String, JsonNode>> it = b.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            if (!e.getValue().isNull()) d.set(e.getKey(), e.getValue());
        }
        Account a = optionalAuth(h);
        if (a != null) d.put("userEmail", a.email);
        if (launch) {
            d.put("launches", d.path("launches").asInt() + 1);
            d.put("lastLaunch", System.currentTimeMillis());
        } else {
            d.put("registeredAt", System.currentTimeMillis());
        }
        return text("OK");
    }

    // ---- Sync tables ----

    /**
     * Stores each row, assigns a server id (new rows) and lastModified, and answers the rows in
     * the order received. Measurements and diaries are one per date, favorites one per item.
     */
    private ArrayNode push(Account a, String table, JsonNode body) {
        Map<Long, ObjectNode> rows = a.table(table);
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode n : array(body)) {
            if (!n.isObject()) throw new HttpError(400, "object expected in " + table);
            ObjectNode row = (ObjectNode) n.deepCopy();
            Long id = lng(row, "id");
            if (id == null || !rows.containsKey(id)) id = naturalMatch(rows.values(), table, row);
            if (id == null) id = nextId++;
            row.put("id", id);
            row.put("lastModified", tick());
            if (table.equals("foods")) {
                if (!row.has("isPrivate")) row.put("isPrivate", false);
                if (!row.hasNonNull("type")) row.put("type", 2); // the client unboxes FoodDto.type
            }
            rows.put(id, row);
            out.add(row.deepCopy());
        }
        return out;
    }

    private static Long naturalMatch(Collection<ObjectNode> rows, String table, ObjectNode row) {
        String[] keys = table.equals("favorites") ? new String[]{"type", "itemId"}
                : table.equals("measurements") || table.equals("diaries") ? new String[]{"recordDate"} : null;
        if (keys == null) return null;
        for (ObjectNode r : rows) {
            boolean same = true;
            for (String k : keys) same &= row.has(k) && row.get(k).equals(r.get(k));
            if (same) return r.get("id").asLong();
        }
        return null;
    }

    /** Rows changed after the request's lastSyncTime, oldest change first. */
    private static List<ObjectNode> since(Collection<ObjectNode> rows, JsonNode req) {
        long since = orZero(lng(req, "lastSyncTime"));
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode r : rows) if (r.path("lastModified").asLong() > since) out.add(r);
        out.sort(Comparator.comparingLong(r -> r.path("lastModified").asLong()));
        return out;
    }

    private static ArrayNode page(List<ObjectNode> rows, int size) {
        ArrayNode out = JSON.createArrayNode();
        for (int i = 0; i < rows.size() && i < size; i++) out.add(rows.get(i).deepCopy());
        return out;
    }

    /** ExerciseResponseDto; the client advances lastSyncTime itself and loops while nextToken != null. */
    private ObjectNode exercises(Account a, JsonNode req) {
        List<ObjectNode> rows = since(a.table("exercises").values(), req);
        ArrayNode data = page(rows, PAGE);
        ObjectNode o = JSON.createObjectNode();
        o.put("lastSyncTime", data.size() == 0 ? orZero(lng(req, "lastSyncTime"))
                : data.get(data.size() - 1).path("lastModified").asLong());
        if (rows.size() > PAGE) o.put("nextToken", "more");
        o.set("data", data);
        return o;
    }

    /** FavoritesDto {favorites[], foods[]}: a page of favorites plus the foods they point at (type 1). */
    private ObjectNode favorites(Account a, JsonNode req) {
        ArrayNode favs = page(since(a.table("favorites").values(), req), PAGE);
        ArrayNode foods = JSON.createArrayNode();
        for (JsonNode f : favs) {
            if (f.path("type").asInt() != 1) continue;
            ObjectNode food = findFood(a, f.path("itemId").asLong());
            if (food != null) foods.add(food.deepCopy());
        }
        ObjectNode o = JSON.createObjectNode();
        o.set("favorites", favs);
        o.set("foods", foods);
        return o;
    }

    private ArrayNode pushDeleteds(Account a, JsonNode body) {
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode n : array(body)) {
            int table = n.path("table").asInt();
            long itemId = n.path("itemId").asLong();
            if (table > 0 && table < TABLES.length && TABLES[table] != null) a.table(TABLES[table]).remove(itemId);
            ObjectNode d = JSON.createObjectNode();
            d.put("table", table);
            d.put("itemId", itemId);
            d.put("lastModified", tick());
            a.deleteds.add(d);
            out.add(d.deepCopy());
        }
        return out;
    }

    /**
     * FetchResponseDto for one client window [startTime, endTime] (UTC midnights, both days
     * included). Habit items are returned while active in the window; the rest by their date.
     * Always an array, so the client walks all its windows.
     */
    private ObjectNode period(Account a, String table, String dateKey, JsonNode req) {
        Long start = lng(req, "startTime"), end = lng(req, "endTime");
        if (start == null || end == null) throw new HttpError(400, "startTime and endTime required");
        long since = orZero(lng(req, "lastSyncTime"));
        ArrayNode data = JSON.createArrayNode();
        for (ObjectNode r : a.table(table).values()) {
            long d = dayMillis(r.path(dateKey).asText());
            boolean in;
            if (table.equals("habititems")) {
                String endDate = str(r, "endDate");
                in = d < end + DAY && (endDate == null || endDate.isEmpty() || dayMillis(endDate) >= start);
            } else {
                in = d >= start && d < end + DAY;
            }
            if (in && r.path("lastModified").asLong() > since) data.add(r.deepCopy());
        }
        ObjectNode o = JSON.createObjectNode();
        o.put("lastSyncTime", System.currentTimeMillis());
        o.set("data", data);
        return o;
    }

    private ArrayNode latestMeasurement(Account a) {
        ObjectNode latest = null;
        for (ObjectNode r : a.table("measurements").values())
            if (latest == null || r.path("recordDate").asText().compareTo(latest.path("recordDate").asText()) > 0) latest = r;
        ArrayNode out = JSON.createArrayNode();
        if (latest != null) out.add(latest.deepCopy());
        return out;
    }

    /** Averages of the pushed measurements per week (Sunday to Saturday, recordDate = Sunday) or month (= the 1st). */
    private ArrayNode trends(Account a, boolean monthly, JsonNode req) {
        long since = orZero(lng(req, "lastSyncTime"));
        Map<String, List<ObjectNode>> groups = new TreeMap<>();
        for (ObjectNode r : a.table("measurements").values()) {
            LocalDate d = date(r.path("recordDate").asText());
            if (d == null) continue;
            String key = (monthly ? d.withDayOfMonth(1) : d.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))).toString();
            if (!groups.containsKey(key)) groups.put(key, new ArrayList<>());
            groups.get(key).add(r);
        }
        ArrayNode out = JSON.createArrayNode();
        for (Map.Entry<String, List<ObjectNode>> g : groups.entrySet()) {
            long lm = 0;
            for (ObjectNode r : g.getValue()) lm = Math.max(lm, r.path("lastModified").asLong());
            if (lm <= since) continue;
            ObjectNode o = out.addObject();
            o.put("recordDate", g.getKey());
            for (String f : AVERAGED) {
                double sum = 0;
                int count = 0;
                for (ObjectNode r : g.getValue()) if (r.hasNonNull(f)) { sum += r.get(f).asDouble(); count++; }
                if (count == 0) continue;
                if (f.equals("dailyCalorie")) o.put(f, (int) Math.round(sum / count));
                else o.put(f, Math.round(sum / count * 100) / 100.0);
            }
            o.put("lastModified", lm);
        }
        return out;
    }

    private ObjectNode saveProfile(Account a, JsonNode b) {
        if (a.profile == null) a.profile = JSON.createObjectNode();
        for (String k : new String[]{"height", "targetWeight", "weeklyWeightLossGoal", "birthday", "lifestyle", "gender"})
            if (b.hasNonNull(k)) a.profile.set(k, b.get(k));
        a.profile.put("lastModified", tick());
        return a.profile;
    }

    /**
     * UserSettingDto merge: values sent with a lastModified not older than the server's (or to a
     * server with none) replace the server's and its hash becomes the client's; otherwise the
     * server's copy wins. The server never sets featureExpertExpire.
     */
    private ObjectNode settings(Account a, JsonNode b) {
        boolean hasValues = false;
        for (String k : SETTING_KEYS) hasValues |= b.has(k);
        if (hasValues) {
            Long serverLm = a.settings == null ? null : lng(a.settings, "lastModified"), clientLm = lng(b, "lastModified");
            if (serverLm == null || (clientLm != null && clientLm >= serverLm)) {
                if (a.settings == null) a.settings = JSON.createObjectNode();
                for (String k : SETTING_KEYS) {
                    if (b.hasNonNull(k)) a.settings.set(k, b.get(k));
                    else a.settings.remove(k);
                }
                a.settings.put("mm3Hash", str(b, "mm3Hash"));
                a.settings.put("lastModified", tick());
            }
        }
        return a.settings == null ? JSON.createObjectNode() : a.settings;
    }

    // ---- Feed ----

    /**
     * PageDto of digests, newest days first. First page (no nextToken): the last 7 days when
     * nothing was synced yet, otherwise what changed since lastSyncTime in the synced range.
     * nextToken = boundary millis of the next older page: the 7 days below the newest older item.
     * endTime is the boundary minus 12 h, so the client's "days after endTime" includes the
     * boundary day in any time zone.
     */
    private ObjectNode feed(Account a, JsonNode req) {
        long lastSync = orZero(lng(req, "lastSyncTime")), lastEnd = orZero(lng(req, "lastSyncEndTime"));
        String token = str(req, "nextToken");
        long lower, upper = Long.MAX_VALUE, syncTime = lastTick;
        boolean changedOnly = false;
        if (token != null && !token.isEmpty()) {
            try {
                upper = Long.parseLong(token);
            } catch (NumberFormatException e) {
                throw new HttpError(400, "bad nextToken");
            }
            long newest = Long.MIN_VALUE;
            for (int t = 1; t < FEED.length; t++)
                for (ObjectNode r : a.table(FEED[t][0]).values()) {
                    long time = feedTime(t, r);
                    if (time < upper) newest = Math.max(newest, time);
                }
            lower = newest == Long.MIN_VALUE ? upper : Math.floorDiv(newest, DAY) * DAY - 6 * DAY;
            if (lastSync > 0) syncTime = lastSync;
        } else if (lastEnd == 0) {
            lower = Math.floorDiv(System.currentTimeMillis(), DAY) * DAY - 6 * DAY;
        } else {
            lower = lastEnd + DAY / 2;
            changedOnly = true;
        }
        ArrayNode content = JSON.createArrayNode();
        boolean older = false;
        for (int t = 1; t < FEED.length; t++)
            for (ObjectNode r : a.table(FEED[t][0]).values()) {
                long time = feedTime(t, r), lm = r.path("lastModified").asLong();
                older |= time < lower;
                if (time >= lower && time < upper && (!changedOnly || lm > lastSync)) {
                    ObjectNode d = content.addObject();
                    d.put("type", t);
                    d.put("id", r.path("id").asLong());
                    d.put("lastModified", lm);
                }
            }
        ObjectNode o = JSON.createObjectNode();
        o.put("syncTime", syncTime);
        o.put("endTime", lower - DAY / 2);
        if (older) o.put("nextToken", String.valueOf(lower));
        o.put("size", content.size());
        o.set("content", content);
        return o;
    }

    private static long feedTime(int type, ObjectNode r) {
        return type <= 2 ? r.path(FEED[type][1]).asLong() : dayMillis(r.path(FEED[type][1]).asText());
    }

    /** FeedDto: the rows named by the digests, with all six arrays present. */
    private ObjectNode feedItems(Account a, JsonNode body) {
        ObjectNode o = JSON.createObjectNode();
        for (int t = 1; t < FEED.length; t++) o.putArray(FEED[t][2]);
        for (JsonNode d : array(body)) {
            int t = d.path("type").asInt();
            if (t < 1 || t >= FEED.length) continue;
            ObjectNode row = a.table(FEED[t][0]).get(d.path("id").asLong());
            if (row != null) ((ArrayNode) o.get(FEED[t][2])).add(row.deepCopy());
        }
        return o;
    }

    // ---- Foods ----

    /** Seeded public foods plus every user's non-private foods plus the caller's own. */
    private List<ObjectNode> visibleFoods(Account a) {
        List<ObjectNode> out = new ArrayList<>(seedFoods);
        for (Account x : accounts.values())
            for (ObjectNode f : x.table("foods").values())
                if (x == a || !f.path("isPrivate").asBoolean()) out.add(f);
        return out;
    }

    private ObjectNode findFood(Account a, long id) {
        for (ObjectNode f : visibleFoods(a)) if (f.path("id").asLong() == id) return f;
        return null;
    }

    /**
     * PageDto<FoodDto>: foods of the category named by key, if given, whose name or brand contains the
     * query; nextToken is the next offset, null at the end.
     */
    private ObjectNode search(Account a, JsonNode req) {
        String query = str(req, "query") == null ? "" : str(req, "query").trim().toLowerCase();
        String key = str(req, "key"), token = str(req, "nextToken");
        int offset;
        try {
            offset = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "bad nextToken");
        }
        List<ObjectNode> hits = new ArrayList<>();
        for (ObjectNode f : visibleFoods(a))
            if ((key == null || key.equals(foodCategories.get(f))) && (f.path("name").asText().toLowerCase().contains(query)
                    || orEmpty(f, "brand").toLowerCase().contains(query))) hits.add(f);
        ArrayNode content = JSON.createArrayNode();
        for (int i = offset; i < hits.size() && i < offset + SEARCH_PAGE; i++) content.add(hits.get(i).deepCopy());
        ObjectNode o = JSON.createObjectNode();
        if (offset + SEARCH_PAGE < hits.size()) o.put("nextToken", String.valueOf(offset + SEARCH_PAGE));
        o.put("size", content.size());
        o.set("content", content);
        return o;
    }

    /** FoodDto[] of visible foods with the same name and brand (case-insensitive). */
    private ArrayNode dupCheck(Account a, JsonNode req) {
        String name = String.valueOf(str(req, "name")), brand = str(req, "brand") == null ? "" : str(req, "brand");
        ArrayNode out = JSON.createArrayNode();
        for (ObjectNode f : visibleFoods(a))
            if (f.path("name").asText().equalsIgnoreCase(name) && orEmpty(f, "brand").equalsIgnoreCase(brand))
                out.add(f.deepCopy());
        return out;
    }

    private void seedFoods() {
        // name, servingSize, servingUnit, calorie, protein, totalFat, carbs, sodium (mg), food category name
        // (res/raw/food_category_csv.csv; kept in the stub only, FoodDto has no such field)
        Object[][] foods = {
                {"白飯", 160, "公克", 280, 4.9, 0.5, 62.0, 2.0, "Rice"},
                {"茶葉蛋", 55, "公克", 75, 6.9, 5.0, 0.8, 180.0, null},
                {"香蕉", 120, "公克", 100, 1.3, 0.2, 26.0, 1.0, "Fresh fruit"},
                {"蘋果", 200, "公克", 104, 0.5, 0.3, 27.6, 2.0, "Fresh fruit"},
                {"雞胸肉(水煮)", 100, "公克", 165, 31.0, 3.6, 0.0, 74.0, null},
                {"燙青菜", 100, "公克", 45, 1.5, 2.5, 4.0, 150.0, null},
                {"牛肉麵", 650, "公克", 560, 30.0, 18.0, 70.0, 2400.0, "Noodles"},
                {"珍珠奶茶(大杯)", 700, "毫升", 650, 4.0, 18.0, 115.0, 90.0, "Tea and coffee"},
                {"燕麥片", 40, "公克", 150, 5.4, 2.8, 27.0, 2.0, "Staple foods"},
                {"無糖豆漿", 240, "毫升", 85, 8.6, 4.6, 2.4, 15.0, "Drinks"},
        };
        // Past the server ids that the app's bundled foods (res/raw/foods_csv) already hold.
        long id = 101;
        for (Object[] f : foods) {
            ObjectNode o = JSON.createObjectNode();
            o.put("id", id++);
            o.put("isPrivate", false);
            o.put("type", 1);
            o.put("name", (String) f[0]);
            o.put("brand", ""); // the app keeps a food's brand NOT NULL
            o.put("servingSize", ((Integer) f[1]).doubleValue());
            o.put("servingUnit", (String) f[2]);
            o.put("containerSize", 1.0);
            o.put("calorie", (Integer) f[3]);
            o.put("protein", (Double) f[4]);
            o.put("totalFat", (Double) f[5]);
            o.put("carbs", (Double) f[6]);
            o.put("sodium", (Double) f[7]);
            o.put("lastModified", startedAt);
            seedFoods.add(o);
            foodCategories.put(o, (String) f[8]);
        }
    }

    // ---- Expert chats and assignments ----

    /** Echoes each chat with sentTime (server time) and the user as talker; the client matches by timestamp. */
    private ArrayNode pushChats(Account a, JsonNode body) {
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode n : array(body)) {
            ObjectNode chat = (ObjectNode) n.deepCopy();
            chat.put("sentTime", tick());
            chat.put("talkerUserId", a.id);
            if (a.name != null) chat.put("name", a.name);
            a.chats.add(chat);
            out.add(chat.deepCopy());
        }
        return out;
    }

    /**
     * UserChatResponseDto. startTime = older than it (newest first, lastSyncTime = oldest sent),
     * endTime = newer than it (oldest first, lastSyncTime = newest sent), neither = the newest page.
     * nextToken is set while more remain in that direction; lastSyncTime is never null.
     */
    private ObjectNode chats(Account a, JsonNode req) {
        Long start = lng(req, "startTime"), end = lng(req, "endTime");
        List<ObjectNode> all = new ArrayList<>(a.chats);
        all.sort(Comparator.comparingLong(c -> c.path("sentTime").asLong()));
        List<ObjectNode> hits = new ArrayList<>();
        for (ObjectNode c : all) {
            long t = c.path("sentTime").asLong();
            if ((start == null || t < start) && (end == null || start != null || t > end)) hits.add(c);
        }
        boolean forward = start == null && end != null;
        if (!forward) Collections.reverse(hits);
        ArrayNode data = page(hits, CHAT_PAGE);
        long cursor = start != null ? start : end != null ? end : 0;
        for (JsonNode c : data) {
            long t = c.path("sentTime").asLong();
            cursor = start != null ? Math.min(cursor, t) : Math.max(cursor, t);
        }
        ObjectNode o = JSON.createObjectNode();
        o.put("lastSyncTime", cursor);
        if (hits.size() > CHAT_PAGE) o.put("nextToken", "more");
        o.set("data", data);
        return o;
    }

    /**
     * AssignmentResponseDto. Future mode (no startTime): assignments from this week's Monday on,
     * plus any changed since lastSyncTime; history mode (startTime = the client's stored end):
     * the 4 weeks below it, endTime 0 once nothing older is left.
     */
    private ObjectNode assignments(Account a, JsonNode req) {
        Long start = lng(req, "startTime"), end = lng(req, "endTime");
        long since = orZero(lng(req, "lastSyncTime"));
        long monday = LocalDate.now(ZoneOffset.UTC).with(DayOfWeek.MONDAY).toEpochDay() * DAY;
        long lower = start == null ? monday : start - 28 * DAY;
        ArrayNode data = JSON.createArrayNode();
        boolean older = false;
        for (ObjectNode as : a.assignments) {
            long t = dayMillis(as.path("startDate").asText());
            boolean in = start == null ? t >= monday || (since > 0 && as.path("lastModified").asLong() > since) : t >= lower && t < start;
            if (in) data.add(as.deepCopy());
            older |= t < lower;
        }
        ObjectNode o = JSON.createObjectNode();
        if (start == null) {
            o.put("startTime", monday);
            if (end == null) o.put("endTime", monday);
            o.put("lastSyncTime", System.currentTimeMillis() - 1);
        } else {
            o.put("endTime", older ? lower : 0L);
        }
        o.set("data", data);
        return o;
    }

    /** Takes the day counts of known items and answers the full stored items (the client matches by id, startDate, expertId, name). */
    private ArrayNode pushAssignmentItems(Account a, JsonNode body) {
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode n : array(body)) {
            ObjectNode item = null;
            for (ObjectNode as : a.assignments)
                for (JsonNode it : as.path("items"))
                    if (it.path("id").asLong() == n.path("id").asLong()) item = (ObjectNode) it;
            if (item == null) {
                item = (ObjectNode) n.deepCopy();
            } else {
                for (int d = 0; d < 7; d++) if (n.hasNonNull("count" + d)) item.set("count" + d, n.get("count" + d));
            }
            item.put("lastModified", tick());
            out.add(item.deepCopy());
        }
        return out;
    }

    // ---- Photos ----

    /** UploadUrlDto: putUrl on this server, or null once the bytes with this MD5 are stored. */
    private ObjectNode uploadUrl(Map<String, String> q) {
        String md5 = lower(q.get("md5")), type = q.get("type");
        if (md5 == null || !md5.matches("[0-9a-f]{32}")) throw new HttpError(400, "md5 required");
        if (type != null) photoTypes.put(md5, type);
        ObjectNode o = JSON.createObjectNode();
        if (!photos.containsKey(md5)) o.put("putUrl", baseUrl() + "/photos/upload/" + md5);
        String ext = type == null || !type.startsWith("image/") ? "" : "." + type.substring(6).replace("jpeg", "jpg");
        o.put("getUrl", baseUrl() + "/photos/" + md5 + ext);
        return o;
    }

    private Reply putPhoto(String md5, byte[] raw, Headers h) {
        if (!md5Hex(raw).equals(md5)) throw new HttpError(400, "body does not match md5 " + md5);
        photos.put(md5, raw);
        if (h.getFirst("Content-Type") != null) photoTypes.put(md5, h.getFirst("Content-Type"));
        return new Reply(200, null, null);
    }

    private Reply getPhoto(String name) {
        String md5 = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        byte[] bytes = photos.get(md5);
        if (bytes == null) throw new HttpError(404, "no photo " + name);
        String type = photoTypes.get(md5);
        return new Reply(200, type == null ? "application/octet-stream" : type, bytes);
    }

    // ---- Shop ----

    private ObjectNode categories() {
        ObjectNode o = JSON.createObjectNode().put("version", 1);
        ArrayNode data = o.putArray("data");
        String[] names = {"代餐", "保健食品", "運動用品"};
        for (int i = 0; i < names.length; i++) data.addObject().put("id", i + 1).put("name", names[i]).put("order", i + 1);
        return o;
    }

    /** ShopProductDto list (short keys); 101 is a parent with two flavour children. */
    private ArrayNode products() {
        ArrayNode out = JSON.createArrayNode();
        ObjectNode shake = product(101, "輕盈代餐奶昔", "1", 1280, 1680, 10, 1);
        shake.put("ip", true);
        ArrayNode children = shake.putArray("ch");
        children.add(product(1011, "輕盈代餐奶昔", "1", 1280, 1680, 10, 1).put("fn", "香草").put("ip", false));
        children.add(product(1012, "輕盈代餐奶昔", "1", 1380, 1780, 10, 2).put("fn", "巧克力").put("ip", false));
        out.add(shake);
        out.add(product(102, "高纖燕麥片", "1\n2", 399, 450, 10, 2));
        out.add(product(103, "膠原蛋白粉", "2", 990, 1200, 11, 1)); // sold out
        out.add(product(104, "瑜珈彈力帶組", "3", 590, 690, 10, 1));
        return out;
    }

    private ObjectNode product(long id, String name, String category, int price, int msrp, int status, int order) {
        ObjectNode p = JSON.createObjectNode();
        p.put("i", id);
        p.put("n", name);
        p.put("c", category);
        p.put("t", 1);
        p.put("d", "<p>" + name + "：嚴選原料，台灣製造。</p>");
        p.put("sp", "<p>規格：每盒一入</p>");
        p.put("sd", "<p>付款完成後 3 個工作天內出貨。</p>");
        p.put("sda", "3 個工作天");
        p.put("pr", price);
        p.put("m", msrp);
        p.put("ps", "1,10\n2,10\n1,20\n2,20");
        p.put("ph", baseUrl() + "/static/shop/" + id + "-1.png\n" + baseUrl() + "/static/shop/" + id + "-2.png");
        p.put("s", status);
        p.put("st", 0L);
        p.put("o", order);
        p.put("lm", startedAt);
        return p;
    }

    private ObjectNode findProduct(long id) {
        for (JsonNode p : products()) {
            if (p.path("i").asLong() == id) return (ObjectNode) p;
            for (JsonNode c : p.path("ch")) if (c.path("i").asLong() == id) return (ObjectNode) c;
        }
        return null;
    }

    /**
     * Creates or updates the user's order from a ShopOrderDto: assigns id, order number, created
     * date, secret, client status 10 and the item lines from pri/prq ("\n"-joined ids and
     * quantities); a paid order (status 101) stays paid.
     */
    private ObjectNode saveOrder(Account a, JsonNode b) {
        Long id = lng(b, "i");
        ObjectNode order = null;
        for (ObjectNode o : a.orders) if (id != null && o.path("i").asLong() == id) order = o;
        if (order == null) {
            order = JSON.createObjectNode();
            long newId = nextId++;
            order.put("i", newId);
            order.put("n", String.format("GN%08d", newId));
            order.put("cd", System.currentTimeMillis());
            order.put("sec", UUID.randomUUID().toString().substring(0, 8));
            order.put("cs", 10);
            a.orders.add(order);
        }
        int oldStatus = order.path("s").asInt();
        for (Iterator<Map.Entry<String, JsonNode>> it = b.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            if (!SERVER_ORDER_KEYS.contains(e.getKey()) && !e.getValue().isNull()) order.set(e.getKey(), e.getValue());
        }
        if (oldStatus == 101) order.put("s", 101);
        if (!order.has("t")) order.put("t", 1);
        String[] ids = orEmpty(order, "pri").trim().split("[\n,]+"), qnts = orEmpty(order, "prq").trim().split("[\n,]+");
        ArrayNode items = JSON.createArrayNode();
        int subtotal = 0;
        for (int i = 0; i < ids.length && !ids[i].isEmpty(); i++) {
            ObjectNode p;
            int qty;
            try {
                p = findProduct(Long.parseLong(ids[i].trim()));
                qty = i < qnts.length ? Integer.parseInt(qnts[i].trim()) : 1;
            } catch (NumberFormatException e) {
                throw new HttpError(400, "bad pri/prq");
            }
            if (p == null) throw new HttpError(400, "unknown product " + ids[i]);
            ObjectNode item = items.addObject();
            item.put("i", p.path("i").asLong());
            item.put("n", p.path("n").asText() + (p.has("fn") ? " " + p.path("fn").asText() : ""));
            item.put("t", p.path("t").asInt());
            item.put("pr", p.path("pr").asInt());
            item.put("qa", qty);
            item.put("st", p.path("st").asLong());
            item.put("lm", p.path("lm").asLong());
            subtotal += p.path("pr").asInt() * qty;
        }
        order.set("its", items);
        if (!order.has("a")) order.put("a", subtotal + order.path("sf").asInt());
        order.put("lm", tick());
        return order;
    }

    /** The order as sent to Ion (Gson) calls: without pmt, whose DTO has no Gson names. */
    private static ObjectNode forIon(ObjectNode order) {
        ObjectNode o = order.deepCopy();
        o.remove("pmt");
        return o;
    }

    private ObjectNode ordersOf(Account a) {
        ObjectNode o = JSON.createObjectNode();
        ArrayNode data = o.putArray("data");
        for (int i = a.orders.size() - 1; i >= 0; i--) data.add(forIon(a.orders.get(i)));
        o.put("lastSyncTime", System.currentTimeMillis());
        return o;
    }

    /** Saves the order and attaches a ShopPaymentDto (short keys) whose payUrl is this server's payment page. */
    private ObjectNode createPayment(Account a, JsonNode b) {
        ObjectNode order = saveOrder(a, b);
        ObjectNode pay = JSON.createObjectNode();
        pay.put("i", nextId++);
        pay.put("oi", order.path("i").asLong());
        pay.put("t", 0);
        pay.put("s", 0);
        pay.put("a", order.path("a").asInt());
        pay.put("cd", System.currentTimeMillis());
        pay.put("lm", tick());
        pay.put("pu", baseUrl() + "/payment/ChoosePayment?no=" + order.path("n").asText());
        ObjectNode ext = pay.putObject("ext");
        ext.put("MerchantTradeNo", order.path("n").asText());
        ext.put("TotalAmount", order.path("a").asText());
        order.set("pmt", pay);
        return order;
    }

    private ObjectNode orderByNo(String no) {
        for (Account a : accounts.values())
            for (ObjectNode o : a.orders) if (o.path("n").asText().equals(no)) return o;
        throw new HttpError(404, "no order " + no);
    }

    /** Billing stand-in page (the app's WebView clicks #slideToggle on "/ChoosePayment" pages). */
    private Reply payPage(Map<String, String> q) {
        ObjectNode order = orderByNo(q.get("no"));
        String no = esc(order.path("n").asText());
        return html("<h3>訂單 " + no + "</h3><p>金額 NT$ " + order.path("a").asInt() + "</p>"
                + "<div id='slideToggle' onclick=\"document.getElementById('card').style.display='block'\">信用卡付款</div>"
                + "<form id='card' style='display:none' method='post' action='/payment/pay'>"
                + "<input type='hidden' name='no' value='" + no + "'><input name='card' placeholder='卡號'>"
                + "<button type='submit'>付款</button></form>"
                + "<script>function $(s){return document.querySelector(s);}</script>");
    }

    /** Returns to the app as finely://payment/result?RtnCode=0: the billing stand-in never takes a payment. */
    private Reply payResult(Map<String, String> q) {
        ObjectNode order = orderByNo(q.get("no"));
        Map<String, String> p = new LinkedHashMap<>();
        p.put("RtnCode", "0");
        p.put("RtnMsg", "unpaid");
        p.put("MerchantTradeNo", order.path("n").asText());
        return redirect("finely://payment/result?" + query(p));
    }

    private static final String[][] STORES = {
            {"TFM", "012345", "全家 台北站前店", "台北市中正區忠孝西路一段 1 號", "02-2311-0001"},
            {"TOK", "023456", "OK 信義松仁店", "台北市信義區松仁路 2 號", "02-2722-0002"},
            {"TLF", "034567", "萊爾富 板橋文化店", "新北市板橋區文化路一段 3 號", "02-2254-0003"}};

    /** ezShip store-map stand-in: one link per store to rtURL with the store fields. */
    private Reply storeMap(Map<String, String> q) {
        String rt = q.get("rtURL") != null ? q.get("rtURL") : baseUrl() + "/shop/ezship/cvs/callback/";
        StringBuilder page = new StringBuilder("<h3>選擇取貨門市</h3><ul>");
        for (String[] s : STORES) {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("processID", q.get("processID") == null ? "" : q.get("processID"));
            p.put("stCate", s[0]);
            p.put("stCode", s[1]);
            p.put("stName", s[2]);
            p.put("stAddr", s[3]);
            p.put("stTel", s[4]);
            page.append("<li><a href='").append(esc(rt + (rt.contains("?") ? "&" : "?") + query(p))).append("'>")
                    .append(esc(s[2])).append("<br>").append(esc(s[3])).append("</a></li>");
        }
        return html(page.append("</ul>").toString());
    }

    /** Backend callback of the store map: redirects to the finely: URL CvsWebViewClient parses. */
    private Reply storePicked(Map<String, String> q) {
        if (q.get("stCode") == null || q.get("stCate") == null) throw new HttpError(400, "stCate and stCode required");
        Map<String, String> p = new LinkedHashMap<>();
        for (String k : new String[]{"stCate", "stCode", "stName", "stAddr", "stTel"}) p.put(k, q.get(k) == null ? "" : q.get(k));
        return redirect("finely://cvs/callback?" + query(p));
    }

    // ---- Ads ----

    /** AdRequestDto {c, ig, ag, co, ex} → the first fitting AdvertisingDto {t, u, i, b, m}, else 404 with "{}". */
    private Reply ad(JsonNode req) {
        List<Integer> excluded = new ArrayList<>();
        for (JsonNode e : req.path("ex")) excluded.add(e.asInt());
        for (ObjectNode ad : ads) {
            if (ad.has("_c") && ad.get("_c").asInt() != req.path("c").asInt()) continue;
            if (ad.has("_ig") && (!req.has("ig") || ad.get("_ig").asBoolean() != req.get("ig").asBoolean())) continue;
            if (ad.has("_min") && (!req.has("ag") || req.get("ag").asInt() < ad.get("_min").asInt())) continue;
            if (ad.has("_max") && (!req.has("ag") || req.get("ag").asInt() > ad.get("_max").asInt())) continue;
            if (ad.has("_co") && !ad.get("_co").asText().equalsIgnoreCase(req.path("co").asText())) continue;
            if (excluded.contains(ad.get("b").asInt())) continue;
            ObjectNode o = JSON.createObjectNode();
            for (String k : new String[]{"t", "u", "i", "b", "m"}) if (ad.has(k)) o.set(k, ad.get(k));
            return json(o);
        }
        return new Reply(404, "application/json;charset=UTF-8", "{}".getBytes(StandardCharsets.UTF_8));
    }

    /** The body is the ad id (a JSON number); kept for clicks(). */
    private Reply click(JsonNode id) {
        if (!id.isNumber() && !id.asText().matches("\\d+")) throw new HttpError(400, "ad id expected");
        clicks.add(id.asLong());
        return text("");
    }

    // ---- Small helpers ----

    private long tick() {
        lastTick = Math.max(System.currentTimeMillis(), lastTick + 1);
        return lastTick;
    }

    private Account account(String email) {
        Account a = accounts.get(lower(email));
        if (a == null) throw new IllegalArgumentException("no user " + email);
        return a;
    }

    private static List<ObjectNode> copies(Collection<ObjectNode> rows) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode r : rows) out.add(r.deepCopy());
        return out;
    }

    private static JsonNode body(byte[] raw) {
        JsonNode n;
        try {
            n = raw.length == 0 ? null : JSON.readTree(raw);
        } catch (IOException e) {
            throw new HttpError(400, "bad JSON: " + e.getMessage());
        }
        if (n == null) throw new HttpError(400, "JSON body required");
        return n;
    }

    private static JsonNode array(JsonNode n) {
        if (!n.isArray()) throw new HttpError(400, "JSON array expected");
        return n;
    }

    private static String str(JsonNode n, String key) {
        JsonNode v = n.get(key);
        return v == null || v.isNull() ? null : v.asText();
    }

    private static String orEmpty(JsonNode n, String key) {
        String v = str(n, key);
        return v == null ? "" : v;
    }

    private static Long lng(JsonNode n, String key) {
        JsonNode v = n.get(key);
        return v == null || v.isNull() ? null : v.asLong();
    }

    private static long orZero(Long v) {
        return v == null ? 0 : v;
    }

    private static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase();
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** UTC midnight of a yyyy-MM-dd date (0 when unparsable), as the client's window bounds. */
    private static long dayMillis(String s) {
        LocalDate d = date(s);
        return d == null ? 0 : d.toEpochDay() * DAY;
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                throw new HttpError(400, "bad parameter " + pair);
            }
        }
        return out;
    }

    private static String query(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8").replace("+", "%20"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    private static Reply json(JsonNode n) {
        try {
            return new Reply(200, "application/json;charset=UTF-8", JSON.writeValueAsBytes(n));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply text(String s) {
        return new Reply(200, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String body) {
        return new Reply(200, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width'></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static Reply redirect(String url) {
        Reply r = new Reply(302, "text/html;charset=UTF-8",
                ("<a href='" + esc(url) + "'>continue</a>").getBytes(StandardCharsets.UTF_8));
        r.location = url;
        return r;
    }

    private static Reply error(int code, String error, String description) {
        Reply ok = json(JSON.createObjectNode().put("error", error).put("error_description", description));
        return new Reply(code, ok.type, ok.body);
    }
}
