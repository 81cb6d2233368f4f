package com.soltavia.weather;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.soltavia.salvadorweather.GAnalytics;
import com.soltavia.salvadorweather.R;
import com.soltavia.salvadorweather.WeatherListActivity;
import com.soltavia.util.ConnectionDetector;
import com.soltavia.util.Utils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Shows the current weather and a four-day footer forecast for the device location. Each onResume
 * connects the location client, and onConnected finds a location and starts the two weather tasks.
 */
public class CurrentLocationWeatherActivity extends AbstractActivity implements LocationListener,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

	private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

	public WeatherInfo weatherModel;

	public WeatherUtil weatherUtil;

	/** The maps util. */
	protected WeatherUtil mapUtil = null;
	
	/** The model. */
	private WeatherForecastInfo model = null;

	/** Intent extra key of the selected forecast date */
	static final String SELECTED_FORECAST_WEATHER_DATE = "weather_forecast_selected_date";

	/** GPS option dialog **/
	AlertDialog gpsDialog;
	
	/** City name and country of the current location **/
	public String cityname = null;
	public String cityname_op = null;
	
	/** Progress dialog box */
	protected ProgressDialog progressDialog = null;

	/** The preferences. */
	protected SharedPreferences preferences;
	
	/** Unit preference **/
	protected String unit;
	
	/** Internet connection detection **/
	public Boolean isInternetPresent = false;
		
	/** Location Coordinates **/
	public Location location;

	/** Geocoder **/
	protected Geocoder geocoder;

	/** Banner ad view **/
	private AdView adView;

	/** Array List to get the current weather city **/
	private ArrayList<HashMap<String, String>> CurrentWeatherInfos;
	/** Array list holding the forecast of the next days **/
	private ArrayList<HashMap<String, String>> SelectedCity;

	/** Google API client */
	private GoogleApiClient mGoogleApiClient;

	/** Contains all parameters for a location request*/
	private LocationRequest mLocationRequest;
	/** Frequency of the determination of the location in milliseconds */
	private static final long POLLING_FREQ = 30000;
	/** Defines the desired minimum location accuracy in meter */
	private static final float MIN_ACCURACY = 25.0f;
	/** A fast update in milliseconds */
	private static final long FASTEST_UPDATE_FREQ = 5000;

	/** Firebase analytics **/
	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * The request is only used when no cached location exists; the interval is inexact, while the
	 * fastest interval caps how often onLocationChanged is called.
	 */
	protected void createLocationRequest() {
		mLocationRequest = new LocationRequest();
		// Sets the desired interval for active location updates. This interval is
		// inexact. You may not receive updates at all if no location sources are available, or
		// you may receive them slower than requested. You may also receive updates faster than
		// requested if other applications are requesting location at a faster interval.
		mLocationRequest.setInterval(10000L);
		// Sets the fastest rate for active location updates. This interval is exact, and your
		// application will never receive updates faster than this value.
		mLocationRequest.setFastestInterval(FASTEST_UPDATE_FREQ);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}
	
	@Override
	public void onConnected(Bundle connectionHint) {
		// Display a progress dialog
		progressDialog = ProgressDialog.show( this, getResources().getString(R.string.connexion_in_progress_title), getResources().getString(R.string.connexion_in_progress_description) );

		// getLastLocation throws SecurityException without location permission; it is swallowed so
		// that location stays null and the permission branch below handles it.
		try {
			// Get current location
			this.location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		} catch (SecurityException se) {
			// no permissions to get Location
		}

		// Share Analytics
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// onResume reconnects the client on every resume, so this event and the progress dialog
		// above repeat each time the screen comes back.
		Bundle params = new Bundle();
		params.putString("value", getApplicationContext().getPackageName()+": CurrentLocationActivity");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, params);

		// No last known location available
		if(this.location == null){
			// Location was turned off?
			if(!Utils.isLocationEnabled(this)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.use_current_location_title));
				builder.setMessage(this.getResources().getString(R.string.use_current_location_message));
				builder.setPositiveButton( getResources().getString(R.string.use_current_location_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						// After returning from settings, onResume reconnects the client and
						// onConnected runs this check again.
						startActivity( new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ));
						gpsDialog.dismiss();
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.use_current_location_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						finish();
					}
				});
				gpsDialog = builder.create();
				gpsDialog.show();
				if ( progressDialog != null && progressDialog.isShowing() )
					progressDialog.dismiss();
				// Returning keeps the weather tasks from running with no location. The progress
				// dialog is dismissed first so that the settings dialog can be used.
				return;
			}else if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission( android.Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED && checkSelfPermission( android.Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
		        requestPermissions( new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 0);
		    } else {
				try {
					// Create Location request object to define your
					// configuration parameters
					createLocationRequest();
					this.location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
					// No known location yet: wait for the first one (onLocationChanged)
					if(this.location == null)
						LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
				} catch (SecurityException se) {
					Toast.makeText(this, "SecurityException", Toast.LENGTH_SHORT).show();// no permissions to get Location
				}
			}

			/** Current weather Array */
			CurrentWeatherInfos = new ArrayList<HashMap<String, String>>();
			/** Real Time's weather of one city */
			CurrentWeatherCityInfo CurrentWeatherCityInfoTask = new CurrentWeatherCityInfo();
			// The current-weather task is started before the forecast task because the forecast
			// reads cityname, which only the current-weather task fills in. AsyncTask.execute runs
			// tasks one at a time in submission order, so keep this order here and in the other
			// three places that start both tasks.
			CurrentWeatherCityInfoTask.execute();
			/** Five days Forecast weather array */
			SelectedCity = new ArrayList<HashMap<String, String>>();
			/** Weather forecast of one city for the next days **/
			ForecastWeatherSelectedCity SelectedCityTask = new ForecastWeatherSelectedCity();
			SelectedCityTask.execute();
		}

		/** Current weather Array */
		CurrentWeatherInfos = new ArrayList<HashMap<String, String>>();
		/** Real Time's weather of one city */
		CurrentWeatherCityInfo CurrentWeatherCityInfoTask = new CurrentWeatherCityInfo();
		CurrentWeatherCityInfoTask.execute();
		/** Five days Forecast weather array */
		SelectedCity = new ArrayList<HashMap<String, String>>();
		/** Weather forecast of one city for the next days **/
		ForecastWeatherSelectedCity SelectedCityTask = new ForecastWeatherSelectedCity();
		SelectedCityTask.execute();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == 0) {                            // Answer to the location permission request
			// The client is disconnected in onPause, so the location is only read while it is
			// still connected; otherwise the next onConnected reads it.
			if (verifyPermissions(grantResults) && mGoogleApiClient.isConnected()) {        // All permissions have been granted (if paused, onConnected gets the location on resume)
				this.location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
				/** Current weather Array */
				CurrentWeatherInfos = new ArrayList<HashMap<String, String>>();
				/** Real Time's weather of one city */
				CurrentWeatherCityInfo CurrentWeatherCityInfoTask = new CurrentWeatherCityInfo();
				CurrentWeatherCityInfoTask.execute();
				/** Five days Forecast weather array */
				SelectedCity = new ArrayList<HashMap<String, String>>();
				/** Weather forecast of one city for the next days **/
				ForecastWeatherSelectedCity SelectedCityTask = new ForecastWeatherSelectedCity();
				SelectedCityTask.execute();
			}
		}

	}

	public static boolean verifyPermissions(int[] grantResults) {
		// An empty result array means the request was interrupted, so it counts as denied.
		if (grantResults.length < 1) {
			return false;
		}

		// Every requested permission must be granted; granting only coarse location returns false
		// here.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
	protected void stopLocationUpdates() {
		LocationServices.FusedLocationApi.removeLocationUpdates(
				mGoogleApiClient, this);
	}

	@Override
	public void onLocationChanged(Location locationlocal) {

		// Get the current location's latitude & longitude
		if (locationlocal != null) {
			// Later fixes are ignored once a location is set.
			if(this.location == null) {
				this.location = locationlocal;
				stopLocationUpdates();
				// Only the first fix is used. Updates were already removed above, so a fix with
				// latitude or longitude exactly 0 is dropped and nothing more arrives until the
				// next onConnected. The progress dialog is only dismissed on this path.
				if(this.location.getLatitude() != 0 && this.location.getLongitude() != 0) {
					/** Current weather Array */
					CurrentWeatherInfos = new ArrayList<HashMap<String, String>>();
					/** Real Time's weather of one city */
					CurrentWeatherCityInfo CurrentWeatherCityInfoTask = new CurrentWeatherCityInfo();
					CurrentWeatherCityInfoTask.execute();
					/** Five days Forecast weather array */
					SelectedCity = new ArrayList<HashMap<String, String>>();
					/** Weather forecast of one city for the next days **/
					ForecastWeatherSelectedCity SelectedCityTask = new ForecastWeatherSelectedCity();
					SelectedCityTask.execute();
					// Removing progress dialog, if needed
					if ( progressDialog != null && progressDialog.isShowing() )
						progressDialog.dismiss();
				}
			}
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
		Toast.makeText(this, "onConnectionSuspended", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Toast.makeText(this, "onConnectionFailed", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onStart() {
		super.onStart();
		if(mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.current_location_weather);


		/***** Detect Internet connection *****/
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		/** Get Internet status **/
		isInternetPresent = cd.isConnectingToInternet();
		
		/***** Google API's Client instance *****/
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		unit = preferences.getString("swa_temp_unit", getResources().getString(R.string.default_unit));

		ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_current_location_weather);
		String background = preferences.getString("select_theme", getResources().getString(R.string.default_background));

		// getIdentifier returns 0 for an unknown theme name, and a background resource of 0
		// removes the background.
		scrollView.setBackgroundResource(this.getResources().getIdentifier(background, "drawable", this.getPackageName()));

		// Non-default themes give the four footer days translucent colours; the day1..day4 colours
		// go to footer views day2..day5.
		if(!background.equals(getResources().getString(R.string.default_background))){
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

		// The cast requires the ad view's parent to be a RelativeLayout, otherwise it throws
		// ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		adView.setLayoutParams(params);

		// Build the ad request
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();

		// Begin loading the banner ad.

		adView.loadAd(adRequest);


		// Enable an Up icon in ActionBar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);



		/** Google analytics tracker */
		Tracker t = ((GAnalytics) getApplication()).getTracker(GAnalytics.TrackerName.APP_TRACKER);
		t.setScreenName("Current Location");
		t.send(new HitBuilders.AppViewBuilder().build());


	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result= true;
		// The Up button closes this screen instead of navigating to a parent activity.
		if(item.getItemId() == android.R.id.home){
			finish();
		}else{
			result= super.onOptionsItemSelected(item);
		}
		return result;
	}
	@Override
	public void onPause() {
		adView.pause();
		//disconnect API client if connection happened
		super.onPause();
		// removeLocationUpdates needs a connected client, so updates are only removed while
		// connected. onResume connects again, which runs onConnected and fetches the weather anew.
		if (mGoogleApiClient.isConnected()) {
			stopLocationUpdates();
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
		mGoogleApiClient.connect();
	}

	@Override
	public void onDestroy() {
		// Destroy the AdView.
		adView.destroy();
		// The dialog is dismissed before the window is destroyed so that it does not leak the
		// activity's window.
		if ( progressDialog != null && progressDialog.isShowing() )
			progressDialog.dismiss();
		super.onDestroy();
	}



	/** ASync Task to get the weather forecast for the next days
	 * and display it in the footer
	 */
	private class ForecastWeatherSelectedCity extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>>{

		/** Look forecast for how many days */
		String cnt = "5";
		/** Forecast common elements between five days*/
		static final String KEY_SELECTED_TEMPERATURE = "weather_list_selected_city_temperature";
		static final String KEY_SELECTED_WEATHER_STAT = "weather_list_selected_city_status_pic";
		static final String KEY_SELECTED_WEATHER_DESC = "weather_list_selected_city_status_desc";
		static final String KEY_SELECTED_WEATHER_TEMP_MAX = "weather_list_selected_city_status_temp_max";
		static final String KEY_SELECTED_WEATHER_TEMP_MIN = "weather_list_selected_city_status_temp_min";
		static final String KEY_SELECTED_WEATHER_WIND_SPEED = "weather_list_selected_city_status_wind_speed";
		static final String KEY_SELECTED_WEATHER_WIND_DIRECTION = "weather_list_selected_city_status_wind_direction";
		static final String KEY_SELECTED_WEATHER_HUMIDITY = "weather_list_selected_city_status_humidity";

		/** Counter to look for forecast of how many Elements */
		public int i;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... URLFeed) {

			model = new WeatherForecastInfo();
			mapUtil = new WeatherUtil(getBaseContext());
			// cityname is written by CurrentWeatherCityInfo on the same serial executor; if it is
			// still null, the query is built from "null" plus the country code and every day falls
			// into the catch below.
			model = mapUtil.getForecastWeatherByCityName(CurrentLocationWeatherActivity.this, cityname+WeatherListActivity.CountryCode,cnt);

			// i runs from 2 to 5: four days, not cnt. i - 2 (0..3) indexes the forecast list, and
			// i names the footer views weather_footer_day2..5; for example i = 2 reads list entry
			// 0 into weather_footer_day2.
			for(i = 2; i < Integer.parseInt(cnt)+1; i++){

				HashMap<String, String> map = new HashMap<String, String>();
				try{
					// Each day has its own try, so bad data for one day does not stop the other
					// days.
					map.put(KEY_SELECTED_TEMPERATURE, String.valueOf(Math.round(model.getList().get(i - 2).getTemp().getDay())) + unit );

					//filter the weather description to one description for the weather
					map.put(KEY_SELECTED_WEATHER_STAT, model.getList().get(i - 2).getWeather().get(0).getIcon());
					map.put(KEY_SELECTED_WEATHER_DESC, model.getList().get(i - 2).getWeather().get(0).getDescription());

					// compare maximum and minimum to keep them in order
					Double tmp_max = Double.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMax()));
					Double tmp_min = Double.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMin()));

					// The comparison uses rounded values: a maximum of 20.4 and a minimum of 20.2
					// both round to 20, so the swap leaves both labels at 20.
					if ( tmp_max <= tmp_min ) {
						map.put(KEY_SELECTED_WEATHER_TEMP_MAX, String.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMin())) + unit );
						map.put(KEY_SELECTED_WEATHER_TEMP_MIN, String.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMax())) + unit );
					} else {
						map.put(KEY_SELECTED_WEATHER_TEMP_MAX, String.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMax())) + unit );
						map.put(KEY_SELECTED_WEATHER_TEMP_MIN, String.valueOf(Math.round(model.getList().get(i - 2).getTemp().getMin())) + unit );
					}

					map.put(KEY_SELECTED_WEATHER_WIND_SPEED, model.getList().get(i - 2).getSpeed().toString());
					map.put(KEY_SELECTED_WEATHER_WIND_DIRECTION, model.getList().get(i - 2).getDeg().toString());
					map.put(KEY_SELECTED_WEATHER_HUMIDITY, model.getList().get(i - 2).getHumidity().toString());
				}catch(Exception e){
					Log.i("Error City name : ",String.valueOf(cityname));
				}
				
				// The map is added even when the try failed part way, so SelectedCity always ends
				// with four entries. onPostExecute and the click handlers rely on get(0)..get(3)
				// existing; keys set before the failure stay, and the rest read as null.
				SelectedCity.add(map);
			}


			return SelectedCity;
		}



		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> forecast) {
			/** Default icon if it is not present */
			int condPic = R.drawable.weather_na;
			/** Loop over the forecast days */
			for(i = 2; i < Integer.parseInt(cnt)+1; i++){

				// Calling a Temperature in function of the days
				int weatherdaytemp = getResources().getIdentifier("weather_footer_day"+String.valueOf(i)+"_temperature", "id", getPackageName());
				TextView current_temperature_of_day  = (TextView) findViewById(weatherdaytemp);
				// Display weather temperature's information 
				// Cause some point the format of the temperature scale is mixing. For exmple "0" and "-0" are using as the same
				if(SelectedCity.get(i -2).get(KEY_SELECTED_TEMPERATURE) != null){
					String temperature = SelectedCity.get(i -2).get(KEY_SELECTED_TEMPERATURE);
					if(temperature.equals("-0"+unit))
						temperature = "0"+unit;
					current_temperature_of_day.setText(temperature);
				}
				// Calling a day's name in function of the days
				/** Date formating options */
				DateFormatSymbols dfSymbols = new DateFormatSymbols();
				/** Calendar to get the dayOfWeek field */
				Calendar cal = Calendar.getInstance();
				// Footer day i shows today plus i - 1 days: weather_footer_day2 is tomorrow and
				// weather_footer_day5 is four days ahead, matching list entries 0..3.
				cal.add(Calendar.DATE, (i-1)) ;
				int dowInt = cal.get(Calendar.DAY_OF_WEEK);
				int weatherdayname = getResources().getIdentifier("weather_footer_day"+String.valueOf(i)+"_date", "id", getPackageName());				
				TextView current_datename_of_day  = (TextView) findViewById(weatherdayname);
				// Display the day name of the selected day
				current_datename_of_day.setText( dfSymbols.getShortWeekdays()[dowInt]);
				
				// Calling a Weather condition in function of the day
				String condition = SelectedCity.get(i -2).get(KEY_SELECTED_WEATHER_STAT);
				// condPic is reset for every day so that a day without an icon shows weather_na
				// instead of the previous day's picture.
				if(condition != null)
					condPic = Utils.getResourceForWeatherCondition(condition);
				else
					condPic = R.drawable.weather_na;
				// Get the XML element
				int weatherday = getResources().getIdentifier("weather_footer_day"+String.valueOf(i)+"_status_pic", "id", getPackageName());
				ImageView current_weatherstat_of_day  = (ImageView) findViewById(weatherday);
				// Display current weather condition image
				current_weatherstat_of_day.setImageResource(condPic);


			}

			// Selecting days
			// get the day1 layout
			int weatherday1 = getResources().getIdentifier("weather_footer_day"+String.valueOf(2), "id", getPackageName());
			LinearLayout selected_day1 = (LinearLayout) findViewById(weatherday1);
			selected_day1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent inte = new Intent(CurrentLocationWeatherActivity.this, SingleForecastWeatherActivity.class);
					try {
						inte.putExtra("weather_list_elements_element_city_name", cityname);
						Date today = new Date();
						// The date uses the device's default time zone, so near midnight it can
						// differ from the forecast service's day.
						SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
						// 86400000 ms is one day, so day2 (list entry 0) gets tomorrow's date. The
						// other handlers add 172800000 (2 days), 259200000 (3 days) and 345600000
						// (4 days) for entries 1, 2 and 3.
						inte.putExtra(SELECTED_FORECAST_WEATHER_DATE, format.format(today.getTime() + 86400000L));
						inte.putExtra("weather_list_elements_element_temperature", SelectedCity.get(0).get(KEY_SELECTED_TEMPERATURE));
						inte.putExtra("weather_list_elements_element_status_pic", SelectedCity.get(0).get(KEY_SELECTED_WEATHER_STAT));
						inte.putExtra("weather_list_elements_element_status_description", SelectedCity.get(0).get(KEY_SELECTED_WEATHER_DESC));
						inte.putExtra("weather_list_elements_element_status_temperature_max", SelectedCity.get(0).get(KEY_SELECTED_WEATHER_TEMP_MAX));
						inte.putExtra("weather_list_elements_element_status_temperature_min", SelectedCity.get(0).get(KEY_SELECTED_WEATHER_TEMP_MIN));
						inte.putExtra("weather_list_elements_element_status_wind_speed", SelectedCity.get(0).get(KEY_SELECTED_WEATHER_WIND_SPEED));
						inte.putExtra("weather_list_elements_element_status_wind_direction", SelectedCity.get(0).get(KEY_SELECTED_WEATHER_WIND_DIRECTION));
						inte.putExtra("weather_list_elements_element_status_humidity", SelectedCity.get(0).get(KEY_SELECTED_WEATHER_HUMIDITY));
						
						startActivity(inte);
					}catch(Exception e){
				 		Log.i("Error for City name : ",cityname);
				 		}
				}
			});

			// get the day2 layout
			weatherday1 = getResources().getIdentifier("weather_footer_day"+String.valueOf(3), "id", getPackageName());
			LinearLayout selected_day2 = (LinearLayout) findViewById(weatherday1);
			selected_day2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent inte = new Intent(CurrentLocationWeatherActivity.this, SingleForecastWeatherActivity.class);
					try {
						inte.putExtra("weather_list_elements_element_city_name", cityname);
						Date today = new Date();
						SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
						inte.putExtra(SELECTED_FORECAST_WEATHER_DATE, format.format(today.getTime() + 172800000L));
						inte.putExtra("weather_list_elements_element_temperature", SelectedCity.get(1).get(KEY_SELECTED_TEMPERATURE));
						inte.putExtra("weather_list_elements_element_status_pic", SelectedCity.get(1).get(KEY_SELECTED_WEATHER_STAT));
						inte.putExtra("weather_list_elements_element_status_description", SelectedCity.get(1).get(KEY_SELECTED_WEATHER_DESC));
						inte.putExtra("weather_list_elements_element_status_temperature_max", SelectedCity.get(1).get(KEY_SELECTED_WEATHER_TEMP_MAX));
						inte.putExtra("weather_list_elements_element_status_temperature_min", SelectedCity.get(1).get(KEY_SELECTED_WEATHER_TEMP_MIN));
						inte.putExtra("weather_list_elements_element_status_wind_speed", SelectedCity.get(1).get(KEY_SELECTED_WEATHER_WIND_SPEED));
						inte.putExtra("weather_list_elements_element_status_wind_direction", SelectedCity.get(1).get(KEY_SELECTED_WEATHER_WIND_DIRECTION));
						inte.putExtra("weather_list_elements_element_status_humidity", SelectedCity.get(1).get(KEY_SELECTED_WEATHER_HUMIDITY));
						
						startActivity(inte);
					}catch(Exception e){
				 		Log.i("Error for City name : ",cityname);
				 		}
				}
			});
			// get the day3 layout
			weatherday1 = getResources().getIdentifier("weather_footer_day"+String.valueOf(4), "id", getPackageName());
			LinearLayout selected_day3 = (LinearLayout) findViewById(weatherday1);
			selected_day3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent inte = new Intent(CurrentLocationWeatherActivity.this, SingleForecastWeatherActivity.class);
					try {
						inte.putExtra("weather_list_elements_element_city_name", cityname);
						Date today = new Date();
						SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
						inte.putExtra(SELECTED_FORECAST_WEATHER_DATE, format.format(today.getTime() + 259200000L));
						inte.putExtra("weather_list_elements_element_temperature", SelectedCity.get(2).get(KEY_SELECTED_TEMPERATURE));
						inte.putExtra("weather_list_elements_element_status_pic", SelectedCity.get(2).get(KEY_SELECTED_WEATHER_STAT));
						inte.putExtra("weather_list_elements_element_status_description", SelectedCity.get(2).get(KEY_SELECTED_WEATHER_DESC));
						inte.putExtra("weather_list_elements_element_status_temperature_max", SelectedCity.get(2).get(KEY_SELECTED_WEATHER_TEMP_MAX));
						inte.putExtra("weather_list_elements_element_status_temperature_min", SelectedCity.get(2).get(KEY_SELECTED_WEATHER_TEMP_MIN));
						inte.putExtra("weather_list_elements_element_status_wind_speed", SelectedCity.get(2).get(KEY_SELECTED_WEATHER_WIND_SPEED));
						inte.putExtra("weather_list_elements_element_status_wind_direction", SelectedCity.get(2).get(KEY_SELECTED_WEATHER_WIND_DIRECTION));
						inte.putExtra("weather_list_elements_element_status_humidity", SelectedCity.get(2).get(KEY_SELECTED_WEATHER_HUMIDITY));
						
						startActivity(inte);
					}catch(Exception e){
				 		Log.i("Error for City name : ",cityname);
				 		}
				}
			});

			// get the day4 layout
			weatherday1 = getResources().getIdentifier("weather_footer_day"+String.valueOf(5), "id", getPackageName());
			LinearLayout selected_day4 = (LinearLayout) findViewById(weatherday1);
			selected_day4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent inte = new Intent(CurrentLocationWeatherActivity.this, SingleForecastWeatherActivity.class);
					try {
						inte.putExtra("weather_list_elements_element_city_name", cityname);
						Date today = new Date();
						SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
						inte.putExtra(SELECTED_FORECAST_WEATHER_DATE, format.format(today.getTime() + 345600000L));
						inte.putExtra("weather_list_elements_element_temperature", SelectedCity.get(3).get(KEY_SELECTED_TEMPERATURE));
						inte.putExtra("weather_list_elements_element_status_pic", SelectedCity.get(3).get(KEY_SELECTED_WEATHER_STAT));
						inte.putExtra("weather_list_elements_element_status_description", SelectedCity.get(3).get(KEY_SELECTED_WEATHER_DESC));
						inte.putExtra("weather_list_elements_element_status_temperature_max", SelectedCity.get(3).get(KEY_SELECTED_WEATHER_TEMP_MAX));
						inte.putExtra("weather_list_elements_element_status_temperature_min", SelectedCity.get(3).get(KEY_SELECTED_WEATHER_TEMP_MIN));
						inte.putExtra("weather_list_elements_element_status_wind_speed", SelectedCity.get(3).get(KEY_SELECTED_WEATHER_WIND_SPEED));
						inte.putExtra("weather_list_elements_element_status_wind_direction", SelectedCity.get(3).get(KEY_SELECTED_WEATHER_WIND_DIRECTION));
						inte.putExtra("weather_list_elements_element_status_humidity", SelectedCity.get(3).get(KEY_SELECTED_WEATHER_HUMIDITY));
						
						startActivity(inte);
					}catch(Exception e){
				 		Log.i("Error for City name : ",cityname);
				 		}
				}
			});

			// Hide the progress indicators once data is loaded
			setProgressBarIndeterminateVisibility(false);
			if ( progressDialog != null && progressDialog.isShowing() )
				progressDialog.dismiss();
		}
	}

	/** Get current weather city information */
	private class CurrentWeatherCityInfo extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>>{

		/** Initialize all variable used for the current weather information */
		String temp = null;
		String condition = null;
		String description = null;
		String temp_max = null;
		String temp_min = null;
		String sunrise = null;
		String sunset = null;
		String wind_speed = null;
		String wind_direction = null;
		String humidity = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... URLFeed) {

			// These locals shadow the public weatherModel and weatherUtil fields, which this task
			// never sets.
			WeatherInfo weatherModel = null;
			WeatherUtil weatherUtil = new WeatherUtil(getBaseContext());

			if(location != null){
				// Latitude and longitude are passed as one "lat,lon" string.
				weatherModel = weatherUtil.getCurrentWeatherByLatLon(CurrentLocationWeatherActivity.this,String.valueOf(location.getLatitude()) + "," +String.valueOf(location.getLongitude()) );
			}

			if(weatherModel != null){
				try{

					temp = String.valueOf(Math.round(weatherModel.getMain().getTemp()))+unit;

					
					cityname = weatherModel.getName();
					
					// The country falls back to "--", so cityname_op is only null or empty below
					// when the try failed before this line.
					cityname_op = (weatherModel.getSys().getCountry() != null ? weatherModel.getSys().getCountry() : "--");
					condition = weatherModel.getWeather().get(0).getIcon();
					description = weatherModel.getWeather().get(0).getDescription();

					// The rounded values decide which one is shown as maximum, so the displayed
					// maximum is never below the displayed minimum; when both are equal, swapping
					// changes nothing.
					if(weatherModel.getMain().getTemp_max().toString().substring(0, 2) == null || weatherModel.getMain().getTemp_max().toString().substring(0, 2).equals("") ||
							Double.valueOf(weatherModel.getMain().getTemp_max()) <= Double.valueOf(weatherModel.getMain().getTemp_min()) ) {
						// reverse temperature 
						temp_max = String.valueOf(Math.round(weatherModel.getMain().getTemp_min()))+unit;
						temp_min = String.valueOf(Math.round(weatherModel.getMain().getTemp_max()))+unit;
					} else {
						temp_max = String.valueOf(Math.round(weatherModel.getMain().getTemp_max()))+unit;
						temp_min = String.valueOf(Math.round(weatherModel.getMain().getTemp_min()))+unit;
					}

					sunrise = weatherModel.getSys().getSunrise().toString();
					sunset = weatherModel.getSys().getSunset().toString();
					wind_speed = weatherModel.getWind().getSpeed().toString();
					wind_direction = weatherModel.getWind().getDeg().toString();
					humidity = ((weatherModel.getMain().getHumidity().toString() != "" ? weatherModel.getMain().getHumidity().toString() : "--"));
					
				}catch(Exception e){
			 		Log.i("Error for City name : ",String.valueOf(cityname));
				}

			}

			// Fill hashmap
			HashMap<String, String> map = new HashMap<String, String>();
			try{
				// HashMap accepts null values, so fields left unset by a failed parse are stored
				// as null and one map is always added; onPostExecute reads it as get(0).
				map.put("weather_list_first_city_name", cityname);
				map.put("weather_list_first_city_name_op", cityname_op);
				map.put("weather_list_first_city_temperature", temp);
				map.put("weather_list_first_city_status_pic", condition);
				map.put("weather_list_elements_element_status_description", description);
				map.put("weather_list_elements_element_status_temperature_max", temp_max);
				map.put("weather_list_elements_element_status_temperature_min", temp_min);
				map.put("weather_list_elements_element_status_sunrise", sunrise);
				map.put("weather_list_elements_element_status_sunset", sunset);
				map.put("weather_list_elements_element_status_wind_speed", wind_speed);
				map.put("weather_list_elements_element_status_wind_direction", wind_direction);
				map.put("weather_list_elements_element_status_humidity", humidity);
			}catch(Exception e){
				Log.i("Error for the","CurrentWeatherCity class doInBackground function");
			}
			// add data into array
			CurrentWeatherInfos.add(map);

			return CurrentWeatherInfos;
		}



		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> weatherInfos) {
			
			// isInternetPresent is read once in onCreate. When it was false, or no location or
			// city name is known, every view keeps its layout default.
			if (isInternetPresent && location != null && cityname != null) {
				
			// Get the XML element
			TextView current_temperature = (TextView)findViewById(R.id.weather_temperature);
			TextView city_name = (TextView) findViewById(R.id.weather_city_name);
			TextView current_date = (TextView) findViewById(R.id.weather_date);
			ImageView weather_status =(ImageView) findViewById(R.id.weather_status_pic);

			TextView weather_description =(TextView) findViewById(R.id.weather_description);
			TextView weather_temperature_max =(TextView) findViewById(R.id.weather_description_temperature_max);
			TextView weather_temperature_min =(TextView) findViewById(R.id.weather_description_temperature_min);
			
			TextView weather_sunrise_sunset =(TextView) findViewById(R.id.weather_description_sunrise_sunset);
			
			TextView weather_wind =(TextView) findViewById(R.id.weather_description_wind);
			TextView weather_wind_direction =(TextView) findViewById(R.id.weather_description_wind_direction);
			TextView weather_humidity =(TextView) findViewById(R.id.weather_description_humidity);
			
			
			// Display weather temperature's information 
			// Cause some point the format of the temperature scale is mixing. For exmple "0" and "-0" are using as the same
			if(CurrentWeatherInfos.get(0).get("weather_list_first_city_temperature") != null){
				String temperature = CurrentWeatherInfos.get(0).get("weather_list_first_city_temperature");
				if(temperature.equals("-0"+unit))
					temperature = "0"+unit;
				current_temperature.setText(temperature);
			}

			// Display city name and country
			if(cityname_op == null || cityname_op.equals(""))
				//  Display city name
				city_name.setText(cityname.replace(WeatherListActivity.CountryCode, ""));
			else
				city_name.setText(cityname.replace(WeatherListActivity.CountryCode, "")+" - "+cityname_op);

			// Display Date
			String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());				
			// Display the date format in question

			current_date.setText(date);

			// Display weather Description
			weather_description.setText(CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_description"));
			// Display the maximum temperature for the day
			weather_temperature_max.setText(CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_temperature_max"));
			// Display the minimum temperature for the day
			weather_temperature_min.setText(CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_temperature_min"));
			
			// Display sunrise and the sunset
			try {
				// Sunrise and sunset are seconds since the epoch; multiplying by 1000 gives
				// milliseconds for Date. A null or non-numeric value makes parseLong throw
				// NumberFormatException, a subclass of IllegalArgumentException, so it is caught
				// below and the text is left unchanged.
				String lsunrise = new SimpleDateFormat("HH:mm").format(new java.util.Date(Long.parseLong(CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_sunrise")) * 1000));
				String lsunset = new SimpleDateFormat("HH:mm").format(new java.util.Date(Long.parseLong(CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_sunset")) * 1000));
				weather_sunrise_sunset.setText(lsunrise + " / " + lsunset );
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (java.lang.IllegalArgumentException e) {
				e.printStackTrace();
			} 
			// Display the wind speed
			
			String wind_speed = CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_wind_speed");
			// The preference is read again here; only the exact metric value selects the metric
			// speed unit.
			String wind_speed_unit = null;
			if (!preferences.getString("swa_temp_unit", getResources().getString(R.string.default_unit)).equals(getResources().getString(R.string.metric_unit))) {
				wind_speed_unit= getResources().getString(R.string.speed_imperial_unit);
			}
			else {
				wind_speed_unit= getResources().getString(R.string.speed_metric_unit);
			}
			
			if(wind_speed != null && !wind_speed.equals(""))
				weather_wind.setText(String.valueOf(Math.round(Double.valueOf(wind_speed) * (unit.equals(getResources().getString(R.string.metric_unit)) ? 3.6 : 1)))+" "+wind_speed_unit);
			else
				weather_wind.setText(" --- "+wind_speed_unit);
			
			// Display the wind direction
			weather_wind_direction.setText(CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_wind_direction")+getResources().getString(R.string.wind_direction_unit));

			// Display the humidity
			weather_humidity.setText(CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_humidity")+"%");

			// Calling a Weather condition in function of the day
			String condition = CurrentWeatherInfos.get(0).get("weather_list_first_city_status_pic");
			/** Default icon if it is not present */
			int condPic = R.drawable.weather_na;
			if(condition != null)
				condPic = Utils.getResourceForWeatherCondition(condition);
			
			// Display current weather condition image
			weather_status.setImageResource(condPic);
			
			}
		}
	}

}
