/*
 * Flips the sort-order toggle on each click, sets the activity's sortDirection to match, and
 * restarts loader 1 to requery.
 */
package com.quatelor.techfunder.ui;

import android.view.View;

class SortToggleClickListener implements View.OnClickListener {

	final TechFunderMainActivity activity;
	
	SortToggleClickListener(TechFunderMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The state tested here is the one from before this click; unchecked leads to descending
		// and checked leads to ascending.
		if (activity.sortOrderView.isChecked()) {
			
			activity.sortOrderView.setChecked(false);
			activity.sortDirection = " DESC";
		}
		else {
			activity.sortOrderView.setChecked(true);
			activity.sortDirection = " ASC";
		}
		activity.getLoaderManager().restartLoader(1, null, activity.loaderCallbacks);
	}
}
