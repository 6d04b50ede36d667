/*
 * Builds and manages a custom action bar for a FragmentActivity. The constructor inflates a shared
 * layout holding a back button, a title and left, center and right containers, then installs it as
 * the action bar's custom view. Callers then fill the containers with the add methods, change the
 * title and register one OnItemClickListener. Back-button taps go to the activity's onBackPressed
 * through BackClickListener. Taps on left and right views go through LeftItemClickListener and
 * RightItemClickListener to dispatchItemClick. clearRightViews and the title methods use the
 * stored customView, so they depend on the activity having had an action bar when initActionBar
 * ran.
 */
package com.raldavan.components;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.util.DensityUtil;

/**
 * ActionBar的辅助类.
 * 自定义ActionBar,因为一般左右两边的文本控件点击过后,都有区别于默认的按下和抬起效果,所以,自定义
 * Actionbar,使用者可以自定义在左右两边的View,但是背景效果一般采用
 * @{link button_actionbar_selector}
 */
public class ActionBarHelper {

    private final int defaultPadding = 10;
    /**
     * Root of the inflated layout. It is assigned only inside initActionBar when the activity has
     * an action bar, and clearRightViews and the title methods read it.
     */
    private View customView;
    //点击事件监听事件
    private OnItemClickListener itemClickListener;
    //所在的Activity
    FragmentActivity activity;

    /**
     * ActionBar 表单的显示风格
     */
    public static class ActionBarOptions {
        //按钮icon的显示
        private boolean visible = true;
        //ActionBar的标题文本颜色
        private int titleColor;
        //ActionBar的Icon
        private int imageRes;
        //ActionBar的背景图
        private int backgroundRes;

        /**
         * A value of 0 for backgroundRes, titleColor or imageRes tells initActionBar to keep the
         * layout's default for that property.
         */
        public int getBackgroundRes() {
            return backgroundRes;
        }

        /**
         * Each setter returns this so calls can be chained, e.g. new
         * ActionBarOptions().setTitleColor(c).setVisible(false).
         */
        public ActionBarOptions setBackgroundRes(int res) {
            this.backgroundRes = res;
            return this;
        }

        /**
         * visible defaults to true; false makes initActionBar hide the back button while keeping
         * its space.
         */
        public ActionBarOptions setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public ActionBarOptions setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public boolean isVisible() {
            return visible;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public ActionBarOptions setImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public int getImageRes() {
            return imageRes;
        }
    }

    /**
     * ActionBar 的风格选项
     */
    private ActionBarOptions options;

    /**
     * 不允许空构造函数
     */
    private ActionBarHelper() {
    }

    /**
     * With no options, the layout keeps its own background, title color and back icon.
     */
    public ActionBarHelper(FragmentActivity activity) {
        this.activity = activity;
        initActionBar();
    }

    /**
     * 初始化带参数的ActionBar,之后通过options来进行重新的设定.
     *
     * @param activity ActionBar 对应的Activity
     * @param options  ActionBar 的显示样式参数
     */
    public ActionBarHelper(FragmentActivity activity, ActionBarOptions options) {
        this.activity = activity;
        // options must be assigned before initActionBar runs, because that method reads it to
        // style the bar.
        this.options = options;
        initActionBar();
    }

    /**
     * 初始化自定义View,此View 表明这个ActionBarHelper对应的样式,类似之前的XML 的父级View.
     */
    public ActionBar initActionBar() {
        // When the activity has no action bar, nothing is inflated, customView keeps its earlier
        // value and null is returned.
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            // Setting DISPLAY_SHOW_CUSTOM as the only display option turns off the default title,
            // home and logo, so the custom view fills the bar.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            // The new FrameLayout only supplies parent layout params during inflation;
            // attachToRoot is false, so the view is not added to it. Calling initActionBar again
            // inflates a fresh view and drops any views added to the old one.
            customView = LayoutInflater.from(activity).inflate(R.layout.actionbar_custom_common, new FrameLayout(activity), false);
            ImageView ivBack = (ImageView) customView.findViewById(R.id.iv_btn_back);
            //默认无论如何的两边两个元素的颜色,一致性.
            ivBack.setBackgroundResource(R.drawable.button_actionbar_selector);
            // Adds 5 dp of horizontal padding on each side, converted to pixels for the current
            // screen.
            ivBack.setPadding(DensityUtil.dpToPx(activity, 5),0,DensityUtil.dpToPx(activity,5),0);
            ivBack.setOnClickListener(new BackClickListener(this));
            actionBar.setCustomView(customView);
            // Styling runs after setCustomView and only when options were given; each zero field
            // is skipped.
            if(options!=null){
                if(options.getBackgroundRes()!=0){
                    //设置ActionBar 的背景.
                    actionBar.setBackgroundDrawable(activity.getResources().getDrawable(options.getBackgroundRes()));
                }
                if(options.getTitleColor()!=0){
                    ((TextView)customView.findViewById(R.id.actionbar_title_textview)).setTextColor(options.getTitleColor());
                }
                if(!options.isVisible()){
                    ivBack.setVisibility(View.INVISIBLE);//相对于监听到事件，INVISIBLE是看不见，但占据空间，GONE则是不占据空间。
                }
                // A custom back icon replaces the layout's default image; visibility and icon are
                // set independently.
                if(options.getImageRes()!=0){
                    ivBack.setImageResource(options.getImageRes());
                }
            }
        }
        return actionBar;
    }

    /**
     * 在标题中间快:
     * 中间的宽度所有容器平分,都是默认的根节点的宽度父布局.
     *
     * @param view 不能为空.
     */
    public void addCenterView(View view) {
        // Finds the container through the action bar's current custom view; does nothing when
        // there is no action bar.
        if (activity.getActionBar() != null) {
            LinearLayout centerContainer = (LinearLayout) activity.getActionBar().getCustomView().findViewById(R.id.ll_center_customview_container);
            // A view that already carries layout params keeps them; otherwise it fills the center
            // container in both directions.
            if (view.getLayoutParams() == null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(layoutParams);
            }
            centerContainer.addView(view);
        }
    }
    /**
     * Adds each view to the left container in order. Its clicks go to dispatchItemClick, replacing
     * any click listener the view already had.
     */
    public void addLeftViews(View... views) {

        if (activity.getActionBar() != null) {
            LinearLayout leftContainer = (LinearLayout) activity.getActionBar().getCustomView().findViewById(R.id.ll_left_customview_container);
            // One LayoutParams object is shared by every view that lacks its own, so each gets
            // wrap-content width, full height and a 15 dp left margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //左边只留俩个左边的空间
            layoutParams.leftMargin = DensityUtil.dpToPx(activity, 15);

            for (View view : views) {
                view.setOnClickListener(new LeftItemClickListener(this));
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(layoutParams);
                }
                leftContainer.addView(view);
            }
        }
    }

    /**
     * Works like addLeftViews, but each view also gets 10 dp horizontal padding and the
     * pressed-state selector background, overwriting its own padding and background, and gets no
     * margin.
     */
    public void addRightViews(View... views) {

        if (activity.getActionBar() != null) {
            LinearLayout rightContainer = (LinearLayout) activity.getActionBar().getCustomView().findViewById(R.id.ll_right_customview_container);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            for (View view : views) {
                view.setOnClickListener(new RightItemClickListener(this));
                view.setPadding(DensityUtil.dpToPx(activity,10),0,DensityUtil.dpToPx(activity,10),0);
                view.setBackgroundResource(R.drawable.button_actionbar_selector);
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(layoutParams);
                }
                rightContainer.addView(view);
            }
        }
    }

    /**
     * Empties the right container of the stored customView, for example before adding a new set of
     * right-hand views; this requires initActionBar to have inflated the layout.
     */
    public void clearRightViews() {
        LinearLayout rightContainer = (LinearLayout) customView.findViewById(R.id.ll_right_customview_container);
        rightContainer.removeAllViews();
    }

    /**
     * setTitle, hideTitle and showTitle all act on the same title TextView. hideTitle uses GONE,
     * so the title takes no space until showTitle runs.
     */
    public void setTitle(String title) {
        TextView actionBarTextView = (TextView) customView.findViewById(R.id.actionbar_title_textview);
        actionBarTextView.setText(title);
    }

    public void hideTitle() {
        TextView actionBarTextView = (TextView) customView.findViewById(R.id.actionbar_title_textview);
        actionBarTextView.setVisibility(View.GONE);
    }

    public void showTitle() {
        TextView actionBarTextView = (TextView) customView.findViewById(R.id.actionbar_title_textview);
        actionBarTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any earlier listener; pass null to stop delivering taps.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /***
     * 对自定义ActionBar 进行点击事件的实现抽象
     */
    public void dispatchItemClick(View view) {
        // Both the left and right click listeners call this with the tapped view, so the listener
        // must tell views apart, for example by id.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view);
    }


}
