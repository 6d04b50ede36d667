/*
 * Builds the "me" page: login name or tip, version label, reader orientation switch, unread
 * message and update indicators, and external cache size, and routes row taps to other screens or
 * actions. Cache size counting and cache clearing run on background threads and report back
 * through messageHandler on the main looper, using the MSG_CACHE_SIZE and MSG_CACHE_CLEARED codes.
 * EventBus login, profile and message events refresh the name or the unread count; the fragment is
 * registered from onCreate until onDestroy. loadData refreshes user info, unread count, version
 * and cache size, and runs a silent update check.
 */
package com.raldavan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldavan.R;
import com.raldavan.activity.BonusDetailActivity;
import com.raldavan.activity.FeedBackActivity;
import com.raldavan.activity.LoginActivity;
import com.raldavan.activity.MessageListActivity;
import com.raldavan.activity.OrderListActivity;
import com.raldavan.activity.UrlActivity;
import com.raldavan.activity.UserInfoActivity;
import com.raldavan.base.RaldavanBaseFragment;
import com.raldavan.components.AppUpdater;
import com.raldavan.components.DialogHelper;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.DaoManager;
import com.raldavan.model.event.LoginEvent;
import com.raldavan.model.event.MsgStateChangeEvent;
import com.raldavan.model.event.NewMsgEvent;
import com.raldavan.model.event.UserInfoChangedEvent;
import com.raldavan.util.EventLogger;
import com.raldavan.util.FileUtil;
import com.raldavan.widget.webview.UrlLoaderModel;
import com.umeng.fb.FeedbackAgent;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * 我的
 */
public class MineFragment extends RaldavanBaseFragment implements View.OnClickListener {


    ImageView updateIcon;
    private ImageView newMsgIcon;
    TextView cacheSizeView;

    private TextView usernameView;
    private TextView loginTipView;

    /**
     * Values for Message.what: CacheSizeTask sends MSG_CACHE_SIZE with the size string in obj, and
     * CacheClearTask sends MSG_CACHE_CLEARED with no payload; MineMessageHandler dispatches on
     * them.
     */
    static final int MSG_CACHE_SIZE = 1;
    static final int MSG_CACHE_CLEARED = 2;

    /**
     * Bound to the main looper so that results posted from the worker threads reach the views on
     * the UI thread.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper(), new MineMessageHandler(this));

    private TextView versionView;
    private ImageView orientationSwitch;

    /**
     * Each call starts a new thread; its only way back to the UI is the message it posts to
     * messageHandler.
     */
    final void calculateCacheSize() {
        new Thread(new CacheSizeTask()).start();
    }

    @Override
    public void findViews() {
        usernameView = (TextView) findView(R.id.tv_username);
        loginTipView = (TextView) findView(R.id.tv_login_tip);
        versionView = (TextView) findView(R.id.tv_versionInfo);
        orientationSwitch = (ImageView) findView(R.id.iv_oritention_switch);
        newMsgIcon = (ImageView) findView(R.id.iv_icon_newmsg);
        updateIcon = (ImageView) findView(R.id.iv_icon_update);
        cacheSizeView = (TextView) findView(R.id.tv_cache);
        findView(R.id.rl_userinfo_container).setOnClickListener(this);
        findView(R.id.rl_my_order).setOnClickListener(this);
        findView(R.id.rl_my_bonus).setOnClickListener(this);
        findView(R.id.rl_my_msg).setOnClickListener(this);
        findView(R.id.rl_my_oritention).setOnClickListener(this);
        findView(R.id.rl_my_clear).setOnClickListener(this);
        findView(R.id.rl_my_checkupdate).setOnClickListener(this);
        findView(R.id.rl_my_feedback).setOnClickListener(this);
        findView(R.id.rl_my_about).setOnClickListener(this);
    }

    @Override
    public void setupViews() {
        if (AppPrefs.isReaderLandscape()) {
            orientationSwitch.setImageResource(R.mipmap.btn_switch_open);
        } else {
            orientationSwitch.setImageResource(R.mipmap.btn_switch_close);
        }
    }

    @Override
    public void loadData() {
        refreshUserInfo();
        loadUnreadMsgCount();
        showVersionInfo();
        checkUpdate(true);
        calculateCacheSize();
    }

    /**
     * loadData passes true for a background check; the check-update row passes false.
     */
    private void checkUpdate(boolean silent) {
        AppUpdater.getInstance().checkUpdate(getActivity(), silent, new MineUpgradeListener(this));
    }

    private void loadUnreadMsgCount() {
        // The count comes back through MineMessageCallback, which holds this fragment.
        DaoManager.getInstance().loadMessagesByStatus(new MineMessageCallback(this), 0);
    }

    /**
     * The nickname is preferred, with the user name as fallback; a name longer than 15 characters
     * keeps its first 15 plus "...", so a 20-character name shows 15 characters and the dots.
     */
    private void refreshUserInfo() {
        if (AppPrefs.isLoggedIn()) {
            loginTipView.setVisibility(View.GONE);
            usernameView.setVisibility(View.VISIBLE);
            String nick;
            if (AppPrefs.getNickname().length() > 0) {
                nick = AppPrefs.getNickname();
            } else {
                nick = AppPrefs.getUserName();
            }
            if (nick.length() > 15) {
                nick = nick.substring(0, 15) + "...";
            }
            usernameView.setText(nick);
        } else {
            loginTipView.setText(getString(R.string.login_no_login));
            loginTipView.setVisibility(View.VISIBLE);
            usernameView.setVisibility(View.GONE);
        }
    }

    private void refreshCacheSize() {
        calculateCacheSize();
    }

    private void showVersionInfo() {
        // Labels the build as test when the app is debuggable and as official otherwise, then
        // appends the label in brackets after the formatted version name.
        String testOfficial = AppUtils.isDebuggable(AppUtils.appContext) ? getResources().getString(R.string.settings_test_version) : getResources().getString(R.string.settings_official_version);
        String versionName = String.format(getResources().getString(R.string.settings_text_version), AppUtils.getVersionName()) + "(" + testOfficial + ")";
        versionView.setText(versionName);
    }

    @Override
    public int getPageId() {
        return 10;
    }

    @Override
    public void reportPageIn() {
        super.reportPageIn();
        // Recounting on each page entry keeps the shown size in line with cache growth since the
        // last visit.
        refreshCacheSize();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * Routes by clicked view id; every row registered in findViews lands in one of these cases.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_userinfo_container:
                if (AppPrefs.isLoggedIn()) {
                    navigateTo(UserInfoActivity.class);
                } else {
                    // show_back is sent to LoginActivity from the profile and bonus rows; the
                    // order row opens login without it.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("show_back", true);
                    navigateTo(LoginActivity.class, bundle);
                }
                break;

            case R.id.rl_my_order:
                if (AppPrefs.isLoggedIn()) {
                    navigateTo(OrderListActivity.class);
                } else {
                    navigateTo(LoginActivity.class);
                }
                break;

            case R.id.rl_my_bonus:
                if (AppPrefs.isLoggedIn()) {
                    navigateTo(BonusDetailActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("show_back", true);
                    navigateTo(LoginActivity.class, bundle);
                }
                break;

            case R.id.rl_my_msg:
                navigateTo(MessageListActivity.class);
                break;

            case R.id.rl_my_oritention:
                int switch_on = R.mipmap.btn_switch_open;
                int switch_off = R.mipmap.btn_switch_close;
                // The icon shows the state after the toggle, and the log value is 1 when landscape
                // is being turned on and 0 when it is turned off. The preference is read before it
                // is flipped, so that order must stay.
                if (AppPrefs.isReaderLandscape()) {
                    orientationSwitch.setImageResource(switch_off);
                    EventLogger.log(getPageId(), "readmode_config", 0);
                } else {
                    orientationSwitch.setImageResource(switch_on);
                    EventLogger.log(getPageId(), "readmode_config", 1);
                }
                AppPrefs.setReaderLandscape(!AppPrefs.isReaderLandscape());
                break;

            case R.id.rl_my_clear:
                // Only asks for confirmation; what is cleared on confirm is decided by
                // MineCleanCacheListener.
                DialogHelper.getInstance().showMessageWithListener(getActivity(), getString(R.string.dialog_title_tips),
                        getString(R.string.clear_cache_dialog_content), new MineCleanCacheListener(this));
                break;

            case R.id.rl_my_checkupdate:
                // 记录事件：点击检查更新
                EventLogger.log(10, "checkupdate");
                checkUpdate(false);
                break;

            case R.id.rl_my_feedback:
                // FeedBackActivity receives the id of the default FeedbackAgent conversation under
                // conversation_id.
                String id = new FeedbackAgent(getActivity()).getDefaultConversation().getId();

                Bundle bundle = new Bundle();
                bundle.putString("conversation_id", id);
                navigateTo(FeedBackActivity.class, bundle);
                break;

            case R.id.rl_my_about:
                // Both placeholders are replaced with plain string replacement; for example, api
                // type id 3 yields the about_3.html page under the configured URL base.
                String url = "{urlserver}/html/about/about_{apptypeid}.html"
                        .replace("{urlserver}", AppPrefs.getUrlBase())
                        .replace("{apptypeid}", String.valueOf(AppPrefs.getApiTypeId()));

                Bundle bundle1 = new Bundle();
                UrlLoaderModel config = new UrlLoaderModel();
                config.setUrl(url);
                config.setTitle(getString(R.string.settings_about_us));
                config.setViewId(16);
                bundle1.putParcelable("web_config", config);
                navigateTo(UrlActivity.class, bundle1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Login and profile-change events only redraw the name area; message events reload the unread
     * count.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        refreshUserInfo();
    }

    public void onEventMainThread(UserInfoChangedEvent changedEvent) {
        refreshUserInfo();
    }

    public void onEventMainThread(NewMsgEvent newMsgEvent) {
        loadUnreadMsgCount();
    }

    public void onEventMainThread(MsgStateChangeEvent newMsgEvent) {
        loadUnreadMsgCount();
    }

    /**
     * Empties the raldavan folder under the external cache dir, then posts MSG_CACHE_CLEARED.
     */
    class CacheClearTask implements Runnable {
        @Override
        public void run() {
            FileUtil.clearDir(getSafeContext().getExternalCacheDir() + "/raldavan/", false);
            messageHandler.sendEmptyMessage(MSG_CACHE_CLEARED);
        }
    }

    /**
     * Posts the size string from FileUtil.calculateSize as the obj of an MSG_CACHE_SIZE message.
     */
    private class CacheSizeTask implements Runnable {
        @Override
        public void run() {
            // Must point at the same external-cache raldavan folder that CacheClearTask empties, so
            // the size shown matches what gets cleared.
            String size = FileUtil.calculateSize(new File(getSafeContext().getExternalCacheDir(), "raldavan"));
            Message message = new Message();
            message.what = MSG_CACHE_SIZE;
            message.obj = size;
            messageHandler.sendMessage(message);
        }
    }
}
