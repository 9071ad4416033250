/*
 * Starts the main activity under Robolectric at xhdpi density and checks its first screen: the
 * drawer's entry count, the action-bar title, the category preselected in the spinner, the number
 * of sort choices and the rendered size of the title text.
 */
package com.quatelor.techfunder.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quatelor.techfunder.AppHost;
import com.quatelor.techfunder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    @Config(qualifiers = "xhdpi")
    public void startShowsSectionsCategoriesAndSorts() throws Exception {
        AppHost.start();
        TechFunderMainActivity activity = Robolectric.buildActivity(TechFunderMainActivity.class).setup().get();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(3, drawer.getAdapter().getCount());
        assertEquals("Popular", activity.getActionBar().getTitle().toString());
        // The action-bar title view belongs to the framework, not the app, so it has no constant
        // in the app's R class and is looked up by its id name in the "android" package.
        TextView title = activity.findViewById(activity.getResources().getIdentifier("action_bar_title", "id", "android"));
        // getDimension already returns the resource in pixels for xhdpi, so a title set once
        // matches it within half a pixel, while one scaled again would be about twice as large.
        assertEquals("title size scaled once", activity.getResources().getDimension(R.dimen.title_textsize), title.getTextSize(), 0.5f);
        Spinner categories = activity.findViewById(R.id.spinner_types);
        assertEquals("Technology", categories.getSelectedItem().toString());
        Spinner sorts = activity.findViewById(R.id.sortoptions);
        assertEquals(4, sorts.getAdapter().getCount());
    }
}
