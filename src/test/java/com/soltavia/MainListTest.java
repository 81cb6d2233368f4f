/*
 * Robolectric tests of the launcher path, of the main list with its first city and selected
 * cities, and of null results from the weather utility on service errors. openMainList, row and
 * icon are shared with the other test classes.
 */
package com.soltavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavia.salvadorweather.R;
import com.soltavia.salvadorweather.WeatherListActivity;
import com.soltavia.salvadorweather.WelcomeActivity;
import com.soltavia.weather.WeatherUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainListTest extends WeatherTestBase {

    /** Opens the main list and lets it fetch the weather. */
    public static WeatherListActivity openMainList() {
        // setup() takes the activity through create, start, resume and visible; runTasks then lets
        // the weather requests it started complete.
        WeatherListActivity list = Robolectric.buildActivity(WeatherListActivity.class).setup().get();
        runTasks();
        return list;
    }

    public static String row(ListView list, int position, int id) {
        // A null convertView makes the adapter build a fresh row for the position.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static int icon(Activity activity, int id) {
        // Returns the drawable resource id the image was created from, so icons are compared as
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherOpensTheMainList() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        // WelcomeActivity starts the list in onCreate and finishes, so the next started activity
        // is the list.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        assertEquals(WeatherListActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainListShowsTheFirstCityAndTheSelectedCitiesWithTheirWeather() {
        WeatherListActivity list = openMainList();
        assertEquals("Paris", text(list, R.id.weather_list_first_city_name));
        assertEquals("8°C", text(list, R.id.weather_list_first_city_temperature));
        assertEquals(R.drawable.weather_26, icon(list, R.id.weather_list_first_city_status_pic));

        ListView cities = (ListView) list.findViewById(R.id.weather_list_elements_element);
        assertTrue(cities.getHeight() > 0);
        // Rows follow the order of the selected cities; the count check catches extra rows.
        String[][] expected = {{"Versailles", "12°C"}, {"Saint-Denis", "13°C"}, {"Boulogne-Billancourt", "13°C"}, {"Créteil", "13°C"}};
        assertEquals(expected.length, cities.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], row(cities, i, R.id.weather_list_elements_element_city_name));
            assertEquals(expected[i][1], row(cities, i, R.id.weather_list_elements_element_temperature));
        }
    }

    @Test
    public void weatherServiceErrorsGiveNull() {
        WeatherUtil util = new WeatherUtil(context);
        // An unknown city gets no HTTP 200 answer, so both calls return null. Stopping the service
        // then makes the connection fail, and that call returns null as well.
        assertNull(util.getCurrentWeatherByCityName(context, "Atlantis,fr"));
        assertNull(util.getForecastWeatherByCityName(context, "Atlantis,fr", "5"));
        service.stop();
        assertNull(util.getCurrentWeatherByCityName(context, "Paris,fr"));
    }
}
