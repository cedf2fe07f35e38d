/*
 * Static helpers that turn the server's JSON into ApiResponse and Article objects. parseResponse
 * parses a string and hands the object to fillResponse, which copies the envelope keys into the
 * response. The list helpers walk a JSONArray to build Article or id lists. Each list helper
 * returns null, not an empty list, when the array is null or empty, and skips entries that yield
 * nothing.
 */
package com.android.zenvoria.params;

import android.text.TextUtils;

import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.Article;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析
 */
public class JsonParser {
    /**
     * The private constructor blocks instantiation; every member is static.
     */
    private JsonParser(){
    }

    /**
     * 解析命令
     */
    public static <T extends ApiResponse>T fillResponse(JSONObject jsonObject, T result){
        // A null JSON object gives null and leaves the passed object untouched.
        if(jsonObject == null){
            result = null;
        } else{
            try{
                result.namespace = jsonObject.optString("n");
                result.sessionId = jsonObject.optString("s");
                result.timestamp = jsonObject.optString("t");
                // getJSONObject throws when "q" is missing or is not an object. The catch below
                // then keeps the n, s and t values already copied and leaves code, message and
                // page unset.
                JSONObject qJson = jsonObject.getJSONObject("q");
                if(qJson != null){
                    result.code = qJson.optInt("s");
                    result.message = qJson.optString("d");
                    result.page = qJson.optInt("total");
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 解析JSON命令
     */
    public static ApiResponse parseResponse(String jsonString){
        ApiResponse result;
        // Empty input gives null. Text that fails to parse gives an ApiResponse with default
        // fields instead, so callers must handle both cases.
        if(TextUtils.isEmpty(jsonString)){
            result = null;
        } else{
            result = new ApiResponse();
            try{
                JSONObject jsonObject = new JSONObject(jsonString);
                if(jsonObject != null){
                    fillResponse(jsonObject, result);
                }
            } catch(JSONException e){
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 解析一个元素
     */
    public static Article parseItem(JSONObject json, Article item){
        Article result;
        if(json == null){
            result = null;
        } else{
            // Fills the Article passed in when there is one, otherwise creates a new one.
            result = item == null ? new Article() : item;

            result.type = json.optInt("type");
            result.sortOrder = json.optInt("w");
            result.viewCount = json.optInt("h");
            result.commentCount = json.optInt("action");
            result.content = json.optString("des");
            result.imageUrl = json.optString("link");

            String path = json.optString("imagePath");
            // The path is taken from "imagePath", falling back to "path". It feeds buildImageUrl
            // for moduleId and buildThumbUrl for moduleName.
            if(TextUtils.isEmpty(path)){
                path = json.optString("path");
            }
            result.moduleId = Article.buildImageUrl(path);
            result.moduleName = Article.buildThumbUrl(path);
            result.linkUrl = json.optString("id");
            result.title = json.optString("title");
        }
        return result;
    }

    /**
     * 将JSONArray转换为List<Article>
     */
    public static List<Article> parseItems(JSONArray jsonArray){
        int size = jsonArray != null ? jsonArray.length() : 0;
        List<Article> result = null;
        if(size > 0){
            result = new ArrayList<>();
            for(int i = 0; i < size; i++){
                // Entries that are not objects come back from optJSONObject as null, which
                // parseItem returns as null, so they are dropped.
                Article item = parseItem(jsonArray.optJSONObject(i), null);
                if(item != null){
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * 将JSONArray转换为List<Article>路径
     */
    public static List<Article> parseImagePaths(JSONArray jsonArray){
        int size = jsonArray != null ? jsonArray.length() : 0;
        List<Article> result = null;
        if(size > 0){
            result = new ArrayList<>();
            for(int i = 0; i < size; i++){
                String path =  jsonArray.optString(i);

                // Each non-empty string becomes an Article whose moduleId and moduleName hold the
                // same built URL; for example, ["a", ""] gives one item.
                if(!TextUtils.isEmpty(path)) {
                    path = Article.buildImageUrl(path);
                    Article item = new Article();
                    item.moduleId = path;
                    item.moduleName = path;
                    if(item != null){
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 将JSONArray转换为List<String>
     */
    public static List<String> parseIds(JSONArray jsonArray){
        int size = jsonArray != null ? jsonArray.length() : 0;
        List<String> result = null;
        if(size > 0){
            result = new ArrayList<>();
            for(int i = 0; i < size; i++){
                JSONObject json = jsonArray.optJSONObject(i);
                if(json != null){
                    // Entries that are not objects, and objects without a non-empty "id", are
                    // skipped.
                    String id = json.optString("id");
                    if(!TextUtils.isEmpty(id)){
                        result.add(id);
                    }
                }
            }
        }
        return result;
    }
}
