/*
 * Base for Robolectric tests that talk to a local WeatherServiceStandIn. Before each test it
 * starts the service, stores its base URL in the app's service URL preference and routes
 * AsyncTasks into a paused executor; after each test it shuts both down. Tests drive the app with
 * follow, which builds the activity last started and drains pending tasks through runTasks, and
 * they read views with text.
 */
package com.soltavia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.soltavia.weather.WeatherServiceStandIn;
import com.soltavia.weather.WeatherUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs each test against the weather stand-in, with the app's setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class WeatherTestBase {

    private static PausedExecutorService tasks;
    protected WeatherServiceStandIn service;
    protected Context context;

    @Before
    public void startService() throws Exception {
        service = WeatherServiceStandIn.start();
        context = RuntimeEnvironment.getApplication();
        // Stored before any activity is built, so the app's first requests already go to this
        // service.
        preference(WeatherUtil.SERVICE_URL_PREFERENCE, service.getBaseUrl());
        tasks = new PausedExecutorService();
        // From here AsyncTasks wait in tasks instead of running, so nothing reaches the service
        // until runTasks.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @After
    public void stopService() {
        tasks.shutdown();
        service.stop();
    }

    protected void preference(String key, String value) {
        // commit writes synchronously, so the value can be read as soon as this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /** Runs the app's AsyncTasks (doInBackground, then onPostExecute on the main looper) until none is left. */
    public static void runTasks() {
        // Idling runs work posted to the main looper. runAll returns how many tasks it ran, and
        // the loop repeats while any ran, since onPostExecute or posted work can start more tasks.
        // The last idle delivers results of the final batch.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one started last, as Android would, and runs its tasks. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // If nothing was started, next is null and the test fails with a NullPointerException; a
        // different class fails this assertion.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        runTasks();
        return activity;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
