/*
 * Shows a three-page swipe guide. onCreate inflates one item_guide view per drawable in
 * guideImages, sets that drawable as the page background, and hands the finished list to
 * GuidePagerAdapter. Only the last page's button is made visible and wired to start MainActivity
 * and finish this activity.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RaldavanGuideActivity extends BaseActivity {

	/**
	 * Pages follow this array order, so the button ends up on the guide_2 page, the last entry.
	 */
	private int[] guideImages = { R.drawable.guide_1, R.drawable.guide_3, R.drawable.guide_2 };
	private List<View> pageViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_app_guide);

		ViewPager pager = (ViewPager) findViewById(R.id.myPager);
		pageViews = new ArrayList<View>();
		for (int i = 0; i < guideImages.length; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_guide, null);
			View wrapView = view.findViewById(R.id.contentWrapView);
			wrapView.setBackgroundResource(guideImages[i]);
			if (i == guideImages.length - 1) {
				View btn = view.findViewById(R.id.imgBtn);
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(RaldavanGuideActivity.this, MainActivity.class));
						RaldavanGuideActivity.this.finish();
					}
				});
			}
			pageViews.add(view);
		}
		// 绘制滑动页面
		pager.setAdapter(new GuidePagerAdapter(pageViews));
	}

	public class GuidePagerAdapter extends PagerAdapter {
		private List<View> views;

		public GuidePagerAdapter(List<View> views) {
			this.views = views;
		}
		@Override
		public int getCount() {
			// A null or empty list gives a count of 0, so the pager shows no pages.
			return (views != null && views.size() > 0) ? views.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the stored view itself as
			// the page key.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object arg2) {
			view.removeView((View) arg2);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The same View objects are reused for the pager's whole life; destroyItem only
			// detaches them.
			view.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed whenever the adapter is
			// notified, so all pages are rebuilt.
			return POSITION_NONE;// 不缓存
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getPageId() {
		return 0;
	}

}
