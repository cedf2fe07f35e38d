/*
 * After start, listens to TIM for new messages and keeps a running count of incoming, non-system
 * chat messages that arrive while the app is not in the foreground. Each batch that leaves the
 * count above zero posts one notification with that count, or replaces it. reset, called through
 * ChatManager.markRead, zeroes the count and cancels the notification.
 */
package com.android.zenvoria.im;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.android.zenvoria.MyApplication;
import com.android.zenvoria.R;
import com.android.zenvoria.push.PushUserMsgListActivity;
import com.android.zenvoria.utils.UserPrefs;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;

/**
 * The new-message notification: chat messages that arrive while the app is in the background (and
 * new-message notices are on) are counted in one notification that opens the message list;
 * reset() clears it once the messages are seen.
 */
public class ConversationManager implements TIMMessageListener {
    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "chat";
    private static ConversationManager instance;
    /**
     * Application context from start. It is null until start runs, which keeps onNewMessages idle.
     */
    private Context context;
    /**
     * Messages counted since the last reset; it grows across batches.
     */
    private int count;

    public static synchronized ConversationManager getInstance() {
        if (instance == null) {
            instance = new ConversationManager();
        }
        return instance;
    }

    /**
     * Follows new messages of the signed-in user; called after each IM sign-in.
     */
    public void start(Context context) {
        this.context = context.getApplicationContext();
        // Removed before it is added, so that starting again does not register the listener twice.
        TIMManager.getInstance().removeMessageListener(this);
        TIMManager.getInstance().addMessageListener(this);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        // Nothing is counted while in the foreground, with notices off, or before start.
        if (context == null || MyApplication.isInForeground() || !UserPrefs.isNotificationOn(context)) {
            return false;
        }
        for (TIMMessage msg : msgs) {
            ChatMessage message = MessageParser.parse(msg);
            // Counts only messages from others that parse to a non-system kind; for example, 3 new
            // ones after 2 earlier give 5.
            if (!msg.isSelf() && message != null && !(message instanceof SystemMessage)) count++;
        }
        if (count == 0) return false;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26 on; creating the same channel again is allowed.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.chat_notice_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is needed because the activity is started from a notification, not from an
        // activity.
        Intent intent = new Intent(context, PushUserMsgListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.chat_notice_new, count))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build());
        return false;
    }

    public void reset() {
        count = 0;
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }
}
