/*
 * Keeps home-screen widgets in step with their stored project urls. On update, each widget is set
 * to a loading text and WidgetIntent is started for each id whose url is found in
 * TechfunderPreferences. On delete, the stored setting for each id is removed.
 */
package com.quatelor.techfunder.ui;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.TechfunderPreferences;

public class TFWidgetReciever extends AppWidgetProvider{
	//Removes the stored settings of the deleted widgets
	@Override
	public void onDeleted (Context ctxt, int[] ids){
	
		TechfunderPreferences store = new TechfunderPreferences();
		for (int i = 0; i < ids.length ; i++)
		{
			store.removeWidget(ctxt, ids[i]);
		}
	};
		private static final String ACTION_CLICK = "ACTION_CLICK";
	/**Shows the loading text on every widget and starts the
	 * widget update service for each widget that has a stored url */
	@Override   
	public void onUpdate (Context ctxt,
			AppWidgetManager manager,
			int[] ids)
	{
		int index = 0;
		TechfunderPreferences store = new TechfunderPreferences();



        // One RemoteViews is shared by all ids: the raised field shows the loading text and both
        // percent fields are blanked.
        RemoteViews updateViews = new RemoteViews(ctxt.getPackageName(), R.layout.widget_layout);
        
        updateViews.setTextViewText(R.id.widget_projectRaised,ctxt.getText(R.string.loadwidget));
        		updateViews.setTextViewText(R.id.widget_pernum,"");
        		updateViews.setTextViewText(R.id.widget_perct,"");
        for (int id:ids)
		{

			manager.updateAppWidget(id, updateViews);
			
			Intent intent = new Intent(ctxt, WidgetIntent.class);

			String url = store.getWidgetProfile(ctxt, id); 
			// Ids with no stored url keep the loading text and start no service.
			if (url != null)
			{
				Log.i("TF-Widget", "ids is "+id+" ,with url "+url);
				intent.putExtra("favourtie_url", url);
				intent.putExtra("Int_id_widget", id);
				// For ids {4,7,9}, only the request for 9 is marked last; if 9 had no url, no
				// started request would carry true.
				boolean last = (index ==ids.length-1);
				intent.putExtra("isitlast",last);
				
				
				ctxt.startService(intent);
			}
			index++;
		}
		
		
	}
}
