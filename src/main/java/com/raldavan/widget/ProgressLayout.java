package com.raldavan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.x;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldavan.lib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Switches a RelativeLayout between its own content children and three overlays for loading, empty
 * and error states. Every child added through addView is recorded as content unless it carries one
 * of the overlay tags, which each inflate method sets before adding its overlay. The public show
 * methods all route through setState, which records the state, hides the other overlays and builds
 * the requested one from a freshly inflated layout, using sizes and colors read once by
 * readAttributes. It then hides or shows the recorded content children, except those whose ids are
 * excluded.
 */
public class ProgressLayout extends RelativeLayout {
    /**
     * addView checks these tag values to keep overlays out of contentViews; a content child tagged
     * with the same string would also be skipped.
     */
    private static final String TAG_LOADING = "ProgressActivity.TAG_LOADING";
    private static final String TAG_EMPTY = "ProgressActivity.TAG_EMPTY";
    private static final String TAG_ERROR = "ProgressActivity.TAG_ERROR";


    LayoutInflater inflater;
    /**
     * Root of the most recently inflated overlay layout; each inflate method overwrites it.
     */
    View currentView;
    /**
     * Each inflate method creates a new match-parent, centered params object here before adding
     * its overlay.
     */
    RelativeLayout.LayoutParams layoutParams;

    // loading view
    RelativeLayout loadingLayout;
    ProgressBar loadingProgressBar;

    // empty view
    RelativeLayout emptyLayout;
    ImageView emptyImageView;
    TextView emptyTitleView;
    TextView emptyContentView;

    // error view
    RelativeLayout errorLayout;
    ImageView errorImageView;
    TextView errorTitleView;
    TextView errorContentView;
    Button errorButton;

    // some attributes
    int loadingBarWidth;
    int loadingBarHeight;
    int loadingBackgroundColor;
    int emptyImageWidth;
    int emptyImageHeight;
    int emptyTitleTextSize;
    int emptyContentTextSize;
    int emptyTitleTextColor;
    int emptyContentTextColor;
    int emptyBackgroundColor;
    int errorImageWidth;
    int errorImageHeight;
    int errorTitleTextSize;
    int errorContentTextSize;
    int errorTitleTextColor;
    int errorContentTextColor;
    int errorButtonTextColor;
    int errorBackgroundColor;

    // content view
    List<View> contentViews = new ArrayList<>();

    // current state
    private ProgressState state = ProgressState.CONTENT;

    public ProgressLayout(Context context) {
        super(context);
        // Null attrs still works, because obtainStyledAttributes then yields an array whose
        // getters return the defaults passed to them.
        readAttributes(null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The array is recycled at the end of this method, so every attribute read happens here.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressActivity);
        // Text sizes are kept in pixels; the defaults are 15sp and 14sp.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // applyDimension applies the font scale; e.g. a scaled density of 2.0 turns 15sp into 30
        // px and 14sp into 28 px, with the cast truncating any fraction.
        int titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, metrics);
        int contentTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics);

        // loading
        loadingBarWidth = a.getDimensionPixelSize(R.styleable.ProgressActivity_progressLoadingStateProgressBarWidth, 108);
        // The 108 and 308 fallbacks are raw pixel counts, not dp, since getDimensionPixelSize
        // returns its default unconverted.
        loadingBarHeight = a.getDimensionPixelSize(R.styleable.ProgressActivity_progressLoadingStateProgressBarHeight, 108);
        loadingBackgroundColor = a.getColor(R.styleable.ProgressActivity_progressLoadingStateBackgroundColor, 0);

        // empty
        emptyImageWidth = a.getDimensionPixelSize(R.styleable.ProgressActivity_progressEmptyStateImageWidth, 308);
        emptyImageHeight = a.getDimensionPixelSize(R.styleable.ProgressActivity_progressEmptyStateImageHeight, 308);
        emptyTitleTextSize = a.getDimensionPixelSize(R.styleable.ProgressActivity_progressEmptyStateTitleTextSize, titleTextSize);
        emptyContentTextSize = a.getDimensionPixelSize(R.styleable.ProgressActivity_progressEmptyStateContentTextSize, contentTextSize);
        // Default text colors are opaque black; default backgrounds are 0, which leaves the layout
        // backgrounds untouched.
        emptyTitleTextColor = a.getColor(R.styleable.ProgressActivity_progressEmptyStateTitleTextColor, 0xFF000000);
        emptyContentTextColor = a.getColor(R.styleable.ProgressActivity_progressEmptyStateContentTextColor, 0xFF000000);
        emptyBackgroundColor = a.getColor(R.styleable.ProgressActivity_progressEmptyStateBackgroundColor, 0);

        // error
        errorImageWidth = a.getDimensionPixelSize(R.styleable.ProgressActivity_progressErrorStateImageWidth, 308);
        errorImageHeight = a.getDimensionPixelSize(R.styleable.ProgressActivity_progressErrorStateImageHeight, 308);
        errorTitleTextSize = a.getDimensionPixelSize(R.styleable.ProgressActivity_progressErrorStateTitleTextSize, titleTextSize);
        errorContentTextSize = a.getDimensionPixelSize(R.styleable.ProgressActivity_progressErrorStateContentTextSize, contentTextSize);
        errorTitleTextColor = a.getColor(R.styleable.ProgressActivity_progressErrorStateTitleTextColor, 0xFF000000);
        errorContentTextColor = a.getColor(R.styleable.ProgressActivity_progressErrorStateContentTextColor, 0xFF000000);
        errorButtonTextColor = a.getColor(R.styleable.ProgressActivity_progressErrorStateButtonTextColor, 0xFF000000);
        errorBackgroundColor = a.getColor(R.styleable.ProgressActivity_progressErrorStateBackgroundColor, 0);

        a.recycle();
    }

    private void setState(ProgressState progressState, Drawable drawable, String title, String contentView, String buttonName, View.OnClickListener retryHandler, List<Integer> idsExclude) {
        // The state field is rewritten on every call, even when the same state is requested again.
        state = progressState;
        // Each branch hides the other overlays, then inflates its own overlay afresh in place of
        // the previous one. Only CONTENT shows the content children again.
        switch (progressState) {
            case LOADING:
                hideEmptyState();
                hideErrorState();
                inflateLoadingState();
                // Loading takes no drawable, text or handler, so the null arguments from the show
                // methods go unused here.
                setChildrenVisibility(false, idsExclude);
                break;
            case CONTENT:
                // CONTENT inflates nothing: earlier overlays are only set to GONE and stay
                // attached until their state is shown again.
                hideLoadingState();
                hideEmptyState();
                hideErrorState();
                setChildrenVisibility(true, idsExclude);
                break;
            case EMPTY:
                hideLoadingState();
                hideErrorState();
                inflateEmptyState();
                // Arguments go onto the views just inflated; a null drawable clears the image and
                // a null title shows no text.
                emptyImageView.setImageDrawable(drawable);
                emptyTitleView.setText(title);
                emptyContentView.setText(contentView);
                setChildrenVisibility(false, idsExclude);
                break;
            case ERROR:
                hideLoadingState();
                hideEmptyState();
                inflateErrorState();
                errorImageView.setImageDrawable(drawable);
                errorTitleView.setText(title);
                errorContentView.setText(contentView);
                errorButton.setText(buttonName);
                // The handler is attached only to the new button; the removed overlay's button
                // leaves with its layout.
                errorButton.setOnClickListener(retryHandler);
                setChildrenVisibility(false, idsExclude);
                break;
        }
    }

    private void setChildrenVisibility(boolean show, List<Integer> idsExclude) {
        for (View v : contentViews) {
            // getId is boxed to Integer, so contains compares by value; children without an id
            // have View.NO_ID and are skipped only if that value is listed.
            if (!idsExclude.contains(v.getId())) {
                // GONE rather than INVISIBLE, so hidden children take no space in the
                // RelativeLayout.
                v.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void inflateLoadingState() {
        // The previous overlay goes first; removeView ignores null.
        removeView(loadingLayout);
        // Inflated with a null parent, so no parent layout params are generated for the layout
        // root; the params built below are used when adding it.
        currentView = inflater.inflate(R.layout.progress_loading_view, null);
        loadingLayout = (RelativeLayout) currentView.findViewById(R.id.loadingStateRelativeLayout);
        // The tag must be set before addView, otherwise the override would record this overlay as
        // content.
        loadingLayout.setTag(TAG_LOADING);
        loadingProgressBar = (ProgressBar) currentView.findViewById(R.id.loadingStateProgressBar);
        // Mutates the bar's existing layout params in place, then requestLayout makes the new size
        // take effect.
        loadingProgressBar.getLayoutParams().width = loadingBarWidth;
        loadingProgressBar.getLayoutParams().height = loadingBarHeight;
        loadingProgressBar.requestLayout();
        // A configured color of 0 is treated the same as no color.
        if (loadingBackgroundColor != 0) {
            loadingLayout.setBackgroundColor(loadingBackgroundColor);
        }
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        // Added after the existing children, the overlay draws above them; MATCH_PARENT with
        // CENTER_IN_PARENT makes it cover the whole layout.
        this.addView(loadingLayout, layoutParams);
    }

    private void inflateEmptyState() {
        // The previous overlay goes first; removeView ignores null.
        removeView(emptyLayout);
        currentView = inflater.inflate(R.layout.progress_empty_view, null);
        emptyLayout = (RelativeLayout) currentView.findViewById(R.id.emptyStateRelativeLayout);
        emptyLayout.setTag(TAG_EMPTY);
        emptyImageView = (ImageView) currentView.findViewById(R.id.emptyStateImageView);
        emptyTitleView = (TextView) currentView.findViewById(R.id.emptyStateTitleTextView);
        emptyContentView = (TextView) currentView.findViewById(R.id.emptyStateContentTextView);

        emptyImageView.getLayoutParams().width = emptyImageWidth;
        emptyImageView.getLayoutParams().height = emptyImageHeight;
        emptyImageView.requestLayout();
        // Sizes were stored in pixels, so COMPLEX_UNIT_PX applies them without scaling them a
        // second time.
        emptyTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyTitleTextSize);
        emptyContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyContentTextSize);
        emptyTitleView.setTextColor(emptyTitleTextColor);
        emptyContentView.setTextColor(emptyContentTextColor);
        if (emptyBackgroundColor != 0) {
            emptyLayout.setBackgroundColor(emptyBackgroundColor);
        }
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        this.addView(emptyLayout, layoutParams);
    }

    private void inflateErrorState() {
        // The previous overlay goes first; removeView ignores null.
        removeView(errorLayout);
        // Same sequence as the empty overlay plus the button's text color; the button's text and
        // handler are set afterwards in setState.
        currentView = inflater.inflate(R.layout.progress_error_view, null);
        errorLayout = (RelativeLayout) currentView.findViewById(R.id.errorStateRelativeLayout);
        errorLayout.setTag(TAG_ERROR);
        errorImageView = (ImageView) currentView.findViewById(R.id.errorStateImageView);
        errorTitleView = (TextView) currentView.findViewById(R.id.errorStateTitleTextView);
        errorContentView = (TextView) currentView.findViewById(R.id.errorStateContentTextView);
        errorButton = (Button) currentView.findViewById(R.id.errorStateButton);

        errorImageView.getLayoutParams().width = errorImageWidth;
        errorImageView.getLayoutParams().height = errorImageHeight;
        errorImageView.requestLayout();
        errorTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorTitleTextSize);
        errorContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorContentTextSize);
        errorTitleView.setTextColor(errorTitleTextColor);
        errorContentView.setTextColor(errorContentTextColor);
        errorButton.setTextColor(errorButtonTextColor);
        if (errorBackgroundColor != 0) {
            errorLayout.setBackgroundColor(errorBackgroundColor);
        }
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        this.addView(errorLayout, layoutParams);
    }

    private void hideLoadingState() {
        // Null until the loading state is first shown; hiding keeps the overlay attached rather
        // than removing it.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(GONE);
        }
    }

    private void hideEmptyState() {
        // Null until the empty state is first shown.
        if (emptyLayout != null) {
            emptyLayout.setVisibility(GONE);
        }
    }

    private void hideErrorState() {
        // Null until the error state is first shown.
        if (errorLayout != null) {
            errorLayout.setVisibility(GONE);
        }

    }

    // show function
    public void showContent() {
        // An empty exclusion list means every recorded content child becomes visible.
        setState(ProgressState.CONTENT, null, null, null, null, null, Collections.<Integer>emptyList());
    }

    public void showEmpty(Drawable emptyImageViewDrawable, String emptyViewTitle, String emptyViewContent) {
        setState(ProgressState.EMPTY, emptyImageViewDrawable, emptyViewTitle, emptyViewContent, null, null, Collections.<Integer>emptyList());
    }

    public void showError(Drawable errorImageViewDrawable, String errorViewTitle, String errorViewContent, String errorViewButtonText, View.OnClickListener onClickListener) {
        setState(ProgressState.ERROR, errorImageViewDrawable, errorViewTitle, errorViewContent, errorViewButtonText, onClickListener, Collections.<Integer>emptyList());
    }

    /**
     * Children whose ids are listed keep their current visibility, so any already visible stay on
     * screen alongside the error overlay.
     */
    public void showError(Drawable errorImageViewDrawable, String errorViewTitle, String errorViewContent, String errorViewButtonText, View.OnClickListener onClickListener, List<Integer> idsExclude) {
        setState(ProgressState.ERROR, errorImageViewDrawable, errorViewTitle, errorViewContent, errorViewButtonText, onClickListener, idsExclude);
    }

    public void showEmpty(Drawable emptyImageViewDrawable, String emptyViewTitle, String emptyViewContent, List<Integer> idsExclude) {
        setState(ProgressState.EMPTY, emptyImageViewDrawable, emptyViewTitle, emptyViewContent, null, null, idsExclude);
    }

    public void showContent(List<Integer> idsExclude) {
        setState(ProgressState.CONTENT, null, null, null, null, null, idsExclude);
    }

    /**
     * ViewGroup's other addView overloads, including the one used when inflating children from
     * XML, end in this one, so every child passes the tag check below.
     */
    @Override
    public void addView(@x View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // An untagged child, or one tagged with anything other than the three overlay strings,
        // counts as content.
        if (child.getTag() == null || (!child.getTag().equals(TAG_LOADING) &&
                !child.getTag().equals(TAG_EMPTY) &&
                !child.getTag().equals(TAG_ERROR))) {
            contentViews.add(child);
        }
    }

    public void showLoading() {
        setState(ProgressState.LOADING, null, null, null, null, null, Collections.<Integer>emptyList());
    }

    public void showLoading(List<Integer> idsExclude) {
        setState(ProgressState.LOADING, null, null, null, null, null, idsExclude);
    }

    public boolean isContent() {
        // Reports the recorded state only, not whether any view is actually visible.
        return state == ProgressState.CONTENT;
    }

    public boolean isLoading() {
        return state == ProgressState.LOADING;
    }

    public boolean isEmpty() {
        return state == ProgressState.EMPTY;
    }

    public boolean isError() {
        return state == ProgressState.ERROR;
    }

    public ProgressState getState() {
        return state;
    }

    /**
     * CONTENT is the initial value of state, so a fresh layout reports content before any show
     * method runs.
     */
    public enum ProgressState {
        CONTENT, LOADING, EMPTY, ERROR
    }
}
