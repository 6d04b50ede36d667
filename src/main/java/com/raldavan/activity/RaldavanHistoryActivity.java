/*
 * Lists the years and issues of one magazine, passed in as the "classitem" extra; tapping an issue
 * cover opens RaldavanIssuePreviewActivity for that issue. The activity registers itself as the
 * callback of RequestManager and IssueDataStore. It asks the server for the years, then for the
 * issues of the selected year, and keeps the results in the years and issues lists that both
 * adapters read. When the years request fails it falls back to YearDataStore, and database results
 * reach the adapters through a Handler. onDestroy clears all four callbacks.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppConfig2;
import com.raldavan.config.ScreenUtils;
import com.raldavan.data.DbCallbacks.DbIssueCallback;
import com.raldavan.data.DbCallbacks.DbYearCallback;
import com.raldavan.data.IssueDataStore;
import com.raldavan.data.YearDataStore;
import com.raldavan.model.ClassContextItemModel;
import com.raldavan.model.YearContextItemModel;
import com.raldavan.model.YearContextResponeModel;
import com.raldavan.model.YearItemModel;
import com.raldavan.model.YearResponeModel;
import com.raldavan.network.DownloadManager;
import com.raldavan.network.RequestCallbacks.IssueCallback;
import com.raldavan.network.RequestCallbacks.YearCallback;
import com.raldavan.network.RequestManager;
import com.raldavan.utils.ConfigUtils;
import com.raldavan.utils.Logger;
import com.raldavan.widget.LoadingDialog;
import com.raldavan.widget.PullToRefreshBase;
import com.raldavan.widget.PullToRefreshGridView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public final class RaldavanHistoryActivity extends BaseActivity implements View.OnClickListener, YearCallback, IssueCallback,DbYearCallback,DbIssueCallback{

	/**
	 * Cover size in pixels for each grid cell; initGridView and onConfigurationChanged compute it
	 * from the screen width and the layout weight, and covers take it as they are inflated.
	 */
	private float columnWidth;
	private float columnHeight;
	private String className = RaldavanHistoryActivity.class.getName();
	
	private ListView yearListView = null;
	/**
	 * Backing list of YearAdapter; selectedYearIndex is a position in it, and onYearsLoaded or
	 * onDbYearsLoaded replace its whole content.
	 */
	List<Integer> years = null;
	YearAdapter yearAdapter = null;
	private LinearLayout listContainer = null;
	PullToRefreshGridView refreshGrid = null;
	private GridView issueGrid = null;
	private IssueAdapter issueAdapter = null;
	
	/**
	 * Backing list of IssueAdapter and of grid taps; onYearContextLoaded fills it from the server
	 * and onDbClassContextLoaded from the database.
	 */
	List<YearContextItemModel> issues = new ArrayList< YearContextItemModel>();
	/**
	 * Starts at 0, the first year, and may be replaced by the stored choice for this magazine once
	 * the years arrive.
	 */
	int selectedYearIndex = 0;
	private TextView issueCountText = null;
	
	private LoadingDialog loadingDialog = null;
	private TextView titleText = null;
	private RelativeLayout cancelContainer = null;
	ClassContextItemModel classItem = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getAppManager().addActivity(this);
		setContentView(R.layout.fragment_raldavan);
		initViews();
		onInitComplete();
		PushAgent.getInstance(this).onAppStart();
	}

	public void initViews() {
		findViewById(R.id.mcatalog_title).setVisibility(View.VISIBLE);
		// The magazine id and names in this extra are used by every request, store call and issue
		// tap that follows.
		classItem = (ClassContextItemModel) getIntent().getParcelableExtra("classitem");
		
		new ScreenUtils.GuestLoginTask("GUEST","RALDAVAN_USERGROUP").execute();
		titleText = (TextView)findViewById(R.id.catalog_title);
		if(classItem!=null)
		{
			titleText.setText(classItem.magazinename+"_"+classItem.issuename);
		}
		cancelContainer = (RelativeLayout)findViewById(R.id.catalog_cancel_container);
		cancelContainer.setOnClickListener(this);
		
		issueCountText = (TextView)findViewById(R.id.raldavan_magazine_tick);
		// Shows the count cached for this magazine until onYearsLoaded replaces it with the server
		// total.
		issueCountText.setText(String.valueOf(AppConfig2.getIssueCount(classItem.magazineid)));
		
		// The callbacks are registered before loadYears sends its first requests, so the results
		// of those requests reach this activity.
		RequestManager.getInstance().setYearCallback((YearCallback)RaldavanHistoryActivity.this);
		RequestManager.getInstance().setIssueCallback((IssueCallback)RaldavanHistoryActivity.this);
		IssueDataStore.getInstance().setCallback(this);
		loadYears();
		initGridView();
	}

	public void onInitComplete() {}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// The singletons let go of this activity, as RaldavanKindFragment does.
		YearDataStore.getInstance().setCallback((DbYearCallback) null);
		IssueDataStore.getInstance().setCallback((DbIssueCallback) null);
		RequestManager.getInstance().setYearCallback((YearCallback) null);
		RequestManager.getInstance().setIssueCallback((IssueCallback) null);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) listContainer.getLayoutParams();
		Params.weight = getResources().getInteger(R.integer.main_fragment_type_weight);
		listContainer.setLayoutParams(Params);
		// weight is a float, so the division is not truncated: with a screen width of 1080 and
		// weight 3, (1080 - 20 * 5) / 4 = 245, and the height is 245 * 1.38 = 338.1, used as 338.
		columnWidth = (ScreenUtils.getScreenWidth(this) - 20 * (Params.weight + 2)) / (Params.weight + 1);
		columnHeight = columnWidth * 1.38f;
		issueGrid.setColumnWidth((int) columnWidth);

		if (ScreenUtils.getDeviceType() == 1) {
			issueGrid.setNumColumns(5);
		} else {
			issueGrid.setNumColumns(3);
		}

		// getView sets a cover's size only when it inflates a new cell. Setting a new adapter
		// makes every cell inflate again at the new size instead of reusing old cells.
		if (issueAdapter != null) {
			issueAdapter = null;
			issueAdapter = new IssueAdapter();
			issueGrid.setAdapter(issueAdapter);
		}
	}

	private void initGridView() {
		listContainer = (LinearLayout) findViewById(R.id.main_fragment_pulllist_container);
		refreshGrid = (PullToRefreshGridView) findViewById(R.id.raldavan_refresh_grid);
		refreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			}

		});

		issueGrid = refreshGrid.getRefreshableView();
		issueGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		issueGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The size check keeps a tap from reading past the list after issues has been
				// replaced.
				if (issues.size() > position) {
					YearContextItemModel gridItem = issues.get(position);
					if (gridItem != null) {
						// The new item combines magazine fields from classItem with issue fields
						// from the tapped entry. It is sent under the same "classitem" key this
						// activity reads.
						ClassContextItemModel classItemModel = new ClassContextItemModel();
						classItemModel.magazineid = classItem.magazineid;
						classItemModel.magazinename = classItem.magazinename;
						classItemModel.price0 = gridItem.price0;
						classItemModel.price1 = gridItem.price1;
						classItemModel.issueid = gridItem.issueid;
						classItemModel.issuename = gridItem.issuename;
						classItemModel.type = gridItem.type;
						classItemModel.isfree = gridItem.isfree;
						classItemModel.cover = gridItem.cover;
						classItemModel.path = gridItem.path;

						Intent catalogIntent = new Intent(RaldavanHistoryActivity.this, RaldavanIssuePreviewActivity.class);
						Bundle extras = new Bundle();
						extras.putParcelable("classitem", classItemModel);
						catalogIntent.putExtras(extras);
						startActivity(catalogIntent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}
		});

		LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) listContainer.getLayoutParams();
		Params.weight = getResources().getInteger(R.integer.main_fragment_type_weight);
		listContainer.setLayoutParams(Params);
		columnWidth = (ScreenUtils.getScreenWidth(this) - 20 * (Params.weight + 2)) / (Params.weight + 1);
		columnHeight = columnWidth * 1.38f;
		issueGrid.setColumnWidth((int) columnWidth);

		// Device type 1 gets five columns and every other type gets three; onConfigurationChanged
		// makes the same choice.
		if (ScreenUtils.getDeviceType() == 1) {
			issueGrid.setNumColumns(5);
		} else {
			issueGrid.setNumColumns(3);
		}
	}

	private void loadYears() {
		Logger.log(className + ",[initListViewDatas]");
		
		yearListView = (ListView) findViewById(R.id.raldavan_listview);

		if (years == null) {
			years = new ArrayList<Integer>();
		}

		// The current year is added first, so the list has an entry at position 0 before any
		// server response arrives.
		int current = Integer.valueOf(ConfigUtils.getCurrentYear());
		years.add(Integer.valueOf(current));
		
		// This local load for the current year relies on the IssueDataStore callback that
		// initViews sets before loadYears runs.
		IssueDataStore.getInstance().loadIssues(classItem.magazineid, current);

		if (yearAdapter == null) {
			yearAdapter = new YearAdapter();
		}

		yearListView.setAdapter(yearAdapter);
		yearListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectYear(position);
			}
		});

		// The dialog stays up until onYearContextLoaded dismisses it, or onYearsLoaded when no
		// issues request follows.
		loadingDialog = LoadingDialog.create(this);
		loadingDialog.setMessage(getString(R.string.image_loading));
		loadingDialog.show();
		RequestManager.getInstance().requestYears(classItem.magazineid);
	}
	
	private void selectYear(int position)
	{
		// Taps on the already selected row do nothing, including a first tap on row 0, since
		// selectedYearIndex starts there.
		if (selectedYearIndex != position) {
			// The choice is saved per magazine id, so onYearsLoaded can restore it the next time
			// this magazine's years arrive.
			AppConfig2.selectedYears.put(classItem.magazineid, position);
			selectedYearIndex = position;

			yearListView.setItemChecked(selectedYearIndex, true);

			int year = years.get(selectedYearIndex);
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage(getString(R.string.image_loading));
			loadingDialog.show();
			RequestManager.getInstance().requestIssues(classItem.magazineid, year);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.catalog_cancel_container:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getPageId() {
		return 12;
	}
	
	@Override
	public void onYearsLoaded(int requestType, YearResponeModel result) {
		// Only a request type of 200 with a non-null result counts as success; anything else takes
		// the local fallback below.
		if(requestType==200&&result!=null)
		{
			if(result.data!=null&&result.data.size()>0)
			{
				years.clear();
				
				int total = 0;
				// The server list replaces the seeded current year and the issue counts are
				// summed: years with counts 12 and 10 give a total of 22, which is stored in
				// AppConfig2 and shown on screen.
				for(int i=0;i<result.data.size();i++)
				{
					YearItemModel itemModel = result.data.get(i);
					years.add(itemModel.year);
					total+=itemModel.count;
				}
				AppConfig2.setIssueCount(classItem.magazineid, total);
				issueCountText.setText(String.valueOf(total));
				yearAdapter.notifyDataSetChanged();
				YearDataStore.getInstance().saveYears(classItem.magazineid,result.data);
				// restore the year last selected for this magazine
				if(AppConfig2.selectedYears.indexOfKey(classItem.magazineid)>-1)
				{
					// indexOfKey above returns -1 when no year was stored for this magazine, and
					// then selectedYearIndex keeps its value.
					selectedYearIndex = AppConfig2.selectedYears.get(classItem.magazineid);
				}
				int year = years.get(selectedYearIndex);
				
				RequestManager.getInstance().requestIssues(classItem.magazineid,year);
			}else if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}else{
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			// fall back to the years stored locally
			ScreenUtils.showToast("服务器数据异常");
			// The YearDataStore callback is set only on this path, so onDbYearsLoaded runs only
			// after a failed years request.
			YearDataStore.getInstance().setCallback(RaldavanHistoryActivity.this);
			YearDataStore.getInstance().loadYears(ScreenUtils.getDatabase());
		}
	}
	
	public class YearAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return years.size();
		}
		@Override
		public Object getItem(int position) {
			return years.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			YearViewHolder yearholder = null;
			if(convertView==null)
			{
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_year, null);
				yearholder = YearViewHolder.create(convertView);
				convertView.setTag(yearholder);				
			}else
			{
				yearholder = (YearViewHolder) convertView.getTag();
			}
			if(position<years.size())
			{
				// The highlighted row comes from selectedYearIndex, not from the ListView's
				// checked state.
				if(selectedYearIndex == position)
				{
					convertView.setBackgroundColor(getResources().getColor(R.color.bg_light_gray));
					yearholder.yearText.setTextColor(getResources().getColor(R.color.background_tab));
					yearholder.lineView.setVisibility(View.VISIBLE);
				}else
				{
					convertView.setBackgroundColor(getResources().getColor(R.color.background_gray));
					yearholder.yearText.setTextColor(getResources().getColor(R.color.txt_gray));
					yearholder.lineView.setVisibility(View.GONE);	
				}
				
				Integer year = years.get(position);
				if(year!=null)
				{
					yearholder.yearText.setText(String.valueOf(year));
				}
			}
			return convertView;
		}
	}
	
	public static final class YearViewHolder {
		public View lineView;
		public TextView yearText;
		private YearViewHolder(TextView yeartext,View line) {
			this.yearText = yeartext;
			this.lineView = line;
		}
		public static YearViewHolder create(View view) {
			TextView yearText = (TextView) view.findViewById(R.id.item_year_context);
			View lineView = view.findViewById(R.id.item_year_line);
			return new YearViewHolder(yearText,lineView);
		}
	}
	
	@Override
	public void onYearContextLoaded(int requestType, YearContextResponeModel result) {
		Logger.log(className+"onHttpYearContextCallback  ");
		// The dialog is dismissed and the refresh indicator ended on every response, even one with
		// no data.
		refreshGrid.onRefreshComplete();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if(requestType==200&&result!=null)
		{
			if(result.data!=null&&result.data.size()>0)
			{
				issues.clear();
				issues.addAll(result.data);
				
				if (issueAdapter == null) {
					issueAdapter = new IssueAdapter();
					issueGrid.setAdapter(issueAdapter);
				} else {
					issueAdapter.notifyDataSetChanged();
				}
				issueGrid.smoothScrollToPosition(0);
			}
		}
	}
	
	public class IssueAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return issues.size();
		}

		@Override
		public Object getItem(int position) {
			return issues.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IssueViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ScreenUtils.appContext).inflate(R.layout.item_issue, null);
				holder = IssueViewHolder.create(convertView);
				holder.convertIcon.setLayoutParams(new RelativeLayout.LayoutParams((int) columnWidth, (int) columnHeight));
				convertView.setTag(holder);
			} else {
				holder = (IssueViewHolder) convertView.getTag();
			}
			if(position<issues.size())
			{
				YearContextItemModel yearItem = issues.get(position);
				if(yearItem!=null)
				{
					holder.issueNameText.setText(yearItem.issuename);
					// The first issue's price0 goes to AppConfig2 each time position 0 is bound,
					// not only on first display.
					if(position ==0)
					{
						AppConfig2.setPrice(yearItem.price0);	
					}
					// String.replace swaps every match, so both {magazineid} slots get the id:
					// pageServer S, path p, magazine 7 and issue 42 give
					// S/p/7/7-42/cover_small.mg.
					String cover = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg"
							.replace("{pageServer}", AppConfig2.getPageServer())
							.replace("{path}",yearItem.path)
							.replace("{magazineid}",String.valueOf(classItem.magazineid))
							.replace("{issueid}", ""+yearItem.issueid);

					DownloadManager.getInstance().displayImage(cover, yearItem.issueid, holder.convertIcon);
				}
			}
			return convertView;
		}
	}
	
	public static final class IssueViewHolder {
		public ImageView convertIcon;
		public TextView issueNameText;
		public ImageView freeIcon;
		
		private IssueViewHolder(TextView issue,ImageView cover ,ImageView freecover) {
			this.issueNameText = issue;
			this.convertIcon = cover;
			this.freeIcon = freecover;
		}
		public static IssueViewHolder create(View view) {
			TextView issue = (TextView) view.findViewById(R.id.item_year_context);
			ImageView cover = (ImageView) view.findViewById(R.id.item_year_convert);
			ImageView freecover = (ImageView) view.findViewById(R.id.item_free);
			return new IssueViewHolder(issue,cover,freecover);
		}
	}

	@Override
	public void onDbYearsLoaded(int taskId,List<YearItemModel> yearItems) {
		Logger.log(className+", onDBYearCallback");
		// An empty result leaves the current years in place, but message 2 is still sent, so the
		// list redraws.
		if(yearItems.size()>0)
		{
			years.clear();
			for(int i=0;i<yearItems.size();i++)
			{
				YearItemModel itemModel = yearItems.get(i);
				years.add(itemModel.year);
			}
		}

		handler.sendEmptyMessage(2);
	}

	@Override
	public void onDbClassContextLoaded(int taskId,YearContextResponeModel result) {
		Logger.log(className+"onDBClassContextCallback  ");
		// Either branch sends message 1, and an empty result leaves the previous issues shown.
		if(result.data!=null&&result.data.size()>0)
		{
			issues.clear();
			issues.addAll(result.data);
			handler.sendEmptyMessage(1);
		}else
		{
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * The Handler is created along with the activity, so it runs on the main thread, and the
	 * database callbacks post here so that adapter calls happen there. Message 1 creates or
	 * refreshes the issue adapter, and message 2 refreshes the year list.
	 */
	private Handler  handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					if (issueAdapter == null) {
						issueAdapter = new IssueAdapter();
						issueGrid.setAdapter(issueAdapter);
					} else {
						issueAdapter.notifyDataSetChanged();
					}
					break;
				}
				case 2:{
					yearAdapter.notifyDataSetChanged();
					break;
				}
				default:
					break;
			}
		}
	};
}
