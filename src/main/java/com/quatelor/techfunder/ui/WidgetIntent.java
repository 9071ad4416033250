/*
 * Background service that fills one home-screen widget with a project fetched from the URL in its
 * intent. It wires the refresh button to broadcast an update for this widget id and makes the
 * widget body open the URL in a browser. It then builds the project from the URL; a thrown error
 * or a null project shows error text and stops there. Otherwise it pushes the title, days left,
 * raised amount and target, then downloads and scales the thumbnail and updates the widget again.
 */
package com.quatelor.techfunder.ui;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.util.Log;
import android.widget.RemoteViews;

import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.Project;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class WidgetIntent extends IntentService {
	public static final String EXTRA_WIDGET_ID = "Int_id_widget";
	
	public static final String EXTRA_URL = "favourtie_url";
	
	public static final String EXTRA_IS_LAST = "isitlast";
	
	public WidgetIntent() {
		super("WidgetIntent");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context appcontext = getApplicationContext();
		RemoteViews remoteViews = new RemoteViews(appcontext.getPackageName(), R.layout.widget_layout);
		String ourl = intent.getStringExtra(EXTRA_URL);
		// A missing id falls back to -1, which is then used unchanged for the refresh extras and
		// widget updates.
		int appWidgetId = intent.getIntExtra(EXTRA_WIDGET_ID, -1);
		boolean isItLastIntent = intent.getBooleanExtra(EXTRA_IS_LAST, false); 
		Log.i("TF-Widget", "recieved for url " + ourl + " and id is " + appWidgetId);

		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appcontext);
		appcontext.getContentResolver();
		Project mProject = new Project(null);
		Project toDisplayProject = null;
				
		//construct and attach to refresh button
		final Intent refreshIntent = new Intent(this, TFWidgetReciever.class);
		refreshIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {appWidgetId});
		// A distinct data URI per widget id keeps PendingIntents for different widgets from
		// matching, since extras are not part of intent matching. FLAG_UPDATE_CURRENT refreshes
		// the extras of an existing PendingIntent.
		refreshIntent.setData(Uri.withAppendedPath(Uri.parse("TECHFUNDER" + "://widget/id/"), String.valueOf(appWidgetId)));
		PendingIntent pendingIntent = PendingIntent.getBroadcast(appcontext, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.widget_refresh, pendingIntent);
		remoteViews.setImageViewResource(R.id.widget_refresh, R.drawable.ic_menu_refresh);
				
		//construct and attach to show in browser
		final Intent showIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ourl));
		remoteViews.setOnClickPendingIntent(R.id.widget_backg, PendingIntent.getActivity(appcontext, 0, showIntent, 0) );
		
		try {
			// mProject, built with a null platform, is used only to create the project read from
			// the URL.
			toDisplayProject = mProject.createFromUrl(ourl);
		} catch (Exception e) {
			Log.e("TF-Widget", "Importing favourite failed " + ourl);
			e.printStackTrace();
			remoteViews.setTextViewText(R.id.widget_projectRaised,appcontext.getText(R.string.errorloading));
			// The buttons are attached before the fetch, so even the error state is pushed with
			// working refresh and open actions.
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
			return;
		}
				
		if ( toDisplayProject == null) {
			Log.e("TF-Widget", "Project import fail " + ourl);
			remoteViews.setTextViewText(R.id.widget_projectRaised,appcontext.getText(R.string.errorWidget));
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
			return;
		}
		
	    remoteViews.setTextViewText(R.id.widget_pagetitle, toDisplayProject.getTitle());        
        
        String daysLeft = toDisplayProject.getDaysLeft();
        // Negative days are shown as 0; a non-numeric days string throws NumberFormatException
        // here.
        if (Integer.valueOf(daysLeft).intValue() < 0) {
        	daysLeft = "0";
        }//if
        remoteViews.setTextViewText(R.id.widget_daysleft_num, daysLeft);
        
       
        remoteViews.setTextViewText(R.id.widget_projectRaised, toDisplayProject.getRaised());
        remoteViews.setTextViewText(R.id.widget_pernum, Integer.toString(toDisplayProject.getTarget()));
        // The bar's maximum is 100 and ProgressBar clamps progress to it, so a target of 130 fills
        // the bar while the text still reads 130.
        remoteViews.setProgressBar(R.id.widget_progressbar, 100, toDisplayProject.getTarget(), false);
        remoteViews.setTextViewText(R.id.widget_perct, "%");
        remoteViews.setTextViewText(R.id.widget_daysleft_text, appcontext.getText(R.string.daysleft));

        // The text is pushed before the slow thumbnail download, so the widget shows data even if
        // the image never arrives.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        
        //setting the thumbnail
        final int defaultwidth = 350; 
        Log.i("TF-widget", "thumbnail is " + toDisplayProject.getThumbnail());
        Bitmap mBitmap = fetchBitmap(toDisplayProject.getThumbnail());
        if (mBitmap != null) {
        	// The image is scaled to 350 px wide while keeping its aspect ratio: a 700 × 400 image
        	// becomes 350 × 200, since 350 × 400 / 700 = 200.
        	mBitmap = Bitmap.createScaledBitmap(mBitmap, defaultwidth, ((defaultwidth * mBitmap.getHeight())/mBitmap.getWidth()), true);
        	remoteViews.setImageViewBitmap(R.id.widget_image, mBitmap);
        }
		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		
		if (isItLastIntent) {
			// stopSelf is reached only on the last intent; IntentService also stops itself once
			// its queue is empty.
			this.stopSelf();//stop when last widget updated
		}		
	}
	
	
	/**
	 * download a bitmap from a given url
	 *
	 * @param url the URL to download
	 * @return the decoded bitmap, or <code>null</code> if it could not be retrieved
	 */
	static Bitmap fetchBitmap(String url) {		
		// Returns null for a non-200 final status, a missing entity, a failed decode or any
		// exception. A 301 or 302 response is followed by calling itself with the Location URL,
		// and each hop uses its own client.
		Bitmap bit = null;
		final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		final HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse imageResponse = client.execute(httpGet);
			int statusCode = imageResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
				final Header locationHeaderField = imageResponse.getFirstHeader("Location");
				final String newurl = locationHeaderField.getValue();
				Log.i("TF-ImageDownloader", "redirecting to " + newurl);
				bit = fetchBitmap(newurl);//recursive call
			}
			else if (statusCode != HttpStatus.SC_OK) {
				Log.w("TF-ImageDownloader", "Error " + statusCode +
						" while retrieving bitmap from " + url);
				
			}
			else {
				final HttpEntity imageEntity = imageResponse.getEntity();
				if (imageEntity != null) {
					InputStream imageStream = null;
					try {
						imageStream = imageEntity.getContent();
						bit = BitmapFactory.decodeStream(imageStream);

					} finally {
						if (imageStream != null) {
							imageStream.close();
						}
						// Consuming the entity releases the connection even when decoding failed.
						imageEntity.consumeContent();
					}
				}//if imageEntity != null
			}//else 
			
		} catch (Exception e) {
			// Any error, including a redirect with no Location header, lands here; aborting the
			// request releases its connection.
			httpGet.abort();
			Log.i("TF-ImageDownloader", "Error while " +
					"retrieving bitmap from " + url);
		} finally {
			if (client != null) {
				// Each AndroidHttpClient holds its own connection manager, so it is closed on
				// every path.
				client.close();
			}//if client
		}
		return bit;
	}
}
