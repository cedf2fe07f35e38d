package com.android.zenvoria.listener;

import android.support.annotation.ColorInt;

/**
 * 颜色提供者
 */
public interface ColorProvider {

    /**
     * 主题色
     */
    @ColorInt
    public int getPrimaryColor();

    /**
     * 副色
     */
    @ColorInt
    public int getSecondaryColor();
}
