package com.privivo.ttcd_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privivo.ttcd_android.common.AppConfig;
import com.privivo.ttcd_android.utils.AppManager;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.task.PriorityExecutor;

import stubserver.StubServer;

/** Shared test set-up: the stub server (fresh seed data each test), waiting for replies, the saved login. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "abc123";
    private final List<Activity> created = new ArrayList<>();

    @Before
    public void startServer() {
        StubServer.start();
        StubServer.reset();
        AppConfig.CAR_ACCOUNT_STATUS = 0;
        AppConfig.CAR_STATUS_FAIL_MSG = null;
        // the activity stack is static: drop the activities earlier tests left in it
        AppManager.getAppManager().finishAllActivity();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { created.add(activity); }
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /** The replies to the test's last requests and images arrive while its screens still exist, not in the next test's set-up. */
    @After
    public void settle() {
        answered();
        // the screens close as a user would leave them, which stops their SMS countdown threads
        for (Activity activity : created) {
            if (!activity.isDestroyed()) {
                new Instrumentation().callActivityOnDestroy(activity);
            }
        }
    }

    /** Waits until the server and xUtils' pools have fallen quiet and the replies have reached the main thread. */
    public static void answered() {
        waitUntil(() -> StubServer.quietFor(150) && poolIdle("org.xutils.http.HttpTask", "HTTP_EXECUTOR")
                && poolIdle("org.xutils.http.HttpTask", "CACHE_EXECUTOR") && poolIdle("org.xutils.image.ImageLoader", "EXECUTOR"));
        idle();
    }

    /** What a user does on a screen before leaving it. */
    public interface Steps {
        Activity run() throws Exception;
    }

    /**
     * The user takes the steps and leaves the screen before the server answers them (the server answers under its
     * store's lock, held meanwhile); the answers then arrive at the closed screen, which shows nothing and goes on.
     */
    public static void leaveBeforeAnswers(Steps steps) throws Exception {
        synchronized (StubServer.store()) {
            Activity screen = steps.run();
            ShadowToast.reset();
            new Instrumentation().callActivityOnDestroy(screen);
        }
        answered();
        assertNull(toast());
    }

    /** The tap on a call button, without the call permission, asked for it and placed no call. */
    public static void askedForCallPermission(Activity screen) {
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(screen).getAction());
        assertNull(nextStarted(screen));
    }

    /** True when the xUtils thread pool in the given static field runs and holds no task. */
    private static boolean poolIdle(String owner, String field) {
        try {
            Field pool_field = Class.forName(owner).getDeclaredField(field);
            pool_field.setAccessible(true);
            ThreadPoolExecutor pool = ((PriorityExecutor) pool_field.get(null)).getThreadPoolExecutor();
            return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until no loading dialog shows (the server answered); the home screen's update offer, which may answer later, is not one. */
    public static void loaded() {
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof IndicatorDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Runs the main looper until cond holds (the app's requests answer on other threads), at most 20 s. */
    public static void waitUntil(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast with this text shows. */
    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("tiantian", 0);
    }

    /** Logs the seeded user in on the server and saves the apikey as the app does; returns the apikey. */
    public static String login() {
        String apikey = StubServer.store().login(StubServer.store().user(MOBILE));
        prefs().edit().putString("apikey", apikey).putString("user_name", "测试用户").putString("phone", MOBILE).commit();
        return apikey;
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("view shown: " + id, view != null);
        view.performClick();
        idle();
    }
}
