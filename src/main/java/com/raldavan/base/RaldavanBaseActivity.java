/*
 * Base for app screens built on ProgressActivity. It runs a fixed creation order: enter animation,
 * swipe-back helper, default action-bar helper, then the subclass's findViews, setupViews and
 * initData. Action-bar clicks reach onActionbarButtonClicked, page In and Out events plus Umeng
 * pause and resume follow the lifecycle, and the navigation helpers build Intents from a class or
 * an action with optional extras. Loading dialogs go through the shared DialogHelper with
 * currentActivity as host. Subclasses must supply getContentLayoutId, findViews and initData, and
 * because the default setupViews turns the swipe gesture off, a subclass that wants it must
 * override setupViews.
 */
package com.raldavan.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldavan.R;
import com.raldavan.activity.MainActivity;
import com.raldavan.activity.ProgressActivity;
import com.raldavan.components.ActionBarHelper;
import com.raldavan.components.AppRunStateManager;
import com.raldavan.components.DialogHelper;
import com.raldavan.util.AccountManager;
import com.raldavan.util.EventLogger;
import com.raldavan.widget.CustomToast;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

/**
 * Base Activity with common functions.
 */

public abstract class RaldavanBaseActivity extends ProgressActivity implements ActionBarHelper.OnItemClickListener,
        SwipeBackActivityBase {

    /**
     * Intent extra key that initBase reads into forwardHome; a true value makes back navigation
     * also start MainActivity.
     */
    public static final String FORWARD_HOME = "forward_home";
    public static final String FORWARD_HOME_CONFIRM = "forward_home_confirm";

    /**
     * Created in onCreate. onPostCreate, getSwipeBackLayout() and setSwipeBackEnable dereference it, so none of
     * them may run before onCreate.
     */
    private SwipeBackActivityHelper swipeBackHelper;

    /**
     * initHelperWithListener replaces this helper. The title and view methods act on whichever helper was
     * set last.
     */
    private ActionBarHelper headerHelper;

    /**
     * Set to this in initBase; showLoading passes it as the dialog host, so it is still null if
     * showLoading runs before initBase.
     */
    public Activity currentActivity;

    /**
     * False unless the starting Intent carried FORWARD_HOME as true; onBackPressed reads it.
     */
    public boolean forwardHome = false;

    public boolean swipeEnabled = true;

    /**
     * Called from onCreate before findViews, so the title and header-view methods can be used from
     * findViews on. Registering this activity as listener routes header item clicks through
     * onItemClick.
     */
    private void createActionBarHelper() {
        headerHelper = new ActionBarHelper(this);
        headerHelper.setOnItemClickListener(this);
    }

    /**
     * Together with a nonzero getPageId, gates the In and Out events sent from onResume and
     * onStop.
     */
    public boolean isStatEnabled() {
        return true;
    }

    /**
     * Label sent with each page event; empty unless overridden.
     */
    public String getPageName() {
        return "";
    }

    /**
     * Runs from onCreate; returning false from hasEnterAnimation keeps the default window
     * animation.
     */
    public void applyEnterTransition() {
        if (hasEnterAnimation()) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * finish calls this right after super.finish, since overridePendingTransition must follow
     * finish immediately to affect the closing animation.
     */
    public void applyExitTransition() {
        if (hasExitAnimation()) {
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    public void hideLoading() {
        DialogHelper.getInstance().dismissLoading();
    }

    /**
     * Replaces the content with a retry view. Its button calls onNetworkRetry, which does
     * nothing unless overridden.
     */
    public void showNetworkError() {
        // Inflated without a parent; showCustomEmpty places the finished view.
        View view = LayoutInflater.from(this).inflate(R.layout.item_base_empty, null);
        ((TextView) view.findViewById(R.id.tv_empty)).setText(getString(R.string.error_network_tips));
        Button emptyActionBtn = (Button) view.findViewById(R.id.view_custom_empty);
        emptyActionBtn.setOnClickListener(new ActivityClickListener(this));
        emptyActionBtn.setText(getString(R.string.operate_retry));
        ImageView iv = (ImageView) view.findViewById(R.id.iv_empty);
        iv.setImageResource(R.mipmap.icon_no_wifi);
        showCustomEmpty(view);
    }

    public void initHelperWithListener(ActionBarHelper.ActionBarOptions options) {
        headerHelper = new ActionBarHelper(this, options);
        // The new helper needs this listener again, otherwise its item clicks would not reach
        // onItemClick.
        headerHelper.setOnItemClickListener(this);
    }

    public void navigateTo(Class<?> clazz) {
        navigateTo(clazz, null);
    }

    /**
     * resultCode goes to startActivityForResult as the request code and is what onActivityResult
     * later receives as requestCode.
     */
    public void navigateForResult(Class<?> clazz, int resultCode, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        // A null bundle just means no extras are added.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, resultCode);
    }

    public void navigateTo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Implicit Intent resolved by action alone; startActivity throws ActivityNotFoundException
     * when nothing handles the action.
     */
    public void navigateToAction(String action, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    /**
     * Same as showLoading(msg) but lets the caller choose whether the dialog can be cancelled.
     */
    public void showLoading(String msg, boolean cancelable) {
        DialogHelper.getInstance().showLoading(msg, this.currentActivity, cancelable);
    }

    /**
     * Adds the views to the right side of whichever header helper is current.
     */
    public void addViews(View... v) {
        headerHelper.addRightViews(v);
    }

    public abstract void findViews();

    public void navigateToAction(String action) {
        navigateToAction(action, null);
    }

    public void addLeftViews(View... v) {
        headerHelper.addLeftViews(v);
    }

    /**
     * Default step in onCreate between findViews and initData; it turns the swipe gesture off, and
     * an override that skips super leaves it as the swipe layout set it.
     */
    public void setupViews() {
        setSwipeBackEnable(false);
    }

    public void setTitleText(String title) {
        headerHelper.setTitle(title);
    }

    @Override
    public void setSwipeBackEnable(boolean nEnableGesture) {
        getSwipeBackLayout().setEnableGesture(nEnableGesture);
    }

    /**
     * Called by the retry button built in showNetworkError.
     */
    public void onNetworkRetry() {

    }

    public abstract void initData();

    public void showLoading(String msg) {
        DialogHelper.getInstance().showLoading(msg, this.currentActivity);
    }

    /**
     * Zero, the default, means no page In or Out event is logged.
     */
    public int getPageId() {
        return 0;
    }

    public void showToast(String msg) {
        CustomToast.showTextWithDuration(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Delegates to initBase so the activity is registered and forwardHome is read before the rest
     * of onCreate runs.
     */
    @Override
    public void initArgs() {
        initBase();
    }

    public void showEmptyText(String text) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_text_empty, null);
        TextView textView = (TextView) view.findViewById(R.id.view_custom_empty);
        textView.setText(text);
        showCustomEmpty(view);
    }

    /**
     * The exit animation is applied after super.finish so it covers the closing transition.
     */
    @Override
    public void finish() {
        super.finish();
        applyExitTransition();
    }

    /**
     * A page opened with forward_home (e.g. from a push in a new task) goes home when left.
     */
    @Override
    public void onBackPressed() {
        // MainActivity is started first and the default back handling still runs afterwards, so
        // this page closes as well.
        if (forwardHome) {
            navigateToMain();
        }
        super.onBackPressed();
    }

    public boolean hasExitAnimation() {
        return true;
    }

    public boolean hasEnterAnimation() {
        return true;
    }

    /**
     * Registers the activity with AccountManager, reads FORWARD_HOME and sets currentActivity. It
     * is called from initArgs, the first step of ProgressActivity.onCreate.
     */
    public void initBase() {
        AccountManager.getInstance().addActivity(this);
        forwardHome = getIntent().getBooleanExtra(FORWARD_HOME, false);
        currentActivity = this;
    }

    @Override
    public int getLayoutId() {
        // The layout id comes from the subclass through getContentLayoutId.
        return getContentLayoutId();
    }

    /**
     * Hook reached through onItemClick when a header item is clicked; empty by default.
     */
    public void onActionbarButtonClicked(View view) {

    }

    /**
     * Supplies the layout through getLayoutId.
     */
    public abstract int getContentLayoutId();

    /**
     * super.onCreate runs first, which reaches initBase through initArgs, so currentActivity and
     * forwardHome are set before the subclass steps. Both helpers exist before findViews, and
     * initData runs last, after views are found and set up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyEnterTransition();
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();

        createActionBarHelper();
        findViews();
        setupViews();
        initData();
    }

    /**
     * ActionBarHelper calls this for each header item click; it forwards to
     * onActionbarButtonClicked.
     */
    @Override
    public void onItemClick(View view) {
        onActionbarButtonClicked(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume for Umeng's session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Logs only when both conditions hold; with the default page id 0 nothing is sent.
        if (isStatEnabled() && getPageId() != 0) {
            EventLogger.log(getPageId(), "In", getPageName());
        }
    }

    public void addCenterView(View view) {
        headerHelper.addCenterView(view);
    }

    protected void onStop() {
        super.onStop();
        // Mirrors the In event in onResume with an Out event for the same id and name.
        if (isStatEnabled() && getPageId() != 0) {
            EventLogger.log(getPageId(), "Out", getPageName());
        }
        // Runs after the Out event on every stop.
        AppRunStateManager.getInstance().checkBackground(this);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent before the layout scrolls away so the screen underneath
        // can show during the slide.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    public void navigateToMain() {
        navigateTo(MainActivity.class);
    }
}
