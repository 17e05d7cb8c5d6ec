/*
 * Static helpers that read a link's query into a map and add map entries to a link as an encoded
 * query; nothing is kept between calls.
 */
package com.dl.app.hybrid.params;

import android.net.Uri;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and appends URL query parameters. Values read are decoded; values written are encoded.
 */
public class UrlBuilder {

    /**
     * The query parameters of a hierarchical URI, decoded, in order. Never null: an opaque URI
     * (tel:, mailto:) or a URI without a query gives an empty map.
     */
    public static Map<String, String> parseParams(Uri uri) {
        Map<String, String> params = new LinkedHashMap<>();
        if (uri == null || uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            // getQueryParameterNames gives each name once and getQueryParameter gives its first
            // value, so "?a=1&a=2" maps a to "1".
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    public static Map<String, String> parseQuery(Uri uri) {
        return parseParams(uri);
    }

    public static String buildQuery(String url, String key, String value) {
        // Only the value is encoded; the key goes out as given.
        return key + "=" + encode(value);
    }

    public static String buildQueryFromMap(String url, Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append("&");
            }
            // Entries join with '&' in the map's iteration order, and an empty map gives "", which
            // appendQuery then ignores.
            query.append(buildQuery(url, entry.getKey(), entry.getValue()));
        }
        return query.toString();
    }

    public static String appendQuery(String url, String query) {
        if (url == null || query == null || query.length() == 0) {
            return url;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public static String appendParams(String url, Map<String, String> params) {
        return appendQuery(url, buildQueryFromMap(url, params));
    }

    private static String encode(String value) {
        try {
            // URLEncoder turns a space into '+' and '&' into "%26", and null becomes "", so a null
            // value gives "key=".
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
