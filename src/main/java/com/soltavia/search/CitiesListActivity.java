/*
 * Loads a list of cities from a bundled XML asset, shows it, and lets the user filter it by
 * typing, opening SearchSingleWeatherActivity for the tapped city. onCreate applies a dark style
 * when the saved theme is not the default and registers the search watcher. With a connection it
 * shows a progress dialog and starts the WeatherList task; without one it shows an alert and ends
 * the process after a delay. The task parses each citydata element into a map, sorts the maps by
 * name and, on completion, stores them in citiesListOriginal. That field is the source for both
 * filtering and resetting, so the watcher changes nothing until the task has finished.
 */
package com.soltavia.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.soltavia.salvadorweather.R;
import com.soltavia.salvadorweather.WeatherListActivity;
import com.soltavia.util.ConnectionDetector;
import com.soltavia.util.Utils;
import com.soltavia.util.XMLParser;
import com.soltavia.weather.WeatherLazyAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CitiesListActivity extends
		Activity {

	// XML node keys
	static final String XML_KEY_CITY = "citydata"; // parent
													// node
	static final String XML_KEY_CITY_ID = "id";
	static final String XML_KEY_CITY_NAME = "name";
	static final String XML_KEY_CITY_NAME_OP = "name_op";
	static final String XML_KEY_CITY_DISPLAY = "display";
	/**
	 * Asset file name opened through getAssets(), so the city list ships with the app rather than
	 * coming over the network.
	 */
	static final String URI = "weathercities.xml";

	protected ProgressDialog progressDialog = null;

	/**
	 * Filled by the task's background thread and returned as its result; citiesListOriginal is
	 * then set to this same list on the main thread.
	 */
	private ArrayList<HashMap<String, String>> citiesList;
	ArrayList<HashMap<String, String>> citiesListOriginal;
	private AdView adView;
	WeatherLazyAdapter adapter;

	private ListView citiesweatherlist;
	private EditText searchEt;

	// flag for Internet connection status
	private Boolean isInternetPresent = false;



	/**
	 * Wraps the base context with Calligraphy so this activity's inflated views go through its
	 * font handling.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Returns the cities of citiesListOriginal whose name or name_op
	 * contains the given motif.
	 * 
	 * @param motif
	 *            text to search for
	 */
	private ArrayList<HashMap<String, String>> searchByMotif(String motif) {

		// Case-sensitive substring match on either name, in the sorted order of the original list;
		// for example "Par" matches "Paris" but "par" does not.
		ArrayList<HashMap<String, String>> findCities = new ArrayList<HashMap<String, String>>();
		for (HashMap<String, String> city : citiesListOriginal) {

			if (city.get(WeatherList.WEATHER_CITY_NAME).contains(motif)
					|| city.get(WeatherList.WEATHER_CITY_NAME_OP).contains(
							motif))
				// In here we are adding all the matched citiesListOriginal
				// to the secondary collection.
				findCities.add(city);
		}
		return findCities;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.weather_all_cities_list);
		
		
		    SharedPreferences preferences = PreferenceManager
		        .getDefaultSharedPreferences(this);
		    
		    	// The saved theme falls back to the default_background string. Any other value
		    	// gives a transparent header and the dark list selector.
		    	String background=preferences.getString("select_theme", getResources().getString(R.string.default_background));
		    	
		    	if (!background.equals(getResources().getString(R.string.default_background)))
		    	{
		    		 ListView weather_body =	 (ListView)findViewById(R.id.weather_list_elements_element);
		 
		    		 LinearLayout weather_header=(LinearLayout)findViewById(R.id.weather);
		    		 weather_header.setBackgroundResource(R.color.day4_color_trasparent);

					 weather_body.setBackgroundResource(R.drawable.list_selector_dark);
		    	}
		
		
		citiesList = new ArrayList<HashMap<String, String>>();
		searchEt = (EditText) findViewById(R.id.search_input);
		citiesweatherlist = (ListView) findViewById(R.id.weather_list_elements_element);

		// Only onTextChanged does any work. Each edit sets a brand-new adapter instead of
		// filtering the current one.
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// When user changed the Text

				if ("".equals(searchEt.getText().toString().trim())) {
					// citiesListOriginal stays null until onPostExecute runs, so typing during
					// loading leaves the list unchanged.
					if (citiesListOriginal != null
							&& citiesweatherlist != null) {
						citiesweatherlist.setAdapter(new WeatherLazyAdapter(CitiesListActivity.this, citiesListOriginal));
						citiesweatherlist.deferNotifyDataSetChanged();
					}
				} else {
					if (citiesListOriginal != null
							&& citiesweatherlist != null) {
						citiesweatherlist.setAdapter(new WeatherLazyAdapter(CitiesListActivity.this,
								searchByMotif(searchEt.getText().toString()
										.trim())));
						citiesweatherlist.deferNotifyDataSetChanged();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence cs, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// creating connection detector class instance
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

		// get Internet status
		isInternetPresent = cd.isConnectingToInternet();

		// check for Internet status
		if (isInternetPresent) {
			// Internet Connection is Present
			
			  progressDialog = new ProgressDialog(this);
			  // Horizontal style so doInBackground can move the bar forward with
			  // incrementProgressBy steps.
			  progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			  progressDialog.setTitle(getResources().getString(
						R.string.weather_search_list_load_progress_title));
			  progressDialog.setMessage(getResources().getString(
						R.string.weather_search_list_load_progress_description));
			  if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
			// The close button and the item click listener are attached only on the connected
			// path.
			ImageView weather_search_list_close = (ImageView) findViewById(R.id.weather_search_list_close);
			weather_search_list_close
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							finish();
						}
					});

			// Runs with no arguments; doInBackground ignores its URLFeed parameter.
			WeatherList listCitiesTask = new WeatherList();
			listCitiesTask.execute();

			// Attach listener to ListView
			citiesweatherlist
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View view,
								int position, long positionId) {
							Intent inte = new Intent(CitiesListActivity.this,
									SearchSingleWeatherActivity.class);

							// Reads from the adapter currently set, so when a search is active the
							// position indexes the filtered list.
							@SuppressWarnings("unchecked")
							HashMap<String, String> city = (HashMap<String, String>) citiesweatherlist
									.getAdapter().getItem(position);

							// The extras use the task's map-key constants as names, and the
							// country code is stripped again before sending.
							inte.putExtra(
									WeatherList.WEATHER_CITY_NAME,
									city.get(WeatherList.WEATHER_CITY_NAME)
											.replace(
													WeatherListActivity.CountryCode,
													""));
							inte.putExtra(WeatherList.WEATHER_CITY_NAME_OP,
									city.get(WeatherList.WEATHER_CITY_NAME_OP));

							startActivity(inte);
						}

					});

		} else {
			// Internet connection is not present
			// Ask user to connect to Internet
			Utils.showAlertDialog(CitiesListActivity.this,
					getResources().getString(R.string.no_connection_title),
					getResources().getString(R.string.no_connection_description),
					false);
			
			// wait for 4500 ms, then exit
			new Thread(new Runnable() {
				// Waits 4.5 seconds so the alert can be read, then ends the whole process rather
				// than just this activity.
				public void run() {
					try {
						Thread.sleep(4500);
					} catch (Exception e) {
					}
					System.runFinalizersOnExit(true);
					System.exit(0);
				}
			}).start();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clear Edit Text
		if (searchEt != null)
			searchEt.setText("");
	}

	@Override
	public void onDestroy() {
		// Dismissing here stops the dialog's window from outliving the activity when it is
		// destroyed during loading.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	private class WeatherList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		/**
		 * Used both as map keys for each city and as Intent extra names when opening a city.
		 */
		public static final String WEATHER_CITY_NAME = "weather_list_elements_element_city_name";

		public static final String WEATHER_CITY_NAME_OP = "weather_list_elements_element_city_name_op";

		
		
		protected void onPreExecute() {
			super.onPreExecute();

			
			}

		protected ArrayList<HashMap<String, String>> doInBackground(
				String... URLFeed) {
		
			XMLParser parser = new XMLParser();

			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder docBuilder = null;
			try {
				docBuilder = docBuilderFactory.newDocumentBuilder();
			} catch (ParserConfigurationException e1) {
				e1.printStackTrace();
			}
			Document doc = null;
			try {
				doc = docBuilder.parse(getAssets().open(URI));
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Each citydata element becomes one map holding the name and name_op child values.
			NodeList nl = doc.getElementsByTagName(XML_KEY_CITY);
			// The step is 100/(n+1) in integer division, applied once here and once per city. For
			// example, 49 cities give 100/50 = 2, and 50 steps reach 100. 150 cities give 0, so
			// the bar does not move.
			progressDialog.incrementProgressBy(100/(nl.getLength()+1));

			// looping through all city nodes <citydata>
			for (int i = 0; i < nl.getLength(); i++) {
				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();
				Element e = (Element) nl.item(i);
				// adding each child node to HashMap key => value

				try {
					// CountryCode is removed from the name before storing. The same name is also
					// the sort key.
					map.put(WEATHER_CITY_NAME, parser.getValue(e,
							XML_KEY_CITY_NAME).replace(
							WeatherListActivity.CountryCode, ""));
					map.put(WEATHER_CITY_NAME_OP,
							parser.getValue(e, XML_KEY_CITY_NAME_OP));
				} catch (Exception e2) {
					Log.i("Error for City name : ",
							parser.getValue(e, XML_KEY_CITY_NAME));
				}

				// adding HashList to ArrayList
				citiesList.add(map);
				progressDialog.incrementProgressBy(100/(nl.getLength()+1));
			}
			
			// sort Hash Map By City name
			Collections.sort(citiesList,
					new Comparator<HashMap<String,String>>() {
						@Override
						public int compare(HashMap<String,String> city1,
								HashMap<String,String> city2) {
							return city1.get(WEATHER_CITY_NAME)
									.compareTo(city2.get(WEATHER_CITY_NAME));
						}
					});
			return citiesList;
		}

		/**
		 * On Finish Post
		 */
		protected void onPostExecute(
				ArrayList<HashMap<String, String>> citiesList) {
			super.onPostExecute(citiesList);

			// Runs on the main thread; from here on the watcher can filter and reset against this
			// list.
			citiesListOriginal = citiesList;
			// Getting adapter by passing citiesList
			adapter = new WeatherLazyAdapter(CitiesListActivity.this,
					citiesList);

			citiesweatherlist.setAdapter(adapter);

			// cancel the progress dialog
			setProgressBarIndeterminateVisibility(false);
			// Dismissed only if still showing, since onDestroy may already have dismissed it.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		}
	}
}
