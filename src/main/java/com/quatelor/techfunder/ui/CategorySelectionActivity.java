/*
 * Lets the user tick any set of project categories in a multi-choice list and saves the ticked set
 * when the screen closes. onCreate lists every Category value, labelled through
 * Project.getCategoryStringId, and pre-checks those stored in TechfunderPreferences. The options
 * menu can check or clear all rows, and finish writes the checked categories back and flags them
 * as changed. List position i always stands for categories[i], which is what lets checks be mapped
 * back to categories.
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
import com.quatelor.techfunder.core.Category;
import com.quatelor.techfunder.core.Project;
import com.quatelor.techfunder.core.TechfunderPreferences;

import java.util.ArrayList;

/**
 * Activity used to select project categories
 */
public class CategorySelectionActivity extends ListActivity {
	ListView listView;
	/**
	 * Filled from Category.values() in onCreate; the list rows are built in the same order.
	 */
	Category[] categories;

	/**
	 * Check all categories
	 */
	private void checkAll() {
		for (int i = 0; i < categories.length; i++) {
			this.listView.setItemChecked(i, true);
		}
	}

	/**
	 * Uncheck all categories
	 */
	private void uncheckAll() {
		for (int i = 0; i < categories.length; i++) {
			listView.setItemChecked(i, false);
		}

	}

	/** This method is called when finishing the activity.
	 * It is here that we persist the selected categories.
	 *
	 */
	@Override
	public void finish() {
		super.finish();

		ArrayList<Category> selCat = new ArrayList<Category>();

		// Positions never checked are absent from the array, and get returns false for them.
		SparseBooleanArray checked = this.listView.getCheckedItemPositions();
		for (int i = 0; i < categories.length; i++) {
			if (checked.get(i)) {
				selCat.add(categories[i]);
			}
		}
		TechfunderPreferences preferences = new TechfunderPreferences();
		Category[] catarr = new Category[selCat.size()];
		selCat.toArray(catarr);
		preferences.setCategories(this, catarr);
		// The changed flag is set on every finish, even when the selection was not altered.
		preferences.setCategoriesChanged(this, true);
	}

	/** Called when the activity is first created.
	 *
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		categories = Category.values();

		String catText[] = new String[categories.length];
		for (int i = 0; i < categories.length; i++) {
			catText[i] = (String) getText(Project.getCategoryStringId(categories[i]));
		}

		listView = getListView();
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setTextFilterEnabled(true);
		setListAdapter(new ArrayAdapter<String>(this, R.layout.categorycb, catText));
		TechfunderPreferences preferences = new TechfunderPreferences();
		// Each category is compared with every saved one; an empty saved array leaves all rows
		// unchecked.
		Category[] selCat = preferences.getCategories(this);
		for (int i = 0; i < categories.length; i++) {
			for (int j = 0; j < selCat.length; j++) {
				if (categories[i].equals(selCat[j])) {
					listView.setItemChecked(i, true);
				}
			}
		}


		// Looks up the platform's action bar title view by resource name; the lookup can find
		// nothing, hence the null check before applying the bundled font and size.
		TextView actionbarTitle = (TextView)findViewById(getResources().getIdentifier("action_bar_title", "id", "android"));
		if (actionbarTitle != null) {
			actionbarTitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),
				  String.format("fonts/%s", "LobsterTwo-BoldItalic.otf" )));
			actionbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_textsize));
		}

	}

  /**
   * Callback issued for the ActionBar.
   * @param menu
   * @return
   */
  @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.categories, menu);
		return true;
	}

  /**
   * Invoked when a menu item is tapped in order to take some action.
   * @param item MenuItem being selected.
   * @return
   */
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
