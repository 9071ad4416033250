/*
 * Shows one project's details in a ProjectFragment and offers navigation up and opening the
 * project page externally. onCreate reads the project URL from the application's data model once
 * and installs a fresh fragment. Perk selections reported through OnPerkSelectListener are
 * forwarded to that fragment. Choosing the web menu item records an analytics event and then opens
 * the stored URL with an ACTION_VIEW intent.
 */
package com.quatelor.techfunder.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.RecommendedProjects;

/**
 * Activity to display project details
 */
public class ProjectViewActivity extends Activity implements OnPerkSelectListener{
	

	/**
	 * Parsed once in onCreate, so a later change to the data model's URL does not affect it.
	 */
	private Uri projectUri;
	private ProjectFragment projectFragment;
	
	@Override
	public void onPerkSelected(String url) {
		// Relies on onCreate having created projectFragment.
		this.projectFragment.openProject(url);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.projectactivity);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);



		TextView actionbarTitle = (TextView)findViewById(getResources().getIdentifier("action_bar_title", "id", "android"));
		if (actionbarTitle != null) {
			actionbarTitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),
					String.format("fonts/%s", "LobsterTwo-BoldItalic.otf" )));
			actionbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_textsize));
		}


		// Requires the application object to be a QuatelorClass.
		QuatelorClass theApp = ((QuatelorClass) getApplicationContext());
		this.projectUri = Uri.parse(theApp.getDataModel().getUrl());
		
		FragmentManager fm = getFragmentManager();
		this.projectFragment = ProjectFragment.newInstance();
		// replace puts this fragment in the projectFragment container in place of any fragment
		// already there.
		fm.beginTransaction().replace(R.id.projectFragment, this.projectFragment).commit();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("TF-OptItSelec", "Item is "+item.getItemId());

		// Handle item selection
	    switch (item.getItemId()) {
		    case android.R.id.home:
		    	// The home (up) button simply closes this activity.
		    	finish();
		        return true;
	        case R.id.action_websearch:
	        	QuatelorClass quatelorApplication = (QuatelorClass) getApplication();
    		    Tracker tracker = quatelorApplication.getTracker(TrackerType.APP_TRACKER);
    		    // A project whose dollar amount equals RecommendedProjects.MAX_AMOUNT is recorded
    		    // as a sponsored referral click; any other is recorded as a menu click on the
    		    // webpage.
    		    if (quatelorApplication.getDataModel().getDollars().getAmountMajorLong() == RecommendedProjects.MAX_AMOUNT) {
    		    	tracker.send(new HitBuilders.EventBuilder().setCategory("Referral").setAction("Sponsored").setLabel("Clicked").build());
    		    }else{
    		    	tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("Click").setLabel("Webpage").build());
    		    }

	        	// The intent is started after the event is sent, whichever event it was.
	        	startActivity(
	    				new Intent(android.content.Intent.ACTION_VIEW,projectUri)
	    				);
	    		
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	

}
