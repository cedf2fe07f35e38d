/*
 * Holds three fixed tables that turn numeric codes, kept as strings, into Chinese display names:
 * industry categories, film genres and banks. Each is a double-brace-initialized HashMap, an
 * anonymous subclass filled once when the class loads, and it stays mutable. Keys are strings, so
 * callers must look up "3"; a lookup with the Integer 3 returns null.
 */
package com.android.zenvoria.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 查找表。
 */
public class LookupTables {

    /**
     * 行业分类查找表。
     */
    public static final Map<String, String> CATEGORIES = new HashMap<String, String>() {
        {
            // Code "0" means all categories; codes 1 to 22 are single industries, with 22 as the
            // catch-all other.
            put("0", "全部");
            put("1", "餐饮");
            put("2", "娱乐");
            put("3", "金融");
            put("4", "媒体");
            put("5", "互联网");
            put("6", "教育");
            put("7", "医疗");
            put("8", "体育");
            put("9", "运输");
            put("10", "电影");
            put("11", "机械");
            put("12", "旅游");
            put("13", "艺术/设计");
            put("14", "房产");
            put("15", "信息咨询");
            put("16", "化妆品");
            put("17", "食品");
            put("18", "广告");
            put("19", "环保");
            put("20", "电子信息");
            put("21", "营销");
            put("22", "其他");
        }
    };

    /**
     * 影片类型查找表。
     */
    public static final Map<String, String> GENRES = new HashMap<String, String>() {
        {
            // Genre codes start at 1; there is no entry for "0", so a lookup of "0" returns null.
            put("1", "喜剧");
            put("2", "爱情");
            put("3", "动作");
            put("4", "恐怖");
            put("5", "科幻");
            put("6", "惊悚");
            put("7", "犯罪");
            put("8", "奇幻");
            put("9", "战争");
            put("10", "悬疑");
            put("11", "动画");
            put("12", "文艺");
            put("13", "记录");
            put("14", "歌舞");
            put("15", "古装");
            put("16", "警匪");
            put("17", "伦理");
            put("18", "其他");
        }
    };

    /**
     * 银行查找表。
     */
    public static final Map<String, String> BANKS = new HashMap<String, String>() {
        {
            // Bank codes run from 1 to 21, where 21 is the catch-all other.
            put("1", "恒丰银行");
            put("2", "中国银行");
            put("3", "中国建设银行");
            put("4", "中国邮政银行");
            put("5", "中国农业银行");
            put("6", "中国工商银行");
            put("7", "民生银行");
            put("8", "招商银行");
            put("9", "兴业银行");
            put("10", "北京市商业银行");
            put("11", "汇丰银行");
            put("12", "中国光大银行");
            put("13", "中国银联");
            put("14", "浙商银行");
            put("15", "中信实业银行");
            put("16", "交通银行");
            put("17", "华夏银行");
            put("18", "深圳发展银行");
            put("19", "上海浦东发展银行");
            put("20", "广东发展银行");
            put("21", "其他");
        }
    };
}
