/*
 * Base class for screens that show or clear the app's external cache. refresh deletes the cache
 * directory and clears the WebView cache, while loadFromCache reads the directory's size. Both run
 * their work in a task passed to ThreadUtils.execute and then post the outcome to the main looper,
 * calling onFinished or onResult. release drops pending posts and the context, and after that no
 * callbacks are delivered.
 */
package com.android.zenvoria.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.zenvoria.utils.AppUtils;
import com.android.zenvoria.utils.WebViewUtils;
import com.nursenote.utils_library.FileUtils;
import com.nursenote.utils_library.ThreadUtils;

public abstract class BaseDataLoader {

    private Context context;

    private Handler handler;

    private FileUtils dataSource;

    private String cacheKey;

    public BaseDataLoader(Context appContext) {
        context = appContext;
        // Bound to the main looper, so onFinished and onResult run on the UI thread whatever
        // thread did the work.
        handler = new Handler(Looper.getMainLooper());
        dataSource = ApiClient.getInstance(appContext).getCacheManager();
        // The cache root is read once here, and both refresh and loadFromCache act on this
        // directory.
        cacheKey = AppUtils.getExternalCacheRoot();
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        context = null;
    }

    public void refresh() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (dataSource == null) {
                    dataSource = new FileUtils();
                }
                // onPrepare runs inside the executed task, before the deletion, and not through
                // the main-looper handler.
                onPrepare();
                dataSource.deleteDirectory(cacheKey);
                WebViewUtils.clearCache(context);
                notifyFinished();
            }
        });
    }

    public void loadFromCache() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (dataSource == null) {
                    dataSource = new FileUtils();
                }
                String result = dataSource.getDirectorySize(cacheKey);
                deliverResult(result);
            }
        });
    }

    public void onPrepare() {
    }

    public abstract void onFinished();

    public abstract void onResult(String result);

    /**
     * The handler is checked when posting: once release has set it to null, the result is dropped
     * without a callback.
     */
    private void notifyFinished() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFinished();
                }
            });
        }
    }

    private void deliverResult(final String result) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResult(result);
                }
            });
        }
    }

}
