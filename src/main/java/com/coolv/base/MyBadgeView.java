/*
 * A small red count label pinned to a corner of another view. setTargetView adds it to the
 * target's FrameLayout parent, or else wraps the target in a new FrameLayout that takes the
 * target's index and layout params. badgeGravity is stored so setBadgeGravity works both before
 * attaching, when the params are built, and after, on the live FrameLayout params. setBadgeCount
 * sets the text and shows the label only for a count above 0.
 */
package com.coolv.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：贴在目标View一角的红色数字，数量不大于0时隐藏
 */
public class MyBadgeView extends TextView {

    /**
     * Read by setTargetView when it builds the badge's FrameLayout params. The default is the
     * top-end corner.
     */
    private int badgeGravity = Gravity.END | Gravity.TOP;

    public MyBadgeView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // The 9 dp corner radius is half of the 18 dp minimum width set below.
        background.setCornerRadius(9 * density);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * density));
        setPadding((int) (5 * density), 0, (int) (5 * density), 0);
        // Starts hidden; only setBadgeCount with a positive count makes it visible.
        setVisibility(View.GONE);
    }

    public void setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        // Before setTargetView the params are not FrameLayout params, so only the stored gravity
        // changes, and it is applied on attach.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
            requestLayout();
        }
    }

    /**
     * 挂到目标View上：目标的父布局是FrameLayout时直接加入，否则在原位置用一个FrameLayout包住目标
     */
    public void setTargetView(View target) {
        // Leaves any previous parent first, so a second call moves the badge. A null target then
        // leaves it detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A target without a ViewGroup parent, such as one not yet added to a layout, gets no
        // badge.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, badgeGravity);
        if (parent instanceof FrameLayout) {
            parent.addView(this, badgeParams);
        } else {
            // Index and params are read before the target is removed, so the wrapper takes the
            // target's exact slot and size.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, targetParams);
            // The target fills the wrapper, and the badge added after it draws on top.
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, badgeParams);
        }
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
