/*
 * Parses a user-detail response string into one flat UserDetail, reading every field from q.user
 * after the shared response data is filled. Besides copying values, it derives several: an avatar
 * URL, an image URL list, favorite-type text, an industry name, a region name and code, a VIP flag
 * and a nickname fallback. Each derived value is built from fields read just before it. Copied
 * ints default to 0 and copied strings to an empty string when a key is missing, and flags are
 * true only for the value 1. Empty input returns null; a JSON error is logged and the partly
 * filled object is returned.
 */
package com.android.zenvoria.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.zenvoria.map.PoiInfo;
import com.android.zenvoria.params.JsonParser;
import com.android.zenvoria.params.LookupTables;
import com.android.zenvoria.utils.DisplayUtils;
import com.nursenote.utils_library.CollectionUtils;

/**
 * 用户基本信息
 */
public class UserDetail extends ApiResponse {

    // 性别常量定义
    public static final int GENDER_OPTION_1 = 1;
    public static final int GENDER_OPTION_2 = 2;
    public static final int GENDER_OPTION_3 = 3;

    public static final String GENDER_LABEL_1 = "男";
    public static final String GENDER_LABEL_2 = "女";
    public static final String GENDER_LABEL_UNKNOWN = "未知";
    public static final String GENDER_LABEL_ALL = "全部";

    // 情感

    public static final int LOVE_OPTION_1 = 1;
    public static final int LOVE_OPTION_2 = 2;
    public static final String HIDDEN_LABEL = "已隐藏";
    public static final String SINGLE_LABEL = "单身";
    public static final String DATING_LABEL = "情侣";
    /**
     * LOVE_OPTION_3 to LOVE_OPTION_6 take the values 1 to 4, so the 3 and 4 options equal
     * LOVE_OPTION_1 and LOVE_OPTION_2, and comparing loveStatus against both groups matches the
     * same numbers.
     */
    public static final int LOVE_OPTION_3 = 1;
    public static final int LOVE_OPTION_4 = 2;
    public static final int LOVE_OPTION_5 = 3;
    public static final int LOVE_OPTION_6 = 4;
    public static final String MARRIED_LABEL = "已婚";

    public static final int OPTION_ONE = 1;
    public static final int OPTION_TWO = 2;

    // 客户类型  1：普通用户	2：VIP用户
    public static final int TYPE_ONE = 1;
    /**
     * isVip is derived by comparing type with this value.
     */
    public static final int TYPE_TWO = 2;

    public String userId;

    public String nickname;

    // see GENDER_OPTION_1, GENDER_OPTION_2, GENDER_OPTION_3
    public int sex;

    public String avatar;

    /**
     * Parsed from user.images through JsonParser.parseItems.
     */
    public List<Article> images;

    /**
     * The non-empty moduleId of each entry in images, in order; null when images is null or empty.
     */
    public List<String> imageUrls;

    public int loveStatus;

    public int age;

    public List<String> favoriteTypes;

    /**
     * Built from favoriteTypes by DisplayUtils.formatNames.
     */
    public String favoriteTypesText;

    public String favoriteSuperStars;

    public String cinemaName;

    public String signature;

    // 行业id
    public String industryId;

    // 行业名称
    public String industryName;

    // 地区
    public List<PoiInfo> regionInfo;

    /**
     * Built from regionInfo by PoiInfo.joinNames; regionCode comes from PoiInfo.lastId on the same
     * list.
     */
    public String regionName;

    // 地区code码
    public String regionCode;

    // 等级
    public int integralLevel;

    // 影评数量
    public int statMovieReview;

    // 是否喜欢热闹及群聊
    public int isManyFriend;

    // 是否善于组织影评
    public int isManyReview;

    // 是否震慑全场
    public int isUnpopular;

    // 是否为铁粉
    public int isLaotie;

    // 是否为高富帅
    public int isRich;

    // 客户类型 1：普通用户，2：VIP用户
    public int type;

    /**
     * True only when type equals TYPE_TWO (2).
     */
    public boolean isVip;

    public String mobile;

    /**
     * Kept as the raw string from the JSON, with no numeric parsing.
     */
    public String balance;

    public int totalIntegral;

    public int canUseIntegral;

    public int weekIntegral;

    public boolean isSign;

    public int getFromSign;

    /**
     * Each element of user.signDays as a string; null when the array is missing or empty.
     */
    public List<String> signDays;

    public String birthday;

    public String cinemaId;

    public boolean isPayPassword;

    public boolean isAuth;

    public boolean isCompleteData;

    /**
     * Read from matchSex, matchAgeMin and matchAgeMax; each is 0 when absent.
     */
    public int matchSex;
    public int matchAgeMin;
    public int matchAgeMax;

    /**
     * Counters read from keys of the same names; missing keys give 0.
     */
    public int statCoupon;
    public int statNewCoupon;
    public int statFriends;
    public int statNewFriends;
    public int statDate;
    public int statNewDate;
    public int statNewRedPacket;
    public int statMyRedPacket;

    // 积分排行榜
    public int ranking;

    // 积分连最多排行榜
    public int lastsDaysRanking;

    //推送开关
    public boolean notificationSwitch;

    // 用户店铺信息
    public Shop shop;

    public boolean isFriend;

    public String sig;

    public UserDetail() {
        super();
    }

    /**
     * Walks the root, then q, then q.user. A missing q or user object leaves every field below at
     * its Java default, not at the optString or optInt defaults.
     */
    public static UserDetail fromJson(String json) {
        UserDetail result = null;
        if (!TextUtils.isEmpty(json)) {
            result = new UserDetail();
            try {
                JSONObject tempJson = new JSONObject(json);
                if (tempJson != null) {

                    // 获取header数据
                    result = JsonParser.fillResponse(tempJson, result);

                    // content 对象
                    JSONObject jQ = tempJson.optJSONObject("q");
                    if (jQ != null) {
                        JSONObject jsonObject = jQ.optJSONObject("user");

                        if (jsonObject != null) {
                            result.userId = jsonObject.optString("id");
                            result.nickname = jsonObject.optString("nickname");
                            result.sex = jsonObject.optInt("sex");
                            // imagePath is turned into a full URL by Article.buildImageUrl rather
                            // than stored raw.
                            result.avatar = Article.buildImageUrl(jsonObject.optString("imagePath"));
                            result.images = JsonParser.parseItems(jsonObject.optJSONArray("images"));
                            // imageUrls is built only when images has entries. Entries with an
                            // empty moduleId are skipped, so the two lists can differ in length.
                            if (CollectionUtils.isNotEmpty(result.images)) {
                                List<String> imageUrls = new ArrayList<>();
                                for (Article article : result.images) {
                                    if (!TextUtils.isEmpty(article.moduleId)) {
                                        imageUrls.add(article.moduleId);
                                    }
                                }

                                result.imageUrls = imageUrls;
                            }
                            result.loveStatus = jsonObject.optInt("loveStatus");
                            result.age = jsonObject.optInt("age");
                            result.favoriteTypes = JsonParser.parseIds(jsonObject.optJSONArray("favoriteTypes"));
                            // Must follow the favoriteTypes line, since it formats that list.
                            result.favoriteTypesText = DisplayUtils.formatNames(result.favoriteTypes);
                            result.favoriteSuperStars = jsonObject.optString("favoriteSuperStars");
                            result.cinemaName = jsonObject.optString("cinemaName");
                            result.signature = jsonObject.optString("signature");
                            result.industryId = jsonObject.optString("industryId");
                            // Looked up by the industryId read just above.
                            result.industryName = LookupTables.CATEGORIES.get(result.industryId);
                            // regionName and regionCode both derive from this list, so it must be
                            // parsed first.
                            result.regionInfo = PoiInfo.parseList(jsonObject.optJSONArray("regionInfo"));
                            result.regionName = PoiInfo.joinNames(result.regionInfo);
                            result.regionCode = PoiInfo.lastId(result.regionInfo);
                            result.integralLevel = jsonObject.optInt("integralLevel");
                            result.statMovieReview = jsonObject.optInt("statMovieReview");
                            result.isManyFriend = jsonObject.optInt("isManyFriend");
                            result.isManyReview = jsonObject.optInt("isManyReview");
                            result.isUnpopular = jsonObject.optInt("isUnpopular");
                            result.isLaotie = jsonObject.optInt("isLaotie");
                            result.isRich = jsonObject.optInt("isRich");
                            result.type = jsonObject.optInt("type");
                            // Example: type 2 gives isVip true; type 1, or a missing key read as
                            // 0, gives false.
                            result.isVip = (result.type == TYPE_TWO);
                            result.mobile = jsonObject.optString("mobile");
                            // The mobile number stands in for an empty nickname, which is why this
                            // check runs after mobile is read.
                            if (TextUtils.isEmpty(result.nickname)) {
                                result.nickname = result.mobile;
                            }
                            result.balance = jsonObject.optString("balance");
                            result.totalIntegral = jsonObject.optInt("totalIntegral");
                            result.canUseIntegral = jsonObject.optInt("canUseIntegral");
                            result.weekIntegral = jsonObject.optInt("weekIntegral");
                            // Each of these flags is true only for the integer 1.
                            result.isAuth = (jsonObject.optInt("isAuth") == 1);
                            result.isPayPassword = (jsonObject.optInt("isPayPassword") == 1);
                            result.isCompleteData = (jsonObject.optInt("isCompleteData") == 1);
                            result.isSign = (jsonObject.optInt("isSign") == 1);
                            result.getFromSign = jsonObject.optInt("getFromSign");
                            result.cinemaId = jsonObject.optString("cinemaId");
                            result.birthday = jsonObject.optString("birthday");
                            JSONArray signDaysArray = jsonObject.optJSONArray("signDays");
                            // A missing array counts as length 0, which leaves signDays null.
                            int n = (signDaysArray == null) ? 0 : signDaysArray.length();
                            if (n > 0) {
                                List<String> signDays = new ArrayList<>();
                                for (int i = 0; i < n; i++) {
                                    // optString turns each element, number or string, into its
                                    // string form.
                                    signDays.add(signDaysArray.optString(i));
                                }
                                result.signDays = signDays;
                            }

                            result.matchSex = jsonObject.optInt("matchSex");
                            result.matchAgeMin = jsonObject.optInt("matchAgeMin");
                            result.matchAgeMax = jsonObject.optInt("matchAgeMax");

                            result.statCoupon = jsonObject.optInt("statCoupon");
                            result.statNewCoupon = jsonObject.optInt("statNewCoupon");
                            result.statFriends = jsonObject.optInt("statFriends");
                            result.statNewFriends = jsonObject.optInt("statNewFriends");
                            result.statDate = jsonObject.optInt("statDate");
                            result.statNewDate = jsonObject.optInt("statNewDate");
                            result.statNewRedPacket = jsonObject.optInt("statNewRedPacket");
                            result.statMyRedPacket = jsonObject.optInt("statMyRedPacket");

                            result.ranking = jsonObject.optInt("ranking");
                            result.lastsDaysRanking = jsonObject.optInt("lastsDaysRanking");

                            // Shop.fromJson receives a null model and the user.shop object, which
                            // is null when the key is absent.
                            result.shop = Shop.fromJson(jsonObject.optJSONObject("shop"), null);

                            result.isFriend = (jsonObject.optInt("isFriend") == 1);
                            result.sig = jsonObject.optString("sig");
                            // Like the other flags, only 1 turns the switch on.
                            result.notificationSwitch = (jsonObject.optInt("notificationSwitch") == 1);
                        }
                    }
                }
            } catch (JSONException e) {
                // Logged only; the caller gets result with the fields set up to the failure.
                e.printStackTrace();
            }
        }

        return result;
    }

}
