/*
 * Runs a magazine keyword search screen: a typed or tapped keyword goes through search(), which
 * shows a progress dialog and posts a SearchRunnable, and results come back through the
 * RequestCallback method onSearchResult, which parses a JSON array into searchResults and binds it
 * to the grid. In normal mode SearchResultAdapter shows covers with a cart button. When
 * AppConfig.mode is MODE_EXCHANGE at creation, IssueAdapter shows count pickers instead, and
 * selectedCounts, redPacketTotal and the confirm button drive an exchange order. Past keywords are
 * kept in AppPreferences as one separator-joined string and listed until a search starts, and both
 * adapters read the activity's shared itemWidth, itemHeight, cartItems and selectedCounts.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.c.b_2;
import com.c.a.b.f.a_2;
import com.google.gson.Gson;
import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppConfig;
import com.raldavan.config.AppConfig.AppMode;
import com.raldavan.config.AppPreferences;
import com.raldavan.config.ScreenUtils;
import com.raldavan.manager.CartManager;
import com.raldavan.manager.ExchangeManager;
import com.raldavan.manager.listener.RequestCallback;
import com.raldavan.model.ClassContextItemModel;
import com.raldavan.model.beans.serversent.IOrderMagzine;
import com.raldavan.service.SyncService;
import com.raldavan.util.EventLogger;
import com.raldavan.util.Logger;
import com.raldavan.util.StringUtil;
import com.raldavan.widget.LoadingDialog;
import com.raldavan.widget.MagCountView;
import com.raldavan.widget.MyBadgeView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class RaldavanSearchActivity extends BaseActivity implements
		View.OnClickListener, RequestCallback {

	private static final String TAG = RaldavanSearchActivity.class.getName();

	private ImageView cancelView = null, actionView = null, trollyView = null;

	EditText searchEdit = null;

	GridView gridView = null;

	LinearLayout historyContainer = null;
	private ListView historyList = null;
	/**
	 * Keywords shown in the history list; the ArrayAdapter wraps this very list, and the row click
	 * listener indexes it, so both must refer to the same list.
	 */
	List<String> historyItems = new ArrayList<String>();
	TextView resultText = null;

	/**
	 * Filled by onSearchResult and handed by reference to whichever adapter is built, so clearing
	 * and refilling it changes what that adapter shows.
	 */
	ArrayList<ClassContextItemModel> searchResults = new ArrayList<ClassContextItemModel>();
	SearchResultAdapter resultAdapter = null;
	IssueAdapter issueAdapter;
	private Button clearHistoryButton = null;

	private String searchKey = "search";

	private String searchKind = "search";

	/**
	 * Last searched keyword; search() sets it even when empty, and it is saved to history only
	 * after a search returns at least one hit.
	 */
	String keyword = "";

	private String regionCode = "nlc";

	private LoadingDialog progressDialog = null;

	/**
	 * Cover size in pixels, derived from screen width and column count and read by both adapters
	 * when sizing cover views.
	 */
	private float itemWidth, itemHeight;

	/**
	 * Null until the cart is loaded; onResume requests the cart while it is null, and
	 * SearchResultAdapter styles the join button only when it is non-null.
	 */
	List<ClassContextItemModel> cartItems = null;

	private c_2 imageOptions = new c_2.a_2()
			.b(false)
			.c(true)
			.d(true)
			.a(new com.c.a.b.c.c(0)).a();

	private a_2 imageListener = new FadeInOnceListener();

	MyBadgeView cartBadge;

	/**
	 * Maps magazine id to the quantity picked in exchange mode; the sum of its values drives
	 * selectedCount, the confirm button and the red-packet text.
	 */
	Map<Integer, Integer> selectedCounts = new HashMap<Integer, Integer>();
	TextView exchangeConfirmView;
	/**
	 * Fixed at creation from AppConfig.mode; it chooses IssueAdapter over SearchResultAdapter when
	 * results are shown.
	 */
	boolean exchangeMode = false;

	/**
	 * Number of red packets the user holds; each selected copy uses one, so the shown available
	 * count is this minus selectedCount().
	 */
	int redPacketTotal = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 向请求管理类框架注册本Activity监听类 */
		getRequestDispatcher().register(this);
		Logger.debug(TAG + " [onCreate]");
		setContentView(R.layout.activity_search);
		initView();
		initData();

		// Exchange mode hides the cart entry and wires the confirm button; onDestroy resets the
		// mode to normal afterwards.
		if (AppConfig.mode == AppMode.MODE_EXCHANGE) {
			exchangeMode = true;
			findViewById(R.id.search_trolly_container).setVisibility(View.GONE);
			exchangeConfirmView = (TextView) findViewById(R.id.exchangeConfirView);
			exchangeConfirmView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int selectCount = selectedCount();
					if (selectCount <= 0) {
						showToast(getString(R.string.choose_magzine));
						return;
					}

					// Each selected copy needs one red packet: for example, 3 packets and 4 copies
					// give -1, which opens the prompt instead of submitting.
					int redPacketAvailable = redPacketTotal - selectCount;
					if (redPacketAvailable < 0) {
						showRedPacketDialog();
						return;
					}

					submitExchange();
				}
			});
		}
		progressDialog = LoadingDialog.create(this).setMessage(
				getString(R.string.search_dialog_notice));
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * Prepends a keyword to the stored history string unless an equal entry already exists, in
	 * which case the string is kept as is and the entry is not moved. For example, stored "b + sep
	 * + a" plus "c" becomes "c + sep + b + sep + a", while adding "a" leaves it unchanged. An
	 * empty store gets the keyword alone, so no leading separator is written.
	 */
	final void addSearchHistory(String historyItem) {
		String srcTxt = AppPreferences.getSearchHistory();
		boolean isFind = false;
		if (srcTxt.length() == 0) {
			String searchHistory = srcTxt + historyItem;
			AppPreferences.setSearchHistory(searchHistory);
		} else {
			String[] tmpHistoryItems = TextUtils.split(srcTxt, "\u9955");
			for (String historyItem2 : tmpHistoryItems) {
				if (historyItem2.equals(historyItem)) {
					isFind = true;
					break;
				}
			}

			// 不存在，则加入，再重新设置
			String searchHistory = isFind ? srcTxt : historyItem + "\u9955" + srcTxt;
			AppPreferences.setSearchHistory(searchHistory);
		}
	}

	/**
	 * 获取搜索历史
	 * 
	 * @return 历史搜索结果
	 */
	private List<String> loadSearchHistory() {
		List<String> searchHistory = new ArrayList<String>();

		String srcTxt = AppPreferences.getSearchHistory();
		// TextUtils.split returns an empty array for an empty string, so an empty store yields an
		// empty list and showSearchHistory hides the panel.
		String[] tmpHistoryItems = TextUtils.split(srcTxt, "\u9955");
		for (String historyItem : tmpHistoryItems) {
			searchHistory.add(historyItem);
		}

		return searchHistory;
	}

	/**
	 * Shows the count with the current total first. Then it either loads the red packets
	 * asynchronously when nothing is cached, or takes the total straight from the cached list and
	 * shows it again.
	 */
	private void loadExchangeData() {
		updateRedPacketText();
		if (ExchangeManager.getInstance().getRedPacketCache() == null) {
			ExchangeManager.getInstance().loadRedPackets(AppPreferences.getUserId(),
					new RedPacketLoadCallback(this));
		} else {
			redPacketTotal = ExchangeManager.getInstance().getRedPackets()
					.size();
			updateRedPacketText();
		}
	}

	/**
	 * Builds one order per magazine with a positive quantity, each tagged with the user's service
	 * package id, and sends them together with the summed quantity; entries holding zero are
	 * skipped.
	 */
	final void submitExchange() {
		showProgress(getString(R.string.info_message_exchanging));
		List<IOrderMagzine> orders = new ArrayList<IOrderMagzine>();
		int totalQty = 0;
		for (Map.Entry<Integer, Integer> entry : selectedCounts.entrySet()) {
			if (entry.getValue() > 0) {
				IOrderMagzine order = new IOrderMagzine();
				order.setMagazineid(entry.getKey());
				order.setQuantity(entry.getValue());
				// Integer.parseInt throws NumberFormatException if the service package string is
				// not a decimal integer.
				order.setBuypackageid(Integer.parseInt(AppPreferences.userInfo
						.getServicepackage()));
				orders.add(order);
				totalQty += entry.getValue();
			}
		}

		ExchangeManager.getInstance().exchange(totalQty, orders,
				new ExchangeSubmitCallback(this));
	}

	/**
	 * For example, 5 packets and 2 selected copies show 3; nothing clamps the value, so it can
	 * fall below zero.
	 */
	final void updateRedPacketText() {
		int selectedCount = selectedCount();
		((TextView) findViewById(R.id.redPacketView))
				.setText(String.format(
						getString(R.string.red_packet_available),
						redPacketTotal - selectedCount));
	}

	/**
	 * Sums every stored quantity, zero entries included; an empty map gives 0.
	 */
	final int selectedCount() {
		int totalCount = 0;
		for (Map.Entry<Integer, Integer> entry : selectedCounts.entrySet()) {
			totalCount += entry.getValue();
		}
		return totalCount;
	}

	/**
	 * Requires exchangeConfirmView, which is only looked up in exchange mode; the label carries
	 * the total when at least one copy is chosen.
	 */
	final void updateExchangeButton() {
		int totalCount = selectedCount();
		if (totalCount == 0) {
			exchangeConfirmView.setEnabled(false);
			exchangeConfirmView.setText(getString(R.string.choose_magzine));
		} else {
			exchangeConfirmView.setEnabled(true);
			exchangeConfirmView.setText(String.format(
					getString(R.string.choose_magzine_confirm), totalCount));
		}

	}

	public void initView() {
		Logger.debug(TAG + " [initView]");
		cancelView = (ImageView) findViewById(R.id.search_cancle);
		actionView = (ImageView) findViewById(R.id.search_action);
		trollyView = (ImageView) findViewById(R.id.search_trolly);

		if (AppPreferences.isCartDisabled()) {
			findViewById(R.id.search_trolly_container)
					.setVisibility(View.INVISIBLE);
		}

		cancelView.setOnClickListener(this);
		actionView.setOnClickListener(this);
		trollyView.setOnClickListener(this);
		// The badge is attached to the cart icon, and onResume sets its count from cartItems.
		cartBadge = new MyBadgeView(this);
		cartBadge.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
		cartBadge.setTargetView(trollyView);

		searchEdit = (EditText) findViewById(R.id.search_et_key);
		searchEdit
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						Logger.debug(TAG + " [searchEdit onFocusChange]");
					}
				});
		searchEdit
				.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						Logger.debug(TAG + " [searchEdit onEditorAction 1]");

						// Only IME_NULL, the action reported for the Enter key, starts a search;
						// returning false lets the editor also do its default handling.
						if (actionId == EditorInfo.IME_NULL) {
							Logger.debug(TAG + " [searchEdit onEditorAction 2]");

							keyword = searchEdit.getText().toString().trim();
							search(keyword);
							return false;
						}

						return false;
					}
				});

		gridView = (GridView) findViewById(R.id.searchGridview);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(new SearchResultItemClickListener(this));

		int colomWeightInt = getResources().getInteger(
				R.integer.main_fragment_type_weight);
		// Columns are the resource value plus one, with 20 px gaps at both edges and between
		// columns (columns + 1 gaps). For example, a value of 2 on a 1080 px screen gives 3
		// columns, (1080 - 20 * 4) / 3 ≈ 333 px wide and 333 * 1.38 ≈ 460 px high.
		itemWidth = (ScreenUtils.getScreenWidth(RaldavanSearchActivity.this) - 20 * ((colomWeightInt
				+ 1) + 1))
				/ (colomWeightInt + 1.0f);
		itemHeight = itemWidth * 1.38f;
		gridView.setColumnWidth((int) itemWidth);

		resultText = (TextView) findViewById(R.id.search_result_textview);

		historyContainer = (LinearLayout) findViewById(R.id.searchhistory_container);
		clearHistoryButton = (Button) historyContainer
				.findViewById(R.id.search_history_clear);
		clearHistoryButton.setOnClickListener(this);
		historyList = (ListView) historyContainer
				.findViewById(R.id.search_history_listview);
		historyList.setSelector(new ColorDrawable(0));
		historyList
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A tapped history row is searched directly, without copying the keyword
						// into the edit box.
						search(historyItems.get(position));
					}
				});

		showSearchHistory();
	}

	/**
	 * Reloads history from preferences on each call, so it always reflects what was last stored
	 * and replaces the list the row listener indexes.
	 */
	private void showSearchHistory() {
		historyItems = loadSearchHistory();
		if (historyItems.size() == 0) {
			historyContainer.setVisibility(View.GONE);
		} else {
			historyContainer.setVisibility(View.VISIBLE);

			historyList.setAdapter(new ArrayAdapter<String>(this,
					R.layout.item_search_history, historyItems) {

			});
		}
	}

	public void initData() {
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getRequestType() {
		return 9;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume asks CartManager for the cart; later resumes refresh rows and the badge
		// from the cart already held.
		if (cartItems == null) {
			CartManager.getInstance().loadCart(new CartLoadCallback(this),
					AppPreferences.getUserId());
		} else {
			if (issueAdapter != null) {
				issueAdapter.notifyDataSetChanged();
				gridView.setAdapter(issueAdapter);
			}

			if (resultAdapter != null) {
				resultAdapter.notifyDataSetChanged();
			}
			cartBadge.setBadgeCount(cartItems.size());
		}

		// Exchange data is refreshed on every resume so the red-packet count is re-read each time
		// the screen returns.
		if (AppConfig.mode == AppMode.MODE_EXCHANGE) {
			loadExchangeData();
		}
	}

	@Override
	protected void onDestroy() {
		// loadedUrls is static, so clearing it makes covers get first-display handling again on
		// the next visit.
		FadeInOnceListener.loadedUrls.clear();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		// Resetting the global mode limits exchange mode to this screen's lifetime; a later search
		// screen opens in normal mode unless the mode is set again.
		AppConfig.mode = AppConfig.AppMode.MODE_NORMAL;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Logger.debug(TAG + " [onClick]" + ",点击了" + v.getId());

		switch (v.getId()) {
		case R.id.search_cancle:
			this.finish();
			break;
		case R.id.search_action: {
			keyword = searchEdit.getText().toString().trim();
			search(keyword);
			break;
		}
		case R.id.search_trolly: {
			Intent intent = new Intent();
			intent.setClass(this, RaldavanHomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			AppPreferences.homeTab = 8;
			break;
		}
		// Clears the in-memory list and the stored string and asks SyncService to sync the
		// history; showSearchHistory then reads the empty store and hides the panel.
		case R.id.search_history_clear:
			historyItems.clear();
			AppPreferences.setSearchHistory("");
			SyncService.getInstance().syncSearchHistory(AppPreferences.getUserId(), null);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showSearchHistory();
				}
			});
			break;

		default:
			break;
		}

	}

	/**
	 * Empty input only shows a toast. Otherwise the dialog is shown and the history hidden before
	 * the runnable is posted to a Handler on the calling thread, so it runs after the current
	 * event finishes and the dialog can appear first.
	 */
	final void search(String searchStr) {
		keyword = searchStr;
		if (!TextUtils.isEmpty(searchStr)) {
			progressDialog.show();
			historyContainer.setVisibility(View.GONE);
			new Handler().post(new SearchRunnable(this, searchStr));

		} else {
			showToast(getResources().getString(R.string.search_content_null));
		}

	}

	@Override
	public void onBackPressed() {
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		int colomWeightInt = getResources().getInteger(
				R.integer.main_fragment_type_weight);
		itemWidth = (ScreenUtils.getScreenWidth(RaldavanSearchActivity.this) - 20 * ((colomWeightInt
				+ 1) + 1))
				/ (colomWeightInt + 1.0f);
		itemHeight = itemWidth * 1.38f;
		gridView.setColumnWidth((int) itemWidth);
		// Rows set their cover size only when inflated, so the result adapter is set again here,
		// which drops recycled rows still carrying the old size.
		if (resultAdapter != null) {
			gridView.setAdapter(resultAdapter);
		}

	}

	/**
	 * Caches a result row's cover, name and join views so recycled rows skip the findViewById
	 * lookups.
	 */
	final static class SearchItemHolder {
		public ImageView iconView;
		public TextView nameView;
		public TextView joinView;

		private SearchItemHolder(ImageView iconView, TextView nameView,
				TextView joinView) {
			this.iconView = iconView;
			this.nameView = nameView;
			this.joinView = joinView;
		}

		public static SearchItemHolder create(View view) {
			return new SearchItemHolder(
					(ImageView) view.findViewById(R.id.iv_search_item),
					(TextView) view.findViewById(R.id.iv_search_name),
					(TextView) view.findViewById(R.id.iv_search_join));
		}

	}

	/**
	 * Exchange-mode rows with a cover, a title and a count picker per issue; unlike
	 * SearchResultAdapter it sets the cover size on every bind and has no cart button.
	 */
	class IssueAdapter extends BaseAdapter {
		public List<ClassContextItemModel> items;

		public IssueAdapter(List<ClassContextItemModel> items) {
			this.items = items;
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
			return 0;
		}

		class IssueHolder {
			ImageView coverView;
			TextView titleView;
			MagCountView countView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IssueHolder holder = null;
			if (convertView == null) {
				holder = new IssueHolder();
				convertView = LayoutInflater.from(ScreenUtils.appContext).inflate(
						R.layout.m_item_issue, null);
				holder.coverView = (ImageView) convertView
						.findViewById(R.id.item_year_convert);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.item_year_context);
				holder.countView = (MagCountView) convertView
						.findViewById(R.id.magCountView);
				convertView.setTag(holder);
			} else {
				holder = (IssueHolder) convertView.getTag();
			}

			final ClassContextItemModel item = items.get(position);
			holder.titleView.setText(item.magazinename);
			// For example, page server S, path p, magazine 12 and issue 5 give
			// S/p/12/12-5/cover_small.mg.
			String coverUrl = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg"
					.replace("{pageServer}", AppPreferences.getPageServer())
					.replace("{path}", item.path)
					.replace("{magazineid}", String.valueOf(item.magazineid))
					.replace("{issueid}", String.valueOf(item.issueid));

			holder.coverView.setLayoutParams(new FrameLayout.LayoutParams((int) itemWidth,
					(int) itemHeight));
			d_2.a().a(coverUrl, holder.coverView,
					imageOptions);

			// Magazines with no entry show 0, so a recycled row never keeps another item's count.
			int selectedCount = 0;
			if (selectedCounts.containsKey(item.magazineid)) {
				selectedCount = selectedCounts.get(item.magazineid);
			}
			holder.countView.setCurrentNum(selectedCount);
			// A new listener is set on each bind so a recycled picker reports changes for the item
			// it now shows.
			holder.countView
					.setOnNumberChangedListener(new IssueCountChangedListener(this, item));
			return convertView;
		}

	}

	public class SearchResultAdapter extends BaseAdapter {
		public ArrayList<ClassContextItemModel> items;

		public SearchResultAdapter(ArrayList<ClassContextItemModel> items) {
			this.items = items;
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
			RaldavanSearchActivity.SearchItemHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(RaldavanSearchActivity.this)
						.inflate(R.layout.item_search, null);
				holder = RaldavanSearchActivity.SearchItemHolder
						.create(convertView);
				// Cover size is set only on inflation; onConfigurationChanged resets the adapter
				// so new sizes take effect.
				holder.iconView.setLayoutParams(new RelativeLayout.LayoutParams(
						(int) itemWidth, (int) itemHeight));
				convertView.setTag(holder);
			} else {
				holder = (RaldavanSearchActivity.SearchItemHolder) convertView
						.getTag();
			}

			if (AppPreferences.isCartDisabled()) {
				holder.joinView.setVisibility(View.GONE);
			}
			String name = items.get(position).magazinename;
			if (StringUtil.isEmpty(name)) {
				name = "";
			}
			// Names longer than six characters are cut to six plus "...", so "ABCDEFGH" becomes
			// "ABCDEF..."; null or empty names show blank.
			if (name.length() > 6) {
				name = name.substring(0, 6);
				name += "...";
			}
			holder.nameView.setText(name);

			// Join button styling waits for the cart to load; until then rows keep the layout's
			// default look.
			if (cartItems != null) {
				if (CartManager.getInstance().isInCart(
						items.get(position).magazineid)) {
					holder.joinView
							.setBackgroundResource(R.drawable.button_solid_selected);
					holder.joinView.setTextColor(RaldavanSearchActivity.this
							.getResources().getColor(R.color.mg_font_white));
					holder.joinView.setText(getResources().getString(
							R.string.bookstore_selected));
				} else {
					holder.joinView
							.setBackgroundResource(R.drawable.button_selector_jointrolly);
					holder.joinView.setTextColor(RaldavanSearchActivity.this
							.getResources().getColor(R.color.mg_bg_red));
					holder.joinView.setText(getResources().getString(
							R.string.bookstore_jointrolly));
				}
			}

			String coverUrl = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg"
					.replace("{pageServer}", AppPreferences.getPageServer())
					.replace("{path}", items.get(position).path)
					.replace("{magazineid}",
							String.valueOf(items.get(position).magazineid))
					.replace("{issueid}",
							String.valueOf(items.get(position).issueid));
			// Unlike IssueAdapter, this passes imageListener, so its cover callbacks go to
			// FadeInOnceListener.
			d_2.a().a(coverUrl, holder.iconView, imageOptions,
					imageListener);
			// The listener is rebuilt on each bind with the current holder and position, so a
			// recycled row acts for the item it now shows.
			holder.joinView.setOnClickListener(new JoinTrollyClickListener(this,
					holder, position));

			return convertView;
		}

	}

	@Override
	public void onSearchResult(int type, String obj) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		historyContainer.setVisibility(View.GONE);
		// Type 1 carries a JSON array of results, -1 means a network failure, and any other value
		// shows obj as the message when it is not empty.
		if (1 == type) {
			try {
				// The JSONArray is parsed before the old results are cleared, so invalid JSON
				// leaves the previous list in place; each element is re-serialised and mapped by
				// Gson to the model.
				JSONArray searchResultArray = new JSONArray(obj);
				int searchLen = searchResultArray.length();
				searchResults.clear();
				for (int i = 0; i < searchLen; i++) {
					Gson gson = new Gson();
					ClassContextItemModel tmpSearchResult = gson.fromJson(
							searchResultArray.optJSONObject(i).toString(),
							ClassContextItemModel.class);
					searchResults.add(tmpSearchResult);

				}

				if (searchResults.size() > 0) {
					EventLogger
							.onEvent(9, "search_success",
									searchEdit.getText().toString(), type);

					if (AppConfig.mode == AppMode.MODE_EXCHANGE) {
						findViewById(R.id.redPacket_layout).setVisibility(View.VISIBLE);
					}

					// History is saved only here, after at least one hit, so keywords with no
					// results never enter history.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							addSearchHistory(keyword);
							if (!exchangeMode) {
								gridView.setVisibility(View.VISIBLE);
								resultAdapter = new SearchResultAdapter(
										searchResults);
								gridView.setAdapter(resultAdapter);
							} else {
								gridView.setVisibility(View.VISIBLE);
								issueAdapter = new IssueAdapter(searchResults);
								gridView.setAdapter(issueAdapter);
							}
							resultText.setVisibility(View.GONE);
							searchEdit.clearFocus();
						}
					});

				} else {
					// With no hits, resultText keeps whatever text it already holds, which may be
					// an earlier message.
					EventLogger.onEvent(9, "search_failure");
					findViewById(R.id.redPacket_layout).setVisibility(View.GONE);
					gridView.setVisibility(View.GONE);
					resultText.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {

			if (-1 == type) {
				EventLogger.onEvent(9, "search_failure");

				gridView.setVisibility(View.GONE);
				resultText.setText(getResources().getString(R.string.net_error));
				resultText.setVisibility(View.VISIBLE);
			} else {
				gridView.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(obj)) {
					resultText.setText(obj);
				}

				resultText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Inserts redPacketTotal into the prompt; both buttons are handled by
	 * RedPacketDialogClickListener.
	 */
	final void showRedPacketDialog() {
		showConfirmDialog(this, new RedPacketDialogClickListener(this),
				getString(R.string.prompt), String.format(
				getString(R.string.please_get_more_redpacket), redPacketTotal),
				getString(R.string.dialog_confirm_get_more_redpacket),
				getString(R.string.dialog_cancel_exchange));
	}

	/** 封面首次加载完成时淡入显示 */
	private static class FadeInOnceListener extends com.c.a.b.f.c {
		/**
		 * Records each URI already shown once; it is static, so it outlives instances until
		 * onDestroy clears it.
		 */
		final static List<String> loadedUrls = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void a(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first successful load of a URI calls b_2.a with 500; later loads of the
				// same URI, for example after rows are recycled, skip it.
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					b_2.a(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}
	}

}
