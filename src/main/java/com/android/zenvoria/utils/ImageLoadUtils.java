/*
 * Loads an image path into an ImageView through ImageLoader with a fixed placeholder: a light grey
 * background for general images and a user icon for avatars.
 */
package com.android.zenvoria.utils;

import android.widget.ImageView;

import com.android.zenvoria.R;
import com.bratevel.image.ImageLoader;

public class ImageLoadUtils {

    private ImageLoadUtils() {

    }

    public static void loadImageWithGreyPlaceholder(ImageView imageView, String imagePath) {
        ImageLoader.loadImageWithPlaceholder(imageView, imagePath, R.mipmap.bg_grey_light);
    }

    /**
     * 加载用户头像
     * @param userImg
     * @param imagePath
     */
    public static void loadUserAvatar(ImageView userImg, String imagePath) {
        ImageLoader.loadImageWithPlaceholder(userImg, imagePath, R.mipmap.ic_user_icon);
    }
}
