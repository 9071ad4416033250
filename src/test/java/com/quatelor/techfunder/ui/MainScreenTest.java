package com.quatelor.techfunder.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;

import com.quatelor.techfunder.AppHost;
import com.quatelor.techfunder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void startShowsSectionsCategoriesAndSorts() throws Exception {
        AppHost.start();
        TechFunderMainActivity activity = Robolectric.buildActivity(TechFunderMainActivity.class).setup().get();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(3, drawer.getAdapter().getCount());
        assertEquals("Popular", activity.getActionBar().getTitle().toString());
        Spinner categories = activity.findViewById(R.id.spinner_types);
        assertEquals("Technology", categories.getSelectedItem().toString());
        Spinner sorts = activity.findViewById(R.id.sortoptions);
        assertEquals(4, sorts.getAdapter().getCount());
    }
}
