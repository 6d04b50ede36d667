/*
 * Shows a grid of items with chosen quantities for a red packet exchange and posts the resulting
 * order. The builder puts the item list, the SparseIntArray of quantities and the listeners into
 * the fragment before it is shown. loadData requires both the list and the quantities, then builds
 * the grid adapter around them. getSelectedCount sums the quantities, and that total drives the
 * red packet text, the confirm button and the order total. Each resume fetches the current user's
 * bonus data, and submitOrder sends one entry per key whose quantity is positive.
 */
package com.raldavan.fragment;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.adapter.BonusDealAdapter;
import com.raldavan.base.RaldavanBaseFragment;
import com.raldavan.business.BonusManager;
import com.raldavan.components.DialogHelper;
import com.raldavan.components.MagCountCallback;
import com.raldavan.components.SpacingItemDecoration;
import com.raldavan.components.StringArrayCallback;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.model.beans.serversent.IOrderMagzine;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包-兑换
 *
 */
public class BonusDealFragment extends RaldavanBaseFragment {

    /**
     * Order of steps in setup: findViews finds the views, setupViews sets the grid and
     * the confirm click, and loadData needs confirmView already found.
     */
    private SuperRecyclerView recyclerView;

    /**
     * Handed to BonusDealAdapter as its item list; loadData throws if it is still null.
     */
    private List<ClassContextItemModel> dataSource;

    private BonusDealAdapter adapter;

    private MagCountCallback exchangeListener;

    StringArrayCallback dataChangeListener;

    private GridLayoutManager layoutManager;

    /**
     * Passed to the adapter in loadData; stays false unless the builder sets it.
     */
    private boolean editable = false;

    private AdapterView.OnItemClickListener itemClickListener;

    private TextView confirmView;

    /**
     * Starts at 0; updateRedPacketText subtracts the selected total from it, and
     * showGetMoreRedPacketDialog formats it into its message.
     */
    int redPacketTotal = 0;

    /**
     * Chosen count per key, and submitOrder uses each key as the magazine id; getSelectedCount and
     * submitOrder read it without a null check, which is why loadData rejects null.
     */
    SparseIntArray quantities;

    /**
     * The builder writes straight into fields through setters, not into a Bundle. A fragment that
     * is rebuilt from its no-arg constructor starts with these fields null and fails the check in
     * loadData.
     */
    public static class BonusDealFragmentBuilder {
        /**
         * Created once in the constructor, so every setter writes into the same instance and build
         * returns that same fragment each time it is called.
         */
        private BonusDealFragment fragment;

        public BonusDealFragmentBuilder() {
            fragment = new BonusDealFragment();
        }

        public Fragment build() {
            return fragment;
        }

        public BonusDealFragmentBuilder quantities(SparseIntArray quantities) {
            fragment.setQuantities(quantities);
            return this;
        }

        public BonusDealFragmentBuilder itemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            fragment.setItemClickListener(itemClickListener);
            return this;
        }

        public BonusDealFragmentBuilder exchangeListener(MagCountCallback exchangeListener) {
            fragment.setExchangeListener(exchangeListener);
            return this;
        }

        public BonusDealFragmentBuilder dataChangeListener(StringArrayCallback dataChangeListener) {
            fragment.setDataChangeListener(dataChangeListener);
            return this;
        }

        public BonusDealFragmentBuilder dataSource(List<ClassContextItemModel> dataSource) {
            fragment.setDataSource(dataSource);
            return this;
        }

        public BonusDealFragmentBuilder editable(boolean editable) {
            fragment.setEditable(editable);
            return this;
        }
    }

    @Override
    public void findViews() {
        recyclerView = (SuperRecyclerView) findView(R.id.rc_magitem);
        confirmView = (TextView) findView(R.id.exchangeConfirView);
    }

    public void setQuantities(SparseIntArray quantities) {
        this.quantities = quantities;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setExchangeListener(MagCountCallback exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    public void setDataChangeListener(StringArrayCallback dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public void setDataSource(List<ClassContextItemModel> dataSource) {
        this.dataSource = dataSource;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void setupViews() {
        updateLayoutManager();
        recyclerView.addItemDecoration(new SpacingItemDecoration(10));
        confirmView.setOnClickListener(new BonusDealClickListener(BonusDealFragment.this));
    }

    private void updateLayoutManager() {
        int orientationValue = AppUtils.getOrientationValue();
        // Landscape gets 6 columns and any other orientation value gets 4; onConfigurationChanged
        // calls this again so the column count follows rotation.
        if (orientationValue == AppUtils.landscapeValue) {
            layoutManager = new GridLayoutManager(getActivity(), 6);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 4);
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void loadData() {
        // The check comes before any UI work because getSelectedCount and the adapter both read
        // quantities; a fragment never given a list and quantities fails here with
        // IllegalArgumentException.
        if (dataSource == null || quantities == null) {
            throw new IllegalArgumentException("you should set Datasource");
        }
        // Text and button are refreshed from the incoming quantities before the adapter exists, so
        // counts already in quantities show at once.
        updateRedPacketText();
        updateConfirmButton();
        adapter = new BonusDealAdapter(dataSource, getActivity(), editable, quantities);
        adapter.setCountListener(new BonusDealCountListener(BonusDealFragment.this));
        adapter.setAddClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    final void updateRedPacketText() {
        // Available count is redPacketTotal minus the selected total, e.g. a total of 5 with
        // quantities {12:2, 40:1} shows 2.
        int usedQuantity = getSelectedCount();
        // getView is null before the view is created or after it is destroyed, and the text update
        // is then skipped instead of failing.
        if (getView() != null) {
            View redPacketView = getView().findViewById(R.id.redPacketView);
            if (redPacketView != null) {
                ((TextView) redPacketView).setText(String.format(getString(R.string.red_packet_available), redPacketTotal - usedQuantity));
            }
        }
    }

    final void updateConfirmButton() {
        int quantity = getSelectedCount();
        // With nothing selected the button is disabled and shows the prompt; otherwise it is
        // enabled and its label carries the count, e.g. 3 for {12:2, 40:1}.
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
        return R.layout.fragment_bonus_deal;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutManager();
    }

    final int getSelectedCount() {
        // Adds every value, zeros included, e.g. {12:2, 40:0, 55:1} gives 3 and an empty array
        // gives 0; a null quantities throws NullPointerException.
        int returnValue = 0;
        for (int i = 0; i < quantities.size(); i++) {
            returnValue += quantities.get(quantities.keyAt(i));
        }
        return returnValue;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume; the result goes to BonusDealLoadCallback.
        loadBonusData();
    }

    private void loadBonusData() {
        BonusManager.getInstance().fetchBonus(AppPrefs.getUserId(), BonusManager.TYPE_ALL, new BonusDealLoadCallback(BonusDealFragment.this));
    }

    final void showGetMoreRedPacketDialog() {
        // The message embeds redPacketTotal; the two button choices are handled by
        // BonusDealDialogListener.
        DialogHelper.getInstance().showMenuDialog(getActivity(), getString(R.string.dialog_title_tips),
                getString(R.string.please_get_more_redpacket,
                        redPacketTotal),
                getString(R.string.dialog_cancel_exchange),
                getString(R.string.dialog_confirm_get_more_redpacket),
                new BonusDealDialogListener(BonusDealFragment.this));
    }

    final void submitOrder() {
        // The loading indicator is shown before the list is built; the post result goes to
        // BonusDealTabSwitchListener.
        showLoading(getString(R.string.info_message_loading));
        List<IOrderMagzine> magazines = new ArrayList<>();
        // The total counts every entry while the loop keeps only positive ones, so {12:2, 40:0,
        // 55:1} sends entries for 12 and 55 with a total of 3.
        int usedQuantity = getSelectedCount();
        for (int i = 0; i < quantities.size(); i++) {
            if (quantities.get(quantities.keyAt(i)) > 0) {
                IOrderMagzine magzine = new IOrderMagzine();
                magzine.setMagazineid(quantities.keyAt(i));
                magzine.setQuantity(quantities.get(quantities.keyAt(i)));
                // Every entry gets the same package id parsed from AppPrefs.bonusSettings;
                // Integer.parseInt throws NumberFormatException for a non-numeric string, before
                // postOrder is reached.
                magzine.setBuypackageid(Integer.parseInt(AppPrefs.bonusSettings.getServicepackage()));
                magazines.add(magzine);
            }
        }
        BonusManager.getInstance().postOrder(usedQuantity, magazines, new BonusDealTabSwitchListener(BonusDealFragment.this));
    }
}
