/*
 * Parses a movie detail response string: envelope fields first, then the movie object under q.
 */
package com.android.zenvoria.model;

import android.text.TextUtils;

import com.android.zenvoria.params.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 影片响应
 */
public class MovieResponse extends ApiResponse {
    public Movie movie;

    public static MovieResponse fromJson(String source) {
        // Null or empty input gives null; a JSONException is logged and the response filled so far
        // is still returned.
        if (TextUtils.isEmpty(source)) return null;
        MovieResponse response = new MovieResponse();
        try {
            JSONObject json = new JSONObject(source);
            if (json != null) {
                response = JsonParser.fillResponse(json, response);
                JSONObject q = json.optJSONObject("q");
                if (q != null) {
                    // movie stays null when q has no movie object, because fromJson returns its
                    // null reuse argument.
                    response.movie = Movie.fromJson(q.optJSONObject("movie"), null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
