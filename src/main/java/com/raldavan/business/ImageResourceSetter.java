/*
 * Runnable that sets a drawable resource on an ImageView when run. Android requires view changes
 * on the main thread, so it must be run there.
 */
package com.raldavan.business;

import android.widget.ImageView;

class ImageResourceSetter implements Runnable
{
    final ApiCall.ImageLoader holder;
    final ImageView imageView;
    final int resId;

    ImageResourceSetter(ApiCall.ImageLoader loader, ImageView view, int res)
    {
        this.holder = loader;
        this.imageView = view;
        this.resId = res;
    }

    @Override
    public void run()
    {
        // 加载资源
        imageView.setImageResource(resId);
    }
}
