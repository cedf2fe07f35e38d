package com.android.zenvoria.listener;

import android.support.annotation.ColorInt;

/**
 * 颜色状态监听器
 */
public interface ColorStateListener {

    /**
     * 无色
     */
    public static final int NONE_COLOR = -1;

    /**
     * 按钮颜色状态变化
     * @param actived 是否可用
     * @param actColor 可用时的颜色
     */
    public void setState(boolean actived, @ColorInt int actColor);
}
