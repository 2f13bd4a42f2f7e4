// Stand-in for the publisher's server: a loopback HTTP server that keeps the accounts it registers and answers the SDK's calls from them.
package publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PublisherServer {
    /** The key the SDK decrypts "data" fields with (the literal its callbacks pass to Util.getDecryptData). */
    private static final String DATA_KEY = "OGZlZjM1MDU5MzI3NjkwNGIyM2U0ODU0ZTgwZWYyMDM=";

    private static final class User {
        String id, username, password, email, phone = "";
        boolean quick;
        JSONObject role;
    }

    private final HttpServer server;
    private final String baseUrl;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    /** The users that a device (quick login) or a Facebook or Google token stands for. */
    private final Map<String, User> linkedUsers = new HashMap<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final SecureRandom random = new SecureRandom();
    private String latestVersion;
    private String minimumVersion;
    private JSONObject loginAlert;
    private JSONArray menu = new JSONArray();
    private int nextUserId = 1000;
    private final Map<String, User> requestTokens = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final java.util.Set<String> confirmedOrders = new java.util.HashSet<>();

    private PublisherServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0: any free one). */
    public static PublisherServer start(int port) throws IOException {
        return new PublisherServer(port);
    }

    public static void main(String[] args) throws IOException {
        PublisherServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("publisher stand-in at " + server.url());
    }

    public String url() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** Versions below latest are offered an update; below minimum the update is forced. */
    public synchronized void setUpdatePolicy(String latest, String minimum) {
        latestVersion = latest;
        minimumVersion = minimum;
    }

    /** An alert ({"webview": ...} or {"native": ...}) shown to users when they log in. */
    public synchronized void setLoginAlert(JSONObject alert) {
        loginAlert = alert;
    }

    /** The floating menu's items served at /sdk/news (title, type, link, category, status, image). */
    public synchronized void setMenu(JSONArray items) {
        menu = items;
    }

    /** Ends every session, as the server does when tokens expire. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    public synchronized void setPhone(String username, String phone) {
        users.get(username).phone = phone;
    }

    /** "METHOD /path", oldest first. */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public synchronized JSONObject role(String username) {
        return users.get(username).role;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        calls.add(exchange.getRequestMethod() + " " + path);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        JSONObject answer;
        try {
            synchronized (this) {
                answer = answer(path, params);
            }
        } catch (JSONException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        JSONObject token = token(p.get("token"));
        User session = sessions.get(token.optString("access_token", p.containsKey("access_token") ? p.get("access_token") : ""));
        switch (path) {
            case "/":
                return new JSONObject().put("domain", baseUrl);
            case "/checkin.php":
                return new JSONObject().put("errorCode", 0);
            case "/sdk/register-push":
                pushTokens.put(token.optString("device_id"), token.optString("push_token"));
                return new JSONObject().put("errorCode", 0);
            case "/sdk/get-payment-config":
                // keySign: the publisher's record of the app's signing certificate. No build here is
                // signed with it, so the SDK's signature check refuses.
                return data(new JSONObject().put("fanpage", baseUrl + "fanpage").put("website", baseUrl + "support")
                        .put("keySign", sha1("release certificate of " + token.optString("api_key")))
                        .put("packages", packages()));
            case "/sdk/google-receipt-confirm":
                return confirmReceipt(p.get("receipt"), p.get("signature"), p.get("target"), p.get("appota_userid"));
            case "/sdk/log-receipt-confirm":
                if (!sha1(p.get("receipt") + "|" + p.get("apiKey")).equals(p.get("sign"))) return failure(5, "Bad sign");
                return new JSONObject().put("errorCode", 0);
            case "/sso/login": {
                User user = users.get(p.get("username"));
                if (user == null || !user.password.equals(p.get("password"))) return failure(2, "Wrong username or password");
                String requestToken = UUID.randomUUID().toString().replace("-", "");
                requestTokens.put(requestToken, user);
                return new JSONObject().put("error_code", 0).put("redirect", "https://sso.example/?request_token=" + requestToken);
            }
            case "/oauth/access_token": {
                User user = requestTokens.remove(p.get("request_token"));
                if (user == null || !"access_token".equals(p.get("grant_type"))) return failure(401, "Invalid request token");
                return new JSONObject().put("access_token", loggedIn(user).getJSONObject("data").getString("access_token"));
            }
            case "/sdk/check-version":
                return checkVersion(token.optString("client_version"));
            case "/sdk/open":
                return new JSONObject().put("error_code", 0)
                        .put("data", new JSONObject().put("pirate_id", "p" + sha1(token.optString("device_id")).substring(0, 8)).toString());
            case "/sdk/login":
                if (session == null) return new JSONObject().put("errorCode", 401);
                return loginAlert == null ? new JSONObject().put("errorCode", 0).put("data", "") : data(loginAlert);
            case "/sdk/news":
                return data(new JSONObject().put("listFunction", menu));
            case "/sdk/set-role":
                if (session == null) return new JSONObject().put("errorCode", 401);
                session.role = new JSONObject().put("role_id", token.optString("role_id")).put("role_name", token.optString("role_name"))
                        .put("server_id", token.optString("server_id")).put("server_name", token.optString("server_name"));
                return new JSONObject().put("errorCode", 0);
            case "/sdk/ccu":
                return new JSONObject().put("errorCode", session == null ? 401 : 0);
            case "/read/getphone":
                for (Map.Entry<String, User> entry : sessions.entrySet()) {
                    if (sha1(entry.getKey() + "|" + p.get("apikey")).equals(p.get("signature"))) {
                        return new JSONObject().put("error_code", 0).put("phonestr", entry.getValue().phone);
                    }
                }
                return new JSONObject().put("error_code", 401);
            case "/game/register":
                return register(p.get("username"), p.get("password"), p.get("email"));
            case "/game/login": {
                User user = users.get(p.get("username"));
                if (user == null || !user.password.equals(p.get("password"))) {
                    return failure(2, "Wrong username or password");
                }
                return loggedIn(user);
            }
            case "/game/quickLogin":
                return quickLogin(p.get("device_id"));
            case "/game/login_facebook":
                return socialLogin("facebook", p.get("facebook_access_token"));
            case "/game/login_google":
                return socialLogin("google", p.get("google_access_token"));
            case "/game/update_profile":
                return updateProfile(session, p.get("data"), p.get("current_password"));
            case "/api/v1/users/info":
                if (session == null) return failure(401, "Invalid access token");
                return userData(session);
            default:
                return null;
        }
    }

    /** The top-up catalogue: package id, amount of gold, its price. */
    private static JSONArray packages() throws JSONException {
        JSONArray packages = new JSONArray();
        String[][] catalogue = {{"gold_100", "100", "0.99"}, {"gold_550", "550", "4.99"}, {"gold_1200", "1200", "9.99"}};
        for (String[] item : catalogue) {
            packages.put(new JSONObject().put("package_id", item[0]).put("amount", item[1]).put("unit", "Gold")
                    .put("value", item[2]).put("currency", "USD"));
        }
        return packages;
    }

    /** A store receipt counts once, for a known user, when the store's signature (SHA-256 of the receipt) matches. */
    private JSONObject confirmReceipt(String receipt, String signature, String target, String userId) throws JSONException {
        boolean knownUser = false;
        for (User user : users.values()) knownUser |= user.id.equals(userId);
        if (!knownUser) return failure(401, "Unknown user");
        try {
            String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(receipt.getBytes(StandardCharsets.UTF_8)));
            if (!expected.equals(signature)) return failure(3, "Invalid receipt signature");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        JSONObject purchase = new JSONObject(receipt);
        if (!purchase.optString("productId").equals(target)) return failure(4, "Receipt is for another package");
        if (!confirmedOrders.add(purchase.getString("orderId"))) {
            return new JSONObject().put("errorCode", 2).put("message", "Receipt already confirmed");
        }
        return new JSONObject().put("errorCode", 0).put("message", "OK")
                .put("data", new JSONObject().put("order_id", purchase.getString("orderId")).put("package_id", target));
    }

    /** The push token last registered from a device. */
    public synchronized String pushToken(String deviceId) {
        return pushTokens.get(deviceId);
    }

    private JSONObject register(String username, String password, String email) throws JSONException {
        if (username == null || username.length() < 6 || username.length() > 16 || password == null || password.length() < 6) {
            return failure(3, "Invalid username or password");
        }
        if (users.containsKey(username)) {
            return failure(1, "This username is already taken");
        }
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.username = username;
        user.password = password;
        user.email = email == null ? "" : email;
        users.put(username, user);
        return new JSONObject().put("status", true).put("error_code", 0).put("message", "Registered").put("username", username);
    }

    private JSONObject quickLogin(String deviceId) throws JSONException {
        User user = linkedUser(deviceId, "q");
        JSONObject answer = loggedIn(user);
        answer.getJSONObject("data").put("password", user.password);
        return answer;
    }

    /** A Facebook or Google token stands for one user, made at its first login and found again at the next. */
    private JSONObject socialLogin(String network, String accessToken) throws JSONException {
        if (accessToken == null || accessToken.isEmpty()) return failure(3, "Invalid access token");
        return loggedIn(linkedUser(network + ":" + accessToken, network.substring(0, 2)));
    }

    private User linkedUser(String key, String prefix) {
        User user = linkedUsers.get(key);
        if (user == null) {
            user = new User();
            user.id = String.valueOf(nextUserId++);
            user.username = prefix + sha1(key + user.id).substring(0, 9);
            user.password = Long.toHexString(random.nextLong());
            user.email = "";
            user.quick = prefix.equals("q");
            users.put(user.username, user);
            linkedUsers.put(key, user);
        }
        return user;
    }

    private JSONObject updateProfile(User user, String data, String currentPassword) throws JSONException {
        if (user == null) return failure(401, "Invalid access token");
        if (!user.password.equals(currentPassword)) return failure(4, "The current password is wrong");
        JSONObject update = new JSONObject(data);
        String username = update.getString("username");
        if (!username.equals(user.username) && users.containsKey(username)) {
            return failure(1, "This username is already taken");
        }
        users.remove(user.username);
        user.username = username;
        user.password = update.getString("password");
        user.email = update.optString("email");
        user.quick = false;
        users.put(username, user);
        return new JSONObject().put("status", true).put("error_code", 0).put("message", "Account updated");
    }

    private JSONObject checkVersion(String clientVersion) throws JSONException {
        if (latestVersion == null || compare(clientVersion, latestVersion) >= 0) {
            return new JSONObject().put("errorCode", 0).put("data", "");
        }
        boolean force = minimumVersion != null && compare(clientVersion, minimumVersion) < 0;
        JSONObject alert = new JSONObject().put("title", "Update " + latestVersion)
                .put("body", force ? "This version can no longer be played. Please update." : "A new version is available.");
        return data(new JSONObject().put("forceUpdate", force).put("updateURI", baseUrl + "download/" + latestVersion)
                .put("alert", alert.toString()));
    }

    private JSONObject loggedIn(User user) throws JSONException {
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        sessions.put(accessToken, user);
        return new JSONObject().put("status", true).put("error_code", 0).put("message", "OK")
                .put("data", userData(user).put("access_token", accessToken));
    }

    private static JSONObject userData(User user) throws JSONException {
        return new JSONObject().put("user_id", user.id).put("username", user.username).put("email", user.email)
                .put("phone", user.phone);
    }

    private static JSONObject failure(int code, String message) throws JSONException {
        return new JSONObject().put("status", false).put("error_code", code).put("message", message);
    }

    private static JSONObject data(JSONObject data) throws JSONException {
        return new JSONObject().put("errorCode", 0).put("data", encrypt(data.toString()));
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JSONObject token(String token) {
        try {
            return new JSONObject(new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8));
        } catch (RuntimeException | JSONException e) {
            return new JSONObject();
        }
    }

    private static String encrypt(String text) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] key = MessageDigest.getInstance("SHA-256").digest(DATA_KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + sealed.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(sealed, 0, out, 16, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return params;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
