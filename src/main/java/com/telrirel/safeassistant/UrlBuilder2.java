package com.telrirel.safeassistant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A URL and the query parameters added to it, URL-encoded in the order added.
 */
public class UrlBuilder2 {
    public String url;
    public Map<String, String> params = new LinkedHashMap<>();

    public void parse(String url) {
        this.url = url;
    }

    public void addParam(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(url);
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(sb.indexOf("?") < 0 ? '?' : '&');
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
