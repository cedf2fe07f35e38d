// Stand-in for the okhttputils library (com.zhy.http.okhttp): the callback of a request. parseNetworkResponse runs
// on OkHttp's worker thread; the others run on the Android main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public abstract Object parseNetworkResponse(Response response) throws Exception;

    /** Turns a response text (from the network or the local cache) into the result object. */
    public abstract Object parseResponse2Bean(String response);

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(Object response);

    /** Hooks for keeping a successful answer; nothing is kept here. */
    public void writeToCache(String json) {
    }

    public void writeToCache(String json, Object bean) {
    }
}
