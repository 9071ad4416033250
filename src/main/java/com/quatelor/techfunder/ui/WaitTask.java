/*
 * Background task that sleeps for one minute on a worker thread and then reports through its
 * WaitCallback. onPostExecute leads to onWaitFinished and onCancelled leads to onWaitCancelled.
 * setCallback must be called before execution, because both notify methods call the callback
 * directly.
 */
package com.quatelor.techfunder.ui;

import android.os.AsyncTask;
import android.util.Log;

public class WaitTask extends AsyncTask<String, Void, Void> {
	
	WaitCallback callback;
	
	protected Void waitOneMinute(String... domains) {
		Log.v("WaitForScrapper" , "wait starts..");
		try {
			Thread.sleep(60000);//sleep a minute
		} catch (InterruptedException e) {
			// An interrupt, such as one from cancel(true), ends the wait early; the task still
			// returns normally, and its cancelled state decides which hook runs.
			Log.v("WaitForScrapper" , "Interrupting the wait");
		}
		return null;
	}
	
	public void setCallback(WaitCallback callback) {
		this.callback = callback;
	}
	
    protected void notifyFinished(Void v) {
    	Log.v("WaitForScrapper" , "executing post");
    	callback.onWaitFinished();
    	
    }
 
    protected void notifyCancelled(Void v) {
    	Log.v("WaitForScrapper" , "executing cancel");
    	callback.onWaitCancelled();
    }

	@Override
	protected Void doInBackground(String... params) {
		return waitOneMinute(params);
	}

	@Override
	protected void onCancelled(Void result) {
		notifyCancelled(result);
	}	

	@Override
	protected void onPostExecute(Void result) {
		notifyFinished(result);
	}
}
