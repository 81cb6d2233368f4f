package com.soltavia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavia.salvadorweather.R;
import com.soltavia.salvadorweather.WeatherListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (mvn -q test -Dtest=StartApp): Robolectric is the app's host. Launches the launcher
 * activity as Android would, against the weather stand-in, follows it to the main list and prints
 * what the list shows.
 */
public class StartApp extends WeatherTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The activity class is taken from the launcher intent, so whichever activity the manifest
        // declares as the launcher is started.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(type, launcher).setup().get();
        // Follows the welcome screen on to the main list it starts.
        WeatherListActivity list = follow(welcome, WeatherListActivity.class);
        ListView cities = (ListView) list.findViewById(R.id.weather_list_elements_element);

        // Prints the base address of the weather service this run uses.
        System.out.println("Weather service stand-in: " + service.getBaseUrl());
        System.out.println(text(list, R.id.weather_list_first_city_name) + "  " + text(list, R.id.weather_list_first_city_temperature));
        ListAdapter adapter = cities.getAdapter();
        // Rows are built from the adapter, so every city is printed, including rows not laid out.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, cities);
            System.out.println("  " + ((TextView) row.findViewById(R.id.weather_list_elements_element_city_name)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.weather_list_elements_element_temperature)).getText());
        }
    }
}
