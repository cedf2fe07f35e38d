/*
 * Top half of a product detail screen: loads a coupon by productId and fills the cover image,
 * price and attribute rows, the first store and the expandable instructions. initData asks
 * CouponApi for the cached copy first; loadCallback binds any successful response and, while
 * useCache is set, fires one network request so fresh data replaces the cached view. bindData also
 * passes the HTML content and the image URLs parsed from it to the DetailListener set through
 * setBackListener. A local broadcast registered in afterAttach and removed in onDestroy triggers a
 * network reload, and clickListener routes taps to image preview, the store list, the map or the
 * dialer.
 */
package com.android.zenvoria.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.map.PoiInfo;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.model.Coupon;
import com.android.zenvoria.model.CouponResponse;
import com.android.zenvoria.base.BaseNetFragment;
import com.android.zenvoria.net.callback.DetailCallback;
import com.android.zenvoria.params.LookupTables;
import com.android.zenvoria.request.ApiClient;
import com.android.zenvoria.request.CouponApi;
import com.android.zenvoria.request.HtmlImageParser;
import com.android.zenvoria.request.LocalBroadcastUtils;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.FormatUtils;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.android.zenvoria.utils.PhoneUtils;
import com.android.zenvoria.utils.ResultUtils;
import com.android.zenvoria.view.MineMenuItemView;
import com.lcodecore.extextview.ExpandTextView;
import com.nursenote.utils_library.CollectionUtils;
import com.nursenote.utils_library.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情，头部
 *
 */
public class GoodDetailTopFragment extends BaseNetFragment {

	/**
	 * Set through setProductId before initData runs; it is both the request id and the key
	 * returned by getDetailKey.
	 */
	private String productId;
	/**
	 * Passed unchanged to CouponApi.getDetails.
	 */
	private boolean useLocal;

	private DetailListener listener;

	/**
	 * Receiver of parsed coupon data; for each bound coupon bindImages is called before
	 * bindCoupon.
	 */
	public interface DetailListener {
		void bindCoupon(Coupon coupon);

		void bindImages(String content, List<String> imgUrlList);
	}

	/**
	 * Created on first use by getLoader and dropped in onDestroy.
	 */
	private HtmlImageParser loader;
	/**
	 * Appended to each localized label so formatText can put the value after it with
	 * String.format.
	 */
	private String valueTemplate = "%s";
	private int padding;
	private ImageView coverImage;
	private TextView nameText;
	private TextView priceText;
	private TextView marketPriceText;
	private TextView validTimeText;
	private TextView couponTypeText;
	private TextView industryText;
	private TextView limitText;
	private TextView gradeText;
	private MineMenuItemView allStoreItem;
	private TextView storeNameText;
	private TextView storeDescText;
	private ImageView callButton;
	private ExpandTextView storeDescView;
	private ExpandTextView usageView;

	private String referencePriceFormat;
	private String validTimeFormat;
	private String couponTypeFormat;
	private String industryFormat;
	private String limitFormat;
	private String gradeFormat;
	/**
	 * Holds at most one Article, built from the cover image URL, for the image preview.
	 */
	private List<Article> imageList;
	private List<PoiInfo> storeList;
	/**
	 * First store of the coupon, or null when there are no shops; read by the map and call taps.
	 */
	private PoiInfo selectedStore;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_good_detail_top, container, false);
	}

	@Override
	public String getBaseUrl() {
		return null;
	}

	@Override
	public String getApiPath() {
		return null;
	}

	@Override
	public void onNetResult(boolean isSucc, String ret) {
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setUseLocal(boolean useLocal) {
		this.useLocal = useLocal;
	}

	@Override
	public void initView2() {
		padding = getResources().getDimensionPixelSize(R.dimen.fragment_padding);

		referencePriceFormat = getString(R.string.market_reference_price_colon) + valueTemplate;
		validTimeFormat = getString(R.string.valid_time_until) + valueTemplate;
		couponTypeFormat = getString(R.string.coupon_type_colon) + valueTemplate;
		industryFormat = getString(R.string.industry_colon) + valueTemplate;
		limitFormat = getString(R.string.limit_redemption_colon) + valueTemplate;
		gradeFormat = getString(R.string.applicable_grade_colon) + valueTemplate;

		coverImage = (ImageView) findView(R.id.fg_good_detail_iv_img);
		coverImage.setOnClickListener(clickListener);
		LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
		// The cover height is set to the screen width.
		imageParams.height = (int) (ScreenUtils.getScreenWidth((Context) activity) * 1.0);
		coverImage.setLayoutParams(imageParams);

		nameText = (TextView) findView(R.id.fg_good_detail_tv_name);
		priceText = (TextView) findView(R.id.fg_good_detail_tv_price);
		marketPriceText = (TextView) findView(R.id.fg_good_detail_tv_market_reference_price);
		validTimeText = (TextView) findView(R.id.fg_good_detail_tv_time);
		couponTypeText = (TextView) findView(R.id.fg_good_detail_tv_coupon_type);
		industryText = (TextView) findView(R.id.fg_good_detail_tv_industry);
		limitText = (TextView) findView(R.id.fg_good_detail_tv_limit_redemption);
		gradeText = (TextView) findView(R.id.fg_good_detail_tv_applicable_grade);

		storeNameText = (TextView) findView(R.id.item_movie_store_tv_name);
		storeDescText = (TextView) findView(R.id.item_movie_store_tv_desc);
		callButton = (ImageView) findView(R.id.item_movie_store_iv_call);
		allStoreItem = (MineMenuItemView) findView(R.id.fg_good_detail_layout_all_store);
		callButton.setOnClickListener(clickListener);
		allStoreItem.setOnClickListener(clickListener);
		allStoreItem.setIconVisible(false);
		allStoreItem.clearRightTipDrawables();
		allStoreItem.setNameColorRes(R.color.common_blue);

		View storeNameLayout = findView(R.id.item_movie_store_ll_name);
		// Only the left padding of the store name row is replaced, the other sides keep their
		// layout values; the menu row below gets the padding on both left and right.
		storeNameLayout.setPadding(padding, storeNameLayout.getPaddingTop(),
				storeNameLayout.getPaddingRight(), storeNameLayout.getPaddingBottom());
		storeNameLayout.setOnClickListener(clickListener);

		View storeLineView = findView(R.id.item_movie_store_line);
		storeLineView.setPadding(padding, storeLineView.getPaddingTop(),
				storeLineView.getPaddingRight(), storeLineView.getPaddingBottom());

		View menuNameLayout = findView(R.id.layout_mine_menu_item_ll_name);
		menuNameLayout.setPadding(padding, menuNameLayout.getPaddingTop(),
				padding, menuNameLayout.getPaddingBottom());

		storeDescView = (ExpandTextView) findView(R.id.fg_good_detail_tv_store_description);
		usageView = (ExpandTextView) findView(R.id.fg_good_detail_tv_instructions_for_use);
	}


	@Override
	public void initData() {
		// Starts with the cached copy; the callback then requests the network copy.
		requestData(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loader != null)
			loader = null;

		// Pairs with the registration in afterAttach.
		LocalBroadcastUtils.unregisterReceiver2(activity, receiver);
	}

	@Override
	protected void afterAttach() {
		super.afterAttach();

		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_verify_card_coupons_success");
		// Only the verify-success action is listened for; onReceive reloads from the network.
		LocalBroadcastUtils.registerReceiver2(activity, receiver, filter);
	}

	private HtmlImageParser getLoader() {
		if (loader == null)
			loader = new HtmlImageParser(activity);
		return loader;
	}

	private void bindData(Coupon coupon) {
		if (coupon != null) {
			// The list is reused and cleared, so a rebind never keeps an old cover image.
			if (imageList == null)
				imageList = new ArrayList<>();
			imageList.clear();
			if (!TextUtils.isEmpty(coupon.imageUrl)) {
				Article article = new Article();
				article.moduleId = coupon.imageUrl;
				article.moduleName = coupon.imageUrl;
				imageList.add(article);
			}

			if (listener != null) {
				String html = coupon.content;
				// Image URLs are taken from the same HTML that is passed on as text.
				List<String> imgUrlList = getLoader().extractImageUrls(coupon.content);
				//获取html中的文字、图片
				listener.bindImages(html, imgUrlList);
				listener.bindCoupon(coupon);
			}

			nameText.setText(coupon.name);
			priceText.setText(coupon.styledPrice);
			DisplayUtils.bindOptionalText(marketPriceText, coupon,
					formatText(referencePriceFormat, FormatUtils.formatYuanString(coupon.marketPriceText)));
			setValidTime(coupon.deadline);

			setCouponType(FormatUtils.getCouponTypeName(coupon.type));
			// The industry name is looked up in CATEGORIES by industryId; a missing entry falls
			// back to an empty value.
			String industry = LookupTables.CATEGORIES.get(coupon.industryId);
			setIndustry(TextUtils.isEmpty(industry) ? "" : industry);
			setLimitRedemption(FormatUtils.formatNonNegative(coupon.limit));
			setGrade(DisplayUtils.formatVipLevels(coupon.levels));

			// Store state is reset before each bind so a coupon without shops leaves no earlier
			// store for the click handlers.
			selectedStore = null;
			storeList = null;
			if (CollectionUtils.isNotEmpty(coupon.shops)) {
				storeList = coupon.shops;
				// Only the first shop is shown here; the full list goes to the store list screen.
				PoiInfo store = coupon.shops.get(0);
				if (store != null) {
					selectedStore = store;
					storeNameText.setText(store.name);
					storeDescText.setText(store.address);
				}
				updateStoreCount(coupon.shops.size());
			}

			ImageLoadUtils.loadImageWithGreyPlaceholder(coverImage, coupon.imageUrl);
			storeDescView.setText(coupon.shopInstruction);
			usageView.setText(coupon.useInstruction);
		}
	}

	private void updateStoreCount(int count) {
		// For example a count of 3 shows 查看全部3家门店.
		allStoreItem.setName("查看全部" + count + "家门店");
	}

	private void setMarketPrice(String price) {
		marketPriceText.setText(formatText(referencePriceFormat, price));
	}

	private void setValidTime(String time) {
		validTimeText.setText(formatText(validTimeFormat, time));
	}

	private void setCouponType(String type) {
		couponTypeText.setText(formatText(couponTypeFormat, type));
	}

	private void setIndustry(String industry) {
		industryText.setText(formatText(industryFormat, industry));
	}

	private void setLimitRedemption(String limit) {
		limitText.setText(formatText(limitFormat, limit));
	}

	private void setGrade(String grade) {
		gradeText.setText(formatText(gradeFormat, grade));
	}

	/**
	 * Each format built in initView2 ends with one %s that receives value; a null value prints as
	 * the text null.
	 */
	private String formatText(String format, String value) {
		return String.format(format, value);
	}

	private void requestData(boolean fromCache) {
		// useCache is read when the response arrives, so the cached pass sets it true and the
		// network pass sets it false, which ends the chain after one reload.
		useCache = fromCache;
		getCouponApi().getDetails(fromCache, useLocal, productId, loadCallback);
	}

	//回调
	DetailCallback loadCallback = new DetailCallback() {

		@Override
		public void onResponse(Object response) {
			handleResponse((CouponResponse) response);
		}

		@Override
		public String getDetailKey() {
			return productId;
		}

		@Override
		public ApiClient getCacheStore() {
			return getDataManager();
		}

		public void handleResponse(CouponResponse response) {
			// The error message is shown for every response; only a successful one is bound.
			ResultUtils.showErrorMessage(activity, response);
			if (ResultUtils.isSuccess(response))
				bindData(response.coupon);

			// Runs even when the cached response failed, so the network copy is still fetched.
			if (useCache) {
				requestData(false);
			}
		}

	};

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.fg_good_detail_iv_img://预览图片
					// Preview opens only when the coupon had a cover image URL.
					if (CollectionUtils.isNotEmpty(imageList))
						ActivityNavigator.openImagePreview(activity, imageList, 0);
					break;
				case R.id.fg_good_detail_layout_all_store://查看全部门店
					ActivityNavigator.openMovieStoreList(activity, storeList);
					break;
				case R.id.item_movie_store_ll_name://查看当前门店
					ActivityNavigator.openMap(activity, selectedStore);
					break;
				case R.id.item_movie_store_iv_call://打电话
					if (selectedStore != null)
						PhoneUtils.dialPhone(activity, selectedStore.hotline);
					break;
			}
		}
	};


	/**
	 * Exposes the same CouponApi used for loading.
	 */
	public CouponApi getPresenter() {
		return getCouponApi();
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A null intent yields an empty action, so it is ignored.
			String action = intent == null ? "" : intent.getAction();
			if ("broadcast_verify_card_coupons_success".equals(action)) {
				requestData(false);
			}
		}

	};

	/**
	 * Must be set before data is bound, or the HTML and image URLs are not passed on.
	 */
	public void setBackListener(DetailListener listener) {
		this.listener = listener;
	}

}
