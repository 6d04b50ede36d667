/*
 * Shows a caller-supplied magazine list in the shared grid with trolley check marks, and loads
 * nothing itself. If no adapter exists yet, loadItems defers the list by 300 ms on the main
 * thread. showItems then copies the list into items, which the adapter shares.
 */
package com.raldavan.fragment;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.widget.AdapterView;

import com.raldavan.adapter.ClassContextAdapter;
import com.raldavan.config.AppPrefs;
import com.raldavan.db.model.ClassContextItemModel;

import java.util.ArrayList;
import java.util.List;

public class ChoiceMagFragment extends GridListFragment {

    ClassContextAdapter magAdapter;
    List<ClassContextItemModel> items;
    SparseBooleanArray checkedFlags = new SparseBooleanArray();
    AdapterView.OnItemClickListener itemClickListener;

    /**
     * Copies into this.items rather than keeping the caller's list, so the adapter always holds
     * the same list object; the adapter is created and attached only once.
     */
    void showItems(List<ClassContextItemModel> items) {
        showContent();
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        if (magAdapter == null) {
            magAdapter = new ClassContextAdapter(
                    this.items,
                    getSafeContext(),
                    checkedFlags,
                    !AppPrefs.isSuperVip());
            magAdapter.setOnItemClickListener(new ChoiceMagItemClickListener(this));
            magAdapter.setCallback(new ChoiceMagTrollyClickListener(this));
            recyclerView.setAdapter(magAdapter);
        } else {
            magAdapter.notifyDataSetChanged();
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void loadItems(List<ClassContextItemModel> items) {
        if (magAdapter == null) {
            // The list is captured in the task and shown after the delay, by which time the views
            // set up in setupViews exist.
            new Handler(Looper.getMainLooper()).postDelayed(new ChoiceMagLoadTask(this, items), 300L);
        } else {
            showItems(items);
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();
        recyclerView.hideProgress();
    }

    @Override
    public void loadData() {
        // items are supplied through loadItems()
    }

    /**
     * Returns the live list, which is null before the first showItems.
     */
    public List<ClassContextItemModel> getItems() {
        return items;

    }
}
