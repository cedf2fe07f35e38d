/*
 * Marks the app's single AppGlideModule for Glide's annotation processor. It overrides only
 * isManifestParsingEnabled and keeps AppGlideModule's defaults for everything else.
 */
package com.bratevel.image.glide.loader;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor generates GlideApp, GlideRequests and
 * GlideRequest from it in this package, and Glide.with then returns GlideRequests.
 */
@GlideModule
public final class ImageGlideModule extends AppGlideModule {

    /**
     * No manifest modules are declared, so the manifest is not scanned.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
