/*
 * Sets up Glide app-wide with a 10 MB in-memory resource cache (10 × 1048576 = 10485760 bytes) and
 * turns off reading Glide modules from manifest metadata.
 */
package com.zendefen.zendefen.glide

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.annotation.GlideModule

@GlideModule
class CustomAppGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        //缓存大小 10M，1M = 1024*1024 = 1048576
        builder.setMemoryCache(LruResourceCache(1048576 * 10))
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
