package com.android.zenvoria.listener;

import android.support.annotation.k;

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
    public void setColor(@k int color);

    /**
     * 使用的颜色
     */
    @k
    public int getColor();

    /**
     * 是否可用
     */
    public boolean isEnabled();
}
