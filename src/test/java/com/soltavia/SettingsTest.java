/*
 * Checks that values set on the settings screen reach the main list, the city screens and the
 * widget's stored city. Each test opens the main list, clicks the settings menu item and follows
 * into EditPreferences. It sets values on the preference objects there, then opens a fresh main
 * list and reads the texts shown. The expected city names, temperatures and wind speeds come from
 * the data that WeatherServiceStandIn serves.
 */
package com.soltavia;

import static com.soltavia.MainListTest.openMainList;
import static com.soltavia.MainListTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.soltavia.salvadorweather.R;
import com.soltavia.salvadorweather.WeatherListActivity;
import com.soltavia.settings.EditPreferences;
import com.soltavia.weather.SingleForecastWeatherActivity;
import com.soltavia.weather.SingleWeatherActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

@SuppressWarnings("deprecation")
public class SettingsTest extends WeatherTestBase {

    /**
     * follow asserts that the activity started by the menu click is EditPreferences and builds it,
     * so a click that opens anything else fails the test here.
     */
    private static EditPreferences openSettings() {
        WeatherListActivity list = openMainList();
        shadowOf(list).clickMenuItem(R.id.action_settings);
        return follow(list, EditPreferences.class);
    }

    @Test
    public void settingsChangeTheFirstCityTheListedCitiesTheBackgroundAndTheWidgetCity() {
        EditPreferences settings = openSettings();
        ((ListPreference) settings.findPreference("list_cities_firstcity_selected_city")).setValue("Melun,fr");
        ((MultiSelectListPreference) settings.findPreference("list_selected_cities")).setValues(new HashSet<String>(Arrays.asList("Meaux,fr", "Cergy,fr")));
        ((ListPreference) settings.findPreference("select_theme")).setValue("background_dark");
        ((ListPreference) settings.findPreference("small_widget_selected_city")).setValue("Évry,fr");
        // setValue on a ListPreference stores the value in the default SharedPreferences. This
        // check shows the widget city is saved under the key the small widget reads, the same key
        // WidgetTest sets directly.
        assertEquals("Évry,fr", PreferenceManager.getDefaultSharedPreferences(context).getString("small_widget_selected_city", null));

        // A new main list is built after the changes, so it reads the stored preferences when it
        // is created, and follow has run its tasks.
        WeatherListActivity list = openMainList();
        assertEquals("Melun", text(list, R.id.weather_list_first_city_name));
        assertEquals("14°C", text(list, R.id.weather_list_first_city_temperature));
        ListView cities = (ListView) list.findViewById(R.id.weather_list_elements_element);
        // Two rows because two cities were selected; a HashSet keeps no order, so the Cergy-first
        // check at row 0 relies on how the app orders them.
        assertEquals(2, cities.getAdapter().getCount());
        assertEquals("Cergy", row(cities, 0, R.id.weather_list_elements_element_city_name));
        assertEquals("11°C", row(cities, 1, R.id.weather_list_elements_element_temperature));
        // The background is compared by the drawable resource id that Robolectric's shadow records
        // when the drawable is created.
        assertEquals(R.drawable.background_dark,
                shadowOf(list.findViewById(R.id.list_weather_content).getBackground()).getCreatedFromResId());
    }

    @Test
    public void imperialUnitShowsFahrenheitAndMilesPerHour() {
        ((ListPreference) openSettings().findPreference("swa_temp_unit")).setValue("°F");

        WeatherListActivity list = openMainList();
        assertEquals("46°F", text(list, R.id.weather_list_first_city_temperature));
        ListView cities = (ListView) list.findViewById(R.id.weather_list_elements_element);
        assertEquals("53°F", row(cities, 0, R.id.weather_list_elements_element_temperature));
        // A null view and id 0 are enough to fire the list's click listener for position 0, which
        // should open that city's screen.
        cities.performItemClick(null, 0, 0);
        SingleWeatherActivity city = follow(list, SingleWeatherActivity.class);
        assertEquals("56°F", text(city, R.id.weather_description_temperature_max));
        assertEquals("10 mph", text(city, R.id.weather_description_wind));
        assertEquals("54°F", text(city, R.id.weather_footer_day2_temperature));
        // Clicking the day-4 footer should start the forecast screen, which follow then builds and
        // checks in miles per hour too.
        city.findViewById(R.id.weather_footer_day4).performClick();
        assertEquals("5 mph", text(follow(city, SingleForecastWeatherActivity.class), R.id.weather_description_wind));
    }
}
