/*
 * Blocking HTTP helpers built on HttpURLConnection, which Android does not allow on the main
 * thread, so callers run them on a worker thread as HttpUtil.getAsyn does. Both requests share the
 * timeouts and readBody, which reads the whole reply as UTF-8 text. postRequset turns every
 * failure into "", while httpGet throws to its caller.
 */
package com.meldelin.plugin_core.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * HTTP GET 与表单 POST
 */
public class HttpConnectionUtil {
    /**
     * Milliseconds, applied separately to connecting and to reading, so one request can wait about
     * 20 seconds in all.
     */
    private static final int TIMEOUT = 10000;
    private static HttpConnectionUtil sInstance;

    /**
     * A lazily made shared instance: only postRequset needs it, and the other helpers are static.
     */
    public static synchronized HttpConnectionUtil getHttp() {
        if (sInstance == null) {
            sInstance = new HttpConnectionUtil();
        }
        return sInstance;
    }

    public static String httpGet(String url, Map<String, String> params) throws Exception {
        // No request method is set, so HttpURLConnection sends a GET.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            return readBody(conn);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * UTF-8 表单 POST，失败时返回 ""
     */
    public String postRequset(String url, Map params) {
        HttpURLConnection conn = null;
        try {
            // The body is built before the connection opens, so a bad params map fails without any
            // network work.
            byte[] body = encodeParams(params).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(body);
            // The body must be fully written and the stream closed before readBody asks for the
            // reply.
            os.close();
            return readBody(conn);
        } catch (Exception e) {
            Log.e("gameSDK", "postRequset failed: " + url, e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Joins entries with "&" in the map's iteration order, encoding keys and values as UTF-8, and
     * a null value becomes an empty value. For example, {a="x y", b=null} gives "a=x+y&b=".
     */
    private static String encodeParams(Map params) throws Exception {
        StringBuilder sb = new StringBuilder();
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = entry.getValue();
            sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
            sb.append('=');
            sb.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readBody(HttpURLConnection conn) throws Exception {
        // getInputStream throws for an error status such as 404, so such replies never reach the
        // loop and end up as "" in postRequset.
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
