package com.android.zenvoria.listener;

/**
 * <p>拥有整形参数的方法回调接口</p>
 */
public interface IntCallback {

    /**
     * 提供实现方法
     * @param value
     */
    public void onResult(int value);
}
