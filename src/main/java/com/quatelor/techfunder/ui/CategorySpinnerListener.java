/*
 * Handles a category pick by storing the chosen category and logging an analytics click labelled
 * with it. It then refreshes the feed when an update is due, or otherwise restarts loader 1 for
 * the new category.
 */
package com.quatelor.techfunder.ui;

import android.view.View;
import android.widget.AdapterView;

class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final TechFunderMainActivity activity;
	
	CategorySpinnerListener(TechFunderMainActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// The position indexes categories directly, because the spinner adapter is built from
		// categoryNames in the same order.
		activity.category = activity.categories[position];
		((QuatelorClass) activity.getApplication()).getTracker(TrackerType.APP_TRACKER)
		.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
		.setCategory("Button")
		.setAction("Click")
		.setLabel("Cat:" + String.valueOf(activity.category))
		.build());
		if (activity.isUpdateDue()) {
			activity.refreshFeed();
		}
		else {
			activity.getLoaderManager().restartLoader(1, null, activity.loaderCallbacks);
		}			
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		// Do nothing.
	}
}
