/*
 * Fills the forecast-day layout from string extras of the starting intent. Wind speed is converted
 * to the unit chosen in preferences and the condition code is mapped to an icon. The Up button
 * closes the screen. Without extras, only the empty layout and the Up arrow show.
 */
package com.soltavia.weather;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavia.salvadorweather.R;
import com.soltavia.util.Utils;

/**
 * One forecast day of a city, from the extras that the weather screens put.
 */
public class SingleForecastWeatherActivity extends AbstractActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_forecast_weather);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			return;
		}
		((TextView) findViewById(R.id.weather_city_name)).setText(extras.getString("weather_list_elements_element_city_name"));
		((TextView) findViewById(R.id.weather_date)).setText(extras.getString(SingleWeatherActivity.SELECTED_FORECAST_WEATHER_DATE));
		((TextView) findViewById(R.id.weather_temperature)).setText(extras.getString("weather_list_elements_element_temperature"));
		((TextView) findViewById(R.id.weather_description)).setText(extras.getString("weather_list_elements_element_status_description"));
		((TextView) findViewById(R.id.weather_description_temperature_max)).setText(extras.getString("weather_list_elements_element_status_temperature_max"));
		((TextView) findViewById(R.id.weather_description_temperature_min)).setText(extras.getString("weather_list_elements_element_status_temperature_min"));

		// The unit preference sets both the speed label and the factor. The metric unit multiplies
		// the speed by 3.6, as from metres per second to kilometres per hour; any other value
		// leaves it as given.
		String unit = PreferenceManager.getDefaultSharedPreferences(this).getString("swa_temp_unit", getResources().getString(R.string.default_unit));
		String wind_speed_unit = getResources().getString(unit.equals(getResources().getString(R.string.metric_unit)) ? R.string.speed_metric_unit : R.string.speed_imperial_unit);
		String wind_speed = extras.getString("weather_list_elements_element_status_wind_speed");
		TextView weather_wind = (TextView) findViewById(R.id.weather_description_wind);
		// Example with the metric unit: a speed extra of "2.5" gives Math.round(9.0) = 9, shown as
		// "9" followed by the metric speed label. An absent or empty extra shows dashes with the
		// label instead.
		if (wind_speed != null && !wind_speed.equals("")) {
			weather_wind.setText(String.valueOf(Math.round(Double.valueOf(wind_speed) * (unit.equals(getResources().getString(R.string.metric_unit)) ? 3.6 : 1))) + " " + wind_speed_unit);
		} else {
			weather_wind.setText(" --- " + wind_speed_unit);
		}
		((TextView) findViewById(R.id.weather_description_wind_direction)).setText(extras.getString("weather_list_elements_element_status_wind_direction") + getResources().getString(R.string.wind_direction_unit));
		((TextView) findViewById(R.id.weather_description_humidity)).setText(extras.getString("weather_list_elements_element_status_humidity") + "%");

		// Without a condition extra the not-available icon is shown, so the lookup is never given
		// null.
		String condition = extras.getString("weather_list_elements_element_status_pic");
		((ImageView) findViewById(R.id.weather_status_pic)).setImageResource(condition != null ? Utils.getResourceForWeatherCondition(condition) : R.drawable.weather_na);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up in the action bar only closes this screen; other items go to the default handling.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
