/*
 * Holder for the single-image layout: setImageSize sets the width to the given value and the
 * height to the shared grid height. bindData loads data.moduleId through a full-width, wrap-height
 * request when displayMode is 1, and otherwise through the grey-placeholder loader.
 */
package com.android.zenvoria.imagegrid;

import android.view.View;

import com.android.zenvoria.R;
import com.android.zenvoria.model.Article;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.bratevel.image.ImageLoader;

/**
 * 单张图片展示
 */
public class SingleImageViewHolder extends ImageViewHolder {


    public SingleImageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        super.initViews(itemView);
    }


    @Override
    public void bindData(Article data, int position) {
        // Clears the previous image so that a recycled holder does not show it while the new one
        // loads.
        imageView.setImageDrawable(null);

        if (displayMode == 1) {
            ImageLoader.loadImageSizedWithPlaceholder(imageView, data.moduleId,
                    ImageGridHelper.getWrapHeightParams(imageView.getContext()), R.mipmap.bg_grey_light);
        } else {
            ImageLoadUtils.loadImageWithGreyPlaceholder(imageView, data.moduleId);
        }
    }

    @Override
    public void setImageSize(int size) {
        this.imageSize = size;
        // Unlike the parent, this has no check for 0, and the height always comes from
        // getImageHeight.
        imageView.setLayoutParams(ImageGridHelper.createLayoutParams(itemView.getContext(), size));
    }
}
