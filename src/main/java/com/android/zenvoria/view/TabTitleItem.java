package com.android.zenvoria.view;

import com.flyco.tablayout.a.a_2;
import com.nursenote.utils_library.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部导航栏自定义的实体类
 */
public class TabTitleItem implements a_2 {
    private String title;
    public TabTitleItem(String title){
        this.title=title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String a() {
        return title;
    }

    @Override
    public int b() {
        return 0;
    }

    @Override
    public int c() {
        return 0;
    }

    /**
     * Keeps input order and null titles. Returns null rather than an empty list when
     * CollectionUtils.isNotEmpty rejects the input.
     */
    public static ArrayList<a_2> fromTitles(List<String> titles) {
        if(!CollectionUtils.isNotEmpty(titles)){
            return null;
        }
        ArrayList<a_2> ts = new ArrayList<>();
        for (String title : titles) {
            TabTitleItem entity = new TabTitleItem(title);
            ts.add(entity);
        }
        return ts;
    }
}
