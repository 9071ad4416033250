/*
 * Lets the user turn each content source on or off in a multi-choice list and stores the choice as
 * one boolean preference per source. TechfunderPreferences.SOURCE_NAMES supplies both the row
 * labels and the preference keys, so row i always refers to SOURCE_NAMES[i]. onCreate checks rows
 * whose preference is true, the menu checks or clears every row, and finish writes the current
 * state of every row back.
 */
package com.quatelor.techfunder.ui;

import android.app.ListActivity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.TechfunderPreferences;

/**
 * Activity used to select a platform
 */
public class PlatformSelectionActivity extends ListActivity {
	ListView listView;

	/**
	 * Check all platforms
	 */
	private void checkAll() {
		for (int i = 0; i < TechfunderPreferences.SOURCE_NAMES.length; i++) {
			this.listView.setItemChecked(i, true);
		}
	}

	/**
	 * Uncheck all platforms
	 */
	private void uncheckAll() {
		for (int i = 0; i < TechfunderPreferences.SOURCE_NAMES.length; i++) {
			listView.setItemChecked(i, false);
		}

	}

	/** This method is called when finishing the activity.
	 * It is here that we persist the selected platforms.
	 *
	 */
	@Override
	public void finish() {
		super.finish();
		TechfunderPreferences preferences = new TechfunderPreferences();

		// get returns false for positions that were never checked.
		SparseBooleanArray checked = this.listView.getCheckedItemPositions();
		// Every source gets an explicit true or false, so unchecked rows overwrite any earlier
		// true.
		for (int i = 0; i < TechfunderPreferences.SOURCE_NAMES.length; i++) {
			if (checked.get(i)) {
				preferences.setBooleanPref(this, TechfunderPreferences.SOURCE_NAMES[i], true);
			} else {
				preferences.setBooleanPref(this, TechfunderPreferences.SOURCE_NAMES[i], false);
			}

		}

	}

	/** Called when the activity is first created.
	 *
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		listView = getListView();
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setTextFilterEnabled(true);
		// Reuses the category screen's row layout and, below, its menu and item ids.
		setListAdapter(new ArrayAdapter<String>(this, R.layout.categorycb, TechfunderPreferences.SOURCE_NAMES));
		TechfunderPreferences preferences = new TechfunderPreferences();

		for (int i = 0; i < TechfunderPreferences.SOURCE_NAMES.length; i++) {
			// Only true values check a row; all other rows start unchecked.
			if ( preferences.getBooleanPref(this, TechfunderPreferences.SOURCE_NAMES[i])) {
				listView.setItemChecked(i, true);
			}
		}

		// The title view is found by name in the platform's resources and may be missing, so
		// styling is skipped when it is null.
		TextView actionbarTitle = (TextView)findViewById(getResources().getIdentifier("action_bar_title", "id", "android"));
		if (actionbarTitle != null) {
			actionbarTitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),
					String.format("fonts/%s", "LobsterTwo-BoldItalic.otf" )));
			actionbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_textsize));
		}


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.categories, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.action_catCheckAll:
			checkAll();
			break;
		case R.id.action_catunCheckAll:
			uncheckAll();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
