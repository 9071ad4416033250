package com.quatelor.techfunder.ui;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.FunderProvider;
import com.quatelor.techfunder.core.IndiegogoImporter;
import com.quatelor.techfunder.core.ListType;
import com.quatelor.techfunder.core.Project;
import com.quatelor.techfunder.core.ProjectColumn;
import com.quatelor.techfunder.core.TechfunderPreferences;
import com.quatelor.techfunder.core.WebScraper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Applicaion object that hold global data
 * 
 *
 */
public class QuatelorClass extends Application {
	private Project dataModel;
	private ArrayList importTasks;
	private boolean loading = false;
	HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

	public synchronized Tracker getTracker(TrackerType trackerId) {
	    if (!trackers.containsKey(trackerId)) {

	      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
	      Tracker t = analytics.newTracker(R.xml.app_tracker);
	      trackers.put(trackerId, t);

	    }
	    return trackers.get(trackerId);
	  }
	
	/**
	 * 
	 * @param model The model of in memory data
	 */
	public void setDataModel(Project model){
		dataModel = model;
		
	}
	/**
	 * 
	 * @param tasks The list of webscraper
	 */
	public void setImportTasks(ArrayList tasks){
		importTasks = tasks;
	}
	/**
	 * 
	 * @param isLoading Set to true when there is a loading task in progress
	 */
	public void setLoading(boolean isLoading){
		loading = isLoading;
	}
	
	/**
	 * 
	 * @return the status of the data loading operation 
	 */
	public boolean isLoading(){
		return loading;
	}
	
	/**
	 * 
	 * @return The in memory model of the project
	 */
	public Project getDataModel(){
		return dataModel;
	}
	/**
	 * 
	 * @return The Webscrappers
	 */
	public ArrayList getImportTasks(){
		return importTasks;
	}
	
	public void notifyLoadDone(){
		setLoading(false);
		Intent finish = new Intent();
		finish.setAction("com.quatelor.techfunder.LOAD_DONE");
		finish.putExtra("igg.scrapper", 1);
		this.sendBroadcast(finish);
	}
	
	/**
	 * Creates a web scraper for every pledged Indiegogo project that is not
	 * stored as ended yet; the async tasks are created directly from this application context
	 */
	public void importPledges(){
		importTasks = new ArrayList();
		
		IndiegogoImporter igg = new IndiegogoImporter();
		TechfunderPreferences store = new TechfunderPreferences();
		
		Set<String> pledges = store.getPledges(getApplicationContext());
		
		String[] urls = new String[pledges.size()];
		pledges.toArray(urls);
		
		ContentResolver r = getContentResolver();
		
		for (int i=0;i<urls.length;i++){
			if (igg.matchesUrl(urls[i])){
				try{
					Cursor c = r.query(Uri.parse(FunderProvider.CONTENT_URI+"/TYPE/_ENDED/"+ListType.PLEDGED.toString()), new String[] {"*"}, ProjectColumn.CLASS.toString()+" = '_ENDED' and "+ProjectColumn.URL.toString()+" = '"+urls[i]+"'", null, null);
					if (c.getCount() == 0)
					{
						//Download the project data from the internet	
						WebScraper scraper = new WebScraper(this);
						
						if (importTasks.isEmpty()){
							scraper.notifyLoading();
							AppWaitCallback callback = new AppWaitCallback(this,this);

							WaitTask task = new WaitTask();
							task.setCallback(callback);
							task.execute("");
							
							scraper.setTask(task);							
						}						
						
						scraper.startListScrape(urls[i], ListType.PLEDGED.toString(), "NA");
						importTasks.add(scraper);
					}
					c.close();
				}catch(Exception ex){
					Log.i("ImporterIntent", "Importing pledge failed "+urls[i]);
					ex.printStackTrace();
				}
				
			}
		}
	        
	        
	        
	}
}
