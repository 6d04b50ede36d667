package com.raldavan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.raldavan.components.AppInitManager;
import com.raldavan.config.AppPrefs;
import com.umeng.message.PushAgent;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Helpers of the search, scan, push and Mine tests: the app's init chain, waiting with the clock. */
public final class MiscTestSupport {

    private MiscTestSupport() {
    }

    /** Runs the app's init chain as the splash does: push enabled, then server list, init, pay info. */
    public static void initApp() {
        AppPrefs.initFinished = false;
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).enable();
        AppInitManager.getInstance().init(RuntimeEnvironment.getApplication(), null);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppPrefs.initFinished;
            }
        }, 15000);
    }

    /** Lets the main looper run, its clock moving, for the given milliseconds. */
    public static void pause(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Waits (clock ticking) until a shown TextView under the activity holds the text. */
    public static boolean waitForText(final android.app.Activity activity, final String text) {
        return TestSupport.waitTicking(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.visibleTexts(activity).toString().contains(text);
            }
        }, 10000);
    }

    /** The first view of the type under the root, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
