/*
 * Contract between the scanning code and its host screen: access to the viewfinder, activity and
 * handler, and delivery of each decoded result.
 */
package com.raldavan.qrcode.zxing.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

public interface ScanCaptureCallback
{
    ViewfinderView getViewfinderView();

    void drawViewfinder();

    void handleDecode(Result obj, Bitmap barcode);

    Activity getActivity();

    Handler getHandler();
}
