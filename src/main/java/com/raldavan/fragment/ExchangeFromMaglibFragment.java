/*
 * Shows a two-pane picker: a list of categories on one side and a pull-to-refresh grid of issues
 * for the selected category on the other, where a MagCountView on each tile records a per-magazine
 * count in magCountMap. registerListeners makes this fragment the callback target of
 * RequestManager and DownloadManager and only then calls refresh, so the category answer lands in
 * onCategoriesLoaded. That callback fills categories, falling back to JSON cached by AppConfig2
 * when the request fails, and selects row 0, which hands the category to DownloadManager. Issues
 * come back through onIssuesLoaded or onMoreIssuesLoaded. The page reached for each category is
 * kept in AppConfig2.categoryPages, keyed by category id.
 */
package com.raldavan.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.c.a.b.d_2;
import com.google.gson.Gson;
import com.raldavan.R;
import com.raldavan.api.RequestManager;
import com.raldavan.api.listener.OnClassDataListener;
import com.raldavan.api.listener.OnRefreshListener;
import com.raldavan.base.BaseFragment;
import com.raldavan.common.AppConfig2;
import com.raldavan.common.Config;
import com.raldavan.common.ScreenUtils;
import com.raldavan.components.ExchangeListener;
import com.raldavan.manager.DownloadManager;
import com.raldavan.manager.TrolleyListeners.OnTypeChangeListener;
import com.raldavan.model.ClassContextItemModel;
import com.raldavan.model.ClassContextResponeModel;
import com.raldavan.model.TypeContextModel;
import com.raldavan.model.TypeContextResponseModel;
import com.raldavan.util.StringUtil;
import com.raldavan.widget.MagCountView;
import com.raldavan.widget.PullToRefreshBase;
import com.raldavan.widget.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ExchangeFromMaglibFragment extends BaseFragment implements OnRefreshListener, OnClassDataListener, OnTypeChangeListener {
    /**
     * Static, so every instance shares the selected row; YearAdapter compares each row index
     * against it to pick the highlighted style.
     */
    static int selectedPosition = 0;
    /**
     * Category id of the selected row, not its index; it is the key into AppConfig2.categoryPages
     * and is passed to saveIssues.
     */
    static int selectedCategory = 0;
    PullToRefreshGridView refreshGridView = null;
    private ListView listView = null;
    /**
     * Supplied by the second constructor; the no-arg constructor starts it empty. IssueAdapter
     * reads it for every tile.
     */
    private Map<Integer, Integer> magCountMap;
    private GridView gridView;
    /**
     * Filled by showCategories and read directly by YearAdapter, so the adapter must be notified
     * after any change.
     */
    Vector<TypeContextModel> categories = new Vector<TypeContextModel>();
    private YearAdapter yearAdapter = null;
    private IssueAdapter issueAdapter;
    private Map<Integer, ClassContextItemModel> issueItemMap = new HashMap<Integer, ClassContextItemModel>();
    /**
     * Backing list of IssueAdapter: onIssuesLoaded replaces it, while onMoreIssuesLoaded appends
     * to it unless the page is 1.
     */
    private List<ClassContextItemModel> issueItems = new ArrayList<ClassContextItemModel>();
    private float itemWidth;
    private float itemHeight;
    ExchangeListener listener;
    public ExchangeFromMaglibFragment(){
        this.magCountMap = new HashMap<Integer, Integer>();
    }

    public ExchangeFromMaglibFragment(Map<Integer, Integer> magCountMap) {
        this.magCountMap = magCountMap;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



   /**
    * The answer arrives in onCategoriesLoaded only because registerListeners installs this
    * fragment as the listener before calling here.
    */
   final void refresh() {

       showLoading(getString(R.string.image_loading));
       RequestManager.getInstance().requestCategories();
   }
    /**
     * Used when the network category load fails; the loading indicator is hidden either way, but
     * with an empty cache nothing is shown or selected.
     */
    private void loadCachedData(){
        refreshGridView.d();
        hideLoading();
        String jsonString = AppConfig2.getCachedCategories();
        if (!StringUtil.isEmpty(jsonString)) {
            Gson gson = new Gson();
            TypeContextResponseModel response = new TypeContextResponseModel();
            // The target type is taken from the runtime class of a fresh instance, and the parsed
            // object replaces that instance.
            response = gson.fromJson(jsonString, response.getClass());
            showCategories(response);
            selectCategory(0);
        }
    }
    /**
     * Unlike selectCategory, this asks RequestManager directly for the page stored for the
     * category, so position must index categories and its category must already have an entry in
     * categoryPages (showCategories puts one).
     */
    private void selectAndLoad(int position ){
        showLoading(getString(R.string.image_loading));
        selectedPosition = position;
        listView.setItemChecked(selectedPosition,true);
        selectedCategory = categories.get(position).category;
        int curPage =AppConfig2.categoryPages.get(selectedCategory);
        RequestManager.getInstance().requestIssues(selectedCategory,curPage );
    }
    /**
     * Moves the highlight and the selected id, then leaves loading to DownloadManager; no loading
     * indicator is shown on this path.
     */
    private void selectCategory(int position) {
        selectedPosition = position;
        listView.setItemChecked(selectedPosition, true);
        selectedCategory = categories.get(position).category;
        DownloadManager.getInstance().loadCategory(selectedCategory);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.magzine_main, container, false);
        return contentView;
    }

    @Override
    public void initViews() {
        // Fits count + 1 columns with 20 px gaps: with count 3 on a 1080 px screen the width is
        // (1080 − 5·20) / 4 = 245 and the height 245 · 1.38 ≈ 338.
        int count = getResources().getInteger(R.integer.main_fragment_type_weight) ;
        itemWidth = ((ScreenUtils.getScreenWidth(getActivity())-(count+2)*20)/(count + 1f));
        itemHeight = (itemWidth * 1.38f);
        listView = (ListView)getView().findViewById(R.id.bookstore_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int selected, long l) {
               // Tapping the row that is already selected does nothing, so the same category isn't
               // reloaded.
               if(selected != selectedPosition){
                   selectCategory(selected);
               }
            }
        });
        //初始化	GridView
        refreshGridView = (PullToRefreshGridView)getView().findViewById(R.id.bookstore_refresh_grid);
        // Pulling down reloads the first category; pulling up reloads the current one at its
        // stored page.
        refreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase
                    ) {
                selectAndLoad(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                selectAndLoad(selectedPosition);
            }
        });

        gridView = refreshGridView.getRefreshableView();
        gridView.setColumnWidth((int) itemWidth);
        // Fully transparent selector, so tapped tiles show no highlight.
        gridView.setSelector(new ColorDrawable(0x00000000));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ClassContextItemModel item = (ClassContextItemModel)adapterView.getItemAtPosition(i);
                // Guards the cast result before it is made current through Config.
                if(item==null) return;
                Config.setCurrent(item);
            }
        });
    }
    @Override
    public void registerListeners() {
        // These must be set before refresh() so the responses it triggers reach this fragment.
        RequestManager.getInstance().setOnClassDataListener((OnClassDataListener)this);
        RequestManager.getInstance().setOnRefreshListener((OnRefreshListener) this);
        DownloadManager.getInstance().setOnTypeChangeListener(this);
        this.refresh();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAutoInit(true);
    }
    /**
     * Appends each category from the response and resets its page to 1, then binds and notifies
     * the list adapter, creating it once.
     */
    private void showCategories(TypeContextResponseModel response) {

        if (this.categories.size() > 1)
            this.categories.clear();


        for (TypeContextModel model : response.data)
        {
            this.categories.add(model);
            AppConfig2.categoryPages.put(model.category,1);
        }

        if (yearAdapter == null)
        {
            yearAdapter = new YearAdapter();
        }

        // The adapter is bound again on every call, so the list also picks up the first load.
        listView.setAdapter(yearAdapter);
        yearAdapter.notifyDataSetChanged();
    }
    @Override
    public void onCategoriesLoaded(final int returnCode, TypeContextResponseModel response) {
        // Both a 200 code and non-null data are required; anything else falls back to the cache.
        if(returnCode == 200 && response.data != null )
        {
            showCategories(response);
            this.selectCategory(0);
        }
        else {
            loadCachedData() ;
        }
    }

    /**
     * Holds a row's text and underline views in the row's tag, so reused rows skip findViewById.
     */
    public static  final class YearViewHolder {

        public TextView yearText;
        public View yearLine;

        private YearViewHolder(TextView yearText, View yearLine) {
            this.yearText = yearText;
            this.yearLine = yearLine;
        }

        public static YearViewHolder from(View v) {
            TextView text = (TextView) v.findViewById(R.id.item_year_context);
            View line = v.findViewById(R.id.item_year_line);
            return new YearViewHolder(text, line);
        }
    }
    public class YearAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int i) {
            return categories.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            View v;
            YearViewHolder holder;
            // A recycled row already carries its holder in its tag.
            if (view != null) {
                v = view;
                holder = (YearViewHolder) v.getTag();
            } else {
                v = LayoutInflater.from(ScreenUtils.appContext).inflate(R.layout.item_year, null);
                holder = YearViewHolder.from(v);
                v.setTag(holder);
            }

            if (i < categories.size()) {
                TypeContextModel  category= categories.get(i);

                // Selected row gets the light background, green text and a visible underline;
                // other rows are reset, which matters because recycled rows keep the old style.
                if (selectedPosition == i) {
                    v.setBackgroundColor(getResources().getColor(R.color.mg_bg_gray_light));
                    holder.yearText.setTextColor(getResources().getColor(R.color.mg_font_green_deep));
                    holder.yearLine.setVisibility(View.VISIBLE);
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.mg_bg_gray));
                    holder.yearText.setTextColor(getResources().getColor(R.color.mg_font_black));
                    holder.yearLine.setVisibility(View.GONE);
                }
                if(category!=null)
                    holder.yearText.setText(category.name);
            }
            return v;
        }

    }

    public void setListener(ExchangeListener listener) {
        this.listener = listener;
    }
    /**
     * Replaces the grid contents with the response; a null or empty response instead requests the
     * current category's stored page again through selectAndLoad.
     */
    @Override
    public void onIssuesLoaded(int returnCode, ClassContextResponeModel response) {
        refreshGridView.d();
        hideLoading();
        if (response == null ||response.data.size() == 0 )
        {
            selectAndLoad(selectedPosition);
        }
        else {
            issueItems.clear();
            issueItems.addAll(response.data);
            if (issueAdapter == null) {
                issueAdapter = new IssueAdapter();
            }
            gridView.setAdapter(issueAdapter);
            issueAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Page 1 starts a fresh list and later pages append; for example a page 2 whose items have
     * counts 3, 0 and 5 adds two tiles.
     */
    @Override
    public void onMoreIssuesLoaded(int returnCode, ClassContextResponeModel response, int currentPage) {

        refreshGridView.d();
        hideLoading();
        if (response != null && response.data.size() != 0 )
        {
            if(currentPage==1)
            {
                issueItems.clear();
            }

            //去除0期的杂志信息
            for (int i=0;i<response.data.size();i++) {
                if(response.data.get(i).count>0) {
                    issueItems.add(response.data.get(i));
                }
            }
            if (issueAdapter == null) {
                issueAdapter = new IssueAdapter();
            }
            gridView.setAdapter(issueAdapter);
            issueAdapter.notifyDataSetChanged();
            // Stored only after a non-empty page, so selectAndLoad later asks for this same page.
            AppConfig2.categoryPages.put(selectedCategory,currentPage);
            DownloadManager.getInstance().saveIssues(response, selectedCategory);
        }
    }

    @Override
    public int getFragmentType() {
        return 0;
    }
    class IssueAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return issueItems.size();
        }

        @Override
        public Object getItem(int position) {
            return issueItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IssueViewHolder holder;
            if(convertView == null)
            {
                holder = new IssueViewHolder();
                convertView = LayoutInflater.from(ScreenUtils.appContext).inflate(R.layout.m_item_issue,null);
                holder.cover = (ImageView)convertView.findViewById(R.id.item_year_convert);
                holder.title = (TextView)convertView.findViewById(R.id.item_year_context);
                holder.countView = (MagCountView) convertView.findViewById(R.id.magCountView);
                convertView.setTag(holder);
            }
            else {
                holder = (IssueViewHolder)convertView.getTag();
            }


            // Cover path comes from filling the template, e.g. server S, path p, magazine 12,
            // issue 7 gives S/p/12/12-7/cover_small.mg.
            final ClassContextItemModel model = issueItems.get(position);
            holder.title.setText(model.magazinename);
            String path = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg"
                    .replace("{pageServer}", AppConfig2.getPageServer())
                    .replace("{path}", model.path)
                    .replace("{magazineid}", String.valueOf(model.magazineid))
                    .replace("{issueid}", String.valueOf(model.issueid));
            // Every cover gets the size computed in initViews, whatever the image size.
            holder.cover.setLayoutParams(new FrameLayout.LayoutParams((int) itemWidth, (int) itemHeight));
            d_2.a().a(path, holder.cover, ExchangeFromMaglibFragment.this.displayOptions);

            int currentNum;
            // Magazines missing from the map show 0.
            if(magCountMap.containsKey(model.magazineid))
                currentNum = magCountMap.get(model.magazineid);
            else
                currentNum = 0;
            holder.countView.setCurrentNum(currentNum);
            // A new listener is set on each bind because the view is recycled, and it captures
            // this position's model; a nonzero count also makes the magazine current.
            holder.countView.setOnNumberChangedListener(new MagCountView.NumberChangedListener() {
                @Override
                public void onChanged(MagCountView view, int num) {
                    magCountMap.put(model.magazineid, num);
                    if (num != 0){
                        Config.setCurrent(model);
                    }
                }
            });

            return convertView;
        }

        class IssueViewHolder {
            ImageView cover;
            TextView title;
            MagCountView countView;
        }
    }
}
