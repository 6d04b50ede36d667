package com.raldavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.coolv.base.MyBadgeView;
import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.components.ActionBarHelper;
import com.raldavan.components.AppUpdater;
import com.raldavan.config.AppUtils;
import com.raldavan.fragment.BookShelfFragment;
import com.raldavan.fragment.BookstoreFragment;
import com.raldavan.fragment.KindFragment;
import com.raldavan.fragment.MineFragment;
import com.raldavan.fragment.TrollyFragment;
import com.raldavan.model.event.DownloadEditEvent;
import com.raldavan.model.event.RecentEditEvent;
import com.raldavan.model.event.TabChangeEvent;
import com.raldavan.model.event.TrollyCountEvent;
import com.raldavan.util.EventLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import de.greenrobot.event.EventBus;

/**
 * 主页: one tab per TabChangeEvent.Tab, with the title actions of the current tab.
 */
public class MainActivity extends RaldavanBaseActivity implements TabHost.OnTabChangeListener,
        TabHost.TabContentFactory {

    public static final String EXTRA_UPDATE = "update";

    /**
     * Read by AppRunStateManager; true while this page is resumed.
     */
    public static boolean isForeground = false;

    /**
     * Cleared by the first back press and set again by MainTimerTask 2 s later. A second press
     * while it is false leaves the app.
     */
    volatile boolean timerFinished = true;

    private TabHost tabHost;

    /**
     * Fragment class per tab tag. Each tab's fragment is added once and then only hidden and
     * shown, so its views and adapters outlive a tab switch.
     */
    private Map<String, Class<?>> tabFragments = new LinkedHashMap<>();

    private List<TextView> tabLabels = new ArrayList<>();

    /**
     * 购物车数量, on the trolley tab; TrollyFragment posts the count with TrollyCountEvent.
     */
    private MyBadgeView trollyBadge;

    // 标题按钮: 扫描, 搜索, 专享, 删除, 确认删除, 取消
    private ImageView scanButton, searchButton, vipButton, editButton, confirmButton, cancelButton;

    /**
     * 0 scan and search, 1 recent-read edit, 2 download edit.
     */
    private int actionMode = 0;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky: a TabChangeEvent posted before this page exists (push path) is applied here.
        EventBus.getDefault().registerSticky(this);
        checkUpdate(getIntent());
    }

    @Override
    public void findViews() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
    }

    @Override
    public void setupViews() {
        super.setupViews();
        initHelperWithListener(new ActionBarHelper.ActionBarOptions().setVisible(false));

        scanButton = createActionView(R.drawable.button_selector_scan);
        searchButton = createActionView(R.drawable.button_selector_search);
        vipButton = createActionView(R.mipmap.btn_vip_normal);
        editButton = createActionView(R.mipmap.btn_delete_normal);
        confirmButton = createActionView(R.mipmap.btn_selecte_pressed);
        cancelButton = createActionView(R.drawable.button_selector_cancle);
        addViews(scanButton, searchButton, vipButton, editButton, confirmButton, cancelButton);

        // The single-magazine edition shows its magazine in place of the bookstore.
        if (AppUtils.isSingleType()) {
            addTab(TabChangeEvent.Tab.SINGLE, R.string.app_name, R.mipmap.tab_home, KindFragment.class);
        }
        addTab(TabChangeEvent.Tab.BOOKSHELF, R.string.bookshelf, R.mipmap.tab_bookshelf, BookShelfFragment.class);
        if (!AppUtils.isSingleType()) {
            addTab(TabChangeEvent.Tab.BOOKSTORE, R.string.bookstore, R.mipmap.tab_bookstore, BookstoreFragment.class);
        }
        addTab(TabChangeEvent.Tab.TROLLY, R.string.trolley, R.mipmap.tab_trolley, TrollyFragment.class);
        addTab(TabChangeEvent.Tab.SETTING, R.string.my, R.mipmap.tab_mine, MineFragment.class);
        tabHost.setOnTabChangedListener(this);
        onTabChanged(tabHost.getCurrentTabTag());
    }

    @Override
    public void initData() {

    }

    @Override
    public int getPageId() {
        return 100;
    }

    private ImageView createActionView(int imageRes) {
        ImageView view = new ImageView(currentActivity);
        view.setImageResource(imageRes);
        return view;
    }

    private void addTab(TabChangeEvent.Tab tab, int titleRes, int iconRes, Class<?> fragmentClass) {
        View indicator = LayoutInflater.from(this).inflate(R.layout.item_home, null);
        ((ImageView) indicator.findViewById(R.id.item_home_imageview)).setImageResource(iconRes);
        TextView label = (TextView) indicator.findViewById(R.id.item_home_textview);
        label.setText(getString(titleRes));
        label.setTag(tab);
        tabLabels.add(label);
        if (tab == TabChangeEvent.Tab.TROLLY) {
            trollyBadge = new MyBadgeView(this);
            trollyBadge.setBadgeGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            trollyBadge.setTargetView(indicator.findViewById(R.id.item_home_imageview));
        }
        tabFragments.put(tab.name(), fragmentClass);
        tabHost.addTab(tabHost.newTabSpec(tab.name()).setIndicator(indicator).setContent(this));
    }

    /**
     * The TabHost's own content stays empty; the tab fragments live in fl_main_content.
     */
    @Override
    public View createTabContent(String tag) {
        return new View(this);
    }

    /**
     * Adds the tab's fragment the first time and hides the others instead of detaching them.
     * The visible hint follows, so the fragments log their page in and out.
     */
    private void showTabFragment(String tabId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (String tag : tabFragments.keySet()) {
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null && !tag.equals(tabId) && !fragment.isHidden()) {
                ft.hide(fragment);
                fragment.setUserVisibleHint(false);
            }
        }
        Fragment current = fm.findFragmentByTag(tabId);
        if (current == null) {
            ft.add(R.id.fl_main_content, Fragment.instantiate(this, tabFragments.get(tabId).getName()), tabId);
        } else if (current.isHidden()) {
            ft.show(current);
            current.setUserVisibleHint(true);
        }
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * 切换底部导航栏. In the single-magazine edition the bookstore is its SINGLE tab.
     */
    public void selectTab(TabChangeEvent.Tab tab) {
        if (tab == TabChangeEvent.Tab.BOOKSTORE && AppUtils.isSingleType()) {
            tab = TabChangeEvent.Tab.SINGLE;
        }
        tabHost.setCurrentTabByTag(tab.name());
    }

    public void selectBookstore() {
        selectTab(TabChangeEvent.Tab.BOOKSTORE);
    }

    public void onEventMainThread(TabChangeEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        selectTab(event.getCurrentTab());
    }

    public void onEventMainThread(TrollyCountEvent event) {
        trollyBadge.setBadgeCount(event.getCount());
    }

    @Override
    public void onTabChanged(String tabId) {
        TabChangeEvent.Tab tab = TabChangeEvent.Tab.valueOf(tabId);
        for (TextView label : tabLabels) {
            if (label.getTag() == tab) {
                label.setTextColor(getResources().getColor(R.color.bg_green_tab));
                setTitleText(label.getText().toString());
            } else {
                label.setTextColor(getResources().getColor(R.color.black));
            }
        }
        // Bookshelf and store show scan and search, the trolley only the VIP button, and the
        // personal page no button.
        if (tab == TabChangeEvent.Tab.TROLLY) {
            showActions(vipButton);
        } else if (tab == TabChangeEvent.Tab.SETTING) {
            showActions();
        } else {
            showScanSearchActions();
        }
        showTabFragment(tabId);
    }

    /**
     * 书架-搜索、扫描
     */
    public void showScanSearchActions() {
        actionMode = 0;
        showActions(scanButton, searchButton);
    }

    /**
     * 最近阅读-删除
     */
    public void showRecentEditActions() {
        actionMode = 1;
        showActions(editButton);
    }

    /**
     * 下载管理-编辑
     */
    public void showDownloadEditActions() {
        actionMode = 2;
        showActions(editButton);
    }

    private void showActions(View... visibleViews) {
        View[] all = {scanButton, searchButton, vipButton, editButton, confirmButton, cancelButton};
        for (View view : all) {
            view.setVisibility(View.GONE);
        }
        for (View view : visibleViews) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActionbarButtonClicked(View view) {
        super.onActionbarButtonClicked(view);
        if (view == scanButton) {
            navigateTo(ScanerActivity.class);
        } else if (view == searchButton) {
            navigateTo(SearchActivity.class);
        } else if (view == vipButton) {
            navigateTo(SuperVipActivity.class);
        } else if (view == editButton) {
            if (actionMode == 1) {
                EventBus.getDefault().post(new RecentEditEvent());
            } else {
                EventBus.getDefault().post(new DownloadEditEvent(DownloadEditEvent.EditMode.DELETE));
                showActions(confirmButton, cancelButton);
            }
        } else if (view == confirmButton) {
            EventBus.getDefault().post(new DownloadEditEvent(DownloadEditEvent.EditMode.DELETE_CONFIRM));
        } else if (view == cancelButton) {
            EventBus.getDefault().post(new DownloadEditEvent(DownloadEditEvent.EditMode.CANCEL));
            showDownloadEditActions();
        }
    }

    /**
     * A push of type "update" opens this page with update=true, which runs a visible check.
     */
    private void checkUpdate(Intent intent) {
        if (intent.getBooleanExtra(EXTRA_UPDATE, false)) {
            AppUpdater.getInstance().checkUpdate(this, false, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        checkUpdate(intent);
    }

    /**
     * Two back presses within 2000 ms exit, and the first one only shows a toast.
     */
    @Override
    public void onBackPressed() {
        if (timerFinished) {
            timerFinished = false;
            showToast("再按一次退出程序");
            new Timer().schedule(new MainTimerTask(this), 2000L);
            return;
        }
        EventLogger.log(getPageId(), "app_exit");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
