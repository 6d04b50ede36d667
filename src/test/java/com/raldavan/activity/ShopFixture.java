package com.raldavan.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.raldavan.TestSupport;
import com.raldavan.business.BonusManager;
import com.raldavan.business.BusinessApi;
import com.raldavan.business.Callbacks;
import com.raldavan.business.TrollyManager;
import com.raldavan.components.AppInitManager;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.DaoManager;
import com.raldavan.db.model.TrollyItemModel;
import com.raldavan.model.MagazineDataModel;
import com.raldavan.model.MagazineDataResponeModel;
import com.raldavan.model.UserRoleResponseModel;
import com.raldavan.model.beans.serversent.UserLogin;
import com.raldavan.model.beans.serversent.UserRole;
import com.raldavan.stubs.BackendServer;
import com.raldavan.util.JsonUtil;
import com.tencent.mm.sdk.openapi.WXPayApi;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMSocialService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shop tests' plumbing: a fresh app state per test (the singletons a new process would start
 * with), app start-up against the stand-in, logging in the way the login page does, and adding
 * magazines to the trolley the way the store does.
 */
final class ShopFixture {

    static final long WAIT = 10000;

    private ShopFixture() {
    }

    /** Starts the stand-in, resets the shop singletons and runs the app's start-up sync. */
    static BackendServer start() throws Exception {
        return start(true);
    }

    /** The same, with the server's red-packet switch ("enablebonus") on or off. */
    static BackendServer start(boolean bonusEnabled) throws Exception {
        resetSingleton(BonusManager.class);
        TestSupport.resetEventBus();
        TrollyManager.getInstance().resetItems();
        AppPrefs.buyPackages = null;
        AppPrefs.bonusSettings = null;
        AppPrefs.bonusStatus = 0;
        AppUtils.exchangeMode = false;
        PayTask.setPaid(false);
        WXPayApi.setPaid(false);
        UMSocialService.shared = false;
        BackendServer server = TestSupport.startServer();
        server.setBonusEnabled(bonusEnabled);
        sync();
        return server;
    }

    /** The app's start-up sync, as the splash page runs it (push first). */
    static void sync() {
        PushAgent.getInstance(AppUtils.appContext).onAppStart();
        PushAgent.getInstance(AppUtils.appContext).enable();
        final boolean[] done = new boolean[1];
        AppInitManager.getInstance().init(AppUtils.appContext, new AppInitManager.InitListener() {
            @Override
            public void onInitFinished(boolean success) {
                done[0] = true;
            }
        });
        if (!TestSupport.waitFor(flag(done), WAIT)) {
            throw new AssertionError("start-up sync did not finish");
        }
    }

    /** Logs in through LoginActivity.login, as the password page does, and waits for the end. */
    static void login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UserLogin login = new UserLogin();
        login.setUsername(phone);
        login.setPassword(password);
        login.setUserhash(AppPrefs.hashJni.userhash(phone, AppPrefs.getChallengeCode()));
        activity.login(login);
        final Activity screen = activity;
        if (!TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        }, WAIT)) {
            throw new AssertionError("login did not complete");
        }
    }

    /** Adds each magazine's latest issue to the trolley, as the store's trolley button does. */
    static void addToTrolley(int... magazineIds) {
        final MagazineDataResponeModel[] found = new MagazineDataResponeModel[1];
        BusinessApi.getInstance().fetchMagazineData(magazineIds,
                new Callbacks.ResponseCallback<MagazineDataResponeModel>() {
                    @Override
                    public void onResponse(MagazineDataResponeModel response) {
                        found[0] = response;
                    }

                    @Override
                    public void onFailure(String message) {
                        throw new AssertionError(message);
                    }
                });
        TestSupport.waitFor(notNull(found), WAIT);
        for (MagazineDataModel magazine : found[0].data) {
            TrollyItemModel item = new TrollyItemModel();
            DaoManager.getInstance().fillMissingFields(magazine.issueinfo.get(0), item);
            TrollyManager.getInstance().addItem(item);
        }
    }

    /** The magazine ids of the trolley as the manager serves it to the screens. */
    static String trolleyIds() {
        final String[] ids = new String[1];
        TrollyManager.getInstance().loadItems(new TrollyManager.TrollyLoadListener() {
            @Override
            public void onLoaded(List<TrollyItemModel> items) {
                StringBuilder text = new StringBuilder();
                for (TrollyItemModel item : items) {
                    text.append(text.length() == 0 ? "" : ",").append(item.getMagazineid());
                }
                ids[0] = text.toString();
            }
        }, AppPrefs.getUserId());
        TestSupport.waitFor(notNull(ids), WAIT);
        return ids[0];
    }

    /** The user's reading rights, as the bookshelf asks the server for them. */
    static UserRoleResponseModel role() {
        final UserRoleResponseModel[] found = new UserRoleResponseModel[1];
        UserRole role = new UserRole();
        role.setUserid(AppPrefs.getUserId());
        BusinessApi.getInstance().fetchUserRole(JsonUtil.toJsonObject(role).toString(),
                new Callbacks.ResponseCallback<UserRoleResponseModel>() {
                    @Override
                    public void onResponse(UserRoleResponseModel response) {
                        found[0] = response;
                    }

                    @Override
                    public void onFailure(String message) {
                        throw new AssertionError(message);
                    }
                });
        TestSupport.waitFor(notNull(found), WAIT);
        return found[0];
    }

    /** The magazine ids of the user's reading rights. */
    static String rights() {
        UserRoleResponseModel role = role();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < role.data.size(); i++) {
            text.append(i == 0 ? "" : ",").append(role.data.get(i).magazineid);
        }
        return text.toString();
    }

    /** Opens the screen the intent names as if started for a result by another screen. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openForResult(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        shadowOf(controller.get()).setCallingActivity(new ComponentName("com.raldavan", "Caller"));
        T activity = controller.setup().get();
        TestSupport.waitFor(FALSE, 200);
        return activity;
    }

    /** Waits until a shown TextView of the screen holds the text. */
    static boolean waitForText(final Activity screen, final String text) {
        return TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.visibleTexts(screen).contains(text);
            }
        }, WAIT);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The first shown view with the id under the view, depth first, or null. */
    static View findShown(View view, int id) {
        List<View> found = allShown(view, id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every shown view with the id under the view, depth first. */
    static List<View> allShown(View view, int id) {
        List<View> found = new ArrayList<View>();
        collect(view, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    static Callable<Boolean> flag(final boolean[] done) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        };
    }

    static Callable<Boolean> notNull(final Object[] holder) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return holder[0] != null;
            }
        };
    }

    static final Callable<Boolean> FALSE = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return false;
        }
    };

    private static void resetSingleton(Class<?> cls) throws Exception {
        Field field = cls.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
