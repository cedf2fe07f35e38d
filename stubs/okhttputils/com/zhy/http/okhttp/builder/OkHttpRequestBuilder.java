// Stand-in for the okhttputils library (com.zhy.http.okhttp): builds one request (url, tag, query params,
// string body) for get/delete/postString/put/patch.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpRequestBuilder {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    protected final String method;
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected String content;

    public OkHttpRequestBuilder(String method) {
        this.method = method;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public OkHttpRequestBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public OkHttpRequestBuilder content(String content) {
        this.content = content;
        return this;
    }

    public OkHttpRequestBuilder requestBody(String content) {
        return content(content);
    }

    protected RequestBody body() {
        // A POST, PUT or PATCH with no content is sent with an empty body here, where the library
        // throws IllegalArgumentException.
        if (content == null) return "GET".equals(method) || "DELETE".equals(method) ? null : RequestBody.create(JSON, "");
        // A string body is always sent as JSON here, while the library's postString defaults to
        // text/plain unless a media type is set.
        return RequestBody.create(JSON, content);
    }

    public RequestCall build() {
        HttpUrl parsed = HttpUrl.get(url);
        HttpUrl.Builder u = parsed.newBuilder();
        String query = parsed.encodedQuery();
        if (query != null) {
            // characters that OkHttp leaves raw in a query but a URI may not hold (a JSON text in "?json=")
            StringBuilder q = new StringBuilder();
            for (char c : query.toCharArray()) q.append("{}|\\^`[]".indexOf(c) >= 0 ? String.format("%%%02X", (int) c) : String.valueOf(c));
            u.encodedQuery(q.toString());
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) u.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder b = new Request.Builder().url(u.build()).method(method, body());
        if (tag != null) b.tag(tag);
        return new RequestCall(b.build());
    }
}
