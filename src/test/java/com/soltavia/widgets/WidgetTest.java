/*
 * Tests the small and medium home-screen widget providers. Each test creates a widget through
 * Robolectric's ShadowAppWidgetManager and runs the queued tasks. It then inflates the provider's
 * newView RemoteViews into a real view and checks its texts, icon and click target. The small
 * widget is then updated again after its city preference changes.
 */
package com.soltavia.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.soltavia.WeatherTestBase;
import com.soltavia.salvadorweather.R;
import com.soltavia.salvadorweather.WelcomeActivity;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class WidgetTest extends WeatherTestBase {

    /**
     * Takes a View rather than an Activity, because widgets are checked as views inflated from
     * RemoteViews.
     */
    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * RemoteViews.apply inflates a new view tree each call, with the FrameLayout only as parent; a
     * view shown earlier does not change when the provider builds new views.
     */
    private View show(RemoteViews views) {
        return views.apply(context, new FrameLayout(context));
    }

    @Test
    public void smallWidgetShowsTheWidgetCityAndOpensTheApp() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(WeatherSmallWidget.class, R.layout.weather_small_widget);
        // Runs the tasks queued while the widget was created, so newView holds the loaded weather.
        runTasks();
        WeatherSmallWidget provider = (WeatherSmallWidget) widgets.getAppWidgetProviderFor(id);
        View widget = show(provider.newView);
        assertEquals("Paris", text(widget, R.id.weather_widget_city_name));
        assertEquals("8°C", text(widget, R.id.weather_widget_temperature));
        // Builds the expected date the same way: DAY_OF_WEEK runs 1 (Sunday) to 7 and indexes the
        // short-weekday array directly. In an English locale, on Tuesday 3 March this gives "TUE
        // 03/03".
        String weekday = new DateFormatSymbols().getShortWeekdays()[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)];
        assertEquals(weekday.toUpperCase() + " " + new SimpleDateFormat("MM/dd").format(new Date()), text(widget, R.id.weather_widget_date));
        ImageView icon = (ImageView) widget.findViewById(R.id.weather_widget_pic_status);
        assertEquals(R.drawable.weather_26, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The click fires the widget's pending intent; the application's shadow records the
        // started activity, expected to be WelcomeActivity.
        widget.findViewById(R.id.weather_widget_global).performClick();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // After the city changes, onUpdate is called directly for the same id, its tasks run, and
        // newView is inflated again, because the view built earlier keeps the old texts.
        preference("small_widget_selected_city", "Évry,fr");
        provider.onUpdate(context, AppWidgetManager.getInstance(context), new int[]{id});
        runTasks();
        widget = show(provider.newView);
        assertEquals("Évry", text(widget, R.id.weather_widget_city_name));
        assertEquals("14°C", text(widget, R.id.weather_widget_temperature));
    }

    @Test
    public void mediumWidgetAlsoShowsTheDescriptionWindAndHumidity() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(WeatherMediumWidget.class, R.layout.weather_medium_widget);
        runTasks();
        // Same route as the small widget; this test checks the description, wind and humidity
        // fields on top of city and temperature.
        View widget = show(((WeatherMediumWidget) widgets.getAppWidgetProviderFor(id)).newView);
        assertEquals("Paris", text(widget, R.id.weather_widget_city_name));
        assertEquals("8°C", text(widget, R.id.weather_widget_temperature));
        assertEquals("broken clouds", text(widget, R.id.weather_widget_description));
        assertEquals("15 km/h", text(widget, R.id.weather_description_wind_speed));
        assertEquals("230°", text(widget, R.id.weather_description_wind_direction));
        assertEquals("81%", text(widget, R.id.weather_description_humidity));
    }
}
