/*
 * Wraps Glide's static entry points in one static facade, so callers reach the process-wide Glide
 * instance, its cache directories and lifecycle-scoped request managers through this class. Each
 * with* method returns Glide's request manager for the given scope cast to the project's
 * GlideRequests type; the cast fails with ClassCastException unless Glide is set up to produce
 * that type.
 */
package com.bratevel.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideHelper {

    private GlideHelper() {
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        // Nullable as declared, so callers must handle a missing cache directory.
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getNamedPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        // Builds the singleton on first use, so the first call can be slow.
        return Glide.get(context);
    }

    @Deprecated
    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void initGlide(Glide glide) {
        Glide.init(glide);
    }

    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void initGlideWithBuilder(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Test-only per its annotations; replaces the singleton with one built from the given
        // builder for later getGlide calls.
        Glide.init(context, builder);
    }

    @SuppressLint({"VisibleForTests"})
    @VisibleForTesting
    public static void tearDownGlide() {
        // Drops the singleton so the next getGlide builds a fresh one.
        Glide.tearDown();
    }

    @NonNull
    public static com.bratevel.image.glide.loader.GlideRequests withContext(@NonNull Context context) {
        return (com.bratevel.image.glide.loader.GlideRequests) Glide.with(context);
    }

    @NonNull
    public static com.bratevel.image.glide.loader.GlideRequests withActivity(@NonNull Activity activity) {
        // Activity scope ties these requests to that activity's lifecycle, so they pause and clear
        // with it.
        return (com.bratevel.image.glide.loader.GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static com.bratevel.image.glide.loader.GlideRequests withFragmentActivity(@NonNull FragmentActivity activity) {
        return (com.bratevel.image.glide.loader.GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static com.bratevel.image.glide.loader.GlideRequests withFragment(@NonNull Fragment fragment) {
        return (com.bratevel.image.glide.loader.GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static com.bratevel.image.glide.loader.GlideRequests withSupportFragment(@NonNull android.support.v4.app.Fragment fragment) {
        return (com.bratevel.image.glide.loader.GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static com.bratevel.image.glide.loader.GlideRequests withView(@NonNull View view) {
        // Glide resolves the view's enclosing fragment or activity and scopes the requests to it.
        return (com.bratevel.image.glide.loader.GlideRequests) Glide.with(view);
    }
}
