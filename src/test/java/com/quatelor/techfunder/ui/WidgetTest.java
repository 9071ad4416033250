/*
 * Exercises the home-screen widget through Robolectric's AppWidgetManager shadow. Setup stores one
 * favourite, starts main, clicks its favourites item, lets services run and only then creates a
 * widget for TFWidgetReciever. The tests drive that widget through the configure activity and
 * through update and delete broadcasts, reading its views back by id. The project link each widget
 * shows is kept in TechfunderPreferences under the widget's id.
 */
package com.quatelor.techfunder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelor.techfunder.AppHost;
import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.TechfunderPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Configuring, updating and deleting the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * The favourite stored in setup, and the link getWidgetProfile must return after
     * configuration.
     */
    static final String LAMP = "http://www.kickstarter.com/projects/883625718/lumen-desk-lamp";
    Context app = RuntimeEnvironment.getApplication();
    TechfunderPreferences preferences = new TechfunderPreferences();
    /**
     * One shadow manager over the application context; widget holds the id that createWidget
     * returns in setup.
     */
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    int widget;

    @Before
    public void favouritesAndAWidget() throws Exception {
        preferences.addFavourite(app, LAMP);
        TechFunderMainActivity main = AppHost.startMain();
        main.findViewById(R.id.favourite_item).performClick();
        AppHost.runServices();
        widget = widgets.createWidget(TFWidgetReciever.class, R.layout.widget_layout);
    }

    private String text(int id) {
        // Reads from the view the shadow currently holds for the widget, so each call sees the
        // latest update.
        return ((TextView) widgets.getViewFor(widget).findViewById(id)).getText().toString();
    }

    @Test
    public void configuredWidgetShowsTheProject() throws Exception {
        // Built the way the platform would start configuration, carrying the widget's id.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        WidgetConfig config = Robolectric.buildActivity(WidgetConfig.class, configure).setup().get();
        ListView choices = config.getListView();
        // The choice list must offer exactly the one favourite, by title. Clicking it returns
        // RESULT_OK and stores the link for this widget.
        assertEquals(1, choices.getAdapter().getCount());
        assertEquals("Lumen Desk Lamp", choices.getAdapter().getItem(0).toString());
        shadowOf(choices).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(LAMP, preferences.getWidgetProfile(app, widget));
        // The widget is only filled once services run: title, amount raised, percentage, days left
        // and a bitmap image.
        AppHost.runServices();
        assertEquals("Lumen Desk Lamp", text(R.id.widget_pagetitle));
        assertEquals("USD 48,210", text(R.id.widget_projectRaised));
        assertEquals("120", text(R.id.widget_pernum));
        assertEquals("20", text(R.id.widget_daysleft_num));
        ImageView image = widgets.getViewFor(widget).findViewById(R.id.widget_image);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void updateShowsLoadingThenErrorsAndDeleteForgets() throws Exception {
        // A project link that cannot be loaded: right after the update broadcast the widget shows
        // "Loading…", and after services run it shows errorWidget.
        preferences.setWidgetProfile(app, "http://www.kickstarter.com/projects/1/missing", widget);
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, TFWidgetReciever.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widget});
        app.sendBroadcast(update);
        AppHost.idle();
        assertEquals("Loading…", text(R.id.widget_projectRaised));
        AppHost.runServices();
        assertEquals(app.getText(R.string.errorWidget).toString(), text(R.id.widget_projectRaised));

        // A description page is no project page, so the update must end with errorloading instead.
        preferences.setWidgetProfile(app, LAMP + "/description", widget);
        app.sendBroadcast(update);
        AppHost.runServices();
        assertEquals("a page that is no project", app.getText(R.string.errorloading).toString(), text(R.id.widget_projectRaised));

        // The delete broadcast must forget the stored link, so getWidgetProfile gives null.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, TFWidgetReciever.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        AppHost.idle();
        assertNull(preferences.getWidgetProfile(app, widget));
    }
}
