package com.raldavan.components;

import com.raldavan.widget.MagCountView;

public interface MagCountCallback {

    /**
     * Gives the magazine id and its new count together with the view that changed.
     */
    void onCountChanged(int magazineId, int count,MagCountView magCount);
}
