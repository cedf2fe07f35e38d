/*
 * View holder for one image cell. It sizes the image view and loads the article's image with a
 * grey placeholder. On the ninth cell of an overflowing grid it also dims the image and shows a "+
 * n" count. setShowMore, setExtraCount and setImageSize must run before bindData, because bindData
 * reads the state they store.
 */
package com.android.zenvoria.imagegrid;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.nursenote.utils_library.image.ImageUtils;

public class ImageViewHolder extends BaseViewHolder<Article> {

    public int displayMode;
    protected int imageSize;
    public ImageView imageView;

    public TextView countText;

    public RelativeLayout moreContainer;

    private int extraCount;
    private boolean showMore = false;

    /**
     * Number of cells shown normally; the overflow count goes on the cell at index 8.
     */
    public static final int MAX_VISIBLE = 8;

    public ImageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        imageView = (ImageView) findView(R.id.item_main_img_more_sub_iv);

        countText = (TextView) findView(R.id.item_main_img_more_sub_tv_count);

        moreContainer = (RelativeLayout) findView(R.id.item_main_img_more_sub_ll);
        countText.setVisibility(View.GONE);
    }

    /**
     * 总数，用于设置超过的数量
     */
    public void setExtraCount(int count) {
        this.extraCount = count;
        // Above 8 the stored value becomes count - 8, so 12 gives 4. Totals of 8 or fewer are kept
        // as they are but are used only when showMore is set.
        if (extraCount > MAX_VISIBLE) {
            extraCount = extraCount - 8;
        }
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public void setImageSize(int size) {
        this.imageSize = size;
        // A positive size gives a square cell; 0 or less falls back to wrap-content.
        if (size > 0) {
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        } else {
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setShowMore(boolean more) {
        this.showMore = more;
    }

    @Override
    public void bindData(Article data, int position) {


        // The else branch clears the count and the filter, because a recycled holder may still
        // carry them from an earlier overflow cell.
        if (showMore && position == 8) {
            countText.setVisibility(View.VISIBLE);
            countText.setText("+ " + extraCount);

            ImageUtils.applyColorFilter(true, imageView);
        } else {
            countText.setText("");
            countText.setVisibility(View.GONE);
            ImageUtils.applyColorFilter(false, imageView);
        }

        // Loads data.moduleName as the image source; SingleImageViewHolder loads moduleId instead.
        ImageLoadUtils.loadImageWithGreyPlaceholder(imageView, data.moduleName);
    }
}
