// Stand-in for the SDK vendor's platform server (sign-in, billing, reports), which can't be had here:
// a plain in-memory HTTP server on 127.0.0.1 that answers the SDK's requests from what it was sent.
// It never reports an order as paid.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldano.sdk.net.Api;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Runs a loopback HTTP server on a free port that records every request and answers the SDK's
 * calls from in-memory accounts, tokens, SMS codes and orders. start must run before url or
 * pointApi, which read the bound port. handle stores each request in received, which received, all
 * and last read. Event and userdata posts are answered by whether the body parses as JSON, and
 * menu and agreement get small HTML pages. Other paths go to answer under the instance lock, which
 * checks an md5 signature over the sorted query plus the app key. The set methods shape later
 * answers.
 */
public class PlatformServer {

    /**
     * One request the server received.
     */
    public static final class Req {
        public final String method, path, body;
        /** Decoded query parameters. */
        public final Map<String, String> params;
        /** Request headers, names in lower case (first value of each). */
        public final Map<String, String> headers;
        /** Parsed JSON body (JSONObject or JSONArray), or null. */
        public final Object json;
        /** The "code" answered (HTTP status for the two posts and pages). */
        public volatile int code;
        /** Result of the signature check; null when the request carried none. */
        public volatile Boolean signOk;

        Req(String method, String path, Map<String, String> params, Map<String, String> headers, String body, Object json) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
            this.json = json;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params + (body.isEmpty() ? "" : " " + body) + " -> " + code;
        }
    }

    private static final class User {
        String account, pwd, phone = "", alias = "", type, realName = "", idCard = "", wxSession = "";
        long regTime;
    }

    private static final int OK = 200, FAIL = 400, LOGIN_FAIL = 401, SIGN_FAIL = 403;
    private static final int DELTA = 0x9E3779B9;
    /** Paths whose query must carry sign = md5(sorted "k=v&k=v" without sign + app key). */
    private static final Set<String> SIGNED = new HashSet<>(Arrays.asList("/App/v4/config", "/Appid/index",
            "/game_version", "/Publics/captcha", "/Login/v2/unified", "/Reg/v2/unified", "/Pay/unifiedOrder", "/order/query"));

    private final String appKey;
    private final String eventKey;
    private final SecureRandom random = new SecureRandom();
    private final List<Req> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Set<String> gameUsers = new HashSet<>();
    private HttpServer server;
    private int seq;
    private int newVersionCode;
    private String newVersionName;
    private int newUpdateType;
    private final JSONArray rollMsgs = new JSONArray();
    private JSONObject showEffects = obj("is_glitter", 0, "notice_msg", new JSONArray());
    private String indulgeMsg;
    private String splashJumpUrl;

    /**
     * @param appKey the app key the client signs with and decrypts new_user_pwd and dc.key with
     */
    public PlatformServer(String appKey) {
        this.appKey = appKey;
        this.eventKey = "ek" + hex(16);
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Base URL, "http://127.0.0.1:port". */
    public synchronized String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the SDK's Api URLs at this server and drops the cached services. */
    public void pointApi() {
        String base = url();
        Api.API_BASE_URL_PHP = base;
        Api.API_BASE_URL_GO = base;
        Api.PAY_URL = base;
        Api.EVENT_URL = base;
        Api.EVENT_URL_CPL = base + "/game";
        Api.apiService = null;
        Api.apiServiceGo = null;
        Api.payService = null;
    }

    /** Announces a newer game version at game_version (update_type 1 optional, 2 forced). */
    public synchronized void setNewVersion(int versionCode, String versionName, int updateType) {
        newVersionCode = versionCode;
        newVersionName = versionName;
        newUpdateType = updateType;
    }

    /** Adds a roll message that /Broadcast/info lists (type "EXCHANGE" reads as exchanged, others as received). */
    public synchronized void addRollMsg(String account, String amount, String type) {
        rollMsgs.add(obj("account", account, "amount", amount, "id", hex(6), "type", type));
    }

    /** What /My/task answers: float ball glitter and one notice (type charge, ad, rank, level or complex). */
    public synchronized void setShowEffects(boolean glitter, String noticeType, String noticeMsg) {
        JSONArray notices = new JSONArray();
        if (noticeMsg != null) notices.add(obj("type", noticeType, "msg", noticeMsg));
        showEffects = obj("is_glitter", glitter ? 1 : 0, "notice_msg", notices);
    }

    /** Makes the signed-in APIs answer 402 with this message, as when the account's playing time is used up (null: lifts it). */
    public synchronized void setIndulgeHint(String msg) {
        indulgeMsg = msg;
    }

    /** Makes the config's adv block show a splash ad linking to this URL (null: hides it); its images answer 404. */
    public synchronized void setSplashAd(String jumpUrl) {
        splashJumpUrl = jumpUrl;
    }

    /** The SMS code last handed out for a phone (what the user would read off the message), or null. */
    public synchronized String captchaFor(String phone) {
        return captchas.get(phone);
    }

    /** Everything received so far, oldest first. */
    public List<Req> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** All requests for a path (e.g. "/Login/v2/unified"), oldest first. */
    public List<Req> all(String path) {
        List<Req> list = new ArrayList<>();
        for (Req r : received()) if (r.path.equals(path)) list.add(r);
        return list;
    }

    /** The last request for a path, or null. */
    public Req last(String path) {
        List<Req> list = all(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = parseQuery(ex.getRequestURI().getRawQuery());
            Map<String, String> headers = new TreeMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object json = null;
            if (!body.isEmpty()) {
                try {
                    json = JSON.parse(body);
                } catch (RuntimeException ignored) {
                }
            }
            Req req = new Req(ex.getRequestMethod(), path, Collections.unmodifiableMap(params),
                    Collections.unmodifiableMap(headers), body, json);
            // The event's signature is checked before the request shows, so a reader never sees it unchecked.
            if (path.equals("/api/v1/event")) req.signOk = checkEventSign(headers, body);
            received.add(req);

            if (path.equals("/api/v1/event") || path.equals("/game/userdata")) {
                req.code = json == null ? 400 : 200;
                send(ex, req.code, "application/json", answer(req.code == 200 ? OK : FAIL, req.code == 200 ? "成功" : "数据格式错误", null));
                return;
            }
            if (path.equals("/menu") || path.equals("/agreement")) {
                req.code = 200;
                send(ex, 200, "text/html; charset=utf-8", page(path, params.get("token")));
                return;
            }
            JSONObject out;
            synchronized (this) {
                out = answer(path, params, req);
            }
            if (out == null) {
                req.code = 404;
                send(ex, 404, "application/json", answer(404, "not found", null));
                return;
            }
            req.code = out.getIntValue("code");
            send(ex, 200, "application/json", out.toJSONString());
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** Answers one API path; null for an unknown path. Runs under the server's lock. */
    private JSONObject answer(String path, Map<String, String> p, Req req) {
        if (p.containsKey("sign") || SIGNED.contains(path)) {
            req.signOk = md5(paramStr(p) + appKey).equals(p.get("sign"));
            if (!req.signOk) return fail(SIGN_FAIL, "签名错误");
        }
        switch (path) {
            case "/App/v4/config":
                return ok(config(p));
            case "/Appid/index":
                return ok(obj("weixin_appid", wxAppId(p.get("app_id"))));
            case "/game_version":
                return checkVersion(p);
            case "/Publics/captcha":
                return sendCaptcha(p.get("phone"));
            case "/Login/v2/unified":
                return login(p);
            case "/Reg/v2/unified":
                return register(p);
            case "/Pay/unifiedOrder":
                return newOrder(p);
            case "/order/query":
                return orders.containsKey(p.get("order_no")) ? ok(obj("status", 0)) : fail(FAIL, "订单不存在");
            default:
                break;
        }
        if (!Arrays.asList("/User/captcha", "/User/refresh", "/User/setAlias", "/my/info", "/User/bindPhone", "/User/editPwd",
                "/User/bindWeixin", "/Name/auth", "/User/logout", "/Broadcast/info", "/My/task", "/Indulge/report",
                "/Ad/report").contains(path)) {
            return null;
        }
        String token = p.get("token");
        User user = token == null ? null : users.get(tokens.get(token));
        if (user == null) return fail(LOGIN_FAIL, "登录已失效，请重新登录");
        if (indulgeMsg != null) return fail(402, indulgeMsg);
        switch (path) {
            case "/User/captcha":
                return sendCaptcha(p.get("phone"));
            case "/User/refresh":
                tokens.remove(token);
                return ok(loginData(user, newToken(user), p.get("app_id"), false, ""));
            case "/User/setAlias":
                if (empty(p.get("alias"))) return fail(FAIL, "名称不能为空");
                user.alias = p.get("alias");
                return ok(null);
            case "/my/info":
                return ok(obj("is_bind_mobile", user.phone.isEmpty() ? 0 : 1, "is_cert", user.realName.isEmpty() ? 0 : 1));
            case "/User/bindPhone":
                String phone = p.get("phone");
                if (!checkCaptcha(phone, p.get("captcha"))) return fail(FAIL, "验证码错误");
                User other = byPhone(phone);
                if (other != null && other != user) return fail(FAIL, "该手机号已被绑定");
                user.phone = phone;
                return ok(null);
            case "/User/editPwd":
                if (!user.pwd.equals(p.get("old_pwd"))) return fail(FAIL, "原密码错误");
                if (empty(p.get("new_pwd")) || !p.get("new_pwd").equals(p.get("re_pwd"))) return fail(FAIL, "两次输入的密码不一致");
                user.pwd = p.get("new_pwd");
                tokens.remove(token);
                return ok(loginData(user, newToken(user), p.get("app_id"), false, ""));
            case "/User/bindWeixin":
                if (empty(p.get("session_id"))) return fail(FAIL, "微信授权失败");
                user.wxSession = p.get("session_id");
                return ok(null);
            case "/Name/auth":
                String idCard = p.get("idcard");
                if (empty(p.get("realname")) || idCard == null || !idCard.matches("\\d{15}|\\d{17}[\\dXx]")) {
                    return fail(FAIL, "姓名或身份证号码有误");
                }
                user.realName = p.get("realname");
                user.idCard = idCard;
                return ok(null);
            case "/User/logout":
                tokens.remove(token);
                return ok(null);
            case "/Broadcast/info":
                return ok(obj("list", rollMsgs.clone()));
            case "/My/task":
                return ok(showEffects);
            default: // "/Indulge/report", "/Ad/report"
                return ok(null);
        }
    }

    private JSONObject config(Map<String, String> p) {
        String base = url();
        JSONObject link = obj("name", "用户协议", "key", "Agreement", "url", base + "/agreement");
        return obj("broadcast", obj("is_open", 1, "height", 100),
                "kefu", obj("qq", "10000", "weixin", "kefu_" + p.get("app_id"), "contact_kefu", "联系客服"),
                "switch_data", obj("is_float", 1, "is_sleep", 1, "is_indulge", 1, "is_fast_login", 0, "is_show_banner", 0),
                "name_auth", obj("is_open", 0, "silent_time", 0),
                "link", new JSONArray(Collections.singletonList(link)),
                "menu", base + "/menu?",
                "adv", splashJumpUrl == null ? obj("is_show", false) : obj("is_show", true, "img_full", base + "/splash/full.png",
                        "img_normal", base + "/splash/normal.png", "jump_url", splashJumpUrl, "package_name", "standin.splash"),
                "pay_type", new JSONArray(Arrays.asList("PAY_WEIXIN", "PAY_ALIPAY")),
                "login_type", new JSONArray(Arrays.asList("LOGIN_USER", "LOGIN_PHONE", "LOGIN_VISITOR")),
                "dc", obj("alias", "dc_" + p.get("app_id"), "key", encryptToBase64(eventKey, appKey)));
    }

    private JSONObject checkVersion(Map<String, String> p) {
        int clientCode = toInt(p.get("version_code"), -1);
        if (clientCode < 0) return fail(FAIL, "版本号错误");
        if (newVersionCode <= clientCode) return answer(OK, "已是最新版本", null);
        return ok(obj("update_url", url() + "/download/" + p.get("app_id") + "_" + newVersionName + ".apk",
                "version_name", newVersionName, "update_info", "版本 " + newVersionName + " 已发布", "update_type", newUpdateType));
    }

    private JSONObject sendCaptcha(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) return fail(FAIL, "手机号码格式错误");
        captchas.put(phone, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
        return answer(OK, "验证码已发送", null);
    }

    private boolean checkCaptcha(String phone, String code) {
        if (phone == null || code == null || !code.equals(captchas.get(phone))) return false;
        captchas.remove(phone);
        return true;
    }

    private JSONObject login(Map<String, String> p) {
        String type = p.get("login_type");
        if ("LOGIN_PHONE".equals(type)) return phoneLogin(p);
        if (!"LOGIN_USER".equals(type)) return fail(FAIL, "不支持的登录方式");
        User user = users.get(p.get("account"));
        if (user == null) return fail(FAIL, "账号不存在");
        if (!user.pwd.equals(p.get("password"))) return fail(FAIL, "密码错误");
        return ok(loginData(user, newToken(user), p.get("app_id"), false, ""));
    }

    private JSONObject register(Map<String, String> p) {
        String type = p.get("login_type");
        if ("LOGIN_PHONE".equals(type)) return phoneLogin(p);
        if ("LOGIN_VISITOR".equals(type)) {
            String plain = hex(4);
            User user = newUser(nextAccount("yk"), md5(plain), "LOGIN_VISITOR");
            return ok(loginData(user, newToken(user), p.get("app_id"), true, encryptToBase64(plain, appKey)));
        }
        if (!"LOGIN_USER".equals(type)) return fail(FAIL, "不支持的注册方式");
        String account = p.get("account");
        if (empty(account) || empty(p.get("password"))) return fail(FAIL, "账号或密码不能为空");
        if (users.containsKey(account)) return fail(FAIL, "账号已存在");
        User user = newUser(account, p.get("password"), "LOGIN_USER");
        return ok(loginData(user, newToken(user), p.get("app_id"), true, ""));
    }

    private JSONObject phoneLogin(Map<String, String> p) {
        String phone = p.get("phone");
        if (!checkCaptcha(phone, p.get("captcha"))) return fail(FAIL, "验证码错误");
        User user = byPhone(phone);
        boolean isNew = user == null;
        if (isNew) {
            user = newUser(users.containsKey(phone) ? nextAccount("sj") : phone, md5(hex(8)), "LOGIN_PHONE");
            user.phone = phone;
        }
        return ok(loginData(user, newToken(user), p.get("app_id"), isNew, ""));
    }

    private JSONObject newOrder(Map<String, String> p) {
        String channel = p.get("channel");
        if (!"431".equals(channel) && !"265".equals(channel)) return fail(FAIL, "不支持的支付方式");
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (!(amount > 0)) return fail(FAIL, "金额错误");
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%06d", ++seq);
        String amountStr = String.format(Locale.ROOT, "%.2f", amount);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject d = obj("UID", toInt(p.get("site_uid"), 0), "CHANNEL", channel, "SITE_UID", p.get("site_uid"), "APP_ID", p.get("app_id"),
                "ORDER_NO", orderNo, "ITEM_ID", p.get("item_id"), "ITEM_NAME", p.get("item_name"), "AMOUNT", amountStr,
                "AMOUNT_USD", amount, "AMOUNT_UNIT", p.get("amount_unit"), "AMOUNT_RATE", "1", "RET", 100,
                "MSG", "成功创建订单", "timestamp", timestamp);
        if ("431".equals(channel)) {
            String appid = wxAppId(p.get("app_id"));
            String partnerid = "1" + md5(appid).replaceAll("[^0-9]", "").concat("000000000").substring(0, 9);
            String prepayid = "wx" + orderNo;
            String noncestr = hex(16);
            d.put("response", "支付订单创建成功,加速支付中...");
            d.put("appid", appid);
            d.put("partnerid", partnerid);
            d.put("prepayid", prepayid);
            d.put("package_str", "Sign=WXPay");
            d.put("noncestr", noncestr);
            d.put("sign", md5("appid=" + appid + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid=" + partnerid
                    + "&prepayid=" + prepayid + "&timestamp=" + timestamp + "&key=" + appKey).toUpperCase(Locale.ROOT));
        } else {
            String order = "out_trade_no=" + orderNo + "&total_amount=" + amountStr + "&subject=" + URLEncoder.encode(String.valueOf(p.get("item_name")), StandardCharsets.UTF_8)
                    + "&timestamp=" + timestamp;
            d.put("response", order + "&sign_type=MD5&sign=" + md5(order + appKey));
        }
        orders.put(orderNo, d);
        return ok(d);
    }

    /** Login data as LoginResultBean.DataBean reads it; new_game_user is 1 on the account's first entry into app_id. */
    private JSONObject loginData(User user, String token, String appId, boolean newUser, String newUserPwd) {
        boolean newGameUser = appId != null && gameUsers.add(appId + "|" + user.account);
        return obj("type", user.type, "account", user.account, "token", token, "new_user", newUser ? 1 : 0,
                "is_bind_mobile", user.phone.isEmpty() ? 0 : 1, "show_account", user.alias.isEmpty() ? user.account : user.alias,
                "pwd", user.pwd, "new_game_user", newGameUser ? 1 : 0, "new_game_user_regtime", user.regTime,
                "is_cert", user.realName.isEmpty() ? "0" : "1", "isBeLogin", true, "new_user_pwd", newUserPwd);
    }

    private User newUser(String account, String pwd, String type) {
        User user = new User();
        user.account = account;
        user.pwd = pwd;
        user.type = type;
        user.regTime = System.currentTimeMillis() / 1000;
        users.put(account, user);
        return user;
    }

    private String nextAccount(String prefix) {
        String account;
        do {
            account = prefix + String.format(Locale.ROOT, "%08d", random.nextInt(100000000));
        } while (users.containsKey(account));
        return account;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (phone != null && phone.equals(u.phone)) return u;
        return null;
    }

    private String newToken(User user) {
        String token = hex(16);
        tokens.put(token, user.account);
        return token;
    }

    /** Checks an event post: some header holds Base64(prefix + md5(prefix + body + "_" + eventKey)). */
    private Boolean checkEventSign(Map<String, String> headers, String body) {
        for (String value : headers.values()) {
            String decoded;
            try {
                decoded = new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (decoded.length() <= 32) continue;
            String prefix = decoded.substring(0, decoded.length() - 32);
            if (prefix.endsWith("_") && md5(prefix + body + "_" + eventKey).equals(decoded.substring(prefix.length()))) {
                return true;
            }
        }
        return false;
    }

    private String page(String path, String token) {
        String account;
        synchronized (this) {
            User user = token == null ? null : users.get(tokens.get(token));
            account = user == null ? "未登录" : (user.alias.isEmpty() ? user.account : user.alias);
        }
        String title = path.equals("/menu") ? "用户中心" : "用户协议";
        account = account.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + account + "</p></body></html>";
    }

    private static JSONObject ok(Object data) {
        return answer(OK, "成功", data);
    }

    private static JSONObject fail(int code, String msg) {
        return answer(code, msg, null);
    }

    private static JSONObject answer(int code, String msg, Object data) {
        JSONObject o = obj("code", code, "msg", msg);
        if (data != null) o.put("data", data);
        return o;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String wxAppId(String appId) {
        return "wx" + md5(String.valueOf(appId)).substring(0, 16);
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** "k=v&k=v" over the parameters sorted by key, sign left out (the client's HttpUtil.getParamStr form). */
    private static String paramStr(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(dec(k), dec(v));
        }
        return map;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
        byte[] bytes = String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * XXTEA-encrypts the UTF-8 text (its byte length stored as the last int) with the key's first 16
     * UTF-8 bytes (zero-padded), little-endian ints, and Base64-encodes the result.
     */
    static String encryptToBase64(String text, String key) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        if (data.length == 0) return "";
        int[] v = toInts(data, true);
        int[] k = toInts(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), false);
        int n = v.length - 1;
        int z = v[n], y, sum = 0, e, p;
        for (int q = 6 + 52 / (n + 1); q > 0; q--) {
            sum += DELTA;
            e = (sum >>> 2) & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        byte[] out = new byte[v.length * 4];
        for (int i = 0; i < out.length; i++) out[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        return Base64.getEncoder().encodeToString(out);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
    }

    private static int[] toInts(byte[] data, boolean withLength) {
        int n = (data.length + 3) >>> 2;
        int[] r = new int[withLength ? n + 1 : n];
        if (withLength) r[n] = data.length;
        for (int i = 0; i < data.length; i++) r[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        return r;
    }
}
