/*
 * Parses a red packet with its region shops, owner profile, status, counts and amount strings.
 * Entries under regionInfo become PoiInfo objects, and a joined name string and an id are derived
 * from them. The status sets isEnded, and endTime falls back to the raw deadline.
 */
package com.android.zenvoria.model;

import android.text.TextUtils;

import java.util.List;

import com.android.zenvoria.map.PoiInfo;
import com.android.zenvoria.utils.DateUtils;

import org.json.JSONObject;

public class RedPacket extends JsonParser<RedPacket> {
    public static final int TYPE_FIXED = 1;

    public static final int TYPE_RANDOM = 2;

    /** 未使用 */
    public static final int STATUS_AVAILABLE = 1;

    /** 已使用 */
    public static final int STATUS_USED = 2;

    /** 过期 */
    public static final int STATUS_EXPIRED = 3;

    /** 全部 */
    public static final int SCOPE_ALL = 1;

    /** 店铺 */
    public static final int SCOPE_SHOP = 2;

    public String id;
    public String title;
    // 图片
    public String imageUrl;
    public String link;
    // 行业 id
    public String industryId;
    public String total;
    public String getTotal;
    // 单个
    public String price;
    // 已获取份数
    public int getTimes;
    // 总份数
    public int quantity;
    // 是否已领取
    public boolean isGet;

    public int type;
    public String regionNames;
    public String regionIds;

    public int status;
    //2 红包是否可用
    public boolean isEnded;
    public String failureReason;

    public String addTime;
    public String deadline;
    public UserProfile user;

    public String endTime;
    public List<PoiInfo> shops;

    @Override
    public RedPacket parse(JSONObject json, RedPacket reuse) {
        return fromJson(json, reuse);
    }

    public static RedPacket fromJson(JSONObject json, RedPacket reuse) {
        // A null json returns reuse unchanged.
        if (json == null) return reuse;
        if (reuse == null) reuse = new RedPacket();

        reuse.id = json.optString("id");
        reuse.title = json.optString("title");
        reuse.link = json.optString("link");
        reuse.imageUrl = Article.buildImageUrl(json.optString("imagePath"));
        reuse.shops = PoiInfo.parseList(json.optJSONArray("regionInfo"));
        // regionNames and regionIds are both derived from shops, so they must come after it is
        // set.
        reuse.regionNames = PoiInfo.joinNames(reuse.shops);
        // regionIds holds the single value PoiInfo.lastId returns for the same list, not every id.
        reuse.regionIds = PoiInfo.lastId(reuse.shops);
        reuse.industryId = json.optString("industryId");
        reuse.deadline = json.optString("deadline");

        // isGet compares an integer here, unlike Coupon's string check; optInt also reads the
        // numeric string "1" as 1.
        reuse.isGet = json.optInt("isGet") == 1;
        reuse.user = UserProfile.parseUser(json.optJSONObject("user"), null);
        reuse.status = json.optInt("status");
        // isEnded is true only for STATUS_USED (2); STATUS_EXPIRED (3) does not set it.
        reuse.isEnded = reuse.status == STATUS_USED;
        reuse.type = json.optInt("type");
        // total, getTotal and price are kept as the server's strings, not parsed into numbers.
        reuse.total = json.optString("total");
        reuse.getTotal = json.optString("getTotal");
        reuse.price = json.optString("price");
        reuse.quantity = json.optInt("quantity");
        reuse.getTimes = json.optInt("getTimes");

        reuse.addTime = DateUtils.formatDateTimeString(json.optString("addTime"));
        reuse.endTime = DateUtils.formatDateTimeString(json.optString("endTime"));
        // When the formatted endTime is null or empty, the deadline is used unformatted, so
        // endTime may come in either format.
        if (TextUtils.isEmpty(reuse.endTime)) reuse.endTime = reuse.deadline;
        reuse.failureReason = json.optString("failureReason");
        return reuse;
    }
}
