/*
 * Builds the app's home screen: a fragment tab host whose tab set comes from TabConfig by mode
 * (simple; extended for pad, wide screen or non-zero tabMode; otherwise standard), plus title-bar
 * button containers that are shown or hidden per tab. onCreate registers request listeners and a
 * network receiver, starts the cart, update and exchange loads, then builds the tabs. onTabChanged
 * recolours the labels and swaps the title buttons, and onResume jumps to a tab chosen from
 * AppConfig2.fromActivity. tabHost, the containers and badgeView are static and shared with static
 * helpers, so those helpers only work between onCreate and onDestroy. The back key must be pressed
 * twice within two seconds to leave.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.c.a.b.d_2;
import com.raldavan.R;
import com.raldavan.api.CartManager;
import com.raldavan.api.ExchangeManager;
import com.raldavan.api.RequestManager;
import com.raldavan.api.UpdateChecker;
import com.raldavan.api.listener.BuypackageListener;
import com.raldavan.api.listener.CartListener;
import com.raldavan.api.listener.ExchangeMagListener;
import com.raldavan.api.listener.MessageListener;
import com.raldavan.api.listener.OnUpdateListener;
import com.raldavan.api.listener.PackageDataListener;
import com.raldavan.application.RaldavanApplication;
import com.raldavan.base.BaseActivity;
import com.raldavan.components.ActivityHost;
import com.raldavan.config.AppConfig2;
import com.raldavan.config.ScreenUtils;
import com.raldavan.config.TabConfig;
import com.raldavan.data.PackageDataManager;
import com.raldavan.event.CartUpdateEvent;
import com.raldavan.event.ClassSelectEvent;
import com.raldavan.event.YearsUpdatedEvent;
import com.raldavan.model.ArticleImgModel;
import com.raldavan.model.BuypackageItemModel;
import com.raldavan.model.CartModel;
import com.raldavan.model.MagModel;
import com.raldavan.model.MagazineDataResponeModel;
import com.raldavan.model.MessageModel;
import com.raldavan.model.PayChannelItemModel;
import com.raldavan.model.ResourceModel;
import com.raldavan.model.TagGroupListModel;
import com.raldavan.model.UpdateInfo;
import com.raldavan.model.UserAccountModel;
import com.raldavan.service.NetworkBroadCastReciver;
import com.raldavan.util.EventLogger;
import com.raldavan.util.Logger;
import com.raldavan.util.Prefs;
import com.raldavan.widget.MyBadgeView;
import com.raldavan.widget.SaveFragmentTabHost;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页：底部Tab + 标题栏按钮（搜索、扫描、专享、删除）
 */
public final class RaldavanHomeActivity extends BaseActivity implements 
View.OnClickListener, TabHost.OnTabChangeListener, BuypackageListener,
MessageListener , ActivityHost {

    /**
     * Used as the prefix of the tab-change log line in onTabChanged.
     */
    private static final String TAG = RaldavanHomeActivity.class.getSimpleName();

    /**
     * Filled in initTabHost from the TabConfig set for the current mode; index i is the tab
     * position, and getTabView, getTabViewAlt and getTabViewMinimal read it at that same index.
     */
    private String[] tabTitles;// tab名称
    /**
     * Parallel to tabTitles: element i is the icon for tab position i.
     */
    private int[] tabIconResIds; // Tab图标
    /**
     * Static and replaced each time initTabHost runs; element i is the fragment class added for
     * tab position i.
     */
    private static Class tabClasses[]; // 对应内部界面
    /**
     * Public static so static helpers and other classes can switch tabs; it is null before
     * onCreate and after onDestroy, and any static select or show call made then throws
     * NullPointerException.
     */
    public static SaveFragmentTabHost tabHost;// TabHost控件

    /**
     * Rewritten on every tab change and by refreshUserName.
     */
    private TextView titleView;// 标题栏Title

    /**
     * Set by onBuypackageLoaded; until a matching package arrives it stays null, and the VIP click
     * then forwards null as the "payindex" extra.
     */
    private BuypackageItemModel selectedPayItem = null;

    public static int tabIndex = 0;

    /**
     * Static, so it is shared by every instance; true for 2000 ms after a first back press, then
     * cleared from a Timer thread.
     */
    static Boolean exitPending = false;

    // 搜索、扫描、专享、删除
    private ImageView searchIcon, scanIcon, vipIcon, deleteIcon;

    // 搜索、扫描、专享、删除、取消、删除最近
    public static RelativeLayout searchContainer, scanContainer, vipContainer,  deleteContainer,
    cancelContainer, deleteRecentContainer;
    // 标记徽章
    public static MyBadgeView badgeView;

    /******************************* 标签页 *******************************/
    private View tabView1, tabView2, tabView3, tabView4, tabView5;
    /**
     * Which labels are attached depends on the layout: simple mode uses 3 and 5, standard uses 2
     * to 5, extended uses 1 to 5; onTabChanged and resetTabColors only touch those.
     */
    private TextView tabLabel1, tabLabel2, tabLabel3, tabLabel4, tabLabel5;
    /**
     * Icons set by the getTabView methods from tabIconResIds; tabIcon4 also carries the badge.
     */
    private ImageView tabIcon1, tabIcon2, tabIcon3, tabIcon4, tabIcon5;

    /**
     * Registered in onCreate and unregistered in onDestroy; the null check there covers a destroy
     * before it was set.
     */
    private BroadcastReceiver networkReceiver;

    int launchCount = 0;
    

    /**
     * @param auto
     *            自动调用为true 手动点击进入为false
     */
    private void checkUpdate(boolean auto) {
        // The auto flag is passed straight to UpdateChecker; this listener only reacts when an
        // update is needed.
        UpdateChecker.getInstance().checkUpdate(this, auto, new OnUpdateListener() {

            @Override
            public void onNeedUpdate(UpdateInfo info) {
                // Shown only on the need-update path; when no update is needed nothing is
                // displayed.
                UpdateChecker.getInstance().showNoticeDialog(false);
            }

            @Override
            public void onDoNotNeedUpdate() {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra defaults to false, so an ordinary re-launch of this activity starts no manual
        // check.
        boolean update = intent.getBooleanExtra("update", false);
        if (update) {
            checkUpdate(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the app manager before the layout is set.
        getAppManager().addActivity(this);
        setContentView(R.layout.activity_home);
        // The two onEventMainThread methods below follow the handler naming of the
        // de.greenrobot.event library; this activity is handed to it here and again in onDestroy.
        de.greenrobot.event.c.a().a(this);
        // Done before any request starts here, so package and message callbacks from
        // RequestManager can already reach this activity.
        registerListeners();
        isLoadMagStore = false;
        // When logged out the stored "supervip" value is removed, so a value stored during an
        // earlier login is not kept.
        if(!AppConfig2.isLoggedIn()){
            Prefs.remove("supervip");
        }
        // Push is enabled with the callback held by the application object.
        PushAgent.getInstance(this).enable(RaldavanApplication.pushRegisterCallback);
        networkReceiver = new NetworkBroadCastReciver();
        // Three actions are listened for: Wi-Fi enabled state, Wi-Fi network state and general
        // connectivity changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
        // Must follow setContentView, because initTabHost looks up views in activity_home.
        initTabHost();
        // The kind chooser opens only when all four conditions hold; after opening it,
        // "mag_bonus_exchange" is stored as false.
        if (!AppConfig2.isSimpleMode() && AppConfig2.redPacketSwitch == 1 && AppConfig2.isLoggedIn()) {
            if (AppConfig2.showKindChooser) {
                openActivity(MagookkindChooserActivity.class);
                Prefs.putBoolean("mag_bonus_exchange", false);
            }
        }
        // 查询购物车数据
        CartManager.getInstance().loadCart(new CartListener() {

            // The callback is empty; this call only starts the cart load.
            @Override
            public void onCartInfoLoaded(String messagecode, ArrayList<CartModel> storearray) {
            }
        });
        // The flag is inverted: a normal launch calls checkUpdate(true), while a launch with
        // "update" set to true calls checkUpdate(false), the same as onNewIntent does.
        checkUpdate(!(getIntent().getBooleanExtra("update", false)));
        if (AppConfig2.isLoggedIn()) {// 查询兑换码列表
            // Only for logged-in users; the user id and 0 are passed and the result callback does
            // nothing.
            ExchangeManager.getInstance().loadExchangeList(AppConfig2.getUserId(),0, new ExchangeMagListener(){
                 @Override
                public void onGetExchangeMagInfo(String messagecode,String desc,
                        List<String> resultList){
                }

            });
        }
    }

    private void refreshUserName() {
        // tabLabel1 is only attached in the extended layout; the title is overwritten whichever
        // tab is current.
        tabLabel1.setText(AppConfig2.getDisplayName());
        titleView.setText(AppConfig2.getDisplayName());
    }
    /**
     * 书架-搜索、扫描
     *
     */
    public static void showBookshelfButtons() {
        // Shows search and scan and hides the rest, the same set onTabChanged uses for the
        // bookshelf; it needs initTabHost to have run.
        cancelContainer.setVisibility(View.GONE);// 取消
        searchContainer.setVisibility(View.VISIBLE);// 搜索
        scanContainer.setVisibility(View.VISIBLE);// 扫描

        vipContainer.setVisibility(View.GONE);// 专享
        deleteContainer.setVisibility(View.GONE);// 删除
        deleteRecentContainer.setVisibility(View.GONE);// 删除最近添加
    }

    /**
     * 搜索 - 删除最近添加
     *
     */
    public static void showSearchButtons() {
        // Leaves only the delete-recent container visible.
        cancelContainer.setVisibility(View.GONE);// 取消

        searchContainer.setVisibility(View.GONE);// 搜索
        scanContainer.setVisibility(View.GONE);// 扫描

        vipContainer.setVisibility(View.GONE);// 专享
        deleteContainer.setVisibility(View.GONE);// 删除
        deleteRecentContainer.setVisibility(View.VISIBLE);// 删除最近
    }

    /**
     * 删除
     *
     */
    public static void showDeleteButtons() {
        // Leaves only the delete container visible.
        cancelContainer.setVisibility(View.GONE);// 取消

        searchContainer.setVisibility(View.GONE);// 搜索
        scanContainer.setVisibility(View.GONE);// 扫描

        vipContainer.setVisibility(View.GONE);// 专享
        deleteContainer.setVisibility(View.VISIBLE);// 删除
        deleteRecentContainer.setVisibility(View.GONE);// 删除最近

    }

    /******************************* TabHost *************************************/

    /**
     * 初始化TabHost
     *
     */
    private void initTabHost() {
        // The static field is cleared and looked up again, so a new instance never keeps an
        // earlier host.
        tabHost = null;
        tabHost = (SaveFragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before any addTab; fragments for the tabs are placed in
        // home_fragment_content.
        tabHost.setup(this, getSupportFragmentManager(), R.id.home_fragment_content);
        // 去掉默认分割线
        tabHost.getTabWidget().setDividerDrawable(null);
        // tab设置监听
        tabHost.setOnTabChangedListener(null);
        // The listener is cleared first, then set to this activity, so only one listener is
        // attached.
        tabHost.setOnTabChangedListener(this);
        // 标题
        titleView = (TextView) findViewById(R.id.home_title_name_iv);
        // 搜索
        searchContainer = (RelativeLayout) findViewById(R.id.base_button_search_container);

        // 扫描
        scanContainer = (RelativeLayout) findViewById(R.id.base_button_scan_container);
        // 专享
        vipContainer = (RelativeLayout) findViewById(R.id.base_button_vip_container);
        // The delete container is found here, but none of these containers get a click listener;
        // clicks come from the icons below.
        deleteContainer = (RelativeLayout) findViewById(R.id.base_button_delete_container);
        // 取消
        cancelContainer = (RelativeLayout) findViewById(R.id.base_button_cancel_container);
        deleteRecentContainer = (RelativeLayout) findViewById(R.id.base_button_deleterecent_container);
        
        // 扫描图标
        scanIcon = (ImageView) findViewById(R.id.home_title_scan_iv);
        searchIcon = (ImageView) findViewById(R.id.home_title_search_iv);
        vipIcon = (ImageView) findViewById(R.id.home_title_vip_iv);
        deleteIcon = (ImageView) findViewById(R.id.home_title_delete_iv);
        // Only the scan, search and VIP icons route to onClick; deleteIcon is found but gets no
        // listener here.
        scanIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        vipIcon.setOnClickListener(this);
        // Must run before tabs are added: the getTabView methods fill the views inflated there,
        // and onTabChanged reads the labels, title and containers set up above.
        initTabViews();
        // 设置默认加载页
        tabHost.setCurrentTab( 0);
        // 清空TabHost中原Tab内容
        tabHost.clearAllTabs();
        // Tab ids are String.valueOf(i), which is why onTabChanged compares tabId with "0", "1"
        // and so on.
        if (AppConfig2.isSimpleMode()) {
            tabTitles = TabConfig.minimalTabTitles;
            tabIconResIds = TabConfig.minimalTabIcons;
            tabClasses = TabConfig.minimalTabClasses;
            // Simple mode: getTabViewMinimal maps positions 0 and 1 to tab views 3 and 5.
            int length2 = tabTitles.length;
            for (int i = 0; i < length2; i++) {
                TabHost.TabSpec spec = tabHost.newTabSpec(String.valueOf(i))
                        .setIndicator(getTabViewMinimal(i));
                tabHost.addTab(spec, tabClasses[i], null);
                // setTag is overwritten on each pass, so after the loop it holds the last index.
                tabHost.setTag(i);
            }
        } else {
            // This same three-part condition is repeated in onTabChanged and each select method;
            // they must stay identical or tab indices point at different screens. Example: on a
            // pad the trolley is index 3 of five tabs, on a standard phone it is index 2 of four.
            if (ScreenUtils.isPadMode() || AppConfig2.tabMode != 0 || ScreenUtils.isWideScreen()) {
                tabTitles = TabConfig.extendedTabTitles;
                tabIconResIds = TabConfig.extendedTabIcons;
                tabClasses = TabConfig.extendedTabClasses;
                int length3 = tabTitles.length;
                for (int i = 0; i < length3; i++) {
                    TabHost.TabSpec spec = tabHost.newTabSpec(String.valueOf(i))
                            .setIndicator(getTabView(i));
                    // Extended layout: position i uses tab view i+1, with the first tab labelled
                    // by the display name.
                    tabHost.addTab(spec, tabClasses[i], null);
                    tabHost.setTag(i);
                }
            } else {
                // Standard layout: positions 0 to 3 use tab views 2 to 5, so tab view 1 is not
                // attached.
                tabTitles = TabConfig.standardTabTitles;
                tabIconResIds = TabConfig.standardTabIcons;
                tabClasses = TabConfig.standardTabClasses;
                int length4 = tabTitles.length;
                for (int i = 0; i < length4; i++) {
                    TabHost.TabSpec spec = tabHost.newTabSpec(String.valueOf(i))
                            .setIndicator(getTabViewAlt(i));
                    tabHost.addTab(spec, tabClasses[i], null);
                    tabHost.setTag(i);
                }
            }
        }
    }

    /**
     * 初始化标签页控件
     *
     */
    public void initTabViews() {
        // The red-packet button is only shown when the switch is 1; otherwise it keeps its layout
        // visibility and gets no listener.
        if (AppConfig2.redPacketSwitch == 1) {//红包活动开关
            View redPacketBtn = findViewById(R.id.redPacketBtn);
            redPacketBtn.setVisibility(View.VISIBLE);
            redPacketBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to login and the pay page is not opened.
                    if (!AppConfig2.isLoggedIn()) {
                        openActivity(RaldavanLoginActivity_.class);
                        return;
                    }
                    openActivity(RedEvelopePayActivity.class);
                }
            });
        }
        // Each tab indicator needs its own view, so item_home is inflated five times even when
        // fewer tabs are used.
        tabView1 = getLayoutInflater().inflate(R.layout.item_home, null);
        tabView2 = getLayoutInflater().inflate(R.layout.item_home, null);
        tabView3 = getLayoutInflater().inflate(R.layout.item_home, null);
        tabView4 = getLayoutInflater().inflate(R.layout.item_home, null);
        tabView5 = getLayoutInflater().inflate(R.layout.item_home, null);
        tabIcon1 = (ImageView) tabView1.findViewById(R.id.item_home_imageview);
        tabLabel1 = (TextView) tabView1.findViewById(R.id.item_home_textview);
        tabIcon2 = (ImageView) tabView2.findViewById(R.id.item_home_imageview);
        tabLabel2 = (TextView) tabView2.findViewById(R.id.item_home_textview);
        tabIcon3 = (ImageView) tabView3.findViewById(R.id.item_home_imageview);
        tabLabel3 = (TextView) tabView3.findViewById(R.id.item_home_textview);
        tabIcon4 = (ImageView) tabView4.findViewById(R.id.item_home_imageview);
        tabLabel4 = (TextView) tabView4.findViewById(R.id.item_home_textview);
        tabIcon5 = (ImageView) tabView5.findViewById(R.id.item_home_imageview);
        tabLabel5 = (TextView) tabView5.findViewById(R.id.item_home_textview);
        /****************************** 第四个Tab图标上的徽标 ***************************/
        badgeView = new MyBadgeView(this);
        // The badge sits on tabIcon4, which is position 3 in the extended layout and position 2 in
        // the standard one, the trolley tab in both; in simple mode tabView4 is never added.
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeView.setBadgeMargin(20, 0, 0, 0);
        badgeView.setTargetView(tabIcon4);
    }

    public void registerListeners() {
        // Adds this activity so onMessageReceived and onBuypackageLoaded are called.
        RequestManager.getInstance().addMessageListener((MessageListener) this);
        RequestManager.getInstance().addBuypackageListener(this);
    }

    /**
     * Extended layout: position 0 shows the display name instead of tabTitles[0]; a position
     * outside 0 to 4 returns null.
     */
    private View getTabView(int position) {
        View view = null;
        switch (position) {
        case 0:
            tabIcon1.setImageResource(tabIconResIds[position]);
            tabLabel1.setText(AppConfig2.getDisplayName());
            view = tabView1;
            break;
        case 1:
            tabIcon2.setImageResource(tabIconResIds[position]);
            tabLabel2.setText(tabTitles[position]);
            view = tabView2;
            break;
        case 2:
            tabIcon3.setImageResource(tabIconResIds[position]);
            tabLabel3.setText(tabTitles[position]);
            view = tabView3;
            break;
        case 3:
            tabIcon4.setImageResource(tabIconResIds[position]);
            tabLabel4.setText(tabTitles[position]);
            view = tabView4;
            break;
        case 4:
            tabIcon5.setImageResource(tabIconResIds[position]);
            tabLabel5.setText(tabTitles[position]);
            view = tabView5;
            break;
        }
        return view;
    }

    /**
     * Standard layout: positions are shifted one view up, so position 0 uses tabView2; a position
     * outside 0 to 3 returns null.
     */
    private View getTabViewAlt(int position) {
        View view = null;
        switch (position) {
        case 0:
            tabIcon2.setImageResource(tabIconResIds[position]);
            tabLabel2.setText(tabTitles[position]);
            view = tabView2;
            break;
        case 1:
            tabIcon3.setImageResource(tabIconResIds[position]);
            tabLabel3.setText(tabTitles[position]);
            view = tabView3;
            break;
        case 2:
            tabIcon4.setImageResource(tabIconResIds[position]);
            tabLabel4.setText(tabTitles[position]);
            view = tabView4;
            break;
        case 3:
            tabIcon5.setImageResource(tabIconResIds[position]);
            tabLabel5.setText(tabTitles[position]);
            view = tabView5;
            break;
        }
        return view;
    }

    /**
     * Simple layout: only positions 0 and 1 map, to tabView3 and tabView5; any other position
     * returns null.
     */
    private View getTabViewMinimal(int position) {
        View view = null;
        switch (position) {
        case 0:
            tabIcon3.setImageResource(tabIconResIds[position]);
            tabLabel3.setText(tabTitles[position]);
            view = tabView3;
            break;
        case 1:
            tabIcon5.setImageResource(tabIconResIds[position]);
            tabLabel5.setText(tabTitles[position]);
            view = tabView5;
            break;
        }
        return view;
    }

    /**
     * 当标签被点击后所触发的事件
     */
    @Override
    public void onTabChanged(String tabId) {
        // tabId is the position string set in initTabHost.
        Logger.d(TAG + "onTabChanged:" + tabId);
        // All attached labels go back to black first, so only the selected one ends up green.
        resetTabColors();

        // Simple mode returns at the end of this block, so the layout checks below never run for
        // it.
        if (AppConfig2.isSimpleMode()) {
            if (tabId.equals("0")) {
                tabLabel3.setTextColor(getResources().getColor(
                        R.color.bg_green_tab));
                // Tab "0" is the bookshelf in simple mode, with search and scan shown.
                titleView.setText(getString(R.string.bookshelf));
                // 显示：扫描、搜索
                scanContainer.setVisibility(View.VISIBLE);// 扫描
                searchContainer.setVisibility(View.VISIBLE);// 搜索
                        
                // 隐藏：专享、删除、删除最近、取消
                vipContainer.setVisibility(View.GONE);//专享
                deleteContainer.setVisibility(View.GONE);// 删除
                deleteRecentContainer.setVisibility(View.GONE);// 删除最近
                cancelContainer.setVisibility(View.GONE);//取消
            } else if (tabId.equals("1")) {
                tabLabel5.setTextColor(getResources().getColor(
                        R.color.bg_green_tab));
                // Tab "1" is the personal tab in simple mode, with every title button hidden.
                titleView.setText(getString(R.string.my));
                // 全部隐藏
                scanContainer.setVisibility(View.GONE);//扫描
                searchContainer.setVisibility(View.GONE);//搜索

                vipContainer.setVisibility(View.GONE);//专享
                deleteContainer.setVisibility(View.GONE);// 删除
                deleteRecentContainer.setVisibility(View.GONE);// 删除最近
                cancelContainer.setVisibility(View.GONE);//取消
            }
            return;
        }
        // Extended mapping: 0 user tab titled with the display name, 1 bookshelf, 2 bookstore, 3
        // trolley (only VIP shown), 4 personal (all hidden).
        if (ScreenUtils.isPadMode() || AppConfig2.tabMode != 0 || ScreenUtils.isWideScreen()) {
            if (tabId.equals("0")) {
                tabLabel1.setTextColor(getResources().getColor(
                        R.color.bg_green_tab));
                titleView.setText(AppConfig2.getDisplayName());
                // 显示：扫描、搜索
                scanContainer.setVisibility(View.VISIBLE);// 扫描
                searchContainer.setVisibility(View.VISIBLE);// 搜索
                       
                // 隐藏：专享、删除、删除最近、取消
                vipContainer.setVisibility(View.GONE);//专享
                deleteContainer.setVisibility(View.GONE);// 删除
                deleteRecentContainer.setVisibility(View.GONE);// 删除最近
                cancelContainer.setVisibility(View.GONE);//取消
            } else if (tabId.equals("1")) {
                tabLabel2.setTextColor(getResources().getColor(
                        R.color.bg_green_tab));
                titleView.setText(getString(R.string.bookshelf));
                // 显示：扫描、搜索
                scanContainer.setVisibility(View.VISIBLE);// 扫描
                searchContainer.setVisibility(View.VISIBLE);// 搜索
                
                // 隐藏：专享、删除、取消、删除最近
                vipContainer.setVisibility(View.GONE);//专享
                deleteContainer.setVisibility(View.GONE);// 删除
                cancelContainer.setVisibility(View.GONE);//取消
                deleteRecentContainer.setVisibility(View.GONE);// 删除最近
            } else if (tabId.equals("2")) {
                tabLabel3.setTextColor(getResources().getColor(
                        R.color.bg_green_tab));
                titleView.setText(getString(R.string.bookstore));
                // 显示：扫描、搜索
                scanContainer.setVisibility(View.VISIBLE);// 扫描
                searchContainer.setVisibility(View.VISIBLE);// 搜索
                
                // 隐藏：专享、删除、删除最近、取消
                vipContainer.setVisibility(View.GONE);//专享
                deleteContainer.setVisibility(View.GONE);// 删除
                deleteRecentContainer.setVisibility(View.GONE);// 删除最近
                cancelContainer.setVisibility(View.GONE);//取消
            } else if (tabId.equals("3")) {
                tabLabel4.setTextColor(getResources().getColor(
                        R.color.bg_green_tab));
                // The trolley is the only tab that shows the VIP button, so onClick's VIP path is
                // reached from here.
                titleView.setText(getString(R.string.trolley));
                scanContainer.setVisibility(View.GONE);//扫描
                searchContainer.setVisibility(View.GONE);//搜索
               
                // 显示：专享
                vipContainer.setVisibility(View.VISIBLE);//专享
                deleteContainer.setVisibility(View.GONE);// 删除
                deleteRecentContainer.setVisibility(View.GONE);// 删除最近
                cancelContainer.setVisibility(View.GONE);//取消
            } else if (tabId.equals("4")) {
                tabLabel5.setTextColor(getResources().getColor(
                        R.color.bg_green_tab));
                titleView.setText(getString(R.string.my));
               
                // 全部隐藏
                scanContainer.setVisibility(View.GONE);//扫描
                searchContainer.setVisibility(View.GONE);//搜索

                vipContainer.setVisibility(View.GONE);//专享
                deleteContainer.setVisibility(View.GONE);// 删除
                deleteRecentContainer.setVisibility(View.GONE);// 删除最近
                cancelContainer.setVisibility(View.GONE);//取消
            }
        } else {
            // Standard mapping is the extended one shifted down by one: 0 bookshelf, 1 bookstore,
            // 2 trolley, 3 personal.
            if (tabId.equals("0")) {
                tabLabel2.setTextColor(getResources().getColor(
                        R.color.bg_green_tab));
                titleView.setText(getString(R.string.bookshelf));

                // 显示：扫描、搜索
                scanContainer.setVisibility(View.VISIBLE);//扫描
                searchContainer.setVisibility(View.VISIBLE);//搜索
               
                // 隐藏：专享、删除、取消、删除最近
                vipContainer.setVisibility(View.GONE);//专享
                deleteContainer.setVisibility(View.GONE);// 删除
                cancelContainer.setVisibility(View.GONE);//取消
                deleteRecentContainer.setVisibility(View.GONE);// 删除最近
            } else if (tabId.equals("1")) {
                tabLabel3.setTextColor(getResources().getColor(
                        R.color.bg_green_tab));
                titleView.setText(getString(R.string.bookstore));
                
                // 显示：扫描、搜索
                scanContainer.setVisibility(View.VISIBLE);//扫描
                searchContainer.setVisibility(View.VISIBLE);//搜索

                // 隐藏：专享、删除、删除最近、取消
                vipContainer.setVisibility(View.GONE);//专享
                deleteContainer.setVisibility(View.GONE);// 删除
                deleteRecentContainer.setVisibility(View.GONE);// 删除最近
                cancelContainer.setVisibility(View.GONE);//取消
            } else if (tabId.equals("2")) {
                tabLabel4.setTextColor(getResources().getColor(
                        R.color.bg_green_tab));
                // Trolley tab in the standard layout: only the VIP button is shown.
                titleView.setText(getString(R.string.trolley));
                
                scanContainer.setVisibility(View.GONE);//扫描
                searchContainer.setVisibility(View.GONE);//搜索
               
                // 显示：专享
                vipContainer.setVisibility(View.VISIBLE);//专享
                deleteContainer.setVisibility(View.GONE);// 删除
                deleteRecentContainer.setVisibility(View.GONE);// 删除最近
                cancelContainer.setVisibility(View.GONE);//取消
            } else if (tabId.equals("3")) {
                tabLabel5.setTextColor(getResources().getColor(
                        R.color.bg_green_tab));
                // Personal tab in the standard layout: every title button is hidden.
                titleView.setText(getString(R.string.my));
               
                // 全部隐藏
                scanContainer.setVisibility(View.GONE);//扫描
                searchContainer.setVisibility(View.GONE);//搜索
        
                vipContainer.setVisibility(View.GONE);//专享
                deleteContainer.setVisibility(View.GONE);// 删除
                deleteRecentContainer.setVisibility(View.GONE);// 删除最近
                cancelContainer.setVisibility(View.GONE);//取消
            }
        }
    }

    /**
     * 重置TabHost颜色
     *
     */
    private void resetTabColors() {
        // Simple mode has only labels 3 and 5 attached, so only those are reset.
        if (AppConfig2.isSimpleMode()) {
            tabLabel3.setTextColor(getResources()
                    .getColor(R.color.black));
            tabLabel5.setTextColor(getResources().getColor(
                    R.color.black));
            return;
        }
        // All five labels are reset even in the standard layout, where label 1 is not attached.
        tabLabel2.setTextColor(getResources().getColor(R.color.black));
        tabLabel1.setTextColor(getResources().getColor(R.color.black));
        tabLabel3.setTextColor(getResources().getColor(R.color.black));
        tabLabel4.setTextColor(getResources().getColor(R.color.black));
        tabLabel5.setTextColor(getResources().getColor(R.color.black));
    }

    /***************************** OnClick *****************************************/
    @Override
    public void onClick(View view) {
        // Only the three icons wired in initTabHost reach here; other ids fall through with no
        // action.
        switch (view.getId()) {

          
        case R.id.home_title_vip_iv:// 专享
        	// The VIP page requires a login; a logged-out user is sent to login and the method
        	// returns.
        	if (!AppConfig2.isLoggedIn()) {// 未登录
                startActivity(new Intent(this, RaldavanLoginActivity_.class));
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                return;
            }
			// Extras sent: the chosen package as "payindex" (null if none matched yet), paychannel
			// 1 and a magazine id list holding only -1.
			Intent i=new Intent(this,RaldavanSuperVipActivity.class);//跳转到VIP页面
			i.putExtra("payindex", selectedPayItem);
			i.putExtra("paychannel", 1);
			i.putExtra("magazineidList", new int[]{-1});
			startActivity(i);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
            break;          
        case R.id.home_title_search_iv:// 搜索
            Intent searchIntent = new Intent(this, RaldavanSearchActivity.class);
            startActivity(searchIntent);
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
            break;
        case R.id.home_title_scan_iv:// 扫描
            Intent scanIntent = new Intent(this, MipcaActivityCapture.class);
            startActivity(scanIntent);
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
            break;
        }
    }

    /********************************* 购买套餐 *********************************/
    @Override
    public void onBuypackageLoaded(int result, List<BuypackageItemModel> list,
            List<PayChannelItemModel> list1) {
        // Picks the first item with quantity 1 and ordertype 3 and stores it in the field and in
        // AppConfig2.vipPackage; with no match, or a null or empty list, the earlier value stays.
        // Example: items (2,3), (1,3), (1,3) → index 1 is taken.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).quantity == 1 && list.get(i).ordertype == 3) {
                    selectedPayItem = list.get(i);
                    AppConfig2.vipPackage = selectedPayItem;
                    break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns false; the back key also runs the double-press exit check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    private void handleBackPress() {
        // First press: set the flag, show a toast and start the 2000 ms reset; a second press
        // inside that window goes on to exit.
        if (!exitPending) {// 点击第一次显示
            exitPending = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();// 提示
            // Each first press creates a new Timer, whose task runs on the Timer's own thread.
            new Timer().schedule(new TimerTask() {// 定时器2秒防止误操作
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    }, 2000L);
            return;
        }

        // The static exit flag is set before the exit event is logged and the task is moved back.
        ScreenUtils.isExiting  = true;

        EventLogger.onEvent(100,"app_exit");
        if (d_2.a().b()) {
            d_2.a().d();
        }
        // The task is sent to the background first, and the activity is finished 100 ms later
        // through a Handler on the calling thread's looper.
        moveTaskToBack(true);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 退出程序
                finish();
            }
        }, 100L);
    }

    /**
     * ActivityHost callbacks: this activity returns itself and a fixed page id of 100.
     */
    @Override public Activity getActivity() {
        return this;
    }

    @Override public int getPageId() {
        return 100;
    }

    /**
     * MessageListener callback; magazine data is ignored here.
     */
    @Override public void onMagazineDataReceived(int result,
                                                 MagazineDataResponeModel magazineData) {

    }

    @Override
    protected void onStop() {
        // Paired with the add in onResume, so the application's list holds this activity between
        // resume and stop.
        super.onStop();
        // remove current activity from group
        RaldavanApplication.activityList.remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // add current activity to group
        RaldavanApplication.activityList.add(this);
        // The package load runs only outside simple mode; its callbacks are all empty.
        if(!AppConfig2.isSimpleMode()) {
            loadUserInfo();
        }
        // 根据来源界面切换Tab
        if (!AppConfig2.isSimpleMode()) {
            // Source-to-tab mapping: 2, 8, 16 and 128 → trolley; 4 and 512 → bookshelf; 32, 64 and
            // 256 → personal; 1024 → bookstore; any other value leaves the tab as it is.
            if (AppConfig2.fromActivity == 2) {
                selectTrolleyTab();
            } else if (AppConfig2.fromActivity == 4) {
                selectBookshelfTab();
            } else if (AppConfig2.fromActivity == 8) {
                selectTrolleyTab();
            } else if (AppConfig2.fromActivity == 16) {
                selectTrolleyTab();                
            } else if (AppConfig2.fromActivity == 32) {
                selectMyTab();
            } else if (AppConfig2.fromActivity == 64) {
                selectMyTab();
            } else if (AppConfig2.fromActivity == 128) {
                selectTrolleyTab();
            } else if(AppConfig2.fromActivity == 256){
                selectMyTab();
            }else if(AppConfig2.fromActivity == 512){
                selectBookshelfTab();
            }else if(AppConfig2.fromActivity == 1024){
                // Besides switching to the bookstore, a ClassSelectEvent with 0 is passed to the
                // de.greenrobot.event library.
                selectStoreTab();
                //添加刷新
                de.greenrobot.event.c.a().c(new ClassSelectEvent(0));
            }
        } else {
            // Simple mode picks a raw index: 64 → 1, 256 → 3, anything else → 0.
            if (AppConfig2.fromActivity == 64) {
                tabHost.setCurrentTab( 1);
            } else if(AppConfig2.fromActivity == 256){
                tabHost.setCurrentTab( 3);
            } else {
                tabHost.setCurrentTab( 0);
            }
        }
        // Resets the source so each jump happens once; the value 4 is kept, so every later resume
        // selects the bookshelf again until it is changed elsewhere.
        if (AppConfig2.fromActivity != 4) {
            AppConfig2.fromActivity = 0;
        } else {
            AppConfig2.fromActivity = 4;
        }
    }

    private void loadUserInfo(){
        // Every callback is empty; only the load for the current user id is started.
        PackageDataManager.getInstance().setListener(new PackageDataListener() {
            @Override public void onMagPackageLoaded(int result, TagGroupListModel tagGroups, ArrayList<MagModel> mags,ArrayList<MagModel> loadmags) {

            }

            @Override public void onExistingMagPackageLoaded(int result,ArrayList<ResourceModel> resList) {

            }

            @Override public void onUserAccountLoaded(int result,
                    UserAccountModel account) {
            }

            @Override public void onArticleImgLoaded(int result,
                    List<ArticleImgModel> list) {
            }

            @Override
            public void onDefaultPackageChanged(int result,String userId,int packageid,int packagemask){

            }
        });
        // The user id passed here comes from AppConfig2 at resume time.
        PackageDataManager.getInstance().loadPackage(AppConfig2.getUserId());
    }

    /**
     * 书架选中状态
     *
     */
    public static void selectBookshelfTab() {
        // Same layout condition as initTabHost: the bookshelf is index 1 in the extended layout
        // and 0 in the standard one.
        if (ScreenUtils.isPadMode() || AppConfig2.tabMode != 0 || ScreenUtils.isWideScreen()) {
            tabHost.setCurrentTab( 1);
        } else {
            tabHost.setCurrentTab( 0);
        }
    }

    /**
     * 购物车选中状态
     */
    private static void selectTrolleyTab() {
        // Trolley index: 3 in the extended layout, 2 in the standard one.
        if (ScreenUtils.isPadMode() ||AppConfig2.tabMode != 0 || ScreenUtils.isWideScreen()) {
            tabHost.setCurrentTab(3);
        } else {
            tabHost.setCurrentTab(2);
        }
    }

    /**
     * 个人中心选中状态
     */
    private static void selectMyTab() {
        // Personal-tab index: 4 in the extended layout, 3 in the standard one.
        if (ScreenUtils.isPadMode() ||AppConfig2.tabMode != 0 || ScreenUtils.isWideScreen()) {
            tabHost.setCurrentTab(4);
        } else {
            tabHost.setCurrentTab(3);
        }
    }
    /**
     * 选中书店
     *
     */
    public static void selectStoreTab() {
        // Bookstore index: 2 in the extended layout, 1 in the standard one.
        if (ScreenUtils.isPadMode() || AppConfig2.tabMode != 0 || ScreenUtils.isWideScreen()) {
            tabHost.setCurrentTab(2);
        } else {
            tabHost.setCurrentTab(1);
        }
    }

    public void onEventMainThread(CartUpdateEvent event) {

        // The cart is only reloaded when the event reports an update; the reload's callback is
        // empty.
        if (event.isUpdated()) {
            // 请求购物车
            CartManager.getInstance().loadCart(new CartListener() {

                @Override public void onCartInfoLoaded(String messagecode,
                        ArrayList<CartModel> storearray) {

                }
            });
        }

    }

    public void onEventMainThread(YearsUpdatedEvent event){
        // A YearsUpdatedEvent only refreshes the name on tab label 1 and the title.
        refreshUserName();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The activity is handed back to the de.greenrobot.event library before the static host is
        // cleared.
        de.greenrobot.event.c.a().b(this);
        if (tabHost != null) {
            // After this the static select and show methods hit a null tabHost until a new
            // instance runs initTabHost.
            tabHost = null;
        }
        // 网络状态广播
        if(networkReceiver != null){
            // Unregisters the receiver registered in onCreate.
            unregisterReceiver(networkReceiver);
        }
    }

    @Override public void onMessageReceived(final MessageModel message) {

        // Posted to the main looper so the view change runs on the UI thread whichever thread
        // calls this; the message itself is not read.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                (findViewById(R.id.img_massage)).setVisibility(View.VISIBLE);
            }
        });


    }
}
