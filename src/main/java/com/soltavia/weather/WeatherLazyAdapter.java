/*
 * Feeds list rows from a list of maps keyed by the KEY_ constants of WeatherListActivity. getView
 * reuses a recycled row when it gets one, then sets the city name, temperature and condition icon.
 * It clears the icon when the row has no condition.
 */
package com.soltavia.weather;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavia.salvadorweather.R;
import com.soltavia.salvadorweather.WeatherListActivity;
import com.soltavia.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the city lists: the city name and, when the row has them, its temperature and
 * weather condition.
 */
public class WeatherLazyAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	public WeatherLazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		// The caller's list is kept, not copied, so later changes to it appear after the adapter
		// is notified.
		data = d;
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so a row's id changes when rows are inserted or removed
		// before it.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			// attachToRoot is false because the ListView adds the returned row itself.
			vi = inflater.inflate(R.layout.weather_list_row, parent, false);
		}
		TextView cityName = (TextView) vi.findViewById(R.id.weather_list_elements_element_city_name);
		TextView temperature = (TextView) vi.findViewById(R.id.weather_list_elements_element_temperature);
		ImageView statusPic = (ImageView) vi.findViewById(R.id.weather_list_elements_element_status_pic);

		HashMap<String, String> city = data.get(position);
		cityName.setText(city.get(WeatherListActivity.KEY_CITY_NAME));
		// A missing key gives null, which TextView shows as empty text.
		temperature.setText(city.get(WeatherListActivity.KEY_TEMPERATURE));
		String condition = city.get(WeatherListActivity.KEY_WEATHER_STAT);
		if (condition != null) {
			statusPic.setImageResource(Utils.getResourceForWeatherCondition(condition));
		} else {
			// A recycled row must be cleared here, or a city without a condition would show the
			// icon of the row it replaced.
			statusPic.setImageDrawable(null);
		}
		return vi;
	}
}
