/*
 * Robolectric tests of the city weather screen opened from the main list and of the single
 * forecast-day screen opened from its footer. The expected values come from the answers the test
 * service returns for Versailles and Paris. Dates and times are computed from the current clock
 * and time zone, so the checks hold on any run.
 */
package com.soltavia;

import static com.soltavia.MainListTest.icon;
import static com.soltavia.MainListTest.openMainList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.soltavia.salvadorweather.R;
import com.soltavia.salvadorweather.WeatherListActivity;
import com.soltavia.weather.SingleForecastWeatherActivity;
import com.soltavia.weather.SingleWeatherActivity;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class CityWeatherTest extends WeatherTestBase {

    /** Taps the first row of the main list (Versailles) and lets it fetch the forecast. */
    private SingleWeatherActivity openVersailles() {
        // Row 0 is Versailles, the first of the selected cities in the main list's order.
        WeatherListActivity list = openMainList();
        ListView cities = (ListView) list.findViewById(R.id.weather_list_elements_element);
        // The clicked view is a fresh row from the adapter for position 0.
        cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
        return follow(list, SingleWeatherActivity.class);
    }

    @Test
    public void tappingACityShowsItsWeatherAndItsNextFourDays() {
        SingleWeatherActivity city = openVersailles();
        // A positive height shows the scroll view was laid out, not just created.
        assertTrue(city.findViewById(R.id.scroll_current_location_weather).getHeight() > 0);
        assertEquals("Versailles - Yvelines", text(city, R.id.weather_city_name));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(city, R.id.weather_date));
        assertEquals("12°C", text(city, R.id.weather_temperature));
        assertEquals(R.drawable.weather_40, icon(city, R.id.weather_status_pic));
        assertEquals("rain", text(city, R.id.weather_description));
        assertEquals("14°C", text(city, R.id.weather_description_temperature_max));
        assertEquals("10°C", text(city, R.id.weather_description_temperature_min));
        SimpleDateFormat hours = new SimpleDateFormat("HH:mm");
        // Sunrise and sunset are formatted with the same HH:mm pattern in the local time zone, so
        // the expectation follows the zone the test runs in rather than fixed clock times.
        assertEquals(hours.format(new Date(1765351440000L)) + " / " + hours.format(new Date(1765380900000L)),
                text(city, R.id.weather_description_sunrise_sunset));
        assertEquals("17 km/h", text(city, R.id.weather_description_wind));
        assertEquals("240°", text(city, R.id.weather_description_wind_direction));
        assertEquals("84%", text(city, R.id.weather_description_humidity));

        // Forecast days two to five of the footer, in order; day2 is tomorrow.
        String[] temperatures = {"12°C", "14°C", "9°C", "13°C"};
        int[] days = {R.id.weather_footer_day2_date, R.id.weather_footer_day3_date, R.id.weather_footer_day4_date, R.id.weather_footer_day5_date};
        int[] footer = {R.id.weather_footer_day2_temperature, R.id.weather_footer_day3_temperature,
                R.id.weather_footer_day4_temperature, R.id.weather_footer_day5_temperature};
        for (int i = 0; i < 4; i++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, i + 1);
            // For i = 0 the date is one day ahead and the label must be its short weekday name;
            // for i = 3 it is four days ahead, the day5 footer.
            assertEquals(new DateFormatSymbols().getShortWeekdays()[day.get(Calendar.DAY_OF_WEEK)], text(city, days[i]));
            assertEquals(temperatures[i], text(city, footer[i]));
        }
    }

    @Test
    public void tappingTheHeaderShowsTheFirstCity() {
        WeatherListActivity list = openMainList();
        list.findViewById(R.id.weather_list_header).performClick();
        // The header opens the first city, Paris, not a row of the list.
        SingleWeatherActivity city = follow(list, SingleWeatherActivity.class);
        assertEquals("Paris - Paris", text(city, R.id.weather_city_name));
        assertEquals("8°C", text(city, R.id.weather_temperature));
        assertEquals("9°C", text(city, R.id.weather_description_temperature_max));
    }

    @Test
    public void tappingAFooterDayShowsThatDay() {
        SingleWeatherActivity city = openVersailles();
        city.findViewById(R.id.weather_footer_day4).performClick();
        SingleForecastWeatherActivity day = follow(city, SingleForecastWeatherActivity.class);
        // The forecast screen shows the bare city name it received, without the region suffix of
        // the city screen.
        assertEquals("Versailles", text(day, R.id.weather_city_name));
        // The day4 footer is three days after today, so 3 × 86 400 000 ms is added to the current
        // time before formatting.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L)),
                text(day, R.id.weather_date));
        assertEquals("9°C", text(day, R.id.weather_temperature));
        assertEquals(R.drawable.weather_40, icon(day, R.id.weather_status_pic));
        assertEquals("rain", text(day, R.id.weather_description));
        assertEquals("9°C", text(day, R.id.weather_description_temperature_max));
        assertEquals("7°C", text(day, R.id.weather_description_temperature_min));
        assertEquals("9 km/h", text(day, R.id.weather_description_wind));
        assertEquals("210°", text(day, R.id.weather_description_wind_direction));
        assertEquals("86%", text(day, R.id.weather_description_humidity));
    }
}
