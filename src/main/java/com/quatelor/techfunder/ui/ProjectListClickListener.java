/*
 * Turns a tap on the project list into a Project for the detail view. A tapped row within the
 * cursor's range is read column by column into a new Project, which is stored on the application
 * object as the data model. In a single-column layout it starts ProjectViewActivity; in a
 * two-column layout it shows the websearch item and swaps a new ProjectFragment into the main
 * layout. A tap past the cursor rows is treated as the load-more footer, which either toasts that
 * there is no connection or loads the next page.
 */
package com.quatelor.techfunder.ui;

import android.app.FragmentManager;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.Platform;
import com.quatelor.techfunder.core.Project;
import com.quatelor.techfunder.core.ProjectColumn;

import java.util.Calendar;
import java.util.TimeZone;

class ProjectListClickListener implements AdapterView.OnItemClickListener {
	
	final TechFunderMainActivity activity;
	
	ProjectListClickListener(TechFunderMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
			
		// The intent carries no extras; the only project state this listener hands on is the
		// application data model set below.
		final Intent intent = new Intent(view.getContext(),  ProjectViewActivity.class);
		
		Cursor cursor = activity.cursorAdapter.getCursor();
		if(cursor != null){
			// List positions run one ahead of cursor rows, so position p reads row p - 1. With 10
			// rows, position 3 reads row 2, while position 11 fails this check and is handled as
			// the footer.
			if (position -1 < cursor.getCount()) {
				cursor.moveToPosition(position - 1);
	
				int platformindex = cursor.getColumnIndex(ProjectColumn.PLATFORM.toString());
				Project cproject = new Project(Platform.valueOf(cursor.getString(platformindex)));
				int completionindex = cursor.getColumnIndex(ProjectColumn.COMPLETION.toString());
				
				Calendar tillDate =  Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				// The deadline is now plus one hour plus the stored days-left count in
				// milliseconds. A COMPLETION of 5 gives now + 3,600,000 + 5 × 86,400,000 = now +
				// 435,600,000 ms. The long literals keep the product from overflowing int.
				tillDate.setTimeInMillis(tillDate.getTimeInMillis()  
						+ (3600 * 1000) //1hr extra time
						+ (Integer.valueOf(cursor.getString(completionindex)).intValue() * 24L * 3600L * 1000L));
				cproject.setDeadline(tillDate);
				
				int descriptionindex = cursor.getColumnIndex(ProjectColumn.DESCRIPTION.toString());
				cproject.setDescription(cursor.getString(descriptionindex));
				
				int titleindex = cursor.getColumnIndex(ProjectColumn.TITLE.toString());
				cproject.setTitle(cursor.getString(titleindex));
						
				int targetindex = cursor.getColumnIndex(ProjectColumn.TARGET.toString());
				cproject.setTarget(cursor.getInt(targetindex));
				
				int thumbnailindex = cursor.getColumnIndex(ProjectColumn.THUMBNAIL.toString());
				cproject.setThumbnail(cursor.getString(thumbnailindex));
				
				int urlindex = cursor.getColumnIndex(ProjectColumn.URL.toString());
				cproject.setUrl(cursor.getString(urlindex));
				
				int raisedindex = cursor.getColumnIndex(ProjectColumn.RAISED.toString());
				cproject.setRaised(cursor.getString(raisedindex));
				
				int starredindex = cursor.getColumnIndex(ProjectColumn.STARRED.toString());
				// A STARRED value of 1 means starred; any other value, including 0, means not
				// starred.
				cproject.setStarred(cursor.getInt(starredindex) == 1 ? true : false);

				int backersindex = cursor.getColumnIndex(ProjectColumn.BACKERS.toString());
				cproject.setBackers(cursor.getLong(backersindex));
								
				// The description URL is built from the URL, so the URL must be set first.
				cproject.setUrlDescription(cproject.getProvider().descriptionUrl(cproject.getUrl()));
				
				((QuatelorClass)(view.getContext().getApplicationContext())).setDataModel(cproject);
				if (!activity.twoColumn) {
					view.getContext().startActivity(intent);
				}
				else {
		            if (activity.websearchItem != null) {
		                activity.websearchItem.setVisible(true);
		            }
		            FragmentManager fragmentManager = activity.getFragmentManager();
		            activity.fragment = ProjectFragment.newInstance();
		            fragmentManager.beginTransaction()
		                .replace(R.id.projectFragmentinMain, activity.fragment)
		                    .commit();
				}
			}
			else {
				//last view is the loadmore so handle here
				if (!activity.isNetworkAvailable()) {
					activity.showToast(activity.getResources().getText(R.string.noconnection));
				}
				else if (activity.loadFooter != null && view.getId() == activity.loadFooter.getId()){
					//handle loading next page
					activity.loadNextPage();
				}
			}//else
		}//if cursor

		return;
	}

}
