/*
 * Extends ApiRequester with user endpoints such as details, profile updates, partner login,
 * logout, user lists, friend updates, bank details and finance submissions. Each method fills a
 * query, serializes it with the inherited signer and the matching build method, and sends it with
 * sendRelativeRequest. Methods with a refresh flag instead fetch a UrlBuilder URL with
 * sendDirectRequest. The location and notification updates share sendUserUpdate, and the user list
 * for type 1 adds the coordinates from AppState.lastLocation.
 */
package com.android.zenvoria.request;

import android.text.TextUtils;

import com.android.zenvoria.map.PoiInfo;
import com.android.zenvoria.utils.AppState;
import com.zenvoria.api.packet.BankDetailsRequest;
import com.zenvoria.api.packet.FinanceSubmitRequest;
import com.zenvoria.api.packet.FriendUpdateRequest;
import com.zenvoria.api.packet.UserDetailsRequest;
import com.zenvoria.api.packet.UserListRequest;
import com.zenvoria.api.packet.UserLogoutRequest;
import com.zenvoria.api.packet.UserPartnerLoginRequest;
import com.zenvoria.api.packet.UserUpdateRequest;
import com.zenvoria.api.query.BankDetailsQuery;
import com.zenvoria.api.query.FinanceSubmitQuery;
import com.zenvoria.api.query.FriendUpdateQuery;
import com.zenvoria.api.query.UserDetailsQuery;
import com.zenvoria.api.query.UserListQuery;
import com.zenvoria.api.query.UserLogoutQuery;
import com.zenvoria.api.query.UserPartnerLoginQuery;
import com.zenvoria.api.query.UserUpdateQuery;
import com.zhy.http.okhttp.callback.Callback;

public class UserRequester extends ApiRequester {

    /**
     * The superclass takes the signer from the client, so client must be non-null.
     */
    public UserRequester(ApiClient client) {
        super(client);
    }

    //------------------------ user related ------------------------------
    public void requestUserDetails(boolean refresh, String id, Callback callback) {

        if (refresh) {
            // When refreshing, the id appears only in the URL path; otherwise it is sent in the
            // query.
            sendDirectRequest(UrlBuilder.userDetailsUrl(id), callback);
        }else {
            UserDetailsRequest request = new UserDetailsRequest();
            UserDetailsQuery query = new UserDetailsQuery();
            query.id = id;
            request.setQuery(query);
            String argVal = signer.buildRequest(request, signer.buildUserDetailsParams(request.getQuery()));
            sendRelativeRequest(argVal, callback);
        }
    }

    /**
     * 上传经纬度
     */
    public void updateLocation(String lon,String lat, Callback callback) {
        UserUpdateRequest request = new UserUpdateRequest();
        UserUpdateQuery query = new UserUpdateQuery();
        // Action 5 marks a location update; only longitude and latitude are set alongside it.
        query.action = 5;
        query.longitude = lon;
        query.latitude = lat;
        request.setQuery(query);
        sendUserUpdate(request, callback);
    }

    /**
     * 通知开关
     */
    public void updateNotificationSwitch(boolean open, Callback callback) {
        UserUpdateRequest request = new UserUpdateRequest();
        UserUpdateQuery query = new UserUpdateQuery();
        query.action = 7;
        // Action 7 marks the notification switch, encoded as 1 when open and 2 when closed.
        query.notificationSwitch = open?1:2;
        request.setQuery(query);
        sendUserUpdate(request, callback);
    }

    /**
     * The query must already be set on the request, because the parameters are built from
     * request.getQuery().
     */
    public void sendUserUpdate(UserUpdateRequest request, Callback callback) {
        String argVal = signer.buildRequest(request, signer.buildUserUpdateParams(request.getQuery()));
        sendRelativeRequest(argVal, callback);
    }



    /**
     * 第三方登录
     * @param open_id 用户的第三方平台ID
     * @param nickname 昵称
     * @param face_path 头像路径
     * @param sex 用户性别
     * @param callback
     */
    public void partnerLogin(String open_id, String nickname, String face_path, int sex, Callback callback) {
        UserPartnerLoginRequest request = new UserPartnerLoginRequest();
        UserPartnerLoginQuery query = new UserPartnerLoginQuery();
        // Action 1 and partner 3 are fixed, so this method always logs in through that one partner
        // type.
        query.action = 1;
        query.partner = 3;
        query.openId = open_id;
        query.nickname = nickname;
        query.imagePath = face_path;
        query.sex = sex;
        request.setQuery(query);
        String argVal = signer.buildRequest(request, signer.buildPartnerLoginParams(request.getQuery()));
        sendRelativeRequest(argVal, callback);
    }

    /**
     * 退出登录
     * @param callback
     */
    public void logout(Callback callback) {
        UserLogoutRequest request = new UserLogoutRequest();
        UserLogoutQuery query = new UserLogoutQuery();
        request.setQuery(query);
        String argVal = signer.buildRequest(request,signer.buildLogoutParams(query));
        sendRelativeRequest(argVal,callback);
    }

    /**
     * 用户列表
     * @param pageIndex 当前页码
     */
    public void requestUserListPage(boolean refresh, int type, int pageIndex,  Callback callback){
        // Passing a null search key means no key is added to the query.
        requestUserList(refresh,type,pageIndex,null,callback);
    }

    /**
     * 用户列表
     * @param pageIndex 当前页码
     * @param searchKey 查询关键字，为空时不传
     */
    public void requestUserList(boolean refresh, int type, int pageIndex, String searchKey, Callback callback) {
        if (refresh) {
            // The refresh URL carries only the type, so pageIndex and searchKey are dropped on
            // this path.
            sendDirectRequest(UrlBuilder.userListUrl(type), callback);
        }else {
            UserListRequest request = new UserListRequest();
            UserListQuery query = new UserListQuery();
            query.action = type;
            query.page = pageIndex;
            // An empty or null key leaves query.searchKey unset.
            if(!TextUtils.isEmpty(searchKey)) query.searchKey = searchKey ;
            // type 为 1 时附带当前位置
            if (type == 1){
                // Coordinates come from AppState.lastLocation; when it is null, the list is
                // requested without a location.
                PoiInfo pendingSubmitItem = AppState.lastLocation;
                if (pendingSubmitItem != null) {
                    // String concatenation turns each coordinate into text before it is stored in
                    // the query.
                    query.latitude = "" + pendingSubmitItem.latitude;
                    query.longitude = "" + pendingSubmitItem.longitude;
                }
            }
            request.setQuery(query);
            String argVal = signer.buildRequest(request, signer.buildUserListParams(query));
            sendRelativeRequest(argVal, callback);
        }
    }

    /**
     * 更新好友关系
     */
    public void updateFriend(int action, String targetUserId, int coin,String orderId,String check_info,  Callback callback){
        FriendUpdateRequest request = new FriendUpdateRequest();
        FriendUpdateQuery query = new FriendUpdateQuery();
        // Every field is copied as given, including null orderId or check_info.
        query.action = action;
        query.userId = targetUserId;
        query.integral = coin;
        query.orderId = orderId;
        query.validationInfo = check_info;
        request.setQuery(query);
        String argVal = signer.buildRequest(request, signer.buildFriendUpdateParams(query));
        sendRelativeRequest(argVal,callback);
    }


    public void requestBankDetails(boolean refresh,Callback callback) {
        if (refresh) {
            // The bank details URL has no suffix, so refresh and signed requests differ only in
            // how they are sent.
            sendDirectRequest(UrlBuilder.bankDetailsUrl(),callback);
        }else {
            BankDetailsRequest request = new BankDetailsRequest();
            BankDetailsQuery query = new BankDetailsQuery();
            request.setQuery(query);
            String argVal = signer.buildRequest(request, signer.buildBankDetailsParams(query));
            sendRelativeRequest(argVal, callback);
        }
    }


    /**
     * This method sets transferWay, while submitFinanceWithPassword sets payPassword instead; both
     * are signed by buildFinanceSubmitParams.
     */
    public void submitFinance(int transfer_type,String amount,int payWay, Callback callback){
        FinanceSubmitRequest request = new FinanceSubmitRequest();
        FinanceSubmitQuery query = new FinanceSubmitQuery();
        query.action = transfer_type;
        query.amount = amount;
        query.transferWay = payWay;
        request.setQuery(query);
        String argVal = signer.buildRequest(request, signer.buildFinanceSubmitParams(query));
        sendRelativeRequest(argVal,callback);
    }

    public void submitFinanceWithPassword(int transfer_type, String amount, String withdraw_pwd, Callback callback){
        FinanceSubmitRequest request = new FinanceSubmitRequest();
        FinanceSubmitQuery query = new FinanceSubmitQuery();
        query.action = transfer_type;
        query.amount = amount;
        query.payPassword = withdraw_pwd;
        request.setQuery(query);
        String argVal = signer.buildRequest(request, signer.buildFinanceSubmitParams(query));
        sendRelativeRequest(argVal,callback);
    }



}
