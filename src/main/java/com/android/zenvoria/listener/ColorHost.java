package com.android.zenvoria.listener;

import android.support.annotation.ColorInt;

/**
 * 颜色宿主
 */
public interface ColorHost {

    /**
     * 无色
     */
    public static final int NO_COLOR = -1;

    /**
     * 设置颜色
     * @param color
     */
    public void setColor(@ColorInt int color);

    /**
     * 使用的颜色
     */
    @ColorInt
    public int getColor();

    /**
     * 是否可用
     */
    public boolean isEnabled();
}
