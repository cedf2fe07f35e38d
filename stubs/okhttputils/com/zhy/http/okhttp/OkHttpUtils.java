// Stand-in for the okhttputils library (com.zhy.http.okhttp): one OkHttpClient, request builders, delivery of
// callbacks on the Android main thread and cancel by tag.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;
    /**
     * The read timeout is 30 seconds here, while the library's default client keeps OkHttp's
     * 10-second default.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) instance = new OkHttpUtils();
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** The main looper is looked up on each post: the instance outlives a test host's main looper. */
    public void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder("GET");
    }

    public static OkHttpRequestBuilder delete() {
        return new OkHttpRequestBuilder("DELETE");
    }

    public static OkHttpRequestBuilder postString() {
        return new OkHttpRequestBuilder("POST");
    }

    public static OkHttpRequestBuilder put() {
        return new OkHttpRequestBuilder("PUT");
    }

    public static OkHttpRequestBuilder patch() {
        return new OkHttpRequestBuilder("PATCH");
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public void cancelTag(List<String> tags) {
        for (String tag : tags) {
            if (tag != null) cancelTag((Object) tag);
        }
    }
}
