/*
 * Shows the current weather of one city from values passed in the launching Intent's extras, then
 * fetches that city's forecast on a background AsyncTask and fills four footer day slots with it.
 * onCreate reads preferences, styles the screen, starts an ad, draws the extras and starts the
 * task. The task's doInBackground builds one string map per day into the shared SelectedCity list.
 * Its onPostExecute then runs on the UI thread, draws those maps and wires each slot to open
 * SingleForecastWeatherActivity with that day's values. Temperatures travel as text with the
 * preferred unit appended, so the unit is stripped again before any numeric comparison.
 */
package com.soltavia.weather;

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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.soltavia.salvadorweather.R;
import com.soltavia.salvadorweather.WeatherListActivity;
import com.soltavia.util.Utils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SingleWeatherActivity extends AbstractActivity {

	/**
	 * Created and used by the forecast task to fetch the forecast; null until doInBackground runs.
	 */
	protected WeatherUtil mapUtil = null;
	/**
	 * Forecast result written on the background thread; its list entries are read by position, the
	 * first entry feeding the first footer slot.
	 */
	private WeatherForecastInfo model = null;
	/**
	 * One map per footer day, index 0 for tomorrow up to index 3. It is filled only in
	 * doInBackground and read afterwards by onPostExecute and the click listeners, so its contents
	 * are meaningful only once the task has finished.
	 */
	private ArrayList<HashMap<String, String>> SelectedCity;
	protected SharedPreferences preferences;
	/**
	 * Temperature unit text from the swa_temp_unit preference; appended to each temperature shown
	 * and removed again before a temperature is parsed.
	 */
	protected String unit;
	/**
	 * City name from the extras, possibly carrying WeatherListActivity.CountryCode; used for
	 * display, for the forecast request and as an extra for the forecast screen.
	 */
	public String cityname = null;
	/**
	 * Optional second name, shown after a dash only when it is non-null and non-empty.
	 */
	public String cityname_op = null;
	private AdView adView;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Extra key under which each footer click passes its chosen day as yyyy/MM/dd text.
	 */
	static final String SELECTED_FORECAST_WEATHER_DATE = "weather_forecast_selected_date"; // weather forecast selected info


	/**
	 * Shown at the start of onCreate and dismissed at the end of onPostExecute or in onDestroy,
	 * whichever comes first.
	 */
	protected ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_weather);

		// Opened before any other work so the user sees progress until the forecast task
		// completes.
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.connexion_in_progress_title), getResources().getString(R.string.connexion_in_progress_description));

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		unit = preferences.getString("swa_temp_unit", getResources().getString(R.string.default_unit));

		ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_current_location_weather);
		// The theme preference holds a drawable name that getIdentifier turns into a resource id;
		// a name with no matching drawable yields 0.
		String background = preferences.getString("select_theme",getResources().getString(R.string.default_background));
		scrollView.setBackgroundResource(getResources().getIdentifier(background, "drawable", getPackageName()));

		// With any non-default theme the four footer day slots get translucent colors so the theme
		// image shows through.
		if (!background.equals(getResources().getString(R.string.default_background)))
		{
			LinearLayout linearlday2 = (LinearLayout) findViewById(R.id.weather_footer_day2);
			LinearLayout linearlday3 = (LinearLayout) findViewById(R.id.weather_footer_day3);
			LinearLayout linearlday4 = (LinearLayout) findViewById(R.id.weather_footer_day4);
			LinearLayout linearlday5 = (LinearLayout) findViewById(R.id.weather_footer_day5);

			linearlday2.setBackgroundResource(R.color.day1_color_trasparent);
			linearlday3.setBackgroundResource(R.color.day2_color_trasparent);
			linearlday4.setBackgroundResource(R.color.day3_color_trasparent);
			linearlday5.setBackgroundResource(R.color.day4_color_trasparent);

		}


		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		//Logs app information
		Bundle params=new Bundle();
		// Logs one analytics event each time this screen is created, tagged with the package name.
		params.putString("value", getApplicationContext().getPackageName() + ": CurrentLocationActivity");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, params);


		adView = (AdView) findViewById(R.id.adsLayout);

		//Aligning the ad to the bottom of its parent
		RelativeLayout.LayoutParams mAdViewLayoutParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
		// Keeps the ad pinned to the bottom of its parent; the RelativeLayout params set last are
		// the ones that apply.
		mAdViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		adView.setLayoutParams(mAdViewLayoutParams);

		// Requests an ad, treating the emulator as a test device.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();

		adView.loadAd(adRequest);
		//Ends code for ad

		final TextView current_temperature=(TextView)findViewById(R.id.weather_temperature);
		final TextView city_name=(TextView)findViewById(R.id.weather_city_name);
		final TextView current_date=(TextView)findViewById(R.id.weather_date);
		final ImageView weather_status=(ImageView)findViewById(R.id.weather_status_pic);
		final TextView weather_description=(TextView)findViewById(R.id.weather_description);
		final TextView weather_temperature_max=(TextView)findViewById(R.id.weather_description_temperature_max);
		final TextView weather_temperature_min=(TextView)findViewById(R.id.weather_description_temperature_min);
		final TextView weather_sunrise_sunset=(TextView)findViewById(R.id.weather_description_sunrise_sunset);
		final TextView weather_wind=(TextView)findViewById(R.id.weather_description_wind);
		final TextView weather_wind_direction=(TextView)findViewById(R.id.weather_description_wind_direction);
		final TextView weather_humidity=(TextView)findViewById(R.id.weather_description_humidity);

		String temp = null;
		String date = null;
		String condition = null;
		String description = null;
		String temp_max = null;
		String temp_min = null;
		String sunrise = null;
		String sunset = null;
		String wind_speed = null;
		String wind_direction = null;
		String humidity = null;

		// All current-weather values come from the launching Intent; with no extras each of these
		// locals stays null.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			temp = extras.getString("weather_list_elements_element_temperature");

			cityname = extras.getString("weather_list_elements_element_city_name");

			cityname_op = extras.getString("weather_list_elements_element_city_name_op");

			// The shown date is today's device date formatted as yyyy/MM/dd, not a value from the
			// extras.
			SimpleDateFormat formatter=new SimpleDateFormat("yyyy/MM/dd");
			date = formatter.format(new Date());

			condition = extras.getString("weather_list_elements_element_status_pic");

			description = extras.getString("weather_list_elements_element_status_description");

			// Keeps max and min in order: both are stripped of the unit, compared as numbers and
			// swapped if max is not greater. With unit "°C", max "12°C" and min "20°C" give 12 >
			// 20 false, so 20°C shows as max. An absent or empty max also takes the else branch,
			// so the min value becomes the max.
			if(extras.getString("weather_list_elements_element_status_temperature_max")!=null && !(extras.getString("weather_list_elements_element_status_temperature_max").equals(""))
					&& Double.valueOf(extras.getString("weather_list_elements_element_status_temperature_max").replace(unit, "")) >
					Double.valueOf(extras.getString("weather_list_elements_element_status_temperature_min").replace(unit, "")))
			{
				temp_max = extras.getString("weather_list_elements_element_status_temperature_max");
				temp_min = extras.getString("weather_list_elements_element_status_temperature_min");
			}
			else
			{
				temp_max = extras.getString("weather_list_elements_element_status_temperature_min");
				temp_min = extras.getString("weather_list_elements_element_status_temperature_max");
			}

			sunrise = extras.getString("weather_list_elements_element_status_sunrise");
			sunset = extras.getString("weather_list_elements_element_status_sunset");

			wind_speed = extras.getString("weather_list_elements_element_status_wind_speed");
			wind_direction = extras.getString("weather_list_elements_element_status_wind_direction");
			// Humidity falls back to "--" when the key is absent, which shows as "--%" on screen.
			humidity = extras.getString("weather_list_elements_element_status_humidity", "--");
		}

		if (temp != null)
		{
			// Rounding can yield a negative zero, so "-0" plus the unit is shown as "0" plus the
			// unit; the same rule is applied to max, min and each forecast day.
			if (temp.equals("-0" + unit))
			{
				temp = "0" + unit;
			}
			current_temperature.setText(temp);
		}

		if (cityname_op != null && !cityname_op.equals(""))
		{
			// CountryCode is removed for display only; the forecast request appends it again.
			city_name.setText(cityname.replace(WeatherListActivity.CountryCode, "") + " - " + cityname_op);
		}
		else
		{
			city_name.setText(cityname.replace(WeatherListActivity.CountryCode, ""));
		}

		current_date.setText(date);

		weather_description.setText(description);

		if(temp_max!=null){
			if (temp_max.equals("-0" + unit))

				weather_temperature_max.setText("0" + unit);

			else

				weather_temperature_max.setText(temp_max);

		}

		if(temp_min!=null){
			if (temp_min.equals("-0" + unit))

				weather_temperature_min.setText("0" + unit);


			else


				weather_temperature_min.setText(temp_min);

		}


		try{

			// Sunrise and sunset arrive as seconds since the epoch, so they are multiplied by 1000
			// for Date and formatted in the device time zone; "3600" becomes 01:00 in UTC. A null
			// or non-numeric value throws NumberFormatException, which is an
			// IllegalArgumentException and is caught below, leaving the label's layout text.
			String lsunrise = new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(sunrise)*1000));
			String lsunset = new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(sunset)*1000));
			weather_sunrise_sunset.setText(lsunrise + " / " + lsunset);
		}

		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}

		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}

		String wind_speed_unit;

		// Any unit other than the metric one gets the imperial speed label.
		if (!preferences.getString("swa_temp_unit", getResources().getString(R.string.default_unit)).equals(getResources().getString(R.string.metric_unit)))
		{
			wind_speed_unit = getResources().getString(R.string.speed_imperial_unit);
		}

		else
		{
			wind_speed_unit = getResources().getString(R.string.speed_metric_unit);
		}

		//Metric system :  Speed = km/h / Imperial system :  Speed = mi/h
		if (wind_speed!=null && !wind_speed.equals(""))

		{
			// Under the metric unit the speed is multiplied by 3.6 before rounding, otherwise it
			// is only rounded: "5.0" shows as 18 with metric and 5 with imperial.
			weather_wind.setText(String.valueOf(Math.round(Double.valueOf(wind_speed) * (unit.equals(getResources().getString(R.string.metric_unit)) ? 3.6 : 1))) + " " + wind_speed_unit);
		}

		else
		{weather_wind.setText(" --- " + wind_speed_unit);
		}

		//Wind direction is the same for imperial and metric
		if (wind_direction==null)
		{
			wind_direction="--";
		}

		// Direction is shown as received, or "--" when missing, followed by the direction unit
		// string.
		weather_wind_direction.setText(wind_direction + getResources().getString(R.string.wind_direction_unit));

		weather_humidity.setText(humidity + "%");

		// Falls back to the not-available picture when no condition was passed.
		int condPic = R.drawable.weather_na;

		if(condition != null)
		{

			condPic = Utils.getResourceForWeatherCondition(condition);

		}

		weather_status.setImageResource(condPic);

		// Created fresh before the task starts so the task appends to an empty list.
		SelectedCity = new ArrayList<HashMap<String, String>>();

		// Forecast task
		ForecastWeatherSelectedCity  SelectedCityTask = new ForecastWeatherSelectedCity();
		// Runs with no arguments; the task reads cityname and unit from the activity instead.
		SelectedCityTask.execute();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	}

	// Forecast City task
	private class ForecastWeatherSelectedCity extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

			/**
			 * Keys of each per-day map; the click listeners read the same keys to build their
			 * extras.
			 */
			static final String KEY_SELECTED_TEMPERATURE="weather_list_selected_city_temperature";
			static final String KEY_SELECTED_WEATHER_STAT="weather_list_selected_city_status_pic";
			static final String KEY_SELECTED_WEATHER_DESC="weather_list_selected_city_status_desc";
			static final String KEY_SELECTED_WEATHER_TEMP_MAX="weather_list_selected_city_status_temp_max";
			static final String KEY_SELECTED_WEATHER_TEMP_MIN="weather_list_selected_city_status_temp_min";
			static final String KEY_SELECTED_WEATHER_WIND_SPEED="weather_list_selected_city_status_wind_speed";
			static final String KEY_SELECTED_WEATHER_WIND_DIRECTION="weather_list_selected_city_status_wind_direction";
			static final String KEY_SELECTED_WEATHER_HUMIDITY="weather_list_selected_city_status_humidity";
			/**
			 * Day count sent with the forecast request and used as loop bound: both loops run i
			 * from 2 to 5, which is four days, using entries 0 to 3 and footer views day2 to day5.
			 */
			String cnt="5"; // cnt For weather forecast API
			/**
			 * Loop counter shared by doInBackground and onPostExecute; the click listeners use
			 * fixed indices, so they do not depend on its final value.
			 */
			public int i;

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected  ArrayList<HashMap<String, String>> doInBackground(String... URLFeed) {

					model = new WeatherForecastInfo();

					mapUtil = new WeatherUtil(getBaseContext());

					// Runs on the background thread; the stored city name is sent with the country
					// code appended.
					model = mapUtil.getForecastWeatherByCityName(SingleWeatherActivity.this, cityname+WeatherListActivity.CountryCode, cnt);

					// Forecast entry i - 2 fills the map for footer slot i.
					for(i=2;i<Integer.parseInt(cnt)+1;i++) {

						HashMap<String, String> map = new HashMap<String, String>();

						try {
							 // adding each child node to HashMap key => value
						    map.put(KEY_SELECTED_TEMPERATURE, String.valueOf(Math.round(model.getList().get(i - 2).getTemp().getDay())) + (unit));
						    map.put(KEY_SELECTED_WEATHER_STAT, model.getList().get(i - 2).getWeather().get(0).getIcon());
						    map.put(KEY_SELECTED_WEATHER_DESC, model.getList().get(i - 2).getWeather().get(0).getDescription());
						    // Rounded max and min are compared and a reversed pair is swapped, as
						    // for the current day in onCreate.
						    Double tmp_max = Double.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMax()));
						    Double tmp_min = Double.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMin()));
						    if (tmp_max > tmp_min)
						    {
						        map.put(KEY_SELECTED_WEATHER_TEMP_MAX, String.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMax()))+(unit));
						        map.put(KEY_SELECTED_WEATHER_TEMP_MIN, String.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMin()))+(unit));
						    }
						    else
						    {
						        map.put(KEY_SELECTED_WEATHER_TEMP_MAX, String.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMin()))+(unit));
						        map.put(KEY_SELECTED_WEATHER_TEMP_MIN, String.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMax()))+(unit));
						    }
						    map.put(KEY_SELECTED_WEATHER_WIND_SPEED, model.getList().get(i - 2).getSpeed().toString());
						    map.put(KEY_SELECTED_WEATHER_WIND_DIRECTION, model.getList().get(i - 2).getDeg().toString());
						    map.put(KEY_SELECTED_WEATHER_HUMIDITY, model.getList().get(i - 2).getHumidity().toString());
						 }
						 catch (Exception e)
						 {
							 // A failing entry, such as a list shorter than four or a missing
							 // field, leaves its map partly filled. It is still added below, so
							 // the list keeps one map per slot and later code can index 0 to 3.
							 Log.i("Error for City name : ", cityname);
						 }

						SelectedCity.add(map);
					}
					// Returns the shared list; onPostExecute reads SelectedCity directly, which is
					// the same object.
					return SelectedCity;
			}



			@Override
			protected void onPostExecute(ArrayList<HashMap<String, String>>  forecast) {
				// Set weather map.

					int condPic = R.drawable.weather_na;
					for(i=2;i<Integer.parseInt(cnt)+1;i++) {
						final TextView current_temperature_of_day;
						// Footer view ids are looked up by name, e.g. i = 3 gives
						// weather_footer_day3_temperature, so the layout needs all of these ids
						// for days 2 to 5.
						int temperature_day_id=getResources().getIdentifier("weather_footer_day"
								+String.valueOf(i)+"_temperature","id", getPackageName());
						current_temperature_of_day=(TextView)findViewById(temperature_day_id);
						// A missing temperature leaves the layout text in place.
						if (SelectedCity.get(i - 2).get(KEY_SELECTED_TEMPERATURE) != null) {
							if (SelectedCity.get(i - 2).get(KEY_SELECTED_TEMPERATURE).equals("-0" + unit)) {

								current_temperature_of_day.setText("0" + unit);
							} else {
								current_temperature_of_day.setText(SelectedCity.get(i - 2).get(KEY_SELECTED_TEMPERATURE));
							}
						}
						final DateFormatSymbols symbols = new DateFormatSymbols();
						Calendar calendar = Calendar.getInstance();
						// Slot i shows the weekday i - 1 days ahead, so slot 2 is tomorrow.
						// DAY_OF_WEEK runs from 1 to 7 and getShortWeekdays is indexed the same
						// way, so the value is used directly as index.
						calendar.add(Calendar.DAY_OF_MONTH, i - 1);
						int day = calendar.get(Calendar.DAY_OF_WEEK);
						final TextView current_datename_of_day;
						int date_day_id=getResources().getIdentifier("weather_footer_day"
								+String.valueOf(i)+"_date","id", getPackageName());
						current_datename_of_day=(TextView)findViewById(date_day_id);
						current_datename_of_day.setText(symbols.getShortWeekdays()[day]);

						// Pick weather condition in map.
						final ImageView current_weatherstat_of_day;
						final String condition = SelectedCity.get(i - 2).get(KEY_SELECTED_WEATHER_STAT);

						// condPic is set for every day, so a missing icon shows the not-available
						// picture instead of the previous day's.
						if (condition != null) {
							condPic = Utils.getResourceForWeatherCondition(condition);
						} else {
							condPic = R.drawable.weather_na;
						}

						int pic_day_id = getResources().getIdentifier("weather_footer_day" + String.valueOf(i) + "_status_pic", "id", getPackageName());
						current_weatherstat_of_day = (ImageView) findViewById(pic_day_id);
						current_weatherstat_of_day.setImageResource(condPic);
					}

					//Setup the listeners if pressed on each day, we launch the SingleForecastWeatherActivity which shows Forecast Weather Info

					int day_id=getResources().getIdentifier
							("weather_footer_day"+String.valueOf(2),"id", getPackageName());
					// Each of the four listeners hard-codes its list index (0 to 3) and its day
					// offset (24 to 96 hours), matching slots day2 to day5.
					LinearLayout selected_day1=(LinearLayout)findViewById(day_id);

					selected_day1.setOnClickListener( new  View.OnClickListener(){
						@Override
						public void onClick(View arg0) {
						Intent inte;
						inte=new Intent(SingleWeatherActivity.this, SingleForecastWeatherActivity.class);

						try {
									// Extras reuse the keys onCreate reads, so the forecast screen
									// receives one day in the same shape as the current weather.
									// If a lookup throws, the catch logs and the activity still
									// starts with the extras put so far.
									inte.putExtra("weather_list_elements_element_city_name", cityname);
									Date today = new Date(); // Current date (millisecond)
									SimpleDateFormat formatter=new SimpleDateFormat("yyyy/MM/dd"); // Formatter
									// Formatted the same way as the date shown in onCreate, so the
									// receiving screen gets a consistent date format.
									inte.putExtra(SELECTED_FORECAST_WEATHER_DATE, formatter.format(today.getTime() + 86400000L)); // Current date (milliseconds) +24 Hours in milliseconds
									inte.putExtra("weather_list_elements_element_temperature",  SelectedCity.get(0).get(KEY_SELECTED_TEMPERATURE));
									inte.putExtra("weather_list_elements_element_status_pic", SelectedCity.get(0).get(KEY_SELECTED_WEATHER_STAT));
									inte.putExtra("weather_list_elements_element_status_description",  SelectedCity.get(0).get(KEY_SELECTED_WEATHER_DESC));
									inte.putExtra("weather_list_elements_element_status_temperature_max",  SelectedCity.get(0).get(KEY_SELECTED_WEATHER_TEMP_MAX));
									inte.putExtra("weather_list_elements_element_status_temperature_min",  SelectedCity.get(0).get(KEY_SELECTED_WEATHER_TEMP_MIN));
									inte.putExtra("weather_list_elements_element_status_wind_speed", SelectedCity.get(0).get(KEY_SELECTED_WEATHER_WIND_SPEED));
									inte.putExtra("weather_list_elements_element_status_wind_direction", SelectedCity.get(0).get(KEY_SELECTED_WEATHER_WIND_DIRECTION));
									inte.putExtra("weather_list_elements_element_status_humidity", SelectedCity.get(0).get(KEY_SELECTED_WEATHER_HUMIDITY));
								}
								catch (Exception e)
								{
									Log.i("Error for City name : ", cityname);
								}
							startActivity(inte);
						}
					});

					day_id=getResources().getIdentifier("weather_footer_day"+String.valueOf(3),"id", getPackageName());
					LinearLayout selected_day2=(LinearLayout)findViewById(day_id);
					selected_day2.setOnClickListener( new  View.OnClickListener(){
						@Override
						public void onClick(View arg0) {
							Intent inte ;
							inte=new Intent(SingleWeatherActivity.this, SingleForecastWeatherActivity.class);

							try {
								inte.putExtra("weather_list_elements_element_city_name", cityname);
								Date today = new Date();
								SimpleDateFormat formatter=new SimpleDateFormat("yyyy/MM/dd");
								// Second footer slot: list index 1 and today plus two days.
								inte.putExtra(SELECTED_FORECAST_WEATHER_DATE, formatter.format(today.getTime() + 172800000L)); // current date + 48 Hours in milliseconds
								inte.putExtra("weather_list_elements_element_temperature",  SelectedCity.get(1).get(KEY_SELECTED_TEMPERATURE));
								inte.putExtra("weather_list_elements_element_status_pic", SelectedCity.get(1).get(KEY_SELECTED_WEATHER_STAT));
								inte.putExtra("weather_list_elements_element_status_description",  SelectedCity.get(1).get(KEY_SELECTED_WEATHER_DESC));
								inte.putExtra("weather_list_elements_element_status_temperature_max",  SelectedCity.get(1).get(KEY_SELECTED_WEATHER_TEMP_MAX));
								inte.putExtra("weather_list_elements_element_status_temperature_min",  SelectedCity.get(1).get(KEY_SELECTED_WEATHER_TEMP_MIN));
								inte.putExtra("weather_list_elements_element_status_wind_speed", SelectedCity.get(1).get(KEY_SELECTED_WEATHER_WIND_SPEED));
								inte.putExtra("weather_list_elements_element_status_wind_direction", SelectedCity.get(1).get(KEY_SELECTED_WEATHER_WIND_DIRECTION));
								inte.putExtra("weather_list_elements_element_status_humidity", SelectedCity.get(1).get(KEY_SELECTED_WEATHER_HUMIDITY));
							}
							catch (Exception e)
							{
								Log.i("Error for City name : ", cityname);
							}
							startActivity(inte);
						}
					});


					day_id=getResources().getIdentifier("weather_footer_day"+String.valueOf(4),"id", getPackageName());
					LinearLayout selected_day3=(LinearLayout)findViewById(day_id);
					selected_day3.setOnClickListener( new  View.OnClickListener(){
						@Override
						public void onClick(View arg0) {
							Intent inte ;
							inte=new Intent(SingleWeatherActivity.this, SingleForecastWeatherActivity.class);

							try {
								inte.putExtra("weather_list_elements_element_city_name", cityname);
								Date today = new Date();
								SimpleDateFormat formatter=new SimpleDateFormat("yyyy/MM/dd");
								// Third footer slot: list index 2 and today plus three days.
								inte.putExtra(SELECTED_FORECAST_WEATHER_DATE, formatter.format(today.getTime() + 259200000L)); // current date + 72 Hours in milliseconds
								inte.putExtra("weather_list_elements_element_temperature",  SelectedCity.get(2).get(KEY_SELECTED_TEMPERATURE));
								inte.putExtra("weather_list_elements_element_status_pic", SelectedCity.get(2).get(KEY_SELECTED_WEATHER_STAT));
								inte.putExtra("weather_list_elements_element_status_description",  SelectedCity.get(2).get(KEY_SELECTED_WEATHER_DESC));
								inte.putExtra("weather_list_elements_element_status_temperature_max",  SelectedCity.get(2).get(KEY_SELECTED_WEATHER_TEMP_MAX));
								inte.putExtra("weather_list_elements_element_status_temperature_min",  SelectedCity.get(2).get(KEY_SELECTED_WEATHER_TEMP_MIN));
								inte.putExtra("weather_list_elements_element_status_wind_speed", SelectedCity.get(2).get(KEY_SELECTED_WEATHER_WIND_SPEED));
								inte.putExtra("weather_list_elements_element_status_wind_direction", SelectedCity.get(2).get(KEY_SELECTED_WEATHER_WIND_DIRECTION));
								inte.putExtra("weather_list_elements_element_status_humidity", SelectedCity.get(2).get(KEY_SELECTED_WEATHER_HUMIDITY));

							}
							catch (Exception e)
							{
								Log.i("Error for City name : ", cityname);
							}
							startActivity(inte);
						}
					});

					day_id=getResources().getIdentifier("weather_footer_day"+String.valueOf(5),"id", getPackageName());
					LinearLayout selected_day4=(LinearLayout)findViewById(day_id);
					selected_day4.setOnClickListener( new  View.OnClickListener(){
						@Override
						public void onClick(View arg0) {
							Intent inte ;
							inte=new Intent(SingleWeatherActivity.this, SingleForecastWeatherActivity.class);

							try {
								inte.putExtra("weather_list_elements_element_city_name", cityname);
								Date today = new Date();
								SimpleDateFormat formatter=new SimpleDateFormat("yyyy/MM/dd");
								// Fourth footer slot: list index 3 and today plus four days.
								inte.putExtra(SELECTED_FORECAST_WEATHER_DATE, formatter.format(today.getTime() + 345600000L)); // current date + 96 Hours in milliseconds
								inte.putExtra("weather_list_elements_element_temperature",  SelectedCity.get(3).get(KEY_SELECTED_TEMPERATURE));
								inte.putExtra("weather_list_elements_element_status_pic", SelectedCity.get(3).get(KEY_SELECTED_WEATHER_STAT));
								inte.putExtra("weather_list_elements_element_status_description",  SelectedCity.get(3).get(KEY_SELECTED_WEATHER_DESC));
								inte.putExtra("weather_list_elements_element_status_temperature_max",  SelectedCity.get(3).get(KEY_SELECTED_WEATHER_TEMP_MAX));
								inte.putExtra("weather_list_elements_element_status_temperature_min",  SelectedCity.get(3).get(KEY_SELECTED_WEATHER_TEMP_MIN));
								inte.putExtra("weather_list_elements_element_status_wind_speed", SelectedCity.get(3).get(KEY_SELECTED_WEATHER_WIND_SPEED));
								inte.putExtra("weather_list_elements_element_status_wind_direction", SelectedCity.get(3).get(KEY_SELECTED_WEATHER_WIND_DIRECTION));
								inte.putExtra("weather_list_elements_element_status_humidity", SelectedCity.get(3).get(KEY_SELECTED_WEATHER_HUMIDITY));

							}
							catch (Exception e)
							{
								Log.i("Error for City name : ", cityname);
							}
							startActivity(inte);
						}

					});


				// Both indicators are cleared only after all four slots and their listeners are
				// set.
				SingleWeatherActivity.this.setProgressBarIndeterminateVisibility(false); // hide progress indicator
				// The isShowing check lets this and onDestroy each try to dismiss without acting
				// on a dialog already closed.
				if(progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); } // end progress dialog
			}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// The up arrow enabled in onCreate closes this screen and returns to the previous one;
		// other items go to the superclass.
		if(item.getItemId() == android.R.id.home){
			finish();
		}
		else { result = super.onOptionsItemSelected(item); }
		return result;
	}

	@Override
	public void onPause() {
		// The ad is paused before the activity pauses and resumed after it resumes, keeping ad
		// activity within the visible period.
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	public void onDestroy() {
		// Releases the ad, then closes the progress dialog if the task has not already done so.
		adView.destroy();
		if(progressDialog != null && progressDialog.isShowing()) { progressDialog.dismiss(); }
		super.onDestroy();
	}

}
