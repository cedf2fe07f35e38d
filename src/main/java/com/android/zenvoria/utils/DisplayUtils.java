/*
 * Turns raw model codes and values into display text and view state for gender, age, marital
 * status, ratings, VIP levels, sign-in and optional labels. The methods are stateless statics.
 * Code lookups return an empty or default label for unknown codes, and binders set visibility,
 * text, input filters or backgrounds directly on the views they are given. Login gating goes
 * through AppUtils.isTokenEmpty and ActivityNavigator, and VIP names come from VipLevelUtils.
 */
package com.android.zenvoria.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.model.UserDetail;
import com.android.zenvoria.params.LookupTables;
import com.android.zenvoria.view.UserNameAndAgeView;
import com.nursenote.utils_library.CollectionUtils;

import java.util.List;

public class DisplayUtils {

    public static final String SERVICE_PHONE = "020-00000000";

    private DisplayUtils() {
    }

    /**
     * 是否有效的性别值
     * @param gender
     * @return
     */
    public static boolean isValidGender(int gender) {
        return gender == 1 || gender == 2;
    }

    public static boolean isMale(int gender) {
        return gender == 1;
    }

    public static String getGenderText(int gender) {
        return gender == 1 ? "男" : gender == 2 ? "女" : "未知";
    }

    public static int getGenderCode(String gender) {
        // Only the two labels that getGenderText gives for 1 and 2 map back to 1 and 2. Any other
        // text, null included, gives 3, which getGenderText shows as its third label.
        return "男".equals(gender) ? 1 : "女".equals(gender) ? 2 : 3;
    }

    public static void bindGenderAndAge(int gender, int age, UserNameAndAgeView view) {
        // A valid gender shows gender with age. Otherwise age alone is shown when positive, and
        // the age part is hidden when neither is known.
        if (isValidGender(gender)) {
            view.setAgeVisible(true);
            view.setGenderAndAge(isMale(gender), age);
        } else if (age > 0) {
            view.setAgeVisible(true);
            view.setOnlyAge(age);
        } else {
            view.setAgeVisible(false);
        }
    }

    public static String getMaritalStatusText(int isBachelor) {
        String maritalStatus = "";
        // Codes 1 to 4 have labels; any other code gives the empty string.
        switch (isBachelor) {
            case 1:
                maritalStatus = "已隐藏";
                break;
            case 2:
                maritalStatus = "单身";
                break;
            case 3:
                maritalStatus = "情侣";
                break;
            case 4:
                maritalStatus = "已婚";
                break;
        }
        return maritalStatus;
    }

    /**
     * 用户标签
     * @param user
     * @return
     */
    public static String getUserTag(UserDetail user) {
        if (user == null) {
            return "";
        }

        return user.isManyFriend == 1 ? "交友达人" : "";
    }

    public static int toHalfStarCount(double score) {
        // Doubles and truncates toward zero, e.g. 3.7 gives 7, which halve turns back into 3.5.
        return (int) (score * 2);
    }

    public static double halve(int intValue) {
        return intValue * 1.0 / 2.0;
    }

    public static void setPraiseIcon(boolean isPraise, ImageView iconModule) {
        iconModule.setImageResource(isPraise ? R.mipmap.ic_praise_select : R.mipmap.ic_praise);
    }

    /**
     * 标亮
     * @param articleContent
     * @param highlight
     * @return
     */
    public static SpannableString highlightText(String articleContent, String highlight) {
        SpannableString spannable = new SpannableString(articleContent);
        int fromIndex = 0;
        // Only the first occurrence is enlarged, to 17 dp. With no match, the text is returned
        // unstyled.
        int startIndex = articleContent.indexOf(highlight, fromIndex);
        int endIndex;
        if (startIndex != -1) {
            endIndex = startIndex + highlight.length();
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(17, true);
            spannable.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static String pickByType(int type, String title, String describe) {
        String text = "";
        // Types 1 and 3 pick title, 2 and 4 pick describe, and anything else gives the empty
        // string.
        switch (type) {
            case 1:
            case 3:
                text = title;
                break;
            case 2:
            case 4:
                text = describe;
                break;
        }
        return text;
    }

    public static String formatVipLevels(List<String> list) {
        String vipLevels = "";
        if (CollectionUtils.isNotEmpty(list)) {
            StringBuilder sb = new StringBuilder();
            for (String item : list) {
                // Empty entries are skipped. Each name is followed by a separator, and the
                // trailing one is removed below; e.g. codes 1, empty and 3 give the level 1 and
                // level 3 names joined by one separator.
                if (!TextUtils.isEmpty(item)) {
                    sb.append(VipLevelUtils.getVipLevelNameByCode(item));
                    sb.append("、");
                }
            }

            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            vipLevels = sb.toString();
        }

        // A null or empty list, or one with only empty entries, yields the fallback label.
        return TextUtils.isEmpty(vipLevels) ? "不限" : vipLevels;
    }

    public static String formatNames(List<String> names) {
        String genreText = "";
        if (CollectionUtils.isNotEmpty(names)) {
            StringBuilder sb = new StringBuilder();
            for (String genre : names) {
                sb.append(LookupTables.GENRES.get(genre));
                sb.append("、");
            }
            // The list is non-empty here, so at least one separator was appended and this always
            // removes the trailing one.
            sb.deleteCharAt(sb.length() - 1);
            genreText = sb.toString();
        }

        return genreText;
    }

    public static String formatText(String text) {
        return FormatUtils.formatGroupedDecimal(FormatUtils.parseDoubleSafe(text));
    }

    /**
     * 需要登录
     *
     * @param context
     * @return
     */
    public static boolean requireLogin(Context context) {
        return requireLogin(context, true);
    }

    public static boolean requireLogin(Context context, boolean isJump) {
        // Returns true when no user id is stored. Only then, and only when isJump is set, is the
        // login screen opened.
        boolean isShowLogin = AppUtils.isTokenEmpty(context);
        if (isShowLogin && isJump) {
            ActivityNavigator.openUserLoginDefault(context);
        }
        return isShowLogin;
    }

    /**
     * 设定EditText最大长度
     *
     * @param editText
     * @param length
     */
    public static void setMaxLength(EditText editText, int length) {
        // Replaces any input filters already on the view with this single length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public static void setButtonStyle(boolean isFinshed, TextView button) {
        button.setBackgroundResource(isFinshed ? R.drawable.bg_blue_middle_solid_corner_20dp_shape : R.drawable.bg_blue_solid_corner_20dp_shape);
    }

    /**
     * 签到样式设置
     *
     * @param isFinshed
     * @param iconPraise
     * @param signInDays
     */
    public static void setSignInStatus(boolean isFinshed, TextView iconPraise, int signInDays) {
        // The background follows the finished flag. The label is a fixed text when finished and is
        // otherwise built from signInDays.
        setButtonStyle(isFinshed, iconPraise);
        if (isFinshed) {
            iconPraise.setText("已签到");
        } else {
            iconPraise.setText(FormatUtils.formatSignInLabel(signInDays));
        }
    }

    /**
     * 隐藏或显示优惠类型视图
     *
     * @param item 行项
     * @param docTypeView 显示项
     */
    public static void bindOptionalText(TextView docTypeView, Coupon item,String docTypeText) {
        // A null item leaves the view as it was. Types 1 and 3 always hide it; other types show
        // docTypeText only when marketPrice is positive.
        if (item != null) {
            if (item.type == 1 || item.type == 3) {
                docTypeView.setVisibility(View.GONE);
            } else {
                if (item.marketPrice > 0) {
                    docTypeView.setVisibility(View.VISIBLE);
                    docTypeView.setText(docTypeText);
                } else {
                    docTypeView.setVisibility(View.GONE);
                }
            }
        }
    }

}
