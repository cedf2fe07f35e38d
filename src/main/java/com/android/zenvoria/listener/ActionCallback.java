package com.android.zenvoria.listener;

/**
 * <p>无参回调</p>
 */
public interface ActionCallback {

    /**
     * 执行动作
     */
    public void onAction();
}
