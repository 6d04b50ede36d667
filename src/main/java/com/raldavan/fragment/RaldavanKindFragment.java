/*
 * Shows the current magazine's years in a list beside a pull-to-refresh grid of issue covers for
 * the selected year. Years and issues each come either from a local store (YearDataStore,
 * IssueDataStore) or from RequestManager, and all of them answer through callbacks this fragment
 * registers. The year callbacks fill yearList and then call loadIssuesForYear, which picks the
 * store or the network using a 12-hour refresh time kept per magazine-and-year key. selectedIndex
 * is static, so the chosen year is shared by every instance and survives recreation. The root view
 * is inflated once and reused, and onActivityCreated starts the load chain only while the grid has
 * no adapter.
 */
package com.raldavan.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.c.a.b.d;
import com.raldavan.R;
import com.raldavan.activity.YearViewActivity;
import com.raldavan.base.BaseFragment;
import com.raldavan.common.AppConfig2;
import com.raldavan.common.ScreenUtils;
import com.raldavan.db.DbListeners.DbIssueCallback;
import com.raldavan.db.DbListeners.DbYearCallback;
import com.raldavan.db.IssueDataStore;
import com.raldavan.db.YearDataStore;
import com.raldavan.event.YearsUpdatedEvent;
import com.raldavan.model.YearContextItemModel;
import com.raldavan.model.YearContextResponeModel;
import com.raldavan.model.YearItemModel;
import com.raldavan.model.YearResponeModel;
import com.raldavan.net.HttpListener.IssueCallback;
import com.raldavan.net.HttpListener.YearCallback;
import com.raldavan.net.RequestManager;
import com.raldavan.util.Logger;
import com.raldavan.widget.PullToRefreshBase;
import com.raldavan.widget.PullToRefreshBase.OnRefreshListener;
import com.raldavan.widget.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/***
 * 期管理界面
 *
 */
public class RaldavanKindFragment extends BaseFragment implements View.OnClickListener,
        YearCallback, IssueCallback, DbYearCallback, DbIssueCallback {

	private String logTag = RaldavanKindFragment.class.getName();
	private View rootView;

	ListView yearListView = null;
	List<Integer> yearList = null;
	private YearListAdapter yearAdapter = null;

	/**
	 * Cover width in pixels, set by initViews or onConfigurationChanged; getView sizes each cover
	 * to it and to columnHeight.
	 */
	private float columnWidth;
	/**
	 * Width times 1.38, computed only in initViews.
	 */
	private float columnHeight;

	private LinearLayout listContainer = null;
	PullToRefreshGridView refreshGrid = null;
	GridView issueGrid = null;
	private IssueGridAdapter issueAdapter = null;
	/**
	 * The grid adapter wraps this list. It is cleared and refilled in place, and the same object
	 * is handed to YearViewActivity on a click.
	 */
	List<YearContextItemModel> issueList = new ArrayList<YearContextItemModel>();

	/**
	 * Index into yearList, not a year. It is reset to 0 when a YearsUpdatedEvent arrives or when
	 * it runs past the end of the list.
	 */
	static int selectedIndex = 0;// it's the list selectedIndex
	private static int savedIndex = 0;
	private TextView magazineCountView = null;
	/**
	 * Set when the server year request fails and consumed by the next onDBYearCallback, which then
	 * does not fetch again when the store is empty. Without it, a failed fetch and an empty store
	 * would keep calling each other.
	 */
	private boolean yearFetchFailed = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Callbacks are set before any query, so the first store or network answer reaches this
		// instance.
		registerListeners();
		initViews(getView());
		// A reused rootView keeps its grid adapter, so the load chain starts only on first
		// creation; later loads come through YearsUpdatedEvent or pull-to-refresh.
		if (issueGrid.getAdapter() == null) {
			queryYearsFromDb();
		}
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		EventBus.getDefault().register(this);// register the subscriber
		setRetainView(true);
	}

	@Override
	public void onDestroy() {
		// unregister the subscriber
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The singletons let go of this fragment; registerListeners sets it again.
		YearDataStore.getInstance().setCallback((DbYearCallback) null);
		IssueDataStore.getInstance().setCallback((DbIssueCallback) null);
		RequestManager.getInstance().setYearCallback((YearCallback) null);
		RequestManager.getInstance().setIssueCallback((IssueCallback) null);
	}

	/**
	 * Ignored until the first load has set an adapter. After that it jumps back to the first year
	 * and rereads the stored years, which in turn reloads the issues.
	 */
	public void onEventMainThread(YearsUpdatedEvent event) {
		if (issueGrid.getAdapter() != null) {
			selectedIndex = 0;
			queryYearsFromDb();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_raldavan, null);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listContainer.getLayoutParams();
		listParams.weight = getResources().getInteger(R.integer.main_fragment_type_weight);
		listContainer.setLayoutParams(listParams);
		// Same formula as initViews, with the weight read again for the new configuration; for
		// example, a 1920-pixel width and weight 4 give (1920 - 6*20)/5 = 360. A new adapter is
		// set so the visible covers are rebound at the new width.
		columnWidth = (ScreenUtils.getScreenWidth(getActivity().getApplicationContext()) - (listParams.weight + 2) * 20.0f) / (listParams.weight + 1);
		issueGrid.setColumnWidth((int) columnWidth);
		issueGrid.setMinimumHeight(100);
		if (issueAdapter != null) {
			issueAdapter = null;
			issueAdapter = new IssueGridAdapter(issueList);
			issueGrid.setAdapter(issueAdapter);
		}
	}

	private void registerListeners() {
		YearDataStore.getInstance().setCallback(this);
		IssueDataStore.getInstance().setCallback(this);
		RequestManager.getInstance().setYearCallback((YearCallback) this);
		RequestManager.getInstance().setIssueCallback((IssueCallback) this);
	}

	/**
	 * The result arrives in onHttpYearCallback.
	 */
	final void fetchYearList() {
		RequestManager.getInstance().requestYearList(ScreenUtils.getMagazineId());
	}

	private void queryYearsFromDb() {
		YearDataStore.getInstance().queryYears(ScreenUtils.getMagazineId());
	}

	/**
	 * Always goes to the network; the loading indicator is hidden by refreshComplete when
	 * onHttpYearContextCallback runs. yearList must contain an entry at selectedIndex.
	 */
	final void requestIssues() {
		showLoading(getString(R.string.image_loading));

		int selectedYear = yearList.get(selectedIndex);
		int realClassId = ScreenUtils.getMagazineId();

		RequestManager.getInstance().requestIssueList(realClassId, selectedYear);
	}

	/**
	 * The year always comes from selectedIndex, and the argument is not read. Set selectedIndex
	 * before calling. An index past the end of yearList is reset to 0 first.
	 */
	private void loadIssuesForYear(int yearIndex) {
		if (selectedIndex >= yearList.size()) {
			selectedIndex = 0;
			yearAdapter.notifyDataSetChanged();
		}
		int year = yearList.get(selectedIndex);
		// The expiry key is the sum of the magazine id and the year; for example, magazine 12 and
		// year 2015 give 2027. An expired key goes to the network; otherwise the store is read,
		// and an empty store result falls back to the network in onDBClassContextCallback.
		if (isCacheExpired(ScreenUtils.getMagazineId() + year)) {
			requestIssues();
		} else {
			IssueDataStore.getInstance().queryIssues(ScreenUtils.getMagazineId(), year);
		}
	}

	private void initViews(View rootView) {
		int s = getResources().getInteger(R.integer.main_fragment_type_weight);
		// Splits the screen width into s+1 columns with 20 pixels around each, where s is the list
		// weight. For a 1080-pixel width and s = 3, (1080 - 5*20)/4 = 245, and the cover height
		// becomes 245*1.38 = 338.1.
		columnWidth = (ScreenUtils.getScreenWidth(getActivity()) - (s + 2) * 20) / (s + 1.0f);
		columnHeight = columnWidth * 1.38f;

		new ScreenUtils.GuestLoginTask("GUEST", "RALDAVAN_USERGROUP").execute();
		magazineCountView = (TextView) rootView.findViewById(R.id.raldavan_magazine_tick);

		// Shows the stored issue count until onHttpYearCallback stores and shows a fresh total.
		magazineCountView.setText(String.valueOf(AppConfig2.getMagazineCount(ScreenUtils.getMagazineId())));
		bindYearList(rootView);
		bindGridView(rootView);
	}

	private void refreshComplete() {
		refreshGrid.onRefreshComplete();
		hideLoading();
	}

	private void bindGridView(View rootView) {
		listContainer = (LinearLayout) rootView.findViewById(R.id.main_fragment_pulllist_container);
		refreshGrid = (PullToRefreshGridView) rootView.findViewById(R.id.raldavan_refresh_grid);
		refreshGrid.setOnRefreshListener(new OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pull-to-refresh loads the years when none are known yet. Otherwise it skips the
				// expiry check and reloads the selected year's issues from the server.
				if (yearList.isEmpty()) {
					fetchYearList();
				} else {
					requestIssues();
				}
			}

		});

		issueGrid = (GridView) refreshGrid.getRefreshableView();
		issueGrid.setSelector(new ColorDrawable(0));
		issueGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions past the end of issueList are ignored; otherwise the whole list and
				// the tapped position go to YearViewActivity.
				if (position < issueList.size()) {
					YearContextItemModel model = issueList.get(position);
					int year = model.issueyear;
					YearViewActivity.open(getActivity(), model.title, position, year, issueList);
				}
			}

		});

		LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listContainer.getLayoutParams();
		listParams.weight = getResources().getInteger(R.integer.main_fragment_type_weight);
		listContainer.setLayoutParams(listParams);
		issueGrid.setColumnWidth((int) columnWidth);
	}

	private void bindYearList(View rootView) {
		yearListView = (ListView) rootView.findViewById(R.id.raldavan_listview);

		if (yearList == null) {
			yearList = new ArrayList<Integer>();
		}

		if (yearAdapter == null) {
			yearAdapter = new YearListAdapter();
		}

		yearListView.setAdapter(yearAdapter);

		yearListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
				// Tapping the year that is already selected does not reload it; the adapter is
				// refreshed either way to redraw the highlight.
				if (index != selectedIndex) {
					selectedIndex = index;
					loadIssuesForYear(index);
				}
				yearAdapter.notifyDataSetChanged();
			}
		});
		yearListView.setItemChecked(selectedIndex == 0 ? 0 : selectedIndex, true);
	}

	/**
	 * Keeps the list it was given rather than a copy, so changes to issueList appear after
	 * notifyDataSetChanged.
	 */
	public class IssueGridAdapter extends BaseAdapter {

		private List<YearContextItemModel> items = null;

		public IssueGridAdapter(List<YearContextItemModel> data) {
			items = data;
		}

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IssueViewHolder holder;
			String imgpath = null;
			if (convertView == null) {
				holder = new IssueViewHolder();
				// Cells are inflated with the application context, and the count view in the
				// shared layout is hidden for issue cells.
				convertView = LayoutInflater.from(ScreenUtils.appContext).inflate(R.layout.m_item_issue, null);

				holder.icon = (ImageView) convertView.findViewById(R.id.item_year_convert);

				holder.title = (TextView) convertView.findViewById(R.id.item_year_context);

				convertView.findViewById(R.id.magCountView).setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (IssueViewHolder) convertView.getTag();
			}

			if (position < items.size()) {
				// Every bind resets the cover size, so a recycled cell picks up the current
				// columnWidth and columnHeight.
				holder.icon.setLayoutParams(new FrameLayout.LayoutParams((int) columnWidth, (int) columnHeight));
				YearContextItemModel model = items.get(position);
				if (null != model) {
					holder.title.setText(model.issuename);

					// String.replace swaps every occurrence, so both {magazineid} slots are
					// filled: with path "p", magazine 12 and issue 345, the part after the page
					// server becomes "/p/12/12-345/cover_small.mg".
					imgpath = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg".replace("{pageServer}", AppConfig2.getPageServer()).replace("{path}", model.path).replace("{magazineid}", ScreenUtils.getMagazineId() + "").replace("{issueid}", model.issueid + "");

					d.a().a(imgpath, holder.icon, displayOptions);
				}

			}

			return convertView;
		}

	}

	public class IssueViewHolder {
		public ImageView icon;
		public TextView title;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public int getFragmentId() {
		return 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(logTag);
		// registerListeners runs again on every resume, after its first call in onActivityCreated.
		registerListeners();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(logTag);
	}

	@Override
	public void onHttpYearCallback(int errorCode, YearResponeModel entity) {
		refreshComplete();
		// Only a 200 code with a non-null body counts as success; a successful reply with no years
		// changes nothing.
		if (errorCode == 200 && entity != null) {

			if (entity.data != null && entity.data.size() > 0) {
				yearList.clear();
				YearItemModel current = null;
				int totalCount = 0;
				for (int i = 0; i < entity.data.size(); i++) {
					current = entity.data.get(i);
					yearList.add(current.year);// add year
					// The magazine count that is shown and stored is the sum of count over all
					// years; for example, years with 12 and 10 issues give 22.
					totalCount += current.count;
				}
				AppConfig2.setMagazineCount(ScreenUtils.getMagazineId(), totalCount);
				magazineCountView.setText(String.valueOf(totalCount));
				yearAdapter.notifyDataSetChanged();
				// Years are saved to the store before the issues load, so a later queryYearsFromDb
				// sees them.
				YearDataStore.getInstance().saveYears(ScreenUtils.getMagazineId(), entity.data);

				// fetch issues of the selected year automatically
				loadIssuesForYear(0);
			}
		} else {
			// The failure toast is followed by a store read, and the flag tells onDBYearCallback
			// not to go back to the server if the store is empty.
			ScreenUtils.showToast("服务器数据异常");
			yearFetchFailed = true;
			queryYearsFromDb();
		}
	}

	/**
	 * A missing refresh time (an empty string) counts as fresh, which sends the first load to the
	 * store. Elapsed time is cut to whole minutes, and 720 or more (12 hours) means expired: a
	 * time stored 43,200,000 ms ago gives 720 and expires, while one stored 43,140,000 ms ago
	 * gives 719 and does not.
	 */
	private boolean isCacheExpired(int id) {
		boolean expired = false;
		String tickStr = AppConfig2.getRefreshTime(id);
		if (tickStr.length() > 0) {
			long tickVal = Long.parseLong(tickStr);
			Long tickNow = (System.currentTimeMillis() - tickVal) / 1000 / 60;// calculate
			// minutes
			if (tickNow >= 12 * 60) {
				expired = true;
			}
		}
		return expired;
	}

	@Override
	public void onHttpYearContextCallback(int errorCode, YearContextResponeModel entity) {
		Logger.log(logTag + "onHttpYearContextCallback  ");
		refreshComplete();

		int classId = ScreenUtils.getMagazineId();
		int time = yearList.get(selectedIndex);
		// The refresh time is stamped before the result is checked, so a failed or empty reply
		// also counts as a refresh and sends loads to the store for the next 12 hours. The key
		// uses the current selectedIndex, so it must still point at the year that was requested.
		AppConfig2.setRefreshTime(classId + time, System.currentTimeMillis());

		if (errorCode == 200 && entity != null) {
			if (entity.data != null && entity.data.size() > 0) {
				issueList.clear();
				issueList.addAll(entity.data);
				// A new adapter is built for every network reply, whereas the store path reuses an
				// existing one.
				issueAdapter = new IssueGridAdapter(issueList);
				issueAdapter.notifyDataSetChanged();
				issueGrid.setAdapter(issueAdapter);

				// save the issue info into local storage
				int year = yearList.get(selectedIndex);
				IssueDataStore.getInstance().saveIssues(entity, ScreenUtils.getMagazineId(), getString(R.string.app_name), year);
			}
		}
	}

	/**
	 * 根据类目ID 即年份 加载这个年份下面的期
	 */
	@Override
	public void onDBClassContextCallback(int errorCode, YearContextResponeModel entity) {
		Logger.log(logTag + "onDBClassContextCallback  ");
		// entity itself must be non-null; an empty store result falls back to requestIssues.
		if (null != entity.data && entity.data.size() > 0) {
			issueList.clear();
			issueList.addAll(entity.data);
			if (issueAdapter == null) {
				issueAdapter = new IssueGridAdapter(issueList);
			}
			issueAdapter.notifyDataSetChanged();
			issueGrid.setAdapter(issueAdapter);
		} else {
			requestIssues();
		}

	}

	@Override
	public void onDBYearCallback(int errorCode, List<YearItemModel> data) {
		Logger.log(logTag + ", onDBYearCallback");
		// The flag is read and cleared first, so it affects only this one callback.
		boolean fetchFailed = yearFetchFailed;
		yearFetchFailed = false;
		// If no years are stored, the list is fetched from the server, unless that fetch has just
		// failed.
		if (null != data && data.size() > 0) {
			yearList.clear();
			YearItemModel current = null;
			int totalCount = 0;
			for (int i = 0; i < data.size(); i++) {
				current = data.get(i);
				yearList.add(current.year);// add year
				totalCount += current.count;
			}
			yearAdapter.notifyDataSetChanged();

			// fetch issues of the selected year automatically
			loadIssuesForYear(yearList.get(0));
		} else if (!fetchFailed) {
			fetchYearList();
		}
	}

	public final static class YearViewHolder {
		public TextView titleView;
		public View dividerView;

		private YearViewHolder(TextView view, View divider) {
			titleView = view;
			dividerView = divider;
		}

		/**
		 * Expects a row inflated from item_year, which contains item_year_context and
		 * item_year_line.
		 */
		public static YearViewHolder from(View v) {
			return new YearViewHolder((TextView) v.findViewById(R.id.item_year_context), v.findViewById(R.id.item_year_line));
		}
	}

	/**
	 * Rows come straight from yearList; selectedIndex decides which row gets the light background,
	 * the tab-colored text and the visible divider.
	 */
	public class YearListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return yearList.size();
		}

		@Override
		public Object getItem(int position) {
			return yearList.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			YearViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_year, null);
				holder = YearViewHolder.from(convertView);
				convertView.setTag(holder);
			} else {
				holder = (YearViewHolder) convertView.getTag();
			}

			if (position < yearList.size()) {
				if (selectedIndex == position) {
					convertView.setBackgroundColor(getResources().getColor(R.color.bg_light_gray));
					holder.titleView.setTextColor(getResources().getColor(R.color.background_tab));
					holder.dividerView.setVisibility(View.VISIBLE);
				} else {
					convertView.setBackgroundColor(getResources().getColor(R.color.background_gray));
					holder.titleView.setTextColor(getResources().getColor(R.color.txt_gray));
					holder.dividerView.setVisibility(View.GONE);
				}

				Integer year = yearList.get(position);

				if (year != null) {
					holder.titleView.setText(String.valueOf(year));
				}
			}

			return convertView;
		}

	}
}
