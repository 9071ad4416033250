/*
 * Drives the profile screen from the main activity's menu through to the stored preferences.
 * Before each test, main is started, the upgrade is bought, the profiles menu item is clicked and
 * TFProfileActivity is built from the intent that click started. The add helper fills the platform
 * spinner and id field, clicks the add button and then has AppHost run services and scrapers.
 * After that the list rows and the profile names and pledges in TechfunderPreferences are checked.
 * The last test skips the form and broadcasts profile-done intents with chosen flags straight to
 * the screen.
 */
package com.quatelor.techfunder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quatelor.techfunder.AppHost;
import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.ProfileReciever;
import com.quatelor.techfunder.core.TechfunderPreferences;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding, showing and removing profiles, and the answers of the profile import. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    /**
     * Rebuilt by openProfiles before every test, so no test sees another test's screen.
     */
    TFProfileActivity screen;
    /**
     * Reads back what the screen stored; each call passes the screen as its context.
     */
    TechfunderPreferences preferences = new TechfunderPreferences();

    @Before
    public void openProfiles() throws Exception {
        TechFunderMainActivity main = AppHost.startMain();
        // The upgrade is bought before the menu click, and the assertion below requires that click
        // to open TFProfileActivity.
        AppHost.buyUpgrade();
        shadowOf(main).clickMenuItem(R.id.action_profiles);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TFProfileActivity.class.getName(), opened.getComponent().getClassName());
        screen = Robolectric.buildActivity(TFProfileActivity.class, opened).setup().get();
    }

    /**
     * platform is a spinner position, not an id: the tests use 0, 1 and 2, and their names tie 0
     * to Kickstarter and 1 to Indiegogo.
     */
    private void add(int platform, String id) throws Exception {
        ((Spinner) screen.findViewById(R.id.profilePlatformSpinner)).setSelection(platform);
        ((EditText) screen.findViewById(R.id.profileid)).setText(id);
        screen.findViewById(R.id.buttonProfile).performClick();
        // Services run before scrapers, and both finish before add returns, so callers assert on
        // the finished result.
        AppHost.runServices();
        AppHost.runScrapers();
    }

    private ListView rows() {
        return screen.findViewById(R.id.Profiles_listView);
    }

    private String rowTitle(int position) {
        // Asks the adapter for a new row view at that position, so the title is read without
        // depending on the ListView having laid out its children.
        return ((TextView) rows().getAdapter().getView(position, null, rows()).findViewById(R.id.Profile_pagetitle)).getText().toString();
    }

    @Test
    public void kickstarterProfileIsAddedWithItsPledgesThenRemoved() throws Exception {
        // With no profile stored yet, the help dialog must already be showing when the test
        // starts; it is dismissed before the form is used.
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals("the help opens while no profile is stored", "Help", shadowOf(help).getTitle().toString());
        help.dismiss();
        add(0, "1449769638");
        assertEquals(1, rows().getAdapter().getCount());
        assertEquals("Alex Backer", rowTitle(0));
        Set<String> pledges = preferences.getPledges(screen);
        assertTrue(pledges.contains("http://www.kickstarter.com/projects/410022871/folding-desk-frame"));
        // The profile brings exactly three pledges, one of them the project link checked above.
        assertEquals(3, pledges.size());

        // Clicking the row's remove button must clear the row, the stored profile name and every
        // pledge together.
        rows().getAdapter().getView(0, null, rows()).findViewById(R.id.ProfileRemove).performClick();
        assertEquals(0, rows().getAdapter().getCount());
        assertEquals(0, preferences.getProfileNames(screen).length);
        assertTrue(preferences.getPledges(screen).isEmpty());
    }

    @Test
    public void indiegogoProfileIsScraped() throws Exception {
        add(1, "3905533");
        assertEquals("Jo Funder", rowTitle(0));
        String key = preferences.getProfileNames(screen)[0];
        // A stored profile key holds the platform name and the entered id as two segments, read
        // back separately.
        assertEquals("INDIEGOGO", preferences.getFirstSegment(key));
        assertEquals("3905533", preferences.getSecondSegment(key));
        assertTrue(preferences.getPledges(screen).contains("http://www.indiegogo.com/projects/modular-backpack-one"));
    }

    @Test
    public void unknownProfileGivesTheErrorToast() throws Exception {
        // An id that cannot be loaded must show the errorloading toast and leave the list empty.
        add(2, "999999");
        assertEquals(screen.getText(R.string.errorloading), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows().getAdapter().getCount());
    }

    @Test
    public void helpMenuOpensTheDialog() {
        // The help dialog shown at start is dismissed first, so the latest dialog below can only
        // be showing because the menu item opened it.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(screen).clickMenuItem(R.id.action_profilehelp);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private void answer(String... flags) {
        // Each answer carries the same profile key in platform|id form, with every given flag set
        // as a true boolean extra.
        Intent done = new Intent(ProfileReciever.ACTION_PROFILE_DONE).putExtra("_profileid", "patreon|1");
        for (String flag : flags) {
            done.putExtra(flag, true);
        }
        screen.sendBroadcast(done);
        // Idling lets the broadcast reach the screen's receiver before the caller asserts.
        AppHost.idle();
    }

    @Test
    public void receiverBranches() {
        // Toasts are reset so the null checks see only what these answers raise. The expected
        // answers are: an internal error on a new profile gives no toast, a profile error while
        // refreshing the last profile gives no toast, and a network and profile error on a new
        // profile toasts errorprofile.
        ShadowToast.reset();
        answer("_eInternal", "_newprofile");
        assertNull("an internal error only logs", ShadowToast.getTextOfLatestToast());
        answer("_eProfile", "islast");
        assertNull("a known profile's failure only logs", ShadowToast.getTextOfLatestToast());
        answer("_eNetwork", "_eProfile", "_newprofile");
        assertEquals(screen.getText(R.string.errorprofile), ShadowToast.getTextOfLatestToast());
        // resultok on a refresh (islast) adds no row; only resultok on a new profile adds one, and
        // the screen stays open after it.
        answer("resultok", "islast");
        assertEquals("a refresh result adds no row", 0, rows().getAdapter().getCount());
        answer("resultok", "_newprofile");
        assertEquals(1, rows().getAdapter().getCount());
        assertFalse(screen.isFinishing());
    }
}
