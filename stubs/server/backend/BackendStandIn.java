/*
 * Stand-in for the maker's backend servers (outside code): plugin hot update and its download, backup
 * host config, plugin recall, agreement tips state (projectMsg), the merge server (us.merge-sdk.example)
 * and the partner server (api.partner-sdk.example). One HttpsServer on 127.0.0.1, port
 * standin.port (default 443), key pair from the system properties standin.keystore /
 * standin.keystore.password (made by keytool at build time). The fixed https names reach it through
 * -Djdk.net.hosts.file=stubs/server/hosts. Test and example class path only, not in the SDK jar.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class BackendStandIn implements AutoCloseable {

    /** One request as the server got it. params: query and form decoded, hot-update "data" JSON merged in. */
    public static class Hit {
        public final String host, method, path, query;
        public final Map<String, String> params;

        Hit(String host, String method, String path, String query, Map<String, String> params) {
            this.host = host;
            this.method = method;
            this.path = path;
            this.query = query;
            this.params = params;
        }

        @Override
        public String toString() {
            return host + " " + method + " " + path + (query == null ? "" : "?" + query) + " " + params;
        }
    }

    public static final String UPDATE_APK_URL = "https://api.sdk-host.example/plugin/zw_update_plugin.apk";

    public final List<Hit> hits = new CopyOnWriteArrayList<Hit>();
    // backup.json
    public volatile String hostname = "backup-host.example";
    public volatile boolean switchOn;
    // recall content.status
    public volatile boolean recallStatus;
    // projectMsg state.code
    public volatile int tipsCode;
    // merge server: the app key signs are checked against
    public volatile String appKey;

    private volatile byte[] updateApk;
    private volatile String updateVersion;
    private final AtomicLong seq = new AtomicLong();
    private final HttpsServer server;

    public static BackendStandIn start() {
        try {
            return new BackendStandIn(Integer.getInteger("standin.port", 443));
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    private BackendStandIn(int port) throws Exception {
        char[] pw = System.getProperty("standin.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(System.getProperty("standin.keystore"));
        try {
            ks.load(in, pw);
        } finally {
            in.close();
        }
        // the JDK providers by name: under Robolectric, Conscrypt sits first
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        warmUpSunJsse(ctx);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answer(ex);
            }
        });
        server.start();
    }

    /**
     * Robolectric puts Conscrypt first among the providers; if SunJSSE's NamedGroup class is first
     * initialised then, it fails and every later SunJSSE handshake in the JVM fails. One SSLEngine made
     * with Conscrypt taken out initialises it safely.
     */
    private static synchronized void warmUpSunJsse(SSLContext ctx) {
        Provider[] before = Security.getProviders();
        Provider conscrypt = Security.getProvider("Conscrypt");
        int pos = 0;
        for (int i = 0; i < before.length; i++) {
            if (before[i] == conscrypt) pos = i + 1;
        }
        if (conscrypt != null) Security.removeProvider("Conscrypt");
        try {
            ctx.createSSLEngine();
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, pos);
        }
    }

    public void close() {
        server.stop(0);
    }

    public void offerUpdate(byte[] apk, String sdkVersion) {
        updateVersion = sdkVersion;
        updateApk = apk;
    }

    public void clearUpdate() {
        updateApk = null;
        updateVersion = null;
    }

    private void answer(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host != null && host.indexOf(':') >= 0) host = host.substring(0, host.indexOf(':'));
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        InputStream in = ex.getRequestBody();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<String, String>();
        decodeForm(query, params);
        decodeForm(body, params);
        if (params.containsKey("data")) {
            JSONObject data = parse(decodeBase64(params.get("data")));
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                params.put(k, String.valueOf(data.opt(k)));
            }
        }
        hits.add(new Hit(host, method, path, query, params));

        boolean get = "GET".equals(method);
        boolean post = "POST".equals(method);
        byte[] apk = updateApk;
        if (post && path.equals("/api/game/hotUpdate")) {
            String reply;
            if (apk != null) {
                reply = obj("state", state(1, ""), "data", obj("apk_url", UPDATE_APK_URL,
                        "sdk_version", updateVersion, "md5_str", md5(apk))).toString();
            } else {
                reply = obj("state", state(0, "no update")).toString();
            }
            send(ex, 200, encodeBase64(reply), "text/plain; charset=utf-8");
        } else if (get && path.equals("/plugin/zw_update_plugin.apk") && apk != null) {
            send(ex, 200, apk, "application/vnd.android.package-archive");
        } else if (get && "config.example".equals(host) && path.equals("/backup.json")) {
            sendJson(ex, obj("hostname", hostname, "switch", switchOn));
        } else if (get && "recall.example".equals(host) && path.equals("/v1/game/replacePlanRecall")) {
            sendJson(ex, obj("ret", 1, "content", obj("status", recallStatus)));
        } else if (post && "api.sdk.example".equals(host) && path.equals("/api/game/projectMsg")) {
            send(ex, 200, encodeBase64(obj("state", obj("code", tipsCode)).toString()), "text/plain; charset=utf-8");
        } else if (post && "us.merge-sdk.example".equals(host) && path.equals("/")) {
            JSONObject reply = merge(params);
            if (reply == null) send(ex, 404, new byte[0], "text/plain; charset=utf-8");
            else sendJson(ex, reply);
        } else if (post && "api.partner-sdk.example".equals(host) && path.equals("/channel/user/login")) {
            String chnExt = params.get("chnExt");
            JSONObject login = loginData(chnExt);
            String uid = login.optString("uid", next("9"));
            sendJson(ex, obj("state", state(1, ""), "data", obj("uid", uid, "chnExt", chnExt,
                    "user_name", "user_" + uid, "sid", login.optString("sid", next("sid")))));
        } else if (post && "api.partner-sdk.example".equals(host) && path.equals("/channel/order/createOrder")) {
            sendJson(ex, obj("state", state(1, ""), "data", obj("order_id", next("PO"))));
        } else {
            send(ex, 404, new byte[0], "text/plain; charset=utf-8");
        }
    }

    /** The merge server's services; null for an unknown one. */
    private JSONObject merge(Map<String, String> p) {
        String service = p.get("service");
        // signed as SDKVerify builds it: cp.pay.create has no channel, the others sign channelID
        String signed = "service=" + service + "appID=" + p.get("appID");
        if (!"cp.pay.create".equals(service)) {
            signed += "channelID=" + p.get("channelID");
        }
        signed += "extension=" + p.get("extension") + appKey;
        JSONObject data;
        if ("us.info.channel".equals(service)) {
            // the shape of chinaSDK's localChannelInfo
            data = obj("extension", obj("appid", p.get("appID"), "cpLoginKey", appKey).toString(),
                    "sdkChannelID", p.get("channelID"), "adExtension", "",
                    "isCheckAccountPwd", "0", "isBanSimulator", 0);
        } else if ("us.login.check".equals(service)) {
            JSONObject login = loginData(p.get("extension"));
            String uid = login.optString("uid", next("9"));
            data = obj("userID", uid, "sdkUserID", uid, "username", "user_" + uid,
                    "sdkUserName", "user_" + uid, "token", login.optString("sid", next("sid")),
                    "extension", p.get("extension"));
        } else if ("cp.pay.create".equals(service)) {
            data = obj("orderID", next("SO"), "extension", p.get("extension"));
        } else if ("us.info.user".equals(service) || "us.pay.checkPay".equals(service)) {
            data = new JSONObject();
        } else {
            return null;
        }
        if (!md5(signed.getBytes(StandardCharsets.UTF_8)).equals(p.get("sign"))) {
            return obj("state", state(0, "sign error"));
        }
        return obj("state", state(1, ""), "data", data);
    }

    /** The login extension's "data" object (the plugin's {"data":{"uid":…,"sid":…}}), else the object itself. */
    private static JSONObject loginData(String extension) {
        JSONObject json = parse(extension);
        JSONObject data = json.optJSONObject("data");
        return data != null ? data : json;
    }

    private String next(String prefix) {
        return prefix + System.currentTimeMillis() + "_" + seq.incrementAndGet();
    }

    private static JSONObject state(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    /** A JSON object from key, value pairs. */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static void decodeForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String decodeBase64(String s) {
        try {
            return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static byte[] encodeBase64(String text) {
        return Base64.getEncoder().encode(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
        send(ex, 200, json.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int code, byte[] out, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }
}
