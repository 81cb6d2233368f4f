/*
 * Shows the current weather and a four-day forecast for one city whose name, and optionally an
 * opposite name, arrive as intent extras. onCreate shows a progress dialog, reads the unit and
 * theme preferences, sets up the ad banner, creates two result lists and starts two background
 * tasks. CurrentWeatherCityInfo fetches the current conditions, flattens them into a string map at
 * index 0 of CurrentWeatherInfos and fills the header views. ForecastWeatherSelectedCity fetches
 * the forecast, stores one map per footer day in SelectedCity, fills the footer views, wires
 * clicks that open SingleForecastWeatherActivity for a day, and dismisses the dialog. Both tasks
 * read cityname and unit and write the shared mapUtil field.
 */
package com.soltavia.search;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soltavia.salvadorweather.R;
import com.soltavia.salvadorweather.WeatherListActivity;
import com.soltavia.util.Utils;
import com.soltavia.weather.AbstractActivity;
import com.soltavia.weather.SingleForecastWeatherActivity;
import com.soltavia.weather.WeatherForecastInfo;
import com.soltavia.weather.WeatherInfo;
import com.soltavia.weather.WeatherUtil;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Both lists must exist before either task runs, because each doInBackground appends to its field
 * list and each onPostExecute reads that field rather than its parameter.
 */
public class SearchSingleWeatherActivity extends AbstractActivity {

	/**
	 * Class for Current Weather information
	 */
	private class CurrentWeatherCityInfo extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		/**
		 * Nothing is prepared here; the progress dialog is already showing from onCreate.
		 */
		@Override
		protected void onPreExecute() {
		}

		/**
		 * Runs off the UI thread, so it only builds strings and never touches views. Whatever
		 * fails, exactly one map is appended, so onPostExecute can always read index 0.
		 */
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... URLFeed) {
			// The forecast task also assigns this shared field, so its value depends on which task
			// ran last.
			mapUtil = new WeatherUtil(getBaseContext());
			// Get current weather information
			modelInfo = mapUtil.getCurrentWeatherByCityName(SearchSingleWeatherActivity.this, cityname);
			// The temperature, icon, min/max, sun and wind values start as null, so a value the
			// failed fetch never reached is stored as null. Wind direction and humidity start as
			// "--" so the screen shows dashes instead.
			String temp = null;
			String condition = null;
			String description = null;
			String temp_max = null;
			String temp_min = null;
			String sunrise = null;
			String sunset = null;
			String wind_speed = null;
			String wind_direction = "--";
			String humidity = "--";

			// One try covers every field. The first exception skips all later assignments and
			// keeps the ones already made; for example, a failure on the wind fields keeps the
			// temperatures but leaves wind and humidity at their defaults.
			try {

				// Math.round returns a long, so 21.6 becomes "22" followed by the unit text.
				temp = String.valueOf(Math.round(modelInfo.getMain().getTemp())) + unit; // temperature
				condition = modelInfo.getWeather().get(0).getIcon(); // icons
				description = modelInfo.getWeather().get(0).getDescription(); // description
				// Max and min are compared after rounding, and if max is not strictly larger they
				// are swapped. For example, max 18.2 and min 21.7 round to 18 and 22, so max shows
				// 22 and min shows 18; equal rounded values take the swap branch with no visible
				// change.
				if (modelInfo.getMain().getTemp_max() != null && !modelInfo.getMain().getTemp_max().toString().substring(0, 2).equals("")
						&& Double.valueOf(Math.round(modelInfo.getMain().getTemp_max())) > Double.valueOf(Math.round(modelInfo.getMain().getTemp_min()))) {
					temp_max = String.valueOf(Math.round(modelInfo.getMain().getTemp_max())) + unit; // Max
																									// temperature

					temp_min = String.valueOf(Math.round(modelInfo.getMain().getTemp_min())) + unit; // Min
																									// temperature
				} else {

					// The else branch puts the rounded minimum into temp_max and the rounded
					// maximum into temp_min.
					temp_max = String.valueOf(Math.round(modelInfo.getMain().getTemp_min())) + unit; // Max
																									// temperature

					temp_min = String.valueOf(Math.round(modelInfo.getMain().getTemp_max())) + unit; // Min
																									// temperature
				}
				// Sunrise and sunset stay as raw strings here. onPostExecute parses them as epoch
				// seconds.
				sunrise = modelInfo.getSys().getSunrise().toString(); // Sunrise
																		// hour

				sunset = modelInfo.getSys().getSunset().toString(); // Sunset
																	// hour

				wind_speed = modelInfo.getWind().getSpeed().toString(); // Wind
																		// speed

				wind_direction = modelInfo.getWind().getDeg().toString(); // Wind
																			// direction

				if (!modelInfo.getMain().getHumidity().toString().equals("")) {
					// An empty humidity text falls back to "--" like the other missing values.
					humidity = modelInfo.getMain().getHumidity().toString(); // Humidity
				} else {
					humidity = "--";
				}

			} catch (Exception e) {
				// The failure is only logged. Execution continues so a map is still stored.
				Log.i("Error for City name : ", cityname);
			}

			// The map keys are the contract with onPostExecute, which reads the same literal
			// strings back.
			HashMap<String, String> map = new HashMap<String, String>();
			try {
				map.put("weather_list_first_city_name", cityname); // City
																	// Real Name
				map.put("weather_list_first_city_name_op", cityname_op); // City
																			// Real
																			// oposite
																			// Name
				map.put("weather_list_first_city_temperature", temp); // temperature
				map.put("weather_list_first_city_status_pic", condition); // icons
				map.put("weather_list_elements_element_status_description", description); // description
				map.put("weather_list_elements_element_status_temperature_max", temp_max); // Max temperature
				map.put("weather_list_elements_element_status_temperature_min", temp_min); // Min temperature
				map.put("weather_list_elements_element_status_sunrise", sunrise); // Sunrise hour
				map.put("weather_list_elements_element_status_sunset", sunset); // Sunset hour
				map.put("weather_list_elements_element_status_wind_speed", wind_speed); // Wind speed
				map.put("weather_list_elements_element_status_wind_direction", wind_direction); // Wind direction
				map.put("weather_list_elements_element_status_humidity", humidity); // Humidity

			} catch (Exception e) {
				Log.i("Error for the", "CurrentWeatherCity class doInBackground function");
			}
			// The map is appended to the field list, and the same list object is returned.
			CurrentWeatherInfos.add(map);
			return CurrentWeatherInfos;

		}

		/**
		 * Runs on the UI thread after doInBackground and reads CurrentWeatherInfos.get(0)
		 * directly; that entry exists because doInBackground always appends one.
		 */
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> weatherInfos) {

			// Getting some parameter from the map.

			TextView current_temperature;
			TextView city_name, current_date;
			ImageView weather_status;
			TextView weather_description, weather_temperature_max, weather_temperature_min, weather_sunrise_sunset, weather_wind, weather_wind_direction, Humidity;

			current_temperature = (TextView) findViewById(R.id.weather_temperature);
			city_name = (TextView) findViewById(R.id.weather_city_name);
			current_date = (TextView) findViewById(R.id.weather_date);
			weather_status = (ImageView) findViewById(R.id.weather_status_pic);
			weather_description = (TextView) findViewById(R.id.weather_description);
			weather_temperature_max = (TextView) findViewById(R.id.weather_description_temperature_max);
			weather_temperature_min = (TextView) findViewById(R.id.weather_description_temperature_min);
			weather_sunrise_sunset = (TextView) findViewById(R.id.weather_description_sunrise_sunset);
			weather_wind = (TextView) findViewById(R.id.weather_description_wind);
			weather_wind_direction = (TextView) findViewById(R.id.weather_description_wind_direction);

			Humidity = (TextView) findViewById(R.id.weather_description_humidity);

			// A null temperature leaves the view's existing text. A value of "-0" plus the unit is
			// shown as "0" plus the unit.
			if (CurrentWeatherInfos.get(0).get("weather_list_first_city_temperature") != null) {
				current_temperature.setText(CurrentWeatherInfos.get(0).get("weather_list_first_city_temperature").equals("-0" + unit) ? "0" + unit : CurrentWeatherInfos.get(0).get("weather_list_first_city_temperature"));
			}

			// WeatherListActivity.CountryCode is stripped from the displayed name. The opposite
			// name is appended after " - " only when it is non-null and non-empty.
			if (cityname_op == null || cityname_op.equals("")) {
				city_name.setText(cityname.replace(WeatherListActivity.CountryCode, ""));
			} else {
				city_name.setText(cityname.replace(WeatherListActivity.CountryCode, "") + " - " + cityname_op);
			}

			// Today's date in the device's default time zone, for example 2024/03/07 in yyyy/MM/dd
			// form.
			String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
			current_date.setText(date);

			weather_description.setText(CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_description"));
			weather_temperature_max.setText(CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_temperature_max"));
			weather_temperature_min.setText(CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_temperature_min"));

			try {
				String lsunrise;
				// The stored string is epoch seconds, so it is multiplied by 1000 for Date. A null
				// or non-numeric value makes Long.parseLong throw NumberFormatException, an
				// IllegalArgumentException caught below, and the sunrise/sunset view keeps its
				// previous text.
				lsunrise = new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_sunrise")) * 1000));

				String lsunset;
				lsunset = new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_sunset")) * 1000));
				weather_sunrise_sunset.setText(lsunrise + " / " + lsunset);

			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			String wind_speed = CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_wind_speed");
			String wind_speed_unit;
			// Any saved unit other than the metric string selects the imperial speed label.
			if (!getResources().getString(R.string.metric_unit).equals(preferences.getString("swa_temp_unit", getResources().getString(R.string.default_unit)))) {
				wind_speed_unit = getResources().getString(
						R.string.speed_imperial_unit);
			} else {
				wind_speed_unit = getResources().getString(R.string.speed_metric_unit);
			}
			// In metric the speed is multiplied by 3.6, the metres-per-second to
			// kilometres-per-hour factor, so 5.0 shows as "18" plus the label; otherwise it is
			// shown as received, rounded. A null or empty speed shows " --- " with the label.
			if (wind_speed != null && !wind_speed.equals("")) {
				weather_wind.setText(String.valueOf(Math.round(Double
						.valueOf(wind_speed) * (unit.equals(getResources().getString(R.string.metric_unit)) ? 3.6 : 1)))
						+ " "
						+ wind_speed_unit);

			} else {
				weather_wind.setText(" --- " + wind_speed_unit);

			}

			// When the fetch failed before the wind fields, this shows "--" followed by the
			// direction unit.
			weather_wind_direction.setText(CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_wind_direction") + getResources().getString(R.string.wind_direction_unit));

			// The "%" is appended even when the value is "--".
			Humidity.setText(CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_humidity") + "%");

			String condition = CurrentWeatherInfos.get(0).get("weather_list_first_city_status_pic");
			// weather_na stays the image when no icon code was stored; otherwise Utils chooses the
			// drawable.
			int condPic = R.drawable.weather_na;
			if (condition != null) {
				condPic = Utils.getResourceForWeatherCondition(condition);
			}
			weather_status.setImageResource(condPic);

		}
	}

	/**
	 * Class for selected city forecast weather information
	 */
	private class ForecastWeatherSelectedCity extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		/**
		 * These keys are written per day in doInBackground and read back by onPostExecute and by
		 * the four click listeners.
		 */
		static final String KEY_SELECTED_TEMPERATURE = "weather_list_selected_city_temperature";
		static final String KEY_SELECTED_WEATHER_DESC = "weather_list_selected_city_status_desc";
		static final String KEY_SELECTED_WEATHER_HUMIDITY = "weather_list_selected_city_status_humidity";
		static final String KEY_SELECTED_WEATHER_STAT = "weather_list_selected_city_status_pic";
		static final String KEY_SELECTED_WEATHER_TEMP_MAX = "weather_list_selected_city_status_temp_max";
		static final String KEY_SELECTED_WEATHER_TEMP_MIN = "weather_list_selected_city_status_temp_min";
		static final String KEY_SELECTED_WEATHER_WIND_DIRECTION = "weather_list_selected_city_status_wind_direction";
		static final String KEY_SELECTED_WEATHER_WIND_SPEED = "weather_list_selected_city_status_wind_speed";
		/**
		 * Sent as the forecast day count and also used as the loop bound: i runs 2, 3, 4, 5, so
		 * four days are processed.
		 */
		String cnt = "5";
		/**
		 * Both doInBackground and onPostExecute reset it to 2 at the start of their loops.
		 */
		public int i;

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Each iteration handles footer day i using forecast entry i - 2. For example, i = 2 reads
		 * list index 0 and i = 5 reads index 3.
		 */
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... URLFeed) {
			model = new WeatherForecastInfo();

			mapUtil = new WeatherUtil(getBaseContext());

			// Unlike the current-weather request, the country code is appended to the city name
			// here.
			model = mapUtil.getForecastWeatherByCityName(SearchSingleWeatherActivity.this, cityname + WeatherListActivity.CountryCode, cnt);

			for (i = 2; i < Integer.parseInt(cnt) + 1; i++) {
				HashMap<String, String> map = new HashMap<String, String>();

				try {
					// A missing list entry or field throws. The rest of that day's keys are then
					// skipped, and the partly filled map is still stored.
					map.put(KEY_SELECTED_TEMPERATURE, String.valueOf(Math.round(model.getList().get(i - 2).getTemp().getDay()))
							+ unit); // temperature
					map.put(KEY_SELECTED_WEATHER_STAT, model.getList().get(i - 2).getWeather().get(0).getIcon());// icon
					map.put(KEY_SELECTED_WEATHER_DESC, model.getList().get(i - 2).getWeather().get(0).getDescription());// description

					// Max temperature: must be the biggest one
					Double tmp_max = Double.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMax()));

					// Min temperature: must be the smallest one
					Double tmp_min = Double.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMin()));

					// Same rounded comparison and swap as in the current-weather task. For
					// example, max 10.4 and min 12.6 round to 10 and 13, so 13 is stored as max
					// and 10 as min.
					if (tmp_max > tmp_min) {
						map.put(KEY_SELECTED_WEATHER_TEMP_MAX, String.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMax())) + unit); // Max
																																					// temperature
						map.put(KEY_SELECTED_WEATHER_TEMP_MIN, String.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMin())) + unit); // Min
																																					// temperature
					} else {
						map.put(KEY_SELECTED_WEATHER_TEMP_MAX, String.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMin())) + unit); // Max
																																					// temperature
						map.put(KEY_SELECTED_WEATHER_TEMP_MIN, String.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMax())) + unit); // Min
																																					// temperature

					}
					map.put(KEY_SELECTED_WEATHER_WIND_SPEED, model.getList().get(i - 2).getSpeed().toString());// Wind
																												// Speed
					map.put(KEY_SELECTED_WEATHER_WIND_DIRECTION, model.getList().get(i - 2).getDeg().toString());// Wind
																													// Direction
					map.put(KEY_SELECTED_WEATHER_HUMIDITY, model.getList().get(i - 2).getHumidity().toString());// Humidity

				} catch (Exception e) {
					Log.i("Error for City name : ", cityname);
				}

				// One map per iteration, even when it is empty. SelectedCity therefore gets four
				// entries per run, and index i - 2 stays aligned with footer day i.
				SelectedCity.add(map);

			}

			return SelectedCity;
		}

		/**
		 * Runs on the UI thread. Each footer day's views are looked up by composed ids such as
		 * "weather_footer_day2_temperature", so the layout must define ids for days 2 through 5.
		 */
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> forecast) {

			// Getting some parameter from the map.

			int condPic = R.drawable.weather_na;
			for (i = 2; i < Integer.parseInt(cnt) + 1; i++) {
				TextView current_temperature_of_day;

				int temperature_day_id = getResources().getIdentifier(
						"weather_footer_day" + String.valueOf(i)
								+ "_temperature", "id", getPackageName());

				current_temperature_of_day = (TextView) findViewById(temperature_day_id);

				// A null temperature leaves the footer text unchanged, and "-0" plus the unit is
				// shown as "0" plus the unit.
				if (SelectedCity.get(i - 2).get(KEY_SELECTED_TEMPERATURE) != null) {
				current_temperature_of_day
						.setText(SelectedCity
								.get(i - 2)
								.get(KEY_SELECTED_TEMPERATURE)
								.equals("-0" + unit) ? "0"
								+ unit
								: SelectedCity.get(i - 2).get(
										KEY_SELECTED_TEMPERATURE));
				}

				TextView current_datename_of_day;

				// Short weekday names from the default locale. The array is indexed by Calendar
				// day constants 1 through 7, so DAY_OF_WEEK can index it directly.
				DateFormatSymbols symbols = new DateFormatSymbols();

				Calendar calendar = Calendar.getInstance();
				// Footer day i is i - 1 days after today. For example, day2 is tomorrow and day5
				// is four days ahead.
				calendar.add(Calendar.DATE, i - 1);

				int day = calendar.get(Calendar.DAY_OF_WEEK);

				int date_day_id = getResources().getIdentifier(
						"weather_footer_day" + String.valueOf(i) + "_date",
						"id", getPackageName());

				current_datename_of_day = (TextView) findViewById(date_day_id);

				current_datename_of_day.setText(symbols.getShortWeekdays()[day]);

				// Converts the icon code to a drawable in place. Some codes share one drawable,
				// such as 03–04 day and night, and any unknown or null code falls back to
				// weather_na.
				String condition = SelectedCity.get(i - 2).get(
						KEY_SELECTED_WEATHER_STAT);
				if (condition != null) {
					if (condition.equals("01n")) {
						condPic = R.drawable.weather_33; // 01n
					} else if (condition.equals("01d")) {
						condPic = R.drawable.weather_34; // "01d";
					} else if (condition.equals("02n")) {
						condPic = R.drawable.weather_29; // "02n";
					} else if (condition.equals("02d")) {
						condPic = R.drawable.weather_30; // "02d";
					} else if (condition.equals("03n")) {
						condPic = R.drawable.weather_26; // "03n";
					} else if (condition.equals("03d")) {
						condPic = R.drawable.weather_26; // "03d";
					} else if (condition.equals("04n")) {
						condPic = R.drawable.weather_26; // "04n";
					} else if (condition.equals("04d")) {
						condPic = R.drawable.weather_26; // "04d";
					} else if (condition.equals("09n")) {
						condPic = R.drawable.weather_11; // "09n";
					} else if (condition.equals("09d")) {
						condPic = R.drawable.weather_11; // "09d";
					} else if (condition.equals("10n")) {
						condPic = R.drawable.weather_9; // "10n";
					} else if (condition.equals("10d")) {
						condPic = R.drawable.weather_40; // "10d";
					} else if (condition.equals("11n")) {
						condPic = R.drawable.weather_47; // "11n";
					} else if (condition.equals("11d")) {
						condPic = R.drawable.weather_39; // "11d";
					} else if (condition.equals("13n")) {
						condPic = R.drawable.weather_43; // "13n";
					} else if (condition.equals("13d")) {
						condPic = R.drawable.weather_43; // "13d";
					} else if (condition.equals("50n")) {
						condPic = R.drawable.weather_20; // "50n";
					} else if (condition.equals("50d")) {
						condPic = R.drawable.weather_20; // "50d";
					} else {
						condPic = R.drawable.weather_na;
					}
				} else {
					condPic = R.drawable.weather_na;
				}

				// condPic is reassigned on every path above, so a value from the previous day
				// never carries over.
				ImageView current_weatherstat_of_day;

				int pic_day_id = getResources().getIdentifier(
						"weather_footer_day" + String.valueOf(i)
								+ "_status_pic", "id", getPackageName());

				current_weatherstat_of_day = (ImageView) findViewById(pic_day_id);
				current_weatherstat_of_day.setImageResource(condPic);

			}
			// second day
			LinearLayout selected_day1;

			// Each of the four listeners reads its SelectedCity entry when it is clicked, not when
			// it is attached. Its date extra is today plus a whole number of 24-hour days in
			// milliseconds: 86400000 for footer day2, which reads entry 0.
			int day_id = getResources().getIdentifier(
					"weather_footer_day" + String.valueOf(2), "id",
					getPackageName());

			selected_day1 = (LinearLayout) findViewById(day_id);

			selected_day1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A new intent for the selected day. The keys below name each value for the
					// receiving screen.
					Intent inte = new Intent(SearchSingleWeatherActivity.this,
							SingleForecastWeatherActivity.class);

					// Any exception while adding extras is logged, and the activity still starts
					// with whatever extras were added before it.
					try {

						inte.putExtra("weather_list_elements_element_city_name",
								cityname);
						Date today = new Date();

						// 86400000 ms is 24 × 60 × 60 × 1000, one day ahead, matching footer day2.
						inte.putExtra(SELECTED_FORECAST_WEATHER_DATE,
								new SimpleDateFormat("yyyy/MM/dd").format(today
										.getTime() + 86400000L));
						inte.putExtra("weather_list_elements_element_temperature", SelectedCity
								.get(0).get(KEY_SELECTED_TEMPERATURE));
						inte.putExtra("weather_list_elements_element_status_pic", SelectedCity
								.get(0).get(KEY_SELECTED_WEATHER_STAT));
						inte.putExtra("weather_list_elements_element_status_description", SelectedCity.get(0).get(
								KEY_SELECTED_WEATHER_DESC));
						inte.putExtra("weather_list_elements_element_status_temperature_max", SelectedCity.get(0).get(
								KEY_SELECTED_WEATHER_TEMP_MAX));
						inte.putExtra("weather_list_elements_element_status_temperature_min", SelectedCity.get(0).get(
								KEY_SELECTED_WEATHER_TEMP_MIN));
						inte.putExtra("weather_list_elements_element_status_wind_speed", SelectedCity.get(0).get(
								KEY_SELECTED_WEATHER_WIND_SPEED));
						inte.putExtra("weather_list_elements_element_status_wind_direction", SelectedCity
								.get(0).get(KEY_SELECTED_WEATHER_WIND_DIRECTION));
						inte.putExtra("weather_list_elements_element_status_humidity", SelectedCity.get(0).get(
								KEY_SELECTED_WEATHER_HUMIDITY));
					} catch (Exception e) {
						Log.i("Error for City name : ", cityname);
					}
					startActivity(inte);
				}

			});

			// third day

			LinearLayout selected_day2;
			// Footer day3 reads SelectedCity entry 1 and passes a date two days ahead (172800000
			// ms).
			day_id = getResources().getIdentifier(
					"weather_footer_day" + String.valueOf(3), "id",
					getPackageName());

			selected_day2 = (LinearLayout) findViewById(day_id);

			selected_day2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent inte = new Intent(SearchSingleWeatherActivity.this,
							SingleForecastWeatherActivity.class);
					try {
						inte.putExtra("weather_list_elements_element_city_name",
								cityname);
						Date today = new Date();

						// 172800000 ms is two days.
						inte.putExtra(SELECTED_FORECAST_WEATHER_DATE,
								new SimpleDateFormat("yyyy/MM/dd").format(today
										.getTime() + 172800000L));
						inte.putExtra("weather_list_elements_element_temperature", SelectedCity
								.get(1).get(KEY_SELECTED_TEMPERATURE));
						inte.putExtra("weather_list_elements_element_status_pic", SelectedCity
								.get(1).get(KEY_SELECTED_WEATHER_STAT));
						inte.putExtra("weather_list_elements_element_status_description", SelectedCity.get(1).get(
								KEY_SELECTED_WEATHER_DESC));
						inte.putExtra("weather_list_elements_element_status_temperature_max", SelectedCity.get(1).get(
								KEY_SELECTED_WEATHER_TEMP_MAX));
						inte.putExtra("weather_list_elements_element_status_temperature_min", SelectedCity.get(1).get(
								KEY_SELECTED_WEATHER_TEMP_MIN));
						inte.putExtra("weather_list_elements_element_status_wind_speed", SelectedCity.get(1).get(
								KEY_SELECTED_WEATHER_WIND_SPEED));
						inte.putExtra("weather_list_elements_element_status_wind_direction", SelectedCity
								.get(1).get(KEY_SELECTED_WEATHER_WIND_DIRECTION));
						inte.putExtra("weather_list_elements_element_status_humidity", SelectedCity.get(1).get(
								KEY_SELECTED_WEATHER_HUMIDITY));
					} catch (Exception e) {
						Log.i("Error for City name : ", cityname);
					}
					startActivity(inte);
				}

			});

			
			// fourth day

			LinearLayout selected_day3;
			// Footer day4 reads SelectedCity entry 2 and passes a date three days ahead (259200000
			// ms).
			day_id = getResources().getIdentifier(
					"weather_footer_day" + String.valueOf(4), "id",
					getPackageName());

			selected_day3 = (LinearLayout) findViewById(day_id);

			selected_day3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent inte = new Intent(SearchSingleWeatherActivity.this,
							SingleForecastWeatherActivity.class);
					try {
						inte.putExtra("weather_list_elements_element_city_name",
								cityname);
						Date today = new Date();

						// 259200000 ms is three days.
						inte.putExtra(SELECTED_FORECAST_WEATHER_DATE,
								new SimpleDateFormat("yyyy/MM/dd").format(today
										.getTime() + 259200000L));
						inte.putExtra("weather_list_elements_element_temperature", SelectedCity
								.get(2).get(KEY_SELECTED_TEMPERATURE));
						inte.putExtra("weather_list_elements_element_status_pic", SelectedCity
								.get(2).get(KEY_SELECTED_WEATHER_STAT));
						inte.putExtra("weather_list_elements_element_status_description", SelectedCity.get(2).get(
								KEY_SELECTED_WEATHER_DESC));
						inte.putExtra("weather_list_elements_element_status_temperature_max", SelectedCity.get(2).get(
								KEY_SELECTED_WEATHER_TEMP_MAX));
						inte.putExtra("weather_list_elements_element_status_temperature_min", SelectedCity.get(2).get(
								KEY_SELECTED_WEATHER_TEMP_MIN));
						inte.putExtra("weather_list_elements_element_status_wind_speed", SelectedCity.get(2).get(
								KEY_SELECTED_WEATHER_WIND_SPEED));
						inte.putExtra("weather_list_elements_element_status_wind_direction", SelectedCity
								.get(2).get(KEY_SELECTED_WEATHER_WIND_DIRECTION));
						inte.putExtra("weather_list_elements_element_status_humidity", SelectedCity.get(2).get(
								KEY_SELECTED_WEATHER_HUMIDITY));
					} catch (Exception e) {
						Log.i("Error for City name : ", cityname);
					}
					startActivity(inte);
				}

			});
			// fifth day

			LinearLayout selected_day4;
			// Footer day5 reads SelectedCity entry 3 and passes a date four days ahead (345600000
			// ms).
			day_id = getResources().getIdentifier(
					"weather_footer_day" + String.valueOf(5), "id",
					getPackageName());

			selected_day4 = (LinearLayout) findViewById(day_id);

			selected_day4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent inte = new Intent(SearchSingleWeatherActivity.this,
							SingleForecastWeatherActivity.class);
					try {

						inte.putExtra("weather_list_elements_element_city_name",
								cityname);
						Date today = new Date();

						// 345600000 ms is four days.
						inte.putExtra(SELECTED_FORECAST_WEATHER_DATE,
								new SimpleDateFormat("yyyy/MM/dd").format(today
										.getTime() + 345600000L));
						inte.putExtra("weather_list_elements_element_temperature", SelectedCity
								.get(3).get(KEY_SELECTED_TEMPERATURE));
						inte.putExtra("weather_list_elements_element_status_pic", SelectedCity
								.get(3).get(KEY_SELECTED_WEATHER_STAT));
						inte.putExtra("weather_list_elements_element_status_description", SelectedCity.get(3).get(
								KEY_SELECTED_WEATHER_DESC));
						inte.putExtra("weather_list_elements_element_status_temperature_max", SelectedCity.get(3).get(
								KEY_SELECTED_WEATHER_TEMP_MAX));
						inte.putExtra("weather_list_elements_element_status_temperature_min", SelectedCity.get(3).get(
								KEY_SELECTED_WEATHER_TEMP_MIN));
						inte.putExtra("weather_list_elements_element_status_wind_speed", SelectedCity.get(3).get(
								KEY_SELECTED_WEATHER_WIND_SPEED));
						inte.putExtra("weather_list_elements_element_status_wind_direction", SelectedCity
								.get(3).get(KEY_SELECTED_WEATHER_WIND_DIRECTION));
						inte.putExtra("weather_list_elements_element_status_humidity", SelectedCity.get(3).get(
								KEY_SELECTED_WEATHER_HUMIDITY));
					} catch (Exception e) {
						Log.i("Error for City name : ", cityname);
					}
					startActivity(inte);
				}

			});

			// Only this task closes the dialog, so it hides when the forecast is drawn, whether or
			// not the current-weather task has finished.
			setProgressBarIndeterminateVisibility(false);
			if ((progressDialog != null) && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		}
	}

	private AdView adView;
	/**
	 * Intent extra key for the formatted date the click listeners pass to
	 * SingleForecastWeatherActivity.
	 */
	static final String SELECTED_FORECAST_WEATHER_DATE = "weather_forecast_selected_date";
	/**
	 * Filled only by the forecast task; entries 0 through 3 belong to footer days 2 through 5.
	 */
	private ArrayList<HashMap<String, String>> SelectedCity;
	/**
	 * Filled only by the current-weather task, which reads its single map at index 0.
	 */
	private ArrayList<HashMap<String, String>> CurrentWeatherInfos;
	protected WeatherUtil mapUtil = null;
	private WeatherForecastInfo model = null;
	private WeatherInfo modelInfo = null;
	public String cityname = null;
	public String cityname_op = null;
	protected SharedPreferences preferences;
	protected ProgressDialog progressDialog = null;
	/**
	 * Read once in onCreate from "swa_temp_unit". It is appended to every temperature and compared
	 * with the metric unit string to choose wind conversion.
	 */
	protected String unit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_weather);
		// The dialog is shown before the tasks start and is dismissed by the forecast task or by
		// onDestroy.
		progressDialog = ProgressDialog.show(this, getResources().getString(
				R.string.connexion_in_progress_title), getResources()
				.getString(R.string.connexion_in_progress_description));

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		unit = preferences.getString("swa_temp_unit", getResources().getString(
				R.string.default_unit));
		ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_current_location_weather);
		// The theme preference holds a drawable name, which is resolved to a resource id by name
		// for the scroll view background.
		String background = preferences.getString("select_theme",
				getResources().getString(R.string.default_background));
		scrollView.setBackgroundResource(getResources().getIdentifier(background,
				"drawable", getPackageName()));

		// With a non-default background, the four footer day panels get their own translucent
		// colours.
		if (!background.equals(getResources().getString(
				R.string.default_background))) {
			LinearLayout linearlday2 = (LinearLayout) findViewById(R.id.weather_footer_day2);
			LinearLayout linearlday3 = (LinearLayout) findViewById(R.id.weather_footer_day3);
			LinearLayout linearlday4 = (LinearLayout) findViewById(R.id.weather_footer_day4);
			LinearLayout linearlday5 = (LinearLayout) findViewById(R.id.weather_footer_day5);
			linearlday2.setBackgroundResource(R.color.day1_color_trasparent);
			linearlday3.setBackgroundResource(R.color.day2_color_trasparent);
			linearlday4.setBackgroundResource(R.color.day3_color_trasparent);
			linearlday5.setBackgroundResource(R.color.day4_color_trasparent);
		}
		// Look up the AdView as a resource and load a request.
		adView = (AdView) this.findViewById(R.id.adsLayout);
		// The banner keeps the RelativeLayout params with ALIGN_PARENT_BOTTOM, because the later
		// setLayoutParams call replaces the LinearLayout params set just before it.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView
				.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		adView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		adView.setLayoutParams(params);
		// Create an ad request that serves test ads on the emulator.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		// Without extras, cityname stays null and both tasks run with a null name.
		Bundle extras = getIntent().getExtras();
		modelInfo = new WeatherInfo();

		if (extras != null) {
			cityname = extras.getString("weather_list_elements_element_city_name");
			cityname_op = extras.getString("weather_list_elements_element_city_name_op");

		}
		// Get current weather information
		CurrentWeatherInfos = new ArrayList<HashMap<String, String>>();
		// The list it fills was created on the line above; the task must start after that.
		CurrentWeatherCityInfo CurrentWeatherCityInfoTask = new CurrentWeatherCityInfo();
		CurrentWeatherCityInfoTask.execute();

		// Selected day weather information

		SelectedCity = new ArrayList<HashMap<String, String>>();
		// SelectedCity is created first for the same reason. The two tasks are independent and
		// nothing here orders them.
		ForecastWeatherSelectedCity ForecastSelectedCityTask = new ForecastWeatherSelectedCity();
		ForecastSelectedCityTask.execute();
		// The up arrow shown here is handled in onOptionsItemSelected by finishing the activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	

	/**
	 * The home/up item closes this screen; every other item is passed to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemSelected = item.getItemId();
		boolean result;
		if (itemSelected == android.R.id.home) {
			finish();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * The ad is paused before the activity pauses and resumed after it resumes, keeping the banner
	 * in step with the activity lifecycle.
	 */
	@Override
	public void onPause() {

		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}

	/**
	 * The ad is released, and a dialog still showing, for example when the user leaves before the
	 * forecast arrives, is dismissed so it is not left attached to a destroyed activity.
	 */
	@Override
	public void onDestroy() {

		adView.destroy();
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

}
