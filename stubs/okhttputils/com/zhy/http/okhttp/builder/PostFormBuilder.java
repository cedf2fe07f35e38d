// Stand-in for the okhttputils library (com.zhy.http.okhttp): a POST of files as multipart/form-data.
package com.zhy.http.okhttp.builder;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder {
    private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public PostFormBuilder() {
        super("POST");
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        String type = URLConnection.guessContentTypeFromName(filename);
        multipart.addFormDataPart(name, filename,
                RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
        return this;
    }

    @Override
    protected RequestBody body() {
        // Params end up in the URL here, while the library sends them as form fields.
        return multipart.build();
    }
}
