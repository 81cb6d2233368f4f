/*
 * Refreshes a home screen widget with the current weather for one city read from default
 * preferences. onUpdate stores the context in a static field, reads the city and unit, and, only
 * when ConnectionDetector reports a connection, calls goAsync and starts the inner AsyncTask. The
 * task fetches a WeatherInfo off the main thread and flattens it into one string map appended to
 * the CurrentWeatherInfos list. onPostExecute reads element 0 of that list to fill a RemoteViews
 * with temperature, date, icon, wind, humidity and description. It then pushes the views to every
 * instance of this provider and finishes the pending result.
 */
package com.soltavia.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.soltavia.salvadorweather.R;
import com.soltavia.salvadorweather.WeatherListActivity;
import com.soltavia.salvadorweather.WelcomeActivity;
import com.soltavia.util.ConnectionDetector;
import com.soltavia.util.Constants;
import com.soltavia.util.Utils;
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
 * Home screen widget showing the current weather, wind and humidity for the selected city.
 */
public class WeatherMediumWidget extends AppWidgetProvider{
	
	static final String SELECTED_FORECAST_WEATHER_DATE = "weather_forecast_selected_date";
	
	RemoteViews newView;
	protected WeatherUtil mapUtil = null;
	/**
	 * Set in onUpdate before the task starts; doInBackground and onPostExecute both read it, so
	 * onUpdate must run first.
	 */
	private static Context context;
	private WeatherForecastInfo model = null;
	private WeatherInfo modelInfo = null;
	public String cityname = null;
	/**
	 * Created anew on each connected onUpdate and given exactly one map by doInBackground;
	 * onPostExecute reads only index 0.
	 */
	private ArrayList<HashMap<String,String>> CurrentWeatherInfos;
	private ArrayList<HashMap<String,String>> SelectedCity;
	protected String unit;
	protected SharedPreferences preferences;
	/**
	 * Held from goAsync until onPostExecute calls finish, so the broadcast stays open while the
	 * fetch runs.
	 */
	private PendingResult pendingResult;
	
	@Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
        WeatherMediumWidget.context = context; 
        modelInfo = new WeatherInfo();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // This key is the same one the small widget reads, so both widgets show the same city.
        cityname = preferences.getString("small_widget_selected_city", Constants.defaultWidgetCityName);
        unit = preferences.getString("swa_temp_unit", context.getResources().getString(R.string.default_unit));
		ConnectionDetector cd = new ConnectionDetector(context);
        // Without a connection nothing is fetched, no pending result is opened, and the widget
        // keeps its previous views.
        if (cd.isConnectingToInternet()){
			CurrentWeatherInfos = new ArrayList<HashMap<String,String>>();
			pendingResult = goAsync(); // keeps the receiver alive until the widget is updated
        	CurrentWeatherCityInfo CurrentWeatherCityInfoTask = new CurrentWeatherCityInfo();
 		    CurrentWeatherCityInfoTask.execute();      	
        }
	}
	
	private class CurrentWeatherCityInfo extends AsyncTask<String, Void, ArrayList<HashMap<String,String>>> {
        @Override
        protected void onPreExecute() {
        	
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... URLFeed) {
        	mapUtil = new WeatherUtil(context);
        	modelInfo = mapUtil.getCurrentWeatherByCityName(context, cityname);
        	// These values stay in place for any field not reached before an exception: null for
        	// most, and "--" for humidity, so the display reads "--%" instead of "null%".
        	String ICurrentTemp = null, weatherIcon = null, descrWeather=null, MaxTemp = null, MinTemp = null,ISunrise = null, ISunset = null, WindSpeed = null, WindDegree = null, humidity = "--";
		    // Any exception while reading the returned object is caught and logged, and the fields
		    // after the failing one keep their defaults.
		    try{
		    	// Math.round yields a long, so a temperature of 21.6 becomes "22" followed by the
		    	// unit string.
		    	ICurrentTemp = String.valueOf(Math.round(modelInfo.getMain().getTemp()))+unit;
		    	weatherIcon = modelInfo.getWeather().get(0).getIcon();					    	
	            descrWeather = modelInfo.getWeather().get(0).getDescription();
	            // Max and min keep their order only when the rounded max is strictly greater; an
	            // equal or reversed pair is swapped, e.g. max 20.4 and min 20.2 both round to 20
	            // and take the else branch.
	            if(modelInfo.getMain().getTemp_max() != null && !modelInfo.getMain().getTemp_max().toString().substring(0, 2).equals("") && Double.valueOf(Math.round(modelInfo.getMain().getTemp_max())) > Double.valueOf(Math.round(modelInfo.getMain().getTemp_min()))){	            	
		    	MaxTemp = String.valueOf(Math.round(modelInfo.getMain().getTemp_max()))+unit;
		    	MinTemp = String.valueOf(Math.round(modelInfo.getMain().getTemp_min()))+unit;
	            }else{
	            MaxTemp = String.valueOf(Math.round(modelInfo.getMain().getTemp_min()))+unit;	            	
	            MinTemp = String.valueOf(Math.round(modelInfo.getMain().getTemp_max()))+unit;
		    	}
	            ISunrise = modelInfo.getSys().getSunrise().toString();
		    	ISunset = modelInfo.getSys().getSunset().toString();
		    	WindSpeed = modelInfo.getWind().getSpeed().toString();
		    	WindDegree = modelInfo.getWind().getDeg().toString();
		    	humidity = modelInfo.getMain().getHumidity().toString();
		    }catch (Exception e) { Log.i("Error for City name : ",cityname); }
	
		    // Failed fields are stored as null values under their keys.
		    HashMap<String, String> map = new HashMap<String,String>();
		    try{
	            map.put("weather_list_first_city_name", cityname);
	            map.put("weather_list_first_city_temperature", ICurrentTemp);	            						            	
	            map.put("weather_list_first_city_status_pic", weatherIcon);				            
	            map.put("weather_list_elements_element_status_description", descrWeather);	           					         
	            map.put("weather_list_elements_element_status_temperature_max", MaxTemp);
	            map.put("weather_list_elements_element_status_temperature_min", MinTemp);
	            map.put("weather_list_elements_element_status_sunrise", ISunrise);
	            map.put("weather_list_elements_element_status_sunset", ISunset);
	            map.put("weather_list_elements_element_status_wind_speed", WindSpeed);
	            map.put("weather_list_elements_element_status_wind_direction", WindDegree);
	            map.put("weather_list_elements_element_status_humidity", humidity);	
	        }  catch (Exception e) { Log.i("Error", "CurrentWeatherCity class doInBackground function");	}
            // The map is added to the field rather than a local list, and onPostExecute reads the
            // field instead of its parameter.
            CurrentWeatherInfos.add(map);
            return CurrentWeatherInfos;
        }
        
        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> weatherInfos){        	
    		// Runs on the main thread after doInBackground; the views are built fresh from the
    		// layout, so any view not set below shows the layout's own content.
    		newView = new RemoteViews(context.getPackageName(), R.layout.weather_medium_widget);	            	
            // A null temperature leaves the layout text; a value equal to "-0" followed by the
            // unit is shown as "0" plus the unit.
            if (CurrentWeatherInfos.get(0).get("weather_list_first_city_temperature")!=null){
            newView.setTextViewText(R.id.weather_widget_temperature, CurrentWeatherInfos.get(0).get("weather_list_first_city_temperature").equals("-0"+ unit) ? "0" + unit : CurrentWeatherInfos.get(0).get("weather_list_first_city_temperature"));
            }
            // WeatherListActivity.CountryCode is removed from the stored name before display.
            newView.setTextViewText(R.id.weather_widget_city_name, cityname.replace(WeatherListActivity.CountryCode, ""));
            DateFormatSymbols symbols = new DateFormatSymbols();            
            String initialDate = new SimpleDateFormat("MM/dd").format(new Date());				    		                
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 0);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which matches the indices of
            // getShortWeekdays, so a Tuesday shows as "TUE" before the month/day text in an
            // English locale.
            int idayWeek = calendar.get(Calendar.DAY_OF_WEEK);							            
            newView.setTextViewText(R.id.weather_widget_date, symbols.getShortWeekdays()[idayWeek].toUpperCase()+" "+ initialDate);
            
			// The not-available drawable stays in place when no icon code was parsed.
			int resource = R.drawable.weather_na;	
			String cond = CurrentWeatherInfos.get(0).get("weather_list_first_city_status_pic");
			if (cond != null) { resource = Utils.getResourceForWeatherCondition(cond); }
			newView.setImageViewResource(R.id.weather_widget_pic_status,resource);
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			String windUnit;
	        // Any stored unit other than the metric string selects the imperial speed label.
	        if(!context.getResources().getString(R.string.metric_unit).equals(preferences.getString("swa_temp_unit", context.getResources().getString(R.string.default_unit)))){
	        	windUnit = context.getResources().getString(R.string.speed_imperial_unit);
	        }else{
	        windUnit = context.getResources().getString(R.string.speed_metric_unit);
	        }	
	        String windSpd = CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_wind_speed");
	        String windDeg = CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_wind_direction");
            if (windSpd!=null && !windSpd.equals("")){
	        // For the metric unit the speed is multiplied by 3.6 before rounding, so "5.0" shows
	        // as "18" with the metric label; other units are rounded unscaled.
	        newView.setTextViewText(R.id.weather_description_wind_speed, String.valueOf(Math.round(Double.valueOf(windSpd) * (unit.equals(context.getResources().getString(R.string.metric_unit)) ? 3.6 : 1))) +" "+ windUnit);
            }else{
            	newView.setTextViewText(R.id.weather_description_wind_speed, " --- " + windUnit);
            }
            // A missing direction shows as "--" before the degree suffix.
            if (windDeg==null){
            windDeg="--";
            }
            newView.setTextViewText(R.id.weather_description_wind_direction, windDeg+ context.getResources().getString(R.string.wind_direction_unit));
            String humidity = CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_humidity");
            newView.setTextViewText(R.id.weather_description_humidity, humidity+'%');
			
			String StatusDesc = CurrentWeatherInfos.get(0).get("weather_list_elements_element_status_description");
			newView.setTextViewText(R.id.weather_widget_description, StatusDesc);
			Intent configIntent = new Intent(context, WelcomeActivity.class);
	        // Tapping the widget root opens WelcomeActivity, using request code 0 and no flags.
	        PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, 0);

	        newView.setOnClickPendingIntent(R.id.weather_widget_global, configPendingIntent);
            ComponentName thisWidget = new ComponentName(context, WeatherMediumWidget.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // All placed instances of this provider get the same views, whatever appWidgetIds were
            // passed to onUpdate.
            manager.updateAppWidget(thisWidget, newView);            
            // Ends the broadcast that goAsync kept open in onUpdate.
            if (pendingResult != null) { pendingResult.finish(); }
        }
	}
	
}
