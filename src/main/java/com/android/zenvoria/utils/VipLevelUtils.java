/*
 * Maps honor points or level codes to one of five VIP tiers and builds the upgrade hint. Points
 * are checked against the four thresholds from low to high with strict less-than. Below 5000 is
 * tier 1, 5000 to 9999 tier 2, 10000 to 29999 tier 3, 30000 to 59999 tier 4, and 60000 or more
 * tier 5; e.g. 12000 points gives the tier 3 icon and name.
 */
package com.android.zenvoria.utils;

import com.android.zenvoria.R;

public class VipLevelUtils {

    //大众会员
    public static final int LEVEL_1_POINTS = 5000;
    //黄金会员
    public static final int LEVEL_2_POINTS = 10000;
    //铂金会员
    public static final int LEVEL_3_POINTS = 30000;
    //钻石会员
    public static final int LEVEL_4_POINTS = 60000;

    /**
     * LEVEL_n_POINTS is the lowest score of tier n+1, so the threshold constants and these names
     * are offset by one.
     */
    public static final String LEVEL_1_NAME = "大众会员";
    public static final String LEVEL_2_NAME = "黄金会员";
    public static final String LEVEL_3_NAME = "铂金会员";
    public static final String LEVEL_4_NAME = "钻石会员";
    public static final String LEVEL_5_NAME = "至尊会员";

    public static int getVipLevelIcon(int honorPoints) {
        return honorPoints < LEVEL_1_POINTS ? R.mipmap.ic_vip_level1//大众会员
                : honorPoints < LEVEL_2_POINTS ? R.mipmap.ic_vip_level2//黄金会员
                : honorPoints < LEVEL_3_POINTS ? R.mipmap.ic_vip_level3//铂金会员
                : honorPoints < LEVEL_4_POINTS ? R.mipmap.ic_vip_level4//钻石会员
                : R.mipmap.ic_vip_level5;//至尊会员
    }

    /**
     * 获取VIP等级名称
     *
     * <pre>大众会员 黄金会员 铂金会员</pre>
     *
     * @return
     */
    public static String getVipLevelName(int honorPoints) {
        return honorPoints < LEVEL_1_POINTS ? LEVEL_1_NAME
                : honorPoints < LEVEL_2_POINTS ? LEVEL_2_NAME
                : honorPoints < LEVEL_3_POINTS ? LEVEL_3_NAME
                : honorPoints < LEVEL_4_POINTS ? LEVEL_4_NAME
                : LEVEL_5_NAME;
    }

    public static String getVipLevelNameByCode(String code) {
        // Codes 1 to 5 map to their names; null or any other code falls back to the level 1 name.
        return "1".equals(code) ? LEVEL_1_NAME
                : "2".equals(code) ? LEVEL_2_NAME
                : "3".equals(code) ? LEVEL_3_NAME
                : "4".equals(code) ? LEVEL_4_NAME
                : "5".equals(code) ? LEVEL_5_NAME
                : LEVEL_1_NAME;
    }

    /**
     * 获取升级提示
     *
     * @return
     */
    public static String getUpgradeHint(int honorPoints) {
        // Each hint names the tier reached at the next threshold by passing that threshold to
        // getVipLevelName. For example, 12000 points asks for 18000 more to reach LEVEL_4_NAME.
        // From 60000 up, the fixed top-tier message is returned.
        return honorPoints < LEVEL_1_POINTS ? String.format("再获取%d积分升级为%s", LEVEL_1_POINTS - honorPoints, getVipLevelName(LEVEL_1_POINTS))
                : honorPoints < LEVEL_2_POINTS ? String.format("再获取%d积分升级为%s", LEVEL_2_POINTS - honorPoints, getVipLevelName(LEVEL_2_POINTS))
                : honorPoints < LEVEL_3_POINTS ? String.format("再获取%d积分升级为%s", LEVEL_3_POINTS - honorPoints, getVipLevelName(LEVEL_3_POINTS))
                : honorPoints < LEVEL_4_POINTS ? String.format("再获取%d积分升级为%s", LEVEL_4_POINTS - honorPoints, getVipLevelName(LEVEL_4_POINTS))
                : "您已经再最高等级了";
    }

}
