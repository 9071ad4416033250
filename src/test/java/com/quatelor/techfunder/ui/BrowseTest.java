/*
 * Starts the main activity through AppHost.startMain() and checks browsing. The Popular section
 * mixes projects from every platform, and drawer items switch sections. The category spinner
 * replaces the rows, the sort spinner and button reorder them, and refresh clears and reimports,
 * or only toasts when offline. The list footer appends the next page. Rows are read back from the
 * activity's cursor adapter after AppHost.settle(), and AppHost.runServices() is called wherever
 * an import must finish first.
 */
package com.quatelor.techfunder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.quatelor.techfunder.AppHost;
import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.ProjectColumn;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Browse a section, change category, sort, refresh, next page. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    TechFunderMainActivity activity;

    @Before
    public void startApp() throws Exception {
        activity = AppHost.startMain();
    }

    /**
     * Waits via AppHost.settle(), then collects the named column from every row of the adapter's
     * current cursor in cursor order; the cursor is left open for the adapter.
     */
    static List<String> column(TechFunderMainActivity activity, ProjectColumn column) throws InterruptedException {
        AppHost.settle();
        List<String> values = new ArrayList<>();
        Cursor cursor = activity.cursorAdapter.getCursor();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndex(column.toString())));
        }
        return values;
    }

    static List<String> titles(TechFunderMainActivity activity) throws InterruptedException {
        return column(activity, ProjectColumn.TITLE);
    }

    @Test
    public void browseShowsEverySourceThenAnotherSection() throws Exception {
        List<String> popular = titles(activity);
        assertTrue(popular.containsAll(List.of("Dungeon Cards", "Pebble Steel Smartwatch", "MEATER", "Example Creator")));
        assertEquals("Projects loaded", ShadowToast.getTextOfLatestToast());
        ListView list = activity.findViewById(R.id.main_list);
        // The list's adapter puts one item before the cursor rows, so a cursor index maps to
        // adapter position 1 + index; Dungeon Cards must show the gold background.
        View sponsored = list.getAdapter().getView(1 + popular.indexOf("Dungeon Cards"), null, list);
        assertEquals(activity.getResources().getColor(R.color.gold), ((ColorDrawable) sponsored.getBackground()).getColor());

        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Clicking drawer item 1 switches to the New section.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        assertEquals("New", activity.getActionBar().getTitle().toString());
        List<String> fresh = titles(activity);
        assertTrue(fresh.containsAll(List.of("Nano Drone", "Pocket Weather Station")));
        // Retro Handheld Radio has ended and must not appear under New.
        assertFalse("an ended project is not new", fresh.contains("Retro Handheld Radio"));
    }

    @Test
    public void changingCategoryImportsItsProjects() throws Exception {
        Spinner categories = activity.findViewById(R.id.spinner_types);
        // Position 1 of the category spinner is the design category here, as the expected titles
        // show; runServices lets its import finish before rows are read.
        categories.setSelection(1);
        AppHost.runServices();
        List<String> design = titles(activity);
        assertTrue(design.containsAll(List.of("Folding Desk Frame", "Type and Form")));
        assertFalse(design.contains("Pebble Steel Smartwatch"));
    }

    @Test
    public void sortsByDollarsBothWays() throws Exception {
        Spinner sorts = activity.findViewById(R.id.sortoptions);
        // Sort choice 1 orders by dollars ascending; more than five rows must be present for the
        // order check.
        sorts.setSelection(1);
        List<Long> ascending = dollars();
        assertTrue(ascending.size() > 5);
        for (int i = 1; i < ascending.size(); i++) {
            assertTrue(ascending.get(i - 1) <= ascending.get(i));
        }
        // The sort-order button flips the direction to descending.
        activity.findViewById(R.id.sortorder).performClick();
        List<Long> descending = dollars();
        for (int i = 1; i < descending.size(); i++) {
            assertTrue(descending.get(i - 1) >= descending.get(i));
        }
    }

    private List<Long> dollars() throws InterruptedException {
        List<Long> values = new ArrayList<>();
        for (String value : column(activity, ProjectColumn.DOLLARS)) {
            // DOLLARS is read as text and parsed, so every row must hold a whole number.
            values.add(Long.parseLong(value));
        }
        return values;
    }

    @Test
    public void refreshClearsAndImportsAgainOrToastsOffline() throws Exception {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_refresh));
        // The rows are read before runServices, so they must already be empty before the reimport
        // runs.
        assertTrue("the rows are cleared first", titles(activity).isEmpty());
        AppHost.runServices();
        assertTrue(titles(activity).contains("Pebble Steel Smartwatch"));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, refresh only toasts and the existing rows stay.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertTrue(titles(activity).contains("Pebble Steel Smartwatch"));
    }

    @Test
    public void footerLoadsTheNextPageWithoutRepeats() throws Exception {
        List<String> first = titles(activity);
        assertFalse(first.contains("Pocket Weather Station"));
        ListView list = activity.findViewById(R.id.main_list);
        // The footer is the adapter's last item, after every data row.
        int footer = list.getAdapter().getCount() - 1;
        list.performItemClick(activity.loadFooter, footer, footer);
        AppHost.runServices();
        List<String> next = titles(activity);
        assertTrue(next.containsAll(first));
        assertTrue(next.containsAll(List.of("Pocket Weather Station", "Solar Power Bank Mini")));
        // No title may repeat across the two pages.
        assertEquals(next.size(), new HashSet<>(next).size());
    }
}
