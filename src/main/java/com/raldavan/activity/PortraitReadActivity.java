/*
 * Shows an issue one page at a time: PagePagerAdapter creates one PlaceholderFragment per page
 * name, and each fragment loads its page image into a zoomable PhotoView. currentPage is kept
 * 1-based, whether set directly or by page changes. When landscape reading is enabled in AppPrefs
 * and the device is in landscape, the reader switches to LanscapeReadActivity, either after a
 * configuration change or on a double tap. getViewfinderView caps the page count for users who are
 * not entitled to the full issue.
 */
package com.raldavan.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldavan.R;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.util.TimeUtil;
import com.raldavan.views.ImageLoader;

import uk.co.senab.photoview.PhotoView;

public class PortraitReadActivity extends ReaderMainActivity {

    final void openLandscapeReaderIfRotated() {
        // Both the preference and the current orientation must be landscape; the current item is
        // passed on under "classitem", and this activity finishes so only one reader stays open.
        if (AppPrefs.isReaderLandscape() && AppUtils.getOrientationValue() == AppUtils.landscapeValue)
        {
            Bundle bundle = new Bundle();
            bundle.putParcelable("classitem", getClassItem());
            navigateTo(LanscapeReadActivity.class, bundle);
            finish();
        }
    }

    /**
     * Double tap on the single page (landscape only) goes back to the two-page spread.
     */
    final void openSpreadView() {
        openLandscapeReaderIfRotated();
    }


    @Override
    public void setCurrentPage(int position) {

        // Position 0 is mapped to page 1, and any other value is kept as is, so both 0 and 1 give
        // page 1.
        if (position == 0) {
            // 页码从1开始
            currentPage = 1;
        } else {
            currentPage = position;
        }
    }

    @Override
    public void onPageIndexChanged(int index) {

        // 页码从1开始
        currentPage = index + 1;
    }

    @Override
    public FragmentPagerAdapter createPagerAdapter() {
        return new PagePagerAdapter(getSupportFragmentManager());
    }

    @SuppressLint("ValidFragment")
    public class PlaceholderFragment extends Fragment {

        private int position = 0;

        final PortraitReadActivity activity = PortraitReadActivity.this;

        private GestureDetector.OnDoubleTapListener doubleTapListener = new PageDoubleTapListener(PlaceholderFragment.this);

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // The page index comes from the arguments set in PagePagerAdapter.getItem.
            position = getArguments().getInt("position");
            View rootView = inflater.inflate(R.layout.fragment_image_layout, container, false);
            PhotoView imageView = (PhotoView) rootView.findViewById(R.id.imageView);
            imageView.setOnPhotoTapListener(new PageViewTapListener(PlaceholderFragment.this));

            // The double-tap handler is attached only under the same landscape condition that
            // openLandscapeReaderIfRotated checks.
            if (AppPrefs.isReaderLandscape() && AppUtils.getOrientationValue() == AppUtils.landscapeValue) {
                imageView.setOnDoubleTapListener(doubleTapListener);
            }

            // currentPage is read at the moment the view is created, so it may differ from this
            // fragment's own position.
            ImageLoader.getInstance().loadPageWithLog(imageView, getPageNames().get(position), getClassItem().getMagazineid().intValue(), getClassItem().getIssueid().intValue(), currentPage, position);
            return rootView;
        }
    }

    public class PagePagerAdapter extends FragmentPagerAdapter {

        public PagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getPageNames().size();
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = new PlaceholderFragment();
            Bundle data = new Bundle();
            data.putInt("position", position);
            fragment.setArguments(data);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles.
            return null;
        }
    }

    @Override
    public int getViewfinderView() {
        // 999 means no limit for users entitled to the full issue.
        int pageSize = 999;
        // 免费页数限制
        int freePages = getClassItem().getToll();
        if (freePages != 0) {
            freePages = freePages - 1;
            // && binds tighter than ||, so the limit applies when the user is logged out, or when
            // the user is not super VIP and the stored role value is before the current time; for
            // example, a toll of 5 gives 4 for such a user.
            if (!AppPrefs.isLoggedIn() || AppPrefs.isSuperVip() == false && AppPrefs.getRoleValue(AppPrefs.getUserId(), getClassItem().getMagazineid()) < TimeUtil.getCurrentTime()) {
                pageSize = freePages;
            }
        }
        return pageSize;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        openLandscapeReaderIfRotated();
    }
}
