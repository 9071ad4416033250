/*
 * Opens project screens by tapping rows of the main list and checks what they show and do. open
 * taps a title and builds ProjectViewActivity from the started intent. It then reads the
 * fragment's private downloader by reflection, has AppHost load that scraper's page if there is
 * one, and polls until the perks button turns mediumblue, the sign these tests wait for. Other
 * tests cover the favourite star through both preferences and the content provider, the share and
 * browser intents, the description page, and a large-screen configuration where the project opens
 * in a fragment beside the list.
 */
package com.quatelor.techfunder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.quatelor.techfunder.AppHost;
import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.FunderProvider;
import com.quatelor.techfunder.core.TechfunderPreferences;
import com.quatelor.techfunder.core.WebScraper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The project screen opened from a row of the main list, and the two-column screen. */
@RunWith(RobolectricTestRunner.class)
public class ProjectScreenTest {
    /**
     * Started and settled before each test, so the rows that tap looks up by title are already in
     * the list.
     */
    TechFunderMainActivity main;

    @Before
    public void startApp() throws Exception {
        main = AppHost.startMain();
        AppHost.settle();
    }

    /** Taps the row of that title; returns the opened project screen, fully imported. */
    private ProjectViewActivity open(String title) throws Exception {
        tap(title);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectViewActivity.class.getName(), opened.getComponent().getClassName());
        ProjectViewActivity screen = Robolectric.buildActivity(ProjectViewActivity.class, opened).setup().get();
        // projectFragment and downloader are private fields read by name, so renaming either
        // breaks these tests.
        ProjectFragment fragment = ReflectionHelpers.getField(screen, "projectFragment");
        WebScraper scraper = ReflectionHelpers.getField(fragment, "downloader");
        // With no downloader no page is loaded, and only the polling below waits for the screen.
        if (scraper != null) {
            AppHost.loadPage(scraper);
        }
        // Polls at most 100 times, 50 ms apart, idling the looper each time, so about five seconds
        // at worst. If the colour never changes, the loop simply ends and the screen is returned
        // as it is, leaving the caller's assertions to decide.
        for (int i = 0; i < 100 && fab(screen, R.id.fab_perks).getColorNormal() != screen.getResources().getColor(R.color.mediumblue); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        return screen;
    }

    private void tap(String title) throws Exception {
        List<String> titles = BrowseTest.titles(main);
        ListView list = main.findViewById(R.id.main_list);
        // Titles from BrowseTest are shifted by one against list positions. For example, the title
        // at index 2 is tapped at position 3, and position 0 is never a titled row. A missing
        // title gives indexOf -1 and so taps position 0.
        int position = 1 + titles.indexOf(title);
        // performItemClick needs a row view, so one is built from the adapter, and the position is
        // passed again as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppHost.idle();
    }

    /**
     * The result is cast by type inference, so a view of another type at that id fails with a
     * ClassCastException.
     */
    static FloatingActionButton fab(Activity screen, int id) {
        return screen.findViewById(id);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void kickstarterProjectShowsDetailsAndImportsPerks() throws Exception {
        ProjectViewActivity screen = open("Lumen Desk Lamp");
        assertEquals("Lumen Desk Lamp", text(screen, R.id.pagetitle));
        assertEquals("USD 48,210", text(screen, R.id.projectRaised));
        assertEquals("20", text(screen, R.id.daysleft_num));
        assertEquals("120", text(screen, R.id.fundperct_num));
        // The percentage text reads 120 while the progress bar holds 100, so the bar is capped and
        // the text is not.
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progressBar1)).getProgress());
        assertEquals(screen.getResources().getColor(R.color.mediumblue), fab(screen, R.id.fab_perks).getColorNormal());
        // Before the description is opened the project image is invisible and the home button
        // gone; shareDescriptionAndBrowser shows the home button appearing once the description
        // opens.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.projectimage).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fab_home).getVisibility());
    }

    @Test
    public void patreonShowsPatronsAndNoPerks() throws Exception {
        ProjectViewActivity screen = open("Codecast");
        // For this project the days-left field holds a patron count with the label "patrons", and
        // the perks button is hidden altogether.
        assertEquals("145", text(screen, R.id.daysleft_num));
        assertEquals("patrons", text(screen, R.id.daysleft_text));
        assertEquals(View.GONE, screen.findViewById(R.id.fab_perks).getVisibility());
    }

    @Test
    public void indiegogoProjectIsScrapedAndItsPerksOpen() throws Exception {
        ProjectViewActivity screen = open("MEATER");
        assertEquals(screen.getResources().getColor(R.color.mediumblue), fab(screen, R.id.fab_perks).getColorNormal());
        // Opening the perks hides the perks button and lists three perks; only the sold-out first
        // row shows its gone frame.
        screen.findViewById(R.id.fab_perks).performClick();
        AppHost.idle();
        ListView perks = screen.findViewById(R.id.perk_list);
        assertEquals(3, perks.getAdapter().getCount());
        View soldOut = perks.getAdapter().getView(0, null, perks);
        assertEquals("Early bird", ((TextView) soldOut.findViewById(R.id.perk_title)).getText().toString());
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.perk_gone_frame).getVisibility());
        assertEquals(View.INVISIBLE, perks.getAdapter().getView(1, null, perks).findViewById(R.id.perk_gone_frame).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fab_perks).getVisibility());

        // Tapping the second perk (position 1) loads its payment page in the same web view, ending
        // in perk_id=2, with the user agent set to "Mobile".
        perks.performItemClick(perks.getAdapter().getView(1, null, perks), 1, 1);
        AppHost.idle();
        WebView page = screen.findViewById(R.id.projectDescription);
        assertEquals("http://www.indiegogo.com/projects/meater-the-only-wire-free-smart-meat-thermometer/payments/new?perk_id=2",
                shadowOf(page).getLastLoadedUrl());
        assertEquals("Mobile", page.getSettings().getUserAgentString());
    }

    @Test
    public void starAddsThenRemovesTheFavourite() throws Exception {
        ProjectViewActivity screen = open("Lumen Desk Lamp");
        String url = "http://www.kickstarter.com/projects/883625718/lumen-desk-lamp/";
        // The star toggles the project: the first click stores its link, with trailing slash, in
        // preferences and in the provider's favourites and shows the starred mark; the second
        // click undoes both.
        screen.findViewById(R.id.fab_favourite).performClick();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(new TechfunderPreferences().getFavourites(screen).contains(url));
        assertEquals(1, count("/TYPE/NA/FAVOURITES"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.starred).getVisibility());
        screen.findViewById(R.id.fab_favourite).performClick();
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertFalse(new TechfunderPreferences().getFavourites(screen).contains(url));
        assertEquals(0, count("/TYPE/NA/FAVOURITES"));
    }

    private int count(String path) {
        // Queries the provider with no projection, selection or order, and try-with-resources
        // closes the cursor once the count is read.
        try (Cursor cursor = main.getContentResolver().query(Uri.parse(FunderProvider.CONTENT_URI + path), null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void shareDescriptionAndBrowser() throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_websearch);
        // Web search before any project is opened must start nothing.
        assertNull("no project opened yet", shadowOf(main).getNextStartedActivity());
        ProjectViewActivity screen = open("Lumen Desk Lamp");
        String url = "http://www.kickstarter.com/projects/883625718/lumen-desk-lamp/";
        screen.findViewById(R.id.fab_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share button starts a chooser wrapping an ACTION_SEND intent whose text is the fixed
        // prefix followed by the project link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Check out this project: " + url, share.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.fab_description).performClick();
        AppHost.idle();
        // The description page is the project link plus "/description"; opening it hides its own
        // button and shows the home button.
        assertEquals(url + "/description", shadowOf((WebView) screen.findViewById(R.id.projectDescription)).getLastLoadedUrl());
        assertEquals(View.GONE, screen.findViewById(R.id.fab_description).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fab_home).getVisibility());

        shadowOf(screen).clickMenuItem(R.id.action_websearch);
        Intent browser = shadowOf(screen).getNextStartedActivity();
        // From the project screen, web search opens the project link itself in a viewer.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp")
    public void twoColumnScreenOpensTheProjectBesideTheList() throws Exception {
        assertTrue(main.twoColumn);
        // Web search stays hidden until a project is shown beside the list.
        assertFalse(main.websearchItem.isVisible());
        tap("Lumen Desk Lamp");
        Fragment beside = main.getFragmentManager().findFragmentById(R.id.projectFragmentinMain);
        assertNotNull(beside);
        assertTrue(main.websearchItem.isVisible());
        assertEquals("Lumen Desk Lamp", text(main, R.id.pagetitle));
        tap("Pebble Steel Smartwatch");
        // A second tap must replace the project page beside the list rather than add another, so
        // exactly one ProjectHomeFragment remains.
        long pages = main.getFragmentManager().getFragments().stream().filter(f -> f instanceof ProjectHomeFragment).count();
        assertEquals("one project page beside the list", 1, pages);
    }
}
