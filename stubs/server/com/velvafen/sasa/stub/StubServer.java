/*
 * Serves the app's API from one static State: start loads the seed through reset, binds HTTPS on a
 * loopback port and routes every path to handle. handle answers 400 when ccode is missing or the
 * method is not POST, and 404 when the path is sent to the wrong host; otherwise State.answer
 * builds the data under the class lock. An ApiError becomes its code and message inside an
 * encrypted reply with HTTP 200, while an unknown path gives 404 and any other exception gives an
 * empty 500. The test hooks share that lock, and lastRequest and lastSmsCode need start or reset
 * to have run first.
 */
package com.velvafen.sasa.stub;

/*
 * Stand-in for the app's backend, which can't be had: the API hosts https://dana.<domain>/ and
 * https://dana-loan.<domain>/ (s_cashinfo, s_calcla). It speaks the app's protocol: a form POST
 * whose field `ccode` is the AES/CBC/PKCS5 (base64) of the request JSON, answered with
 * {"rcode": AES of {"code":0,"message":"","data":...}}. Every answer is computed from the request
 * and from in-memory state seeded by stubs/server/seed.json (products, users with coupons and
 * orders, banners, versions). Its TLS key is target/stub-server.jks, made by the build.
 * Seeded users: 081234567890 / sasa1234 (U1001) and 081298765432 / rahasia99 (U1002).
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    private static final byte[] KEY = "VelvafenSasaKey1".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "SasaTransportIv1".getBytes(StandardCharsets.US_ASCII);
    private static final Gson GSON = new Gson();
    private static final List<String> LOAN_HOST = Arrays.asList("s_cashinfo", "s_calcla");
    private static final List<String> REVIEW = Arrays.asList("90", "99", "100", "101");
    private static final List<String> CLOSED = Arrays.asList("110", "161", "169", "200");
    private static final Map<String, String> STATUS_TEXT = new HashMap<>();

    static {
        String[] texts = {"80", "Belum selesai", "90", "Dalam peninjauan", "99", "Dalam peninjauan", "100", "Disetujui",
                "101", "Menunggu pencairan", "110", "Ditolak", "161", "Dibatalkan", "169", "Kedaluwarsa",
                "170", "Menunggu pembayaran", "175", "Dibayar sebagian", "180", "Terlambat", "200", "Lunas"};
        for (int i = 0; i < texts.length; i += 2) {
            STATUS_TEXT.put(texts[i], texts[i + 1]);
        }
    }

    private static HttpsServer server;
    private static State state;
    private static String failing;

    /** Starts the server once per JVM on a free loopback port and returns that port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                reset();
                char[] pass = "changeit".toCharArray();
                KeyStore keyStore = KeyStore.getInstance("JKS");
                try (InputStream in = new FileInputStream("target/stub-server.jks")) {
                    keyStore.load(in, pass);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, pass);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.setHttpsConfigurator(new HttpsConfigurator(ssl));
                s.createContext("/", StubServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                // Started from a daemon thread, so the dispatcher thread it creates is a daemon too.
                Thread starter = new Thread(s::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                server = s;
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return server.getAddress().getPort();
    }

    /** Drops everything learned since the start and reloads the seed. */
    public static synchronized void reset() throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            state = new State(GSON.fromJson(in, JsonObject.class));
        }
        failing = null;
    }

    /** Makes the next request to this path fail with HTTP 500, as a broken connection or server would. */
    public static synchronized void failNext(String path) {
        failing = path;
    }

    /** The body of the last request sent to this path, or null. */
    public static synchronized JsonObject lastRequest(String path) {
        return state.requests.get(path);
    }

    /** The last SMS code sent to this mobile, or null. */
    public static synchronized String lastSmsCode(String mobile) {
        return state.smsCodes.get(mobile);
    }

    public static String encrypt(String plain) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String base64) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        int status = 200;
        String body = "";
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = ex.getRequestBody().read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            String ccode = null;
            for (String pair : buf.toString("UTF-8").split("&")) {
                if (pair.startsWith("ccode=")) {
                    ccode = URLDecoder.decode(pair.substring(6), "UTF-8");
                }
            }
            JsonObject req = ccode == null ? null : GSON.fromJson(decrypt(ccode), JsonObject.class);
            if (req == null || !"POST".equals(ex.getRequestMethod())) {
                status = 400;
            } else if (LOAN_HOST.contains(path) != host.startsWith("dana-loan.")) {
                status = 404;
            } else {
                JsonObject reply = new JsonObject();
                try {
                    JsonElement data;
                    synchronized (StubServer.class) {
                        state.requests.put(path, req);
                        if (path.equals(failing)) {
                            failing = null;
                            throw new IllegalStateException("failing " + path);
                        }
                        data = state.answer(path, host.substring(host.indexOf('.') + 1), req);
                    }
                    if (data == null) {
                        status = 404;
                    }
                    reply.addProperty("code", 0);
                    reply.addProperty("message", "");
                    reply.add("data", data);
                } catch (ApiError e) {
                    reply.addProperty("code", e.code);
                    reply.addProperty("message", e.getMessage());
                }
                JsonObject out = new JsonObject();
                out.addProperty("rcode", encrypt(GSON.toJson(reply)));
                body = GSON.toJson(out);
            }
        } catch (Exception e) {
            status = 500;
            body = "";
        }
        byte[] bytes = status == 200 ? body.getBytes(StandardCharsets.UTF_8) : new byte[0];
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int n(JsonObject o, String key, int def) {
        try {
            return (int) Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> result = new ArrayList<>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    private static String rupiah(long value) {
        return "Rp " + String.format(Locale.ROOT, "%,d", value).replace(',', '.');
    }

    /** The live data and every rule that reads or changes it. */
    private static class State {
        final JsonObject seed;
        final List<JsonObject> products;
        final List<JsonObject> users;
        final Map<String, String> smsCodes = new HashMap<>();
        final Map<String, Integer> smsCount = new HashMap<>();
        final Map<String, String> signs = new HashMap<>();
        final Set<String> verified = new HashSet<>();
        final Map<String, String> guids = new HashMap<>();
        final Map<String, String> selections = new HashMap<>();
        final Map<String, Integer> clicks = new HashMap<>();
        final Map<String, Set<String>> installed = new HashMap<>();
        final Map<String, JsonObject> installReports = new HashMap<>();
        final Map<String, String> tokens = new HashMap<>();
        final Map<String, JsonObject> requests = new HashMap<>();
        final Random random = new Random();
        int nextUid = 2001;

        State(JsonObject seed) {
            this.seed = seed;
            products = list(seed, "products");
            users = list(seed, "users");
            for (JsonObject u : users) {
                Set<String> apps = new LinkedHashSet<>();
                for (JsonElement e : u.getAsJsonArray("installed")) {
                    apps.add(e.getAsString());
                }
                installed.put(s(u, "uid"), apps);
            }
        }

        JsonElement answer(String path, String domain, JsonObject req) {
            JsonObject user = userOf(req);
            switch (path) {
                case "s_guid": {
                    String device = req.has("device_info") && req.get("device_info").isJsonObject()
                            ? s(req.getAsJsonObject("device_info"), "and_id") : "";
                    String guid = guids.get(device);
                    if (guid == null || device.isEmpty()) {
                        guid = UUID.randomUUID().toString().replace("-", "");
                        guids.put(device.isEmpty() ? guid : device, guid);
                    }
                    return obj("guid", guid);
                }
                case "dana-app/type": {
                    JsonObject byChannel = seed.getAsJsonObject("status_by_channel");
                    return obj("status", byChannel.has(s(req, "channel")) ? byChannel.get(s(req, "channel")).getAsInt() : 0);
                }
                case "s_productlist":
                case "amount-installment/list": {
                    List<JsonElement> goods = new ArrayList<>();
                    for (JsonObject p : products) {
                        if ("s_productlist".equals(path) || p.has("installment")) {
                            goods.add(goods(p, user, domain));
                        }
                    }
                    return page(goods, req);
                }
                case "s_banner": {
                    JsonArray words = new JsonArray();
                    for (JsonObject b : list(seed, "banners")) {
                        if (s(b, "banner_type").equals(s(req, "banner_type"))) {
                            JsonObject w = obj("jump_type", s(b, "jump_type"));
                            w.addProperty("jump_url", s(b, "jump_url").replace("{domain}", domain));
                            words.add(w);
                        }
                    }
                    JsonObject data = new JsonObject();
                    data.add("filter_words", words);
                    return data;
                }
                case "s_productclick": {
                    JsonObject p = find(products, "pid", s(req, "pid"));
                    int count = clicks.merge(s(p, "pid"), 1, Integer::sum);
                    if ("1".equals(s(req, "click_type")) || "2".equals(s(req, "click_type"))) {
                        installed.computeIfAbsent(owner(user, req), k -> new LinkedHashSet<>()).add(s(p, "appid"));
                    }
                    JsonObject data = obj("pid", s(p, "pid"));
                    data.addProperty("click_num", count);
                    return data;
                }
                case "s_installlist": {
                    List<JsonElement> goods = new ArrayList<>();
                    for (String appid : installed.getOrDefault(owner(user, req), new HashSet<>())) {
                        goods.add(goods(find(products, "appid", appid), user, domain));
                    }
                    return page(goods, req);
                }
                case "s_install_result": {
                    String guid = s(req, "guid");
                    if (!guids.containsValue(guid)) {
                        throw new ApiError(1401, "guid tidak dikenal");
                    }
                    installReports.put(guid, req);
                    return obj("install_result", 1);
                }
                case "s_red_dot": {
                    int dots = 0;
                    for (JsonObject o : user == null ? new ArrayList<JsonObject>() : list(user, "orders")) {
                        dots += isDot(o) ? 1 : 0;
                    }
                    return obj("loan_num", dots);
                }
                case "s_userinfo":
                    return publicUser(needUser(user));
                case "s_vermobile": {
                    String mobile = checkMobile(req, "register".equals(s(req, "bind_api_type")));
                    signs.put(s(req, "sms_sign"), mobile);
                    JsonObject data = obj("sms_type", smsCount.getOrDefault(mobile, 0) >= seed.get("sms_limit").getAsInt() ? 1 : 0);
                    data.addProperty("mobile", "+62 " + national(mobile));
                    return data;
                }
                case "s_sms": {
                    String mobile = checkMobile(req, "1".equals(s(req, "sms_type")));
                    if (smsCount.getOrDefault(mobile, 0) >= seed.get("sms_limit").getAsInt()) {
                        throw new ApiError(1204, "Batas SMS harian tercapai");
                    }
                    smsCodes.put(mobile, String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
                    smsCount.merge(mobile, 1, Integer::sum);
                    return new com.google.gson.JsonPrimitive(mobile.substring(0, 4) + "****" + mobile.substring(mobile.length() - 3));
                }
                case "s_send_smstype": {
                    String mobile = signs.get(s(req, "sms_sign"));
                    if (mobile == null) {
                        throw new ApiError(1205, "Permintaan verifikasi tidak dikenal");
                    }
                    if ("1".equals(s(req, "status"))) {
                        if (!s(req, "mobile").replaceAll("\\D", "").endsWith(national(mobile))) {
                            throw new ApiError(1206, "Nomor ponsel tidak cocok");
                        }
                        verified.add(mobile);
                    }
                    return new com.google.gson.JsonPrimitive(s(req, "status"));
                }
                case "s_register": {
                    String mobile = checkMobile(req, true);
                    checkCode(req, mobile);
                    JsonObject u = new JsonObject();
                    u.addProperty("uid", "U" + nextUid++);
                    u.addProperty("mobile", mobile);
                    u.addProperty("pwd", s(req, "pwd"));
                    u.addProperty("nickname", "Pengguna " + mobile.substring(mobile.length() - 4));
                    u.addProperty("real_name", "");
                    u.addProperty("sex", "");
                    u.addProperty("head_img", s(req, "head_img"));
                    u.add("coupons", new JsonArray());
                    u.add("orders", new JsonArray());
                    users.add(u);
                    return publicUser(u);
                }
                case "s_forgetpwd": {
                    String mobile = checkMobile(req, false);
                    checkCode(req, mobile);
                    find(users, "mobile", mobile).addProperty("pwd", s(req, "pwd"));
                    return new com.google.gson.JsonPrimitive(mobile);
                }
                case "s_login": {
                    JsonObject u = find(users, "mobile", checkMobile(req, false));
                    if (!s(u, "pwd").equals(s(req, "pwd"))) {
                        throw new ApiError(1209, "Kata sandi salah");
                    }
                    return publicUser(u);
                }
                case "s_token":
                    tokens.put(s(needUser(user), "uid"), s(req, "fcm_token"));
                    return new com.google.gson.JsonPrimitive(s(req, "fcm_token"));
                case "s_version": {
                    JsonObject latest = null;
                    for (JsonObject v : list(seed, "versions")) {
                        if (latest == null || compareVersions(s(v, "f_version_no"), s(latest, "f_version_no")) > 0) {
                            latest = v;
                        }
                    }
                    JsonObject data = latest.deepCopy();
                    if (compareVersions(s(req, "version"), s(latest, "f_version_no")) >= 0) {
                        data.addProperty("f_type", 0);
                    }
                    return data;
                }
                case "s_coupon": {
                    List<JsonElement> result = new ArrayList<>();
                    for (JsonObject c : list(needUser(user), "coupons")) {
                        if (usable(c, null) == "0".equals(s(req, "c_status"))) {
                            result.add(coupon(c, user, null, domain));
                        }
                    }
                    return page(result, req);
                }
                case "s_getcoupon": {
                    JsonObject p = find(products, "appid", s(req, "appid"));
                    JsonArray result = new JsonArray();
                    for (JsonObject c : list(needUser(user), "coupons")) {
                        if (usable(c, s(p, "appid"))) {
                            result.add(coupon(c, user, s(p, "appid"), domain));
                        }
                    }
                    return result;
                }
                case "s_selectcoupon":
                case "s_cancelcoupon": {
                    String appid = s(find(products, "appid", s(req, "appid")), "appid");
                    JsonObject c = find(list(needUser(user), "coupons"), "coupon_id", s(req, "coupon_id"));
                    String key = s(user, "uid") + "|" + appid;
                    if ("s_cancelcoupon".equals(path)) {
                        selections.remove(key, s(c, "coupon_id"));
                    } else if (usable(c, appid)) {
                        selections.put(key, s(c, "coupon_id"));
                    } else {
                        throw new ApiError(1301, "Kupon tidak dapat digunakan");
                    }
                    return new com.google.gson.JsonPrimitive(s(c, "coupon_id"));
                }
                case "s_jumpcoupon":
                    for (JsonObject p : products) {
                        if ("1".equals(s(p, "loan_type")) && capStatus(p) == 0) {
                            return new com.google.gson.JsonPrimitive(s(p, "appid"));
                        }
                    }
                    throw new ApiError(1105, "Tidak ada produk tersedia");
                case "s_order": {
                    String type = s(req, "type");
                    List<JsonElement> result = new ArrayList<>();
                    for (JsonObject o : list(needUser(user), "orders")) {
                        String st = s(o, "status");
                        if ("1".equals(type) ? "80".equals(st) : "2".equals(type) ? REVIEW.contains(st)
                                : "3".equals(type) ? Arrays.asList("170", "175", "180").contains(st) : true) {
                            result.add(order(o, user, domain));
                        }
                    }
                    return page(result, req);
                }
                case "s_cashinfo":
                    return cashInfo(internal(s(req, "appid")), user, domain);
                case "s_calcla": {
                    JsonObject p = internal(s(req, "appid"));
                    int amount = n(req, "application_amount", -1);
                    int term = n(req, "application_term", -1);
                    if (!amounts(p).contains(amount)) {
                        throw new ApiError(1102, "Jumlah pinjaman tidak tersedia");
                    }
                    boolean termOk = false;
                    for (JsonElement t : p.getAsJsonArray("terms")) {
                        termOk |= term >= t.getAsJsonArray().get(0).getAsInt() && term <= t.getAsJsonArray().get(1).getAsInt();
                    }
                    if (!termOk) {
                        throw new ApiError(1103, "Tenor tidak tersedia");
                    }
                    long interest = Math.round(amount * Double.parseDouble(s(p, "interest_rate")) / 100 * term);
                    JsonObject c = selected(user, s(p, "appid"));
                    if (c != null) {
                        interest = Math.max(0, interest - n(c, "value", 0));
                    }
                    long fee = Math.round(amount * n(p, "fee_rate", 0) / 100.0);
                    JsonObject data = obj("interest_total_amount", interest);
                    data.addProperty("repay_total_amount", amount + interest);
                    data.addProperty("actual_amount", amount - fee);
                    return data;
                }
                default:
                    return null;
            }
        }

        JsonObject userOf(JsonObject req) {
            String uid = s(req, "userid");
            for (JsonObject u : users) {
                if (!uid.isEmpty() && uid.equals(s(u, "uid"))) {
                    return u;
                }
            }
            return null;
        }

        JsonObject needUser(JsonObject user) {
            if (user == null) {
                throw new ApiError(9010, "Silakan login kembali");
            }
            return user;
        }

        String owner(JsonObject user, JsonObject req) {
            return user != null ? s(user, "uid") : "guid:" + s(req, "guid");
        }

        JsonObject find(List<JsonObject> items, String key, String value) {
            for (JsonObject item : items) {
                if (s(item, key).equals(value) && !value.isEmpty()) {
                    return item;
                }
            }
            throw "mobile".equals(key) ? new ApiError(1203, "Nomor belum terdaftar")
                    : "coupon_id".equals(key) ? new ApiError(1301, "Kupon tidak ditemukan")
                    : new ApiError(1101, "Produk tidak ditemukan");
        }

        JsonObject internal(String appid) {
            JsonObject p = find(products, "appid", appid);
            if (!"1".equals(s(p, "loan_type"))) {
                throw new ApiError(1104, "Produk ini diajukan di aplikasinya sendiri");
            }
            return p;
        }

        /** Validates the mobile and whether it must be new (true) or already registered (false). */
        String checkMobile(JsonObject req, boolean mustBeNew) {
            String mobile = s(req, "mobile");
            if (!mobile.matches("\\+?\\d{8,15}")) {
                throw new ApiError(1201, "Nomor ponsel tidak valid");
            }
            boolean known = users.stream().anyMatch(u -> s(u, "mobile").equals(mobile));
            if (mustBeNew && known) {
                throw new ApiError(1202, "Nomor sudah terdaftar");
            }
            if (!mustBeNew && !known) {
                throw new ApiError(1203, "Nomor belum terdaftar");
            }
            return mobile;
        }

        /** register_type 1 needs an AccountKit check of the mobile, otherwise the SMS code. */
        void checkCode(JsonObject req, String mobile) {
            boolean ok = "1".equals(s(req, "register_type")) ? verified.contains(mobile)
                    : s(req, "validcode").equals(smsCodes.get(mobile));
            if (!ok) {
                throw new ApiError(1207, "Kode verifikasi salah");
            }
            if (s(req, "pwd").length() < 6) {
                throw new ApiError(1208, "Kata sandi minimal 6 karakter");
            }
            smsCodes.remove(mobile);
            verified.remove(mobile);
        }

        String national(String mobile) {
            String digits = mobile.replaceAll("\\D", "");
            return digits.startsWith("62") ? digits.substring(2) : digits.replaceFirst("^0", "");
        }

        JsonObject publicUser(JsonObject u) {
            JsonObject out = new JsonObject();
            for (String key : new String[]{"uid", "mobile", "nickname", "head_img", "real_name", "sex"}) {
                out.addProperty(key, s(u, key));
            }
            return out;
        }

        List<Integer> amounts(JsonObject p) {
            List<Integer> result = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("amounts")) {
                result.add(e.getAsInt());
            }
            return result;
        }

        /** Internal products are full once their quota of orders under review is reached. */
        int capStatus(JsonObject p) {
            if (!"1".equals(s(p, "loan_type"))) {
                return n(p, "cap_status", 0);
            }
            int inReview = 0;
            for (JsonObject u : users) {
                for (JsonObject o : list(u, "orders")) {
                    inReview += s(o, "appid").equals(s(p, "appid")) && REVIEW.contains(s(o, "status")) ? 1 : 0;
                }
            }
            return inReview >= n(p, "quota", Integer.MAX_VALUE) ? 1 : 0;
        }

        /** The user's newest order of this product that is not closed, or null. */
        JsonObject activeOrder(JsonObject user, String appid) {
            for (JsonObject o : user == null ? new ArrayList<JsonObject>() : list(user, "orders")) {
                if (s(o, "appid").equals(appid) && !CLOSED.contains(s(o, "status"))) {
                    return o;
                }
            }
            return null;
        }

        /** code 1 may apply, 2 has an order under review, 0 may not (message says why). */
        JsonObject loanApp(JsonObject user, JsonObject p) {
            JsonObject o = activeOrder(user, s(p, "appid"));
            String st = s(o, "status");
            JsonObject app = obj("code", REVIEW.contains(st) ? 2 : o == null && capStatus(p) == 1 ? 0 : 1);
            app.addProperty("message", o == null && capStatus(p) == 1 ? "Kuota hari ini sudah penuh" : "");
            app.addProperty("new_loan_btn", o == null ? 1 : "80".equals(st) ? 4 : REVIEW.contains(st) ? 2 : "180".equals(st) ? 5 : 3);
            return app;
        }

        JsonObject goods(JsonObject p, JsonObject user, String domain) {
            JsonObject g = new JsonObject();
            for (String key : new String[]{"pid", "appid", "product_name", "loan_type", "package_name", "total_score",
                    "interest_rate", "interest_rate_unit", "down_payment_rate_min", "down_payment_rate_max",
                    "staging_cycle_min", "staging_cycle_max"}) {
                if (p.has(key)) {
                    g.add(key, p.get(key));
                }
            }
            g.addProperty("icon", s(p, "icon").replace("{domain}", domain));
            g.addProperty("jump_url", s(p, "jump_url").replace("{domain}", domain));
            g.addProperty("price_new", String.valueOf(amounts(p).stream().mapToInt(Integer::intValue).max().orElse(0)));
            g.addProperty("cap_status", capStatus(p));
            g.addProperty("new_loan_btn", loanApp(user, p).get("new_loan_btn").getAsInt());
            return g;
        }

        boolean expired(JsonObject c) {
            return LocalDate.parse(s(c, "exp_date")).isBefore(LocalDate.now());
        }

        /** Unused and not expired, and (with an appid) valid for that product. */
        boolean usable(JsonObject c, String appid) {
            return n(c, "is_use", 0) == 0 && !expired(c)
                    && (appid == null || "0".equals(s(c, "use_range")) || appid.equals(s(c, "appid")));
        }

        JsonObject selected(JsonObject user, String appid) {
            String id = selections.get(s(user, "uid") + "|" + appid);
            for (JsonObject c : user == null || id == null ? new ArrayList<JsonObject>() : list(user, "coupons")) {
                if (id.equals(s(c, "coupon_id")) && usable(c, appid)) {
                    return c;
                }
            }
            return null;
        }

        String describe(JsonObject c) {
            return "<font color=\"#666666\">Potongan bunga </font><font color=\"#FF9000\">" + rupiah(n(c, "value", 0)) + "</font>";
        }

        JsonObject coupon(JsonObject c, JsonObject user, String appid, String domain) {
            JsonObject b = new JsonObject();
            for (String key : new String[]{"coupon_id", "title", "exp_date", "use_range", "appid", "is_use"}) {
                b.add(key, c.get(key));
            }
            if (n(c, "is_use", 0) == 0 && expired(c)) {
                b.addProperty("is_use", 2);
            }
            JsonObject p = null;
            for (JsonObject product : products) {
                p = s(product, "appid").equals(s(c, "appid")) ? product : p;
            }
            b.addProperty("pid", s(p, "pid"));
            b.addProperty("pid_icon", s(p, "icon").replace("{domain}", domain));
            b.addProperty("describe", describe(c));
            b.addProperty("but_value", rupiah(n(c, "value", 0)));
            b.addProperty("but_text", "Potongan bunga");
            b.addProperty("c_class", "interest");
            b.addProperty("is_validity", expired(c) ? 0 : 1);
            b.addProperty("use_status", expired(c) ? 0 : 1);
            JsonObject chosen = appid == null ? null : selected(user, appid);
            b.addProperty("is_select", chosen != null && s(chosen, "coupon_id").equals(s(c, "coupon_id")) ? "1" : "0");
            return b;
        }

        boolean isDot(JsonObject o) {
            return "80".equals(s(o, "status")) || "180".equals(s(o, "status"));
        }

        JsonObject order(JsonObject o, JsonObject user, String domain) {
            JsonObject p = find(products, "appid", s(o, "appid"));
            JsonObject b = obj("id", s(o, "order_no"));
            b.addProperty("order_no", s(o, "order_no"));
            b.addProperty("appid", s(p, "appid"));
            b.addProperty("product_name", s(p, "product_name"));
            b.addProperty("icon", s(p, "icon").replace("{domain}", domain));
            b.addProperty("application_amount", s(o, "amount"));
            b.addProperty("application_term", s(o, "term"));
            b.addProperty("term_unit", "hari");
            b.addProperty("status", s(o, "status"));
            b.addProperty("status_text", STATUS_TEXT.get(s(o, "status")));
            b.addProperty("repay_date", s(o, "repay_date"));
            b.addProperty("loan_time", s(o, "loan_time"));
            b.addProperty("overdue", s(o, "overdue"));
            b.addProperty("refund", n(o, "refund", 0));
            b.addProperty("isDot", isDot(o));
            b.addProperty("loan_guide", "200".equals(s(o, "status")) ? "Ajukan lagi di " + s(p, "product_name") : "");
            for (JsonObject c : list(user, "coupons")) {
                if (s(c, "coupon_id").equals(s(o, "coupon_id"))) {
                    b.addProperty("coupon", describe(c));
                }
            }
            return b;
        }

        JsonObject cashInfo(JsonObject p, JsonObject user, String domain) {
            String appid = s(p, "appid");
            JsonObject b = obj("appid", appid);
            b.addProperty("product_name", s(p, "product_name"));
            b.addProperty("application_fixed", n(p, "application_fixed", 0));
            JsonObject order = activeOrder(user, appid);
            boolean refill = "80".equals(s(order, "status"));
            b.addProperty("is_refill", refill ? 1 : 0);
            b.addProperty("application_amount", refill ? s(order, "amount") : "");
            b.addProperty("application_term", refill ? s(order, "term") : "");
            JsonArray times = new JsonArray();
            for (JsonElement t : p.getAsJsonArray("terms")) {
                JsonObject time = obj("time_min", t.getAsJsonArray().get(0).getAsString());
                time.addProperty("time_max", t.getAsJsonArray().get(1).getAsString());
                times.add(time);
            }
            JsonArray prices = new JsonArray();
            for (int amount : amounts(p)) {
                JsonObject price = obj("price", String.valueOf(amount));
                price.addProperty("num", "1");
                price.add("time", times);
                prices.add(price);
            }
            b.add("price", prices);
            JsonArray types = new JsonArray();
            types.add("1");
            b.add("borrowing_type", types);
            JsonArray process = new JsonArray();
            for (JsonElement group : seed.getAsJsonArray("process")) {
                JsonArray steps = new JsonArray();
                for (JsonElement e : group.getAsJsonArray()) {
                    JsonObject step = obj("title", s(e.getAsJsonObject(), "title"));
                    step.addProperty("type", n(e.getAsJsonObject(), "type", 0));
                    step.addProperty("click", user == null ? 0 : 1);
                    step.addProperty("url", "https://loan-html." + domain + "/#/" + s(e.getAsJsonObject(), "path") + "?appid=" + appid);
                    steps.add(step);
                }
                process.add(steps);
            }
            b.add("loan_process", process);
            b.add("loan_app", loanApp(user, p));
            int num = 0;
            for (JsonObject c : user == null ? new ArrayList<JsonObject>() : list(user, "coupons")) {
                num += usable(c, appid) ? 1 : 0;
            }
            JsonObject coupon = obj("num", String.valueOf(num));
            JsonObject chosen = selected(user, appid);
            if (chosen != null) {
                coupon.add("select", coupon(chosen, user, appid, domain));
            }
            b.add("coupon", coupon);
            b.add("device_conf", p.get("device_conf"));
            return b;
        }

        JsonArray page(List<JsonElement> items, JsonObject req) {
            int start = Math.max(0, n(req, "start", 0));
            int end = Math.min(items.size(), start + Math.max(0, n(req, "limit", 10)));
            JsonArray result = new JsonArray();
            for (int i = start; i < end; i++) {
                result.add(items.get(i));
            }
            return result;
        }
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, GSON.toJsonTree(value));
        return o;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0) - (i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
