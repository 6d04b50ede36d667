package com.raldavan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Standard android ViewPager that can stop scrolling at a certain page.
 */

public class RaldavanViewPager extends ViewPager {

    private BoundScrollCallback boundScrollCallback;

    /**
     * Screen max limit for detection. -1 for no limit set
     */
    private int limitScreen = -1; // pageIndex number for the Screen must not go beyond

    /**
     * Position of the selected page
     */
    int selectedPosition = 0;

    /**
     * Current scroll state of the pager
     */
    int scrollState;

    private float downX; // X of the last down or move event

    /**
     * Horizontal travel in pixels on ACTION_UP. Only a leftward move of more than 30 px counts,
     * e.g. down at 300, up at 250 gives -50.
     */
    private static final int SWIPE_THRESHOLD = -30;

    private ScreenLimitListener screenLimitListener;

    public RaldavanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Field initializers run after super() and before this line, so pageChangeListener is
        // already set although declared further down.
        addOnPageChangeListener(pageChangeListener);

    }

    public RaldavanViewPager(Context context) {
        super(context);

        addOnPageChangeListener(pageChangeListener);
    }

    private OnPageChangeListener pageChangeListener = new PagerPageChangeListener(this);

    final void notifyBoundScroll(int direction) {
        if (boundScrollCallback != null) {
            boundScrollCallback.onBoundScroll(direction);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // -1 means no limit; every event passes straight through.
        if (limitScreen == -1) {
            // no limit, go normal flow
            return super.dispatchTouchEvent(event);
        }
        // Below the limit page touches are untouched. Only on or past it are forward swipes
        // filtered.
        if(getCurrentItem() >= limitScreen){
            // Reach the Last Screen, and prevent from scrolling
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // On a long enough leftward swipe at exactly the limit page the listener is
                    // told and the UP is consumed. Past the limit nothing is reported.
                    if (event.getX() - downX < SWIPE_THRESHOLD) {
                        if (getCurrentItem() == limitScreen) {
                            // When Pager is at Last Screen, and cannot Scroll left
                            if (screenLimitListener != null) {
                                screenLimitListener.onScreenLimitReached(getCurrentItem());
                            }
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // locate where the user started action
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // check that user is trying to scroll forward, instead of scroll backward
                    float diff = event.getX()- downX;
                    // Leftward moves are swallowed so the pager cannot move forward. Rightward
                    // moves pass and reset downX, so the UP test measures only travel since the
                    // last accepted move.
                    if (diff < 0 )
                        return true;
                    downX = event.getX();
                    break;
            }
            return super.dispatchTouchEvent(event);
        }
        else {
           return super.dispatchTouchEvent(event);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // An IllegalArgumentException from the superclass is printed and treated as "do not
        // intercept".
        boolean flag = false;
        try {
            flag = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            flag = false;
        }
        return flag;
    }

    public void setBoundScrollCallBack(BoundScrollCallback callback) {
        this.boundScrollCallback = callback;
    }

    @Override
    public void setCurrentItem(int item) {
        // Requests at or past the limit are clamped, e.g. limit 3 and item 5 lands on page 3, and
        // the listener receives 3.
        if (limitScreen != -1 && item >= limitScreen) {
            if (screenLimitListener != null) {
                screenLimitListener.onScreenLimitReached(limitScreen);
            }
            item = limitScreen;
        }

        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (limitScreen != -1 && item >= limitScreen) {
            if (screenLimitListener != null) {
                screenLimitListener.onScreenLimitReached(limitScreen);
            }
            item = limitScreen;
        }

        super.setCurrentItem(item, smoothScroll);
    }

    public void setLimitScreen(int limitScreen) {
        this.limitScreen = limitScreen;
    }

    public interface BoundScrollCallback {

        public int MODE_NONE = 0;

        public int MODE_BOUND = 1;

        public void onBoundScroll(int direction);
    }

    public interface ScreenLimitListener {
        void onScreenLimitReached(int position);
    }

    public void setScreenLimitReachListener(ScreenLimitListener screenLimitListener) {
        this.screenLimitListener = screenLimitListener;
    }

}
