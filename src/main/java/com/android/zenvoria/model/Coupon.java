/*
 * Parses a coupon from JSON into raw fields plus display-ready text. Prices are parsed and
 * re-rendered through FormatUtils, label strings and a styled SpannableString are built from type,
 * price and integral, and the deadline is checked against today. The nested shop list comes from
 * PoiInfo and the single shop from Shop. fromJson fills the instance it is passed or a new one.
 */
package com.android.zenvoria.model;

import android.text.SpannableString;
import android.text.TextUtils;

import com.android.zenvoria.map.PoiInfo;
import com.android.zenvoria.utils.DateUtils;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券
 */
public class Coupon extends JsonParser<Coupon> {
    /** 折扣券 */
    public static final int TYPE_DISCOUNT = 1;
    /** 代金券 */
    public static final int TYPE_CASH = 2;
    /** 礼品券 */
    public static final int TYPE_GIFT = 3;
    /** 兑换券 */
    public static final int TYPE_EXCHANGE = 4;

    public static final String DEFAULT_VALUE = "0";

    public String couponId;
    public String id;
    public String name;
    public String categoryId;
    public String industryId;
    // 是否已收藏
    public boolean isCollected;
    // 是否推荐
    public boolean isRecommended;
    public String imageUrl;
    //1 折扣券， 2 代金券， 3 礼品券， 4 兑换券
    public int type;
    // 面值
    public String price;
    // 所需积分
    public String integral;
    public String detailText;
    public String priceText;
    public SpannableString styledPrice;
    // 原价
    public double marketPrice;
    public String marketPriceText;
    // 到期时间
    public String deadline;
    public boolean deadlineReached;
    public String limit;
    // 会员等级
    public List<String> levels;
    // 可在哪些店使用
    public List<PoiInfo> shops;
    public String shopInstruction;
    public String useInstruction;

    public String content;
    public boolean flagged;
    // 是否已获取
    public boolean isGet;
    public int status;
    public Shop shop;
    public String useTime;
    public String qrcodeUrl;
    public String code;

    @Override
    public Coupon parse(JSONObject json, Coupon reuse) {
        return fromJson(json, reuse);
    }

    public static Coupon fromJson(JSONObject json, Coupon reuse) {
        // A null json returns the reuse argument as it is, which is null when none was passed.
        if (json == null) return reuse;
        if (reuse == null) reuse = new Coupon();

        reuse.couponId = json.optString("couponId");
        reuse.id = json.optString("id");
        reuse.name = json.optString("name");
        reuse.categoryId = json.optString("categoryId");
        reuse.industryId = json.optString("industryId");
        // These flags arrive as strings; only the exact text "1" counts as true, and a missing key
        // gives an empty string and so false.
        reuse.isCollected = json.optString("isCollected").equals("1");
        reuse.isRecommended = json.optString("isRecommend").equals("1");
        reuse.imageUrl = Article.buildImageUrl(json.optString("imagePath"));

        // optInt gives 0 when type is missing, which matches none of the TYPE_ constants 1 to 4.
        reuse.type = json.optInt("type");
        // The price is parsed to a double and formatted again, so the stored string is
        // FormatUtils' rendering, not the raw server text; the labels below are built from this
        // form.
        reuse.price = FormatUtils.formatTwoDecimals(FormatUtils.parseDoubleSafe(json.optString("price")));
        reuse.integral = json.optString("integral");
        reuse.marketPrice = FormatUtils.parseDoubleSafe(json.optString("marketPrice"));
        reuse.marketPriceText = FormatUtils.formatTwoDecimals(reuse.marketPrice);

        // detailText, priceText and styledPrice all read type, price and integral, so they must
        // come after those three fields are set.
        reuse.detailText = FormatUtils.formatFaceValueNoSpace(reuse.type, reuse.price, reuse.integral);
        reuse.priceText = FormatUtils.formatFaceValueLabel(reuse.type, reuse.price, reuse.integral);
        // The string pickByType selects from price and integral by type is styled inside priceText
        // to give styledPrice.
        String highlight = DisplayUtils.pickByType(reuse.type, reuse.price, reuse.integral);
        reuse.styledPrice = DisplayUtils.highlightText(reuse.priceText, highlight);

        reuse.deadline = json.optString("deadline");
        // With no deadline this is skipped, so deadlineReached keeps what it held: false on a new
        // instance, or the earlier value on a reused one.
        if (!TextUtils.isEmpty(reuse.deadline)) {
            reuse.deadlineReached = DateUtils.isBeforeToday(reuse.deadline);
        }
        reuse.limit = json.optString("limit");

        JSONArray levels = json.optJSONArray("levels");
        int length = levels != null ? levels.length() : 0;
        // levels is only replaced for a non-empty array; otherwise a new instance keeps null and a
        // reused one keeps its earlier list.
        if (length > 0) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < length; i++) {
                list.add(levels.optString(i));
            }
            reuse.levels = list;
        }
        reuse.shops = PoiInfo.parseList(json.optJSONArray("shops"));
        reuse.shopInstruction = json.optString("shopInstruction");
        reuse.useInstruction = json.optString("useInstruction");
        reuse.content = json.optString("content");
        reuse.isGet = json.optString("isGet").equals("1");

        reuse.status = json.optInt("status");
        // With no reuse object, Shop.fromJson returns null when the shop object is absent.
        reuse.shop = Shop.fromJson(json.optJSONObject("shop"), null);
        reuse.useTime = DateUtils.formatDateTimeString(json.optString("useTime"));
        // The QR code path is expanded like the other upload paths and gives an empty string when
        // missing.
        reuse.qrcodeUrl = Article.buildImageUrl(json.optString("qrcodeImagePath"));
        reuse.code = json.optString("code");

        return reuse;
    }
}
