/*
 * Builds the "my" settings screen: a login header, shortcuts to purchase records, bonus packets,
 * messages, feedback and about, a reader-landscape toggle, cache clearing and update checking.
 * Cache size is measured and the cache is cleared on worker threads started from onCreateView,
 * onShow and the confirm dialog. Each worker posts a message to the handler, which updates
 * cacheSizeView and cacheSize on the handler's thread. onResume redraws the header from the
 * current login state. onClick routes taps by view id and sends a logged-out user to the login
 * activity for the gated entries.
 */
package com.raldavan.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c.a.c.f;
import com.raldavan.R;
import com.raldavan.activity.RaldavanAboutActivity;
import com.raldavan.activity.RaldavanBuyRecordActivity;
import com.raldavan.activity.RaldavanFeedBackActivity;
import com.raldavan.activity.RaldavanLoginActivity_;
import com.raldavan.activity.RaldavanMessageListActivity;
import com.raldavan.activity.RaldavanMypacketActivity;
import com.raldavan.base.BaseFragment;
import com.raldavan.common.AppConfig2;
import com.raldavan.common.ScreenUtils;
import com.raldavan.event.UpdateAvailableEvent;
import com.raldavan.net.UpdateChecker;
import com.raldavan.util.EventLogger;
import com.raldavan.util.FileUtils;
import com.raldavan.util.Prefs;
import com.raldavan.util.StringUtil;
import com.raldavan.widget.LoadingDialog;
import com.raldavan.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import de.greenrobot.event.EventBus;

/**
 * 我的界面
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private static final String TAG = MyFragment.class.getSimpleName();

	/**
	 * Created and synced in onCreateView; the feedback click builds a separate agent only to read
	 * the default conversation id.
	 */
	private FeedbackAgent feedbackAgent;

	String userNick = null;
	/**
	 * Size in the units FileUtils.getFolderSize returns. CacheSizeTask writes it on its worker
	 * thread and the handler resets it to 0; onClick offers the clear dialog only while it is
	 * above 0.
	 */
	double cacheSize = 0;

	private RelativeLayout userHeadContainer = null;
	private ImageView userHeadView = null;
	private TextView userNameView = null;
	private TextView unloginView = null;

	RelativeLayout orderContainer = null;// 订阅记录
	RelativeLayout msgContainer = null;// 消息中心
	RelativeLayout readerLandContainer = null;// 阅读横屏
	RelativeLayout clearCacheContainer = null;// 清除缓存
	RelativeLayout checkUpdateContainer = null;// 检查更新
	RelativeLayout feedbackContainer = null;// 用户评价
	RelativeLayout aboutContainer = null;

	private ImageView msgUpdateBadge = null;
	ImageView readerLandSwitch = null;
	TextView cacheSizeView = null;
	ImageView checkUpdateBadge = null;
	/**
	 * Created lazily by clearCache and reused; the handler and onDestroy dismiss it and set it
	 * back to null.
	 */
	LoadingDialog loadingDialog = null;

	/**
	 * Mirrors AppConfig2.isReaderLand() after onCreateView; toggleReaderLand flips it and writes
	 * it back.
	 */
	private boolean readerLandEnabled = false;

	private int pendingState = 0;

	/**
	 * The no-argument Handler posts to the looper of the thread that constructs the fragment. This
	 * is how the worker tasks hand their results back to the thread that may touch the views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				// Sent by ClearCacheTask once the folder deletion returns; the shown size becomes
				// zero without the folder being measured again.
				case 1: {// 清空缓存完成
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					pendingState--;
					cacheSize = 0;
					cacheSizeView.setText("共0MB");// 成功
					loadingDialog = null;
					break;
				}
				// msg.obj is the formatted size string from CacheSizeTask and is shown after the
				// prefix, so a string s is displayed as "共" followed by s.
				case 2:// 获取sdcard中用于缓存文件大小
					try {
						cacheSizeView.setText("共" + msg.obj.toString());// 成功
					} catch (Exception e) {// 失败
						cacheSize = 0;
					}
					pendingState--;
					break;
				default:
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my, null);

		userHeadContainer = (RelativeLayout) rootView.findViewById(R.id.myself_userhead_container);
		userHeadView = (ImageView) rootView.findViewById(R.id.myself_userhead);
		userNameView = (TextView) rootView.findViewById(R.id.myself_username);
		unloginView = (TextView) rootView.findViewById(R.id.myself_unlogin_tv);

		orderContainer = (RelativeLayout) rootView.findViewById(R.id.myself_order_container);
		msgContainer = (RelativeLayout) rootView.findViewById(R.id.myself_msg_container);
		readerLandContainer = (RelativeLayout) rootView.findViewById(R.id.myself_readerland_container);
		clearCacheContainer = (RelativeLayout) rootView.findViewById(R.id.myself_clear_cache_container);
		checkUpdateContainer = (RelativeLayout) rootView.findViewById(R.id.myself_check_update_container);
		feedbackContainer = (RelativeLayout) rootView.findViewById(R.id.myself_feedback_container);
		aboutContainer = (RelativeLayout) rootView.findViewById(R.id.myself_about_container);

		// The message badge starts from the stored new-message flag; a tap on the message row
		// clears both, and an UpdateAvailableEvent shows it again.
		msgUpdateBadge = (ImageView) msgContainer.findViewById(R.id.myself_msg_iv_update);
		if (AppConfig2.hasNewMessage()) {// update notification
			msgUpdateBadge.setVisibility(View.VISIBLE);
		} else {
			msgUpdateBadge.setVisibility(View.GONE);
		}

		readerLandSwitch = (ImageView) readerLandContainer.findViewById(R.id.myself_readerland_switch);
		checkUpdateBadge = (ImageView) checkUpdateContainer.findViewById(R.id.myself_check_update_iv_update);
		cacheSizeView = (TextView) clearCacheContainer.findViewById(R.id.setting_clear_tick);

		// The bonus row appears and takes clicks only when bonusSwitch is 1; for any other value
		// it keeps its layout visibility and gets no listener.
		if (AppConfig2.bonusSwitch == 1) {
			View bonusOrder = rootView.findViewById(R.id.bonus_order_container);
			bonusOrder.setVisibility(View.VISIBLE);
			bonusOrder.setOnClickListener(this);
		}

		// All rows share this fragment as listener, and onClick tells them apart by view id. For
		// the reader toggle, the switch icon takes the tap, not its row.
		orderContainer.setOnClickListener(this);
		msgContainer.setOnClickListener(this);
		clearCacheContainer.setOnClickListener(this);
		checkUpdateContainer.setOnClickListener(this);
		feedbackContainer.setOnClickListener(this);
		aboutContainer.setOnClickListener(this);
		readerLandSwitch.setOnClickListener(this);

		feedbackAgent = new FeedbackAgent(getActivity());
		feedbackAgent.sync();

		// configuration for reader switch
		readerLandEnabled = AppConfig2.isReaderLand();
		if (readerLandEnabled) {
			readerLandSwitch.setImageResource(R.drawable.btn_switch_open);
		} else {
			readerLandSwitch.setImageResource(R.drawable.btn_switch_close);
		}

		// Both branches build the same label and differ only in the suffix string: the formatted
		// version name followed by the test or official label in parentheses.
		if (ScreenUtils.isTestVersion(ScreenUtils.appContext)) {
			String test = getResources().getString(R.string.settings_test_version);
			String version = String.format(getResources().getString(R.string.settings_text_version), ScreenUtils.getVersionName()) + "(" + test + ")";
			((TextView) checkUpdateContainer.findViewById(R.id.setting_check_update_tv_current_content)).setText(version);
		} else {
			String test = getResources().getString(R.string.settings_official_version);
			String version = String.format(getResources().getString(R.string.settings_text_version), ScreenUtils.getVersionName()) + "(" + test + ")";
			((TextView) checkUpdateContainer.findViewById(R.id.setting_check_update_tv_current_content)).setText(version);
		}

		// The size is measured off the main thread because the whole cache folder is walked; the
		// result arrives as handler message 2.
		new Thread(new CacheSizeTask()).start();// 每次执行一次

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Silent check on first display; the check-update row repeats it with silence set to
		// false.
		checkAppUpdate(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onEventMainThread to receive UpdateAvailableEvent; the matching unregister is
		// in onDestroyView.
		EventBus.getDefault().register(this);// subscribe
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);// unsubscribe
	}

	@Override
	public void onShow() {
		super.onShow();
		// Measures again each time the fragment is shown, so the label includes files cached since
		// the view was created.
		new Thread(new CacheSizeTask()).start();// 每次执行一次
	}

	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public int getFragmentId() {
		return 10;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);

		// The header is rebuilt on every resume, so returning from the login activity shows the
		// new state. A stored nick is shown; if it is empty, the account user name is shown
		// instead.
		if (AppConfig2.isLoggedIn()) {// 已登陆
			userHeadContainer.setVisibility(View.VISIBLE);
			unloginView.setVisibility(View.GONE);

			String nick = Prefs.getString("nick", "");
			nick = StringUtil.isEmpty(nick) ? AppConfig2.getUserName() : nick;
			userNameView.setText(nick);
			userHeadContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openActivity(RaldavanLoginActivity_.class);
				}
			});
		} else {// 未登陆
			userHeadContainer.setVisibility(View.GONE);
			unloginView.setVisibility(View.VISIBLE);
			unloginView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openActivity(RaldavanLoginActivity_.class);
				}
			});
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the loading dialog from outliving the fragment while clearing is
		// still running.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		pendingState = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The order and bonus rows send a logged-out user to the login activity instead of the
			// target screen.
			case R.id.myself_order_container: {// 订阅
				if (!AppConfig2.isLoggedIn()) {
					openActivity(RaldavanLoginActivity_.class);
				} else {
					openActivity(RaldavanBuyRecordActivity.class);
				}
			}
			break;
			case R.id.bonus_order_container: {
				if (!AppConfig2.isLoggedIn()) {
					openActivity(RaldavanLoginActivity_.class);
				} else {
					openActivity(RaldavanMypacketActivity.class);
				}
				break;
			}
			case R.id.myself_msg_container: {
				openActivity(RaldavanMessageListActivity.class);
				// Opening the message list clears the persisted flag and hides the badge at once.
				AppConfig2.setHasNewMessage(false);
				msgUpdateBadge.setVisibility(View.GONE);
				break;
			}
			case R.id.myself_readerland_switch: {
				toggleReaderLand();
				break;
			}
			case R.id.myself_clear_cache_container: {// 清除缓存
				// cacheSize comes from the most recent CacheSizeTask. A value of 0, including
				// after a clear or a failed label update, shows a toast instead of the confirm
				// dialog.
				if (cacheSize > 0)
					showClearCacheDialog(getActivity());// 显示弹出窗口
				else
					ToastUtil.makeText(getActivity(), getResources().getString(R.string.clear_cache_null), Toast.LENGTH_SHORT).show();
				break;
			}
			case R.id.myself_check_update_container: {// 检查更新
				// Event id 10 is the same value getFragmentId returns; the check is not silent
				// because the user asked for it.
				EventLogger.onEvent(10, "checkupdate");
				checkAppUpdate(false);
				break;
			}
			case R.id.myself_feedback_container: {// 评价
				Intent intent = new Intent();
				intent.setClass(getActivity(), RaldavanFeedBackActivity.class);
				// A fresh FeedbackAgent is used only to read the default conversation id, which is
				// passed under "conversation_id".
				intent.putExtra("conversation_id", new FeedbackAgent(getActivity()).getDefaultConversation().getId());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			}
			case R.id.myself_about_container: {// 关于
				Intent intent = new Intent(getActivity(), RaldavanAboutActivity.class);
				Bundle bundle = new Bundle();
				// This value goes to the about activity under the "userbehaviour" key.
				bundle.putInt("userbehaviour", 0x0200);
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * EventBus calls this on the main thread for each posted UpdateAvailableEvent; it shows
	 * msgUpdateBadge.
	 */
	public void onEventMainThread(UpdateAvailableEvent event) {
		msgUpdateBadge.setVisibility(View.VISIBLE);
	}

	/**
	 * Flips the in-memory flag, redraws the switch, logs 1 for on or 0 for off, and persists the
	 * value so the next onCreateView starts from it.
	 */
	private void toggleReaderLand() {
		readerLandEnabled = !readerLandEnabled;
		if (readerLandEnabled) {
			readerLandSwitch.setImageResource(R.drawable.btn_switch_open);
		} else {
			readerLandSwitch.setImageResource(R.drawable.btn_switch_close);
		}
		EventLogger.onEventValue(10, "readmode_config", Integer.valueOf(readerLandEnabled ? 1 : 0));
		AppConfig2.setReaderLand(readerLandEnabled);// 保存
	}

	/**
	 * The callback only shows checkUpdateBadge. An unavailable result leaves the badge as it was,
	 * so once shown it stays until the view is rebuilt.
	 */
	private void checkAppUpdate(boolean silence) {
		UpdateChecker.getInstance().checkUpdate(getActivity(), silence, new UpdateChecker.OnCheckUpdateCallback() {
			@Override
			public void onCheckUpdate(boolean available) {
				if (available)
					checkUpdateBadge.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Shows a dialog, so it runs on the main thread. A newly created dialog starts with the
	 * generic loading text, and every call replaces that with the clearing text. The work goes to
	 * ClearCacheTask, which reports back through handler message 1.
	 */
	protected void clearCache() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.createDialog(getActivity()).setMessage(getString(R.string.loading));
		}
		loadingDialog.setMessage(getResources().getString(R.string.settings_clearing_cache));
		loadingDialog.show();
		// 异步操作，线程操作
		new Thread(new ClearCacheTask()).start();
	}

	public void showClearCacheDialog(Context context) {
		Dialog dialog = new ClearCacheDialog(context, R.style.Translucent_NoTitle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	/**
	 * Confirmation dialog built from item_dialog_defineself; touches outside it do not close it,
	 * so only its two buttons end it.
	 */
	class ClearCacheDialog extends Dialog {

		public ClearCacheDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.item_dialog_defineself);
			setCanceledOnTouchOutside(false);

			Button confirmBtn = (Button) findViewById(R.id.clear_cache_dialog_confirm);
			Button cancelBtn = (Button) findViewById(R.id.clear_cache_dialog_cancel);
			TextView notice = (TextView) findViewById(R.id.clear_cache_dialog_notice);
			notice.setText(MyFragment.this.getString(R.string.clear_cache_dialog_content));

			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before clearCache shows the loading dialog, so the
					// two are never on screen together.
					ClearCacheDialog.this.dismiss();
					clearCache();
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ClearCacheDialog.this.dismiss();
				}
			});
		}
	}

	/**
	 * 清楚缓存线程
	 *
	 */
	private class ClearCacheTask implements Runnable {
		@Override
		public void run() {
			// Runs on a worker thread; once the deletion call returns, it posts message 1 however
			// much was removed.
			String path = f.a(ScreenUtils.appContext, "/raldavan/magookcache").getPath();
			FileUtils.deleteFolder(path, false);
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 获取缓存文件大小
	 *
	 */
	private class CacheSizeTask implements Runnable {
		@Override
		public void run() {
			// Measures the same folder that ClearCacheTask deletes. cacheSize is written here, on
			// the worker thread, before the formatted string goes to the handler as message 2.
			double t = FileUtils.getFolderSize(f.a(ScreenUtils.appContext, "/raldavan/magookcache"));
			cacheSize = t;
			String size = FileUtils.formatSize(t);
			Message msg = handler.obtainMessage(2);
			msg.what = 2;
			msg.obj = size;
			handler.sendMessage(msg);
		}
	}
}
