package com.raldavan.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.raldavan.R;
import com.raldavan.base.RaldavanBaseActivity;
import com.raldavan.components.AppInitManager;
import com.raldavan.components.push.PushRouter;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.model.UserModel;
import com.raldavan.model.event.SynDataEvent;
import com.raldavan.service.RaldavanSynService;
import com.raldavan.util.Prefs;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

/**
 * 启动页.
 */
public class SplashActivity extends RaldavanBaseActivity {
    public static final String EXTRA_INIT = "intent_for_init";

    /**
     * Set once init has finished on the EXTRA_INIT (push) path.
     */
    boolean initDone = false;

    @Override
    public int getContentLayoutId() {
        // When isSingleOrQrcodeType holds, the extra welcome layout replaces the splash layout.
        if (AppUtils.isSingleOrQrcodeType()) {
            return R.layout.activity_extra_welcome;
        }

        return R.layout.activity_splash;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void initData() {
        AppInitManager.getInstance().init(this, new SplashCallback(this));
    }

    @Override
    public int getPageId() {
        return 1;
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // Push start, push enable and RaldavanSynService all run each time this page is created.
        notifyAppStart();
        enablePush();
        startSyncService();
    }

    private void enablePush() {
        // 恢复友盟推送功能
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
    }

    private void startSyncService() {
        startService(new Intent(currentActivity, RaldavanSynService.class));
    }

    private void notifyAppStart() {
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public boolean hasEnterAnimation() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initDone is set only on the EXTRA_INIT path of routeOnStart. Coming back to this page
        // then moves on and closes it.
        if (initDone) {
            navigateAfterInit();
            finish();
        }
    }

    final void routeOnStart() {
        // Without EXTRA_INIT, navigateAfterInit routes at once and this page closes. With
        // EXTRA_INIT, any pending push message is routed and navigation waits for onResume. A log
        // sync is requested on both paths.
        if (!getIntent().getBooleanExtra(SplashActivity.EXTRA_INIT, false)) {
            navigateAfterInit();
            finish();
        } else {
            if (AppPrefs.pushMessage != null) {
                PushRouter.route(this, AppPrefs.pushMessage);
            }
            initDone = true;
        }
        /**
         * 发起同步日志发送
         */
        EventBus.getDefault().post(new SynDataEvent(SynDataEvent.Type.LOG));
    }

    /**
     * The guide shows unless it was already shown or isSingleType holds. Then a logged-in user
     * goes to main, and anyone else to login with no back button.
     */
    final void navigateAfterInit() {
        if (AppPrefs.isGuideShown() || AppUtils.isSingleType()) {
            if (AppPrefs.isLoggedIn()) {
                // If the stored "user_info" is empty, Gson returns null, leaving currentUser
                // null.
                AppPrefs.currentUser = new Gson().fromJson(Prefs.getString("user_info", ""), UserModel.class);
                navigateTo(MainActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("forward_home", true);
                bundle.putBoolean("show_back", false);
                navigateTo(LoginActivity.class, bundle);
            }
        } else {
            navigateTo(GuideActivity.class);
        }
    }
}
