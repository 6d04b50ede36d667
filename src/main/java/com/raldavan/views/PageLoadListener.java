/*
 * Glide listener attached only to page downloads: when an image is ready it logs a read_page event
 * with the book, chapter, page index and the network type of the image view's context; failures
 * log nothing.
 */
package com.raldavan.views;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.raldavan.util.EventLogger;
import com.raldavan.util.NetworkUtils;

class PageLoadListener implements RequestListener<String, GlideDrawable> {
    final ImageLoader imageLoader;

    final int bookId;
    final int chapterId;
    final int pageIndex;
    final ImageView imageView;

    PageLoadListener(ImageLoader imageLoader, int bookId, int chapterId, int pageIndex, ImageView imageView) {
        this.imageLoader = imageLoader;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.pageIndex = pageIndex;
        this.imageView = imageView;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        EventLogger.log(11, "read_page", bookId, chapterId, pageIndex, NetworkUtils.getNetworkType(imageView.getContext()));
        // Returning false lets Glide put the image into the target as usual.
        return false;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // False leaves error handling, such as any error placeholder, to Glide.
        return false;
    }
}
