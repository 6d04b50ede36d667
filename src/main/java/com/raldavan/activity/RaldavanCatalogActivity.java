/*
 * Shows the table of contents of one magazine issue as a list and hands the chosen entry's page
 * number back to the screen that opened it. initViews reads the "classitem" extra, sets up the
 * list, the adapter and a loading dialog, and registers this activity as the catalog callback with
 * RequestManager and CatalogRepository before asking the repository to load the issue's catalog.
 * Results arrive in onCatalogLoaded or onDbCatalogLoaded, which replace the shared items list and
 * refresh the adapter. A failed or empty network result shows a toast and closes the screen two
 * seconds later. Tapping a row ends the activity with RESULT_OK and a "page" extra.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldavan.R;
import com.raldavan.manager.RequestManager;
import com.raldavan.manager.listener;
import com.raldavan.config.ScreenUtils;
import com.raldavan.base.BaseActivity;
import com.raldavan.data.CatalogRepository;
import com.raldavan.data.TrolleyListeners;
import com.raldavan.util.Logger;
import com.raldavan.model.CatalogItemModel;
import com.raldavan.model.CatalogModel;
import com.raldavan.model.ClassContextItemModel;
import com.raldavan.widget.LoadingDialog;
import com.raldavan.widget.ToastUtil;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件目录
 */
public class RaldavanCatalogActivity
        extends BaseActivity
        implements listener.ActivityHost2 , TrolleyListeners.CatalogCallback {

    final static String TAG = RaldavanCatalogActivity.class.getName();

    private CatalogAdapter adapter = null;
    private ListView listView = null;
    /**
     * Shared by the adapter and both load callbacks; it is refilled in place with clear and
     * addAll, so the adapter keeps reading the same list object.
     */
    List<CatalogItemModel> items = new ArrayList<CatalogItemModel>();
    ClassContextItemModel classItem = null;

    LoadingDialog loadingDialog = null;

    /**
     * Reads the outer items list directly, so its count and rows follow whatever the callbacks
     * last stored once notifyDataSetChanged is called.
     */
    public class CatalogAdapter
            extends BaseAdapter {

        @Override
        public int getCount() {

            return items.size();
        }

        @Override
        public Object getItem(int position) {

            return items.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The row position doubles as the id; there are no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemHolder holder = null;

            // Row views are recycled: a new view is inflated only when none is offered, and its
            // ItemHolder is kept in the view tag for later binds.
            if (null == convertView) {
                View view = LayoutInflater.from(ScreenUtils.context).inflate(R.layout.item_menu, null);
                holder = ItemHolder.from(view);
                view.setTag(holder);
                convertView = view;
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            // A position past the end of the list leaves the recycled view as it was instead of
            // throwing.
            if (position < items.size()) {
                CatalogItemModel item = items.get(position);
                if (item != null) {
                    //  如果是一级结点
                    if (0 == item.level) {
                        holder.titleView.setText(item.title);
                        holder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.front_context));
                        holder.pageView.setVisibility(View.GONE);
                        convertView.setBackgroundResource(R.drawable.listview_item_selector_nostatus);
                    }
                    //  如果是二级结点
                    else {
                        // Both branches set the page column's visibility, because a recycled view
                        // last used for a heading still has it GONE; the four leading spaces
                        // indent second-level titles under their heading.
                        holder.pageView.setVisibility(View.VISIBLE);
                        holder.pageView.setText(String.valueOf(item.page));
                        holder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.front_tip));
                        holder.titleView.setText("    " + item.title);
                        convertView.setBackgroundResource(R.drawable.listview_item_selector_menu);
                    }
                }
            }

            return convertView;
        }
    }

    /**
     * Caches the title and page TextViews so a recycled row is bound without another findViewById.
     */
    public static final class ItemHolder {

        public TextView titleView;
        public TextView pageView;

        private ItemHolder(TextView titleView , TextView pageView) {

            this.titleView = titleView;
            this.pageView = pageView;
        }

        public static ItemHolder from(View parentView) {

            return new ItemHolder(
                    (TextView) parentView.findViewById(R.id.item_menu_content),
                    (TextView) parentView.findViewById(R.id.item_menu_page)
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getAppManager().addActivity(this);

        Logger.log(TAG + ",[onCreate]");
        setContentView(R.layout.activity_catalog);
        initViews();

        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        //   在退出的时候，要注意解送转子显示
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void initViews() {

        Logger.log(TAG + ",[initViews]");

        // May be null when the extra is missing; then the title stays unset and the load step
        // below reports failure straight away.
        classItem = getIntent().getParcelableExtra("classitem");
        listView = (ListView) findViewById(R.id.activity_menu_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent , View view , int position , long id) {

                // Bounds check on the tapped row: with 3 items, positions 0 to 2 pass because 2 >=
                // position.
                if (items.size() - 1 >= position) {
                    Intent intent = new Intent();
                    intent.putExtra("page" , items.get(position).page);
                    setResult(RESULT_OK , intent);
                    finish();
                }
            }
        });

        if (classItem != null) {
            ((TextView) findViewById(R.id.catalog_title)).setText(classItem.magazinename + "-" + classItem.issuename);
        }

        findViewById(R.id.catalog_cancel_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        adapter = new CatalogAdapter();
        listView.setAdapter(adapter);

        // Shown before the request is made so that whichever callback answers can dismiss it.
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.showMessage(getString(R.string.catalog_loading_tip));

        // Listeners are set before loadCatalog so that a callback delivered during the call still
        // reaches this activity.
        RequestManager.getInstance().setCatalogListener(this);
        CatalogRepository.getInstance().setCatalogCallback(this);
        if (classItem != null) {
            CatalogRepository.getInstance().loadCatalog(classItem.issueid);
        } else {
            // Without an issue there is nothing to load, so the failure path runs directly: toast,
            // then finish after the delay.
            onCatalogLoaded(-1 , null);
        }
    }

    @Override
    public Activity getActivity() {

        return this;
    }

    @Override
    public int getPageId() {

        return 13;
    }

    @Override
    public void onCatalogLoaded(int state , CatalogModel item) {

        // Nulling the field after dismiss keeps onDestroy from dismissing the same dialog a second
        // time.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // Only state 200 with a non-empty data list counts as success; any other state, a null
        // model or an empty list all end with the empty-catalog toast and closing the screen.
        if (200 == state) {
            if (item != null && item.data != null && item.data.size() != 0) {
                items.clear();
                items.addAll(item.data);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil
                        .makeText(RaldavanCatalogActivity.this , getString(R.string.catalog_empty_tip) ,
                           Toast.LENGTH_SHORT).show();
                finishAfterDelay();
            }
        } else {
            ToastUtil
                    .makeText(RaldavanCatalogActivity.this , getString(R.string.catalog_empty_tip) , Toast.LENGTH_SHORT).show();
            finishAfterDelay();
        }
    }

    private void finishAfterDelay() {

        // The Handler is bound to the calling thread's looper; the 2000 ms delay leaves the toast
        // on screen before the activity closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                finish();
            }
        } , 2000);
    }

    @Override
    public void onDbCatalogLoaded(int state , CatalogModel item) {

        Logger.log(TAG + ",onDBCatalogCallback");

        // The local-database path fills the list the same way as the network path but leaves the
        // loading dialog alone; state -1, a null model or an empty list instead send message 1 to
        // the handler.
        if (-1 != state && item != null) {
            if (item.data != null && item.data.size() > 0) {
                items.clear();
                items.addAll(item.data);
                adapter.notifyDataSetChanged();
            }
            else {
                handler.sendEmptyMessage(1);
            }
        }
        else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created during construction, so it already exists before onCreate and before any callback
     * can send to it.
     */
    private Handler handler = new CatalogHandler(this);

}
