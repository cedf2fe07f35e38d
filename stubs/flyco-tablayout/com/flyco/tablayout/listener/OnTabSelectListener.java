package com.flyco.tablayout.listener;

/**
 * Stand-in for the FlycoTabLayout library: told when a tab is tapped, onTabSelect for another
 * tab, onTabReselect for the current one.
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
