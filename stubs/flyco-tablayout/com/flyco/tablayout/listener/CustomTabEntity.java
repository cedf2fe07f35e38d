package com.flyco.tablayout.listener;

/**
 * Stand-in for the FlycoTabLayout library: one tab of a CommonTabLayout (its title; the icons
 * are not drawn by the stand-in).
 */
public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
