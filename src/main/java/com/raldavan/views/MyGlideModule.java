package com.raldavan.views;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.raldavan.config.AppUtils;

public class MyGlideModule implements GlideModule {
    @Override
    public void registerComponents(Context context, Glide glide) {
        // Do nothing.
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an int.
        int diskCacheSize = 500 * 1024 * 1024;//500MB
        // Uses the application context, not the passed one, with "raldavan" as the cache name.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(AppUtils.appContext, "raldavan", diskCacheSize));
    }
}
