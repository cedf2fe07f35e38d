// Stand-in for the Tencent IM SDK (no chat server): keeps conversations, messages, drafts and friend
// requests in memory for the logged-in user; see TIMManager.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Profiles and friend requests of every user, in memory. A request sent with addFriend waits in the
 * other user's list; asking a user whose own request waits in ours makes both friends at once.
 * receiveFriendRequest is the stand-in's own API (for tests).
 */
public class TIMFriendshipManager {
    private static TIMFriendshipManager instance = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private final Map<String, List<TIMFriendFutureItem>> requests = new HashMap<>();
    private final List<TIMFriendshipProxyListener> listeners = new CopyOnWriteArrayList<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /**
     * Not part of the SDK; it swaps in an empty store of profiles, requests and listeners.
     */
    static void reset() {
        instance = new TIMFriendshipManager();
    }

    private static String loginUser() {
        return TIMManager.getInstance().getLoginUser();
    }

    private TIMUserProfile profile(String identifier) {
        TIMUserProfile profile = profiles.get(identifier);
        if (profile == null) profiles.put(identifier, profile = new TIMUserProfile(identifier));
        return profile;
    }

    public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> callback) {
        if (loginUser() == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        List<TIMUserProfile> list = new ArrayList<>();
        for (String identifier : identifiers) list.add(profile(identifier));
        callback.onSuccess(list);
    }

    /** Sets the logged-in user's nickname and avatar; a null value is left unchanged. */
    public void modifyProfile(String nickName, String faceUrl, TIMCallBack callback) {
        if (loginUser() == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        TIMUserProfile profile = profile(loginUser());
        if (nickName != null) profile.nickName = nickName;
        if (faceUrl != null) profile.faceUrl = faceUrl;
        callback.onSuccess();
    }

    /**
     * Answers synchronously on the calling thread, where the SDK answers asynchronously after the
     * server replies.
     */
    public void addFriend(String identifier, String addWording, TIMValueCallBack<TIMFriendStatus> callback) {
        String self = loginUser();
        if (self == null || identifier == null || identifier.isEmpty() || identifier.equals(self)) {
            callback.onError(self == null ? 6014 : 6017, self == null ? "not logged in" : "invalid identifier");
            return;
        }
        if (removeRequest(self, identifier)) {
            callback.onSuccess(TIMFriendStatus.TIM_FRIEND_STATUS_SUCC);
            return;
        }
        removeRequest(identifier, self);
        requests(identifier).add(new TIMFriendFutureItem(self, addWording));
        callback.onSuccess(TIMFriendStatus.TIM_ADD_FRIEND_STATUS_PENDING);
    }

    /** The requests waiting for the logged-in user, oldest first. */
    public List<TIMFriendFutureItem> getFutureFriends() {
        return loginUser() == null ? new ArrayList<TIMFriendFutureItem>() : new ArrayList<>(requests(loginUser()));
    }

    /** Stand-in API: from asks the logged-in user to be friends; listeners are told. */
    public void receiveFriendRequest(String from, String addWording) {
        removeRequest(loginUser(), from);
        TIMFriendFutureItem item = new TIMFriendFutureItem(from, addWording);
        requests(loginUser()).add(item);
        List<TIMFriendFutureItem> items = new ArrayList<>();
        items.add(item);
        for (TIMFriendshipProxyListener l : listeners) l.onAddFriendReqs(items);
    }

    public void addFriendshipListener(TIMFriendshipProxyListener listener) {
        listeners.add(listener);
    }

    public void removeFriendshipListener(TIMFriendshipProxyListener listener) {
        listeners.remove(listener);
    }

    private List<TIMFriendFutureItem> requests(String user) {
        List<TIMFriendFutureItem> list = requests.get(user);
        if (list == null) requests.put(user, list = new ArrayList<>());
        return list;
    }

    private boolean removeRequest(String user, String from) {
        for (Iterator<TIMFriendFutureItem> it = requests(user).iterator(); it.hasNext(); ) {
            if (it.next().getIdentifier().equals(from)) {
                it.remove();
                return true;
            }
        }
        return false;
    }
}
