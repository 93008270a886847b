package com.beldano.sdk.util;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtil {

    /**
     * Name of the header that carries the signature of sendPost(url, signHeader, json).
     */
    public static final String SIGN_HEADER = "sign";

    private static final int TIMEOUT_MS = 10_000;

    /**
     * "k=v&k=v" in the map's iteration order (pass a sorted map for signing); a null value is
     * written as "".
     */
    public static String getParamStr(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if (map == null) return "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }

    public static String sendPost(String url, String json) {
        return sendPost(url, null, json);
    }

    /**
     * Posts json (Content-Type application/json, UTF-8), with the "sign" header when signHeader
     * is not empty. Blocks; call it off the main thread.
     *
     * @return the HTTP status code as a string ("200" on success), or "error: ..." when the
     * request could not be made
     */
    public static String sendPost(String url, String signHeader, String json) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            if (signHeader != null && !signHeader.isEmpty()) {
                conn.setRequestProperty(SIGN_HEADER, signHeader);
            }
            byte[] body = (json == null ? "" : json).getBytes(StandardCharsets.UTF_8);
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body);
            }
            return String.valueOf(conn.getResponseCode());
        } catch (Exception e) {
            LogTool.e("sendPost " + url + " failed: " + e);
            return "error: " + e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
