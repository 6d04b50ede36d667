/*
 * Converts images between Bitmap, Drawable, byte array and InputStream forms, mostly by chaining
 * two basic steps: Drawables are first drawn into a Bitmap, Bitmaps are compressed into an
 * in-memory byte buffer, and streams or bytes are decoded back through BitmapFactory. The stream
 * forms are ByteArrayInputStreams over a finished buffer, so nothing is read lazily. All methods
 * work on one shared, eagerly created instance.
 */
package com.raldavan.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 处理最基本类型的图像转换  bitmap - drawable - byte[] - inputstream 的互转
 */
public class ImageConverter {

    // 单实例工具类
    private static ImageConverter instance = new ImageConverter();

    public static ImageConverter getInstance() {
        if (instance == null) {
            instance = new ImageConverter();
        }

        return instance;
    }


    // bitmap - stream
    public InputStream bitmapToJpegStream(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100; JPEG has no alpha channel, so transparent areas do not survive this
        // path.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return isBm;
    }

    // bitmap - inputstream
    public InputStream bitmapToPngStream(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality argument here.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return isBm;
    }

    // drawable - inputstream
    public InputStream drawableToStream(Drawable drawable) {
        Bitmap bitmap = this.drawableToBitmap(drawable);
        return this.bitmapToJpegStream(bitmap);
    }

    // bytes - inputstream
    // bytes[]没有offset,必须一次读完
    public InputStream bytesToStream(byte[] bytes) {
        InputStream is = new ByteArrayInputStream(bytes);
        return is;
    }

    // inputstream - bytes
    // 按原始字节读取,不做字符串转码
    //InputStream - Byte[]
    public byte[] streamToBytes(InputStream is) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        try {

            // Copies in 1024-byte chunks until read returns -1; the stream is not closed here, so
            // the caller keeps ownership of it.
            while ((n = is.read(b, 0, 1024)) != -1) {
                result.write(b, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read failure discards the partial data and makes the method return null rather
            // than a truncated array.
            result = null;
        }

        return result == null ? null : result.toByteArray();

    }

    // inputstream - bitmap
    public Bitmap streamToBitmap(InputStream is) {
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        return bitmap;
    }

    // inputstream - drawable
    public Drawable streamToDrawable(InputStream is) {
        Bitmap bitmap = this.streamToBitmap(is);
        return this.bitmapToDrawable(bitmap);
    }

    // byte[] - bitmap
    public Bitmap bytesToBitmap(byte[] bytes) {
        // An empty array yields null without calling the decoder.
        if (bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return null;
        }
    }

    // byte[] - drawable
    public Drawable bytesToDrawable(byte[] bytes) {
        Bitmap bitmap = this.bytesToBitmap(bytes);
        return this.bitmapToDrawable(bitmap);
    }

    // bitmap - byte[]
    public byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    // drawable - bytes[]
    public byte[] drawableToBytes(Drawable drawable) {
        Bitmap bitmap = this.drawableToBitmap(drawable);
        return this.bitmapToBytes(bitmap);
    }

    // drawable - bitmap
    public Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables that are not fully opaque get ARGB_8888 to keep alpha; opaque ones use RGB_565
        // at two bytes per pixel.
        Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap takes the drawable's intrinsic size, which must be positive, and the bounds
        // are set to the same size so the whole drawable is painted onto it.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // bitmap - drawable
    public Drawable bitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }
}
