/*
 * One eagerly created instance holds the IM user id and signature as plain fields; the setters
 * overwrite them without checks, and each getter returns null until its setter has run.
 */
package com.android.zenvoria.im;

/**
 * IM credentials of the signed-in user, kept for the process. SessionManager sets them on login and
 * clears them on logout; ImHelper signs in with them.
 */
public class ImManager2 {
    private static final ImManager2 instance = new ImManager2();

    private String userId;
    private String userSig;

    public static ImManager2 getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
