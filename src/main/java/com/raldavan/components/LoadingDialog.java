/*
 * Keeps one process-wide loading dialog with a spinning image and an optional message. getInstance
 * creates it on first use, and dismiss clears the static reference so the next getInstance builds
 * a new dialog. The message and icon setters act on that shared instance. The spin starts whenever
 * window focus changes while the instance exists.
 */
package com.raldavan.components;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldavan.R;

/**
 * 请求加载进度的的提示
 * 全局单例的弹出框,
 */
public class LoadingDialog extends Dialog {

    private static LoadingDialog instance = null;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The context matters only when the dialog is created. Later calls return the existing dialog,
     * even for another context, until it is dismissed.
     */
    public static synchronized LoadingDialog getInstance(Context context) {
        if (instance == null) {
            instance = new LoadingDialog(context, R.style.CustomProgressDialog);
            instance.setContentView(R.layout.dialog_progress);
            instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        }
        return instance;
    }

    //加载动画
    public Animation createRotateAnimation(float x, float y) {
        // Turns a full circle every 1500 ms with a linear interpolator, a steady 240 degrees per
        // second, repeating without end; x and y are the pivot in pixels.
        Animation animation = new RotateAnimation(0, 360, x, y);
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    public LoadingDialog setTitle(String title) {
        return instance;
    }

    public void setIcon(int resid) {
        ImageView loadingImageView = (ImageView) instance.findViewById(R.id.loadingImageView);
        loadingImageView.setImageResource(resid);
    }


    /**
     * Each setter looks the view up on the static instance, not necessarily on this object, and
     * skips a missing view.
     */
    public void setMessageVisible(boolean visible) {
        TextView msgTextView = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);
        if (msgTextView != null)
            msgTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public LoadingDialog setMessage(String message) {

        TextView msgTextView = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);
        if (msgTextView != null)
            msgTextView.setText(message);
        return instance;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the reference after super.dismiss makes the next getInstance create and lay out
        // a fresh dialog.
        instance = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both focus gain and loss, restarting the animation each time. The pivot is half
        // the image size, e.g. a 48 by 48 pixel image spins around 24, 24.
        if (instance != null) {
            //围绕图片中心旋转.
            ImageView loadingImageView = (ImageView) instance.findViewById(R.id.loadingImageView);
            Animation rotateAnimation = createRotateAnimation(loadingImageView.getWidth() / 2.0F, loadingImageView.getHeight() / 2.0F);
            loadingImageView.startAnimation(rotateAnimation);
        }
    }
}
