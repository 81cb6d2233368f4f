/*
 * Displays the tos layout as a screen whose action-bar Up arrow, enabled in onCreate, closes it;
 * other menu selections go to the parent activity.
 */
package com.soltavia.prefs;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.soltavia.salvadorweather.R;
import com.soltavia.weather.AbstractActivity;

public class TermsOfUseActivity extends AbstractActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.tos);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        // Returning true marks the Up tap as handled so no other handler acts on it.
        if(mi.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(mi);
        }
    }
}
