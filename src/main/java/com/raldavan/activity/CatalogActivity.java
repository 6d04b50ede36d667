/*
 * Lists the table of contents of one magazine issue. initBase reads the issue from the launching
 * intent. findViews sets up the list, the title and a close button, and initData asks DaoManager
 * to load the catalog for the issue id, with CatalogListCallback receiving it. showCatalog puts a
 * list into a new CatalogAdapter whose item clicks go to CatalogItemClickListener.
 */
package com.raldavan.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.raldavan.R;
import com.raldavan.adapter.CatalogAdapter;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.components.ActionBarHelper;
import com.raldavan.components.DividerItemDecoration;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.CatalogItemModel;
import com.raldavan.db.model.ClassContextItemModel;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

/**
 * 目录页
 */
public class CatalogActivity extends RaldavanBaseActivity {
    public static final String PAGE_EXTRA = "page";
    public static final String CLASS_ITEM_EXTRA = "classitem";
    private CatalogAdapter adapter;
    private SuperRecyclerView recyclerView;
    private ImageView closeButton;

    List<CatalogItemModel> catalogItems;
    private ClassContextItemModel classItem;

    /**
     * Replaces the adapter on each call, so a reload shows only the newest list.
     */
    void showCatalog(List<CatalogItemModel> items) {

        adapter = new CatalogAdapter(items,currentActivity );
        adapter.setItemClickListener(new CatalogItemClickListener(this));
        recyclerView.setAdapter(adapter);

    }

    private void loadCatalog() {
        DaoManager.getInstance().loadCatalog(classItem.getIssueid(), new CatalogListCallback(this));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.item_list;
    }

    @Override
    public void findViews() {
        recyclerView = (SuperRecyclerView) findView(R.id.rc_magitem);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        closeButton = new ImageView(currentActivity);
        closeButton.setImageResource(R.drawable.button_selector_cancle);
        // The default action bar is hidden through the helper options before the title and the
        // close button are set.
        initHelperWithListener(new ActionBarHelper.ActionBarOptions().setVisible(false));
        // classItem must already be set by initBase. The title is the magazine name followed by
        // the issue name, with no separator.
        setTitleText(classItem.getMagazinename() + classItem.getIssuename());
        addViews(new View[]{closeButton});

    }

    @Override
    public void initData() {
        loadCatalog();
    }

    @Override
    public int getPageId() {
        return 13;
    }

    @Override
    public void initBase() {
        super.initBase();
        Intent data = getIntent();

        // findViews and loadCatalog both need this to be non-null.
        classItem = data.getParcelableExtra(CLASS_ITEM_EXTRA);
    }
    
    @Override
    public void onActionbarButtonClicked(View v) {
        super.onActionbarButtonClicked(v);
        // Only the close button leads back; other action bar buttons do nothing here.
        if (v == closeButton) {
            onBackPressed();
        }
    }
}
