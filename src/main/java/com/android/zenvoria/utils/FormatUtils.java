/*
 * Turns server text into numbers without throwing, and numbers into the strings the screens show.
 * The parse helpers fall back to 0, so the formatters built on them (grouped decimals,
 * non-negative counts) also show 0 for bad input. The Chinese label builders only join a fixed
 * prefix or suffix to the value they are given. The String.format calls fix the US locale, while
 * the DecimalFormat ones take their separators from the device's default locale.
 */
package com.android.zenvoria.utils;

import android.text.TextUtils;

import com.android.zenvoria.model.Shop;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Number parsing and the display texts built from numbers.
 */
public class FormatUtils {

    private FormatUtils() {
    }

    /**
     * 0 for empty or malformed text.
     */
    public static double parseDoubleSafe(String text) {
        try {
            // Surrounding spaces are trimmed, so " 3.5 " parses as 3.5, while "abc" throws and
            // gives 0.
            return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseDouble(String text) {
        return parseDoubleSafe(text);
    }

    /**
     * 0 for empty or malformed text; a decimal is cut to its whole part.
     */
    public static int parseIntSafe(String text) {
        // The cast truncates toward zero: "3.9" gives 3 and "-2.7" gives -2. Values beyond the int
        // range stop at Integer.MAX_VALUE or Integer.MIN_VALUE.
        return (int) parseDoubleSafe(text);
    }

    /**
     * Two decimals; NaN (a missing number) shows as 0.00.
     */
    public static String formatTwoDecimals(double value) {
        return String.format(Locale.US, "%.2f", Double.isNaN(value) ? 0 : value);
    }

    /**
     * Up to two decimals, without trailing zeros: 15.0 gives "15", 1.5 gives "1.5".
     */
    public static String formatMoney(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    public static String formatGroupedDecimal(double value) {
        // 1234.5 gives "1,234.50", with a separator every three digits; NaN shows as "0.00".
        return new DecimalFormat(",##0.00").format(Double.isNaN(value) ? 0 : value);
    }

    public static String formatGroupedDecimal(String text) {
        return formatGroupedDecimal(parseDoubleSafe(text));
    }

    public static String formatGroupedInt(int value) {
        return new DecimalFormat(",##0").format(value);
    }

    /**
     * A rate given as a fraction, as a percentage: 0.125 gives "12.50%"; NaN gives "--".
     */
    public static String formatPercent(double rate) {
        return Double.isNaN(rate) ? "--" : new DecimalFormat("0.00%").format(rate);
    }

    public static String formatNonNegative(int count) {
        // A negative count shows as "0", so -3 gives "0".
        return String.valueOf(Math.max(count, 0));
    }

    public static String formatNonNegative(String count) {
        // Text goes through parseIntSafe, so "abc" gives "0" and "5.9" gives "5".
        return formatNonNegative(parseIntSafe(count));
    }

    /**
     * "" for no unread message, "99+" above 99.
     */
    public static String formatBadgeCount(int count) {
        // 0 gives "", 42 gives "42" and 100 gives "99+".
        return count <= 0 ? "" : count > 99 ? "99+" : String.valueOf(count);
    }

    public static String formatCommentCount(int count) {
        return formatNonNegative(count) + "条影评";
    }

    public static String formatReleaseDays(int days) {
        return "上映" + days + "天";
    }

    public static String formatDistanceKm(double distance) {
        // 1.234 gives "1.23km"; NaN hides the distance by returning an empty string.
        return Double.isNaN(distance) ? "" : String.format(Locale.US, "%.2fkm", distance);
    }

    public static String formatYuanString(String amount) {
        return amount + "元";
    }

    public static String formatOriginalPrice(String price) {
        return "原价：¥" + price;
    }

    public static String formatPointsLabel(int integral) {
        return "可用积分：" + integral;
    }

    public static String formatSignInLabel(int integral) {
        return "签到+" + integral;
    }

    public static String formatValidUntil(String deadline) {
        return "有效期至：" + deadline;
    }

    public static String formatRedeemShop(Shop shop) {
        // A null shop keeps the prefix with an empty name after it.
        return "使用门店：" + (shop == null ? "" : shop.name);
    }

    public static String formatRedeemTime(String time) {
        return "使用时间：" + time;
    }

    /**
     * Type 2 is the normal packet of a fixed amount each, any other the random one.
     */
    public static String formatRedPacketType(int type) {
        return type == 2 ? "普通红包" : "拼手气红包";
    }

    public static String formatCountAndAmount(int quantity, int getTimes, String total, String getTotal) {
        // Quantity 10, getTimes 3, total "50" and getTotal "12" give "已领取3/10个，共12/50元", with the
        // claimed part before each total.
        return "已领取" + getTimes + "/" + quantity + "个，共" + getTotal + "/" + total + "元";
    }

    /**
     * 1 折扣券, 2 代金券, 3 礼品券, 4 兑换券.
     */
    public static String getCouponTypeName(int type) {
        switch (type) {
            case 1:
                return "折扣券";
            case 2:
                return "代金券";
            case 3:
                return "礼品券";
            case 4:
                return "兑换券";
            default:
                // Any other type gives an empty name.
                return "";
        }
    }

    /**
     * The face value of a good: types 1 and 3 show their price (a discount, a gift's worth),
     * types 2 and 4 the points they cost.
     */
    public static String formatFaceValueLabel(int type, String price, String integral) {
        return faceValue(type, price, integral, " ");
    }

    public static String formatFaceValueNoSpace(int type, String price, String integral) {
        return faceValue(type, price, integral, "");
    }

    /**
     * Type 1 with price "8.5" gives "8.5 折" or "8.5折", and type 3 with "20" gives "¥ 20". Types 2
     * and 4 with integral "100" give "100 积分", and any other type gives "".
     */
    private static String faceValue(int type, String price, String integral, String space) {
        switch (type) {
            case 1:
                return price + space + "折";
            case 3:
                return "¥" + space + price;
            case 2:
            case 4:
                return integral + space + "积分";
            default:
                return "";
        }
    }
}
