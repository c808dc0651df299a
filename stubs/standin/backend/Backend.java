// Stand-in for the car-sharing service's backend logic: the state the app's jobs change (sessions,
// users, cars, the current order and its status, balance, deposit, coupons, invoices, claims,
// messages, feedback) and the answers to the API paths, shaped like the app's beans. The starting
// data comes from backend-data.json next to this class.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Backend {
    // The app's own codes (NetContract.Error and NetContract.OrderState).
    static final int OK = 0, ERR_FAILED = 1, ERR_NOT_LOGIN = 10001, ERR_PARAM_NEED = 10002,
            ERR_PARAM_FORMAT = 10003, ERR_NO_CAR = 10009, ERR_ORDER = 10010, ERR_COUPON_INVALID = 10013,
            ERR_NEED_DEPOSIT = 90006, ERR_NOT_BIND_PHONE = 10021;
    static final int ERR_NO_ROUTE = 404; // the stand-in's own: a path it has no route for
    static final int ORDER_NEW = 0, ORDER_WORKING = 2, ORDER_TO_PAY = 3, ORDER_END = 4, ORDER_CANCEL = 103;
    static final int CAR_FREE = 0, CAR_LOCKED = 1, CAR_USING = 2;
    static final String CSRF_PARAM = "_csrf";
    static final String OSS_BUCKET = "standin-bucket"; // the bucket /upload/dir names; the OSS client PUTs its objects path-style, /<bucket>/<key>
    // FNMessage.message_type, as MessagePresenter.openMessageType opens them: coupons, deposit
    static final int MSG_PLAIN = 0, MSG_COUPON = 1, MSG_DEPOSIT = 5;

    /** An answer with a non-zero code. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final JsonElement data;

        ApiError(int code, String message) {
            this(code, message, null);
        }

        ApiError(int code, String message, JsonElement data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    private final StandInServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> users = new HashMap<>();   // phone -> account
    private final Map<String, String> sessions = new HashMap<>();    // token -> phone
    private final Map<String, Function<StandInServer.Call, Object>> routes = new HashMap<>();
    private int nextId = 100000;
    private final Map<String, JsonArray> openCityRequests = new HashMap<>(); // city -> who asked for it to open
    private final JsonObject firstOpens = new JsonObject(); // device id -> its first start
    private final JsonArray logs = new JsonArray(); // ad views and taps, typed searches
    static final int RECOMMEND_TIMES = 3; // station spots a user may recommend

    Backend(StandInServer server) {
        this.server = server;
        try (InputStream in = Backend.class.getResourceAsStream("backend-data.json")) {
            // image URLs in the data name this server as {server}
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("{server}", server.url())).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject account = u.getAsJsonObject();
            users.put(str(account.getAsJsonObject("user"), "user_phone_number"), account);
            if (account.has("token")) {
                sessions.put(str(account, "token"), str(account.getAsJsonObject("user"), "user_phone_number"));
                account.addProperty("token_expire", now() + data.get("token_seconds").getAsLong());
            }
        }
        JsonArray cars = new JsonArray(); // the cars, and those of the accounts' orders
        cars.addAll(data.getAsJsonArray("cars"));
        for (JsonObject a : users.values()) {
            for (JsonElement o : a.getAsJsonArray("orders")) {
                cars.add(o.getAsJsonObject().get("car_info"));
            }
        }
        for (JsonElement e : cars) {
            JsonObject car = e.getAsJsonObject();
            // Bluetooth MACs go out AES-encrypted under the key the app decrypts them with (OrderDetail.CarInfo.bluedecryptMac)
            if (!str(car, "blue_tooth_mac").isEmpty()) {
                car.addProperty("blue_tooth_mac", encrypt(str(data.getAsJsonObject("ble"), "mac_key"), str(car, "blue_tooth_mac").replace(":", "")));
            }
            // the car's papers are the operator's photos of them, served under /files/; one plain picture stands for each here
            for (String paper : new String[]{"driving-license", "business-insurance", "compulsory-insurance"}) {
                try (InputStream in = Backend.class.getResourceAsStream("car-papers.png")) {
                    java.nio.file.Files.copy(in, server.uploadDir().resolve(str(car, "car_id") + "-" + paper + ".png"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
                }
            }
        }
        // the station file a city's json_store_file_url names (CityStoreDownloader): a zip of <city>.json, its stations
        for (JsonElement e : data.getAsJsonArray("cities")) {
            String city = str(e.getAsJsonObject(), "cf_city"), url = str(e.getAsJsonObject(), "json_store_file_url");
            if (url.startsWith(server.url() + "files/")) {
                JsonArray stations = new JsonArray();
                for (JsonElement s : data.getAsJsonArray("stations")) {
                    if (str(s.getAsJsonObject(), "city").equals(city)) stations.add(s);
                }
                try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(server.uploadDir().resolve(url.substring(server.url().length() + 6))))) {
                    zip.putNextEntry(new ZipEntry(city + ".json"));
                    zip.write(stations.toString().getBytes(StandardCharsets.UTF_8));
                } catch (IOException x) {
                    throw new UncheckedIOException(x);
                }
            }
        }
        routes();
    }

    // ---- envelope and dispatch ----

    synchronized JsonObject handle(StandInServer.Call call) {
        JsonObject env = new JsonObject();
        try {
            Function<StandInServer.Call, Object> route = routes.get(call.path);
            if (route == null) { // a path with no route is a gap in the stand-in: an error, not an empty success
                throw new ApiError(ERR_NO_ROUTE, "接口不存在：" + call.path);
            }
            Object result = route.apply(call);
            env.addProperty("code", OK);
            env.addProperty("message", "success");
            env.add("data", result == null ? JsonNull.INSTANCE : (JsonElement) result);
        } catch (ApiError e) {
            env.addProperty("code", e.code);
            env.addProperty("message", e.getMessage());
            env.add("data", e.data == null ? JsonNull.INSTANCE : e.data);
        }
        return env;
    }

    /**
     * What a web page lists for the signed-in user: my-coupons the valid coupons, active the order's activities; asked for an order
     * (order_id / pay_id), each is a choice handed back through the page's FNApp bridge (tellApp, as CouponPresenter and ActivePresenter
     * wait for it). valuation-rules lists the asked type's tariff (brand_cate). Pages of data page_links carry their links to the app's
     * pages (TuneUpApp). Else "".
     */
    synchronized String pageList(String path, String query, String token) {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
        String phone = token == null ? null : sessions.get(token);
        boolean choice = query != null && query.matches("(.*&)?(order_id|pay_id)=\\d+.*");
        StringBuilder ul = new StringBuilder("<ul>");
        if (phone != null && name.equals("my-coupons")) {
            ul.append(choice ? "<li>" + appLink("不使用优惠券", "tellApp", "coupon", record("id", "0", "name", "不使用优惠券")) + "</li>" : ""); // asked for an order, none (id "0", as coupon() reads it) first
            for (JsonElement e : users.get(phone).getAsJsonArray("coupons")) {
                JsonObject k = e.getAsJsonObject();
                String text = str(k, "name") + " " + str(k, "value") + "元 " + str(k, "explain");
                ul.append("<li>").append(choice ? appLink(text, "tellApp", "coupon", k) : text).append("</li>");
            }
        } else if (phone != null && name.equals("active") && choice) {
            String orderId = query.replaceAll("(^|.*&)order_id=(\\d*).*", "$2");
            JsonObject o = null;
            for (JsonElement e : users.get(phone).getAsJsonArray("orders")) {
                o = str(e.getAsJsonObject().getAsJsonObject("order_info"), "order_id").equals(orderId) ? e.getAsJsonObject() : o;
            }
            for (JsonElement e : o == null ? new JsonArray() : activities(o.getAsJsonObject("order_info"))) {
                ul.append("<li>").append(appLink(str(e.getAsJsonObject(), "text"), "tellApp", "active", e.getAsJsonObject())).append("</li>");
            }
        } else if (name.equals("valuation-rules") && query != null && query.matches("(.*&)?brand_cate=[^&]+.*")) { // the asked car type's tariff (or the type of the car whose plate is sent)
            String cate = java.net.URLDecoder.decode(query.replaceAll("(^|.*&)brand_cate=([^&]*).*", "$2"), StandardCharsets.UTF_8);
            JsonObject t = carType(car(cate, null) != null ? str(car(cate, null), "brand_cate") : cate);
            ul.append("<li>").append(str(t, "cate_name")).append(" ").append(str(t, "car_brand")).append("</li><li>行驶 ").append(str(t, "power_on_price"))
                    .append("元/分钟</li><li>临停 ").append(str(t, "power_off_price")).append("元/分钟，夜间 ").append(str(t, "night_power_off_price"))
                    .append("元/分钟</li><li>里程 ").append(str(t, "price_per_km")).append("元/公里</li><li>日租 ").append(str(t, "day_price")).append("元/天</li>");
        } else if (name.equals("activelist") || name.equals("info")) { // the city's activities (the asked one: id), each linking to its page
            String city = pageCity(query, phone), id = query == null ? "" : query.replaceAll("(^|.*&)id=(\\d*).*|.*", "$2");
            for (JsonElement e : data.getAsJsonArray("activities")) {
                JsonObject ac = e.getAsJsonObject();
                if (id.isEmpty() ? str(ac, "city").equals(city) : str(ac, "id").equals(id)) {
                    ul.append("<li>").append(appLink(str(ac, "name") + " " + str(ac, "text"), "TuneUpApp", record("type", "activeDetail", "url", str(ac, "url")))).append("</li>");
                }
            }
        } else if (phone != null && name.equals("invite")) { // the account's invited friends, and its poster to share (shareimg)
            for (JsonElement e : invites(users.get(phone))) {
                JsonObject i = e.getAsJsonObject();
                ul.append("<li>").append(str(i, "user_phone_number")).append(" ").append(str(i, "realname")).append(" ")
                        .append(new String[]{"已注册", "已认证", "已用车"}[(int) num(i, "invit_status")]).append(" ").append(day(lnum(i, "create_time"), "yyyy-MM-dd")).append("</li>");
            }
            ul.append("<li>").append(appLink("生成邀请海报", "shareimg", record("img", str(data, "invite_poster")))).append("</li>");
        } else if (data.getAsJsonObject("page_links").has(name)) {
            for (JsonElement e : data.getAsJsonObject("page_links").getAsJsonArray(name)) {
                JsonObject link = e.getAsJsonObject();
                ul.append("<li>").append(appLink(str(link, "label"), "TuneUpApp", str(link, "type"), null)).append("</li>");
            }
        }
        return ul.toString().equals("<ul>") ? "" : ul.append("</ul>").toString(); // nothing to list: no list
    }

    /** A link whose tap calls the app's bridge: tellApp {type, data: the choice (id, content)} or TuneUpApp {type}. */
    private static String appLink(String label, String call, String type, JsonObject choice) {
        JsonObject arg = record("type", type);
        if (choice != null) {
            arg.addProperty("data", record("id", str(choice, "id"), "content", str(choice, "name")).toString());
        }
        return appLink(label, call, arg);
    }

    /** A link whose tap calls the app's bridge with this argument. */
    private static String appLink(String label, String call, JsonObject arg) {
        String escaped = arg.toString().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
        return "<a href=\"javascript:void(0)\" onclick=\"FNApp[this.dataset.call](this.dataset.arg)\" data-call=\"" + call
                + "\" data-arg=\"" + escaped + "\">" + label + "</a>";
    }

    /** The city a page is for: the asked one (city=), else the served city nearest the account's last position ("" for neither). */
    private String pageCity(String query, String phone) {
        if (query != null && query.matches("(.*&)?city=[^&]+.*")) {
            return java.net.URLDecoder.decode(query.replaceAll("(^|.*&)city=([^&]*).*", "$2"), StandardCharsets.UTF_8);
        }
        JsonObject at = phone == null ? null : users.get(phone).getAsJsonObject("position");
        String city = "";
        double best = Double.MAX_VALUE;
        for (JsonElement e : at == null ? new JsonArray() : data.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            double d = meters(location(str(at, "location"), new double[]{0, 0}), num(c, "latitude"), num(c, "longitude"));
            city = d < best ? str(c, "cf_city") : city;
            best = Math.min(best, d);
        }
        return city;
    }

    String pageTitle(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
        JsonObject pages = data.getAsJsonObject("pages");
        return pages.has(name) ? pages.get(name).getAsString() : (name.isEmpty() ? "页面" : name);
    }

    private void on(String paths, Function<StandInServer.Call, Object> f) {
        for (String p : paths.split(",")) {
            routes.put(p.trim(), f);
        }
    }

    /** A copy of the account's state (user, messages, feedback, claims, illegal ...), for a look from outside. */
    public synchronized JsonObject accountOf(String phone) {
        return users.get(phone).deepCopy();
    }

    /** Changes the live data (cities, cars, accounts ...) from outside, e.g. a test setting up a case before it acts. */
    public synchronized void edit(java.util.function.Consumer<JsonObject> change) {
        change.accept(data);
    }

    /**
     * The logged-in account, or code 10001 when the token is missing or unknown. An account past its session's
     * token_expire answers HTTP 401, which the app takes for an expired session (it logs in again by token).
     */
    private JsonObject account(StandInServer.Call c) {
        String phone = c.token == null ? null : sessions.get(c.token);
        if (phone == null) {
            throw new ApiError(ERR_NOT_LOGIN, "请先登录");
        }
        JsonObject a = users.get(phone);
        if (now() >= lnum(a, "token_expire")) {
            c.status = 401;
            throw new ApiError(ERR_NOT_LOGIN, "登录已过期，请重新登录");
        }
        return a;
    }

    /** The signed-in account, or null for a guest. */
    private JsonObject signedIn(StandInServer.Call c) {
        String phone = c.token == null ? null : sessions.get(c.token);
        return phone == null ? null : users.get(phone);
    }

    /** The account signed in with this WeChat account (its open_id), or null. */
    private JsonObject accountOfWechat(String openId) {
        for (JsonObject a : users.values()) {
            if (str(user(a), "openid").equals(openId)) {
                return a;
            }
        }
        return null;
    }

    /** WeChat's sign-in code can't be exchanged with WeChat here: the code stands for the WeChat account that signed in. */
    private static String openIdOf(StandInServer.Call c) {
        String code = c.get("code", "");
        if (code.isEmpty()) {
            throw new ApiError(ERR_PARAM_NEED, "微信授权失败");
        }
        return "wx-" + code;
    }

    /** Whether the account meets a cancellation condition (data cancellation_types, by type). */
    private boolean cancellationMet(JsonObject a, int type) {
        switch (type) {
            case 1: // no order under way
                return current(a) == null;
            case 2: // no violation left to handle
                return openViolations(a) == 0;
            case 3: // nothing owed
                return owed(a).size() == 0;
            case 4: // no deposit held
                return num(a.getAsJsonObject("deposit"), "status") != 1;
            default: // the balance is given up
                return num(a, "money") <= 0;
        }
    }

    /** The fees still owed (self_pay not paid: pay_status 1 is paid). */
    private static JsonArray owed(JsonObject a) {
        JsonArray owed = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("self_pay")) {
            if (num(e.getAsJsonObject(), "pay_status") != 1) {
                owed.add(e);
            }
        }
        return owed;
    }

    /** Violations not yet handled (status 1 is handled). */
    private static int openViolations(JsonObject a) {
        int open = 0;
        for (JsonElement e : a.getAsJsonArray("illegal")) {
            open += num(e.getAsJsonObject(), "status") == 1 ? 0 : 1;
        }
        return open;
    }

    // ---- routes ----

    private void routes() {
        // sign-in
        on("/user/send-verify-code-app,/user/send-verify-code-check,/user/send-verify-code-change", c -> {
            // the app's sign key is a placeholder, so its AES sign may arrive empty: the field is what counts
            if (c.get("sign") == null && c.get("mobile", "").isEmpty()) {
                throw new ApiError(ERR_PARAM_NEED, "请输入手机号");
            }
            return new JsonObject(); // the code to type is sms_code in backend-data.json
        });
        on("/user/login", this::login);
        on("/user/login-by-token", c -> { // the stored token, also once expired, renews the session with a fresh token
            String phone = c.token == null ? null : sessions.get(c.token);
            if (phone == null || !c.get("mobile", phone).equals(phone)) {
                throw new ApiError(ERR_NOT_LOGIN, "请先登录");
            }
            return loginInfo(signIn(phone, c), c);
        });
        // WeChat sign-in: an unbound WeChat account answers 10021 with its open_id, for binding a phone (BindWxPage)
        on("/user/login-by-wechat", c -> {
            String openId = openIdOf(c);
            JsonObject a = accountOfWechat(openId);
            if (a == null) {
                throw new ApiError(ERR_NOT_BIND_PHONE, "请绑定手机号", record("open_id", openId));
            }
            return loginInfo(signIn(str(user(a), "user_phone_number"), c), c);
        });
        on("/user/user-bind-wechat-v2", c -> { // the phone (SMS code) the WeChat account signs in with from now on
            String mobile = c.get("mobile", ""), openId = c.get("open_id", "");
            if (!mobile.matches("1\\d{10}")) {
                throw new ApiError(ERR_PARAM_FORMAT, "手机号格式不正确");
            }
            checkCode(c.get("verification_code"));
            if (openId.isEmpty() || accountOfWechat(openId) != null) {
                throw new ApiError(ERR_FAILED, "该微信已绑定其他账号");
            }
            JsonObject a = signIn(mobile, c);
            if (!str(user(a), "openid").isEmpty()) {
                throw new ApiError(ERR_FAILED, "该手机号已绑定其他微信");
            }
            user(a).addProperty("openid", openId);
            return loginInfo(a, c);
        });
        on("/user/user-bind-wechat", c -> {
            JsonObject a = account(c);
            String openId = openIdOf(c);
            if (accountOfWechat(openId) != null) {
                throw new ApiError(ERR_FAILED, "该微信已绑定其他账号");
            }
            user(a).addProperty("openid", openId);
            return new JsonObject();
        });
        on("/user/user-unbind-wechat", c -> {
            JsonObject u = user(account(c));
            if (str(u, "openid").isEmpty()) {
                throw new ApiError(ERR_FAILED, "未绑定微信");
            }
            u.remove("openid");
            return new JsonObject();
        });
        on("/user/zmxy-auth", c -> record("url", server.url() + "wap/native/zmxy-auth.html?user_id=" + str(user(account(c)), "user_id")));
        on("/user/app-get-biz-token", c -> { // FaceBean: a token for one liveness check of the account, valid an hour
            account(c);
            return record("biz_token", UUID.randomUUID().toString(), "expired_time", now() + 3600, "request_id", String.valueOf(nextId++), "sign", "", "time_used", 0);
        });
        on("/user/shan-yan-mobile-query", c -> { // one-tap login: the carrier's token names no number here (its sign-in stand-in is unavailable)
            throw new ApiError(ERR_FAILED, "一键登录暂不可用，请使用验证码登录");
        });
        on("/user/check-black", c -> { // CancelAccountBean: 3 while a cancellation is under way (its time), 2 for an account barred from it (black), else 1
            JsonObject a = account(c);
            if (a.has("cancellation")) {
                return record("code", 3, "msg", "", "time", lnum(a.getAsJsonObject("cancellation"), "time"));
            }
            return record("code", num(user(a), "black") == 1 ? 2 : 1, "msg", "", "time", 0);
        });

        // account cancellation (CancelAccountPage, CancelConfirmPage): the conditions of data cancellation_types, checked on the account
        on("/user/get-cancellation-type", c -> {
            account(c);
            JsonArray types = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("cancellation_types")) {
                types.add(record("type", (int) num(e.getAsJsonObject(), "type"), "content", str(e.getAsJsonObject(), "content")));
            }
            return types;
        });
        on("/user/get-cancellation-check", c -> { // CancelTypeResultBean: check 1 must be met; check 0 only warns (msg)
            JsonObject a = account(c);
            for (JsonElement e : data.getAsJsonArray("cancellation_types")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "type").equals(c.get("type", ""))) {
                    boolean met = cancellationMet(a, (int) num(t, "type"));
                    return record("type", (int) num(t, "type"), "status", met, "check", (int) num(t, "check"), "msg", met ? "" : str(t, "unmet"));
                }
            }
            throw new ApiError(ERR_PARAM_FORMAT, "注销条件不存在");
        });
        on("/user/create-cancellation", c -> {
            JsonObject a = account(c);
            for (JsonElement e : data.getAsJsonArray("cancellation_types")) {
                JsonObject t = e.getAsJsonObject();
                if (num(t, "check") == 1 && !cancellationMet(a, (int) num(t, "type"))) {
                    throw new ApiError(ERR_FAILED, str(t, "unmet"));
                }
            }
            if (!a.has("cancellation")) {
                a.add("cancellation", record("time", now()));
            }
            return record("code", 0, "msg", "", "time", lnum(a.getAsJsonObject("cancellation"), "time"));
        });
        on("/user/cancel-cancellation", c -> {
            JsonObject a = account(c);
            if (a.remove("cancellation") == null) {
                throw new ApiError(ERR_FAILED, "没有进行中的注销申请");
            }
            return new JsonObject();
        });
        on("/user/logout", c -> {
            if (c.token != null) {
                sessions.remove(c.token);
            }
            return new JsonObject();
        });
        on("/user/verify-code-check", c -> {
            account(c);
            checkCode(c.get("verifyCode", c.get("code")));
            return new JsonObject();
        });
        on("/user/mobile-change", c -> {
            JsonObject a = account(c);
            checkCode(c.get("verifyCode", c.get("code")));
            String mobile = c.get("mobile");
            if (mobile == null) {
                throw new ApiError(ERR_PARAM_NEED, "请输入手机号");
            }
            if (users.containsKey(mobile) && users.get(mobile) != a) { // the number is another account's
                throw new ApiError(ERR_FAILED, "该手机号已注册");
            }
            users.remove(str(user(a), "user_phone_number"));
            user(a).addProperty("user_phone_number", mobile);
            users.put(mobile, a);
            sessions.put(c.token, mobile);
            return new JsonObject();
        });

        on("/app/upgrade", c -> { // UpdateData while the app's version is below the release in the data, else code 1: nothing to upgrade
            JsonObject release = data.getAsJsonObject("app_release");
            if (compareVersions(c.get("version", "0"), str(release, "version")) >= 0) {
                throw new ApiError(ERR_FAILED, "已是最新版本");
            }
            String file = str(release, "package");
            return record("app_new_version", str(release, "version"), "version_desc", str(release, "desc"), "force_upgrade", (int) num(release, "force"),
                    "package_url", server.url() + "files/" + file, "md5_val", md5(server.uploadDir().resolve(file)));
        });
        on("/user/licence-expire", c -> record("message", num(user(account(c)), "driver_audit_status") == 1 ? "" : "您的驾照尚未认证，认证后才能用车"));

        // user, wallet, deposit
        on("/user/get-user-info,/user/commit-auth", c -> userInfo(account(c)));
        on("/user/get-user-data", c -> userInfo(account(c))); // the account as customer service sees it
        on("/user/get-right", c -> { // AuthPicBean: the papers handed in and their review state
            JsonObject a = account(c), u = user(a), r = record("idcard_name", str(u, "realname"), "idcard_number", str(u, "id_number"),
                    "driver_number", str(u, "driver_number"), "id_card_check_status", (int) num(u, "id_card_check_status"),
                    "face_id_status", (int) num(u, "face_id_status"), "user_verify_type", (int) num(u, "user_verify_type"),
                    "id_operation_status", num(u, "id_audit_status") != 1, "driver_operation_status", num(u, "driver_audit_status") != 1,
                    "about_to_expire", false, "is_show", true, "tips", num(u, "user_verify_type") == 1 ? "" : "请上传身份证与驾驶证");
            for (JsonElement e : a.getAsJsonArray("uploads")) {
                JsonObject up = e.getAsJsonObject();
                String[] imgs = java.util.Arrays.stream((str(up, "img[]") + "," + str(up, "oss_img")).replaceAll("[\\[\\]\"]", "").replaceAll("^,+", "").split(",")).map(this::imageUrl).toArray(String[]::new);
                if (str(up, "path").equals("/user/commit-idcard")) {
                    r.addProperty("id_positive", imgs[0]);
                    r.addProperty("id_reverse", imgs.length > 1 ? imgs[1] : "");
                } else if (str(up, "path").equals("/user/commit-driver")) {
                    r.addProperty("driver_positive", imgs[0]);
                    r.addProperty("driver_reverse", imgs.length > 1 ? imgs[1] : "");
                }
            }
            return r;
        });
        on("/user/get-user-amount", c -> {
            JsonObject a = account(c), m = new JsonObject();
            m.addProperty("user_id", str(user(a), "user_id"));
            m.addProperty("money", num(a, "money"));
            m.addProperty("send_money", num(a, "send_money"));
            m.addProperty("recharge_money", num(a, "money") - num(a, "send_money"));
            m.addProperty("coupon_cnt", a.getAsJsonArray("coupons").size());
            return m;
        });
        on("/account-record/index", c -> {
            JsonObject a = account(c), t = data.getAsJsonObject("top_up").deepCopy();
            t.addProperty("money", num(a, "money"));
            t.addProperty("user_id", num(user(a), "user_id"));
            return t;
        });
        on("/account-record/record", c -> { // AccountRecordInfo, pages counted from 0: a top-up by its channel (type 0), an order paid (type 2), else money given (channel 2: a code)
            JsonArray list = new JsonArray();
            for (JsonElement e : account(c).getAsJsonArray("account_records")) {
                JsonObject r = e.getAsJsonObject();
                float m = num(r, "money");
                list.add(record("type", m < 0 ? 2 : r.has("channel") ? 0 : 1, "channel", r.has("channel") ? num(r, "channel") : 2,
                        "order_id", str(r, "order_id"), "realmoney", Math.abs(m), "send_money", 0, "create_time", lnum(r, "create_time")));
            }
            return page(c, list, 0);
        });
        on("/user/end-money-deal", c -> { // balance detail (DealDetailBean): tag 0 all, 1 money in, 2 money out
            JsonArray list = new JsonArray();
            String tag = c.get("tag", "0");
            for (JsonElement e : account(c).getAsJsonArray("account_records")) {
                JsonObject r = e.getAsJsonObject();
                float m = num(r, "money");
                if (tag.equals("0") || tag.equals("1") == m > 0) {
                    list.add(record("order_id", 0, "money", m, "desc", str(r, "memo"), "type", m > 0 ? 1 : 0,
                            "money_desc", String.format("%+.2f", m), "opera_notice", "",
                            "pay_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(lnum(r, "create_time") * 1000))));
                }
            }
            return page(c, list);
        });
        on("/user/exchange-travel-code", c -> {
            JsonObject a = account(c);
            String code = c.get("code", c.get("travel_code", ""));
            JsonObject codes = data.getAsJsonObject("travel_codes");
            if (!codes.has(code) || a.getAsJsonArray("used_codes").contains(new JsonPrimitive(code))) {
                throw new ApiError(ERR_FAILED, "兑换码无效");
            }
            a.getAsJsonArray("used_codes").add(code);
            addMoney(a, codes.get(code).getAsFloat(), "兑换出行卡");
            return new JsonObject();
        });
        on("/user/deposit", c -> {
            JsonObject d = account(c).getAsJsonObject("deposit"), r = new JsonObject();
            r.addProperty("deposit_money", num(d, "deposit_money"));
            r.addProperty("status", (int) num(d, "status"));
            r.addProperty("refund_status", (int) num(d, "refund_status"));
            return r;
        });
        on("/user-center/deposit", c -> {
            JsonObject d = account(c).getAsJsonObject("deposit"), r = data.getAsJsonObject("deposit_level").deepCopy();
            r.addProperty("deposit_money", num(d, "deposit_money"));
            r.addProperty("deposit_status", (int) num(d, "status"));
            r.addProperty("deposit_type", num(d, "status") == 1 ? 1 : 0); // a deposit paid (1) or none (0)
            int level = 0; // the highest level the paid deposit meets
            for (Map.Entry<String, JsonElement> l : r.getAsJsonObject("level_desc").entrySet()) {
                JsonObject ld = l.getValue().getAsJsonObject();
                level = num(d, "status") == 1 && num(ld, "money") <= num(d, "deposit_money") ? Math.max(level, (int) num(ld, "level")) : level;
                JsonArray cates = new JsonArray(), brands = new JsonArray(); // the car types the level lets one drive (a type's deposit_level at most the level)
                java.util.StringJoiner names = new java.util.StringJoiner("、");
                for (JsonElement t : data.getAsJsonArray("car_types")) {
                    JsonObject ty = t.getAsJsonObject();
                    if (num(ty, "deposit_level") <= num(ld, "level")) {
                        cates.add(record("cate_name", str(ty, "cate_name"), "deposit_level", (int) num(ld, "level"), "car_brand", list(str(ty, "car_brand"))));
                        brands.add(record("car_brand", str(ty, "car_brand"), "car_image", str(ty, "car_image"), "enabled", 1, "info", ty.get("info")));
                        names.add(str(ty, "car_brand"));
                    }
                }
                ld.add("support_cate", cates);
                ld.add("car_brand_list", brands);
                ld.addProperty("car_brand_count", brands.size());
                ld.addProperty("car_brand_list_arr_str", names.toString()); // the brands page's title
            }
            r.addProperty("local_level", level);
            JsonObject refund = pendingDepositRefund(account(c), null);
            if (refund != null) { // a refund under way: nothing paid, refund type 1 (deposit)
                r.addProperty("refund_deposit_type", 1);
                r.addProperty("refund_deposit_id", (int) num(refund, "id"));
                r.addProperty("can_refund_time", "押金将在3-5个工作日内原路退回");
            }
            return r;
        });
        on("/user-center/deposit-record", c -> { // Depositinfo: type 0 paid in, else a refund (refund_status 3 under way, 0 called off)
            JsonArray list = new JsonArray();
            for (JsonElement e : account(c).getAsJsonArray("deposit_records")) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("create_time_format", day(lnum(r, "create_time"), "yyyy-MM-dd HH:mm"));
                list.add(r);
            }
            return page(c, list);
        });
        on("/user/is-can-refund-deposit", c -> {
            JsonObject d = account(c).getAsJsonObject("deposit"), r = new JsonObject();
            r.addProperty("status", (int) num(d, "status") == 1 && current(account(c)) == null ? 1 : 0);
            return r;
        });
        on("/user-center/cancel-deposit", c -> { // DepositHasPayPre.cancelRefund, DepositRecordPage: the refund under way (deposit_id) is called off
            JsonObject a = account(c), d = a.getAsJsonObject("deposit"), r = new JsonObject();
            JsonObject record = pendingDepositRefund(a, c.get("deposit_id", ""));
            if (record == null) {
                throw new ApiError(ERR_FAILED, "没有进行中的押金退款");
            }
            record.addProperty("refund_status", 0);
            d.addProperty("status", 1);
            d.addProperty("refund_status", 0);
            d.addProperty("deposit_money", num(record, "money"));
            r.addProperty("code", 0); // DObject: the answer carries its own code
            r.addProperty("msg", "操作成功");
            return r;
        });
        on("/user/refund-deposit", c -> {
            JsonObject a = account(c), d = a.getAsJsonObject("deposit");
            if (current(a) != null) {
                throw new ApiError(ERR_ORDER, "有进行中的订单，暂不能退押金");
            }
            if (num(d, "status") != 1) {
                throw new ApiError(ERR_FAILED, "没有可退的押金");
            }
            int id = nextId++, channel = 0;
            for (JsonElement e : a.getAsJsonArray("deposit_records")) { // the refund goes back the way the deposit was paid in (type 0)
                if (num(e.getAsJsonObject(), "type") == 0) {
                    channel = (int) num(e.getAsJsonObject(), "pay_channel");
                }
            }
            a.getAsJsonArray("deposit_records").add(record("id", id, "type", 1, "money", num(d, "deposit_money"), "refund_money", num(d, "deposit_money"),
                    "pay_channel", channel, "refund_status", 3, "create_time", now(), "can_refund_time", now() + 5 * 86400L, "refund_info", c.get("refund_info", "")));
            d.addProperty("status", 0);
            d.addProperty("refund_status", 1);
            d.addProperty("deposit_money", 0);
            message(a, MSG_DEPOSIT, "押金退款申请已提交", "押金将原路退回，请留意到账");
            return new JsonObject();
        });
        on("/user/refund-list", c -> page(c, account(c).getAsJsonArray("refunds")));
        on("/user/refund-info", c -> {
            JsonObject a = account(c), r = new JsonObject(), acc = new JsonObject();
            acc.addProperty("money", num(a, "money"));
            acc.addProperty("send_money", str(a, "send_money"));
            r.add("account", acc);
            boolean wechat = !str(user(a), "openid").isEmpty(); // the accounts bound on the third-party page: Alipay's saved account, WeChat's name
            r.addProperty("alipay", str(user(a), "alipay_account"));
            r.addProperty("alipay_status", 1);
            r.addProperty("wechat_status", wechat ? 1 : 0);
            r.add("wechat", record("nickname", wechat ? str(user(a), "nick_name") : "", "headimgurl", ""));
            return r;
        });
        on("/user/user-get-cash", c -> {
            JsonObject a = account(c);
            if (openViolations(a) > 0) { // CashOutPresenter: 70001 leads to the violations, 70002 to the fees owed
                throw new ApiError(70001, "您有未处理的违章，处理后才能提现");
            }
            if (owed(a).size() > 0) {
                throw new ApiError(70002, "您有未结清的费用，结清后才能提现");
            }
            float money = num(a, "money") - num(a, "send_money");
            if (money <= 0) {
                throw new ApiError(ERR_FAILED, "没有可提现的余额");
            }
            addMoney(a, -money, "余额提现");
            a.getAsJsonArray("refunds").add(record("id", nextId++, "refund_type", 0, "money", money, "refund_status", 0, "channel", 1,
                    "create_time", now(), "order_id", "", "account_money", String.valueOf(money), "third_money", "0", "refuse_memo", ""));
            return new JsonObject();
        });
        on("/user/get-cash-money", c -> {
            JsonObject a = account(c), r = new JsonObject();
            r.addProperty("money", num(a, "money") - num(a, "send_money"));
            r.addProperty("notice", "赠送金额不可提现");
            r.addProperty("type", 0);
            return r;
        });

        // coupons
        on("/user/coupons", c -> {
            JsonObject r = new JsonObject();
            r.add("valids", account(c).getAsJsonArray("coupons"));
            r.add("invalids", account(c).getAsJsonArray("used_coupons"));
            return r;
        });
        on("/user/active-red-coupon", c -> {
            JsonObject a = account(c);
            float value = 0;
            if (!a.getAsJsonArray("used_codes").contains(new JsonPrimitive("red_coupon"))) {
                a.getAsJsonArray("used_codes").add("red_coupon");
                JsonObject coupon = data.getAsJsonObject("red_coupon").deepCopy();
                coupon.addProperty("id", nextId++);
                coupon.addProperty("end_time", now() + 30L * 86400);
                a.getAsJsonArray("coupons").add(coupon);
                value = num(coupon, "value");
                message(a, MSG_COUPON, "红包已到账", str(coupon, "name"));
            }
            return record("value", value);
        });

        // invoices
        on("/user-center/order-ticket", c -> { // the paid orders not yet invoiced, or those of the invoice ticket_id
            JsonArray list = new JsonArray();
            for (JsonElement e : account(c).getAsJsonArray("orders")) {
                JsonObject oi = e.getAsJsonObject().getAsJsonObject("order_info");
                if (num(oi, "order_status") == ORDER_END && str(oi, "ticketed").equals(c.get("ticket_id", ""))) {
                    list.add(record("order_id", str(oi, "order_id"), "amount", str(oi, "pay_amount"), "channel", 1,
                            "order_create_time", lnum(oi, "order_create_time"), "pay_time", lnum(oi, "pay_time"),
                            "start_store", str(oi, "start_store"), "return_store", str(oi, "return_store")));
                }
            }
            return page(c, list);
        });
        on("/user-center/account-ticket", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : account(c).getAsJsonArray("account_records")) {
                JsonObject r = e.getAsJsonObject();
                if (num(r, "money") > 0 && str(r, "ticketed").equals(c.get("ticket_id", ""))) {
                    list.add(record("order_id", str(r, "id"), "amount", str(r, "money"), "channel", 1,
                            "order_create_time", lnum(r, "create_time"), "pay_time", lnum(r, "create_time"),
                            "start_store", "", "return_store", ""));
                }
            }
            return page(c, list);
        });
        on("/user-center/ticket-info", c -> { // BillDataBean: the chosen orders or top-ups, each a BillBean (an order's trip, a top-up's memo)
            JsonArray items = invoiceable(account(c), c.get("order_id", "")), list = new JsonArray();
            float money = 0;
            for (JsonElement e : items) {
                JsonObject i = e.getAsJsonObject();
                money += num(i, "_amount");
                list.add(record("money", num(i, "_amount"), "company", i.has("order_no") ? str(i, "order_no") : str(i, "memo"),
                        "info", i.has("order_no") ? str(i, "start_store") + " - " + str(i, "return_store") : day(lnum(i, "create_time"), "yyyy-MM-dd HH:mm")));
            }
            return record("count", items.size(), "all_money", round(money), "list", list);
        });
        on("/user-center/write-ticket", c -> {
            JsonObject a = account(c);
            JsonArray items = invoiceable(a, c.get("order_id", ""));
            if (items.size() == 0) {
                throw new ApiError(ERR_PARAM_NEED, "请选择开票订单");
            }
            float money = 0;
            for (JsonElement e : items) {
                money += num(e.getAsJsonObject(), "_amount");
            }
            int id = nextId++;
            items.forEach(e -> e.getAsJsonObject().addProperty("ticketed", id)); // the invoice's items (order-ticket by ticket_id)
            JsonObject t = record("id", id, "ticket_id", id, "create_time", now(), "money", String.format("%.2f", money),
                    "order_count", items.size(), "status", 0, "ticket_title", c.get("ticket_title", "个人"),
                    "ticket_type", Integer.parseInt(c.get("ticket_type", "1")), "ticket_content", "客运服务费",
                    "email", c.get("email", ""), "receive_address", c.get("receive_address", ""),
                    "ticket_number", c.get("ticket_number", ""), "ticket_source", Integer.parseInt(c.get("ticket_source", "0")),
                    "remark", c.get("remark", ""), "remark2", c.get("remark2", ""), "remark3", c.get("remark3", ""));
            JsonArray tickets = new JsonArray(); // newest first, as the history lists them
            tickets.add(t);
            tickets.addAll(a.getAsJsonArray("tickets"));
            a.add("tickets", tickets);
            message(a, "发票申请已提交", "开票金额 " + String.format("%.2f", money) + " 元");
            return t;
        });
        on("/user-center/ticket", c -> {
            JsonObject u = user(account(c));
            JsonObject info = record("realname", str(u, "realname"), "mobile", str(u, "user_phone_number"));
            return record("userinfo", info);
        });
        on("/user-center/ticket-history", c -> page(c, account(c).getAsJsonArray("tickets")));
        on("/v2/car/get-company-list", c -> { // CompanyBean list: the companies whose name holds the typed words
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("companies")) {
                if (!c.get("key_word", "").isEmpty() && str(e.getAsJsonObject(), "enterpriseName").contains(c.get("key_word"))) {
                    out.add(e);
                }
            }
            return out;
        });
        on("/v2/car/get-tax-id", c -> { // CompanyBean of the company picked from the search (its enterpriseIdentity), with its tax id
            for (JsonElement e : data.getAsJsonArray("companies")) {
                if (str(e.getAsJsonObject(), "enterpriseIdentity").equals(c.get("key_word", ""))) {
                    return e;
                }
            }
            throw new ApiError(ERR_FAILED, "未查到该企业的税号");
        });

        // customer service (Q4): the common problems, those of a category, the trip-experience topics
        on("/customer-problem/customer-list", c -> { // ProblemBean list: the first `counts` problems, or all
            JsonArray all = data.getAsJsonArray("problems"), out = new JsonArray();
            int n = c.get("counts", "all").matches("\\d+") ? Integer.parseInt(c.get("counts")) : all.size();
            for (int i = 0; i < all.size() && i < n; i++) {
                out.add(all.get(i));
            }
            return out;
        });
        on("/customer-problem/list-by-cate", c -> { // ProblemBean list of the asked category (cate_id)
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("problems")) {
                if (str(e.getAsJsonObject(), "cate_id").equals(c.get("cate_id", ""))) {
                    out.add(e);
                }
            }
            return out;
        });
        on("/car-experience/experience-list", c -> { // ProblemBean list of the trip-experience topics; type 1: the top ones only
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("experiences")) {
                if (!"1".equals(c.get("type")) || num(e.getAsJsonObject(), "top") == 1) {
                    out.add(e);
                }
            }
            return out;
        });

        // messages and feedback
        on("/user/messages", c -> { // the page as it stood; once listed its messages are read (status 1), so a refresh brings only new ones
            JsonArray listed = page(c, account(c).getAsJsonArray("messages")), out = listed.deepCopy();
            listed.forEach(m -> m.getAsJsonObject().addProperty("status", 1));
            return out;
        });
        on("/app/feedback,/car-experience/experience-submit,/order/use-car-comment", c -> {
            JsonObject a = account(c), f = new JsonObject();
            c.params.forEach((k, v) -> {
                if (!isCommon(k)) {
                    f.addProperty(k, v);
                }
            });
            c.files.forEach(f::addProperty);
            f.addProperty("path", c.path);
            f.addProperty("create_time", now());
            a.getAsJsonArray("feedback").add(f);
            return new JsonObject();
        });

        // push notice (the prompt to allow notifications, unless the user said no more), positions, first opens, marketing messages
        on("/app/open-push-notice", c -> {
            JsonObject a = signedIn(c);
            boolean off = a != null && a.has("no_notice_push");
            return record("notice", off ? "" : str(data.getAsJsonObject("push_notices"), "1".equals(c.get("is_make_order_after")) ? "after_order" : "start"));
        });
        on("/app/app-startup-time", c -> { // the app's start, kept on the signed-in account
            JsonObject a = signedIn(c);
            if (a != null) {
                a.addProperty("startup_time", now());
            }
            return new JsonObject();
        });
        on("/app/no-notice-push", c -> {
            account(c).addProperty("no_notice_push", now());
            return new JsonObject();
        });
        on("/user/set-position", c -> { // type 0 on start, 1 while an order is under way
            account(c).add("position", record("location", c.get("location", ""), "type", c.get("type", "0"), "time", now()));
            return new JsonObject();
        });
        on("/v2/user/first-open-app", c -> { // the first start of each device, with its city
            String device = c.get("deviceid", "");
            if (!firstOpens.has(device)) {
                firstOpens.add(device, record("city", c.get("city", ""), "is_start_app", c.get("is_start_app", ""), "time", now()));
            }
            return new JsonObject();
        });
        on("/user/get-marketing-setting", c -> record("type", account(c).has("marketing_msg") ? str(account(c), "marketing_msg") : "2"));
        on("/user/close-marketing-msg", c -> { // SettingMessagePre: type 2 on, 1 off
            String type = c.get("type", "");
            if (!type.equals("1") && !type.equals("2")) {
                throw new ApiError(ERR_PARAM_FORMAT, "参数错误");
            }
            account(c).addProperty("marketing_msg", type);
            return new JsonObject();
        });

        // user centre: invited friends (InviteRecord), the reward they earned (InviteProfit) and taking it to the balance
        on("/user-center/invit-record", c -> page(c, invites(account(c))));
        on("/user-center/invit-profit", c -> {
            JsonObject a = account(c), reward = data.getAsJsonObject("invite_reward");
            int reg = invites(a).size(), auth = 0, use = 0;
            for (JsonElement e : invites(a)) {
                auth += num(e.getAsJsonObject(), "invit_status") >= 1 ? 1 : 0;
                use += num(e.getAsJsonObject(), "invit_status") >= 2 ? 1 : 0;
            }
            float earned = reg * num(reward, "reg") + auth * num(reward, "auth") + use * num(reward, "use");
            return record("coupon_count", a.getAsJsonArray("coupons").size(), "pickup_money", num(a, "invite_picked"), "prfit_money", round(earned - num(a, "invite_picked")),
                    "prfit_desc", record("reg_cnt", reg, "reg_money", reg * num(reward, "reg"), "auth_cnt", auth, "auth_money", auth * num(reward, "auth"),
                            "use_cnt", use, "use_money", use * num(reward, "use")));
        });
        on("/user-center/invit-pickup", c -> { // the earned reward (up to what is left) goes to the balance
            JsonObject a = account(c), profit = (JsonObject) routes.get("/user-center/invit-profit").apply(c);
            float money = Float.parseFloat(c.get("money", "0"));
            if (money <= 0 || money > num(profit, "prfit_money") + 0.001f) {
                throw new ApiError(ERR_FAILED, "可提取金额不足");
            }
            a.addProperty("invite_picked", round(num(a, "invite_picked") + money));
            addMoney(a, money, "邀请奖励");
            return new JsonObject();
        });

        // user centre: self-pay (PayMoneyPage); paying goes through the payment SDK, so it stays owed
        on("/user/self-pay-record", c -> owed(account(c)));
        on("/user-center/self-pay-history", c -> { // SelfPayInfo list of the fees already paid (pay_status 1), a page at a time
            JsonArray paid = new JsonArray();
            for (JsonElement e : account(c).getAsJsonArray("self_pay")) {
                if (num(e.getAsJsonObject(), "pay_status") == 1) {
                    paid.add(e);
                }
            }
            return page(c, paid);
        });
        // user centre: third-party accounts (AddAliPage); get-user-info carries alipay_account back
        on("/user/bind-alipay", c -> {
            JsonObject u = user(account(c));
            String alipay = c.get("account", "");
            if (alipay.isEmpty()) {
                throw new ApiError(ERR_PARAM_NEED, "请输入支付宝账号");
            }
            if (!alipay.matches("1\\d{10}|[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                throw new ApiError(ERR_PARAM_FORMAT, "支付宝账号格式不正确");
            }
            u.addProperty("alipay_account", alipay);
            return new JsonObject();
        });

        // claims: damage reports, traffic violations
        on("/order/car-damage,/car/add-car-damage", c -> {
            JsonObject a = account(c);
            JsonArray imgs = new JsonArray();
            for (String v : (c.get("oss_img", "") + "," + String.join(",", c.files.values())).replaceAll("[\\[\\]\"]", "").split(",")) {
                if (!v.isEmpty()) {
                    imgs.add(imageUrl(v));
                }
            }
            JsonObject claim = record("id", nextId++, "order_id", c.get("order_id", ""), "p_id", c.get("p_id", "report"),
                    "damage_id", Integer.parseInt(c.get("damage_id", "0")), "memo", c.get("memo", ""), "source", 1,
                    "img", imgs.size() > 0 ? imgs.get(0).getAsString() : "", "imgs", imgs, "create_time", now());
            a.getAsJsonArray("claims").add(claim);
            return claim;
        });
        on("/car/get-car-damage", c -> {
            JsonArray parts = new JsonArray();
            int damageId = 0;
            for (JsonElement e : account(c).getAsJsonArray("claims")) {
                if (str(e.getAsJsonObject(), "order_id").equals(c.get("order_id", ""))) {
                    parts.add(e);
                    damageId = (int) num(e.getAsJsonObject(), "damage_id");
                }
            }
            return record("order_id", Integer.parseInt(c.get("order_id", "0")), "damage_id", damageId, "order_damage", parts);
        });
        on("/car/del-car-damage", c -> {
            JsonArray claims = account(c).getAsJsonArray("claims");
            for (int i = claims.size() - 1; i >= 0; i--) {
                JsonObject cl = claims.get(i).getAsJsonObject();
                if (str(cl, "order_id").equals(c.get("order_id", "")) && str(cl, "p_id").equals(c.get("p_id", ""))) {
                    claims.remove(i);
                }
            }
            return new JsonObject();
        });
        on("/order/refund", c -> { // a refund claim (fuel, parking ...) with receipts, pending review
            JsonObject a = account(c);
            JsonObject r = record("id", nextId++, "order_id", c.get("order_id", ""), "money", Float.parseFloat(c.get("money", "0")),
                    "car_plate", str(order(a, c.get("order_id", "")).getAsJsonObject("order_info"), "car_plate"), // the plate of the order claimed for
                    "refund_type", Integer.parseInt(c.get("type", "0")), "channel", Integer.parseInt(c.get("channel", "0")),
                    "refund_status", 0, "create_time", now(), "refuse_memo", "", "account_money", "0", "third_money", c.get("money", "0"),
                    "memo", c.get("memo", ""), "img", String.join(",", c.files.values()));
            a.getAsJsonArray("refunds").add(r);
            message(a, "退款申请已提交", "申请金额 " + c.get("money", "0") + " 元，审核后退回");
            return r;
        });
        on("/user/illegal-list,/user/illegal-list-v2", c -> { // history=1: the handled ones (status 1), else those still to handle
            JsonArray list = new JsonArray();
            for (JsonElement e : account(c).getAsJsonArray("illegal")) {
                if ("1".equals(c.get("history")) == (num(e.getAsJsonObject(), "status") == 1)) {
                    list.add(illegalInfo(e.getAsJsonObject()));
                }
            }
            return page(c, list);
        });
        on("/user/illegal", c -> illegalInfo(findIllegal(account(c), c.get("id", c.get("illegal_id", "")))));
        on("/user/illegal-self,/user/illegal-upload", c -> {
            JsonObject v = findIllegal(account(c), c.get("id", c.get("illegal_id", "")));
            v.addProperty("status", c.path.endsWith("self") ? 2 : 10); // handling it oneself; proofs uploaded, to review
            if (!c.files.isEmpty()) { // the proofs as PeccancyInfo reads them (ProofPage)
                v.add("dispose_img", list((Object[]) String.join(",", c.files.values()).split(",")));
                v.addProperty("upload_time", day(now(), "yyyy-MM-dd HH:mm:ss"));
            }
            return new JsonObject();
        });

        // city, map, cars
        on("/v2/app/city,/car/city", c -> data.getAsJsonArray("cities"));
        on("/v2/app/cityinfo", c -> { // CityDetailBean of the asked city: the city, its service area (stations with fences), map settings
            JsonObject city = servedCity(c.get("city", ""));
            if (city == null) {
                throw new ApiError(ERR_FAILED, c.get("city", "") + "暂未开通服务");
            }
            JsonObject r = data.getAsJsonObject("city_detail").deepCopy();
            r.addProperty("city_hash", str(city, "city_hash"));
            r.add("city", city);
            r.add("area", stations(c));
            return r;
        });
        on("/v2/app/information", c -> { // CityConfigBean; its user part counts from the signed-in account (open violations, miles driven, unread messages, bookings)
            JsonObject r = data.getAsJsonObject("city_config").deepCopy(), a = signedIn(c);
            if (a != null) {
                int booked = 0;
                float miles = 0;
                for (JsonElement e : a.getAsJsonArray("orders")) {
                    JsonObject oi = e.getAsJsonObject().getAsJsonObject("order_info");
                    miles += num(oi, "total_miles");
                    booked += e.getAsJsonObject().has("send_info") && num(oi, "order_status") == ORDER_NEW ? 1 : 0;
                }
                r.add("user", record("plan_order_cnt", booked, "use_total_miles", miles, "message_cnt", count(a.getAsJsonArray("messages"), "status", 0),
                        "illeagl_cnt", openViolations(a)));
            }
            return r;
        });
        on("/user/get-base-config", c -> { // BaseConfig with the asked city's own settings and the account's open violations and unread messages
            JsonObject r = data.getAsJsonObject("base_config").deepCopy(), a = account(c), city = servedCity(c.get("city", ""));
            r.addProperty("illegal", openViolations(a));
            r.addProperty("message_count", count(a.getAsJsonArray("messages"), "status", 0));
            if (city != null) {
                r.add("city", city);
                r.addProperty("free_finish_car_time", num(city, "free_finish_car_time"));
            }
            return r;
        });
        on("/car/storelist-v2", c -> stations(c));
        on("/car/carlist-v2,/v2/car/get-user-distance-car", c -> freeCars(c, null));
        on("/car/store-carlist", c -> freeCars(c, c.get("store_id", "")));
        on("/v2/car/nearby,/v2/car/nearby-v2,/car/nearby", c -> { // NearByBean: what is within the city's map distances of the asked point
            JsonObject map = data.getAsJsonObject("city_detail").getAsJsonObject("map");
            JsonArray stores = within(stations(c), num(map, "terminal_show_distance"));
            int near = 0;
            for (JsonElement s : stores) {
                near += num(s.getAsJsonObject(), "distance") <= 500 ? 1 : 0;
            }
            return record("car", within(freeCars(c, null), num(map, "available_cars_distance")), "store", stores,
                    "point", within(sendPoints(c), num(map, "terminal_show_distance")), "store_count_500m", near, "title", "附近可用车辆");
        });
        on("/car/send-car-point", c -> sendPoints(c)); // SendStation list, nearest first
        on("/car/area", c -> { // CityFence list: the asked city's operating area
            JsonArray list = new JsonArray();
            for (JsonElement f : data.getAsJsonArray("fences")) {
                if (inAskedCity(f.getAsJsonObject(), c)) {
                    list.add(f);
                }
            }
            return list;
        });
        on("/car/get-car-brand-v2,/car/get-car-brand-v3", c -> ofCityTypes(data.getAsJsonArray("car_types"), c));
        on("/car/car-brand-cate", c -> ofCityTypes(cates(), c)); // CarTypeInfoBean list: each type with its brands (car_brand_desc)
        on("/car/get-cate-by-city", c -> ofCityTypes(cates(), c)); // CityCateBean list
        on("/v2/car/use-list", c -> { // for the point sent: a station (point_type 1, point_id its store id) with its own cars; a send point
            JsonObject r = new JsonObject(); // (0 with its id) is where a car is brought: no car or store to go to; a plain location ("00") the free cars, nearest first
            String id = c.get("point_id", "00"), storeId = c.get("point_type", "").equals("1") ? id : null;
            JsonArray cars = storeId != null ? freeCars(c, storeId) : id.equals("00") ? nearestFirst(freeCars(c, null), location(c), c) : new JsonArray();
            r.add("carList", cars);
            if (cars.size() > 0) {
                r.add("car", cars.get(0));
            }
            r.add("brandList", ofCityTypes(data.getAsJsonArray("car_types"), c));
            r.add("cateList", ofCityTypes(cates(), c));
            for (JsonElement s : stations(c)) {
                if (str(s.getAsJsonObject(), "store_id").equals(storeId)) {
                    r.add("store", s);
                }
            }
            r.addProperty("point_title", "网点取车");
            return r;
        });
        on("/car/carinfo-by-plate,/car/car-stopimg-by-plate,/v2/car/get-car-info,/v2/car/get-car-count-down", c -> {
            JsonObject car = car(c.get("car_plate", c.get("plate", "")), c.get("car_id", "")), change = null;
            if (car == null && c.path.endsWith("count-down") && !c.get("order_id", "").isEmpty()) { // trip2: the car the trip's change of car goes to
                change = order(account(c), c.get("order_id")).getAsJsonObject("change_car");
                car = change == null ? null : car(str(change, "car_plate"), null);
            }
            if (car == null) {
                throw new ApiError(ERR_NO_CAR, "未找到该车辆");
            }
            JsonObject t = carType(str(car, "brand_cate")); // with its type's tariff (BrandPrice), as the plate search's card shows it
            car = car.deepCopy();
            car.add("brand_price", record("active_info", str(t, "active_info"), "price_per_km", str(t, "price_per_km"),
                    "night_power_off_price", str(t, "night_power_off_price"), "power_off_price", str(t, "power_off_price"),
                    "power_on_price", str(t, "power_on_price"), "half_day_price", str(t, "half_day_price"),
                    "day_price", str(t, "day_price"), "all_day_price", str(t, "all_day_price"), "price_type", (int) num(t, "price_type")));
            if (change != null) { // the seconds left for the change of car: change_car_seconds from its asking
                car.addProperty("count_down", Math.max(0, lnum(change, "create_time") + data.get("change_car_seconds").getAsLong() - now()));
            }
            return car;
        });
        on("/car/storeinfo", c -> {
            for (JsonElement s : stations(c)) {
                JsonObject st = s.getAsJsonObject();
                if (str(st, "store_id").equals(c.get("store_id", c.get("id", "")))) {
                    return record("store_id", str(st, "store_id"), "id", (int) num(st, "store_id"), "store_name", str(st, "store_name"), "address", str(st, "address"),
                            "lat", num(st, "lat"), "lng", num(st, "lng"), "park_count", (int) num(st, "park_count"), "work_start_time", st.has("work_start_time") ? str(st, "work_start_time") : "00:00", "work_end_time", st.has("work_end_time") ? str(st, "work_end_time") : "24:00",
                            "memo", str(st, "memo"), "city", str(st, "city"), "car_cnt", (int) num(st, "car_count"),
                            "free", (int) num(st, "free"), "use_park_count", (int) num(st, "park_count"), "type", (int) num(st, "support_type"), "image", st.get("images"));
                }
            }
            throw new ApiError(ERR_FAILED, "网点不存在");
        });
        on("/v2/car/car-oil-detail", c -> { // OilPriceBean: the fuel's price, its cost per km from the wear for a fuel type (0 for an electric one)
            JsonObject t = carType(c.get("brand_cate", c.get("car_brand", ""))), oil = data.getAsJsonObject("oil_price").deepCopy();
            oil.addProperty("per_km_money", money(num(t, "car_power_type") == 1 ? num(oil, "oil_wear") / 100 * num(oil, "oil_price") : 0));
            return oil;
        });
        on("/order/get-use-price", c -> {
            JsonObject t = carType(c.get("brand_cate", c.get("car_brand", "")));
            JsonObject r = t.deepCopy();
            r.addProperty("cate_id", (int) num(t, "id"));
            r.addProperty("day_amount", str(t, "day_price"));
            r.add("calendar", dayPrices(t, Math.max(now(), Long.parseLong(c.get("use_time", "0"))), Math.max(1, (int) Float.parseFloat(c.get("use_long", "1")))));
            return r;
        });
        on("/order/amount-budget", c -> {
            JsonObject t = carType(c.get("brand_cate", c.get("car_brand", "")));
            float minutes = Float.parseFloat(c.get("use_time", c.get("minute", "60")));
            if (minutes > 10000) {
                minutes = minutes / 60; // seconds
            }
            float km = Float.parseFloat(c.get("distance", c.get("miles", "10")));
            float on = minutes * num(t, "power_on_price"), miles = km * num(t, "price_per_km");
            return record("power_on_amount", on, "power_on_price", str(t, "power_on_price"), "power_on_time", (int) minutes,
                    "power_off_amount", 0, "power_off_price", str(t, "power_off_price"), "power_off_time", 0,
                    "miles_amount", miles, "day_service_fee", 0, "night_service_fee", 0, "oil_amount", 0,
                    "total_amount", Math.round((on + miles) * 100) / 100.0);
        });
        on("/order/amount-budget-v2", c -> { // EstimateCostBean: the type's fee for the asked trip (funshare) beside a ride-hailing car's (quick_car)
            JsonObject t = carType(c.get("brand_cate", "")), oil = data.getAsJsonObject("oil_price");
            float km = Float.parseFloat(c.get("miles", "0")), minutes = Float.parseFloat(c.get("drive_time", "0"));
            float oilAmount = num(t, "car_power_type") == 1 ? round(km * num(oil, "oil_wear") / 100 * num(oil, "oil_price")) : 0;
            JsonObject fee = record("day_price", str(t, "day_price"), "oil_wear", str(oil, "oil_wear"), "oil_amount", oilAmount, "miles", c.get("miles", "0"),
                    "min_use_amount", data.get("min_use_amount").getAsFloat(), "store_memo", "", "remote_car_money", "0", "half_day_amount", 0);
            float total;
            if ("1".equals(c.get("use_time_type"))) { // day rent: the days at the day price, with the cover for each day
                int days = Math.max(1, (int) Float.parseFloat(c.get("use_long", "1")));
                float rent = days * num(t, "day_price"), safe = days * num(t, "safe_money");
                fee.addProperty("power_on_amount", money(rent));
                fee.addProperty("safe_amount", money(safe));
                total = rent + safe + oilAmount;
            } else { // hour rent: driving and stop minutes, the half-day price at most, and one day's cover
                float off = Float.parseFloat(c.get("power_off_time", "0")), on = minutes * num(t, "power_on_price"), stop = off * num(t, "power_off_price");
                float time = Math.min(on + stop, num(t, "half_day_price"));
                fee.addProperty("power_on_time", String.valueOf((int) minutes));
                fee.addProperty("power_on_price", num(t, "power_on_price"));
                fee.addProperty("power_on_amount", money(on));
                fee.addProperty("power_off_price", num(t, "power_off_price"));
                fee.addProperty("power_off_amount", money(stop));
                fee.addProperty("half_day_amount", on + stop > time ? time : 0);
                fee.addProperty("safe_amount", money(num(t, "safe_money")));
                total = Math.max(time + num(t, "safe_money") + oilAmount, data.get("min_use_amount").getAsFloat()); // a trip costs at least min_use_amount
            }
            fee.addProperty("total_amount", round(total));
            return record("funshare", fee, "quick_car", quickCar(km, minutes, "1".equals(c.get("is_return")) ? 2 : 1));
        });
        on("/v2/car/use-list-v2", c -> { // car_id -> CarEstimateBean: each asked car's trip from location to return_location, beside a ride-hailing car's
            double[] from = location(c), to = location(c.get("return_location", ""), from);
            float km = round((float) (meters(from, to[0], to[1]) / 1000 * 1.3)), minutes = km * 2; // by road, at 30 km/h
            JsonObject r = new JsonObject();
            for (String id : c.get("car_id", "").split("\\D+")) {
                JsonObject car = car(null, id);
                if (car != null) {
                    float predict = round(minutes * num(car, "power_on_price") + km * num(car, "price_per_km"));
                    String taxi = str(quickCar(km, minutes, 1), "total_amount");
                    r.add(id, record("id", Integer.parseInt(id), "car_id", id, "predict_amount", predict, "original_price", money(predict), "taxi_amount", taxi,
                            "diff_amount", round(Float.parseFloat(taxi) - predict), "coronavirus_disinfection_tips", ""));
                }
            }
            return r;
        });
        on("/order/estimated-price", c -> { // EstimateBean for the order's car where the user is now: km to the nearest station, the city's night fee, the fee to return there
            JsonObject oi = order(account(c), c.get("order_id")).getAsJsonObject("order_info"), city = servedCity(str(oi, "city"));
            double[] at = location(c);
            JsonObject where = carWhere(record("lat", at[0], "lng", at[1], "city", str(oi, "city")));
            return record("distance", nearestStationKm(at, str(oi, "city")), "night_service_fee", city == null ? "0" : str(city, "night_service_fee"),
                    "return_car_money", str(where, "service_fee"));
        });

        // home: the splash, ads and activities of the city, the searched places, the map's notices
        on("/v2/user/get-plan-list", c -> { // ScreenFlashBean: the city's splash (an empty image when it has none)
            for (JsonElement e : data.getAsJsonArray("flash")) {
                if (inAskedCity(e.getAsJsonObject(), c)) {
                    return e;
                }
            }
            return record("id", 0, "image", "", "jump_url", "", "active_name", "", "display_time", 0);
        });
        on("/user-center/get-ad,/user-center/get-ad-new", c -> { // AdsBean list of the city's banners for the visitor (login_attribute 1 new, 2 guest; 0 all); -new: by position
            JsonObject byPosition = record("position1", new JsonArray(), "position3", new JsonArray(), "position4", new JsonArray(), "position5", new JsonArray());
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (inAskedCity(ad, c) && (num(ad, "login_attribute") == 0 || str(ad, "login_attribute").equals(c.get("login_attribute", "")))) {
                    list.add(ad);
                    byPosition.getAsJsonArray("position" + (int) num(ad, "position")).add(ad);
                }
            }
            return c.path.endsWith("-new") ? byPosition : list;
        });
        on("/app/ad-access-log,/site/search-log", c -> { // an ad's view or tap, a typed search: kept as the server's log
            JsonObject entry = new JsonObject();
            c.params.forEach(entry::addProperty);
            entry.addProperty("path", c.path);
            logs.add(entry);
            return new JsonObject();
        });
        on("/site/activity,/site/temp-activity", c -> { // ActivityBean list of the running activities (the pop-ups); temp-activity: the first
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("pop_ads")) {
                JsonObject ad = e.getAsJsonObject();
                list.add(record("type", str(ad, "open_type"), "valid", 1, "start_time", 0, "end_time", 0, "active_image", str(ad, "image"),
                        "active_info", str(ad, "active_info"), "create_time", 0, "url", str(ad, "url")));
            }
            return c.path.endsWith("temp-activity") ? (list.size() > 0 ? list.get(0) : new JsonObject()) : list;
        });
        on("/v2/car/add-search-record", c -> { // the place searched for a car, kept per city
            JsonObject a = account(c);
            if (!a.has("car_searches")) {
                a.add("car_searches", new JsonArray());
            }
            a.getAsJsonArray("car_searches").add(record("city", c.get("city", ""), "address", c.get("address", ""),
                    "simpleAddress", c.get("full_address", ""), "str_location", c.get("location", "")));
            return new JsonObject();
        });
        on("/v2/car/search-history", c -> { // SearchEndBean: the last place searched in the city, or an empty one
            JsonObject last = record("address", "", "simpleAddress", "", "str_location", "");
            JsonArray searches = account(c).getAsJsonArray("car_searches");
            for (JsonElement e : searches == null ? new JsonArray() : searches) {
                last = str(e.getAsJsonObject(), "city").equals(c.get("city", "")) ? e.getAsJsonObject() : last;
            }
            return last;
        });
        on("/order/get-today-self-cancel-order", c -> { // ExtraDataBean: is_have 1 while a booking that timed out today is not yet shown
            for (JsonElement e : account(c).getAsJsonArray("orders")) {
                JsonObject oi = e.getAsJsonObject().getAsJsonObject("order_info");
                if (oi.has("timed_out") && !oi.has("timeout_shown") && day(lnum(oi, "timed_out"), "yyyy-MM-dd").equals(day(now(), "yyyy-MM-dd"))) {
                    return record("count_down", 0, "fee", "0", "is_have", 1, "pay_id", 0);
                }
            }
            return record("count_down", 0, "fee", "0", "is_have", 0, "pay_id", 0);
        });
        on("/order/set-today-cancel-dispaly", c -> { // the timed-out bookings have been shown
            for (JsonElement e : account(c).getAsJsonArray("orders")) {
                JsonObject oi = e.getAsJsonObject().getAsJsonObject("order_info");
                if (oi.has("timed_out")) {
                    oi.addProperty("timeout_shown", true);
                }
            }
            return new JsonObject();
        });
        on("/car/car-park", c -> // Parkinfo list: the city's parking lots, nearest the asked point (lat, lng) first
                nearestFirst(data.getAsJsonArray("parks"), new double[]{Double.parseDouble(c.get("lat", "0")), Double.parseDouble(c.get("lng", "0"))}, c));
        on("/store/get-store-notice", c -> { // String: the notice of the station the car stands at ("" off a station)
            JsonObject car = car(c.get("car_plate", ""), null), st = car == null ? null : station(str(car, "store_id"));
            return new JsonPrimitive(st == null ? "" : str(st, "memo"));
        });
        on("/store/get-city-store-file-list", c -> { // CityStoreJsonBean list: each served city's station file
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("cities")) {
                JsonObject city = e.getAsJsonObject();
                list.add(record("cf_city", str(city, "cf_city"), "cf_id", (int) num(city, "cf_city_code"),
                        "json_store_file_name", str(city, "city_hash") + ".json", "json_store_file_url", str(city, "json_store_file_url")));
            }
            return list;
        });

        // booking: the times a car can be reserved for, day prices, the lock fee, the cover and the packages (before an order)
        on("/v2/car/get-plan-time,/order-record-plan/get-plan-time", c -> { // from the next step of time_scale_minute, max_hour on
            JsonObject detail = data.getAsJsonObject("city_detail");
            long step = (long) num(detail, "time_scale_minute") * 60, start = (now() / step + 1) * step, end = start + (long) num(detail, "max_hour") * 3600;
            String title = "可预约" + (int) num(detail, "max_hour") + "小时内的用车时间";
            return record("start_time", start, "end_time", end, "step_second", step, "title", title, "notice", title,
                    "holiday", holidays(start, end), "unavailable_day", new JsonArray());
        });
        on("/order/get-holiday", c -> { // HolidayBean: the holiday the asked time falls in (name "" when none), with the type's prices
            long from = Long.parseLong(c.get("use_time", String.valueOf(now()))), to = Long.parseLong(c.get("return_time", String.valueOf(from)));
            for (JsonElement e : data.getAsJsonArray("holidays")) {
                JsonObject h = e.getAsJsonObject();
                long start = dayStart(str(h, "start")), end = dayStart(str(h, "end")) + 86400;
                if (from < end && to >= start) {
                    JsonObject t = carType(c.get("brand_cate", c.get("car_brand", "")));
                    return record("name", str(h, "name"), "start_time", start, "end_time", end, "power_on_price", str(t, "power_on_price"),
                            "power_off_price", str(t, "power_off_price"), "night_power_off_price", str(t, "night_power_off_price"),
                            "half_day_price", str(t, "half_day_price"), "day_price", str(t, "day_price"), "price_per_km", str(t, "price_per_km"));
                }
            }
            return record("name", "", "start_time", 0, "end_time", 0);
        });
        on("/order/order-pre-calendar,/order/order-pre-calendar-v2", c -> { // date -> PriceBean for 1..30 days of the type from the use time (-v2: PreCalendarBean)
            JsonObject type = carType(c.get("brand_cate", ""));
            long start = Long.parseLong(c.get("use_time", String.valueOf(now())));
            if (c.get("order_id") != null) {
                JsonObject oi = order(account(c), c.get("order_id")).getAsJsonObject("order_info");
                type = carType(str(oi, "brand_cate"));
                start = Math.max(lnum(oi, "use_time"), lnum(oi, "order_create_time"));
            }
            JsonObject days = dayPrices(type, start, 30);
            if (c.path.endsWith("-v2")) {
                JsonArray list = new JsonArray();
                days.entrySet().forEach(d -> list.add(d.getValue()));
                return record("calendar", days, "discount_list", list);
            }
            return days;
        });
        on("/order/get-price-calendar", c -> // date -> PriceBean of the type for each day from start_time to end_time
                dayPrices(carType(c.get("brand_cate", c.get("car_brand", ""))), Long.parseLong(c.get("start_time", String.valueOf(now()))),
                        (int) Math.max(1, (Long.parseLong(c.get("end_time", "0")) - Long.parseLong(c.get("start_time", "0")) + 86399) / 86400)));
        on("/car/get-car-lockfee-by-plate", c -> { // PriceBean: holding the car till the reserved time priced by the 锁车服务费 rule (lockFee)
            JsonObject car = car(null, c.get("car_id", ""));
            if (car == null) {
                throw new ApiError(ERR_NO_CAR, "未找到该车辆");
            }
            return record("money", lockFee(carType(str(car, "brand_cate")), Long.parseLong(c.get("use_time", String.valueOf(now())))), "title", "锁车服务费");
        });
        on("/v2/plan/is-can-create-planorder", c -> { // a delivery is booked within the city's hours and the reserve window (else 60013)
            JsonObject city = servedCity(c.get("city", "")), detail = data.getAsJsonObject("city_detail");
            long use = Long.parseLong(c.get("use_time", String.valueOf(now())));
            int hour = java.time.Instant.ofEpochSecond(use).atZone(java.time.ZoneId.systemDefault()).getHour();
            if (city == null || hour < num(city, "work_start_time") || hour >= num(city, "work_end_time") || use > now() + num(detail, "max_hour") * 3600) {
                throw new ApiError(60013, "送车服务时间为每日#" + (city == null ? 0 : (int) num(city, "work_start_time")) + ":00-"
                        + (city == null ? 24 : (int) num(city, "work_end_time")) + ":00#，可预约" + (int) num(detail, "max_hour") + "小时内");
            }
            return new JsonObject();
        });
        on("/user/get-new-safe-list", c -> data.getAsJsonArray("insurances")); // Insurance list
        on("/order/get-use-long-price", c -> { // LongOrderPriceBean list: the type's price for each lease length
            JsonArray list = new JsonArray();
            for (JsonElement d : data.getAsJsonArray("lease_days")) {
                list.add(record("day", d.getAsInt(), "amount", d.getAsInt() * num(carType(c.get("brand_cate", c.get("car_brand", ""))), "day_price")));
            }
            return list;
        });
        on("/activity/shizu-activity-list", c -> { // HourMealBean list: hour packages priced from the type's driving price
            JsonObject t = carType(c.get("brand_cate", ""));
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("hour_packages")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("package_price", money(num(p, "package_duration") * 60 * num(t, "power_on_price") * num(p, "rate")));
                list.add(p);
            }
            return list;
        });

        // the order
        on("/order/get-v2", c -> {
            JsonObject o = current(account(c));
            if (o != null && num(o.getAsJsonObject("order_info"), "order_status") == ORDER_WORKING) {
                price(o); // an order under way: its cost so far, a day rent's as its return would bill it (the use car page and 费用明细 read it)
            }
            return o == null ? new JsonObject() : detail(o);
        });
        on("/order/get", c -> { // OrderGoingOn
            JsonObject o = current(account(c));
            JsonArray list = new JsonArray();
            if (o != null) {
                list.add(detail(o));
            }
            return record("list", list, "is_plan", 0, "order_id", o == null ? 0 : (int) num(o.getAsJsonObject("order_info"), "order_id"));
        });
        on("/order/getorder-v2,/order/getorder,/order/getorder-history,/order/carinfo,/order/carinfo-v2,/order/get-working-amount-v2", c -> {
            JsonObject o = order(account(c), c.get("order_id"));
            if (c.path.contains("carinfo")) {
                return carWhere(o.getAsJsonObject("car_info"));
            }
            if (c.path.contains("working") && num(o.getAsJsonObject("order_info"), "order_status") == ORDER_WORKING) {
                o.addProperty("stage", "in_use");
                price(o);
            }
            return detail(o);
        });
        on("/order/create-v2,/order/create,/v2/plan/create,/order-record-plan/create,/order-record-plan/create-v2", this::createOrder);
        on("/order/check-cancel,/order-record-plan/cancel-order-money", c -> { // the delivery's cancel asks by its plan id (order_id)
            JsonObject o = c.path.equals("/order/check-cancel") ? order(account(c), c.get("order_id")) : planOrder(account(c), c.get("order_id", ""));
            return record("need_pay", 0, "cancel_money", 0, "message", "确定取消订单吗？", "status", (int) num(o.getAsJsonObject("order_info"), "order_status"),
                    "money", 0, "info", "确定取消订单吗？"); // the callers (checkCancel, cancelPlanOrderCharge) read money and info
        });
        on("/order/get-cancel-order-reson", c -> data.getAsJsonObject("cancel_reasons"));
        on("/order/cancel-v2,/order-record-plan/cancel-order", c -> {
            JsonObject a = account(c), o = order(a, c.get("order_id"));
            expect(o, ORDER_NEW);
            move(o, ORDER_CANCEL, "cancelled");
            JsonObject oi = o.getAsJsonObject("order_info");
            oi.addProperty("cancel_content", c.get("cancel_content", ""));
            carStatus(o, CAR_FREE);
            float paidAhead = num(oi, "account_paid_ahead");
            if (paidAhead > 0) { // calling off costs nothing (/order/check-cancel): what the balance paid ahead goes back
                addMoney(a, paidAhead, "订单取消退款 " + str(oi, "order_no")).addProperty("order_id", str(oi, "order_id"));
            }
            message(a, "订单已取消", "订单 " + str(oi, "order_no") + " 已取消");
            return detail(o);
        });
        on("/order/start-v2,/order/start,/order-record-plan/begin,/order-record-plan/begin-v2,/order/power-on", c -> {
            JsonObject a = account(c), o = order(a, c.get("order_id"));
            JsonObject oi = o.getAsJsonObject("order_info");
            if (num(oi, "order_status") == ORDER_NEW) {
                move(o, ORDER_WORKING, "unlocked");
                oi.addProperty("order_start_time", now());
                clearPaidRecord(o);
                if (num(oi, "use_car_type") == 5 && num(oi, "use_time_type") == 0 && !o.has("pay_record_info")) { // a later pick-up's lock fee paid: an early unlock leaves it less the fee of the time held (lockFee to now + that time)
                    oi.addProperty("remaining_cost_car_lock", Math.max(0, round(num(oi, "total_cost_car_lock") - lockFee(carType(str(oi, "brand_cate")), 2 * now() - lnum(oi, "order_create_time")))));
                }
                carStatus(o, CAR_USING);
            } else {
                expect(o, ORDER_WORKING);
            }
            if (c.path.equals("/order/power-on")) { // StartOrderBean: the car's key and commands, as get-auth answers them (CarFireTipsPresenter)
                return routes.get("/bluetooth/get-auth").apply(c);
            }
            return detail(o);
        });
        on("/bluetooth/start-order", c -> { // StartOrderBean: the reserved car's key and unlock commands, AES-encrypted as CheckoutData decrypts them; the order starts once the car answers (/order/start-v2)
            JsonObject o = order(account(c), c.get("order_id"));
            expect(o, ORDER_NEW);
            JsonObject ble = data.getAsJsonObject("ble");
            String key = str(ble, "command_key");
            JsonArray commends = new JsonArray(), rollback = new JsonArray();
            ble.getAsJsonArray("start_commands").forEach(e -> commends.add(encrypt(key, e.getAsString())));
            ble.getAsJsonArray("rollback").forEach(e -> rollback.add(encrypt(key, e.getAsString())));
            return record("key", encrypt(key, str(o.getAsJsonObject("car_info"), "blue_tooth_key")), "key_commend", encrypt(key, str(ble, "key_command")),
                    "commends", commends, "rollback", rollback);
        });
        on("/bluetooth/end-order", c -> { // EndOrderBean: the car's key and lock commands for the return by Bluetooth; the order ends by the return call after them
            JsonObject o = order(account(c), c.get("order_id"));
            expect(o, ORDER_WORKING);
            JsonObject ble = data.getAsJsonObject("ble");
            String key = str(ble, "command_key");
            JsonArray commends = new JsonArray();
            ble.getAsJsonArray("end_commands").forEach(e -> commends.add(encrypt(key, e.getAsString())));
            return record("key", encrypt(key, str(o.getAsJsonObject("car_info"), "blue_tooth_key")), "commend", commends.get(0),
                    "commends", commends, "rollback", new JsonArray(), "exception", false, "exceptionTips", "");
        });
        on("/bluetooth/get-auth", c -> { // StartOrderBean: the key and unlock commands of the car of an order under way, encrypted as for the start
            JsonObject o = order(account(c), c.get("order_id"));
            JsonObject ble = data.getAsJsonObject("ble");
            String key = str(ble, "command_key");
            JsonArray commends = new JsonArray();
            ble.getAsJsonArray("start_commands").forEach(e -> commends.add(encrypt(key, e.getAsString())));
            return record("key", encrypt(key, str(o.getAsJsonObject("car_info"), "blue_tooth_key")), "key_commend", encrypt(key, str(ble, "key_command")),
                    "commends", commends, "rollback", new JsonArray());
        });
        on("/bluetooth/car-status,/bluetooth/report-data,/order/car-lock", c -> { // EndOrderBean: what the car (or the app for it) reports is kept on the car; a lock is done; no exception
            JsonObject car = car(null, c.get("car_id", ""));
            if (car == null && !c.get("order_id", "").isEmpty()) {
                car = car(str(order(account(c), c.get("order_id")).getAsJsonObject("order_info"), "car_plate"), null);
            }
            if (car == null) {
                throw new ApiError(ERR_NO_CAR, "未找到该车辆");
            }
            car.add("last_report", record("path", c.path, "data", c.get("data", ""), "bluetooth", c.get("bluetooth", ""), "location", c.get("location", ""), "time", now()));
            if (c.path.equals("/order/car-lock")) {
                car.addProperty("last_action", "lock");
            }
            return record("exception", false, "exceptionTips", "", "key", "", "commend", "", "commends", new JsonArray(), "rollback", new JsonArray());
        });
        on("/bluetooth/logs", c -> { // the Bluetooth session's log, kept as the server's log
            logs.add(record("path", c.path, "order_id", c.get("order_id", ""), "car_id", c.get("car_id", ""), "logs", c.get("logs", "")));
            return new JsonObject();
        });
        on("/order/show-remaining-cost", c -> { // ExtraDataBean: the reserved car's hold left (count_down) and what waiting past it would cost by the minute (fee)
            JsonObject oi = order(account(c), c.get("order_id")).getAsJsonObject("order_info");
            long left = Math.max(0, lnum(oi, "order_create_time") + lnum(oi, "auto_cancel_time") - now());
            return record("count_down", left, "fee", money(num(oi, "power_off_price") * left / 60), "is_have", left > 0 ? 1 : 0, "pay_id", 0);
        });
        on("/order/control,/order-record-plan/find-car,/order/end-battery", c -> {
            JsonObject o = order(account(c), c.get("order_id"));
            if (num(o.getAsJsonObject("order_info"), "order_status") == ORDER_WORKING) {
                o.addProperty("stage", "in_use");
            }
            o.getAsJsonObject("car_info").addProperty("last_action", c.get("action", c.path));
            return new JsonObject();
        });
        on("/order/count-down", c -> { // ExtraDataBean: the seconds left to pay an unpaid pay record of the order (pay_window_seconds from its creation)
            JsonObject rec = order(account(c), c.get("order_id")).getAsJsonObject("pay_record_info");
            long left = rec == null || num(rec, "pay_status") != 0 ? 0 : lnum(rec, "create_time") + data.get("pay_window_seconds").getAsLong() - now();
            return record("count_down", Math.max(0, left), "fee", rec == null ? "0" : str(rec, "order_amount"), "is_have", left > 0 ? 1 : 0,
                    "pay_id", rec == null ? 0 : (int) num(rec, "pay_id"));
        });
        on("/order/extend-use-car", c -> { // ExtraDataBean: a later use time for a booked order, its days paid ahead from the old time
            JsonObject a = account(c), o = order(a, c.get("order_id")), oi = o.getAsJsonObject("order_info");
            long to = Long.parseLong(c.get("use_time", "0")), from = Math.max(lnum(oi, "use_time"), now());
            if (to <= from) {
                throw new ApiError(ERR_PARAM_FORMAT, "请选择更晚的用车时间");
            }
            oi.addProperty("use_time", String.valueOf(to));
            int payId = dayRent(a, o, (int) Math.max(1, (to - from + 86399) / 86400), 10); // 10: 延长锁车服务费, whose window's end calls off the payment only
            return record("count_down", data.get("pay_window_seconds").getAsLong(), "fee", str(o.getAsJsonObject("pay_record_info"), "order_amount"),
                    "is_have", 1, "pay_id", payId);
        });
        on("/order/update-return-time", c -> { // a day rent's return moved to use_long days from its start
            JsonObject oi = order(account(c), c.get("order_id")).getAsJsonObject("order_info");
            int days = (int) Float.parseFloat(c.get("use_long", "0"));
            if (days < 1) {
                throw new ApiError(ERR_PARAM_NEED, "请选择还车时间");
            }
            long start = Math.max(lnum(oi, "order_start_time"), lnum(oi, "order_create_time"));
            oi.addProperty("use_day", days);
            oi.addProperty("plan_end_time", String.valueOf(start + days * 86400L));
            return new JsonObject();
        });
        on("/order/get-order-usetime", c -> { // OrderTimeBean: seconds used of an hour rent, seconds left of a day rent (0 or below: past its end by that much)
            JsonObject oi = order(account(c), c.get("order_id")).getAsJsonObject("order_info");
            long used = lnum(oi, "order_start_time") > 0 ? now() - lnum(oi, "order_start_time") : 0;
            long left = num(oi, "use_time_type") == 1 && lnum(oi, "plan_end_time") > 0 ? Long.parseLong(str(oi, "plan_end_time")) - now() : 0;
            return record("use_time_type", (int) num(oi, "use_time_type"), "shizu_used_time", used, "rizu_timeout_time", left);
        });
        on("/order/check-dash-board", c -> { // DashboardBean: the order's dashboard photos so far
            JsonObject oi = order(account(c), c.get("order_id")).getAsJsonObject("order_info");
            return record("start_dashboard_img", str(oi, "dashboard_start_img"), "end_dashboard_img", str(oi, "dashboard_end_img"));
        });
        on("/user/reset-licence", c -> { // the order's licence check is asked for again; kept on the order
            order(account(c), c.get("order_id")).getAsJsonObject("order_info").addProperty("licence_reset", now());
            return new JsonObject();
        });
        on("/order/get-remote-car-money", c -> { // {remote_car_money}: a return at end_location away from the stations costs the city's fee
            double[] at = location(c.get("end_location", ""), location(c));
            JsonObject place = record("lat", at[0], "lng", at[1], "city", str(city(c), "cf_city"));
            return record("remote_car_money", Float.parseFloat(str(carWhere(place), "service_fee")));
        });
        on("/car-experience/order-comment-option", c -> { // EvaluateBean: the question about the trip, or once answered the user's answer to it
            JsonObject q = data.getAsJsonObject("trip_question"), history = null;
            for (JsonElement e : account(c).getAsJsonArray("feedback")) {
                JsonObject f = e.getAsJsonObject();
                if (str(f, "path").equals("/car-experience/experience-submit") && str(f, "order_id").equals(c.get("order_id", ""))) {
                    history = record("content", "1".equals(str(f, "is_ok")) ? str(q, "yes_notice") : str(q, "no_notice"), "is_positive", (int) num(q, "is_positive"), "result", (int) num(f, "is_ok"));
                }
            }
            return history == null ? record("msg", q) : record("history", history);
        });
        on("/order/finish-order-v3,/order/free-finish,/order/finishret,/order/return-the-car", c -> {
            JsonObject a = account(c), o = order(a, c.get("order_id"));
            JsonObject oi = o.getAsJsonObject("order_info");
            // trip2: a free return (/order/free-finish) only within the city's free_finish_car_time after unlock
            boolean free = c.path.equals("/order/free-finish") && num(oi, "order_status") == ORDER_WORKING;
            if (free && now() - lnum(oi, "order_start_time") > num(orderCity(oi), "free_finish_car_time")) {
                throw new ApiError(ERR_FAILED, "已超过免费还车时间，请正常还车");
            }
            if (num(oi, "order_status") == ORDER_WORKING && c.get("store_id", "").isEmpty()
                    && orderCity(oi).has("return_at_station_only")) { // trip2: a city where a car is returned only at a station (60007 links the return guide)
                throw new ApiError(60007, "不在还车区域", record("title", "不在还车区域", "message", "车辆不在还车网点内，请查看#还车攻略#，将车辆停至网点后再还车"));
            }
            if (num(oi, "order_status") == ORDER_WORKING) {
                price(o);
                move(o, ORDER_TO_PAY, "returned");
                o.addProperty("pay_status", 1);
                oi.addProperty("order_end_time", now());
                String storeId = c.get("store_id", c.get("return_store_id", str(o.getAsJsonObject("car_info"), "store_id")));
                JsonObject car = car(str(oi, "car_plate"), null);
                car.addProperty("store_id", storeId);
                JsonObject st = station(storeId);
                if (st != null) {
                    car.addProperty("lat", num(st, "lat"));
                    car.addProperty("lng", num(st, "lng"));
                    car.addProperty("address", str(st, "address"));
                    oi.addProperty("return_store", str(st, "store_name"));
                } else { // off the stations: the city's fee for it (service_fee), as the use car and return pages said, on the bill (remote_car_money)
                    float fee = Float.parseFloat(str(carWhere(car), "service_fee"));
                    oi.addProperty("remote_car_money", fee);
                    oi.addProperty("return_car_distance", nearestStationKm(new double[]{num(car, "lat"), num(car, "lng")}, str(oi, "city"))); // the fee row's 还车服务费(N公里)
                    for (String k : new String[]{"order_amount", "order_detail_amount", "pay_amount", "third_pay_amount", "pay_amount_no_oil_amount"}) {
                        oi.addProperty(k, round(num(oi, k) + fee));
                    }
                }
                car.addProperty("status", CAR_FREE);
                car.addProperty("odometer", num(car, "odometer") + num(oi, "total_miles"));
                o.add("car_info", car.deepCopy());
                if (free) { // nothing to pay: the order ends here
                    for (String k : new String[]{"order_amount", "order_detail_amount", "pay_amount", "third_pay_amount", "times_amount", "miles_amount"}) {
                        oi.addProperty(k, 0);
                    }
                    move(o, ORDER_END, "free_returned");
                    lockFeeBack(a, oi);
                } else if (num(orderCity(oi), "wait_calc_seconds") > 0) { // the city's cars send their trip data after the return: settled once it is in
                    oi.addProperty("is_waite_calc", 1);
                }
                message(a, "还车成功", "本次用车 " + str(oi, "use_time") + "，费用 " + str(oi, "order_amount") + " 元");
            } else {
                expect(o, ORDER_TO_PAY);
            }
            if (c.path.equals("/order/finishret")) {
                JsonObject r = detail(o);
                r.addProperty("process_code", 0);
                r.addProperty("process_msg", "还车成功");
                return r;
            }
            return detail(o);
        });
        on("/order/get-finish-amount-v2,/order/get-finish-amount,/order-record-plan/get-finish-amount-v2,/order/finish-order-calc", c -> {
            JsonObject a = account(c), o = order(a, c.get("order_id"));
            JsonObject oi = o.getAsJsonObject("order_info");
            if (num(oi, "is_waite_calc") == 1) { // trip2: the car's trip data comes in the city's wait_calc_seconds after the return; till then no settlement (TempBean)
                long left = lnum(oi, "order_end_time") + (long) num(orderCity(oi), "wait_calc_seconds") - now();
                if (left > 0) {
                    throw new ApiError(ERR_FAILED, "订单数据结算中", record("message", "订单数据结算中，请稍后重试", "next_time", left, "log_time", 600));
                }
                oi.addProperty("is_waite_calc", 0);
            }
            if (num(oi, "order_status") == ORDER_TO_PAY) {
                o.addProperty("stage", "to_settle");
                settle(a, o, c.get("coupon_id", ""), c.get("ac_id", ""), "1".equals(c.get("account_pay")));
            }
            JsonObject d = detail(o);
            d.add("user_info", userInfo(a)); // the account's balance (the cost page's 余额)
            return d;
        });
        on("/pay/alipay-prepay,/pay/weixin-prepay,/pay/plan-alipay-prepay,/pay/plan-weixin-prepay", c -> {
            JsonObject a = account(c), o = order(a, c.get("order_id"));
            JsonObject oi = o.getAsJsonObject("order_info");
            expect(o, ORDER_TO_PAY);
            if (!o.has("settled")) {
                settle(a, o, "", "", false);
            }
            float third = num(oi, "third_pay_amount");
            if (third <= 0.001f) {
                pay(a, o);
                return payParams(1, c.path, oi);
            }
            return payParams(0, c.path, oi);
        });
        on("/pay/alipay-pay-record,/pay/weixin-pay-record", c -> { // a pay record (its pay_id comes as order_id): paid by the balance when it covers it, else only through the payment SDK, whose stand-in answers unpaid
            JsonObject a = account(c);
            for (JsonElement e : a.getAsJsonArray("orders")) {
                JsonObject rec = e.getAsJsonObject().getAsJsonObject("pay_record_info");
                if (rec != null && str(rec, "pay_id").equals(c.get("order_id", ""))) {
                    boolean covered = num(rec, "third_pay_amount") <= 0.001f; // the balance takes it all (account_pay on /v2/order/get-pay-record): paid, as a bill on /pay/alipay-prepay
                    if (covered) {
                        addMoney(a, -num(rec, "account_amount"), "订单支付 PR" + str(rec, "pay_id")).addProperty("order_id", str(rec, "order_id"));
                        JsonObject oi = e.getAsJsonObject().getAsJsonObject("order_info"); // what the balance has paid ahead for the order, given back if the booking is called off
                        oi.addProperty("account_paid_ahead", num(oi, "account_paid_ahead") + num(rec, "account_amount"));
                        rec.addProperty("pay_status", 2);
                        useCoupon(a, rec);
                    }
                    return payParams(covered ? 1 : 0, c.path, record("order_no", "PR" + str(rec, "pay_id"), "third_pay_amount", str(rec, "third_pay_amount")));
                }
            }
            throw new ApiError(ERR_ORDER, "支付记录不存在");
        });
        on("/pay/deposit-alipay-prepay,/pay/deposit-weixin-prepay,/pay/deposit-alipay-preauth,/pay/account-alipay-prepay,/pay/account-weixin-prepay,"
                + "/pay/illegal-alipay-prepay,/pay/illegal-weixin-prepay,/pay/self-pay-alipay-prepay,/pay/self-pay-weixin-prepay,"
                + "/pay/plan-order-alipay-prepay,/pay/plan-order-weixin-prepay", c -> {
            account(c);
            return payParams(0, c.path, null); // paid only through the payment SDK, whose stand-in answers unpaid
        });
        on("/order/cancel-pay-order", c -> { // the payment ahead is called off: the order goes back to an hour rent, its pay record dropped
            JsonObject o = order(account(c), c.get("order_id")), oi = o.getAsJsonObject("order_info");
            if (!o.has("pay_record_info") || num(o.getAsJsonObject("pay_record_info"), "pay_status") != 0) {
                throw new ApiError(ERR_ORDER, "没有待支付的费用");
            }
            o.remove("pay_record_info");
            oi.addProperty("use_time_type", 0);
            oi.addProperty("use_day", 0);
            oi.remove("plan_end_time");
            return new JsonObject();
        });
        on("/order/getorderlist-v2,/order-record-plan/get-plan-list", c -> { // type (the trip list's tabs): 1 under way, 2 all (as with no type), 3 done
            JsonArray list = new JsonArray();
            JsonArray orders = account(c).getAsJsonArray("orders");
            String type = c.get("type", "2");
            for (int i = orders.size() - 1; i >= 0; i--) {
                int status = (int) num(orders.get(i).getAsJsonObject().getAsJsonObject("order_info"), "order_status");
                boolean done = status == ORDER_END || status == ORDER_CANCEL;
                if (type.equals("2") || type.equals("3") == done) { // the row's time: the trip's start, else its booked or created time
                    JsonObject oi = orders.get(i).getAsJsonObject().getAsJsonObject("order_info").deepCopy();
                    oi.addProperty("show_time", lnum(oi, "order_start_time") > 0 ? lnum(oi, "order_start_time") : Math.max(lnum(oi, "use_time"), lnum(oi, "order_create_time")));
                    list.add(oi);
                }
            }
            return page(c, list);
        });
        on("/user-center/travel-list", c -> {
            JsonArray list = new JsonArray();
            JsonArray orders = account(c).getAsJsonArray("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject oi = orders.get(i).getAsJsonObject().getAsJsonObject("order_info");
                list.add(record("order_id", str(oi, "order_id"), "order_status", (int) num(oi, "order_status"), "order_create_time", lnum(oi, "order_create_time"),
                        "order_start_time", lnum(oi, "order_start_time"), "order_end_time", lnum(oi, "order_end_time"), "pay_time", lnum(oi, "pay_time"),
                        "start_store", str(oi, "start_store"), "return_store", str(oi, "return_store"), "city", str(oi, "city"),
                        "brand_cate", str(oi, "brand_cate"), "car_brand", str(oi, "car_brand"), "car_plate", str(oi, "car_plate"),
                        "pay_amount", num(oi, "pay_amount"), "use_time", (long) num(oi, "use_minutes") * 60, "get_car_type", (int) num(oi, "get_car_type"), "use_car_type", (int) num(oi, "use_car_type")));
            }
            return page(c, list);
        });
        on("/user-center/travel-detail", c -> {
            JsonObject oi = order(account(c), c.get("order_id")).getAsJsonObject("order_info");
            JsonObject r = oi.deepCopy();
            r.addProperty("order_create_time", lnum(oi, "order_create_time"));
            r.addProperty("order_start_time", lnum(oi, "order_start_time"));
            r.addProperty("order_end_time", lnum(oi, "order_end_time"));
            r.addProperty("pay_time", lnum(oi, "pay_time"));
            r.addProperty("use_time", (long) num(oi, "use_minutes") * 60);
            r.add("pay_record", new JsonArray());
            r.add("track", new JsonArray());
            return r;
        });
        on("/order/order-track", c -> { // TraceInfo: the car's GPS (WGS-84) points, from its start station at unlock to its return station
            JsonObject oi = order(account(c), c.get("order_id")).getAsJsonObject("order_info");
            JsonArray track = new JsonArray();
            String[] stores = {str(oi, "start_store"), str(oi, "return_store")};
            long[] times = {lnum(oi, "order_start_time"), lnum(oi, "order_end_time")};
            for (int i = 0; i < 2; i++) {
                for (JsonElement e : data.getAsJsonArray("stations")) {
                    JsonObject st = e.getAsJsonObject();
                    if (str(st, "store_name").equals(stores[i])) {
                        double[] gps = mapToGps(num(st, "lat"), num(st, "lng"));
                        track.add(record("location", list(gps[1], gps[0]), "create_time", times[i]));
                    }
                }
            }
            return record("orderId", str(oi, "order_id"), "start_store", stores[0], "return_store", stores[1],
                    "hash_key", str(oi, "hash_key"), "track", track);
        });
        on("/order/share", c -> { // OrderShareInfo: the order's trip page
            JsonObject oi = order(account(c), c.get("order_id")).getAsJsonObject("order_info");
            return record("title", "分享行程", "desc", "我刚刚驾驶" + str(oi, "car_brand") + "用车" + (int) num(oi, "use_minutes") + "分钟",
                    "url", server.url() + "wap/native/order-track.html?order_id=" + str(oi, "order_id"), "image", "");
        });
        on("/share/data", c -> { // RedPicketInfo: the order's red packet to share
            JsonObject oi = order(account(c), c.get("order_id")).getAsJsonObject("order_info");
            return record("title", str(data.getAsJsonObject("red_coupon"), "name"), "description", "我在用车后领到了红包，一起来领",
                    "webpageUrl", server.url() + "wap/native/order-track.html?key=" + str(oi, "hash_key"), "thumbUrl", "");
        });
        on("/order/order-illegal", c -> { // OrderExpendBean list: the order's traffic violations (type 6) and fees to pay (type 8) as its costs
            JsonArray list = new JsonArray();
            for (JsonElement e : account(c).getAsJsonArray("illegal")) {
                JsonObject v = e.getAsJsonObject();
                if (str(v, "order_id").equals(c.get("order_id", ""))) {
                    list.add(record("type", 6, "money", str(v, "price"), "status", num(v, "status") == 0 ? "待处理" : "已处理",
                            "time", str(v, "illegal_time"), "display_type", "违章"));
                }
            }
            for (JsonElement e : account(c).getAsJsonArray("self_pay")) {
                JsonObject f = e.getAsJsonObject();
                if (str(f, "order_id").equals(c.get("order_id", ""))) {
                    list.add(record("type", 8, "money", str(f, "money"), "status", num(f, "pay_status") == 1 ? "已缴费" : "待缴费",
                            "time", day(lnum(f, "create_time"), "yyyy-MM-dd HH:mm"), "display_type", "自助缴费"));
                }
            }
            return list;
        });
        on("/v2/order/get-red-packet", c -> { // OrderFinishPacketBean: in a city giving red packets (hongbao_status 1) a paid order's packet, given once (bucket), then its coupon while unused
            JsonObject a = account(c), oi = order(a, c.get("order_id")).getAsJsonObject("order_info"), city = servedCity(str(oi, "city"));
            if (city != null && num(city, "hongbao_status") == 1 && num(oi, "order_status") == ORDER_END && !oi.has("red_packet_id")) {
                JsonObject coupon = data.getAsJsonObject("red_coupon").deepCopy();
                coupon.addProperty("id", nextId++);
                coupon.addProperty("end_time", now() + 30L * 86400);
                a.getAsJsonArray("coupons").add(coupon);
                oi.addProperty("red_packet_id", num(coupon, "id"));
                return record("bucket", coupon, "is_show", true, "valid_coupon_count", false);
            }
            boolean unused = false;
            for (JsonElement e : a.getAsJsonArray("coupons")) {
                unused |= oi.has("red_packet_id") && num(e.getAsJsonObject(), "id") == num(oi, "red_packet_id");
            }
            return record("is_show", oi.has("red_packet_id"), "valid_coupon_count", unused);
        });
        on("/order/evaluate,/order/order-evaluate,/order/evaluate-end", c -> {
            JsonObject a = account(c), o = order(a, c.get("order_id"));
            JsonObject ev = new JsonObject();
            c.params.forEach((k, v) -> {
                if (!isCommon(k)) {
                    ev.addProperty(k, v);
                }
            });
            o.getAsJsonObject("order_info").add("order_evaluate", ev);
            o.getAsJsonObject("order_info").addProperty("order_evaluate_show", false);
            a.getAsJsonArray("feedback").add(ev);
            return c.path.equals("/order/evaluate") ? o.get("order_info") : new JsonObject();
        });
        on("/order/get-evaluate", c -> {
            JsonObject oi = order(account(c), c.get("order_id")).getAsJsonObject("order_info");
            return oi.has("order_evaluate") ? oi.get("order_evaluate") : new JsonObject();
        });

        // browsing before an order: asking for a city to open (ChangeCityPage), recommending a station spot (RecommendPointPage), the map's notices and guest pop-up (ShowCarPage)
        on("/site/expect-open-city", c -> { // OperateCityBean: status 1 once this user asked (open=1) for the city
            String city = c.get("city", ""), who = c.token == null || sessions.get(c.token) == null ? "guest" : sessions.get(c.token);
            JsonArray asked = openCityRequests.computeIfAbsent(city, k -> new JsonArray());
            if ("1".equals(c.get("open")) && !asked.contains(new JsonPrimitive(who))) {
                asked.add(who);
            }
            return record("status", asked.contains(new JsonPrimitive(who)) ? 1 : 0, "title", "已有" + asked.size() + "人申请开通" + city);
        });
        on("/recommend-store/get-times", c -> {
            int used = recommends(account(c)).size();
            return record("times", Math.max(0, RECOMMEND_TIMES - used), "default_times", RECOMMEND_TIMES, "notes", "每位用户可推荐" + RECOMMEND_TIMES + "次");
        });
        on("/recommend-store/add-recommend", c -> {
            JsonArray list = recommends(account(c));
            if (list.size() >= RECOMMEND_TIMES) {
                throw new ApiError(ERR_FAILED, "您的推荐次数已用完");
            }
            String[] at = c.get("store_location", "").split(",");
            if (at.length != 2 || c.get("store_name", "").isEmpty()) {
                throw new ApiError(ERR_PARAM_NEED, "请先在地图上选择推荐位置");
            }
            double p = Double.parseDouble(at[0]), q = Double.parseDouble(at[1]); // either order: in China the longitude is the larger
            list.add(record("store_name", c.get("store_name"), "address", c.get("store_address", ""), "remark", c.get("remark", ""),
                    "check_status", 0, "lat", Math.min(p, q), "lng", Math.max(p, q), "city", c.get("city", "")));
            return new JsonObject();
        });
        on("/recommend-store/get-list", c -> recommends(account(c)));
        on("/user-center/activities-pop-list,/user-center/activity-list", c -> { // PopListBean: the home pop-up, for guests only (the app sends login_attribute=2 for them)
            JsonObject r = new JsonObject();
            r.add("list", "2".equals(c.get("login_attribute")) ? data.getAsJsonArray("pop_ads") : new JsonArray());
            return r;
        });
        on("/user-center/system-message-list", c -> { // SysMessageBean: the map's notices from the account's state (guests: sign up)
            JsonArray list = new JsonArray();
            String phone = c.token == null ? null : sessions.get(c.token);
            if (phone == null) {
                list.add(record("key", 1, "content", "注册登录即享新人优惠", "url", ""));
                return list;
            }
            JsonObject a = users.get(phone);
            if (num(user(a), "user_verify_type") == 0) {
                list.add(record("key", 3, "content", "完成实名认证后即可用车", "url", ""));
            }
            int open = 0;
            for (JsonElement e : a.getAsJsonArray("illegal")) {
                open += num(e.getAsJsonObject(), "status") == 0 ? 1 : 0;
            }
            if (open > 0) {
                list.add(record("key", 8, "content", "您有" + open + "条违章待处理", "url", ""));
            }
            if (a.getAsJsonArray("coupons").size() > 0) {
                list.add(record("key", 10, "content", "您有" + a.getAsJsonArray("coupons").size() + "张优惠券可用", "url", ""));
            }
            return list;
        });

        // booking variants: a delivered car's progress (SendCarPage polls it; OrderStatus)
        on("/v2/plan/plan-status", c -> {
            JsonObject o = null; // the newest delivered order, also once cancelled or started
            for (JsonElement e : account(c).getAsJsonArray("orders")) {
                o = e.getAsJsonObject().has("send_info") ? e.getAsJsonObject() : o;
            }
            if (o == null) {
                return new JsonObject();
            }
            JsonObject s = sendStatus(o), oi = o.getAsJsonObject("order_info"), car = o.getAsJsonObject("car_info");
            int status = (int) num(s, "order_status"), minutes = (int) Math.max(0, (lnum(s, "send_time") - now() + 59) / 60);
            JsonArray at = new JsonArray();
            at.add(num(car, "lng"));
            at.add(num(car, "lat"));
            return record("id", str(oi, "order_id"), "order_id", str(oi, "order_id"), "status", status, "phone_num", str(oi, "phone_num"),
                    "send_time", lnum(s, "send_time"), "car_id", str(car, "car_id"),
                    "car_info", record("car_id", str(car, "car_id"), "car_plate", str(car, "car_plate"), "location", at),
                    "plan_info", record("order_id", (int) num(oi, "order_id"), "plan_id", (int) num(s, "plan_id"), "status", status,
                            "send_time", lnum(s, "send_time"), "send_time_new", lnum(s, "send_time_new"), "send_car_notice", str(s, "send_car_notice"), "give_user_type", 1, "op_get_time", minutes, "car_to_user_time", minutes,
                            "car_plate", str(car, "car_plate"), "message", status == SEND_ARRIVED ? "车辆已送达" : status == SEND_ON_THE_WAY ? "骑手送车中" : status == SEND_CANCELLED ? "" : "正在为您派单")); // cancelled: none, for the app's own 您的订单已经被取消
        });

        on("/order-record-plan/get-op-num", c -> { // {phone_num}: the number that reaches the order's operator
            return record("phone_num", str(order(account(c), c.get("order_id")).getAsJsonObject("order_info"), "phone_num"));
        });
        on("/v2/plan/edit-num-bind", c -> { // the number the operator calls for this order; {phone_num}: the operator's, as get-op-num
            String phone = c.get("phone", "");
            if (!phone.matches("1\\d{10}")) {
                throw new ApiError(ERR_PARAM_FORMAT, "手机号格式不正确");
            }
            JsonObject oi = order(account(c), c.get("order_id")).getAsJsonObject("order_info");
            oi.addProperty("contact_phone", phone);
            return record("phone_num", str(oi, "phone_num"));
        });
        on("/order-record-plan/self-get-car", c -> { // the user goes to the booked car instead of waiting for its delivery
            JsonObject a = account(c), o = order(a, c.get("order_id"));
            expect(o, ORDER_NEW);
            if (!o.has("send_info")) {
                throw new ApiError(ERR_ORDER, "该订单不是送车订单");
            }
            o.remove("send_info");
            o.getAsJsonObject("order_info").addProperty("get_car_type", 0);
            o.getAsJsonObject("order_info").addProperty("use_car_type", 0);
            message(a, "已转为自取", "请前往 " + str(o.getAsJsonObject("car_info"), "address") + " 取车");
            return new JsonObject();
        });

        // in-trip and return: the order car's papers (CarPicPage), self-paid refuels (SelfOilPage), return-point search and its history (ReturnCarSearchPage), the score records (FengRecordPage)
        on("/order/car-driving-license", c -> { // CarDrivingLicensePic; a violation's papers (illegal_id) are not kept
            JsonObject a = account(c);
            if (c.get("order_id", "").isEmpty()) {
                return new JsonObject();
            }
            String car = server.url() + "files/" + str(order(a, c.get("order_id")).getAsJsonObject("car_info"), "car_id");
            return record("driving_license", list(car + "-driving-license.png"), "business_safe_imgs", list(car + "-business-insurance.png"),
                    "force_safe_imgs", list(car + "-compulsory-insurance.png"));
        });
        on("/v2/user/return-car-store", c -> { // SearchResultData per searched place (the map's GCJ-02 point, taken to WGS-84 as the stations): its nearest station, inside that station's fence or not
            JsonArray out = new JsonArray();
            for (JsonElement e : JsonParser.parseString(c.get("search_data", "[]")).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                String[] at = str(p, "location").split(",");
                double[] here = wgs(Double.parseDouble(at[1]), Double.parseDouble(at[0]));
                double lng = Double.parseDouble(at[0]), lat = Double.parseDouble(at[1]), best = Double.MAX_VALUE;
                JsonObject near = null;
                for (JsonElement s : data.getAsJsonArray("stations")) {
                    double d = meters(here, num(s.getAsJsonObject(), "lat"), num(s.getAsJsonObject(), "lng"));
                    if (d < best) {
                        best = d;
                        near = s.getAsJsonObject();
                    }
                }
                out.add(record("address", str(p, "address"), "address_desc", str(p, "address_desc"), "location", list(lng, lat),
                        "is_in_area", near != null && inFence(near, here[0], here[1]) ? 1 : 0,
                        "return_car_store_str", near == null ? "" : "最近还车点 " + str(near, "store_name") + " " + (int) best + "米",
                        "car_area_info", record("store_id", near == null ? "" : str(near, "store_id"))));
            }
            return out;
        });
        on("/v2/user/add-history-record", c -> { // one record per address and city, the newest first
            JsonObject a = account(c);
            String[] at = c.get("location", "0,0").split(",");
            JsonArray kept = list(record("id", nextId++, "city", c.get("city", ""), "address", c.get("address", ""),
                    "address_desc", c.get("address_desc", ""), "location", list(Double.parseDouble(at[0]), Double.parseDouble(at[1]))));
            for (JsonElement h : returnHistory(a)) {
                if (!(str(h.getAsJsonObject(), "address").equals(c.get("address", "")) && str(h.getAsJsonObject(), "city").equals(c.get("city", "")))) {
                    kept.add(h);
                }
            }
            a.add("return_history", kept);
            return new JsonObject();
        });
        on("/v2/user/history-record-list", c -> {
            JsonArray mine = new JsonArray();
            for (JsonElement h : returnHistory(account(c))) {
                if (str(h.getAsJsonObject(), "city").equals(c.get("city", ""))) {
                    mine.add(h);
                }
            }
            return page(c, mine);
        });
        on("/v2/user/clean-history-record", c -> { // the city's records, or the one with id
            JsonArray history = returnHistory(account(c));
            for (int i = history.size() - 1; i >= 0; i--) {
                JsonObject h = history.get(i).getAsJsonObject();
                if (c.get("city") != null ? str(h, "city").equals(c.get("city")) : str(h, "id").equals(c.get("id", ""))) {
                    history.remove(i);
                }
            }
            return new JsonObject();
        });
        on("/order/add-oil", c -> { // a self-paid refuel on the order in use (SelfOilPage): the amount and three photos, then review
            JsonObject o = order(account(c), c.get("order_id"));
            expect(o, ORDER_WORKING);
            JsonObject rec = record("money", c.get("money", ""), "verify_type", 0, "verify_memo", "", "create_time", now());
            for (String f : new String[]{"start_dashboard_img", "end_dashboard_img", "ticket_img"}) {
                String url = c.files.containsKey(f + "[]") ? c.files.get(f + "[]") : c.get(f);
                if (url == null || url.isEmpty()) {
                    throw new ApiError(ERR_PARAM_NEED, "请补全照片");
                }
                rec.addProperty(f, url);
            }
            if (!o.has("oil_records")) {
                o.add("oil_records", new JsonArray());
            }
            o.getAsJsonArray("oil_records").add(rec);
            return new JsonObject();
        });
        on("/order/order-oil-record", c -> { // OilHistoryBean list
            JsonObject o = order(account(c), c.get("order_id"));
            return o.has("oil_records") ? o.get("oil_records") : new JsonArray();
        });
        on("/user/fn-score-record", c -> { // FengValue list of the score's changes (FengRecordPage), newest first
            JsonArray records = account(c).getAsJsonArray("fn_score_records");
            return page(c, records == null ? new JsonArray() : records);
        });

        // booking variants: an hour-rent order in use turned into day rent (OrderChangePage), paid ahead on the cost page
        on("/order/order-renewal", c -> { // RenewalBean, with the hour rent's time so far (use_car_time)
            JsonObject o = order(account(c), c.get("order_id")), oi = o.getAsJsonObject("order_info");
            if (num(oi, "use_time_type") == 0 && num(oi, "order_status") == ORDER_WORKING) {
                price(o);
            }
            return record("billing_type", num(oi, "use_time_type") == 1 ? "日租" : "时租", "car_brand", str(oi, "car_brand"), "car_plate", str(oi, "car_plate"),
                    "car_img", str(oi, "car_image"), "order_create_time", day(lnum(oi, "order_create_time"), "yyyy-MM-dd HH:mm"),
                    "zhuan_rizu_start_time", renewalStart(oi), "use_day", (int) num(oi, "use_day"),
                    "single_safe_money", "0", "safe_money_zhuan_xu", 0, "day_price", str(carType(str(oi, "brand_cate")), "day_price"), "shizu_list", new JsonArray(),
                    "use_car_time", str(oi, "use_time"));
        });
        on("/order/calendar", c -> { // date -> PriceBean for 1..7 days from the start (a day rent's renewal: from its end)
            JsonObject oi = order(account(c), c.get("order_id")).getAsJsonObject("order_info");
            return dayPrices(carType(str(oi, "brand_cate")), renewalStart(oi), 7);
        });
        on("/order/transfer-day", c -> { // PayIDBean: the day rent to pay ahead
            JsonObject a = account(c), o = order(a, c.get("order_id")), oi = o.getAsJsonObject("order_info");
            expect(o, ORDER_WORKING);
            int days = (int) Float.parseFloat(c.get("use_long", "0"));
            if (days < 1) {
                throw new ApiError(ERR_PARAM_NEED, "请选择天数");
            }
            JsonObject day = o.deepCopy(); // the day rent to pay ahead; its days count once paid (clearPaidRecord), as renew-day's: till then the order stays an hour rent
            dayRent(a, day, days, 3); // 3 (the app's ORDER_TRANS_DAY): once paid, back to the use car page
            JsonObject rec = day.getAsJsonObject("pay_record_info");
            if (o.has("pay_record_info")) { // asked again before paying: the order's pay record, for the days now chosen
                rec.add("pay_id", o.getAsJsonObject("pay_record_info").get("pay_id"));
            }
            rec.addProperty("renew_days", days);
            o.add("pay_record_info", rec);
            return record("pay_id", str(rec, "pay_id"));
        });
        on("/order/renew-day", c -> { // PayIDBean: more days of a day rent in use, added once their pay record is paid
            JsonObject a = account(c), o = order(a, c.get("order_id")), oi = o.getAsJsonObject("order_info");
            expect(o, ORDER_WORKING);
            clearPaidRecord(o);
            int days = (int) Float.parseFloat(c.get("use_long", "0"));
            if (num(oi, "use_time_type") != 1) {
                throw new ApiError(ERR_ORDER, "请先支付日租费用");
            }
            if (days < 1) {
                throw new ApiError(ERR_PARAM_NEED, "请选择天数");
            }
            float amount = days * Float.parseFloat(str(carType(str(oi, "brand_cate")), "day_price"));
            JsonObject unpaid = o.getAsJsonObject("pay_record_info"), rec = payRecord(a, o, 4, amount); // 4: ORDER_CONTINUE_DAY
            if (unpaid != null) { // asked again before paying: the order's pay record, for the days now chosen
                rec.add("pay_id", unpaid.get("pay_id"));
            }
            rec.addProperty("rizu_acount", amount);
            rec.addProperty("use_num", days);
            rec.addProperty("renew_days", days);
            return record("pay_id", str(rec, "pay_id"));
        });
        on("/v2/order/get-pay-record", c -> { // PreOrderBean for the pay record, less the coupon chosen (coupon_id), as a bill's (settle)
            for (JsonElement e : account(c).getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject(), rec = o.getAsJsonObject("pay_record_info");
                if (rec != null && str(rec, "pay_id").equals(c.get("pay_id", ""))) {
                    float total = num(rec, "order_amount");
                    rec.addProperty("pay_amount", round(total - coupon(account(c), rec, c.get("coupon_id", ""), total, total)));
                    fromBalance(account(c), rec, num(rec, "pay_amount"), "1".equals(c.get("account_pay")));
                    JsonObject pr = rec.deepCopy(); // with the day rent's end once paid and the seconds left to pay it (pay_window_seconds from its creation)
                    JsonObject oi = o.getAsJsonObject("order_info"); // a later hour rent's lock fee (9) runs till its pick-up
                    pr.addProperty("use_end_time", num(rec, "record_type") == 9 && num(oi, "use_time_type") == 0 ? lnum(oi, "use_time") : renewalStart(oi) + lnum(rec, "renew_days") * 86400);
                    pr.addProperty("pay_wait_time", Math.max(0, lnum(rec, "create_time") + data.get("pay_window_seconds").getAsLong() - now()));
                    JsonObject r = pr.deepCopy();
                    r.add("pay_record", pr);
                    r.add("order_info", o.get("order_info"));
                    r.add("user_info", userInfo(account(c))); // the account's balance (the cost page's 余额)
                    return r;
                }
            }
            throw new ApiError(ERR_ORDER, "支付记录不存在");
        });
        on("/order-record-plan/get-pay-record,/order-record-plan/get-pay-record-v2", c -> { // the same, the pay id sent as order_id (PreOrderPayPresenter)
            c.params.put("pay_id", c.get("order_id", ""));
            return routes.get("/v2/order/get-pay-record").apply(c);
        });
        on("/v2/user/sign-no-secret", c -> { // signing Alipay's password-free payment happens in Alipay, whose stand-in signs nothing
            account(c);
            throw new ApiError(ERR_FAILED, "暂不支持免密支付");
        });

        // long rent (整租: WholePage, SelectWholeTypePage, ConfirmWholePage); the order itself is a delivered day rent (/v2/plan/create, order_type 3)
        on("/v2/car/car-lease", c -> { // the window to pick the start in (from the next half hour, 30 days on) and the lease lengths priced from the cheapest type
            long start = (now() / 1800 + 1) * 1800;
            JsonObject cheapest = null;
            for (JsonElement t : data.getAsJsonArray("car_types")) {
                cheapest = cheapest == null || num(t.getAsJsonObject(), "day_price") < num(cheapest, "day_price") ? t.getAsJsonObject() : cheapest;
            }
            JsonArray list = new JsonArray();
            for (JsonElement d : data.getAsJsonArray("lease_days")) {
                int days = d.getAsInt();
                list.add(record("day", days, "amount", days * num(cheapest, "day_price"), "per_day", num(cheapest, "day_price"), "safe_text", days * num(cheapest, "safe_money")));
            }
            return record("start_time", start, "end_time", start + 30 * 86400L, "title", "可选择30天内的取车时间",
                    "holiday", holidays(start, start + 30 * 86400L), "unavailable_day", new JsonArray(), "list", list);
        });
        on("/v2/car/get-lease-car-list", c -> { // WholeBrandBean: the types with a free car in the city (brand_yes) and the rented-out ones (brand_no), priced for `day` days
            int days = Math.max(1, (int) Float.parseFloat(c.get("day", "1")));
            JsonArray yes = new JsonArray(), no = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("car_types")) {
                JsonObject t = e.getAsJsonObject();
                int free = 0;
                for (JsonElement car : data.getAsJsonArray("cars")) {
                    free += str(car.getAsJsonObject(), "brand_cate").equals(str(t, "brand_cate")) && num(car.getAsJsonObject(), "status") == CAR_FREE
                            && (c.get("city", "").isEmpty() || str(car.getAsJsonObject(), "city").equals(c.get("city", ""))) ? 1 : 0;
                }
                StringBuilder tags = new StringBuilder();
                for (JsonElement i : t.getAsJsonArray("info")) {
                    tags.append(tags.length() > 0 ? "," : "").append(i.getAsString());
                }
                (free > 0 ? yes : no).add(record("cate_name", str(t, "brand_cate"), "car_brand", str(t, "car_brand"), "car_image", str(t, "car_image"),
                        "tag", tags, "amount", days * num(t, "day_price"), "day", days, "set_num", free, "discount", ""));
            }
            return record("brand_yes", yes, "brand_no", no);
        });
        on("/v2/car/show-car-order-info", c -> { // WholeConfirmBean: the day price of the type so priced and the insurance the app offers (its first) for the days, as insure() charges it
            int days = Math.max(1, (int) Float.parseFloat(c.get("day", "1")));
            float amount = Float.parseFloat(c.get("amount", "0"));
            for (JsonElement e : data.getAsJsonArray("car_types")) {
                JsonObject t = e.getAsJsonObject();
                if (Math.abs(days * num(t, "day_price") - amount) < 0.01f) {
                    float safe = cover(data.getAsJsonArray("insurances").get(0).getAsJsonObject(), days);
                    return record("id", (int) num(t, "id"), "day_money", num(t, "day_price"), "safe_money", safe, "total_money", amount + safe);
                }
            }
            throw new ApiError(ERR_FAILED, "价格已变动，请重新选择车型");
        });

        on("/v2/car/extend-lease", c -> { // ExtendWholeBean: the lease lengths to extend the order's rent by, from its return time
            JsonObject oi = order(account(c), c.get("order_id")).getAsJsonObject("order_info"), t = carType(str(oi, "brand_cate"));
            JsonArray list = new JsonArray();
            for (JsonElement d : data.getAsJsonArray("lease_days")) {
                int days = d.getAsInt();
                list.add(record("day", days, "amount", days * num(t, "day_price"), "per_day", num(t, "day_price"), "safe_text", num(oi, "safe_indemnify") > 0 ? 0 : days * num(t, "safe_money")));
            }
            return record("car_brand", str(oi, "car_brand"), "car_image", str(oi, "car_image"), "list", list, "return_time", lnum(oi, "plan_end_time"),
                    "max_safe", num(oi, "safe_money"), "safe_indemnify", (int) num(oi, "safe_indemnify"), "tag", String.join(",", toStrings(t.getAsJsonArray("info"))));
        });

        // uploads: images go with the request or to OSS first
        on("/upload/dir", c -> {
            JsonObject d = new JsonObject();
            d.addProperty("url", "standin/" + c.get("img_type", "0") + "/");
            d.addProperty("bucket", OSS_BUCKET);
            d.addProperty("endpoint", server.url() + "oss");
            return new JsonPrimitive(encrypt(d.toString()));
        });
        on("/upload/auth", c -> {
            JsonObject d = new JsonObject();
            d.addProperty("AccessKeyId", "STS.standin");
            d.addProperty("AccessKeySecret", "standin-secret");
            d.addProperty("SecurityToken", "standin-token");
            d.addProperty("Expiration", "2099-01-01T00:00:00Z");
            return new JsonPrimitive(encrypt(d.toString()));
        });
        on("/order/upload-car-img,/order/upload-start-dash-board,/order/upload-end-dash-board,/user/upload-approve-image,"
                + "/user/commit-idcard,/user/commit-driver,/user/faceid-check,/user/faceimg-submit,/app/ocr,/app/photo-ocr", c -> {
            JsonObject a = account(c);
            JsonObject up = new JsonObject();
            c.files.forEach(up::addProperty);
            if (c.get("oss_img") != null) {
                up.addProperty("oss_img", c.get("oss_img"));
            }
            up.addProperty("path", c.path);
            a.getAsJsonArray("uploads").add(up);
            JsonObject u = user(a);
            if (c.path.equals("/user/commit-idcard")) { // the name and number kept, as the papers page (get-right) shows them
                u.addProperty("realname", c.get("realname", str(u, "realname")));
                u.addProperty("id_number", c.get("id_number", ""));
                u.addProperty("id_audit_status", 1);
                u.addProperty("id_card_check_status", 1);
            } else if (c.path.equals("/user/commit-driver")) {
                u.addProperty("driver_audit_status", 1);
                u.addProperty("user_verify_type", 1);
                u.addProperty("user_verify_text", "已认证");
            } else if (c.path.startsWith("/user/face") && !"0".equals(c.get("is_check_pass"))) { // a failed liveness check verifies nothing
                u.addProperty("face_id_status", 1);
                u.addProperty("face_id_text", "已认证");
            } else if (c.path.equals("/order/upload-car-img") && !c.get("order_id", "").isEmpty()) { // condition photos: at pick-up, or at return (type 1)
                JsonObject oi = order(a, c.get("order_id")).getAsJsonObject("order_info");
                oi.add("1".equals(c.get("type")) ? "end_car_img" : "car_img", list(java.util.Arrays.stream(c.files.getOrDefault("car_img[]", c.get("oss_img", "")).replaceAll("[\\[\\]\"]", "").split(",")).map(this::imageUrl).toArray()));
            }
            if (c.path.contains("ocr") || c.path.contains("approve")) {
                return data.getAsJsonObject("ocr").deepCopy();
            }
            return new JsonObject();
        });

        // trip2 (in-trip / return): the free return's reasons, return points, the return guide's spot, a change of car
        on("/v2/order/free-order-reason", c -> {
            JsonObject oi = order(account(c), c.get("order_id")).getAsJsonObject("order_info");
            oi.addProperty("free_reason", c.get("tag", ""));
            oi.addProperty("free_reason_memo", c.get("memo", ""));
            return new JsonObject();
        });
        on("/order/get-parking", c -> { // ReviseAddressBean: stations near the pin (or named like key_word) as return points, one page
            JsonArray store = new JsonArray(), all = stations(c);
            String key = c.get("key_word", "");
            for (JsonElement e : all) {
                JsonObject st = e.getAsJsonObject();
                if (str(st, "store_name").contains(key) || str(st, "address").contains(key)) {
                    store.add(record("store_id", str(st, "store_id"), "store_name", str(st, "store_name"), "name", str(st, "store_name"),
                            "address", str(st, "address"), "distance", str(st, "distance")));
                }
            }
            boolean first = "1".equals(c.get("page", "1"));
            return record("store", first ? store : new JsonArray(), "parking", new JsonArray(), "store_list", first ? all : new JsonArray());
        });
        on("/car/guide-car", c -> { // GuideCarTipBean for the return guide's pin, placed as the stations and areas are (WGS-84): 3 in a station, 4 outside, 1 out of the city's area
            double[] at = location(c);
            JsonObject where = carWhere(record("lat", at[0], "lng", at[1], "city", str(city(c), "cf_city")));
            if (num(where, "is_store") == 1) {
                return record("type", 3, "tip", str(where.getAsJsonObject("store_info"), "store_name") + "内，可还车");
            }
            return num(where, "is_area") == 0 ? record("type", 1, "tip", "运营区域外，不可还车") : record("type", 4, "tip", "网点外，请将车辆停至附近网点");
        });
        on("/v2/car/change-car-logic", c -> { // a change of car during the trip: asked for a free car, kept on the order for the operators
            JsonObject o = order(account(c), c.get("order_id"));
            expect(o, ORDER_WORKING);
            JsonObject car = car(c.get("car_plate", ""), null);
            if (car == null || num(car, "status") != CAR_FREE) {
                throw new ApiError(ERR_NO_CAR, "该车辆已被占用，请选择其他车辆");
            }
            o.getAsJsonObject("order_info").addProperty("change_car", true);
            o.add("change_car", record("car_plate", str(car, "car_plate"), "type", c.get("type", ""), "content", c.get("content", ""), "create_time", now()));
            return new JsonObject();
        });
        on("/v2/car/cancel-car-logic", c -> { // the asked change of car is called off
            JsonObject o = order(account(c), c.get("order_id"));
            o.remove("change_car");
            o.getAsJsonObject("order_info").addProperty("change_car", false);
            return new JsonObject();
        });
        on("/v2/car/get-change-car-num", c -> { // a change of car may be asked once an order
            if (order(account(c), c.get("order_id")).has("change_car")) {
                throw new ApiError(ERR_FAILED, "本单已申请过更换车辆");
            }
            return new JsonObject();
        });
        on("/v2/car/change-car-tips", c -> data.getAsJsonArray("change_car_tips")); // ChangeTipBean list: the reasons to change car
        on("/v2/car/get-order-info", c -> { // ChangeDetailBean: the order whose car is changed, in words as the status page shows them
            JsonObject oi = order(account(c), c.get("order_id")).getAsJsonObject("order_info");
            return record("get_car_type", num(oi, "get_car_type") == 1 ? "送车上门" : "自助取车", "order_create_time", day(lnum(oi, "order_create_time"), "yyyy-MM-dd HH:mm"),
                    "order_no", str(oi, "order_no"), "safe_indemnify", num(oi, "safe_indemnify") > 0 ? "已购买" : "未购买",
                    "return_car_time", lnum(oi, "plan_end_time") > 0 ? day(lnum(oi, "plan_end_time"), "yyyy-MM-dd HH:mm") : "",
                    "use_car_time", day(Math.max(lnum(oi, "order_start_time"), lnum(oi, "order_create_time")), "yyyy-MM-dd HH:mm"), "use_day", str(oi, "use_day"));
        });
        on("/v2/car/set-change-tips", c -> { // the change-of-car tip has been shown for the order
            order(account(c), c.get("order_id")).getAsJsonObject("order_info").addProperty("change_car_tip", 0);
            return new JsonObject();
        });

        // misc (pre-order list): the booked (delivered-car) orders not yet started, newest first
        on("/order/use-memo", c -> { // the booking's remark (PreOrderListPage, LookPreOrderPage read use_memo)
            order(account(c), c.get("order_id")).getAsJsonObject("order_info").addProperty("use_memo", c.get("use_memo", ""));
            return new JsonObject();
        });
        on("/order-record-plan/plan-list-v2", c -> { // OrderPlanRemoteDataSource
            JsonArray list = new JsonArray();
            JsonArray orders = account(c).getAsJsonArray("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i).getAsJsonObject(), oi = o.getAsJsonObject("order_info");
                if (o.has("send_info") && num(oi, "order_status") == ORDER_NEW) {
                    JsonObject row = oi.deepCopy(), rec = o.getAsJsonObject("pay_record_info");
                    if (rec != null && num(rec, "pay_status") != 2) {
                        row.addProperty("pay_id", str(rec, "pay_id")); // a rent to pay ahead: the row's 支付
                    }
                    list.add(row);
                }
            }
            return page(c, list);
        });
        // a booking's details and moving its use time (LookPreOrderPage); plan_id is the delivered order's send_info plan_id
        on("/order-record-plan/get-plan-info-byid", c -> { // PreOrderBean
            JsonObject o = planOrder(account(c), c.get("plan_id", "")), oi = o.getAsJsonObject("order_info"), s = o.getAsJsonObject("send_info");
            JsonObject r = record("order_id", (int) num(oi, "order_id"), "order_no", str(oi, "order_no"), "order_status", (int) num(oi, "order_status"),
                    "city", str(oi, "city"), "brand_cate", str(oi, "brand_cate"), "car_brand", str(oi, "car_brand"), "car_image", str(oi, "car_image"),
                    "car_plate", str(oi, "car_plate"), "use_car_type", (int) num(oi, "use_car_type"), "use_time_type", (int) num(oi, "use_time_type"),
                    "use_day", (int) num(oi, "use_day"), "use_time", lnum(s, "use_time"), "use_place", str(s, "use_place"), "use_memo", str(oi, "use_memo"),
                    "order_create_time", lnum(oi, "order_create_time"), "safe_indemnify", (int) num(oi, "safe_indemnify"), "get_car_type", (int) num(oi, "get_car_type"));
            r.addProperty("use_place_lat", num(s.getAsJsonObject("use_location"), "lat"));
            r.addProperty("use_place_lng", num(s.getAsJsonObject("use_location"), "lng"));
            r.addProperty("pay_id", o.has("pay_record_info") ? (int) num(o.getAsJsonObject("pay_record_info"), "pay_id") : 0);
            return r;
        });
        on("/order-record-plan/get-update-plan-time", c -> { // PlanTimeBean: the use time may move to within the reserve window from now
            planOrder(account(c), c.get("plan_id", ""));
            JsonObject window = (JsonObject) routes.get("/v2/car/get-plan-time").apply(c);
            return record("start_time", lnum(window, "start_time"), "end_time", lnum(window, "end_time"));
        });
        on("/order-record-plan/update-plan-use-time-check,/order-record-plan/update-plan-order-use-time", c -> { // a new use time for a booking not yet on its way: checked, then kept
            JsonObject o = planOrder(account(c), c.get("plan_id", ""));
            JsonObject window = (JsonObject) routes.get("/v2/car/get-plan-time").apply(c);
            long use = Long.parseLong(c.get("use_time", "0"));
            expect(o, ORDER_NEW);
            if (num(sendStatus(o), "order_status") != SEND_DISPATCHING || use < lnum(window, "start_time") || use >= lnum(window, "end_time")) {
                throw new ApiError(ERR_FAILED, "该时间不可预约，请重新选择用车时间");
            }
            if (c.path.endsWith("order-use-time")) {
                JsonObject s = o.getAsJsonObject("send_info");
                long shift = use - lnum(s, "use_time");
                for (String k : new String[]{"use_time", "dispatch_time", "send_time", "send_time_new"}) {
                    s.addProperty(k, lnum(s, k) + shift);
                }
                o.getAsJsonObject("order_info").addProperty("use_time", String.valueOf(use));
            }
            return new JsonObject();
        });

        // misc (change to self pick-up, ChangeTakePage): while a delivery waits for its rider, the free car nearest the
        // address is offered in the queue (OrderStatus.queue.change_car, get_times = minutes on foot at 80 m a minute)
        Function<StandInServer.Call, Object> planStatus = routes.get("/v2/plan/plan-status");
        on("/v2/plan/plan-status", c -> {
            JsonObject r = (JsonObject) planStatus.apply(c), near = null;
            if (!r.has("plan_info") || num(r, "status") != SEND_DISPATCHING) {
                return r;
            }
            JsonObject where = order(account(c), str(r, "order_id")).getAsJsonObject("send_info").getAsJsonObject("use_location");
            double[] at = {num(where, "lat"), num(where, "lng")};
            for (JsonElement e : data.getAsJsonArray("cars")) {
                JsonObject car = e.getAsJsonObject();
                if (num(car, "status") == CAR_FREE && (near == null || meters(at, num(car, "lat"), num(car, "lng")) < meters(at, num(near, "lat"), num(near, "lng")))) {
                    near = car;
                }
            }
            if (near != null) {
                JsonObject offer = near.deepCopy();
                offer.addProperty("get_times", (int) Math.ceil(meters(at, num(near, "lat"), num(near, "lng")) / 80));
                long mine = lnum(order(account(c), str(r, "order_id")).getAsJsonObject("send_info"), "dispatch_time");
                int local = 0, total = 0; // the deliveries waiting for a rider, and those among them dispatched no later than this one
                for (JsonObject a : users.values()) {
                    for (JsonElement e : a.getAsJsonArray("orders")) {
                        JsonObject x = e.getAsJsonObject();
                        if (x.has("send_info") && num(x.getAsJsonObject("order_info"), "order_status") == ORDER_NEW && num(sendStatus(x), "order_status") == SEND_DISPATCHING) {
                            total++;
                            local += lnum(x.getAsJsonObject("send_info"), "dispatch_time") <= mine ? 1 : 0;
                        }
                    }
                }
                r.add("queue", record("local", local, "total", total, "times", (int) Math.max(0, (mine - now() + 59) / 60), "change_car", offer)); // times: minutes until a rider takes it
            }
            return r;
        });
        on("/order-record-plan/change-car", c -> { // the delivery is called off; the user takes the offered car at its spot
            JsonObject a = account(c), o = order(a, c.get("order_id")), car = car(null, c.get("car_id", ""));
            expect(o, ORDER_NEW);
            if (!o.has("send_info") || car == null || num(car, "status") != CAR_FREE) {
                throw new ApiError(ERR_NO_CAR, "该车辆已被预订，请选择其他车辆");
            }
            carStatus(o, CAR_FREE);
            o.remove("send_info");
            JsonObject oi = o.getAsJsonObject("order_info"), st = station(str(car, "store_id"));
            for (String k : new String[]{"car_plate", "car_id", "brand_cate", "car_brand", "car_image"}) {
                oi.addProperty(k, str(car, k));
            }
            oi.addProperty("get_car_type", 0);
            oi.addProperty("use_place", str(car, "address"));
            oi.addProperty("start_store", st == null ? str(car, "address") : str(st, "store_name"));
            carStatus(o, CAR_LOCKED);
            message(a, "已转为自取", "请步行前往 " + str(car, "address") + " 取车 " + str(car, "car_plate"));
            return new JsonObject();
        });
    }

    // ---- sign-in ----

    private Object login(StandInServer.Call c) {
        String mobile = c.get("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(ERR_PARAM_FORMAT, "手机号格式不正确");
        }
        checkCode(c.get("verifyCode"));
        return loginInfo(signIn(mobile, c), c);
    }

    /** The account of this phone (a new one for a new phone) with a fresh token, valid for token_seconds. */
    private JsonObject signIn(String mobile, StandInServer.Call c) {
        JsonObject a = users.get(mobile);
        if (a == null) {
            a = data.getAsJsonObject("new_user").deepCopy();
            JsonObject u = user(a);
            u.addProperty("user_id", String.valueOf(nextId++));
            u.addProperty("user_phone_number", mobile);
            u.addProperty("nickname", mobile.substring(0, 3) + "****" + mobile.substring(7));
            u.addProperty("create_time", now());
            u.addProperty("fn_score_time", now()); // the new account's score dates from its sign-up
            users.put(mobile, a);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        a.addProperty("token", token);
        a.addProperty("token_expire", now() + data.get("token_seconds").getAsLong());
        sessions.put(token, mobile);
        if (location(c.get("user_location", ""), null) != null) { // where the user signs in, as the app's requests tell it (user_location)
            a.add("position", record("location", c.get("user_location"), "type", "0", "time", now()));
        }
        c.token = token;
        return a;
    }

    private void checkCode(String code) {
        if (code == null || code.isEmpty()) {
            throw new ApiError(ERR_PARAM_NEED, "请输入验证码");
        }
        if (!code.equals(data.get("sms_code").getAsString())) {
            throw new ApiError(ERR_PARAM_FORMAT, "验证码错误");
        }
    }

    private JsonObject loginInfo(JsonObject a, StandInServer.Call c) {
        c.setCookie = "sid=" + c.token + "; Path=/";
        JsonObject r = new JsonObject();
        r.add("user", userInfo(a));
        r.addProperty("access_token", c.token);
        r.addProperty("csrf_param", CSRF_PARAM);
        r.addProperty("csrf_token", c.token);
        r.addProperty("fn_score", str(user(a), "fn_score"));
        r.addProperty("fn_score_time", lnum(user(a), "fn_score_time"));
        return r;
    }

    private JsonObject userInfo(JsonObject a) {
        JsonObject u = user(a).deepCopy();
        u.addProperty("money", num(a, "money"));
        u.addProperty("coupon_cnt", a.getAsJsonArray("coupons").size());
        u.addProperty("deposit_status", (int) num(a.getAsJsonObject("deposit"), "status"));
        return u;
    }

    // ---- orders ----

    private Object createOrder(StandInServer.Call c) {
        JsonObject a = account(c);
        if (current(a) != null) {
            throw new ApiError(ERR_ORDER, "您有进行中的订单");
        }
        if (num(user(a), "id_audit_status") != 1 && data.get("require_licence").getAsBoolean()) {
            throw new ApiError(60010, "请先完成身份认证");
        }
        if (num(user(a), "driver_audit_status") != 1 && data.get("require_licence").getAsBoolean()) {
            throw new ApiError(60011, "请先完成驾照认证");
        }
        if (num(user(a), "need_deposit") == 1 && num(a.getAsJsonObject("deposit"), "status") != 1) { // a deposit owed, neither paid nor waived
            throw new ApiError(ERR_NEED_DEPOSIT, "请先缴纳用车押金");
        }
        JsonObject car = car(c.get("car_plate", ""), c.get("car_id", ""));
        boolean send = car == null && c.path.contains("plan") && !c.get("address", "").isEmpty(); // booking variants: no car named, one is delivered to the address
        if (send) {
            car = freeCarOfType(c.get("brand_cate", ""), c.get("city", ""));
        }
        if (car == null || num(car, "status") != CAR_FREE) {
            throw new ApiError(ERR_NO_CAR, "该车辆已被预订，请选择其他车辆");
        }
        JsonObject type = carType(str(car, "brand_cate"));
        int id = nextId++;
        JsonObject oi = new JsonObject();
        oi.addProperty("order_id", id);
        oi.addProperty("order_no", "SI" + id);
        oi.addProperty("order_status", ORDER_NEW);
        oi.addProperty("city", str(car, "city"));
        oi.addProperty("car_plate", str(car, "car_plate"));
        oi.addProperty("car_id", str(car, "car_id"));
        oi.addProperty("brand_cate", str(car, "brand_cate"));
        oi.addProperty("car_brand", str(car, "car_brand"));
        oi.addProperty("car_image", str(car, "car_image"));
        oi.addProperty("price_type", (int) num(type, "price_type"));
        oi.addProperty("price_per_km", num(type, "price_per_km"));
        oi.addProperty("power_on_price", num(type, "power_on_price"));
        oi.addProperty("power_off_price", num(type, "power_off_price"));
        // what the app sent: self pick-up now (0) or at a time (5), a delivery now (1) or later (2: order_type 2, or a use time in the reserve window); hour or day rent and its days
        boolean dayRent = "1".equals(c.get("use_time_type")) || "3".equals(c.get("order_type"));
        int days = dayRent ? Math.max(1, (int) Float.parseFloat(c.get("use_long", "1"))) : 0;
        boolean ahead = Long.parseLong(c.get("use_time", "0")) >= lnum((JsonObject) routes.get("/v2/car/get-plan-time").apply(c), "start_time");
        int useCarType = send ? ("2".equals(c.get("order_type")) || ahead ? 2 : 1) : (c.get("use_time") != null ? 5 : 0);
        oi.addProperty("use_car_type", Integer.parseInt(c.get("use_car_type", String.valueOf(useCarType))));
        oi.addProperty("use_time_type", dayRent ? 1 : 0);
        oi.addProperty("use_day", days);
        oi.addProperty("use_time", c.get("use_time", "0"));
        if (num(oi, "use_car_type") == 5) oi.addProperty("total_cost_car_lock", String.valueOf(lockFee(type, lnum(oi, "use_time")))); // holding the car till the booked time
        oi.addProperty("use_memo", c.get("use_memo", ""));
        oi.addProperty("return_address", c.get("return_address", ""));
        oi.addProperty("lease", c.get("lease", ""));
        oi.addProperty("get_car_type", 0);
        JsonObject st = station(str(car, "store_id"));
        oi.addProperty("start_store", st == null ? str(car, "address") : str(st, "store_name"));
        oi.addProperty("use_place", str(car, "address"));
        oi.addProperty("order_create_time", now());
        oi.addProperty("order_start_time", dayRent ? Math.max(now(), Long.parseLong(c.get("use_time", "0"))) : 0); // a day rent's own start (the booked use time, or now for one booked for now: its use_time is 0), else 0; set on unlock; like order_end_time (set on return), the cost and history pages parse it before
        oi.addProperty("order_end_time", 0);
        oi.addProperty("auto_cancel_time", (long) num(servedCity(str(car, "city")), "self_car_min_minute") * 60); // a booked car is held this long
        insure(oi, c.get("is_buy_safe", ""), days);
        oi.addProperty("hash_key", Integer.toHexString(id * 7919));
        oi.addProperty("phone_num", data.get("service_phone").getAsString());
        oi.addProperty("valid_coupon_count", a.getAsJsonArray("coupons").size());
        JsonObject o = new JsonObject();
        o.addProperty("stage", "reserved");
        o.add("order_info", oi);
        car.addProperty("status", CAR_LOCKED);
        o.add("car_info", car.deepCopy());
        if (send) {
            o.add("send_info", sendInfo(c, o));
        }
        if (dayRent) { // a day rent is paid ahead: a self pick-up's as 9, once paid the find car page; a delivery's as 1 (ORDER_DAY), once paid where its booking lands (SendCarPage, or the map for a later one)
            dayRent(a, o, days, send ? 1 : 9);
        } else if (num(oi, "total_cost_car_lock") > 0) { // a later self pick-up's 锁车服务费, paid ahead (9); what an early unlock leaves of it goes to the fare
            payRecord(a, o, 9, num(oi, "total_cost_car_lock"));
        }
        a.getAsJsonArray("orders").add(o);
        message(a, "预订成功", "已为您保留车辆 " + str(car, "car_plate") + "，请在15分钟内取车");
        return detail(o);
    }

    /**
     * The cover the app asked for (is_buy_safe: insurance ids, each followed by a comma): safe_indemnify and safe_money,
     * its price once for an hour rent, by the day up to its cap for a day rent. (detail answers it as safe_info.)
     */
    private void insure(JsonObject oi, String ids, int days) {
        float money = 0;
        for (JsonElement e : data.getAsJsonArray("insurances")) {
            JsonObject i = e.getAsJsonObject();
            if (java.util.Arrays.asList(ids.split(",")).contains(str(i, "id"))) {
                money += days > 0 ? cover(i, days) : num(i, "money");
            }
        }
        oi.addProperty("is_buy_safe", money > 0 ? 1 : 0); // the order beans read it as a number: bought or not (the app sends 0 for none)
        oi.addProperty("safe_indemnify", money > 0 ? 1 : 0);
        oi.addProperty("safe_money", money);
        oi.addProperty("safe_indemnify_amount", money);
    }

    /** The account's delivered order of this plan id. */
    private JsonObject planOrder(JsonObject a, String planId) {
        for (JsonElement e : a.getAsJsonArray("orders")) {
            JsonObject s = e.getAsJsonObject().getAsJsonObject("send_info");
            if (s != null && str(s, "plan_id").equals(planId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(ERR_ORDER, "预约订单不存在");
    }

    /** The account's order that is not yet paid or cancelled; a self pick-up not started within its auto_cancel_time is cancelled first (timed_out). */
    private JsonObject current(JsonObject a) {
        for (JsonElement e : a.getAsJsonArray("orders")) {
            JsonObject oi = e.getAsJsonObject().getAsJsonObject("order_info");
            if (num(oi, "order_status") == ORDER_NEW && num(oi, "use_car_type") == 0 && now() > lnum(oi, "order_create_time") + lnum(oi, "auto_cancel_time")) {
                move(e.getAsJsonObject(), ORDER_CANCEL, "cancelled");
                oi.addProperty("timed_out", now());
                carStatus(e.getAsJsonObject(), CAR_FREE);
            }
            int s = (int) num(e.getAsJsonObject().getAsJsonObject("order_info"), "order_status");
            if (s == ORDER_NEW || s == ORDER_WORKING || s == ORDER_TO_PAY) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The served city the order is in (its settings: free return time, return at stations only, settlement wait), else the first. */
    private JsonObject orderCity(JsonObject oi) {
        JsonObject city = servedCity(str(oi, "city"));
        return city != null ? city : data.getAsJsonArray("cities").get(0).getAsJsonObject();
    }

    /** The order with this id, or the current one when no id is given. */
    private JsonObject order(JsonObject a, String id) {
        if (id == null || id.isEmpty()) {
            JsonObject o = current(a);
            if (o == null) {
                throw new ApiError(ERR_ORDER, "没有进行中的订单");
            }
            return o;
        }
        for (JsonElement e : a.getAsJsonArray("orders")) {
            if (str(e.getAsJsonObject().getAsJsonObject("order_info"), "order_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(ERR_ORDER, "订单不存在");
    }

    private void expect(JsonObject o, int status) {
        if (num(o.getAsJsonObject("order_info"), "order_status") != status) {
            throw new ApiError(20001, "订单状态已变更，请刷新");
        }
    }

    private void move(JsonObject o, int status, String stage) {
        o.getAsJsonObject("order_info").addProperty("order_status", status);
        o.addProperty("stage", stage);
    }

    private void carStatus(JsonObject o, int status) {
        JsonObject car = car(str(o.getAsJsonObject("order_info"), "car_plate"), null);
        car.addProperty("status", status);
        o.add("car_info", car.deepCopy());
    }

    /** Time and distance so far: whole minutes since unlock (at least 1), half a km a minute (whole km); what they cost. */
    private void price(JsonObject o) {
        JsonObject oi = o.getAsJsonObject("order_info");
        long minutes = Math.max(1, (now() - lnum(oi, "order_start_time") + 59) / 60);
        long km = Math.round(minutes * 0.5), over = Math.max(0, (now() - lnum(oi, "plan_end_time") + 59) / 60); // a day rent's minutes past its paid days
        boolean day = num(oi, "use_time_type") == 1; // a day rent's days (its km with them) and cover are paid ahead: it is billed only its minutes past the end, at the hour price
        float times = (day ? over : minutes) * num(oi, "power_on_price"), miles = day ? 0 : km * num(oi, "price_per_km");
        float total = round(times + miles + (day ? 0 : num(oi, "safe_money")));
        oi.addProperty("use_minutes", minutes);
        oi.addProperty("use_time", minutes + "分钟");
        oi.addProperty("total_times", minutes);
        oi.addProperty("total_miles", km);
        oi.addProperty("order_current_times", minutes);
        oi.addProperty("order_current_miles", km);
        oi.addProperty("times_amount", round(times));
        oi.addProperty("power_on_amount", round(times));
        oi.addProperty("miles_amount", round(miles));
        oi.addProperty("over_minutes", day ? over : 0);
        oi.addProperty("rizu_is_time_out", day && over > 0 ? 1 : 0); // the cost page then shows a day rent's 行驶时长 row
        oi.addProperty("order_amount", total);
        oi.addProperty("order_detail_amount", total);
        oi.addProperty("pay_amount", total);
        oi.addProperty("third_pay_amount", total);
        oi.addProperty("pay_amount_no_oil_amount", total); // no fuel is charged here
    }

    /** Applies a coupon and the balance (when asked) to what is left to pay. */
    /** Applies a coupon, an activity (its relief, chosen on the activity page: ac_id) and the balance (when asked) to what is left to pay. */
    private void settle(JsonObject a, JsonObject o, String couponId, String activityId, boolean useBalance) {
        JsonObject oi = o.getAsJsonObject("order_info");
        float total = num(oi, "order_amount"), off = 0;
        oi.remove("active");
        JsonArray activities = activities(oi);
        for (JsonElement e : activities) {
            JsonObject ac = e.getAsJsonObject();
            if (str(ac, "id").equals(activityId)) {
                off = Math.min(total, num(ac, "relief"));
                oi.add("active", record("id", (int) num(ac, "id"), "name", str(ac, "name"), "text", str(ac, "text"), "city", str(ac, "city")));
            }
        }
        oi.addProperty("active_relief_amount", round(off));
        oi.addProperty("valid_active_count", activities.size());
        off += coupon(a, oi, couponId, total, total - off - num(oi, "remaining_cost_car_lock")); // what the lock fee's credit leaves
        float due = total - off, credit = Math.min(due, num(oi, "remaining_cost_car_lock")), third = fromBalance(a, oi, due - credit, useBalance); // what an early unlock left of the lock fee paid ahead pays what it can of the rest
        oi.addProperty("relief_amount", round(off - num(oi, "active_relief_amount"))); // the coupon's part (优惠券); the activity's is active_relief_amount
        oi.addProperty("total_amount_of_discount", String.format("%.2f", off + credit)); // 已优惠: with the lock fee's credit
        oi.addProperty("pay_amount", round(due - credit));
        oi.addProperty("valid_coupon_count", a.getAsJsonArray("coupons").size());
        o.addProperty("pay_status", third > 0.001f ? 1 : 2);
        o.addProperty("settled", true);
    }

    /** What the account's coupon (none: "" or "0"; an unknown one refused) takes off a bill (an order's or a pay record's) of `total`, up to `left`, with the bill's coupon_id and coupon; a bill that does not meet its condition goes without it. */
    private static float coupon(JsonObject a, JsonObject bill, String couponId, float total, float left) {
        bill.remove("coupon_id");
        bill.remove("coupon");
        if (couponId.isEmpty() || "0".equals(couponId) || left < 0.001f) { // nothing left to pay: the coupon stays the user's
            return 0;
        }
        JsonObject coupon = null;
        for (JsonElement e : a.getAsJsonArray("coupons")) {
            if (str(e.getAsJsonObject(), "id").equals(couponId)) {
                coupon = e.getAsJsonObject();
            }
        }
        if (coupon == null) {
            throw new ApiError(ERR_COUPON_INVALID, "优惠券不可用");
        }
        java.util.regex.Matcher least = java.util.regex.Pattern.compile("满(\\d+)元").matcher(str(coupon, "explain")); // its condition, as the data words it (满10元可用)
        if (least.find() && total < Integer.parseInt(least.group(1))) {
            return 0;
        }
        bill.addProperty("coupon_id", couponId);
        bill.add("coupon", record("id", couponId, "text", str(coupon, "name") + " -" + money(num(coupon, "value")) + "元"));
        return Math.min(left, num(coupon, "value"));
    }

    /** The bill's coupon (coupon_id), if any, is used up. */
    private static void useCoupon(JsonObject a, JsonObject bill) {
        JsonArray coupons = a.getAsJsonArray("coupons");
        for (int i = coupons.size() - 1; i >= 0; i--) {
            if (str(coupons.get(i).getAsJsonObject(), "id").equals(str(bill, "coupon_id"))) {
                a.getAsJsonArray("used_coupons").add(coupons.remove(i));
            }
        }
    }

    /** The balance's part of what is due (when asked): the bill's (an order's or a pay record's) account_amount, and third_pay_amount, the rest, which it returns. */
    private static float fromBalance(JsonObject a, JsonObject bill, float due, boolean useBalance) {
        float fromBalance = useBalance ? Math.min(due, Math.max(0, num(a, "money"))) : 0;
        bill.addProperty("account_amount", round(fromBalance));
        bill.addProperty("third_pay_amount", round(due - fromBalance));
        return due - fromBalance;
    }

    /** The activities of the order's city, each with its relief (ActiveBean on the cost page). */
    private JsonArray activities(JsonObject oi) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("activities")) {
            if (str(e.getAsJsonObject(), "city").equals(str(oi, "city"))) {
                list.add(e);
            }
        }
        return list;
    }

    private void pay(JsonObject a, JsonObject o) {
        JsonObject oi = o.getAsJsonObject("order_info");
        useCoupon(a, oi);
        if (num(oi, "account_amount") > 0) {
            addMoney(a, -num(oi, "account_amount"), "订单支付 " + str(oi, "order_no")).addProperty("order_id", str(oi, "order_id"));
        }
        lockFeeBack(a, oi);
        move(o, ORDER_END, "paid");
        o.addProperty("pay_status", 2);
        oi.addProperty("pay_time", now());
        oi.addProperty("order_evaluate_show", true);
        message(a, "支付成功", "订单 " + str(oi, "order_no") + " 已支付 " + str(oi, "pay_amount") + " 元");
    }

    /** What the bill left of the lock fee's credit (remaining_cost_car_lock less what it paid: order_amount less relief_amount, active_relief_amount and pay_amount) goes back to the balance, up to what the balance paid ahead (account_paid_ahead). */
    private void lockFeeBack(JsonObject a, JsonObject oi) {
        float back = Math.min(num(oi, "remaining_cost_car_lock") - (num(oi, "order_amount") - num(oi, "relief_amount") - num(oi, "active_relief_amount") - num(oi, "pay_amount")), num(oi, "account_paid_ahead"));
        if (back > 0.001f) {
            addMoney(a, round(back), "锁车服务费退回 " + str(oi, "order_no")).addProperty("order_id", str(oi, "order_id"));
        }
    }

    private JsonObject payParams(int payStatus, String path, JsonObject oi) {
        JsonObject p = new JsonObject();
        p.addProperty("pay_status", payStatus);
        String id = oi == null ? String.valueOf(nextId++) : str(oi, "order_no");
        if (path.contains("weixin")) {
            p.addProperty("return_code", "SUCCESS");
            p.addProperty("return_msg", "OK");
            p.addProperty("appid", "wxstandin");
            p.addProperty("mch_id", "standin");
            p.addProperty("prepay_id", "prepay_" + id);
            p.addProperty("nonce_str", Long.toHexString(System.nanoTime()));
            p.addProperty("timeStamp", String.valueOf(now()));
            p.addProperty("packageValue", "Sign=WXPay");
            p.addProperty("finalSign", "standin");
        } else {
            p.addProperty("orderStr", "out_trade_no=" + id + "&total_amount=" + (oi == null ? "0" : str(oi, "third_pay_amount")));
            p.addProperty("urlParams", "");
        }
        return p;
    }

    /**
     * The order for the app. One shape serves both beans the callers parse: OrderDetail (order_info,
     * car_info, pay_status) and the flat order/bean/OrderInfo (the order_info fields at the top, and
     * under orderInfo for OrderSelfInfo and OrderFinishInfo), each with safe_info in the shape it reads it. Times are seconds.
     */
    private JsonObject detail(JsonObject o) {
        clearPaidRecord(o);
        JsonObject d = o.getAsJsonObject("order_info").deepCopy(), oi = d.deepCopy();
        oi.addProperty("is_free", num(oi, "use_time_type") == 0 && num(orderCity(oi), "free_finish_car_time") > 0); // the city gives a free return time after unlock
        if (num(oi, "use_time_type") == 1) {
            oi.addProperty("order_current_times", Math.max(0, now() - lnum(oi, "plan_end_time"))); // a day rent's: the seconds past its end (the live cost's 超时时长)
        }
        if (num(oi, "order_status") == ORDER_NEW && (num(oi, "use_car_type") == 0 || num(oi, "use_car_type") == 5)) { // the hold's seconds left, which the find car page counts down (a booking's from its use time)
            oi.addProperty("auto_cancel_time", Math.max(0, Math.max(lnum(oi, "order_create_time"), num(oi, "use_car_type") == 5 ? lnum(oi, "use_time") : 0) + lnum(oi, "auto_cancel_time") - now()));
            if (num(oi, "use_car_type") == 5) oi.addProperty("order_start_time", Math.max(lnum(oi, "order_start_time"), lnum(oi, "order_create_time"))); // a later pick-up's lock runs from its booking (its lock fee's pay page's 开始时间) till the unlock sets the trip's start; a day rent's own start is kept
        }
        if (num(oi, "use_time_type") != 0) { // a day rent's 费用明细 (pay_record_total): its paid pay records (each one's coupon: order_amount less pay_amount) and its bill once paid
            float order = 0, pay = 0, safe = 0, bill = num(o, "pay_status") == 2 ? 1 : 0;
            for (JsonElement e : o.has("paid_records") ? o.getAsJsonArray("paid_records") : new JsonArray()) {
                JsonObject r = e.getAsJsonObject();
                order += num(r, "order_amount");
                pay += num(r, "pay_amount");
                safe += r.has("rizu_acount") ? num(r, "order_amount") - num(r, "rizu_acount") : 0; // a day rent's first pays its cover (dayRent)
            }
            oi.addProperty("relief_amount", round(order - pay + bill * num(oi, "relief_amount"))); // the coupons', as the page's checks read it
            oi.addProperty("active_relief_amount", round(bill * num(oi, "active_relief_amount")));
            d.add("pay_record_total", record("order_amount", money(order + bill * num(oi, "order_amount")), "pay_amount", money(pay + bill * num(oi, "pay_amount")),
                    "use_car_amount", money(order - safe + bill * num(oi, "order_amount")), "relief_amount", money(num(oi, "relief_amount")), "active_relief_amount", money(num(oi, "active_relief_amount")),
                    "safe_indemnify_amount", safe > 0 ? money(safe) : "0", "use_num", (int) num(oi, "use_day")));
        }
        JsonArray covers = new JsonArray(); // the flat bean's safe_info: the covers bought (the order holds whether, not which: the catalogue's)
        if (num(oi, "is_buy_safe") > 0) {
            data.getAsJsonArray("insurances").forEach(covers::add);
        }
        d.add("safe_info", covers);
        JsonObject flat = oi.deepCopy();
        flat.add("safe_info", covers);
        oi.add("safe_info", record("safe_text", num(oi, "safe_indemnify") > 0 ? "已购买 " + money(num(oi, "safe_money")) + "元" : "未购买")); // OrderDetail's: the cover in words
        d.add("order_info", oi);
        d.add("orderInfo", flat);
        d.add("car_info", carWhere(o.getAsJsonObject("car_info")));
        d.addProperty("car_id", str(o.getAsJsonObject("car_info"), "car_id"));
        d.addProperty("pay_status", o.has("pay_status") ? o.get("pay_status").getAsInt() : 0);
        d.addProperty("stage", str(o, "stage"));
        d.add("pay_record_list", new JsonArray());
        d.add("time_account_log", timeAccount(o.getAsJsonObject("order_info")));
        d.add("pay_record_info", o.has("pay_record_info") ? o.get("pay_record_info") : record("pay_id", 0)); // a pay-ahead to pay; else pay_id 0, nothing (the app keeps it as its pay id: a paid one's is not asked again after the unlock)
        d.add("send_info", o.has("send_info") ? sendStatus(o) : new JsonObject()); // a self-pick-up order: no send-car part (the order routers read it)
        return d;
    }

    /** HistoryPriceBean, read by the cost pages' fee rows: an hourly order's minutes at the driving price (no parked time here), a day rent's days and its minutes past them. */
    private JsonObject timeAccount(JsonObject oi) {
        boolean day = num(oi, "use_time_type") == 1;
        int seconds = (int) num(oi, day ? "over_minutes" : "use_minutes") * 60; // a day rent's: past its end
        float times = num(oi, "times_amount");
        return record("shizu_time_long", seconds, "shizu_account", times, "power_on_time_total", seconds, "power_on_money_total", times,
                "power_off_time_total", 0, "power_off_money_total", 0, "rizudays", day ? (int) num(oi, "use_day") : 0,
                "rizu_account", day ? num(oi, "use_day") * Float.parseFloat(str(carType(str(oi, "brand_cate")), "day_price")) : 0, "shizu_list", hourFees(oi, day));
    }

    /** HourOrderBean rows of an order's fees besides its minutes, over the trip's time: an hourly order's km driven and cover, a return off the stations. */
    private static JsonArray hourFees(JsonObject oi, boolean day) {
        JsonArray rows = new JsonArray();
        String from = day(lnum(oi, "order_start_time"), "MM-dd HH:mm"), to = day(lnum(oi, "order_end_time") > 0 ? lnum(oi, "order_end_time") : now(), "MM-dd HH:mm");
        if (!day && num(oi, "miles_amount") > 0) {
            rows.add(record("start_time", from, "end_time", to, "driver_desc", "里程" + (int) num(oi, "total_miles") + "公里", "stop_desc", "", "time_amount", money(num(oi, "miles_amount")), "top_24h_tag", ""));
        }
        if (!day && num(oi, "safe_money") > 0) {
            rows.add(record("start_time", from, "end_time", to, "driver_desc", "保障服务", "stop_desc", "", "time_amount", money(num(oi, "safe_money")), "top_24h_tag", ""));
        }
        if (num(oi, "remote_car_money") > 0) { // a return off the stations: its fee, with how far the nearest station is
            rows.add(record("start_time", from, "end_time", to, "driver_desc", "还车服务费(" + str(oi, "return_car_distance") + "公里)", "stop_desc", "", "time_amount", money(num(oi, "remote_car_money")), "top_24h_tag", ""));
        }
        return rows;
    }

    /** A pay record once paid (pay_status 2) is done with: its amount is paid ahead, its coupon used up (as a bill's: pay), its renewal days are added and the order has nothing to pay ahead. */
    private void clearPaidRecord(JsonObject o) {
        JsonObject rec = o.getAsJsonObject("pay_record_info"), oi = o.getAsJsonObject("order_info");
        if (rec == null || num(rec, "pay_status") != 2) {
            return;
        }
        o.remove("pay_record_info");
        if (!o.has("paid_records")) {
            o.add("paid_records", new JsonArray());
        }
        o.getAsJsonArray("paid_records").add(rec); // what the day rent paid ahead, for its 费用明细 (detail)
        users.values().stream().filter(a -> a.getAsJsonArray("orders").contains(o)).forEach(a -> useCoupon(a, rec));
        oi.addProperty("plan_pay_amount", num(oi, "plan_pay_amount") + num(rec, "pay_amount")); // what the day rent has had paid ahead
        long days = lnum(rec, "renew_days");
        if (days > 0 && num(oi, "use_time_type") != 1) { // a paid 转为日租: the hour rent turns into a day rent from its start
            oi.addProperty("plan_end_time", String.valueOf(renewalStart(oi)));
            oi.addProperty("order_end_time", renewalStart(oi));
            oi.addProperty("use_time_type", 1);
        }
        oi.addProperty("use_day", (int) num(oi, "use_day") + days);
        oi.addProperty("plan_end_time", String.valueOf(lnum(oi, "plan_end_time") + days * 86400));
        oi.addProperty("order_end_time", lnum(oi, "order_end_time") + days * 86400);
    }

    // booking variants: a car delivered to the user (send_info, read by SendCarRouter and SendCarPage)
    static final int SEND_DISPATCHING = 0, SEND_HANDED_OVER = 1, SEND_ON_THE_WAY = 4, SEND_ARRIVED = 5, SEND_CANCELLED = 7;

    /** An insurance for a rent of days: its price a day, up to its cap. */
    private static float cover(JsonObject insurance, int days) {
        return Math.min(days * num(insurance, "top_money"), num(insurance, "max_monty"));
    }

    /** Holding a car till the reserved time, by the minute at its type's driving price (锁车服务费's rule): free for 15 minutes, then 25% up to an hour, 50% up to two, 100% beyond. */
    private static float lockFee(JsonObject type, long useTime) {
        long m = Math.max(0, (useTime - now()) / 60);
        return round((Math.max(0, Math.min(m, 60) - 15) * 0.25f + Math.max(0, Math.min(m, 120) - 60) * 0.5f + Math.max(0, m - 120)) * num(type, "power_on_price"));
    }

    /** Where the added days of a renewal start: a day rent's end, else the order's start. */
    private static long renewalStart(JsonObject oi) {
        return num(oi, "use_time_type") == 1 ? lnum(oi, "plan_end_time") : Math.max(lnum(oi, "order_start_time"), lnum(oi, "order_create_time"));
    }

    /** Makes the order a day rent of `days` from its start, with the rent to pay ahead (pay_record_info, PreOrderBean), and the cover bought with the first payment ahead; returns its pay_id. */
    private int dayRent(JsonObject a, JsonObject o, int days, int recordType) {
        JsonObject oi = o.getAsJsonObject("order_info");
        float rent = days * Float.parseFloat(str(carType(str(oi, "brand_cate")), "day_price")), amount = rent + (num(oi, "plan_pay_amount") > 0 ? 0 : num(oi, "safe_money"));
        long start = Math.max(lnum(oi, "order_start_time"), lnum(oi, "order_create_time"));
        oi.addProperty("use_time_type", 1);
        oi.addProperty("use_day", days);
        oi.addProperty("plan_end_time", String.valueOf(start + days * 86400L));
        oi.addProperty("order_end_time", start + days * 86400L); // the day rent's end until the car is returned
        JsonObject rec = payRecord(a, o, recordType, amount);
        rec.addProperty("rizu_acount", rent);
        rec.addProperty("use_num", days);
        return (int) num(rec, "pay_id");
    }

    /** The order's pay record (pay_record_info) of the type for the amount, unpaid. */
    private JsonObject payRecord(JsonObject a, JsonObject o, int recordType, float amount) {
        JsonObject rec = record("pay_id", nextId++, "record_type", recordType, "order_id", (int) num(o.getAsJsonObject("order_info"), "order_id"), "pay_amount", amount,
                "order_amount", money(amount), "third_pay_amount", money(amount), "create_time", now(), "valid_coupon_count", a.getAsJsonArray("coupons").size(), "pay_status", 0);
        o.add("pay_record_info", rec);
        return rec;
    }

    /** date -> PriceBean for `count` days of the type from `start` (seconds): entry i is the rent for i days; a holiday's date carries its name. */
    private JsonObject dayPrices(JsonObject type, long start, int count) {
        float price = num(type, "day_price");
        JsonObject days = new JsonObject(), names = holidays(start, start + count * 86400L);
        for (int i = 1; i <= count; i++) {
            String date = day(start + (i - 1) * 86400L, "yyyy-MM-dd");
            days.add(date, record("day", i, "title", names.has(date) ? str(names.getAsJsonObject(date), "alias") : i + "天", "day_price", money(price),
                    "discount_price", money(price * i), "total_money", money(price * i), "safe_money", "0", "shizu_timeout_money", 0));
        }
        return days;
    }

    /** The holidays' dates between two times (seconds), as the date pickers mark them: "yyyy-MM-dd" -> {alias}. */
    private JsonObject holidays(long from, long to) {
        JsonObject dates = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("holidays")) {
            JsonObject h = e.getAsJsonObject();
            for (long d = Math.max(dayStart(str(h, "start")), dayStart(day(from, "yyyy-MM-dd"))); d <= Math.min(dayStart(str(h, "end")), to); d += 86400) {
                dates.add(day(d, "yyyy-MM-dd"), record("alias", str(h, "name")));
            }
        }
        return dates;
    }

    /** Seconds at the start of a "yyyy-MM-dd" day, in this machine's zone. */
    static long dayStart(String date) {
        return java.time.LocalDate.parse(date).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    static String day(long seconds, String pattern) {
        return new java.text.SimpleDateFormat(pattern).format(new java.util.Date(seconds * 1000));
    }

    static String money(float yuan) {
        return String.format("%.2f", yuan);
    }

    /** A free car of the chosen type, for a delivered-car order. */
    private JsonObject freeCarOfType(String cate, String city) { // a free car of the type in the city the order is for
        for (JsonElement e : data.getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject();
            if (num(car, "status") == CAR_FREE && (city.isEmpty() || str(car, "city").equals(city)) && (cate.isEmpty() || str(car, "brand_cate").equals(cate) || str(carType(str(car, "brand_cate")), "cate_name").equals(cate))) {
                return car;
            }
        }
        return null;
    }

    /** The send-car part: where and when; a rider takes the car `send_car_seconds[0]` after the use time and brings it `[1]` later. */
    private JsonObject sendInfo(StandInServer.Call c, JsonObject o) {
        JsonObject oi = o.getAsJsonObject("order_info");
        double[] at = location(c);
        long use = Math.max(now(), Long.parseLong(c.get("use_time", String.valueOf(now()))));
        oi.addProperty("get_car_type", 1);
        oi.addProperty("use_time", String.valueOf(use));
        oi.addProperty("use_place", c.get("address"));
        oi.addProperty("op_car_place", c.get("address"));
        JsonObject where = record("lat", at[0], "lng", at[1]);
        JsonArray steps = data.getAsJsonArray("send_car_seconds");
        long dispatch = use + steps.get(0).getAsLong(), send = dispatch + steps.get(1).getAsLong();
        oi.addProperty("plan_notice", "车辆预计" + day(send, "MM月dd日 HH:mm") + "送达" + c.get("address") + "，请留意送车进度"); // the notice after a booking ahead (DialogHelper)
        return record("plan_id", (int) num(oi, "order_id"), "city", str(oi, "city"), "brand_cate", str(oi, "brand_cate"), "car_brand", str(oi, "car_brand"),
                "use_time", use, "use_place", c.get("address"), "use_location", where, "order_status", SEND_DISPATCHING,
                "dispatch_time", dispatch, "send_time", send, "send_time_new", send, "send_car_notice", "车辆送达后请在" + (int) num(servedCity(str(oi, "city")), "send_car_min_minute") + "分钟内取车");
    }

    /** Moves the delivery on by the clock while the order is booked: on the way from dispatch_time, at the use place from send_time. */
    private JsonObject sendStatus(JsonObject o) {
        JsonObject s = o.getAsJsonObject("send_info");
        int status = (int) num(o.getAsJsonObject("order_info"), "order_status");
        if (status != ORDER_NEW) {
            s.addProperty("order_status", status == ORDER_CANCEL ? SEND_CANCELLED : SEND_HANDED_OVER);
        }
        if (status != ORDER_NEW || num(s, "order_status") == SEND_ARRIVED) {
            return s;
        }
        if (now() >= lnum(s, "dispatch_time")) {
            s.addProperty("order_status", SEND_ON_THE_WAY);
        }
        if (now() >= lnum(s, "send_time")) {
            s.addProperty("order_status", SEND_ARRIVED);
            JsonObject car = car(str(o.getAsJsonObject("order_info"), "car_plate"), null), where = s.getAsJsonObject("use_location");
            car.addProperty("lat", num(where, "lat"));
            car.addProperty("lng", num(where, "lng"));
            car.addProperty("address", str(s, "use_place"));
            o.add("car_info", car.deepCopy());
        }
        return s;
    }

    // ---- cars and stations ----

    private JsonArray freeCars(StandInServer.Call c, String storeId) {
        JsonArray list = new JsonArray();
        double[] here = location(c);
        for (JsonElement e : data.getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject();
            if (num(car, "status") == CAR_FREE && (storeId == null || storeId.equals(str(car, "store_id"))) && inAskedCity(car, c)) {
                JsonObject copy = car.deepCopy();
                copy.addProperty("distance", (int) meters(here, num(car, "lat"), num(car, "lng")));
                copy.addProperty("show_distance", 1);
                if (!str(car, "store_id").isEmpty()) { // the station it stands at (the car row's link opens its detail)
                    copy.addProperty("return_current_store_id", Integer.parseInt(str(car, "store_id")));
                }
                list.add(copy);
            }
        }
        return list;
    }

    private JsonArray stations(StandInServer.Call c) {
        JsonArray list = new JsonArray();
        double[] here = location(c);
        for (JsonElement e : data.getAsJsonArray("stations")) {
            if (!inAskedCity(e.getAsJsonObject(), c)) {
                continue;
            }
            JsonObject st = e.getAsJsonObject().deepCopy();
            int count = 0;
            for (JsonElement car : data.getAsJsonArray("cars")) {
                if (str(car.getAsJsonObject(), "store_id").equals(str(st, "store_id")) && num(car.getAsJsonObject(), "status") == CAR_FREE) {
                    count++;
                }
            }
            st.addProperty("car_count", count);
            st.addProperty("distance", (int) meters(here, num(st, "lat"), num(st, "lng")));
            list.add(st);
        }
        return list;
    }

    /** The city's send points (where a car can be delivered), nearest the asked point first, with their distance. */
    private JsonArray sendPoints(StandInServer.Call c) {
        return nearestFirst(data.getAsJsonArray("send_points"), location(c), c);
    }

    /** Copies of the asked city's items with their distance from the point, nearest first. */
    private JsonArray nearestFirst(JsonArray items, double[] at, StandInServer.Call c) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : items) {
            if (inAskedCity(e.getAsJsonObject(), c)) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("distance", (int) meters(at, num(p, "lat"), num(p, "lng")));
                list.add(p);
            }
        }
        list.sort(java.util.Comparator.comparingDouble(p -> num(p, "distance")));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** How many of the items have the key at the value (status 0: an unread message). */
    private static int count(JsonArray items, String key, int value) {
        int n = 0;
        for (JsonElement e : items) {
            n += num(e.getAsJsonObject(), key) == value ? 1 : 0;
        }
        return n;
    }

    /** The items whose distance is at most the given metres. */
    private static JsonArray within(JsonArray items, float metres) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (num(e.getAsJsonObject(), "distance") <= metres) {
                out.add(e);
            }
        }
        return out;
    }

    /**
     * The car as the trip pages read it where it stands: in its city's operating area or not (is_area), at a station
     * (is_store, store_info, whose store_id is empty off them) or else with the city's fee for a return outside the stations (service_fee, day or night).
     */
    private JsonObject carWhere(JsonObject car) {
        JsonObject r = car.deepCopy(), city = servedCity(str(car, "city"));
        double lat = num(car, "lat"), lng = num(car, "lng");
        boolean area = false;
        for (JsonElement f : data.getAsJsonArray("fences")) {
            area |= str(f.getAsJsonObject(), "city").equals(str(car, "city")) && inFence(f.getAsJsonObject(), lat, lng);
        }
        JsonObject at = null;
        for (JsonElement s : data.getAsJsonArray("stations")) {
            at = at == null && inFence(s.getAsJsonObject(), lat, lng) ? s.getAsJsonObject() : at;
        }
        int hour = java.time.LocalTime.now().getHour();
        boolean night = city != null && (hour >= Integer.parseInt(str(city, "night_service_starttime").split(":")[0])
                || hour < Integer.parseInt(str(city, "night_service_endtime").split(":")[0]));
        r.addProperty("is_area", area ? 1 : 0);
        r.addProperty("is_store", at != null ? 1 : 0);
        r.add("store_info", at == null ? record("store_id", "") : at);
        r.addProperty("service_fee", at != null || city == null ? "0" : str(city, night ? "night_service_fee" : "day_service_fee"));
        return r;
    }

    /** QuickCarBean: a ride-hailing car for km and minutes: a base fare, per km and per minute, a long-distance fee past out_miles_from; `trips` times. */
    private JsonObject quickCar(float km, float minutes, int trips) {
        JsonObject q = data.getAsJsonObject("quick_car");
        float out = Math.max(0, km - num(q, "out_miles_from"));
        float miles = km * num(q, "miles_price"), time = minutes * num(q, "time_price"), far = out * num(q, "out_miles_price");
        return record("base_amount", money(num(q, "base_amount")), "miles", money(km), "miles_price", str(q, "miles_price"),
                "miles_amount", money(trips * miles), "drive_time", String.valueOf((int) minutes), "time_price", str(q, "time_price"),
                "time_amount", money(trips * time), "out_miles", out > 0 ? money(out) : "0", "out_miles_price", str(q, "out_miles_price"),
                "out_miles_amount", money(trips * far), "total_amount", money(trips * (num(q, "base_amount") + miles + time + far)));
    }

    /** The asked city, else the first served one. */
    private JsonObject city(StandInServer.Call c) {
        JsonObject city = servedCity(c.get("city", ""));
        return city != null ? city : data.getAsJsonArray("cities").get(0).getAsJsonObject();
    }

    /** The friends the account invited (InviteRecord). */
    private static JsonArray invites(JsonObject a) {
        return a.has("invites") ? a.getAsJsonArray("invites") : new JsonArray();
    }

    private static java.util.List<String> toStrings(JsonArray items) {
        java.util.List<String> out = new java.util.ArrayList<>();
        items.forEach(i -> out.add(i.getAsString()));
        return out;
    }

    /** A served city by its name (cf_city), or null. */
    private JsonObject servedCity(String name) {
        for (JsonElement e : data.getAsJsonArray("cities")) {
            if (str(e.getAsJsonObject(), "cf_city").equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether a car, station or area lies in the asked city (the city field); when that names no served city, everything does. */
    private boolean inAskedCity(JsonObject item, StandInServer.Call c) {
        String city = c.get("city", "");
        return servedCity(city) == null || city.equals(str(item, "city"));
    }

    private JsonObject station(String id) {
        for (JsonElement e : data.getAsJsonArray("stations")) {
            if (str(e.getAsJsonObject(), "store_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject car(String plate, String id) {
        for (JsonElement e : data.getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject();
            String p = str(car, "car_plate");
            if ((plate != null && !plate.isEmpty() && (p.equals(plate) || p.endsWith(plate)))
                    || (id != null && !id.isEmpty() && str(car, "car_id").equals(id))) {
                return car;
            }
        }
        return null;
    }

    private JsonObject carType(String cate) {
        JsonArray types = data.getAsJsonArray("car_types");
        for (JsonElement e : types) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "brand_cate").equals(cate) || str(t, "car_brand").equals(cate) || str(t, "id").equals(cate) || str(t, "cate_name").equals(cate)) {
                return t;
            }
        }
        return types.get(0).getAsJsonObject();
    }

    /** The types (car types or their CarTypeInfoBean) that the asked city has cars of. */
    private JsonArray ofCityTypes(JsonArray types, StandInServer.Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement t : types) {
            for (JsonElement car : data.getAsJsonArray("cars")) {
                if (inAskedCity(car.getAsJsonObject(), c) && str(car.getAsJsonObject(), "brand_cate").equals(str(t.getAsJsonObject(), "brand_cate"))) {
                    list.add(t);
                    break;
                }
            }
        }
        return list;
    }

    /** CarTypeInfoBean list: one per car type with the cars of that type. */
    private JsonArray cates() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("car_types")) {
            JsonObject t = e.getAsJsonObject(), cate = t.deepCopy();
            cate.addProperty("cate_id", (int) num(t, "id"));
            cate.addProperty("cate_name", str(t, "cate_name"));
            JsonArray brands = new JsonArray();
            brands.add(t);
            cate.add("car_brand_list", brands);
            cate.add("car_brand_desc", brands);
            list.add(cate);
        }
        return list;
    }

    /** user_location / location "lat,lng" (either order); the city centre when absent. */
    private double[] location(StandInServer.Call c) {
        JsonObject city = data.getAsJsonArray("cities").get(0).getAsJsonObject();
        return location(c.get("location", c.get("user_location", "")), new double[]{num(city, "latitude"), num(city, "longitude")});
    }

    /** A "lat,lng" point (either order) as {lat, lng}; the fallback when it is none. */
    private static double[] location(String loc, double[] here) {
        String[] parts = loc.split(",");
        if (parts.length == 2) {
            try {
                double x = Double.parseDouble(parts[0]), y = Double.parseDouble(parts[1]);
                if (x != 0 || y != 0) {
                    here = Math.abs(x) > 90 ? new double[]{y, x} : new double[]{x, y};
                }
            } catch (NumberFormatException ignored) {
                // keep the fallback
            }
        }
        return here;
    }

    /** A map (GCJ-02) point as {lat, lng} in WGS-84, where the stations and areas are: less the published offset, taken at the point. */
    static double[] wgs(double lat, double lng) {
        double x = lng - 105.0, y = lat - 35.0, pi = Math.PI, a = 6378245.0, ee = 0.00669342162296594323;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0 + (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0 + (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        double rad = Math.toRadians(lat), magic = 1 - ee * Math.sin(rad) * Math.sin(rad), sqrt = Math.sqrt(magic);
        return new double[]{lat - dLat * 180.0 / ((a * (1 - ee)) / (magic * sqrt) * pi), lng - dLng * 180.0 / (a / sqrt * Math.cos(rad) * pi)};
    }

    /** How far the nearest station of the city is from the point, in km to one decimal. */
    private double nearestStationKm(double[] at, String city) {
        double best = Double.MAX_VALUE;
        for (JsonElement s : data.getAsJsonArray("stations")) {
            best = str(s.getAsJsonObject(), "city").equals(city) ? Math.min(best, meters(at, num(s.getAsJsonObject(), "lat"), num(s.getAsJsonObject(), "lng"))) : best;
        }
        return Math.round(best / 100) / 10.0;
    }

    private static double meters(double[] a, double lat, double lng) {
        double r = 6371000, dLat = Math.toRadians(lat - a[0]), dLng = Math.toRadians(lng - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    // ---- small helpers ----

    private JsonObject findIllegal(JsonObject a, String id) {
        for (JsonElement e : a.getAsJsonArray("illegal")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(ERR_FAILED, "违章记录不存在");
    }

    /** An image the app sent: a file's URL as it is, an OSS object key as the URL the stand-in serves that object under. */
    private String imageUrl(String sent) {
        return sent.isEmpty() || sent.startsWith("http") ? sent : server.url() + "files/" + OSS_BUCKET + "/" + sent;
    }

    /** PeccancyInfo as the list, the history and the detail read it: its total the fine, the points' amount and the other fees. */
    private static JsonObject illegalInfo(JsonObject v) {
        JsonObject r = v.deepCopy();
        r.addProperty("total_amount", num(r, "price") + num(r, "score_amount") + num(r, "other_amount"));
        return r;
    }

    /** Paid orders (by order id) or top-ups (by record id) not yet invoiced, with their amount in _amount. */
    private JsonArray invoiceable(JsonObject a, String ids) {
        JsonArray out = new JsonArray();
        for (String id : ids.replaceAll("[\\[\\]\" ]", "").split(",")) {
            for (JsonElement e : a.getAsJsonArray("orders")) {
                JsonObject oi = e.getAsJsonObject().getAsJsonObject("order_info");
                if (!id.isEmpty() && str(oi, "order_id").equals(id) && num(oi, "order_status") == ORDER_END && !oi.has("ticketed")) {
                    oi.addProperty("_amount", num(oi, "pay_amount"));
                    out.add(oi);
                }
            }
            for (JsonElement e : a.getAsJsonArray("account_records")) {
                JsonObject r = e.getAsJsonObject();
                if (!id.isEmpty() && str(r, "id").equals(id) && num(r, "money") > 0 && !r.has("ticketed")) {
                    r.addProperty("_amount", num(r, "money"));
                    out.add(r);
                }
            }
        }
        return out;
    }

    private JsonObject addMoney(JsonObject a, float amount, String memo) {
        a.addProperty("money", round(num(a, "money") + amount));
        JsonObject r = record("id", nextId++, "money", round(amount), "memo", memo,
                "type", amount >= 0 ? 1 : 2, "create_time", now(), "balance", num(a, "money"));
        a.getAsJsonArray("account_records").add(r);
        return r;
    }

    /** The deposit refund under way (deposit record with refund_status 3), the one with this id when given. */
    private static JsonObject pendingDepositRefund(JsonObject a, String id) {
        for (JsonElement e : a.getAsJsonArray("deposit_records")) {
            JsonObject r = e.getAsJsonObject();
            if (num(r, "type") != 0 && num(r, "refund_status") == 3 && (id == null || str(r, "id").equals(id))) {
                return r;
            }
        }
        return null;
    }

    /** The account's station spot recommendations (RecommendPointBean), newest last. */
    /** The return points the user searched (ReturnCarSearchPage's history). */
    private static JsonArray returnHistory(JsonObject a) {
        if (!a.has("return_history")) {
            a.add("return_history", new JsonArray());
        }
        return a.getAsJsonArray("return_history");
    }

    /** Inside the box of the station's fence ([lng, lat] corners). */
    private static boolean inFence(JsonObject station, double lat, double lng) {
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (JsonElement p : station.getAsJsonArray("fence")) {
            double x = p.getAsJsonArray().get(0).getAsDouble(), y = p.getAsJsonArray().get(1).getAsDouble();
            minLng = Math.min(minLng, x);
            maxLng = Math.max(maxLng, x);
            minLat = Math.min(minLat, y);
            maxLat = Math.max(maxLat, y);
        }
        return lat >= minLat && lat <= maxLat && lng >= minLng && lng <= maxLng;
    }

    static JsonArray list(Object... items) {
        JsonArray a = new JsonArray();
        for (Object v : items) {
            if (v instanceof JsonElement) {
                a.add((JsonElement) v);
            } else if (v instanceof Number) {
                a.add((Number) v);
            } else {
                a.add(String.valueOf(v));
            }
        }
        return a;
    }

    private static JsonArray recommends(JsonObject a) {
        if (!a.has("recommends")) {
            a.add("recommends", new JsonArray());
        }
        return a.getAsJsonArray("recommends");
    }

    /** A message that opens no page (type 0). */
    private void message(JsonObject a, String title, String text) {
        message(a, MSG_PLAIN, title, text);
    }

    /** A message of the type of what it tells; MessagePresenter opens the page of its type. */
    private void message(JsonObject a, int type, String title, String text) {
        JsonArray list = a.getAsJsonArray("messages");
        JsonArray copy = new JsonArray();
        copy.add(record("title", title, "user_msg", text, "create_time", now(), "message_type", type, "status", 0));
        copy.addAll(list);
        a.add("messages", copy);
    }

    private JsonArray page(StandInServer.Call c, JsonArray all) {
        return page(c, all, 1);
    }

    /** The asked page of the list, the first page being numbered first. */
    private JsonArray page(StandInServer.Call c, JsonArray all, int first) {
        int page = Integer.parseInt(c.get("page", "" + first)) - first + 1, count = Integer.parseInt(c.get("count", c.get("page_size", "1000")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * count; i < all.size() && i < page * count; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static boolean isCommon(String k) {
        return k.matches("phone|ostype|osversion|pkgname|version|netvender|network|uniqueid|deviceid|user_location|city|appmarket|" + CSRF_PARAM);
    }

    private static JsonObject user(JsonObject a) {
        return a.getAsJsonObject("user");
    }

    static JsonObject record(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else {
                o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
            }
        }
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static float num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsFloat();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static long lnum(JsonObject o, String k) {
        JsonElement e = o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static float round(float f) {
        return Math.round(f * 100) / 100f;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A map point (GCJ-02) back to GPS (WGS-84): less the offset the map's converter adds there. */
    static double[] mapToGps(double lat, double lng) {
        com.amap.api.maps.model.LatLng shifted = new com.amap.api.maps.CoordinateConverter(null)
                .from(com.amap.api.maps.CoordinateConverter.CoordType.GPS).coord(new com.amap.api.maps.model.LatLng(lat, lng)).convert();
        return new double[]{2 * lat - shifted.latitude, 2 * lng - shifted.longitude};
    }

    /** Compares dotted versions part by part as numbers: "6.7.4" < "6.10.0". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** The file's MD5, hex, as the app's Md5Utils.fileMd5 gives it. */
    static String md5(java.nio.file.Path file) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(java.nio.file.Files.readAllBytes(file))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new ApiError(ERR_FAILED, "安装包不存在");
        }
    }

    /** The app's CryptAESJava format: AES with the 16-byte key the app holds, hex-encoded. */
    private String encrypt(String plain) {
        return encrypt(data.get("oss_aes_key").getAsString(), plain);
    }

    /** AES (ECB) under this key, hex-encoded: as the app's AesUtils decrypts the car's MAC and Bluetooth commands. */
    static String encrypt(String key, String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            StringBuilder sb = new StringBuilder();
            for (byte b : cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new ApiError(ERR_FAILED, "加密失败");
        }
    }
}
