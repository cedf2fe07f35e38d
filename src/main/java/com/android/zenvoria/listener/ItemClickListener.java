package com.android.zenvoria.listener;

import android.view.View;

/**
 * <p>条目的点击事件监听</p>
 */
public interface ItemClickListener {

    /**
     * 条目被点击
     * @param v
     * @param position
     */
    public void onItemClick(View v, int position);

}
