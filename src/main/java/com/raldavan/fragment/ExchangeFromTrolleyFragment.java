/*
 * Shows the user's package as a grid of magazine tiles followed by one extra "add" tile.
 * registerListeners makes this fragment the ResultListener of PackageDataManager and then calls
 * loadItems with the user id; onItemsLoaded copies the result into items and binds TrolleyAdapter.
 * counts maps magazine id to the number shown on each tile's MagCountView. Clicks on the add tile
 * go to the listener given to setAddClickListener.
 */
package com.raldavan.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.a.b.d_2;
import com.raldavan.R;
import com.raldavan.base.BaseFragment;
import com.raldavan.common.AppConfig2;
import com.raldavan.common.Config;
import com.raldavan.common.ScreenUtils;
import com.raldavan.components.ExchangeListener;
import com.raldavan.manager.PackageDataManager;
import com.raldavan.manager.TrolleyListeners.ResultListener;
import com.raldavan.model.ClassContextItemModel;
import com.raldavan.widget.MagCountView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeFromTrolleyFragment extends BaseFragment  implements ResultListener{
    private GridView gridView;
    /**
     * Replaced wholesale on every onItemsLoaded.
     */
    private List<ClassContextItemModel> items = new ArrayList<ClassContextItemModel>();
    private TrolleyAdapter adapter;
    /**
     * The map passed to the constructor is stored as is, so count changes made here are seen by
     * any other holder of the same map.
     */
    private Map<Integer, Integer> counts;
    private float itemWidth;
    private float itemHeight;
    ExchangeListener listener;
    View.OnClickListener addClickListener;
    public ExchangeFromTrolleyFragment() {
        this.counts = new HashMap<Integer, Integer>();
    }

    /**
     * Android recreates fragments through the no-arg constructor, so a recreated instance starts
     * with an empty map instead of the one passed here.
     */
    @SuppressLint("ValidFragment")
    public ExchangeFromTrolleyFragment(Map<Integer, Integer> counts) {
        this.counts = counts;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void registerListeners() {

        // The listener goes in before loadItems so the result reaches onItemsLoaded.
        PackageDataManager.getInstance().setResultListener(this);
        PackageDataManager.getInstance().loadItems(AppConfig2.getUserId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAutoInit(true);

    }

    @Override
    public void initViews() {
        int count = getResources().getInteger(R.integer.main_fragment_type_weight) ;
        // Same layout as the library grid: with count 3 on a 1080 px screen, tiles are 245 px wide
        // and about 338 px high.
        itemWidth = ((ScreenUtils.getScreenWidth(getActivity())-(count+2)*20)/(count + 1f));
        itemHeight = (itemWidth * 1.38f);
        gridView = (GridView)getView().findViewById(R.id.mGridView);
        gridView.setColumnWidth((int) itemWidth);
        gridView.setSelector(new ColorDrawable(0x00000000));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ClassContextItemModel item = (ClassContextItemModel)adapterView.getItemAtPosition(i);
                Config.setCurrent(item);

            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = null;
        contentView = inflater.inflate(R.layout.grid_magzine, container, false);
        return contentView;
    }

    @Override
    public void onItemsLoaded(int returnCode, List<ClassContextItemModel> response) {

        // Cleared first, so a null or empty response leaves only the add tile.
        this.items.clear();
        if(response != null && response.size() > 0 ) {
            for(ClassContextItemModel model : response) {
                this.items.add(model);
            }
        }
        if(adapter==null) {
            adapter = new TrolleyAdapter();
        }

        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);

    }

    @Override
    public int getFragmentType() {
        return 0;
    }

    public void setListener(ExchangeListener listener) {
        this.listener = listener;
    }

    public void setAddClickListener(View.OnClickListener listener) {
        this.addClickListener = listener;
    }

    /**
     * Positions below items.size() are magazines; the one position after them is the add tile.
     */
    class TrolleyAdapter extends BaseAdapter {
        private final int TYPE_ITEM  = 0;
        private final int TYPE_ADD  = 1;

        @Override
        public int getCount() {
            // One more than the item count: 3 items give 4 cells, and index 3 is the add tile.
            return items.size()+ 1;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public int getItemViewType(int position) {
            return position < items.size() ? TYPE_ITEM : TYPE_ADD;
        }
        @Override
        public int getViewTypeCount() {
            // Two view types keep GridView from recycling the add tile, whose hidden title, hidden
            // counter and add background are set once, into a magazine tile.
            return 2;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TrolleyViewHolder holder;
            if(convertView == null) {
                holder = new TrolleyViewHolder();
                // With attachToRoot true, inflate returns the new RelativeLayout, so the cell is
                // that wrapper and the lookups search inside it.
                convertView = LayoutInflater.from(ScreenUtils.appContext).inflate(R.layout.m_item_issue,new RelativeLayout(getActivity()),true);
                holder.cover = (ImageView)convertView.findViewById(R.id.item_year_convert);
                holder.title = (TextView)convertView.findViewById(R.id.item_year_context);
                holder.countView = (MagCountView) convertView.findViewById(R.id.magCountView);
                convertView.setTag(holder);
            }
            else {
                holder = (TrolleyViewHolder)convertView.getTag();
            }

            if(getItemViewType(position) == TYPE_ITEM) {
                final ClassContextItemModel model = items.get(position);
                holder.title.setText(model.magazinename);
                String path = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg"
                        .replace("{pageServer}", AppConfig2.getPageServer())
                        .replace("{path}", model.path)
                        .replace("{magazineid}", String.valueOf(model.magazineid))
                        .replace("{issueid}", String.valueOf(model.issueid));
                d_2.a().a(path, holder.cover, ExchangeFromTrolleyFragment.this.displayOptions);
                int currentNum;
                if(counts.containsKey(model.magazineid))
                    currentNum = counts.get(model.magazineid);
                else
                    currentNum = 0;
                holder.countView.setCurrentNum(currentNum);
                // Replaced on each bind since the view is recycled; the listener captures this
                // position's model.
                holder.countView.setOnNumberChangedListener(new MagCountView.NumberChangedListener() {

                    @Override
                    public void onChanged(MagCountView view, int num) {
                        // A count dropping to 0 removes the magazine from the package. Every new
                        // count is kept in the map so a rebound tile shows it.
                        counts.put(model.magazineid, num);
                        if (0 == num) {
                            PackageDataManager.getInstance().removeItem(model.magazineid);
                        }
                    }
                });
                // Cover sized from initViews so every tile matches the column width.
                holder.cover.setLayoutParams(new FrameLayout.LayoutParams((int) itemWidth, (int) itemHeight));
            }
            else {
                // The add tile keeps the same cover size, so it lines up with the magazine tiles.
                holder.cover.setLayoutParams(new FrameLayout.LayoutParams((int) itemWidth, (int) itemHeight));
                holder.title.setVisibility(View.INVISIBLE);
                holder.countView.setVisibility(View.INVISIBLE);
                holder.cover.setBackgroundResource(R.drawable.add_img);
                // The click is set on the whole cell and forwarded to addClickListener.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addClickListener.onClick(view);
                    }
                });
            }

            return convertView;
        }
        class TrolleyViewHolder {
            ImageView cover;
            TextView title;
            MagCountView countView;
        }

    }
}
