/*
 * Sends asynchronous HTTP requests through the OkHttpUtils builders, choosing the verb by an
 * integer request type, and tags each request so cancelTag can later drop it. doCallByLocalCache
 * runs a cached response string through the same callback steps with no request at all.
 * getFormatUrl builds a query-string URL from a parameter map. Neither public dispatch method
 * passes a params map, so types 1 and 2 reach their builders with a null map.
 */
package com.zhy.http.okhttp;

import android.text.TextUtils;

import com.zhy.http.okhttp.callback.Callback;

import java.util.List;
import java.util.Map;

/**
 * Dispatches HTTP requests through OkHttpUtils by request type.
 */
public class OkHttpManager implements HttpMethodInterface {

    // request_type: 1 get with params, 2 delete with params, 3 get, 4 delete, 5 post, 6 patch, 7 put
    private static void doAsyncCall(int request_type, String url, String tag, String json, Map<String, String> params, Callback callback) {
        // A type outside 1 to 7 matches no case, so nothing is sent and the callback is never
        // invoked.
        switch (request_type) {
            case 1:
                get(url, tag, params, callback);
                break;
            case 3:
                get(url, tag, callback);
                break;
            case 5:
                post(url, tag, json, callback);
                break;
            case 2:
                delete(url, tag, params, callback);
                break;
            case 4:
                delete(url, tag, callback);
                break;
            case 6:
                patch(url, tag, json, callback);
                break;
            case 7:
                put(url, tag, json, callback);
                break;
        }
    }

    public static void cancelTag(List<String> tags) {
        OkHttpUtils.getInstance().cancelTag(tags);
    }

    /**
     * Passes null for both json and params, which suits the body-less types 3 and 4.
     */
    public static void doAsyncCallNormal(int request_type, String url, String tag, Callback callback) {
        doAsyncCall(request_type, url, tag, null, null, callback);
    }

    /**
     * The json string is only read by types 5, 6 and 7; the other types ignore it.
     */
    public static void doAsyncCallByJson(int request_type, String url, String tag, String json, Callback callback) {
        doAsyncCall(request_type, url, tag, json, null, callback);
    }

    /**
     * The callback steps run in order on the calling thread. If parseResponse2Bean throws,
     * onResponse and onAfter are skipped and the exception reaches the caller.
     */
    public static void doCallByLocalCache(String result, Callback callback) {
        callback.onBefore(null);
        Object object = callback.parseResponse2Bean(result);
        callback.onResponse(object);
        callback.onAfter();
    }

    private static void get(String url, String tag, Callback callback) {
        OkHttpUtils.get().url(url).tag(tag).build().execute(callback);
    }

    private static void get(String url, String tag, Map<String, String> params, Callback callback) {
        OkHttpUtils.get().url(url).tag(tag).params(params).build().execute(callback);
    }

    private static void delete(String url, String tag, Callback callback) {
        OkHttpUtils.delete().url(url).tag(tag).build().execute(callback);
    }

    private static void delete(String url, String tag, Map<String, String> params, Callback callback) {
        OkHttpUtils.delete().url(url).tag(tag).params(params).build().execute(callback);
    }

    private static void post(String url, String tag, String json, Callback callback) {
        // POST sends the json through postString().content, while patch and put below pass the
        // same string to requestBody.
        OkHttpUtils.postString().url(url).tag(tag).content(json).build().execute(callback);
    }

    private static void patch(String url, String tag, String json, Callback callback) {
        OkHttpUtils.patch().url(url).tag(tag).requestBody(json).build().execute(callback);
    }

    private static void put(String url, String tag, String json, Callback callback) {
        OkHttpUtils.put().url(url).tag(tag).requestBody(json).build().execute(callback);
    }

    /**
     * Appends the params to basePath as a query string.
     */
    public static String getFormatUrl(String basePath, Map<String, String> params) {
        // Example: basePath "a/b?x=1" with params {p=2} builds "a/b?x=1&p=2&", and the trailing
        // "&" is then cut. With no params, "a/b" gives "a/b?", which becomes "a/b". Values are not
        // URL-encoded, and keys follow the map's iteration order.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(basePath) && basePath.contains("?")) {
            sb.append(basePath + "&");
        } else {
            sb.append(basePath + "?");
        }

        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(key).append("=").append(params.get(key)).append("&");
            }
        }
        // The builder always ends with "?" or "&", so exactly that last separator is removed and
        // the buffer is never empty here.
        return sb.deleteCharAt(sb.length() - 1).toString();
    }

}
