/*
 * Parses the "users" array into UserProfile items and caches successful replies under the user
 * list URL that UrlBuilder builds from getUserId(). Concrete subclasses supply the store.
 */
package com.android.zenvoria.net.callback;

import com.android.zenvoria.model.ListResult;
import com.android.zenvoria.model.UserProfile;
import com.android.zenvoria.request.UrlBuilder;

public abstract class UserListCallback extends ApiCallback {

    @Override
    public Object parseResponse2Bean(String response) {
        return parseUsers(response);
    }

    public ListResult<UserProfile> parseUsers(String response) {
        return ListResult.parseList(response, UserProfile.class, "users");
    }

    @Override
    public String getCacheKey() {
        return UrlBuilder.userListUrl(getUserId());
    }

    public abstract int getUserId();
}
