/*
 * Fixed width-to-height ratios for banners, each being width divided by height; the private
 * constructor keeps the class from being instantiated.
 */
package com.android.zenvoria.banner;

/**
 * Banner 宽高比
 */
public class BannerRatios {
    /**
     * 比例1：8:3
     */
    public static float getRatio1() {
        return 2.6666667F;
    }

    /**
     * 比例2：4:1
     */
    public static float getRatio2() {
        return 4;
    }

    /**
     * 比例3：16:9
     */
    public static float getRatio3() {
        return 1.7777778F;
    }

    private BannerRatios() {
    }
}
