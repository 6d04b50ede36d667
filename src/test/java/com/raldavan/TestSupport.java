package com.raldavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldavan.business.BusinessApi;
import com.raldavan.stubs.BackendServer;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Shared test plumbing: the backend stand-in, waiting on the main looper, following started
 * screens and reading their visible texts.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the backend stand-in on 127.0.0.1 and points the app's server list at it. */
    public static BackendServer startServer() throws Exception {
        BackendServer server = new BackendServer().start();
        BusinessApi.setServerListUrl(server.serverListUrl());
        return server;
    }

    /**
     * A fresh default EventBus, without stickies: screens of earlier tests are never destroyed
     * and would stay subscribed.
     */
    public static void resetEventBus() {
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean waitFor(Callable<Boolean> condition, long millis) {
        return waitFor(condition, millis, 0);
    }

    /** Like waitFor, but the main looper's clock moves 100 ms a round (delayed posts run). */
    public static boolean waitTicking(Callable<Boolean> condition, long millis) {
        return waitFor(condition, millis, 100);
    }

    private static boolean waitFor(Callable<Boolean> condition, long millis, long tickMillis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            if (tickMillis > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(tickMillis, TimeUnit.MILLISECONDS);
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The next activity intent the application was asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started activity intent. */
    public static Intent awaitStarted(long millis) {
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = nextStarted();
                return found[0] != null;
            }
        }, millis);
        return found[0];
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts of every shown TextView under the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts of every shown TextView under the view (a dialog's or a toast's, say). */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
