/*
 * Base class for fragments that make network calls. It lazily creates one ApiClient plus
 * UserRequester, CouponApi and ContentApi helpers that share it. request records each full URL it
 * sends, and onDestroy passes that list to cancelRequests. Before that, onDestroy calls submitUrls
 * on each helper that was created and drops it. getData, postData and uploadFiles are shortcuts
 * over request or the client for fixed URL shapes. Subclasses supply the base URL, the API path
 * and a handler for results.
 */
package com.android.zenvoria.base;

import android.text.TextUtils;

import com.android.zenvoria.ApiUrls;
import com.android.zenvoria.params.ParamBuilder;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.ContentApi;
import com.android.zenvoria.request.CouponApi;
import com.android.zenvoria.request.UserRequester;
import com.android.zenvoria.log.Logger;
import com.nursenote.utils_library.CollectionUtils;
import com.nursenote.utils_library.FileUtils;
import com.zenvoria.api.packet.UploadFilesRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseNetFragment extends BaseNewFragment {

    private UserRequester requestHelper;

    private CouponApi couponApi;

    private ContentApi contentApi;

    private ApiClient dataManager;

    private List<String> requestUrls;

    protected boolean useCache = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestHelper != null) {
            // Each helper is only touched if it was created, and it is set to null so that a later
            // getter call would build a new one.
            requestHelper.submitUrls();
            requestHelper = null;
        }
        if (couponApi != null) {
            couponApi.submitUrls();
            couponApi = null;
        }
        if (contentApi != null) {
            contentApi.submitUrls();
            contentApi = null;
        }
        if (dataManager != null) {
            // The list is non-null whenever dataManager has been created, because getDataManager
            // creates both together.
            dataManager.cancelRequests(requestUrls);
        }
        if (CollectionUtils.isNotEmpty(requestUrls)) {
            requestUrls.clear();
            requestUrls = null;
        }
    }

    protected UserRequester getRequestHelper() {
        if (requestHelper == null) {
            // Every helper is built on the same client returned by getDataManager, so creating any
            // helper also sets up URL tracking.
            requestHelper = new UserRequester(getDataManager());
        }
        return requestHelper;
    }

    protected CouponApi getCouponApi() {
        if (couponApi == null) {
            couponApi = new CouponApi(getDataManager());
        }
        return couponApi;
    }

    protected ContentApi getContentApi() {
        if (contentApi == null) {
            contentApi = new ContentApi(getDataManager());
        }
        return contentApi;
    }

    protected ApiClient getDataManager() {
        if (dataManager == null) {
            dataManager = ApiClient.getInstance(activity);
            if (requestUrls == null) {
                requestUrls = new ArrayList<>();
            }
        }
        return dataManager;
    }

    protected ParamBuilder getUserInfo() {
        return getDataManager().getApiService();
    }

    protected String buildUrl(String path, Map<String, String> paramsMap) {
        return getDataManager().buildUrl(path, paramsMap);
    }

    protected FileUtils getRequestBuilder() {
        return getDataManager().getCacheManager();
    }

    public void request(int layer, boolean isShowLoading,
                        String path, String fullUrl, String json, Callback callback) {
        // The isShowLoading flag is stored in useCache; it is also passed on unchanged to the
        // client.
        useCache = isShowLoading;
        if (requestUrls == null) {
            requestUrls = new ArrayList<>();
        }
        // A null or empty fullUrl is not tracked, and a URL already in the list is not added
        // twice.
        if (!TextUtils.isEmpty(fullUrl) && !requestUrls.contains(fullUrl)) {
            requestUrls.add(fullUrl);
        }
        if (TextUtils.isEmpty(json)) {
            getDataManager().requestNormal(layer, isShowLoading, path, fullUrl, callback);
        } else {
            getDataManager().requestJson(layer, isShowLoading, path, fullUrl, json, callback);
        }
    }

    public void getData(String path, Callback callback) {
        // No full URL and no JSON are given, so nothing is tracked for cancelling and the call
        // always goes through requestNormal with the loading indicator on.
        request(5, true, path, null, null, callback);
    }

    public void postData(String paramsUrl, Callback callback) {
        String baseUrl = ApiUrls.baseUrl;
        String fullUrl = baseUrl + paramsUrl;
        // paramsUrl is appended to the base URL to form the tracked full URL, and is also passed
        // as the json argument. So a non-empty paramsUrl goes through requestJson, with the
        // loading indicator off.
        request(5, false, baseUrl, fullUrl, paramsUrl, callback);
    }

    public void uploadFiles(List<String> imgs, Callback callback) {
        String userJson = getUserInfo().buildUploadBody(new UploadFilesRequest());
        Logger.info("json: " + userJson);
        // The body JSON is appended as is to the query string after "?json=". The upload goes
        // straight to the client, so this URL is not added to requestUrls.
        String fullUrl = ApiUrls.baseUrl + "?json=" + userJson;
        Logger.info("url: " + fullUrl);
        getDataManager().uploadFiles(fullUrl, imgs, callback);
    }

    public abstract String getBaseUrl();

    public abstract String getApiPath();

    public abstract void onNetResult(boolean isSuccess, String responseJson);
}
