/*
 * Base activity that shows one of several stacked states (a progress bar, a load-error view, an
 * empty-data container and the subclass's content) inside the layout `fragment_progress_layout`.
 * `onCreate` runs `initArgs`, sets that layout, then inflates the subclass layout from
 * `getLayoutId` into `frag_content` and attaches the retry listener. Switching state always goes
 * through `showChildById`: the direct child of `mrootView` whose id matches becomes `VISIBLE` and
 * every other child becomes `GONE`.
 */
package com.raldavan.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raldavan.base.BaseActivity;
import com.raldavan.R;

public abstract class ProgressActivity extends BaseActivity{
	/**
	 * Both views are looked up on first use and then cached; `emptyView` is shared by the two
	 * custom-empty methods.
	 */
	private ViewGroup rootView, emptyView;

	/**
	 * A failed lookup, for example one made before `setContentView`, is not cached, so the next
	 * call searches again.
	 */
	private ViewGroup getRootView() {
		if (rootView == null) {
			rootView = (ViewGroup) findViewById(R.id.mrootView);
		}
		return rootView;

	}

	/**
	 * When no child has the given id, every child ends up `GONE`; when the root is missing,
	 * nothing changes.
	 */
	private void showChildById(int id) {
		ViewGroup root = getRootView();
		if (root != null) {
			for (int i = 0; i < root.getChildCount(); i++) {
				if (root.getChildAt(i).getId() != id) {
					root.getChildAt(i).setVisibility(View.GONE);
				} else {
					root.getChildAt(i).setVisibility(View.VISIBLE);
				}
			}
		}

	}

	private void addContentView(View view) {
		ViewGroup frag = (ViewGroup) findViewById(R.id.frag_content);
		// The view is appended, so calling this twice would leave two content views stacked in
		// `frag_content`.
		frag.addView(view);
	}

	private void initLoadErrorListener() {
		findViewById(R.id.loadError).setOnClickListener(
				new RetryClickListener(this));
	}

	/**
	 * Reads the screen's arguments; runs first in onCreate.
	 */
	public void initArgs() {
	}

	/**
	 * 数据失败后的重试操作
	 */
	public void onRetry() {

	}

	/**
	 * 空数据时的自定义布局
	 */
	public void showCustomEmptyLayout(int layoutResId) {
		if (emptyView == null) {
			emptyView = (ViewGroup) findViewById(R.id.ll_empty);
		}
		emptyView.setVisibility(View.VISIBLE);
		// Clearing first means repeated calls replace the previous empty layout instead of piling
		// them up.
		emptyView.removeAllViews();
		View view = LayoutInflater.from(this).inflate(layoutResId, null);
		// The inflated layout must contain `view_custom_empty`, otherwise `findViewById` returns
		// null here.
		view.findViewById(R.id.view_custom_empty).setOnClickListener(
				new EmptyImageClickListener(this)); // 默认的
		emptyView.addView(view);
		showChildById(R.id.ll_empty);
	}

	/**
	 * 当自定义布局中有按钮时那么按钮点击监听在此处理更方便
	 */
	public void onCustomEmptyClick(View view) {

	}

	/**
	 * 内容布局
	 */
	public abstract int getLayoutId();

	public void inflateContentLayout() {
		int resLayoutId = getLayoutId();
		if (resLayoutId == 0) {
			throw new RuntimeException("please set layoutId...");
		}
		// With `attachToRoot` true, inflate returns the new `FrameLayout` wrapper, so the wrapper
		// is what ends up in `frag_content`.
		View contentView = LayoutInflater.from(this).inflate(resLayoutId, new FrameLayout(this),true);
		addContentView(contentView);
	}

	public void showProgressBar() {
		showChildById(R.id.pbar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initArgs();
		// The layout is set before `inflateContentLayout` because `frag_content` and `loadError`
		// must already exist.
		setContentView(R.layout.fragment_progress_layout);
		inflateContentLayout();
		initLoadErrorListener();
	}

	public void showLoadError() {
		showChildById(R.id.loadError);
	}

	public void showFragmentContent() {
		showChildById(R.id.frag_content);
	}

	public void hideProgressBar() {
		// Only hides the bar; unlike the `show` methods it does not make any other child visible.
		findViewById(R.id.pbar).setVisibility(View.GONE);
	}

	/**
	 * 如果数据为空，则显示一个提示界面。
	 */
	public void showCustomEmpty(View root) {
		if (emptyView == null) {
			emptyView = (ViewGroup) findViewById(R.id.ll_empty);
		}
		emptyView.setVisibility(View.VISIBLE);
		emptyView.removeAllViews();
		View view = root.findViewById(R.id.view_custom_empty);
		// `hasOnClickListeners` exists only from API 15, so on newer devices a listener the caller
		// already set is kept, while older ones always get the default.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (!view.hasOnClickListeners()) {
				// 默认的
				view.setOnClickListener(new EmptyViewClickListener(this));
			}
		} else {
			view.setOnClickListener(new EmptyTextClickListener(this));
		}
		// `root` is added under `ll_empty`, so it must not already have a parent view.
		emptyView.addView(root);
		showChildById(R.id.ll_empty);
	}

}
