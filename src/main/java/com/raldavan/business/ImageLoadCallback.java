/*
 * OkHttp callback that decodes a downloaded image scaled down to its target ImageView. onResponse
 * reads the image bounds from the stream, computes a sample size from them and the view's target
 * size with ApiCall.SampleSizeCalculator, then rewinds the stream for the real decode; if
 * rewinding fails it closes the stream and requests the same url and params again. The decoded
 * bitmap is posted to ApiCall's handler through BitmapSetter. A network failure or any exception
 * during reading or decoding sets the error image instead.
 */
package com.raldavan.business;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;

class ImageLoadCallback implements Callback {
    final ApiCall.ImageLoader loader;
    final ImageView imageView;
    final int errorResId;
    final String url;
    final Object params;

    ImageLoadCallback(ApiCall.ImageLoader loader, ImageView imageView, int errorResId, String url, Object params) {
        this.loader = loader;
        this.imageView = imageView;
        this.errorResId = errorResId;
        this.url = url;
        this.params = params;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        ApiCall.ImageLoader.setErrorImage(loader, imageView, errorResId);
    }

    @Override
    public void onResponse(Response response) {
        InputStream stream = null;
        try {
            stream = response.body().byteStream();
            int sampleSize = ApiCall.SampleSizeCalculator.calculate(
                    ApiCall.SampleSizeCalculator.readBounds(stream),
                    ApiCall.SampleSizeCalculator.targetSize(imageView));
            try {
                // readBounds consumed bytes from the stream, so it must be rewound before
                // decoding; this only works when the stream supports mark and reset.
                stream.reset();
            } catch (IOException rese) {
                // The stream cannot be rewound, so it is closed and the image is requested again
                try {
                    stream.close();
                } catch (IOException closee) {
                    closee.printStackTrace();
                }
                stream = loader.apiCall.client.execute(url, params).body().byteStream();
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // This pass decodes pixels; with inSampleSize 4, for example, each dimension is a
            // quarter of the original, about one sixteenth of the pixels.
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, opts);
            loader.apiCall.handler.post(new BitmapSetter(this, bitmap));
        } catch (Exception e) {
            ApiCall.ImageLoader.setErrorImage(loader, imageView, errorResId);
        } finally {

            // Closes whichever stream is current, including one from the repeated request.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
