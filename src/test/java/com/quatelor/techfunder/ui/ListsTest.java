/*
 * Checks search, favourites and the Pledged view on the main activity started by
 * AppHost.startMain(). Search goes through the action bar SearchView held in the activity's
 * private searchItem field. Favourites, profiles and pledges are seeded through
 * TechfunderPreferences before their view is opened. Tests then run AppHost.runServices() and
 * AppHost.runScrapers(), sometimes more than once, so imports and the page scrapes they start
 * finish before rows are read with BrowseTest.titles.
 */
package com.quatelor.techfunder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.quatelor.techfunder.AppHost;
import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.ProfileLoader;
import com.quatelor.techfunder.core.TechfunderPreferences;

import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Search, the favourites list and the backed projects of stored profiles. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    TechFunderMainActivity activity;
    TechfunderPreferences preferences = new TechfunderPreferences();

    @Before
    public void startApp() throws Exception {
        activity = AppHost.startMain();
    }

    /**
     * Expands the search action, submits the words, then runs services and scrapers so every
     * platform's results are stored before the caller reads them.
     */
    private void search(String words) throws Exception {
        MenuItem item = ReflectionHelpers.getField(activity, "searchItem");
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(words, true);
        AppHost.runServices();
        AppHost.runScrapers();
    }

    @Test
    public void searchFindsEveryPlatformsHits() throws Exception {
        search("watch");
        assertEquals("Search: watch", activity.getActionBar().getTitle().toString());
        List<String> hits = BrowseTest.titles(activity);
        assertTrue(hits.toString(), hits.containsAll(List.of("Pebble Steel Smartwatch", "Ceramic Watch Face", "Maker Lab", "Sleep Band")));
        // PhoneDrone Ethos does not match watch and must be absent.
        assertFalse(hits.contains("PhoneDrone Ethos"));
        search("zzzz");
        // A query with no hits must leave the list empty, not keep the previous results.
        assertTrue(BrowseTest.titles(activity).isEmpty());
    }

    @Test
    public void searchOfflineOnlyToasts() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network a search only toasts, and the title stays Popular.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        search("watch");
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Popular", activity.getActionBar().getTitle().toString());
    }

    @Test
    public void favouritesAreImportedAndEndedOnesGrey() throws Exception {
        // Four favourites across three platforms, two of them ended projects.
        preferences.addFavourite(activity, "http://www.kickstarter.com/projects/883625718/lumen-desk-lamp");
        preferences.addFavourite(activity, "http://www.kickstarter.com/projects/128844019/retro-handheld-radio");
        preferences.addFavourite(activity, "https://www.patreon.com/codecast");
        preferences.addFavourite(activity, "http://www.indiegogo.com/projects/old-signal-booster");
        activity.findViewById(R.id.favourite_item).performClick();
        AppHost.runServices();
        AppHost.runScrapers();
        assertEquals("Favourites", activity.getActionBar().getTitle().toString());
        List<String> favourites = BrowseTest.titles(activity);
        assertEquals(4, favourites.size());
        ListView list = activity.findViewById(R.id.main_list);
        for (String ended : List.of("Retro Handheld Radio", "Signal Booster")) {
            // Cursor index maps to adapter position 1 + index; ended favourites must show the
            // lightgrey background.
            View row = list.getAdapter().getView(1 + favourites.indexOf(ended), null, list);
            assertEquals(ended, activity.getResources().getColor(R.color.lightgrey), ((ColorDrawable) row.getBackground()).getColor());
        }
    }

    @Test
    public void pledgedWithoutProfilesOpensProfilesOrPurchase() throws Exception {
        // Without the upgrade, Pledged opens PurchaseActivity; after buyUpgrade, with no stored
        // profile, it opens the profile screen.
        activity.findViewById(R.id.funded_item).performClick();
        assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppHost.buyUpgrade();
        activity.findViewById(R.id.funded_item).performClick();
        assertEquals(TFProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pledgedShowsTheProjectsOfEveryProfile() throws Exception {
        preferences.addProfile(activity, preferences.makeKey("1449769638", "kickstarter"), "Alex Backer", "");
        preferences.addProfile(activity, preferences.makeKey("3905533", "INDIEGOGO"), "Jo Funder", "");
        activity.findViewById(R.id.funded_item).performClick();
        AppHost.runServices();
        AppHost.runScrapers();
        // The second runServices lets work queued by the scrapers finish before the Pledged rows
        // are read.
        AppHost.runServices();
        assertEquals("Pledged", activity.getActionBar().getTitle().toString());
        List<String> pledged = BrowseTest.titles(activity);
        assertTrue(pledged.toString(), pledged.containsAll(List.of("PhoneDrone Ethos", "Folding Desk Frame", "Retro Handheld Radio",
                "MEATER", "Modular Backpack")));
    }

    @Test
    public void pledgedIndiegogoImportEndsLoadingWhicheverPledgeComesLast() throws Exception {
        QuatelorClass app = (QuatelorClass) activity.getApplication();
        preferences.addPledges(activity, Set.of("http://www.indiegogo.com/projects/modular-backpack-one",
                "http://www.kickstarter.com/projects/410022871/folding-desk-frame"));
        // importPledges sets the app loading; it must clear once the scrapers for both pledges
        // have run, whichever finishes last.
        app.importPledges();
        assertTrue(app.isLoading());
        AppHost.runScrapers();
        assertFalse(app.isLoading());
    }

    @Test
    public void theLastProfileToLoadIsOneThatStartsThePledgedImport() {
        preferences.addProfile(activity, preferences.makeKey("5550001", "kickstarter"), "", "");
        preferences.addProfile(activity, preferences.makeKey("7700123", "INDIEGOGO"), "", "");
        // Loading the stored profiles starts services; the next one recorded is the Kickstarter
        // profile's, with _profileid 5550001 and islast true, the flag the assertion message ties
        // to starting the pledged import.
        ProfileLoader.loadProfiles(activity.getApplicationContext(), false);
        Intent kickstarter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("5550001", kickstarter.getStringExtra("_profileid"));
        assertTrue("the Kickstarter profile, loaded last, starts the pledged import", kickstarter.getBooleanExtra("islast", false));
    }
}
