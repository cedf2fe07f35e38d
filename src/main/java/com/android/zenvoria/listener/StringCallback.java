package com.android.zenvoria.listener;

/**
 * <p>字符串回调</p>
 */
public interface StringCallback {

    /**
     * 执行
     * @param result
     */
    public void onResult(String result);
}
