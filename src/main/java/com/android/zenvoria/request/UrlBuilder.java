/*
 * Builds complete endpoint URLs by joining ApiUrls.baseUrl, the namespace that
 * RequestUtils.getNameSpace returns for a request class's simple name and, for most endpoints,
 * File.separator plus a suffix. The requesters use these URLs in their refresh branches through
 * sendDirectRequest. For example, adListUrl(3) yields the base URL, the ad list namespace, the
 * separator and then "3".
 */
package com.android.zenvoria.request;

import android.text.TextUtils;

import com.android.zenvoria.ApiUrls;
import com.zenvoria.api.packet.AdListRequest;
import com.zenvoria.api.packet.BankDetailsRequest;
import com.zenvoria.api.packet.CategoryListRequest;
import com.zenvoria.api.packet.CouponListRequest;
import com.zenvoria.api.packet.DateListRequest;
import com.zenvoria.api.packet.FinanceListRequest;
import com.zenvoria.api.packet.IntegralListRequest;
import com.zenvoria.api.packet.MovieDetailsRequest;
import com.zenvoria.api.packet.MovieListRequest;
import com.zenvoria.api.packet.MovieRankingListRequest;
import com.zenvoria.api.packet.NewsRequest;
import com.zenvoria.api.packet.OrderListRequest;
import com.zenvoria.api.packet.RedPacketListRequest;
import com.zenvoria.api.packet.ReviewListRequest;
import com.zenvoria.api.packet.TicketListRequest;
import com.zenvoria.api.packet.UserDetailsRequest;
import com.zenvoria.api.packet.UserListRequest;
import com.zenvoria.api.packet.UserRankListRequest;
import com.zenvoria.api.util.RequestUtils;

import java.io.File;

/**
 * Url Builder
 */

public class UrlBuilder {

    public static String categoryListUrl() {
        // The fixed suffix "1" matches the action 1 set in the signed category request.
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(CategoryListRequest.class.getSimpleName()) + File.separator + "1";
    }

    public static String userDetailsUrl(String userID) {
        // A null or empty userID yields a URL that ends with the separator.
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(UserDetailsRequest.class.getSimpleName()) +
                File.separator + (TextUtils.isEmpty(userID) ? "" : userID);
    }

    public static String adListUrl(int type) {
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(AdListRequest.class.getSimpleName()) +
                File.separator + type;
    }

    public static String newsUrl(int type) {
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(NewsRequest.class.getSimpleName()) + File.separator + type;
    }

    public static String userListUrl(int type) {
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(UserListRequest.class.getSimpleName()) + File.separator + type;
    }

    public static String userRankListUrl() {
        // This URL has no separator and no suffix; the same form is used for ticket, movie
        // ranking, integral, date and bank details.
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(UserRankListRequest.class.getSimpleName());
    }

    public static String orderListUrl(int type) {
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(OrderListRequest.class.getSimpleName()) + File.separator + type;
    }

    public static String ticketListUrl() {
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(TicketListRequest.class.getSimpleName());
    }

    public static String movieListUrl(int type) {
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(MovieListRequest.class.getSimpleName()) + File.separator + type;
    }

    public static String movieRankingListUrl() {
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(MovieRankingListRequest.class.getSimpleName());
    }

    public static String integralListUrl() {
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(IntegralListRequest.class.getSimpleName());
    }

    public static String financeListUrl(int type) {
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(FinanceListRequest.class.getSimpleName()) + File.separator + type;
    }

    public static String redPacketListUrl(int type) {
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(RedPacketListRequest.class.getSimpleName()) + File.separator + type;
    }

    public static String movieDetailsUrl(String movieId) {
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(MovieDetailsRequest.class.getSimpleName()) +
                File.separator + (TextUtils.isEmpty(movieId) ? "" : movieId);
    }

    public static String reviewListUrl(String movieId) {
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(ReviewListRequest.class.getSimpleName()) +
                File.separator + (TextUtils.isEmpty(movieId) ? "" : movieId);
    }

    /*优惠券列表*/
    public static String couponListUrl(int action,String mine_type,boolean isHomePage) {
        // Action 3 always ends in "MINE_FOCUS". Otherwise isHomePage true gives "isRecommend", and
        // false appends mine_type, which Java string concatenation renders as "null" when it is
        // null. For example, (1, "x", false) ends in "/x".
        if (action == 3) {//我的
            return ApiUrls.baseUrl + RequestUtils.getNameSpace(CouponListRequest.class.getSimpleName()) + File.separator + "MINE_FOCUS";
        }
        else {
            return ApiUrls.baseUrl + RequestUtils.getNameSpace(CouponListRequest.class.getSimpleName()) + File.separator + (isHomePage ? "isRecommend" : mine_type);
        }

    }

    public static String orderListPageUrl(int page_index) {
        // This produces the same URL as orderListUrl, with the page index as the suffix.
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(OrderListRequest.class.getSimpleName()) + File.separator + page_index;
    }

    /*优惠券详情     优惠券id*/
    public static String couponDetailUrl(String coupon_id) {
        // This URL uses the literal path "CouponDetail" rather than a namespace lookup, and a null
        // id becomes "null".
        return ApiUrls.baseUrl + "CouponDetail" + File.separator + coupon_id;
    }

    public static String dateListUrl() {
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(DateListRequest.class.getSimpleName());
    }

    public static String bankDetailsUrl() {
        return ApiUrls.baseUrl + RequestUtils.getNameSpace(BankDetailsRequest.class.getSimpleName());
    }
}
