/*
 * Checks the main activity's timing and ordering rules. isUpdateDue compares a per-view
 * lastupdate_ stamp in the techfunder shared preferences against one hour. A stale databaseversion
 * clears stamps and makes an update due, and a running ImporterIntent keeps one from being due.
 * getSortOrder builds the order text from the section, favourites mode, sort type and direction.
 */
package com.quatelor.techfunder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatelor.techfunder.AppHost;
import com.quatelor.techfunder.core.ListType;
import com.quatelor.techfunder.core.SortType;
import com.quatelor.techfunder.core.TechfunderPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the main list rests on: when an update is due, and the order of each view. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {
    TechFunderMainActivity activity;
    TechfunderPreferences preferences = new TechfunderPreferences();

    @Before
    public void startApp() throws Exception {
        activity = AppHost.startMain();
    }

    /**
     * Writes lastupdate_<key> as now minus the given minutes, e.g. 61 gives a stamp 3,660,000 ms
     * old; commit writes it synchronously, before the next check reads it.
     */
    private void stamp(String key, long minutesAgo) {
        SharedPreferences prefs = activity.getSharedPreferences("techfunder", Context.MODE_PRIVATE);
        prefs.edit().putLong("lastupdate_" + key, System.currentTimeMillis() - minutesAgo * 60000L).commit();
    }

    @Test
    public void updateIsDueAfterAnHourPerView() throws Exception {
        // 59 minutes is not due and 61 is, placing the limit at one hour.
        stamp("TECHNOLOGY", 59);
        assertFalse(activity.isUpdateDue());
        stamp("TECHNOLOGY", 61);
        assertTrue(activity.isUpdateDue());
        activity.show_favs(null);
        AppHost.runServices();
        // In favourites mode the TECHNOLOGY stamp is old but the FAVOURITES one is fresh, and only
        // the latter counts.
        stamp("TECHNOLOGY", 61);
        stamp(ListType.FAVOURITES.toString(), 59);
        assertFalse("favourites read their own stamp", activity.isUpdateDue());
    }

    @Test
    public void staleDatabaseVersionClearsStampsAndIsDue() {
        stamp("TECHNOLOGY", 1);
        // A stored databaseversion of 12 is treated as out of date: the next check clears the
        // stamps and reports due, and afterwards the version reads as current.
        activity.getSharedPreferences("techfunder", Context.MODE_PRIVATE).edit().putInt("databaseversion", 12).commit();
        assertTrue(activity.isUpdateDue());
        assertEquals(0, preferences.getLastUpdate(activity, "TECHNOLOGY"));
        assertTrue(preferences.isDatabaseVersionCurrent(activity));
    }

    @Test
    public void notDueWhileAnImporterRuns() {
        // While ImporterIntent runs, no update is due even though the view's stamp is unset.
        activity.startService(new android.content.Intent(activity, com.quatelor.techfunder.core.ImporterIntent.class));
        assertTrue(activity.isImporterRunning());
        assertFalse(activity.isUpdateDue());
    }

    @Test
    public void sortOrderFollowsSectionModeAndChoice() {
        // The default section sorts by PAGE then DOLLARS descending; section 1 gives null and
        // section 2 sorts by completion ascending.
        assertEquals("PAGE ASC, DOLLARS DESC", activity.getSortOrder());
        activity.selectItem(1);
        assertNull(activity.getSortOrder());
        activity.selectItem(2);
        assertEquals("PAGE ASC, COMPLETION ASC", activity.getSortOrder());
        activity.show_favs(null);
        assertNull(activity.getSortOrder());
        // In favourites mode an explicit sort applies: PERCENTAGE maps to the TARGET column and
        // ENDDATE to COMPLETION, each with the chosen direction and no PAGE term.
        activity.sortType = SortType.PERCENTAGE;
        activity.sortDirection = " DESC";
        assertEquals("TARGET DESC", activity.getSortOrder());
        activity.sortType = SortType.ENDDATE;
        assertEquals("COMPLETION DESC", activity.getSortOrder());
    }
}
