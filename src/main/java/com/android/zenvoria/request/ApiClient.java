/*
 * Process-wide singleton that sends HTTP calls through OkHttpManager and OkHttpUtils and keeps a
 * file cache that it reads and writes through FileUtils. When needCache is true, a request method
 * reads a cached body from disk and hands it to the same callback via
 * OkHttpManager.doCallByLocalCache, without touching the network; otherwise it makes a network
 * call. A cache entry is addressed either by a URL, which AppUtils.getFilesPath maps to a file
 * path, or by a key that is used directly as the path. The class also builds query URLs, cancels
 * tagged calls and uploads files as a multipart form.
 */
package com.android.zenvoria.request;

import android.content.Context;

import com.android.zenvoria.params.ParamBuilder;
import com.android.zenvoria.utils.AppUtils;
import com.nursenote.utils_library.FileUtils;
import com.zhy.http.okhttp.OkHttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ApiClient {

	public static volatile ApiClient instance;

	private Context appContext;

	public FileUtils cacheManager;

	public ParamBuilder apiService;

	/**
	 * Form field name given to every file in uploadFiles, so all the files share one multipart
	 * field.
	 */
	private String uploadFieldName = "file[]";

	/**
	 * Double-checked locking on the volatile field ensures only one instance is created. The
	 * application context is stored rather than the caller's context, and the context passed to
	 * any later call is ignored.
	 */
	public static ApiClient getInstance(Context appContext) {
		if (instance == null) {
			synchronized (ApiClient.class) {
				if (instance == null) {
					instance = new ApiClient(appContext.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Both fields are still null at this point, so the getters create the FileUtils and
	 * ParamBuilder instances.
	 */
	protected ApiClient(Context appContext) {
		this.appContext = appContext;
		this.cacheManager = getCacheManager();
		this.apiService = getApiService();
	}

	public ParamBuilder getApiService() {
		if (apiService == null) {
			apiService = new ParamBuilder(appContext);
		}
		return apiService;
	}

	public FileUtils getCacheManager() {
		if (cacheManager == null) {
			cacheManager = new FileUtils();
		}
		return cacheManager;
	}

	/**
	 * Sets isUrlForCache to true, so a cached read maps the URL to a file path first.
	 */
	public void requestJson(int method, boolean needCache, String url, String tag, String json, final Callback callback) {
		boolean isUrlForCache = true;
		requestJsonWithCache(method, needCache, isUrlForCache, url, tag, json, callback);
	}

	/**
	 * needCache chooses either a disk read or a network call, never both; the cached branch does
	 * not write fresh data back here.
	 */
	public void requestJsonWithCache(int method, boolean needCache, boolean isUrlForCache, String url, String tag, String json, final Callback callback) {
		if(needCache){
			loadFromLocalCache(isUrlForCache, url, callback);
		} else {
			OkHttpManager.doAsyncCallByJson(method,url,tag,json,callback);
		}
	}

	public void requestNormal(int method, boolean needCache, String url, String tag, final Callback callback) {
		boolean isUrlForCache = true;
		requestNormalWithCache(method, needCache, isUrlForCache, url, tag, callback);
	}

	public void requestNormalWithCache(int method, boolean needCache, boolean isUrlForCache, String url, String tag, final Callback callback) {
		if(needCache){
			loadFromLocalCache(isUrlForCache, url, callback);
		} else {
			OkHttpManager.doAsyncCallNormal(method,url,tag,callback);
		}
	}

	/**
	 * When isUrlForCache is false, the url argument is treated as a raw key and passed straight to
	 * readFile as a path.
	 */
	public void loadFromLocalCache(boolean isUrlForCache, String url, final Callback callback) {
		String cacheData;
		if(isUrlForCache){
			cacheData = getCacheByUrl(url);
		} else {
			cacheData = getCacheByKey(url);
		}
		OkHttpManager.doCallByLocalCache(cacheData,callback);
	}

	public String getCacheByUrl(String url){
		String cachePath = AppUtils.getFilesPath(url);
		return cacheManager.readFile(cachePath);
	}

	public String getCacheByKey(String key){
		return cacheManager.readFile(key);
	}

	/**
	 * Maps the URL the same way as getCacheByUrl, so a later cached request for this URL finds the
	 * file.
	 */
	public void putCacheByUrl(String url, String cacheContent){
		String cachePath = AppUtils.getFilesPath(url);
		cacheManager.writeFile(cachePath, cacheContent);
	}

	public void putCacheByKey(String key, String cacheContent){
		cacheManager.writeFile(key, cacheContent);
	}

	/**
	 * A null or empty list is ignored, so no cancel call reaches OkHttpManager.
	 */
	public void cancelRequests(List<String> tags){
		if (tags != null && tags.size() > 0){
			OkHttpManager.cancelTag(tags);
		}
	}

	public String buildUrl(String url, Map<String, String> params){
		return OkHttpManager.getFormatUrl(url,params);
	}

	/**
	 * Each file's name is the text after the last slash: /sdcard/a/b.jpg gives b.jpg, and a path
	 * with no slash is used whole because lastIndexOf returns -1. The URL also serves as the
	 * request tag, so cancelRequests with that URL stops the upload. A null or empty list sends
	 * nothing and reports a NullPointerException to the callback, passing a null call.
	 */
	public void uploadFiles(String url, List<String> filePaths, final Callback callback){
		int size = filePaths != null ? filePaths.size() : 0;
		if (size > 0) {
			PostFormBuilder builder = OkHttpUtils.post();
			for (String path : filePaths){
				String fileName = path.substring(path.lastIndexOf("/") + 1);
				builder.addFile(uploadFieldName, fileName, new File(path));
			}
			builder.url(url).tag(url).build().execute(callback);
		} else {
			callback.onError(null,new NullPointerException("loadUploadFile:-------------------> filePaths is empty <----------------------"));
		}
	}
}
