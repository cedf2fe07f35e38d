/*
 * Builds order and coupon requests: order lists; coupon lists by category, recommendation, search
 * or all coupons; coupon switches; order or coupon details; coupon transfers; and order
 * confirmation by code. Each method fills a query, attaches it to its request, has the inherited
 * signer produce a URL and sends it with sendRelativeRequest. When isLocal is true, the list and
 * detail methods instead request a fixed UrlBuilder address through sendDirectRequest, and most
 * query fields go unused.
 */
package com.android.zenvoria.request;

import android.text.TextUtils;

import com.zenvoria.api.packet.CouponDetailsRequest;
import com.zenvoria.api.packet.CouponListRequest;
import com.zenvoria.api.packet.CouponSwitchRequest;
import com.zenvoria.api.packet.OrderDetailsRequest;
import com.zenvoria.api.packet.OrderListRequest;
import com.zenvoria.api.packet.OrderSubmitRequest;
import com.zenvoria.api.packet.OrderUpdateRequest;
import com.zenvoria.api.query.CouponDetailsQuery;
import com.zenvoria.api.query.CouponListQuery;
import com.zenvoria.api.query.CouponSwitchQuery;
import com.zenvoria.api.query.OrderDetailsQuery;
import com.zenvoria.api.query.OrderListQuery;
import com.zenvoria.api.query.OrderSubmitQuery;
import com.zenvoria.api.query.OrderUpdateQuery;
import com.zhy.http.okhttp.callback.Callback;

public class CouponApi extends ApiRequester {
	
	public CouponApi(ApiClient apiClient) {
		super(apiClient);
	}

	/**
	 * Uses action 1 with the given status.
	 */
	public void getOrdersByStatus(boolean isLocal, int page, int status, Callback callback) {
		int action = 1;
		queryOrders(isLocal, page, status, action, callback);
	}

	/**
	 * Uses action 2 and passes status 0.
	 */
	public void getOrders(boolean isLocal, int page, Callback callback) {
		int action = 2;
		queryOrders(isLocal, page, 0, action, callback);
	}

	public void queryOrders(boolean isLocal, int page, int status, int action, Callback callback) {
		if (isLocal) {
			// The local address depends only on status; page and action are not used.
			sendDirectRequest(UrlBuilder.orderListPageUrl(status), callback);
		} else {
			OrderListRequest request = new OrderListRequest();
			OrderListQuery query = new OrderListQuery();
			query.action = action;
			query.page = page;
			query.status = status;
			request.setQuery(query);
			// The query is set on the request and also passed to buildOrderListParams. Both go into the
			// signed URL.
			sendRelativeRequest(signer.buildRequest(request,signer.buildOrderListParams(query)), callback);
		}
	}

	/**
	 * Action 1 with a category id; isRecommend stays unset, so the local address is built with the
	 * recommended flag false.
	 */
	public void getCouponsByCategory(boolean isLocal, int page, String categoryId, Callback callback) {
		CouponListRequest request = new CouponListRequest();
		CouponListQuery query = new CouponListQuery();
		query.action = 1;
		query.page = page;
		query.categoryId = categoryId;
		request.setQuery(query);
		requestCouponList(isLocal, request, callback);
	}

	/**
	 * Sets isRecommend to "1"; this non-empty value is what makes requestCouponList pass true for
	 * the recommended flag.
	 */
	public void getRecommendedCoupons(boolean isLocal, int page, Callback callback) {
		CouponListRequest request = new CouponListRequest();
		CouponListQuery query = new CouponListQuery();
		query.action = 1;
		query.page = page;
		query.isRecommend = "1";
		request.setQuery(query);
		requestCouponList(isLocal, request, callback);
	}

	/**
	 * Search always goes to the network, because isLocal is fixed to false and the local address
	 * carries no search key.
	 */
	public void searchCoupons(int page, String searchKey, Callback callback) {
		CouponListRequest request = new CouponListRequest();
		CouponListQuery query = new CouponListQuery();
		query.action = 1;
		query.page = page;
		query.searchKey = searchKey;
		request.setQuery(query);
		requestCouponList(false, request, callback);
	}

	/**
	 * Action 3 with no category or recommendation set.
	 */
	public void getCoupons(boolean isLocal, int page, Callback callback) {
		CouponListRequest request = new CouponListRequest();
		CouponListQuery query = new CouponListQuery();
		query.action = 3;
		query.page = page;
		request.setQuery(query);
		requestCouponList(isLocal, request, callback);
	}

	public void requestCouponList(boolean isLocal, CouponListRequest request, Callback callback){
		if (isLocal) {
			// The recommended flag is true for any non-empty isRecommend: "1" gives true, while
			// null or "" give false, since TextUtils.isEmpty treats both as empty.
			sendDirectRequest(UrlBuilder.couponListUrl(request.getQuery().action, request.getQuery().categoryId, !TextUtils.isEmpty(request.getQuery().isRecommend)), callback);
		} else {
			String url = signer.buildRequest(request,signer.buildCouponListParams(request.getQuery()));
			sendRelativeRequest(url, callback);
		}
	}

	public void switchCoupon(boolean isOpen, String couponId, Callback callback) {
		CouponSwitchRequest request = new CouponSwitchRequest();
		CouponSwitchQuery query = new CouponSwitchQuery();
		query.id = couponId;
		// The open flag is sent as the string "1" or "2", not as a boolean or a number.
		query.open = isOpen ? "1" : "2";
		request.setQuery(query);
            String url = signer.buildRequest(request, signer.buildCouponSwitchParams(request.getQuery()));
		sendRelativeRequest(url, callback);
	}

	public void getDetails(boolean isLocal, boolean isOrder, String id, Callback callback) {
		if (isLocal) {
			// The local branch uses the coupon detail address even when isOrder is true.
			sendDirectRequest(UrlBuilder.couponDetailUrl(id), callback);
		} else {
			String url;
			// isOrder chooses between order details and coupon details, each with only the id set.
			if(isOrder){
				OrderDetailsRequest request = new OrderDetailsRequest();
				OrderDetailsQuery query = new OrderDetailsQuery();
				query.id = id;
				request.setQuery(query);
				url = signer.buildRequest(request,signer.buildOrderDetailsParams(request.getQuery()));
			} else {
				CouponDetailsRequest couponDetailsRequest = new CouponDetailsRequest();
				CouponDetailsQuery couponDetailsQuery = new CouponDetailsQuery();
				couponDetailsQuery.id = id;
				couponDetailsRequest.setQuery(couponDetailsQuery);
				url = signer.buildRequest(couponDetailsRequest,signer.buildCouponDetailsParams(couponDetailsRequest.getQuery()));
			}
			sendRelativeRequest(url, callback);
		}
	}

	/**
	 * Transfer way 1 with no pay password.
	 */
	public void submitTransfer(String couponId, Callback callback) {
		int transferWay = 1;
		String payPassword = null;
		submitCouponTransfer(couponId, transferWay, payPassword, callback);
	}

	/**
	 * Same as submitTransfer, but sends the given pay password.
	 */
	public void submitTransferWithPassword(String couponId, String payPassword, Callback callback) {
		int transferWay = 1;
		submitCouponTransfer(couponId, transferWay, payPassword, callback);
	}

	/**
	 * Always uses action 1; transferWay and payPassword are passed through as given, including
	 * null.
	 */
	public void submitCouponTransfer(String couponId, int transferWay, String payPassword, Callback callback) {
		OrderSubmitRequest request = new OrderSubmitRequest();
		OrderSubmitQuery query = new OrderSubmitQuery();
		query.action = 1;
		query.couponId = couponId;
		query.transferWay = transferWay;
		query.payPassword = payPassword;
		request.setQuery(query);
		sendRelativeRequest(signer.buildRequest(request,signer.buildOrderSubmitParams(request.getQuery())), callback);
	}

	/**
	 * Sends verifyCode as the query's code with action 1.
	 */
	public void confirmOrderByCode(String verifyCode, Callback callback) {
		OrderUpdateRequest request = new OrderUpdateRequest();
		OrderUpdateQuery query = new OrderUpdateQuery();
		query.action = 1;
		query.code = verifyCode;
		request.setQuery(query);
		sendRelativeRequest(signer.buildRequest(request,signer.buildOrderUpdateParams(request.getQuery())), callback);
	}

}
