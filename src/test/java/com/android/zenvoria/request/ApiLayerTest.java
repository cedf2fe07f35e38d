/*
 * Drives the app's request classes against the backend over HTTP and gathers every callback answer
 * in one list, so each step waits on the list size. The first test opens a session, stores its id
 * where requests read it, and loads the first page of movies. The second test loads that page
 * without requesting a session first and gets error code 1105.
 */
package com.android.zenvoria.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.zenvoria.AppTestBase;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.net.callback.MovieCallback;
import com.android.zenvoria.utils.AppInfoCache;
import com.android.zenvoria.utils.ResultUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A request built by the app's own code goes over HTTP to the backend stand-in and back to its callback. */
public class ApiLayerTest extends AppTestBase {
    /**
     * Answers in the order their callbacks fire: index 0 is the first answer, index 1 the second.
     */
    private final List<Object> answers = new ArrayList<>();
    private final ApiClient client = ApiClient.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Supplies city 1 and the shared client as the cache store. Every response, success or error,
     * is added to answers.
     */
    private MovieCallback movieCallback() {
        return new MovieCallback() {
            @Override
            public int getCityId() {
                return 1;
            }

            @Override
            public ApiClient getCacheStore() {
                return client;
            }

            @Override
            public void onResponse(Object response) {
                answers.add(response);
            }
        };
    }

    @Test
    public void movieListPageReachesTheCallbackAfterASession() throws Exception {
        new UserRequester(client).requestSession(new LoginCallback() {
            @Override
            public void onResponse(Object response) {
                // The session id is stored before the answer is counted, so the movie request,
                // started only after the wait below, finds it.
                AppInfoCache.setUserId(((ApiResponse) response).sessionId);
                answers.add(response);
            }
        });
        waitFor(() -> answers.size() == 1);
        assertTrue(ResultUtils.isSuccess((ApiResponse) answers.get(0)));

        new ContentApi(client).getMovieList(false, 1, movieCallback());
        waitFor(() -> answers.size() == 2);
        @SuppressWarnings("unchecked")
        ListResult<Article> movies = (ListResult<Article>) answers.get(1);
        assertTrue(ResultUtils.isSuccess(movies));
        // The first page holds three movies.
        assertEquals(3, movies.items.size());
    }

    @Test
    public void missingSessionComesBackAsAnError() throws Exception {
        new ContentApi(client).getMovieList(false, 1, movieCallback());
        waitFor(() -> answers.size() == 1);
        ApiResponse answer = (ApiResponse) answers.get(0);
        assertTrue(ResultUtils.isError(answer));
        assertEquals(1105, answer.code);
    }
}
