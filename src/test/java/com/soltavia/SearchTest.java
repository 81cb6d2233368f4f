/*
 * Robolectric tests of city search opened from the main list's menu. They cover the full list,
 * filtering by name or department, opening a chosen city with or without the weather service, and
 * closing the search.
 */
package com.soltavia;

import static com.soltavia.MainListTest.openMainList;
import static com.soltavia.MainListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.soltavia.salvadorweather.R;
import com.soltavia.salvadorweather.WeatherListActivity;
import com.soltavia.search.CitiesListActivity;
import com.soltavia.search.SearchSingleWeatherActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SearchTest extends WeatherTestBase {

    private CitiesListActivity openSearch() {
        WeatherListActivity list = openMainList();
        shadowOf(list).clickMenuItem(R.id.action_search);
        return follow(list, CitiesListActivity.class);
    }

    private static ListView cities(CitiesListActivity search) {
        return (ListView) search.findViewById(R.id.weather_list_elements_element);
    }

    /**
     * Typing into the search input refilters the list at once; the name of every remaining row is
     * then read through a fresh adapter view.
     */
    private static List<String> names(CitiesListActivity search, String typed) {
        ((EditText) search.findViewById(R.id.search_input)).setText(typed);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < cities(search).getAdapter().getCount(); i++) {
            names.add(row(cities(search), i, R.id.weather_list_elements_element_city_name));
        }
        return names;
    }

    @Test
    public void searchListsEveryCityFiltersAndOpensTheChosenOne() {
        CitiesListActivity search = openSearch();
        // Twelve cities in order; Évry, with its accented capital, comes after Versailles.
        assertEquals(Arrays.asList("Argenteuil", "Boulogne-Billancourt", "Cergy", "Créteil", "Fontainebleau", "Meaux",
                "Melun", "Nanterre", "Paris", "Saint-Denis", "Versailles", "Évry"), names(search, ""));
        assertEquals(Arrays.asList("Versailles"), names(search, "Versa"));

        // Position 0 of the filtered list is Versailles; a null view is enough for the item click.
        cities(search).performItemClick(null, 0, 0);
        SearchSingleWeatherActivity city = follow(search, SearchSingleWeatherActivity.class);
        assertEquals("Versailles - Yvelines", text(city, R.id.weather_city_name));
        assertEquals("12°C", text(city, R.id.weather_temperature));
        assertEquals("rain", text(city, R.id.weather_description));
        assertEquals("17 km/h", text(city, R.id.weather_description_wind));
        assertEquals("84%", text(city, R.id.weather_description_humidity));
        // day2 is the first forecast footer and day5 the last.
        assertEquals("12°C", text(city, R.id.weather_footer_day2_temperature));
        assertEquals("13°C", text(city, R.id.weather_footer_day5_temperature));

        // The close button must finish the search screen.
        search.findViewById(R.id.weather_search_list_close).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void filterMatchesTheDepartmentAndClearingBringsBackEveryCity() {
        CitiesListActivity search = openSearch();
        // Matching uses the department as well as the name, so a department prefix lists its
        // cities.
        assertEquals(Arrays.asList("Fontainebleau", "Meaux", "Melun"), names(search, "Seine-et"));
        assertEquals(Arrays.asList("Argenteuil", "Cergy", "Créteil"), names(search, "Val-d"));
        // A single space still lists all twelve cities.
        assertEquals(12, names(search, " ").size());
    }

    @Test
    public void aCityOpensWithoutAnAnswerFromTheService() {
        CitiesListActivity search = openSearch();
        names(search, "Versa");
        // The service stops after filtering, so only the chosen city's request fails.
        service.stop();
        cities(search).performItemClick(null, 0, 0);
        SearchSingleWeatherActivity city = follow(search, SearchSingleWeatherActivity.class);
        // The name still shows though the service gave no answer, while the forecast footer stays
        // empty.
        assertEquals("Versailles - Yvelines", text(city, R.id.weather_city_name));
        assertEquals("", text(city, R.id.weather_footer_day2_temperature));
    }
}
