package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the FlycoTabLayout library: a tab bar of the given entries' titles, not bound
 * to a pager; the owner switches its content in the OnTabSelectListener.
 */
public class CommonTabLayout extends TabStrip {

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the entries' titles again (after a title changed, too); null shows no tabs.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        // Null or empty input gives no tabs here, while the library's setTabData throws
        // IllegalStateException for both.
        List<String> titles = new ArrayList<String>();
        if (tabEntities != null) {
            for (CustomTabEntity entity : tabEntities) {
                titles.add(entity.getTabTitle());
            }
        }
        setTitles(titles);
    }
}
