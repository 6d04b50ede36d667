/*
 * Base for grid pages: it finds the SuperRecyclerView in fragment_gridlist and gives it a
 * GridLayoutManager with 6 columns in landscape or 4 otherwise, 10-unit item spacing and no item
 * animator. The layout manager is rebuilt on each configuration change. loadData is empty here and
 * is extended by subclasses.
 */
package com.raldavan.fragment;

import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;

import com.raldavan.R;
import com.raldavan.base.RaldavanBaseFragment;
import com.raldavan.components.SpacingItemDecoration;
import com.raldavan.config.AppUtils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class GridListFragment extends RaldavanBaseFragment {

    public SuperRecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    @Override
    public void findViews() {
        recyclerView = (SuperRecyclerView) findView(R.id.rc_magitem);
    }

    @Override
    public void setupViews() {
        updateLayoutManager();
        recyclerView.addItemDecoration(new SpacingItemDecoration(10));
        // With no animator, notifyItemChanged redraws a cell in place instead of running a change
        // animation, such as on each download progress tick.
        recyclerView.getRecyclerView().setItemAnimator(null);
    }

    /**
     * A new manager is created each time because the span count depends on the orientation read at
     * that moment.
     */
    private void updateLayoutManager() {
        int spanCount;
        if (AppUtils.getOrientationValue() == AppUtils.landscapeValue) {
            spanCount = 6;
            layoutManager = new GridLayoutManager(getActivity(), spanCount);
        } else {
            spanCount = 4;
            layoutManager = new GridLayoutManager(getActivity(), spanCount);
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the orientation so the column count follows a rotation handled without
        // recreating the fragment.
        updateLayoutManager();
    }

    @Override
    public void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gridlist;
    }

    public SuperRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
