/*
 * Landscape reader on top of ReaderMainActivity: each pager item is a spread whose fragment loads
 * two page images into its left and right halves. currentPage is 1-based. It maps to spread
 * currentPage / 2 when a page is shown, and back to the spread's left page when the pager moves.
 * The free-page limit is converted to spreads, and leaving landscape hands over to
 * PortraitReadActivity.
 */
package com.raldavan.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldavan.R;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.util.TimeUtil;
import com.raldavan.views.GestureImageView;
import com.raldavan.views.ImageLoader;

/**
 * Landscape reader: two pages per screen. Spread 0 shows page 1 alone on the right, spread p
 * shows pages 2p (left) and 2p+1 (right).
 */
public class LanscapeReadActivity extends ReaderMainActivity {

    /**
     * Leaves the spread for the single-page reader at currentPage (double tap, or a rotation to
     * portrait).
     */
    final void openPortraitReader() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("classitem", getClassItem());
        navigateTo(PortraitReadActivity.class, bundle);
        // Finishing keeps this reader from staying under the portrait one in the back stack.
        finish();
    }

    @Override
    public void setCurrentPage(int position) {

        if (position == 0) {
            // 页码从1开始
            currentPage = 1;
        } else {
            currentPage = position;
        }
    }

    @Override
    public void onPageIndexChanged(int index) {

        // The left page of the spread; spread 0 holds page 1 only.
        currentPage = index == 0 ? 1 : index * 2;
    }

    @Override
    void showPage(int page) {
        setCurrentPage(page);
        // The spread index is page / 2: pages 2 and 3 give spread 1, and page 1 gives spread 0,
        // with page 0 first raised to 1.
        pager.setCurrentItem(currentPage / 2, false);
        updateProgress(currentPage);
    }

    @Override
    public FragmentPagerAdapter createPagerAdapter() {
        return new SpreadPagerAdapter(getSupportFragmentManager());
    }

    @SuppressLint("ValidFragment")
    public class PlaceholderFragment extends Fragment {

        int position = 0;

        final LanscapeReadActivity activity = LanscapeReadActivity.this;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            position = getArguments().getInt("position");
            View rootView = inflater.inflate(R.layout.fragment_landscape_layout, container, false);
            // Images are 0-based, so spread p loads images 2p-1 and 2p, which are 1-based pages 2p
            // and 2p+1. For spread 0 the left index is -1, so that half stays invisible.
            loadPage((GestureImageView) rootView.findViewById(R.id.iv_reader_leftpage), position * 2 - 1);
            loadPage((GestureImageView) rootView.findViewById(R.id.iv_reader_rightpage), position * 2);
            return rootView;
        }

        /**
         * Index is 0-based; an index outside the issue leaves that half empty.
         */
        private void loadPage(GestureImageView imageView, int index) {
            // An index past the last image also hides its half. This happens on the final spread
            // when the page count is even.
            if (index < 0 || index >= getPageNames().size()) {
                imageView.setVisibility(View.INVISIBLE);
                return;
            }
            imageView.setOnDoubleTabListener(new LandscapeGestureListener(PlaceholderFragment.this));
            // currentPage is the activity's value at load time, and index is this image's own
            // 0-based index.
            ImageLoader.getInstance().loadPageWithLog(imageView, getPageNames().get(index), getClassItem().getMagazineid().intValue(), getClassItem().getIssueid().intValue(), currentPage, index);
        }
    }

    public class SpreadPagerAdapter extends FragmentPagerAdapter {

        public SpreadPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // N pages give N/2 + 1 spreads. 5 pages give 3 spreads (images [-1,0], [1,2], [3,4]);
            // 4 pages also give 3, with the last showing only image 3.
            return getPageNames().size() / 2 + 1;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = new PlaceholderFragment();
            Bundle data = new Bundle();
            data.putInt("position", position);
            fragment.setArguments(data);
            return fragment;
        }
    }

    @Override
    public int getViewfinderView() {
        int pageSize = LOCKED_PAGE_LIMIT;
        // 免费页数限制, counted in spreads here
        int freePages = getClassItem().getToll();
        // A toll of 0 keeps LOCKED_PAGE_LIMIT.
        if (freePages != 0) {
            // && binds tighter than ||. The limit applies when logged out, or when the user is not
            // super VIP and the role value for this magazine is below the current time.
            if (!AppPrefs.isLoggedIn() || AppPrefs.isSuperVip() == false && AppPrefs.getRoleValue(AppPrefs.getUserId(), getClassItem().getMagazineid()) < TimeUtil.getCurrentTime()) {
                // Free pages become spreads: a toll of 5 gives (5 - 1) / 2 = 2, and a toll of 4
                // gives 1.
                pageSize = (freePages - 1) / 2;
            }
        }
        return pageSize;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        // super runs first; any orientation other than landscape then switches to the portrait
        // reader.
        if (AppUtils.getOrientationValue() != AppUtils.landscapeValue) {
            openPortraitReader();
        }
    }
}
