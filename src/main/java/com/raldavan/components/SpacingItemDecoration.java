/*
 * Adds a fixed gap around each RecyclerView item.
 */
package com.raldavan.components;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * recyle 的间隔
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The right offset stays 0. Vertically stacked items end up two spacings apart, e.g. 8
        // gives 16.
        outRect.left = spacing;
        outRect.bottom = spacing;
        outRect.top = spacing;
    }
}
