/*
 * Shows one magazine's issues by year: a ListView of years, with a header giving the total issue
 * count, beside a grid of the selected year's issues. Years and issues each load either from the
 * database or from the server, chosen by isStale on a refresh time stored in AppPrefs. Results
 * come back through callback classes that hold this fragment and feed restoreSelection and
 * setClassItems. Choosing a year stores its position per magazine, empties the grid, updates the
 * total and loads that year's issues. The magazine comes from the arguments set by newInstance or,
 * when there are none, from AppPrefs.classContext.
 */
package com.raldavan.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.adapter.BaseListAdapter;
import com.raldavan.adapter2.SimpleListAdapter;
import com.raldavan.base.RaldavanBaseFragment;
import com.raldavan.business.BusinessApi;
import com.raldavan.components.SpacingItemDecoration;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.db.model.YearItemModel;
import com.raldavan.util.DensityUtil;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 期刊展示列表页
 */
public class KindFragment extends RaldavanBaseFragment {

    /**
     * Bundle key shared by newInstance, which writes the magazine, and onCreate, which reads it
     * back.
     */
    public static final String EXTRA_CLASS_CONTEXT = "class_context";

    ClassContextItemModel classContext;

    /**
     * 期刊类列表
     */
    private SuperRecyclerView recyclerView;

    /**
     * 年列表
     */
    private ListView yearList;

    List<YearItemModel> years;
    List<ClassContextItemModel> classItems;
    SimpleListAdapter<ClassContextItemModel> classAdapter;
    private BaseListAdapter<YearItemModel> yearAdapter;

    YearItemModel selectedYear;
    private TextView totalCountView;

    private GridLayoutManager layoutManager;

    public static KindFragment newInstance(ClassContextItemModel classItem) {
        KindFragment fragment = new KindFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CLASS_CONTEXT, classItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance has no arguments and uses the shared
        // AppPrefs.classContext instead.
        if (getArguments() == null) {
            classContext = AppPrefs.classContext;
        } else {
            classContext = getArguments().getParcelable(EXTRA_CLASS_CONTEXT);
        }
    }

    @Override
    public void findViews() {
        yearList = (ListView) findView(R.id.lv_category);
        recyclerView = (SuperRecyclerView) findView(R.id.rc_magitem);
    }

    @Override
    public void setupViews() {
        updateGridLayout();
        recyclerView.addItemDecoration(new SpacingItemDecoration(10));
        recyclerView.setRefreshListener(new KindRefreshListener(this));
        // The header is added here, before restoreSelection sets the adapter; it shifts every
        // ListView position by one against the years list.
        yearList.addHeaderView(buildHeaderView());
    }

    @Override
    public void loadData() {
        // Reads the refresh time stored under this fragment's simple name, where
        // KindYearResponseCallback stamps it. If it is 12 hours old or more, years come from the
        // server; otherwise, and when no time is stored, they come from the database.
        if (!isStale(KindFragment.class.getSimpleName())) {
            loadYearsFromDb();
        } else {
            loadYearsFromServer();
        }
    }

    private void loadYearsFromDb() {
        DaoManager.getInstance().loadYear(classContext.getMagazineid(), new KindYearListCallback(this));
    }


    /**
     * Landscape uses 5 columns with weights 1 for the grid and 4 for the year list; portrait uses
     * 3 columns with weights 1 and 3. Both casts require the two views to sit in a LinearLayout.
     */
    private void updateGridLayout() {
        if (AppUtils.getOrientationValue() == AppUtils.landscapeValue) {
            layoutManager = new GridLayoutManager(getActivity(), 5);
            ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).weight = 1;
            ((LinearLayout.LayoutParams) yearList.getLayoutParams()).weight = 4;
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 3);
            ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).weight = 1f;
            ((LinearLayout.LayoutParams) yearList.getLayoutParams()).weight = 3f;
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    final void loadYearsFromServer() {
        BusinessApi.getInstance().loadYearList(classContext.getMagazineid(), new KindYearResponseCallback(this));
    }


    /**
     * Needs selectedYear to be set, which selectYear does before loadIssues can reach this.
     */
    final void loadIssuesFromServer() {
        BusinessApi.getInstance().loadYearClasses(classContext.getMagazineid(), selectedYear.getYear(), new KindClassContextCallback(this));
    }


    /**
     * position indexes years, not the ListView. It is saved in selectedYearPositions under the
     * magazine id, so restoreSelection reopens the same year. The current issues are cleared before
     * the new year's issues load.
     */
    void selectYear(int position) {
        // 列表带有一个头部视图，选中位置需偏移一位
        yearList.setItemChecked(position + 1, true);
        // selectedYear is set before loadIssues, which reads its year and magazine id to build the
        // refresh key.
        selectedYear = years.get(position);
        yearAdapter.notifyDataSetChanged();
        AppPrefs.selectedYearPositions.put(classContext.getMagazineid(), position);
        recyclerView.hideMoreProgress();
        // The grid returns to the top and its load-more spinner is hidden, so the new year does
        // not open mid-scroll.
        layoutManager.scrollToPosition(0);
        // classItems is the same list that bindClassItems gives to KindClassAdapter, so clearing
        // it empties the grid's data as well.
        if (classItems != null) {
            classItems.clear();
        }
        updateTotalCount();
        loadIssues();
    }

    /**
     * One list instance is kept for the adapter's lifetime: the first call creates the adapter
     * over classItems, and later calls clear and refill that same list, then only notify.
     */
    void setClassItems(List<ClassContextItemModel> list) {
        if (classItems == null) {
            classItems = new ArrayList<>();
        } else {
            classItems.clear();
        }
        classItems.addAll(list);
        bindClassItems(classItems);
    }

    private void bindClassItems(List<ClassContextItemModel> list) {
        if (classAdapter == null) {
            classAdapter = new KindClassAdapter(this, getActivity(), list, R.layout.item_issue_name);
            classAdapter.setOnItemClickListener(new KindItemClickListener(this));
            recyclerView.setAdapter(classAdapter);
        } else {
            classAdapter.notifyDataSetChanged();
        }
    }

    private int indexOfSelectedYear() {
        return years.indexOf(selectedYear);
    }

    /**
     * Built once and reused. Its 10dp top and bottom padding is converted to pixels for the
     * current screen density.
     */
    private View buildHeaderView() {
        if (totalCountView == null) {
            totalCountView = new TextView(getActivity());
            totalCountView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            totalCountView.setGravity(Gravity.CENTER);
            totalCountView.setTextColor(getResources().getColor(R.color.color_gray));
            totalCountView.setOnClickListener(new KindNoopClickListener(this));
            totalCountView.setPadding(0, DensityUtil.dpToPx(getActivity(), 10), 0, DensityUtil.dpToPx(getActivity(), 10));
        }

        return totalCountView;
    }

    /**
     * 将年度列表加载到分类目录上
     */
    final void restoreSelection() {
        // With nothing saved for this magazine, or a saved position past the end of years, the
        // first year is chosen.
        int position = AppPrefs.selectedYearPositions.get(classContext.getMagazineid(), 0);
        if (position >= years.size()) {
            position = 0;
        }
        selectedYear = years.get(position);
        // The adapter and item listener are set up only on the first load; later year loads just
        // refresh the list and do not call selectYear, so the issues are not reloaded.
        if (yearAdapter == null) {
            yearAdapter = new KindYearAdapter(this, getActivity(), R.layout.item_category, years);
            yearList.setAdapter(yearAdapter);
            yearList.setOnItemClickListener(new KindYearItemClickListener(this));
            selectYear(position);
        } else {
            yearAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Sums the count of every year, not only the selected one; for example, years with 12 and 10
     * issues show 22.
     */
    private void updateTotalCount() {
        int total = 0;
        for (YearItemModel yearItem : years) {
            total += yearItem.getCount();
        }
        totalCountView.setText(Html.fromHtml(getString(R.string.issue_total_count, total)));
    }


    /**
     * Each year and magazine pair has its own refresh key, the year, a space and the magazine id,
     * such as "2015 88".
     */
    private void loadIssues() {
        String updateInfo = selectedYear.getYear() + " " + selectedYear.getMagazineid();
        if (isStale(updateInfo)) {
            loadIssuesFromServer();
        } else {
            loadIssuesFromDb();
        }
    }

    private void loadIssuesFromDb() {
        DaoManager.getInstance().loadYearContexts(classContext.getMagazineid(), selectedYear.getYear(), new KindYearContextCallback(this));
    }

    /**
     * An empty stored time counts as fresh, so the database is used. Otherwise the stored
     * milliseconds are compared with now in whole minutes: 13 hours gives 780, which is at least
     * 720, so the data is stale; 719.9 minutes floors to 719 and is not. A non-numeric stored
     * value makes parseLong throw.
     */
    private boolean isStale(String updateInfo) {
        String oldTime = AppPrefs.getRefreshTime(updateInfo);
        if (oldTime.length() > 0) {
            long oldLong = Long.parseLong(oldTime);
            if (Long.valueOf((System.currentTimeMillis() - oldLong) / 1000 / 60) >= (60 * 12)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateGridLayout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kind;
    }

    @Override
    public void onEmptyClicked() {
        super.onEmptyClicked();
        // Retry after showNetworkError: back to the grid, then load the years again.
        showContent();
        loadData();
    }


}
