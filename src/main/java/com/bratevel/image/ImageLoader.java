/*
 * Offers static one-call image operations on top of GlideHelper: asynchronous loads into ImageView
 * targets, blocking bitmap and file fetches, and pause, resume and destroy of a context's
 * requests. The loading and request-control methods first ask ContextChecker whether the context
 * is alive and do nothing, or return null, when it is not, so no request starts for a context that
 * check rejects. Every load goes through GlideHelper.withContext with the view's or caller's
 * context, which picks the Glide request manager scoped to it. The blocking methods print and
 * swallow each exception and report failure as null.
 */
package com.bratevel.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.nursenote.utils_library.ContextChecker;
import com.nursenote.utils_library.image.ImageUtils;

import java.io.File;

/**
 * 图片加载库
 */

public class ImageLoader {

    /**
     * 添加图片滚动监听事件
     * @param rv 图片展示recyclerView
     */
    public static void addScrollListener(RecyclerView rv) {
        // Each call attaches a new ImageScrollListener, so calling it twice on one RecyclerView
        // registers two.
        rv.addOnScrollListener(new ImageScrollListener());
    }

    /**
     * 清除disk cache(这个操作在主线程中会出现异常)
     * @param context context
     */
    public static void clearDiskCache2(Context context) {
        GlideHelper.getGlide(context).clearDiskCache();
    }

    /**
     * 停止并释放请求
     * @param context context
     */
    public static void pauseAndDestroy(Context context) {
        if (!ContextChecker.isAlive(context)) {
            return;
        }

        try {
            // Pausing is attempted only on the main thread, while destroy runs on any thread; a
            // failure in either is printed and not passed to the caller.
            if (ContextChecker.isOnMainThread()) {
                pauseRequests2(context);
            }
            destroyRequests(context);
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停请求
     * @param context context
     */
    public static void pauseRequests2(Context context) {
        // pauseAndDestroy calls this only from the main thread; a later resumeRequests2 restarts
        // what it paused.
        if (ContextChecker.isAlive(context)) {
            GlideHelper.withContext(context)
                    .pauseRequests();
        }
    }

    /**
     * 恢复请求
     * @param context context
     */
    public static void resumeRequests2(Context context) {
        if (ContextChecker.isAlive(context)) {
            GlideHelper.withContext(context)
                    .resumeRequests();
        }
    }

    /**
     * 释放请求
     * @param context context
     */
    public static void destroyRequests(Context context) {
        if (ContextChecker.isAlive(context)) {
            // onDestroy on the context's request manager clears its requests and targets, so for
            // an activity context it affects every load started with that activity.
            GlideHelper.withContext(context).onDestroy();
        }
    }

    /**
     * 加载图片, 图片加载完成后图片中间修剪区域由CENTER_CROP属性指定
     * @param imageView  ImageView
     * @param url        url/file path
     * @param resId      placeholder drawable id
     */
    public static void loadImageWithPlaceholder(ImageView imageView, String url, int resId) {
        if (!ContextChecker.isAlive(imageView.getContext())) {
            return;
        }

        GlideHelper.withContext(imageView.getContext())
                .load(url)
                .placeholder(resId)
                .centerCrop()
                .into(imageView);
    }

    /**
     * 加载图片, 图片加载完成后应用crossfade动画
     * @param imageView  ImageView
     * @param url        url/file path
     * @param resId      placeholder drawable id
     */
    public static void loadImageCrossFade(ImageView imageView, String url, int resId) {
        if (!ContextChecker.isAlive(imageView.getContext())) {
            return;
        }

        GlideHelper.withContext(imageView.getContext())
                .load(url)
                .placeholder(resId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * 加载图片(最快)
     * @param imageView ImageView
     * @param url       url/file path
     */
    public static void loadImage(ImageView imageView, String url) {
        if (!ContextChecker.isAlive(imageView.getContext())) {
            return;
        }

        // No placeholder, transition or transformation is set, so Glide's defaults apply.
        GlideHelper.withContext(imageView.getContext())
                .load(url)
                .into(imageView);
    }

    /**
     * 加载图片(最快)
     * @param imageView ImageView
     * @param resId     resource id(drawable/mipmap id)
     */
    public static void loadResource(ImageView imageView, int resId) {
        if (!ContextChecker.isAlive(imageView.getContext())) {
            return;
        }

        // resId goes in as an int, which Glide loads as an Android resource rather than a path.
        GlideHelper.withContext(imageView.getContext())
                .load(resId)
                .into(imageView);
    }

    /**
     * 加载图片(最快), 另外图片加载完成后应用crossfade动画需要采用此函数
     * @param imageView  ImageView
     * @param resId      resource id(drawable/mipmap id)
     */
    public static void loadResourceCrossFade(ImageView imageView, int resId) {
        if (!ContextChecker.isAlive(imageView.getContext())) {
            return;
        }

        GlideHelper.withContext(imageView.getContext())
                .load(resId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadImageSized(ImageView imageView, String url, ViewGroup.LayoutParams layoutParams) {
        // -1 is the sentinel for no placeholder, checked before the request starts.
        loadImageSizedWithPlaceholder(imageView, url, layoutParams, -1);
    }

    public static void loadImageSizedWithPlaceholder(final ImageView imageView, String url,
                                                     final ViewGroup.LayoutParams layoutParams, int resId) {
        if (!ContextChecker.isAlive(imageView.getContext())) {
            return;
        }

        // A raw SimpleTarget built without sizes asks Glide for the original size; the asBitmap
        // request makes the Bitmap cast below hold.
        final SimpleTarget target = new SimpleTarget() {

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                applyBitmap((Bitmap) resource, transition);
            }

            public void applyBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Returns early on any null, leaving the view and its layout params untouched.
                if (imageView == null || layoutParams == null || bitmap == null) {
                    return;
                }

                // 按最大纹理尺寸缩放图片
                bitmap = ImageUtils.downscaleBitmap(bitmap, ImageUtils.getMaxTextureSize());

                // The view gets the downscaled bitmap, and the size math below uses its dimensions
                // rather than the source's.
                imageView.setImageBitmap(bitmap);

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // A width of 0 means size the view from the bitmap, scaled by density/2; any other
                // width is kept and height follows the aspect ratio, e.g. width 300 with a 600x400
                // bitmap gives height 400*(300/600)=200.
                if (layoutParams.width == 0) {
                    // 跟随图片大小
                    Resources resources = imageView.getResources();
                    layoutParams.width = scaleForDensity(resources, width);
                    layoutParams.height = scaleForDensity(resources, height);
                } else {
                    // 指定宽度
                    layoutParams.height = (int) (height * ((layoutParams.width * 1.0f) / width));
                }
                // The caller's LayoutParams object is modified in place and then reapplied, so
                // that instance reflects the new size.
                imageView.setLayoutParams(layoutParams);
            }
        };

        // The placeholder goes straight onto the view because the custom target only acts in
        // onResourceReady.
        if (resId != -1) {
            imageView.setImageResource(resId);
        }

        GlideHelper.withContext(imageView.getContext())
                .asBitmap()
                .load(url)
                .into(target);
    }

    /**
     * 加载文件图片
     * @param imageView  ImageView
     * @param path       file path
     * @param resId      placeholder drawable id
     */
    public static void loadFileWithPlaceholder(final ImageView imageView, String path, int resId) {
        if (!ContextChecker.isAlive(imageView.getContext())) {
            return;
        }

        // A null or empty path returns before the request, so the view keeps whatever it showed
        // and no placeholder is applied.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        GlideHelper.withContext(imageView.getContext())
                .load(file)
                .placeholder(resId)
                .into(imageView);
    }

    /**
     * 加载文件
     * @param imageView ImageView
     * @param path      filepath
     */
    public static void loadFile(final ImageView imageView, String path) {
        if (!ContextChecker.isAlive(imageView.getContext())) {
            return;
        }

        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        GlideHelper.withContext(imageView.getContext())
                .load(file)
                .into(imageView);
    }

    /**
     * 加载文件图片(原图)
     * @param context Context
     * @param path    filepath
     * @return bitmap
     */
    public static Bitmap loadBitmap(Context context, String path) {
        if (!ContextChecker.isAlive(context)) {
            return null;
        }

        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // SIZE_ORIGINAL for both sides asks for the image at its full decoded size.
        return loadBitmapSized(context, path, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * 加载文件图片并进行压缩
     * @param context Context
     * @param path    filepath
     * @return bitmap
     */
    public static Bitmap loadBitmapSized(Context context, String path, int width, int height) {
        if (!ContextChecker.isAlive(context)) {
            return null;
        }

        if (TextUtils.isEmpty(path)) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            // get() blocks the calling thread until the decode finishes; interruption and any load
            // failure are printed and leave bitmap null.
            bitmap = GlideHelper.withContext(context)
                    .asBitmap()
                    .load(new File(path))
                    .submit(width, height)
                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 下载图片并返回本地文件路径
     * @param context  Context
     * @param filePath url/file path
     * @return 本地文件路径
     */
    public static String downloadFile(Context context, String filePath) {
        if (!ContextChecker.isAlive(context)) {
            return null;
        }

        String imagePath;
        try {
            // downloadOnly fetches the source into Glide's disk cache and the future yields that
            // cached file, so the returned path points into the cache, not at a copy.
            FutureTarget<File> target = GlideHelper.withContext(context)
                    .downloadOnly()
                    .load(filePath)
                    .submit();
            File resultFile = target.get();
            imagePath =  resultFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            imagePath = null;
        }

        return imagePath;
    }

    /**
     * 加载网络图片
     * @param context Context
     * @param url     url
     * @return bitmap
     */
    public static Bitmap loadBitmapFromUrl(Context context, String url){
        if (!ContextChecker.isAlive(context)) {
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            // submit() without sizes requests the original size, and get() blocks the caller until
            // the download and decode finish.
            bitmap = GlideHelper.withContext(context)
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 缩放尺寸
     * @param res    res
     * @param target target
     */
    private static int scaleForDensity(Resources res, int target) {
        // Treats bitmap pixels as if authored for density 2.0 and rescales to the device, rounding
        // half up: at density 3.0, 100 becomes (int)(100*1.5+0.5)=150.
        final float currentDisplayMetricsDensity = res.getDisplayMetrics().density;
        final float originalDisplayMetricsDensity = 2.0f;

        float sizeScale = currentDisplayMetricsDensity / originalDisplayMetricsDensity;
        return (int) ((target * sizeScale) + 0.5f);
    }
}
