/*
 * Listens for a share-finished broadcast and follows it with a server request. The constructor
 * registers the receiver on the given context and creates an ApiRequester. When a broadcast
 * arrives and the context's simple class name equals the static targetClassName, it sends a game
 * update for page if state is STATE_REFRESH, and a heartbeat of type 2 otherwise. Every response
 * goes to requestCallback, whose onAfter calls the onRequestFinished hook. unregister and release
 * undo the registration.
 */
package com.android.zenvoria.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.android.zenvoria.log.Logger;
import com.android.zenvoria.model.ApiResponse;
import com.android.zenvoria.net.callback.LoginCallback;
import com.android.zenvoria.utils.ResultUtils;

import okhttp3.Call;

/**
 * 分享结束后处理
 */

public class ShareFinishManager {

    /**
     * These values are checked only by isValidType.
     */
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";
    public static final String TYPE_5 = "5";


    public static final int STATE_DEFAULT = 1;
    public static final int STATE_REFRESH = 2;

    private int state = STATE_DEFAULT;

    /**
     * Returns true only for the exact strings "1" to "5".
     */
    public static boolean isValidType(String type) {
        return !TextUtils.isEmpty(type) && (TYPE_1.equals(type) || TYPE_4.equals(type)
                || TYPE_2.equals(type) || TYPE_3.equals(type) || TYPE_5.equals(type));
    }


    private Context context;

    /**
     * This is true while the receiver is registered, and isRegistered returns it.
     */
    private boolean hasDialog = false;

    /**
     * This field is static, so all instances share it; unregister on any instance sets it to null,
     * which stops every instance from reacting.
     */
    public static String targetClassName;

    private ApiRequester requester;

    public void setState(int state) {
        this.state = state;
    }

    /**
     * This is sent as the game id of requestGameUpdate when state is STATE_REFRESH.
     */
    private int page;

    public void setPage(int page) {
        this.page = page;
    }

    public ShareFinishManager(Context context) {
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        register(context);
        requester = new ApiRequester(ApiClient.getInstance(this.context));
    }

    public boolean isRegistered() {
        return hasDialog;
    }

    /**
     * 注册监听广播
     */
    public void register(Context context) {
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("BRATEVEL_BROADCAST_SHARE_FINISH");
            // From API 33 the flagged overload is used; RECEIVER_NOT_EXPORTED accepts only
            // broadcasts sent by this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(shareReceiver, filter);
            }
            hasDialog = true;
        }
    }

    /**
     * 取消注册监听
     */
    public void unregister() {
        targetClassName = null;
        hasDialog = false;
        if (context != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example on a second unregister; that exception is caught here.
            try {
                context.unregisterReceiver(shareReceiver);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void release() {
        unregister();
        context = null;
    }

    /**
     * 分享广播接收器
     */
    BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            Logger.info("mContext: getSimpleName" + (mContext != null ? "--->" + mContext.getClass().getSimpleName() : " null"));
            // Reacts only when the simple class name of the context it was made with equals
            // targetClassName, so a null targetClassName disables it.
            if (context.getClass().getSimpleName().equals(targetClassName)) {
                // default covers STATE_DEFAULT and any value set through setState other than
                // STATE_REFRESH.
                switch (state) {
                    default:
                        requester.requestHeartbeat(2, requestCallback);
                        break;
                    case STATE_REFRESH:
                        requester.requestGameUpdate(page,requestCallback);
                        break;
                }
            }
        }
    };

    LoginCallback requestCallback = new LoginCallback() {
        @Override
        public void onResponse(Object response) {
            ApiResponse apiResponse = (ApiResponse) response;
            if (ResultUtils.isSuccess(apiResponse)) {

            }
        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onAfter() {
            onRequestFinished();
        }
    };

    /**
     * This is an empty hook, called from onAfter once a request started by the receiver has
     * finished.
     */
    public void onRequestFinished(){

    }
}
