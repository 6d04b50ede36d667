/*
 * Lets the user browse exchangeable items by category, pick quantities and post the order for red
 * packets. loadData requests the category list through LibraryTypeLoadCallback. initCategories
 * then selects the first category, and selectCategory resets paging and calls loadItems, which
 * reads the local database unless that category's cache has expired, otherwise the network.
 * Results pass through appendItems, which replaces or extends the items list and moves page on,
 * and showItems, which builds the adapter once around that list and later only notifies it.
 * Quantities, the count display and order submission work as in BonusDealFragment.
 */
package com.raldavan.fragment;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.adapter.BaseListAdapter;
import com.raldavan.adapter.BonusDealAdapter;
import com.raldavan.base.RaldavanBaseFragment;
import com.raldavan.business.BonusManager;
import com.raldavan.business.BusinessApi;
import com.raldavan.components.DialogHelper;
import com.raldavan.components.MagCountCallback;
import com.raldavan.components.SpacingItemDecoration;
import com.raldavan.components.StringArrayCallback;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.model.ClassContextResponeModel;
import com.raldavan.model.TypeClassModel;
import com.raldavan.model.beans.serversent.IOrderMagzine;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包-兑换
 *
 */
public class BonusDealLibraryFragment extends RaldavanBaseFragment {


    /**
     * Rebuilt by updateLayoutManager on each configuration change; selectCategory scrolls it back
     * to the top.
     */
    private GridLayoutManager layoutManager;

    /**
     * initCategories and selectCategory index into this list and assume it is not empty.
     */
    List<TypeClassModel> categories;
    /**
     * Created once by appendItems and afterwards only cleared and refilled, so the list handed to
     * the adapter in showItems stays the same object.
     */
    List<ClassContextItemModel> items;

    SuperRecyclerView recyclerView;
    private TextView confirmView;
    /**
     * Starts as an empty array, so getSelectedCount works even when the builder supplies no
     * quantities.
     */
    SparseIntArray quantities = new SparseIntArray();
    /**
     * Current category; appendItems, loadItems and both loaders read its category id.
     */
    TypeClassModel selectedCategory;
    /**
     * Next page to request; starts at 1, is reset by selectCategory and is advanced by
     * appendItems.
     */
    int page = 1;


    private ListView categoryList;

    private BaseListAdapter<TypeClassModel> categoryAdapter;

    private MagCountCallback exchangeListener;

    StringArrayCallback dataChangeListener;


    BonusDealAdapter adapter;

    int redPacketTotal = 0;


    /**
     * Unlike the builder in BonusDealFragment, it has no item list or editable setter; this
     * fragment loads its own items and always passes false as the adapter's editable flag.
     */
    public static class BonusDealLibraryFragmentBuilder {

        private BonusDealLibraryFragment fragment;

        public BonusDealLibraryFragmentBuilder() {
            fragment = new BonusDealLibraryFragment();
        }

        public Fragment build() {
            return fragment;
        }

        public BonusDealLibraryFragmentBuilder quantities(SparseIntArray quantities) {
            fragment.setQuantities(quantities);
            return this;
        }

        public BonusDealLibraryFragmentBuilder exchangeListener(MagCountCallback exchangeListener) {
            fragment.setExchangeListener(exchangeListener);
            return this;
        }

        public BonusDealLibraryFragmentBuilder dataChangeListener(StringArrayCallback dataChangeListener) {
            fragment.setDataChangeListener(dataChangeListener);
            return this;
        }


    }

    @Override
    public void findViews() {
        categoryList = (ListView) findView(R.id.lv_category);
        recyclerView = (SuperRecyclerView) findView(R.id.rc_magitem);
        confirmView = (TextView) findView(R.id.exchangeConfirView);
    }

    public void setQuantities(SparseIntArray quantities) {
        this.quantities = quantities;
    }

    public void setExchangeListener(MagCountCallback exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    public void setDataChangeListener(StringArrayCallback dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    @Override
    public void setupViews() {
        updateLayoutManager();
        recyclerView.addItemDecoration(new SpacingItemDecoration(10));
        // Pull-to-refresh goes to BonusDealLibraryRefreshListener and loading more goes to
        // BonusDealLibraryPageListener, with 1 as the more-listener's threshold argument.
        recyclerView.setRefreshListener(new BonusDealLibraryRefreshListener(this));
        recyclerView.setupMoreListener(new BonusDealLibraryPageListener(this), 1);
        ((TextView) recyclerView.findViewById(R.id.view_custom_empty)).setText(getString(R.string.error_message_load_fail_and_refresh));
        confirmView.setOnClickListener(new LibraryRetryClickListener(this));
    }

    /**
     * quantities comes from the builder; a fragment the system rebuilds starts with an empty one.
     */
    @Override
    public void loadData() {
        // The text and button reflect quantities before any category loads; the category result
        // goes to LibraryTypeLoadCallback.
        updateRedPacketText();
        updateConfirmButton();
        BusinessApi.getInstance().loadTypeClasses(new LibraryTypeLoadCallback(this));
    }

    final void updateRedPacketText() {
        // Same formula as BonusDealFragment: redPacketTotal minus the selected total, e.g. 4 minus
        // 1 shows 3.
        int usedQuantity = getSelectedCount();
        if (getView() != null) {
            View redPacketView = getView().findViewById(R.id.redPacketView);
            if (redPacketView != null) {
                ((TextView) redPacketView).setText(String.format(getString(R.string.red_packet_available), redPacketTotal - usedQuantity));
            }
        }
    }

    final void updateConfirmButton() {
        int quantity = getSelectedCount();
        if (quantity == 0) {
            confirmView.setEnabled(false);
            confirmView.setText(getString(R.string.choose_magzine));
        } else {
            confirmView.setEnabled(true);
            confirmView.setText(String.format(getString(R.string.choose_magzine_confirm), quantity));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bonus_deal_library;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutManager();
    }

    final int getSelectedCount() {
        // Sums every value, e.g. {7:1, 9:2} gives 3; an empty array gives 0.
        int returnValue = 0;
        for (int i = 0; i < quantities.size(); i++) {
            returnValue += quantities.get(quantities.keyAt(i));
        }
        return returnValue;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume; the result goes to BonusDealLibraryLoadListener.
        loadBonusData();
    }

    private void loadBonusData() {
        BonusManager.getInstance().fetchBonus(AppPrefs.getUserId(), BonusManager.TYPE_ALL, new BonusDealLibraryLoadListener(BonusDealLibraryFragment.this));
    }

    final void showGetMoreRedPacketDialog() {
        DialogHelper.getInstance().showMenuDialog(getActivity(), getString(R.string.dialog_title_tips),
                getString(R.string.please_get_more_redpacket,
                        redPacketTotal),
                getString(R.string.dialog_cancel_exchange),
                getString(R.string.dialog_confirm_get_more_redpacket),
                new BonusDealLibraryDialogListener(BonusDealLibraryFragment.this));
    }

    final void submitOrder() {

        showLoading(getString(R.string.info_message_loading));
        List<IOrderMagzine> magazines = new ArrayList<>();
        int usedQuantity = getSelectedCount();
        // Only positive quantities become order entries, while usedQuantity counts every value;
        // with {7:1, 9:0} one entry for 7 is sent with a total of 1.
        for (int i = 0; i < quantities.size(); i++) {
            if (quantities.get(quantities.keyAt(i)) > 0) {
                IOrderMagzine magzine = new IOrderMagzine();
                magzine.setMagazineid(quantities.keyAt(i));
                magzine.setQuantity(quantities.get(quantities.keyAt(i)));
                // parseInt throws NumberFormatException for a non-numeric package string, before
                // postOrder runs.
                magzine.setBuypackageid(Integer.parseInt(AppPrefs.bonusSettings.getServicepackage()));
                magazines.add(magzine);
            }
        }
        BonusManager.getInstance().postOrder(usedQuantity, magazines, new BonusDealLibraryTabSwitchListener(this));
    }


    void appendItems(ClassContextResponeModel model) {
        recyclerView.hideProgress();
        // The list is created only on the first result; after that it is cleared in place when
        // page is 1 or the selected category's id is 0, so those results replace the grid instead
        // of extending it.
        if (items == null) items = new ArrayList<ClassContextItemModel>();
        else if (page == 1 || selectedCategory.getCategory() == 0) items.clear();
        items.addAll(model.data);
        // page advances after each result unless the selected category is at index 0 of
        // categories, where it stays at 1; e.g. a category at index 2 goes 1, 2, 3 across loads,
        // while index 0 stays at 1 and each result replaces the list.
        if (getSelectedCategoryIndex() == 0) page = 1;
        else page++;
        showItems(items);
    }

    void showItems(List<ClassContextItemModel> items) {
        // Skipped when the fragment has no activity, since the adapter is built from it.
        if (getActivity() != null) {
            // Only the first call builds the adapter, from this list, quantities and editable
            // false; later calls just notify it, so a list given on a later call is not handed to
            // the adapter.
            if (adapter == null) {
                adapter = new BonusDealAdapter(items, getActivity(), false, quantities);
                adapter.setCountListener(new BonusDealLibraryCountListener(BonusDealLibraryFragment.this));
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // Cached data counts as expired after 12 hours
    private boolean isCacheExpired(String typeId) {
        // An empty stored string for this type id skips parsing and returns false, so the category
        // loads from the database.
        String timeStr = AppPrefs.getRefreshTime(typeId);
        if (timeStr.length() > 0) {
            long timeValue = Long.parseLong(timeStr);
            // Dividing by 60 * 1000 yields whole minutes, compared with 12 * 60 = 720; e.g. a time
            // stored 13 hours ago gives 780 and counts as expired, while 11 hours gives 660 and
            // does not.
            Long hours = (System.currentTimeMillis() - timeValue) / (60 * 1000);
            return hours >= (12 * 60);
        }
        return false;
    }

    void selectCategory(int i) {
        categoryList.setItemChecked(i, true);
        selectedCategory = categories.get(i);
        // categoryAdapter must already exist; initCategories assigns it before its first call
        // here.
        categoryAdapter.notifyDataSetChanged();
        page = 1;
        // Hides any load-more spinner left over from the previous category.
        recyclerView.hideMoreProgress();
        layoutManager.scrollToPosition(0);
        // page and items are reset before loadItems, so the database loader starts at page 1 with
        // a last id of 0 instead of continuing the previous category.
        if (items != null) items.clear();
        loadItems();
    }

    final int getSelectedCategoryIndex() {
        // indexOf compares with equals and returns -1 when selectedCategory is not in the current
        // list, and appendItems then advances page as for any category not at index 0.
        return categories.indexOf(selectedCategory);
    }

    private void updateLayoutManager() {
        int orientationValue = AppUtils.getOrientationValue();
        // Landscape uses 5 columns with weights 1 for the grid and 4 for the category list; other
        // orientations use 3 columns with weights 1 and 3. The casts require both views to sit in
        // a LinearLayout, or they throw ClassCastException.
        if (orientationValue == AppUtils.landscapeValue) {
            layoutManager = new GridLayoutManager(getActivity(), 5);
            ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).weight = 1f;
            ((LinearLayout.LayoutParams) categoryList.getLayoutParams()).weight = 4f;
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 3);
            ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).weight = 1f;
            ((LinearLayout.LayoutParams) categoryList.getLayoutParams()).weight = 3f;
        }
        recyclerView.setLayoutManager(layoutManager);
    }


    final void initCategories() {
        // Throws IndexOutOfBoundsException when categories is empty.
        selectedCategory = categories.get(0);
        // Only the first call builds the adapter, installs the click listener and loads items;
        // later calls just set selectedCategory back to the first entry without reloading or
        // changing the checked row.
        if (categoryAdapter == null) {
            categoryAdapter = new LibraryTypeClassAdapter(this, getActivity(), R.layout.item_category, categories);
            categoryList.setAdapter(categoryAdapter);
            categoryList.setOnItemClickListener(new LibraryItemClickListener(BonusDealLibraryFragment.this));
            selectCategory(0);
        }
    }

    final void loadItems() {
        // The category id as a string is the key for the stored refresh time.
        if (isCacheExpired(selectedCategory.getCategory() + "")) {
            loadItemsFromNetwork();
        } else {
            loadItemsFromDb();
        }
    }

    private void loadItemsFromDb() {
        long lastId = 0;
        // The last loaded item's id goes to the database as lastId; an empty list or a null id
        // gives 0.
        if (items != null && items.size() > 0) {
            Long id = items.get(items.size() - 1).getId();
            if (id != null) lastId = id;
        }
        DaoManager.getInstance().loadClassContexts(selectedCategory.getCategory(), page, lastId, new ClassContextLoadCallback(BonusDealLibraryFragment.this));
    }

    final void loadItemsFromNetwork() {
        // The network request carries only category and page, with no lastId; results go to
        // ClassContextResponseCallback.
        BusinessApi.getInstance().loadClassList(selectedCategory.getCategory(), page, new ClassContextResponseCallback(BonusDealLibraryFragment.this));

    }
}
