package com.raldavan.activity;

import android.view.View;

import com.raldavan.widget.photoview.PhotoAttacher;

class PageViewTapListener implements PhotoAttacher.OnTapListener {

    final PortraitReadActivity.PlaceholderFragment fragment;

    PageViewTapListener(PortraitReadActivity.PlaceholderFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onTap(View view, float x, float y) {

        // A single tap on the page toggles the reader menu.
        fragment.activity.toggleMenu();
    }
}
