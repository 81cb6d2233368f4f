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

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each test against the weather stand-in, with the app's setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class WeatherTestBase {

    protected WeatherServiceStandIn service;
    protected Context context;

    @Before
    public void startService() throws Exception {
        service = WeatherServiceStandIn.start();
        context = RuntimeEnvironment.getApplication();
        preference(WeatherUtil.SERVICE_URL_PREFERENCE, service.getBaseUrl());
    }

    @After
    public void stopService() {
        service.stop();
    }

    protected void preference(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /** Idles the main looper until the condition holds: the app's AsyncTasks work on real threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the given one started last, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
