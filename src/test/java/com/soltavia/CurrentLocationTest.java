/*
 * Robolectric tests of the current-location weather screen. A GPS location near Versailles, placed
 * before each test, should lead to Versailles' weather once permissions are granted, whether the
 * location is already known or only arrives later. The tests also cover location turned off, no
 * answer from the weather service, and a permission request answered while the screen is paused or
 * in front. Each test calls runTasks after steps that start work, so pending tasks run before the
 * asserts.
 */
package com.soltavia;

import static com.soltavia.MainListTest.openMainList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.soltavia.salvadorweather.R;
import com.soltavia.salvadorweather.WeatherListActivity;
import com.soltavia.weather.CurrentLocationWeatherActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class CurrentLocationTest extends WeatherTestBase {

    /**
     * Coarse and fine location are granted together; the request check below only needs the fine
     * one to be asked for.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private LocationManager locationManager;
    private Location nearVersailles;

    /** The device is near Versailles. */
    @Before
    public void placeTheDevice() {
        // The location is stamped with the current time and set as the last known GPS location,
        // which the screen can read at once.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        nearVersailles = new Location(LocationManager.GPS_PROVIDER);
        nearVersailles.setLatitude(48.80);
        nearVersailles.setLongitude(2.13);
        nearVersailles.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, nearVersailles);
    }

    /**
     * The city name carries the country code from the answer for the coordinates, unlike the list
     * screens.
     */
    private static void assertVersailles(CurrentLocationWeatherActivity screen) {
        assertEquals("Versailles - FR", text(screen, R.id.weather_city_name));
        assertEquals("12°C", text(screen, R.id.weather_temperature));
    }

    @Test
    public void showsTheWeatherOfTheNearestCity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        WeatherListActivity list = openMainList();
        // The current-location screen is opened from the main list's options menu.
        shadowOf(list).clickMenuItem(R.id.action_current_location);
        CurrentLocationWeatherActivity screen = follow(list, CurrentLocationWeatherActivity.class);
        assertVersailles(screen);
        assertEquals("rain", text(screen, R.id.weather_description));
        assertEquals("14°C", text(screen, R.id.weather_description_temperature_max));
        assertEquals("17 km/h", text(screen, R.id.weather_description_wind));
        assertEquals("84%", text(screen, R.id.weather_description_humidity));
        assertEquals("12°C", text(screen, R.id.weather_footer_day2_temperature));
        assertEquals("14°C", text(screen, R.id.weather_footer_day3_temperature));
    }

    @Test
    public void withoutAKnownLocationTheFirstLocationFoundShowsTheWeather() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Clearing the last known location makes the screen wait for an update. simulateLocation
        // then delivers the location to its listeners, and the second runTasks lets the weather
        // arrive.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        CurrentLocationWeatherActivity screen = Robolectric.buildActivity(CurrentLocationWeatherActivity.class).setup().get();
        runTasks();
        shadowOf(locationManager).simulateLocation(nearVersailles);
        runTasks();
        assertVersailles(screen);
    }

    @Test
    public void withoutAnAnswerFromTheServiceTheScreenStaysBlank() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // With the service stopped the request fails, and the city name keeps its empty text.
        service.stop();
        CurrentLocationWeatherActivity screen = Robolectric.buildActivity(CurrentLocationWeatherActivity.class).setup().get();
        runTasks();
        assertEquals("", text(screen, R.id.weather_city_name));
    }

    @Test
    public void locationOffAsksToTurnItOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // With location off, the screen asks with a dialog at setup. The positive button opens the
        // location source settings; the negative one finishes the screen.
        shadowOf(locationManager).setLocationEnabled(false);

        CurrentLocationWeatherActivity yes = Robolectric.buildActivity(CurrentLocationWeatherActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.use_current_location_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dialog button clicks reach their listeners through a message on the main looper, so the
        // looper is idled before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(yes).getNextStartedActivity().getAction());

        CurrentLocationWeatherActivity no = Robolectric.buildActivity(CurrentLocationWeatherActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(no.isFinishing());
    }

    @Test
    public void asksForThePermissionThenShowsTheWeather() {
        // No permissions are granted here, so the screen requests them with request code 0.
        ActivityController<CurrentLocationWeatherActivity> controller = Robolectric.buildActivity(CurrentLocationWeatherActivity.class).setup();
        CurrentLocationWeatherActivity screen = controller.get();
        runTasks();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // the system's permission dialog covers the screen while the user answers
        controller.pause();
        runTasks();
        // The grant and its callback arrive while the screen is paused; the weather must still
        // show after resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The callback is called directly, as the system would, with both permissions granted.
        screen.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        runTasks();
        controller.resume();
        runTasks();
        assertVersailles(screen);
    }

    @Test
    public void permissionGrantedWhileTheScreenStaysInFrontShowsTheWeather() {
        // Same grant as above but without a pause, so the result alone must start the fetch.
        CurrentLocationWeatherActivity screen = Robolectric.buildActivity(CurrentLocationWeatherActivity.class).setup().get();
        runTasks();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        screen.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        runTasks();
        assertVersailles(screen);
    }
}
