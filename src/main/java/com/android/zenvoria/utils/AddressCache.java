package com.android.zenvoria.utils;

/**
 * Values handed between screens through static fields; they live for the process only.
 */
public class AddressCache {
    /** Set when a new user has registered and asked to go on to the user info. */
    public static boolean loggedIn;
}
