/*
 * Handles a sort choice by logging an analytics Sort click and storing the matching sortTypes
 * entry as the activity's sortType. It then restarts loader 1 so the list is queried again in the
 * new order. Unlike the category spinner, it never triggers a feed refresh.
 */
package com.quatelor.techfunder.ui;

import android.view.View;
import android.widget.AdapterView;

class SortSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final TechFunderMainActivity activity;
	
	SortSpinnerListener(TechFunderMainActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		((QuatelorClass)activity.getApplication()).getTracker(TrackerType.APP_TRACKER)
		.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
		.setCategory("Button")
		.setAction("Click")
		.setLabel("Sort")
		.build());
		
		activity.sortType = activity.sortTypes[position];
		activity.getLoaderManager().restartLoader(1, null, activity.loaderCallbacks);
		
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		// Do nothing.
	}
}
