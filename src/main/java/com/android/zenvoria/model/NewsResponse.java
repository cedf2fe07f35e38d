/*
 * Parses a news list response. After the envelope is filled, the news object under q gives an open
 * flag, a header image, the article list and a list of the non-empty titles from those articles.
 */
package com.android.zenvoria.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.android.zenvoria.params.JsonParser;
import com.nursenote.utils_library.CollectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章列表包装类
 */
public class NewsResponse extends ListResult<Article> {

    public boolean isOpen;
    public List<String> titles;
    public String imageUrl;

    public static NewsResponse fromJson(String source) {
        if (TextUtils.isEmpty(source)) return null;
        NewsResponse response = new NewsResponse();
        try {
            JSONObject json = new JSONObject(source);
            if (json != null) {
                response = JsonParser.fillResponse(json, response);
                JSONObject q = json.optJSONObject("q");
                if (q != null) {
                    JSONObject news = q.optJSONObject("news");
                    if (news != null) {
                        // Only the string "1" marks the feed as open.
                        response.isOpen = news.optString("isOpen").equals("1");
                        response.imageUrl = Article.buildImageUrl(news.optString("imagePath"));
                        // items is set even when the parsed list is null, while titles is built
                        // only for a non-empty list, so titles stays null when there are no
                        // articles.
                        List<Article> lists = JsonParser.parseItems(news.optJSONArray("lists"));
                        response.items = lists;
                        if (CollectionUtils.isNotEmpty(lists)) {
                            List<String> titleList = new ArrayList<String>();
                            for (Article article : lists) {
                                // Articles with empty titles are skipped, so titles can be shorter
                                // than items and the indexes need not match; e.g. three articles
                                // with the second untitled give two titles.
                                if (!TextUtils.isEmpty(article.title)) titleList.add(article.title);
                            }
                            response.titles = titleList;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
