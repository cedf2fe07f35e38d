/*
 * Shows Review items as MovieDetailCommentItemLayout rows, and each row's layout does its own
 * binding. When a holder is created, the adapter gives its layout a RecycledViewPool shared by all
 * rows and the current typeView. It then wires row, delete, avatar and movie taps, which look up
 * the Review by data position at tap time. Row and delete taps go to one OnCommentActionListener,
 * while avatar and movie taps open the profile and movie screens.
 */
package com.android.zenvoria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.base.LoadMoreAdapter;
import com.android.zenvoria.model.Review;
import com.android.zenvoria.utils.ActivityNavigator;
import com.android.zenvoria.view.MovieDetailCommentItemLayout;

public class MovieDetailCommentAdapter extends LoadMoreAdapter<Review, MovieDetailCommentAdapter.CommentViewHolder> {

    /**
     * Values for setTypeView; the typeView field starts at 0, the same as TYPE_DEFAULT.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALTERNATE = 1;
    private OnCommentActionListener listener;
    private int typeView = 0; // 0,1 view的种类
    /**
     * Every row's layout receives this same pool instance instead of having its own.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    public MovieDetailCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_movie_detail_comment;
    }

    @Override
    public CommentViewHolder createViewHolder(View itemView, int viewType) {
        return new CommentViewHolder(itemView);
    }

    /**
     * The value is copied into a holder only when that holder is created. Call this before rows
     * are inflated; rows that already exist keep the type they were given.
     */
    public void setTypeView(int typeView) {
        this.typeView = typeView;
    }

    @Override
    public void onViewHolderCreated(final CommentViewHolder holder) {
        holder.setRecycledViewPool(recycledViewPool);
        holder.setTypeView(typeView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int position = getDataPosition(holder);
                    // The Review from getItem is passed on as is, with no null check, along with
                    // the data position.
                    listener.onItemClick(getItem(position), position);
                }
            }
        });

        holder.commentLayout.getDeleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int position = getDataPosition(holder);
                    Review review = (Review) getItem(position);
                    if (review != null) {
                        listener.onDeleteClick(review.id, position);
                    }
                }
            }
        });

        // The avatar tap does anything only when an OnCommentActionListener is set. A review
        // without a user opens the profile with an empty id.
        holder.commentLayout.getUserIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int position = getDataPosition(holder);
                    Review review = (Review) getItem(position);
                    if (review != null) {
                        ActivityNavigator.openUserInfo(context, review.user != null ? review.user.userId : "");
                    }
                }
            }
        });

        // Movie taps need no listener, only a Review that has a movie.
        holder.commentLayout.getMovieView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getDataPosition(holder);
                Review review = (Review) getItem(position);
                if (review != null && review.movie != null) {
                    ActivityNavigator.openMovieDetail(context, review.movie.id);
                }
            }
        });
    }

    @Override
    public void bindItem(CommentViewHolder holder, Review review, int position) {
        holder.bindData(review, position);
    }

    /**
     * 设置列表 item 点击监听
     */
    public void setOnItemClickListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    static class CommentViewHolder extends BaseViewHolder<Review> {

        public MovieDetailCommentItemLayout commentLayout;

        public CommentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            // The layout's root view must be a MovieDetailCommentItemLayout, because itemView is
            // cast to it directly.
            commentLayout = (MovieDetailCommentItemLayout) itemView;
        }

        @Override
        public void bindData(Review review, int position) {
            commentLayout.bind(review, position);
        }

        public void setRecycledViewPool(RecyclerView.RecycledViewPool pool) {
            commentLayout.setRecycledViewPool(pool);
        }

        public void setTypeView(int typeView) {
            commentLayout.setTypeView(typeView);
        }
    }

    /**
     * 评论项点击回调
     */
    public interface OnCommentActionListener {
        // 点击 item
        void onItemClick(Review review, int position);

        // 点击删除
        void onDeleteClick(String id, int position);
    }
}
