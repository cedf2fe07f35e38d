// Stand-in for the Umeng push SDK: there is no push server, so registering makes a device token on
// this device (kept for the process) and hands it back on the main thread; deliver(UMessage) plays a
// message arriving and its notification being clicked, handing it to the app's PushMessageRouter.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.zenvoria.push.PushMessageRouter;
import com.umeng.message.entity.UMessage;

import java.security.SecureRandom;

public class PushAgent {
    private static PushAgent instance;
    private Context context;
    private String deviceToken;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    /**
     * Does nothing in this stub, while the Umeng push SDK's onAppStart records each app start for
     * its daily-active statistics and targeted pushes.
     */
    public void onAppStart() {
    }

    public void register(final IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            byte[] b = new byte[22];
            new SecureRandom().nextBytes(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : b) sb.append(String.format("%02x", x));
            deviceToken = sb.toString();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(deviceToken);
            }
        });
    }

    /** The token made by register, or "" before registering. */
    public String getRegistrationId() {
        return deviceToken != null ? deviceToken : "";
    }

    /** A message reaches the app (in-app broadcast for its type), then its notification is clicked (opens its screen). */
    public void deliver(UMessage msg) {
        PushMessageRouter.dispatchVerifyCouponsBroadcast(context, msg);
        PushMessageRouter.routeMessage(context, msg);
    }
}
