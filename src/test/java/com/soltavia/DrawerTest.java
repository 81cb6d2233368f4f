/*
 * Robolectric tests of the main list's navigation drawer and of the About and Terms of use
 * screens. They also check the no-connection alert that the main list and the search show when the
 * network is down.
 */
package com.soltavia;

import static com.soltavia.MainListTest.openMainList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltavia.prefs.AboutActivity;
import com.soltavia.prefs.TermsOfUseActivity;
import com.soltavia.salvadorweather.R;
import com.soltavia.salvadorweather.WeatherListActivity;
import com.soltavia.search.CitiesListActivity;
import com.soltavia.util.Constants;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class DrawerTest extends WeatherTestBase {

    /**
     * Runs the drawer menu item as if tapped and returns the intent it started.
     * getNextStartedActivity removes that intent from the queue, so each call sees only its own
     * item's intent.
     */
    private static Intent choose(WeatherListActivity list, int item) {
        ((NavigationView) list.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void drawerItemsOpenWhatTheyNameAndBackClosesTheDrawer() {
        WeatherListActivity list = openMainList();
        DrawerLayout drawer = (DrawerLayout) list.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // Back with the drawer open must close the drawer, not the activity.
        list.onBackPressed();
        for (int frame = 0; frame < 60; frame++) { // Robolectric draws no frames: let the drawer settle as drawing would
            // Sixty steps of 16 ms give almost a second for the closing animation to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(list.isFinishing());

        // Home starts the main list itself again.
        assertEquals(WeatherListActivity.class.getName(), choose(list, R.id.nav_home).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), choose(list, R.id.nav_about).getComponent().getClassName());
        assertEquals(TermsOfUseActivity.class.getName(), choose(list, R.id.nav_tou).getComponent().getClassName());
        // Contact opens a chooser that wraps an ACTION_SEND email with a single recipient and the
        // flavour's email subject.
        Intent chooser = choose(list, R.id.nav_contact);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"contact@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(Constants.emailSubject, email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aboutAndTermsOfUseShowTheirTextAndUpClosesThem() {
        // AboutActivity extends the terms screen, so both share the Up handling checked below.
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Activity tos = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
        for (Activity screen : new Activity[]{about, tos}) {
            // Under the content root sits a view group whose first child is the TextView holding
            // the screen's text.
            ViewGroup scroll = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            String expected = screen.getString(screen == about ? R.string.about_text : R.string.tos_text);
            assertEquals(expected, ((TextView) scroll.getChildAt(0)).getText().toString());
            // Tapping Up must finish either screen.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void withoutAConnectionTheMainListAndTheSearchShowTheAlert() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network reported as disconnected makes the connectivity check return false,
        // since isConnected is false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Robolectric.buildActivity(WeatherListActivity.class).setup();
        // Each screen checks the connection while being set up, so the alert is already showing
        // when setup returns.
        assertNoConnectionAlert();
        Robolectric.buildActivity(CitiesListActivity.class).setup();
        assertNoConnectionAlert();
    }

    private void assertNoConnectionAlert() {
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(context.getString(R.string.no_connection_title), shadowOf(alert).getTitle().toString());
        assertEquals(context.getString(R.string.no_connection_description), shadowOf(alert).getMessage().toString());
        // Dismissing keeps the first alert from standing open while the second screen's alert is
        // checked.
        alert.dismiss();
    }
}
