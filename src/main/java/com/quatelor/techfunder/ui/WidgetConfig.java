/*
 * Widget configuration screen. It lists the titles of favourite projects, plus pledged projects
 * that are not favourites and whose CLASS is "NA", each looked up by url through FunderProvider.
 * Picking one stores its url for the widget id, starts WidgetIntent and returns RESULT_OK with the
 * id. The urls array is filled in step with the titles, so a list position indexes both.
 */
package com.quatelor.techfunder.ui;

import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quatelor.techfunder.core.FunderProvider;
import com.quatelor.techfunder.core.ListType;
import com.quatelor.techfunder.core.ProjectColumn;
import com.quatelor.techfunder.core.TechfunderPreferences;

import java.util.Set;

/**
 * This activity takes care of the listview in the widget configuration
 * With an onClickListener on each item
 *
 */
public class WidgetConfig extends ListActivity{
	/**
	 * Parallel to the listed titles; only the first cnt entries are set.
	 */
	String[] urls;
	private int widgetId;
	/**
	 * When the user selects a project from the listview, start intents and finish to return to the launcher
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
        TechfunderPreferences store = new TechfunderPreferences();

		// The list position indexes urls because both arrays were filled with the same cnt
		// counter.
		store.setWidgetProfile(this, urls[position], widgetId);
		
		Log.i("TF-Widget", "ids is "+widgetId+"position is "+position);
				Intent intent = new Intent(this, WidgetIntent.class);

				intent.putExtra("favourtie_url", urls[position]);
				intent.putExtra("Int_id_widget", widgetId);
				// Marked last because this request updates a single widget.
				intent.putExtra("isitlast", true);
				
				this.startService(intent);
		Intent result = new Intent();
		result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		setResult(RESULT_OK, result);
		finish();


	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cancelled by default, so leaving without a choice cancels placing the widget.
		setResult(RESULT_CANCELED);
		Log.i("TF-Widget", "Launched");
		TechfunderPreferences store = new TechfunderPreferences();

		Set<String> favs = store.getFavourites(this);
		Set<String> pledges = store.getPledges(this);
		
		// Sized for the case where every favourite and pledge is listed; cnt counts the slots
		// actually filled.
		String[] titles = new String[favs.size()+pledges.size()];
		urls = new String[favs.size()+pledges.size()];
		int cnt = 0;
		ContentResolver r = getContentResolver();
		Uri allt = Uri.parse(FunderProvider.CONTENT_URI+"/TYPE/_ALL/"+ListType.FAVOURITES.toString());
		for (String url:favs){
			
	        Cursor c = r.query(allt, new String[] {"*"}, ProjectColumn.URL.toString()+" = '"+url+"'", null, null);
	        // Favourites with no row in the provider are skipped and take no slot.
	        if (c.getCount() != 0){
		        c.moveToFirst();
				titles[cnt] = c.getString(c.getColumnIndex(ProjectColumn.TITLE.toString()));

		        urls[cnt] = url;
		        
		        cnt++;
	        }
	        c.close();
		}
		
		Uri pallt = Uri.parse(FunderProvider.CONTENT_URI+"/TYPE/_ALL/"+ListType.PLEDGED.toString());
		
		for (String plurl:pledges){
			// Pledges that are also favourites were already listed above, so they are skipped
			// here.
			if (!favs.contains(plurl))
			{
				Cursor cp = r.query(pallt, new String[] {"*"}, ProjectColumn.URL.toString()+" = '"+plurl+"'", null, null);
		        if (cp.getCount() != 0){
			        cp.moveToFirst();
					// Only pledged rows whose CLASS is "NA" are offered; a row with "_ENDED", for
					// example, is left out.
					if (cp.getString(cp.getColumnIndex(ProjectColumn.CLASS.toString())).
							contentEquals("NA"))
					{
						String title = cp.getString(cp.getColumnIndex(ProjectColumn.TITLE.toString()));
						
						titles[cnt] = title;
				        urls[cnt] = plurl;
				        
				        cnt++;
					}
		        }
		        cp.close();
			}
		}
	    getActionBar().setTitle("Select Project");
	    

		// Trims to the cnt filled slots; with 3 favourites and 2 pledges of which 1 matched,
		// listedTitles has 4 entries.
		String[] listedTitles = new String[cnt];
		for (int i=0;i<cnt;i++){
			listedTitles[i] = titles[i];
		}
        ListAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, listedTitles);
        setListAdapter(adapter);

		widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, 
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        
		Log.i("TF-Widget", "Id is "+widgetId);

		// Without a valid widget id from the launching intent, the activity finishes, still
		// returning RESULT_CANCELED.
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID){
			Log.i("TF-Widget", "ID is invalid");
			finish();
		}
	}
}
