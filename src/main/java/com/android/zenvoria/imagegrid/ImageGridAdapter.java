/*
 * RecyclerView adapter for a grid of Article images that shows at most nine cells. Every item uses
 * the view type given at construction: 1 creates a SingleImageViewHolder and any other value a
 * plain ImageViewHolder, both from the same item layout. Each bind passes the display mode, image
 * size, overflow flag and total count to the holder before binding the data. A tap on a cell
 * passes the full list and the tapped position to previewImage.
 */
package com.android.zenvoria.imagegrid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.zenvoria.R;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.utils.ActivityNavigator;

import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    private Context context;
    private List<Article> images;

    private int imageSize;
    private int displayMode;
    private int viewType;//1单张图，其余多张图

    /**
     * Cap on the number of visible cells; further items appear only as the "+ n" count on the last
     * cell.
     */
    private final int maxShowCount = 9;

    public ImageGridAdapter(Context context, List<Article> images, int type, int displayType) {
        this.context = context;
        this.images = images;
        this.viewType = type;
        this.displayMode = displayType;
    }

    /**
     * Set by ImageGridHelper before the adapter is attached; 0 makes ImageViewHolder fall back to
     * wrap-content sizing.
     */
    public void setImageSize(int size) {
        this.imageSize = size;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    public ImageViewHolder createImageHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.item_topic_img_more_sub, parent, false);
        ImageViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new SingleImageViewHolder(itemView);
                break;
            default:
                holder = new ImageViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        bindImageHolder(holder, position);
    }

    public void bindImageHolder(ImageViewHolder holder, final int position) {
        holder.setDisplayMode(displayMode);
        holder.setImageSize(imageSize);
        // Example: 12 images give showMore true and a total of 12, which the holder turns into "+
        // 4" on the ninth cell.
        holder.setShowMore(images.size() > maxShowCount);
        holder.setExtraCount(images.size());
        holder.bindData(images.get(position), position);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list is passed, not only the nine cells shown, so the preview includes
                // the hidden images too.
                previewImage(context, images, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // null gives 0; otherwise min(size, 9), so 5 gives 5 and 14 gives 9.
        return images == null ? 0
                : images.size() > maxShowCount ? maxShowCount : images.size();
    }

    public void previewImage(Context curActivity, List<Article> imgList, int position) {
        ActivityNavigator.openImagePreview(curActivity, imgList, position);
    }
}
