/*
 * Shows the weather for a set of cities listed in a bundled XML asset: one highlighted first city
 * in a header, and the user's selected cities in a list below it. onCreate reads the temperature
 * unit, background theme and first-city choice from the default SharedPreferences, then checks
 * connectivity. When online, it starts WeatherFirstCity, which fills modelfirstcity and the header
 * views, and WeatherList, which fills citiesList and binds it to a WeatherLazyAdapter. Clicking
 * the header or a list row copies that city's values, under the shared KEY_* names, into an Intent
 * for SingleWeatherActivity. When offline, it shows an alert and a background thread ends the
 * process after about 4.5 seconds. The progress dialog made in onCreate is advanced by WeatherList
 * and dismissed when that task finishes or the activity is destroyed.
 */
package com.soltavia.salvadorweather;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.soltavia.prefs.AboutActivity;
import com.soltavia.prefs.TermsOfUseActivity;
import com.soltavia.search.CitiesListActivity;
import com.soltavia.settings.EditPreferences;
import com.soltavia.util.ConnectionDetector;
import com.soltavia.util.Constants;
import com.soltavia.util.Utils;
import com.soltavia.util.XMLParser;
import com.soltavia.weather.CurrentLocationWeatherActivity;
import com.soltavia.weather.SingleWeatherActivity;
import com.soltavia.weather.WeatherInfo;
import com.soltavia.weather.WeatherLazyAdapter;
import com.soltavia.weather.WeatherUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Registers itself as the NavigationView's listener in onCreate, so drawer clicks arrive in
 * onNavigationItemSelected.
 */
public class WeatherListActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Built in WeatherList.onPostExecute from the finished citiesList and set on
     * citiesweatherlist.
     */
    WeatherLazyAdapter adapter;
    /**
     * Created only on the connected path, so it stays null when offline; onDestroy checks for null
     * for that reason.
     */
    protected ProgressDialog progressDialog = null;
    /**
     * Suffix appended to every rounded temperature string; for example, a temperature of 21.6
     * becomes "22" followed by this unit. Read once in onCreate from "swa_temp_unit".
     */
    protected String unit;
    /**
     * Both onCreate and WeatherFirstCity's background work assign the default shared preferences
     * to it.
     */
    protected SharedPreferences preferences;
    /**
     * Looked up only when a connection is present; its adapter is set when WeatherList finishes.
     */
    private ListView citiesweatherlist;
    // contains only cities.
    private ArrayList<HashMap<String, String>> citiesList;
    /**
     * Scratch holder that WeatherList replaces for each selected city; after the loop it holds
     * only the last city fetched.
     */
    private WeatherInfo model = null;

    // contains the first city only
    private ArrayList<HashMap<String, String>> FirstCity;
    /**
     * Replaced with fetched data by WeatherFirstCity.doInBackground. The header click handlers
     * read it at click time, so a click before that task finishes sees the blank WeatherInfo from
     * onCreate. Any exception while reading it is caught, and the Intent starts with whatever
     * extras were already set.
     */
    private WeatherInfo modelfirstcity = null;
    /**
     * Set once in onCreate, and decides between the fetch branch and the exit branch.
     */
    private Boolean isInternetPresent = false;

    /**
     * Looked up after both connectivity branches, so onPause, onResume and onDestroy can use it in
     * either case.
     */
    private AdView adView;
    /**
     * Holds the title string for the drawer item last chosen, or the activity title after
     * onCreate.
     */
    private CharSequence mTitle;
    /**
     * Used in onCreate to log one event each time the screen is created.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Order matters: the layout must be inflated before any findViewById, and mapUtil must be
     * assigned before WeatherFirstCity starts, because its background work calls mapUtil.
     */
    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gives the Firebase client the application context before anything else in this activity
        // uses it.
        Firebase.setAndroidContext(this.getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        // Logs the package name plus ": ListActivity" under the "value" parameter of a SHARE
        // event.
        bundle.putString("value", this.getApplicationContext().getPackageName() + ": ListActivity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);

        // Every view lookup below depends on this layout being set first.
        setContentView(R.layout.activity_main_list_weather);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the toolbar's drawer icon to the DrawerLayout; syncState then matches the icon to
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Installs the toggle as the drawer's listener, so opening and closing the drawer update
        // the icon.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer item clicks go to onNavigationItemSelected in this class.
        navigationView.setNavigationItemSelectedListener(this);

        preferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        // Falls back to R.string.default_unit when the user has never set a unit.
        this.unit = preferences.getString("swa_temp_unit", getResources().getString(R.string.default_unit));

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.list_weather_content);
        // The preference stores a drawable name, not an id, and getIdentifier resolves it at
        // runtime. If no drawable matches, getIdentifier returns 0, and setBackgroundResource(0)
        // removes the background.
        String background = preferences.getString("select_theme", getResources().getString(R.string.default_background));
        rl.setBackgroundResource(this.getResources().getIdentifier(background, "drawable", this.getPackageName()));


        // Fresh lists on every creation; both tasks append to these fields in their background
        // work.
        this.citiesList = new ArrayList<HashMap<String, String>>();
        this.FirstCity = new ArrayList<HashMap<String, String>>();

        ConnectionDetector cd = new ConnectionDetector(
                getApplicationContext());
        // The result picks the branch: fetch weather and wire the clicks, or show an alert and
        // exit.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {

            // A horizontal dialog whose bar WeatherList advances step by step toward its default
            // maximum of 100.
            this.progressDialog = new ProgressDialog(WeatherListActivity.this);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.progressDialog.setTitle(getResources().getString(R.string.connexion_in_progress_title));
            this.progressDialog.setMessage(getResources().getString(R.string.connexion_in_progress_description));

            if (this.progressDialog != null && !this.progressDialog.isShowing()) {
                // Shown before the tasks start, so WeatherList can increment it from its first
                // step.
                this.progressDialog.show();
            }

            // Parses the city asset here on the UI thread only to find the first-city element that
            // the header click handlers need; each task parses the same asset again on its own.
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder docBuilder = null;
            Document doc = null;
            try {
                docBuilder = docBuilderFactory.newDocumentBuilder();
            } catch (ParserConfigurationException e2) {

                e2.printStackTrace();
            }
            try {
                // URI names the bundled asset file, not a network address.
                doc = docBuilder.parse(getAssets().open(URI));
            } catch (SAXException e2) {

                e2.printStackTrace();
            } catch (IOException e2) {

                e2.printStackTrace();
            }
            final XMLParser parser = new XMLParser();
            // Each XML_KEY_CITY element is one city record holding name and name_op children.
            NodeList nl = doc.getElementsByTagName(XML_KEY_CITY);

            // Blank models, so the fields are non-null before the tasks replace them.
            this.model = new WeatherInfo();
            this.modelfirstcity = new WeatherInfo();
            // by default
            Element e = (Element) nl.item(0);

            /**
             * capture from SharedPreferences user choice
             */
            preferences = PreferenceManager
                    .getDefaultSharedPreferences(WeatherListActivity.this);
            // The user's first-city choice, or the default widget value when none is saved.
            String fCity = preferences.getString(
                    "list_cities_firstcity_selected_city",
                    getResources().getString(R.string.widget_default_value));

            // Find the city chosen as first city
            for (int i = 0; i < nl.getLength(); i++) {
                // Picks the first element whose name matches exactly; the break makes the earliest
                // duplicate win. If nothing matches, e stays at item 0; for example, a saved name
                // equal to the third element's name selects item(2).
                String cityName = parser.getValue((Element) nl.item(i),
                        XML_KEY_CITY_NAME);
                if (cityName != null && cityName.equals(fCity)) {
                    e = (Element) nl.item(i);

                    break;
                }
            }
            // A final copy is needed so the anonymous click listeners below can capture the chosen
            // element.
            final Element e2 = e;

            // Shared helper: WeatherFirstCity uses this instance, while WeatherList reassigns the
            // field for each city it fetches.
            mapUtil = new WeatherUtil(getBaseContext());
            WeatherFirstCity firstCityTask = new WeatherFirstCity();
            // Runs the first-city fetch off the UI thread; its onPostExecute fills the header text
            // and icon.
            firstCityTask.execute();

            WeatherList listCitiesTask = new WeatherList();
            // Runs the fetch for the selected cities; this task is also what dismisses the
            // progress dialog.
            listCitiesTask.execute();

            // The header and the first-city area get identical handlers, so tapping either opens
            // the same detail screen.
            LinearLayout weather_list_header = (LinearLayout) findViewById(R.id.weather_list_header);
            LinearLayout first_city_linearLayout = (LinearLayout) findViewById(R.id.weather_list_first_city);


            // Builds the detail Intent from the element e2 and from modelfirstcity as it stands
            // when tapped.
            weather_list_header.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    Intent inte = new Intent(WeatherListActivity.this,
                            SingleWeatherActivity.class);
                    try {

                        // Every occurrence of CountryCode is removed from the XML name before it
                        // is passed on as the display name.
                        inte.putExtra(
                                WeatherListActivity.KEY_CITY_NAME,
                                parser.getValue(e2, WeatherListActivity.XML_KEY_CITY_NAME).replace(WeatherListActivity.CountryCode, ""));
                        inte.putExtra(WeatherListActivity.KEY_CITY_NAME_OP,
                                parser.getValue(e2,
                                        WeatherListActivity.XML_KEY_CITY_NAME_OP));
                        // Rounds with Math.round and appends the unit; for example, 21.5 becomes
                        // "22" plus the unit.
                        inte.putExtra(
                                WeatherListActivity.KEY_TEMPERATURE,
                                String.valueOf(Math.round(WeatherListActivity.this.modelfirstcity.getMain().getTemp()))
                                        + WeatherListActivity.this.unit);
                        // Takes the first weather entry's icon code; an empty weather list throws
                        // here, which the catch below absorbs.
                        inte.putExtra(WeatherListActivity.KEY_WEATHER_STAT,
                                WeatherListActivity.this.modelfirstcity.getWeather()
                                        .get(0).getIcon());
                        inte.putExtra(WeatherListActivity.KEY_WEATHER_DESC,
                                WeatherListActivity.this.modelfirstcity.getWeather()
                                        .get(0).getDescription());
                        inte.putExtra(
                                WeatherListActivity.KEY_WEATHER_TEMP_MAX,
                                String.valueOf(Math.round(WeatherListActivity.this.modelfirstcity.getMain().getTemp_max()))
                                        + WeatherListActivity.this.unit);
                        inte.putExtra(
                                WeatherListActivity.KEY_WEATHER_TEMP_MIN,
                                String.valueOf(Math.round(WeatherListActivity.this.modelfirstcity.getMain().getTemp_min()))
                                        + WeatherListActivity.this.unit);
                        // Sunrise and sunset are passed as whatever their toString produces,
                        // without formatting.
                        inte.putExtra(WeatherListActivity.KEY_WEATHER_SUNRISE,
                                WeatherListActivity.this.modelfirstcity.getSys()
                                        .getSunrise().toString());
                        inte.putExtra(WeatherListActivity.KEY_WEATHER_SUNSET,
                                WeatherListActivity.this.modelfirstcity.getSys()
                                        .getSunset().toString());
                        inte.putExtra(
                                WeatherListActivity.KEY_WEATHER_WIND_SPEED,
                                WeatherListActivity.this.modelfirstcity.getWind().getSpeed()
                                        .toString());
                        inte.putExtra(
                                WeatherListActivity.KEY_WEATHER_WIND_DIRECTION,
                                WeatherListActivity.this.modelfirstcity.getWind().getDeg()
                                        .toString());
                        inte.putExtra(
                                WeatherListActivity.KEY_WEATHER_HUMIDITY,
                                WeatherListActivity.this.modelfirstcity.getMain().getHumidity()
                                        .toString());

                    } catch (Exception weatherEx) {

                        // Logs the stripped city name. Extras set before the failing call remain,
                        // and the activity still starts.
                        Log.i("Error for City name : ",
                                parser.getValue(e2, "name").replace(WeatherListActivity.CountryCode, ""));

                    }
                    // Runs whether or not every extra was filled.
                    startActivity(inte);
                }


            });


            // Same extras as the header handler, so both views lead to the same screen.
            first_city_linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    Intent inte = new Intent(WeatherListActivity.this,
                            SingleWeatherActivity.class);
                    try {

                        inte.putExtra(
                                WeatherListActivity.KEY_CITY_NAME,
                                parser.getValue(e2, WeatherListActivity.XML_KEY_CITY_NAME).replace(WeatherListActivity.CountryCode, ""));
                        inte.putExtra(WeatherListActivity.KEY_CITY_NAME_OP,
                                parser.getValue(e2,
                                        WeatherListActivity.XML_KEY_CITY_NAME_OP));
                        inte.putExtra(
                                WeatherListActivity.KEY_TEMPERATURE,
                                String.valueOf(Math.round(WeatherListActivity.this.modelfirstcity.getMain().getTemp()))
                                        + WeatherListActivity.this.unit);
                        inte.putExtra(WeatherListActivity.KEY_WEATHER_STAT,
                                WeatherListActivity.this.modelfirstcity.getWeather()
                                        .get(0).getIcon());
                        inte.putExtra(WeatherListActivity.KEY_WEATHER_DESC,
                                WeatherListActivity.this.modelfirstcity.getWeather()
                                        .get(0).getDescription());
                        inte.putExtra(
                                WeatherListActivity.KEY_WEATHER_TEMP_MAX,
                                String.valueOf(Math.round(WeatherListActivity.this.modelfirstcity.getMain().getTemp_max()))
                                        + WeatherListActivity.this.unit);
                        inte.putExtra(
                                WeatherListActivity.KEY_WEATHER_TEMP_MIN,
                                String.valueOf(Math.round(WeatherListActivity.this.modelfirstcity.getMain().getTemp_min()))
                                        + WeatherListActivity.this.unit);
                        inte.putExtra(WeatherListActivity.KEY_WEATHER_SUNRISE,
                                WeatherListActivity.this.modelfirstcity.getSys()
                                        .getSunrise().toString());
                        inte.putExtra(WeatherListActivity.KEY_WEATHER_SUNSET,
                                WeatherListActivity.this.modelfirstcity.getSys()
                                        .getSunset().toString());
                        inte.putExtra(
                                WeatherListActivity.KEY_WEATHER_WIND_SPEED,
                                WeatherListActivity.this.modelfirstcity.getWind().getSpeed()
                                        .toString());
                        inte.putExtra(
                                WeatherListActivity.KEY_WEATHER_WIND_DIRECTION,
                                WeatherListActivity.this.modelfirstcity.getWind().getDeg()
                                        .toString());
                        inte.putExtra(
                                WeatherListActivity.KEY_WEATHER_HUMIDITY,
                                WeatherListActivity.this.modelfirstcity.getMain().getHumidity()
                                        .toString());

                    } catch (Exception weatherEx) {

                        Log.i("Error for City name : ",
                                parser.getValue(e2, "name").replace(WeatherListActivity.CountryCode, ""));

                    }
                    startActivity(inte);
                }


            });

            // make the list items (except the first city) of the listview
            // clickable
            this.citiesweatherlist = (ListView) findViewById(R.id.weather_list_elements_element);

            // A row's position indexes citiesList directly, because the adapter was built from
            // that same list in the same order.
            this.citiesweatherlist
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {

                            Intent inte = new Intent(WeatherListActivity.this,
                                    SingleWeatherActivity.class);
                            // Each value is the preformatted string that WeatherList stored. A row
                            // whose fetch failed lacks its later keys, so those extras are null.
                            inte.putExtra(KEY_CITY_NAME, citiesList
                                    .get(position).get(KEY_CITY_NAME).replace(WeatherListActivity.CountryCode, ""));
                            inte.putExtra(KEY_CITY_NAME_OP, citiesList
                                    .get(position).get(KEY_CITY_NAME_OP));
                            inte.putExtra(KEY_TEMPERATURE, citiesList
                                    .get(position).get(KEY_TEMPERATURE));
                            inte.putExtra(KEY_WEATHER_STAT, citiesList
                                    .get(position).get(KEY_WEATHER_STAT));
                            inte.putExtra(KEY_WEATHER_DESC, citiesList
                                    .get(position).get(KEY_WEATHER_DESC));
                            inte.putExtra(KEY_WEATHER_TEMP_MAX, citiesList
                                    .get(position).get(KEY_WEATHER_TEMP_MAX));
                            inte.putExtra(KEY_WEATHER_TEMP_MIN, citiesList
                                    .get(position).get(KEY_WEATHER_TEMP_MIN));
                            inte.putExtra(KEY_WEATHER_SUNRISE, citiesList
                                    .get(position).get(KEY_WEATHER_SUNRISE));
                            inte.putExtra(KEY_WEATHER_SUNSET, citiesList
                                    .get(position).get(KEY_WEATHER_SUNSET));
                            inte.putExtra(KEY_WEATHER_WIND_SPEED, citiesList
                                    .get(position).get(KEY_WEATHER_WIND_SPEED));
                            inte.putExtra(KEY_WEATHER_WIND_DIRECTION, citiesList
                                    .get(position)
                                    .get(KEY_WEATHER_WIND_DIRECTION));
                            inte.putExtra(KEY_WEATHER_HUMIDITY, citiesList
                                    .get(position).get(KEY_WEATHER_HUMIDITY));
                            // Opens the detail screen for the tapped row.
                            startActivity(inte);
                        }
                    });

        } else {

            // Internet connection is not present
            // Ask user to connect to Internet

            Utils.showAlertDialog(
                    this,
                    getResources().getString(R.string.no_connection_title),
                    getResources().getString(R.string.no_connection_description),
                    false);
            // Timer for exit after a specific time
            new Thread(new Runnable() {
                // Waits 4500 ms so the no-connection alert stays readable, then ends the whole
                // process with status 0 rather than just finishing this activity. An interrupted
                // sleep is ignored, and the exit still happens.
                public void run() {
                    try {
                        Thread.sleep(4500);
                    } catch (Exception error) {
                    }
                    System.runFinalizersOnExit(true);
                    System.exit(0);
                }
            }).start();

        }
        // Loading the GoogleMobileAdView
        this.adView = (AdView) findViewById(R.id.adsLayout);
        // On the emulator, this device id makes the ad request return test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        // Loads on both branches, because the ad view is outside the connectivity check.
        this.adView.loadAd(adRequest);

        // Starts mTitle as the activity's own title until a drawer item changes it.
        mTitle = getTitle();

        // Google Analytics
        Tracker t = ((GAnalytics) this.getApplication())
                .getTracker(GAnalytics.TrackerName.APP_TRACKER);
        // The screen name must be set before send, so the view hit is recorded as "Main List".
        t.setScreenName("Main List");
        t.send(new HitBuilders.AppViewBuilder().build());


    }

    /**
     * When the drawer is open, Back only closes it; otherwise the default Back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returning true makes the inflated menu show in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_list_weather, menu);
        return true;
    }

    /**
     * Three items open activities and return true. Any other item is passed to
     * Constants.performMenuChoice, and then to the default handler, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Based on the Menu Item Selection, take the necessary action.
        boolean result = true;
        if (id == R.id.action_current_location) {

            // Current Location Menu Item Selected
            Intent intent = new Intent(this,
                    CurrentLocationWeatherActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_search) {

            // Search Menu Item Selected
            Intent intent = new Intent(this, CitiesListActivity.class);
            startActivity(intent);

        } else if (item.getItemId() == R.id.action_settings) {

            // Settings Menu Item Selected
            Intent intent = new Intent(this, EditPreferences.class);
            startActivity(intent);

        } else {

            // Handles any menu id not matched above before falling back to the framework's
            // handling.
            Constants.performMenuChoice(this, item.getItemId());
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Wraps the base context so Calligraphy can apply its fonts to views inflated later; this hook
     * runs before onCreate inflates the layout.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Each recognised item sets mTitle and starts its screen. nav_home starts a new instance of
     * this activity, which runs the whole fetch again. The drawer closes for any item, and true
     * marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            mTitle = getString(R.string.home);
            Intent catList = new Intent(this, WeatherListActivity.class);
            startActivity(catList);
        } else if (id == R.id.nav_about) {
            mTitle = getString(R.string.about);
            Intent about = new Intent(this, AboutActivity.class);
            startActivity(about);
        } else if (id == R.id.nav_contact) {
            mTitle = getString(R.string.contact);
            // ACTION_SEND with the "message/rfc822" type narrows the chooser to mail apps; the
            // subject comes from Constants.
            Intent email = new Intent(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@example.com"});
            email.putExtra(Intent.EXTRA_SUBJECT, Constants.emailSubject);
            email.putExtra(Intent.EXTRA_TEXT, "message");
            email.setType("message/rfc822");
            startActivity(Intent.createChooser(email, this.getResources().getString(R.string.choose_email_client)));
        } else if (id == R.id.nav_tou) {
            mTitle = getString(R.string.tos);
            Intent tou = new Intent(this, TermsOfUseActivity.class);
            startActivity(tou);
        }

        // Closing the drawer here, after any branch, lets the next screen open without it showing.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onPause() {
        // Pauses ad activity before the activity pauses; onResume resumes it only after the
        // framework's own resume.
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
        // Releases the ad view and dismisses a dialog that is still showing, for example when the
        // activity closes before WeatherList finishes.
        adView.destroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Used only as the fallback when "list_selected_cities" is not stored; building a Set
     * collapses duplicate names from R.array.default_array.
     */
    private Set<String> getDefaultValues() {
        Set<String> defValues = new HashSet<String>();
        defValues.addAll(Arrays.asList(getResources().getStringArray(R.array.default_array)));
        return defValues;
    }

    // Keys of the cities XML asset
    public static final String XML_KEY_CITY = "citydata";
    /**
     * Child tag names read by XMLParser.getValue inside each XML_KEY_CITY element.
     */
    public static final String XML_KEY_CITY_NAME = "name";
    public static final String XML_KEY_CITY_NAME_OP = "name_op";
    public static final String XML_KEY_CITY_ID = "id";
    public static final String XML_KEY_CITY_DISPLAY = "display";
    /**
     * Asset file name opened through getAssets, parsed once in onCreate and once in each task.
     */
    public static final String URI = "weathercities.xml";
    /**
     * Keys of the single map WeatherFirstCity builds for the header.
     */
    public static final String KEY_FIRST_CITY_NAME = "weather_list_first_city_name";
    public static final String KEY_FIRST_CITY_NAME_OP = "weather_list_first_city_name_op";

    // City name element
    public static final String KEY_CITY_NAME = "weather_list_elements_element_city_name";
    /**
     * Serves as both a row map key and an Intent extra name, so list rows copy into the Intent key
     * for key.
     */
    public static final String KEY_CITY_NAME_OP = "weather_list_elements_element_city_name_op";
    // Temperature element
    public static final String KEY_TEMPERATURE = "weather_list_elements_element_temperature";
    /**
     * Header temperature key, kept apart from the list rows' KEY_TEMPERATURE.
     */
    public static final String KEY_FIRST_TEMPERATURE = "weather_list_first_city_temperature";
    // Weather status element
    public static final String KEY_FIRST_WEATHER_STAT = "weather_list_first_city_status_pic";
    /**
     * Like the other KEY_WEATHER_* names, these are keys in the row maps and extra names read by
     * SingleWeatherActivity.
     */
    public static final String KEY_WEATHER_STAT = "weather_list_elements_element_status_pic";
    public static final String KEY_WEATHER_DESC = "weather_list_elements_element_status_description";
    // Weather summary elements
    public static final String KEY_WEATHER_TEMP_MAX = "weather_list_elements_element_status_temperature_max";
    public static final String KEY_WEATHER_TEMP_MIN = "weather_list_elements_element_status_temperature_min";
    public static final String KEY_WEATHER_SUNRISE = "weather_list_elements_element_status_sunrise";
    public static final String KEY_WEATHER_SUNSET = "weather_list_elements_element_status_sunset";
    public static final String KEY_WEATHER_WIND_SPEED = "weather_list_elements_element_status_wind_speed";
    public static final String KEY_WEATHER_WIND_DIRECTION = "weather_list_elements_element_status_wind_direction";
    public static final String KEY_WEATHER_HUMIDITY = "weather_list_elements_element_status_humidity";
    /**
     * Assigned in onCreate, then reassigned from WeatherList's background thread for each selected
     * city.
     */
    protected WeatherUtil mapUtil = null;
    /**
     * Copied from Constants when the class loads; every occurrence is removed from city names
     * before they are shown or passed on.
     */
    public static String CountryCode = Constants.countryCode;

    // /////////// First city of the list //////////

    private class WeatherFirstCity
            extends
            AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        /**
         * The first-city element chosen in doInBackground, using the same exact-match rule as e2
         * in onCreate.
         */
        private Element e;

        /**
         * Parses the asset, picks the first-city element, fetches its weather through mapUtil, and
         * returns a one-map list.
         */
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(
                String... URLFeed) {
            XMLParser parser = new XMLParser();
            HashMap<String, String> map = new HashMap<String, String>();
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

            } catch (SAXException e2) {

                e2.printStackTrace();
            } catch (IOException e2) {

                e2.printStackTrace();
            }

            NodeList nl = doc.getElementsByTagName(XML_KEY_CITY);
            // Defaults to the first XML element when the saved choice matches no name.
            this.e = (Element) nl.item(0);

            // Assigns the outer preferences field from this background thread.
            preferences = PreferenceManager
                    .getDefaultSharedPreferences(WeatherListActivity.this);
            String fCity = preferences.getString(
                    "list_cities_firstcity_selected_city",
                    getResources().getString(R.string.widget_default_value));

            for (int i = 0; i < nl.getLength(); i++) {
                String cityName = parser.getValue((Element) nl.item(i),
                        XML_KEY_CITY_NAME);
                if (cityName != null && cityName.equals(fCity)) {
                    this.e = (Element) nl.item(i);
                    break;
                }
            }

            // The fetch uses the raw XML name, with any country code still attached; the literal
            // "name" equals XML_KEY_CITY_NAME.
            WeatherListActivity.this.modelfirstcity = WeatherListActivity.this.mapUtil
                    .getCurrentWeatherByCityName(WeatherListActivity.this,
                            parser.getValue(this.e, "name"));

            // Puts keys only until the first failure. For example, if getMain() throws, the map
            // holds only the two name keys, so onPostExecute leaves the temperature text unchanged
            // and shows the weather_na icon.
            try {
                map.put(KEY_FIRST_CITY_NAME,
                        parser.getValue(this.e, XML_KEY_CITY_NAME));
                map.put(KEY_FIRST_CITY_NAME_OP,
                        parser.getValue(this.e, XML_KEY_CITY_NAME_OP));
                map.put(KEY_FIRST_TEMPERATURE,
                        String.valueOf(Math.round(WeatherListActivity.this.modelfirstcity.getMain().getTemp()))
                                + WeatherListActivity.this.unit);
                map.put(KEY_FIRST_WEATHER_STAT,
                        WeatherListActivity.this.modelfirstcity.getWeather().get(0)
                                .getIcon());
            } catch (Exception e) {

                Log.i("Error for City name : ", fCity);
            }
            // Appends to the shared FirstCity list; onPostExecute reads only element 0.
            FirstCity.add(map);

            return FirstCity;
        }


        /**
         * Runs on the UI thread, so it can update the header views directly.
         */
        @Override
        protected void onPostExecute(
                ArrayList<HashMap<String, String>> FirstCity) {

            TextView first_city_current_temperature = (TextView) findViewById(R.id.weather_list_first_city_temperature);
            TextView first_city_name = (TextView) findViewById(R.id.weather_list_first_city_name);
            ImageView first_city_weather_status = (ImageView) findViewById(R.id.weather_list_first_city_status_pic);

            // A missing temperature leaves the TextView's text unchanged.
            if (FirstCity.get(0).get(KEY_FIRST_TEMPERATURE) != null) {
                String temperature = FirstCity.get(0).get(KEY_FIRST_TEMPERATURE);
                if (temperature.equals("-0" + unit)) {
                    temperature = "0" + unit;
                }
                first_city_current_temperature.setText(temperature);
            }

            // The name key is put first inside the try, so it is present before any weather value
            // is read.
            first_city_name.setText(FirstCity.get(0).get(KEY_FIRST_CITY_NAME).replace(WeatherListActivity.CountryCode, ""));


            String condition = FirstCity.get(0).get(KEY_FIRST_WEATHER_STAT);
            // weather_na is the fallback image when no icon code was stored.
            int condPic = R.drawable.weather_na;
            if(condition != null){
                condPic = Utils.getResourceForWeatherCondition(condition);
            }
            first_city_weather_status.setImageResource(condPic);

        }
    }

    // ////////////// All selected cities //////////

    private class WeatherList
            extends
            AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        /**
         * Inline progress indicator, looked up in the constructor, which runs on the thread that
         * calls execute.
         */
        private LinearLayout pBar;

        WeatherList() {
            pBar = (LinearLayout) findViewById(R.id.pBar);
        }


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Made visible before the background work starts, and hidden again in onPostExecute.
            pBar.setVisibility(View.VISIBLE);
        }

        /**
         * Fetches each selected city in asset order and appends one map per city to citiesList.
         */
        @Override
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
            } catch (SAXException e1) {

                e1.printStackTrace();
            } catch (IOException e1) {

                e1.printStackTrace();
            }

            NodeList nl = doc.getElementsByTagName(XML_KEY_CITY);
            WeatherListActivity.this.model = new WeatherInfo();

            // The step is 100 / (elements + 1) with integer division: one step up front and one
            // per selected city fetched. For example, 9 elements give a step of 10, and 3 selected
            // cities bring the bar to 40.
            progressDialog.incrementProgressBy(100 / (nl.getLength() + 1));

            Element e = null;

            // A local variable that hides the preferences field for the rest of this method.
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());

            // getStringSet returns getDefaultValues() when the key is not stored.
            Set<String> selectedCities = preferences.getStringSet(
                    "list_selected_cities",
                    getDefaultValues());

            String[] cities = selectedCities.toArray(new String[selectedCities.size()]);

            for (int j = 0; j < cities.length; j++) {
                // Strips every double quote, so that a stored "\"Name\"" becomes Name and can
                // equal an XML name value.
                cities[j] = cities[j].replace("\"", "");
            }

            // Starts at index 1, so the first XML_KEY_CITY element in the asset is never added
            // here, whatever the selection.
            for (int i = 1; i < nl.getLength(); i++) {

                WeatherListActivity.this.model = new WeatherInfo();
                HashMap<String, String> map = new HashMap<String, String>();
                e = (Element) nl.item(i);

                // Compares the raw XML name with the cleaned preference values; only exact matches
                // are fetched.
                if (Arrays.asList(cities).contains(
                        parser.getValue(e, XML_KEY_CITY_NAME))) {

                    mapUtil = new WeatherUtil(getBaseContext());
                    // One blocking fetch per selected city, run one after another on this
                    // background thread.
                    WeatherListActivity.this.model = mapUtil
                            .getCurrentWeatherByCityName(WeatherListActivity.this,
                                    parser.getValue(e, XML_KEY_CITY_NAME));

                    try {
                        map.put(KEY_CITY_NAME,
                                parser.getValue(e, XML_KEY_CITY_NAME).replace(WeatherListActivity.CountryCode, ""));
                        map.put(KEY_CITY_NAME_OP,
                                parser.getValue(e, XML_KEY_CITY_NAME_OP));
                        // Takes the "0" branch when the rounded string equals "-0"; otherwise the
                        // rounded value plus the unit is stored.
                        if (String.valueOf(Math.round(WeatherListActivity.this.model.getMain().getTemp())) != null
                                && String.valueOf(Math.round(WeatherListActivity.this.model.getMain().getTemp())).equals("-0")) {
                            map.put(KEY_TEMPERATURE, "0" + unit);
                        } else {
                            map.put(KEY_TEMPERATURE,
                                    String.valueOf(Math.round(WeatherListActivity.this.model.getMain().getTemp()))
                                            + unit);
                        }

                        // Icon and description come from the first weather entry; an empty list
                        // throws and ends this row's filling.
                        map.put(KEY_WEATHER_STAT, WeatherListActivity.this.model
                                .getWeather().get(0).getIcon());
                        map.put(KEY_WEATHER_DESC,
                                WeatherListActivity.this.model.getWeather().get(0)
                                        .getDescription());
                        map.put(KEY_WEATHER_TEMP_MAX,
                                String.valueOf(Math.round(WeatherListActivity.this.model.getMain().getTemp_max()))
                                        + unit);
                        map.put(KEY_WEATHER_TEMP_MIN,
                                String.valueOf(Math.round(WeatherListActivity.this.model.getMain().getTemp_min()))
                                        + unit);
                        // Sunrise, sunset, wind and humidity are stored as their toString values,
                        // matching the header handler's extras.
                        map.put(KEY_WEATHER_SUNRISE,
                                WeatherListActivity.this.model.getSys().getSunrise()
                                        .toString());
                        map.put(KEY_WEATHER_SUNSET,
                                WeatherListActivity.this.model.getSys().getSunset()
                                        .toString());
                        map.put(KEY_WEATHER_WIND_SPEED,
                                WeatherListActivity.this.model.getWind().getSpeed()
                                        .toString());
                        map.put(KEY_WEATHER_WIND_DIRECTION,
                                WeatherListActivity.this.model.getWind().getDeg()
                                        .toString());
                        map.put(KEY_WEATHER_HUMIDITY,
                                WeatherListActivity.this.model.getMain().getHumidity()
                                        .toString());
                    } catch (Exception e1) {

                        // The row keeps the keys put before the failure and is still added, so the
                        // city still appears in the list.
                        Log.i("Error for City name : ",
                                parser.getValue(e, XML_KEY_CITY_NAME));
                    }
                    // Rows follow asset order, not the order of the preference set.
                    citiesList.add(map);
                    // Advances the dialog by one step per city actually fetched.
                    progressDialog.incrementProgressBy(100 / (nl.getLength() + 1));
                }
            }
            // Returns the activity's own citiesList field, which the row click handler also
            // indexes.
            return citiesList;
        }

        @Override
        protected void onPostExecute(
                ArrayList<HashMap<String, String>> citiesList) {

            super.onPostExecute(citiesList);

            // Builds the adapter from the finished list and binds it, so row positions match
            // citiesList indices.
            adapter = new WeatherLazyAdapter(WeatherListActivity.this, citiesList);
            citiesweatherlist.setAdapter(adapter);
            setProgressBarIndeterminateVisibility(false);
            // Dismisses the dialog only if it is still showing; onDestroy applies the same guard.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // INVISIBLE hides the bar but keeps its layout space.
            pBar.setVisibility(View.INVISIBLE);

        }
    }


}
