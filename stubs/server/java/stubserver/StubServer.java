/*
 * Stand-in for the app's own server, which cannot be had: a small working server on 127.0.0.1 that
 * implements the HTTP API the app calls (ApiService at the "BaseUrl" setting, answers in the envelope
 * {code, message, data, error}), plus the AI answer stream, the files endpoint that AiFileUpload posts to
 * (stand-in for the cloud files API), the line config LineActivity reads, an OSS-style object store for the
 * feedback image, the static pages and the customer-service QR image. State is kept while it runs; seed
 * data is read at start from stubs/server/data (or the directory in the system property stubserver.data).
 * SMS codes are printed to its log instead of being sent (stand-in for the SMS gateway); payments are never
 * made here: an order stays unpaid unless test code calls markPaid. AI text comes from StubAi.
 *
 * Command line: stubserver.StubServer <port, 0 = a free port> [password|sms]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String API = "/api/v1/";
    private static final String BUCKET = "meeting-feedback";
    private static final String DEFAULT_REGION = "eastasia";
    private static final int TOKEN_SECONDS = 540;

    /** An account. Times are seconds; type is the meeting type (1 domestic time, 2 and 3 foreign, 4 both). */
    public static final class User {
        public String userCode, countryCode, phone, nickName, password, lastLoginAt, aiKey;
        public int type = 1, timePackage, foreignTimePackage, totalTimePackage, totalForeignTimePackage, analyses;
        public Map<String, String> resume;

        JsonObject json() {
            return obj("user_code", userCode, "nick_name", nickName, "country_code", countryCode, "phone", phone,
                "type", type, "time_package", timePackage, "foreign_time_package", foreignTimePackage,
                "last_login_at", lastLoginAt, "total_time_package", totalTimePackage,
                "total_foreign_time_package", totalForeignTimePackage,
                "sumTimePackage", timePackage + foreignTimePackage,
                "sumTotalTimePackage", totalTimePackage + totalForeignTimePackage, "resume", resume);
        }
    }

    /** An order; payStatus 1 unpaid, 2 paid. */
    public static final class Order {
        public String orderNo, userCode, goodsName, payMoney, createdAt;
        public int goodsId, payMethod, payStatus = 1;
    }

    /** A charge for meeting time; status 1 running, 2 ended; seconds taken so far. */
    public static final class Consume {
        public String consumeId, userCode, function, createdAt;
        public int seconds, status = 1;
        long lastUpdate;
    }

    public record Feedback(String userCode, String content, String imgUrl, String contact, String createdAt) {
    }

    public record StoredFile(String id, String userCode, String filename, String purpose, byte[] data, long createdAt) {
    }

    private record Part(String filename, byte[] data) {
    }

    private record QuestionSet(String userCode, List<Map<String, Object>> questions) {
    }

    private static final class ApiError extends RuntimeException {
        final int status, code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final int loginMethod;
    private final JsonObject version, contact, pay;
    private final JsonArray countries, languages, goods, lines;
    private final String payKey = hex(16);
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Long> ossKeys = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Consume> consumes = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<String, QuestionSet> questionSets = new HashMap<>();
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final Path data;
    private int nextId = 1;

    private StubServer(int port, String loginMode) throws IOException {
        if (!loginMode.equals("password") && !loginMode.equals("sms")) {
            throw new IllegalArgumentException("login mode is password or sms: " + loginMode);
        }
        loginMethod = loginMode.equals("password") ? 1 : 2;
        data = Path.of(System.getProperty("stubserver.data", "stubs/server/data"));
        version = read("version.json").getAsJsonObject();
        contact = read("contact.json").getAsJsonObject();
        JsonObject shop = read("goods.json").getAsJsonObject();
        pay = shop.getAsJsonObject("pay");
        goods = shop.getAsJsonArray("goods");
        countries = read("countries.json").getAsJsonArray();
        languages = read("languages.json").getAsJsonArray();
        lines = read("lines.json").getAsJsonArray();
        for (JsonElement e : read("accounts.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            User u = newUser(str(a, "country_code"), str(a, "phone"));
            u.password = str(a, "password");
            u.nickName = str(a, "nick_name");
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at port (0 = a free port); loginMode "password" or "sms". */
    public static StubServer start(int port, String loginMode) throws IOException {
        return new StubServer(port, loginMode);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "password");
        server.log("stub server at " + server.url() + " (login: " + (args.length > 1 ? args[1] : "password") + ")");
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The log lines: one per request (method, path, HTTP status), and the SMS codes sent. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The last SMS code made for a phone, or null. */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Marks an order paid and credits its goods to the user. Only test code calls this. */
    public synchronized void markPaid(String orderNo) {
        Order o = orders.stream().filter(x -> x.orderNo.equals(orderNo)).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("no order " + orderNo));
        if (o.payStatus == 2) {
            return;
        }
        o.payStatus = 2;
        JsonObject g = findGoods(o.goodsId);
        users.values().stream().filter(u -> u.userCode.equals(o.userCode)).findFirst().ifPresent(u -> {
            u.timePackage += num(g, "time_package");
            u.totalTimePackage += num(g, "time_package");
            u.foreignTimePackage += num(g, "foreign_time_package");
            u.totalForeignTimePackage += num(g, "foreign_time_package");
            u.analyses += num(g, "analyses");
        });
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized List<Consume> consumes() {
        return new ArrayList<>(consumes);
    }

    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized List<StoredFile> files() {
        return new ArrayList<>(files.values());
    }

    /** Objects stored through the OSS-style PUT, by "bucket/key". */
    public synchronized Map<String, byte[]> objects() {
        return new LinkedHashMap<>(objects);
    }

    /** The version info read from version.json; a test may change it. */
    public JsonObject version() {
        return version;
    }

    private void log(String line) {
        log.add(line);
        System.out.println(line);
    }

    private void handle(HttpExchange ex) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String status;
        try {
            try {
                status = String.valueOf(method.equals("POST") && path.equals(API + "ai/answer_stream")
                    ? answerStream(ex) : route(ex, method, path));
            } catch (ApiError e) {
                status = String.valueOf(send(ex, e.status, e.code, e.getMessage(), null));
            } catch (RuntimeException e) {
                log("error: " + e);
                status = String.valueOf(send(ex, 500, 500, "服务器内部错误", null));
            }
        } catch (IOException e) {
            status = "closed (" + e.getMessage() + ")";
        }
        ex.close();
        log(method + " " + path + " " + status);
    }

    private synchronized int route(HttpExchange ex, String method, String path) throws IOException {
        Map<String, String> q = query(ex);
        switch (method + " " + path) {
            case "GET /":
                return ok(ex, obj("server", url()));
            case "GET /meeting-network.json":
                return ok(ex, lines());
            case "GET " + API + "user/get_login_method":
                return ok(ex, loginMethod);
            case "POST " + API + "user/send_sms_code":
                return sendSmsCode(ex, body(ex));
            case "POST " + API + "user/login":
                return smsLogin(ex, body(ex));
            case "POST " + API + "user/account/login":
                return passwordLogin(ex, body(ex));
            case "GET " + API + "user/info":
                return ok(ex, obj("token", token(ex), "user", user(ex).json()));
            case "POST " + API + "user/logout":
                user(ex);
                tokens.remove(token(ex));
                return send(ex, 200, 0, "已退出登录", null);
            case "POST " + API + "user/logoff":
                return logoff(ex, user(ex));
            case "GET " + API + "user/get_user_frequency":
                return ok(ex, user(ex).analyses);
            case "GET " + API + "user/delete_resume":
                user(ex).resume = null;
                return ok(ex, null);
            case "GET " + API + "ai/token":
                return aiToken(ex, user(ex));
            case "POST /compatible-mode/v1/files":
                return upload(ex);
            case "POST " + API + "ai/press_question":
                return pressQuestion(ex, user(ex), body(ex));
            case "GET " + API + "microsoft/get_token": {
                user(ex);
                String region = q.getOrDefault("region", "");
                // The token is random hex, and area simply echoes the requested region or the
                // default. A token issued by the Speech service is a signed token that expires
                // after about ten minutes, so this one cannot open a session with the cloud
                // recognizer.
                return ok(ex, obj("area", region.isBlank() ? DEFAULT_REGION : region, "token", hex(32),
                    "duration", TOKEN_SECONDS));
            }
            case "GET " + API + "operation/version":
                return ok(ex, versionInfo());
            case "GET " + API + "operation/contact":
                return ok(ex, str(contact, "contact"));
            case "GET " + API + "operation/new_contact":
                return ok(ex, obj("baseCode", url() + str(contact, "qr_path"), "email", str(contact, "email")));
            case "POST " + API + "operation/feedback":
                return feedback(ex, user(ex), body(ex));
            case "GET " + API + "config/oss_token":
                return ossToken(ex, user(ex));
            case "GET " + API + "country/list":
                return ok(ex, search(countries, null, 0, q.getOrDefault("keyword", "").replaceFirst("^\\+", ""),
                    "name_zn", "name_en", "first_letters", "code", "country_code"));
            case "GET " + API + "language/list": {
                int source = parseInt(q.get("source"));
                if (source != 1 && source != 2) {
                    throw error(1000, "参数错误");
                }
                return ok(ex, search(languages, "source", source, q.getOrDefault("keyword", ""),
                    "name", "first_letters", "original_key", "translation_key"));
            }
            case "GET " + API + "goods/list":
                return ok(ex, search(goods, "function_type", parseInt(q.get("function_type")), ""));
            case "POST " + API + "order/create":
                return createOrder(ex, user(ex), body(ex));
            case "GET " + API + "order/page": {
                User u = user(ex);
                List<Object> list = new ArrayList<>();
                for (Order o : orders) {
                    if (o.userCode.equals(u.userCode) && o.payStatus == 2) {
                        list.add(0, obj("order_no", Long.parseLong(o.orderNo), "pay_money", o.payMoney,
                            "pay_method", o.payMethod, "pay_status", o.payStatus, "created_at", o.createdAt,
                            "goods_name", o.goodsName));
                    }
                }
                return ok(ex, page(list, q));
            }
            case "POST " + API + "consume/start":
                return startConsume(ex, user(ex), body(ex));
            case "POST " + API + "consume/update_consume":
                return updateConsume(ex, user(ex), body(ex));
            case "GET " + API + "consume/page": {
                User u = user(ex);
                List<Object> list = new ArrayList<>();
                for (Consume c : consumes) {
                    if (c.userCode.equals(u.userCode)) {
                        list.add(0, obj("consume_id", c.consumeId, "function", c.function,
                            "time_package", c.seconds, "status", c.status, "created_at", c.createdAt));
                    }
                }
                return ok(ex, page(list, q));
            }
            default:
                break;
        }
        if (method.equals("PUT") && path.startsWith(API + "user/change_user_type/")) {
            User u = user(ex);
            int type = parseInt(path.substring((API + "user/change_user_type/").length()));
            if (type < 1 || type > 4) {
                throw error(1000, "参数错误");
            }
            u.type = type;
            return ok(ex, null);
        }
        if (method.equals("POST") && path.startsWith(API + "user/bind_resume/")) {
            User u = user(ex);
            StoredFile f = files.get(path.substring((API + "user/bind_resume/").length()));
            if (f == null || !f.userCode().equals(u.userCode)) {
                throw error(1004, "文件不存在");
            }
            u.resume = Map.of("resume_id", f.id(), "resume_name", f.filename(), "created_at", now());
            return ok(ex, null);
        }
        if (method.equals("GET") && path.startsWith(API + "ai/press_question/all/")) {
            User u = user(ex);
            String id = path.substring((API + "ai/press_question/all/").length());
            QuestionSet set = questionSets.get(id);
            if (set == null || !set.userCode().equals(u.userCode)) {
                throw error(1004, "分析记录不存在");
            }
            if (u.analyses <= 0) {
                throw error(1006, "AI分析次数不足，请充值");
            }
            return ok(ex, obj("id", id, "questions", set.questions()));
        }
        if (method.equals("GET") && path.startsWith(API + "order/status/")) {
            User u = user(ex);
            String no = path.substring((API + "order/status/").length());
            for (Order o : orders) {
                if (o.orderNo.equals(no) && o.userCode.equals(u.userCode)) {
                    return ok(ex, o.payStatus);
                }
            }
            throw error(1004, "订单不存在");
        }
        if (method.equals("GET") && path.startsWith("/static/") && !path.contains("..")) {
            Path file = data.resolve(path.substring(1));
            if (Files.isRegularFile(file)) {
                return write(ex, 200, path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8",
                    Files.readAllBytes(file));
            }
        }
        String tail = path.substring(Math.min(path.length(), BUCKET.length() + 2));
        if (path.startsWith("/" + BUCKET + "/") && !tail.isEmpty()) {
            if (method.equals("PUT")) {
                return putObject(ex, tail);
            }
            if (method.equals("GET") && objects.containsKey(BUCKET + "/" + tail)) {
                return write(ex, 200, "application/octet-stream", objects.get(BUCKET + "/" + tail));
            }
        }
        throw new ApiError(404, 404, "资源不存在");
    }

    // ---- accounts

    private User newUser(String countryCode, String phone) {
        User u = new User();
        u.userCode = String.valueOf(100000 + nextId++);
        u.countryCode = countryCode.isEmpty() ? "86" : countryCode;
        u.phone = phone;
        u.nickName = "";
        u.lastLoginAt = now();
        users.put(phone, u);
        return u;
    }

    private int sendSmsCode(HttpExchange ex, JsonObject b) throws IOException {
        String phone = str(b, "phone");
        if (phone.isEmpty()) {
            throw error(1000, "请输入正确的手机号");
        }
        if (str(b, "data").isEmpty()) {
            throw error(1000, "请先完成安全验证");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(phone, code);
        log("SMS to +" + str(b, "country_code") + " " + phone + ": code " + code);
        return send(ex, 200, 0, "验证码已发送", null);
    }

    private int smsLogin(HttpExchange ex, JsonObject b) throws IOException {
        String phone = str(b, "phone");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(str(b, "code"))) {
            throw error(1001, "验证码错误");
        }
        smsCodes.remove(phone);
        User u = users.get(phone);
        return login(ex, u != null ? u : newUser(str(b, "country_code"), phone));
    }

    private int passwordLogin(HttpExchange ex, JsonObject b) throws IOException {
        User u = users.get(str(b, "phone"));
        if (u == null || u.password == null || !u.password.equals(str(b, "password"))) {
            throw error(1002, "账号或密码错误");
        }
        return login(ex, u);
    }

    private int login(HttpExchange ex, User u) throws IOException {
        String token = hex(24);
        tokens.put(token, u);
        u.lastLoginAt = now();
        return ok(ex, obj("token", token, "user", u.json()));
    }

    private int logoff(HttpExchange ex, User u) throws IOException {
        users.values().remove(u);
        tokens.values().removeIf(x -> x == u);
        return send(ex, 200, 0, "账号已注销", null);
    }

    private String token(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
    }

    /** The user of the request's token, or an HTTP 401. */
    private User user(HttpExchange ex) {
        User u = tokens.get(token(ex));
        if (u == null) {
            throw new ApiError(401, 401, "用户未登录");
        }
        return u;
    }

    // ---- shop and charging

    private JsonObject findGoods(int id) {
        for (JsonElement e : goods) {
            if (num(e.getAsJsonObject(), "ID") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int createOrder(HttpExchange ex, User u, JsonObject b) throws IOException {
        JsonObject g = findGoods(num(b, "goods_id"));
        int method = num(b, "pay_method");
        if (g == null) {
            throw error(1004, "商品不存在");
        }
        if (method != 2 && method != 3) {
            throw error(1000, "不支持的支付方式");
        }
        Order o = new Order();
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextId++ % 10000);
        o.userCode = u.userCode;
        o.goodsId = num(g, "ID");
        o.goodsName = str(g, "goods_name");
        o.payMoney = String.format(Locale.ROOT, "%.2f", g.get("price").getAsDouble());
        o.payMethod = method;
        o.createdAt = now();
        orders.add(o);
        Map<String, String> bean = new TreeMap<>(Map.of("order_no", o.orderNo, "app_id", "", "partner_id", "",
            "prepay_id", "", "package_value", "", "nonce_str", "", "timestamp", "", "sign", "", "order_str", ""));
        if (method == 2) {
            // prepayid is built here from the order number plus random hex. A real WeChat Pay
            // prepay id is returned by WeChat's order API, so the WeChat app cannot pay with this
            // one.
            Map<String, String> req = new TreeMap<>(Map.of("appid", str(pay, "wechat_app_id"),
                "partnerid", str(pay, "wechat_partner_id"), "prepayid", "wx" + o.orderNo + hex(4),
                "package", "Sign=WXPay", "noncestr", hex(8),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
            bean.putAll(Map.of("app_id", req.get("appid"), "partner_id", req.get("partnerid"),
                "prepay_id", req.get("prepayid"), "package_value", req.get("package"),
                "nonce_str", req.get("noncestr"), "timestamp", req.get("timestamp"), "sign", sign(req)));
        } else {
            Map<String, String> req = new TreeMap<>(Map.of("app_id", str(pay, "alipay_app_id"),
                "method", "alipay.trade.app.pay", "charset", "utf-8", "timestamp", now(),
                "biz_content", GSON.toJson(obj("out_trade_no", o.orderNo, "total_amount", o.payMoney,
                    "subject", o.goodsName))));
            // Alipay signs app-pay order strings with the merchant's RSA key and lists sign_type
            // among the parameters. Here sign is the MD5 from sign() and no sign_type is included,
            // so Alipay would reject this order string.
            req.put("sign", sign(req));
            StringBuilder s = new StringBuilder();
            req.forEach((k, v) -> s.append(s.length() == 0 ? "" : "&").append(k).append('=')
                .append(URLEncoder.encode(v, StandardCharsets.UTF_8)));
            bean.put("order_str", s.toString());
        }
        return ok(ex, bean);
    }

    /**
     * The signature has the shape of a WeChat Pay MD5 signature: sorted k=v pairs joined with &,
     * then key=, hashed to uppercase hex. Empty values are kept rather than skipped, and payKey is
     * random for each server start, so no merchant key can verify it.
     */
    private String sign(Map<String, String> sorted) {
        StringBuilder s = new StringBuilder();
        sorted.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
        return md5(s.append("key=").append(payKey).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Seconds left for the user's meeting type: 1 domestic time, 2 and 3 foreign time, 4 both. */
    private static int balance(User u) {
        return (u.type == 1 || u.type == 4 ? u.timePackage : 0) + (u.type != 1 ? u.foreignTimePackage : 0);
    }

    /** Takes up to seconds from the user's time; returns the seconds taken. */
    private static int take(User u, int seconds) {
        int fromTime = u.type == 1 || u.type == 4 ? Math.min(seconds, u.timePackage) : 0;
        u.timePackage -= fromTime;
        int fromForeign = u.type != 1 ? Math.min(seconds - fromTime, u.foreignTimePackage) : 0;
        u.foreignTimePackage -= fromForeign;
        return fromTime + fromForeign;
    }

    private int startConsume(HttpExchange ex, User u, JsonObject b) throws IOException {
        if (num(b, "function_type") != 1) {
            throw error(1000, "参数错误");
        }
        if (balance(u) <= 0) {
            throw error(1005, "剩余时长不足，请充值");
        }
        Consume c = new Consume();
        c.consumeId = String.valueOf(nextId++);
        c.userCode = u.userCode;
        c.function = u.type == 1 ? "AI会议（国内）" : "AI会议（外语）";
        c.createdAt = now();
        c.lastUpdate = System.currentTimeMillis();
        consumes.add(c);
        return ok(ex, c.consumeId);
    }

    private int updateConsume(HttpExchange ex, User u, JsonObject b) throws IOException {
        Consume c = consumes.stream().filter(x -> x.consumeId.equals(str(b, "consume_id"))
            && x.userCode.equals(u.userCode)).findFirst().orElseThrow(() -> error(1004, "计费记录不存在"));
        int status = num(b, "status");
        if (c.status != 1 || (status != 1 && status != 2)) {
            throw error(1000, c.status != 1 ? "计费已结束" : "参数错误");
        }
        long now = System.currentTimeMillis();
        int elapsed = (int) Math.round((now - c.lastUpdate) / 1000.0);
        int wanted = status == 1 ? Math.max(1, elapsed) : elapsed;
        int taken = take(u, wanted);
        c.seconds += taken;
        c.lastUpdate = now;
        if (status == 2) {
            c.status = 2;
        } else if (taken < wanted) {
            throw error(1005, "剩余时长不足，请充值");
        }
        return ok(ex, c.consumeId);
    }

    // ---- AI

    private int pressQuestion(HttpExchange ex, User u, JsonObject b) throws IOException {
        String company = str(b, "company").trim();
        String position = str(b, "position").trim();
        if (company.isEmpty() || position.isEmpty()) {
            throw error(1000, "请输入公司和岗位");
        }
        if (u.analyses <= 0) {
            throw error(1006, "AI分析次数不足，请充值");
        }
        u.analyses--;
        String id = hex(8);
        QuestionSet set = new QuestionSet(u.userCode, StubAi.questions(company, position));
        questionSets.put(id, set);
        return ok(ex, obj("id", id, "questions", set.questions().subList(0, 2)));
    }

    private int answerStream(HttpExchange ex) throws IOException {
        user(ex);
        JsonObject b = body(ex);
        String txt = str(b, "txt");
        if (txt.isBlank()) {
            throw new ApiError(400, 1000, "提问内容不能为空");
        }
        String answer = StubAi.answer(txt, num(b, "type"), str(b, "prompt"), str(b, "company"), str(b, "position"));
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        for (String piece : StubAi.pieces(answer)) {
            out.write(("data: " + GSON.toJson(obj("content", piece)) + "\n\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        out.write("data: [DONE]\n\n".getBytes(StandardCharsets.UTF_8));
        out.flush();
        return 200;
    }

    private int aiToken(HttpExchange ex, User u) throws IOException {
        if (u.aiKey == null) {
            u.aiKey = "sk-" + hex(16);
        }
        return ok(ex, u.aiKey);
    }

    /** The files endpoint: multipart file + purpose=file-extract, Authorization "Bearer <ai/token key>"; raw JSON. */
    private int upload(HttpExchange ex) throws IOException {
        String key = token(ex);
        User u = users.values().stream().filter(x -> key.equals(x.aiKey)).findFirst().orElse(null);
        if (u == null) {
            return write(ex, 401, "application/json", GSON.toJson(obj("error", obj("code", "invalid_api_key",
                "message", "Invalid API-key provided."))).getBytes(StandardCharsets.UTF_8));
        }
        Map<String, Part> parts = multipart(ex);
        Part file = parts.get("file");
        Part purpose = parts.get("purpose");
        if (file == null || file.filename() == null || file.data().length == 0 || purpose == null
            || !new String(purpose.data(), StandardCharsets.UTF_8).equals("file-extract")) {
            return write(ex, 400, "application/json", GSON.toJson(obj("error", obj("code", "invalid_parameter",
                "message", "file and purpose=file-extract are required"))).getBytes(StandardCharsets.UTF_8));
        }
        StoredFile f = new StoredFile("file-fe-" + hex(12), u.userCode, file.filename(), "file-extract",
            file.data(), System.currentTimeMillis() / 1000);
        files.put(f.id(), f);
        return write(ex, 200, "application/json", GSON.toJson(obj("id", f.id(), "object", "file",
            "bytes", f.data().length, "created_at", f.createdAt(), "filename", f.filename(),
            "purpose", f.purpose(), "status", "processed")).getBytes(StandardCharsets.UTF_8));
    }

    // ---- operation, feedback and OSS

    private JsonObject versionInfo() {
        JsonObject v = version.deepCopy();
        v.addProperty("package_value", url() + str(v, "package_path"));
        v.remove("package_path");
        return v;
    }

    private JsonArray lines() {
        JsonArray out = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            if (str(line, "host").isEmpty()) {
                line.addProperty("host", url());
            }
            out.add(line);
        }
        return out;
    }

    private int feedback(HttpExchange ex, User u, JsonObject b) throws IOException {
        if (str(b, "content").isEmpty()) {
            throw error(1000, "请填写反馈内容");
        }
        feedbacks.add(new Feedback(u.userCode, str(b, "content"), str(b, "img_url"), str(b, "contact"), now()));
        return send(ex, 200, 0, "提交成功，感谢您的反馈", String.valueOf(feedbacks.size()));
    }

    private int ossToken(HttpExchange ex, User u) throws IOException {
        String id = "STS." + hex(12);
        long expires = System.currentTimeMillis() + 3600_000;
        ossKeys.put(id, expires);
        // The endpoint is this server and the region is always cn-hangzhou, so the client's OSS
        // uploads reach putObject here rather than a real bucket. The secret and the security
        // token are random and are never checked later.
        return ok(ex, obj("access_key_id", id, "access_key_secret", hex(16), "security_token", hex(32),
            "endpoint", url().substring(0, url().length() - 1), "region", "cn-hangzhou", "bucket", BUCKET,
            "expired_at", Instant.ofEpochMilli(expires).truncatedTo(ChronoUnit.SECONDS).toString()));
    }

    /** An OSS-style PUT of an object; its Authorization must name an unexpired key from config/oss_token. */
    private int putObject(HttpExchange ex, String key) throws IOException {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        long now = System.currentTimeMillis();
        // Real OSS verifies a signature computed from the access key secret over the request. Here
        // the Authorization header only has to contain the id of an unexpired key anywhere in its
        // text. Expired ids stay in ossKeys but no longer match.
        if (ossKeys.entrySet().stream().noneMatch(e -> e.getValue() > now && auth.contains(e.getKey()))) {
            throw new ApiError(403, 403, "禁止访问");
        }
        byte[] bytes = readBody(ex);
        objects.put(BUCKET + "/" + key, bytes);
        ex.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", hex(12));
        ex.sendResponseHeaders(200, -1);
        return 200;
    }

    // ---- helpers

    private int ok(HttpExchange ex, Object data) throws IOException {
        return send(ex, 200, 0, "成功", data);
    }

    private static ApiError error(int code, String message) {
        return new ApiError(200, code, message);
    }

    private int send(HttpExchange ex, int status, int code, String message, Object data) throws IOException {
        JsonObject envelope = obj("code", code, "message", message, "data", data, "error", code == 0 ? "" : message);
        return write(ex, status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static int write(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        return status;
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        return parseInt(str(o, key));
    }

    private static int parseInt(String s) {
        try {
            return s == null ? -1 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Entries whose field filter (when named) equals value and whose fields contain keyword. */
    private static JsonArray search(JsonArray list, String filter, int value, String keyword, String... fields) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            boolean hit = k.isEmpty();
            for (String f : fields) {
                hit |= str(o, f).toLowerCase(Locale.ROOT).contains(k);
            }
            if (hit && (filter == null || num(o, filter) == value)) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject page(List<Object> list, Map<String, String> q) {
        int num = Math.max(1, parseInt(q.getOrDefault("page_num", "1")));
        int size = Math.max(1, parseInt(q.getOrDefault("page_size", "10")));
        int from = (int) Math.min((long) (num - 1) * size, list.size());
        return obj("total", list.size(), "data", list.subList(from, Math.min(from + size, list.size())));
    }

    private JsonElement read(String name) throws IOException {
        try (Reader r = Files.newBufferedReader(data.resolve(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(readBody(ex), StandardCharsets.UTF_8).trim();
        try {
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(400, 400, "请求参数错误");
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** The parts of a multipart/form-data body by name (boundary from the Content-Type header). */
    private static Map<String, Part> multipart(HttpExchange ex) throws IOException {
        byte[] body = readBody(ex);
        Map<String, Part> parts = new HashMap<>();
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)")
            .matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!m.find()) {
            return parts;
        }
        byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no CRLF before it: search from a virtual CRLF ahead of the body.
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        int at = indexOf(all, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int headEnd = indexOf(all, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(all, delimiter, headEnd + blank.length);
            if (next < 0) {
                break;
            }
            String head = new String(all, start, headEnd - start, StandardCharsets.UTF_8);
            String name = attribute(head, "name");
            if (name != null) {
                parts.put(name, new Part(attribute(head, "filename"), Arrays.copyOfRange(all, headEnd + blank.length, next)));
            }
            at = next;
        }
        return parts;
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
                s.append(String.format("%02X", x));
            }
            return s.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
