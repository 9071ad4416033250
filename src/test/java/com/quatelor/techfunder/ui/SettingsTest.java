/*
 * Checks the screens reached from the main activity's menu: upgrade, category choice, platform
 * choice and the first-run notice. follow clicks an item, asserts which activity the started
 * intent names and builds that activity from it, so every step also checks routing. For example,
 * the categories item leads to PurchaseActivity until the upgrade is bought. Choices made in the
 * selection screens are read back through TechfunderPreferences against the main activity.
 */
package com.quatelor.techfunder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quatelor.techfunder.AppHost;
import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.Category;
import com.quatelor.techfunder.core.TechfunderPreferences;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Upgrade, choosing categories and platforms, and the first-run notice. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    TechFunderMainActivity main;
    TechfunderPreferences preferences = new TechfunderPreferences();

    @Before
    public void startApp() throws Exception {
        main = AppHost.startMain();
    }

    /**
     * Expects exactly the class given; the next started activity is taken, so the click must start
     * one.
     */
    private <T extends Activity> T follow(int menuItem, Class<T> expected) {
        shadowOf(main).clickMenuItem(menuItem);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(expected, opened).setup().get();
    }

    @Test
    public void unpaidUpgradeFailsAndCategoriesStayLocked() {
        PurchaseActivity purchase = follow(R.id.action_upgrade, PurchaseActivity.class);
        AppHost.idle();
        // Without a bought upgrade the purchase button must toast the failure and finish the
        // screen, leaving premium off.
        purchase.findViewById(R.id.playbutton).performClick();
        AppHost.idle();
        assertEquals("Purchase failed, Try again later", ShadowToast.getTextOfLatestToast());
        assertTrue(purchase.isFinishing());
        assertFalse(preferences.isPremium(main));
        // Categories still route to the purchase screen, and only three categories are available.
        follow(R.id.action_categories, PurchaseActivity.class);
        assertEquals(3, preferences.getCategories(main).length);
    }

    @Test
    public void ownedUpgradeUnlocksEveryCategory() {
        AppHost.buyUpgrade();
        assertTrue(preferences.isPremium(main));
        // After the upgrade every Category value is available.
        assertEquals(Category.values().length, preferences.getCategories(main).length);
        PurchaseActivity again = follow(R.id.action_upgrade, PurchaseActivity.class);
        // Opening the purchase screen again hides its button and shows the done text instead.
        assertEquals(View.GONE, again.findViewById(R.id.playbutton).getVisibility());
        assertEquals(main.getText(R.string.purchase_done), ((TextView) again.findViewById(R.id.PurchaseDesciption)).getText());
    }

    @Test
    public void chosenCategoriesRebuildTheSpinnerOnDrawerOpen() {
        AppHost.buyUpgrade();
        CategorySelectionActivity choose = follow(R.id.action_categories, CategorySelectionActivity.class);
        // All categories start checked. Rows are checked by enum ordinal, so list positions follow
        // Category's order, and finish stores the choice in that order.
        assertEquals(Category.values().length, choose.getListView().getCheckedItemCount());
        shadowOf(choose).clickMenuItem(R.id.action_catunCheckAll);
        choose.getListView().setItemChecked(Category.ART.ordinal(), true);
        choose.getListView().setItemChecked(Category.MUSIC.ordinal(), true);
        choose.finish();
        assertEquals(Arrays.asList(Category.ART, Category.MUSIC), Arrays.asList(preferences.getCategories(main)));

        // drawerToggle is private; opening the drawer is what rebuilds the category spinner from
        // the stored choice and clears the changed flag.
        ActivityDrawerToggle toggle = ReflectionHelpers.getField(main, "drawerToggle");
        toggle.onDrawerOpened(main.findViewById(R.id.layout_drawermenu));
        Spinner categories = main.findViewById(R.id.spinner_types);
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals("Art", categories.getAdapter().getItem(0).toString());
        assertEquals("Music", categories.getAdapter().getItem(1).toString());
        assertFalse(preferences.hasCategoriesChanged(main));
    }

    @Test
    public void chosenPlatformsAreTheOnlyOnesImported() throws Exception {
        PlatformSelectionActivity choose = follow(R.id.action_platforms, PlatformSelectionActivity.class);
        ListView platforms = choose.getListView();
        // All three platforms start checked; unchecking positions 0 and 1 must store the first
        // one's "Kickstarter" preference as false.
        assertEquals(3, platforms.getCheckedItemCount());
        platforms.setItemChecked(0, false);
        platforms.setItemChecked(1, false);
        choose.finish();
        assertFalse(preferences.getBooleanPref(main, "Kickstarter"));

        shadowOf(main).clickMenuItem(R.id.action_refresh);
        AppHost.runServices();
        // After a refresh with services run, runScrapers must return 0. The list must then hold
        // titles from the platform left checked and none from the two unchecked ones.
        assertEquals(0, AppHost.runScrapers());
        List<String> titles = BrowseTest.titles(main);
        assertTrue(titles.contains("Example Creator"));
        assertFalse(titles.contains("Pebble Steel Smartwatch"));
        assertFalse(titles.contains("MEATER"));
    }

    @Test
    public void firstRunNoticeShowsOnce() {
        // The notice is the latest dialog at start; its neutral button closes it. A second main
        // activity built afterwards must show no new dialog.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Welcome to TechFunder", shadowOf((android.app.AlertDialog) notice).getTitle().toString());
        ((android.app.AlertDialog) notice).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.idle();
        assertFalse(notice.isShowing());
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(TechFunderMainActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
