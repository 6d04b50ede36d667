/*
 * Runs the launch sequence. onCreate registers the activity, starts SynService and push, picks the
 * edition's layout and loads the saved config; a background thread then waits three seconds and
 * calls startInit. startInit checks for the full app and requests the init server; on status 200,
 * onHttpInitServerCallback posts the init data request, whose onHttpInitCallback leads to
 * checkRedirect. checkRedirect either offers to open the full app or calls enterNextScreen, which
 * picks guide, login or home and finishes. fullAppInstalled is written in startInit before the
 * server request, so it is settled before checkRedirect reads it.
 */
package com.raldavan.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldavan.R;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppConfig;
import com.raldavan.config.AppConfig2;
import com.raldavan.config.ScreenUtils;
import com.raldavan.log.LogManager;
import com.raldavan.log.callback.LogUploadCallback;
import com.raldavan.model.InitModel;
import com.raldavan.model.LogModel;
import com.raldavan.net.RequestManager;
import com.raldavan.net.callback.ActivityHost;
import com.raldavan.net.callback.HttpInitCallback;
import com.raldavan.net.callback.HttpInitServerCallback;
import com.raldavan.service.SynService;
import com.raldavan.utils.ConfigUtils;
import com.raldavan.utils.FileUtils;
import com.raldavan.utils.Logger;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动Activity
 */
public final class RaldavanSplashActivity extends BaseActivity implements
		ActivityHost, HttpInitCallback, HttpInitServerCallback, LogUploadCallback {
	public static final String logTag = RaldavanSplashActivity.class.getName();
	int initState = 0;
	private final String packageName = "com.raldavan";
	/**
	 * Written only by checkFullAppInstalled, and stays false outside the standalone edition.
	 */
	private boolean fullAppInstalled = false;


	com.a.a.a.a_2 requestQueue = new com.a.a.a.a_2();
	private com.a.a.a.a_2 delayHandler = new com.a.a.a.a_2(
			new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					return false;
				}
			});


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getAppManager().addActivity(this);
		startService(new Intent(this, SynService.class));

		PushAgent.getInstance(this).enable();
		PushAgent.getInstance(this).onAppStart();

		if (ScreenUtils.isStandaloneEdition() || ScreenUtils.isSplitEdition()) {// 分版
			setContentView(R.layout.activity_single_welcome);
		}
		else
			setContentView(R.layout.activity_welcome);
		AppConfig2.savedConfig = AppConfig2
				.loadConfig(AppConfig2.configKey);

		startSplashThread();
	}

	/**
	 * 在后台线程中等待启动画面显示后开始初始化
	 */
	private void startSplashThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Holds the splash for three seconds before init. If interrupted, the trace is
					// printed and init starts at once.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				startInit();
			}
		}).start();
	}

	/**
	 * 分版 检查是否安装了完整版应用
	 */
	private void checkFullAppInstalled() {
		if (!ScreenUtils.isStandaloneEdition()) {// 非分版，不需要检查
			return;
		}
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(0);
		// Scans every installed package for an exact name match and stops at the first hit.
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if (packageInfo.packageName.equals(packageName)) {
				fullAppInstalled = true;
				break;
			}
		}
	}

	public void onInitComplete() {

	}

	public void startInit() {
		// 检查是否安装了完整版应用
		checkFullAppInstalled();
		Logger.log(logTag + ",initDatas");
		RequestManager.getInstance().setInitServerCallback((HttpInitServerCallback) this);
		// The timer is reset before each of the two requests, so the elapsed times logged in the
		// two callbacks each measure a single request.
		ConfigUtils.resetTimer();
		// 取初始化地址
		RequestManager.getInstance().requestInitServer();
	}

	public void requestInitData() {
		postInitRequest();
	}

	/**
	 * 初始化请求参数
	 */
	private void postInitRequest() {
		JSONObject params = new JSONObject();
		JSONObject mapdate = new JSONObject();
		JSONObject gps = new JSONObject();
		try {

			// Every mapdate counter is sent as 0 and gps as an empty object, so only device
			// carries real data.
			mapdate.put("date", 0);
			mapdate.put("doings", 0);
			mapdate.put("level", 0);
			mapdate.put("buypackage", 0);
			mapdate.put("pay", 0);
			mapdate.put("server", 0);
			params.put("device", AppConfig2.getDeviceInfo(RaldavanSplashActivity.this));
			params.put("mapdate", mapdate);
			params.put("gps", gps);

			RequestManager.getInstance().setInitCallback((HttpInitCallback) this);
			RequestManager.getInstance().requestInit(params);
			// Loading logs here leads to onLogsLoaded, which writes them to the log file.
			LogManager.getInstance().loadLogs(this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Activity getActivity() {
		return RaldavanSplashActivity.this;
	}

	@Override
	public int getTypeId() {
		return 1;
	}

	@Override
	public void onHttpInitCallback(int state, InitModel mInitModel) {
		Logger.log(logTag + ",onHttpInitCallback initserver time 2 ="
				+ String.valueOf(ConfigUtils.getElapsedTime()));
		if (1 == state) {
			// new Handler() binds to the calling thread's Looper, so this success path needs a
			// Looper thread. It waits 200 ms before redirecting, while a failed init shows a toast
			// and redirects at once.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					checkRedirect();
				}
			}, 200L);
		} else {
			showToast("服务器错误...");
			checkRedirect();
		}
	}

	/** 分版若安装了完整版应用，则提示跳转，否则进入相应界面 */
	final void checkRedirect() {
		// The dialog can appear only in the standalone edition, since the install check returns
		// early otherwise, and only when promptRedirect is set. Opening launches the full app and
		// finishes this screen; cancelling continues to enterNextScreen.
		if (fullAppInstalled && AppConfig2.promptRedirect) {
			showDialog(getString(R.string.prompt),
					getString(R.string.info_message_redirect_to_raldavan),
					getString(R.string.action_open),
					getString(R.string.btn_text_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(getPackageManager()
									.getLaunchIntentForPackage(packageName));
							finish();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							enterNextScreen();
						}
					});
		} else {
			enterNextScreen();
		}
	}

	/** 进入相应界面 */
	final void enterNextScreen() {
		// 仅普通版且未显示过引导页时才显示引导页
		if (AppConfig2.isGuideShown() || ScreenUtils.isStandaloneEdition()) {
			// Example: standalone edition and not logged in goes to login with showback false and
			// back_confirm true. Logged in goes to home with an empty bundle. A non-standalone
			// edition whose guide was not yet shown goes to the guide.
			Bundle bundle = new Bundle();
			Class<?> gotoActivityClz;
			if (!AppConfig2.isLoggedIn()) {
				gotoActivityClz = RaldavanLoginActivity_.class;
				bundle.putBoolean("showback", false);
				bundle.putBoolean("back_confirm", true);
			} else {
				gotoActivityClz = RaldavanHomeActivity.class;
			}
			gotoActivityWithBundle(gotoActivityClz, bundle);
		} else {
			gotoActivity(RaldavanGuideActivity.class);
		}
		// Finishes on every path, so the splash is not left behind the next screen.
		finish();
	}

	@Override
	public void onLogsLoaded(int state, List<LogModel> mList) {
		StringBuilder logStr = new StringBuilder();
		// Each entry is printed to stderr and joined with CRLF line ends before being written to
		// AppConfig.logFilePath.
		for (int i = 0; i < mList.size(); i++) {
			System.err.println("model:" + i + "|" + mList.get(i).toString());
			logStr.append(mList.get(i).toString()).append("\r\n");
		}
		FileUtils.writeFile(AppConfig.logFilePath, logStr.toString());
		delayHandler.a(1);
	}

	@Override
	public void onLogUploaded(int success, Object msg) {
		File file = new File("{logServer}/log/upload");
		if (file.exists() && file.isFile()) {
			file.delete();
		}
		// Stored logs are cleared whatever success value arrives.
		LogManager.getInstance().clearLogs();
	}

	@Override
	public void onHttpInitServerCallback(int status) {
		Logger.log(logTag + ",onHttpInitServerCallback oriinitserver time 1 ="
				+ String.valueOf(ConfigUtils.getElapsedTime()));
		Logger.log(logTag + ",onHttpInitServerCallback status=" + status);
		// Only status 200 proceeds to the init request. Any other status shows a network-error
		// toast and passes checkRedirect with 200L to delayHandler instead of sending the init
		// request.
		if (200 == status) {
			ConfigUtils.resetTimer();
			requestInitData();
		} else {
			Toast.makeText(RaldavanSplashActivity.this, getString(R.string.net_error),
					Toast.LENGTH_SHORT).show();
			delayHandler.a(new Runnable() {
				@Override
				public void run() {
					checkRedirect();
				}
			}, 200L);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
