/*
 * Builds the request payloads for the app's API. Each build method turns one query object into a
 * TreeMap with short keys. Many start from buildBaseParams, which puts the query's action under
 * "a", and paged lists add paging and sorting through addListParams. buildRequest nests such a map
 * under "q", next to the request namespace "n" and the cached user id "s", and serializes the
 * result to JSON. Upload requests get the same "n" and "s" envelope with no "q". sign flattens a
 * map recursively into key:value text and returns the MD5 hex of that text.
 */
package com.android.zenvoria.params;

import android.content.Context;
import android.text.TextUtils;

import com.android.zenvoria.utils.AppInfoCache;
import com.android.zenvoria.utils.AppUtils;
import com.nursenote.utils_library.CollectionUtils;
import com.zenvoria.api.model.Request;
import com.zenvoria.api.packet.UploadFilesRequest;
import com.zenvoria.api.query.AdListQuery;
import com.zenvoria.api.query.BankDetailsQuery;
import com.zenvoria.api.query.BankSubmitQuery;
import com.zenvoria.api.query.CategoryListQuery;
import com.zenvoria.api.query.CinemaListQuery;
import com.zenvoria.api.query.CommentListQuery;
import com.zenvoria.api.query.CommentSubmitQuery;
import com.zenvoria.api.query.CommentUpdateQuery;
import com.zenvoria.api.query.CouponDetailsQuery;
import com.zenvoria.api.query.CouponListQuery;
import com.zenvoria.api.query.CouponSwitchQuery;
import com.zenvoria.api.query.DateListQuery;
import com.zenvoria.api.query.DateSubmitQuery;
import com.zenvoria.api.query.DateSwitchQuery;
import com.zenvoria.api.query.DateUpdateQuery;
import com.zenvoria.api.query.FinanceListQuery;
import com.zenvoria.api.query.FinanceSubmitQuery;
import com.zenvoria.api.query.FriendUpdateQuery;
import com.zenvoria.api.query.GameUpdateQuery;
import com.zenvoria.api.query.HeartbeatActionQuery;
import com.zenvoria.api.query.IntegralListQuery;
import com.zenvoria.api.query.ListQuery;
import com.zenvoria.api.query.MovieDetailsQuery;
import com.zenvoria.api.query.MovieListQuery;
import com.zenvoria.api.query.MovieRankingListQuery;
import com.zenvoria.api.query.NewsQuery;
import com.zenvoria.api.query.OrderDetailsQuery;
import com.zenvoria.api.query.OrderListQuery;
import com.zenvoria.api.query.OrderSubmitQuery;
import com.zenvoria.api.query.OrderUpdateQuery;
import com.zenvoria.api.query.PraiseListQuery;
import com.zenvoria.api.query.PraiseSwitchQuery;
import com.zenvoria.api.query.Query;
import com.zenvoria.api.query.ReceiveListQuery;
import com.zenvoria.api.query.RedPacketDetailsQuery;
import com.zenvoria.api.query.RedPacketListQuery;
import com.zenvoria.api.query.RedPacketSubmitQuery;
import com.zenvoria.api.query.RedPacketUpdateQuery;
import com.zenvoria.api.query.ReviewListQuery;
import com.zenvoria.api.query.ReviewSubmitQuery;
import com.zenvoria.api.query.ReviewUpdateQuery;
import com.zenvoria.api.query.SMSCodeQuery;
import com.zenvoria.api.query.SettingQuery;
import com.zenvoria.api.query.TicketListQuery;
import com.zenvoria.api.query.TicketSubmitQuery;
import com.zenvoria.api.query.TicketUpdateQuery;
import com.zenvoria.api.query.UserDetailsQuery;
import com.zenvoria.api.query.UserListQuery;
import com.zenvoria.api.query.UserLogoutQuery;
import com.zenvoria.api.query.UserPartnerLoginQuery;
import com.zenvoria.api.query.UserRankListQuery;
import com.zenvoria.api.query.UserUpdateQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ParamBuilder {
    private static final String TAG = "JsonMapHandler";

    /**
     * Keys used only by buildDeviceParams for the device description map.
     */
    private static final String MODEL = "model";
    private static final String OS = "os";
    private static final String DEVICE_TYPE = "deviceType";
    private static final String DEVICE_TOKEN = "deviceToken";
    private static final String VERSION_NAME = "versionName";

    private static final int DEFAULT_LIMIT = 20;
    /**
     * Read by AppInfoCache for the user id, device token and version name, and kept for the
     * builder's whole lifetime.
     */
    private Context context;

    public ParamBuilder(Context context) {
        this.context = context;
    }

    /**
     * Serializes through JsonUtils. On any exception the stack trace is printed and an empty
     * string is returned, so callers receive "" instead of an exception.
     */
    private String toJson(Map<String, Object> params) {
        String json = "";
        try {
            json = JsonUtils.toJsonObject(params).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private String toJsonArray(List<Map<String, Object>> params) {
        String json = "";
        try {
            Map<String, Object> paramsMap = new TreeMap<String, Object>();
            paramsMap.put("json", params);
            json = JsonUtils.toJsonObject(paramsMap).toString();
            int startIndex = json.indexOf("[");
            int end = json.indexOf("]");
            if (startIndex != -1 && end != -1) {
                json = json.substring(startIndex, end + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The signature is the MD5 hex of flattenMap's text. For maps made by newParams, which are
     * TreeMaps, keys iterate in sorted order, so the same content gives the same text whatever
     * order the entries were put in. For example, entries put as b=2 then a=1 flatten to "a:1b:2".
     */
    public String sign(Map<String, Object> params) {
        String content = flattenMap(params);
        return AppUtils.md5Hex(content);
    }

    // Flattens nested maps and lists into "key:value" text used for signing
    private String flattenMap(Map<String, Object> params) {
        StringBuffer buffer = new StringBuffer();
        try {
            for (String key : params.keySet()) {

                Object value = params.get(key);

                // An entry with a null key or value is dropped entirely, key included, so a null
                // field and an absent field produce identical signing text.
                if (key == null || value == null) {
                    continue;
                }

                // Entries are concatenated with no separator between them. For example, {a:1,
                // b:{c:2}} gives "a:" + "1", then "b:" + flattenMap({c:2}) = "c:2", for
                // "a:1b:c:2".
                buffer.append(key + ":");

                // Nested maps and lists recurse through flattenMap and flattenList, so any depth
                // of nesting is walked.
                if (value instanceof Map) {

                    buffer.append(flattenMap((Map<String, Object>) value));

                } else if (value instanceof List) {

                    buffer.append(flattenList((List<Object>) value));

                } else {
                    buffer.append(value);
                }
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // On an exception or an OutOfMemoryError, the partial text is discarded and null is passed
        // on to sign.
        return null;
    }

    /**
     * Joins elements with commas and recurses into maps and lists. A null element appends "null",
     * as StringBuffer.append(Object) does. For example, [1,[2,3],{k:v}] gives "1,2,3,k:v". An
     * inner list's commas merge with the outer ones, so [[1,2]] and [1,2] produce the same text.
     */
    private String flattenList(List<Object> paramsList) {
        StringBuffer buffer = new StringBuffer();
        for (Object value : paramsList) {

            if (value instanceof Map) {

                buffer.append(flattenMap((Map<String, Object>) value));

            } else if (value instanceof List) {

                buffer.append(flattenList((List<Object>) value));

            } else {

                buffer.append(value);
            }
            buffer.append(",");
        }

        // Drop the trailing separator
        if (buffer.length() > 0) {
            // Removes only the final comma. An empty list yields "".
            buffer.delete(buffer.length() - 1, buffer.length());
        }

        return buffer.toString();
    }

    private Map<String, String> toStringMap(Map<String, Object> params) {
        Map<String, String> stringMap = new TreeMap<String, String>();
        for (String key : params.keySet()) {

            Object value = params.get(key);

            if (key == null || value == null) {
                continue;
            }

            if (value instanceof Long) {

                stringMap.put(key, String.valueOf(value));

            } else if (value instanceof Integer) {

                stringMap.put(key, String.valueOf(value));

            } else if (value instanceof Boolean) {

                stringMap.put(key, String.valueOf(value));

            } else {

                stringMap.put(key, (String) value);
            }
        }

        return stringMap;
    }

    /**
     * The envelope carries the namespace under "n", the user id from AppInfoCache under "s" and
     * the caller's map under "q" as a nested object. A serialization failure surfaces as an empty
     * string from toJson.
     */
    public String buildRequest(Request request, Map<String, Object> queryParams) {

        Map<String, Object> params = newParams();
        params.put("n", request.namespace);
        params.put("s", AppInfoCache.getUserId(context));
        params.put("q", queryParams);

        String json = toJson(params);

        return json;
    }

    /**
     * The TreeMap keeps keys sorted, which gives flattenMap a stable order. With natural ordering
     * it also rejects a null key on put with a NullPointerException.
     */
    public Map<String, Object> newParams() {
        return new TreeMap<String, Object>();
    }

    /**
     * The same "n" and "s" envelope as buildRequest, but with no "q" entry. buildUploadBody
     * serializes it unchanged.
     */
    public Map<String, Object> buildUploadParams(UploadFilesRequest request) {
        Map<String, Object> params = newParams();
        params.put("n", request.namespace);
        params.put("s", AppInfoCache.getUserId(context));
        return params;
    }

    /**
     * Returns "" when serialization fails, through toJson.
     */
    public String buildUploadBody(UploadFilesRequest request) {
        Map<String, Object> params = buildUploadParams(request);
        String body = toJson(params);
        return body;
    }

    /**
     * Returns null, not an empty list, when CollectionUtils.isNotEmpty rejects the input. Each
     * path becomes a one-entry map. For example, ["x.jpg","y.jpg"] becomes
     * [{path:x.jpg},{path:y.jpg}].
     */
    private List<Map<String, Object>> buildImageList(List<String> sources) {
        List<Map<String, Object>> images = null;
        if (!CollectionUtils.isNotEmpty(sources)) {
            return images;
        }
        images = new ArrayList<Map<String, Object>>();
        for (String source : sources) {
            Map<String, Object> image = newParams();
            image.put("path", source);
            images.add(image);
        }
        return images;
    }

    /**
     * The common start for action-based queries: only the query's action, under "a". Callers add
     * their own fields to the returned map.
     */
    public Map<String, Object> buildBaseParams(Query query) {

        Map<String, Object> params = newParams();
        params.put("a", query.action);

        return params;
    }

    /**
     * Mutates and returns the map it is given. Page "pa", limit "li", order by "ob" and order type
     * "ot" are always put. The search key "sk" is put only when non-empty. List builders that
     * start from newParams instead of buildBaseParams therefore send paging without any "a" key.
     */
    public Map<String, Object> addListParams(Map<String, Object> params, ListQuery query) {
        params.put("pa", query.page);
        params.put("li", query.limit);
        params.put("ob", query.orderBy);
        params.put("ot", query.orderType);
        if (!TextUtils.isEmpty(query.searchKey)) {
            params.put("sk", query.searchKey);
        }
        return params;
    }

    /**
     * Describes the device from AppInfoCache values. deviceType is a fixed string here, not a
     * cached value.
     */
    public Map<String, Object> buildDeviceParams() {
        Map<String, Object> params = newParams();

        params.put(DEVICE_TOKEN, AppInfoCache.getToken(context));
        params.put(MODEL, AppInfoCache.getDeviceModel());
        params.put(OS, AppInfoCache.getOsVersion());
        params.put(DEVICE_TYPE, "2");
        params.put(VERSION_NAME, AppInfoCache.getVersionName(context));

        return params;
    }

    /**
     * The code is added only when non-empty, so a request without one carries just "a", "type" and
     * "mobile".
     */
    public Map<String, Object> buildSmsCodeParams(SMSCodeQuery query) {

        Map<String, Object> params = buildBaseParams(query);
        params.put("type", query.type);
        params.put("mobile", query.mobile);
        if (!TextUtils.isEmpty(query.code)) {
            params.put("code", query.code);
        }

        return params;
    }

    /**
     * Sends nothing but the action; the ad list, heartbeat, news and movie list builders below
     * work the same way.
     */
    public Map<String, Object> buildCategoryListParams(CategoryListQuery query) {

        Map<String, Object> params = buildBaseParams(query);

        return params;
    }

    /**
     * Unlike most builders it accepts a null query, which yields an empty map. It never sends an
     * action, and "id" appears only when non-empty.
     */
    public Map<String, Object> buildUserDetailsParams(UserDetailsQuery query) {

        Map<String, Object> params = newParams();
        if (query != null && !TextUtils.isEmpty(query.id)) {
            params.put("id", query.id);
        }

        return params;
    }

    public Map<String, Object> buildUserUpdateParams(UserUpdateQuery query) {
        Map<String, Object> params = buildBaseParams(query);

        // Every field chosen by the action goes into this nested map, which is put under "user".
        // Most fields are added only when non-empty or positive, so a zero or negative sex,
        // loveStatus, matchSex, matchAgeMin or matchAgeMax is left out rather than sent.
        Map<String, Object> user = new TreeMap<>();
        // The action chooses which group of user fields is sent. An action outside 1 to 9 still
        // sends an empty "user" map.
        switch (query.action) {

            case 1:

                if (!TextUtils.isEmpty(query.nickname)) {
                    user.put("nickname", query.nickname);
                }

                if (!TextUtils.isEmpty(query.imagePath)) {
                    user.put("imagePath", query.imagePath);
                }

                if (query.sex > 0) {
                    user.put("sex", query.sex);
                }

                if (!TextUtils.isEmpty(query.birthday)) {
                    user.put("birthday", query.birthday);
                }

                // Unlike the other case-1 fields, images is put unconditionally, so the entry
                // holds null when buildImageList got no paths; flattenMap then skips it when
                // signing.
                user.put("images", buildImageList(query.images));

                // Each id is wrapped in its own map. For example, ["3","7"] becomes
                // [{id:3},{id:7}].
                if (CollectionUtils.isNotEmpty(query.favoriteTypes)) {
                    List<Object> favoriteTypes = new ArrayList<>();
                    for (String id : query.favoriteTypes) {
                        Map<String, Object> item = newParams();
                        item.put("id", id);
                        favoriteTypes.add(item);
                    }
                    user.put("favoriteTypes", favoriteTypes);
                }

                if (query.loveStatus > 0) {
                    user.put("loveStatus", query.loveStatus);
                }

                if (!TextUtils.isEmpty(query.favoriteSuperStars)) {
                    user.put("favoriteSuperStars", query.favoriteSuperStars);
                }

                if (!TextUtils.isEmpty(query.signature)) {
                    user.put("signature", query.signature);
                }

                if (!TextUtils.isEmpty(query.industryId)) {
                    user.put("industryId", query.industryId);
                }

                if (!TextUtils.isEmpty(query.regionId)) {
                    user.put("regionId", query.regionId);
                }

                break;

            case 2:
                if (!TextUtils.isEmpty(query.cinemaId)) {
                    user.put("cinemaId", query.cinemaId);
                }

                if (query.matchSex > 0) {
                    user.put("matchSex", query.matchSex);
                }

                if (query.matchAgeMin > 0) {
                    user.put("matchAgeMin", query.matchAgeMin);
                }

                if (query.matchAgeMax > 0) {
                    user.put("matchAgeMax", query.matchAgeMax);
                }
                break;

            case 3:

                if (!TextUtils.isEmpty(query.payPassword)) {
                    user.put("payPassword", query.payPassword);
                }

                break;

            case 4:

                if (!TextUtils.isEmpty(query.payPassword)) {
                    user.put("payPassword", query.payPassword);
                }

                if (!TextUtils.isEmpty(query.oldPassword)) {
                    user.put("oldPassword", query.oldPassword);
                }

                break;

            case 5:

                if (!TextUtils.isEmpty(query.longitude)) {
                    user.put("longitude", query.longitude);
                }

                if (!TextUtils.isEmpty(query.latitude)) {
                    user.put("latitude", query.latitude);
                }

                break;

            case 6:

                if (!TextUtils.isEmpty(query.realname)) {
                    user.put("realname", query.realname);
                }

                if (!TextUtils.isEmpty(query.idNumber)) {
                    user.put("idNumber", query.idNumber);
                }

                break;

            case 7:
                // Put with no emptiness or range check, so this action always carries the switch
                // value.
                user.put("notificationSwitch", query.notificationSwitch);
                break;

            case 8:
            case 9:
                // Login password set (8) or reset (9); the reset names the verified mobile.
                user.put("password", query.password);
                if (!TextUtils.isEmpty(query.mobile)) {
                    user.put("mobile", query.mobile);
                }
                break;

            default:
                break;
        }

        params.put("user", user);

        return params;
    }

    /**
     * Unlike buildUserUpdateParams, nickname, imagePath and sex are put without checks. A null
     * field stays in the "user" map and is only skipped by flattenMap when signing.
     */
    public Map<String, Object> buildPartnerLoginParams(UserPartnerLoginQuery query) {

        Map<String, Object> params = buildBaseParams(query);

        params.put("partner", query.partner);
        params.put("openId", query.openId);

        Map<String, Object> user = new TreeMap<>();
        user.put("nickname", query.nickname);
        user.put("imagePath", query.imagePath);
        user.put("sex", query.sex);
        params.put("user", user);

        return params;
    }

    public Map<String, Object> buildAdListParams(AdListQuery query) {

        Map<String, Object> params = buildBaseParams(query);

        return params;
    }

    public Map<String, Object> buildHeartbeatParams(HeartbeatActionQuery query) {

        Map<String, Object> params = buildBaseParams(query);

        return params;
    }

    /**
     * Adds the game type beside the action.
     */
    public Map<String, Object> buildGameUpdateParams(GameUpdateQuery query) {

        Map<String, Object> params = buildBaseParams(query);

        params.put("type", query.type);

        return params;
    }

    public Map<String, Object> buildNewsParams(NewsQuery query) {

        Map<String, Object> params = buildBaseParams(query);

        return params;
    }

    /**
     * The query is not read; the result is always an empty map.
     */
    public Map<String, Object> buildLogoutParams(UserLogoutQuery query) {


        Map<String, Object> params = newParams();

        return params;
    }

    /**
     * Paging and sorting apply to every action, but the coordinates are added only when the action
     * is 1.
     */
    public Map<String, Object> buildUserListParams(UserListQuery query) {

        Map<String, Object> params = addListParams(buildBaseParams(query), query);

        if (query.action == 1) {
            params.put("longitude", query.longitude);
            params.put("latitude", query.latitude);
        }

        return params;
    }

    /**
     * userId is always sent. One extra field depends on the action: 2 adds integral, 3 adds
     * orderId and 5 adds validationInfo. Any other action sends only "a" and "userId".
     */
    public Map<String, Object> buildFriendUpdateParams(FriendUpdateQuery query) {

        Map<String, Object> params = buildBaseParams(query);
        params.put("userId", query.userId);

        if (query.action == 2) {
            params.put("integral", query.integral);
        }

        if (query.action == 3) {
            params.put("orderId", query.orderId);
        }

        if (query.action == 5) {
            params.put("validationInfo", query.validationInfo);
        }

        return params;
    }

    /**
     * Sends only the id, with no action.
     */
    public Map<String, Object> buildDateSubmitParams(DateSubmitQuery query) {

        Map<String, Object> params = newParams();
        params.put("id", query.id);

        return params;
    }

    public Map<String, Object> buildDateSwitchParams(DateSwitchQuery query) {

        Map<String, Object> params = newParams();
        params.put("id", query.id);
        // The boolean becomes 1 for true and 2 for false. The praise and coupon switch builders
        // put their raw open value instead.
        params.put("open", query.open ? 1 : 2);

        return params;
    }

    /**
     * Starts from newParams, so the result has paging and coordinates but no "a".
     */
    public Map<String, Object> buildCinemaListParams(CinemaListQuery query) {

        Map<String, Object> params = addListParams(newParams(), query);
        params.put("latitude", query.latitude);
        params.put("longitude", query.longitude);

        return params;
    }

    public Map<String, Object> buildUserRankListParams(UserRankListQuery query) {

        Map<String, Object> params = addListParams(newParams(), query);

        return params;
    }

    public Map<String, Object> buildOrderListParams(OrderListQuery query) {

        Map<String, Object> params = addListParams(buildBaseParams(query), query);

        // The order status goes under "s" in this query map. It cannot clash with the envelope's
        // "s" user id, because buildRequest nests this map under "q".
        params.put("s", query.status);

        return params;
    }

    public Map<String, Object> buildTicketListParams(TicketListQuery query) {

        Map<String, Object> params = addListParams(newParams(), query);

        return params;
    }

    public Map<String, Object> buildMovieListParams(MovieListQuery query) {

        Map<String, Object> params = buildBaseParams(query);

        return params;
    }

    /**
     * The query is not read; an empty map is returned.
     */
    public Map<String, Object> buildMovieRankingParams(MovieRankingListQuery query) {

        Map<String, Object> params = newParams();

        return params;
    }

    public Map<String, Object> buildIntegralListParams(IntegralListQuery query) {

        Map<String, Object> params = addListParams(newParams(), query);

        return params;
    }

    public Map<String, Object> buildFinanceListParams(FinanceListQuery query) {

        Map<String, Object> params = addListParams(buildBaseParams(query), query);

        return params;
    }

    public Map<String, Object> buildRedPacketListParams(RedPacketListQuery query) {

        Map<String, Object> params = addListParams(buildBaseParams(query), query);

        return params;
    }

    public Map<String, Object> buildRedPacketUpdateParams(RedPacketUpdateQuery query) {

        Map<String, Object> params = buildBaseParams(query);

        params.put("id", query.id);

        // Only action 4 carries the nested "reward" map with amount, transfer way and pay
        // password. Other actions send just "a" and "id".
        if (query.action == 4) {
            Map<String, Object> reward = newParams();
            reward.put("amount", query.amount);
            reward.put("transferWay", query.transferWay);
            reward.put("payPassword", query.payPassword);
            params.put("reward", reward);
        }

        return params;
    }

    /**
     * Combines paging and sorting with the id of the item whose receive list is requested.
     */
    public Map<String, Object> buildReceiveListParams(ReceiveListQuery query) {

        Map<String, Object> params = addListParams(buildBaseParams(query), query);

        params.put("id", query.id);

        return params;
    }

    public Map<String, Object> buildRedPacketSubmitParams(RedPacketSubmitQuery query) {

        Map<String, Object> params = buildBaseParams(query);

        Map<String, Object> redPacket = newParams();
        // Action 2 sends only the existing id. Any other action describes a new packet: type 1
        // sends total, and any other type sends price. For example, action 1 with type 1 gives
        // type, total, quantity, transferWay and payPassword, plus the shared fields below.
        if (query.action == 2) {
            redPacket.put("id", query.id);
        } else {

            redPacket.put("type", query.type);
            if (query.type == 1) {
                redPacket.put("total", query.total);
            } else {
                redPacket.put("price", query.price);
            }
            redPacket.put("quantity", query.quantity);
            redPacket.put("transferWay", query.transferWay);
            redPacket.put("payPassword", query.payPassword);
        }

        // These shared fields are put for every action without null checks, so nulls reach the
        // map.
        redPacket.put("title", query.title);
        redPacket.put("link", query.link);
        redPacket.put("imagePath", query.imagePath);
        redPacket.put("regionId", query.regionId);
        redPacket.put("industryId", query.industryId);
        redPacket.put("deadline", query.deadline);
        params.put("redPacket", redPacket);

        return params;
    }

    public Map<String, Object> buildMovieDetailsParams(MovieDetailsQuery query) {

        Map<String, Object> params = newParams();
        params.put("id", query.id);

        return params;
    }

    public Map<String, Object> buildReviewListParams(ReviewListQuery query) {

        Map<String, Object> params = addListParams(buildBaseParams(query), query);

        // Action 5 keys the list by userId; every other action keys it by id.
        if (query.action == 5) {
            params.put("userId", query.userId);
        } else {
            params.put("id", query.id);
        }

        return params;
    }

    public Map<String, Object> buildReviewUpdateParams(ReviewUpdateQuery query) {

        Map<String, Object> params = buildBaseParams(query);
        params.put("id", query.id);

        return params;
    }

    /**
     * Starts from newParams, so only paging, sorting and the target id are sent.
     */
    public Map<String, Object> buildCommentListParams(CommentListQuery query) {

        Map<String, Object> params = addListParams(newParams(), query);
        params.put("id", query.id);

        return params;
    }

    public Map<String, Object> buildPraiseListParams(PraiseListQuery query) {

        Map<String, Object> params = addListParams(newParams(), query);
        params.put("id", query.id);

        return params;
    }

    public Map<String, Object> buildPraiseSwitchParams(PraiseSwitchQuery query) {
        Map<String, Object> params = newParams();
        params.put("id", query.id);
        params.put("open", query.open);

        return params;
    }

    public Map<String, Object> buildReviewSubmitParams(ReviewSubmitQuery query) {
        Map<String, Object> params = newParams();

        Map<String, Object> review = newParams();
        review.put("movieId", query.movieId);
        review.put("starRating", query.starRating);
        review.put("content", query.content);
        // Images are added only for a non-empty list, so the "review" map never holds a null
        // images entry.
        if (CollectionUtils.isNotEmpty(query.images)) {
            review.put("images", buildImageList(query.images));
        }

        params.put("review", review);
        return params;
    }

    public Map<String, Object> buildCommentSubmitParams(CommentSubmitQuery query) {
        Map<String, Object> params = newParams();

        Map<String, Object> comment = newParams();
        comment.put("reviewId", query.reviewId);
        comment.put("content", query.content);
        // replyUserId is put unchecked, so a top-level comment carries whatever the query holds.
        comment.put("replyUserId", query.replyUserId);

        params.put("comment", comment);
        return params;
    }

    public Map<String, Object> buildCommentUpdateParams(CommentUpdateQuery query) {
        Map<String, Object> params = buildBaseParams(query);

        params.put("id", query.id);

        return params;
    }

    /**
     * The query is not read; an empty map is returned, as in buildBankDetailsParams below.
     */
    public Map<String, Object> buildSettingParams(SettingQuery query) {

        Map<String, Object> params = newParams();

        return params;
    }

    public Map<String, Object> buildCouponListParams(CouponListQuery query) {

        Map<String, Object> params = addListParams(buildBaseParams(query), query);

        // The category and recommendation filters apply only to action 1, and each only when
        // non-empty.
        if (query.action == 1) {

            if (!TextUtils.isEmpty(query.categoryId)) {
                params.put("categoryId", query.categoryId);
            }

            if (!TextUtils.isEmpty(query.isRecommend)) {
                params.put("isRecommend", query.isRecommend);
            }
        }

        return params;
    }

    public Map<String, Object> buildCouponSwitchParams(CouponSwitchQuery query) {

        Map<String, Object> params = newParams();
        params.put("id", query.id);
        params.put("open", query.open);

        return params;
    }

    public Map<String, Object> buildCouponDetailsParams(CouponDetailsQuery query) {

        Map<String, Object> params = newParams();
        params.put("id", query.id);

        return params;
    }

    public Map<String, Object> buildOrderDetailsParams(OrderDetailsQuery query) {

        Map<String, Object> params = newParams();
        params.put("id", query.id);

        return params;
    }

    public Map<String, Object> buildOrderSubmitParams(OrderSubmitQuery query) {

        Map<String, Object> params = buildBaseParams(query);

        Map<String, Object> order = newParams();
        order.put("couponId", query.couponId);
        order.put("transferWay", query.transferWay);
        // An empty pay password is left out of the "order" map rather than sent as "".
        if (!TextUtils.isEmpty(query.payPassword)) {
            order.put("payPassword", query.payPassword);
        }

        params.put("order", order);
        return params;
    }

    public Map<String, Object> buildDateListParams(DateListQuery query) {

        Map<String, Object> params = addListParams(newParams(), query);

        return params;
    }

    public Map<String, Object> buildDateUpdateParams(DateUpdateQuery query) {

        Map<String, Object> params = buildBaseParams(query);

        Map<String, Object> date = newParams();
        date.put("id", query.id);
        // imagePath is added to the "date" map only when the action is 3; other actions send just
        // the id.
        if (query.action == 3) {
            date.put("imagePath", query.imagePath);
        }

        params.put("date", date);
        return params;
    }

    public Map<String, Object> buildTicketSubmitParams(TicketSubmitQuery query) {

        Map<String, Object> params = newParams();

        Map<String, Object> ticket = newParams();
        ticket.put("imagePath", query.imagePath);

        params.put("ticket", ticket);
        return params;
    }

    public Map<String, Object> buildTicketUpdateParams(TicketUpdateQuery query) {

        Map<String, Object> params = buildBaseParams(query);
        // ids is put as given. If it is a List, flattenMap joins its elements with commas when
        // signing.
        params.put("ids", query.ids);
        return params;
    }

    public Map<String, Object> buildBankDetailsParams(BankDetailsQuery query) {
        Map<String, Object> params = newParams();

        return params;
    }

    public Map<String, Object> buildBankSubmitParams(BankSubmitQuery query) {
        Map<String, Object> params = newParams();

        Map<String, Object> bank = newParams();
        bank.put("bankId", query.bankId);
        bank.put("bankBranch", query.bankBranch);
        bank.put("realname", query.realname);
        bank.put("cardNumber", query.cardNumber);

        params.put("bank", bank);
        return params;
    }

    public Map<String, Object> buildFinanceSubmitParams(FinanceSubmitQuery query) {
        Map<String, Object> params = buildBaseParams(query);

        Map<String, Object> finance = newParams();
        finance.put("amount", query.amount);
        // amount is always sent. Action 2 adds transferWay, and every other action adds
        // payPassword instead.
        if (query.action == 2) {
            finance.put("transferWay", query.transferWay);
        } else {
            finance.put("payPassword", query.payPassword);
        }

        params.put("finance", finance);
        return params;
    }

    public Map<String, Object> buildRedPacketDetailsParams(RedPacketDetailsQuery query) {

        Map<String, Object> params = newParams();
        params.put("id", query.id);

        return params;
    }

    /**
     * Sends the action and the code together, with no order id.
     */
    public Map<String, Object> buildOrderUpdateParams(OrderUpdateQuery query) {
        Map<String, Object> params = buildBaseParams(query);

        params.put("code", query.code);

        return params;
    }

}
