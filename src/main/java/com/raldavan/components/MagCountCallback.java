package com.raldavan.components;

import com.raldavan.widget.MagCountView;

public interface MagCountCallback {

    /**
     * Gives the previous and current count together with the view that changed.
     */
    void onCountChanged(int oldNum, int currNum,MagCountView magCount);
}
