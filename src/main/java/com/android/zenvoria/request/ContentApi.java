/*
 * Builds requests for dates, tickets, cinemas, movies, red packets, reviews and praise. Most
 * methods fill a query object, attach it to its request, have the inherited signer turn the
 * request and the query's parameters into a URL, and pass that URL to sendRelativeRequest with the
 * caller's callback. When a method's isLocal argument is true, it skips signing and fetches a
 * fixed UrlBuilder address through sendDirectRequest, so only some of its arguments reach the URL.
 */
package com.android.zenvoria.request;

import com.android.zenvoria.map.PoiInfo;
import com.android.zenvoria.utils.AppState;
import com.zenvoria.api.packet.CinemaListRequest;
import com.zenvoria.api.packet.DateSubmitRequest;
import com.zenvoria.api.packet.DateSwitchRequest;
import com.zenvoria.api.packet.DateUpdateRequest;
import com.zenvoria.api.packet.MovieListRequest;
import com.zenvoria.api.packet.PraiseSwitchRequest;
import com.zenvoria.api.packet.ReceiveListRequest;
import com.zenvoria.api.packet.RedPacketDetailsRequest;
import com.zenvoria.api.packet.RedPacketListRequest;
import com.zenvoria.api.packet.RedPacketSubmitRequest;
import com.zenvoria.api.packet.RedPacketUpdateRequest;
import com.zenvoria.api.packet.ReviewListRequest;
import com.zenvoria.api.packet.ReviewUpdateRequest;
import com.zenvoria.api.packet.TicketSubmitRequest;
import com.zenvoria.api.query.CinemaListQuery;
import com.zenvoria.api.query.DateSubmitQuery;
import com.zenvoria.api.query.DateSwitchQuery;
import com.zenvoria.api.query.DateUpdateQuery;
import com.zenvoria.api.query.MovieListQuery;
import com.zenvoria.api.query.PraiseSwitchQuery;
import com.zenvoria.api.query.ReceiveListQuery;
import com.zenvoria.api.query.RedPacketDetailsQuery;
import com.zenvoria.api.query.RedPacketListQuery;
import com.zenvoria.api.query.RedPacketUpdateQuery;
import com.zenvoria.api.query.ReviewListQuery;
import com.zenvoria.api.query.ReviewUpdateQuery;
import com.zenvoria.api.query.TicketSubmitQuery;
import com.zhy.http.okhttp.callback.Callback;

public class ContentApi extends ApiRequester {

	public ContentApi(ApiClient apiClient) {
		super(apiClient);
	}

	/**
	 * strategyId becomes the query's id; no other field is set.
	 */
	public void submitDate(String strategyId, Callback callback) {
		DateSubmitRequest request = new DateSubmitRequest();
		DateSubmitQuery query = new DateSubmitQuery();
		query.id = strategyId;
		request.setQuery(query);
		sendRelativeRequest(signer.buildRequest(request,signer.buildDateSubmitParams(query)), callback);
	}

	/**
	 * isOpen is sent as a boolean here, whereas switchPraise maps it to 1 or 2.
	 */
	public void switchDate(String dateId, boolean isOpen, Callback callback) {
		DateSwitchRequest request = new DateSwitchRequest();
		DateSwitchQuery query = new DateSwitchQuery();
		query.id = dateId;
		query.open = isOpen;
		request.setQuery(query);
		sendRelativeRequest(signer.buildRequest(request,signer.buildDateSwitchParams(query)), callback);
	}

	/**
	 * filePath is attached only when type is 3 and is ignored otherwise; for example, type 1 with
	 * a path sends no image path.
	 */
	public void updateDate(int type, String dateId, String filePath, Callback callback) {
		DateUpdateRequest request = new DateUpdateRequest();
		DateUpdateQuery query = new DateUpdateQuery();
		query.id = dateId;
		query.action = type;
		if(query.action == 3){
			query.imagePath = filePath;
		}
		request.setQuery(query);
		sendRelativeRequest(signer.buildRequest(request,signer.buildDateUpdateParams(query)), callback);
	}

	/**
	 * uploadPath is stored as the query's image path and sent through the same signing path as the
	 * other methods.
	 */
	public void submitTicket(String uploadPath, Callback callback) {
		TicketSubmitRequest request = new TicketSubmitRequest();
		TicketSubmitQuery query = new TicketSubmitQuery();
		query.imagePath = uploadPath;
		request.setQuery(query);
		sendRelativeRequest(signer.buildRequest(request,signer.buildTicketSubmitParams(query)), callback);
	}

	/**
	 * Coordinates come from AppState.lastLocation. When it is null, no latitude or longitude
	 * is sent. The values are turned into strings by concatenation.
	 */
	public void getCinemaList(int page, Callback callback) {
		CinemaListRequest request = new CinemaListRequest();
		CinemaListQuery query = new CinemaListQuery();
		query.page = page;
		PoiInfo lastPoiInfo = AppState.lastLocation;
		if(lastPoiInfo != null){
			query.latitude = "" + lastPoiInfo.latitude;
			query.longitude = "" + lastPoiInfo.longitude;
		}
		request.setQuery(query);
		sendRelativeRequest(signer.buildRequest(request,signer.buildCinemaListParams(query)), callback);
	}

	/**
	 * With isLocal true, only action selects the address and nothing is signed.
	 */
	public void getMovieList(boolean isLocal, int action, Callback callback) {
		if (isLocal) {
			sendDirectRequest(UrlBuilder.movieListUrl(action), callback);
		} else {
			MovieListRequest request = new MovieListRequest();
			MovieListQuery query = new MovieListQuery();
			query.action = action;
			request.setQuery(query);
			sendRelativeRequest(signer.buildRequest(request,signer.buildMovieListParams(query)), callback);
		}
	}

	/**
	 * With isLocal true, page is ignored and only action shapes the UrlBuilder address.
	 */
	public void getRedPacketList(boolean isLocal, int action, int page, Callback callback) {
		if (isLocal) {
			sendDirectRequest(UrlBuilder.redPacketListUrl(action), callback);
		} else {
			RedPacketListRequest request = new RedPacketListRequest();
			RedPacketListQuery query = new RedPacketListQuery();
			query.action = action;
			query.page = page;
			request.setQuery(query);
			sendRelativeRequest(signer.buildRequest(request,signer.buildRedPacketListParams(query)), callback);
		}
	}

	/**
	 * Delegates to sendRedPacketUpdate, which reads the query back from the request, so setQuery
	 * must come first.
	 */
	public void updateRedPacket(int type, String strategyId, Callback callback) {
		RedPacketUpdateRequest request = new RedPacketUpdateRequest();
		RedPacketUpdateQuery query = new RedPacketUpdateQuery();
		query.action = type;
		query.id = strategyId;
		request.setQuery(query);
		sendRedPacketUpdate(request, callback);
	}

	/**
	 * Expects a request whose query is already set, because the parameters are built from
	 * request.getQuery().
	 */
	public void sendRedPacketUpdate(RedPacketUpdateRequest request, Callback callback) {
		String url = signer.buildRequest(request,signer.buildRedPacketUpdateParams(request.getQuery()));
		sendRelativeRequest(url, callback);
	}

	public void getRedPacketDetails(String redPacketId, Callback callback) {
		RedPacketDetailsRequest request = new RedPacketDetailsRequest();
		RedPacketDetailsQuery query = new RedPacketDetailsQuery();
		query.id = redPacketId;
		request.setQuery(query);
		sendRelativeRequest(signer.buildRequest(request,signer.buildRedPacketDetailsParams(query)), callback);
	}

	/**
	 * The page and the red packet id both go into the query.
	 */
	public void getReceiveList(int page, String redPacketId, Callback callback) {
		ReceiveListRequest request = new ReceiveListRequest();
		ReceiveListQuery query = new ReceiveListQuery();
		query.page = page;
		query.id = redPacketId;
		request.setQuery(query);
		sendRelativeRequest(signer.buildRequest(request, signer.buildReceiveListParams(request.getQuery())), callback);
	}

	/**
	 * The caller must fill and attach the query before calling, since the parameters come from
	 * request.getQuery().
	 */
	public void submitRedPacket(RedPacketSubmitRequest request, Callback callback) {
		sendRelativeRequest(signer.buildRequest(request,signer.buildRedPacketSubmitParams(request.getQuery())),callback);
	}

	/**
	 * action selects the kind of list; getUserReviewList uses 5 for one user's reviews.
	 */
	public void getReviewList(int page, int action, String itemId, Callback callback) {
		ReviewListRequest request = new ReviewListRequest();
		ReviewListQuery query = new ReviewListQuery();
		query.action = action;
		query.page = page;
		query.id = itemId;
		sendRelativeRequest(signer.buildRequest(request,signer.buildReviewListParams(query)), callback);
	}

	/**
	 * The network branch fixes action at 5 and sets userId instead of an item id, while the local
	 * branch uses only userId and ignores page.
	 */
	public void getUserReviewList(boolean isLocal, int page, String userId, Callback callback) {
		if (isLocal) {
			sendDirectRequest(UrlBuilder.reviewListUrl(userId), callback);
		} else {
			ReviewListRequest request = new ReviewListRequest();
			ReviewListQuery query = new ReviewListQuery();
			query.action = 5;
			query.page = page;
			query.userId = userId;
			sendRelativeRequest(signer.buildRequest(request,signer.buildReviewListParams(query)), callback);
		}
	}

	public void updateReview(int type, String reviewId, Callback callback) {
		ReviewUpdateRequest request = new ReviewUpdateRequest();
		ReviewUpdateQuery query = new ReviewUpdateQuery();
		query.action = type;
		query.id = reviewId;
		sendRelativeRequest(signer.buildRequest(request,signer.buildReviewUpdateParams(query)), callback);
	}

	/**
	 * Deleting a review is updateReview called with type 1.
	 */
	public void deleteReview(String reviewId, Callback callback) {
		updateReview(1, reviewId, callback);
	}

	/**
	 * isOpen maps to the number 1 for true and 2 for false.
	 */
	public void switchPraise(String praiseId, boolean isOpen, Callback callback) {
		PraiseSwitchRequest request = new PraiseSwitchRequest();
		PraiseSwitchQuery query = new PraiseSwitchQuery();
		query.id = praiseId;
		query.open = isOpen ? 1 : 2;
		request.setQuery(query);
		sendRelativeRequest(signer.buildRequest(request,signer.buildPraiseSwitchParams(query)), callback);
	}

}
