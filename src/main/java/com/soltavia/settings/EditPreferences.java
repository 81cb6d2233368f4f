package com.soltavia.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.soltavia.salvadorweather.R;

/**
 * Settings: unit, background, first city, cities of the list and city of the widgets.
 */
public class EditPreferences extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
