/*
 * PhotoView tap listener for a PortraitReadActivity page fragment; any tap on the photo toggles
 * the activity's action bar, and the tap coordinates are ignored.
 */
package com.raldavan.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PageViewTapListener implements PhotoViewAttacher.OnPhotoTapListener {

    final PortraitReadActivity.PlaceholderFragment fragment;

    PageViewTapListener(PortraitReadActivity.PlaceholderFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {

        fragment.activity.toggleActionBar();
    }
}
