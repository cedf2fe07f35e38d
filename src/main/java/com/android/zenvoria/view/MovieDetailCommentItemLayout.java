/*
 * A horizontal list item for one movie review, with avatar and user name, star rating, text, time,
 * an image grid, praise and comment counters, a divider and an optional block for the reviewed
 * movie. onFinishInflate resolves the child views and sets their default visibility. bind then
 * fills them from one Review. Fields that bind skips keep their last values, so a reused instance
 * can still show an earlier review's user or movie data. Getters expose the delete, avatar, praise
 * and movie views.
 */
package com.android.zenvoria.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.log.Logger;
import com.android.zenvoria.imagegrid.ImageGridHelper;
import com.android.zenvoria.model.Movie;
import com.android.zenvoria.model.Review;
import com.android.zenvoria.model.UserProfile;
import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.ColorUtils;
import com.android.zenvoria.utils.DisplayUtils;
import com.android.zenvoria.utils.FormatUtils;
import com.android.zenvoria.utils.ImageLoadUtils;

public class MovieDetailCommentItemLayout extends LinearLayout {
	
	private CircleImageView avatarView;
	private UserNameAndAgeView userInfoView;
	private StarRatingView ratingView;
	private TextView wonderfulView;
	private TextView contentView;
	private TextView timeView;
	private TextView deleteView;

	private RecyclerView imagesView;
	private ImageGridHelper imageAdapter;

	private View praiseView;
	// 点赞图标
	private ImageView praiseIconView;
	// 点赞数量
	private TextView praiseCountView;

	private View commentView;
	// 评论数量
	private TextView commentCountView;
	
	private MyLineView lineView;
	
	// movie
	// 影评所要显示的电影信息
	private View movieView;
	// 电影图标
	private ImageView movieIconView;
	// 电影名称
	private TextView movieNameView;
	// 电影评分
	private StarRatingView movieRatingView;
	// 电影评论数量
	private TextView movieCommentCountView;
	
	/**
	 * Holds the colour returned by ColorUtils.getCommonBlueColor, not a width; onFinishInflate
	 * uses it as the user name text colour.
	 */
	private int itemWidth;
	
	// 单个影评的类型
	// 类型为：movie
	private static final int TYPE_MOVIE = 1;
	/**
	 * Only TYPE_MOVIE shows the movie block; any other value hides it.
	 */
	private int viewType;

	public MovieDetailCommentItemLayout(Context context) {
		this(context, null);
	}

	public MovieDetailCommentItemLayout(Context context,
			@Nullable AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public MovieDetailCommentItemLayout(Context context,
			@Nullable AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		init(context);
	}

	private void init(Context context) {
		// init runs in the constructor, before onFinishInflate, so itemWidth is already set when
		// the name colour is applied.
		setOrientation(HORIZONTAL);
		itemWidth = ColorUtils.getCommonBlueColor(context);
	}

	/**
	 * Lets several items share one pool of image holders; imagesView exists only after inflation.
	 */
	public void setRecycledViewPool(
			RecyclerView.RecycledViewPool recycledViewPool) {
		imagesView.setRecycledViewPool(recycledViewPool);
	}

	public void setTypeView(int type) {
		this.viewType = type;
		Logger.info("setTypeView");
		movieView.setVisibility(viewType == TYPE_MOVIE ? View.VISIBLE
				: View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.info("onFinishInflate");
		avatarView = (CircleImageView) findViewById(R.id.item_movie_detail_iv_icon);
		userInfoView = (UserNameAndAgeView) findViewById(R.id.item_movie_detail_layout_name);
		userInfoView.setAgeVisible(false);
		userInfoView.setNameTextSize(12);
		userInfoView.setNameTextColor(itemWidth);
		
		ratingView = (StarRatingView) findViewById(R.id.item_movie_detail_starView);
		wonderfulView = (TextView) findViewById(R.id.item_movie_detail_tv_wonderful_comment);
		// Hidden by default; bind shows it for reviews whose isGood is true.
		wonderfulView.setVisibility(View.GONE);
		contentView = (TextView) findViewById(R.id.item_movie_detail_tv_content);
		timeView = (TextView) findViewById(R.id.item_movie_detail_tv_time);
		deleteView = (TextView) findViewById(R.id.item_movie_detail_tv_delete);
		// Hidden by default; bind shows it only when the author matches the current token.
		deleteView.setVisibility(View.GONE);

		imagesView = (RecyclerView) findViewById(R.id.item_movie_detail_rv_image);
		imagesView.setVisibility(View.GONE);
		imagesView.setFocusable(false);
		imageAdapter = new ImageGridHelper(getContext(), imagesView);
		// The grid width comes from ImageGridHelper.getAvailableWidth rather than from this view's
		// measured size, so it is known before layout.
		imageAdapter.setContentWidth(ImageGridHelper.getAvailableWidth(getContext()));

		praiseView = findViewById(R.id.item_main_bottom_ll_zan);
		praiseIconView = (ImageView) findViewById(R.id.item_main_bottom_iv_zan);
		praiseCountView = (TextView) findViewById(R.id.item_main_bottom_tv_zan);
		
		commentView = findViewById(R.id.item_main_bottom_ll_comments);
		commentCountView = (TextView) findViewById(R.id.item_main_bottom_tv_comments);
		
		lineView = (MyLineView) findViewById(R.id.item_movie_detail_line);
		
		movieView = findViewById(R.id.item_movie_detail_comment_ll_movie);
		// Stays hidden until setTypeView is called with TYPE_MOVIE.
		movieView.setVisibility(View.GONE);
		movieIconView = (ImageView) findViewById(R.id.item_movie_detail_comment_iv_movie_icon);
		movieNameView = (TextView) findViewById(R.id.item_movie_detail_comment_tv_movie_name);
		movieRatingView = (StarRatingView) findViewById(R.id.item_movie_detail_comment_star_movie);
		movieCommentCountView = (TextView) findViewById(R.id.item_movie_detail_comment_tv_movie_comment_count);
	}
	
	public View getDeleteView() {
		return deleteView;
	}
	
	public View getUserIcon() {
		return avatarView;
	}
	
	public View getPariseView() {
		return praiseView;
	}
	
	public View getMovieView() {
		return movieView;
	}
	
	public void setLineVisible(boolean visible) {
		lineView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void bind(Review review, int position) {
		// A null review leaves every view as it was.
		if(review != null) {
			// Any non-zero imageCount shows the grid and hands review.images and the count to the
			// helper.
			if(review.imageCount != 0) {
				imagesView.setVisibility(View.VISIBLE);
				imageAdapter.bindImages(review.images, review.imageCount, 2);
			}else {
				imagesView.setVisibility(View.GONE);
			}
			UserProfile user = review.user;
			// With no user, the avatar, the name and the delete visibility keep the values from
			// the previous bind.
			if(user != null) {
				ImageLoadUtils.loadUserAvatar(avatarView, user.avatar);
				userInfoView.setName(user.nickname);
				// Delete is shown only when AppUtils.isTokenEqual matches the author's userId
				// against the stored token.
				if(AppUtils.isTokenEqual(getContext(), user.userId)) {
					deleteView.setVisibility(View.VISIBLE);
				}else {
					deleteView.setVisibility(View.GONE);
				}
			}
			ratingView.setRate(review.starLevel);
			wonderfulView.setVisibility(review.isGood ? View.VISIBLE : View.GONE);
			contentView.setText(review.content);
			timeView.setText(review.addTime);
			DisplayUtils.setPraiseIcon(review.isPraised, praiseIconView);
			// The counts go through the same public setters used for later single-field updates,
			// so both paths format alike.
			setPraiseCount(review.praiseCount);
			setCommentCount(review.commentCount);
			Movie movie = review.movie;
			// Movie fields are filled whatever the view type; only setTypeView controls whether
			// the block is visible.
			if(movie != null) {
				ImageLoadUtils.loadImageWithGreyPlaceholder(movieIconView, movie.imageUrl);
				movieNameView.setText(movie.name);
				movieRatingView.setRate(movie.starLevel);
				movieCommentCountView.setText(FormatUtils.formatCommentCount(movie.reviewCount));
			}
			
		}
	}
	
	/**
	 * Updates only the icon; the count must be changed separately through setPraiseCount.
	 */
	public void setPraiseView(boolean praised) {
		DisplayUtils.setPraiseIcon(praised, praiseIconView);
	}
	
	public void setPraiseCount(int count) {
		praiseCountView.setText(FormatUtils.formatNonNegative(count));
	}
	
	public void setCommentCount(int count) {
		
		commentCountView.setText(FormatUtils.formatNonNegative(count));
	}
}
