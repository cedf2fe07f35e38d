/*
 * Shows one entry of an image picker grid from a SendDataBean, either as the add-image tile or as
 * a picture with an optional delete badge. The owner creates it through create, sets the size and
 * the delete flag, and then binds it. The picture is loaded from the network when its path is a
 * URL and from a local file otherwise.
 */
package com.android.zenvoria.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.yo.umsharelibrary.UrlUtils;
import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;
import com.android.zenvoria.utils.ImageLoadUtils;
import com.bratevel.image.ImageLoader;
import com.bratevel.media.bean.SendDataBean;

public class SendDataImageViewHolder extends BaseViewHolder<SendDataBean> {

    public ImageView imageView, deleteView;
    private int imageSize;
    private boolean showDelete;

    public SendDataImageViewHolder(View itemView) {
        super(itemView);
    }

    public static SendDataImageViewHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_image_grid_circle_corner, parent, false);
        return new SendDataImageViewHolder(itemView);
    }

    @Override
    public void initViews(View root) {
        imageView = findView(R.id.item_image_grid_circle_corner_iv);
        deleteView = findView(R.id.item_image_grid_circle_corner_iv_delete);
    }

    @Override
    public void bindData(SendDataBean item, int position) {
        // type -1 marks the "add image" entry
        if (item.type == -1) {
            // The add tile never shows the delete badge, whatever the flag says.
            deleteView.setVisibility(View.GONE);
            ImageLoader.loadResource(imageView, R.mipmap.ic_img_add);
        } else {
            // Reads the flag set by setShowDelete, so that call has to come before bindData.
            deleteView.setVisibility(showDelete ? View.VISIBLE : View.GONE);
            // Remote paths get a grey placeholder while loading; any path that UrlUtils does not
            // accept as a URL is treated as a file path.
            if (UrlUtils.isUrl(item.picPath)) {
                ImageLoadUtils.loadImageWithGreyPlaceholder(imageView, item.picPath);
            } else {
                ImageLoader.loadFile(imageView, item.picPath);
            }

        }
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
        // The cast needs the image's parent to be a FrameLayout, and initViews must already have
        // set imageView.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = imageSize;
        layoutParams.width = imageSize;
        imageView.setLayoutParams(layoutParams);
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
}
