/*
 * Shows one magazine issue, passed in the "classitem" extra, as a swipeable pager of page images,
 * with bars for the catalog, cart, sharing, favourites and offline download. onCreate and
 * onNewIntent read the intent. initViews then wires views and registers this activity as callback
 * with the request and download managers. loadIssue records the issue in the read cache, queries
 * its read record, requests the catalog and restores the saved page. Results come back through
 * onCatalogLoaded, onImageLoaded, onCollectionQueried and onDownloadFlagQueried; the last is
 * relayed through a Handler before touching views. item, currentPage, catalog, the three URL lists
 * and downloadState are shared by the share, download and pager paths. currentPage is 1-based,
 * while pager positions and URL list indices are 0-based.
 */
package com.raldavan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c.a.b.c_2;
import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppConfig2;
import com.raldavan.config.ScreenUtils;
import com.raldavan.data.CollectionManager;
import com.raldavan.data.PackageManager;
import com.raldavan.data.ReadCacheManager;
import com.raldavan.data.ReadRecordManager;
import com.raldavan.data.callback.CatalogCallback2;
import com.raldavan.data.callback.DownloadFlagCallback;
import com.raldavan.event.OrderDoneEvent;
import com.raldavan.manager.CartManager;
import com.raldavan.manager.DownloadManager;
import com.raldavan.manager.RequestManager;
import com.raldavan.manager.callback.ActivityHost2;
import com.raldavan.manager.callback.ImageLoadCallback;
import com.raldavan.model.BuypackageItemModel;
import com.raldavan.model.CatalogItemModel;
import com.raldavan.model.CatalogModel;
import com.raldavan.model.ClassContextItemModel;
import com.raldavan.model.ClassContextResponeModel;
import com.raldavan.model.beans.serversent.ShareTask;
import com.raldavan.model.beans.serversent.UserRole;
import com.raldavan.util.ConfigUtils;
import com.raldavan.util.DeviceUtils;
import com.raldavan.util.EventLogger;
import com.raldavan.util.JsonUtil;
import com.raldavan.util.Logger;
import com.raldavan.util.Md5Util;
import com.raldavan.util.NetworkUtils;
import com.raldavan.widget.CircleProgressBar;
import com.raldavan.widget.RaldavanViewPager;
import com.raldavan.widget.MyBadgeView;
import com.raldavan.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * The activity implements the pager, click and manager callback interfaces itself, so the same
 * instance is handed to RequestManager, DownloadManager and ReadRecordManager as their receiver.
 */
public class RaldavanReaderMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, ImageLoadCallback, ActivityHost2, CatalogCallback2, DownloadFlagCallback {
	static final String TAG = RaldavanReaderMainActivity.class.getName();
	private MyBadgeView badgeView;
	private c_2 imageOptions;
	private boolean isCollected = false;
	/**
	 * Built on the first share and reused by later shares from this activity.
	 */
	private com.f.a.a_2 shareHelper = null;
	RaldavanViewPager pager = null;
	ReaderPagerAdapter pagerAdapter = null;
	/**
	 * Big-image URL for each page, where list index i holds page i + 1; its size is the page count
	 * the pager adapter reports.
	 */
	List<String> pageUrls = new ArrayList<String>();
	/**
	 * Small-image URLs, kept index-aligned with pageUrls because PlaceholderFragment reads both
	 * lists at the same index.
	 */
	List<String> smallPageUrls = new ArrayList<String>();
	/**
	 * Holds the same big URLs as pageUrls; this is the list handed to DownloadManager.start.
	 */
	List<String> downloadPageUrls = new ArrayList<String>();
	private uk.co.senab.photoview.h.d photoAttacher = null;
	/**
	 * Flipped by every onPagerTouch call; while false the next touch shows the bars, while true it
	 * hides them.
	 */
	boolean isReaderMode = false;
	private ProgressBar pageProgress = null;
	private TextView pageCountView = null;
	private TextView pageIndexView = null;
	private CircleProgressBar downloadProgress = null;
	private RelativeLayout downloadContainer = null;
	private ImageView downloadIcon = null;
	private TextView downloadText = null;
	/**
	 * Download state machine: 0 not downloaded, 1 downloading, 2 paused, 3 finished, as set by
	 * handleDownload, onImageLoaded and handleMessage.
	 */
	private int downloadState = 0;
	private LinearLayout topContainer = null;
	private LinearLayout bottomContainer = null;
	private LinearLayout processContainer = null;
	private LinearLayout downloadDoneContainer = null;
	private RelativeLayout catalogContainer = null;
	private RelativeLayout collectionContainer = null;
	private RelativeLayout historyContainer = null;
	private TextView titleView = null;
	ClassContextItemModel item = null;
	private float scale = 1.0f;
	/**
	 * 1-based page number; onPageSelected sets it to pager position + 1, and onPause saves it per
	 * issue.
	 */
	int currentPage = 1;
	private PopupWindow popupWindow = null;
	/**
	 * Taken from the "from" intent extra, and set to 1 by handleMessage once a download record
	 * exists; checkNetwork only warns while it is 0.
	 */
	int fromType = 0;
	private final int pageLimit = 5;
	/**
	 * Result of computePageLimit, either item.toll - 1 or 999; the pager enforces it, and
	 * handleDownload refuses downloads while it is below 999.
	 */
	int screenLimit = 1;
	private LoginTipDialog loginDialog = null;
	private PayTipDialog payDialog = null;
	/**
	 * Replaced and sorted by page in onCatalogLoaded; each entry's page is relative to item.start,
	 * so it is compared against currentPage - item.start.
	 */
	List<CatalogItemModel> catalog = new ArrayList<CatalogItemModel>();
	private ImageView collectionIcon = null;
	private TextView collectionText = null;
	com.a.a.a.a_2 taskRunner = new com.a.a.a.a_2(new ImageRunRunner(this));
	private View trollyView;
	/**
	 * Set by onPageSelected so that the idle scroll state ending a real page change shows no tip;
	 * cleared after every scroll-state change.
	 */
	private boolean skipPageTip = false;
	/**
	 * Stops the first-page tip from repeating until the reader has left page 1 and returned.
	 */
	private boolean firstTipShown = false;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		item = null;
		// item must be non-null from here on, because the event log call below and every later
		// method dereference it.
		fromType = this.getIntent().getIntExtra("from", 0);
		item = getIntent().getParcelableExtra("classitem");
		getActivityManager().addActivity(this);
		Logger.log(TAG + ",[ReaderMainActivity]");
		setContentView(R.layout.activity_reader);
		PushAgent.getInstance(this).onAppStart();
		EventLogger.logEvent(11, "read_open", item.magazineid, item.issueid, NetworkUtils.getNetworkType(this));
		// Needed so onEventMainThread receives OrderDoneEvent; onDestroy unregisters to balance
		// it.
		EventBus.getDefault().register(this);
		// initViews must run before loadIssue, because loadIssue writes into titleView.
		initViews();
		loadIssue();
	}

	/**
	 * Looks up every view, attaches click handlers and configures the pager's screen limit from
	 * the current item. onNewIntent calls it again for a new issue, so every lookup and listener
	 * is simply reassigned.
	 */
	public void initViews() {
		initImageOptions();
		Logger.log(TAG + ",[initViews]");
		isReaderMode = false;
		// Registers this activity as the receiver for catalog and image-progress callbacks before
		// loadIssue issues the requests.
		RequestManager.getInstance().setCallback(this);
		DownloadManager.getInstance().setCallback(this);
		bottomContainer = (LinearLayout) findViewById(R.id.reader_bottom_container);
		processContainer = (LinearLayout) findViewById(R.id.reader_item_process_container);
		topContainer = (LinearLayout) findViewById(R.id.reader_top_container);
		titleView = (TextView) topContainer.findViewById(R.id.item_reader_top_name);
		pageProgress = (ProgressBar) processContainer.findViewById(R.id.reader_pager_index);
		pageCountView = (TextView) processContainer.findViewById(R.id.reader_count);
		pageIndexView = (TextView) processContainer.findViewById(R.id.reader_index);
		downloadContainer = (RelativeLayout) findViewById(R.id.item_reader_botom_opop_container);
		downloadContainer.setOnClickListener(this);
		downloadProgress = (CircleProgressBar) findViewById(R.id.item_reader_bottom_download_progress);
		downloadProgress.setVisibility(View.GONE);
		downloadIcon = (ImageView) findViewById(R.id.item_reader_bottom_download_img);
		downloadText = (TextView) findViewById(R.id.item_reader_bottom_download_text);
		catalogContainer = (RelativeLayout) bottomContainer
				.findViewById(R.id.item_reader_bottom_catalog_container);
		catalogContainer.setOnClickListener(this);
		bottomContainer.findViewById(R.id.item_reader_bottom_trolly_container)
				.setOnClickListener(this);
		historyContainer = (RelativeLayout) bottomContainer
				.findViewById(R.id.item_reader_bottom_oldlist_container);
		historyContainer.setOnClickListener(this);
		bottomContainer.findViewById(R.id.item_reader_bottom_share_container).setOnClickListener(
				this);
		downloadDoneContainer = (LinearLayout) bottomContainer
				.findViewById(R.id.item_reader_botom_opdone_container);
		collectionContainer = (RelativeLayout) bottomContainer
				.findViewById(R.id.item_reader_bottom_collection_container);
		collectionIcon = (ImageView) bottomContainer
				.findViewById(R.id.item_reader_bottom_collection_img);
		collectionText = (TextView) bottomContainer
				.findViewById(R.id.item_reader_bottom_collection);
		collectionContainer.setOnClickListener(this);
		photoAttacher = new ReaderTapListener(this);
		topContainer.findViewById(R.id.item_reader_op_back_container).setOnClickListener(this);
		pager = (RaldavanViewPager) findViewById(R.id.reader_pager);
		pager.addOnPageChangeListener(this);
		// computePageLimit reads item, so item must already be set; the pager is given the limit
		// and a handler for when a swipe reaches it.
		screenLimit = computePageLimit();
		pager.setLimitScreen(screenLimit);
		pager.setScreenLimitReachListener(new ScreenLimitReachHandler(this));
		trollyView = topContainer.findViewById(R.id.im_right_top_trolly);
		trollyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RaldavanReaderMainActivity.this, RaldavanTrollyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("mType", 1);
				bundle.putParcelable("classitem", item);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// Flips whatever visibility the layout gave the bars, keeping top and bottom in step.
		toggleBars();

		// Scheduled on the activity's main-thread handler to run three seconds after the views are
		// set up.
		handler.postDelayed(new DelayedStartRunnable(this), 3000);
	}

	/**
	 * Reads the fee of the first entry returned by PackageManager.getPackages(1, 1), divides it by
	 * 100 and turns the quotient into text.
	 */
	final String getPriceText() {
		return (((BuypackageItemModel) PackageManager.getInstance().getPackages(1, 1).get(0)).fee / 100) + "";
	}

	/**
	 * Routes bottom-bar and back clicks by view id; the top-bar cart icon has its own listener set
	 * in initViews.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.item_reader_bottom_oldlist_container:
			openHistory();
			break;
		case R.id.item_reader_bottom_catalog_container:
			openCatalog();
			break;
		case R.id.item_reader_bottom_trolly_container:
			toggleTrolly();
			break;
		case R.id.item_reader_bottom_share_container:
			share();
			break;
		case R.id.item_reader_bottom_collection_container:
			toggleCollection();
			break;
		case R.id.item_reader_botom_opop_container:
			handleDownload();
			break;
		case R.id.item_reader_op_back_container:
			finish();
			break;
		default:
		}
	}

	/**
	 * Cart membership is checked by magazine id, while add and remove take the whole item. The
	 * label and icon are switched to match, then the badge shows the new cart size, so an empty
	 * cart after removal shows count 0. badgeView exists by this point because onResume, which
	 * creates it, runs before any click.
	 */
	final void toggleTrolly() {
		int magazineId = item.magazineid;
		if (CartManager.getInstance().contains(magazineId)) {
			CartManager.getInstance().remove(item);
			((TextView) findViewById(R.id.item_reader_bottom_trolly_text))
					.setText(getString(R.string.reader_bottom_tab_add_trolly));
			findViewById(R.id.item_reader_bottom_trolly_img).setBackgroundResource(
					R.drawable.trolly_empty);
		} else {
			ToastUtil.makeText(this, getString(R.string.bookstore_congratulation), Toast.LENGTH_SHORT);
			CartManager.getInstance().add(item);
			((TextView) findViewById(R.id.item_reader_bottom_trolly_text))
					.setText(getString(R.string.reader_bottom_tab_in_trolly));
			findViewById(R.id.item_reader_bottom_trolly_img).setBackgroundResource(
					R.drawable.trolly_in);
		}
		badgeView.setBadgeCount(CartManager.getInstance().getItems().size());
	}

	/**
	 * Chooses which page range to share from the sorted catalog. Example with item.start 2,
	 * currentPage 10 (relative page 8) and chapter pages [1, 5, 12]: a chapter starts before the
	 * page, but none starts exactly at 8. The first chapter after it is 12; walking back finds 5,
	 * so pages 5 to 11 are shared under the title of the chapter at 5.
	 */
	private void share() {
		if (!hasCatalogBefore()) {
			// No chapter starts at or before the current page, so only this one relative page is
			// shared, under a title from getTitleForPage.
			shareRange(currentPage - item.start, currentPage - item.start, null);
		} else {
			List<CatalogItemModel> chapterList = getCurrentPageCatalog();
			if (chapterList != null) {
				if (chapterList.size() == 1) {
					CatalogItemModel chapter = chapterList.get(0);
					int index = catalog.indexOf(chapter);
					// The scan starts at the chapter's own index and stops at the first entry with
					// a larger page, which skips other entries that share the same start page.
					if (index != (catalog.size() - 1)) {
						for (int i = index; i < catalog.size(); i++) {
							CatalogItemModel nextChapter = catalog.get(i);
							if (nextChapter.page > chapter.page) {
								shareRange(chapter.page, nextChapter.page - 1, chapter.title);
								break;
							}
						}
					} else {
						shareLastChapter();
					}
				} else if (chapterList.size() > 1) {
					// Several chapters start on this page, so the reader picks one in a dialog,
					// and the click handler computes the range.
					showCatalogDialog(chapterList);
				}
			} else {
				// The current page lies inside a chapter: find the first chapter starting after
				// it, then walk back to the nearest entry with a smaller page. That entry's range
				// ends one page before the later chapter.
				boolean fromChapterFind = false;
				for (final CatalogItemModel fromChapter : catalog) {
					if (fromChapter.page > currentPage - item.start) {
						int indexof = catalog.indexOf(fromChapter);
						for (int i = indexof; i >= 0; i--) {
							if (catalog.get(i).page < fromChapter.page) {
								shareRange(catalog.get(i).page, fromChapter.page - 1,
										catalog.get(i).title);
								break;
							}
						}
						fromChapterFind = true;
						break;
					}
				}
				// No chapter starts after the current page, so the page belongs to the last
				// chapter.
				if (!fromChapterFind) {
					shareLastChapter();
				}
			}
		}
	}

	/**
	 * Shares from the last chapter's start to the final page. With 40 URLs and item.start 2 the
	 * relative end is 38, which shareRange turns back into absolute page 40. The catalog must be
	 * non-empty and pageUrls filled.
	 */
	private void shareLastChapter() {
		CatalogItemModel lastNextChapter = catalog.get(catalog.size() - 1);
		shareRange(lastNextChapter.page, pageUrls.size() - item.start, lastNextChapter.title);
	}

	/**
	 * Only the first entry with a positive page is tested, which relies on the catalog being
	 * sorted ascending; entries with page 0 or less are skipped. Example: first positive page 3
	 * and item.start 2 give true from currentPage 5 onward.
	 */
	private boolean hasCatalogBefore() {
		boolean hasBefore = false;
		for (int i = 0; i < catalog.size(); i++) {
			int page = catalog.get(i).page;
			if (page > 0) {
				if (currentPage >= page + item.start) {
					hasBefore = true;
				}
				break;
			} else {
				continue;
			}
		}
		return hasBefore;
	}

	/**
	 * Returns the title of the first entry whose absolute start (page + item.start) is at or after
	 * index, falling back to the app name when the catalog is empty or none qualifies. Example:
	 * pages [1, 5], start 2, index 4 gives the title of the chapter at 5.
	 */
	private String getTitleForPage(int index) {
		String title = getString(R.string.app_name);
		if (catalog != null && catalog.size() != 0) {
			for (CatalogItemModel article : catalog) {
				if (index <= article.page + item.start) {
					title = article.title;
					break;
				}
			}
		}
		return title;
	}

	/**
	 * start and end are relative pages; adding item.start makes them absolute before hashing.
	 * Example: relative 5 to 11 with item.start 2 becomes pages 7 to 13, so seven hash tokens go
	 * into the URL. String.replace substitutes every occurrence of each placeholder.
	 */
	private void shareRange(int start, int end, String title) {
		EventLogger.logEvent(11, "read_share_title", item.magazineid, item.issueid);
		int fromPage = (item.start + start);
		int endPage = (item.start + end);
		Logger.log("from:" + fromPage + "  -  end:" + endPage);
		String shareUrl = "{shareserver}?share={magazineid},{issueid},{pageN},{userid},{deviceid},{pagehashN}";
		shareUrl = shareUrl.replace("{shareserver}", AppConfig2.getShareServer());
		shareUrl = shareUrl.replace("{magazineid}", item.magazineid + "");
		shareUrl = shareUrl.replace("{issueid}", String.valueOf(item.issueid));
		shareUrl = shareUrl.replace("{pageN}", item.path);
		shareUrl = shareUrl.replace("{userid}", String.valueOf(AppConfig2.getUserId()));
		shareUrl = shareUrl.replace("{deviceid}", String.valueOf(AppConfig2.getDeviceId()));
		shareUrl = shareUrl.replace("{pagehashN}", getPageHashes(fromPage, endPage));
		// When ScreenUtils.isChinaVersion() is true the helper is constructed with the QQ, QZONE
		// and SINA platforms, otherwise with no platform list.
		if (shareHelper == null) {
			if (ScreenUtils.isChinaVersion()) {
				shareHelper = new com.f.a.a_2(this, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
			} else {
				shareHelper = new com.f.a.a_2(this);
			}
		}
		// A null title comes from the single-page case in share, so the title is looked up from
		// the current page.
		String fTitle = title == null ? getTitleForPage(currentPage) : title;
		shareHelper.a(getString(R.string.app_name), fTitle, shareUrl, R.drawable.logo_share,
				new ShareResultListener(this));

	}

	/**
	 * Builds a share-tracking URL from the share server, a fixed type of 1, the user id, the
	 * platform code i and a fresh url id. The URL is wrapped in a ShareTask, serialized to JSON
	 * and posted through RequestManager, with ShareTaskCallback receiving the reply.
	 */
	private void shareToPlatform(int i) {
		String shareUrl = "{shareserver}?type={type}&uid={uid}&platform={platform}&urlid={urlid}";
		shareUrl = shareUrl.replace("{shareserver}", AppConfig2.getShareServer());
		shareUrl = shareUrl.replace("{type}", "1");
		shareUrl = shareUrl.replace("{uid}", AppConfig2.getUserId() + "");
		shareUrl = shareUrl.replace("{platform}", i + "");
		shareUrl = shareUrl.replace("{urlid}", getUrlId());
		shareUrl = shareUrl.replace("{}", item.magazineid + "");
		shareUrl = shareUrl.replace("{articeid}", item.issueid + "-" + currentPage);
		ShareTask req = new ShareTask();
		req.setShareurl(shareUrl);
		String reqJson = JsonUtil.toJson(req);
		RequestManager.getInstance().postShareTask(reqJson, new ShareTaskCallback(this));

	}

	/**
	 * MD5 of the current time in milliseconds concatenated with AppConfig2.shareSalt, so the id
	 * changes whenever the clock does.
	 */
	private String getUrlId() {
		return Md5Util.md5(System.currentTimeMillis() + AppConfig2.shareSalt);
	}

	/**
	 * Produces one filehash token per absolute page from fromPage to endPage inclusive, joined
	 * with commas and no trailing comma. Example: pages 7 to 9 give three comma-separated tokens;
	 * fromPage greater than endPage gives an empty string.
	 */
	private String getPageHashes(int fromPage, int endPage) {
		String userHash = AppConfig2.getFileKey();
		StringBuilder builder = new StringBuilder();
		for (int i = fromPage; i <= endPage; i++) {
			String token = AppConfig2.hashUtil.filehash(String.valueOf(item.issueid),
					String.valueOf(item.magazineid), i, userHash);
			builder.append(token);
			if (i != endPage) {
				builder.append(",");
			}
		}
		return builder.toString();
	}

	/**
	 * Position i in the dialog indexes chapterList. The chosen entry is then located in the full
	 * catalog so its range can end at the next chapter with a larger page, as in share.
	 */
	private void showCatalogDialog(final List<CatalogItemModel> chapterList) {
		CatalogDialog dialog = new CatalogDialog(this, chapterList, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				CatalogItemModel nextChapter = chapterList.get(i);
				int index = catalog.indexOf(nextChapter);
				if (index != (catalog.size() - 1)) {
					for (int m = index; m < catalog.size(); m++) {
						CatalogItemModel chapter = catalog.get(m);
						if (chapter.page > nextChapter.page) {
							shareRange(nextChapter.page, chapter.page - 1, nextChapter.title);
							break;
						}
					}
				} else {
					shareLastChapter();
				}
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/**
	 * Returns null rather than an empty list when no entry starts on the current page; share
	 * treats null as "inside a chapter" and an empty result is never produced.
	 */
	private List<CatalogItemModel> getCurrentPageCatalog() {
		List<CatalogItemModel> chapterList = null;
		for (CatalogItemModel article : catalog) {
			if (article.page == (currentPage - item.start)) {
				if (chapterList == null) {
					chapterList = new ArrayList<CatalogItemModel>();
				}
				chapterList.add(article);
			}
		}
		return chapterList;
	}

	/**
	 * Only runs the download state machine when screenLimit has reached 999; otherwise it shows
	 * the pay tip. State 0 builds URLs and starts the download. State 1 pauses an existing task
	 * and moves to 2. State 2 resumes a paused task, or restarts it if the manager no longer has
	 * it paused, then moves to 1. State 3 does nothing.
	 */
	private void handleDownload() {
		if (screenLimit < 999) {
			showPayTip(getString(R.string.reader_payinfo_download));
		} else {
			Logger.log(TAG + " ,点击下载");
			if (downloadState == 0) {
				// The URL lists must be filled first, because startDownload hands downloadPageUrls
				// to DownloadManager.
				buildPageUrls(getString(R.string.reader_payinfo_download));
				startDownload();
				EventLogger.logEvent(11, "read_downloadstart", item.magazineid, item.issueid,
						NetworkUtils.getNetworkType(this));
				MobclickAgent.onEvent(this, "read_downloadstart");
			} else if (downloadState == 1) {
				if (DownloadManager.getInstance().hasTask(item.issueid)) {
					DownloadManager.getInstance().pause(item.issueid);
					downloadState = 2;
					downloadText.setText(getString(R.string.reader_download_resume));
					downloadIcon.setBackgroundResource(R.drawable.btn_download_stop);
					EventLogger.logEvent(11, "read_downloadstop", item.magazineid, item.issueid,
							NetworkUtils.getNetworkType(this));
					MobclickAgent.onEvent(this, "read_downloadstop");
				}
			} else if (downloadState == 2) {
				if (DownloadManager.getInstance().isPaused(item.issueid)) {
					DownloadManager.getInstance().resume(item.issueid);
					EventLogger.logEvent(11, "read_downloadresume", item.magazineid, item.issueid,
							NetworkUtils.getNetworkType(this));
					MobclickAgent.onEvent(this, "read_downloadresume");
				} else {
					// With no paused task to resume, the issue is registered again and downloaded
					// from the current URL list.
					AppConfig2.downloadingIssues.put(item.issueid, item.issueid);
					DownloadManager.getInstance().start(downloadPageUrls, item);
				}
				downloadState = 1;
				downloadText.setText(getString(R.string.reader_download_ing));
				downloadIcon.setBackgroundResource(R.drawable.btn_download_resume);
			}
		}
	}

	/**
	 * Gives up quietly when checkNetwork fails, which only happens for fromType 0 with no network.
	 * It hides the finished-download marker and records the issue in downloadingIssues, keyed and
	 * valued by issue id, before starting.
	 */
	private void startDownload() {
		if (!checkNetwork()) {
			return;
		}
		downloadDoneContainer.setVisibility(View.GONE);
		AppConfig2.downloadingIssues.put(item.issueid, item.issueid);
		DownloadManager.getInstance().start(downloadPageUrls, item);
	}

	/**
	 * Flips the favourite state and its label and icon; isCollected starts from the
	 * ReadRecordManager query answered in onCollectionQueried.
	 */
	private void toggleCollection() {
		Logger.log(TAG + ",[doCollection]");
		if (isCollected) {
			// 实例化工具类,调用剔除方法
			CollectionManager.getInstance().delete(item.issueid);
			ToastUtil.makeText(this, getString(R.string.collected_reset_success), Toast.LENGTH_SHORT)
					.show();
			collectionText.setText(getString(R.string.collect));
			collectionIcon.setBackgroundResource(R.drawable.btn_collection_pressed);
			isCollected = false;
		} else {
			ClassContextResponeModel classItemRespone = new ClassContextResponeModel();
			classItemRespone.data = new ArrayList<ClassContextItemModel>();
			classItemRespone.data.add(item);
			// 实例化工具类,调用收藏方法
			CollectionManager.getInstance().delete(item.issueid);
			CollectionManager.getInstance().save(classItemRespone, String.valueOf(item.issueid));
			ToastUtil.makeText(this, getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
			collectionText.setText(getString(R.string.collected));
			collectionIcon.setBackgroundResource(R.drawable.btn_collectioned);
			isCollected = true;
			EventLogger.logEvent(11, "read_addfavor", String.valueOf(item.issueid));
			MobclickAgent.onEvent(this, "read_addfavor");
		}
	}

	/**
	 * The menu key opens the catalog, and the event is still passed on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			openCatalog();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The top bar follows the bottom bar's visibility so the two never disagree; isReaderMode is
	 * not touched here.
	 */
	final void toggleBars() {
		if (bottomContainer.getVisibility() == View.VISIBLE) {
			bottomContainer.setVisibility(View.GONE);
			topContainer.setVisibility(View.GONE);
		} else {
			bottomContainer.setVisibility(View.VISIBLE);
			topContainer.setVisibility(View.VISIBLE);
		}
	}

	private void openCatalog() {
		Intent intent = new Intent(getApplicationContext(), RaldavanCatalogActivity.class);
		intent.putExtra("classitem", item);
		// Request code 1 is what onActivityResult matches to jump to the chosen page.
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void openHistory() {
		Intent intent = new Intent(getApplicationContext(), RaldavanHistoryActivity.class);
		intent.putExtra("classitem", item);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Reuses this instance for a newly requested issue with the same steps as onCreate, minus
	 * setContentView and EventBus registration. Registering the same subscriber twice makes
	 * greenrobot EventBus throw.
	 */
	@Override
	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
		resetViews();
		item = null;
		fromType = paramIntent.getIntExtra("from", 0);
		item = paramIntent.getParcelableExtra("classitem");
		EventLogger.logEvent(11, "read_open", item.magazineid, item.issueid, NetworkUtils.getNetworkType(this));
		initViews();
		loadIssue();
	}

	/**
	 * Free pages are item.toll - 1, so toll 6 allows 5 screens. A logged-in user gets 999 instead
	 * when they are VIP, or when, as a non-VIP, their read count for this magazine has reached
	 * ConfigUtils.getReadLimit().
	 */
	private int computePageLimit() {
		int freeScreen = item.toll - 1;
		if (AppConfig2.isLoggedIn()
				&& (AppConfig2.isVip() || (!AppConfig2.isVip() && AppConfig2.getReadCount(
						AppConfig2.getUserId(), item.magazineid) >= ConfigUtils.getReadLimit()))) {
			freeScreen = 999;
		}

		return freeScreen;
	}

	/**
	 * Runs from onResume so cart changes made in other screens show here. The badge is created
	 * once and anchored to the top-bar cart icon.
	 */
	private void updateTrollyBadge() {
		if (CartManager.getInstance().contains(item.magazineid)) {
			((TextView) findViewById(R.id.item_reader_bottom_trolly_text))
					.setText(getString(R.string.reader_bottom_tab_in_trolly));
			findViewById(R.id.item_reader_bottom_trolly_img).setBackgroundResource(
					R.drawable.trolly_in);
		} else {
			((TextView) findViewById(R.id.item_reader_bottom_trolly_text))
					.setText(getString(R.string.reader_bottom_tab_add_trolly));
			findViewById(R.id.item_reader_bottom_trolly_img).setBackgroundResource(
					R.drawable.trolly_empty);
		}
		if (badgeView == null) {
			badgeView = new MyBadgeView(this);
			badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
			badgeView.setTargetView(trollyView);
		}
		badgeView.setBadgeCount(CartManager.getInstance().getItems().size());
	}

	private void initImageOptions() {
		imageOptions = new c_2.a_2().a(R.drawable.bg_read).c(R.drawable.bg_read)
				.b(false).c(true).d(true).a(com.c.a.b.a.d.NONE_SAFE)
				.a(Bitmap.Config.RGB_565).a(true).a(new com.c.a.b.c.b_2(0))
				.a(true).a();

	}

	/**
	 * Only warns when the issue is not marked downloaded (fromType 0). On a non-wifi connection it
	 * shows the wifi tip but still passes; with no network it shows the network tip and fails.
	 * fromType 1 always passes.
	 */
	private boolean checkNetwork() {
		boolean checkpass = true;
		if (fromType == 0) {
			if (!ScreenUtils.isWifi() && AppConfig2.networkAvailable) {
				ToastUtil.makeText(this, getResources().getString(R.string.reader_wifi_tip),
						Toast.LENGTH_SHORT).show();
			} else if (!AppConfig2.networkAvailable) {
				ToastUtil.makeText(this, getResources().getString(R.string.reader_net_tip),
						Toast.LENGTH_SHORT).show();
				checkpass = false;
			}
		}
		return checkpass;
	}

	/**
	 * Shows "current/total", with total taken from item.count rather than the size of the URL
	 * lists.
	 */
	final void updateProgressViews() {
		pageProgress.setProgress(currentPage);
		pageIndexView.setText(String.valueOf(currentPage));
		pageCountView.setText("/" + String.valueOf(item.count));
		pageProgress.setMax(item.count);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * 11 is also the first argument of every EventLogger.logEvent call in this activity.
	 */
	@Override
	public int getPageType() {
		return 11;
	}

	/**
	 * Saves the page both in the in-memory map and in persistent storage, keyed by issue id;
	 * restoreReadingPosition reads it back.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AppConfig2.readPositions.put(item.issueid, currentPage);
		AppConfig2.saveReadPosition(item.issueid, currentPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventLogger.logEvent(11, "read_open", item.magazineid, item.issueid, NetworkUtils.getNetworkType(this));
		MobclickAgent.onEvent(this, "read_open");
		updateTrollyBadge();
	}

	/**
	 * A stored 0 means nothing has been saved yet; since pages are 1-based it becomes page 1.
	 */
	private void restoreReadingPosition() {
		Integer recordPAge = AppConfig2.getReadPosition(item.issueid);
		if (recordPAge == 0) {
			currentPage = 1;
		} else {
			currentPage = recordPAge;
		}
	}

	/**
	 * The read cache entry is deleted and then saved, leaving one entry per issue for this user.
	 * Collection status arrives in onCollectionQueried and the catalog in onCatalogLoaded. The
	 * saved page is restored before the background issue loader starts on a separate thread. The
	 * checkNetwork result is ignored here, so it only shows a tip.
	 */
	public void loadIssue() {
		titleView.setText(item.magazinename);
		ClassContextResponeModel classItemRespone = new ClassContextResponeModel();
		classItemRespone.data = new ArrayList<ClassContextItemModel>();
		classItemRespone.data.add(item);
		ReadCacheManager.getInstance().delete(String.valueOf(item.issueid), AppConfig2.getUserId());
		ReadCacheManager.getInstance().save(classItemRespone, AppConfig2.getUserId());
		ReadRecordManager.getInstance().setCallback(this);
		// 根据issueId在表中查找
		ReadRecordManager.getInstance().query(item.issueid, AppConfig2.getUserId());
		RequestManager.getInstance().requestCatalog(item.magazineid, item.issueid);
		restoreReadingPosition();
		startBackgroundTask();
		checkNetwork();
	}

	private void startBackgroundTask() {
		new Thread(new IssueLoadRunnable(this)).start();
	}

	/**
	 * The catalog returns a 1-based page in "mIndex" while pager positions are 0-based. Example:
	 * mIndex 5 selects position 4, and onPageSelected then sets currentPage back to 5.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log(TAG + " onActivityResult");
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			restoreReadingPosition();
			int mIndex = 0;
			if (data != null) {
				mIndex = data.getIntExtra("mIndex", 0);
			}
			pager.setCurrentItem(mIndex - 1, true);
		}
	}

	/**
	 * A touch while isReaderMode is false shows both bars and sets it true; the next touch hides
	 * them and sets it false again.
	 */
	protected void onPagerTouch() {
		Logger.log(TAG + ",[onPagerTouch]");
		if (!isReaderMode) {
			bottomContainer.setVisibility(View.VISIBLE);
			topContainer.setVisibility(View.VISIBLE);
		} else {
			bottomContainer.setVisibility(View.GONE);
			topContainer.setVisibility(View.GONE);
		}
		isReaderMode = !isReaderMode;
	}

	private void onReaderModeChanged(boolean isReaderMode2) {
	}

	/**
	 * Every close, whether by back button or the back view, plays the right-push transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.log(TAG + ",[onDestroy],mIsReader=" + isReaderMode);
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		if (loginDialog != null) {
			loginDialog.dismiss();
			loginDialog = null;
		}
		if (payDialog != null) {
			payDialog.dismiss();
			payDialog = null;
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		handleOrientation();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * In landscape, tablets, and phones measuring at least 6.9 inches, open the landscape reader
	 * and toggle the bars 300 ms later; smaller phones stay here. Portrait only logs the
	 * screen-minus-display height offset.
	 */
	private void handleOrientation() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (!AppConfig2.isTablet()) {
				double inches = DeviceUtils.getScreenInches(this);
				if (inches >= 6.9) {
					launchLandscape();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							toggleBars();
						}
					}, 300);
				}
			} else {
				launchLandscape();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						toggleBars();
					}
				}, 300);
			}
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Logger.log("======竖屏=====offset = " + (ScreenUtils.getScreenHeight() - ScreenUtils.getDisplayHeight()));
		}
	}

	/**
	 * Passes the issue, the URL list size as "count" and the 1-based currentPage as "index", so
	 * the landscape reader can open on the same page.
	 */
	private void launchLandscape() {
		Intent intent = new Intent(getApplicationContext(),
				RaldavanReaderMainLandscapeActivity.class);
		intent.putExtra("classitem", item);
		intent.putExtra("count", pageUrls.size());
		intent.putExtra("index", currentPage);
		startActivity(intent);
	}

	/**
	 * Its catalog field shadows the activity's and holds only the chapters starting on the current
	 * page. A row click is forwarded to the supplied listener before the dialog closes itself.
	 */
	class CatalogDialog extends Dialog {
		AdapterView.OnItemClickListener itemListener;
		List<CatalogItemModel> catalog = null;

		public CatalogDialog(Context context, List<CatalogItemModel> catalog,
				AdapterView.OnItemClickListener itemListener) {
			super(context, com.raldavan.R.style.CustomDialog);
			this.catalog = catalog;
			this.itemListener = itemListener;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(com.raldavan.R.layout.dialog_listview);
			findViewById(com.raldavan.R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			ListView listView = (ListView) findViewById(com.raldavan.R.id.dataListView);
			listView.setAdapter(new CatalogListAdapter(this));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					itemListener.onItemClick(adapterView, view, i, l);
					dismiss();
				}
			});
		}
	}

	/**
	 * Not cancelable by an outside touch; confirm opens the VIP store through the activity and
	 * closes, cancel only closes.
	 */
	class PayTipDialog extends Dialog {
		RaldavanReaderMainActivity activity;
		private String message;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.item_dialog_defineself);
			setCanceledOnTouchOutside(false);
			Button btnDefine = (Button) findViewById(R.id.clear_cache_dialog_confirm);
			Button btnCancel = (Button) findViewById(R.id.clear_cache_dialog_cancel);
			TextView tvtextTitle = (TextView) findViewById(R.id.clear_cache_dialog_notice);
			TextView dailogTitle = (TextView) findViewById(R.id.clear_cache_dialog_title);
			dailogTitle.setText(activity.getString(com.raldavan.R.string.reader_payinfo_title));
			tvtextTitle.setText(message);
			btnDefine.setText(activity.getString(R.string.reader_login_ok));
			btnCancel.setText(activity.getString(R.string.reader_login_cancle));
			btnDefine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.goVipStore();
					dismiss();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		protected PayTipDialog() {
			super(null);
		}
	}

	/**
	 * Uses the same layout as PayTipDialog with login texts; confirm is handled by
	 * LoginConfirmListener.
	 */
	class LoginTipDialog extends Dialog {
		RaldavanReaderMainActivity activity;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.item_dialog_defineself);
			setCanceledOnTouchOutside(false);
			Button btnDefine = (Button) findViewById(R.id.clear_cache_dialog_confirm);
			Button btnCancel = (Button) findViewById(R.id.clear_cache_dialog_cancel);
			TextView tvtextTitle = (TextView) findViewById(R.id.clear_cache_dialog_notice);
			TextView dailogTitle = (TextView) findViewById(R.id.clear_cache_dialog_title);
			dailogTitle.setText(activity.getString(R.string.reader_login_title));
			tvtextTitle.setText(activity.getString(R.string.reader_login_context));
			btnDefine.setText(activity.getString(R.string.reader_login_ok));
			btnCancel.setText(activity.getString(R.string.reader_login_cancle));
			btnDefine.setOnClickListener(new LoginConfirmListener(this));
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		protected LoginTipDialog() {
			super(null);
		}
	}

	/**
	 * Each instance shows the page at 0-based pageIndex, so pageUrls and smallPageUrls must both
	 * hold an entry at that index. The lint suppression covers the constructor that takes an
	 * argument.
	 */
	@SuppressLint("ValidFragment")
	public class PlaceholderFragment extends Fragment {
		private int pageIndex = 0;

		public PlaceholderFragment(int index) {
			pageIndex = index;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (pagerAdapter != null) {
				pagerAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_image_layout, container, false);
			PhotoView reader = (PhotoView) rootView.findViewById(R.id.imageView);
			reader.setOnPhotoTapListener(new PageTapListener(this));
			String bigUrl = pageUrls.get(pageIndex);
			String smallUrl = smallPageUrls.get(pageIndex);
			// DownloadManager receives both URLs, the issue identity and the target PhotoView, and
			// fills the view itself.
			DownloadManager.getInstance().loadPage(bigUrl, smallUrl, item.magazineid, item.issueid, pageIndex,
					reader);
			if (pagerAdapter != null) {
				pagerAdapter.notifyDataSetChanged();
			}
			return rootView;
		}
	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to one of the sections/tabs/pages.
	 */
	public class ReaderPagerAdapter extends FragmentPagerAdapter {

		/**
		 * getCount follows pageUrls, so notifyDataSetChanged must be called whenever the lists
		 * change, as buildPageUrls does.
		 */
		public ReaderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return new PlaceholderFragment(position);
		}

		@Override
		public int getCount() {
			return pageUrls.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}
	}

	/**
	 * A scroll that goes idle without selecting a new page (skipPageTip false) means the reader
	 * pushed against the first or last page. On page 1 the first-page tip shows once until the
	 * page changes; on the last page the end tip shows every time.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		if (!skipPageTip && currentPage == 1 && arg0 == ViewPager.SCROLL_STATE_IDLE
				&& !firstTipShown) {
			ScreenUtils.showTip(getResources().getString(R.string.reader_first_tip));
			firstTipShown = true;
		} else if (!skipPageTip && currentPage == item.count && arg0 == ViewPager.SCROLL_STATE_IDLE) {
			ScreenUtils.showTip(getResources().getString(R.string.reader_end_tip));
		} else if (currentPage >= item.toll && arg0 == ViewPager.SCROLL_STATE_IDLE
				&& fromType == 0 && item.toll != 0) {
		}
		skipPageTip = false;
	}

	/**
	 * Rebuilds the three index-aligned URL lists for pages 1 to item.count, so list index 0 holds
	 * page 1. The "pic{n}" segment is replaced by that page's filehash, and "{key}" by "big" or
	 * "small". The adapter is notified because its count follows pageUrls.
	 */
	private void buildPageUrls(String largeGalleryPath)
	{
	    pageUrls.clear();
	    smallPageUrls.clear();
	    downloadPageUrls.clear();

	    String randomKey = AppConfig2.getFileKey();
	    int count = item.count;
	    for (int index = 1; index < count + 1; index++)
	    {
	        String digestPartHash = AppConfig2.hashUtil.filehash(String.valueOf(item.issueid), String.valueOf(item.magazineid), index, randomKey);
	        String url = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/pic{n}_{key}.mg";
	        url = url.replace("{pageServer}", AppConfig2.getPageServer());
	        url = url.replace("{path}", item.path);
	        url = url.replace("{magazineid}", String.valueOf(item.magazineid));
	        url = url.replace("{issueid}", String.valueOf(item.issueid));
	        url = url.replace("pic{n}", digestPartHash);
	        url = url.replace("{key}", "big");
	
	        pageUrls.add(url);
	        String smallUrl = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/pic{n}_{key}.mg";
	        smallUrl = smallUrl.replace("{pageServer}", AppConfig2.getPageServer());
	        smallUrl = smallUrl.replace("{path}", item.path);
	        smallUrl = smallUrl.replace("{magazineid}", String.valueOf(item.magazineid));
	        smallUrl = smallUrl.replace("{issueid}", String.valueOf(item.issueid));
	        smallUrl = smallUrl.replace("pic{n}", digestPartHash);
	        smallUrl = smallUrl.replace("{key}", "small");
	        smallPageUrls.add(smallUrl);
	
	        downloadPageUrls.add(url);
	    }
	    pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * skipPageTip is set so the idle state that ends this swipe shows no tip. firstTipShown is
	 * cleared on landing on page 1, so a later push against page 1 shows the tip again.
	 */
	@Override
	public void onPageSelected(int arg0) {
		Logger.log(TAG + ", onPageSelected,arg0=" + arg0);
		skipPageTip = true;
		currentPage = arg0 + 1;
		updateProgressViews();
		firstTipShown = currentPage != 1;
	}

	/**
	 * The "vipfrom" extra of 1 tells the store screen it was opened from here.
	 */
	final void goVipStore() {
		Logger.log("LeftSlidingMenuFragment,[goVipStoreActivity],进入VIP商场");
		Intent intent = new Intent(this, MagookkindVipStoreActivity.class);
		intent.putExtra("vipfrom", 1);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * The catalog is replaced only on code 200 with non-null data, otherwise the previous catalog
	 * stays. Sorting ascending by page is required by hasCatalogBefore, getTitleForPage and share.
	 * Subtracting pages is fine for ordinary page numbers.
	 */
	@Override
	public void onCatalogLoaded(int errorCode, CatalogModel model) {
		Logger.log(TAG + " , errorcode=" + errorCode);
		if (errorCode == 200 && model != null && model.data != null) {
			catalog = model.data;
			Collections.sort(catalog, new Comparator<CatalogItemModel>() {
				@Override
				public int compare(CatalogItemModel first, CatalogItemModel second) {
					return first.page - second.page;
				}
			});
		}
	}

	/**
	 * Progress for other issues is ignored. Progress within 0.0001 of 100 marks the download
	 * finished (state 3). Lower values update the ring unless the user paused (state 2), so a
	 * paused download does not flip back to downloading. An errorCode of -1 drops the issue from
	 * downloadingIssues and cancels the task.
	 */
	@Override
	public void onImageLoaded(int errorCode, int progress, int issueid) {
		Logger.log(TAG + " , imageLoaded issueid=" + issueid + ",pre=" + progress);
		if (issueid == item.issueid) {
			if (errorCode != -1) {
				if ((100 - (float) progress) < 0.0001) {
					downloadState = 3;
					downloadProgress.setVisibility(View.GONE);
					downloadIcon.setBackgroundResource(R.drawable.btn_downloaded);
					downloadText.setText("已下载");
				} else if (downloadState != 2) {
					downloadState = 1;
					downloadText.setText(getString(R.string.reader_download_ing));
					downloadIcon.setBackgroundResource(R.drawable.btn_download_resume);
					downloadProgress.setVisibility(View.VISIBLE);
					downloadProgress.setProgress(progress);
				}
			} else {
				AppConfig2.downloadingIssues.remove(Integer.valueOf(item.issueid));
				DownloadManager.getInstance().cancel(item.issueid);
			}

		}
	}

	/**
	 * errorCode is not checked; the flag alone decides the favourite label and icon.
	 */
	@Override
	public void onCollectionQueried(int errorCode, boolean isExsit) {
		Logger.log(TAG + " , onCollectionQueryCallback,isExist=" + isExsit);
		isCollected = isExsit;
		if (isCollected) {
			collectionText.setText(getString(R.string.collected));
			collectionIcon.setBackgroundResource(R.drawable.btn_collectioned);
		} else {
			collectionText.setText(getString(R.string.collect));
			collectionIcon.setBackgroundResource(R.drawable.btn_collection_pressed);
		}
	}

	/**
	 * Relays the query result through the handler so the views are updated on the main thread.
	 * handleMessage reads arg1 as a progress percentage, so the errorCode value passed here is
	 * treated as progress.
	 */
	@Override
	public void onDownloadFlagQueried(int errorCode, boolean isExsit) {
		Logger.log(TAG + " onDBDownloadFlagQueryCallback,errorcode=" + errorCode + ",isExsit="
				+ isExsit);
		Message msg = handler.obtainMessage(MSG_DOWNLOADFLAG_QUERIED);
		msg.what = MSG_DOWNLOADFLAG_QUERIED;
		msg.arg1 = errorCode;
		if (isExsit) {
			msg.arg2 = 1;
		} else {
			msg.arg2 = 0;
		}
		handler.sendMessage(msg);
	}

	private static final int MSG_DOWNLOADFLAG_QUERIED = 0x02;

	/**
	 * Created during field initialization on the main thread, so it is bound to the main looper;
	 * only MSG_DOWNLOADFLAG_QUERIED is handled.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_DOWNLOADFLAG_QUERIED:
				RaldavanReaderMainActivity.this.handleMessage(msg);
				break;
			}

		}

	};

	/**
	 * With a download record, fromType becomes 1 so checkNetwork stops warning. Progress 100 shows
	 * finished (state 3). Otherwise a running, unpaused task shows downloading (state 1), and
	 * anything else shows paused with a resume label (state 2). With no record, everything resets
	 * to state 0 and the ring is hidden.
	 */
	private void handleMessage(Message msg) {
		int downloaded = msg.arg2;
		int progress = msg.arg1;
		if (downloaded == 1) {
			fromType = 1;
			if (progress == 100) {
				downloadState = 3;
				downloadIcon.setBackgroundResource(R.drawable.btn_downloaded);
				downloadText.setText("已下载");
			} else {
				Logger.log(TAG + " onQueryResult,pro <100 =" + progress);
				downloadDoneContainer.setVisibility(View.GONE);
				downloadProgress.setProgress(progress);
				if (DownloadManager.getInstance().hasTask(item.issueid)
						&& !DownloadManager.getInstance().isPaused(item.issueid)) {
					downloadState = 1;
					downloadText.setText(getString(R.string.reader_download_ing));
					downloadIcon.setBackgroundResource(R.drawable.btn_download_resume);
					downloadProgress.setVisibility(View.VISIBLE);
					downloadProgress.setProgress(progress);
				} else {
					downloadState = 2;
					downloadText.setText(getString(R.string.reader_download_resume));
					downloadIcon.setBackgroundResource(R.drawable.btn_download_stop);
					downloadProgress.setProgress(progress);
					downloadProgress.setVisibility(View.VISIBLE);
				}
			}
		} else {
			downloadState = 0;
			downloadText.setText(getString(R.string.reader_bottom_tab_download));
			downloadIcon.setBackgroundResource(R.drawable.btn_download_offline_normal);
			downloadProgress.setProgress(0);
			downloadProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * EventBus delivers this on the main thread by its method-name convention. After a completed
	 * order, a progress message is shown while the user's role is requested with their id, hash
	 * and token; UserRoleCallback handles the reply.
	 */
	public void onEventMainThread(OrderDoneEvent event) {
		showProgress("更新阅读权限中, 请稍候...");
		UserRole req = new UserRole();
		req.setUserid(AppConfig2.getUserId());
		req.setUserhash(AppConfig2.getUserHash());
		req.setUsertoken(AppConfig2.getUserToken(AppConfig2.getUserId()));
		String reqJson = JsonUtil.toJson(req);
		RequestManager.getInstance().requestUserRole(reqJson, new UserRoleCallback(this));
	}

}
