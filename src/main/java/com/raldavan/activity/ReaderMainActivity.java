/*
 * Base activity for reading one magazine issue in a paged view; subclasses supply the pager
 * adapter, the free-page limit (`getViewfinderView`) and the mapping between pager positions and
 * `currentPage`. `initBase` reads the required `classitem` extra and registers with `PageCache`
 * for download progress. `findViews` and `setupViews` wire the pager and the bottom menu.
 * `initData` then logs the open, builds the download key, schedules the action bar hide, saves the
 * recent read, starts a page-loading thread, loads the catalog and refreshes the trolly state.
 * Catalog page numbers are relative to `classItem.getStart()`, while `currentPage` is absolute and
 * one-based, so most page logic adds or subtracts that start. `onNewIntent` reuses the activity
 * for another issue by resetting the catalog state and rerunning `initData`.
 */
package com.raldavan.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.coolv.base.MyBadgeView;
import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.components.ActionBarHelper;
import com.raldavan.components.DialogHelper;
import com.raldavan.config.ApiUrls;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.BuypackageItemModel;
import com.raldavan.db.model.CatalogItemModel;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.db.model.RecentReadItemModel;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.business.BusinessApi;
import com.raldavan.business.PageCache;
import com.raldavan.business.TrollyManager;
import com.raldavan.model.beans.serversent.ShareTaskRequestModel;
import com.raldavan.model.event.BougtChangedEvent;
import com.raldavan.model.event.ReadPageChangedEvent;
import com.raldavan.model.event.TrollyChangedEvent;
import com.raldavan.share.ShareHelper;
import com.raldavan.util.EventLogger;
import com.raldavan.util.HashUtils;
import com.raldavan.util.LogSender;
import com.raldavan.util.NetworkUtils;
import com.raldavan.views.ReaderBottomView;
import com.raldavan.widget.RaldavanViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ReaderMainActivity extends RaldavanBaseActivity implements ViewPager.OnPageChangeListener, PageCache.DownloadListener {
    /**
     * Price text returned by `getPriceText` when no matching buy package is found.
     */
    private static final String DEFAULT_FEE = "30";

    /**
     * Absolute, one-based page; `showPage` moves the pager to item `currentPage - 1`, and
     * `onPause` stores this value per issue.
     */
    public int currentPage = 1;
    /**
     * Serves two purposes: as a pager limit it means no page is locked, and as a pager item it is
     * the jump target for a locked page.
     */
    public static final int LOCKED_PAGE_LIMIT = 999;
    static final int INITIAL_PAGE = 1;

    private ProgressBar pageProgress;
    private TextView pageIndexView;
    private String pageIndexText;
    ClassContextItemModel classItem = null;
    List<String> pageNames = new ArrayList<>();
    RaldavanViewPager pager;
    ReaderBottomView bottomView;
    /**
     * Built from `IMG_DIR_FORMAT` and the issue id by `buildDownloadKey`; it stays empty until
     * `initData` runs.
     */
    String downloadKey = "";
    List<CatalogItemModel> catalogList;
    /**
     * When false, `shareCurrentPage` shares only the current page; `onNewIntent` resets it along
     * with `catalogList`.
     */
    boolean hasCatalogs = false;
    MyBadgeView trollyBadge;
    /**
     * Used for the delayed action bar hide scheduled by `startHideTimer`.
     */
    Handler delayedTask = new Handler(new ReaderMessageHandler(this));
    /**
     * Free-page limit from the subclass; a value below `LOCKED_PAGE_LIMIT` means later pages are
     * still locked.
     */
    public int screenLimit;
    private ShareHelper shareHelper;

    final boolean isDiskSpaceLow() {
        // Returns true and shows the "disk not enough" dialog when `LogSender.getFreeSpace()` is
        // at or below 300.
        boolean isShort = LogSender.getFreeSpace() <= 300L;
        if (isShort) {
            DialogHelper.getInstance().showMessage(currentActivity, getString(R.string.dialog_title_tips), getString(R.string.dialog_content_disk_not_enough));
        }
        return isShort;
    }

    final void toggleTrolly() {
        // Add versus remove is decided from the bottom bar's current trolly state, not by asking
        // `TrollyManager`.
        boolean isAdd = !bottomView.isInTrolly();
        if (!isAdd) {
            TrollyManager.getInstance().removeItem(classItem.getMagazineid());
        } else {
            TrollyItemModel trolly = new TrollyItemModel();
            trolly.setUserid(AppPrefs.getUserId());
            // Only the user id is set here; `fillMissingFields` copies the rest from `classItem`.
            DaoManager.getInstance().fillMissingFields(classItem, trolly);
            TrollyManager.getInstance().addItem(trolly);
        }
        // The event is posted after both adding and removing, telling which one happened. This
        // activity's own handler for it refreshes the trolly button and badge.
        EventBus.getDefault().post(new TrollyChangedEvent(classItem.getMagazineid(), isAdd));
    }

    /**
     * 书刊的标准价格
     *
     * @return 价格
     */
    final String getPriceText() {
        // The first package with `ordertype` 1 and `quantity` 1 wins, and its fee is
        // integer-divided by 100; for example, a fee of 2999 gives "29". A null list or no match
        // gives "30".
        String fee = DEFAULT_FEE;
        if (AppPrefs.buyPackages != null) {
            for (BuypackageItemModel item : AppPrefs.buyPackages) {
                if (item.getOrdertype() == 1 && item.getQuantity() == 1) {
                    int feeNumber = item.getFee() / 100;
                    fee = "" + feeNumber;
                    break;
                }
            }
        }

        return fee;
    }

    private void checkWifiTip() {
        // The tip appears only when the issue is not fully downloaded and the device is on a
        // mobile network.
        if (getDownloadState() != PageCache.DownloadState.DOWNLOADED) {
            if (NetworkUtils.isMobileNetwork(currentActivity)) {
                showToast(getString(R.string.reader_wifi_tip));
            }
        }
    }

    private void startHideTimer() {
        // After 3000 ms the bars are hidden through `toggleActionBar`, but only if they are still
        // showing; otherwise toggling would show them again.
        delayedTask.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActionBar().isShowing()) {
                    toggleActionBar();
                }
            }
        }, 3000L);
    }

    private void onReadStarted() {
        startHideTimer();
        saveRecentRead();
    }

    private void saveRecentRead() {
        RecentReadItemModel item = new RecentReadItemModel();
        item.setUserid(AppPrefs.getUserId());
        DaoManager.getInstance().saveRecentRead(classItem, item);
    }

    private void buildDownloadKey() {
        downloadKey = String.format(ApiUrls.IMG_DIR_FORMAT, classItem.getIssueid());
    }

    private PageCache.DownloadState getDownloadState() {
        // The issue id is passed as a string together with the expected page count, so the state
        // depends on `pageNames` already being filled.
        return PageCache.getInstance().resolveState(classItem.getIssueid() + "", downloadKey, pageNames.size());
    }

    final void refreshDownloadState() {
        PageCache.DownloadState state = getDownloadState();
        // A folder on disk counts only with the user's download record, or nothing would list it.
        if (state == PageCache.DownloadState.DOWNLOADED || state == PageCache.DownloadState.DOWNLOAD_PAUSE) {
            DaoManager.getInstance().queryDownload(AppPrefs.getUserId(), classItem.getIssueid(), new DownloadStateCallback(this, state));
        } else {
            bottomView.setDownloadState(state);
        }
        // Percentage of pages counted on disk; for example, 12 of 48 pages gives 12 * 100 / 48 =
        // 25.
        bottomView.setDownloadProgress(PageCache.getInstance().countPages(classItem.getIssueid() + "", downloadKey) * 100 / pageNames.size());
    }

    private void refreshTrollyState() {
        // The button state comes from `containsMagazine`, while the badge count is refreshed
        // asynchronously through `TrollyBadgeCallback`.
        bottomView.setTrollyState(TrollyManager.getInstance().containsMagazine(classItem.getMagazineid()));
        TrollyManager.getInstance().loadItems(new TrollyBadgeCallback(this), AppPrefs.getUserId());
    }

    private void loadCatalog() {
        fetchCatalog();
    }

    private void fetchCatalog() {
        // Reads the catalog through `DaoManager`, whereas `fetchPageInfo` asks `BusinessApi` for
        // it; both report back through callbacks.
        DaoManager.getInstance().loadCatalog(classItem.getIssueid(), new CatalogLoadCallback(this));
    }

    final void fetchPageInfo() {
        BusinessApi.getInstance().loadCatalog(classItem.getMagazineid(), classItem.getIssueid(), new CatalogResponseCallback(this));
    }

    private void startBackgroundTask() {
        // Page URLs are loaded on a separate thread so the UI thread is not blocked.
        new Thread(new PageUrlLoader(this)).start();
    }

    public abstract int getViewfinderView();

    /**
     * Catalog pages are relative, so the page compared here is `currentPage - start`. Without
     * catalogs, or before the first nonzero catalog page, only this page is shared. Otherwise the
     * section containing the page is shared. Example: start 1, catalog pages 2, 5 and 9, and
     * `currentPage` 7 give relative 6. The first entry above 6 is 9; walking back, 5 < 9, so pages
     * 5 to 8 are shared under the title of the entry at 5. These walks rely on `catalogList` being
     * in page order.
     */
    final void shareCurrentPage() {
        if (!hasCatalogs) {
            sharePages(currentPage - classItem.getStart(), currentPage - classItem.getStart(), null);
        } else {
            if (!isPastFirstCatalog()) {
                sharePages(currentPage - classItem.getStart(), currentPage - classItem.getStart(), null);
            } else {
                List<CatalogItemModel> catalogs = getCurrentCatalogs();
                if (catalogs == null) {
                    boolean isSet = false;
                    for (CatalogItemModel item : catalogList) {
                        if (item.getPage() > currentPage - classItem.getStart()) {
                            int index = catalogList.indexOf(item);
                            while (index >= 0) {
                                CatalogItemModel entry = catalogList.get(index);
                                if (entry.getPage() < item.getPage()) {
                                    sharePages(entry.getPage(), item.getPage() - 1, entry.getTitle());
                                    break;
                                }
                                index--;
                            }
                            isSet = true;
                            break;
                        }
                    }

                    // No catalog starts after the current page, so the last section runs to the
                    // final page, `pageNames.size() - start`.
                    if (!isSet) {
                        CatalogItemModel last = catalogList.get(catalogList.size() - 1);
                        sharePages(last.getPage(), pageNames.size() - classItem.getStart(), last.getTitle());
                    }
                } else if (catalogs.size() == 1) {
                    CatalogItemModel catalog = catalogs.get(0);
                    int index = catalogList.indexOf(catalog);

                    // A single catalog starts exactly here; its section ends one page before the
                    // next entry with a higher page, or at the last page if it is the final entry.
                    if (index != catalogList.size() - 1) {
                        while (index < catalogList.size()) {
                            CatalogItemModel entry = catalogList.get(index);
                            if (entry.getPage() > catalog.getPage()) {
                                sharePages(catalog.getPage(), entry.getPage() - 1, catalog.getTitle());
                                break;
                            }
                            index++;
                        }
                    } else {
                        CatalogItemModel last = catalogList.get(catalogList.size() - 1);
                        sharePages(last.getPage(), pageNames.size() - classItem.getStart(), last.getTitle());
                    }
                } else if (catalogs.size() > 1) {
                    // Several catalogs start on this page, so the user picks one from a dialog and
                    // `CatalogChoiceListener` continues the share.
                    List<String> strings = new ArrayList<>();
                    for (CatalogItemModel item : catalogs) {
                        strings.add(item.getTitle());
                    }
                    DialogHelper.getInstance().showCategoryDialog(currentActivity, getString(R.string.dialog_title_choose_share_content), strings, new CatalogChoiceListener(this, catalogs));
                }
            }
        }
    }

    private String createUrlId() {
        // Combining the current time with the session id makes each call produce a different id.
        final long milli = System.currentTimeMillis();
        return HashUtils.hash(milli + AppPrefs.sessionId);
    }

    /**
     * Only the first entry with a page above 0 is checked; entries at page 0 are skipped. For
     * example, with start 2 and first page 3, the result is true from `currentPage` 5. An empty
     * list or all-zero pages give false.
     */
    private boolean isPastFirstCatalog() {
        boolean isPast = false;
        for (int i = 0; i < catalogList.size(); i++) {
            int index = catalogList.get(i).getPage();
            if (index > 0) {
                if (currentPage >= index + classItem.getStart()) {
                    isPast = true;
                }
                break;
            }
        }

        return isPast;
    }

    /**
     * Returns null rather than an empty list when nothing starts on the current page;
     * `shareCurrentPage` treats null as its own case.
     */
    private List<CatalogItemModel> getCurrentCatalogs() {
        List<CatalogItemModel> result = null;
        for (CatalogItemModel model : catalogList) {
            if (model.getPage() == currentPage - classItem.getStart()) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(model);
            }
        }

        return result;
    }

    private String buildPageHashes(int beginPage, int endPage) {
        String code = AppPrefs.getChallengeCode();
        StringBuilder hashBuilder = new StringBuilder();
        // Both ends are inclusive absolute pages, and the hashes are comma-joined with no trailing
        // comma; for example, pages 3 to 5 give "h3,h4,h5".
        for (int i = beginPage; i <= endPage; i++) {
            String issueId = String.valueOf(classItem.getIssueid());
            String magazineId = String.valueOf(classItem.getMagazineid());
            String hash = AppPrefs.hashJni.filehash(issueId, magazineId, i, code);
            hashBuilder.append(hash);
            if (i != endPage) {
                hashBuilder.append(",");
            }
        }

        return hashBuilder.toString();
    }

    final void sharePages(int beginPage, int endPage, String title) {
        EventLogger.log(getPageId(), "read_share_title", classItem.getMagazineid(), classItem.getIssueid());
        // Callers pass relative catalog pages; the start offset turns them into absolute pages for
        // hashing.
        int start = beginPage + classItem.getStart();
        int end = endPage + classItem.getStart();
        String shareurl = "{shareserver}?share={magazineid},{issueid},{pageN},{userid},{deviceid},{pagehashN}";

        shareurl = shareurl.replace("{shareserver}", AppPrefs.getShare())
                .replace("{magazineid}", classItem.getMagazineid() + "")
                .replace("{issueid}", classItem.getIssueid() + "")
                .replace("{pageN}", classItem.getPath())
                .replace("{userid}", AppPrefs.getUserId() + "")
                .replace("{deviceid}", AppPrefs.getDeviceId() + "")
                .replace("{pagehashN}", buildPageHashes(start, end));

        // One `ShareHelper` is created lazily and reused for later shares.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(currentActivity);
        }

        if (title == null) {
            title = getTitleForPage(currentPage);
        }

        String shareTitle = title + "《" + classItem.getMagazinename() + "》";
        String content = getString(R.string.app_name);

        shareHelper.share(content, shareTitle, shareurl, R.drawable.logo, new ShareResultListener(this));
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_read_main;
    }

    public void initToolbar(String magazineName) {
        ActionBarHelper.ActionBarOptions options = new ActionBarHelper.ActionBarOptions()
                .setBackgroundRes(R.color.bg_light_gray_tab_80)
                .setImageRes(R.drawable.button_selector_reader_back)
                .setTitleColor(getResources().getColor(R.color.background_tab));
        initHelperWithListener(options);
        setTitleText(magazineName);
        // The trolly button and badge are added only for non-super-VIP users, so `trollyBadge`
        // stays null otherwise.
        if (!AppPrefs.isSuperVip()) {
            ImageView trollyButton = new ImageView(currentActivity);
            trollyButton.setImageResource(R.mipmap.trolly_empty);
            addViews(new View[]{trollyButton});

            trollyBadge = new MyBadgeView(currentActivity);
            trollyBadge.setTargetView(trollyButton);
        }
    }

    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent();
        boolean landscape = AppPrefs.isReaderLandscape();
        if (landscape) {
            // The landscape reader is chosen only when the preference is on and the current
            // orientation value equals `landscapeValue`; in every other case the portrait reader
            // opens.
            landscape = AppUtils.getOrientationValue() == AppUtils.landscapeValue;
            intent.setClass(context, landscape ? LanscapeReadActivity.class : PortraitReadActivity.class);
        } else {
            intent.setClass(context, PortraitReadActivity.class);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);

    }

    final void sortCatalogs(List<CatalogItemModel> models) {
        Collections.sort(models, new CatalogPageComparator(this));
    }

    @Override
    public void onProgress(String id, int progress, boolean isDownloaded) {
        // The `DOWNLOADED` state is applied before the id check, while the progress value is
        // applied only when `id` matches this issue's id as a string.
        if (isDownloaded) {
            bottomView.setDownloadState(PageCache.DownloadState.DOWNLOADED);
        }
        if (id.equals(classItem.getIssueid() + "")) {
            bottomView.setDownloadProgress(progress);
        }
    }

    public abstract void setCurrentPage(int viewId);

    @Override
    public void findViews() {
        initToolbar(classItem.getMagazinename());
        pager = (RaldavanViewPager) findView(R.id.reader_pager);
        pager.addOnPageChangeListener(this);
        bottomView = (ReaderBottomView) findView(R.id.reader_view_bottom);
        // Super VIP users never see the trolly button, matching the skipped trolly refresh in
        // `initData`.
        if (AppPrefs.isSuperVip()) {
            bottomView.hideTrollyButton();
        }
        bottomView.setOnBottomClickListener(new ReaderMenuClickListener(this));
        pageProgress = (ProgressBar) findView(R.id.pb_pager_index);
        pageIndexView = (TextView) findView(R.id.tv_read_index);
    }

    public abstract void onPageIndexChanged(int index);

    @Override
    public void setupViews() {
        super.setupViews();
        // The subclass limit caps how far the pager may go; the listeners handle the pager edges
        // and the point where the limit is reached.
        screenLimit = getViewfinderView();
        pager.setLimitScreen(screenLimit);
        pager.setBoundScrollCallBack(new PageEdgeListener(this));
        pager.setScreenLimitReachListener(new BuyPromptPageListener(this));
    }

    public abstract FragmentPagerAdapter createPagerAdapter();

    @Override
    public void initData() {
        // Event id 11 matches `getPageId`.
        EventLogger.log(11, "read_open", classItem.getMagazineid(), classItem.getIssueid(), NetworkUtils.getNetworkType(currentActivity));

        // The key is built first because the download-state checks, including `checkWifiTip` at
        // the end, read `downloadKey`.
        buildDownloadKey();
        onReadStarted();
        startBackgroundTask();
        loadCatalog();
        if (!AppPrefs.isSuperVip()) {
            refreshTrollyState();
        }
        checkWifiTip();
    }

    public void updateProgress(int index) {
        pageProgress.setProgress(index);
        // Text such as "5/48": the current page over `classItem.getCount()`, which also becomes
        // the bar's maximum.
        pageIndexText = index + "/" + classItem.getCount();
        pageIndexView.setText(pageIndexText);
        pageProgress.setMax(classItem.getCount());
    }

    @Override
    public int getPageId() {
        return 11;
    }

    @Override
    public void initBase() {
        super.initBase();
        // Android only accepts `requestFeature` before the window content is set, and the overlay
        // lets the pages draw under the action bar.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        PageCache.addListener(this);
        classItem = getIntent().getParcelableExtra("classitem");
        // Every later method reads `classItem`, so the screen refuses to start without it.
        if (classItem == null) {
            throw new IllegalArgumentException("mClassItemModel is null");
        }
    }

    @Override
    public void onActionbarButtonClicked(View button) {
        super.onActionbarButtonClicked(button);
        // Any action bar button opens the trolly screen; the only extra button added is the trolly
        // icon.
        navigateTo(TrollyActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in `onDestroy`, so the `onEventMainThread`
        // handlers run only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pairs with `PageCache.addListener` in `initBase`, so progress callbacks stop reaching a
        // destroyed activity.
        PageCache.removeListener(this);
    }

    /**
     * A purchase that includes this magazine lifts the pager limit to `LOCKED_PAGE_LIMIT`,
     * unlocking all pages.
     */
    public void onEventMainThread(BougtChangedEvent event) {
        if (event.getMagzineIds() != null) {
            int[] unlockedIds = event.getMagzineIds();
            for (int id : unlockedIds) {
                if (id == classItem.getMagazineid()) {
                    pager.setLimitScreen(LOCKED_PAGE_LIMIT);
                    return;
                }
            }
        }

    }

    public void onEventMainThread(ReadPageChangedEvent event) {
        // The event page is relative. Past the toll, and while still locked, the pager is sent to
        // the lock position instead; otherwise the start offset is added before showing the page.
        if (screenLimit < LOCKED_PAGE_LIMIT && event.getPage() > classItem.getToll()) {
            pager.setCurrentItem(LOCKED_PAGE_LIMIT);
        } else {
            showPage(event.getPage() + classItem.getStart());
        }
    }

    void showPage(int page) {
        setCurrentPage(page);
        // The pager is zero-based, so page 6 becomes item 5; passing false switches without the
        // scroll animation.
        pager.setCurrentItem(currentPage - 1, false);
        updateProgress(currentPage);
    }

    public void onEventMainThread(TrollyChangedEvent event) {
        // Super VIP readers have no trolly button or badge, as in initData.
        if (!AppPrefs.isSuperVip()) {
            refreshTrollyState();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyExitTransition();
        // The activity is reused for another issue, so its title, page limit, catalog and data are
        // reloaded for the new item. The pager adapter is rebuilt once the new pages are known.
        setIntent(intent);
        classItem = intent.getParcelableExtra("classitem");
        setTitleText(classItem.getMagazinename());
        hasCatalogs = false;
        catalogList = null;
        screenLimit = getViewfinderView();
        pager.setLimitScreen(screenLimit);
        initData();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // The subclass turns the position into `currentPage` first, and the progress display then
        // reads it.
        onPageIndexChanged(position);
        updateProgress(currentPage);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The last page is stored per issue id each time the screen pauses.
        AppPrefs.setSavedPage(classItem.getIssueid(), currentPage);
    }

    final void shareToPlatform(int type) {
        String temp = "{shareserver}?type={type}&uid={uid}&platform={platform}&urlid={urlid}";
        // The article id joins the issue id and the current page with a hyphen.
        String articeid = classItem.getIssueid() + "-" + currentPage;
        String shareUrl = temp.replace("{shareserver}", AppPrefs.getShare())
                .replace("{type}", "1")
                .replace("{uid}", AppPrefs.getUserId() + "")
                .replace("{platform}", type + "")
                .replace("{urlid}", createUrlId())
                .replace("{}", classItem.getMagazineid() + "")
                .replace("{articeid}", articeid);
        ShareTaskRequestModel mShareTaskRequestModel = new ShareTaskRequestModel();
        mShareTaskRequestModel.setShareurl(shareUrl);
        // The URL is wrapped in a `ShareTaskRequestModel`, and its `toString` form is what gets
        // sent.
        BusinessApi.getInstance().fetchShareTask(mShareTaskRequestModel.toString(), new ShareTaskCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public List<String> getPageNames() {
        return pageNames;
    }

    public ClassContextItemModel getClassItem() {
        return classItem;
    }

    public void toggleActionBar() {
        if (getActionBar().isShowing()) {
            getActionBar().hide();
            // The bottom bar slides by its own height over 200 ms, in step with the action bar
            // hiding or showing.
            ObjectAnimator.ofFloat(bottomView, "translationY", 0, bottomView.getHeight())
                    .setDuration(200).start();
        } else {
            getActionBar().show();
            ObjectAnimator.ofFloat(bottomView, "translationY", bottomView.getHeight(), 0)
                    .setDuration(200).start();
        }
    }

    /**
     * Returns the title of the first catalog entry whose absolute page (page plus start) is at
     * least `page`; the magazine name is used when there is no list or no such entry.
     */
    private String getTitleForPage(int page) {
        String title = classItem.getMagazinename();
        if (catalogList != null && catalogList.size() != 0) {
            for (CatalogItemModel item : catalogList) {
                if (page <= item.getPage() + classItem.getStart()) {
                    title = item.getTitle();
                    break;
                }
            }
        }

        return title;
    }

}
