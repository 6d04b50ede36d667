/*
 * Shows a magazine issue in landscape as two-page spreads in a ViewPager, and hosts the reading
 * toolbar for catalog, collection, cart, share, history and download. refreshContent fills the
 * page URL lists from classItem and restores the saved page, and ReaderPagerAdapter turns those
 * lists into spreads. Results from the managers come back through the callback methods:
 * onCatalogLoaded fills catalogItems, onCollectionQueried sets the collected flag,
 * onDownloadFlagQueried passes through the handler to handleQueryResult, and onImageLoaded reports
 * download progress. currentPage is the shared reading position: page selection, the share range
 * logic and onPause all use it, and onPause saves it as the read index. initViews must run after
 * setContentView and before refreshContent, because the later steps write into the views it looks
 * up.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

import com.social.share.ShareHelper;
import com.raldavan.R;
import com.raldavan.manager.CartManager;
import com.raldavan.manager.DownloadManager;
import com.raldavan.manager.RequestManager;
import com.raldavan.manager.reader.ReaderClickListener;
import com.raldavan.manager.listener.ActivityHost2;
import com.raldavan.manager.listener.ImageLoadCallback;
import com.raldavan.config.AppConfig2;
import com.raldavan.config.ScreenUtils;
import com.raldavan.base.BaseActivity;
import com.raldavan.data.CollectionManager;
import com.raldavan.data.PackageManager;
import com.raldavan.data.ReadCacheManager;
import com.raldavan.data.ReadRecordManager;
import com.raldavan.data.TrolleyListeners.CatalogCallback2;
import com.raldavan.data.TrolleyListeners.DownloadFlagCallback;
import com.raldavan.event.OrderDoneEvent;
import com.raldavan.util.ConfigUtils;
import com.raldavan.util.EventLogger;
import com.raldavan.util.JsonUtil;
import com.raldavan.util.Logger;
import com.raldavan.util.Md5Util;
import com.raldavan.util.NetworkUtils;
import com.raldavan.util.Prefs;
import com.raldavan.model.BuypackageItemModel;
import com.raldavan.model.CatalogItemModel;
import com.raldavan.model.CatalogModel;
import com.raldavan.model.ClassContextItemModel;
import com.raldavan.model.ClassContextResponeModel;
import com.raldavan.model.beans.serversent.ShareTask;
import com.raldavan.model.beans.serversent.UserRole;
import com.raldavan.widget.CircleProgressBar;
import com.raldavan.widget.RaldavanViewPager;
import com.raldavan.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 此为横屏阅读器
 */
public class RaldavanReaderMainLandscapeActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, ImageLoadCallback, ActivityHost2, ReaderClickListener,
		CatalogCallback2, DownloadFlagCallback {
	private static final String TAG = RaldavanReaderMainLandscapeActivity.class
			.getName();
	private ShareHelper shareHelper = null;
	private ReaderPagerAdapter pagerAdapter = null;// 翻页的适配器
	RaldavanViewPager viewPager = null;// 书籍预览的主要视图控件
	private LinearLayout bottomContainer = null;// 底部条容器
	private LinearLayout bottomLandContainer = null;// 横屏底部条容器
	private RelativeLayout catalogContainer = null;// 目录
	private RelativeLayout collectionContainer = null;// 收藏
	private TextView collectionText = null;// 收藏字
	private ImageView collectionImage = null;// 收藏的图标
	private CircleProgressBar downloadProgress = null;// 下载进度
	private RelativeLayout downloadContainer = null;// 下载
	private ImageView downloadImage = null;// 下载图标
	private TextView downloadText = null;// 下载按钮的文字
	/**
	 * Button state machine used by handleDownloadClick, onImageLoaded and handleQueryResult: 0 not
	 * started, 1 downloading, 2 paused, 3 complete. A click in state 3 matches no branch and does
	 * nothing.
	 */
	private int downloadState = 0;// 下载按钮的状态
	private LinearLayout downloadDoneContainer = null;
	private LinearLayout topContainer = null;// 上部容器
	private LinearLayout processContainer = null;// 进度
	private ProgressBar pageProgress = null;// 页码条进度
	private TextView pageCountText = null;// 总页数
	private TextView pageIndexText = null;// 第几页
	private TextView titleText = null;// 正在阅读的杂志标题
	private TextView magazineNameText = null;// 杂志的名字
	private boolean bottomHidden = false;// 底部条是否隐藏
	/**
	 * The three URL lists are parallel. Index i holds page i + 1, so a 40-page issue has indexes 0
	 * to 39, and downloadUrls holds the same big-image URLs that go to DownloadManager.
	 */
	private List<String> pageUrls = new ArrayList<String>();
	private List<String> smallPageUrls = new ArrayList<String>();
	private List<String> downloadUrls = new ArrayList<String>();
	/**
	 * The issue being read. Every URL, cache key and log event comes from it, and its start field
	 * shifts catalog page numbers to reader page numbers.
	 */
	ClassContextItemModel classItem = null;// 正在阅读的杂志期的对象
	/**
	 * 1-based number of the left page of the shown spread, or 1 on the cover spread. Spread
	 * position p > 0 gives currentPage 2p, and currentPage / 2 gives the position back.
	 */
	private int currentPage = 1;// 当前页
	private PopupWindow popupWindow = null;
	/**
	 * 0 means the issue is read online, so checkNetworkAllowed warns about the network.
	 * handleQueryResult sets it to 1 once a local download record exists, and the check is skipped
	 * after that.
	 */
	private int fromSource = 0;// 标识是否从下载过来
	/**
	 * Computed by getScreenLimit and passed to the pager together with ScreenLimitListener.
	 */
	int screenLimit = 1;
	/**
	 * Page numbers in these entries are relative to classItem.start. The list is replaced and
	 * sorted in onCatalogLoaded and stays empty until a successful load.
	 */
	List<CatalogItemModel> catalogItems = new ArrayList<CatalogItemModel>();// 所有的目录
	private LoginDialog loginDialog = null;// 登录对话框
	private PayDialog payDialog = null;// 支付对话框
	private boolean collected = false;
	/**
	 * Set by onPageSelected and cleared at the end of each onPageScrollStateChanged, so the idle
	 * event that follows a real page change shows no edge toast.
	 */
	private boolean pageSelecting = false;// 是否正在进行翻页的这个动作
	private boolean firstTipShown = false;// 是否已经提示过第一页，防止多次提示
    /**
     * Static, so the value set in OnDoubleClick outlives this instance and is still in place when
     * onPause saves the read index during finish.
     */
    private static int lastTapSide = 0;// 上次点击的是左边还是右边
	/**
	 * Created on the main thread, so its messages run where views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Carries the download-flag result posted by onDownloadFlagQueried.
			case 2:
				handleQueryResult(msg);
				break;
			// Hides the bar and flips bottomHidden, which keeps the flag in step with
			// toggleBottomBar.
			case 4:
				bottomContainer.setVisibility(View.GONE);
				bottomHidden = !bottomHidden;
				break;
			}
		}

	};

	/**
	 * 绑定点击事件
	 * 
	 * @param v
	 * @param lst
	 */
	public static void bindClickListener(View v, ReaderClickListener lst) {
		// With a null listener the view keeps whatever click handling it had. Otherwise the
		// listener is wrapped so single and double taps reach OnSingleClick and OnDoubleClick.
		if (lst != null) {
			v.setOnClickListener(new ReaderViewClickListener(lst));
		}
	}
	
	/**
	 * Reuses this instance for another issue. The state is reset and the extras are read again
	 * before the views are bound and the content reloaded. EventBus is registered only in
	 * onCreate, so it is not registered twice.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		resetState();
		classItem = null;
		fromSource = intent.getIntExtra("from", 0);
		classItem = intent.getParcelableExtra("classitem");// 杂志期对象
		// 事件记录
		EventLogger.onEvent(getSourceType(), 
				"read_open", classItem.magazineid,
				classItem.issueid, NetworkUtils.getNetworkType(this));
		initViews();
		refreshContent();
	}

	/**
	 * Order matters here. The extras must be read before refreshContent uses classItem, and
	 * setContentView must precede initViews so its findViewById calls resolve. The EventBus
	 * registration at the end is undone in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivityManager().addActivity(this);
		fromSource = getIntent().getIntExtra("from", 0);// 是从下载进来的
		classItem = getIntent().getParcelableExtra("classitem");// 杂志期对象
		setContentView(R.layout.activity_reader_landscape);
		Logger.log(TAG + " OnCreate");
		// 横屏阅读器自己设置screenlimit数
		initViews();// 初始化界面
		refreshContent();
		PushAgent.getInstance(this).onAppStart();// 添加推送
		// event
		EventLogger.onEvent(getSourceType(),
				"read_open", classItem.magazineid,
				classItem.issueid, NetworkUtils.getNetworkType(this));

		// 注册事件
		EventBus.getDefault().register(this);
	}

	/**
	 * 接收到订阅期的事件
	 * 
	 * @param event
	 */
	public void onEventMainThread(OrderDoneEvent event) {
		// 当前满足阅读条件的杂志
		showLoading("更新阅读权限中, 请稍候...");
		// Runs on the main thread when an order completes. The user id, hash and token are sent as
		// JSON so the server can refresh this user's reading rights, and the reply goes to
		// UserRoleCallback.
		UserRole entity = new UserRole();
		entity.setUserid(AppConfig2.getUserId());
		entity.setUserhash(AppConfig2.getUserHash());
		entity.setUsertoken(AppConfig2.getUserToken(AppConfig2.getUserId()));
		RequestManager.getInstance().updateUserRole(
				JsonUtil.toJson(entity),
				new UserRoleCallback(this));
	}

	/**
	 * Dismisses any open popup and dialogs so no window outlives the activity, then unregisters
	 * from EventBus to balance onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	};

	/**
	 * 处理新的杂志期阅读
	 */
	public void refreshContent() {
		// The issue is wrapped in a one-element response because that is the form the cache and
		// collection managers take.
		ClassContextResponeModel response = new ClassContextResponeModel();
		response.data = new ArrayList<ClassContextItemModel>();
		response.data.add(classItem);
		// 缓存杂志期上下文
		ReadCacheManager.getInstance().cacheIssue(String.valueOf(classItem.issueid),
				AppConfig2.getUserId());
		ReadCacheManager.getInstance().cacheContext(response, AppConfig2.getUserId());
		// 查询收藏
		CollectionManager.getInstance().register(this);
		CollectionManager.getInstance().queryCollection(classItem.issueid);
		ReadRecordManager.getInstance().register(this);
		ReadRecordManager.getInstance()
				.queryDownloadFlag(classItem.issueid, AppConfig2.getUserId());
		// 查询目录
		RequestManager.getInstance().queryCatalog(classItem.magazineid,
				classItem.issueid);
		magazineNameText.setText(classItem.magazinename);
		// 读取当前页码的状况
		loadCurrentIndex();
		// loadCurrentIndex has to run first, because setupPages converts currentPage into the
		// spread position it opens at.
		setupPages();
		checkNetworkAllowed();
	}

	/**
	 * Rebuilds all three URL lists from classItem, attaches the adapter and jumps to the spread
	 * that holds currentPage.
	 */
	private void setupPages() {
        // 初始化图片地址
        if (classItem.count == 0) {
            // An issue with no pages still gets one empty URL in each display list. The adapter
            // then has a single cover position, and pageUrls.get(0) exists.
            pageUrls.clear();
            smallPageUrls.clear();
            downloadUrls.clear();
            pageUrls.add("");
            smallPageUrls.add("");
        } else {
            pageUrls.clear();
            smallPageUrls.clear();
            downloadUrls.clear();
            int totalPage = 0;
            String key = AppConfig2.getHashKey();
            if (fromSource == 0) {
                if (classItem.toll == 0) {
                    totalPage = classItem.count;
                } else {
                    totalPage = classItem.toll;
                }
                totalPage = classItem.count;
            } else {
                totalPage = classItem.count;
            }
            // Pages are numbered from 1 to totalPage. Page i goes to list index i - 1.
            for (int i = 1; i < totalPage + 1; i++) {
                // The file name of each page is a hash of issue id, magazine id, page number and
                // the user hash key, so URLs differ from page to page and from key to key.
                String filehash = AppConfig2.UserHashUtil.filehash(
                        classItem.issueid + "", classItem.magazineid
                                + "", i, key);
                final String pictureServer = AppConfig2.getPageServer();
                // The URL has the form server + path/magazineid/magazineid-issueid/hash_big.mg.
                // For magazine 7 and issue 42 that ends in 7/7-42/<hash>_big.mg, and the small
                // variant differs only in its suffix.
                String bigUrl = pictureServer + classItem.path + "/"
                        + classItem.magazineid + "/"
                        + classItem.magazineid + "-"
                        + classItem.issueid + "/"
                        + filehash + "_big.mg";
                pageUrls.add(bigUrl);
                String smallUrl = pictureServer + classItem.path + "/"
                        + classItem.magazineid + "/"
                        + classItem.magazineid + "-"
                        + classItem.issueid + "/"
                        + filehash + "_small.mg";
                smallPageUrls.add(smallUrl);
                String downloadUrl = pictureServer + classItem.path
                        + "/" + classItem.magazineid + "/"
                        + classItem.magazineid + "-"
                        + classItem.issueid + "/"
                        + filehash + "_big.mg";
                downloadUrls.add(downloadUrl);
            }
        }
        // One adapter is kept for the activity's lifetime. setAdapter is called again so the pager
        // rebuilds its spreads from the refilled lists.
        if (pagerAdapter == null) {
            pagerAdapter = new ReaderPagerAdapter();
        }
        viewPager.setAdapter(pagerAdapter);
        int index = 0;
        // currentPage 1 opens the cover spread 0. Otherwise position = currentPage / 2, so page 7
        // opens spread 3, which shows indexes 5 and 6, that is pages 6 and 7.
        if (currentPage == 1) {
            index = 0;
        } else {
            index = currentPage / 2;
        }
        updatePageIndicator(currentPage);
        viewPager.setCurrentItem(index, true);
	}

	/**
	 * 加载当前页面
	 */
	private void loadCurrentIndex() {
		// Reads the saved reading position for this issue. A stored 0 means nothing was saved and
		// maps to page 1.
		Integer index = AppConfig2.getReadIndex(classItem.issueid);
		if (index == 0) {
			currentPage = 1;
		} else {
			currentPage = index.intValue();
		}
		Logger.log(TAG + " 收到index====" + currentPage);
		int totalPage = 0;
		if (currentPage == 1) {
			totalPage = 0;
		} else {
			totalPage = currentPage / 2;
		}
		updatePageIndicator(currentPage);
	}

	@Override
	public void onClick(View v) {
		// Routes every toolbar view that initViews binds to this activity. The page halves use
		// ReaderClickListener instead.
		switch (v.getId()) {
		case R.id.item_reader_op_back:// 返回
			finish();
			break;
		case R.id.item_reader_bottom_catalog_container_land:// 目录
			openCatalog();
			break;
		case R.id.item_reader_bottom_collection_container_land:// 收藏
			toggleCollection();
			break;
		case R.id.item_reader_bottom_oldlist_container:// 过刊单
			openHistory();
			break;
		case R.id.item_reader_bottom_share_container:// 分享
			share();
			break;
		case R.id.item_reader_bottom_trolly_container:// 购物车
			toggleTrolley();
			break;
		case R.id.item_reader_botom_opop_container_land:// 下载
			handleDownloadClick();
			break;
		}
	}

	/**
	 * 加入或移出购物车
	 */
	final void toggleTrolley() {
		// Cart membership is tested by magazine id, but the whole issue object is added or
		// removed. The button text and icon are switched to match the new state.
		final int magazineid = classItem.magazineid;
		if (CartManager.getInstance().contains(magazineid)) {
			CartManager.getInstance().remove(classItem);
			((TextView) findViewById(R.id.item_reader_bottom_trolly_text))
					.setText(getString(R.string.reader_bottom_tab_add_trolly));
			findViewById(R.id.item_reader_bottom_trolly_img)
					.setBackgroundResource(R.drawable.trolly_empty);
		} else {
			ToastUtil.makeText(this, getString(R.string.bookstore_congratulation),
					Toast.LENGTH_SHORT);
			CartManager.getInstance().add(classItem);
			((TextView) findViewById(R.id.item_reader_bottom_trolly_text))
					.setText(getString(R.string.reader_bottom_tab_in_trolly));
			findViewById(R.id.item_reader_bottom_trolly_img)
					.setBackgroundResource(R.drawable.trolly_in);
		}
	}

	/**
	 * 开始分享
	 */
	private void share() {
		// 首先判断当前有木有目录
		List<CatalogItemModel> catalogList = null;
		// Picks the page range to share from where currentPage sits relative to the catalog.
		// Ranges are passed to shareRange as catalog-relative numbers.
		boolean catalogStarted = isCatalogStarted();
		// Before the first catalog entry begins, only the current page is shared. With start 2 and
		// currentPage 3, the relative range is 1 to 1, which is reader page 3.
		if (!catalogStarted) {
			// 开始分享前一个目录
			shareRange(currentPage - classItem.start, currentPage
					- classItem.start, null);
			return;
		}
		catalogList = findCatalogsOnCurrentPage();
		// No entry starts on this page, so the range runs from the entry before the next entry up
		// to the page before that next entry.
		if (catalogList == null) {// 没有找到
			boolean found = false;
			int catalogEnd = 0;
			Iterator<CatalogItemModel> iter = catalogItems.iterator();
			while (iter.hasNext()) {
				CatalogItemModel itemModel = iter.next();
				if (itemModel.page > currentPage - classItem.start) {
					catalogEnd = itemModel.page;

					// Walks back from the first later entry to the nearest one with a smaller
					// page. With entries at 4, 10 and 16, start 0 and currentPage 12, the later
					// entry is 16, and the range 10 to 15 is shared under entry 10's title.
					for (int i = catalogItems.indexOf(itemModel); i >= 0; i--) {
						CatalogItemModel mLastItem = catalogItems.get(i);
						CatalogItemModel mPreItem = catalogItems.get(i);
						if (mLastItem.page < catalogEnd) {
							shareRange(mLastItem.page, catalogEnd - 1,
									mPreItem.title);
							break;
						}
					}
					found = true;
					break;
				}
			}
			// The page lies beyond the last entry's start, so the last section is shared to the
			// end of the issue.
			if (!found) {
				// no later catalog, share from the last one
				shareFromLastCatalog();
			}
			return;
		}

		// Exactly one entry starts on this page, so its section runs up to the next entry that has
		// a greater page.
		if (catalogList.size() == 1) {// 仅仅找到一个，继续分享当前目录
			CatalogItemModel currentCatalog = catalogList.get(0);
			int index = catalogItems.indexOf(currentCatalog);
			// The last entry has no following entry, so its range reaches the end of the issue.
			if (index == catalogItems.size() - 1) {
				shareFromLastCatalog();
			} else {
				// The scan skips entries on the same page, so with entries at 10, 10 and 18
				// starting from the first one, the range is 10 to 17.
				for (int i = index; i < catalogItems.size(); i++) {
					CatalogItemModel nextCatalog = catalogItems.get(i);
					if (nextCatalog.page > currentCatalog.page) {
						shareRange(currentCatalog.page, nextCatalog.page - 1,
								currentCatalog.title);
						break;
					}
				}
			}
		} else if (catalogList.size() > 1) {// 目录找到多个
			// Several entries start on this page, so the user picks one in a dialog and that
			// entry's range is shared.
			showCatalogDialog(catalogList);
		}
	}

	/**
	 * 判断目录是否开始
	 * 
	 * @return
	 */
	private boolean isCatalogStarted() {
		// Only the first entry with a positive page is checked, in list order. The result is true
		// once currentPage has reached that page plus start. An empty list, or one with no
		// positive page, gives false.
		boolean catalogStarted = false;
		for (int i = 0; i < catalogItems.size(); i++) {
			int p = catalogItems.get(i).page;
			if (p <= 0) {
				continue;
			}
			if (currentPage >= p + classItem.start) {
				catalogStarted = true;
			}
			break;
		}
		return catalogStarted;
	}

	/**
	 * 查询页码所在的章节标题
	 * 
	 * @param pageIndex
	 * @return
	 */
	private String getChapterTitle(int pageIndex) {
		// Falls back to the app name. Otherwise the first entry in list order whose page + start
		// is at or after pageIndex wins. With start 2 and entries at 4 and 10, reader page 5 gets
		// the first title.
		String chapterTitle = getString(R.string.app_name);
		if (catalogItems == null || catalogItems.size() == 0) {
			return chapterTitle;
		}
		Iterator<CatalogItemModel> iter = catalogItems.iterator();
		while (iter.hasNext()) {
			CatalogItemModel itemModel = iter.next();
			if (pageIndex <= itemModel.page + classItem.start) {
				chapterTitle = itemModel.title;
				break;
			}
		}
		return chapterTitle;
	}

	/**
	 * 范围分享
	 * 
	 * @param start
	 * @param end
	 * @param title
	 */
	private void shareRange(int start, int end, String title) {
		EventLogger.onEvent(getSourceType(),
				"read_share_title",
				classItem.magazineid, classItem.issueid);
		// Converts catalog-relative numbers to reader page numbers. With start 2, the relative
		// range 10 to 15 becomes 12 to 17.
		final int from = classItem.start + start;
		final int to = classItem.start + end;
		Logger.log("from:" + from + "  -  end:" + to);
		// One hash per page in from..to inclusive, joined by commas. Pages 12 to 14 give three
		// comma-separated hashes.
		String hashCodes = buildPageHashes(from, to);
		// The placeholders are filled one by one with String.replace, which replaces every
		// occurrence of the placeholder text.
		String shareUrl = "{shareserver}?share={magazineid},{issueid},{pageN},{userid},{deviceid},{pagehashN}"
				.replace("{shareserver}", AppConfig2.getShareServer());
		shareUrl = shareUrl.replace("{magazineid}", classItem.magazineid + "");
		shareUrl = shareUrl.replace("{issueid}", classItem.issueid + "");
		shareUrl = shareUrl.replace("{pageN}", classItem.path);
		shareUrl = shareUrl.replace("{userid}", AppConfig2.getUserId() + "");
		shareUrl = shareUrl.replace("{deviceid}", AppConfig2.getDeviceId() + "");
		shareUrl = shareUrl.replace("{pagehashN}", hashCodes);

		// Built once on the first share and reused after that. When ScreenUtils reports a
		// restriction, only QQ, Qzone and Sina are offered.
		if (shareHelper == null) {
			if(ScreenUtils.isShareRestricted()) {
				shareHelper = new ShareHelper(this, 
						SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, 
						SHARE_MEDIA.SINA);
			} else {
				shareHelper = new ShareHelper(this);			
			}
		}
		
		// A null title comes from the single-page and multi-entry paths. The chapter of
		// currentPage is then used.
		String shareTitle  = title;
		if (shareTitle == null) {
			shareTitle = getChapterTitle(currentPage);// 当前章节标题
		}
		shareHelper.share(getString(R.string.app_name), shareTitle,
				shareUrl, R.drawable.logo_share, new ShareResultCallback(this));
	}

	/**
	 * 提交分享记录
	 * 
	 * @param platform
	 */
	private void shareToPlatform(int platform) {
		// Builds the report URL for a finished share: type 1, the user id, the platform code and a
		// fresh urlid. The URL is sent wrapped in a ShareTask as JSON.
		String shareUrl = "{shareserver}?type={type}&uid={uid}&platform={platform}&urlid={urlid}";
		shareUrl = shareUrl.replace("{shareserver}", AppConfig2.getShareServer());
		shareUrl = shareUrl.replace("{type}", "1");
		shareUrl = shareUrl.replace("{uid}", AppConfig2.getUserId() + "");
		shareUrl = shareUrl.replace("{platform}", platform + "");
		shareUrl = shareUrl.replace("{urlid}", createUrlId());
		shareUrl = shareUrl.replace("{}", classItem.magazineid + "");
		shareUrl = shareUrl.replace("{articeid}", classItem.issueid + "-"
				+ currentPage);
		ShareTask shareTask = new ShareTask();
		shareTask.setShareurl(shareUrl);
		RequestManager.getInstance().submitShareTask(JsonUtil.toJson(shareTask),
				new ShareTaskCallback(this));
	}

	/**
	 * 生成唯一字符串
	 * 
	 * @return
	 */
	private String createUrlId() {
		// MD5 of the current millisecond time followed by idSuffix. Two calls in different
		// milliseconds give different ids.
		return Md5Util.md5(System.currentTimeMillis()
				+ AppConfig2.idSuffix);
	}

	/**
	 * Both ends are inclusive. When start > end the loop does not run and the result is empty. The
	 * hash inputs are the same as the ones setupPages uses for page file names.
	 */
	private String buildPageHashes(int start, int end) {
		String key = AppConfig2.getHashKey();
		StringBuilder sb = new StringBuilder();
		for (int i = start; i <= end; i++) {
			String filehash = AppConfig2.UserHashUtil.filehash(
					classItem.issueid + "", classItem.magazineid
							+ "", i, key);
			sb.append(filehash);
			if (i != end) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * 显示目录对话框
	 * @param list
	 */
	private void showCatalogDialog(List<CatalogItemModel> list) {
		// Clicking an entry shares from its page up to the page of the entry after it in
		// catalogItems. The last entry shares up to classItem.count.
		CatalogDialog catalogDialog = new CatalogDialog(this, list,
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						final CatalogItemModel item = list.get(pos);
						// The position is looked up in the full catalog, not in the dialog's list,
						// so the entry that follows comes from the whole issue.
						int index = catalogItems.indexOf(list.get(pos)) + 1;
						int start = 0;
						int end = 0;
						if (index < catalogItems.size()) {
							final CatalogItemModel item2 = catalogItems
									.get(index);
							start = item.page;
							end = item2.page;
							// When the following entry starts on the same page, end moves one past
							// it, so entries at 10 and 10 share the range 10 to 11.
							if (end == start) {
								end += 1;
							}
						} else {
							start = item.page;
							end = classItem.count;
						}
						final int finalStart = start;
						final int finalEnd = end;
						final String title = item.title;
						shareRange(finalStart, finalEnd, title);
					}
				});
		catalogDialog.setCanceledOnTouchOutside(true);
		catalogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		catalogDialog.show();
	}

	/**
	 * 查询目录
	 */
	private List<CatalogItemModel> findCatalogsOnCurrentPage() {

		// Returns null rather than an empty list when no entry's relative page equals currentPage
		// - start. share tests for that null.
		List<CatalogItemModel> catalogs = null;
		for (CatalogItemModel catalog : catalogItems) {
			if (catalog.page == (currentPage - classItem.start)) {
				if (catalogs == null) {
					catalogs = new ArrayList<CatalogItemModel>();
				}
				catalogs.add(catalog);
			}
		}
		return catalogs;
	}

	/**
	 * 打开历史记录窗口
	 */
	private void openHistory() {
		// Passes the current issue so the history screen can list other issues of the same
		// magazine.
		Intent intent = new Intent(getApplicationContext(),
				RaldavanHistoryActivity.class);
		intent.putExtra("classitem", classItem);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 返回杂志的价格
	 * 
	 * @return
	 */
	final String getPrice() {
		// Defaults to "30". A logged-in user's package list supplies the first package with
		// quantity 1 and order type 1, with fee divided by 100. Without user info, the first
		// package from PackageManager for (1, 1) is used, with fee_cny divided by 10000.
		String price = "30";
		if (AppConfig2.userInfo != null) {
			Iterator<BuypackageItemModel> iterator = AppConfig2.userInfo.buypackage_list
					.iterator();
			while (iterator.hasNext()) {
				BuypackageItemModel buypackageItemModel = iterator.next();
				if (buypackageItemModel.quantity == 1
						&& buypackageItemModel.ordertype == 1) {
					price = buypackageItemModel.fee / 100 + "";
					break;
				}
			}
		} else {
			List<BuypackageItemModel> list = PackageManager.getInstance().getPackages(1, 1);
			BuypackageItemModel buypackageItemModel = list.get(0);
			price = buypackageItemModel.fee_cny / 10000 + "";
		}
		return price;
	}

	/**
	 * 处理下载逻辑
	 */
	private void handleDownloadClick() {
		// Acts on downloadState. Logged-out users in state 0 get the login dialog. Logged-in users
		// whose price is below the magazine price get the pay dialog, and the rest start the
		// download. State 1 pauses and state 2 resumes or restarts.
		Logger.log(TAG + " ,点击下载");
		// 当前的状态
		if (downloadState == 0) {
			if (!AppConfig2.isLoggedIn()) {// 用户没有登录,提示添加登录
				loginDialog = new LoginDialog(this,
						R.style.Translucent_NoTitle);
				loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				loginDialog.show();
				// Event
				EventLogger.onEvent(getSourceType(),
						"read_login", "");
				MobclickAgent.onEvent(this, "read_login");
			} else {
				// 判定购买此时的价格是否大于当前用户的价格
				int curPrice = AppConfig2.getMagazinePrice(classItem.magazineid);
				int userPrice = AppConfig2.getUserPrice(classItem.magazineid);
				// checkPurchaseAndDownload repeats this price check. On success it rebuilds the
				// URL lists, so the download that follows uses the full page count.
				if (userPrice >= curPrice) {
					checkPurchaseAndDownload(getString(R.string.reader_payinfo_download));
					startDownload();
				} else {
					payDialog = new PayDialog(this,
							R.style.Translucent_NoTitle,
							getString(R.string.reader_payinfo_download));
					payDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					payDialog.show();
				}
			}
			// Event
			EventLogger.onEvent(RaldavanReaderMainLandscapeActivity.this.getSourceType(),
					"read_downloadstart", classItem.issueid + ";"
							+ NetworkUtils.getNetworkType(this) + "");
			// Logged for every click in state 0, including the ones that only open the login or
			// pay dialog.
			MobclickAgent.onEvent(this,
					"read_downloadstart");
		} else if (downloadState == 1) {
			// 暂停下载
			if (DownloadManager.getInstance()
					.isDownloading(classItem.issueid)) {// 当期正在下载
				// Pausing happens only when the manager reports this issue as downloading.
				// Otherwise the state and the button stay as they are.
				DownloadManager.getInstance()
						.pauseDownload(classItem.issueid);
				downloadState = 2;// 进入暂停状态
				downloadText.setText(getString(R.string.reader_download_resume));
				downloadImage.setBackgroundResource(R.drawable.btn_download_stop);
				// Event
				EventLogger.onEvent(RaldavanReaderMainLandscapeActivity.this.getSourceType(),
						"read_downloadstop",
						classItem.issueid + ";" + NetworkUtils.getNetworkType(this)
								+ "");
				MobclickAgent.onEvent(this,
						"read_downloadstop");
			}
		} else if (downloadState == 2) {
			// 继续下载
			if (DownloadManager.getInstance()
					.isPaused(classItem.issueid)) {
				// 当前正处于停止状态
				DownloadManager.getInstance()
						.resumeDownload(classItem.issueid);
				// Event
				EventLogger.onEvent(RaldavanReaderMainLandscapeActivity.this.getSourceType(),
						"read_downloadresume",
						classItem.issueid + ";" + NetworkUtils.getNetworkType(this)
								+ "");
				MobclickAgent.onEvent(this,
						"read_downloadresume");
			} else {
				// The manager holds no paused task for this issue, for example after a restart, so
				// the issue is marked as downloading again and the download starts over from
				// downloadUrls.
				AppConfig2.downloadingIssues
						.put(classItem.issueid, classItem.issueid);
				// 启动下载
				DownloadManager.getInstance()
						.startDownload(downloadUrls, classItem);
			}
			// Both resume paths end in state 1 with the pause button shown.
			downloadState = 1;
			downloadText.setText(getString(R.string.reader_download_ing));
			downloadImage.setBackgroundResource(R.drawable.btn_download_resume);
		}
	}


	/**
	 * 分享剩下所有的
	 */
	private void shareFromLastCatalog() {
		// Shares from the last catalog entry to pageUrls.size() - start, the last page in
		// catalog-relative numbers. With 40 URLs, start 2 and a last entry at 30, reader pages 32
		// to 40 are shared.
		int curCatalogIndex = catalogItems.size() - 1;
		CatalogItemModel currentCatalog = catalogItems.get(curCatalogIndex);
		shareRange(currentCatalog.page, pageUrls.size() - classItem.start,
				currentCatalog.title);
	}

	/**
	 * 启动杂志下载
	 */
	private void startDownload() {
		// 启动下载方式
		Prefs.putInt(
				"donwloadflag",
				0);
		// A false network check stops the download, and the toast explains why. The catalog is
		// queried again so onCatalogLoaded sees fresh data while the pages download.
		if (checkNetworkAllowed()) {
			downloadDoneContainer.setVisibility(View.GONE);
			// 准备下载
			AppConfig2.downloadingIssues
					.put(classItem.issueid, classItem.issueid);
			RequestManager.getInstance().queryCatalog(classItem.magazineid,
					classItem.issueid);
			// 启动下载
			DownloadManager.getInstance().startDownload(downloadUrls, classItem);
		}
	}

	/**
	 * 检查当前是否购买此期杂志,如果购买了让用户继续下载
	 * 
	 * @param message
	 */
	private void checkPurchaseAndDownload(String message) {
		// Rebuilds the URL lists before the download when the user's price covers the magazine
		// price. Otherwise it shows the pay dialog with the given message.
		int curPrice = AppConfig2.getMagazinePrice(classItem.magazineid);
		int userPrice = AppConfig2.getUserPrice(classItem.magazineid);
		if (userPrice < curPrice) {// 用户价格小于当前价格,继续购买
			payDialog = new PayDialog(this, R.style.Translucent_NoTitle,
					message);
			payDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			payDialog.show();
			// Event
			EventLogger.onEvent(RaldavanReaderMainLandscapeActivity.this.getSourceType(),
					"read_buy", "");
		} else {// 其他继续下载
			pageUrls.clear();
			smallPageUrls.clear();
			downloadUrls.clear();
			int totalPage = 0;
			String key = AppConfig2.getHashKey();
			if (classItem.toll == 0) {
				totalPage = classItem.count;
			} else {
				totalPage = classItem.toll;
			}
			// A paying user always gets every page. toll only limits totalPage when the price
			// check fails, and this branch already requires it to pass.
			if (AppConfig2.getUserPrice(classItem.magazineid) >= curPrice) {
				totalPage = classItem.count;
			}
			for (int i = 1; i < totalPage + 1; i++) {
                String filehash = AppConfig2.UserHashUtil.filehash(
                        classItem.issueid + "", classItem.magazineid
                                + "", i, key);
                final String pageServer = AppConfig2.getPageServer();

                // String.replace swaps every occurrence, so both {magazineid} slots are filled.
                // pic{n} is replaced by the page hash before {key}, giving <hash>_big.mg.
                String bigUrl = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/pic{n}_{key}.mg"
                        .replace("{pageServer}", pageServer);
                bigUrl = bigUrl.replace("{path}", classItem.path);
                bigUrl = bigUrl.replace("{magazineid}", classItem.magazineid + "");
                bigUrl = bigUrl.replace("{issueid}", classItem.issueid + "");
                bigUrl = bigUrl.replace("pic{n}", filehash).replace("{key}", "big");
                pageUrls.add(bigUrl);
                String smallUrl = "{pageServer}/{path}/{magazineid}/{magazineid}-{issueid}/pic{n}_{key}.mg"
                        .replace("{pageServer}", pageServer);
                smallUrl = smallUrl.replace("{path}", classItem.path);
                smallUrl = smallUrl
                        .replace("{magazineid}", classItem.magazineid + "");
                smallUrl = smallUrl.replace("{issueid}", classItem.issueid + "");
                smallUrl = smallUrl.replace("pic{n}", filehash).replace("{key}", "small");
                smallPageUrls.add(smallUrl);
                String downloadUrl = bigUrl;
                downloadUrls.add(downloadUrl);
			}
			// The adapter is told that the lists changed so visible spreads pick up the new URLs.
			pagerAdapter.notifyDataSetChanged();
			startDownload();
		}
	}

	/**
	 * 切换收藏,收藏变成取消收藏
	 */
	private void toggleCollection() {
		// Flips the local collected flag and the button together. The collection manager stores
		// the change.
		Logger.log(TAG + ",[doCollection]");
		if (collected) {// 如果已经被收藏 -- 删除收藏
			CollectionManager.getInstance().removeCollection(classItem.issueid);
			ToastUtil.makeText(this,
					getString(R.string.collected_reset_success),
					Toast.LENGTH_SHORT).show();
			collectionText.setText(getString(R.string.collect));
			collectionImage.setBackgroundResource(R.drawable.btn_collection_click);
			collected = false;
		} else {
			// 如果没有收藏 -- 添加到收藏中
			ClassContextResponeModel response = new ClassContextResponeModel();
			response.data = new ArrayList<ClassContextItemModel>();
			response.data.add(classItem);
			// Any existing entry for this issue is removed before adding, so repeated collects
			// leave a single entry.
			CollectionManager.getInstance()
					.removeCollection(classItem.issueid);
			CollectionManager.getInstance().addCollection(response,
					classItem.issueid + "");// 收藏
			ToastUtil.makeText(this, getString(R.string.collect_success),
					Toast.LENGTH_SHORT).show();// 提示收藏
			collectionText.setText(getString(R.string.collected));
			collectionImage.setBackgroundResource(R.drawable.btn_collectioned);
			collected = true;
		}
	}

	/**
	 * 检测是否允许使用网络
	 * 
	 * @return
	 */
	private boolean checkNetworkAllowed() {
		// 不是从本地过来的
		if (fromSource == 0) {
			// Online reading only. Without Wi-Fi but with a network, a warning is shown and the
			// check still passes. Without any network, the check fails.
			if (!ScreenUtils.isWifiConnected()
					&& AppConfig2.networkAvailable) {
				ToastUtil.makeText(this,
						getResources()
								.getString(R.string.reader_wifi_tip),
						Toast.LENGTH_SHORT).show();
			} else if (!AppConfig2.networkAvailable) {
				ToastUtil.makeText(this,
						getResources()
								.getString(R.string.reader_net_tip),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		// Reading from a local download always passes, without a toast.
		return true;
	}

	/**
	 * 进入目录界面
	 */
	private void openCatalog() {
		// Request code 1 is the one onActivityResult checks to jump to the chosen catalog page.
		Intent intent = new Intent(getApplicationContext(),
				RaldavanCatalogActivity.class);
		intent.putExtra("classitem", classItem);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.push_bottom_in,
				R.anim.push_bottom_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log(TAG + " onActivityResult");
		// Only an OK result from the catalog screen moves the reader.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// A missing mIndex extra gives 0. A null data intent keeps the current page.
				currentPage = data.getIntExtra("mIndex", 0);
			}
			// Same mapping as setupPages: page 1 goes to spread 0, other pages to currentPage / 2.
			int index = 0;
			if (currentPage == 1) {
				index = 0;
			} else {
				index = currentPage / 2;
			}
			updatePageIndicator(currentPage);
			viewPager.setCurrentItem(index, true);
		}
	}

	@Override
	public void finish() {
		// The transition is set after super.finish so it applies to this closing activity.
		super.finish();
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart may have changed on another screen while this one was paused, so the button is
		// refreshed on every resume.
		refreshTrolleyButton();
	}

	/**
	 * 计算阅读器的Screenlimit数
	 * 
	 * @return
	 */
	private int getScreenLimit() {
		// Base limit: toll - 2 when toll is above 3, so toll 10 gives 8, and 0 otherwise. A
		// logged-in user who is monthly, or who bought at least the configured number of months of
		// this magazine, gets 999 instead.
		int limit = 0;
		if (classItem.toll > 3) {
			limit = classItem.toll - 2;
		}
		if (AppConfig2.isLoggedIn()) {// 用户登录用户
			if (AppConfig2.isMonthlyUser()) {// 打开包月用户
				limit = 999;
			} else {
				int per_month = AppConfig2
						.getPurchasedMonths(AppConfig2.getUserId(),
								classItem.magazineid);
				if (per_month >= ConfigUtils.getFullAccessMonths()) {
					limit = 999;
				}
			}
		}
		return limit;
	}

	/**
	 * 刷新下购物车按钮
	 */
	private void refreshTrolleyButton() {
		if (CartManager.getInstance().contains(classItem.magazineid)) {
			((TextView) findViewById(R.id.item_reader_bottom_trolly_text))
					.setText(getString(R.string.reader_bottom_tab_in_trolly));
			findViewById(R.id.item_reader_bottom_trolly_img)
					.setBackgroundResource(R.drawable.trolly_in);
		} else {
			((TextView) findViewById(R.id.item_reader_bottom_trolly_text))
					.setText(getString(R.string.reader_bottom_tab_add_trolly));
			findViewById(R.id.item_reader_bottom_trolly_img)
					.setBackgroundResource(R.drawable.trolly_empty);
		}
	}

	/**
	 * Looks up and binds every toolbar view, registers with RequestManager and DownloadManager,
	 * and configures the pager. Runs again from onNewIntent.
	 */
	public void initViews() {
		Logger.log("VipActivity,[initViews],初始化界面");
		RequestManager.getInstance().register(
				this);
		DownloadManager.getInstance().register(this);
		// 返回按钮
		findViewById(R.id.item_reader_op_back).setOnClickListener(
				this);// 返回按钮
		// 进度条
		processContainer = (LinearLayout) findViewById(R.id.reader_item_process_land_container);
		pageProgress = (ProgressBar) processContainer
				.findViewById(R.id.reader_pager_index);
		pageCountText = (TextView) processContainer
				.findViewById(R.id.reader_count);
		pageIndexText = (TextView) processContainer
				.findViewById(R.id.reader_index);
		// 下边
		bottomContainer = (LinearLayout) findViewById(R.id.reader_land_bottom_container);
		// Hidden first and then toggled below, so after initViews the bar is visible and
		// bottomHidden is true.
		bottomContainer.setVisibility(View.GONE);
		topContainer = (LinearLayout) bottomContainer
				.findViewById(R.id.reader_top_container_ladnscape);
		magazineNameText = (TextView) (TextView) topContainer
				.findViewById(R.id.item_reader_top_name);
		bottomLandContainer = (LinearLayout) bottomContainer
				.findViewById(R.id.reader_bottom_container_landscape);
		// 横屏底部条目录
		catalogContainer = (RelativeLayout) bottomLandContainer
				.findViewById(R.id.item_reader_bottom_catalog_container_land);
		catalogContainer
				.setOnClickListener(this);// 目录
		bottomContainer.findViewById(R.id.item_reader_bottom_trolly_container)
				.setOnClickListener(this);// 购物车
		// 横屏底部条收藏
		collectionContainer = (RelativeLayout) bottomLandContainer
				.findViewById(R.id.item_reader_bottom_collection_container_land);
		collectionImage = (ImageView) bottomContainer
				.findViewById(R.id.item_reader_bottom_collection_land_img);
		collectionText = (TextView) bottomLandContainer
				.findViewById(R.id.item_reader_bottom_collection_land);
		collectionContainer.setOnClickListener(this);
		// 横屏底部条下载
		downloadContainer = (RelativeLayout) findViewById(R.id.item_reader_botom_opop_container_land);
		downloadContainer.setOnClickListener(this);
		// 更多记录
		findViewById(R.id.item_reader_bottom_oldlist_container)
				.setOnClickListener(this);
		// 分享
		bottomContainer.findViewById(R.id.item_reader_bottom_share_container)
				.setOnClickListener(this);
		downloadProgress = (CircleProgressBar) downloadContainer
				.findViewById(R.id.item_reader_bottom_download_progress_land);
		downloadImage = (ImageView) downloadContainer
				.findViewById(R.id.item_reader_bottom_download_img_land);
		downloadText = (TextView) downloadContainer
				.findViewById(R.id.item_reader_bottom_download_text_land);
		downloadDoneContainer = (LinearLayout) findViewById(R.id.item_reader_botom_opdone_container_land);
		downloadContainer.setVisibility(View.VISIBLE);
		downloadDoneContainer.setVisibility(View.GONE);
		viewPager = (RaldavanViewPager) findViewById(R.id.reader_pager_landscape);
		viewPager.addOnPageChangeListener(this);
		// Needs classItem, so it runs after the intent has been read.
		screenLimit = getScreenLimit();
		viewPager.setLimitScreen(screenLimit);
		viewPager.setScreenLimitReachListener(new ScreenLimitListener(this));
		toggleBottomBar();
		// InitViewsTask runs 3000 ms after the views are set up.
		handler.postDelayed(new InitViewsTask(this), 3000);
	}

	/**
	 * 设置进度条的值
	 * 
	 * @param index
	 */
	private void updatePageIndicator(int index) {
		// Shows index against classItem.count. Page 6 of 40 shows "6" and "/40", and the bar is
		// six fortieths full.
		pageProgress
				.setProgress(index);
		pageIndexText.setText(String.valueOf(index));
		pageCountText.setText("/" + String.valueOf(
						classItem.count));
		pageProgress
				.setMax(classItem.count);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public int getSourceType() {
		// Passed as the first argument of every EventLogger.onEvent call in this activity.
		return 11;
	}

	@Override
	protected void onPause() {
		Logger.log(TAG + " [onPause]");
		// Saves the page of the half last double-tapped. A left tap, or no tap yet, saves
		// currentPage. A right tap saves currentPage + 1 except on the cover, so spread 3 saves
		// page 6 or 7. loadCurrentIndex reads this value back.
		if (lastTapSide == 0) {
			AppConfig2.readPages.put(classItem.issueid,
					currentPage);
			AppConfig2.saveReadIndex(classItem.issueid,
					currentPage);
		} else {
			if (currentPage == 1) {
				AppConfig2.readPages.put(classItem.issueid,
						currentPage);
				AppConfig2.saveReadIndex(classItem.issueid,
						currentPage);
			} else {
				AppConfig2.readPages.put(
						classItem.issueid, currentPage + 1);
				AppConfig2.saveReadIndex(classItem.issueid,
						currentPage + 1);
			}
		}
		// 保存成功的阅读日志
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Switching to portrait hands currentPage to the portrait reader, and PortraitSwitchTask
		// follows 200 ms later. Landscape needs no action.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			openPortraitReader();
			handler.postDelayed(new PortraitSwitchTask(this), 200);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 返回竖屏幕阅读器
	 */
	private void openPortraitReader() {
		// 开始跳转页面
		Intent intent = new Intent(getApplicationContext(),
				RaldavanReaderMainActivity.class);
		// The portrait reader gets the issue and currentPage as "index".
		intent.putExtra("classitem", classItem);
		intent.putExtra("index", currentPage);
		startActivity(intent);
	}

	/**
	 * 隐藏显示底部栏
	 */
	protected void toggleBottomBar() {
		// bottomHidden flips on every call. When it is false the bar is shown and the flag becomes
		// true, so the next call hides it.
		if (!bottomHidden) {
			bottomContainer.setVisibility(View.VISIBLE);
		} else {
			bottomContainer.setVisibility(View.GONE);
		}
		bottomHidden = !bottomHidden;
	}

	// 翻页监听
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Position 0 is the cover (page 1). Returning there clears firstTipShown, so the
		// first-page toast can show again.
		pageSelecting = true;

		if (arg0 == 0) {
			currentPage = 1;
			updatePageIndicator(currentPage);
            firstTipShown = false;
		} else {
			// Position p shows pages 2p and 2p + 1, so position 3 sets currentPage 6.
			currentPage = arg0 * 2;
			updatePageIndicator(currentPage);
            firstTipShown = true;
		}
	}
	
	/**
	 * 滑动停止时提示第一页和最后一页
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		// A toast appears only when scrolling settles without a page change, meaning the user
		// tried to go past an edge. The first-page toast shows once per visit to the cover. With
		// an even count such as 40, the last spread sets currentPage 40 and triggers the last-page
		// toast.
		if (!pageSelecting && currentPage == 1
				&& arg0 == ViewPager.SCROLL_STATE_IDLE && !firstTipShown) {
			// "已经是第一页了"
			ScreenUtils.showToast(getResources().getString(
					R.string.reader_first_tip));
            firstTipShown = true;
		} else if (!pageSelecting && currentPage == classItem.count
				&& arg0 == ViewPager.SCROLL_STATE_IDLE) {
			// "已经是最后一页了"
			ScreenUtils.showToast(getResources().getString(
					R.string.reader_end_tip));
		} else if (currentPage >= classItem.toll
				&& arg0 == ViewPager.SCROLL_STATE_IDLE) {
		}
		// Cleared on every state change, so only the first idle after a selection is suppressed.
		pageSelecting = false;

	}

	@Override
	public void OnSingleClick(View view) {
		Logger.log(TAG + "===========OnSingleClick==============");
		// A single tap on either page half shows or hides the toolbar.
		toggleBottomBar();// 显示或隐藏顶部和底部条
	}

	@Override
	public void OnDoubleClick(View view) {
		Logger.log(TAG + "===========OnDoubleClick========v.getid=" + view.getId());
		// Opens the portrait reader and records in the static lastTapSide which half was tapped.
		// Views other than the two halves leave it unchanged.
		Intent intent = new Intent(getApplicationContext(), 
				RaldavanReaderMainActivity.class);
		intent.putExtra("classitem", classItem);
		if (view.getId() == R.id.item_reader_land_left) {
			lastTapSide = 0;
		} else if (view.getId() == R.id.item_reader_land_right) {
			lastTapSide = 1;
		}
		startActivity(intent);
		// Finishing right after the start triggers onPause, which saves the read index using the
		// tap side just set.
		finish();		
	}

	/**
	 * 打开vip商场
	 */
	final void openVipStore() {
		// The extra vipfrom = 1 tells the store screen where it was opened from.
		Logger.log("LeftSlidingMenuFragment,[goVipStoreActivity],进入VIP商场");
		Intent intent = new Intent(this,MagookkindVipStoreActivity.class);
		intent.putExtra("vipfrom", 1);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onImageLoaded(int errorcode, int pre, int issueid) {
		// Progress reports for other issues are ignored. An errorcode of -1 means the download
		// failed and resets everything to state 0.
		Logger.log(TAG + " , imageLoaded issueid=" + issueid + ",pre=" + pre);
		// 判定是不是当前的杂志期
		if (issueid == classItem.issueid) {
			// The issue is dropped from both the downloading map and the manager, so the next
			// click in state 0 starts a new download.
			if (errorcode == -1) {
				downloadState = 0;
				AppConfig2.downloadingIssues.remove(Integer.valueOf(classItem.issueid));
				DownloadManager.getInstance().removeDownload(classItem.issueid);
			} else {
				// pre is an int, so this is true once pre reaches 100.
				if (100 - pre < 0.0001) {// 杂志下载完毕
					downloadState = 3;
					downloadImage.setBackgroundResource(R.drawable.btn_downloaded);
					downloadText.setText("已下载");
				} else {
					// Progress arriving after a pause leaves the paused button alone, so the
					// button does not switch back to downloading.
					if (downloadState != 2) {
						downloadState = 1;
						downloadText
								.setText(getString(R.string.reader_download_ing));
						downloadImage
								.setBackgroundResource(R.drawable.btn_download_resume);
						downloadProgress.setVisibility(View.VISIBLE);
						downloadProgress.setProgress(pre);
					}
				}
			}
		}
	}

	@Override
	public void onCollectionQueried(int errorcode, boolean isExist) {
		// Sets both the flag and the button, so a later toggleCollection starts from the stored
		// state.
		Logger.log(TAG + " , onCollectionQueryCallback,isExist=" + isExist);
		collected = isExist;
		if (collected) {
			collectionText.setText(getString(R.string.collected));
			collectionImage.setBackgroundResource(R.drawable.btn_collectioned);
		} else {
			collectionText.setText(getString(R.string.collect));
			collectionImage.setBackgroundResource(R.drawable.btn_collection_pressed);
		}
	}

	@Override
	public void onCatalogLoaded(int errorcode, CatalogModel response) {
		Logger.log(TAG + " , errorcode="+ errorcode);
		// Any other result keeps the previous list. Sorting with CatalogItemComparator fixes the
		// order that share, isCatalogStarted and getChapterTitle rely on.
		if (errorcode == 200 && response != null && response.data != null) {
			catalogItems = response.data;
			Collections.sort(catalogItems, 
					new CatalogItemComparator(this));
		}
	}

	@Override
	public void onDownloadFlagQueried(int errorcode, boolean isExsit) {
		Logger.log(TAG + " onDBDownloadFlagQueryCallback,errorcode=" + errorcode
				+ ",isExsit=" + isExsit);
		// The result goes through the handler so the view changes run in handleQueryResult. arg1
		// carries the errorcode value, which handleQueryResult reads as download progress, and
		// arg2 is 1 when a download record exists.
		Message msg = handler.obtainMessage(2);
		msg.what = 2;
		msg.arg1 = errorcode;
		if(isExsit){
			msg.arg2 = 1;
		}else{
			msg.arg2 = 0;
		}
		handler.sendMessage(msg);
	}

	// 在用户打开界面的时候需要刷新下载进度
	private void handleQueryResult(Message msg) {
		// Nothing changes when no download record exists. When one exists, 100 marks the download
		// complete. Lower values show the progress as downloading or paused, depending on what
		// DownloadManager reports.
		int isExit = msg.arg2;
		int pre = msg.arg1;
		if (isExit == 1) {
			// A stored download means pages can be read locally, so later checkNetworkAllowed
			// calls return true without a toast.
			fromSource = 1;
			if (pre == 100) {
				downloadState = 3;
				downloadImage
						.setBackgroundResource(R.drawable.btn_downloaded);
				downloadText.setText("已下载");
			} else {
				Logger.log(TAG + " onQueryResult,pre <100 =" + pre);
				downloadDoneContainer.setVisibility(View.GONE);
				downloadProgress.setProgress(pre);
				// Counts as downloading only when the manager has an active, unpaused task.
				// Otherwise, for example after an app restart, the button offers to resume.
				if (DownloadManager.getInstance().isDownloading(
						classItem.issueid)
						&& !DownloadManager.getInstance().isPaused(
								classItem.issueid)) {
					// 下载
					downloadState = 1;
					downloadText
							.setText(getString(R.string.reader_download_ing));
					downloadImage
							.setBackgroundResource(R.drawable.btn_download_resume);
					downloadProgress.setVisibility(View.VISIBLE);
					downloadProgress.setProgress(pre);
				} else {
					downloadState = 2;
					downloadText
							.setText(getString(R.string.reader_download_resume));
					downloadImage
							.setBackgroundResource(R.drawable.btn_download_stop);
					downloadProgress.setProgress(pre);
					downloadProgress.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Purchase prompt shown by handleDownloadClick and checkPurchaseAndDownload. It shares a
	 * layout with LoginDialog and differs in the title and the message passed in.
	 */
	class PayDialog extends Dialog {
		private String message = "";

		public PayDialog(Context context, int theme, String message) {
			super(context, theme);
			this.message = message;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.item_dialog_defineself);
			// Touching outside does not close it. The user must choose confirm or cancel.
			this.setCanceledOnTouchOutside(false);
			Button confirm = (Button) findViewById(R.id.clear_cache_dialog_confirm);
			Button cancel = (Button) findViewById(R.id.clear_cache_dialog_cancel);
			TextView title = (TextView) findViewById(R.id.clear_cache_dialog_notice);
			((TextView) findViewById(R.id.clear_cache_dialog_title))
					.setText(RaldavanReaderMainLandscapeActivity.this
							.getString(R.string.reader_payinfo_title));
			title.setText(message);
			confirm.setText(RaldavanReaderMainLandscapeActivity.this
					.getString(R.string.reader_login_ok));
			cancel.setText(RaldavanReaderMainLandscapeActivity.this
					.getString(R.string.reader_login_cancle));
			// 确定导航处理
			confirm.setOnClickListener(new PayConfirmListener(this));
			// 取消
			cancel.setOnClickListener(new PayCancelListener(this));
		}
	}

	/**
	 * Login prompt shown when a logged-out user taps download. Its texts come entirely from string
	 * resources.
	 */
	class LoginDialog extends Dialog {

		public LoginDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.item_dialog_defineself);
			this.setCanceledOnTouchOutside(false);
			Button confirm = (Button) findViewById(R.id.clear_cache_dialog_confirm);
			Button cancel = (Button) findViewById(R.id.clear_cache_dialog_cancel);
			TextView title = (TextView) findViewById(R.id.clear_cache_dialog_notice);
			((TextView) findViewById(R.id.clear_cache_dialog_title))
					.setText(RaldavanReaderMainLandscapeActivity.this
							.getString(R.string.reader_login_title));
			title.setText(RaldavanReaderMainLandscapeActivity.this
					.getString(R.string.reader_login_context));
			confirm.setText(RaldavanReaderMainLandscapeActivity.this
					.getString(R.string.reader_login_ok));
			cancel.setText(RaldavanReaderMainLandscapeActivity.this
					.getString(R.string.reader_login_cancle));
			// 确定导航处理
			confirm.setOnClickListener(new LoginConfirmListener(this));
			// 取消
			cancel.setOnClickListener(new LoginCancelListener(this));
		}
	}

	/**
	 * List dialog opened by showCatalogDialog when several catalog entries start on the current
	 * page.
	 */
	class CatalogDialog extends Dialog {
		/**
		 * Holds only the entries passed in from share and shadows the activity's full catalogItems
		 * list inside this class.
		 */
		List<CatalogItemModel> catalogItems = null;// 目录信息
		android.widget.AdapterView.OnItemClickListener itemClickListener;

		public CatalogDialog(
				Context context,
				List<CatalogItemModel> catalogItems,
				android.widget.AdapterView.OnItemClickListener itemClickListener) {
			super(context, R.style.CustomDialog);
			this.catalogItems = catalogItems;
			this.itemClickListener = itemClickListener;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_listview);
			// 设置点击处理
			findViewById(R.id.closeBtn).setOnClickListener(
					new CatalogCloseListener(this));

			ListView listView = (ListView) findViewById(R.id.dataListView);
			listView.setAdapter(new CatalogListAdapter(this));
			listView.setOnItemClickListener(new CatalogItemClickListener(this));
		}

	}

	/**
	 * 移除和增加ViewPager居中视图的类
	 * 
	 */
	public class ReaderPagerAdapter extends PagerAdapter {
		/**
		 * Spread layout: position 0 shows page index 0 alone on the right. A middle position p
		 * shows indexes 2p-1 and 2p. With an even page count, the last position, pageUrls.size() / 2,
		 * shows index 2p-1 alone on the left. With 10 pages the count is 6 and the last position
		 * shows index 9.
		 */
		@Override
		public int getCount() {
			// With an odd page count such as 9, the count is 5, and the last position 4 takes the
			// two-page branch with indexes 7 and 8. An issue with no pages has one URL and one
			// position.
			return pageUrls.size() / 2 + 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// instantiateItem returns the inflated view itself, so identity comparison is enough.
			return view == obj;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The View overload only delegates. The pages are built in the ViewGroup overload
			// below.
			return super.instantiateItem(container, position);
		}

		/**
		 * Removes the spread's view from the pager. The ViewGroup form of destroyItem in
		 * PagerAdapter forwards to this overload.
		 */
		@Override
		public void destroyItem(View container, int position, Object obj) {
			((ViewGroup) container).removeView((View) obj);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 创建视图
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each spread inflates a new layout holding a left and a right page image.
			View view = mInflater.inflate(R.layout.item_reader_landscape, null);
			
			LinearLayout container1 = (LinearLayout) view
					.findViewById(R.id.item_reader_land_container1);
			// Taps on the spread's outer container go to PageClickListener. The page images get
			// their own handlers through bindClickListener.
			container1.setOnClickListener(new PageClickListener(this));
			// The cover spread hides the left half and loads index 0, page 1, into the right half.
			if (position == 0) {
				ImageView left = (ImageView) view
						.findViewById(R.id.item_reader_land_left);
				left.setVisibility(View.GONE);// 隐藏左边
				bindClickListener(left, RaldavanReaderMainLandscapeActivity.this);
				ImageView right = (ImageView) view
						.findViewById(R.id.item_reader_land_right);
				bindClickListener(right, RaldavanReaderMainLandscapeActivity.this);
				DownloadManager.getInstance().loadPage(pageUrls.get(0),
								smallPageUrls.get(0),
						classItem.magazineid, classItem.issueid, 0, right);
			} else if (position == pageUrls.size() / 2 && pageUrls.size() % 2 == 0) {// 最后一页
				// 隐藏右半边
				ImageView left = (ImageView) view
						.findViewById(R.id.item_reader_land_left);
				left.setVisibility(View.VISIBLE);
				// With 10 pages the last position is 5, so index 9 (page 10) goes on the left and
				// the right half is hidden.
				int lastPage = position * 2 - 1;
				bindClickListener(left, RaldavanReaderMainLandscapeActivity.this);
				DownloadManager
						.getInstance()
						.loadPage(pageUrls
								.get(lastPage),
								smallPageUrls
										.get(lastPage),
								classItem.magazineid,
								classItem.issueid, lastPage, left);
				// 默认隐藏右边
				ImageView right = (ImageView) view
						.findViewById(R.id.item_reader_land_right);
				right.setVisibility(View.GONE);
			} else {
				ImageView left = (ImageView) view
						.findViewById(R.id.item_reader_land_left);
				left.setVisibility(View.VISIBLE);
				// Position p loads index 2p - 1 on the left and 2p on the right. Position 3 loads
				// indexes 5 and 6, pages 6 and 7.
				int leftIndex = position * 2 - 1;
				bindClickListener(left, RaldavanReaderMainLandscapeActivity.this);
				DownloadManager
						.getInstance()
						.loadPage(pageUrls
								.get(leftIndex),
								smallPageUrls
										.get(leftIndex),
								classItem.magazineid,
								classItem.issueid, leftIndex, left);
				
				ImageView right = (ImageView) view
						.findViewById(R.id.item_reader_land_right);
				int rightIndex = position * 2;
				bindClickListener(right, RaldavanReaderMainLandscapeActivity.this);
				DownloadManager
						.getInstance()
						.loadPage(pageUrls
								.get(rightIndex),
								smallPageUrls
										.get(rightIndex),
								classItem.magazineid,
								classItem.issueid, rightIndex,
								right);
			}
			((ViewGroup) container).addView(view);

			// The view is added to the container before it is returned, because destroyItem later
			// removes that same object.
			return view;
		}

	}
}
