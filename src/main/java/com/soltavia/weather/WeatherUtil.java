package com.soltavia.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.soltavia.salvadorweather.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the weather service (OpenWeatherMap 2.5) for the current weather and the daily forecast,
 * in the units of the preference swa_temp_unit. Each call returns null when the service cannot be
 * reached or does not know the city.
 */
public class WeatherUtil {

	/** Preference holding the base address of the weather service (default: R.string.weather_service_url) */
	public static final String SERVICE_URL_PREFERENCE = "weather_service_url";

	private Context context;

	public WeatherUtil(Context context) {
		this.context = context;
	}

	/**
	 * @param cityName name of the city, optionally followed by its country code ("Paris,fr")
	 */
	public WeatherInfo getCurrentWeatherByCityName(Context context, String cityName) {
		return get("weather?q=" + encode(cityName), WeatherInfo.class);
	}

	/**
	 * @param latLon latitude and longitude, separated by a comma
	 */
	public WeatherInfo getCurrentWeatherByLatLon(Context context, String latLon) {
		String[] coordinates = latLon.split(",");
		return get("weather?lat=" + coordinates[0] + "&lon=" + coordinates[1], WeatherInfo.class);
	}

	/**
	 * @param cnt number of days
	 */
	public WeatherForecastInfo getForecastWeatherByCityName(Context context, String cityName, String cnt) {
		return get("forecast/daily?q=" + encode(cityName) + "&cnt=" + cnt, WeatherForecastInfo.class);
	}

	private <T> T get(String query, Class<T> type) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String unit = preferences.getString("swa_temp_unit", context.getString(R.string.default_unit));
		String units = unit.equals(context.getString(R.string.metric_unit)) ? "metric" : "imperial";
		String address = preferences.getString(SERVICE_URL_PREFERENCE, context.getString(R.string.weather_service_url))
				+ query + "&units=" + units;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(address).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.i("WeatherUtil", address + ": " + connection.getResponseCode());
				return null;
			}
			Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
			return new Gson().fromJson(reader, type);
		} catch (IOException e) {
			Log.e("WeatherUtil", address, e);
		} catch (JsonParseException e) {
			Log.e("WeatherUtil", address, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
