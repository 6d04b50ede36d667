/*
 * Shows a magazine grid filtered by a category list, and for super-VIP users adds recent-read and
 * downloaded tabs above the categories. Loading starts in loadData: trolley marks and the category
 * list are fetched, and the categories come from the JSON cached in AppPrefs unless that cache is
 * over 12 hours old. On the first category load the first category is selected. Each category page
 * is read from the local database on page 1 while its refresh time is fresh, and from the server
 * otherwise. onContextLoaded appends each result into magItems, the list the grid adapter shares.
 * checkedMagazines holds the trolley mark for each magazine and is updated by trolley events.
 * Download progress arrives through PageCache.DownloadListener for super-VIP users between
 * onCreate and onDestroy.
 */
package com.raldavan.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldavan.R;
import com.raldavan.activity.MainActivity;
import com.raldavan.adapter.BaseListAdapter;
import com.raldavan.adapter.ClassContextAdapter;
import com.raldavan.adapter.DownloadAdapter;
import com.raldavan.adapter.IssueAdapter;
import com.raldavan.base.RaldavanBaseFragment;
import com.raldavan.business.BusinessApi;
import com.raldavan.business.PageCache;
import com.raldavan.business.TrollyManager;
import com.raldavan.components.DialogHelper;
import com.raldavan.components.SpacingItemDecoration;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.db.model.DownloadItemModel;
import com.raldavan.model.ClassContextResponeModel;
import com.raldavan.model.TypeClassModel;
import com.raldavan.model.TypeClassResponseModel;
import com.raldavan.model.event.DownloadEditEvent;
import com.raldavan.model.event.LoginEvent;
import com.raldavan.model.event.RecentEditEvent;
import com.raldavan.model.event.TrollyChangedEvent;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BookstoreFragment extends RaldavanBaseFragment implements PageCache.DownloadListener {

    private ListView categoryList;
    SuperRecyclerView magItemRecycler;
    ClassContextAdapter magItemAdapter;
    private LinearLayout categoryLayout;
    private LinearLayout categoryVipLayout;
    IssueAdapter recentAdapter;
    DownloadAdapter downloadAdapter;
    /**
     * Set by onCategoriesLoaded; setupCategoryList and selectCategory index into it directly.
     */
    private List<TypeClassModel> categories;
    TypeClassModel currentCategory;
    /**
     * True while the category grid, rather than a VIP tab, is showing; showMagItems only attaches
     * the grid adapter and onResume only skips tab reloads based on it.
     */
    boolean categoryMode = true;
    private GridLayoutManager gridLayoutManager;
    /**
     * Trolley mark per magazine id, passed to the grid adapter so every redraw reads the latest
     * marks.
     */
    SparseBooleanArray checkedMagazines = new SparseBooleanArray();
    BaseListAdapter<TypeClassModel> categoryAdapter;
    private List<TextView> tabViews;
    List<ClassContextItemModel> magItems;
    List<DownloadItemModel> downloadItems;
    /**
     * Download state per issue id, filled by onProgress and handed to downloadAdapter together
     * with downloadItems.
     */
    SparseArray<PageCache.DownloadState> downloadStates = new SparseArray<>();

    // super vip only
    private View.OnClickListener tabClickListener = new BookstoreTabClickListener(this);

    /**
     * Selected VIP tab; onResume treats 0 as recent reads and every other value as downloads.
     */
    int tabIndex = 0;

    private void setupCategoryList() {
        // An empty category list makes this get(0) throw IndexOutOfBoundsException.
        currentCategory = categories.get(0);
        // The adapter is built and index 0 selected only on the first call; later calls only reset
        // currentCategory to the new first entry, without reselecting or reloading.
        if (categoryAdapter == null) {
            categoryAdapter = new TypeClassAdapter(this, getActivity(), R.layout.item_category, categories);
            categoryList.setAdapter(categoryAdapter);
            categoryList.setOnItemClickListener(
                    new BookstoreCategoryClickListener(this));
            selectCategory(0);
        }
    }

    final void refreshCategory() {
        // Keyed on the category id as text, so each category keeps its own refresh time; with no
        // stored time the category counts as fresh and goes to loadCategoryFromDb.
        boolean isExpired = isCacheExpired(currentCategory.getCategory() + "");
        if (isExpired) {
            loadCategoryFromServer();
        } else {
            loadCategoryFromDb();
        }
    }

    private void loadCategoryFromDb() {
        // Only page 1 can come from the database; every later page goes to the server.
        if (page > 1) {
            loadCategoryFromServer();
        } else {
            DaoManager.getInstance().loadClassContexts(currentCategory.getCategory(), page,
                    0L,
                    new BookstoreClassContextCallback(this));
        }
    }

    /**
     * Next page to request for currentCategory; selectCategory resets it to 1 and onContextLoaded
     * advances it.
     */
    int page = 1;

    /**
     * Loads the current page of the selected category from the server.
     */
    final void loadCategoryFromServer() {
        BusinessApi.getInstance().loadClassList(currentCategory.getCategory(), page,
                new BookstoreClassContextListener(this));

    }

    private void loadTrolleyMarks() {
        TrollyManager.getInstance().loadItems(new BookstoreTrolleyListCallback(this), AppPrefs.getUserId());
    }

    /**
     * The clear tests the category id being 0, while the page reset tests the list position being
     * 0, and these are different things. Example: the second category with page 1 clears, appends
     * and moves to page 2, so the next load-more appends page 2. The category at position 0 stays
     * on page 1, so each of its loads requests page 1 again.
     */
    void onContextLoaded(ClassContextResponeModel data) {
        magItemRecycler.hideProgress();
        if (magItems == null) {
            // Created on the first result so showMagItems hands this same list to the adapter.
            magItems = new ArrayList<>();
        } else if (page == 1 || currentCategory.getCategory() == 0) {
            magItems.clear();
        }
        magItems.addAll(data.data);
        if (getCategoryIndex() == 0) {
            page = 1;
        } else {
            page++;
        }
        showMagItems(magItems);
    }

    void onCategoriesLoaded(TypeClassResponseModel model) {
        showContent();

        categories = model.getData();
        setupCategoryList();
    }

    void showEmptyMessage(String message) {
        // The message is parsed as HTML, so markup in the string resource is rendered.
        TextView emptyView = (TextView) magItemRecycler.findViewById(R.id.view_custom_empty);
        emptyView.setText(Html.fromHtml(message));
    }

    /**
     * The adapter wraps the list passed on its first call, which is magItems, so later appends
     * reach it through that shared list. The first magazine is pre-checked only when the adapter
     * is created, and only when it is in the trolley.
     */
    void showMagItems(List<ClassContextItemModel> data) {
        if (magItemAdapter == null) {
            if (data.size() > 0) {
                int firstId = data.get(0).getMagazineid();
                checkedMagazines.put(firstId, TrollyManager.getInstance().containsMagazine(firstId));
            }
            magItemAdapter
                    = new ClassContextAdapter(data, getActivity(), checkedMagazines, !AppPrefs.isSuperVip());
            magItemAdapter.setOnItemClickListener(
                    new BookstoreItemClickListener(this));
            magItemAdapter.setCallback(new BookstoreTrolleyClickListener(this));

        }

        // The adapter is attached and notified only while categoryMode is true.
        if (categoryMode) {
            if (magItemAdapter != null) {
                magItemAdapter.notifyDataSetChanged();
                magItemRecycler.setAdapter(magItemAdapter);
            }
        }
    }

    /**
     * Needs tabViews, which setupViews creates only for super-VIP users. Each tab's divider is
     * resized to the tab's current height, and before the first layout getHeight returns 0, giving
     * the divider no height.
     */
    void updateTabs(int checkIndex) {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tv = tabViews.get(i);
            ViewGroup parent = (ViewGroup) tv.getParent();
            View split = parent.findViewById(R.id.v_rightsplit);
            ViewGroup.LayoutParams lp = split.getLayoutParams();
            lp.height = tv.getHeight();
            split.setLayoutParams(lp);
            // A checkIndex outside the list leaves every tab unselected.
            if (i == checkIndex) {
                tv.setTextColor(getResources().getColor(R.color.mg_font_green_deep));
                tv.setBackgroundColor(
                        getResources().getColor(R.color.mg_bg_gray_light));
                split.setVisibility(View.VISIBLE);
            } else {
                tv.setTextColor(getResources().getColor(R.color.font_light_black));
                tv.setBackgroundColor(getResources().getColor(R.color.transparent));
                split.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Values other than 0, 1 and 2 change nothing.
     */
    void showMainActions(int tab) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (tab == 0) {
            mainActivity.showScanSearchActions();
        } else if (tab == 1) {
            mainActivity.showRecentEditActions();
        } else if (tab == 2) {
            mainActivity.showDownloadEditActions();
        }
    }

    /**
     * Resets page before refreshCategory because loadCategoryFromDb reads it. It also scrolls the
     * current gridLayoutManager, so setupViews must have run first.
     */
    void selectCategory(int index) {
        categoryList.setItemChecked(index, true);
        currentCategory = categories.get(index);
        categoryAdapter.notifyDataSetChanged();
        page = 1;
        magItemRecycler.hideMoreProgress();
        gridLayoutManager.scrollToPosition(0);
        if (magItems != null) {
            magItems.clear();
        }
        refreshCategory();
    }

    /**
     * Counts whole minutes since the stored millisecond timestamp. An empty stored value means not
     * expired, and a non-numeric one makes Long.parseLong throw. Example: 13 hours ago gives 780
     * minutes, at least 720, so true; 11 hours gives 660, so false.
     */
    private boolean isCacheExpired(String key) {
        String lastTime = AppPrefs.getRefreshTime(key);
        if (lastTime.length() > 0) {
            long l = Long.parseLong(lastTime);
            Long min = (System.currentTimeMillis() - l) / 60000;
            // refresh data every 12 hours.
            if (min >= 12 * 60) {
                return true;
            }
        }
        return false;
    }

    final int getCategoryIndex() {
        // Found with equals; gives -1 when currentCategory is not in the current list.
        return categories.indexOf(currentCategory);
    }

    /**
     * Builds and installs a new manager on each call: 5 columns and category weight 4 in
     * landscape, 3 columns and weight 3 otherwise, with the grid weight 1 in both.
     */
    private void updateGridLayout() {

        if (AppUtils.getOrientationValue() == AppUtils.landscapeValue) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 5);
            ((LinearLayout.LayoutParams) magItemRecycler.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) categoryLayout.getLayoutParams()).weight = 4;
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            ((LinearLayout.LayoutParams) magItemRecycler.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) categoryLayout.getLayoutParams()).weight = 3;
        }
        magItemRecycler.setLayoutManager(gridLayoutManager);
    }

    final void loadRecentRecords() {
        DaoManager.getInstance().loadRecentRead(AppPrefs.getUserId(), new BookstoreRecentReadCallback(this));
    }

    final void loadDownloadedRecords() {
        DaoManager.getInstance().loadDownload(AppPrefs.getUserId(), new BookstoreDownloadCallback(this));
    }

    private void loadCategoryData() {
        // The category list keeps its refresh time under this class's simple name, apart from the
        // per-category keys.
        if (isCacheExpired(BookstoreFragment.class.getSimpleName())) {
            fetchCategoriesRemote();
        } else {
            loadCategoriesCached();
        }
    }

    private void fetchCategoriesRemote() {
        BusinessApi.getInstance().loadTypeClasses(new TypeClassCallback(this));
    }

    private void loadCategoriesCached() {
        String typeJson = AppPrefs.getTypeJson();

        // With no cached JSON it falls back to the server; otherwise the cached response is parsed
        // with Gson and handled like a fresh one.
        if (typeJson.length() > 0) {
            TypeClassResponseModel model = new Gson().fromJson(typeJson,
                    TypeClassResponseModel.class);
            onCategoriesLoaded(model);
        } else {
            fetchCategoriesRemote();
        }
    }


    @Override
    public void findViews() {
        categoryList = (ListView) findView(R.id.lv_category);
        magItemRecycler = (SuperRecyclerView) findView(R.id.rc_magitem);
        categoryLayout = (LinearLayout) findView(R.id.ll_category);
        categoryVipLayout = (LinearLayout) findView(R.id.ll_categoryVip);

    }

    // PageCache.DownloadListener
    @Override
    public void onProgress(String id, int progress, boolean isDone) {
        // Matches the issue id as text and records the progress plus DOWNLOADING or DOWNLOADED. It
        // redraws only that row and stops at the first match; ids not in downloadItems are
        // ignored.
        if (downloadItems != null) {
            for (DownloadItemModel item : downloadItems) {
                if (item.getIssueid().toString().equals(id)) {
                    item.setProgress(progress);
                    if (isDone) {
                        downloadStates.put(item.getIssueid(), PageCache.DownloadState.DOWNLOADED);
                    } else {
                        downloadStates.put(item.getIssueid(), PageCache.DownloadState.DOWNLOADING);
                    }
                    if (downloadAdapter != null) {
                        downloadAdapter.updateData(downloadItems, downloadStates);
                        downloadAdapter.notifyItemChanged(downloadItems.indexOf(item));
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void setupViews() {
        updateGridLayout();
        // Without an item animator, the frequent single-row updates from onProgress redraw in
        // place.
        magItemRecycler.getRecyclerView().setItemAnimator(null);
        magItemRecycler.addItemDecoration(new SpacingItemDecoration(10));
        magItemRecycler.setRefreshListener(new BookstoreRefreshListener(this));
        magItemRecycler.setupMoreListener(new BookstoreLoadMoreListener(this), 100);
        showEmptyMessage(getString(R.string.error_message_load_fail_and_refresh));

        // Both extra tabs are inflated from the category item layout and share tabClickListener.
        // They are inserted at positions 0 and 1, so the recent tab sits above the downloaded tab.
        if (AppPrefs.isSuperVip()) {
            tabViews = new ArrayList<>();
            categoryVipLayout.setVisibility(View.VISIBLE);
            final View recentTab = LayoutInflater.from(getActivity()).inflate(R.layout.item_category, null);
            final TextView recentView = (TextView) recentTab.findViewById(R.id.tv_catename);
            recentView.setText("最近阅读");
            recentView.setOnClickListener(tabClickListener);
            recentView.setId(R.id.view_recent_read);
            tabViews.add(recentView);
            categoryVipLayout.addView(recentTab, 0);

            final View downloadedTab = LayoutInflater.from(getActivity()).inflate(R.layout.item_category, null);
            final TextView downloadedView = (TextView) downloadedTab.findViewById(R.id.tv_catename);
            downloadedView.setText("已下载");
            downloadedView.setId(R.id.view_downloaded);
            tabViews.add(downloadedView);
            downloadedView.setOnClickListener(tabClickListener);
            categoryVipLayout.addView(downloadedTab, 1);
        }

    }

    @Override
    public void loadData() {
        // The progress view is shown first; trolley marks and categories then load independently.
        showProgress();
        loadTrolleyMarks();
        loadCategoryData();
    }

    @Override
    public int getPageId() {
        return 6;
    }

    @Override
    public String getPageName() {
        // Reports "0" until a category is chosen, then the category id.
        return currentCategory == null ? "0" : currentCategory.getCategory() + "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bookstore;
    }

    @Override
    public void onEmptyClicked() {
        super.onEmptyClicked();
        // A retry from the empty view reruns the whole loadData sequence.
        loadData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Picks the column count again for the new orientation.
        updateGridLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration depends on the super-VIP flag, and onDestroy checks the same flag to remove
        // the listener.
        if (AppPrefs.isSuperVip()) {
            PageCache.addListener(this);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AppPrefs.isSuperVip()) {
            PageCache.removeListener(this);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignored unless the user is super-VIP and the download list exists. A confirm with nothing
     * selected shows a toast and calls showDownloadEditActions() on MainActivity instead of opening
     * the dialog.
     */
    public void onEventMainThread(DownloadEditEvent event) {
        if (AppPrefs.isSuperVip() && downloadAdapter != null) {
            switch (event.getCurrentMode()) {
                case DELETE:
                    downloadAdapter.setSelectionMode(true);
                    break;
                case CANCEL:
                    downloadAdapter.setSelectionMode(false);
                    break;
                case DELETE_CONFIRM:
                    // The selected issue ids are handed to DeleteDownloadsListener together with
                    // the confirm dialog.
                    List<Integer> selectedIds = downloadAdapter.getSelectedIssueIds();
                    if (selectedIds.size() == 0) {
                        showToast("您未选择任何期刊");
                        ((MainActivity) getActivity()).showDownloadEditActions();
                    } else {
                        DialogHelper.getInstance()
                                .showMessageWithListener(getActivity(),
                                        getString(R.string.dialog_title_delete_selectitem),
                                        null,
                                        new DeleteDownloadsListener(this, selectedIds));
                    }
                    break;

            }

        }
    }

    public void onEventMainThread(LoginEvent event) {
        // Only a login reloads trolley marks; a logout leaves checkedMagazines as it is.
        if (event.isLogin()) {
            loadTrolleyMarks();
        }

    }

    public void onEventMainThread(RecentEditEvent event) {
        // Ignored unless the user is super-VIP and the recent list exists. An empty list only
        // shows a notice; otherwise a confirm dialog opens with HistoryClearListener.
        if (AppPrefs.isSuperVip() && recentAdapter != null) {
            if (recentAdapter.getItems().size() == 0) {
                showToast(getString(R.string.read_record_result_exception_notice));
            } else {
                DialogHelper.getInstance()
                        .showMessageWithListener(getActivity(),
                                getString(R.string.dialog_title_tips),
                                getString(R.string.dialog_alert_delete_recent),
                                new HistoryClearListener(this));
            }
        }
    }

    /**
     * Clear-all unchecks every magazine. Otherwise the magazine takes the event's added state; the
     * grid is rebound from checkedMagazines, since its row may not have been bound yet.
     */
    public void onEventMainThread(TrollyChangedEvent event) {
        if (event.isClearAll()) {
            checkedMagazines.clear();
            if (magItemAdapter != null) {
                magItemAdapter.notifyDataSetChanged();
            }
        } else {
            checkedMagazines.put(event.getMagazineId(), event.isAdd());
            if (magItemAdapter != null) {
                magItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Skipped while categoryMode is true. Otherwise tab 0 reloads recent reads and any other tab
     * reloads downloads.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!categoryMode) {
            if (tabIndex == 0) {
                loadRecentRecords();
            } else {
                loadDownloadedRecords();
            }
        }
    }
}
