package com.symevo.symevo.glide

import android.content.Context

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule

import com.bumptech.glide.load.engine.cache.LruResourceCache

import com.bumptech.glide.module.AppGlideModule

/**
 * Custom Glide configuration for the app.
 *
 * Note: [isManifestParsingEnabled] returns false here, so the manifest is not
 * parsed for Glide modules.
 */
@GlideModule
class CustomAppGlideModule : AppGlideModule() {

    /**
     * Glide calls this once while building its singleton, so the cache size is fixed for the
     * process lifetime.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Glide memory cache size of 20 MB
        builder.setMemoryCache(LruResourceCache(20L * 1024L * 1024L))
    }

    /**
     * Returning false skips scanning the manifest for legacy Glide modules, so any module declared
     * only there is ignored.
     */
    override fun isManifestParsingEnabled(): Boolean {
        // Manifest parsing is disabled
        return false
    }
}
