/*
 * Holder for String items on the rounded-corner image grid layout; create inflates that layout
 * against the parent and wraps it in the holder.
 */
package com.android.zenvoria.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.zenvoria.R;
import com.android.zenvoria.base.BaseViewHolder;

public class ImageViewHolder extends BaseViewHolder<String> {

    public ImageView imageView;

    public ImageViewHolder(View itemView) {
        super(itemView);
    }

    public static BaseViewHolder create(Context context, ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the item the parent's layout params,
        // while the RecyclerView still does the attaching.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_image_grid_circle_corner,
                parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void initViews(View root) {
    }

    public void setSize(int size) {
    }

    @Override
    public void bindData(String item, int position) {
    }
}
