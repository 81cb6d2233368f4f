/*
 * Static helpers with no state of their own. One maps a weather icon code such as "10d" to a
 * drawable. One shows a one-button alert, and one reports whether any location provider is on.
 */
package com.soltavia.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;

import com.soltavia.salvadorweather.R;

public class Utils {

	/**
	 * Returns the drawable of an OpenWeatherMap icon code.
	 */
	public static int getResourceForWeatherCondition(String condition) {
		// The code must not be null, since equals on null throws NullPointerException. Matching is
		// exact and case-sensitive, so "01D" falls through to weather_na.
		if (condition.equals("01n")) {
			return R.drawable.weather_33;
		} else if (condition.equals("01d")) {
			return R.drawable.weather_34;
		} else if (condition.equals("02n")) {
			return R.drawable.weather_29;
		} else if (condition.equals("02d")) {
			return R.drawable.weather_30;
		} else if (condition.equals("03n") || condition.equals("03d") || condition.equals("04n") || condition.equals("04d")) {
			return R.drawable.weather_26;
		} else if (condition.equals("09n") || condition.equals("09d")) {
			return R.drawable.weather_11;
		} else if (condition.equals("10n")) {
			return R.drawable.weather_9;
		} else if (condition.equals("10d")) {
			return R.drawable.weather_40;
		} else if (condition.equals("11n")) {
			return R.drawable.weather_47;
		} else if (condition.equals("11d")) {
			return R.drawable.weather_39;
		} else if (condition.equals("13n") || condition.equals("13d")) {
			return R.drawable.weather_43;
		} else if (condition.equals("50n") || condition.equals("50d")) {
			return R.drawable.weather_20;
		}
		// Any other string, such as "" or "12d", ends here and gets the placeholder drawable.
		return R.drawable.weather_na;
	}

	/**
	 * Shows a simple alert with an OK button.
	 *
	 * @param status true for a success icon, false for a failure icon
	 */
	public static void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// status is a boxed Boolean, so passing null throws NullPointerException when it is
		// unboxed here.
		alertDialog.setIcon(status ? R.drawable.success : R.drawable.fail);
		// The listener is empty because an AlertDialog button already dismisses the dialog when
		// pressed.
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}

	/**
	 * Checks whether a location provider (GPS or network) is turned on.
	 */
	public static boolean isLocationEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// This is true if GPS or the network provider is on; the second check runs only when GPS
		// is off.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
}
