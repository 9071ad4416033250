/*
 * Keeps the main activity's action bar and category spinner in step with the navigation drawer.
 * Opening the drawer shows the app name. If the funder manager reports changed categories, it
 * reloads them, rebuilds the localized names and the spinner adapter, and then clears the changed
 * flag. Closing the drawer restores the screen title, and both paths invalidate the options menu.
 */
package com.quatelor.techfunder.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ArrayAdapter;

import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.Project;

class ActivityDrawerToggle extends android.support.v4.app.ActionBarDrawerToggle {

	/**
	 * The activity whose fields this toggle reads and replaces; the separate Activity argument
	 * goes only to the superclass.
	 */
	final TechFunderMainActivity activity;
	
	ActivityDrawerToggle(TechFunderMainActivity activity, Activity a, DrawerLayout layout, int image, int open, int close) {
		super(a, layout, image, open, close);
		this.activity = activity;
	}

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.getActionBar().setTitle(activity.appName);
        activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
        if (activity.funderManager.hasCategoriesChanged(activity.context)) {
        	activity.categories = activity.funderManager.getCategories(activity.context);
    		activity.categoryNames = new String[activity.categories.length];
    		for (int i = 0; i < activity.categories.length; i++) {
    			// Each name is looked up from the string resource for its category, so
    			// categoryNames stays index-aligned with categories, and CategorySpinnerListener
    			// indexes categories by spinner position.
    			activity.categoryNames[i] = activity.getResources().getText(Project.getCategoryStringId(activity.categories[i]));
    		}    		
        	activity.typeAdapter = new ArrayAdapter<>(activity.context, R.layout.cfspinneritem, activity.categoryNames);
        	activity.typeAdapter.setDropDownViewResource(R.layout.cfdropdown);
        	activity.typeSpinner.setAdapter(activity.typeAdapter);
        	activity.funderManager.setCategoriesChanged(activity.context, Boolean.valueOf(false));
        }
    }
 
    @Override
    public void onDrawerClosed(View drawerView) {
        activity.getActionBar().setTitle(activity.title);
        activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
    }
}
