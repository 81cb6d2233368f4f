package com.soltavia.prefs;

import android.os.Bundle;

import com.soltavia.salvadorweather.R;

/**
 * About the app: a text, and Up to close it, like the terms of use.
 */
public class AboutActivity extends TermsOfUseActivity {
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.about);
    }
}
