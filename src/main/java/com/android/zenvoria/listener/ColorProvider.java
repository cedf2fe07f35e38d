package com.android.zenvoria.listener;

import android.support.annotation.k;

/**
 * 颜色提供者
 */
public interface ColorProvider {

    /**
     * 主题色
     */
    @k
    public int getPrimaryColor();

    /**
     * 副色
     */
    @k
    public int getSecondaryColor();
}
