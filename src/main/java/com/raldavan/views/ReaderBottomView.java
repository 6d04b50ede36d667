/*
 * Bottom bar of the reader: it inflates its layout into itself, sends clicks on five buttons
 * through one shared listener to an optional BottomClickListener, and shows the trolly and
 * download states as a caption with an icon above it. The inTrolly flag and downloadState are kept
 * as fields beside what is shown; setTrollyState and setDownloadState change both, while
 * setIsInTrolly changes only the flag. Item widths are evened out at construction and again after
 * every layout pass.
 */
package com.raldavan.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.business.PageCache;
import com.raldavan.config.AppUtils;
import com.raldavan.widget.CircleProgressBar;

public class ReaderBottomView extends LinearLayout {

    private TextView downloadIndicator;
    private TextView trollyButton;
    private CircleProgressBar downloadProgress;
    private LinearLayout buttonContainer;

    /**
     * Initialized before initViews runs, so the constructor's setDownloadState call shows the
     * DOWNLOAD_NONE look.
     */
    private PageCache.DownloadState downloadState = PageCache.DownloadState.DOWNLOAD_NONE;

    private boolean inTrolly;

    public ReaderBottomView(Context context) {
        super(context);
        initViews();
    }

    public ReaderBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ReaderBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * setCompoundDrawables does not size the drawable itself, so its bounds are set to its minimum
     * size first; the icon goes in the top slot. An id not found inside buttonContainer is
     * ignored.
     */
    private void setIndicatorIcon(int indicatorId, int drawableId) {
        Resources res = getResources();
        Drawable d_i = res.getDrawable(drawableId);
        d_i.setBounds(0, 0, d_i.getMinimumWidth(), d_i.getMinimumHeight());
        View view = this.buttonContainer.findViewById(indicatorId);
        if (null != view) {
            TextView indicator = (TextView) view;
            indicator.setCompoundDrawables(null, d_i, null, null);
        }
    }

    /**
     * Changes only the flag; the button text and icon keep their old state until setTrollyState is
     * called.
     */
    public void setIsInTrolly(boolean isInTrolly) {
        this.inTrolly = isInTrolly;
    }

    public void setOnBottomClickListener(BottomClickListener listener) {
        this.bottomClickListener = listener;
    }

    public boolean isInTrolly() {
        return inTrolly;
    }

    public void hideTrollyButton() {
        trollyButton.setVisibility(View.GONE);
    }

    public PageCache.DownloadState getCurrentDownloadState() {
        return this.downloadState;
    }

    public void setDownloadProgress(int progress) {
        this.downloadProgress.setProgress(progress);
    }

    public void setTrollyState(boolean addToTrolly) {
        inTrolly = addToTrolly;
        if (addToTrolly) {
            trollyButton.setText(getContext().getString(R.string.operate_message_in_trolly));
            setIndicatorIcon(R.id.tv_item_reader_addtrolly, R.mipmap.trolly_in);
        } else {
            trollyButton.setText(getContext().getString(R.string.operate_message_add_to_trolly));
            setIndicatorIcon(R.id.tv_item_reader_addtrolly, R.mipmap.trolly_empty);
        }
    }

    /**
     * Field initializers run right after the super constructor and before the constructor body
     * calls initViews, so this listener already exists when the buttons are wired.
     */
    private View.OnClickListener clickListener = new ReaderBottomClickListener(this);

    private BottomClickListener bottomClickListener;

    /**
     * Called by ReaderBottomClickListener; with no listener set the click is dropped.
     */
    void dispatchBottomClick(View v, int subIndex) {
        if (null != bottomClickListener) {
            bottomClickListener.onBottomClick(v, subIndex);
        }
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this view, so the lookups below search the whole
        // bar.
        View container = LayoutInflater.from(getContext()).inflate(R.layout.item_reader_bottom, this, true);

        buttonContainer = (LinearLayout) container.findViewById(R.id.ll_bottom_container);

        buttonContainer.findViewById(R.id.tv_item_reader_old).setOnClickListener(clickListener);
        buttonContainer.findViewById(R.id.tv_item_reader_cata).setOnClickListener(clickListener);
        buttonContainer.findViewById(R.id.tv_item_reader_addtrolly).setOnClickListener(clickListener);
        buttonContainer.findViewById(R.id.tv_item_reader_share).setOnClickListener(clickListener);
        buttonContainer.findViewById(R.id.fl_download).setOnClickListener(clickListener);

        downloadIndicator = (TextView) buttonContainer.findViewById(R.id.tv_download_indicator);
        trollyButton = (TextView) buttonContainer.findViewById(R.id.tv_item_reader_addtrolly);
        downloadProgress = (CircleProgressBar) buttonContainer.findViewById(R.id.item_reader_bottom_download_progress);

        setDownloadState(this.downloadState);

        // The listener is never removed, so widths are rechecked after every layout of the tree.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));

        adjustItemWidths();
    }

    final void adjustItemWidths() {
        // Each child gets at least the screen width divided by the child count, rounded down: 1080
        // px over 5 children gives 216 px. The container must have at least one child, or the
        // division throws.
        int itemMiniWidth = AppUtils.getScreenWidth(getContext()) / buttonContainer.getChildCount();
        for (int i = 0; i < buttonContainer.getChildCount(); i++) {
            // Only a changed width is set: setMinimumWidth asks for a new layout pass, which
            // would call this again.
            if (buttonContainer.getChildAt(i).getMinimumWidth() != itemMiniWidth) {
                buttonContainer.getChildAt(i).setMinimumWidth(itemMiniWidth);
            }
        }
    }


    /**
     * The progress ring shows only while downloading or paused; state must not be null, since a
     * switch on a null enum throws NullPointerException.
     */
    public void setDownloadState(PageCache.DownloadState state) {
        this.downloadState = state;

        switch (state) {
            case DOWNLOADED:
                downloadProgress.setVisibility(View.INVISIBLE);
                setIndicatorIcon(R.id.tv_download_indicator, R.mipmap.btn_downloaded);
                downloadIndicator.setText("已下载");
                break;
            case DOWNLOADING:
                downloadProgress.setVisibility(View.VISIBLE);
                setIndicatorIcon(R.id.tv_download_indicator, R.mipmap.btn_download_resume);
                downloadIndicator.setText("正在下载");
                break;
            case DOWNLOAD_PAUSE:
                downloadProgress.setVisibility(View.VISIBLE);
                setIndicatorIcon(R.id.tv_download_indicator, R.mipmap.btn_download_stop);
                downloadIndicator.setText("继续下载");
                break;
            case DOWNLOAD_NONE:
                downloadProgress.setVisibility(View.INVISIBLE);
                setIndicatorIcon(R.id.tv_download_indicator, R.mipmap.btn_download_offline_normal);
                downloadIndicator.setText("下载");
                break;
        }
    }

    /**
     * subIndex is the clicked view's position among its immediate parent's children, not a view
     * id.
     */
    public interface BottomClickListener {
        public void onBottomClick(View v, int subIndex);
    }
}
