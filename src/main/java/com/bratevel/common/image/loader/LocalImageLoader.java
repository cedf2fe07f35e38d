/*
 * A static wrapper that hands a view and a file path to ImageLoader.loadFile and adds nothing of
 * its own.
 */
package com.bratevel.common.image.loader;

import android.widget.ImageView;

import com.bratevel.image.ImageLoader;

/**
 * 本地图片加载: shows a picture file of the device in an ImageView.
 */
public class LocalImageLoader {

    public static void display(ImageView imageView, String path) {
        ImageLoader.loadFile(imageView, path);
    }
}
