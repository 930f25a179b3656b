/*
 * Stand-in for the efun platform SDK's HTTP helper: a plain HTTP GET.
 */
package com.talnora.core.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequest {

    /**
     * The url with the params appended, URL-encoded, as its query (the url may already end in
     * "?"); a null url counts as "".
     */
    public static String withQuery(String url, Map<String, String> params) {
        StringBuilder query = new StringBuilder(url == null ? "" : url);
        if (params == null) {
            return query.toString();
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                char last = query.length() == 0 ? 0 : query.charAt(query.length() - 1);
                if (last != '?' && last != '&') {
                    query.append(query.indexOf("?") < 0 ? '?' : '&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /**
     * Gets the url with the params as its query (see withQuery) and returns the response body, or
     * null when the request fails or the server answers other than 2xx.
     */
    public static String get(String url, Map<String, String> params) {
        String query = withQuery(url, params);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(query).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("efun", "HttpRequest.get failed: " + query + " " + e);
            return null;
        }
    }
}
