package com.soltavia.prefs;

import android.os.Bundle;
import android.view.MenuItem;

import com.soltavia.salvadorweather.R;
import com.soltavia.weather.AbstractActivity;

public class AboutActivity extends AbstractActivity {
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        if(mi.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(mi);
        }
    }
}
