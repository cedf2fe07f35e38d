package com.android.zenvoria.listener;

/**
 * <p>字符串回调接口</p>
 */
public interface TextCallback {
    /**
     * 提供实现方法
     * @param result
     */
    public void onResult(String result);
}
