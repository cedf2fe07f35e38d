/*
 * Shows the user's instant-messaging conversations, kept in an ordered list plus a map keyed by
 * identifier. initView2 builds two presenters and asks for conversations. The presenter answers
 * through initView, which rebuilds both collections from C2C and group conversations and then
 * fetches user profiles to fill in avatar and nickname. Incoming messages arrive through
 * updateMessage, which moves or creates the entry, attaches the parsed last message and calls
 * refresh. refresh sorts the list, redraws the adapter and broadcasts the total unread count. A
 * content tap opens the chat, while onItemClick deletes the conversation.
 */
package com.android.zenvoria.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zenvoria.R;
import com.android.zenvoria.adapter.MessageAdapter;
import com.android.zenvoria.base.BaseListFragment;
import com.android.zenvoria.im.ChatActivity;
import com.android.zenvoria.im.ConversationEntry;
import com.android.zenvoria.im.ConversationItem;
import com.android.zenvoria.im.ConversationManager;
import com.android.zenvoria.im.MessageParser;
import com.android.zenvoria.im.SystemMessage;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.nursenote.utils_library.CollectionUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.qcloud.presentation.presenter.ConversationPresenter;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 消息列表页
 */
public class UserMsgListFragment extends BaseListFragment implements ConversationView, FriendshipMessageView {
    private final static String TAG = UserMsgListFragment.class.getSimpleName();
    /**
     * Extra key under which refresh broadcasts the summed unread count.
     */
    public static final String EXTRA_MSG_COUNT   ="msgCount";//未读消息数
    private MessageAdapter msgAdapter;

    /**
     * Sorted display list; positions from the adapter listener index directly into it.
     */
    private List<ConversationItem> conversations = new LinkedList<>();
    /**
     * Identifier-to-entry lookup that updateProfiles uses to find the row each profile belongs to.
     */
    private Map<String, ConversationItem> conversationMap = new HashMap<>();
    private ConversationPresenter conversationPresenter;
    private FriendshipManagerPresenter friendshipPresenter;
    @Override
    public String getBaseUrl() {
        return null;
    }

    @Override
    public String getApiPath() {
        return null;
    }

    @Override
    public void onNetResult(boolean success, String message) {

    }


    @Override
    public void initView2() {
        setTitle("消息", true);
        super.initView2();
        setListPadding();
        // Pull-to-refresh is off; the list is kept current by presenter callbacks and onResume.
        setRefreshEnabled(false);
        friendshipPresenter = new FriendshipManagerPresenter(this);
        conversationPresenter = new ConversationPresenter(this);


        // Results come back through initView, updateMessage and the other view methods of this
        // class.
        conversationPresenter.getConversation();
        // msgAdapter is assigned in createAdapter, which must have run by this point.
        msgAdapter.setItems(conversations);
    }

    @Override
    public void initData() {


    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_with_toolbar_swipe_delete;
    }
    @Override
    protected RecyclerView.Adapter createAdapter() {
        msgAdapter = new MessageAdapter(activity);
        msgAdapter.registerAdapterDataObserver(adapterDataObserver);
        msgAdapter.setListener(new MessageAdapter.MessageActionListener() {
            @Override
            public void onContentClick(View view, int position) {

                // Only ConversationEntry rows open a chat; other ConversationItem types ignore the
                // tap.
                if (conversations.get(position) instanceof ConversationEntry) {
                    ConversationEntry entry = (ConversationEntry) conversations.get(position);

                    if (entry != null) {
                        ChatActivity.start(activity,entry.getIdentify(), entry.getName(), entry.getAvatar());
                    }
                }
            }
            @Override
            public void onItemClick(View view, int position) {
                if (conversations.get(position) instanceof ConversationEntry) {

                    ConversationEntry entry = (ConversationEntry) conversations.get(position);
                    if (entry != null) {
                        // The row is removed only when the presenter reports the conversation
                        // deleted; a false result leaves the list as it is.
                        if (!conversationPresenter.delConversation(entry.getType(), entry.getIdentify())) {

                            return;
                        }
                        msgAdapter.removeItem(position);
                    }
                }
            }
        });
        return msgAdapter;
    }




    @Override
    public void loadData() {

    }

    @Override
    public void onLoadPage(int pageIndex) {

    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        // Runs after refresh, so the broadcast count is computed before the manager is reset.
        ConversationManager.getInstance().reset();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    @Override
    public void onGetFriendshipLastMessage(TIMFriendFutureItem message, long unReadCount) {

    }

    @Override
    public void onGetFriendshipMessage(List<TIMFriendFutureItem> message) {
        // Each friendship message batch triggers a request for the latest friendship message.
        friendshipPresenter.getFriendshipLastMessage();
    }
    RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            Logger.info(TAG, "adapterDataObserver onChanged");
        }
    };
    @Override
    public void initView(List<TIMConversation> conversationList) {

        // Rebuilds from scratch, so conversations no longer in the SDK list also disappear here.
        conversations.clear();
        conversationMap.clear();
        List<String> identities = new ArrayList<>();
        for (TIMConversation item : conversationList) {
            ConversationEntry conversation = null;
            switch (item.getType()) {
                // Only C2C and group conversations are listed; every other type is skipped.
                case C2C:
                case Group:
                    conversation = new ConversationEntry(item);
                    Logger.info(TAG, "initView :" + conversation.getName() + "getIdentify: " + conversation.getIdentify() + "peer: " + item.getPeer());
                    identities.add(conversation.getIdentify());
                    conversationMap.put(conversation.getIdentify(), conversation);
                    conversations.add(conversation);
                    break;
                default:
                    break;
            }
        }
        // Requested even when no conversation qualified, because it comes before the early return
        // below.
        friendshipPresenter.getFriendshipLastMessage();

        // With no identifiers there are no profiles to fetch.
        if (!CollectionUtils.isNotEmpty(identities)) {
            return;
        }
        // Profiles arrive asynchronously, and a failure is only logged, so the rows keep whatever
        // ConversationEntry provides on its own.
        TIMFriendshipManager.getInstance().getUsersProfile(identities, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                Logger.info(TAG, "getUsersProfile failed: " + i + " desc");
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                Logger.info(TAG, "getUsersProfile succ");
                updateProfiles(timUserProfiles);

            }
        });
    }



    private void updateProfiles(List<TIMUserProfile> profiles) {
        for (TIMUserProfile profile : profiles) {
            Logger.error(TAG, "identifier: " + profile.getIdentifier()
                    + " nickName: " + profile.getNickName()
                    + " remark: " + profile.getFaceUrl());
            ConversationEntry conversation = (ConversationEntry) conversationMap.get(profile.getIdentifier());

            // Profiles whose identifier is not in the map are skipped.
            if (conversation == null) continue;
            conversation.setAvatar(profile.getFaceUrl());
            conversation.setNickName(profile.getNickName());
        }
        // One redraw after all profiles are applied, rather than one per entry.
        msgAdapter.notifyDataSetChanged();
    }


    @Override
    public void updateMessage(TIMMessage message) {
        // A null message only redraws the current rows.
        if (message == null) {
            msgAdapter.notifyDataSetChanged();

            return;
        }
        // System conversations and messages that parse to SystemMessage never enter the list.
        if (message.getConversation().getType() == TIMConversationType.System) return;
        if (MessageParser.parse(message) instanceof SystemMessage) {
            return;
        }
        ConversationEntry conversationEntry = new ConversationEntry(message.getConversation());

        Iterator<ConversationItem> it = conversations.iterator();
        while (it.hasNext()) {
            ConversationItem item = it.next();
            // If the conversation is already listed, the existing entry is reused and taken out,
            // so it is re-added once below instead of duplicated; equality is decided by
            // ConversationEntry.equals.
            if (conversationEntry.equals(item)) {
                conversationEntry = (ConversationEntry) item;
                it.remove();
                break;
            }
        }
        conversationEntry.setLastMessage(MessageParser.parse(message));
        Logger.info(TAG, "initView updateMessage :" + conversationEntry.getName() + " id: " + conversationEntry.getIdentify());
        conversationMap.put(conversationEntry.getIdentify(), conversationEntry);
        conversations.add(conversationEntry);
        // Re-sorting places the updated entry by the ConversationItem ordering; refresh then sorts
        // again and broadcasts the new unread total.
        Collections.sort(conversations);
        refresh();
    }

    @Override
    public void updateFriendshipMessage() {
        friendshipPresenter.getFriendshipLastMessage();
    }

    @Override
    public void removeConversation(String id) {
        Iterator<ConversationItem> iterator = conversations.iterator();

        while (iterator.hasNext()) {
            ConversationItem item = iterator.next();

            // Only the first entry with a matching non-null identifier is removed.
            if (item.getIdentify() != null && item.getIdentify().equals(id)) {
                iterator.remove();
                msgAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {
        for (ConversationItem item : conversations) {
            // The adapter is redrawn only if the updated group is in the list.
            if (item.getIdentify() != null && item.getIdentify().equals(info.getGroupInfo().getGroupId())) {
                msgAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
    @Override
    public void refresh() {

        // Sorting here keeps the order correct for callers such as onResume that do not sort
        // first.
        Collections.sort(conversations);

        msgAdapter.notifyDataSetChanged();


        //发送广播
        Logger.info("refresh count---> ");
        Intent intent = new Intent();
        intent.setAction("broadcast_im_msg_count_change");
        intent.putExtra(EXTRA_MSG_COUNT,getTotalUnreadCount(conversations));
        // Listeners receive the unread total under EXTRA_MSG_COUNT, with the action set above.
        LocalBroadcastUtils.sendBroadcast2(activity,intent);

    }

    /**
     * Sums getUnreadNum over every item into a long. For example, counts 2, 0 and 5 give 7, and an
     * empty list gives 0.
     */
    public static long getTotalUnreadCount(List<ConversationItem> conversationEntries) {

        long totalUnreadCount = 0;

        for (ConversationItem conversationEntry : conversationEntries) {

            totalUnreadCount += conversationEntry.getUnreadNum();

        }
        return totalUnreadCount;
    }
}
