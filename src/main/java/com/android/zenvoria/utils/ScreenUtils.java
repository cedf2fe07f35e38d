/*
 * Derives layout sizes from the screen width. The popup height is the width divided by 0.8117647,
 * e.g. 1080 px gives 1330. The column width divides the padded width into seven columns.
 */
package com.android.zenvoria.utils;

import android.content.Context;

import com.android.zenvoria.R;

public class ScreenUtils {

    /**
     * 获得默认不同尺寸图片弹出高度
     * @param context
     * @return
     */
    public static int getRatioHeight(Context context) {
        return (int) (com.nursenote.utils_library.ScreenUtils.getScreenWidth(context) / 0.8117647F);
    }

    /**
     * 获得七行头像列宽
     * @param context
     * @return
     */
    public static int getColumnWidth(Context context) {
        int dp15 = context.getResources().getDimensionPixelSize(R.dimen.fragment_padding_top);
        return (com.nursenote.utils_library.ScreenUtils.getScreenWidth(context) - dp15 * 2) / 7;
    }
}
