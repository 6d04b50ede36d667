/*
 * Runnable that puts a decoded bitmap into the ImageView held by an ImageLoadCallback; the
 * callback posts it to ApiCall's handler.
 */
package com.raldavan.business;

import android.graphics.Bitmap;

class BitmapSetter implements Runnable {
    final ImageLoadCallback callback;
    final Bitmap bitmap;

    BitmapSetter(ImageLoadCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        callback.imageView.setImageBitmap(bitmap);
    }
}
