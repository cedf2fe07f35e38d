// Stand-in for the Tencent IM UI kit (com.tencent.qcloud): presenters over the IM SDK stand-in's
// in-memory store, calling their views back at once.
package com.tencent.qcloud.presentation.presenter;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;

import java.util.List;

/** Friend requests for a FriendshipMessageView; adding friends for a FriendshipManageView. */
public class FriendshipManagerPresenter {
    private FriendshipMessageView messageView;
    private FriendshipManageView manageView;

    public FriendshipManagerPresenter(FriendshipMessageView view) {
        messageView = view;
    }

    public FriendshipManagerPresenter(FriendshipManageView view) {
        manageView = view;
    }

    /** The newest waiting request (null when none) and how many wait. */
    public void getFriendshipLastMessage() {
        List<TIMFriendFutureItem> items = TIMFriendshipManager.getInstance().getFutureFriends();
        messageView.onGetFriendshipLastMessage(items.isEmpty() ? null : items.get(items.size() - 1), items.size());
    }

    /** A failure is reported as TIM_FRIEND_STATUS_UNKNOWN. */
    public void addFriend(String id, String message) {
        TIMFriendshipManager.getInstance().addFriend(id, message, new TIMValueCallBack<TIMFriendStatus>() {
            @Override
            public void onError(int code, String desc) {
                manageView.onAddFriend(TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN);
            }

            @Override
            public void onSuccess(TIMFriendStatus status) {
                manageView.onAddFriend(status);
            }
        });
    }

    public static void setMyNickAndIconUrl(String nick, String faceUrl, TIMCallBack callBack) {
        TIMFriendshipManager.getInstance().modifyProfile(nick, faceUrl, callBack);
    }
}
