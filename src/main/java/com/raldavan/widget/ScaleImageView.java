/*
 * ImageView that sizes itself from its drawable's aspect ratio. onMeasure takes the bounded side
 * from the measure specs, preferring width, and derives the other side from the drawable's
 * intrinsic size. When width-bounded it switches to CENTER_CROP. setImageDrawable and
 * setImageBitmap tell an optional ImageChangeListener whether the new image is null.
 */
package com.raldavan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ScaleImageView extends ImageView {

    /**
     * Stays null until setImageChangeListener is called, so images set before that notify nobody.
     */
    private ImageChangeListener imageChangeListener;

    public ScaleImageView(Context context) {
        super(context);
        init();
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Default scale type; the width-bounded measure path replaces it with CENTER_CROP.
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public ImageChangeListener getImageChangeListener() {
        return imageChangeListener;
    }

    // track whether the view is maximally sized by width; otherwise we assume maximally sized by height
    private boolean widthBounded = false;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int swidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int sheightMode = MeasureSpec.getMode(heightMeasureSpec);
        int swidth = MeasureSpec.getSize(widthMeasureSpec);
        int sheight = MeasureSpec.getSize(heightMeasureSpec);
        int width = sheight;
        // height starts as the spec width, which the width-bounded branch scales by the drawable's
        // aspect ratio; neither start value reaches setMeasuredDimension unchanged.
        int height = swidth;

        // A width spec of EXACTLY or AT_MOST wins even when the height is also bounded; measuring
        // throws only when both specs are UNSPECIFIED.
        if (swidthMode == MeasureSpec.EXACTLY || swidthMode == MeasureSpec.AT_MOST) {
            widthBounded = true;
        } else if (sheightMode == MeasureSpec.EXACTLY || sheightMode == MeasureSpec.AT_MOST) {
            widthBounded = false;
        } else {
            throw new IllegalStateException("width or height needs to be set to match_parent or a specific dimension");
        }

        if (getDrawable() == null || getDrawable().getIntrinsicWidth() == 0) {
            // nothing to measure/scale, just set the bounds and return
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (widthBounded) {
                // ImageView is maximally sized by width
                int dwidth = getDrawable().getIntrinsicWidth();
                int dheight = getDrawable().getIntrinsicHeight();

                // scale by width
                width = swidth;
                // Example: swidth 1080 and a 400x300 drawable give height 1080*300/400 = 810.
                height = height * dheight / dwidth; // preserve aspect ratio

                // check if we can fill - set bounds and scale type
                if (sheight > 0 && height > sheight) {
                    height = sheight;
                    width = sheight * dwidth / dheight; // preserve aspect ratio
                }
                setScaleType(ScaleType.CENTER_CROP);
                setMeasuredDimension(width, height);
            } else {
                // ImageView is maximally sized by height
                int paddingHeight = 0;
                // Only a RelativeLayout grandparent is read; other grandparents add no padding.
                // Its vertical padding comes off the measured height only.
                if(getParent() != null && getParent().getParent() instanceof RelativeLayout) {
                    paddingHeight += ((RelativeLayout)getParent().getParent()).getPaddingTop();
                    paddingHeight += ((RelativeLayout)getParent().getParent()).getPaddingBottom();
                }
                // Example: sheight 500 and a 400x300 drawable give width 500*400/300 = 666 after
                // integer division; grandparent padding of 20 top and 20 bottom then yields a
                // measured height of 460.
                width = sheight * getDrawable().getIntrinsicWidth()/getDrawable().getIntrinsicHeight();
                setMeasuredDimension(width, sheight - paddingHeight);
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (imageChangeListener != null) {
            imageChangeListener.onEmptyChanged(drawable == null);
        }
    }

    public void setImageChangeListener(ImageChangeListener imageChangeListener) {
        this.imageChangeListener = imageChangeListener;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        if (imageChangeListener != null) {
            imageChangeListener.onEmptyChanged(bitmap == null);
        }
    }

    @Override
    public void setImageResource(int resId) {
        // This override adds no listener call, so resource-based changes send no onEmptyChanged
        // from here.
        super.setImageResource(resId);
    }

    public interface ImageChangeListener {
        void onEmptyChanged(boolean isEmpty);
    }
}
