package com.soltavia.util;

import android.app.Activity;

/**
 * Values of the Île-de-France flavour.
 */
public class Constants {

	/** Country code appended to the city names given to the weather service */
	public static final String countryCode = ",fr";

	/** Subject of the contact email */
	public static final String emailSubject = "Île-de-France Weather";

	/** City of the widgets when none is chosen */
	public static final String defaultWidgetCityName = "Paris,fr";

	/**
	 * Options menu items that a screen does not handle itself. The menu of this
	 * flavour holds none.
	 */
	public static void performMenuChoice(Activity activity, int itemId) {
	}
}
