/*
 * Shows the user's red-packet list as a grid. On create, loadOrders fetches orders with status 1
 * and turns each one into a BonusItem holding a magazine id and a creation time. It then asks for
 * the first issue of each of those magazines. When that answer arrives, onDataLoaded stores it in
 * magazineData and rebinds the grid, whose cells and clicks look up covers and issues there.
 * bonusItems and magazineData are the state shared by the order callback, the adapter and the
 * click handler. Separately, onResume refreshes the count line and the exchange button label from
 * ExchangeManager's cached list, or loads that list first.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppConfig2;
import com.raldavan.config.ScreenUtils;
import com.raldavan.manager.ExchangeManager;
import com.raldavan.manager.RequestManager;
import com.raldavan.manager.listener.BuypackageListener;
import com.raldavan.model.ClassContextItemModel;
import com.raldavan.model.MagazineDataModel;
import com.raldavan.model.MagazineDataResponeModel;
import com.raldavan.model.beans.serversent.GetOrder;
import com.raldavan.utils.JsonUtil;
import com.raldavan.widget.GridHelper;
import com.raldavan.widget.views.RaldavanGridView;
import com.raldavan.widget.views.RaldavanPullToRefreshGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RaldavanMypacketActivity extends BaseActivity implements
		BuypackageListener {

	private TextView countText;
	private Button exchangeButton;

	RaldavanPullToRefreshGridView refreshGrid = null;
	private RaldavanGridView gridView = null;
	GridHelper gridHelper = null;
	/**
	 * Last known exchange count; it stays 0 until refreshCount finds cached exchange data.
	 */
	int count = 0;
	/**
	 * Starts as a fresh model and is replaced wholesale by onDataLoaded.
	 */
	private MagazineDataResponeModel magazineData = new MagazineDataResponeModel();
	/**
	 * One listener serves both the back button and the exchange button, dispatching on the view
	 * id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.base_btn_back: // 返回键
				RaldavanMypacketActivity.this.finish();
				break;
			case R.id.btnExchange: // 兑换领取
				startActivity(new Intent(RaldavanMypacketActivity.this,
						RaldavanScanSerialActivity.class));
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypacket);

		initViews();
		init();
	}

	private PacketAdapter adapter;

	/**
	 * With no cached exchange data, the count line is updated at once with the current count (0 on
	 * the first visit), then the list is loaded and the count updated again when it arrives.
	 * Otherwise the size of the cached list is used directly.
	 */
	private void refreshCount() {
		if (ExchangeManager.getInstance().getExchangeData() == null) {
			updateCount(count);

			ExchangeManager.getInstance().loadExchanges(
					AppConfig2.getUserId(),
					new MagazineExchangeLoader(
							new MagazineExchangeLoader.ExchangeHandler() {
								@Override
								protected void onLoaded(ExchangeData scanResult) {
									if (scanResult != null) {
										ExchangeManager.getInstance().setExchangeList(
												scanResult.data);
										updateCount(scanResult.data.size());
									}
								}
							}));
		} else {
			count = ExchangeManager.getInstance().getExchangeList().size();
			updateCount(count);
		}
	}

	/**
	 * The button label depends only on whether size is positive: 3 gives the exchange-magazine
	 * label and 0 gives the get-red-packet label. The number itself is formatted into the count
	 * string.
	 */
	private void updateCount(int size) {
		if (size > 0) {
			exchangeButton
					.setText(getString(R.string.exchange_magzine));
		} else {
			exchangeButton
					.setText(getString(R.string.get_redpacket));
		}
		countText.setText(String.format(
				getString(R.string.my_redpacket_count), size));
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getPageId() {
		return 44;
	}

	public void initViews() {
		TextView title = (TextView) findViewById(R.id.base_tv_title);
		title.setText(getString(R.string.my_redpacket));
		View configButton = findViewById(R.id.base_tv_config);
		configButton.setVisibility(View.GONE);
		View backButton = findViewById(R.id.base_btn_back);
		backButton.setOnClickListener(clickListener);

		countText = (TextView) findViewById(R.id.tvPacketCount);
		exchangeButton = (Button) findViewById(R.id.btnExchange);
		exchangeButton.setOnClickListener(clickListener);

		refreshGrid = (RaldavanPullToRefreshGridView) findViewById(R.id.magGridview);
		// Both refresh callbacks are empty, so a pull gesture does not reload anything.
		refreshGrid.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {

			}
		});

		gridView = (RaldavanGridView) refreshGrid.getRefreshableView();

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks index bonusItems directly. If magazineData has no entry for the item yet,
				// findIssue returns null and the click is ignored.
				if (position >= 0 && position < bonusItems.size()) {

					ClassContextItemModel issue = findIssue(bonusItems.get(
							position).getId());
					if (issue != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable(
								HomeMagazineIssueGridActivity.MAGAZINE_ISSUE_DATA,
								issue);
						Intent intent = new Intent(RaldavanMypacketActivity.this,
								HomeMagazineIssueGridActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});
		adapter = new PacketAdapter();
		gridView.setAdapter(adapter);
		gridHelper = new GridHelper(this, gridView).setType(14).setEnabled(false);
	}

	/**
	 * Scans linearly and returns the first issue of the first magazine whose id matches, or null.
	 * queryMagazines asks for one issue per magazine, which is why index 0 is read.
	 */
	private ClassContextItemModel findIssue(int id) {
		for (MagazineDataModel model : magazineData.data) {
			if (id == model.magazineid) {
				return model.issueinfo.get(0);
			}
		}
		return null;
	}

	/**
	 * Filled only by the order callback in loadOrders, which appends items in the order the server
	 * returns them.
	 */
	ArrayList<BonusItem> bonusItems = new ArrayList<BonusItem>();

	class BonusItem {
		private int id;
		private String date;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}
	}

	private c_2 imageOptions;

	/**
	 * Binds one cell per BonusItem. getItem and getItemId return placeholders because the click
	 * handler reads bonusItems by position instead.
	 */
	public class PacketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bonusItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// With attachToRoot set to true, inflate returns the new wrapper LinearLayout
				// rather than the inflated item itself, and the findViewById calls below then
				// search its children.
				convertView = LayoutInflater.from(ScreenUtils.appContext).inflate(
						R.layout.item_pic_text, new LinearLayout(
								ScreenUtils.appContext), true);
				holder.cover = (ImageView) convertView
						.findViewById(R.id.imgView);
				holder.date = (TextView) convertView
						.findViewById(R.id.textView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The cover is resized on every bind from the grid's current minimum cell size, so
			// cells follow updateColumnWidth after a configuration change.
			holder.cover
					.setLayoutParams(new LinearLayout.LayoutParams(
							(int) gridView.getmMinWidth(), (int) gridView
									.getmMinHeight()));
			BonusItem bonusItem = bonusItems.get(position);

			holder.date.setText(String.format(
					getString(R.string.bonus_exchange_date),
					bonusItem.getDate()));
			holder.date.setTextColor(getResources().getColor(
					R.color.mypacket_gray));

			d_2.a().a(getCoverUrl(bonusItem.getId()), holder.cover,
					imageOptions);
			return convertView;
		}

		/**
		 * Fills the URL template from the first issue of the matching magazine. For example, page
		 * server S, path "p", magazine 7 and issue 3 give "S/p/7/7-3/cover_small.mg", because
		 * replace substitutes both {magazineid} occurrences. It returns "" when no magazine
		 * matches.
		 */
		private String getCoverUrl(int id) {
			for (MagazineDataModel model : magazineData.data) {
				if (id == model.magazineid) {
					ClassContextItemModel itemModel = model.issueinfo.get(0);
					return "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/cover_small.mg"
							.replace("{pageServer}", AppConfig2.getPageServer())
							.replace("{path}", itemModel.path)
							.replace("{magazineid}",
									String.valueOf(itemModel.magazineid))
							.replace("{issueid}",
									String.valueOf(itemModel.issueid));
				}
			}
			return "";
		}

		class ViewHolder {
			ImageView cover;
			TextView date;
		}
	}

	private void initImageOptions() {
		imageOptions = new c_2.a_2().a(R.drawable.temp)
				.b(false).c(true).d(true)
				.a(com.c.a.b.a.d.NONE)
				.a(Bitmap.Config.RGB_565).a(true)
				.a(new com.c.a.b.c.b_2(100)).a(true).a();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		gridView.updateColumnWidth();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			gridView.setAdapter(adapter);
		}
	}

	/**
	 * An empty id array sends no request. Each id becomes one query entry asking for a single
	 * issue from index 0, so [5, 9] produces two entries. This activity is registered as the
	 * buypackage listener so the result reaches onDataLoaded.
	 */
	private void queryMagazines(int[] magzineIds) {
		if (magzineIds.length > 0) {
			JSONObject postData = new JSONObject();
			JSONArray array = new JSONArray();
			try {
				postData.put("orgid", AppConfig2.getOrgId());
				postData.put("device", AppConfig2.getDevice(this));
				for (int i = 0; i < magzineIds.length; i++) {
					JSONObject object = new JSONObject();
					object.put("magazineid", magzineIds[i]);
					object.put("issueindexstart", 0);
					object.put("issuenumber", 1);
					array.put(object);
				}
				postData.put("query", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			RequestManager.getInstance().setBuypackageListener(this);
			RequestManager.getInstance().queryMagazines(postData, this);
		}
	}

	/**
	 * Requests orders with status 1 and year 0 for the current user.
	 */
	final void loadOrders() {
		GetOrder order = new GetOrder();
		order.setUserid(AppConfig2.getUserId());
		order.setUserhash(AppConfig2.getUserHash());
		order.setOrderstatus(1);
		order.setUsertoken(AppConfig2.getUserToken(AppConfig2.getUserId()));
		order.setYear(0);

		RequestManager.getInstance().queryOrders(JsonUtil.toJson(order), new Handler(false) {
			@Override
			protected void handleMessage(int resultCode, String result) {
				// Parsing only runs when resultCode is 1, the body is non-empty and errorCode is
				// 0. A JSON error stops parsing silently: items already appended stay in the list
				// and queryMagazines is not called.
				if (resultCode == 1 && !TextUtils.isEmpty(result)) {
					try {
						JSONObject rootObject = new JSONObject(result);
						int code = rootObject.getInt("errorCode");
						if (code == 0) {
							JSONArray array = rootObject.getJSONArray("data");
							if (array != null) {
								// keys and bonusItems are filled in the same order, one entry per
								// order, so a magazine ordered twice appears twice in both.
								int[] keys = new int[array.length()];
								for (int i = 0; i < keys.length; i++) {
									JSONObject dataObject = array
											.getJSONObject(i);
									keys[i] = dataObject.getInt("magazineid");
									BonusItem item = new BonusItem();
									item.setId(dataObject.getInt("magazineid"));
									item.setDate(dataObject
											.getString("createtime"));
									bonusItems.add(item);
								}
								queryMagazines(keys);
							}
						}
					} catch (JSONException e) {
					}
				}
			}
		});
	}

	/**
	 * Image options are built before any orders load, so they exist before the first cell binds.
	 */
	public void init() {
		initImageOptions();
		loadOrders();
	}

	@Override
	protected void onResume() {
		// The count is refreshed on every resume, for example after returning from the exchange
		// screen.
		super.onResume();
		this.refreshCount();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.showToast("xxxx");
	}

	@Override
	public void onDataLoaded(int code, MagazineDataResponeModel data) {
		// Only code 1 is handled. The data is stored locally and also assigned to
		// AppConfig2.magazineData, then the adapter is rebound so covers and click targets can
		// resolve.
		if (code == 1) {
			this.magazineData = data;
			AppConfig2.magazineData = magazineData;
			if (adapter == null) {
				adapter = new PacketAdapter();
			}
			adapter.notifyDataSetChanged();
			gridView.setAdapter(adapter);
		}

	}
}
