/*
 * Base fragment that wraps each page's layout in fragment_progress_layout and switches which child
 * of the root container is visible: progress bar, load error, empty container or content frame.
 * onCreateView inflates the wrapper; onActivityCreated then inflates the subclass layout from
 * getLayoutId into the content frame and wires the error view to reload. showProgress,
 * showLoadError, showEmptyLayout, showEmptyView and showContent each make their target child
 * visible and hide its siblings.
 */
package com.raldavan.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raldavan.base.BaseFragment;
import com.raldavan.R;

/**
 * 在加载中、加载失败、空布局和内容之间切换显示的Fragment
 */
public abstract class ProgressFragment extends BaseFragment {

    /**
     * 当前Fragment中的根View
     */
    private View progressLayout;

    /**
     * 当前Fragment中的根容器控件
     */
    private ViewGroup rootContainer;

    /**
     * 当前Fragment中的空布局容器
     */
    private ViewGroup emptyContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        progressLayout = inflater.inflate(R.layout.fragment_progress_layout, container, false);
        emptyContainer = (ViewGroup) progressLayout.findViewById(R.id.ll_empty);
        // The cached root is cleared on every new view, so findRootContainer looks it up again in
        // the new hierarchy.
        rootContainer = null;

        return progressLayout;
    }

    /**
     * Looked up once per view and cached. Returns null until the fragment has a view, and then
     * showOnlyChild does nothing.
     */
    private ViewGroup findRootContainer() {
        if (rootContainer == null) {
            if (getView() == null) {
                return null;
            }
            rootContainer = (ViewGroup) getView().findViewById(R.id.mrootView);
        }
        return rootContainer;
    }

    /**
     * Walks only the direct children of the root container: the child whose id matches becomes
     * VISIBLE and every other child becomes GONE.
     */
    private void showOnlyChild(int viewId) {
        ViewGroup container = findRootContainer();

        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i).getId() == viewId) {
                    container.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    container.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindLoadErrorRetry() {
        // A tap on the load-error view goes to ProgressReloadClickListener with this fragment.
        progressLayout.findViewById(R.id.loadError).setOnClickListener(new ProgressReloadClickListener(this));
    }

    private void addContent(View contentView) {
        ViewGroup contentContainer = (ViewGroup) progressLayout.findViewById(R.id.frag_content);
        contentContainer.addView(contentView);
    }

    public void onContentViewCreated(View rootView) {
    }

    public abstract int getLayoutId();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both steps rely on progressLayout from onCreateView, and they run again each time
        // onActivityCreated does.
        inflateContent();

        bindLoadErrorRetry();
    }

    public Context getSafeContext() {
        // While the activity is finishing, the application context is returned; either way
        // getActivity must not be null here.
        return getActivity().isFinishing() ? getActivity().getApplicationContext() : getActivity();
    }

    public void inflateContent() {
        int layoutId = getLayoutId();
        // A subclass returning 0 fails fast here instead of inflating nothing.
        if (layoutId == 0) {
            throw new RuntimeException("please set layoutId...");
        }
        // With attachToRoot true, inflate returns the FrameLayout root rather than the layout's
        // own top view, so the frame is what goes into frag_content.
        View contentView = LayoutInflater.from(getActivity()).inflate(layoutId, new FrameLayout(getActivity()), true);
        addContent(contentView);
    }

    public void showProgress() {
        showOnlyChild(R.id.pbar);
    }

    public void showLoadError() {
        showOnlyChild(R.id.loadError);
    }

    public void onRetry() {
    }

    /**
     * The layout must contain view_custom_empty, which always gets ProgressRetryViewListener; any
     * old empty content is removed first.
     */
    public void showEmptyLayout(int layoutId) {
        if (emptyContainer == null) {
            emptyContainer = (ViewGroup) progressLayout.findViewById(R.id.ll_empty);
        }
        emptyContainer.setVisibility(View.VISIBLE);
        emptyContainer.removeAllViews();
        View inflater = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        inflater.findViewById(R.id.view_custom_empty).setOnClickListener(new ProgressRetryViewListener(this));
        emptyContainer.addView(inflater);
        showOnlyChild(R.id.ll_empty);
    }


    /**
     * Unlike showEmptyLayout, this does not look up emptyContainer again and relies on the one
     * found in onCreateView.
     */
    public void showEmptyView(View view) {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyContainer.removeAllViews();

        View retryView = view.findViewById(R.id.view_custom_empty);
        // hasOnClickListeners exists from API 15, the first level above ICE_CREAM_SANDWICH. There
        // a click listener the caller already set is kept; on older levels the retry listener is
        // always set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (!retryView.hasOnClickListeners()) {
                retryView.setOnClickListener(new ProgressRetryClickListener(this));
            }
        } else {
            retryView.setOnClickListener(new ProgressRetryTapListener(this));
        }
        emptyContainer.addView(view);
        showOnlyChild(R.id.ll_empty);
    }

    public void showContent() {
        showOnlyChild(R.id.frag_content);
    }

    /**
     * Hides only the bar and leaves the other children as they are.
     */
    public void hideProgress() {
        View pbar = progressLayout.findViewById(R.id.pbar);
        pbar.setVisibility(View.GONE);
    }
}
