/*
 * Shows the first-run guide as swipeable pages. setupViews inflates one page per entry in
 * guideImages and makes the action button visible only on the last page. It then hands the
 * finished list to GuidePagerAdapter, which attaches and detaches those same views as the
 * ViewPager asks.
 */
package com.raldavan.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次运行 引导
 */
public class GuideActivity extends RaldavanBaseActivity {

    private ViewPager viewPager;


    /**
     * Pages appear in array order, so the guide shows guide_1, guide_3, then guide_2. The button
     * goes on whichever image is last.
     */
    private int[] guideImages = {
            R.mipmap.guide_1,
            R.mipmap.guide_3,
            R.mipmap.guide_2};

    private List<View> pageViews;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void findViews() {
        viewPager = (ViewPager) findView(R.id.myPager);

    }

    @Override
    public void setupViews() {
        super.setupViews();
        pageViews = new ArrayList<>();

        for (int i = 0; i < guideImages.length; i++) {
            View pagerView = LayoutInflater.from(this).inflate(R.layout.item_guide, null);
            pagerView.findViewById(R.id.contentWrapView).setBackgroundResource(guideImages[i]);
            // With three images, only index 2 gets the visible button and GuideClickListener.
            if (i == guideImages.length - 1) {
                View imgBtn = pagerView.findViewById(R.id.imgBtn);
                imgBtn.setVisibility(View.VISIBLE);
                imgBtn.setOnClickListener(new GuideClickListener(this));
            }
            pageViews.add(pagerView);
        }

        GuidePagerAdapter mPagerAdapter = new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void initData() {



    }

    public class GuidePagerAdapter extends PagerAdapter {

        private List<View> views;

        public GuidePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return views != null && views.size() > 0 ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so the key and the view are compared
            // by identity.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager remove and re-add every page when the data set
            // changes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page views are built once in setupViews and reused. They are only attached and
            // detached here.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


}
