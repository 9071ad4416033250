/*
 * Gives custom binding to three columns of each project row, matched by substring of the column
 * name. The thumbnail column loads the image by URL and tints the whole row: gold when DOLLARS
 * equals RecommendedProjects.MAX_AMOUNT, light grey when CLASS contains _ENDED, and the light
 * background otherwise. The completion column shows a patron count for PATREON rows and a
 * colour-graded days-left count for all other rows. The target column shows a percentage graded
 * from red through amber to green.
 */
package com.quatelor.techfunder.ui;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelor.techfunder.R;
import com.quatelor.techfunder.core.Platform;
import com.quatelor.techfunder.core.ProjectColumn;
import com.quatelor.techfunder.core.RecommendedProjects;

/**
 * Binds project list cells. setViewValue returns true when it set the cell itself and false to
 * leave other columns to default binding.
 */
class RowViewBinder implements SimpleCursorAdapter.ViewBinder {

	final TechFunderMainActivity activity;
	
	RowViewBinder(TechFunderMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean setViewValue(View view, 
						Cursor cursor, 
						int columnIndex) {
		// The platform is read on every call, whichever column is being bound. When the index is
		// not above zero, platformString stays empty, so the PATREON check below is false and the
		// days-left path runs.
		int platformindex = cursor.getColumnIndex(ProjectColumn.PLATFORM.toString());
		String platformString = "";
		if (platformindex > 0) {
			platformString = cursor.getString(platformindex);
		}
		
		if (cursor.getColumnName(columnIndex).contains(ProjectColumn.THUMBNAIL.toString())) {
			ImageView thumbnailView = (ImageView) view;
			String thumbnail = cursor.getString(columnIndex);
			com.koushikdutta.urlimageviewhelper.UrlImageViewHelper.setUrlDrawable(thumbnailView, thumbnail);

			//figure the background color
			int classindex = cursor.getColumnIndex(ProjectColumn.CLASS.toString());
			
			// The row root sits two levels above the thumbnail view, so this cast depends on that
			// nesting in the row layout.
			RelativeLayout rlayoutmain = (RelativeLayout) thumbnailView.getParent().getParent();
			long amount = cursor.getLong(cursor.getColumnIndex(ProjectColumn.DOLLARS.toString()));
			// The MAX_AMOUNT test runs first, so a row at that amount stays gold even when its
			// class marks it as ended.
			if (amount == RecommendedProjects.MAX_AMOUNT) {
				rlayoutmain.setBackgroundColor(activity.getResources().getColor(R.color.gold));
			}
			else {
				if (cursor.getString(classindex).contains("_ENDED")) {
					rlayoutmain.setBackgroundColor(activity.getResources().getColor(R.color.lightgrey));
				}
				else {
					rlayoutmain.setBackgroundColor(activity.getResources().getColor(R.color.background_light));
				}
			}
			return true;
		}

		if (cursor.getColumnName(columnIndex).contains(ProjectColumn.COMPLETION.toString())) {
			// For PATREON rows the days slot shows the BACKERS count instead, and the label beside
			// it becomes the patrons string.
			if (platformString.contains(Platform.PATREON.toString())){				
			TextView daystv = (TextView) view;
			RelativeLayout rlayout = (RelativeLayout) daystv.getParent();
			TextView nctv = (TextView) rlayout.findViewById(R.id.listitem_daysleft_text);
			String patrons = cursor.getString(cursor.getColumnIndex(ProjectColumn.BACKERS.toString()));
			daystv.setTextColor(activity.getResources().getColor(R.color.charcoal));
			nctv.setTextColor(activity.getResources().getColor(R.color.charcoal));
			daystv.setText(patrons);
			nctv.setText(R.string.patrons);			
			return true;
			}
			else {
				TextView daystv = (TextView) view;
				RelativeLayout rlayout = (RelativeLayout) daystv.getParent();
				TextView nctv = (TextView) rlayout.findViewById(R.id.listitem_daysleft_text);
				String text = cursor.getString(columnIndex);
				Long ltext = Long.valueOf(text);
				daystv.setTextColor(activity.getResources().getColor(R.color.charcoal));
				nctv.setTextColor(activity.getResources().getColor(R.color.charcoal));
				nctv.setText(R.string.daysleft);
				// Days-left grading works as follows: below 0 shows 0 in charcoal, 0 to 3 is red,
				// 4 to 7 is amber, and 8 and up is charcoal. A value of 6 shows as 6 in amber.
				// Long.valueOf throws on a non-numeric completion string.
				if (ltext < 0) {
					daystv.setText("0");
				}//if
				else {
					daystv.setText(text);
				
					if (ltext < 4) {
						daystv.setTextColor(activity.getResources().getColor(R.color.red));
						nctv.setTextColor(activity.getResources().getColor(R.color.red));
						return true;
					}
					else if (ltext < 8) {
						daystv.setTextColor(activity.getResources().getColor(R.color.amber));
						nctv.setTextColor(activity.getResources().getColor(R.color.amber));
					}//if border cases
				}//else value >=0
				
				return true;
			}
		}//if completion
		
		if (cursor.getColumnName(columnIndex).contains(ProjectColumn.TARGET.toString())) {
			TextView pctv = (TextView) view;
			RelativeLayout rlayout = (RelativeLayout) pctv.getParent();
			TextView nctv = (TextView) rlayout.findViewById(R.id.listitem_perct);
			// The value starts red, turns green at 100 or more, and turns amber from 81 to 99. So
			// 80 stays red, 81 is amber and 100 is green.
			int ltext = cursor.getInt(columnIndex);
			pctv.setText(Integer.toString(ltext));
			pctv.setTextColor(activity.getResources().getColor(R.color.red));
			nctv.setTextColor(activity.getResources().getColor(R.color.red));
			if (ltext >= 100) {
				pctv.setTextColor(activity.getResources().getColor(R.color.green));
				nctv.setTextColor(activity.getResources().getColor(R.color.green));
				return true;
			}//if
			if (ltext > 80) {
				pctv.setTextColor(activity.getResources().getColor(R.color.amber));
				nctv.setTextColor(activity.getResources().getColor(R.color.amber));
			}//if border cases
			return true;
		}//if target

		return false;
	}

}
