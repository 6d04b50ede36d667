/*
 * ImageView that hands every touch to a GestureDetector and reports confirmed single taps and
 * double taps, with itself as the view, to an optional DoubleTapListener.
 */
package com.raldavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class GestureImageView extends ImageView{

    private GestureDetector gestureDetector;
    private DoubleTapListener doubleTapListener;

    public GestureImageView(Context context) {
        super(context);
        initGestureDetector();
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }

    private void initGestureDetector(){
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is never called, so the view's own click and long-click listeners do
        // not fire; the detector's answer decides whether the touch is consumed.
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnDoubleTabListener(DoubleTapListener listener){
        doubleTapListener = listener;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubleTapListener != null){
                doubleTapListener.onDoubleTap(GestureImageView.this);
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (doubleTapListener != null){
                doubleTapListener.onSingleTap(GestureImageView.this);
            }
            return false;
        }
    }

    public interface DoubleTapListener{

        public void onDoubleTap(View view);

        public void onSingleTap(View view);
    }
}
