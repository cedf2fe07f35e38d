/*
 * A tab entry for the flyco CommonTabLayout that carries only a title and reports 0 for both
 * icons, meaning no icon resource. fromTitles wraps each string of a list in its own entry,
 * keeping the list's order.
 */
package com.android.zenvoria.view;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.nursenote.utils_library.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部导航栏自定义的实体类
 */
public class TabTitleItem implements CustomTabEntity {
    private String title;
    public TabTitleItem(String title){
        this.title=title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }

    public static ArrayList<CustomTabEntity> fromTitles(List<String> titles) {
        // A null or empty list gives null, not an empty list; null titles inside the list still
        // become entries.
        if(!CollectionUtils.isNotEmpty(titles)){
            return null;
        }
        ArrayList<CustomTabEntity> ts = new ArrayList<>();
        for (String title : titles) {
            TabTitleItem entity = new TabTitleItem(title);
            ts.add(entity);
        }
        return ts;
    }
}
