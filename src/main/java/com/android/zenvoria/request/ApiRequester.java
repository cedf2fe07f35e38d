/*
 * Builds and sends API requests through an ApiClient. Most request methods fill a query object,
 * have the ParamBuilder taken from the client serialize it, and pass the result to
 * sendRelativeRequest. That call runs through sendRequest and sendRequestFlagged into the client's
 * cached request methods. The methods that take a refresh flag skip serialization when it is true
 * and send a ready-made UrlBuilder URL through sendDirectRequest instead. Every non-empty short
 * URL sent is recorded once, so submitUrls can later hand the whole list to client.cancelRequests.
 */
package com.android.zenvoria.request;

import android.text.TextUtils;

import com.android.zenvoria.ApiUrls;
import com.android.zenvoria.params.ParamBuilder;
import com.zenvoria.api.packet.AdListRequest;
import com.zenvoria.api.packet.CategoryListRequest;
import com.zenvoria.api.packet.GameUpdateRequest;
import com.zenvoria.api.packet.HeartbeatActionRequest;
import com.zenvoria.api.packet.NewsRequest;
import com.zenvoria.api.packet.SMSCodeRequest;
import com.zenvoria.api.packet.SessionRequest;
import com.zenvoria.api.packet.SettingRequest;
import com.zenvoria.api.query.AdListQuery;
import com.zenvoria.api.query.CategoryListQuery;
import com.zenvoria.api.query.GameUpdateQuery;
import com.zenvoria.api.query.HeartbeatActionQuery;
import com.zenvoria.api.query.NewsQuery;
import com.zenvoria.api.query.SMSCodeQuery;
import com.zenvoria.api.query.SessionQuery;
import com.zenvoria.api.query.SettingQuery;
import com.zhy.http.okhttp.HttpMethodInterface;
import com.zhy.http.okhttp.OkHttpManager;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 接口请求转发层
 */

public class ApiRequester implements HttpMethodInterface{

    /**
     * Every send goes through this client; submitUrls checks it for null, but the constructor
     * already dereferences it.
     */
    public ApiClient client;

    /**
     * Short URLs of the requests sent so far, each kept once; this list is what submitUrls passes
     * on for cancellation.
     */
    private List<String> requestedUrls;// 需要取消的urls


    /**
     * Serializes a request together with its endpoint-specific parameters into the string used as
     * both body and URL suffix.
     */
    public ParamBuilder signer;


    /**
     * The client must be non-null here, because the signer is read from it straight away.
     */
    public ApiRequester(ApiClient client) {
        this.client = client;
        this.requestedUrls = new ArrayList<>();
        signer = client.getApiService();
    }

    public ApiClient getClient() {
        return this.client;
    }


    public String formatUrl(String method, Map<String, String> params) {
        return OkHttpManager.getFormatUrl(method,params);
    }


    /**
     * Same as sendRequestFlagged with addFlag fixed to true.
     */
    public void sendRequest(int method,boolean isFormatUrl, String formatUrl, String shortUrl,String jsonContent, Callback callback) {
        sendRequestFlagged(method,isFormatUrl, true, formatUrl, shortUrl, jsonContent, callback);
    }

    /**
     * Records the short URL for later cancellation, then picks the client method by body: an empty
     * or null jsonContent goes to requestNormalWithCache, anything else goes to
     * requestJsonWithCache. For example, sendDirectRequest passes a null body, so it always takes
     * the normal path.
     */
    public void sendRequestFlagged(int method,boolean isFormatUrl, boolean addFlag, String formatUrl, String shortUrl, String jsonContent, Callback callback) {
        if (!TextUtils.isEmpty(shortUrl) && !requestedUrls.contains(shortUrl)) {
            requestedUrls.add(shortUrl);
        }
        if (TextUtils.isEmpty(jsonContent)) {
            client.requestNormalWithCache(method,isFormatUrl, addFlag, formatUrl, shortUrl, callback);
        }else{
            client.requestJsonWithCache(method,isFormatUrl, addFlag, formatUrl, shortUrl, jsonContent, callback);
        }
    }

    /**
     * Passes every recorded short URL to the client in one call; it does nothing when client is
     * null.
     */
    public void submitUrls() {
        if (client != null) {
            client.cancelRequests(requestedUrls);
        }
    }


    /**
     * Sends a complete URL with isFormatUrl true and no short URL or body, so the request is not
     * recorded in requestedUrls.
     */
    public void sendDirectRequest(String formatUrl, Callback callback) {
        sendRequest(5,true,formatUrl,null,null,callback);
    }

    /**
     * The base URL is the target and the serialized request is the body, while base URL plus body
     * forms the short URL used as the cancellation key. With an empty body the key is the bare
     * base URL, and the request takes the normal path.
     */
    public void sendRelativeRequest(String jsonContent, Callback callback) {
        String url = ApiUrls.baseUrl;
        sendRequest(5,false,url,url + jsonContent,jsonContent,callback);
    }

    /**
     * 获取身份令牌
     */
    public void requestSession (Callback callback) {
        SessionRequest request = new SessionRequest();
        SessionQuery query = new SessionQuery();
        request.setQuery(query);
        // A session request carries only device parameters, because its query has no fields set.
        String argVal = signer.buildRequest(request, signer.buildDeviceParams());
        sendRelativeRequest(argVal, callback);
    }

    /**
     * 短信验证码获取
     * @param code 该参数为验证码，仅当 action = 2 时传递
     */
    public void requestSmsCode(int action,int type,  String phone, String code, Callback callback) {
        SMSCodeRequest request = new SMSCodeRequest();
        SMSCodeQuery query = new SMSCodeQuery();
        query.action = action;
        query.type = type;
        query.mobile = phone;
        // The code goes into the query only when action is 2; for every other action it keeps the
        // query's default value.
        if (action == 2) query.code = code;
        request.setQuery(query);
        String argVal = signer.buildRequest(request, signer.buildSmsCodeParams(request.getQuery()));
        sendRelativeRequest(argVal, callback);
    }

    /**
     * 游戏分类列表
     */
    public void requestCategoryList (boolean refresh, Callback callback) {
        // When refresh is true, the prebuilt category URL is fetched unsigned; otherwise a signed
        // request with action 1 is sent.
        if (refresh) {
            sendDirectRequest(UrlBuilder.categoryListUrl(), callback);
        } else {
            CategoryListRequest request = new CategoryListRequest();
            CategoryListQuery query = new CategoryListQuery();
            query.action = 1;
            request.setQuery(query);
            String argVal = signer.buildRequest(request, signer.buildCategoryListParams(request.getQuery()));
            sendRelativeRequest(argVal, callback);
        }
    }

    /**
     * 广告列表
     */
    public void requestAdList (boolean refresh, int categoryId, Callback callback) {
        if (refresh) {
            sendDirectRequest(UrlBuilder.adListUrl(categoryId), callback);
        }else {
            AdListRequest request =  new AdListRequest();
            AdListQuery query = new AdListQuery();
            // The category id travels in query.action here, and as the path suffix in the refresh
            // URL.
            query.action = categoryId;
            request.setQuery(query);
            String argVal = signer.buildRequest(request,signer.buildAdListParams(query));
            sendRelativeRequest(argVal,callback);
        }
    }

    /**
     * The type goes into query.action; ShareFinishManager calls this method with 2.
     */
    public void requestHeartbeat (int type, Callback callback) {
        HeartbeatActionRequest request = new HeartbeatActionRequest();
        HeartbeatActionQuery query = new HeartbeatActionQuery();
        query.action = type;
        request.setQuery(query);
        String argVal = signer.buildRequest(request,signer.buildHeartbeatParams(query));
        sendRelativeRequest(argVal,callback);
    }

    /**
     * 游戏信息刷新
     */
    public void requestGameUpdate (int gameId, Callback callback) {
        GameUpdateRequest request = new GameUpdateRequest();
        GameUpdateQuery query = new GameUpdateQuery();
        // The game id travels in action, while type is always 2.
        query.action = gameId;
        query.type = 2;
        request.setQuery(query);
        String argVal = signer.buildRequest(request,signer.buildGameUpdateParams(query));
        sendRelativeRequest(argVal,callback);
    }

    /**
     * 新闻列表
     */
    public void requestNews (boolean refresh,int newsId, Callback callback) {
        if (refresh) {
            sendDirectRequest(UrlBuilder.newsUrl(newsId), callback);
        }else {
            NewsRequest request =  new NewsRequest();
            NewsQuery query = new NewsQuery();
            // The news id is used the same way as in the other list requests: as action here, and
            // as the path suffix when refreshing.
            query.action = newsId;
            request.setQuery(query);
            String argVal = signer.buildRequest(request,signer.buildNewsParams(query));
            sendRelativeRequest(argVal,callback);
        }
    }

    /*
     * 设置相关
     */
    public void requestSettings(Callback callback){
        SettingRequest request = new SettingRequest();
        SettingQuery query = new SettingQuery();
        request.setQuery(query);
        // Settings are requested with an empty query, so only the parameters from
        // buildSettingParams apply.
        String argVal = signer.buildRequest(request, signer.buildSettingParams(query));
        sendRelativeRequest(argVal, callback);

    }





}
