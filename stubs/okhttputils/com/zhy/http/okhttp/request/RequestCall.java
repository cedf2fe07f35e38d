// Stand-in for the okhttputils library (com.zhy.http.okhttp): runs a built request on OkHttp's dispatcher and
// reports to the Callback: onBefore on the calling thread, then onResponse or onError and onAfter on the Android
// main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public Call getCall() {
        return call;
    }

    public void cancel() {
        if (call != null) call.cancel();
    }

    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        call = utils.getOkHttpClient().newCall(request);
        if (callback != null) callback.onBefore(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(utils, c, e, callback);
            }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        fail(utils, c, new IOException("Canceled!"), callback);
                    } else if (!response.isSuccessful()) {
                        fail(utils, c, new IOException("request failed, response code is: " + response.code()), callback);
                    } else if (callback != null) {
                        final Object result = callback.parseNetworkResponse(response);
                        utils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result);
                                callback.onAfter();
                            }
                        });
                    }
                } catch (Exception e) {
                    fail(utils, c, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(OkHttpUtils utils, final Call c, final Exception e, final Callback callback) {
        if (callback == null) return;
        utils.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(c, e);
                callback.onAfter();
            }
        });
    }
}
